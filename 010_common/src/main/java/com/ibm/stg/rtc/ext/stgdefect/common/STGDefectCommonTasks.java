package com.ibm.stg.rtc.ext.stgdefect.common;

import com.ibm.team.workitem.common.model.IResolution;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;

/**
 * Static helpers shared by the STG Defect extensions; the only check so far reads the resolution
 * of a work item.
 */
public class STGDefectCommonTasks {

	/**
	 * Checks to see if the specified work item has the resolution field set to "Duplicate"
	 * @param workItem the work item to be checked
	 * @return true if the work item's resolution field is set to "Duplicate"; false otherwise
	 */
	public static boolean isResolutionDuplicate(IWorkItem workItem) 
	{
		// A work item with no resolution set returns null here, and that case gives false.
		Identifier<IResolution> resolutionId = workItem.getResolution2();
		
		if (resolutionId != null)
		{
			String resolutionValue = resolutionId.getStringIdentifier();
			
			// The match is exact and case sensitive against the full resolution id, not the
			// "Duplicate" label shown to users.
			if ((resolutionValue != null) && resolutionValue.equals( STGDefectCommonIDs.STG_DEFECT_RESOLUTION_DUPLICATE ))
			{
				return true;
			}
		}
		
		return false;
	}
}
