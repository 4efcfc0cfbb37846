// Stand-in for the work items of the work-item server: one in-memory work item state with its
// attribute values, comments, subscribers and approvals.
package com.ibm.team.repository.service.internal.memory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.workitem.common.model.IApproval;
import com.ibm.team.workitem.common.model.IApprovalDescriptor;
import com.ibm.team.workitem.common.model.IApprovals;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IComments;
import com.ibm.team.workitem.common.model.IResolution;
import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.ISubscriptions;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.model.WorkItemApprovals;

/**
 * Keeps every built-in and custom attribute value in one map keyed by attribute id, so the typed
 * getters and getValue/setValue read the same entries. setValue refuses any id that is neither in
 * BUILT_IN nor added as a custom attribute. copy, which Repository uses to make each next saved
 * state, gives the new item its own maps and lists. It also rebuilds the approval descriptors, so
 * copied approvals point at the copied descriptors, which getContents matches by identity.
 */
public class WorkItem extends Item implements IWorkItem {

	/** Ids of the built-in attributes, under which getValue/setValue reach the built-in properties. */
	public static final String SUMMARY = "summary", CATEGORY = "category", CREATOR = "creator", TARGET = "target",
			STATE = "internalState", RESOLUTION = "internalResolution";
	private static final Set<String> BUILT_IN = new HashSet<String>(Arrays.asList(SUMMARY, CATEGORY, CREATOR, TARGET,
			STATE, RESOLUTION, OWNER_PROPERTY, FOUND_IN_PROPERTY));

	private final Repository repository;
	int id;
	private String workItemType;
	private IProjectAreaHandle projectArea;
	private Map<String, Object> values = new HashMap<String, Object>();
	private Set<String> customAttributes = new HashSet<String>();
	private Comments comments = new Comments();
	private Subscriptions subscriptions = new Subscriptions();
	private Approvals approvals = new Approvals();

	WorkItem(Repository repository, String workItemType, IProjectAreaHandle projectArea, IContributorHandle creator,
			Identifier<IState> initialState) {
		super(IWorkItem.ITEM_TYPE);
		this.repository = repository;
		this.workItemType = workItemType;
		this.projectArea = projectArea;
		values.put(CREATOR, creator);
		values.put(STATE, initialState);
		values.put(SUMMARY, XMLString.EMPTY);
	}

	@Override
	protected Item copy() {
		WorkItem copy = (WorkItem) super.copy();
		copy.values = new HashMap<String, Object>(values);
		copy.customAttributes = new HashSet<String>(customAttributes);
		copy.comments = copy.new Comments();
		copy.comments.list.addAll(comments.list);
		copy.subscriptions = copy.new Subscriptions();
		copy.subscriptions.list.addAll(subscriptions.list);
		copy.approvals = copy.new Approvals();
		Map<IApprovalDescriptor, Descriptor> copied = new IdentityHashMap<IApprovalDescriptor, Descriptor>();
		for (Descriptor d : approvals.descriptors) {
			Descriptor c = copy.new Descriptor(d);
			copied.put(d, c);
			copy.approvals.descriptors.add(c);
		}
		for (Approval a : approvals.approvals)
			copy.approvals.approvals.add(new Approval(copied.get(a.descriptor), a.approver, a.state));
		return copy;
	}

	public int getId() {
		return id;
	}

	public String getWorkItemType() {
		return workItemType;
	}

	void setWorkItemType(String workItemType) {
		this.workItemType = workItemType;
	}

	public IProjectAreaHandle getProjectArea() {
		return projectArea;
	}

	/** Moves the work item to another project area. */
	void setProjectArea(IProjectAreaHandle projectArea) {
		this.projectArea = projectArea;
	}

	public XMLString getHTMLSummary() {
		return (XMLString) values.get(SUMMARY);
	}

	public void setHTMLSummary(XMLString summary) {
		values.put(SUMMARY, summary);
	}

	public ICategoryHandle getCategory() {
		return (ICategoryHandle) values.get(CATEGORY);
	}

	public void setCategory(ICategoryHandle category) {
		values.put(CATEGORY, category);
	}

	public IContributorHandle getOwner() {
		return (IContributorHandle) values.get(OWNER_PROPERTY);
	}

	public void setOwner(IContributorHandle owner) {
		values.put(OWNER_PROPERTY, owner);
	}

	public IContributorHandle getCreator() {
		return (IContributorHandle) values.get(CREATOR);
	}

	public IIterationHandle getTarget() {
		return (IIterationHandle) values.get(TARGET);
	}

	@SuppressWarnings("unchecked")
	public Identifier<IState> getState2() {
		return (Identifier<IState>) values.get(STATE);
	}

	void setState2(Identifier<IState> state) {
		values.put(STATE, state);
	}

	@SuppressWarnings("unchecked")
	public Identifier<IResolution> getResolution2() {
		return (Identifier<IResolution>) values.get(RESOLUTION);
	}

	public void setResolution2(Identifier<IResolution> resolution) {
		values.put(RESOLUTION, resolution);
	}

	public IComments getComments() {
		return comments;
	}

	public ISubscriptions getSubscriptions() {
		return subscriptions;
	}

	public IApprovals getApprovals() {
		return approvals;
	}

	Map<String, Object> values() {
		return values;
	}

	public boolean hasAttribute(IAttributeHandle attribute) {
		String id = attributeId(attribute);
		return BUILT_IN.contains(id) || customAttributes.contains(id);
	}

	public void addCustomAttribute(IAttributeHandle attribute) {
		customAttributes.add(attributeId(attribute));
	}

	public boolean isAttributeSet(IAttributeHandle attribute) {
		return values.get(attributeId(attribute)) != null;
	}

	public Object getValue(IAttributeHandle attribute) {
		return values.get(attributeId(attribute));
	}

	public void setValue(IAttributeHandle attribute, Object value) {
		String id = attributeId(attribute);
		if (!hasAttribute(attribute))
			throw new IllegalArgumentException("work item " + this.id + " has no attribute " + id);
		values.put(id, value);
	}

	private String attributeId(IAttributeHandle attribute) {
		if (attribute instanceof IAttribute)
			return ((IAttribute) attribute).getIdentifier();
		return ((IAttribute) repository.fetch(attribute)).getIdentifier();
	}

	@Override
	public String toString() {
		return "WorkItem " + id + " (" + workItemType + ")";
	}

	private static final class Comment implements IComment {
		private final IContributorHandle creator;

		Comment(IContributorHandle creator) {
			this.creator = creator;
		}

		public IContributorHandle getCreator() {
			return creator;
		}
	}

	private final class Comments implements IComments {
		final List<IComment> list = new ArrayList<IComment>();

		public IComment[] getContents() {
			return list.toArray(new IComment[list.size()]);
		}

		/**
		 * The content argument is ignored and the comment keeps only its creator, whereas a
		 * comment made by the real IComments carries the given text.
		 */
		public IComment createComment(IContributorHandle creator, XMLString content) {
			return new Comment(creator);
		}

		public void append(IComment comment) {
			list.add(comment);
		}
	}

	private final class Subscriptions implements ISubscriptions {
		final List<IContributorHandle> list = new ArrayList<IContributorHandle>();

		public IContributorHandle[] getContents() {
			return list.toArray(new IContributorHandle[list.size()]);
		}

		public boolean contains(IContributorHandle contributor) {
			return indexOf(contributor) >= 0;
		}

		public void add(IContributorHandle contributor) {
			if (!contains(contributor))
				list.add(contributor);
		}

		public void remove(IContributorHandle contributor) {
			int i = indexOf(contributor);
			if (i >= 0)
				list.remove(i);
		}

		private int indexOf(IContributorHandle contributor) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).sameItemId(contributor))
					return i;
			}
			return -1;
		}
	}

	private final class Descriptor implements IApprovalDescriptor {
		private final String typeIdentifier;
		private final String name;
		private Timestamp dueDate;

		Descriptor(String typeIdentifier, String name) {
			this.typeIdentifier = typeIdentifier;
			this.name = name;
		}

		Descriptor(Descriptor other) {
			this(other.typeIdentifier, other.name);
			this.dueDate = other.dueDate;
		}

		public String getTypeIdentifier() {
			return typeIdentifier;
		}

		public String getName() {
			return name;
		}

		public Timestamp getDueDate() {
			return dueDate;
		}

		public void setDueDate(Timestamp dueDate) {
			this.dueDate = dueDate;
		}

		/**
		 * Of the states of the descriptor's approvals, the one registered first in
		 * WorkItemApprovals (registration order is precedence); with no approvals, the state
		 * new approvals start in.
		 */
		public String getCumulativeStateIdentifier() {
			Set<String> states = new HashSet<String>();
			for (IApproval approval : approvals.getContents(this))
				states.add(approval.getStateIdentifier());
			for (WorkItemApprovals.ApprovalState state : WorkItemApprovals.getStates()) {
				if (states.contains(state.getIdentifier()))
					return state.getIdentifier();
			}
			return repository.getInitialApprovalState();
		}
	}

	private static final class Approval implements IApproval {
		private final IApprovalDescriptor descriptor;
		private final IContributorHandle approver;
		private String state;

		Approval(IApprovalDescriptor descriptor, IContributorHandle approver, String state) {
			this.descriptor = descriptor;
			this.approver = approver;
			this.state = state;
		}

		public IContributorHandle getApprover() {
			return approver;
		}

		public String getStateIdentifier() {
			return state;
		}

		public void setStateIdentifier(String stateIdentifier) {
			state = stateIdentifier;
		}
	}

	private final class Approvals implements IApprovals {
		final List<Descriptor> descriptors = new ArrayList<Descriptor>();
		final List<Approval> approvals = new ArrayList<Approval>();

		public List<IApprovalDescriptor> getDescriptors() {
			return new ArrayList<IApprovalDescriptor>(descriptors);
		}

		public List<IApproval> getContents(IApprovalDescriptor descriptor) {
			List<IApproval> result = new ArrayList<IApproval>();
			for (Approval a : approvals) {
				if (a.descriptor == descriptor)
					result.add(a);
			}
			return result;
		}

		public boolean contains(IApprovalDescriptor descriptor, IContributorHandle approver) {
			for (IApproval a : getContents(descriptor)) {
				if (a.getApprover().sameItemId(approver))
					return true;
			}
			return false;
		}

		public IApprovalDescriptor createDescriptor(String typeIdentifier, String name) {
			return new Descriptor(typeIdentifier, name);
		}

		public IApproval createApproval(IApprovalDescriptor descriptor, IContributorHandle approver) {
			return new Approval(descriptor, approver, repository.getInitialApprovalState());
		}

		public void add(IApprovalDescriptor descriptor) {
			descriptors.add((Descriptor) descriptor);
		}

		public void add(IApproval approval) {
			approvals.add((Approval) approval);
		}

		public void remove(IApprovalDescriptor descriptor) {
			descriptors.remove(descriptor);
			for (IApproval a : getContents(descriptor))
				approvals.remove(a);
		}
	}
}
