/*
 * Connects SCM deliveries to work items and to the internal releases configured for a project
 * area. A deliver's deltas are grouped into change sets per target workspace. Each change set's
 * links are searched for work-item associations. A work item's internal-release attribute is read
 * as an enumeration literal whose string id is matched against the InternalRelease entries loaded
 * by ConfigurationHelper, whose streams identify workspaces by UUID string.
 * getAssociatedWorkItemsRelatedToStream combines these steps to keep, per change set, only the
 * work items whose release lists a given stream.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkCollection;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.links.service.ILinkServiceLibrary;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.process.IChangeHistoryAddOperandDelta;
import com.ibm.team.scm.common.process.IScmDeltaSource;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IEnumeration;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.Identifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class SCMHelper {

	/**
	 * Get a map of each target workspace of a deliver to the change-sets delivered to it
	 * @param scmDeltaSource
	 * @throws TeamRepositoryException
	 */
	public static Map<ItemHandleKey<IWorkspaceHandle>, List<IChangeSetHandle>> getDeliverInformation(
			IScmDeltaSource scmDeltaSource) throws TeamRepositoryException {
		
		// If two deltas yield equal workspace keys, the later put replaces the earlier change-set
		// list instead of merging the two.
		Map<ItemHandleKey<IWorkspaceHandle>, List<IChangeSetHandle>> workspaceToChangeSets = new HashMap<ItemHandleKey<IWorkspaceHandle>, List<IChangeSetHandle>>();
		
		// Only add-operand deltas are read; other delta kinds in the source are ignored.
		Iterator<? extends IChangeHistoryAddOperandDelta> iterator = scmDeltaSource.getDeltas(IChangeHistoryAddOperandDelta.class).iterator();
		while(iterator.hasNext()) {
			IChangeHistoryAddOperandDelta delta = iterator.next();
			IWorkspaceHandle targetWorkspace = delta.getTargetWorkspace();
			
			List<IChangeSetHandle> changeSets = getAllChangeSets(delta);
			workspaceToChangeSets.put(new ItemHandleKey<IWorkspaceHandle>(targetWorkspace), changeSets);
		}
		return workspaceToChangeSets;
	}
	
	/**
	 * Get a list of all change-sets delivered by a delta
	 * @param delta
	 * @throws TeamRepositoryException 
	 */
	private static List<IChangeSetHandle> getAllChangeSets(IChangeHistoryAddOperandDelta delta) throws TeamRepositoryException {
		// Per component, baseline change sets are appended before the additional ones, and nothing
		// is deduplicated, so a change set returned by both calls appears twice.
		List<IChangeSetHandle> changes = new LinkedList<IChangeSetHandle>();
		List<IComponentHandle> comps = delta.getComponents();

		for( IComponentHandle comp : comps ) {
			List<IChangeSetHandle> cs = delta.getAdditionalBaselineChangeSets( comp );
			for( IChangeSetHandle changeSet : cs ) {
				changes.add(changeSet);
			}
			
			cs = delta.getAdditionalChangeSets( comp );
			for( IChangeSetHandle changeSet : cs ) {
				changes.add(changeSet);
			}
		}
		
		return changes;
	}
	
	/**
	 * Get a list of all the work items associated with a change set
	 * @param changeSet
	 * @param linkService
	 */
	public static List<IWorkItemHandle> getAssociatedWorkItems(IChangeSetHandle changeSet, ILinkService linkService) throws TeamRepositoryException {
		final ILinkServiceLibrary linkServiceLibrary = 
				(ILinkServiceLibrary) linkService.getServiceLibrary(ILinkServiceLibrary.class);
	
		List<IWorkItemHandle> results = new ArrayList<IWorkItemHandle>();
		
		//a change set might be associated with more than one work item
		List<ILink> allLinks = getAllLinks(linkServiceLibrary, changeSet);
		for( ILink link : allLinks ) {
			// Only links of the change-set-to-work-item type count; the target is resolved and
			// kept only if it is a work-item handle, and repeats across links are not removed.
			if( link.getLinkTypeId().equals( "com.ibm.team.filesystem.workitems.change_set" ) ) { //$NON-NLS-1$
				Object targetObject = link.getTargetRef().resolve();
				if( targetObject instanceof IWorkItemHandle ) {
					IWorkItemHandle wiHandle = (IWorkItemHandle) targetObject;
					results.add(wiHandle);
				}
			}
		}
		
		return results;
	}
	
	/**
	 * Get a list of all the links associated with the change set
	 * @param linkServiceLibrary
	 * @param changeSet
	 * @throws TeamRepositoryException 
	 */
	private static List<ILink> getAllLinks(ILinkServiceLibrary linkServiceLibrary, IChangeSetHandle changeSet) throws TeamRepositoryException {
		List<ILink> links = new ArrayList<ILink>();
		// A reference to the change set item serves as the query source, so the search returns
		// links that start at this change set.
		IReference source = IReferenceFactory.INSTANCE.createReferenceToItem(changeSet,  "",  "");
		ILinkQueryPage results = linkServiceLibrary.findLinksBySource(source );
		// Takes every link from this page onward, so the result is not limited to the first page
		// of the query.
		ILinkCollection collection  = results.getAllLinksFromHereOn();
		links.addAll(collection);
		return links;
	}
	
	

	//-----------------------------------------
	//FUNCTIONS RELATING TO THE INTERNAL RELEASE ATTRIBUTE
	//
	//The functions come in several forms:
	//- return the literal identifier of internal release symbol
	//- return the String identifier of internal release enumeration
	//- return the name of the internal release enumeration
	//- return the InternalRelease representation
	//- check if two work-items target the same IR
	//-----------------------------------------
	public static String getInternalReleaseId(IWorkItem wi, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
		// Null when the attribute is not defined for the project area or the work item lacks it;
		// otherwise the literal's string id.
		Identifier<?> literal = getInternalReleaseIdLiteral(wi, workItemCommon, monitor);
		if( literal == null ) {
			return null;
		}
		else {
			return literal.getStringIdentifier();
		}
	}
	
	public static Identifier<? extends ILiteral> getInternalReleaseIdLiteral(IWorkItem wi, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		// Looks up the attribute by its fixed id in the work item's project area; null means that
		// area defines no such attribute.
		IAttribute intRelAttribute = workItemCommonTasks.getAttribute(STGCommonIDs.STG_ATTR_INTERNAL_RELEASE, wi.getProjectArea(), workItemCommon, monitor);
		if( intRelAttribute == null ) {
			return null;
		}
		if( wi.hasAttribute(intRelAttribute) ) {
			@SuppressWarnings("unchecked")
			Identifier<? extends ILiteral> literal = (Identifier<? extends ILiteral>) wi.getValue( intRelAttribute );
			return literal;
		}
		else {
			return null;
		}
	}

	/**
	 * Get the name of the internal release
	 * @param wi
	 * @param workItemCommon
	 * @param monitor
	 * @throws TeamRepositoryException
	 */
	public static String getInternalReleaseName(IWorkItem wi, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
		Identifier<? extends ILiteral> literalIdentifier = getInternalReleaseIdLiteral(wi, workItemCommon, monitor);
		if( literalIdentifier != null ) {
			WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
			// The attribute is fetched again because getInternalReleaseIdLiteral returns only the
			// literal, not the attribute it came from.
			IAttribute intRelAttribute = workItemCommonTasks.getAttribute(STGCommonIDs.STG_ATTR_INTERNAL_RELEASE, wi.getProjectArea(), workItemCommon, monitor);
			IEnumeration<? extends ILiteral> intRelEnumeration = workItemCommon.resolveEnumeration(intRelAttribute, monitor);
			@SuppressWarnings("unchecked")
			ILiteral intRelLiteral = intRelEnumeration.findEnumerationLiteral(literalIdentifier);
			// When the enumeration has no matching literal, the raw string id is returned instead
			// of a display name, so the result is non-null whenever a literal id was found.
			if( intRelLiteral == null ) {
				return literalIdentifier.getStringIdentifier();
			}
			else {
				return intRelLiteral.getName();
			}
		}
		return null;		
	}

	public static InternalRelease getInternalRelease( IWorkItem wi,
			IWorkItemCommon workItemCommon, IProgressMonitor monitor )
			throws TeamRepositoryException {
		String internalReleaseId = getInternalReleaseId(wi, workItemCommon, monitor);
		if( internalReleaseId == null ) {
			return null;
		}
		
		IProjectAreaHandle projectArea = wi.getProjectArea();
		// Loads every configured internal release on each call and returns the first whose
		// identifier equals the work item's id, or null when none matches.
		List<InternalRelease> internalReleases = ConfigurationHelper.getAllInternalReleases(projectArea, workItemCommon.getAuditableCommon());
		for( InternalRelease intRel : internalReleases ) {
			if (intRel.getIdentifier().equals(internalReleaseId)) {
				return intRel;
			}

		}
		return null;
	}

	/**
	 * Check if two work-items target the same internal-release
	 * @param wi1
	 * @param wi2
	 * @param workItemCommon
	 * @param monitor
	 * @throws TeamRepositoryException
	 */
	public static boolean sameInternalRelease(IWorkItem wi1, IWorkItem wi2, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
		// Two work items with no release id, whether the attribute is missing or unset, count as
		// the same release.
		String ir1 = getInternalReleaseId(wi1, workItemCommon, monitor);
		String ir2 = getInternalReleaseId(wi2, workItemCommon, monitor);
		
		//if ir1 is null then ir2 must be null to be the same
		if( ir1 == null ) {
			if( ir2 == null ) {
				return true;
			}			
			else {
				return false;
			}
		}
		
		//if ir1 is not null, then they must both be non-null and equal to be the same
		if( ir1.equals(ir2) ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static InternalRelease getInternalReleaseOfStream(
			IWorkspaceHandle workspaceHandle, IProjectAreaHandle projectAreaHandle, IAuditableCommon auditableCommon) throws TeamRepositoryException {
		
		// The first release in the returned list that contains a stream with this workspace's UUID
		// wins, so a stream listed under several releases maps to the earliest one.
		List<InternalRelease> internalReleases = ConfigurationHelper.getAllInternalReleases(projectAreaHandle, auditableCommon);
		for (InternalRelease ir : internalReleases) {
			for (Stream stream : ir.getStreams()) {
				if (workspaceHandle.getItemId().getUuidValue().equals(stream.getUuid())) {
					return ir;
				}
			}
		}
		return null;
	}

	public static boolean sameInternalRelease( IWorkItem wi,
			InternalRelease internalRelease, IWorkItemCommon workItemCommon,
			IProgressMonitor monitor ) throws TeamRepositoryException {
		String workItemInteralRelease = SCMHelper.getInternalReleaseId(wi, workItemCommon, monitor);
		
		// Calling equals on the release's identifier makes a work item with no release id give
		// false; internalRelease itself must not be null.
		return internalRelease.getIdentifier().equals(workItemInteralRelease);
	}

	public static Map<IChangeSetHandle, List<IWorkItem>> getAssociatedWorkItemsRelatedToStream(
			List<IChangeSetHandle> changeSetHandles,
			IWorkspaceHandle streamHandle,
			IWorkItemCommon workItemCommon,
			IAuditableCommon auditableCommon,
			ILinkService linkService,
			IProgressMonitor monitor) throws TeamRepositoryException {
		
		// Every input change set gets an entry, with an empty list when none of its work items
		// qualify.
		Map<IChangeSetHandle, List<IWorkItem>> workItemsRelatedToStream = new HashMap<IChangeSetHandle, List<IWorkItem>>();
		
		for( IChangeSetHandle changeSetHandle : changeSetHandles ) {
			
			List<IWorkItem> workItems = new ArrayList<IWorkItem>();
			
			List<IWorkItemHandle> associatedWorkItemHandles = getAssociatedWorkItems(changeSetHandle, linkService);
			for( IWorkItemHandle associatedWorkItemHandle : associatedWorkItemHandles ) {
				// Each associated work item is resolved with the full profile so its attributes
				// can be read; a change set linked to n work items costs n resolves and n release
				// lookups.
				IWorkItem workItem = auditableCommon.resolveAuditable(associatedWorkItemHandle, IWorkItem.FULL_PROFILE, monitor);
				InternalRelease intRelease = SCMHelper.getInternalRelease(workItem, workItemCommon, monitor);
				// Work items whose release id is missing or matches no configured release are
				// skipped.
				if( intRelease == null ) {
					continue;
				}

				for (Stream stream : intRelease.getStreams()) {
					if( stream.getUuid().equals(streamHandle.getItemId().getUuidValue()) ) {
						workItems.add(workItem);
						// Stopping at the first matching stream adds each work-item handle at most
						// once, even if its release lists the stream twice.
						break;
					}
				}				
			}
			
			workItemsRelatedToStream.put(changeSetHandle, workItems);
		}
		return workItemsRelatedToStream;
	}

}
