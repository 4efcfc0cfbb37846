// Stand-in for the work-item server's part in running an operation advisor or participant: from a job file
// (the project's items and configuration, the extension's process configuration and the operation) it
// fills a Repository, builds the operation, creates the extension by class name, runs it as the server
// would, and gathers the problems it reported and the saves and links it made.
package com.ibm.team.repository.service.internal.memory;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.process.common.ITeamAreaHandle;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.process.common.advice.runtime.IOperationParticipant;
import com.ibm.team.process.internal.common.ProcessConfigurationElement;
import com.ibm.team.process.internal.common.advice.impl.ProcessReportImpl;
import com.ibm.team.process.internal.service.IProcessItemSaveOperation;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.internal.dto.HistoryProvider;
import com.ibm.team.scm.common.internal.dto.WorkspaceComponentPair;
import com.ibm.team.scm.common.process.IChangeHistoryAddOperandDelta;
import com.ibm.team.scm.common.process.IScmDeltaSource;
import com.ibm.team.scm.common.process.RunnableAdvisableOperation;
import com.ibm.team.scm.common.process.SaveClosedChangeSetOperationData;
import com.ibm.team.scm.service.internal.process.WorkspaceOwnershipProcessOverride;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IResolution;
import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.model.WorkItemApprovals;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;

/**
 * A job file: {@code <job extension="class" project="project.xml" user="userId">} holding items to add, the
 * extension's {@code <configuration>}, other {@code <advisor extension=..>} of saves, and {@code <run name=..>}
 * elements, each built afresh on the project file's items. Items: user, team, category, timeline/iteration,
 * attribute, workItemType (state, action, resolution), approvalType, approvalState, configurationData (${key}
 * reads the uuid of an item), component, changeSet, stream, attachment, projectArea, workItem (set, comment,
 * subscribe, approval), link. Operations: create, save (set, comment, unsubscribe, approve, removeApproval,
 * addLink, removeLink; action, moveTo), saveCategory, createCategory, saveProcessItem, changeSetLinks, deliver,
 * modifyStream; a run holds one or more, run in order, and an exception in one is reported as its error.
 */
public class Job {

	/** What one run of the extension reported and changed. */
	public static class Result {
		public final List<IReportInfo> problems = new ArrayList<IReportInfo>();
		public final List<String> changes = new ArrayList<String>();
		public int severity;
		public final List<String> refused = new ArrayList<String>();

		/** True when the extension reported a problem or warning, or saved or linked anything. */
		public boolean acted() {
			return severity > IProcessReport.OK || !changes.isEmpty();
		}

		/** The problems reported, the changes and the refused saves, one indented line each. */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (IReportInfo info : problems)
				sb.append("  ").append(SEVERITY[info.getSeverity()]).append(' ').append(info.getSummary()).append(": ")
						.append(info.getDescription()).append('\n');
			for (String change : changes)
				sb.append("  ").append(change).append('\n');
			for (String refusal : refused)
				sb.append("  server: ").append(refusal).append('\n');
			return sb.toString();
		}
	}

	private static final String[] SEVERITY = { "OK", "INFO", "WARNING", "INFO", "ERROR" };

	private static final Map<String, String> LINK_TYPES = new HashMap<String, String>();
	private static final Map<String, IEndPointDescriptor> END_POINTS = new HashMap<String, IEndPointDescriptor>();
	static {
		LINK_TYPES.put("parent", WorkItemEndPoints.PARENT_LINK_TYPE);
		LINK_TYPES.put("duplicate", WorkItemEndPoints.DUPLICATE_LINK_TYPE);
		LINK_TYPES.put("attachment", WorkItemEndPoints.ATTACHMENT_LINK_TYPE);
		LINK_TYPES.put("changeSet", Links.CHANGE_SET_LINK_TYPE);
		END_POINTS.put("parent", WorkItemEndPoints.PARENT_WORK_ITEM);
		END_POINTS.put("children", WorkItemEndPoints.CHILD_WORK_ITEMS);
		END_POINTS.put("duplicateOf", WorkItemEndPoints.DUPLICATE_OF_WORK_ITEM);
		END_POINTS.put("duplicates", WorkItemEndPoints.DUPLICATE_WORK_ITEM);
		END_POINTS.put("attachment", WorkItemEndPoints.ATTACHMENT);
	}

	private static final List<String> OPERATIONS = Arrays.asList("save", "create", "saveCategory", "createCategory",
			"saveProcessItem", "changeSetLinks", "deliver", "modifyStream");

	private final File file;
	private final Element job;
	private Repository repository;
	private Items.ProjectArea projectArea;
	private Items.DevelopmentLine timeline;
	private final Map<String, Item> items = new HashMap<String, Item>();
	private final Map<String, String> requestedSaves = new HashMap<String, String>();
	private final List<String> requestedLinks = new ArrayList<String>();
	private final List<String> requestedUnlinks = new ArrayList<String>();
	private final List<Items.WorkItemType> types = new ArrayList<Items.WorkItemType>();

	public Job(File file) throws Exception {
		this.file = file;
		this.job = read(file);
	}

	private static Element read(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
	}

	/** The extension's class name. */
	public String getExtension() {
		return job.getAttribute("extension");
	}

	/** The names of the job's runs. */
	public List<String> getRuns() {
		List<String> names = new ArrayList<String>();
		for (Element run : children(job, "run"))
			names.add(run.getAttribute("name"));
		return names;
	}

	/** Builds the repository afresh and runs the extension on the run's operation. */
	public Result run(String runName) throws Exception {
		Element run = null;
		for (Element r : children(job, "run"))
			if (r.getAttribute("name").equals(runName))
				run = r;
		if (run == null)
			throw new IllegalArgumentException("no run " + runName + " in " + file);
		Element project = read(new File(file.getParentFile(), job.getAttribute("project")));
		repository = new Repository(project.getAttribute("repositoryURI"));
		repository.registerServices();
		items.clear();
		timeline = null;
		requestedSaves.clear();
		requestedLinks.clear();
		requestedUnlinks.clear();
		types.clear();
		projectArea = put(project.getAttribute("name"), new Items.ProjectArea(project.getAttribute("name")));
		if (project.hasAttribute("approvalState"))
			repository.setInitialApprovalState(project.getAttribute("approvalState"));
		build(project);
		build(job);
		build(run);
		repository.setUser((IContributorHandle) item(job.getAttribute("user")).getItemHandle());
		Element configuration = first(run, "configuration");
		if (configuration == null)
			configuration = first(job, "configuration");
		if (configuration == null)
			configuration = job.getOwnerDocument().createElement("configuration");
		ProcessConfigurationElement config = new ProcessConfigurationElement(configuration, null);
		List<Element> others = children(job, "advisor");
		others.addAll(children(run, "advisor"));
		for (Element other : others)
			repository.addAdvisor(advisor((IOperationAdvisor) Class.forName(other.getAttribute("extension")).newInstance(),
					new ProcessConfigurationElement(first(other, "configuration"), null)));
		Object extension = Class.forName(getExtension()).newInstance();
		Result result = new Result();
		Map<String, String> before = snapshot();
		List<String> linksBefore = links();
		for (Element op : children(run, null))
			if (OPERATIONS.contains(op.getTagName()))
				try {
					operate(op, extension, config, result);
				} catch (Exception e) {
					IReportInfo error = new ProcessReportImpl().createExceptionInfo("The <" + op.getTagName() + "> operation failed", e);
					result.problems.add(error);
					result.severity = Math.max(result.severity, error.getSeverity());
				}
		Map<String, String> after = snapshot();
		before.putAll(requestedSaves);
		for (Map.Entry<String, String> e : after.entrySet()) {
			String old = before.get(e.getKey());
			if (!e.getValue().equals(old))
				result.changes.add("saved " + e.getKey() + ": " + diff(old, e.getValue()));
		}
		linksBefore.addAll(requestedLinks);
		linksBefore.removeAll(requestedUnlinks);
		List<String> linksAfter = links();
		for (String link : linksAfter)
			if (!linksBefore.remove(link))
				result.changes.add("linked " + link);
		for (String link : linksBefore)
			result.changes.add("unlinked " + link);
		return result;
	}

	// ---- the project and its items ----------------------------------------------------------

	private void build(Element parent) throws Exception {
		for (Element e : children(parent, null)) {
			String tag = e.getTagName();
			String name = e.getAttribute("name");
			if (tag.equals("user")) {
				Items.Contributor user = put(e.getAttribute("id"), new Items.Contributor(e.getAttribute("id"), name));
				projectArea.addMember(user, list(e.getAttribute("roles")));
				for (String group : list(e.getAttribute("groups")))
					repository.addToGroup(group, user);
				if (e.getAttribute("id").equals(job.getAttribute("user")))
					repository.setUser(user);
			} else if (tag.equals("team")) {
				Item parentTeam = items.get(e.getAttribute("parent"));
				Items.TeamArea team = put(name, new Items.TeamArea(name, projectArea,
						parentTeam == null ? null : (ITeamAreaHandle) parentTeam.getItemHandle()));
				for (Element m : children(e, "member"))
					team.addMember((IContributorHandle) handle(m.getAttribute("user")), list(m.getAttribute("roles")));
			} else if (tag.equals("category")) {
				Items.Category category = put(name, new Items.Category(name, projectArea.getProjectArea(),
						(Items.Category) items.get(e.getAttribute("parent"))));
				category.setArchived("true".equals(e.getAttribute("archived")));
				category.setHTMLDescription(XMLString.createFromPlainText(e.getAttribute("description")));
				if (items.containsKey(e.getAttribute("team")))
					repository.setCategoryProcessArea(category, (IProcessArea) item(e.getAttribute("team")));
			} else if (tag.equals("timeline")) {
				Items.DevelopmentLine line = put(e.getAttribute("id"), new Items.DevelopmentLine(e.getAttribute("id"), name));
				for (Element i : children(e, "iteration")) {
					Items.Iteration iteration = put(i.getAttribute("name"),
							new Items.Iteration(i.getAttribute("name"), date(i.getAttribute("end")), line));
					if ("true".equals(i.getAttribute("current")))
						line.setCurrentIteration(iteration);
				}
				repository.add(line);
				if (timeline == null)
					timeline = line;
			} else if (tag.equals("deliverable")) {
				put(name, new Items.Deliverable(name));
			} else if (tag.equals("projectArea")) {
				Items.ProjectArea other = put(name, new Items.ProjectArea(name));
				for (Items.WorkItemType type : types)
					repository.addWorkItemType(new Items.WorkItemType(type.getIdentifier(), type.getDisplayName(),
							type.getCategory(), type.getWorkflow(), other.getProjectArea()));
			} else if (tag.equals("attribute")) {
				Items.Attribute attribute = new Items.Attribute(e.getAttribute("id"), name, e.getAttribute("type"),
						projectArea.getProjectArea());
				if (e.hasAttribute("literals")) {
					List<Items.Literal> literals = new ArrayList<Items.Literal>();
					for (String l : list(e.getAttribute("literals"))) {
						String[] idName = l.split(":");
						literals.add(new Items.Literal(idName[0], idName.length > 1 ? idName[1] : idName[0]));
					}
					attribute.setEnumeration(new Items.Enumeration(literals.toArray(new Items.Literal[literals.size()])));
				}
				for (String dependency : list(e.getAttribute("dependsOn")))
					attribute.getDependencies().add((IAttribute) item(dependency));
				put(e.getAttribute("id"), attribute);
				if (e.hasAttribute("null"))
					attribute.setNullValue(value(e.getAttribute("id"), e.getAttribute("null")));
				if (e.hasAttribute("default"))
					attribute.setDefaultValue(value(e.getAttribute("id"), e.getAttribute("default")));
				for (String type : list(e.getAttribute("workItemTypes")))
					((Items.WorkItemType) repository.findWorkItemType(projectArea.getProjectArea(), type, null)).getAttributes().add(attribute);
			} else if (tag.equals("workItemType")) {
				Workflow workflow = new Workflow(e.getAttribute("id") + ".workflow");
				for (Element s : children(e, "state"))
					workflow.addState(s.getAttribute("id"), s.getAttribute("name"));
				for (Element a : children(e, "action"))
					workflow.addAction(a.getAttribute("id"), a.getAttribute("name"), a.getAttribute("to"),
							list(a.getAttribute("from")));
				for (Element r : children(e, "resolution"))
					workflow.addResolution(r.getAttribute("id"), r.getAttribute("name"), list(r.getAttribute("actions")));
				workflow.setStartAction(e.getAttribute("startAction"));
				Items.WorkItemType type = new Items.WorkItemType(e.getAttribute("id"), name, e.getAttribute("category"),
						workflow, projectArea.getProjectArea());
				types.add(type);
				repository.addWorkItemType(type);
			} else if (tag.equals("approvalType")) {
				WorkItemApprovals.addType(e.getAttribute("id"), name);
			} else if (tag.equals("approvalState")) {
				WorkItemApprovals.addState(e.getAttribute("id"), name);
			} else if (tag.equals("configurationData")) {
				repository.setConfigurationData(projectArea.getProjectArea(), e.getAttribute("id"), uuids(xml(e)));
			} else if (tag.equals("component")) {
				Items.Component component = put(name, new Items.Component(name));
				if (e.hasAttribute("owner"))
					repository.setComponentOwner(component, (com.ibm.team.repository.common.IAuditableHandle) handle(e.getAttribute("owner")));
			} else if (tag.equals("changeSet")) {
				Items.ChangeSet changeSet = new Items.ChangeSet(e.getAttribute("comment"), (IComponentHandle) handle(e.getAttribute("component")));
				if ("true".equals(e.getAttribute("complete")))
					changeSet.close();
				put(name, changeSet);
			} else if (tag.equals("stream")) {
				Items.Workspace stream = items.get(name) instanceof Items.Workspace ? (Items.Workspace) items.get(name)
						: put(name, new Items.Workspace(name));
				for (String changeSet : list(e.getAttribute("changeSets")))
					stream.addChangeSet((IChangeSetHandle) handle(changeSet));
			} else if (tag.equals("attachment")) {
				put(name, new Items.Attachment(Long.parseLong(e.getAttribute("size"))));
			} else if (tag.equals("workItem")) {
				WorkItem workItem = (WorkItem) repository.createWorkItem2(repository.findWorkItemType(
						projectArea.getProjectArea(), e.getAttribute("type"), null));
				if (e.hasAttribute("creator"))
					workItem.setValue(attribute(WorkItem.CREATOR), handle(e.getAttribute("creator")));
				if (e.hasAttribute("project"))
					workItem.setProjectArea(((Items.ProjectArea) item(e.getAttribute("project"))).getProjectArea());
				change(workItem, e);
				workItem.id = ++repository.lastWorkItemId;
				put(e.getAttribute("key"), workItem);
			} else if (tag.equals("link")) {
				String type = LINK_TYPES.containsKey(e.getAttribute("type")) ? LINK_TYPES.get(e.getAttribute("type")) : e.getAttribute("type");
				repository.getLinks().addLink(type, reference(e.getAttribute("from")), reference(e.getAttribute("to")));
			}
		}
	}

	/** Sets the values, comments, subscribers and approvals an element gives to a work item (working copy). */
	private void change(WorkItem workItem, Element e) throws Exception {
		for (Element v : children(e, null)) {
			String tag = v.getTagName();
			if (tag.equals("set")) {
				String id = v.getAttribute("attribute");
				if (!workItem.hasAttribute(attribute(id)))
					workItem.addCustomAttribute(attribute(id));
				workItem.setValue(attribute(id), v.hasAttribute("value") ? value(id, v.getAttribute("value")) : null);
			} else if (tag.equals("comment")) {
				workItem.getComments().append(workItem.getComments().createComment(
						(IContributorHandle) handle(v.getAttribute("by")), XMLString.createFromPlainText(v.getAttribute("text"))));
			} else if (tag.equals("subscribe")) {
				workItem.getSubscriptions().add((IContributorHandle) handle(v.getAttribute("user")));
			} else if (tag.equals("unsubscribe")) {
				workItem.getSubscriptions().remove((IContributorHandle) handle(v.getAttribute("user")));
			} else if (tag.equals("approval")) {
				com.ibm.team.workitem.common.model.IApprovalDescriptor descriptor = workItem.getApprovals()
						.createDescriptor(v.getAttribute("type"), v.getAttribute("name"));
				workItem.getApprovals().add(descriptor);
				for (Element a : children(v, "approver")) {
					com.ibm.team.workitem.common.model.IApproval approval = workItem.getApprovals().createApproval(
							descriptor, (IContributorHandle) handle(a.getAttribute("user")));
					if (a.hasAttribute("state"))
						approval.setStateIdentifier(a.getAttribute("state"));
					workItem.getApprovals().add(approval);
				}
			} else if (tag.equals("removeApproval")) {
				for (com.ibm.team.workitem.common.model.IApprovalDescriptor d : workItem.getApprovals().getDescriptors())
					if (d.getName().equals(v.getAttribute("name")))
						workItem.getApprovals().remove(d);
			} else if (tag.equals("approve")) {
				for (com.ibm.team.workitem.common.model.IApprovalDescriptor d : workItem.getApprovals().getDescriptors())
					for (com.ibm.team.workitem.common.model.IApproval a : workItem.getApprovals().getContents(d))
						if (d.getName().equals(v.getAttribute("name")) && a.getApprover().sameItemId(handle(v.getAttribute("user"))))
							a.setStateIdentifier(v.getAttribute("state"));
			}
		}
	}

	/** An attribute value from its text: users, categories, iterations and work items by key, others by type. */
	private Object value(String attributeId, String text) throws Exception {
		if (attributeId.equals(WorkItem.SUMMARY))
			return XMLString.createFromPlainText(text);
		if (attributeId.equals(WorkItem.STATE))
			return Identifier.create(IState.class, text);
		if (attributeId.equals(WorkItem.RESOLUTION))
			return Identifier.create(IResolution.class, text);
		if (items.containsKey(text) && !(items.get(text) instanceof Items.Attribute))
			return handle(text);
		Items.Attribute attribute = (Items.Attribute) items.get(attributeId);
		String type = attribute == null ? "" : attribute.getAttributeType();
		if (attribute != null && attribute.getEnumeration() != null)
			return Identifier.create(Items.Literal.class, text);
		if (type.equals("integer"))
			return Integer.valueOf(text);
		if (type.equals("boolean"))
			return Boolean.valueOf(text);
		if (type.equals("timestamp"))
			return text.isEmpty() ? null : new Timestamp(date(text).getTime());
		return text;
	}

	private IAttribute attribute(String id) {
		IAttribute attribute = repository.findAttribute(projectArea.getProjectArea(), id, null);
		if (attribute == null)
			attribute = put(id, new Items.Attribute(id, id, "smallString", projectArea.getProjectArea()));
		return attribute;
	}

	// ---- operations ------------------------------------------------------------------------

	private void operate(Element op, final Object extension, final IProcessConfigurationElement config,
			final Result result) throws Exception {
		String tag = op.getTagName();
		final ProcessReportImpl report = new ProcessReportImpl();
		String[] actions = list(op.getAttribute("actions"));
		if (tag.equals("save") || tag.equals("create")) {
			WorkItem copy;
			if (tag.equals("create"))
				copy = (WorkItem) repository.createWorkItem2(repository.findWorkItemType(projectArea.getProjectArea(),
						op.getAttribute("type"), null));
			else
				copy = (WorkItem) item(op.getAttribute("workItem")).getWorkingCopy();
			if (op.hasAttribute("moveTo"))
				copy.setProjectArea(((Items.ProjectArea) item(op.getAttribute("moveTo"))).getProjectArea());
			change(copy, op);
			WorkItemReferences references = (WorkItemReferences) repository.resolveWorkItemReferences(
					copy.isNewItem() ? null : (IWorkItemHandle) copy.getItemHandle(), null);
			for (Element l : children(op, "addLink"))
				references.add(END_POINTS.get(l.getAttribute("end")), reference(l.getAttribute("to")));
			List<String> unlinks = new ArrayList<String>();
			for (Element l : children(op, "removeLink")) {
				IReference other = reference(l.getAttribute("to"));
				for (ILink link : repository.getLinks().all())
					if (copy.sameItemId(handleOf(link.getSourceRef())) && other.equals(link.getTargetRef())
							|| copy.sameItemId(handleOf(link.getTargetRef())) && other.equals(link.getSourceRef()))
						unlinks.add(text(link));
				references.remove(other);
			}
			Repository.SaveStep step = new Repository.SaveStep() {
				public void run(com.ibm.team.workitem.common.ISaveParameter save, ProcessReportImpl stepReport)
						throws TeamRepositoryException {
					AdvisableOperation operation = new AdvisableOperation(save, new String[] {
							"com.ibm.team.workitem.operation.workItemSave" }, save.getNewProcessArea(), timeline);
					ProcessReportImpl mine = new ProcessReportImpl();
					if (extension instanceof IOperationAdvisor)
						((IOperationAdvisor) extension).run(operation, config, mine, new NullProgressMonitor());
					else
						((IOperationParticipant) extension).run(operation, config, mine, new NullProgressMonitor());
					result.problems.addAll(Arrays.asList(mine.getInfos()));
					result.severity = Math.max(result.severity, mine.getSeverity());
					stepReport.addNestedReport(mine);
				}
			};
			if (extension instanceof IOperationAdvisor)
				repository.addAdvisor(step);
			else
				repository.addParticipant(step);
			WorkItem probe = (WorkItem) copy.copy();
			if (op.hasAttribute("action"))
				probe.setState2(repository.findWorkflowInfo(probe, null).getActionResultState(
						Identifier.create(com.ibm.team.workitem.common.workflow.IWorkflowAction.class, op.getAttribute("action"))));
			String requested = describe(probe);
			com.ibm.team.repository.common.UUID read = copy.getStateId();
			try {
				repository.saveWorkItem3(copy, references, op.hasAttribute("action") ? op.getAttribute("action") : null,
						null);
			} catch (TeamOperationCanceledException e) {
				result.refused.add(e.getMessage());
				if (java.util.Objects.equals(read, copy.getStateId()))
					return;
			} finally {
				repository.remove(step);
			}
			requestedUnlinks.addAll(unlinks);
			String key = "work item " + copy.getId();
			String saved = describe((WorkItem) repository.fetch(copy));
			if (!saved.equals(requested))
				result.changes.add("changed " + key + ": " + diff(requested, saved));
			requestedSaves.put(key, saved);
			for (Element l : children(op, "addLink")) {
				String other = text(reference(l.getAttribute("to")));
				IEndPointDescriptor end = END_POINTS.get(l.getAttribute("end"));
				requestedLinks.add(end.getLinkType().getLinkTypeId() + " " + (end.isSource() ? other + " -> " + key : key + " -> " + other));
			}
			return;
		}
		AdvisableOperation operation;
		if (tag.equals("saveCategory") || tag.equals("createCategory")) {
			Items.Category old = (Items.Category) items.get(op.getAttribute("category"));
			Items.Category next;
			if (tag.equals("createCategory")) {
				next = new Items.Category(op.getAttribute("name"), projectArea.getProjectArea(), null);
				old = null;
			} else {
				next = (Items.Category) old.getWorkingCopy();
				if (op.hasAttribute("newName"))
					next.setName(op.getAttribute("newName"));
				if (op.hasAttribute("description"))
					next.setHTMLDescription(XMLString.createFromPlainText(op.getAttribute("description")));
				if (op.hasAttribute("archived"))
					next.setArchived("true".equals(op.getAttribute("archived")));
			}
			operation = new AdvisableOperation(new SaveParameter(old, next, null, null, null, projectArea, projectArea),
					actions, projectArea, null);
		} else if (tag.equals("saveProcessItem")) {
			ProcessItemSave save = new ProcessItemSave(actions, projectArea);
			if (op.hasAttribute("newTimeline")) {
				save.items.add(new Items.DevelopmentLine(op.getAttribute("newTimeline"), op.getAttribute("newName")));
			} else {
				Item saved = item(op.getAttribute("item"));
				Item next = (Item) saved.getWorkingCopy();
				if (op.hasAttribute("newName"))
					((Items.Named) next).setName(op.getAttribute("newName"));
				save.items.add((IProcessItem) next);
			}
			operation = save;
		} else if (tag.equals("changeSetLinks")) {
			List<Object> workItems = new ArrayList<Object>();
			for (String key : list(op.getAttribute("workItems")))
				workItems.add(handle(key));
			operation = new AdvisableOperation(new SaveClosedChangeSetOperationData(
					(IChangeSetHandle) handle(op.getAttribute("changeSet")),
					SaveClosedChangeSetOperationData.ChangeType.valueOf(op.getAttribute("changeType")), workItems),
					actions, projectArea, null);
			if (extension instanceof IOperationParticipant)
				changeSetLinks((SaveClosedChangeSetOperationData) operation.getOperationData());
		} else if (tag.equals("deliver") || tag.equals("modifyStream")) {
			Items.Workspace stream = (Items.Workspace) item(op.getAttribute("stream"));
			Delivery delivery = new Delivery((IWorkspaceHandle) stream.getItemHandle());
			for (String key : list(op.getAttribute("changeSets")))
				delivery.add((Items.ChangeSet) item(key), (IWorkspaceHandle) handle(op.getAttribute("from")));
			IProcessArea area = op.hasAttribute("processArea") ? (IProcessArea) item(op.getAttribute("processArea")) : projectArea;
			com.ibm.team.scm.service.internal.process.ClientVersionHelper.setClientVersion(
					new com.ibm.team.scm.service.internal.process.ClientVersionHelper.RemoteCapabilities(true));
			operation = new RunnableAdvisableOperation(delivery, actions, area, null,
					new WorkspaceOwnershipProcessOverride(stream));
		} else {
			throw new IllegalArgumentException("unknown operation <" + tag + ">");
		}
		if (extension instanceof IOperationAdvisor)
			((IOperationAdvisor) extension).run(operation, config, report, new NullProgressMonitor());
		else
			((IOperationParticipant) extension).run(operation, config, report, new NullProgressMonitor());
		if (tag.equals("changeSetLinks") && extension instanceof IOperationAdvisor && report.getSeverity() < IProcessReport.ERROR)
			changeSetLinks((SaveClosedChangeSetOperationData) operation.getOperationData());
		result.problems.addAll(Arrays.asList(report.getInfos()));
		result.severity = Math.max(result.severity, report.getSeverity());
	}

	/** Stores or removes the change set's links to the work items, as the server does around the extension. */
	private void changeSetLinks(SaveClosedChangeSetOperationData data) {
		IReference changeSet = IReferenceFactory.INSTANCE.createReferenceToItem(data.getChangeSet(), "", "");
		for (Object workItem : data.getLinks()) {
			IReference target = IReferenceFactory.INSTANCE.createReferenceToItem((IItemHandle) workItem, "", "");
			String link = Links.CHANGE_SET_LINK_TYPE + " " + text(changeSet) + " -> " + text(target);
			if (data.getChangeType() == SaveClosedChangeSetOperationData.ChangeType.ADD_LINK) {
				repository.getLinks().addLink(Links.CHANGE_SET_LINK_TYPE, changeSet, target);
				requestedLinks.add(link);
			} else {
				repository.getLinks().removeLink(Links.CHANGE_SET_LINK_TYPE, changeSet, target);
				requestedUnlinks.add(link);
			}
		}
	}

	/** Another advisor of work-item saves the server runs beside the extension (its problems refuse the save). */
	private Repository.SaveStep advisor(final IOperationAdvisor advisor, final IProcessConfigurationElement config) {
		return new Repository.SaveStep() {
			public void run(com.ibm.team.workitem.common.ISaveParameter save, ProcessReportImpl report)
					throws TeamRepositoryException {
				ProcessReportImpl mine = new ProcessReportImpl();
				advisor.run(new AdvisableOperation(save, new String[] { "com.ibm.team.workitem.operation.workItemSave" },
						save.getNewProcessArea(), timeline), config, mine, new NullProgressMonitor());
				report.addNestedReport(mine);
			}
		};
	}

	/** A save of process items (project areas, timelines). */
	private static final class ProcessItemSave extends AdvisableOperation implements IProcessItemSaveOperation {
		final List<IProcessItem> items = new ArrayList<IProcessItem>();

		ProcessItemSave(String[] actions, IProcessArea processArea) {
			super(null, actions, processArea, null);
		}

		public IProcessItem[] getItems() {
			return items.toArray(new IProcessItem[items.size()]);
		}
	}

	/** A deliver of change sets to a stream: one add delta over the components of the change sets. */
	private static final class Delivery implements IScmDeltaSource, IChangeHistoryAddOperandDelta {
		private final IWorkspaceHandle target;
		private final Map<IComponentHandle, List<IChangeSetHandle>> changeSets = new LinkedHashMap<IComponentHandle, List<IChangeSetHandle>>();
		private final Map<IComponentHandle, IWorkspaceHandle> sources = new HashMap<IComponentHandle, IWorkspaceHandle>();

		Delivery(IWorkspaceHandle target) {
			this.target = target;
		}

		void add(Items.ChangeSet changeSet, IWorkspaceHandle source) {
			if (!changeSets.containsKey(changeSet.getComponent()))
				changeSets.put(changeSet.getComponent(), new ArrayList<IChangeSetHandle>());
			changeSets.get(changeSet.getComponent()).add((IChangeSetHandle) changeSet.getItemHandle());
			sources.put(changeSet.getComponent(), source);
		}

		@SuppressWarnings("unchecked")
		public <T> Collection<? extends T> getDeltas(Class<T> deltaType) {
			return deltaType.isInstance(this) ? Collections.singletonList((T) this) : Collections.<T> emptyList();
		}

		public List<IComponentHandle> getComponents() {
			return new ArrayList<IComponentHandle>(changeSets.keySet());
		}

		public IWorkspaceHandle getTargetWorkspace() {
			return target;
		}

		public List<IChangeSetHandle> getAdditionalChangeSets(IComponentHandle component) {
			List<IChangeSetHandle> list = changeSets.get(component);
			return list == null ? new ArrayList<IChangeSetHandle>() : list;
		}

		public List<IChangeSetHandle> getAdditionalBaselineChangeSets(IComponentHandle component) {
			return new ArrayList<IChangeSetHandle>();
		}

		public Object getSource(IComponentHandle component) {
			IWorkspaceHandle source = sources.get(component);
			return source == null ? null : new HistoryProvider(new WorkspaceComponentPair(source, component));
		}
	}

	// ---- what changed ------------------------------------------------------------------------

	private Map<String, String> snapshot() {
		Map<String, String> states = new TreeMap<String, String>();
		for (Item item : repository.currentItems()) {
			if (item instanceof WorkItem)
				states.put("work item " + ((WorkItem) item).getId(), describe((WorkItem) item));
		}
		return states;
	}

	private String describe(WorkItem workItem) {
		Map<String, String> values = new TreeMap<String, String>();
		for (Map.Entry<String, Object> e : workItem.values().entrySet())
			values.put(e.getKey(), text(e.getValue()));
		values.put("comments", String.valueOf(workItem.getComments().getContents().length));
		List<String> subscribers = new ArrayList<String>();
		for (IContributorHandle c : workItem.getSubscriptions().getContents())
			subscribers.add(text(c));
		values.put("subscribers", subscribers.toString());
		List<String> approvals = new ArrayList<String>();
		for (com.ibm.team.workitem.common.model.IApprovalDescriptor d : workItem.getApprovals().getDescriptors()) {
			if (workItem.getApprovals().getContents(d).isEmpty())
				approvals.add(d.getName());
			for (com.ibm.team.workitem.common.model.IApproval a : workItem.getApprovals().getContents(d))
				approvals.add(d.getName() + "/" + text(a.getApprover()) + "=" + a.getStateIdentifier());
		}
		values.put("approvals", approvals.toString());
		return values.toString();
	}

	private static String diff(String before, String after) {
		if (before == null)
			return "created " + after;
		List<String> b = Arrays.asList(before.substring(1, before.length() - 1).split(", (?=[\\w.]+=)"));
		List<String> changed = new ArrayList<String>();
		for (String s : after.substring(1, after.length() - 1).split(", (?=[\\w.]+=)"))
			if (!b.contains(s))
				changed.add(s);
		return changed.toString();
	}

	private List<String> links() {
		List<String> list = new ArrayList<String>();
		for (ILink link : repository.getLinks().all())
			list.add(text(link));
		return list;
	}

	private String text(ILink link) {
		return link.getLinkTypeId() + " " + text(link.getSourceRef()) + " -> " + text(link.getTargetRef());
	}

	private static IItemHandle handleOf(IReference reference) {
		return reference instanceof IItemReference ? ((IItemReference) reference).getReferencedItem() : null;
	}

	/** A value as text: items by their id, user id or name. */
	public String text(Object value) {
		if (value instanceof IItemReference)
			value = ((IItemReference) value).getReferencedItem();
		if (value instanceof IItemHandle && repository.itemExists((IItemHandle) value)) {
			Item item = repository.fetch((IItemHandle) value);
			if (item instanceof WorkItem)
				return "work item " + ((WorkItem) item).getId();
			if (item instanceof Items.Contributor)
				return ((Items.Contributor) item).getUserId();
			if (item instanceof Items.Named)
				return ((Items.Named) item).getName();
			if (item instanceof Items.ChangeSet)
				return "change set '" + ((Items.ChangeSet) item).getComment() + "'";
			return item.toString();
		}
		if (value instanceof XMLString)
			return ((XMLString) value).getPlainText();
		return String.valueOf(value);
	}

	// ---- helpers ---------------------------------------------------------------------------

	private <T extends Item> T put(String key, T item) {
		if (item.isNewItem())
			repository.add(item);
		items.put(key, item);
		return item;
	}

	private Item item(String key) {
		Item item = items.get(key);
		if (item == null)
			throw new IllegalArgumentException("no item '" + key + "' in the job");
		return repository.fetch(item);
	}

	private IItemHandle handle(String key) {
		return item(key).getItemHandle();
	}

	private IReference reference(String key) {
		return IReferenceFactory.INSTANCE.createReferenceToItem(handle(key), "", "");
	}

	private static Timestamp date(String text) {
		return text.isEmpty() ? null : Timestamp.valueOf(text.length() == 10 ? text + " 00:00:00" : text);
	}

	private static String[] list(String text) {
		return text == null || text.trim().isEmpty() ? new String[0] : text.trim().split("\\s*,\\s*");
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag)))
				list.add((Element) n);
		return list;
	}

	private static Element first(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The text with each ${key} replaced by the uuid of the item of that key. */
	private String uuids(String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{([^}]+)\\}").matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find())
			m.appendReplacement(out, item(m.group(1)).getItemId().getUuidValue());
		m.appendTail(out);
		return out.toString();
	}

	/** The element as XML text. */
	private static String xml(Element e) throws Exception {
		java.io.StringWriter out = new java.io.StringWriter();
		javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(
				new javax.xml.transform.dom.DOMSource(e), new javax.xml.transform.stream.StreamResult(out));
		return out.toString();
	}
}
