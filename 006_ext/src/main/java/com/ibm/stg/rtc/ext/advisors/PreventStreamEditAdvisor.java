package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.InternalRelease;
import com.ibm.stg.rtc.ext.common.Stream;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.ITeamArea;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.process.ProcessOverride;
import com.ibm.team.scm.common.process.RunnableAdvisableOperation;
import com.ibm.team.scm.service.internal.process.WorkspaceOwnershipProcessOverride;
import com.ibm.team.workitem.common.IAuditableCommon;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Operation advisor that reports a problem when a stream listed under any internal release is
 * renamed, has its owner changed, or is deleted; streams not found in any internal release pass.
 */
public class PreventStreamEditAdvisor extends AbstractService implements IOperationAdvisor{

	private static final String ID = "com.ibm.stg.rtc.ext.advisors.PreventStreamEditAdvisor";
	
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		
		//Check if the operation is being executed against a non-null stream
		// and that it's a supported operation
		if(operation == null){
			return;
		}
		String[] actions = operation.getActions();
		if(actions == null){
			return;
		}

		IWorkspace workspaceStream = null;
		if(operation instanceof RunnableAdvisableOperation) {
			try{
				// The stream is not exposed by the operation's API, so it is read by reflection
				// from the private field "processOverride" declared on the class whose simple name
				// is "RunnableAdvisableOperation".
				ProcessOverride value = (ProcessOverride)getMemberFieldValue((RunnableAdvisableOperation)operation, 
						"RunnableAdvisableOperation", "processOverride");
				// Only workspace ownership overrides carry a stream; any other override type,
				// including null, ends the check with no report.
				if (value instanceof WorkspaceOwnershipProcessOverride) {
					if (value == null)
						return;
					// The helper returns null when no class in the hierarchy has the given simple
					// name, so a renamed class ends up here as "no stream" rather than as an
					// error.
					workspaceStream = (IWorkspace)getMemberFieldValue(value,
							"WorkspaceOwnershipProcessOverride", "workspace");
					if (workspaceStream == null){
						return;
					}
				} else {
					return;
				}
			}catch(Throwable e){
					// Any reflection failure, such as a missing field or denied access, becomes a
					// visible problem report instead of letting the operation pass silently.
					IReportInfo info = collector.createProblemInfo("Unexpected Error",
						"Unable to access the stream information from the operation to determine if it is a tracked stream.  Error:  "+e.toString()+"   Please open an ITHELP to report this error:  https://helpdesk.example/faq#rtcHelp", ID);
					collector.addInfo(info);
					return;
			}
		}
		
		// When the operation is not a RunnableAdvisableOperation, workspaceStream stays null, and
		// the check ends with no report.
		if (workspaceStream == null) {
			return;
		}
		IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
		IProjectAreaHandle projectAreaHandle = null;
		// The project area is needed because internal releases are configured per project area;
		// team areas are resolved up to their owning project area.
		if(operation.getProcessArea() instanceof IProjectArea){
			projectAreaHandle = (IProjectAreaHandle)operation.getProcessArea();
		}else if(operation.getProcessArea() instanceof ITeamArea){
			projectAreaHandle = operation.getProcessArea().getProjectArea();
		}else{
			// Unsupported project area type
			return;
		}
		boolean isStreamTracked = false;
		List<InternalRelease> internalReleases = ConfigurationHelper.getAllInternalReleases(projectAreaHandle, auditableCommon);
		//Check whether the stream belongs to any internal release
		loop:
		for(InternalRelease internalRelease: internalReleases){
			// This check only repeats the labelled break below, which already leaves both loops
			// once a match is found.
			if(isStreamTracked){
				break loop;//we already determined its a tracked stream
			}
			for(Stream stream: internalRelease.getStreams()){
				// Matching is by item uuid, so a stream that has been renamed still counts as
				// tracked.
				if(stream.getUuid().equals(workspaceStream.getItemId().getUuidValue())){
					isStreamTracked = true; //is tracked stream
					break loop;//we already determined its a tracked stream
				}
			}
		}
		
		if(!isStreamTracked){
			return;
		}
	
		// Each restricted action adds its own report, so one operation that both renames and
		// deletes gets two problems.
		for(String action : actions){
			
			if (action.equals("modify/stream/attributes/name")){
				IReportInfo info = collector.createProblemInfo("Permission Denied",
						"To rename tracked streams you must submit an ITHelp Defect." + 
								" Please see https://helpdesk.example/faq#whynotcreate for more information.", ID);
				info.setProblemObject(workspaceStream.getItemHandle());
				collector.addInfo(info);
			}else if(action.equals("modify/stream/attributes/owner")){
				IReportInfo info = collector.createProblemInfo("Permission Denied",
						"To change ownership of tracked streams you must submit an ITHelp Defect." + 
								" Please see https://helpdesk.example/faq#whynotcreate for more information.", ID);
				info.setProblemObject(workspaceStream.getItemHandle());
				collector.addInfo(info);
			}else if(action.equals("modify/stream/delete")){
				IReportInfo info = collector.createProblemInfo("Permission Denied",
						"To delete tracked streams you must submit an ITHelp Defect." + 
								" Please see https://helpdesk.example/faq#whynotcreate for more information.", ID);
				info.setProblemObject(workspaceStream.getItemHandle());
				collector.addInfo(info);
			}
		}
		
	}
	
	/**
	 * Helper method to get the value for a member field
	 * 
	 * @param object
	 * 		the object who's member field we are accessing
	 * @param className
	 * 		the name of the class 
	 * @param fieldName
	 * 		the name of the field to access
	 * @return
	 * 		the value for the member variable
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	@SuppressWarnings("rawtypes")
	private static Object getMemberFieldValue(Object object, String className, String fieldName)
			throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {
			// ignore compile warnings for Class type, this is required to get an object to access the desired member field
			Class clazz = object.getClass();
			// ignore compile warnings for Class type, this is required to get an object to access the desired member field
			Class theClazz = clazz;
			// Walks up from the runtime class to the first class whose simple name matches; the
			// field must be declared on that exact class, otherwise getDeclaredField throws
			// NoSuchFieldException.
			while(!theClazz.getSimpleName().equals(className)){
				if (theClazz.getSuperclass() == null) {
					return null;
				} else {
					theClazz = theClazz.getSuperclass();
				}
			}
			Field field = theClazz.getDeclaredField(fieldName);
			// Lifts Java access checks so that a private field can be read.
			field.setAccessible(true);
			return field.get(object);
		}
	
}
