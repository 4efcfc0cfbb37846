/*
 * Reports a problem when a process item save creates a timeline, or changes the name or id of an
 * existing one. Each saved item of the development-line type is checked. A new one adds one report
 * and ends the run. An existing one is compared with the copy now stored in the repository, and
 * each changed field adds its own report. Other operation types and other item types produce no
 * report.
 */
package com.ibm.stg.rtc.ext.advisors;

import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.process.internal.service.IProcessItemSaveOperation;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;

import org.eclipse.core.runtime.IProgressMonitor;

public class PreventTimelineEditAdvisor extends AbstractService implements IOperationAdvisor{

	private static final String ID = "com.ibm.stg.rtc.ext.advisors.PreventTimelineEditAdvisor";
	
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		
		//Only process item save operations are checked
		if(operation instanceof IProcessItemSaveOperation){
			IProcessItemSaveOperation processSaveOperation = (IProcessItemSaveOperation)operation;
			IRepositoryItemService repositoryItemService = getService(IRepositoryItemService.class);
			// Items of other process item types are skipped, so a save that carries both a team
			// area and a timeline is judged only on the timeline.
			for (IProcessItem item : processSaveOperation.getItems()) {
				// process item type 5 is a development line (timeline)
				if (item.getProcessItemType() == 5) {
					if (item.isNewItem()) {
						//A new timeline is being created
						IReportInfo info = collector.createProblemInfo("Permission Denied",
								"To create timelines you must submit an ITHelp Defect." + 
										" Please see https://helpdesk.example/faq#whynotcreate for more information.", ID);
						info.setProblemObject(item.getItemHandle());
						collector.addInfo(info);
						// Returning here skips every later item in the same save, so a run gives
						// at most one creation report even if several timelines are new.
						return;
					}else{
						//An existing timeline is being edited
						IDevelopmentLine newDevLineState = (IDevelopmentLine)item;
						// Passing the edited item as the handle gets back the state saved before
						// this operation, which is the baseline the edit is compared against.
						IDevelopmentLine curDevLineState = (IDevelopmentLine)repositoryItemService.fetchItem(newDevLineState,IRepositoryItemService.COMPLETE);
						if (!newDevLineState.getName().equals(curDevLineState.getName())) {
							IReportInfo info = collector.createProblemInfo("Permission Denied",
									"To rename timelines you must submit an ITHelp Defect." + 
											" Please see https://helpdesk.example/faq#whynotcreate for more information.", ID);
							info.setProblemObject(newDevLineState.getItemHandle());
							collector.addInfo(info);
						} 
						// This check runs whether or not the name check fired, so a save that
						// changes both name and id gets two separate reports.
						if (!newDevLineState.getId().equals(curDevLineState.getId())) {
							IReportInfo info = collector.createProblemInfo("Permission Denied",
									"Timeline identifiers cannot be modified.", ID);
							info.setProblemObject(newDevLineState.getItemHandle());
							collector.addInfo(info);
						}
					}
				}
			}
		}else{
			//Unsupported operation type
			return;
		}
	}
}
