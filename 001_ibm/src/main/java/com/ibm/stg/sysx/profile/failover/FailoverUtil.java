/*
 * Moves the workload of a failed, monitored server onto a server from its standby pool, reporting
 * every outcome as a ReturnCode rather than a boolean. The two-argument failover finds the
 * monitored endpoint and hands it to the four-argument failover. That method checks eligibility
 * with allowFailover, reads policy attributes, picks a standby endpoint and unassigns the profile.
 * It then powers off and optionally resets the failed server through processFailedServer and calls
 * migrateFailedServerToStandby. Migration reassigns the profile to the standby location, restarts
 * that server and moves the monitoring data through updateFailoverMonitorServer, which uses
 * changeFailoverMonitoringStatus.
 */
package com.ibm.stg.sysx.profile.failover;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.MonitoredEndpoint;
import com.ibm.stg.sysx.profile.MonitoredEndpointFactory;
import com.ibm.stg.sysx.profile.MonitoredPool;
import com.ibm.stg.sysx.profile.Pool;
import com.ibm.stg.sysx.profile.PoolFactory;
import com.ibm.stg.sysx.profile.PoolManager;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.me.MEHelper;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManager;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManagerFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.util.ErrorCode;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.ws.rs.core.Response;

/** Utility methods to perform moving workloads from a source server to a standby target server.
 * Each method returns a return code instead of a boolean value to handle different criteria
 * when performing a failover.
 *
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class FailoverUtil {
	/**
	 * Shared logger named after the package rather than the class, created once for all static
	 * methods.
	 */
	private static final CPLogger logger = LoggerFactory.getLogger(FailoverUtil.class.getPackage().getName());
	/**
	 * Passed as the source class name to the entering, exiting and logp calls throughout the
	 * class.
	 */
	private static final String CLASSNAME = FailoverUtil.class.getSimpleName();
	
	/** Return command for resetting a server to default settings
	 * 
	 * @param failedEP
	 * @return
	 */
	public static ReturnCode resetServerToDefault (EndPoint failedEP) {
		final String METHOD = "resetServerToDefault";
		logger.entering(CLASSNAME, METHOD, failedEP);

		// The null guard covers only this trace value; failedEP itself is passed on to the factory
		// unchanged.
		String failedEPUUID = (failedEP != null ? failedEP.getUuid() : null);
		logger.logp(Level.FINER, CLASSNAME, METHOD, "Resetting IMM of server with UUID: ", failedEPUUID, " to default.");
		ComputeNodeManagerFactory cnmf = new ComputeNodeManagerFactory();
		// The manager is obtained for this specific endpoint, and its ReturnCode is returned
		// unmodified, so processFailedServer sees the reset result directly.
		ComputeNodeManager cnManager = cnmf.getComputeNodeManager(failedEP);
		ReturnCode returnCode = cnManager.resetToDefaults();
		
		logger.exiting(CLASSNAME, METHOD, returnCode);
		return returnCode;
	}

	/** Power off server or blade that failed.
	 * 
	 * @param failedNode
	 * @param failedEP
	 * @return ReturnCode, the return code is set if true or false for power off attempt
	 */
	public static ReturnCode powerOffServer (Node failedNode, EndPoint failedEP) {
		final String METHOD = "powerOffServer";
		logger.entering(CLASSNAME, METHOD, failedNode, failedEP);

		// Both branches below replace this initial value, so the caller gets either SUCCESS or the
		// power manager's own code.
		ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
		String failedEPUUID = (failedEP != null ? failedEP.getUuid() : null);
		// failedNode is dereferenced without a check, so callers must pass a node;
		// processFailedServer only calls this after its inventory lookup returned non-null.
		int powerState = failedNode.getPowerStatus();
		logger.logp(Level.FINER, CLASSNAME, METHOD, "Power state of failed ite: ", powerState);
		// Power status 5 means the node is already off
		if (powerState == 5) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Failed endpoint with UUID: ", 
						failedEPUUID + " is already powered off. " );
				// Already off counts as success, so processFailedServer can go on to the optional
				// reset without a second power-off request.
				returnCode = new ReturnCode(ErrorCode.SUCCESS);
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Powering off endpoint with UUID: ", failedEPUUID);
			// Any other power state value leads to a real power-off request through the compute
			// node manager for this endpoint.
			ComputeNodeManagerFactory cnmf = new ComputeNodeManagerFactory();
			ComputeNodeManager cnManager = cnmf.getComputeNodeManager(failedEP);
			returnCode = cnManager.powerOffServer();
		}
		
		logger.exiting(CLASSNAME, METHOD, returnCode);
		return returnCode;
	}
	
	/** Powers off the failed server and optionally resets it to defaults.
	 * Returns a success return code if the failed server was processed properly.
	 * 
	 * @param invService
	 * @param failedServer
	 * @param resetToDefaults
	 * @return
	 */
	public static ReturnCode processFailedServer(InventoryService invService, MonitoredEndpoint failedServer, boolean resetToDefaults) {
		final String METHOD = "processFailedServer";
		logger.entering(CLASSNAME, METHOD, failedServer, resetToDefaults);

		// Starts at SUCCESS so that the reset check below depends only on the power-off outcome or
		// the inventory miss.
		ReturnCode returnCode = new ReturnCode(ErrorCode.SUCCESS);
		String uuid = failedServer.getEndpointId();
		// Looks up a location-type endpoint without creating it; when none exists, one is created
		// for the uuid so the power and reset calls have an endpoint to act on.
		EndPoint failedEP = EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), uuid,
				EndPoint.Type.LOCATION, false);
		if (failedEP == null) {
			logger.logp(Level.INFO, CLASSNAME, METHOD, "Could not find EndPoint with UUID: "
					, uuid, " when attempting to failover; creating one");
			failedEP = EndPointFactory.lookupByUUIDCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), uuid);
		}
		// The inventory node supplies the power state that powerOffServer tests.
		Node failedNode = invService.getNode(uuid);
		if (failedNode != null) {
			returnCode = powerOffServer(failedNode, failedEP);
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Power off return code: ", returnCode.getReturnCode(), " for server with UUID: ", uuid);
		} else
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve failed node: ", uuid, " from inventory.");
			// A node missing from inventory overrides the initial SUCCESS, which also blocks the
			// reset step below.
			returnCode.setReturnCode(ErrorCode.SERVER_NOT_FOUND_IN_INVENTORY);
			returnCode.setInfo("Could not retrieve failed node: " + uuid + " from inventory");
		}
		// Reset runs only when requested and the power-off succeeded or the server was already
		// off; its ReturnCode then replaces the power-off result. Example: resetToDefaults true
		// and power state 5 gives SUCCESS first, so the method returns whatever resetToDefaults
		// reports.
		if (resetToDefaults && returnCode.getReturnCode().equals(ErrorCode.SUCCESS) ) {
			returnCode = resetServerToDefault(failedEP);
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Return code of resetting server with UUID: ", uuid,
					" to defaults: ", returnCode.getReturnCode());
		} 	
		
		logger.exiting(CLASSNAME, METHOD, returnCode);
		return returnCode;
	}
	
	/** Takes the existing deployed profile or other workload from failedServer and redeploys it
	 * to standbyEndpoint.
	 * 
	 * @param facade
	 * @param standbyEndpoint
	 * @param failedServer
	 * @return
	 */
	public static ReturnCode migrateFailedServerToStandby (PersistenceServicesHDDFacade facade, InventoryService invService, 
			EndPoint standbyEndpoint, MonitoredEndpoint failedServer) {
		final String METHOD = "migrateFailedServerToStandby";
		logger.entering(CLASSNAME, METHOD, standbyEndpoint, failedServer);
		// Stays UNKNOWN_ERROR when the profile service answers with a non-zero returnCode, because
		// that branch only logs a warning.
		ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
		// Get location UUID and endpoint UUID
		String locationId = standbyEndpoint.getLocationIdGenerateAndSetIfNeeded();
		String standbyUuid = standbyEndpoint.getUuid();
		String uuid = failedServer.getEndpointId();
		// The profile to move comes from the failed server's monitoring record, not from
		// inventory.
		String profileId = failedServer.getServerProfileId();
		
		logger.logp(Level.FINER, CLASSNAME, METHOD, "Redeploying profile from failing endpoint: ", uuid, 
				" to standby endpoint: ", standbyUuid, " with location id: ", locationId);

		// Deploy profile from old server to new endpoint at the location level.
		// Leverage ProfilesServiceHelper
		ProfilesServiceHelper helper = new ProfilesServiceHelper(invService);
		// Requests an immediate assignment to the standby location and gets the service response
		// back as text, which is parsed as JSON below.
		String responseOutput = helper.assignProfile(profileId, EndPoint.Type.LOCATION, locationId, Schedule.immediate.toString(), true);
		logger.logp(Level.FINER, CLASSNAME, METHOD, "Output of assigning profile: ", profileId, 
				" from server: ", failedServer, " to standby server: ", standbyUuid, " Output: ", responseOutput);
		// Stays null when parsing throws, which routes to SERVER_ASSIGN_PROFILE_FAILED below; the
		// exception is logged only as a warning, without its details.
		Map<String,Object> tmpMap = null;
		// Parse output from return to get return code
		try {
			// Convert output to <String, Object> map
			ReaderParser parser = JsonParser.DEFAULT;
			// Reads the whole response as a JSON object into a map of string keys to arbitrary
			// values.
			tmpMap = parser.parseMap(responseOutput, HashMap.class, String.class, Object.class);

		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "An error occurred while assigning profile: ",
					profileId, " to location: ", locationId);
		}
		if (tmpMap != null) {
				for (String key : tmpMap.keySet()) {
					logger.logp(Level.FINEST, CLASSNAME, METHOD, "key: ", key, " value: ", tmpMap.get(key));
				}
				// The value is read through Number so any numeric type the parser produced works;
				// 0 means the service accepted the assignment.
				Integer rc =  ((Number) tmpMap.get("returnCode")).intValue();
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Assign profile return code: ", rc);
				if (rc == 0) {
					logger.logp(Level.FINER, CLASSNAME, METHOD, 
							"Restarting standby server and updating failover monitoring status for failed server: ", uuid);

					ComputeNodeManagerFactory cnmf = new ComputeNodeManagerFactory();
					// The standby server is restarted before the monitoring data is moved; the
					// restart result is not inspected, so the outcome rests on
					// updateFailoverMonitorServer alone.
					ComputeNodeManager cnManager = cnmf.getComputeNodeManager(standbyEndpoint);
					// Restart server
					cnManager.restartServer();
					
					// Migrate failover monitoring data for failed server to new server in persistence
					boolean updateComplete = updateFailoverMonitorServer (facade, standbyEndpoint, failedServer);
					// SUCCESS needs both the assignment and the monitoring update; a failed update
					// gives FAILOVER_FAILED even though the profile has already been assigned to
					// the standby location.
					if (updateComplete) {
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Failover completed successfully for uuid: ", uuid);
						returnCode.setReturnCode(ErrorCode.SUCCESS);
						returnCode.setInfo("Successfully failed server: " + uuid + " to standby server: " + standbyUuid);
					} else {
						logger.logp(Level.WARNING, CLASSNAME, METHOD, "Did not complete update of failover monitoring status for server: ", uuid);
						returnCode.setReturnCode(ErrorCode.FAILOVER_FAILED);
						returnCode.setInfo("Did not complete update of failover monitoring status for server: " + uuid);
					}
				} else {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not assign profile from failed server: ", uuid,
							" to standby server: ", standbyUuid);
				}
		} else {
			returnCode.setReturnCode(ErrorCode.SERVER_ASSIGN_PROFILE_FAILED);
			returnCode.setInfo("Could not parse contents of assign profile output for server: " + uuid);
		}
		
		logger.exiting(CLASSNAME, METHOD, returnCode);
		return returnCode;

	}
	
	
	/** Executes failover logic between a failing server and an available, powered-off server.
	 * Raises a failover-failed event if the failover does not succeed.
	 * 
	 * @param facade
	 * @param failingEndpoint
	 * @return ReturnCode, the return code is set if the supplied endpoint was able to be processed and failed over
	 */
	public static ReturnCode failover(PersistenceServicesHDDFacade facade, EndPoint failingEndpoint) {
		final String METHOD = "failover";
		logger.entering(CLASSNAME, METHOD, failingEndpoint);
		boolean success = false;
		// A new inventory service is built for each call and passed down, so every step in the
		// chain uses the same instance.
		InventoryService inventorySvc = new InventoryServiceFactory().getInventoryService();
		ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);

		// Maps the failing endpoint's uuid to its monitoring record; without one there is nothing
		// to fail over, and the result stays UNKNOWN_ERROR.
		MonitoredEndpoint oldMonitoredEndpoint = PoolManager.getMonitoredEndpoint(facade, failingEndpoint.getUuid());
		if (oldMonitoredEndpoint != null) {
			// bladeRemovalEvent false means the failed server is still processed, that is powered
			// off and optionally reset, before migration.
			returnCode = failover(facade, inventorySvc, oldMonitoredEndpoint, false);
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, 
					"Failover failed, could not retrieve monitored endpoint for endpoint: ", failingEndpoint.getUuid());
		}
		// Any result other than SUCCESS, including the missing-record case, raises a
		// FAILOVER_FAILED event under the endpoint's name, generating one if it is blank.
		if (!returnCode.getReturnCode().equals(ErrorCode.SUCCESS) ) {
			EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.FAILOVER_FAILED, failingEndpoint.getNameGenerateIfBlank());
		}

		logger.exiting(CLASSNAME, METHOD, success);
		return returnCode;
	}
	
	/** Executes failover logic between a failing server and an available, powered-off server.
	 * Returns a success return code if the failover completed.
	 * 
	 * @param facade
	 * @param invService
	 * @param failedServer
	 * @return
	 */
	public static ReturnCode failover(PersistenceServicesHDDFacade facade, InventoryService invService, MonitoredEndpoint failedServer,
			boolean bladeRemovalEvent) {
		final String METHOD = "failover";
		logger.entering(CLASSNAME, METHOD, failedServer, bladeRemovalEvent);
		ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
		String uuid = failedServer.getEndpointId();

		// Eligibility gate run before anything is changed; any non-SUCCESS code from it is
		// collapsed into FAILOVER_FAILED at the end of this method, so the specific reason is only
		// visible in the log.
		ReturnCode verifyRetCode = allowFailover(facade, invService, failedServer);
		if (verifyRetCode.getReturnCode().equals(ErrorCode.SUCCESS)) {

			logger.logp(Level.FINER, CLASSNAME, METHOD, "Failover monitoring status: ", failedServer.getFailoverMonitoringStatus());
			// Retrieve failover policy id and get failover policy
			String failoverPolicyId = failedServer.getFailoverPolicyId();
			if (failoverPolicyId != null && !failoverPolicyId.isEmpty()) {

		
				// Get server attributes from failover policy
				HashMap<Object, Object> serverAttr = getFailoverPolicyServerAttributes(facade,failoverPolicyId);
				if (serverAttr != null) {
	
					// Retrieve attribute to check power state
					Object powerStateAttr = serverAttr.get("pwrStateDontCare");
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Power state is: ", powerStateAttr, " for endpoint id: ", uuid);
					boolean checkPowerState = false;
					boolean resetToDefaults = false;
					if (powerStateAttr != null && powerStateAttr instanceof Boolean) {
						checkPowerState = (boolean) powerStateAttr;
					} else if (powerStateAttr != null && powerStateAttr instanceof String) {
						checkPowerState = Boolean.valueOf((String) powerStateAttr).booleanValue();
					}
					logger.logp(Level.FINER, CLASSNAME, METHOD, 
							"Check power state in policy is: ", checkPowerState, " for endpoint id: ", uuid);
	
					// Hardware matching is fixed to "any" here rather than taken from the policy.
					String matchHardware = "any";
					// Unlike the power attribute, resetToDefaults is honoured only as a Boolean; a
					// String "true" is ignored with a warning and no reset happens.
					Object resetToDefaultsAttr = serverAttr.get("resetToDefaults");
					logger.logp(Level.FINER, CLASSNAME, METHOD, 
							"Reset to defaults attribute is: ", resetToDefaultsAttr);
					if (resetToDefaultsAttr != null && resetToDefaultsAttr instanceof Boolean) {
						resetToDefaults = (Boolean)resetToDefaultsAttr;
					} else {
						logger.logp(Level.WARNING, CLASSNAME, METHOD, 
								"Reset to defaults attribute is null or not an instance of boolean for failover policy: ",
								failoverPolicyId);
					}
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Checking reset to defaults? ", resetToDefaults);
						
					// Retrieve standby pool and get available endpoint from the pool
					// Retrieve chassis from inventory
					EndPoint standbyEndpoint = PoolManager.getAvailEndpointFromStdbyPool(facade, invService.getChassis(),
							uuid, matchHardware, checkPowerState, failedServer.getFormFactor());
					if (standbyEndpoint != null) {
						// Update standbyEndpoint information with inventory, such as CMMOID, bayId
						standbyEndpoint.updateFromInventory();
	
						// Unassign profile from failing server.
						String profileId = failedServer.getServerProfileId();
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Unassigning profile: ", profileId, " for failing endpoint: ", uuid);
						ProfilesServiceHelper helper = new ProfilesServiceHelper(invService);	
						// The profile is unassigned before the failed server is processed; the
						// response is only logged, so an unassign failure does not stop the
						// failover.
						Response unassignOutput = helper.unassignProfile(profileId, null);
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Unassign return output: ", unassignOutput);
	
						// Check reset server to default attribute
						ReturnCode processRC = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
						if (!bladeRemovalEvent) {
							processRC = processFailedServer(invService, failedServer, resetToDefaults);
						}
						
						if (bladeRemovalEvent || processRC.getReturnCode().equals(ErrorCode.SUCCESS)) { 
							// Continue with failover of failed server to standby server. 
							// Redeploy profile from old server to new server
							returnCode = migrateFailedServerToStandby (facade, invService,standbyEndpoint, failedServer);
						} else {
							logger.logp(Level.FINER, CLASSNAME, METHOD, 
									"Unable to complete failover for server: ", failedServer);
							// A failed power-off or reset is returned as is, for example
							// SERVER_NOT_FOUND_IN_INVENTORY; by this point the profile has already
							// been unassigned from the failed server.
							returnCode = processRC;
						}
					} else {
						logger.logp(Level.FINER, CLASSNAME, METHOD, 
								"Could not retrieve endpoint from standby pool for uuid: ", uuid);
						returnCode.setReturnCode(ErrorCode.UNKNOWN_ERROR);
						returnCode.setInfo("Could not retrieve endpoint from standby pool for uuid: " + uuid);
					}
				} else {
					logger.logp(Level.FINER, CLASSNAME, METHOD,"Could not retrieve failover server attributes to apply failover.");
					returnCode.setReturnCode(ErrorCode.INVALID_FAILOVER_POLICY_ATTRIBUTES);
					returnCode.setInfo("Could not retrieve failover policy attributes for failover policy: " + failoverPolicyId +
							" for failed server: " + failedServer);
				}				
			} else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, 
						"Could not retrieve faileover policy for failed server: " + failedServer);
				returnCode.setReturnCode(ErrorCode.NULL_FAILOVER_POLICY);
				returnCode.setInfo("Could not retrieve failover policy for failed server: " + failedServer);
			}
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not failover server: ", failedServer);
			returnCode.setReturnCode(ErrorCode.FAILOVER_FAILED);
			returnCode.setInfo("Could not failover server: " + failedServer);
		}
		logger.exiting(CLASSNAME, METHOD);
		return returnCode;
	}
	
	/** Update the failover monitoring data of a failed server. Called after the profile was assigned to the standby server.
	 * 
	 * @param facade
	 * @param standbyEndpoint
	 * @param oldMonitoredEndpoint
	 * @return
	 */
	public static boolean updateFailoverMonitorServer (PersistenceServicesHDDFacade facade, EndPoint standbyEndpoint, MonitoredEndpoint oldMonitoredEndpoint) {
		final String METHOD = "updateFailoverMonitorServer";
		logger.entering(CLASSNAME, "updateFailoverMonitorServer", standbyEndpoint, oldMonitoredEndpoint);
		boolean success = false;
		// Without a standby pool id, or with no pool found for it, nothing is changed and false is
		// returned.
		String stdbyPoolId = oldMonitoredEndpoint.getStandbyPoolId();
		Pool pool = null;
		if (stdbyPoolId != null) {
			pool = PoolManager.getStandbyPoolByPoolId(facade, stdbyPoolId);
		}
		String uuid = oldMonitoredEndpoint.getEndpointId();

		// Reset monitored endpoint data
		if (pool != null && uuid != null && !uuid.isEmpty()) {
			logger.logp(Level.FINER, CLASSNAME, "updateFailoverMonitorServer", "Resetting monitored endpoint: ", uuid);
			String stdbyPoolEndpointUuid = standbyEndpoint.getUuid();

			// Remove standby endpoint from standby pool
			PoolFactory.removeEndpointFromStandbyPool(facade, stdbyPoolEndpointUuid, pool);

			// Get old monitored endpoint for data
			logger.logp(Level.FINER, CLASSNAME, "updateFailoverMonitorServer", "Retrieving old monitored endpoint:", uuid);

			// Persist data from old endpoint
			String standbyPoolId = oldMonitoredEndpoint.getStandbyPoolId();
			String failoverPolicyId = oldMonitoredEndpoint.getFailoverPolicyId();
			String monPoolId = PoolManager.getMonitoredPoolFromEndpoint(facade, oldMonitoredEndpoint);
			logger.logp(Level.FINER, CLASSNAME, "updateFailoverMonitorServer", "Monitored pool id: ", monPoolId);
			
			// Change status for old monitored endpoint
			changeFailoverMonitoringStatus(facade, Status.FailoverMonitoringStatus.NOTSTARTED, uuid);

			// Remove old monitored endpoint from persistence
			logger.logp(Level.FINER, CLASSNAME, METHOD, 
					"Removing old monitored endpoint from persistence.");
			// The record keyed by the failed server's uuid is deleted; the replacement below is
			// keyed by the standby endpoint's uuid.
			PoolFactory.removeMonitoredEndpoint(facade, uuid);
			
			// Create new monitored endpoint and add to monitored pool
			// Retrieve information from old monitored endpoint
			logger.logp(Level.FINER, CLASSNAME, METHOD, 
					"Creating new monitored endpoint with uuid: ", standbyEndpoint.getUuid());
			// The new record inherits the policy, standby pool, profile, template and form factor
			// of the failed server, takes chassis, slot and object ids from the standby endpoint,
			// and starts ACTIVE.
			MonitoredEndpoint newMonEndpoint = MonitoredEndpointFactory.createMonitoredEndpoint(
					stdbyPoolEndpointUuid, failoverPolicyId, standbyPoolId);
			newMonEndpoint.setFailoverMonitoringStatus(Status.FailoverMonitoringStatus.ACTIVE);
			newMonEndpoint.setChassisOid(standbyEndpoint.getCMMOID());
			newMonEndpoint.setSlotId(standbyEndpoint.getBayID());
			newMonEndpoint.setServerProfileId(oldMonitoredEndpoint.getServerProfileId());
			newMonEndpoint.setServerTemplateId(oldMonitoredEndpoint.getServerTemplateId());
			newMonEndpoint.setFormFactor(oldMonitoredEndpoint.getFormFactor());
			newMonEndpoint.setOid(standbyEndpoint.getOID());
			logger.logp(Level.FINER, CLASSNAME, "updateFailoverMonitorServer", "Updated standby monitored endpoint: ", newMonEndpoint);
			
			// Without a monitored pool id the new record is not added to any pool and the standby
			// endpoint's status is left unchanged; the method still returns true in that case.
			if (monPoolId != null) {
				PoolFactory.addMonitoredEndpoint(facade, newMonEndpoint, monPoolId);
				// Mark standby pool in use
				PoolFactory.markStandbyPoolInUse(facade, standbyPoolId, true);
				
				// Set status on standby endpoint
				logger.logp(Level.FINER, CLASSNAME, METHOD, 
						"Setting active failover monitoring status for standby endpoint: ", standbyEndpoint);

				// ACTIVE is set on the endpoint's own statuses as well as on the monitoring
				// record, saved through the facade, and then pushed out through MEHelper.
				Status endpointStatuses = standbyEndpoint.getStatuses();
				endpointStatuses.setFailoverMonitorStatus(Status.FailoverMonitoringStatus.ACTIVE);
				facade.saveEndpoint(standbyEndpoint);
				logger.logp(Level.FINER, CLASSNAME, METHOD, 
						"Set active failover monitoring status for standby endpoint: ", standbyEndpoint);
				
				MEHelper.setFailoverStatusOnME(standbyEndpoint);
			}
			success = true;
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve standby pool.");
		}
		logger.exiting(CLASSNAME, "updateFailoverMonitorServer", success);
		return success;
	}

	/**
	 * Checks, in order, that monEndpoint exists, is ACTIVE, has a non-empty profile id and a
	 * non-empty standby pool id, and that the pool offers its form factor; the first failing check
	 * picks the error code, and only a full pass gives SUCCESS. Example: an ACTIVE endpoint with a
	 * profile but an empty standby pool id returns NO_STANDBY_POOL_ASSIGNED without looking at
	 * form factors.
	 */
	public static ReturnCode allowFailover(PersistenceServicesHDDFacade facade, InventoryService inventorySvc, MonitoredEndpoint monEndpoint) {
		final String METHOD = "allowFailover";
		logger.entering(CLASSNAME, METHOD, monEndpoint);
		ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
		
		if (monEndpoint != null) {
			// Check and verify passed in endpoint has a profile, standby pool, and is in monitored state
			Status.FailoverMonitoringStatus status = monEndpoint.getFailoverMonitoringStatus();
			logger.logp(Level.FINER, CLASSNAME, METHOD, status);
			// Any status other than ACTIVE, including NOTSTARTED, returns
			// FAILOVER_MONITORING_NOT_STARTED.
			if (status.equals(Status.FailoverMonitoringStatus.ACTIVE)) {
				String profileId = monEndpoint.getServerProfileId();
				if (profileId != null && !profileId.isEmpty()) {
					String standbyPoolId = monEndpoint.getStandbyPoolId();
					FormFactor formFactor = monEndpoint.getFormFactor();
					if (standbyPoolId != null && !standbyPoolId.isEmpty()) {
						// Gathers the form factors the standby pool can supply, using the chassis
						// list from inventory.
						Set<FormFactor> availableFormFactors = PoolManager.getStandbyPoolFormFactor(facade, inventorySvc.getChassis(), standbyPoolId);
						
						logger.logp(Level.FINER, CLASSNAME, METHOD, 
								"Standby pool: ", standbyPoolId, " has form factors: ", availableFormFactors.toArray());
						if (!availableFormFactors.contains(formFactor)) {
							logger.logp(Level.FINER, CLASSNAME, METHOD, 
									"No available form factors for server: ", monEndpoint);
							// Besides the return code, a NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER
							// event is raised under the endpoint's name so the mismatch is
							// reported outside the caller.
							EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER,
									monEndpoint.getName());
							returnCode.setReturnCode(ErrorCode.NO_STANDBY_POOL_SERVERS_MATCHING_FORM_FACTOR);
						} else {
							returnCode.setReturnCode(ErrorCode.SUCCESS);
						}
					} else {
						logger.logp(Level.WARNING, CLASSNAME, METHOD, 
								"No standby pool assigned to monitored endpoint: ", monEndpoint);
						returnCode.setReturnCode(ErrorCode.NO_STANDBY_POOL_ASSIGNED);
					}
				} else {
					logger.logp(Level.FINER, CLASSNAME, METHOD, 
							"Profile is null or empty for endpoint: ", monEndpoint);
					returnCode.setReturnCode(ErrorCode.NO_PROFILE_ASSIGNED);
				}
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Failover monitoring status is not active.");
				returnCode.setReturnCode(ErrorCode.FAILOVER_MONITORING_NOT_STARTED);
			}
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Monitored endpoint is null.");
			returnCode.setReturnCode(ErrorCode.NO_MONITORED_ENDPOINT);
		}

		logger.exiting(CLASSNAME, METHOD, returnCode);
		return returnCode;
	}
	
	
	/**
	 * Change the failover monitoring status for the endpoint with endpoint uuid.
	 * Passed in endpoint and it&#39;s corresponding pool are retrieved from storage.
	 * 
	 * @param facade
	 * @param newStatus
	 * @param uuid
	 * @return
	 */
	public static ReturnCode changeFailoverMonitoringStatus(PersistenceServicesHDDFacade facade, Status.FailoverMonitoringStatus newStatus, String uuid) {
		final String METHOD = "changeFailoverMonitoringStatus";
		logger.entering(CLASSNAME, METHOD, uuid);
		ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR); 

		// Use pool ids and endpoints to find corresponding endpoint from pool id
		Map<String, MonitoredPool> pools = PoolFactory.getMonitoredPools(facade);
		if (pools != null) {
			MonitoredEndpoint tmpMonEndpoint = null;
			// Only read when a record is found, by which point it holds that pool's id.
			String poolId = "";
			for (MonitoredPool monPool : pools.values()) {
				HashMap<String,MonitoredEndpoint> endpoints = monPool.getMonitoredEndpoints();
				if (endpoints != null && endpoints.containsKey(uuid)) {
					poolId = monPool.getId();
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Found endpoint for uuid: ", uuid, " in pool: ", poolId);
					tmpMonEndpoint = endpoints.get(uuid);
					break;
				}
			}

			if (tmpMonEndpoint != null) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Changing state for monitored endpoint: " + uuid + " to: " + newStatus);
				// The persisted location-type endpoint holds the status that is compared and
				// changed; when it is missing the result stays UNKNOWN_ERROR but the record is
				// still saved below.
				EndPoint endpoint = EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), uuid ,
						EndPoint.Type.LOCATION, false);
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Endpoint in persistence: ", endpoint);
				if (endpoint != null) {
					Status.FailoverMonitoringStatus oldStatus = endpoint.getStatuses().getFailoverMonitorStatus();
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Status retrieve from endpoint with uid:", uuid, 
							" in persistence: ", oldStatus);
					// Asking for the status already held is not reported as success. Example:
					// changing an ACTIVE endpoint to ACTIVE only logs and returns UNKNOWN_ERROR.
					if (oldStatus.equals(newStatus)) {
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Endpoint already in: ", newStatus, " state");
					} else {
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Failover monitoring status is now: ", newStatus, " for endpoint: ", uuid);
						endpoint.getStatuses().setFailoverMonitorStatus(newStatus);
						// The new status is mirrored on the location endpoint, which is created if
						// none exists for the location id yet.
						String locationId = endpoint.getLocationIdGenerateAndSetIfNeeded();
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Location id for endpoint with uuid: ", uuid, " is: ", locationId);
						if (locationId != null) {
							logger.logp(Level.FINER, CLASSNAME, METHOD, "Looking for location endpoint for uid: ", uuid);
							EndPoint locationEndpoint = EndPointFactory.lookupByLocationCreateIfNeeded(
									PersistenceServicesHDDFacade.getPersistence(), locationId); 
							if (locationEndpoint != null) {
								logger.logp(Level.FINER, CLASSNAME, METHOD, "Setting failover monitor status for location endpoint: ", locationId);
								locationEndpoint.getStatuses().setFailoverMonitorStatus(newStatus);
							} else {
								logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve location endpoint for uid: ", uuid);
							}
						} else {
							logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve location id for uid", uuid);
						}

						// The endpoint's status is pushed out through MEHelper before the
						// monitoring record itself is updated.
						MEHelper.setFailoverStatusOnME(endpoint);
						
						tmpMonEndpoint.setFailoverMonitoringStatus(newStatus);
						returnCode.setReturnCode(ErrorCode.SUCCESS);
					}
				} else {
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Endpoint with uid: ", uuid, " not found in persistence.");
				}
				// Persist state change
				logger.logp(Level.FINER, CLASSNAME, METHOD, 
						"Persisting state change for endpoint: ", uuid);
				// Saves the record back into the pool it was found in, whether or not its status
				// changed.
				PoolFactory.addMonitoredEndpoint(facade, tmpMonEndpoint, poolId);
			} else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not find monitored endpoint with uuid: ", uuid);
				returnCode.setReturnCode(ErrorCode.NO_MONITORED_ENDPOINT);
				returnCode.setInfo("Could not find monitored endpoint with uuid: " + uuid);
			}   
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, 
					"No monitored pools exist, so no status to update.");
			
			// NOTSTARTED is an expected request when nothing is monitored; any other target status
			// is logged as a warning, and both cases return NO_MONITORED_POOL_EXISTS.
			if (newStatus != Status.FailoverMonitoringStatus.NOTSTARTED) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, 
						"Defect?  Asked for change to failover monitoring status"
						+ " to something other than NOTSTARTED -- to ", newStatus, 
						" -- but no monitored pools exist.");
			}
			returnCode.setReturnCode(ErrorCode.NO_MONITORED_POOL_EXISTS);
		}
		logger.exiting(CLASSNAME, METHOD, returnCode);
		return returnCode;
	}

	/** Get server attributes from failover policy with failoverPolicyId.
	 * 
	 * @param facade Persistence facade
	 * @param failoverPolicyId id of failover policy to retrieve from persistence
	 * @return Returns failover server object containing attributes for failover capability
	 */
	public static HashMap<Object,Object> getFailoverPolicyServerAttributes(PersistenceServicesHDDFacade facade, String failoverPolicyId) {
		final String METHOD = "getFailoverPolicyServerAttributes";
		logger.entering(CLASSNAME, "getFailoverPolicyServerAttributes", failoverPolicyId);
		HashMap<Object, Object> serverAttrs = null;
		
		// A new policy factory is created per call over the given facade; null is returned when no
		// policy matches the id, which failover reports as INVALID_FAILOVER_POLICY_ATTRIBUTES.
		FailoverPolicyFactory fpf = new FailoverPolicyFactory(facade);
		FailoverPolicy failoverPolicy = fpf.getFailoverPolicy(failoverPolicyId);
		if (failoverPolicy != null) {
			// failover reads the pwrStateDontCare and resetToDefaults keys straight from this map.
			serverAttrs = failoverPolicy.getFailoverServerAttr();
		} else {
			logger.logp(Level.WARNING, CLASSNAME, "getFailoverPolicyServerAttributes", 
					"Could not retrieve failover policy for failover policy id: ", failoverPolicyId);
		}
        
		logger.exiting(CLASSNAME, "getFailoverPolicyServerAttributes", serverAttrs);
		return serverAttrs;
	}
}
