// Stand-in for the work-item server's repository and its services: every item state in memory, the
// process configuration of each project area (parsed from XML), users, roles and groups; saving a work
// item runs the registered advisors before and the participants after the save.
package com.ibm.team.repository.service.internal.memory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.filesystem.common.workitems.internal.IFilesystemWorkItemService;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.process.common.IProcessConfigurationData;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.IRole;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.internal.common.ProcessConfigurationData;
import com.ibm.team.process.internal.common.advice.impl.ProcessReportImpl;
import com.ibm.team.process.service.IProcessServerService;
import com.ibm.team.process.service.IServerProcess;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IRepositoryRoot;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.service.IContributorService;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;
import com.ibm.team.scm.common.IScmService;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.internal.IScmQueryService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.IAuditableCommonProcess;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.WorkflowUtil;
import com.ibm.team.workitem.common.model.CategoryId;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IEnumeration;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.model.ItemProfile;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;
import com.ibm.team.workitem.service.IWorkItemServer;

/**
 * Keeps every saved item in two maps: current holds the latest state for each item id in insertion
 * order, states holds every stored state by its state id, and store fills both with a fresh state
 * id. Host-side setters load types, configuration XML, category areas, groups and component
 * owners, and registerServices hands out this one object as each service. A work-item save copies
 * the working copy and applies the workflow action. It then runs the advisors on a snapshot of
 * their list outside the lock, stores the new state with its link changes, and runs the
 * participants. An ERROR report from either list throws TeamOperationCanceledException; when the
 * participants report it, the stored state stays saved.
 */
public class Repository implements IRepositoryItemService, IAuditableCommon, IWorkItemServer, IContributorService,
		IPermissionService, IProcessServerService, IScmService, IScmQueryService, IRepositoryRoot {

	/** An advisor or participant of work-item saves, as the host runs it. */
	public interface SaveStep {
		void run(ISaveParameter save, ProcessReportImpl report) throws TeamRepositoryException;
	}

	private final UUID rootId = UUID.generate();
	private final String publicRepositoryURI;
	private final Links links = new Links();
	private final Map<UUID, Item> current = new LinkedHashMap<UUID, Item>();
	private final Map<UUID, Item> states = new HashMap<UUID, Item>();
	private final Map<String, Items.WorkItemType> workItemTypes = new HashMap<String, Items.WorkItemType>();
	private final Map<String, IProcessConfigurationData> configuration = new HashMap<String, IProcessConfigurationData>();
	private final Map<UUID, IProcessAreaHandle> categoryAreas = new HashMap<UUID, IProcessAreaHandle>();
	private final Map<String, Set<UUID>> groups = new HashMap<String, Set<UUID>>();
	private final Map<UUID, IAuditableHandle> componentOwners = new HashMap<UUID, IAuditableHandle>();
	private final List<SaveStep> advisors = new ArrayList<SaveStep>();
	private final List<SaveStep> participants = new ArrayList<SaveStep>();
	private String initialApprovalState;
	private IContributorHandle user;
	int lastWorkItemId;

	public Repository(String publicRepositoryURI) {
		this.publicRepositoryURI = publicRepositoryURI;
	}

	// ---- host side -------------------------------------------------------------------------

	/** Makes this repository the services every extension gets from AbstractService. */
	public void registerServices() {
		AbstractService.registerService(IRepositoryItemService.class, this);
		AbstractService.registerService(IAuditableCommon.class, this);
		AbstractService.registerService(IWorkItemCommon.class, this);
		AbstractService.registerService(IWorkItemServer.class, this);
		AbstractService.registerService(IContributorService.class, this);
		AbstractService.registerService(IPermissionService.class, this);
		AbstractService.registerService(IProcessServerService.class, this);
		AbstractService.registerService(IScmService.class, this);
		AbstractService.registerService(IScmQueryService.class, this);
		AbstractService.registerService(ILinkService.class, links);
		AbstractService.registerService(IFilesystemWorkItemService.class, links);
	}

	/** The user operations run for, here and in AbstractService. */
	public synchronized void setUser(IContributorHandle user) {
		this.user = user;
		AbstractService.setAuthenticatedContributor(user);
	}

	/** Stores the item as saved (its first state). */
	public synchronized <T extends Item> T add(T item) {
		store(item);
		return item;
	}

	public Links getLinks() {
		return links;
	}

	public synchronized void addWorkItemType(Items.WorkItemType type) {
		workItemTypes.put(type.getProjectArea().getItemId() + "/" + type.getIdentifier(), type);
	}

	/** Sets a configuration-data block of the project area from its XML. */
	public synchronized void setConfigurationData(IProjectAreaHandle projectArea, String id, String xml) {
		configuration.put(projectArea.getItemId() + "/" + id, new ProcessConfigurationData(id, xml));
	}

	/** Work items filed against the category belong to the process area. */
	public synchronized void setCategoryProcessArea(ICategoryHandle category, IProcessAreaHandle processArea) {
		categoryAreas.put(category.getItemId(), processArea);
	}

	public synchronized void addToGroup(String group, IContributorHandle contributor) {
		if (!groups.containsKey(group))
			groups.put(group, new HashSet<UUID>());
		groups.get(group).add(contributor.getItemId());
	}

	public synchronized void setComponentOwner(IComponentHandle component, IAuditableHandle owner) {
		componentOwners.put(component.getItemId(), owner);
	}

	/** The state approvals start in. */
	public synchronized void setInitialApprovalState(String state) {
		initialApprovalState = state;
	}

	synchronized String getInitialApprovalState() {
		return initialApprovalState;
	}

	public synchronized void addAdvisor(SaveStep advisor) {
		advisors.add(advisor);
	}

	public synchronized void addParticipant(SaveStep participant) {
		participants.add(participant);
	}

	/** Takes an advisor or participant off the saves. */
	public synchronized void remove(SaveStep step) {
		advisors.remove(step);
		participants.remove(step);
	}

	// ---- items -----------------------------------------------------------------------------

	private void store(Item item) {
		item.stateId = UUID.generate();
		item.workingCopy = false;
		current.put(item.getItemId(), item);
		states.put(item.stateId, item);
	}

	synchronized Item fetch(IItemHandle handle) {
		Item item = handle == null ? null : current.get(handle.getItemId());
		if (item == null)
			throw new IllegalArgumentException("no item " + handle);
		return item;
	}

	synchronized List<Item> currentItems() {
		return new ArrayList<Item>(current.values());
	}

	private Item find(IItemHandle handle) throws ItemNotFoundException {
		Item item = handle == null ? null : current.get(handle.getItemId());
		if (item == null)
			throw new ItemNotFoundException("no item " + handle);
		return item;
	}

	/**
	 * The properties argument is ignored, so the whole current item comes back, where the real
	 * service fills in only the named properties.
	 */
	public synchronized IItem fetchItem(IItemHandle handle, String[] properties) throws TeamRepositoryException {
		return find(handle);
	}

	public synchronized IItem[] fetchItems(IItemHandle[] handles, String[] properties) {
		IItem[] items = new IItem[handles.length];
		for (int i = 0; i < handles.length; i++)
			items[i] = current.get(handles[i].getItemId());
		return items;
	}

	public synchronized IItem fetchState(IItemHandle handle, String[] properties) throws TeamRepositoryException {
		Item item = handle.getStateId() == null ? null : states.get(handle.getStateId());
		if (item == null)
			throw new ItemNotFoundException("no state " + handle.getStateId() + " of " + handle);
		return item;
	}

	public synchronized boolean itemExists(IItemHandle handle) {
		return current.containsKey(handle.getItemId());
	}

	public IRepositoryRoot getRepositoryRoot() {
		return this;
	}

	public UUID getItemId() {
		return rootId;
	}

	@SuppressWarnings("unchecked")
	public synchronized <T extends IAuditable> T resolveAuditable(IAuditableHandle handle, ItemProfile<T> profile,
			IProgressMonitor monitor) throws TeamRepositoryException {
		// The profile is ignored: the stored instance is returned with all its properties, where
		// the real service resolves only those the profile names.
		return (T) find(handle);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T extends IAuditable> T findCachedAuditable(IAuditableHandle handle, ItemProfile<T> profile) {
		return (T) current.get(handle.getItemId());
	}

	@SuppressWarnings("unchecked")
	public synchronized <T extends IAuditable> List<T> findAuditables(ItemProfile<T> profile, IProgressMonitor monitor) {
		List<T> result = new ArrayList<T>();
		for (Item item : current.values()) {
			if (item.getItemType() == profile.getItemType())
				result.add((T) item);
		}
		return result;
	}

	public String getPublicRepositoryURI() {
		return publicRepositoryURI;
	}

	public synchronized IContributorHandle getUser() {
		return user;
	}

	// ---- users, roles, process configuration -----------------------------------------------

	public synchronized IContributorHandle fetchContributorByUserId(String userId) throws TeamRepositoryException {
		for (Item item : current.values()) {
			if (item instanceof IContributor && ((IContributor) item).getUserId().equals(userId))
				return (IContributorHandle) item.getItemHandle();
		}
		return null;
	}

	public synchronized void assertPermission(String group) throws PermissionDeniedException {
		IContributorHandle user = getUser();
		Set<UUID> members = groups.get(group);
		if (user == null || members == null || !members.contains(user.getItemId()))
			throw new PermissionDeniedException("user is not in " + group);
	}

	private synchronized List<IRole> roles(IContributorHandle contributor, IProcessAreaHandle area)
			throws TeamRepositoryException {
		List<IRole> roles = ((Items.ProcessArea) find(area)).memberRoles.get(contributor.getItemId());
		return roles == null ? new ArrayList<IRole>() : roles;
	}

	public IServerProcess getServerProcess(final IProcessArea processArea) {
		return new IServerProcess() {
			public IRole[] getContributorRoles(IContributorHandle contributor, IProcessArea area)
					throws TeamRepositoryException {
				List<IRole> roles = roles(contributor, area);
				return roles.toArray(new IRole[roles.size()]);
			}
		};
	}

	public IAuditableCommonProcess getProcess(final IProcessAreaHandle processArea, IProgressMonitor monitor)
			throws TeamRepositoryException {
		final IProjectAreaHandle projectArea = ((IProcessArea) find(processArea)).getProjectArea();
		return new IAuditableCommonProcess() {
			public IProcessConfigurationData findProcessConfiguration(String id, IProgressMonitor m) {
				synchronized (Repository.this) {
					return configuration.get(projectArea.getItemId() + "/" + id);
				}
			}

			public List<IRole> getContributorRoles(IContributorHandle contributor, IProcessArea area, IProgressMonitor m)
					throws TeamRepositoryException {
				return roles(contributor, area);
			}
		};
	}

	// ---- work items --------------------------------------------------------------------------

	public IAuditableCommon getAuditableCommon() {
		return this;
	}

	public synchronized IWorkItem findWorkItemById(int id, ItemProfile<IWorkItem> profile, IProgressMonitor monitor)
			throws TeamRepositoryException {
		for (Item item : current.values()) {
			if (item instanceof WorkItem && ((WorkItem) item).getId() == id)
				return (IWorkItem) item;
		}
		throw new ItemNotFoundException("no work item " + id);
	}

	public synchronized IWorkItemType findWorkItemType(IProjectAreaHandle projectArea, String typeId,
			IProgressMonitor monitor) {
		return workItemTypes.get(projectArea.getItemId() + "/" + typeId);
	}

	public synchronized IWorkflowInfo findWorkflowInfo(IWorkItem workItem, IProgressMonitor monitor) {
		Items.WorkItemType type = workItemTypes.get(workItem.getProjectArea().getItemId() + "/" + workItem.getWorkItemType());
		return type == null ? null : type.getWorkflow();
	}

	public synchronized IAttribute findAttribute(IProjectAreaHandle projectArea, String attributeId,
			IProgressMonitor monitor) {
		for (Item item : current.values()) {
			if (item instanceof Items.Attribute && ((Items.Attribute) item).getIdentifier().equals(attributeId)
					&& ((Items.Attribute) item).getProjectArea().sameItemId(projectArea))
				return (IAttribute) item;
		}
		return null;
	}

	public synchronized ICategoryHandle findCategoryById2(IProjectAreaHandle projectArea, CategoryId categoryId,
			IProgressMonitor monitor) {
		for (Item item : current.values()) {
			if (item instanceof Items.Category && ((Items.Category) item).getCategoryId().equals(categoryId)
					&& ((Items.Category) item).getProjectArea().sameItemId(projectArea))
				return (ICategoryHandle) item.getItemHandle();
		}
		return null;
	}

	public synchronized IProcessAreaHandle findProcessArea(IWorkItem workItem, IProgressMonitor monitor) {
		IProcessAreaHandle area = workItem.getCategory() == null ? null : categoryAreas.get(workItem.getCategory().getItemId());
		return area != null ? area : workItem.getProjectArea();
	}

	public synchronized IEnumeration<? extends ILiteral> resolveEnumeration(IAttributeHandle attribute,
			IProgressMonitor monitor) throws TeamRepositoryException {
		return ((Items.Attribute) find(attribute)).getEnumeration();
	}

	public IWorkItemReferences resolveWorkItemReferences(IWorkItemHandle workItem, IProgressMonitor monitor) {
		return new WorkItemReferences(links, workItem);
	}

	/** Gives the work item the new type and the custom attributes of that type it lacks, at their default values. */
	public void updateWorkItemType(IWorkItem workItem, IWorkItemType newType, IWorkItemType oldType,
			IProgressMonitor monitor) {
		((WorkItem) workItem).setWorkItemType(newType.getIdentifier());
		addAttributes(workItem, (Items.WorkItemType) newType);
	}

	private void addAttributes(IWorkItem workItem, Items.WorkItemType type) {
		for (Items.Attribute attribute : type.getAttributes()) {
			if (!workItem.hasAttribute(attribute)) {
				workItem.addCustomAttribute(attribute);
				workItem.setValue(attribute, attribute.getDefaultValue(this, workItem, null));
			}
		}
	}

	/** A new work item (working copy) of the type, in the state its workflow starts in, owned by nobody (the owner's null value). */
	public synchronized IWorkItem createWorkItem2(IWorkItemType type) {
		Items.WorkItemType t = (Items.WorkItemType) type;
		Workflow workflow = t.getWorkflow();
		Identifier<IState> state = workflow.getStartActionId() == null ? null
				: workflow.getActionResultState(workflow.getStartActionId());
		WorkItem workItem = new WorkItem(this, t.getIdentifier(), t.getProjectArea(), user, state);
		IAttribute owner = findAttribute(t.getProjectArea(), IWorkItem.OWNER_PROPERTY, null);
		if (owner != null)
			workItem.setOwner((IContributorHandle) ((Items.Attribute) owner).getNullValue(this, null));
		addAttributes(workItem, t);
		return workItem;
	}

	public void saveWorkItem2(IWorkItem workItem, IWorkItemReferences references, String workflowAction)
			throws TeamRepositoryException {
		saveWorkItem3(workItem, references, workflowAction, null);
	}

	/**
	 * Saves the working copy as the work item's next state: applies the workflow action, runs the
	 * advisors (an ERROR cancels the save), stores the state and its link changes, then runs the
	 * participants.
	 */
	public void saveWorkItem3(IWorkItem workItem, IWorkItemReferences references, String workflowAction,
			Set<String> additionalSaveParameters) throws TeamRepositoryException {
		WorkItem copy = (WorkItem) workItem;
		if (!copy.isWorkingCopy())
			throw new TeamRepositoryException("only a working copy can be saved");
		SaveParameter save;
		synchronized (this) {
			WorkItem old = copy.isNewItem() ? null : (WorkItem) current.get(copy.getItemId());
			if (old != null && !old.getStateId().equals(copy.getStateId()))
				throw new TeamRepositoryException("work item " + copy.getId() + " was changed since it was read");
			WorkItem next = (WorkItem) copy.copy();
			if (workflowAction != null) {
				IWorkflowInfo workflow = findWorkflowInfo(next, null);
				if (!WorkflowUtil.validState(workflow, next, workflowAction))
					throw new TeamRepositoryException("action " + workflowAction + " is not available in state "
							+ next.getState2());
				next.setState2(workflow.getActionResultState(Identifier.create(IWorkflowAction.class, workflowAction)));
			}
			if (old == null)
				next.id = ++lastWorkItemId;
			else
				next.predecessorState = (IAuditableHandle) old.getItemHandle();
			WorkItemReferences refs = references != null ? (WorkItemReferences) references
					: new WorkItemReferences(links, old == null ? null : (IWorkItemHandle) old.getItemHandle());
			save = new SaveParameter(old, next, refs, workflowAction, additionalSaveParameters,
					old == null ? null : area(old), area(next));
		}
		run(advisors, save, "the save of work item " + ((WorkItem) save.getNewState()).getId() + " was refused");
		synchronized (this) {
			WorkItem next = (WorkItem) save.getNewState();
			store(next);
			((WorkItemReferences) save.getNewReferences()).commit((IWorkItemHandle) next.getItemHandle());
			copy.id = next.id;
			copy.stateId = next.stateId;
		}
		run(participants, save, "a follow-up action of the save of work item " + copy.getId() + " failed");
	}

	private IProcessArea area(WorkItem workItem) throws TeamRepositoryException {
		return (IProcessArea) find(findProcessArea(workItem, null));
	}

	private void run(List<SaveStep> steps, SaveParameter save, String message) throws TeamRepositoryException {
		List<SaveStep> list;
		synchronized (this) {
			list = new ArrayList<SaveStep>(steps);
		}
		ProcessReportImpl report = new ProcessReportImpl();
		for (SaveStep step : list)
			step.run(save, report);
		if (report.getSeverity() == IProcessReport.ERROR)
			throw new TeamOperationCanceledException(message, report);
	}

	// ---- SCM -------------------------------------------------------------------------------

	public synchronized IChangeSetHandle[] changeSetsInWorkspace(IWorkspaceHandle workspace,
			IChangeSetHandle[] changeSets, Object settings, IRepositoryProgressMonitor monitor)
			throws TeamRepositoryException {
		Items.Workspace ws = (Items.Workspace) find(workspace);
		List<IChangeSetHandle> found = new ArrayList<IChangeSetHandle>();
		for (IChangeSetHandle changeSet : changeSets) {
			if (ws.containsChangeSet(changeSet))
				found.add(changeSet);
		}
		return found.toArray(new IChangeSetHandle[found.size()]);
	}

	public synchronized IAuditableHandle[] findComponentOwners(IComponentHandle[] components,
			IRepositoryProgressMonitor monitor) {
		IAuditableHandle[] owners = new IAuditableHandle[components.length];
		for (int i = 0; i < components.length; i++)
			owners[i] = componentOwners.get(components[i].getItemId());
		return owners;
	}
}
