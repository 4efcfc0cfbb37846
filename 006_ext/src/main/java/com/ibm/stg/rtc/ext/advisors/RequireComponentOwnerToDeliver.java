/*
 * Rejects SCM deliveries to components that the requesting user does not own. When the operation
 * data is an SCM delta source, run gathers each distinct component from the change history deltas.
 * It asks the SCM query service for all of their owners in one call, then checks each component
 * against the authenticated contributor. An owner that is a contributor must be that user, and an
 * owner that is a process area must list the user among its members. Each failed check adds one
 * problem report to the collector, so every unauthorized component is reported separately.
 */
package com.ibm.stg.rtc.ext.advisors;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;
import com.ibm.team.scm.common.internal.IScmQueryService;
import com.ibm.team.scm.common.process.IChangeHistoryOperandDelta;
import com.ibm.team.scm.common.process.IScmDeltaSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/*
 *	This class ensures that only the owner of the component can deliver to
 * that component.
 */

public class RequireComponentOwnerToDeliver extends AbstractService implements IOperationAdvisor {
	
	/**
	 * Passed as the advisor id to every problem report this class creates.
	 */
	public static final String ID="com.ibm.stg.rtc.ext.advisors.RequireComponentOwnerToDeliver";
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.team.process.common.advice.runtime.IOperationAdvisor#run(com.ibm.team.process.common.advice
	 *      .AdvisableOperation,
	 *      com.ibm.team.process.common.IProcessConfigurationElement,
	 *      com.ibm.team.process.common.advice.IAdvisorInfoCollector,
	 *      org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
		// Any other operation data, such as a work item save, is ignored and nothing is reported.
		Object tempObj = operation.getOperationData();
		if (tempObj instanceof IScmDeltaSource) {
			IScmDeltaSource scmDeltaSource = (IScmDeltaSource)tempObj;
			IRepositoryItemService repositoryItemService = getService(IRepositoryItemService.class);
			IScmQueryService scmQueryService = getService(IScmQueryService.class);
			IComponentHandle components[] = getComponents(scmDeltaSource);
			// The owner array is read by the same index as the component array below, so the check
			// relies on the query returning one owner per component in matching order.
			IAuditableHandle[] componentOwners = scmQueryService.findComponentOwners(components, IRepositoryProgressMonitor.ITEM_FACTORY.createItem(monitor));
			IContributorHandle user = getAuthenticatedContributor();
			for (int i=0; i<components.length; i++) {
				checkComponentOwner(components[i], componentOwners[i], user, collector, repositoryItemService);
			}
		}
	}

	/**
	 * Builds the delivery targets from every change history delta. Keying by item id drops
	 * duplicates: if two deltas both name component A, the map keeps a single entry for A, so A is
	 * checked and reported at most once. The result order follows the HashMap and is not fixed.
	 */
	private IComponentHandle[] getComponents(IScmDeltaSource scmDeltaSource) {
		Map<UUID,IComponentHandle> components = new HashMap<UUID,IComponentHandle>();
		// Get all of the components from all of the changesets
		// those are the components that are being delivered to.
		Iterator<? extends IChangeHistoryOperandDelta> it = scmDeltaSource.getDeltas(IChangeHistoryOperandDelta.class).iterator();
		while (it.hasNext()) {
			IChangeHistoryOperandDelta delta = it.next();
		    for (IComponentHandle handle: delta.getComponents()) {
				components.put(handle.getItemId(), handle);
	        }
	    }
		return components.values().toArray(new IComponentHandle[components.size()]);
	}
	
	private void checkComponentOwner(
			IComponentHandle componentHandle,
			IAuditableHandle componentOwner,
			IContributorHandle user,
			IAdvisorInfoCollector collector,
			IRepositoryItemService repositoryItemService) throws TeamRepositoryException {
		// A contributor owner passes only when its item id equals the user's.
		if (componentOwner instanceof IContributorHandle) {
			if (!user.sameItemId(componentOwner)) {
				// The full component is fetched only to put its name in the message, so this fetch
				// happens only when a problem is reported.
				IComponent component = (IComponent)repositoryItemService.fetchItem(componentHandle, IRepositoryItemService.COMPLETE);
				String message = "You are not authorized to deliver to the component " + component.getName() + " because you are not its owner";
				IAdvisorInfo info = collector.createProblemInfo("Unauthorized component", message, ID);
				collector.addInfo(info);		
			}
            return;  // problem or not this is done with contributor case.
		}
		if (componentOwner instanceof IProcessAreaHandle) {
			// The process area is fetched completely so that its member list and name can be read.
			IProcessArea processArea = (IProcessArea)repositoryItemService.fetchItem(componentOwner, IRepositoryItemService.COMPLETE);
			
			// if the user is not a member return error.
			boolean foundMember = false;
			// Only the members returned by getMembers are searched, and the search stops at the
			// first one whose item id matches the user.
			for (IContributorHandle member : processArea.getMembers()) {
				if (user.sameItemId(member)) {
					foundMember = true;
					break;
				}
			}
			if (!foundMember) {
				IComponent component = (IComponent)repositoryItemService.fetchItem(componentHandle, IRepositoryItemService.COMPLETE);
				String message = "You are not authorized to deliver to the component " + component.getName() + " because you are not a member of its owning team area " + processArea.getName();
				IAdvisorInfo info = collector.createProblemInfo("Unauthorized component", message, ID);
				collector.addInfo(info);
			}
			return;
		}
		// Any other owner kind fails the whole advisor run with an exception, rather than adding a
		// problem for just this component.
		throw new TeamRepositoryException("componentOwner is not an instance of IContributorHandle or IProcessAreaHandle");
	}

}
