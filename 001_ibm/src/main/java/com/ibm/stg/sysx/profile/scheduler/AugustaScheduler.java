package com.ibm.stg.sysx.profile.scheduler;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.Profile;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.deployment.DeploymentProcessor;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.util.DeployJobRecord;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

/**
 * This class implements {@link Scheduler} to submit deployments in Augusta.
 * 
 */
@Copyright("\n\n" + "Licensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2013 "
		+ "All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "IBM Corp.\n\n\n")
public class AugustaScheduler implements Scheduler
{
	/** The class name */
	private static final String CLASSNAME = AugustaScheduler.class.getName();

	/** The logger */
	private static final CPLogger logger = 
					LoggerFactory.getLogger("com.ibm.stg.sysx.profile.scheduler");
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DeployJobRecord submitDeployment(Deployment.DeploymentType type, 
			String patternID, String profileID, List<String> endPointIds, 
			List<String> locationIds, String schedule, ProfilesServiceHelper helper)
	{
		final String METHOD = "submitDeployment";
		logger.entering(CLASSNAME, METHOD, type, patternID, profileID, 
				endPointIds, locationIds, schedule, helper);
		// The record is built before the deployment runs, so it carries the job name and target
		// names even if deploy fails; deploy's outcome is not reflected in it.
		DeployJobRecord result = constructDeployJobRecord(endPointIds, locationIds);
		OutputStreamWriter sysOutWriter = new OutputStreamWriter(System.out);
		OutputStreamWriter sysErrWriter = new OutputStreamWriter(System.err);
		ProfileActivationTaskLog log = new ProfileActivationTaskLog(sysOutWriter, sysErrWriter);
		// The profile is resolved by ID here and handed to the processor as an object.
		Profile profToDeploy = DeploymentProcessor.getProfileForID(profileID);
		DeploymentProcessor deployer = new DeploymentProcessor(helper, log);
		// Schedule.valueOf throws IllegalArgumentException for a string that matches no constant,
		// and NullPointerException for null; nothing here catches either.
		deployer.deploy(type, profToDeploy, patternID, endPointIds, locationIds,
				Schedule.valueOf(schedule));
		logger.exiting(CLASSNAME, METHOD, result);
		return result;
	}

	/**
	 * Generate a new {@link DeployJobRecord} with details about the job.
	 * 
	 * @param endPointIds The IDs of the targets for the deployment
	 * @param locationIds The chassis bay IDs for the targets for the deployment;
	 *                    used to construct the name of the job
	 * @return A new {@link DeployJobRecord} with details about the job
	 */
	private static DeployJobRecord constructDeployJobRecord(List<String> endPointIds,
			List<String> locationIds)
	{
		final String METHOD = "constructDeployJobRecord";
		logger.entering(CLASSNAME, METHOD, endPointIds, locationIds);
		DeployJobRecord result = new DeployJobRecord();
		//Construct the name of the job
		Date jobStartDate = new Date(System.currentTimeMillis());
		DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, 
				MRIUtils.getLocale());
		String formattedDate = df.format(jobStartDate);
		Object[] parms = new Object[1];
		parms[0] = formattedDate;
		String mriKey = null;
		// A non-empty location list selects the server job name; a null or empty one selects the
		// chassis job name.
		if(locationIds != null && !locationIds.isEmpty())
			mriKey = "SERVER_PROFILE_JOB_NAME";
		else
			mriKey = "CHASSIS_PROFILE_JOB_NAME";
		String jobName = MRIUtils.getMRIString(mriKey, MRIUtils.getLocale(), 
				parms);
		result.setJobName(jobName);
		// addAll throws NullPointerException on a null list, so a null list is skipped here, as in
		// the loops below.
		if(endPointIds != null)
			result.getEndPointIds().addAll(endPointIds);
		if(locationIds != null)
			result.getLocationIds().addAll(locationIds);
	    //Retrieve the names of any specified device targets
	    if(endPointIds != null)
	    {
			logger.logp(Level.FINEST, CLASSNAME, METHOD, "Deployment targets one or " +
					"more device EndPoints; looking up EndPoints to specify targets " +
					"in job log");
	    	for(int i = 0; i < endPointIds.size(); i++)
	    	{
	    		String epUUID = endPointIds.get(i);
	    		// An unresolved endpoint still adds an empty name, keeping getEndPointNames
	    		// index-aligned with endPointIds.
	    		String epName = "";
				//We need the EndPoint to specify the relevant targets in the log
				EndPoint ep = EndPointFactory.lookupByUUID(PersistenceServicesHDDFacade.getPersistence(), epUUID, false);
				if(ep != null)
				{
					epName = ep.getChassisName();
				}
				else
				{
					logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find device " +
							"EndPoint with ID: ", epUUID, " in persistence; cannot " +
							"specify target in job log");
				}
				result.getEndPointNames().add(epName);
	    	}
	    }
		//Retrieve the names of any specified location targets
		if(locationIds != null)
		{
			logger.logp(Level.FINEST, CLASSNAME, METHOD, "Deployment targets one or " +
					"more location EndPoints; looking up EndPoints to specify targets " +
					"in job log");
			for(int i = 0; i < locationIds.size(); i++)
			{
				String epLocId = locationIds.get(i);
				// An empty name on a failed lookup keeps getLocationNames index-aligned with
				// locationIds.
				String locName = "";
				//We need the EndPoint to specify the relevant targets in the log
				EndPoint locationEP = 
						EndPointFactory.lookupByLocationCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), epLocId);
				if(locationEP != null)  
				{
					locName = locationEP.getNameGenerateIfBlank();
				}
				else
				{
					logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find location " +
							"EndPoint with ID: ", epLocId, " in persistence; cannot " +
							"specify target in job log");
				}
				result.getLocationNames().add(locName);
			}
		}
		logger.exiting(CLASSNAME, METHOD, result);
		return result;
	}	
	
}
