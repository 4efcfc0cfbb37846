package com.ibm.stg.rtc.ext.advisors;

import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.process.internal.service.IProcessItemSaveOperation;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This PreConditionAdvisor prevents renaming of project areas.
 * 
 */
@SuppressWarnings("rawtypes")
public class PreventProjectRenameAdvisor extends AbstractService implements IOperationAdvisor {
    /**
     * Identifier attached to the problem info this advisor reports.
     */
    private static final String ID = "com.ibm.stg.rtc.ext.advisors.PreventProjectRenameAdvisor";

    @Override
    public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration, IAdvisorInfoCollector collector, IProgressMonitor monitor)
        throws TeamRepositoryException {
        // Only process item saves are inspected; every other operation passes without a report.
        if (operation instanceof IProcessItemSaveOperation) {
            IProcessItemSaveOperation processSaveOperation = (IProcessItemSaveOperation) operation;
            IRepositoryItemService repositoryItemService = getService(IRepositoryItemService.class);
            // Get the process items involved in the operation
            IProcessItem[] items = processSaveOperation.getItems();
            // Find the one that involved rename
            for (IProcessItem item : items) {
                // process item type 1 is a project area
                if (item.getProcessItemType() == 1) {
                    IProjectArea newProjectState = (IProjectArea) item;
                    // Retrieve the old state
                    IProjectArea oldProjectState = (IProjectArea) repositoryItemService.fetchItem(newProjectState, IRepositoryItemService.COMPLETE);
                    // Get the old name and the new name.
                    String newProjectName = newProjectState.getName();
                    // Assumes the project area already exists and has a name; the comparison runs
                    // from the old name, so a null old name would throw.
                    String oldProjectName = oldProjectState.getName();
                    // Check that the old name and the new name are identical
                    if (!oldProjectName.equals(newProjectName)) {
                        // Report a problem on the renamed project area
                        IReportInfo info = collector.createProblemInfo("Permission Denied", "You don't have permission to rename the project area", ID);
                        // Attaches the problem to the renamed project area, and each renamed area
                        // in the save gets its own report.
                        info.setProblemObject(newProjectState.getItemHandle());
                        collector.addInfo(info);
                    }
                }
            }
        }
    }

}
