package com.ibm.stg.rtc.ext.stgdefect.common;

import java.util.Arrays;
import java.util.List;

/**
 * A central location for storing all the WI extension artifact ids.
 *
 */
public interface STGDefectCommonIDs 
{
	// Identifies the STG Defect work item type
	public static final String STG_DEFECT_ID = "com.ibm.stg.workItemType.stgDefect"; //$NON-NLS-1$
	
	// Identifies the Change Record work item type
	public static final String CHANGE_RECORD_ID = "com.ibm.stg.workItemType.changeRecord"; //$NON-NLS-1$
	
	/*------------------------------------------------
	 * START: work item type attribute identifiers 
	 *------------------------------------------------*/
	
	// STG Defect attribute ids
	public static final String STG_DEFECT_ATTR_SEVERITY_JUST    = "com.ibm.stg.attribute.severityJustification"; //$NON-NLS-1$
	/**
	 * These ids must match the attribute ids declared in the process template exactly, since
	 * lookups compare the whole string and a typo finds nothing rather than failing.
	 */
	public static final String STG_DEFECT_ATTR_FQI_CUSTOMER_IMPACT = "com.ibm.stg.attribute.fqi.customerImpact"; //$NON-NLS-1$
	public static final String STG_DEFECT_ATTR_FQI_CUSTOMER_PROBABILITY = "com.ibm.stg.attribute.fqi.customerProbability"; //$NON-NLS-1$
	public static final String STG_DEFECT_ATTR_FQI_RISK = "com.ibm.stg.attribute.fqi.risk"; //$NON-NLS-1$
	public static final String STG_DEFECT_ATTR_ODC_CONTENT_TYPE = "com.ibm.stg.attribute.odc.contentType"; //$NON-NLS-1$
	public static final String STG_DEFECT_ATTR_ODC_TARGET = "com.ibm.stg.attribute.odc.target"; //$NON-NLS-1$

	// Change Record attribute ids
	public static final String CHANGE_RECORD_ATTR_INTERNAL_RELEASE = "com.ibm.stg.attribute.internalRelease2"; //$NON-NLS-1$
	/**
	 * The universal id of the parent item is held on the Change Record itself as a plain
	 * attribute.
	 */
	public static final String CHANGE_RECORD_ATTR_PARENT_UNIVERSAL_ID = "com.ibm.stg.attribute.parentUniversalId"; //$NON-NLS-1$
	
	/*------------------------------------------------
	 * END: work item type attribute identifiers 
	 *------------------------------------------------*/

	/*------------------------------------------------
	 * START: work item type state identifiers 
	 *------------------------------------------------*/
	
	// STG Defect states
	public static final String STG_DEFECT_STATE_OPEN = "com.ibm.stg.workflow.stgDefect.state.open"; //$NON-NLS-1$
	/**
	 * Workflow state ids are compared as full strings against the ids in the workflow definition,
	 * so each one must keep the "stgDefect.state" prefix.
	 */
	public static final String STG_DEFECT_STATE_ASSIGNED = "com.ibm.stg.workflow.stgDefect.state.assigned"; //$NON-NLS-1$
	public static final String STG_DEFECT_STATE_MOREINFO = "com.ibm.stg.workflow.stgDefect.state.moreInfo"; //$NON-NLS-1$
	public static final String STG_DEFECT_STATE_WORKING = "com.ibm.stg.workflow.stgDefect.state.working"; //$NON-NLS-1$
	public static final String STG_DEFECT_STATE_VERIFY = "com.ibm.stg.workflow.stgDefect.state.verify"; //$NON-NLS-1$
	public static final String STG_DEFECT_STATE_CLOSED = "com.ibm.stg.workflow.stgDefect.state.closed"; //$NON-NLS-1$
	public static final String STG_DEFECT_STATE_REJECTED = "com.ibm.stg.workflow.stgDefect.state.rejected"; //$NON-NLS-1$
	
	
	// Change Record states
	public static final String CHANGE_RECORD_STATE_OPEN = "com.ibm.stg.workflow.changeRecord.state.open"; //$NON-NLS-1$
	/**
	 * Change Record states use their own "changeRecord.state" prefix, so an open Change Record
	 * never equals an open STG Defect even where the state names match.
	 */
	public static final String CHANGE_RECORD_STATE_WORKING = "com.ibm.stg.workflow.changeRecord.state.working"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_STATE_CODE_COMPLETE = "com.ibm.stg.workflow.changeRecord.state.codeComplete"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_STATE_READY_FOR_BUILD = "com.ibm.stg.workflow.changeRecord.state.readyForBuild"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_STATE_VERIFY = "com.ibm.stg.workflow.changeRecord.state.verify"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_STATE_CLOSED = "com.ibm.stg.workflow.changeRecord.state.closed"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_STATE_CANCELED = "com.ibm.stg.workflow.changeRecord.state.canceled"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_STATE_NOCHANGE = "com.ibm.stg.workflow.changeRecord.state.noChange"; //$NON-NLS-1$
	// List of active Change Record states
	public static final List<String> CHANGE_RECORD_ACTIVE_STATES = Arrays.asList( CHANGE_RECORD_STATE_OPEN, CHANGE_RECORD_STATE_WORKING, 
			 CHANGE_RECORD_STATE_CODE_COMPLETE, CHANGE_RECORD_STATE_READY_FOR_BUILD, CHANGE_RECORD_STATE_VERIFY); //$NON-NLS-1$
	
	/*------------------------------------------------
	 * END: work item type state identifiers 
	 *------------------------------------------------*/

	/*------------------------------------------------
	 * START: work item type action identifiers 
	 *------------------------------------------------*/
	
	// STG Defect actions
	public static final String STG_DEFECT_ACTION_SUBMIT = "com.ibm.stg.workflow.stgDefect.action.submit"; //$NON-NLS-1$
	/**
	 * Action ids name workflow transitions rather than states; the action "fixed", for example,
	 * has no state with the same name.
	 */
	public static final String STG_DEFECT_ACTION_ASSIGN = "com.ibm.stg.workflow.stgDefect.action.assign"; //$NON-NLS-1$
	public static final String STG_DEFECT_ACTION_MOREINFO = "com.ibm.stg.workflow.stgDefect.action.moreInfo"; //$NON-NLS-1$
	public static final String STG_DEFECT_ACTION_ACCEPT = "com.ibm.stg.workflow.stgDefect.action.accept"; //$NON-NLS-1$
	public static final String STG_DEFECT_ACTION_FIXED = "com.ibm.stg.workflow.stgDefect.action.fixed"; //$NON-NLS-1$
	public static final String STG_DEFECT_ACTION_REJECTFIX = "com.ibm.stg.workflow.stgDefect.action.rejectFix"; //$NON-NLS-1$
	public static final String STG_DEFECT_ACTION_CLOSE = "com.ibm.stg.workflow.stgDefect.action.close"; //$NON-NLS-1$
	public static final String STG_DEFECT_ACTION_REJECT = "com.ibm.stg.workflow.stgDefect.action.reject"; //$NON-NLS-1$
	public static final String STG_DEFECT_ACTION_REOPEN = "com.ibm.stg.workflow.stgDefect.action.reopen"; //$NON-NLS-1$
	
	// STG Defect resolutions
	public static final String STG_DEFECT_RESOLUTION_DUPLICATE = "com.ibm.stg.workflow.stgDefect.resolution.duplicate"; //$NON-NLS-1$
	
	// Change Record actions
	public static final String CHANGE_RECORD_ACTION_NEW = "com.ibm.stg.workflow.changeRecord.action.new"; //$NON-NLS-1$
	/**
	 * Change Record actions are separate from STG Defect actions, so "close" or "reopen" here
	 * never matches the defect action of the same name.
	 */
	public static final String CHANGE_RECORD_ACTION_START_WORKING = "com.ibm.stg.workflow.changeRecord.action.startWorking"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_ACTION_REJECT_FIX = "com.ibm.stg.workflow.changeRecord.action.rejectFix"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_ACTION_CODE_COMPLETE = "com.ibm.stg.workflow.changeRecord.action.codeComplete"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_ACTION_READY_FOR_BUILD = "com.ibm.stg.workflow.changeRecord.action.readyForBuild"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_ACTION_FIXED = "com.ibm.stg.workflow.changeRecord.action.fixed"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_ACTION_CLOSE = "com.ibm.stg.workflow.changeRecord.action.close"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_ACTION_CANCEL = "com.ibm.stg.workflow.changeRecord.action.cancel"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_ACTION_NOCHANGE = "com.ibm.stg.workflow.changeRecord.action.noChange"; //$NON-NLS-1$
	public static final String CHANGE_RECORD_ACTION_REOPEN = "com.ibm.stg.workflow.changeRecord.action.reopen"; //$NON-NLS-1$
	
	/*------------------------------------------------
	 * END: work item type action identifiers 
	 *------------------------------------------------*/
	
}
