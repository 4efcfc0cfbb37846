// Stand-in for the items of the work-item server's repository other than work items: users, process
// areas, timelines, categories, attributes, SCM items. Each is a plain in-memory state (see Item).
package com.ibm.team.repository.service.internal.memory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IDevelopmentLineHandle;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.IRole;
import com.ibm.team.process.common.ITeamArea;
import com.ibm.team.process.common.ITeamAreaHandle;
import com.ibm.team.process.common.ITeamAreaHierarchy;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.model.CategoryId;
import com.ibm.team.workitem.common.model.IAttachment;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.ICategory;
import com.ibm.team.workitem.common.model.IContent;
import com.ibm.team.workitem.common.model.IDeliverable;
import com.ibm.team.workitem.common.model.IEnumeration;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.model.Identifier;

public final class Items {
	private Items() {
	}

	/** Items a save may rename (process areas, timelines, categories). */
	public interface Named {
		String getName();

		void setName(String name);
	}

	public static class Contributor extends Item implements IContributor {
		private final String userId;
		private final String name;

		public Contributor(String userId, String name) {
			super(IContributor.ITEM_TYPE);
			this.userId = userId;
			this.name = name;
		}

		public String getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}
	}

	public static class Role implements IRole {
		private final String id;

		public Role(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	/** Project and team areas: a name, members and, per member, their roles. */
	abstract static class ProcessArea extends Item implements IProcessArea, Named {
		private String name;
		final Map<UUID, List<IRole>> memberRoles = new HashMap<UUID, List<IRole>>();
		private final List<IContributorHandle> members = new ArrayList<IContributorHandle>();

		ProcessArea(IItemType type, String name) {
			super(type);
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void addMember(IContributorHandle member, String... roleIds) {
			members.add(member);
			List<IRole> roles = new ArrayList<IRole>();
			for (String roleId : roleIds)
				roles.add(new Role(roleId));
			memberRoles.put(member.getItemId(), roles);
		}

		public IContributorHandle[] getMembers() {
			return members.toArray(new IContributorHandle[members.size()]);
		}
	}

	public static class ProjectArea extends ProcessArea implements IProjectArea, ITeamAreaHierarchy {
		private final Map<UUID, ITeamAreaHandle> parents = new HashMap<UUID, ITeamAreaHandle>();

		public ProjectArea(String name) {
			super(IProjectArea.ITEM_TYPE, name);
		}

		public int getProcessItemType() {
			return 1;
		}

		public IProjectAreaHandle getProjectArea() {
			return (IProjectAreaHandle) getItemHandle();
		}

		public ITeamAreaHierarchy getTeamAreaHierarchy() {
			return this;
		}

		public ITeamAreaHandle getParent(ITeamAreaHandle teamArea) {
			return parents.get(teamArea.getItemId());
		}

		void setParent(ITeamArea teamArea, ITeamAreaHandle parent) {
			parents.put(teamArea.getItemId(), parent);
		}
	}

	public static class TeamArea extends ProcessArea implements ITeamArea {
		private final IProjectAreaHandle projectArea;

		/** A team area of the project area, under the parent team area (null at the top). */
		public TeamArea(String name, ProjectArea projectArea, ITeamAreaHandle parent) {
			super(ITeamArea.ITEM_TYPE, name);
			this.projectArea = projectArea.getProjectArea();
			projectArea.setParent(this, parent);
		}

		public int getProcessItemType() {
			return 2;
		}

		public IProjectAreaHandle getProjectArea() {
			return projectArea;
		}
	}

	public static class DevelopmentLine extends Item implements IDevelopmentLine, Named {
		public static final IItemType ITEM_TYPE = new ItemType("DevelopmentLine", IDevelopmentLineHandle.class);
		private final String id;
		private String name;
		private final List<IIterationHandle> iterations = new ArrayList<IIterationHandle>();
		private IIterationHandle currentIteration;

		public DevelopmentLine(String id, String name) {
			super(ITEM_TYPE);
			this.id = id;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getProcessItemType() {
			return 5;
		}

		public IIterationHandle[] getIterations() {
			return iterations.toArray(new IIterationHandle[iterations.size()]);
		}

		public IIterationHandle getCurrentIteration() {
			return currentIteration;
		}

		public void setCurrentIteration(IIterationHandle iteration) {
			currentIteration = iteration;
		}

		void addIteration(IIterationHandle iteration) {
			iterations.add(iteration);
		}
	}

	public static class Iteration extends Item implements IIteration {
		private final String name;
		private final Date endDate;
		private final IDevelopmentLineHandle developmentLine;

		/** An iteration at the end of the timeline. */
		public Iteration(String name, Date endDate, DevelopmentLine developmentLine) {
			super(IIteration.ITEM_TYPE);
			this.name = name;
			this.endDate = endDate;
			this.developmentLine = (IDevelopmentLineHandle) developmentLine.getItemHandle();
			developmentLine.addIteration((IIterationHandle) getItemHandle());
		}

		public String getName() {
			return name;
		}

		public Date getEndDate() {
			return endDate;
		}

		public IDevelopmentLineHandle getDevelopmentLine() {
			return developmentLine;
		}
	}

	public static class Category extends Item implements ICategory, Named {
		private String name;
		private final CategoryId categoryId;
		private final CategoryId parentId;
		private final IProjectAreaHandle projectArea;
		private XMLString description = XMLString.EMPTY;
		private boolean archived;

		/** A category of the project area, under parent (null at the top). */
		public Category(String name, IProjectAreaHandle projectArea, Category parent) {
			super(ICategory.ITEM_TYPE);
			this.name = name;
			this.projectArea = projectArea;
			this.parentId = parent == null ? null : parent.categoryId;
			this.categoryId = CategoryId.createCategoryId((parent == null ? "/" : parent.categoryId + "/") + name);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public CategoryId getCategoryId() {
			return categoryId;
		}

		public CategoryId getParentId2() {
			return parentId;
		}

		public IProjectAreaHandle getProjectArea() {
			return projectArea;
		}

		public XMLString getHTMLDescription() {
			return description;
		}

		public void setHTMLDescription(XMLString description) {
			this.description = description;
		}

		public boolean isArchived() {
			return archived;
		}

		public void setArchived(boolean archived) {
			this.archived = archived;
		}
	}

	public static class Deliverable extends Item implements IDeliverable {
		private final String name;

		public Deliverable(String name) {
			super(IDeliverable.ITEM_TYPE);
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public static class Attachment extends Item implements IAttachment, IContent {
		private final long rawLength;

		public Attachment(long rawLength) {
			super(IAttachment.ITEM_TYPE);
			this.rawLength = rawLength;
		}

		public IContent getContent() {
			return this;
		}

		public long getRawLength() {
			return rawLength;
		}
	}

	public static class Literal implements ILiteral {
		private final Identifier<Literal> identifier;
		private final String name;

		public Literal(String id, String name) {
			this.identifier = Identifier.create(Literal.class, id);
			this.name = name;
		}

		public Identifier<Literal> getIdentifier2() {
			return identifier;
		}

		public String getName() {
			return name;
		}
	}

	public static class Enumeration implements IEnumeration<Literal> {
		private final List<Literal> literals;

		public Enumeration(Literal... literals) {
			this.literals = Arrays.asList(literals);
		}

		public List<Literal> getEnumerationLiterals() {
			return literals;
		}

		/** Literal ids are compared as strings, whatever type tag the identifier carries. */
		public Literal findEnumerationLiteral(Identifier<? extends ILiteral> literalId) {
			for (Literal literal : literals) {
				if (literalId != null && literal.identifier.getStringIdentifier().equals(literalId.getStringIdentifier()))
					return literal;
			}
			return null;
		}
	}

	/**
	 * An attribute of the project area's work items. An enumeration attribute holds Identifier
	 * values of its literals, and its value set is those identifiers.
	 */
	public static class Attribute extends Item implements IAttribute {
		private final String identifier;
		private final String displayName;
		private final String attributeType;
		private final IProjectAreaHandle projectArea;
		private final List<IAttributeHandle> dependencies = new ArrayList<IAttributeHandle>();
		private Object defaultValue;
		private Object nullValue;
		private Enumeration enumeration;

		public Attribute(String identifier, String displayName, String attributeType, IProjectAreaHandle projectArea) {
			super(IAttribute.ITEM_TYPE);
			this.identifier = identifier;
			this.displayName = displayName;
			this.attributeType = attributeType;
			this.projectArea = projectArea;
		}

		public String getIdentifier() {
			return identifier;
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getAttributeType() {
			return attributeType;
		}

		public IProjectAreaHandle getProjectArea() {
			return projectArea;
		}

		public List<IAttributeHandle> getDependencies() {
			return dependencies;
		}

		public Enumeration getEnumeration() {
			return enumeration;
		}

		/** Makes this an enumeration attribute; the first literal is its null value. */
		public void setEnumeration(Enumeration enumeration) {
			this.enumeration = enumeration;
			this.nullValue = enumeration.getEnumerationLiterals().get(0).getIdentifier2();
		}

		public void setNullValue(Object nullValue) {
			this.nullValue = nullValue;
		}

		public void setDefaultValue(Object defaultValue) {
			this.defaultValue = defaultValue;
		}

		public Object getDefaultValue(IAuditableCommon auditableCommon, IWorkItem workItem, IProgressMonitor monitor) {
			return defaultValue;
		}

		public Object getNullValue(IAuditableCommon auditableCommon, IProgressMonitor monitor) {
			return nullValue;
		}

		public Object[] getValueSet(IAuditableCommon auditableCommon, IWorkItem workItem, IProgressMonitor monitor) {
			if (enumeration == null)
				return new Object[0];
			List<Object> values = new ArrayList<Object>();
			for (Literal literal : enumeration.getEnumerationLiterals())
				values.add(literal.getIdentifier2());
			return values.toArray();
		}
	}

	/** A work item type of a project area, with its workflow. */
	public static class WorkItemType implements IWorkItemType {
		private final String identifier;
		private final String displayName;
		private final String category;
		private final Workflow workflow;
		private final IProjectAreaHandle projectArea;
		private final List<Attribute> attributes = new ArrayList<Attribute>();

		public WorkItemType(String identifier, String displayName, String category, Workflow workflow,
				IProjectAreaHandle projectArea) {
			this.identifier = identifier;
			this.displayName = displayName;
			this.category = category;
			this.workflow = workflow;
			this.projectArea = projectArea;
		}

		public IProjectAreaHandle getProjectArea() {
			return projectArea;
		}

		public String getIdentifier() {
			return identifier;
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getCategory() {
			return category;
		}

		public Workflow getWorkflow() {
			return workflow;
		}

		/** The custom attributes work items of this type carry. */
		public List<Attribute> getAttributes() {
			return attributes;
		}
	}

	public static class Component extends Item implements IComponent {
		private final String name;

		public Component(String name) {
			super(IComponent.ITEM_TYPE);
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public static class ChangeSet extends Item implements IChangeSet {
		private final String comment;
		private final IComponentHandle component;
		private boolean active = true;

		public ChangeSet(String comment, IComponentHandle component) {
			super(IChangeSet.ITEM_TYPE);
			this.comment = comment;
			this.component = component;
		}

		public String getComment() {
			return comment;
		}

		public IComponentHandle getComponent() {
			return component;
		}

		public boolean isActive() {
			return active;
		}

		/** Completes the change set. */
		public void close() {
			active = false;
		}
	}

	/** A workspace or stream: its name and the change sets it holds. */
	public static class Workspace extends Item implements IWorkspace {
		private final String name;
		private final Set<UUID> changeSets = new HashSet<UUID>();

		public Workspace(String name) {
			super(IWorkspace.ITEM_TYPE);
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void addChangeSet(IChangeSetHandle changeSet) {
			changeSets.add(changeSet.getItemId());
		}

		public boolean containsChangeSet(IChangeSetHandle changeSet) {
			return changeSets.contains(changeSet.getItemId());
		}
	}
}
