/*
 * Checks each change set being added to a change history in an SCM delta operation against a
 * configured rule: the change set needs a work item link, a comment, either one, or both. An OSLC
 * change request link counts as a work item. When work items are linked, it can also require that
 * one of them has a target or owner that meets the configuration. run takes the repository
 * services, reads the configuration, and then walks deltas, components and change sets. Each
 * broken rule is added to the collector as a problem whose data is a serialized XML problem
 * object.
 */
package com.ibm.stg.rtc.ext.advisors;

import com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemAdvisor;
import com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemProblemObject;
import com.ibm.team.filesystem.service.internal.Messages;
import com.ibm.team.links.common.ILink;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.process.internal.common.model.AbstractModel;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IRepositoryRoot;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.internal.dto.HistoryProvider;
import com.ibm.team.scm.common.internal.dto.WorkspaceComponentPair;
import com.ibm.team.scm.common.internal.process.UnifiedProcessDescriptionUtil;
import com.ibm.team.scm.common.links.ChangeSetLinks;
import com.ibm.team.scm.common.process.IChangeHistoryAddOperandDelta;
import com.ibm.team.scm.common.process.IScmDeltaSource;
import com.ibm.team.scm.common.providers.ItemProvider;
import com.ibm.team.scm.common.providers.ProviderFactory;
import com.ibm.team.scm.service.internal.AbstractScmService;
import com.ibm.team.scm.service.internal.process.ClientVersionHelper;
import com.ibm.team.scm.service.internal.utils.ServerProviderFactory;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as an operation advisor and uses the service base class to get repository services. The
 * fields root, provider and items are set at the start of each run call, and every helper after
 * that depends on them.
 */
public class RequireChangeSetLinkAdvisor extends AbstractScmService implements IOperationAdvisor {
	
	/**
	 * Checked marker thrown by saveChangesetErrorDescriptionMarkup after it has already reported
	 * an error info to the collector, so callers only need to stop work on that change set.
	 */
	public static class AddProblemFailedException extends Exception {}

	/**
	 * Names used in the advisor configuration, which takes the shape requires value=... containing
	 * a workitem element with target=... and owner=... attributes. ELEMENT_WORKITEM and
	 * VAL_WORKITEM share the same text but are used for an element name and an attribute value.
	 */
	private static String ELEMENT_REQUIRES = "requires"; //$NON-NLS-1$
	private static String ATTR_VALUE = "value"; //$NON-NLS-1$
	public static String VAL_WORKITEM = "workitem"; //$NON-NLS-1$
	public static String VAL_COMMENT = "comment"; //$NON-NLS-1$
	public static String VAL_WORKITEM_OR_COMMENT = "workitem-or-comment"; //$NON-NLS-1$
	public static String VAL_WORKITEM_AND_COMMENT = "workitem-and-comment"; //$NON-NLS-1$
	private static String ELEMENT_WORKITEM = "workitem"; //$NON-NLS-1$
	private static String ATTR_TARGET = "target"; //$NON-NLS-1$
	private static String ATTR_OWNER = "owner"; //$NON-NLS-1$
	private static String VAL_REQUIRED = "required"; //$NON-NLS-1$
	private static String VAL_OPTIONAL = "optional"; //$NON-NLS-1$
	private static String VAL_CURRENT_ITERATION = "current-iteration"; //$NON-NLS-1$
	private static String VAL_CURRENT_CONTRIBUTOR = "current-contributor"; //$NON-NLS-1$

	public static final String ID_REQUIRE_WORK_ITEM_PROBLEM = "com.ibm.team.process.definitions.requireWorkItemProblem"; //$NON-NLS-1$
	public static final String ID_CONFIGURATION_PROBLEM = "com.ibm.team.process.definitions.requireWorkItem.configurationProblem"; //$NON-NLS-1$

	/**
	 * The requirement mode, which must be one of the four VAL_WORKITEM* or VAL_COMMENT values. The
	 * constructor defaults it to workitem, and initialize replaces it.
	 */
	private String             fRequires;
	/**
	 * The target rule (optional, required or current-iteration) and the owner rule (optional,
	 * required or current-contributor), both defaulting to optional.
	 */
	private String             fTarget;
	private String             fOwner;

	/**
	 * Per-run repository state. It is assigned in run before any helper is called and is read by
	 * createProblemObject, checkTarget/checkOwner and the work item fetches.
	 */
	private IRepositoryRoot root;
	private ProviderFactory provider;
	private ItemProvider items;

	public RequireChangeSetLinkAdvisor() {
		fRequires = VAL_WORKITEM;
		fTarget = VAL_OPTIONAL;
		fOwner = VAL_OPTIONAL;
	}

	/**
	 * Copies the value attribute of each requires child into fRequires, and the target and owner
	 * attributes of each workitem grandchild into fTarget and fOwner. When an element appears more
	 * than once, the last one wins. Fields that have no matching element keep the value they
	 * already had.
	 */
	private void initialize(IProcessConfigurationElement advisorConfiguration) {
		IProcessConfigurationElement[] children = advisorConfiguration.getChildren();
		for (int i = 0; i < children.length; i++) {
			IProcessConfigurationElement child = children[i];
			String childName = child.getName();
			if (ELEMENT_REQUIRES.equals(childName)) {
				fRequires = child.getAttribute(ATTR_VALUE);

				IProcessConfigurationElement[] grandChildren = child.getChildren();
				for (int j = 0; j < grandChildren.length; j++) {
					IProcessConfigurationElement grandChild = grandChildren[j];
					String grandChildName = grandChild.getName();
					if (ELEMENT_WORKITEM.equals(grandChildName)) {
						fTarget = grandChild.getAttribute(ATTR_TARGET);
						fOwner = grandChild.getAttribute(ATTR_OWNER);
					}
				}
			}
		}
	}

	/**
	 * Accepts only IScmDeltaSource operation data. Any other data type ends in a
	 * TeamRepositoryException. The progress budget of 10 is split so that 1 unit goes to fetching
	 * the project area and 9 to checking change sets.
	 */
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration, IAdvisorInfoCollector collector, IProgressMonitor progress)
			throws TeamRepositoryException {

		Object opData = operation.getOperationData();

		if (opData instanceof IScmDeltaSource) {
			// The repository services must be set up before initialize and addProblems run,
			// because both the provider and items fields are used inside those calls.
			IRepositoryItemService itemService = getService(IRepositoryItemService.class);
			root = itemService.getRepositoryRoot();
			provider = new ServerProviderFactory(this, itemService);
			items = provider.getItemProvider();

			IScmDeltaSource src = (IScmDeltaSource) opData;
			SubMonitor monitor = SubMonitor.convert(progress, Messages.getString("RequireWorkItemAdvisor.PROGRESS"), 10); //$NON-NLS-1$
			try {
				initialize(advisorConfiguration);
				IProcessArea processArea = operation.getProcessArea();
				IProjectAreaHandle handle = processArea.getProjectArea();

				IProjectArea projectArea = (IProjectArea) items.fetchItem(handle, monitor.newChild(1));
				addProblems(src, processArea, projectArea, collector, monitor.newChild(9));
			} catch (TeamRepositoryException e) {
				collector.addInfo(collector.createExceptionInfo(Messages.getString("RequireWorkItemAdvisor.ERROR_MSG"), e)); //$NON-NLS-1$
			} finally {
				monitor.done();
			}
			return;
		}

		throw new TeamRepositoryException("I only consume deltas");
	}

	/**
	 * Validates the configuration first, then gathers the comment and work item links of every
	 * added change set and passes each one to addProblem. A bad requires value is reported and
	 * ends the check, because every later branch depends on it. A bad target or owner value is
	 * reported, but checking continues.
	 */
	private void addProblems(IScmDeltaSource src, IProcessArea processArea, IProjectArea projectArea, IAdvisorInfoCollector collector, SubMonitor monitor)
			throws TeamRepositoryException {
		try {

			if (!isValidRequiresValue(fRequires)) {
				collector.addInfo(collector.createProblemInfo(Messages.getString("RequireWorkItemAdvisor.INTERNAL_CONFIGURATION_ERROR"), //$NON-NLS-1$
						NLS.bind(Messages.getString("RequireWorkItemAdvisor.3"), //$NON-NLS-1$
								new Object[] { VAL_WORKITEM, VAL_COMMENT, VAL_WORKITEM_OR_COMMENT, VAL_WORKITEM_AND_COMMENT }), ID_CONFIGURATION_PROBLEM));
				monitor.done();
				return;
			}

			if (!isValidTargetValue(fTarget)) {
				collector.addInfo(collector.createProblemInfo(Messages.getString("RequireWorkItemAdvisor.INTERNAL_CONFIGURATION_ERROR"), //$NON-NLS-1$
						NLS.bind(Messages.getString("RequireWorkItemAdvisor.5"), //$NON-NLS-1$
								new Object[] { VAL_OPTIONAL, VAL_REQUIRED, VAL_CURRENT_ITERATION }), ID_CONFIGURATION_PROBLEM));
			}

			if (!isValidOwnerValue(fOwner)) {
				collector.addInfo(collector.createProblemInfo(Messages.getString("RequireWorkItemAdvisor.INTERNAL_CONFIGURATION_ERROR"), //$NON-NLS-1$
						NLS.bind(Messages.getString("RequireWorkItemAdvisor.7"), //$NON-NLS-1$
								new Object[] { VAL_OPTIONAL, VAL_REQUIRED, VAL_CURRENT_CONTRIBUTOR }), ID_CONFIGURATION_PROBLEM));
			}
			
			// Each delta resets the remaining work to 10 and takes 1 unit. Inside that unit, each
			// component first gets 2 units, and then the remaining work is reset to one unit per
			// resolved change set.
			for (IChangeHistoryAddOperandDelta delta : src.getDeltas(IChangeHistoryAddOperandDelta.class)) {
				monitor.setWorkRemaining(10);
				SubMonitor loopMonitor = monitor.newChild(1);
				loopMonitor.setWorkRemaining(delta.getComponents().size() * 2);
				
				for (IComponentHandle comp : delta.getComponents()) {
					// Change sets brought in through baselines and change sets added directly are
					// checked together. For example, with 2 baseline change sets and 1 direct one,
					// all 3 go into a single resolveLinks call.
					List<IChangeSetHandle> changes = new LinkedList<IChangeSetHandle>();
					for (IChangeSetHandle cs : delta.getAdditionalBaselineChangeSets(comp)) {
						changes.add(cs);
					}
					for (IChangeSetHandle cs : delta.getAdditionalChangeSets(comp)) {
						changes.add(cs);
					}
					
					// Resolves the work item change set links for the whole list in one call. The
					// map keys become the change sets that are checked, and the values hold the
					// link targets of each one.
					Map<IChangeSet, List<IAuditable>> links = ChangeSetLinks.resolveLinks(provider, changes, "com.ibm.team.filesystem.workitems.change_set", loopMonitor.newChild(1));
					loopMonitor.setWorkRemaining(links.size());
					
					for (IChangeSet changeSet : links.keySet()) {
						String comment = null;
						List workItemHandles = new ArrayList();
						// OSLC change request links are looked up one change set at a time. Only
						// whether any exist matters, because that presence counts as a linked work
						// item in addProblem.
						List<ILink> oslcLinks = ChangeSetLinks.findLinks(provider, changeSet, new String[] { "com.ibm.team.filesystem.oslc_cm.change_request.change_set" }, monitor);
						// With a null change set, the comment stays null and the work item list
						// stays empty, so addProblem treats it as having neither.
						if (changeSet != null) {
							comment = changeSet.getComment();
							
							List<IAuditable> linkTargets = links.get(changeSet);
							for (IAuditable referencedItem : linkTargets) {
								// Only link targets that are work item handles are kept. Other
								// linked item types are ignored.
								if (referencedItem instanceof IWorkItemHandle) {
									workItemHandles.add(referencedItem);
								} 
							}
						}
						
						// A failure of this kind on one change set is absorbed, so the loop goes
						// on with the remaining change sets.
						try {
						addProblem(delta, comment, !oslcLinks.isEmpty(),
								workItemHandles, changeSet, collector,
								projectArea, processArea, loopMonitor.newChild(1));
						} catch (AddProblemFailedException e) {
							
						}
					}
				}
			}
		} finally {
			monitor.done();
		}
	}
	
	/**
	 * Builds the problem payload for one change set. The workspace is taken from the history
	 * source of the change set's component and stays null when there is no source or no workspace
	 * pair. The five booleans tell the client which fix to offer: owner must be the user, needs
	 * target, needs owner, wants work item, wants comment.
	 */
	private RequireWorkItemProblemObject createProblemObject(IChangeHistoryAddOperandDelta delta, IChangeSet changeSet, List workItems, IProjectArea projectArea, boolean ownerMustBeUser,
			boolean isNeedTarget, boolean isNeedOwner, boolean wantsWorkItem, boolean wantsComment) throws TeamRepositoryException {
		
		HistoryProvider history = (HistoryProvider)delta.getSource(changeSet.getComponent());
		IWorkspaceHandle wsHandle = null;
		
		if (history != null) {
			WorkspaceComponentPair pair = history.getWorkspaceComponentPair();
			if (pair != null)
				wsHandle = pair.getWorkspace();
		}

		return new RequireWorkItemProblemObject(
				root.getItemId(), 
				wsHandle,
				changeSet.getComponent(),
				changeSet, 
				workItems,
				projectArea,
				fRequires, 
				ownerMustBeUser, 
				isNeedTarget, 
				isNeedOwner, 
				wantsWorkItem, 
				wantsComment);
	}

	/**
	 * Serializes the XML document into the problem's data. If serialization fails, an exception
	 * info is returned in place of the problem, so the caller still adds exactly one info.
	 */
	private IAdvisorInfo createProblem(String summary, String description, Document doc, IAdvisorInfoCollector collector) throws TeamRepositoryException {
		IAdvisorInfo problem = collector.createProblemInfo(summary, description, ID_REQUIRE_WORK_ITEM_PROBLEM);

		Exception e = null;
		try {
			String serialized = AbstractModel.serializeDocument(doc);
			problem.setData(serialized);

		} catch (TransformerException exception) {
			e = exception;
		} catch (IOException exception) {
			e = exception;
		}

		if (e != null) {
			problem = collector.createExceptionInfo(Messages.getString("RequireWorkItemAdvisor.33"), e); //$NON-NLS-1$
		}
		return problem;
	}

	/**
	 * Returns false for null or any text outside the four accepted modes, because equals on a
	 * constant never matches null.
	 */
	private boolean isValidRequiresValue(String requiresValue) {
		if (VAL_WORKITEM.equals(requiresValue))
			return true;
		if (VAL_COMMENT.equals(requiresValue))
			return true;
		if (VAL_WORKITEM_OR_COMMENT.equals(requiresValue))
			return true;
		if (VAL_WORKITEM_AND_COMMENT.equals(requiresValue))
			return true;
		return false;
	}

	public String getRequires() {
		return fRequires;
	}

	public String getTarget() {
		return fTarget;
	}

	/**
	 * Accepts only optional, required or current-iteration. Null is rejected.
	 */
	private boolean isValidTargetValue(String targetValue) {
		if (VAL_OPTIONAL.equals(targetValue))
			return true;
		if (VAL_REQUIRED.equals(targetValue))
			return true;
		if (VAL_CURRENT_ITERATION.equals(targetValue))
			return true;
		return false;
	}

	/**
	 * Accepts only optional, required or current-contributor. Null is rejected.
	 */
	private boolean isValidOwnerValue(String ownerValue) {
		if (VAL_OPTIONAL.equals(ownerValue))
			return true;
		if (VAL_REQUIRED.equals(ownerValue))
			return true;
		if (VAL_CURRENT_CONTRIBUTOR.equals(ownerValue))
			return true;
		return false;
	}
	
	/**
	 * Reports at most one requirement problem per change set, because the branches are an else-if
	 * chain checked in order. Target and owner checks then run on any linked work items. Progress
	 * is 10 units: 4 for fetching, 3 for the target check and 3 for the owner check.
	 */
	private void addProblem(IChangeHistoryAddOperandDelta delta, String comment, boolean hasChangeRequest, List workItems, IChangeSet changeSet, IAdvisorInfoCollector collector,
			IProjectArea projectArea, IProcessArea processArea, IProgressMonitor monitor) throws TeamRepositoryException, AddProblemFailedException {

		monitor.beginTask(Messages.getString("RequireWorkItemAdvisor.8"), 10); //$NON-NLS-1$

		ClientVersionHelper.RemoteCapabilities clientVersion = ClientVersionHelper.getClientVersion();
		try {

			boolean hasWorkitems = workItems != null && !workItems.isEmpty();
			// A comment made only of whitespace counts as missing.
			boolean hasComment = comment != null && comment.trim().length() > 0;
			boolean hasWorkitemsOrChangeRequest = hasWorkitems || hasChangeRequest;

			RequireWorkItemProblemObject problem = null;
			String summary = null;
			String description = null;

			// Example: with workitem-and-comment, no links and a blank comment, this first branch
			// builds a single problem that asks for both. With a change request link but a blank
			// comment, the case falls through to the third branch instead.
			if (VAL_WORKITEM_AND_COMMENT.equals(fRequires) && !hasWorkitemsOrChangeRequest && !hasComment) {
				problem = createProblemObject(delta, changeSet, workItems, projectArea, false, false, false, true, true);
				summary = Messages.getString("RequireWorkItemAdvisor.9"); //$NON-NLS-1$
				description = Messages.getString("RequireWorkItemAdvisor.MISSING_WORK_ITEM_AND_COMMENT"); //$NON-NLS-1$

			}

			else if ((VAL_WORKITEM_AND_COMMENT.equals(fRequires) || VAL_WORKITEM.equals(fRequires)) && !hasWorkitemsOrChangeRequest) {
				problem = createProblemObject(delta, changeSet, workItems, projectArea, false, false, false, true, false);
				summary = Messages.getString("RequireWorkItemAdvisor.11"); //$NON-NLS-1$
				description = Messages.getString("RequireWorkItemAdvisor.MISSING_WORK_ITEM"); //$NON-NLS-1$

			}

			else if ((VAL_WORKITEM_AND_COMMENT.equals(fRequires) || VAL_COMMENT.equals(fRequires)) && !hasComment) {
				problem = createProblemObject(delta, changeSet, workItems, projectArea, false, false, false, false, true);
				summary = Messages.getString("RequireWorkItemAdvisor.13"); //$NON-NLS-1$
				description = Messages.getString("RequireWorkItemAdvisor.MISSING_CHANGE_REQUEST_OR_COMMENT"); //$NON-NLS-1$

			}

			else if (VAL_WORKITEM_OR_COMMENT.equals(fRequires) && !hasWorkitemsOrChangeRequest && !hasComment) {
				problem = createProblemObject(delta, changeSet, workItems, projectArea, false, false, false, true, true);
				summary = Messages.getString("RequireWorkItemAdvisor.15"); //$NON-NLS-1$
				description = Messages.getString("RequireWorkItemAdvisor.MISSING_CHANGE_REQUEST_WORKITEM_OR_COMMENT"); //$NON-NLS-1$
			}

			// The AML capability of the calling client decides how the problem object is written
			// into the XML document.
			if (problem != null) {
				Document doc = UnifiedProcessDescriptionUtil.createXmlDoc();
				RequireWorkItemProblemObject.deflateInto(problem, clientVersion.consumesAML(), doc);
				collector.addInfo(createProblem(summary, description, doc, collector));
			}

			IReportInfo info = null;
			// Target and owner checks depend only on whether work item links exist, not on whether
			// a requirement problem was just reported. OSLC change request links alone never reach
			// this step.
			if (hasWorkitems) {

				// Each entry that could not be fetched is reported as an exception and removed, so
				// the checks and the singular or plural message choice below count only fetched
				// items. If every entry is removed, both checks pass because the list is empty.
				workItems = items.fetchItems(workItems, new SubProgressMonitor(monitor, 4));
				ListIterator iterator = workItems.listIterator();
				while (iterator.hasNext()) {
					if (iterator.next() == null) {
						collector.addInfo(collector.createExceptionInfo(Messages.getString("RequireWorkItemAdvisor.ERROR_MSG"), new TeamRepositoryException( //$NON-NLS-1$
								Messages.getString("RequireWorkItemAdvisor.18")))); //$NON-NLS-1$
						iterator.remove();
					}
				}

				if (!checkTarget(workItems, processArea, new SubProgressMonitor(monitor, 3))) {
					String summary1;
					String desc;
					// The required setting picks the needs-target messages. Any other value that
					// reaches this point uses the current-iteration messages.
					if (VAL_REQUIRED.equals(fTarget)) {
						if (workItems.size() == 1) {
							summary1 = Messages.getString("RequireWorkItemAdvisor.SUMMARY_WI_NEEDS_TARGET"); //$NON-NLS-1$
							desc = Messages.getString("RequireWorkItemAdvisor.22"); //$NON-NLS-1$
						} else {
							summary1 = Messages.getString("RequireWorkItemAdvisor.SUMMARY_WI_NEEDS_TARGET"); //$NON-NLS-1$
							desc = Messages.getString("RequireWorkItemAdvisor.23"); //$NON-NLS-1$
						}
					} else {
						if (workItems.size() == 1) {
							summary1 = Messages.getString("RequireWorkItemAdvisor.SUMMARY_WI_NEEDS_CURRENT_ITER"); //$NON-NLS-1$
							desc = Messages.getString("RequireWorkItemAdvisor.24"); //$NON-NLS-1$
						} else {
							summary1 = Messages.getString("RequireWorkItemAdvisor.SUMMARY_WIS_NEEDS_CURRENT_ITER"); //$NON-NLS-1$
							desc = Messages.getString("RequireWorkItemAdvisor.25"); //$NON-NLS-1$
						}
					}
					// The problem object for a target failure sets only the needs-target flag.
					RequireWorkItemProblemObject problem1 = createProblemObject(delta, changeSet, workItems, projectArea, false, true, false, false, false);
					Document doc = UnifiedProcessDescriptionUtil.createXmlDoc();
					RequireWorkItemProblemObject.deflateInto(problem1, clientVersion.consumesAML(), doc);

					info = createProblem(summary1, desc.toString(), doc, collector);
					collector.addInfo(info);
				}

				if (!checkOwner(workItems, new SubProgressMonitor(monitor, 3))) {
					String summary1;
					String desc;
					// The required setting picks the needs-owner messages. Otherwise the messages
					// say that the owner is not the current user.
					if (VAL_REQUIRED.equals(fOwner)) {
						if (workItems.size() == 1) {
							summary1 = Messages.getString("RequireWorkItemAdvisor.SUMMARY_WI_NEEDS_OWNER"); //$NON-NLS-1$
							desc = Messages.getString("RequireWorkItemAdvisor.28"); //$NON-NLS-1$
						} else {
							summary1 = Messages.getString("RequireWorkItemAdvisor.SUMMARY_WIS_NEED_OWNER"); //$NON-NLS-1$
							desc = Messages.getString("RequireWorkItemAdvisor.29"); //$NON-NLS-1$
						}
					} else {
						if (workItems.size() == 1) {
							summary1 = Messages.getString("RequireWorkItemAdvisor.SUMMARY_OWNER_IS_NOT_YOU"); //$NON-NLS-1$
							desc = Messages.getString("RequireWorkItemAdvisor.30"); //$NON-NLS-1$
						} else {
							summary1 = Messages.getString("RequireWorkItemAdvisor.SUMMARY_OWNERS_ARE_NOT_YOU"); //$NON-NLS-1$
							desc = Messages.getString("RequireWorkItemAdvisor.31"); //$NON-NLS-1$
						}
					}
					// The problem object for an owner failure sets both the owner-must-be-user
					// flag and the needs-owner flag.
					RequireWorkItemProblemObject problem1 = createProblemObject(delta, changeSet, workItems, projectArea, true, false, true, false, false);
					Document doc = UnifiedProcessDescriptionUtil.createXmlDoc();
					RequireWorkItemProblemObject.deflateInto(problem1, clientVersion.consumesAML(), doc);

					info = createProblem(summary1, desc.toString(), doc, collector);
					collector.addInfo(info);
				}
			}
		} finally {
			monitor.done();
		}
	}
	
	/**
	 * Appends a description element to the document, or under its first child when it already has
	 * one. The element holds a paragraph in which a changeset-link element replaces the {0}
	 * placeholder of xml. Example: xml "Change set {0} lacks a link" gives the text "Change set ",
	 * then the link, then " lacks a link". The placeholder must be followed by at least one
	 * character, because split drops a trailing empty piece and strings[1] would then be out of
	 * range.
	 */
	public static void saveChangesetErrorDescriptionMarkup(UUID repoRoot, IChangeHistoryAddOperandDelta delta, IChangeSet changeSet, Document doc, String xml, String replText, IAdvisorInfoCollector collector) throws AddProblemFailedException {
		Element root = doc.createElement("description"); //$NON-NLS-1$
		if (doc.getFirstChild() == null)
			doc.appendChild(root);
		else
			doc.getFirstChild().appendChild(root);

		Element para = doc.createElement("paragraph"); //$NON-NLS-1$
		root.appendChild(para);

		Element link = doc.createElement("changeset-link"); //$NON-NLS-1$
		link.setTextContent(Messages.getString("RequireWorkItemAdvisor.CHANGE_SET")); //$NON-NLS-1$
		link.setAttribute("uuids", changeSet.getItemId().getUuidValue()); //$NON-NLS-1$
		link.setAttribute("repository", repoRoot.getUuidValue());
		link.setAttribute("context-type", "workspace");
		try {
			// The link context is the workspace of the history source for the change set's
			// component. When there is no source, the context uuid is left blank.
			HistoryProvider source = (HistoryProvider) delta.getSource(changeSet.getComponent());
			if (source == null)
				link.setAttribute("context-uuid", ""); //$NON-NLS-1$ //$NON-NLS-2$;
			else
				link.setAttribute("context-uuid", source.getWorkspaceComponentPair().getWorkspace().getItemId().getUuidValue()); //$NON-NLS-1$
		} catch (TeamRepositoryException e) {
			IReportInfo exceptionInfo = collector.createExceptionInfo(Messages.getString("RequireWorkItemAdvisor.COULD_NOT_CREATE_DESCRIPTION_DOC"), e); //$NON-NLS-1$
			exceptionInfo.setSeverity(IProcessReport.ERROR);
			collector.addInfo(exceptionInfo);
			throw new AddProblemFailedException();
		}
		link.setAttribute("component-uuid", changeSet.getComponent().getItemId().getUuidValue()); //$NON-NLS-1$

		String[] strings = xml.split("\\{0\\}"); //$NON-NLS-1$
		para.appendChild(doc.createTextNode(strings[0]));
		para.appendChild(link);
		para.appendChild(doc.createTextNode(strings[1]));
	}
	
	
	/**
	 * Passes when the target rule is optional or the list is empty. Otherwise one work item
	 * meeting the rule is enough. Example: with three items where the second meets the rule, it
	 * returns true after two checks and the third is never examined.
	 */
	private boolean checkTarget(List workItems, IProcessArea processArea, IProgressMonitor monitor) throws TeamRepositoryException {

		int numWorkItems = workItems.size();
		if (VAL_OPTIONAL.equals(fTarget) || numWorkItems == 0)
			return true;

		monitor.beginTask(Messages.getString("RequireWorkItemAdvisor.21"), numWorkItems); //$NON-NLS-1$
		try {

			for (Iterator e = workItems.iterator(); e.hasNext();) {
				IWorkItem workItem = (IWorkItem) e.next();
				if (hasRequiredTarget(workItem, processArea, new SubProgressMonitor(monitor, 1)))
					return true;
			}
			return false;

		} finally {
			monitor.done();
		}
	}

	private boolean hasRequiredTarget(IWorkItem workItem, IProcessArea processArea, IProgressMonitor monitor) throws TeamRepositoryException {
		// The required setting asks only that a target exists. Any other value passes false, which
		// is the current-iteration case.
		return RequireWorkItemAdvisor.hasRequiredTarget(items, VAL_REQUIRED.equals(fTarget), workItem, processArea, monitor);
	}

	/**
	 * Same any-one-passes logic as checkTarget, with 1000 progress units for each work item, all
	 * of which go to that item's owner fetch.
	 */
	private boolean checkOwner(List workItems, IProgressMonitor monitor) throws TeamRepositoryException {

		int numWorkItems = workItems.size();
		if (VAL_OPTIONAL.equals(fOwner) || numWorkItems == 0)
			return true;

		monitor.beginTask(Messages.getString("RequireWorkItemAdvisor.27"), numWorkItems * 1000); //$NON-NLS-1$
		try {

			for (Iterator e = workItems.iterator(); e.hasNext();) {
				IWorkItem workItem = (IWorkItem) e.next();
				if (hasRequiredOwner(workItem, new SubProgressMonitor(monitor, 1000)))
					return true;
			}
			return false;

		} finally {
			monitor.done();
		}
	}

	/**
	 * A work item without an owner handle always fails. Otherwise the fetched owner is checked for
	 * a usable user id when the rule is required, and for matching the logged-in contributor's
	 * item id when it is not.
	 */
	private boolean hasRequiredOwner(IWorkItem workItem, IProgressMonitor monitor) throws TeamRepositoryException {
		IContributorHandle handle = workItem.getOwner();

		if (handle == null)
			return false;

		IContributor owner = (IContributor) items.fetchItem(handle, monitor);

		if (VAL_REQUIRED.equals(fOwner))
			return isValidOwner(owner);

		return items.getLoggedInContributor().sameItemId(owner);
	}

	/**
	 * Rejects a missing contributor, an empty or whitespace-only user id, and a user id equal,
	 * ignoring case, to the message resource RequireWorkItemAdvisor.32.
	 */
	private boolean isValidOwner(IContributor owner) {
		if (owner == null)
			return false;

		String userId = owner.getUserId();
		if (userId == null || userId.trim().length() == 0)
			return false;

		if (Messages.getString("RequireWorkItemAdvisor.32").equalsIgnoreCase(userId)) //$NON-NLS-1$
			return false;

		return true;
	}
}
