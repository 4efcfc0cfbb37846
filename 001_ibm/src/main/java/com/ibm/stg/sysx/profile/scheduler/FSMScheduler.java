package com.ibm.stg.sysx.profile.scheduler;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.me.MEHelper;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTask;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.util.DeployJobRecord;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.sysmgmt.utils.MessageException;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.kernel.task.USMSTaskService;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.scheduler.IJob;
import com.ibm.usmi.services.scheduler.IJobService;
import com.ibm.usmi.services.task.ITask;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

/**
 * This class implements {@link Scheduler} to submit deployments via
 * the Flex System Manager implementation of {@link IJobService} and
 * {@link ITask}.
 * 
 * 
 */
@Copyright("\n\n" + "Licensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2013 "
		+ "All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "IBM Corp.\n\n\n")
public class FSMScheduler implements Scheduler
{
	/** The class name */
	private static final String CLASSNAME = FSMScheduler.class.getName();

	/** The logger */
	private static final CPLogger logger = 
					LoggerFactory.getLogger("com.ibm.stg.sysx.profile.scheduler");

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DeployJobRecord submitDeployment(Deployment.DeploymentType type, String patternID, 
			String profileID, List<String> endPointIds, List<String> locationIds,
			String schedule, ProfilesServiceHelper helper)
	{
		final String METHOD = "submitDeployment";
		logger.entering(CLASSNAME, METHOD, type, patternID, profileID, 
				endPointIds, locationIds, schedule, helper);
		DeployJobRecord result = new DeployJobRecord();
		USMSTaskService taskService = USMSTaskService.getInstance();
		// A missing service only records an error message and does not return; the code below
		// still runs and may overwrite or keep that message.
		if(taskService == null)
		{
			String logMsg = "Could not retrieve USMSTaskService; deployment of " +
				Deployment.generateTargetString(type, patternID, profileID) + 
				" will fail";
			logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
			result.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", 
					MRIUtils.getLocale()));
		}
		// If jobService is null, the error message is recorded and the record is returned at once.
		IJobService jobService = UsmiService.Job;
		if(jobService == null)
		{
			String logMsg = "Could not retrieve IJobService; deployment of " +
				Deployment.generateTargetString(type, patternID, profileID) + 
				" will fail";
			logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
			result.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", 
					MRIUtils.getLocale()));
			logger.exiting(CLASSNAME, METHOD, result);
			return result;
		}
		ProfileActivationTask paTask = null;
		// The task found by ID is cast to ProfileActivationTask; a task of another type under that
		// ID throws ClassCastException.
		if(taskService != null)
			paTask = (ProfileActivationTask)taskService.getByTaskID("com.ibm.stg.sysx.profile.server.task.ProfileActivationTask");
		else   //No task service available; just create a new task anyway
			paTask = new ProfileActivationTask();
		if(paTask != null)
		{
			// The helper is set on the task instance, which may be shared when it comes from the
			// task service, so the last caller's helper is the one it holds.
			paTask.setProfilesServiceHelper(helper);
			List<ITask> taskList = new ArrayList<ITask>();
			taskList.add(paTask);
			//Construct the name of the job
			Date jobStartDate = new Date(System.currentTimeMillis());
			DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, 
					MRIUtils.getLocale());
			String formattedDate = df.format(jobStartDate);
			Object[] parms = new Object[1];
			parms[0] = formattedDate;
			String mriKey = null;
			// A non-empty location list selects the server job name; null or empty selects the
			// chassis job name.
			if(locationIds != null && !locationIds.isEmpty())
				mriKey = "SERVER_PROFILE_JOB_NAME";
			else
				mriKey = "CHASSIS_PROFILE_JOB_NAME";
			String jobName = MRIUtils.getMRIString(mriKey, MRIUtils.getLocale(), 
					parms);
			result.setJobName(jobName);
			// addAll throws NullPointerException on a null list; generatePropertyList also calls
			// size() on both lists, so both must be non-null.
			result.getEndPointIds().addAll(endPointIds);
			result.getLocationIds().addAll(locationIds);
			// Properties carry the deployment data to the task; if their creation fails the list
			// is empty and the job is still added.
			List<Property> propList = generatePropertyList(type, patternID, profileID, 
					endPointIds, locationIds, schedule);
			// generateMEList fills the record's endpoint and location names as a side effect.
			List<IManageableElement> meList = generateMEList(endPointIds, 
					locationIds, result);
			// -1 means no job was added; it stays -1 when addJob throws MessageException.
			long jobID = -1;
			boolean executionSuccess = false;
			try
			{
				// The deploy event is raised before the job is added and only when the template is
				// found, so it can fire for a job that later fails.
				ServerTemplate template = ProfilesServiceHelper.getServerTemplateForId(patternID);
				if (template != null) {
					EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.DEPLOY_PROFILE, template.getName());
				}
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Creating IJob for deployment of ", 
						Deployment.generateTargetString(type, patternID, profileID));
				//Register the job carrying the activation task, its targets and properties
				jobID = jobService.addJob(jobName, taskList, 
						meList, 0, 20, 
						30, jobStartDate, null, null, 0, 0, 0, 0,
						0, 0, null, propList, null, 0, -1, -1L, null, MRIUtils.getLocale()); 
			}
			catch(MessageException mex)
			{
				String logMsg = mex.getClass() + " caught while adding IJob; deployment " +
					"of " + Deployment.generateTargetString(type, patternID, profileID) +
					" will fail";
				logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg, mex);
			}
			//Retrieve the new job from IJobService so that it can be executed
			if(jobID != -1)
			{
				IJob job = jobService.getJob(jobID);
				if(job != null)
				{
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Calling IJobService to " +
							"execute IJob for deployment of ", 
							Deployment.generateTargetString(type, patternID, profileID));
					// Only a true return counts as success; a missing job or a failed add leaves
					// executionSuccess false.
					executionSuccess = jobService.executeJob(job);
				}
				else
				{
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "IJob for deployment of ",
							Deployment.generateTargetString(type, patternID, profileID), 
							" was not found and could not be executed; deployment " +
							"will fail");
				}
			}
			else
			{
				String logMsg = "IJob for deployment of " + Deployment.generateTargetString(type, patternID, profileID) +
					" was not added; deployment will fail";
				logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
				
			}
			if(executionSuccess)
				logger.logp(Level.FINER, CLASSNAME, METHOD, "IJob for deployment " +
						"of ", Deployment.generateTargetString(type, patternID, 
						profileID), " executed successfully");
			else
			{
				// On failure the job name is cleared, so callers can read a null job name as "no
				// job running".
				String logMsg = "IJob for deployment of " + Deployment.generateTargetString(type, patternID, profileID)
					 					   + " was not successful; deployment will fail";
				logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
				result.setMessage("Failed to execute profile activation");
				//Clear the job name
				result.setJobName(null);
			}
		}
		else
		{
			// Reached only when the task service returns no task for the ID.
			result.setMessage("Failed to create a job for profile activation");
		}
		logger.exiting(CLASSNAME, METHOD, result);
		return result;
	}
	
	/**
	 * Generates a list of properties to pass the deployment data from the job to the task.
	 * 
	 * @param type The type of deployment (to all bays in a chassis or to a single bay); 
	 *             may be <code>null</code>
	 * @param patternID ID of the pattern whose profile(s) are to be deployed.  
	 *                  May be <code>null</code>
	 * @param profileID ID of the profile to be activated or <code>null</code> if 
	 *                  the profile for the given ID happens to be determined at 
	 *                  the time the job is executed.
	 * @param endPointIds IDs of the devices for deployment
	 * @param locationIds Locations (i.e. bays) of the devices for deployment
	 * @param schedule String representing the schedule to activate the profiles
	 * @return a list (of type {@link List}) of properties representing the 
	 *         specified data; empty if the properties could not be created
	 */
	private static List<Property> generatePropertyList(Deployment.DeploymentType type, 
			String patternID, String profileID, List<String> endPointIds, 
			List<String> locationIds, String schedule)
	{
		final String METHOD="generatePropertyList";
		logger.entering(CLASSNAME, METHOD, type, patternID, profileID, endPointIds, 
				locationIds, schedule);
		List<Property> returnedList = new ArrayList<Property>();
		try
		{
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Storing template ID, " +
					"profile ID, and endpoint IDs in Property objects to pass " +
					"from IJob to ITask");
			// Both arrays copy the lists in order, so index i in each property matches index i in
			// the source list.
			String [] endPointArr = new String[endPointIds.size()];
			for(int i = 0; i < endPointIds.size(); i++)
			{
				logger.logp(Level.FINEST, CLASSNAME, METHOD, "Storing endpoint " +
						"ID: ", endPointIds.get(i));
				endPointArr[i] = endPointIds.get(i);
			}
			String [] locationArr = new String[locationIds.size()];
			for(int i = 0; i < locationIds.size(); i++)
			{
				logger.logp(Level.FINEST, CLASSNAME, METHOD, "Storing bay ID: ", locationIds.get(i));
				locationArr[i] = locationIds.get(i);
			}
			String typeStr = type != null ? type.toString() : null;
			// Single values use a cardinality of 1 and the ID arrays use 20.
			Property deploymentTypeProp = new Property("ACTIVATION_TYPE", typeStr,
					1);
			Property templateIDProp = new Property("ACTIVATE_TEMPLATE_ID",
					patternID, 1);
			Property profileIDProp = new Property("ACTIVATE_PROFILE_ID",
					profileID, 1);
			// The task reads these values by property name, so the names must match on both sides.
			Property serverIDsProp = new Property("ACTIVATE_PROFILE_ON_SERVER_IDS",
					endPointArr, 20);
			Property locationIDsProp = new Property("ACTIVATE_PROFILE_ON_BAY_IDS",
					locationArr, 20);
			Property scheduleProp = new Property("ACTIVATION_SCHEDULE", 
					schedule, 1);
			returnedList.add(deploymentTypeProp);
			returnedList.add(templateIDProp);
			returnedList.add(profileIDProp);
			returnedList.add(serverIDsProp);
			returnedList.add(locationIDsProp);
			returnedList.add(scheduleProp);
		}
		catch(ResourceCollectionException rcx)
		{
			String logMsg = rcx.getClass() + " caught while creating Property " +
				"objects for template ID and endpoint IDs; deploy of " +
				Deployment.generateTargetString(type, patternID, profileID) + 
				" will fail";
			logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg, rcx);
		}
		logger.exiting(CLASSNAME, METHOD, returnedList);
		return returnedList;
	}
	
	/** 
	 * Create a list of IManageableElement objects representing the endpoints for a device
	 * being deployed to. 
	 * 
	 * @param endPointIds The IDs of the targets for the deployment; used by the ITask implementation
	 *                    to determine which devices to deploy to
	 * @param locationIds The chassis bay IDs for the targets for the deployment; used by
	 *                    the ITask implementation to determine which devices to deploy to
	 * @param result a DeployJobRecord that needs target information
	 * @return A list of {@link IManageableElement} objects representing the endpoints for a 
	 *         device being deployed to
	 */
	private static List<IManageableElement> generateMEList(List<String> endPointIds,
			List<String> locationIds, DeployJobRecord result)
	{
		final String METHOD = "generateMEList";
		logger.entering(CLASSNAME, METHOD, endPointIds, locationIds, result);
		List<IManageableElement> returnedList = new ArrayList<IManageableElement>();
		if(endPointIds != null)
		{
			logger.logp(Level.FINEST, CLASSNAME, METHOD, "Deployment targets one or " +
					"more device EndPoints; looking up IManageableEndpoints to specify " +
					"targets for deployment IJob");
	    	for(int i = 0; i < endPointIds.size(); i++)
	    	{
	    		String epUUID = endPointIds.get(i);
				// An empty name is added when the endpoint is not found, keeping getEndPointNames
				// index-aligned with endPointIds; the name is still added when no manageable
				// element is found.
				String epName = "";
				//We need the EndPoint to retrieve the corresponding IManageableEndpoints
				EndPoint ep = EndPointFactory.lookupByUUID(PersistenceServicesHDDFacade.getPersistence(), epUUID, false);
				if(ep != null)
				{
					IManageableElement me = null;
					String epOID = ep.getOID();
					epName = ep.getChassisName();
					// A null or empty OID means no manageable element can be found, so that target
					// is left out of the job while its name stays in the record.
					if(epOID != null && !epOID.isEmpty())
					{
						me = MEHelper.getMEFromOID(epOID);
					}
					else
					{
						logger.logp(Level.FINE, CLASSNAME, METHOD, "Do not have OID for, " +
								"so cannot get IManageableEndpoint for, device EndPoint with " +
								"ID: ", epUUID, "; cannot specify target for deployment IJob");
					}
					if(me != null)
					{
						logger.logp(Level.FINEST, CLASSNAME, METHOD, "Found " +
								"IManageableEndpoint for device EndPoint with ID: ", epUUID);
						// The returned list can be shorter than the input IDs because unresolved
						// targets are skipped.
						returnedList.add(me);
					}
					else
					{
						logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find " +
								"IManageableEndpoint for device EndPoint with ID: ", epUUID,
								"; cannot specify target for deployment IJob");
					}
				}
				else
				{
					logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find device " +
							"EndPoint with ID: ", epUUID, " in persistence; cannot " +
							"specify target for deployment IJob");
				}
				result.getEndPointNames().add(epName);
	    	}
	    }
		//Retrieve the ManageableEndpoints for any specified targets
		if(locationIds != null)
		{
			logger.logp(Level.FINEST, CLASSNAME, METHOD, "Deployment targets one or " +
					"more location EndPoints; looking up IManageableEndpoints to specify " +
					"targets for deployment IJob");
			for(int i = 0; i < locationIds.size(); i++)
			{
				String epLocId = locationIds.get(i);
				String locName = "";
				//We need the EndPoint to retrieve the corresponding IManageableEndpoints
				EndPoint locationEP = 
						EndPointFactory.lookupByLocationCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), epLocId);
				if(locationEP != null)  
				{
					IManageableElement me = null;
					String epOID = locationEP.getOID();
					// The name is taken before the OID check, so a location with no OID still gets
					// a real name in the record.
					locName = locationEP.getNameGenerateIfBlank();
					if(epOID != null && !epOID.isEmpty())
					{
						me = MEHelper.getMEFromOID(epOID);
					}
					else
					{
						logger.logp(Level.FINE, CLASSNAME, METHOD, "Do not have OID for, " +
								"so cannot get IManageableEndpoint for, location EndPoint " +
								"with ID: ", epLocId, "; cannot specify target for " +
								"deployment IJob");
					}
					if(me != null)
					{
						logger.logp(Level.FINEST, CLASSNAME, METHOD, "Found " +
								"IManageableEndpoint for location EndPoint with ID: ", 
								epLocId);
						returnedList.add(me);
					}
					else
					{
						logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find " +
								"IManageableEndpoint for location EndPoint with ID: ", 
								epLocId, "; cannot specify target for deployment IJob");
					}
				}
				else
				{
					logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find location " +
							"EndPoint with ID: ", epLocId, " in persistence; cannot " +
							"specify target for deployment IJob");
				}
				result.getLocationNames().add(locName);
			}
		}
		logger.exiting(CLASSNAME, METHOD, returnedList);
		return returnedList;
	}

}
