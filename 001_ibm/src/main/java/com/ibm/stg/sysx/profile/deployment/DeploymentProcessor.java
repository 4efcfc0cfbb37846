package com.ibm.stg.sysx.profile.deployment;

import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.Profile;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status.ActivationStatus;
import com.ibm.stg.sysx.profile.Status.ConfigurationStatus;
import com.ibm.stg.sysx.profile.deployment.Deployment.DeploymentType;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.exception.DynamicGenerationException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.me.MEHelper;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTask;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTask.JobStatus;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.activation.ActivationAgent;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManager;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManagerFactory;
import com.ibm.stg.sysx.profile.service.activation.ProfileActivator;
import com.ibm.stg.sysx.profile.service.activation.ProfileActivatorFactory;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.service.template.BaseTemplate;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.util.ErrorCode;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.stg.sysx.profile.view.DeployableStatus;
import com.ibm.stg.sysx.profile.view.DeployableStatus.DeployCompatibility;
import com.ibm.stg.sysx.profile.view.DeployableStatusFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

/**
 * This class handles the gory details of actually orchestrating the deployment
 * of the proper chassis and server profiles based on the deploy type and
 * pattern/profile ID.
 */
public class DeploymentProcessor
{
	/**
	 * Passed as the source class to every entering, exiting and logp call, so trace entries from
	 * all methods here share one class name.
	 */
	private static final String CLASSNAME = DeploymentProcessor.class.getName();
	/**
	 * Static trace logger shared by all instances and by the static lookup methods; it is separate
	 * from the per-job deploymentLogger, whose message keys end up in the job's own log.
	 */
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.deployment");

	/**
	 * Used by the instance methods for endpoint lookups and for saving endpoints and profiles; set
	 * once by the constructor and never replaced.
	 */
	private ProfilesServiceHelper helper = null;
	/**
	 * Per-job log that receives the info and fail entries keyed by message identifiers; it is also
	 * handed to profile building and to the activator.
	 */
	private ProfileActivationTaskLog deploymentLogger = null;

	/**
	 * Create a processor that deploys using the given helper and reports to the given job log.
	 * 
	 * @param helperForDeployment helper used for the deployment
	 * @param jobLogger log of the deployment job
	 */
	public DeploymentProcessor(ProfilesServiceHelper helperForDeployment, ProfileActivationTaskLog jobLogger)
	{
		// Neither argument is checked for null; deploy and the deployment steps dereference both
		// fields.
		helper = helperForDeployment;

		deploymentLogger = jobLogger;
	}

	/**
	 * Deploy a template or profile to chassis and location endpoints.
	 * 
	 * @param type deployment type
	 * @param profile profile to deploy
	 * @param templateId template id
	 * @param endPointIds list of endpoint uuids for chassis endpoints
	 * @param locationIds list of location ids for location endpoints
	 * @param schedule schedule for deployment
	 * @return JobStatus job status
	 */
	public JobStatus deploy(
			Deployment.DeploymentType type,
			Profile profile,
			String templateId,
			List<String> endPointIds,
			List<String> locationIds,
			Schedule schedule)
	{
		// The method name is reused only for the entering and exiting traces; the logp calls
		// inside pass the literal "deploy".
		String METHOD = "deploy";
		logger.entering(CLASSNAME,METHOD,type,profile,templateId,endPointIds,locationIds,schedule);

		// Holds only endpoints whose activation actually started, each mapped to the agent that
		// reports its progress; empty means no polling step at the end.
		Hashtable<EndPoint, ActivationAgent> runningEndPoints = new Hashtable<EndPoint, ActivationAgent>();
		// Starts at COMPLETED and is only ever set to COMPLETED_WITH_ERROR in the loops below, so
		// one failed target marks the whole job as having errors.
		JobStatus jStatus = JobStatus.COMPLETED;
		// UUIDs of location endpoints that are polled under PROFILE_REDEPLOY; the scan step leaves
		// the inventory-collection flag unset for these.
		HashSet<String> redeployedNodeUuids = new HashSet<String>();

		// retrieve pattern
		BaseTemplate template = ProfilesServiceHelper.getServerTemplateForId(templateId);
		// The static server-template lookup runs first and the CMM lookup through the helper only
		// if it finds nothing, so template stays null for profile-only deployments with no
		// matching template ID.
		if (template == null)
		{
			template = helper.getCMMTemplateForId(templateId);
		}

		// validate deployment type and pattern/profile exist
		if ((type == null) || ((template == null) && (profile == null)))
		{
			// Deployment needs a type plus either a template or a profile; when this check fails
			// nothing is deployed, but the link, polling and status steps after the else still run
			// on locationIds.
			logger.logp(Level.WARNING,CLASSNAME,METHOD,
					"Either deployType: ",type,
					" or either of server/CMM template: ",template,
					" or server/CMM profile: ",profile,
					" was null; deployment of template: ",templateId," will fail");			
			jStatus = JobStatus.COMPLETED_WITH_ERROR;
		}
		else
		{			
			// The else branch can dereference template because the check above guarantees it is
			// non-null whenever profile is null.
			if(profile != null)
			{
				deploymentLogger.info("INFO_DEPLOY_PROFILE_STARTED", profile.getDisplayName(), profile.getID());
			}
			else
			{
				deploymentLogger.info("INFO_DEPLOY_PATTERN_STARTED", template.getName(), template.getId());
			}

			// Deploy to supplied chassis end points
			if (endPointIds!= null)
			{			
				// Each ID is resolved by UUID and the result is used without a null check.
				for (Object nodeIDObj : endPointIds)
				{
					String nodeID = (String)nodeIDObj;

					EndPoint nodeEndPoint = helper.getEndPointForUUID(nodeID);

					logger.logp(Level.FINER,CLASSNAME,"deploy",
							"Endpoint: ",nodeEndPoint.getUuid()," ",nodeEndPoint.getType());

					// The display ID goes into the Deployment here, while the polling step builds
					// its Deployment from getID.
					String profileID = (profile != null) ? profile.getDisplayId() : null;

					Deployment deployInfo = new Deployment(templateId,profileID,nodeEndPoint,type,schedule);

					// Node (DEVICE) endpoints are rejected, only CMM endpoints are deployed in
					// this loop, and every other type falls to the final else and is also reported
					// as invalid.
					if (nodeEndPoint.getType() == EndPoint.Type.DEVICE)
					{
						deploymentLogger.fail("ERROR_DEPLOY_ENDPOINT_INVALID", nodeEndPoint.getType());

						logger.logp(Level.WARNING,CLASSNAME,"deploy",
								"Deploy directly to a node (endPointId=",nodeID,") is not allowed; deployment will fail");

						createDeploymentEvent(deployInfo, false);

						jStatus = JobStatus.COMPLETED_WITH_ERROR;
					}
					else if (nodeEndPoint.getType() == EndPoint.Type.CMM)
					{
						// DEPLOY_STARTED is set and saved before any work, so a second deploy that
						// reaches this check for the same endpoint goes to the in-progress branch.
						if (!nodeEndPoint.isDeployInProgress())
						{
							nodeEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.DEPLOY_STARTED);

							helper.saveEndPoint(nodeEndPoint);

							CMMProfile cmmProf = null;

							// The cast result is used only for the warning; deployToChassis
							// receives deployInfo, not cmmProf, so a non-CMM profile is logged
							// here and left for the later steps to reject.
							if (profile != null)
							{
								cmmProf = (profile instanceof CMMProfile) ? (CMMProfile)(profile) : null;

								if (cmmProf == null)
								{
									logger.logp(Level.WARNING,CLASSNAME,"deploy",
											"Specified Profile was not a CMMProfile; deployment to EndPoint: ",nodeID," will fail");
								}
							}

							DeploymentStatus deployResult = deployToChassis(deployInfo);

							// The returned constant is compared by identity; on SUCCESS the agent
							// to poll is read back from the same constant.
							if (deployResult == DeploymentStatus.SUCCESS)
							{
								// A placeholder chassis had no activation started by
								// deployToChassis, so it has no agent to poll and is marked
								// successful at once.
								if (!nodeEndPoint.isPlaceholder())
								{
									ActivationAgent activationAgent = deployResult.getActivationAgent();

									runningEndPoints.put(nodeEndPoint,activationAgent);

									logger.logp(Level.FINEST,CLASSNAME,"deploy",
											"Deployment succeeded for endpoint: ",nodeEndPoint.getUuid(),"; beginning polling for activation status");
								}
								else
								{			
									// Immediately mark the deployment as complete
									markDeploymentSuccess(deployInfo);

									// markDeploymentSuccess only changes the endpoint in memory;
									// this save persists PROFILE_ACTIVATED.
									helper.saveEndPoint(nodeEndPoint);
								}
							}
							else
							{
								// Note: deployToChassis already marks endpoint of error status							
								if (!nodeEndPoint.isPlaceholder())
								{
									// Only real chassis get NO_PROFILE and an error job status; a
									// failed placeholder leaves both the endpoint status and
									// jStatus untouched.
									nodeEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.NO_PROFILE);

									helper.saveEndPoint(nodeEndPoint);

									logger.logp(Level.WARNING,CLASSNAME,"deploy",
											"Profile not activated for endpoint: ",nodeEndPoint.getUuid(),"; deployment failed");

									jStatus = JobStatus.COMPLETED_WITH_ERROR;
								}
							}
						}
						else
						{
							// The endpoint is left exactly as it is; only a job-log failure, a
							// trace warning and a failure event are produced.
							deploymentLogger.fail("ERROR_DEPLOY_IN_PROGRESS", nodeEndPoint.getType());

							String logMsg = "Endpoint with ID: "+nodeID+" already has a deployment in process; deployment will fail";
							logger.logp(Level.WARNING,CLASSNAME,"deploy", logMsg);

							createDeploymentEvent(deployInfo, false);

							jStatus = JobStatus.COMPLETED_WITH_ERROR;
						}
					}
					else
					{
						// Reached for endpoint types other than DEVICE and CMM.
						deploymentLogger.fail("ERROR_DEPLOY_ENDPOINT_INVALID",nodeEndPoint.getType());

						logger.logp(Level.WARNING,CLASSNAME,"deploy",
								"Endpoint Type: ",nodeEndPoint.getType(),
								"incorrect or could not be recognized; deployment to EndPoint: ",
								nodeID," will fail");

						createDeploymentEvent(deployInfo, false);

						jStatus = JobStatus.COMPLETED_WITH_ERROR;
					}
				}
			}

			// Deploy pattern/profile to supplied location end points
			if (locationIds != null)
			{
				// Get the server form factor from the pattern, if available
				FormFactor patternFormFactor = null;
				// Only a server template carries a form factor; CMM-template and profile-only
				// deployments pass null to createScalableLinks.
				if (template != null && template instanceof ServerTemplate)
				{
					ServerTemplate serverTemplate = (ServerTemplate) template;
					patternFormFactor = serverTemplate.getFormFactor();
				}

				// Create links for complex nodes, and find secondaries
				List<String> secondaryIds = new ArrayList<String>();
				// First pass over the bays: it builds links and gathers secondaries but deploys
				// nothing, so the second pass below already sees the linked topology.
				for (Object locationIDObj : locationIds)
				{
					String locationID = (String)locationIDObj;
					EndPoint locEP = helper.getEndPointForLocationIDCreateIfNeeded(locationID);

					if (locEP != null)
					{
						// Connect scalable and unscalable cards for complex system primary node
						if (!locEP.hasAssociatedDeviceEndPoint())
						{
							// Links are built only for bays that are not yet tied to a device
							// endpoint.
							logger.logp(Level.FINEST,CLASSNAME,"deploy","Creating scalable links for ",locationID);
							locEP.createScalableLinks(patternFormFactor);
						}

						// Secondaries are deployed an inherent subset of the primary, so we need to add them to
						// the location list for deployment
						secondaryIds.addAll(locEP.getSecondaryNodeIDs());
						// secondaryIds accumulates over all bays in this pass, so each log entry
						// shows every secondary gathered so far, not just this bay's.
						logger.logp(Level.FINEST,CLASSNAME,"deploy","Node ",locationID," has secondaries ",secondaryIds);
					}
				}

				// For all the secondaries, add them to the list of nodes to deploy to
				locationIds.addAll(secondaryIds);

				// Now loop through the list of location ids, including all secondaries
				for (Object locationIDObj : locationIds)
				{
					// The list walked here is the caller's list with the gathered secondaries
					// appended, so the caller must pass a modifiable list and gets it back with
					// those IDs added; a secondary that was already listed now appears, and is
					// processed, twice.
					ServerProfile srvProf = null;
					if (profile != null)
					{
						// srvProf is used only for the warning below; the deployment itself
						// receives only the profile ID.
						srvProf = (profile instanceof ServerProfile) ? (ServerProfile)(profile) : null;

						if (srvProf == null)
						{
							logger.logp(Level.WARNING,CLASSNAME,"deploy",
									"Specified Profile: ",profile," was not a ServerProfile; deployment to EndPoint: ",
									locationIDObj," will fail");
						}
					}

					String locationID = (String)locationIDObj;

					// May return null when no bay can be found or created for the ID; that case is
					// handled by the outer else at the end of this loop.
					EndPoint locationEndPoint = helper.getEndPointForLocationIDCreateIfNeeded(locationID);

					if (locationEndPoint != null)
					{
						String profileID = (profile != null) ? profile.getDisplayId() : null;

						// if the profile is null or empty, then this is a pattern deploy and there is no need
						// to adjust the profile
						String currentProfileID = profileID;
						boolean addressMapError = false;
						// The mapping runs only for profile deployments to a secondary node;
						// pattern deployments and non-secondary bays keep profileID unchanged.
						if (profileID != null && !profileID.isEmpty() && locationEndPoint.isComplexSecondaryNode())
						{
							if (profile != null)
							{
								ProfilesServiceHelper.getPersistenceFacade();
								// The primary is looked up by the primary node ID stored on this
								// secondary; a missing primary is a mapping error.
								EndPoint primaryNode = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), locationEndPoint.getPrimaryNodeID(),false);

								if (primaryNode != null)
								{
									// The secondary's position in the primary's list selects the
									// profile: with secondaries [B, C], location C gives index 1
									// and so the profile's second secondary profile ID.
									int profileIndex = primaryNode.getSecondaryNodeIDs().indexOf(locationID);
									if (profileIndex >= 0)
									{
										// Guards the get below: with index 1 and only one
										// secondary profile ID, 1 > 1 fails and the bay is flagged
										// as a mapping error instead.
										if (profile.getSecondaryProfileIDs().size() > profileIndex)
										{
											currentProfileID = profile.getSecondaryProfileIDs().get(profileIndex);
										}
										else
										{
											logger.logp(Level.WARNING,CLASSNAME,"deploy",
													"profileID: ",profileID," and locationID: ",locationID," profile index ",profileIndex," is too large: ",profile.getSecondaryProfileIDs().size());
											addressMapError = true;
										}
									}
									else
									{
										logger.logp(Level.WARNING,CLASSNAME,"deploy",
												"profileID: ",profileID," and locationID: ",locationID," profile index ",profileIndex," is invalid.");
										addressMapError = true;
									}
								}
								else
								{
									logger.logp(Level.WARNING,CLASSNAME,"deploy",
											"profileID: ",profileID," and locationID: ",locationID," primary EndPoint ID is invalid: ",locationEndPoint.getPrimaryNodeID());
									addressMapError = true;
								}
							}
							else
							{
								logger.logp(Level.WARNING,CLASSNAME,"deploy",
										"profileID: ",profileID," and locationID: ",locationID," profile ID is invalid.");
								addressMapError = true;
							}
						}

						// A mapping error skips the Deployment entirely, so no event is raised and
						// the endpoint's status is untouched; only the job status and job log
						// report it.
						if (!addressMapError)
						{
							Deployment deployInfo = new Deployment(templateId,currentProfileID,locationEndPoint,type,schedule);

							String nodeID = locationEndPoint.getUuid();
							// Same in-progress guard as for chassis: DEPLOY_STARTED is saved
							// before deployToServer runs.
							if (!locationEndPoint.isDeployInProgress())
							{
								locationEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.DEPLOY_STARTED);

								helper.saveEndPoint(locationEndPoint);

								// deployToServer returns SUCCESS with an agent when activation
								// started, SUCCESS with a null agent for an empty bay, and FAILED
								// otherwise.
								DeploymentStatus deployResult = deployToServer(deployInfo);
								if (deployResult == DeploymentStatus.SUCCESS)
								{
									EndPoint deployedEndPoint = deployInfo.getTargetEndPoint();
									// Polling is needed only when the bay has an associated device
									// and activation produced an agent; an empty bay, with no
									// agent, takes the else branch and is marked successful at
									// once.
									if (deployedEndPoint.getAssociatedDeviceEndPointId() != null &&
											!deployedEndPoint.getAssociatedDeviceEndPointId().isEmpty() &&
											deployResult.getActivationAgent() != null)
									{
										ActivationAgent activationAgent = deployResult.getActivationAgent();

										runningEndPoints.put(deployedEndPoint,activationAgent);

										// Recorded so the scan step does not flag redeployed bays
										// for inventory collection.
										if(type == Deployment.DeploymentType.PROFILE_REDEPLOY)
										{
											redeployedNodeUuids.add(nodeID);
										}
										else
										{
											logger.logp(Level.FINEST,CLASSNAME,"deploy",
													"Deployment is not a redeployment; endpoint: ",nodeID," does not need inventory collection");
										}
									}
									else
									{			
										// Immediately mark the deployment as complete
										markDeploymentSuccess(deployInfo);

										// Persists the PROFILE_ACTIVATED status that
										// markDeploymentSuccess set in memory.
										helper.saveEndPoint(locationEndPoint);
									}

								}
								else
								{
									// Only change the status if the deployment status wasn't changed already
									// by the deployToServer method (for example, the profile activation failed).
									// Otherwise, the status gets changed from ERROR_ACTIVATING_PROFILE to
									// NO_PROFILE, which doesn't make sense
									if (!locationEndPoint.getStatuses().getConfigStatus().equals(ConfigurationStatus.ERROR_ACTIVATING_PROFILE))
									{
										// Any config status other than ERROR_ACTIVATING_PROFILE,
										// including the ERROR_CREATING_PROFILE that deployToServer
										// sets when building fails, is overwritten with NO_PROFILE
										// here.
										locationEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.NO_PROFILE);

										helper.saveEndPoint(locationEndPoint);
									}

									logger.logp(Level.WARNING,CLASSNAME,"deploy",
											"Profile not activated for endpoint: ",locationEndPoint.getUuid(),"; deployment failed");

									jStatus = JobStatus.COMPLETED_WITH_ERROR;
								}
							}
							else
							{
								// As with chassis, a bay already being deployed is left unchanged;
								// only the job log, the trace and a failure event record the
								// refusal.
								deploymentLogger.fail("ERROR_DEPLOY_IN_PROGRESS", locationEndPoint.getType());

								String logMsg = "Endpoint with ID: "+nodeID+" already has a deployment in process; deployment will fail";
								logger.logp(Level.WARNING,CLASSNAME,"deploy", logMsg);

								createDeploymentEvent(deployInfo, false);

								jStatus = JobStatus.COMPLETED_WITH_ERROR;
							}
						}
						else
						{
							// profileID in this message is the primary profile's ID, because the
							// secondary mapping did not succeed.
							logger.logp(Level.WARNING,CLASSNAME,"deploy",
									"profileID: ",profileID," and locationID: ",locationID," could not be mapped to a valid secondary profileID.");

							jStatus = JobStatus.COMPLETED_WITH_ERROR;

							deploymentLogger.fail("PROFILE_ASSIGN_FAIL", profileID, locationID);
						}
					}
					else
					{
						// A missing bay marks the job as failed and adds a job-log entry; no
						// Deployment or event is created for it.
						jStatus = JobStatus.COMPLETED_WITH_ERROR;

						logger.logp(Level.WARNING,CLASSNAME,"deploy",
								"Could not find bay with ID: ",locationID,"; deployment of template: ",templateId," will fail");

						// For a profile-only deployment with no template the job-log entry gets an
						// empty template name.
						String templateName = (template != null) ? template.getName() : "";
						deploymentLogger.fail("ERROR_COULD_NOT_FIND_ENDPOINT_TO_DEPLOY_TO", locationID, templateName, templateId);
					}
				}
			}				

			// The completion message is written on every path through the else branch, whatever
			// the per-target results were.
			if(profile != null)
			{				
				deploymentLogger.info("INFO_DEPLOY_PROFILE_COMPLETE", profile.getDisplayName(), profile.getDisplayId());
			}
			else
			{
				deploymentLogger.info("INFO_DEPLOY_PATTERN_COMPLETE", template.getName(), template.getId());				
			}
		}

		// Create scalable profile links for complex primary nodes
		if (locationIds != null)
		{
			// Scalable profile links are created after all deployments have run; this loop also
			// covers the appended secondaries and runs even when the initial validation failed.
			for (Object locationIDObj : locationIds)
			{
				String locationID = (String)locationIDObj;
				EndPoint locEndPoint = helper.getEndPointForLocationIDCreateIfNeeded(locationID);

				if (locEndPoint != null)
				{
					if (locEndPoint.isComplexPrimaryNode())
					{
						locEndPoint.createScalableProfileLinks();
					}
				}
			}
		}


		// Polling blocks the calling thread for up to about ten minutes, so it is done once for
		// all targets rather than per endpoint.
		if (runningEndPoints.isEmpty() == false)
		{
			// Endpoints are polled as one batch, so non-primaries can be handled before complex
			// primaries.
			JobStatus activationStatus = pollForActivationStatus(runningEndPoints,redeployedNodeUuids, type, profile, templateId, schedule);

			// Job status was initially COMPLETED; if it's still COMPLETED,
			// then we can just take the new one.
			if (jStatus == JobStatus.COMPLETED)
			{
				// An earlier error takes precedence: the polling result replaces jStatus only
				// while it is still COMPLETED.
				jStatus = activationStatus;
			}
		}

		// Collect and save the latest status of each location endpoint
		if (locationIds != null)
		{
			// Runs whenever locationIds is non-null, including the secondaries, so every bay's
			// final state is collected and saved whether or not it was deployed.
			for (Object locationIDObj : locationIds)
			{
				String locationID = (String)locationIDObj;
				EndPoint locEndPoint = helper.getEndPointForLocationIDCreateIfNeeded(locationID);

				if (locEndPoint != null)
				{

					locEndPoint.collectStatus();
					helper.saveEndPoint(locEndPoint);

				}
			}
		}

		logger.exiting(CLASSNAME,METHOD,jStatus);

		return jStatus;
	}

	/**
	 * Poll for activation status
	 * 
	 * @param runningEndPoints end points that are running
	 * @param redeployedNodeUuids uuids for each redeployed node
	 * @param type deployment type
	 * @param profile profile being deployed
	 * @param templateId template id for deployment
	 * @param schedule schedule of deploy
	 * @return JobStatus job status
	 */
	private JobStatus pollForActivationStatus(Hashtable<EndPoint, ActivationAgent> runningEndPoints,
			HashSet<String> redeployedNodeUuids, Deployment.DeploymentType type, Profile profile,
			String templateId, Schedule schedule)
	{
		String METHOD = "pollForActivationStatus";
		logger.entering(CLASSNAME,METHOD,runningEndPoints,redeployedNodeUuids,type,profile,templateId,schedule);

		// Only scan results other than COMPLETED overwrite this, so one error round keeps the
		// result at COMPLETED_WITH_ERROR even if later rounds complete.
		JobStatus jStatus = JobStatus.COMPLETED;

		Hashtable<EndPoint, ActivationAgent> primaryEndPoints = new Hashtable<EndPoint, ActivationAgent>();
		Hashtable<EndPoint, ActivationAgent> nonPrimaryEndPoints = new Hashtable<EndPoint, ActivationAgent>();

		// Splits the running endpoints into complex primaries and all others so the two groups can
		// be polled in turn.
		for (EndPoint ep : runningEndPoints.keySet())
		{
			if (ep.isComplexPrimaryNode())
			{
				primaryEndPoints.put(ep, runningEndPoints.get(ep));
			}
			else
			{
				nonPrimaryEndPoints.put(ep, runningEndPoints.get(ep));
			}
		}

		// These are live key-set views: the scan step's Iterator.remove deletes entries from the
		// backing tables, so a set becomes empty exactly when all of its endpoints reached a final
		// status.
		Set<EndPoint> primaryEPKeySet = primaryEndPoints.keySet();
		Set<EndPoint> nonprimaryEPKeySet = nonPrimaryEndPoints.keySet();

		// Poll the non-primaries first; use the primaries if there are no non-primaries
		Hashtable<EndPoint, ActivationAgent> currentEndPoints = nonPrimaryEndPoints;
		// Non-primaries go first; if there are none, polling starts straight on the primaries.
		Set<EndPoint> currentEPKeySet = nonprimaryEPKeySet;
		if (currentEndPoints.isEmpty())
		{
			currentEndPoints = primaryEndPoints;
			currentEPKeySet = primaryEPKeySet;
		}

		// 40 attempts with a 15 000 ms pause between them give 600 seconds of polling.
		int maxTries = 40;		// 40 attempts, 15 seconds apart (10 minutes of polling)
		int sleepTime = 15*1000;

		for (int numTries=0; numTries<maxTries; numTries++)
		{
			// The flag is true only when numTries > 30, that is for attempts 31 to 39; before
			// that, an endpoint whose status is neither running nor final just waits for the next
			// round.
			ProfileActivationTask.JobStatus rc = scanEndPointsForActivationStatus(currentEndPoints,redeployedNodeUuids, type, profile, templateId, schedule, (numTries>(maxTries-10)), currentEPKeySet);

			// The scan returns only COMPLETED or COMPLETED_WITH_ERROR, so this records an error
			// and keeps it.
			if (rc != ProfileActivationTask.JobStatus.COMPLETED)
			{
				jStatus = rc;
			}

			// When the group being polled is finished, a finished non-primary group hands over to
			// the primaries and a finished primary group ends the loop; with no primaries, the
			// next round scans the empty set and then breaks.
			if (currentEPKeySet.isEmpty())
			{
				// We're finished with the non-primaries, now check if we have to switch to the primaries
				if (currentEPKeySet == nonprimaryEPKeySet)
				{
					currentEndPoints = primaryEndPoints;
					currentEPKeySet = primaryEPKeySet;
				}
				else
				{
					break;
				}
			}
			else if (numTries+2 == maxTries)
			{
				// We're basically out of time, we're running one more check, so it's ok to
				// let the primaries modify these statuses
				if (currentEndPoints == nonPrimaryEndPoints && !primaryEPKeySet.isEmpty())
				{
					// At numTries 38, with non-primaries still pending, the final attempt (39)
					// polls the primaries instead; the non-primaries left over are then never
					// polled again and fall to the timeout marking below.
					currentEndPoints = primaryEndPoints;
					currentEPKeySet = primaryEPKeySet;
				}
			}


			// Wait for the next attempt (no wait if there is nothing left to poll)
			if (currentEPKeySet.isEmpty() == false && numTries<maxTries)
			{					
				// The pause happens only while something is still pending; an interruption is
				// logged and the loop goes straight on to the next attempt.
				try
				{					
					Thread.sleep(sleepTime);					
				}
				catch (InterruptedException e)
				{					
					logger.logp(Level.WARNING,CLASSNAME,"pollForActivationStatus",
							"InterruptedException caught while waiting for deployment of template: ",templateId,"; exception: ",e);					
				}					
			}
		}

		// If we hit the timeout limit, go through and change any endpoints to a failure status

		currentEPKeySet = new LinkedHashSet<EndPoint>();
		// Whatever is still in either set never reached a final status; the LinkedHashSet lists
		// non-primaries before primaries. When every endpoint finished, both sets are empty and
		// this block does nothing.
		currentEPKeySet.addAll(nonprimaryEPKeySet);
		currentEPKeySet.addAll(primaryEPKeySet);

		if (currentEPKeySet.isEmpty() == false)
		{
			String epIDStr = "";

			for (Iterator<EndPoint> i = currentEPKeySet.iterator(); i.hasNext(); )
			{
				EndPoint ep = i.next();

				// Each leftover endpoint gets ERROR_ACTIVATING_PROFILE plus the extended
				// activation detail, and is saved at once.
				ep.getStatuses().setConfigStatus(ConfigurationStatus.ERROR_ACTIVATING_PROFILE);
				ep.getStatuses().setConfigStatusExtended(ep.getStatuses().getActivationStatusExtended());

				helper.saveEndPoint(ep);

				// Builds a comma-separated list of IDs: endpoints a and b produce "a, b".
				if (epIDStr.isEmpty())
				{
					epIDStr = ep.getId();
				}
				else
				{
					epIDStr = epIDStr + ", " + ep.getId();
				}
			}

			String logMsg = "Timed out retrieving deployment status for the following endpoints: "+epIDStr;
			logger.logp(Level.WARNING,CLASSNAME,"pollForActivationStatus", logMsg);

			// One job-log failure entry covers all timed-out endpoints; their IDs appear only in
			// the trace message.
			deploymentLogger.fail("ERROR_ACTIVATION_TIMEOUT");
		}

		logger.exiting(CLASSNAME,METHOD,jStatus);

		return jStatus;
	}

	/**
	 * Scan end points for activation status
	 * 
	 * @param runningEndPoints end points that are running
	 * @param redeployedNodeUuids uuids for all of the nodes to be redeployed
	 * @param type deployment type
	 * @param profile profile being deployed
	 * @param templateId template id
	 * @param schedule schedule of deploy
	 * @param logUnknownErrors true if unknown errors should be logged
	 * @param runningEPKeySet set of endpoints that are running
	 * @return JobStatus job status
	 */
	private ProfileActivationTask.JobStatus scanEndPointsForActivationStatus(Hashtable<EndPoint, ActivationAgent> runningEndPoints,
			HashSet<String> redeployedNodeUuids, Deployment.DeploymentType type, Profile profile,
			String templateId, Schedule schedule, boolean logUnknownErrors, Set<EndPoint> runningEPKeySet)
	{
		String METHOD = "scanEndPointsForActivationStatus";			
		// Starts at COMPLETED and becomes COMPLETED_WITH_ERROR if any endpoint in this round
		// failed or is given up on.
		ProfileActivationTask.JobStatus jStatus = ProfileActivationTask.JobStatus.COMPLETED;

		// The iterator runs over a key-set view of the table being polled, so i.remove below also
		// removes the endpoint from that table and from later rounds.
		for (Iterator<EndPoint> i = runningEPKeySet.iterator(); i.hasNext(); )
		{
			EndPoint endpoint = i.next();

			ActivationAgent activationAgent = runningEndPoints.get(endpoint);

			// The agent refreshes the endpoint's statuses in place; the switch then reads the
			// refreshed activation status.
			activationAgent.updateActivationStatus(endpoint);

			ActivationStatus status = endpoint.getStatuses().getActivationStatus();

			// The profile's ID, not its display ID, goes into the Deployment used for events and
			// success marking here.
			String profileID = (profile != null) ? profile.getID() : null;

			Deployment deployInfo = new Deployment(templateId,profileID,endpoint,type,schedule);

			switch (status)
			{
			// Still running: the endpoint stays in the set and is checked again next round.
			case RUNNING:
				// Do nothing - activation is still running
				break;
			// All three statuses are final failures and take the same path.
			case TERMINATED:
			case CONFIGERROR:
			case LDAPERROR:
				logger.logp(Level.FINEST,CLASSNAME,"scanEndPointsForActivationStatus",
						"Endpoint: ",endpoint.getUuid(),"reported activation status TERMINATED");

				// Removed before any other step, so this endpoint is never scanned again, whatever
				// happens below.
				i.remove();

				createDeploymentEvent(deployInfo, false);
				endpoint.getStatuses().setConfigStatus(ConfigurationStatus.ERROR_ACTIVATING_PROFILE);				
				// The extended activation detail is copied into the extended config status, so the
				// reason for the failure stays visible on the endpoint.
				endpoint.getStatuses().setConfigStatusExtended(endpoint.getStatuses().getActivationStatusExtended());
				jStatus = JobStatus.COMPLETED_WITH_ERROR;


				//Check if immediate activation was requested, restart the server if it was
				if(schedule == Schedule.immediate)
				{		
					logger.logp(Level.FINE,CLASSNAME,"scanEndPointsForActivationStatus",
							"Immediate activation requested...restarting server...", endpoint.getUuid());
					// With an immediate schedule the server is restarted even though activation
					// failed; only the SERVER_RESTART_FAILED return code is reported.
					ComputeNodeManagerFactory cnmf = new ComputeNodeManagerFactory();
					ComputeNodeManager cnManager = cnmf.getComputeNodeManager(endpoint);
					ReturnCode rc = cnManager.restartServer();
					if(rc.getReturnCode().equals(ErrorCode.SERVER_RESTART_FAILED))
					{
						logger.logp(Level.WARNING,CLASSNAME,"scanEndPointsForActivationStatus",
								"Error restarting server...", endpoint.getUuid());
						deploymentLogger.fail("ERROR_RESTARTING_ENDPOINT", endpoint.getNameGenerateIfBlank(), endpoint.getLocationIdGenerateAndSetIfNeeded() );
					}
				}

				// Status is collected and the endpoint saved last, after all in-memory changes
				// above.
				boolean consistent = endpoint.collectStatus();
				helper.saveEndPoint(endpoint);
				break;

			// Successful activation: the endpoint leaves the set and is marked successful.
			case COMPLETED:
				logger.logp(Level.FINEST,CLASSNAME,"scanEndPointsForActivationStatus",
						"Endpoint: ",endpoint.getUuid()," reported activation status COMPLETED");

				i.remove();

				// Called before the success marking and the optional restart below.
				MEHelper.setProfileStatusOnME(endpoint);

				// Location endpoints with virtual addresses in the profile or adapters in the
				// template need an inventory collection after deployment; redeployed nodes are skipped.
				if (EndPoint.Type.LOCATION.equals(endpoint.getType()) && !(redeployedNodeUuids.contains(endpoint.getUuid())) && (endpoint.hasVirtualAddresses(profile) || helper.hasAdapters(templateId)))
				{
					logger.logp(Level.FINER,CLASSNAME,"scanEndPointsForActivationStatus",
							"Need to collect inventory on endpoint: ",endpoint.getUuid()," after profile deployment");
					// Set only for location endpoints that were not redeployed and whose profile
					// has virtual addresses or whose template has adapters; chassis never get the
					// flag.
					endpoint.setCollectInventoryNeeded(true);
				}

				// Sets PROFILE_ACTIVATED and raises the success event; the save follows after the
				// restart and status collection.
				markDeploymentSuccess(deployInfo);

				// Check if immediate activation was requested, restart the server if it was
				if(schedule == Schedule.immediate)
				{		
					logger.logp(Level.FINE,CLASSNAME,"scanEndPointsForActivationStatus",
							"Immediate activation requested...restarting server...", endpoint.getUuid());
					ComputeNodeManagerFactory cnmf = new ComputeNodeManagerFactory();
					ComputeNodeManager cnManager = cnmf.getComputeNodeManager(endpoint);
					ReturnCode rc = cnManager.restartServer();
					if(rc.getReturnCode().equals(ErrorCode.SERVER_RESTART_FAILED))
					{
						logger.logp(Level.WARNING,CLASSNAME,"scanEndPointsForActivationStatus",
								"Error restarting server...", endpoint.getUuid());
						deploymentLogger.fail("ERROR_RESTARTING_ENDPOINT", endpoint.getNameGenerateIfBlank(), endpoint.getLocationIdGenerateAndSetIfNeeded());
					}
				}

				// The endpoint is saved after collecting status so that the success status and the
				// inventory flag are persisted together.
				consistent = endpoint.collectStatus();

				helper.saveEndPoint(endpoint);
				break;
			// Covers every other status, including the UNKNOWN that deployToServer sets before
			// activation; such endpoints stay pending until the last nine attempts.
			default:
				// Mark this one as failed only once we're near the end of the polling attempts
				if (logUnknownErrors)
				{
					logger.logp(Level.FINE,CLASSNAME,"scanEndPointsForActivationStatus",
							"Endpoint: ",endpoint.getUuid(),"was not able to resolve activation status");

					// Given up on only when logUnknownErrors is set; the endpoint is then handled
					// like a failed activation, though without a server restart.
					i.remove();

					createDeploymentEvent(deployInfo, false);
					endpoint.getStatuses().setConfigStatus(ConfigurationStatus.ERROR_ACTIVATING_PROFILE);

					String epStr = endpoint.getName();
					// The endpoint name is used if set, otherwise the location ID; if both are
					// empty, a single space fills the message argument.
					if (epStr == null || epStr.isEmpty()) epStr = endpoint.getLocationIdGenerateAndSetIfNeeded();
					if (epStr != null && !epStr.isEmpty()) 
					{
						deploymentLogger.fail("ERROR_ACTIVATION_STATUS_TIMEOUT", epStr);
					}
					else
					{
						deploymentLogger.fail("ERROR_ACTIVATION_STATUS_TIMEOUT", " ");
					}
					endpoint.getStatuses().setConfigStatusExtended(endpoint.getStatuses().getActivationStatusExtended());

					consistent = endpoint.collectStatus();

					helper.saveEndPoint(endpoint);

					// A status that could not be resolved counts as an error for the job.
					jStatus = JobStatus.COMPLETED_WITH_ERROR;
				}

				break;
			}
		}

		return jStatus;			
	}


	/**
	 * Mark deployment success
	 * 
	 * @param deployInfo deployment information
	 */
	private void markDeploymentSuccess(Deployment deployInfo)
	{
		String METHOD = "markDeploymentSuccess";
		logger.entering(CLASSNAME,METHOD,deployInfo);

		// The target endpoint is taken from the Deployment, so the caller must have put the right
		// endpoint into it.
		EndPoint endpoint = deployInfo.getTargetEndPoint();
		String epUUID = endpoint.getUuid();
		// The UUID is used when present; otherwise the location ID, which
		// getLocationIdGenerateAndSetIfNeeded may also generate and store on the endpoint.
		String epStr = ((epUUID != null) && !epUUID.isEmpty()) ? epUUID : endpoint.getLocationIdGenerateAndSetIfNeeded();

		logger.logp(Level.INFO,CLASSNAME,METHOD,
				"Deployment to ",endpoint.getType()," EndPoint: ",epStr," was successful");

		// Changes are in memory only; each caller saves the endpoint afterwards.
		endpoint.getStatuses().setConfigStatus(ConfigurationStatus.PROFILE_ACTIVATED);
		// Clears any extended error detail left over from an earlier failure.
		endpoint.getStatuses().setConfigStatusExtended("");

		// Raised after the status change, so the event is created with the endpoint already marked
		// activated.
		createDeploymentEvent(deployInfo, true);

		logger.exiting(CLASSNAME,METHOD);			
	}

	/**
	 * Deploy to server
	 * 
	 * @param deployInfo deployment information
	 * @return DeploymentStatus deploy status
	 */
	public DeploymentStatus deployToServer(Deployment deployInfo)
	{
		String METHOD = "deployToServer";
		logger.entering(CLASSNAME,METHOD,deployInfo);

		// Starts as the SUCCESS constant and is switched to FAILED on any failing step; an agent
		// set on it below is read back by the caller.
		DeploymentStatus returnedStatus = DeploymentStatus.SUCCESS;

		// Validate pattern deployment
		if (!passesPreDeploymentValidation(deployInfo))
		{
			logger.logp(Level.WARNING,CLASSNAME,"deployToServer",
					"Pre-deployment validation was unsuccessful; unable to deploy");
			// A failed validation returns at once, without the start and complete job-log messages
			// or any change to the endpoint.
			returnedStatus = DeploymentStatus.FAILED;
		}
		else
		{
			EndPoint locationEndPoint = deployInfo.getTargetEndPoint();
			String profileID = deployInfo.getProfileID();

			// Activation status is reset before activation starts; until the agent reports
			// otherwise, the scan step treats UNKNOWN through its default branch.
			locationEndPoint.getStatuses().setActivationStatus(ActivationStatus.UNKNOWN);

			deploymentLogger.info("INFO_DEPLOY_ENDPOINT_STARTED", locationEndPoint.getNameGenerateIfBlank(), locationEndPoint.getLocationIdGenerateAndSetIfNeeded() );

			logger.logp(Level.FINEST,CLASSNAME,"deployToServer",
					"Server EndPoint server profile ID: ",locationEndPoint.getServerProfileId());

			logger.logp(Level.FINEST,CLASSNAME,"deployToServer",
					"Server profile ID: ",(profileID == null) ? "(profile not specified)" : profileID);

			ServerProfile profileToDeploy;

			logger.logp(Level.FINE,CLASSNAME,"deployToServer",
					"About to build/rebuild/retrieve server profile for ",deployInfo.generateTargetString());
			// Returns null when the deployment type is not handled or the needed template or
			// profile is missing; that case is handled in the outer else below.
			profileToDeploy = retrieveServerProfile(deployInfo);

			if (profileToDeploy != null)
			{
				logger.logp(Level.FINE,CLASSNAME,"deployToServer",
						"Build/rebuild/retrieve of server profile for ",deployInfo.generateTargetString()," succeeded; about to store server profile");

				// Storing both persists the profile and records it on the endpoint; only then is
				// activation attempted.
				boolean profileStored = storeServerProfile(deployInfo,profileToDeploy);

				if (profileStored)
				{
					// The bay's associated device endpoint is looked up; no device means an empty
					// bay, and the profile is stored but not activated.
					EndPoint nodeEndPoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(),locationEndPoint.getAssociatedDeviceEndPointId());

					boolean isEmptyBay = (nodeEndPoint == null);
					if (!isEmptyBay)
					{
						logger.logp(Level.FINE,CLASSNAME,"deployToServer",
								"Storing of server profile for ",deployInfo.generateTargetString()," succeeded; about to activate server profile");

						ActivationAgent activationAgent = activateProfile(deployInfo);
						if (activationAgent != null)
						{
							logger.logp(Level.FINE,CLASSNAME,"deployToServer",
									"Activation of server profile for ",deployInfo.generateTargetString()," succeeded");

							// The agent is set on the shared SUCCESS constant, overwriting any
							// agent an earlier call left there; deploy reads it straight after
							// this method returns.
							returnedStatus.setActivationAgent(activationAgent);
						}
						else
						{
							// Failure to start activation is saved on the endpoint and raises a
							// failure event here, so the caller keeps this status instead of
							// writing NO_PROFILE.
							locationEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.ERROR_ACTIVATING_PROFILE);

							helper.saveEndPoint(locationEndPoint);

							createDeploymentEvent(deployInfo, false);

							returnedStatus = DeploymentStatus.FAILED;
						}
					}
					else
					{
						logger.logp(Level.FINEST,CLASSNAME,"deployToServer",
								"LOCATION EndPoint is an empty bay; skipping activation step");

						// Clears any agent left on the constant, so deploy sees null and marks the
						// empty bay successful without polling.
						returnedStatus.setActivationAgent(null);
					}
				}
				else
				{
					// A failed store undoes the profile assignment: the profile is detached and
					// saved, and the bay's template and profile IDs are cleared and saved.
					locationEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.ERROR_CREATING_PROFILE);
					// clean up the created profile

					profileToDeploy.setEndPointId( null);
					helper.saveServerProfile(profileToDeploy);

					locationEndPoint.setServerTemplateId(null);
					locationEndPoint.setServerProfileId(null);
					helper.saveEndPoint(locationEndPoint);

					deploymentLogger.fail("ERROR_FAILED_TO_STORE_PROFILE",profileToDeploy.getDisplayId(), locationEndPoint.getNameGenerateIfBlank(), locationEndPoint.getId());

					returnedStatus = DeploymentStatus.FAILED;
				}
			}
			else
			{
				String logMsg = "Failed to generate server profile for EndPoint: "
						+locationEndPoint.getLocationIdGenerateAndSetIfNeeded()+"; deployment of "
								+deployInfo.generateTargetString()+" will fail";
				logger.logp(Level.WARNING,CLASSNAME,"deployToServer", logMsg);

				DeploymentType deployType = deployInfo.getDeploymentType();

				// Only pattern deployments and profile assignment write a job-log failure here; a
				// failed PROFILE_REDEPLOY only logs a trace warning.
				if(deployType == DeploymentType.PATTERN_DEPLOY ||
						deployType == DeploymentType.PATTERN_EDIT_AND_DEPLOY)
				{
					deploymentLogger.fail("ERROR_FAILED_TO_CREATE_PROFILE",deployInfo.getPatternID(), locationEndPoint.getNameGenerateIfBlank(), locationEndPoint.getLocationIdGenerateAndSetIfNeeded());
				}
				else if(deployType == DeploymentType.PROFILE_ASSIGN)
				{
					deploymentLogger.fail("ERROR_FAILED_TO_RECREATE_PROFILE",deployInfo.getProfileID(), locationEndPoint.getNameGenerateIfBlank(), locationEndPoint.getLocationIdGenerateAndSetIfNeeded());
				}				

				// The template ID set while building the profile is cleared again, so the bay does
				// not stay associated with the failed pattern.
				locationEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.ERROR_CREATING_PROFILE);

				locationEndPoint.setServerTemplateId(null);

				helper.saveEndPoint(locationEndPoint);

				returnedStatus = DeploymentStatus.FAILED;
			}

			// Written for every validated target, whether it succeeded or failed.
			deploymentLogger.info("INFO_DEPLOY_ENDPOINT_COMPLETE",locationEndPoint.getNameGenerateIfBlank(), locationEndPoint.getLocationIdGenerateAndSetIfNeeded());
		}

		logger.exiting(CLASSNAME,METHOD,returnedStatus);

		return returnedStatus;
	}


	/**
	 * Deploy to chassis
	 * 
	 * @param deployInfo deployment information
	 * @return DeploymentStatus deployment status
	 */
	public DeploymentStatus deployToChassis(Deployment deployInfo)
	{
		String METHOD = "deployToChassis";
		logger.entering(CLASSNAME,METHOD,deployInfo);

		// Same convention as deployToServer: the SUCCESS constant may carry the agent back to
		// deploy.
		DeploymentStatus returnedStatus = DeploymentStatus.SUCCESS;

		// Validate pattern deployment
		if (!passesPreDeploymentValidation(deployInfo))
		{
			logger.logp(Level.WARNING,CLASSNAME,"deployToChassis",
					"Pre-deployment validation was unsuccessful; unable to deploy");

			returnedStatus = DeploymentStatus.FAILED;
		}
		else
		{
			EndPoint nodeEndPoint = deployInfo.getTargetEndPoint();
			String profileID = deployInfo.getProfileID();

			// Update the endpoint to make sure it is up to date
			nodeEndPoint.updateFromInventory();
			String endPointID = nodeEndPoint.getUuid();
			deploymentLogger.info("INFO_DEPLOY_ENDPOINT_STARTED", nodeEndPoint.getName(), nodeEndPoint.getLocationIdGenerateAndSetIfNeeded() );

			helper.saveEndPoint(nodeEndPoint);

			logger.logp(Level.FINEST,CLASSNAME,"deployToChassis",
					"CMM EndPoint CMM profile ID: ",nodeEndPoint.getCMMProfileId());

			logger.logp(Level.FINEST,CLASSNAME,"deployToChassis",
					"CMM profile ID: ",(profileID == null) ? "(profile not specified)" : profileID);

			// Generate or regenerate profile if necessary, then store profile
			CMMProfile profileToDeploy = null;

			logger.logp(Level.FINE,CLASSNAME,"deployToChassis",
					"About to build/rebuild/retrieve chassis profile for ",deployInfo.generateTargetString());
			try
			{
				// A generation exception is only logged; profileToDeploy stays null and the target
				// fails in the else branch below.
				profileToDeploy = retrieveChassisProfile(deployInfo);
			}
			catch (DynamicGenerationException dce)
			{
				String logMsg = "Exception caught generating chassis profile for EndPoint: "+endPointID;
				logger.logp(Level.WARNING,CLASSNAME,"deployToChassis", logMsg, dce);
			}

			if (profileToDeploy != null)
			{
				logger.logp(Level.FINE,CLASSNAME,"deployToChassis",
						"Build/rebuild/retrieve of chassis profile for ",deployInfo.generateTargetString()," succeeded; about to store chassis profile");

				boolean profileStored = storeChassisProfile(deployInfo,profileToDeploy);

				// Now activate profile, if store was successful					
				if (profileStored)
				{
					// A placeholder chassis gets its profile stored but never activated, so
					// SUCCESS comes back without a new agent being set here.
					if (!nodeEndPoint.isPlaceholder()) 
					{
						logger.logp(Level.FINE,CLASSNAME,"deployToChassis",
								"Storing of chassis profile for ",deployInfo.generateTargetString()," succeeded; about to activate chassis profile");

						ActivationAgent activationAgent = activateProfile(deployInfo);
						if (activationAgent != null)
						{
							logger.logp(Level.FINE,CLASSNAME,"deployToChassis",
									"Activation of chassis profile for ",deployInfo.generateTargetString()," succeeded");

							// Overwrites the agent held on the shared SUCCESS constant; deploy
							// reads it right after this method returns.
							returnedStatus.setActivationAgent(activationAgent);
						}
						else
						{
							// As for servers, a failed activation is recorded and saved here and
							// raises a failure event.
							nodeEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.ERROR_ACTIVATING_PROFILE);

							helper.saveEndPoint(nodeEndPoint);

							createDeploymentEvent(deployInfo, false);

							returnedStatus = DeploymentStatus.FAILED;
						}
					}
					else
					{
						logger.logp(Level.FINEST,CLASSNAME,"deployToChassis",
								"Node EndPoint is a placeholder chassis; skipping activation step");
					}
				}
				else
				{					
					// A failed store detaches and saves the profile, then clears template and
					// profile IDs on the endpoint and saves it.
					nodeEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.ERROR_CREATING_PROFILE);

					// clean up the created profile					
					profileToDeploy.setEndPointId(null);
					helper.saveCMMProfile(profileToDeploy);
					nodeEndPoint.setServerTemplateId(null);
					nodeEndPoint.setServerProfileId(null);
					helper.saveEndPoint(nodeEndPoint);

					deploymentLogger.fail("ERROR_FAILED_TO_STORE_PROFILE",profileToDeploy.getDisplayId(), nodeEndPoint.getName(), nodeEndPoint.getId());

					returnedStatus = DeploymentStatus.FAILED;
				}
			}
			else
			{
				String logMsg = "Failed to generate chassis profile for EndPoint: "+endPointID+"; deployment of "
						+deployInfo.generateTargetString()+" will fail";
				logger.logp(Level.WARNING,CLASSNAME,"deployToChassis", logMsg);

				DeploymentType deployType = deployInfo.getDeploymentType();

				if(deployType == DeploymentType.PATTERN_DEPLOY ||
						deployType == DeploymentType.PATTERN_EDIT_AND_DEPLOY)
				{
					deploymentLogger.fail("ERROR_FAILED_TO_CREATE_PROFILE",deployInfo.getPatternID(), nodeEndPoint.getName(), nodeEndPoint.getLocationIdGenerateAndSetIfNeeded());
				}
				else if(deployType == DeploymentType.PROFILE_ASSIGN)
				{
					deploymentLogger.fail("ERROR_FAILED_TO_RECREATE_PROFILE",deployInfo.getProfileID(), nodeEndPoint.getName(), nodeEndPoint.getLocationIdGenerateAndSetIfNeeded());
				}				

				nodeEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.ERROR_CREATING_PROFILE);
				// Clears the CMM template ID that retrieveChassisProfile may have set before
				// building failed.
				nodeEndPoint.setCMMTemplateId(null);

				helper.saveEndPoint(nodeEndPoint);

				returnedStatus = DeploymentStatus.FAILED;
			}

			// Unlike the server path, the completion entry gives the endpoint ID rather than its
			// location ID.
			deploymentLogger.info("INFO_DEPLOY_ENDPOINT_COMPLETE",nodeEndPoint.getName(), nodeEndPoint.getId());
		}

		logger.exiting(CLASSNAME,METHOD,returnedStatus);

		return returnedStatus;
	}

	/**
	 * Check that the deployment information is complete and that the target
	 * can be deployed to.
	 * 
	 * @param deployInfo deployment information
	 * @return true if the deployment may proceed
	 */
	private boolean passesPreDeploymentValidation(Deployment deployInfo)
	{
		String METHOD = "passesPreDeploymentValidation";
		logger.entering(CLASSNAME,METHOD,deployInfo);

		// Every failing check sets this to false; the checks in the last branch do not stop early,
		// so one target can write several failure entries.
		boolean returnValue = true;

		// With no Deployment at all, nothing further can be checked.
		if (deployInfo == null)
		{
			logger.logp(Level.WARNING,CLASSNAME,METHOD,
					"Deployment information was null; failed pre-deployment validation");					

			returnValue = false;
		}
		else if (!deployInfo.isValidForDeployment())
		{
			// isValidForDeployment decides whether the Deployment carries enough information; its
			// rules are applied by the Deployment itself.
			logger.logp(Level.WARNING,CLASSNAME,METHOD,
					"Deployment information was insufficient; failed pre-deployment validation");					

			returnValue = false;
		}
		else
		{
			EndPoint locationEndPoint = deployInfo.getTargetEndPoint();

			// CMM targets pass once the Deployment is valid; only bays and other non-CMM endpoints
			// get the template and compatibility checks.
			if (locationEndPoint.getType() != EndPoint.Type.CMM)
			{
				// The location ID is read before the inventory refresh and is used for the
				// compatibility lookup below.
				String locationID = locationEndPoint.getLocationIdGenerateAndSetIfNeeded();
				locationEndPoint.updateFromInventory();
				String patternID = deployInfo.getPatternID();
				String profileID = deployInfo.getProfileID();

				String currentPatternID = locationEndPoint.getServerTemplateId();
				// Fails only when both IDs are set and differ: a bay holding template "A" rejects
				// a deployment of "B", while a bay with no template or an empty one accepts any
				// template.
				if (patternID!=null && currentPatternID!=null && !currentPatternID.isEmpty() && !currentPatternID.equals(patternID))
				{
					String logMsg = "EndPoint already associated with pattern "
							+currentPatternID+"; failed pre-deployment validation";
					logger.logp(Level.WARNING,CLASSNAME,METHOD, logMsg);

					deploymentLogger.fail("ERROR_ENDPOINT_ALREADY_ASSIGNED_PROFILE", locationEndPoint.getNameGenerateIfBlank(), locationEndPoint.getLocationIdGenerateAndSetIfNeeded());

					// Validation goes on after a template mismatch, so the compatibility check
					// below may add its own failure entry.
					returnValue = false;
				}

				DeployableStatus deployableStatus = null;

				// Profile deployments are checked against the profile and pattern deployments
				// against the template; both lookups pass false as the last argument.
				if (profileID != null) // profile deployments
				{
					deployableStatus =  DeployableStatusFactory.buildDeployableStatusForServerProfile(helper.getInventoryService(), locationID, profileID, false);
				}
				else // pattern deployments
				{	
					deployableStatus =  DeployableStatusFactory.buildDeployableStatus(helper.getInventoryService(), locationID, patternID, false);
				}

				// Any result other than DEPLOY_COMPATIBLE fails, and the job log gets the reason
				// text from the status.
				if (deployableStatus.getDeployCompatibility() != DeployCompatibility.DEPLOY_COMPATIBLE)
				{
					String logMsg = "Location not compatible with template " + patternID+"; failed pre-deployment validation";
					logger.logp(Level.WARNING,CLASSNAME,METHOD, logMsg);

					deploymentLogger.failWithMRI(deployableStatus.getMriReason());

					returnValue = false;
				}
				else if (deployableStatus.isDeployedTo() || deployableStatus.isAtLeastPartiallyDeployedTo() || deployableStatus.isPartOfLargerDeploy())
				{
					// A bay that is already deployed, partly deployed or part of a larger
					// deployment is rejected, except for PROFILE_REDEPLOY, PATTERN_EDIT_AND_DEPLOY
					// or a null deployment type.
					if(deployInfo.getDeploymentType() != null && 
							(deployInfo.getDeploymentType() != DeploymentType.PROFILE_REDEPLOY &&  // a deployed bay may still get its own profile redeployed
							deployInfo.getDeploymentType() != DeploymentType.PATTERN_EDIT_AND_DEPLOY)) // or an edited pattern deployed again
					{
						logger.logp(Level.FINEST,CLASSNAME,METHOD, 
								"deployableStatus.isDeployedTo()==", deployableStatus.isDeployedTo(), 
								"deployableStatus.isAtLeastPartiallyDeployedTo()==", deployableStatus.isAtLeastPartiallyDeployedTo(),
								"deployableStatus.isPartOfLargerDeploy()==", deployableStatus.isPartOfLargerDeploy(),							
								"deployInfo.getDeploymentType() != null==",deployInfo.getDeploymentType() !=null,
								"deployInfo.getDeploymentType() != DeploymentType.PROFILE_REDEPLOY==",deployInfo.getDeploymentType() != DeploymentType.PROFILE_REDEPLOY,
								"deployInfo.getDeploymentType() != DeploymentType.PATTERN_EDIT_AND_DEPLOY==",deployInfo.getDeploymentType() != DeploymentType.PATTERN_EDIT_AND_DEPLOY);


						String logMsg = "Location " + locationID + " already fully or partially deployed to, or part of another deploy; failed pre-deployment validation";
						logger.logp(Level.WARNING,CLASSNAME,METHOD, logMsg);

						deploymentLogger.failWithMRI(deployableStatus.getMriReason());

						returnValue = false;
					}
				}
			}
		}

		logger.exiting(CLASSNAME,METHOD,returnValue);

		return returnValue;
	}



	/**
	 * Build, rebuild or retrieve the server profile to deploy, based on the deployment type.
	 * 
	 * @param deployInfo deployment information
	 * @return the server profile, or null if it could not be obtained
	 */
	private ServerProfile retrieveServerProfile(Deployment deployInfo)
	{
		String METHOD = "retrieveServerProfile";
		logger.entering(CLASSNAME,METHOD,deployInfo);

		// From the parameter unpack the bay and profile/pattern IDs
		ServerProfile returnedProfile = null;
		String patternID = deployInfo.getPatternID();
		String profileID = deployInfo.getProfileID();
		EndPoint locationEndPoint = deployInfo.getTargetEndPoint();
		DeploymentType deployType = deployInfo.getDeploymentType();
		// The location ID is fetched or generated up front because every branch uses it in its
		// messages.
		String locationID = locationEndPoint.getLocationIdGenerateAndSetIfNeeded();

		// Retrieve the profile, based on operation type
		if (deployType == DeploymentType.PATTERN_DEPLOY)
		{
			// Build a new profile from the pattern
			if (patternID != null)
			{
				logger.logp(Level.FINE,CLASSNAME,"retrieveServerProfile",
						deployType," specified; creating new server profile for bay: ",locationID);

				// The status change is in memory only; the endpoint is saved later by the store
				// step or by the failure path in deployToServer.
				locationEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.BUILDING_PROFILE);
				// The template ID is put on the endpoint before building, because the build
				// receives only the endpoint and takes what it needs from it.
				locationEndPoint.setServerTemplateId(patternID);
				returnedProfile = ServerProfile.buildNewProfileForTemplateDeployment(locationEndPoint,
						ProfilesServiceHelper.getPersistenceFacade(),
						deploymentLogger);
			}
			else
			{
				// A template is required in order to build the profile, but it
				// wasn't specified
				logger.logp(Level.WARNING,CLASSNAME,"retrieveServerProfile",
						deployType," specified but patternID parameter was null; could not build profile");
			}
		}
		else if (deployType == DeploymentType.PATTERN_EDIT_AND_DEPLOY)
		{
			// Regenerate profile if we have enough info.
			// First, we need the profile currently assigned to the bay
			ServerProfile currentProfile = null;
			// An edit-and-deploy rebuilds the profile that is already on the bay, so a bay without
			// one cannot be rebuilt.
			String currentProfileID = locationEndPoint.getServerProfileId();
			if (currentProfileID != null)
			{
				logger.logp(Level.FINEST,CLASSNAME,"retrieveServerProfile",
						"Profile ID: ",currentProfileID," was found on LOCATION EndPoint; retrieving Profile object");

				currentProfile = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(currentProfileID);
			}

			// Then regenerate
			if (patternID != null && currentProfile != null)
			{
				// The rebuild uses the bay's current profile together with the newly set template
				// ID.
				logger.logp(Level.FINE,CLASSNAME,"retrieveServerProfile",
						deployType," specified; partially regenerating server profile for bay: ",locationID);

				locationEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.BUILDING_PROFILE);
				locationEndPoint.setServerTemplateId(patternID);
				returnedProfile = ServerProfile.rebuildProfile(locationEndPoint,
						currentProfile,
						ProfilesServiceHelper.getPersistenceFacade(),
						deploymentLogger);				
			}
			else
			{
				logger.logp(Level.WARNING,CLASSNAME,"retrieveServerProfile",
						deployType," specified but either patternID: ",patternID,", was null or current profile: ",currentProfile," could not be retrieved; could not rebuild profile");
			}
		}
		else if (deployType == DeploymentType.PROFILE_ASSIGN)
		{
			// Regenerate the assigned profile for this bay
			ServerProfile currentProfile = null;
			// A null profile ID skips the lookup and leads to the warning below.
			if (profileID != null)
			{
				currentProfile = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(profileID);
			}

			if (currentProfile != null)
			{
				logger.logp(Level.FINE,CLASSNAME,"retrieveServerProfile",
						deployType," specified; partially regenerating server profile for bay: ",locationID);

				locationEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.BUILDING_PROFILE);
				// For an assignment the template comes from the profile itself, not from the
				// Deployment's pattern ID.
				locationEndPoint.setServerTemplateId(currentProfile.getServerTemplateId());
				returnedProfile = ServerProfile.rebuildProfile(locationEndPoint,
						currentProfile,
						ProfilesServiceHelper.getPersistenceFacade(),
						deploymentLogger);
			}
			else
			{
				logger.logp(Level.WARNING,CLASSNAME,"retrieveServerProfile",
						deployType," specified but either profileID: ",profileID,", was null or current profile: ",currentProfile," could not be retrieved; could not rebuild profile");					
			}
		}
		else if (deployType == DeploymentType.PROFILE_REDEPLOY)
		{
			// Retrieve the current profile to redeploy
			returnedProfile = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(profileID);					

			// Return profile and simply redeploy
			if (returnedProfile != null)
			{
				// A redeploy reuses the stored profile unchanged: no build, no template update and
				// no status change.
				logger.logp(Level.FINE,CLASSNAME,"retrieveServerProfile",
						deployType," specified and already deployed to bay: ",locationID,"; simply redeploying");					
			}
			else
			{
				logger.logp(Level.WARNING,CLASSNAME,"retrieveServerProfile",
						deployType," specified but current profile could not be retrieved");					
			}
		}

		logger.exiting(CLASSNAME,METHOD,returnedProfile);

		// Any deployment type not matched above leaves returnedProfile null, which deployToServer
		// treats as a failure to generate a profile.
		return returnedProfile;		
	}

	/**
	 * Build, rebuild or retrieve the chassis profile to deploy, based on the deployment type.
	 * 
	 * @param deployInfo deployment information
	 * @return the chassis profile, or null if it could not be obtained
	 */ 
	private CMMProfile retrieveChassisProfile(Deployment deployInfo) throws DynamicGenerationException
	{
		String METHOD = "retrieveChassisProfile";
		logger.entering(CLASSNAME,METHOD,deployInfo);

		// From the parameter unpack the chassis and profile/pattern IDs
		CMMProfile returnedProfile = null;
		String patternID = deployInfo.getPatternID();
		String profileID = deployInfo.getProfileID();
		EndPoint nodeEndPoint = deployInfo.getTargetEndPoint();
		DeploymentType deployType = deployInfo.getDeploymentType();
		// Chassis messages use the UUID, whereas the server path uses the location ID.
		String endPointID = nodeEndPoint.getUuid();

		// Retrieve the profile
		if (deployType == DeploymentType.PATTERN_DEPLOY)
		{
			// Build a new profile from the pattern
			if (patternID != null)
			{
				logger.logp(Level.FINE,CLASSNAME,"retrieveChassisProfile",
						deployType," specified; creating new chassis profile for chassis: ",endPointID);

				// The CMM template ID is put on the endpoint before building; deployToChassis
				// clears it again if building fails.
				nodeEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.BUILDING_PROFILE);
				nodeEndPoint.setCMMTemplateId(patternID);
				returnedProfile = CMMProfile.buildNewProfileForTemplateDeployment(nodeEndPoint,
						ProfilesServiceHelper.getPersistenceFacade(),
						deploymentLogger);
			}
			else
			{
				// A template is required in order to build the profile, but it
				// wasn't specified
				logger.logp(Level.WARNING,CLASSNAME,"retrieveChassisProfile",
						deployType," specified but patternID parameter was null; could not build profile");
			}
		}
		else if (deployType == DeploymentType.PATTERN_EDIT_AND_DEPLOY)
		{
			// Regenerate profile if we have enough info.
			// First, we need the profile currently assigned to the chassis
			CMMProfile currentProfile = null;
			// The profile currently on the chassis is fetched only when the endpoint records its
			// ID.
			String currentProfileID = nodeEndPoint.getCMMProfileId();
			if (currentProfileID != null)
			{
				logger.logp(Level.FINEST,CLASSNAME,"retrieveChassisProfile",
						"Profile ID: ",currentProfileID," was found on node EndPoint; retrieving Profile object");

				currentProfile = ProfilesServiceHelper.getPersistenceFacade().getCMMProfile(currentProfileID);
			}

			// Then regenerate
			if (patternID != null && currentProfileID != null)
			{
				// This branch checks currentProfileID rather than the fetched profile, so the
				// rebuild runs whenever an ID was recorded on the endpoint.
				logger.logp(Level.FINE,CLASSNAME,"retrieveChassisProfile",
						deployType," specified; partially regenerating chassis profile for chassis: ",endPointID);

				nodeEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.BUILDING_PROFILE);
				nodeEndPoint.setCMMTemplateId(patternID);
				returnedProfile = CMMProfile.rebuildProfile(nodeEndPoint,
						currentProfile,
						ProfilesServiceHelper.getPersistenceFacade(),
						deploymentLogger);				
			}
			else
			{
				logger.logp(Level.WARNING,CLASSNAME,"retrieveChassisProfile",
						deployType," specified but one of patternID: ",patternID,", was null or current profile: ",currentProfile," could not be retrieved; could not rebuild profile");
			}
		}
		else if (deployType == DeploymentType.PROFILE_ASSIGN)
		{
			// Regenerate the assigned profile for this chassis
			CMMProfile currentProfile = null;
			if (profileID != null)
			{
				// An assignment rebuilds the named CMM profile; a null ID or a failed lookup leads
				// to the warning below.
				currentProfile = ProfilesServiceHelper.getPersistenceFacade().getCMMProfile(profileID);
			}

			if (currentProfile != null)
			{
				logger.logp(Level.FINE,CLASSNAME,"retrieveChassisProfile",
						deployType," specified; partially regenerating chassis profile for chassis: ",endPointID);

				nodeEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.BUILDING_PROFILE);
				// The template is taken from the profile being assigned.
				nodeEndPoint.setCMMTemplateId(currentProfile.getCMMTemplateId());
				returnedProfile = CMMProfile.rebuildProfile(nodeEndPoint,
						currentProfile,
						ProfilesServiceHelper.getPersistenceFacade(),
						deploymentLogger);
			}
			else
			{
				logger.logp(Level.WARNING,CLASSNAME,"retrieveChassisProfile",
						deployType," specified but either profileID: ",profileID,", was null or current profile: ",currentProfile," could not be retrieved; could not rebuild profile");					
			}
		}
		else if (deployType == DeploymentType.PROFILE_REDEPLOY)
		{
			// Retrieve the current profile to redeploy
			returnedProfile = ProfilesServiceHelper.getPersistenceFacade().getCMMProfile(profileID);					

			// Return profile and simply redeploy
			if (returnedProfile != null)
			{
				// A redeploy returns the stored CMM profile as it is.
				logger.logp(Level.FINE,CLASSNAME,"retrieveChassisProfile",
						deployType," specified and already deployed to chassis: ",endPointID,"; simply redeploying");					
			}
			else
			{
				logger.logp(Level.WARNING,CLASSNAME,"retrieveChassisProfile",
						deployType," specified but current profile could not be retrieved");					
			}
		}

		logger.exiting(CLASSNAME,METHOD,returnedProfile);

		// Unhandled deployment types return null; exceptions from building reach deployToChassis,
		// which logs them.
		return returnedProfile;		
	}

	/**
	 * Save the server profile and store it out for the target bay.
	 * 
	 * @param deployInfo deployment information
	 * @param profile server profile to store
	 * @return true if the profile was stored
	 */
	private boolean storeServerProfile(Deployment deployInfo,
			ServerProfile profile)
	{
		String METHOD = "storeServerProfile";
		logger.entering(CLASSNAME,METHOD,deployInfo,profile);

		// Stays false unless the store call returns true; an exception also leaves it false.
		boolean profileStored = false;

		EndPoint locationEndPoint = deployInfo.getTargetEndPoint();
		String locationID = locationEndPoint.getLocationIdGenerateAndSetIfNeeded();

		// save the profile
		locationEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.SAVING_PROFILE);
		logger.logp(Level.FINER,CLASSNAME,"storeServerProfile",
				"Saving server profile for bay: ",locationID);
		// The profile is saved before the store is tried, so it is persisted even when the store
		// then fails.
		helper.saveServerProfile(profile);

		// Now store the profile out and record it on the endpoint if the store succeeded
		try
		{
			logger.logp(Level.FINER,CLASSNAME,"storeServerProfile",
					"Storing server profile for bay: ",locationID);

			// The profile is tied to the endpoint ID and to the location ID as external ID before
			// the store call, which receives only the profile.
			profile.setEndPointId(locationEndPoint.getId());
			profile.setExternalId(locationID);

			// Only a true result records the profile on the endpoint and marks it
			// TEMPLATE_DEPLOYED.
			if (helper.storeServerProfile(profile))
			{
				locationEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.TEMPLATE_DEPLOYED);
				locationEndPoint.setServerProfileId(profile.getID());

				helper.saveEndPoint(locationEndPoint);
				// Saved a second time so the endpoint and external IDs set above are persisted.
				helper.saveServerProfile(profile);

				profileStored = true;
			}
			else
			{
				String logMsg = "Failed to store server profile for bay: "+locationID
						+" (returned false); storing of "+deployInfo.generateTargetString()+" will fail";
				logger.logp(Level.WARNING,CLASSNAME,"storeServerProfile", logMsg);

				// The IDs are cleared in memory only; deployToServer then detaches and saves the
				// profile.
				profile.setEndPointId(null);
				profile.setExternalId(null);
			}
		}
		catch (Exception ex)
		{
			// On an exception the IDs set above are left on the profile, and false is returned.
			String logMsg = "Exception caught trying to store server profile for bay: "+locationID
					+" (returned false); storing of "+deployInfo.generateTargetString()+" will fail";
			logger.logp(Level.WARNING,CLASSNAME,"storeServerProfile",
					logMsg, ex, CPLogger.stackTraceOf(ex));
		}

		logger.exiting(CLASSNAME,METHOD, profileStored);

		return profileStored;
	}

	/**
	 * Save the chassis profile and store it out for the target chassis.
	 * 
	 * @param deployInfo deployment information
	 * @param profile chassis profile to store
	 * @return true if the profile was stored
	 */
	private boolean storeChassisProfile(Deployment deployInfo,
			CMMProfile profile)
	{
		String METHOD = "storeChassisProfile";
		logger.entering(CLASSNAME,METHOD,deployInfo,profile);

		boolean profileStored = false;

		EndPoint nodeEndPoint = deployInfo.getTargetEndPoint();
		String endPointID = nodeEndPoint.getUuid();

		// Save the profile
		logger.logp(Level.FINER,CLASSNAME,"storeChassisProfile",
				"Saving chassis profile for EndPoint: ",endPointID);
		// SAVING_PROFILE is set in memory and reaches storage when the endpoint is saved after a
		// successful store.
		nodeEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.SAVING_PROFILE);
		// The profile is saved before the store attempt, as on the server path.
		helper.saveCMMProfile(profile);

		// Store the profile out and record it on the endpoint if the store succeeded
		try
		{
			logger.logp(Level.FINER,CLASSNAME,"storeChassisProfile",
					"Storing chassis profile for EndPoint: ",endPointID);

			// For chassis the external ID is the endpoint's UUID; for servers it is the location
			// ID.
			profile.setEndPointId(nodeEndPoint.getId());
			profile.setExternalId(endPointID);
			// Only a true result records the CMM profile ID on the endpoint and saves both
			// objects.
			if (helper.storeCMMProfile(profile))
			{
				nodeEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.TEMPLATE_DEPLOYED);
				nodeEndPoint.setCMMProfileId(profile.getID());

				helper.saveEndPoint(nodeEndPoint);
				helper.saveCMMProfile(profile);

				profileStored = true;
			}
			else
			{
				String logMsg = "Failed to store server profile for bay: "+endPointID
						+" (returned false); storing of "+deployInfo.generateTargetString()+" will fail";
				logger.logp(Level.WARNING,CLASSNAME,"storeChassisProfile", logMsg);

				// The IDs are cleared in memory only; deployToChassis then saves the detached
				// profile.
				profile.setEndPointId(null);
				profile.setExternalId(null);
			}
		}
		catch (Exception ex)
		{
			String logMsg = "Exception caught trying to store server profile for bay: "+endPointID
					+" (returned false); storing of "+deployInfo.generateTargetString()+" will fail";
			// An exception is logged and false is returned with the IDs still set on the profile.
			logger.logp(Level.WARNING,CLASSNAME,"storeChassisProfile", logMsg, ex);
		}

		logger.exiting(CLASSNAME,METHOD,profileStored);

		return profileStored;
	}

	/**
	 * Activate the stored profile on the target endpoint.
	 * 
	 * @param deployInfo deployment information
	 * @return the activation agent, or null if activation could not be started
	 */
	private ActivationAgent activateProfile(Deployment deployInfo)
	{	
		String METHOD = "activateProfile";
		logger.entering(CLASSNAME,METHOD,deployInfo);

		ActivationAgent activationAgent = null;

		EndPoint targetEndPoint = deployInfo.getTargetEndPoint();
		String targetEndPointID = targetEndPoint.getUuid();

		// Only the ID used in messages and the target word in them depend on the type; activation
		// itself works the same for both.
		boolean isCMMDeployment = targetEndPoint.getType() == EndPoint.Type.CMM;

		if (!isCMMDeployment)
		{
			// Bays are named by their location ID, which may be generated and set on the endpoint
			// here.
			targetEndPointID = targetEndPoint.getLocationIdGenerateAndSetIfNeeded();
		}

		String targetType = isCMMDeployment ? "chassis" : "server";

		logger.logp(Level.FINER,CLASSNAME,"activateProfile",
				"Activating ",targetType," profile for ",targetType,": ",targetEndPointID);

		// ACTIVATING_PROFILE is set in memory only; the endpoint is saved by the caller or later
		// by the polling step.
		targetEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.ACTIVATING_PROFILE);

		// A new factory is created on each call and asked for the activator that does the work.
		ProfileActivatorFactory paf = new ProfileActivatorFactory();

		ProfileActivator profActivator = paf.getProfileActivator();

		// The activator receives the job log as well, so it can write its own entries there.
		activationAgent = profActivator.activate(targetEndPoint,deploymentLogger);			

		// A null agent means activation could not be started; the callers then set
		// ERROR_ACTIVATING_PROFILE.
		if (activationAgent == null)
		{
			logger.logp(Level.WARNING,CLASSNAME,"activateProfile",
					"Error activating ",targetType," profile for ",targetType,": ",
					targetEndPointID,"; ActivationAgent null");
		}

		logger.exiting(CLASSNAME,METHOD,activationAgent);

		return activationAgent;
	}

	/**
	 * Raise the event reporting the outcome of a deployment.
	 * 
	 * @param deployInfo deployment information
	 * @param success true if the deployment succeeded
	 */
	public static void createDeploymentEvent(
			Deployment deployInfo,
			boolean success)
	{
		// deployInfo must not be null; the target endpoint is attached to every event.
		EndPoint endPoint = deployInfo.getTargetEndPoint();

		DeploymentType deployType = deployInfo.getDeploymentType();

		// Profile assignment reuses the template event types but attaches the profile; a null
		// profile ID, or one that is not found, attaches null.
		if(deployType == DeploymentType.PROFILE_ASSIGN)
		{
			String profileID = deployInfo.getProfileID();

			Profile profile = getProfileForID(profileID);

			if (success)
			{
				EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.TEMPLATE_DEPLOYED, endPoint, new Object[] {profile});
			}
			else
			{
				EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.TEMPLATE_DEPLOY_FAIL, endPoint, new Object[] {profile});						
			}
		}
		else if (deployType == DeploymentType.PROFILE_REDEPLOY)
		{
			// Redeploys use their own event types, with the profile found by ID.
			String profileID = deployInfo.getProfileID();

			Profile profile = getProfileForID(profileID);

			if (success)
			{
				EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.PROFILE_REDEPLOYED, endPoint, new Object[] {profile});
			}
			else
			{
				EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.PROFILE_REDEPLOY_FAIL, endPoint, new Object[] {profile});						
			}
		}
		else
		{
			// All other types, including pattern deployments and a null type, attach the template
			// found by the pattern ID.
			String patternID = deployInfo.getPatternID();

			// A null or unknown pattern ID still raises the event, with null as its only argument.
			BaseTemplate pattern = getPatternForID(patternID);

			if (success)
			{
				EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.TEMPLATE_DEPLOYED, endPoint, new Object[] {pattern});
			}
			else
			{
				EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.TEMPLATE_DEPLOY_FAIL, endPoint, new Object[] {pattern});						
			}
		}
	}

	/**
	 * Look up a server or CMM profile by ID.
	 * 
	 * @param profileID profile ID
	 * @return the profile, or null if none was found
	 */
	public static Profile getProfileForID(String profileID)
	{
		String METHOD = "getProfileForID";
		logger.entering(CLASSNAME,METHOD,profileID);

		Profile profileToReturn = null;

		// A null ID returns null without any lookup.
		if (profileID != null)
		{
			logger.logp(Level.FINEST,CLASSNAME,"getProfileForID",
					"Profile ID was specified; retrieving Profile object");
			// Server profiles are tried first; the CMM store is searched only if no server profile
			// has this ID.
			profileToReturn = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(profileID);

			if (profileToReturn == null)
			{
				logger.logp(Level.FINEST,CLASSNAME,"getProfileForID",
						"Could not retrieve ServerProfile for profile ID: ",profileID);

				// When the ID matches both kinds, the server profile wins.
				profileToReturn = ProfilesServiceHelper.getPersistenceFacade().getCMMProfile(profileID);

				if (profileToReturn == null)
				{
					logger.logp(Level.FINEST,CLASSNAME,"getProfileForID",
							"Could not retrieve CMMProfile for profile ID: ",profileID);
				}
			}

			if (profileToReturn != null)
			{
				logger.logp(Level.FINE,CLASSNAME,"getProfileForID",
						"Profile object was successfully retrieved for profile ID: ",profileID);
			}
			else
			{
				logger.logp(Level.WARNING,CLASSNAME,"getProfileForID",
						"Profile object could not be retrieved for pattern ID: ",profileID);						
			}
		}

		logger.exiting(CLASSNAME,METHOD,profileToReturn);

		return profileToReturn;
	}

	/**
	 * Look up a server or CMM template by ID.
	 * 
	 * @param patternID pattern ID
	 * @return the template, or null if none was found
	 */
	public static BaseTemplate getPatternForID(String patternID)
	{
		String METHOD = "getPatternForID";
		logger.entering(CLASSNAME,METHOD,patternID);

		BaseTemplate patternToReturn = null;

		if (patternID != null)
		{
			logger.logp(Level.FINEST,CLASSNAME,"getPatternForID",
					"Pattern ID was specified; retrieving BaseTemplate object");
			// Server templates are tried first, then CMM templates, so a server template wins if
			// the ID matches both.
			patternToReturn = ProfilesServiceHelper.getPersistenceFacade().getServerTemplate(patternID);

			if (patternToReturn == null)
			{
				logger.logp(Level.FINEST,CLASSNAME,"getPatternForID",
						"Could not retrieve ServerTemplate for pattern ID: ",patternID);

				// A null result from this lookup leaves the method returning null, after a
				// warning.
				patternToReturn = ProfilesServiceHelper.getPersistenceFacade().getCMMTemplate(patternID);

				if (patternToReturn == null)
				{
					logger.logp(Level.FINEST,CLASSNAME,"getPatternForID",
							"Could not retrieve CMMTemplate for pattern ID: ",patternID);
				}
			}

			if (patternToReturn != null)
			{
				logger.logp(Level.FINE,CLASSNAME,"getPatternForID",
						"BaseTemplate object was successfully retrieved for pattern ID: ",patternID);
			}
			else
			{
				logger.logp(Level.WARNING,CLASSNAME,"getPatternForID",
						"BaseTemplate object could not be retrieved for pattern ID: ",patternID);						
			}
		}

		logger.exiting(CLASSNAME,METHOD,patternToReturn);

		return patternToReturn;
	}

	/**
	 * DeploymentStatus specifies the result of a deployment.
	 */
	public static enum DeploymentStatus
	{
		/**
		 * deployToServer and deployToChassis return only SUCCESS or FAILED; deploy compares the
		 * result against SUCCESS alone.
		 */
		SUCCESS ,
		FAILED_BUILDING_PROFILE ,
		FAILED_STORING_PROFILE ,
		FAILED_ACTIVATING_PROFILE ,
		FAILED;

		/**
		 * Enum constants are single instances, so this field holds whatever agent the latest
		 * setActivationAgent call put on that constant.
		 */
		private ActivationAgent activationAgent = null;

		/**
		 * @return the activation agent of the deployment
		 */
		public ActivationAgent getActivationAgent()
		{
			// Read by deploy right after a deployToServer or deployToChassis call returns SUCCESS.
			return activationAgent;
		}

		/**
		 * @param aa the activation agent of the deployment
		 */
		public void setActivationAgent(ActivationAgent aa)
		{
			// Called only on SUCCESS: with the started agent, or with null for an empty bay.
			activationAgent = aa;
		}
	}

}
