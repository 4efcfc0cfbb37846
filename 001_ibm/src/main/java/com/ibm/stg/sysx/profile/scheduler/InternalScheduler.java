package com.ibm.stg.sysx.profile.scheduler;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.deployment.DeploymentProcessor;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.util.DeployJobRecord;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

@Copyright(
	    "\n\nLicensed Materials - Property of IBM\n\n"+
	    "(C) Copyright IBM Corp. 2013 All Rights Reserved."+
	    "\n\nUS Government Users Restricted Rights - Use, duplication or"+
	    "\ndisclosure restricted by GSA ADP Schedule Contract with"+
	    "\nIBM Corp.\n\n\n")
public class InternalScheduler implements Scheduler {
	private static final String CLASSNAME = InternalScheduler.class.getName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.scheduler");
	@Override
	public DeployJobRecord submitDeployment(Deployment.DeploymentType deployType,
			String patternID, String profileID, List<String> endPointIds,
			List<String> locationIds, String scheduleStr,
			ProfilesServiceHelper psh) {
	 	// Null endPointIds or locationIds simply skip that half of the work.
	 	final String METHOD = "submitDeployment";
	 	logger.entering(CLASSNAME, METHOD, deployType, patternID, profileID, endPointIds, locationIds, scheduleStr, psh);
//takin' a big chance here - we're instantiating our own log writer for the DeploymentProcessor to write to
//the safety risk is that the writer is now not closed (these are the streams to System.err and System.out)
	 	DeployJobRecord result = new DeployJobRecord();
	 	// The record lists every requested ID up front, whether or not its deployment later
	 	// succeeds.
	 	if (endPointIds != null) {
	 		result.getEndPointIds().addAll(endPointIds);
	 	}
	 	if (locationIds != null) {
	 		result.getLocationIds().addAll(locationIds);
	 	}

		// These writers wrap System.out and System.err and are never closed, so closing them
		// elsewhere would close the process streams.
		OutputStreamWriter sysOutWriter = new OutputStreamWriter(System.out);
		OutputStreamWriter sysErrWriter = new OutputStreamWriter(System.err);
		ProfileActivationTaskLog deployLog = new ProfileActivationTaskLog(sysOutWriter, sysErrWriter);

	 	DeploymentProcessor deployer = new DeploymentProcessor(psh, deployLog);
	 	if (endPointIds != null) {
	 		for (Object endPointIDObj : endPointIds) {
	    		String endPointID = (String)endPointIDObj;
   // bugbug - is end point a name or UUID? whatcha want, whatcha got baby
	    		// bug - need to do something intelligent here on failure (return value)
	    		EndPoint nodeEndPoint = psh.getEndPointForUUID(endPointID);
	    		// A missing or non-CMM endpoint is only logged; the loop carries on and the record
	    		// still holds its ID.
	    		if (nodeEndPoint != null) {
		    		EndPoint.Type endPointType = nodeEndPoint.getType();
		    		if (endPointType == EndPoint.Type.CMM) {
		    			//bugbug need to try resource location links on fail

		    			logger.logp(Level.FINEST, CLASSNAME, METHOD, "Node EndPoint with ID: ", endPointID, " is of type CMM; proceeding with deployment");
						// The schedule is parsed per endpoint; an unknown scheduleStr makes
						// Schedule.valueOf throw and aborts the remaining deployments.
						Schedule schedule = scheduleStr != null ? Schedule.valueOf(scheduleStr) : null;
			    		Deployment deployInfo = new Deployment(patternID, profileID, nodeEndPoint, deployType, schedule);
			    		DeploymentProcessor.DeploymentStatus deployResult = deployer.deployToChassis(deployInfo);
			    		if (deployResult ==  DeploymentProcessor.DeploymentStatus.SUCCESS) {
			    			logger.logp(Level.INFO, CLASSNAME, METHOD, "Chassis deployment to EndPoint with ID: ", endPointID, "; succeeded");
			    			// The activated status is set only on SUCCESS; a failed deployment
			    			// leaves the endpoint's config status unchanged.
			    			nodeEndPoint.getStatuses().setConfigStatus(Status.ConfigurationStatus.PROFILE_ACTIVATED);
			    		} else {//bugbug need to take some steps for failure
			    			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Chassis deployment to EndPoint with ID: ", endPointID, "; failed");
			    		}
		    		} else {
		    			logger.logp(Level.WARNING, CLASSNAME, METHOD, "EndPoint with ID: ", endPointID, " is not of type CMM; deployment will fail");
		    		}
	    		} else {
	    			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retreive EndPoint for ID: ", endPointID, "; deployment will fail");
	    		}
	    	}
	    }
	 	if (locationIds != null) {
			// we need to see if we want to create scalable links - if so, we want to do that first
			// then as we go through the deployments we can make scalable profile links as necessary
			FormFactor patternFormFactor = null;
			ServerTemplate serverPattern = ProfilesServiceHelper.getServerTemplateForId(patternID);
			if (serverPattern != null) {
				patternFormFactor = serverPattern.getFormFactor();
			}
			// Secondary nodes found below are appended after the requested locations, so they are
			// deployed in the same pass with their own remapped profiles.
			List<String> allLocationIds = new ArrayList<String>(locationIds);
			List<String> secondaryIds = new ArrayList<String>();
			for (Object locationIDObj : locationIds) {
	    		String locationID = (String)locationIDObj;
	    		EndPoint locEP = psh.getEndPointForLocationIDCreateIfNeeded(locationID);
	    		if (locEP != null) {
	    			// first decide to create links
	    			if (!locEP.hasAssociatedDeviceEndPoint()) {
	    				locEP.createScalableLinks(patternFormFactor);
	    			}
	    			secondaryIds.addAll(locEP.getSecondaryNodeIDs()); // get the all secondaries if we're scalable
	    		}
			}
			allLocationIds.addAll(secondaryIds);

	 		for (Object locationIDObj : allLocationIds) {
	    		String locationID = (String)locationIDObj;
	    		EndPoint locEndPoint = psh.getEndPointForLocationIDCreateIfNeeded(locationID);
	    		if (locEndPoint != null) {
		    		EndPoint.Type endPointType = locEndPoint.getType();
		    		if (endPointType == EndPoint.Type.LOCATION) {
			    		logger.logp(Level.FINEST, CLASSNAME, METHOD, "Location EndPoint with ID: ", locationID, " is of type LOCATION; proceeding with deployment");
			    		// we have to remap the profileID to the real secondary profileID if this is a secondary node
			    		String currentProfileID = profileID;
			    		boolean addressMapError = false;
			    		// Remapping runs only for a non-empty profileID on a complex secondary
			    		// node; every other location deploys with profileID unchanged.
			    		if (profileID != null && !profileID.isEmpty())
						if (locEndPoint.isComplexSecondaryNode()) {
							ServerProfile profile = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(profileID);
							if (profile != null) {
								EndPoint primaryNode = EndPointFactory.lookupByLocation(ProfilesServiceHelper.getPersistenceFacade().getPersistence(), locEndPoint.getPrimaryNodeID(), false);
								if (primaryNode != null) {
									// The secondary's position in the primary's secondary-node
									// list selects the matching entry in the profile's secondary
									// profile IDs, so both lists must keep the same order.
									int profileIndex = primaryNode.getSecondaryNodeIDs().indexOf(locationID);
									if (profileIndex >= 0) {
										if (profile.getSecondaryProfileIDs().size() > profileIndex) {
											currentProfileID = profile.getSecondaryProfileIDs().get(profileIndex);
										} else { // should not happen
											logger.logp(Level.WARNING, CLASSNAME, METHOD,
													"profileID: ", profileID, " and locationID: ", locationID, " profile index ", profileIndex, " is too large: ", profile.getSecondaryProfileIDs().size());
											addressMapError = true;
										}
									} else { // should not happen
										logger.logp(Level.WARNING, CLASSNAME, METHOD,
												"profileID: ", profileID, " and locationID: ", locationID, " profile index ", profileIndex, " is invalid.");
										addressMapError = true;
									}
								} else { // should not happen
									logger.logp(Level.WARNING, CLASSNAME, METHOD,
											"profileID: ", profileID, " and locationID: ", locationID, " primary EndPoint ID is invalid: ", locEndPoint.getPrimaryNodeID());
									addressMapError = true;
								}
							} else {
								logger.logp(Level.WARNING, CLASSNAME, METHOD,
										"profileID: ", profileID, " and locationID: ", locationID, " profile ID is invalid.");
								addressMapError = true;
							}
						}
			    		// On a mapping error this location is skipped rather than deployed with
			    		// the primary's profileID.
			    		if (!addressMapError) {
							// Same parse as the chassis path; a null scheduleStr yields a null
							// schedule.
							Schedule schedule = scheduleStr != null ? Schedule.valueOf(scheduleStr) : null;
			    			Deployment deployInfo = new Deployment(patternID, currentProfileID, locEndPoint, deployType, schedule);
							// bugbug we need to check schedule etc
							// bugbug we need to have a return for successful deployment or not
							// bugbug - we probably want to use the trace logger from the job...?
							// bugbug - we need to check for vlan in the deployment
							DeploymentProcessor.DeploymentStatus deployResult = deployer.deployToServer(deployInfo);
							if (deployResult ==  DeploymentProcessor.DeploymentStatus.SUCCESS) {
								logger.logp(Level.INFO, CLASSNAME, METHOD, "Server deployment to EndPoint with ID: ", locationID, "; succeeded");
								locEndPoint.getStatuses().setConfigStatus(Status.ConfigurationStatus.PROFILE_ACTIVATED);
							} else {//bugbug need to take some steps for failure
								logger.logp(Level.WARNING, CLASSNAME, METHOD, "Server deployment to EndPoint with ID: ", locationID, "; failed");
							}
			    		} else {
							logger.logp(Level.WARNING, CLASSNAME, METHOD, "profileID: ", profileID, " and locationID: ", locationID, " could not be mapped to a valid secondary profileID.");
			    		}
		    		} else {
		    			logger.logp(Level.WARNING, CLASSNAME, METHOD, "EndPoint with ID: ", locationID, " is not of type LOCATION; deployment will fail");
		    		}
	    		} else {
	    			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retreive EndPoint for ID: ", locationID, "; deployment will fail");
	    		}
	    	}  // end for each location
    		// now we can create the profile links for complex primary nodes, whether or not the deployments succeeded
			for (Object locationIDObj : allLocationIds) {
	    		String locationID = (String)locationIDObj;
	    		EndPoint locEndPoint = psh.getEndPointForLocationIDCreateIfNeeded(locationID);
	    		if (locEndPoint != null && locEndPoint.isComplexPrimaryNode()) {
					locEndPoint.createScalableProfileLinks();
	    		}
			}
	    }
		logger.exiting(CLASSNAME, METHOD, result);
	 	return result;
	}
}
