/*
 * Answers queries over standby pools and monitored pools, both loaded through PoolFactory with the
 * given persistence facade. A standby pool holds a list of endpoint ids. A monitored pool maps
 * endpoint ids to monitored endpoint records, and each record names a standby pool id and a
 * failover policy id. The class keeps no state apart from its logger, so every query reloads the
 * pools it reads. The failover path runs from getStandbyPool, which finds the standby pool id of a
 * monitored endpoint and resolves it with getStandbyPoolByPoolId, to one of the two
 * getAvailEndpointFromStdbyPool overloads, which pick a replacement server from that pool; the
 * other methods answer membership, counting and serialization queries.
 */
package com.ibm.stg.sysx.profile;

import static java.util.logging.Level.FINE;
import static java.util.logging.Level.FINER;
import static java.util.logging.Level.FINEST;
import static java.util.logging.Level.WARNING;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.stg.sysx.profile.failover.FailoverPolicy;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.view.DeployBay;
import com.ibm.stg.sysx.profile.view.DeployChassis;
import com.ibm.stg.sysx.profile.view.DeployITE;
import com.ibm.stg.sysx.profile.view.DeployView;
import com.ibm.stg.sysx.profile.view.DeployViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PoolManager {

	/**
	 * CLASSNAME is the source class passed to every entering, logp and exiting call below, and the
	 * logger is obtained by this class's package name rather than its class name.
	 */
	public static final String CLASSNAME = PoolManager.class.getName();
	public static final CPLogger logger = LoggerFactory.getLogger(PoolManager.class
			.getPackage().getName());

	/**
	 * Returns a serialized pool for a given pool ID and pool type.
	 * 
	 * @param poolId
	 */
	public static String getPool(PersistenceServicesHDDFacade facade,
			String poolId, String type) {
		String METHOD = "getPool";
		logger.entering(FINER, CLASSNAME, METHOD, poolId);
		// The default JSON serializer is cloned and set to keep null properties rather than trim
		// them, so the shared DEFAULT instance is left unconfigured.
		JsonSerializer serializer = JsonSerializer.DEFAULT
				.clone()
				.setProperty("Serializer.trimNullProperties",
						false);
		String serializedPool = null;

		// Type matching here is exact and case-sensitive, unlike getNumberOfPools. Any other
		// value, including null, skips both branches, so the method returns null.
		if ("standby".equals(type)) {
			Map<String, Pool> pool = PoolFactory.getStandbyPools(facade);
			try {
				// An unknown poolId makes get return null, and that null is passed to the
				// serializer as is. A serialization failure is logged at WARNING and leaves the
				// result null.
				serializedPool = serializer.serialize(pool.get(poolId));
			} catch (Exception e) {
				logger.logp(WARNING, CLASSNAME, METHOD,
						"An error occurred while serializing pool for pool id: ",
						poolId, " Exception: ", e);
			}
		} else if ("monitored".equals(type)) {

			Map<String, MonitoredPool> monPool = PoolFactory
					.getMonitoredPools(facade);
			try {
				serializedPool = serializer.serialize(monPool.get(poolId));
			} catch (Exception e) {
				logger.logp(
						WARNING,
						CLASSNAME,
						METHOD,
						"An error occurred while serializing monitored pool with id: ",
						poolId, " Exception: ", e);
			}

		}
		logger.exiting(FINER, CLASSNAME, METHOD, serializedPool);
		return serializedPool;
	}

	/**
	 * Returns a Collection of standby pools.
	 */
	public static List<Pool> getStandbyPools(PersistenceServicesHDDFacade facade) {
		String METHOD = "getStandbyPools";
		logger.entering(FINER, CLASSNAME, METHOD);
		List<Pool> poolList = new ArrayList<Pool>();
		// Each call reloads the standby pools from PoolFactory and nothing is kept in this class,
		// so a caller that calls a membership helper inside a loop pays for a full load on each
		// call.
		Map<String, Pool> pools = PoolFactory.getStandbyPools(facade);
		logger.logp(FINER, CLASSNAME, METHOD, pools);
		// A null map from the factory gives an empty list, so callers can iterate the result
		// without a null check. The list order follows the map's value iteration.
		if (pools != null) {
			poolList.addAll(pools.values());
		}
		logger.exiting(FINER, CLASSNAME, METHOD, poolList);
		return poolList;
	}

	/**
	 * Returns a Collection of monitored pools.
	 */
	public static List<MonitoredPool> getMonitoredPools(
			PersistenceServicesHDDFacade facade) {
		String METHOD = "getMonitoredPools";
		logger.entering(CLASSNAME, METHOD);
		List<MonitoredPool> monitoredList = new ArrayList<MonitoredPool>();
		Map<String, MonitoredPool> monitoredPools = PoolFactory
				.getMonitoredPools(facade);
		logger.logp(FINER, CLASSNAME, METHOD, monitoredPools);
		// As for standby pools, a null map from the factory gives an empty list rather than null.
		if (monitoredPools != null) {
			monitoredList.addAll(monitoredPools.values());
		}
		logger.exiting(CLASSNAME, METHOD);
		return monitoredList;
	}

	/**
	 * Searches the endpoint records of every monitored pool for one whose endpoint id equals UUID,
	 * and returns null when no record matches or no pools load.
	 */
	public static MonitoredEndpoint getMonitoredEndpoint(
			PersistenceServicesHDDFacade facade, String UUID) {
		String METHOD = "getMonitoredEndpoint";
		logger.entering(CLASSNAME, METHOD, UUID);

		MonitoredEndpoint monitoredEndpoint = null;

		Map<String, MonitoredPool> pools = PoolFactory
				.getMonitoredPools(facade);
		if (pools != null) {
			for (MonitoredPool pool : pools.values()) {
				
				logger.logp(FINER, CLASSNAME, METHOD,
						"Looking in pool: ", pool.getName());
				HashMap<String, MonitoredEndpoint> endpoints = pool
						.getMonitoredEndpoints();
				// The break leaves only the current pool's endpoint loop. The outer loop keeps
				// going, so when the UUID appears in more than one monitored pool, the record from
				// the last matching pool visited is returned.
				for (MonitoredEndpoint endpoint : endpoints.values()) {
					logger.logp(FINER, CLASSNAME, METHOD,
							"Looking in endpoint: ", endpoint);
					// Null records are skipped. The endpoint id must equal UUID exactly, including
					// case, whereas getMonitoredPoolFromEndpoint ignores case.
					if (endpoint != null && endpoint.getEndpointId().equals(UUID)) {
						logger.logp(FINER, CLASSNAME, METHOD,
								"Found endpoint with uuid: ",
								endpoint.getEndpointId());
						monitoredEndpoint = endpoint;
						break;
					}
				}
			}
		}

		logger.exiting(CLASSNAME, METHOD, monitoredEndpoint);
		return monitoredEndpoint;
	}

	/**
	 * Returns the servers that are not placeholders, have no server profile
	 * and are not in a standby pool.
	 * 
	 * @return Collection of servers.
	 */
	public static List<EndPoint> getAvailableServers(
			PersistenceServicesHDDFacade facade) {
		String METHOD = "getAvailableServers";
		logger.entering(CLASSNAME, METHOD);
		List<EndPoint> endpoints = new ArrayList<EndPoint>();

		List<EndPoint> allEndpoints = facade.getEndPoints();
		// An endpoint is returned only when it is not a placeholder, has no server profile id and
		// is not listed in any standby pool. The standby check comes last, so it runs only for
		// endpoints that pass the first two tests, and each such endpoint causes a full reload of
		// the standby pools.
		for (EndPoint endpoint : allEndpoints) {
			if (!endpoint.isPlaceholder()
					&& endpoint.getServerProfileId() == null
					&& !isEndpointInStandbyPool(facade, endpoint.getUuid())) {
				endpoints.add(endpoint);
			}
		}
		logger.exiting(CLASSNAME, METHOD, endpoints);
		return endpoints;
	}

	/**
	 * Returns true if an endpoint is in a standby pool.
	 * 
	 * @param uuid
	 */
	public static boolean isEndpointInStandbyPool(
			PersistenceServicesHDDFacade facade, String uuid) {

		String METHOD = "isEndpointInStandbyPool";
		logger.entering(CLASSNAME, METHOD, uuid);
		boolean found = false;
		// get all pools
		List<Pool> pools = getStandbyPools(facade);
		for (Pool pool : pools) {
			logger.logp(FINER, CLASSNAME, METHOD, "Searching for uuid in pool: "
					+ pool.getName());
			// Matching is exact on the id strings. The found flag lets the outer loop stop too
			// once the inner break fires, so the scan ends at the first pool that lists the uuid.
			for (String id : pool.getEndpointIds()) {
				logger.logp(FINER, CLASSNAME, METHOD, "Current uuid in pool: "
						+ id);
				if (id.equals(uuid)) {
					logger.logp(FINER, CLASSNAME, METHOD, "Found uuid: " + id
							+ " in pool: " + pool.getName());
					found = true;
					break;
				}
			}
			if (found) {
				break;
			}
		}
		logger.exiting(CLASSNAME, METHOD, found);
		return found;

	}

	/**
	 * Returns true if an endpoint is in a monitored pool.
	 * 
	 * @param uuid
	 */
	public static boolean isEndpointInMonitoredPool(
			PersistenceServicesHDDFacade facade, String uuid) {

		String METHOD = "";
		logger.entering(CLASSNAME, METHOD, uuid);
		boolean found = false;
		List<MonitoredPool> monitoredPools = getMonitoredPools(facade);
		// Only the keys of each pool's monitored-endpoint map are compared, not the records behind
		// them. Null pools are skipped, and the found flag ends both loops at the first match.
		for (MonitoredPool monPool : monitoredPools) {
			if (monPool != null) {
				Set<String> endpoints = monPool.getMonitoredEndpoints()
						.keySet();
				if (endpoints != null) {
					Iterator endpointIterator = endpoints.iterator();
					while (endpointIterator.hasNext()) {
						String endpoint = (String) endpointIterator.next();
						logger.logp(FINER, CLASSNAME, METHOD,
								"Matching endpoint: ", endpoint);
						if (endpoint != null && endpoint.equals(uuid)) {
							logger.logp(FINER, CLASSNAME, METHOD,
									"Found endpoint: ", uuid,
									" in monitored pool.");
							found = true;
							break;
						}
					}
				}

				else {
					logger.logp(FINER, CLASSNAME, METHOD,
							"No monitored endpoints found in monitored pool.");
				}
			}

			if (found) {
				break;
			}
		}
		logger.exiting(CLASSNAME, METHOD, found);
		return found;

	}

	/**
	 * Returns failover policy name for an endpoint uuid.
	 * 
	 * @param facade
	 * @param UUID
	 */
	public static String getFailoverPolicyNameByEndpointId(
			PersistenceServicesHDDFacade facade, String UUID) {
		String METHOD = "getFailoverPolicyNameByEndpointId";
		logger.entering(CLASSNAME, METHOD, UUID);
		String failoverPolicyName = null;
		// Two lookups are chained here: the monitored endpoint supplies a policy id, and a new
		// FailoverPolicyFactory resolves that id. The result is null when the UUID is not
		// monitored or the policy id does not resolve.
		MonitoredEndpoint monitoredEndpoint = getMonitoredEndpoint(facade, UUID);
		if (monitoredEndpoint != null) {
			String failoverPolicyId = monitoredEndpoint.getFailoverPolicyId();
			FailoverPolicyFactory fpf = new FailoverPolicyFactory(facade);
			FailoverPolicy failoverPolicy = fpf
					.getFailoverPolicy(failoverPolicyId);
			if (failoverPolicy != null) {
				failoverPolicyName = failoverPolicy.getName();

			}
			logger.logp(FINER, CLASSNAME, METHOD, "Failover policy name: ",
					failoverPolicyName);

		}
		logger.exiting(CLASSNAME, METHOD, failoverPolicyName);
		return failoverPolicyName;
	}

	public static Status.FailoverMonitoringStatus getFailoverMonitoringStatus(
			PersistenceServicesHDDFacade facade, String uid) {
		String METHOD = "getFailoverMonitoringStatus";
		logger.entering(CLASSNAME, METHOD, uid);
		// NOTSTARTED is the value returned when no endpoint can be found or the endpoint has no
		// Status object.
		Status.FailoverMonitoringStatus status = Status.FailoverMonitoringStatus.NOTSTARTED;

		// get the status data from the endpoint
		EndPoint endpoint = EndPointFactory.lookupByTypeAndUUID(
				PersistenceServicesHDDFacade.getPersistence(), uid,
				EndPoint.Type.LOCATION, false);

		// The first lookup accepts only a LOCATION-type endpoint. If that fails, the fallback
		// looks up by uid alone and may create the endpoint, so this read can add a record to
		// persistence. Both lookups use PersistenceServicesHDDFacade.getPersistence() rather than
		// the facade argument.
		if (endpoint == null) {
			logger.logp(
					FINE,
					CLASSNAME,
					METHOD,
					"Could not retrieve location endpoint for server: ",
					uid,
					" trying by uid and creating if needed");
			endpoint = EndPointFactory.lookupByUUIDCreateIfNeeded(
					PersistenceServicesHDDFacade.getPersistence(), uid);
		}

		if (endpoint != null) {
			Status endpointStatus = endpoint.getStatuses();
			if (endpointStatus != null) {
				status = endpointStatus.getFailoverMonitorStatus();
			}
		} else {
			logger.logp(WARNING, CLASSNAME, METHOD,
					"Could not find endpoint in persistence for uid: ", uid);

		}
		logger.exiting(CLASSNAME, METHOD, status);
		return status;
	}

	/**
	 * Returns the name of a standby pool for a given endpoint uuid.
	 * 
	 * @param uid
	 */
	public static String getStandbyPoolName(
			PersistenceServicesHDDFacade facade, String uid) {
		String METHOD = "getStandbyPoolName";
		logger.entering(CLASSNAME, METHOD, uid);
		// The result is an empty string, not null, when no standby pool lists the uid. For
		// example, with pools A holding [u1, u2] and B holding [u3], uid u3 gives "B" and uid u9
		// gives "".
		String poolName = "";
		List<Pool> pools = getStandbyPools(facade);
		logger.logp(FINER, CLASSNAME, METHOD, pools);

		boolean found = false;
		if (pools != null) {
			for (Pool pool : pools) {
				List<String> endpointIds = pool.getEndpointIds();
				logger.logp(FINER, CLASSNAME, METHOD, endpointIds);
				for (String id : endpointIds) {
					if (id.equals(uid)) {
						poolName = pool.getName();
						logger.logp(FINER, CLASSNAME, METHOD,
								"Found pool with id: ", uid, " name is: ",
								poolName);
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}

		} else {
			logger.logp(FINER, CLASSNAME, METHOD, "No pools were returned");
		}

		logger.exiting(CLASSNAME, METHOD, poolName);
		return poolName;
	}

	/**
	 * Takes the first server out of the standby pool associated with a
	 * primary endpoint UUID and returns its endpoint.
	 * 
	 * @param uuid
	 */
	public static EndPoint getAvailEndpointFromStdbyPool(
			PersistenceServicesHDDFacade facade, String uuid) {
		String METHOD = "getAvailEndpointFromStdbyPool";
		logger.entering(CLASSNAME, METHOD, uuid);
		// The standby pool is found through the monitored endpoint whose id is uuid, so a uuid
		// that is not monitored yields no pool and a null result.
		Pool pool = getStandbyPool(facade, uuid);
		// There may be no more servers in the standby pool as they
		// have been assigned to other monitored servers.
		String availableEndpointId = "";
		EndPoint endpoint = null;
		// For a pool holding ids [a, b, c], id a is taken from the front and the pool is saved at
		// once with [b, c]. The save comes before the lookup, so a null lookup result does not
		// return a to the pool.
		if ((pool != null) && (pool.getEndpointIds().size() > 0)) {
			availableEndpointId = pool.getEndpointIds().remove(0);
			// Remove the endpoint from standby pool
			PoolFactory.saveStandbyPool(facade, pool, false);

			logger.logp(FINER, CLASSNAME, METHOD, "Retrieved server",
					availableEndpointId, "from pool: ", pool.getName());

			// A null or empty id taken from the pool gives a null result, but it has still been
			// removed from the pool's list.
			if (availableEndpointId != null && !availableEndpointId.equals("")) {
				endpoint = EndPointFactory.lookupByUUID(
						PersistenceServicesHDDFacade.getPersistence(),
						availableEndpointId, false);
			}
		}

		logger.exiting(CLASSNAME, METHOD, endpoint);
		return endpoint;
	}

	/**
	 * Returns an endpoint from the standby pool associated with a primary
	 * endpoint UUID whose form factor equals that of the failing server and,
	 * if power state checking is on, which is powered off.
	 * 
	 * @param uuid
	 */
	public static EndPoint getAvailEndpointFromStdbyPool(
			PersistenceServicesHDDFacade facade, Set<Chassis> chassis,
			String uuid, String matchHardware, boolean checkPowerState,
			FormFactor formFactor) {
		String METHOD = "getAvailEndpointFromStdbyPool";
		logger.entering(CLASSNAME, METHOD, chassis, uuid, matchHardware,
				checkPowerState, formFactor);
		// Unlike the other overload, this one neither removes anything from the pool nor saves it.
		// Candidates are tried in the pool's list order, and the first one that passes every check
		// is returned.
		Pool pool = getStandbyPool(facade, uuid);
		// There may be no more servers in the standby pool as they
		// have been assigned to other monitored servers.
		EndPoint endpoint = null;
		FormFactor currentFormFactor = null;
		// The power status of a standby node is compared against this value only when
		// checkPowerState is true.
		int POWER_STATE_OFF = 5;

		// A null matchHardware returns null after a warning, and the pool is not searched.
		// Otherwise the search runs.
		if (matchHardware != null) {
			if ((pool != null) && (pool.getEndpointIds().size() > 0)) {
				for (String endpointId : pool.getEndpointIds()) {
					logger.logp(FINER, CLASSNAME, METHOD,
							"Looking at endpoint: ", endpointId);
					if (endpointId != null && !endpointId.isEmpty()) {
						// A candidate is considered only when both its LOCATION endpoint exists in
						// persistence and its node is found in the given chassis set. A candidate
						// missing either one is logged and skipped.
						EndPoint tmpEndpoint = EndPointFactory
								.lookupByTypeAndUUID(PersistenceServicesHDDFacade
										.getPersistence(), endpointId,
										EndPoint.Type.LOCATION, false);
						Node selectedNode = getNode(chassis, endpointId);
						if ((selectedNode != null) && (tmpEndpoint != null)) {
							int stdbyPowerState = selectedNode.getPowerStatus();
							FormFactor stbyFormFactor = FormFactor
									.get(selectedNode);
							logger.logp(FINER, CLASSNAME, METHOD,
									"Check power state: ", checkPowerState);
							logger.logp(FINER, CLASSNAME, METHOD,
									"Standby power state: ", stdbyPowerState);
							logger.logp(FINER, CLASSNAME, METHOD,
									"Form factor: ", currentFormFactor);
							logger.logp(FINER, CLASSNAME, METHOD,
									"Failing endpoint form factor: ", formFactor);

							// The standby node's form factor must equal the failing server's form
							// factor. For example, with checkPowerState true, a matching node
							// whose power status is 5 is chosen, while any other status is logged
							// and the next candidate is tried. With checkPowerState false, the
							// power status is ignored.
							if (stbyFormFactor.equals(formFactor)) {
								// If the power state checking is turned on,
								// check if it's a match
								if ((checkPowerState && (stdbyPowerState == POWER_STATE_OFF))
										|| !checkPowerState) {
									logger.logp(
											FINER,
											CLASSNAME,
											METHOD,
											"Found endpoint: ",
											endpointId,
											" in standby pool with matching criteria.");
									endpoint = tmpEndpoint;
									break;
								} else {
									logger.logp(FINER, CLASSNAME, METHOD,
											"Failed power state check, not failing over. ",
											checkPowerState, selectedNode);
								}
							}
						} else {
							logger.logp(
									FINER,
									CLASSNAME,
									METHOD,
									"Cannot select endpoint: ",
									endpointId,
									" it is null or form factor is smaller than failed endpoint");
						}
					} else {
						logger.logp(FINER, CLASSNAME, METHOD,
								"Endpoint in standby pool is null or empty.");
					}
				}
			}
		} else {
			logger.logp(WARNING, CLASSNAME, METHOD,
					"Method invoked with null parameters.");
		}
		logger.exiting(CLASSNAME, METHOD, endpoint);
		return endpoint;

	}

	/**
	 * Searches the nodes of every chassis in turn for the one whose uuid equals the given uuid. It
	 * returns null when the chassis set is null or empty or nothing matches, and the nodeFound
	 * flag stops the chassis loop after the first hit.
	 */
	private static Node getNode(Set<Chassis> chassis,
			String uuid) {

		String METHOD = "getITE";
		logger.entering(CLASSNAME, METHOD, uuid);
		boolean nodeFound = false;
		Node tmpNode = null;
		if (chassis != null && !chassis.isEmpty()) {
			for (Chassis tmpChassis : chassis) {
				Set<Node> nodes = tmpChassis.getNodes();

				if (nodes != null) {
					for (Node node : nodes) {
						if (node != null && node.getUuid().equals(uuid)) {
							tmpNode = node;
							nodeFound = true;
							logger.logp(FINEST, CLASSNAME, METHOD,
									"Found node for endpoint: ", uuid);
							break;
						}
					}
					if (nodeFound) {
						break;
					}
				}
			}
		} else {
			logger.logp(WARNING, CLASSNAME, METHOD,
					"Empty ite collection from inventory.");

		}
		logger.exiting(CLASSNAME, METHOD, tmpNode);
		return tmpNode;
	}

	/**
	 * Get a standby pool from which an endpoint is failing over.
	 * 
	 * @param uuid
	 */
	public static Pool getStandbyPool(PersistenceServicesHDDFacade facade,
			String uuid) {
		String METHOD = "getStandbyPool";
		logger.entering(CLASSNAME, METHOD, uuid);
		Pool pool = null;

		// Each monitored pool whose endpoint map has uuid as a key supplies that record's standby
		// pool id, which getStandbyPoolByPoolId then resolves. The loop does not stop at a match,
		// so when several monitored pools hold the uuid, the last one visited decides the result.
		// A later pool without the uuid does not reset a result already found.
		List<MonitoredPool> pools = getMonitoredPools(facade);
		for (MonitoredPool tmpPool : pools) {
			if (tmpPool != null) {
				HashMap<String, MonitoredEndpoint> monEndpoints = tmpPool
						.getMonitoredEndpoints();
				if (monEndpoints != null && monEndpoints.containsKey(uuid)) {
					MonitoredEndpoint monEndpoint = monEndpoints.get(uuid);
					if (monEndpoint != null) {
						String stdbyPoolId = monEndpoint.getStandbyPoolId();
						logger.logp(FINER, CLASSNAME, METHOD,
								"Standby pool id: ", stdbyPoolId,
								" for endpoint: ", uuid);
						pool = getStandbyPoolByPoolId(facade, stdbyPoolId);
					} else {
						logger.logp(FINER, CLASSNAME, METHOD,
								"No monitored endpointfor uuid: ", uuid);
					}
				} else {
					logger.logp(FINER, CLASSNAME, METHOD,
							"Could not retrieve monitored endpoints for pool: ",
							tmpPool.getName());
				}
			} else {
				logger.logp(FINER, CLASSNAME, METHOD, "Pool is null");
			}
		}

		logger.exiting(CLASSNAME, METHOD,
				(pool == null ? "No pool found" : pool.getName()));
		return pool;
	}

	public static Pool getStandbyPoolByPoolId(
			PersistenceServicesHDDFacade facade, String stdbyPoolId) {
		String METHOD = "getStandbyPoolByPoolId";
		logger.entering(CLASSNAME, METHOD, stdbyPoolId);
		Pool pool = null;
		// Scans freshly loaded standby pools for the first one whose id equals stdbyPoolId
		// exactly. It returns null when none matches.
		List<Pool> pools = getStandbyPools(facade);
		for (Pool tmpPool : pools) {
			if (tmpPool != null && tmpPool.getId().equals(stdbyPoolId)) {
				logger.logp(FINER, CLASSNAME, METHOD,
						"Found standby pool with id: ", stdbyPoolId);
				pool = tmpPool;
				break;
			}
		}

		logger.exiting(CLASSNAME, METHOD,
				(pool == null ? "No pool found" : pool.getName()));
		return pool;
	}

	/**
	 * Returns true if a failover policy is in use
	 * 
	 * @param policyId
	 */
	public static boolean getServersUsingPolicy(
			PersistenceServicesHDDFacade facade, String policyId) {
		// The answer is a yes or no: true once any monitored endpoint in any monitored pool has a
		// failover policy id equal to policyId.
		String METHOD = "getServersUsingPolicy";
		logger.entering(CLASSNAME, METHOD, policyId);
		boolean inUse = false;

		List<MonitoredPool> pools = getMonitoredPools(facade);
		if (pools != null && !pools.isEmpty()) {
			// Every monitored pool is checked
			for (MonitoredPool pool : pools) {
			if (pool != null) {
				for (MonitoredEndpoint endpoint : pool
						.getMonitoredEndpoints().values()) {
					// A monitored endpoint with a null failover policy id is skipped.
					if (endpoint.getFailoverPolicyId() != null && endpoint.getFailoverPolicyId().equals(policyId)) {
						logger.logp(FINER, CLASSNAME, METHOD,
								"Monitored endpoint: ",
								endpoint.getEndpointId(),
								" is using failover policy id: ", policyId);
						// The break leaves only the current pool's endpoint loop. The remaining
						// pools are still visited, but inUse cannot go back to false.
						inUse = true;
						break;
					}
				}
			}
			}
		} else {
			logger.logp(FINE, CLASSNAME, METHOD, "No monitored pools found.");
		}
		logger.exiting(CLASSNAME, METHOD, inUse);
		return inUse;
	}

	/**
	 * Returns number of pools for a specific type.
	 * 
	 * @param type
	 */
	public static int getNumberOfPools(
			PersistenceServicesHDDFacade persistenceFacade, String type) {
		String METHOD = "";
		logger.entering(CLASSNAME, METHOD);

		int numberOfPools = 0;
		Set<String> poolIds = null;

		// The type is compared ignoring case, so "Standby" and "MONITORED" are both accepted. A
		// null type or any other value gives 0.
		if (type != null && type.equalsIgnoreCase("standby")) {
			Map<String, Pool> pools = PoolFactory
					.getStandbyPools(persistenceFacade);
			if (pools != null) {
				poolIds = pools.keySet();
				if (poolIds != null) {
					// The count is the number of keys, that is, the distinct pool ids in the
					// loaded map.
					numberOfPools = poolIds.size();
				} else {
					logger.logp(FINER, CLASSNAME, METHOD,
							"Standby pools ids could not be retrieved from pool.");
				}
			} else {
				logger.logp(FINER, CLASSNAME, METHOD,
						"Standby pools could not be retrieved from persistence.");
			}

		} else {
			if (type != null && type.equalsIgnoreCase("monitored")) {
				poolIds = PoolFactory.getMonitoredPools(persistenceFacade)
						.keySet();
				if (poolIds != null) {
					numberOfPools = poolIds.size();
				} else {
					logger.logp(FINER, CLASSNAME, METHOD,
							"Monitored pools could not be retrieved from persistence.");
				}
			} else {
				logger.logp(FINER, CLASSNAME, METHOD,
						"Pool type not supported.");
			}
		}

		logger.exiting(CLASSNAME, METHOD, numberOfPools);
		return numberOfPools;
	}

	/**
	 * Returns number of servers in client infrastructure that are not monitored
	 * or assigned to a standby pool.
	 * 
	 * @param chassisSet
	 * @return int number of servers not being monitored.
	 */
	public static int getNumberOfServersNotMonitored(
			PersistenceServicesHDDFacade facade, Set<Chassis> chassisSet) {
		String METHOD = "getNumberOfServersNotMonitored";
		logger.entering(CLASSNAME, METHOD, chassisSet);

		int serversNotMonitored = 0;
		// Build old view of deploy view here
		DeployView oldView = DeployViewFactory.buildDeployView(chassisSet, facade);
		for (DeployChassis chassis : oldView.getChassises()) {
			if (chassis != null) {
				logger.logp(FINER, CLASSNAME, METHOD,
						"Counting ites in chassis: ", chassis.getName());
				for (DeployBay bay : chassis.getChildren()) {
					if (bay != null) {
						for (DeployITE deployITE : bay.getItes()) {
							// Because of short-circuit evaluation, the monitored check runs first
							// and the standby check runs only for ITEs that are not monitored.
							// Each check reloads its pools. For example, 10 ITEs with 3 monitored
							// and 2 in standby give 5.
							if (deployITE != null
									&& !deployITE.getType().equals("bay")
									&& !isEndpointInMonitoredPool(facade,
											deployITE.getId())
									&& !isEndpointInStandbyPool(facade,
											deployITE.getId())) {
								logger.logp(FINEST, CLASSNAME, METHOD,
										"Available ITE: ", deployITE.getId());
								serversNotMonitored++;
							}
						}
					}
				}
			}
		}

		logger.exiting(CLASSNAME, METHOD, serversNotMonitored);
		return serversNotMonitored;
	}

	/**
	 * Returns collection of FormFactors for a given pool id.
	 * 
	 * @param id
	 */
	public static Set<FormFactor> getStandbyPoolFormFactor(
			PersistenceServicesHDDFacade facade, Set<Chassis> chassis, String id) {
		String METHOD = "getStandbyPoolFormFactor";

		logger.entering(CLASSNAME, METHOD, id);
		// When no standby pool has this id, an empty set is returned at once.
		Pool stdbyPool = getStandbyPoolByPoolId(facade, id);
		Set<FormFactor> availableFormFactors = new HashSet<FormFactor>();

		if (stdbyPool == null) {
			logger.exiting(WARNING, CLASSNAME, METHOD, availableFormFactors);
			return availableFormFactors;
		}
		List<String> endpointIdsInPool = stdbyPool.getEndpointIds();
		try {
			// The nodes of every given chassis are matched against the pool's id list, and the set
			// collapses duplicates. For example, five standby servers of two form factors give a
			// set of two.
			for (Chassis tmpChassis : chassis) {
				Set<Node> nodes = tmpChassis.getNodes();

				for (Node tmpNode : nodes) {
					if (tmpNode != null) {
						String uuid = tmpNode.getUuid();
						logger.logp(FINEST, CLASSNAME, METHOD, "Adding uuid: ",
								uuid);
						if (endpointIdsInPool.contains(uuid)) {
							FormFactor tmpFormFactor = FormFactor.get(tmpNode);
							availableFormFactors.add(tmpFormFactor);
						}
					}
				}

			}
		} catch (Exception e) {
			// Any exception thrown inside the loop, such as one caused by a null chassis set, is
			// logged at FINEST, and the form factors collected up to that point are returned.
			logger.logp(FINEST, CLASSNAME, METHOD,
					"Exception occurred while building inventory.", e);
		}
		logger.exiting(CLASSNAME, METHOD, availableFormFactors);
		return availableFormFactors;
	}

	/**
	 * Returns list of server uuids in the standby pool.
	 */
	public static List<String> getAllServerIdsInStandbyPool(
			PersistenceServicesHDDFacade persistence) {
		String METHOD = "getAllServerIdsInStandbyPool";
		logger.entering(CLASSNAME, METHOD);
		List<String> servers = new ArrayList<String>();
		// Ids are joined in pool order without removing duplicates, so an id listed in two pools
		// appears twice.
		List<Pool> pools = PoolManager.getStandbyPools(persistence);
		for (Pool pool : pools) {
			if (pool != null) {
				servers.addAll(pool.getEndpointIds());
			}
		}

		logger.exiting(CLASSNAME, METHOD, servers);
		return servers;
	}
	
	
	/**
	 * Returns the id of the first monitored pool whose endpoint map has a key equal, ignoring
	 * case, to the endpoint id of monEndpoint. It returns null when no pool holds that key.
	 */
	public static String getMonitoredPoolFromEndpoint(
			PersistenceServicesHDDFacade persistence,
			MonitoredEndpoint monEndpoint) {
		String METHOD = "getMonitoredPoolFromEndpoint";
		logger.entering(CLASSNAME, METHOD, monEndpoint);
		String poolId = null;
		boolean found = false;

		List<MonitoredPool> pools = PoolManager
				.getMonitoredPools(persistence);
		if (pools != null) {
			for (MonitoredPool pool : pools) {
				if (pool != null) {
					logger.logp(FINEST, CLASSNAME, METHOD,
							"Looking in pool: ", pool.getId());
					for (String endpoint : pool.getMonitoredEndpoints()
							.keySet()) {
						logger.logp(FINEST, CLASSNAME, METHOD,
								"Looking in endpoint: ", endpoint);
						if (endpoint.equalsIgnoreCase(monEndpoint
								.getEndpointId())) {
							poolId = pool.getId();
							logger.logp(
									FINER,
									CLASSNAME,
									METHOD,
									"Found pool: ",
									poolId,
									" for monitored endpoint: ",
									monEndpoint.getId());
							found = true;
							break;
						}
					}
				}

				// The found flag carries the inner break out to the pool loop, so the first pool
				// that matches decides the result.
				if (found) {
					break;
				}

			}
		} else {
			logger.logp(
					WARNING,
					CLASSNAME,
					METHOD,
					"No monitored pools found for monitored endpoint: ",
					monEndpoint.getId());
		}
		logger.exiting(CLASSNAME, METHOD, poolId);
		return poolId;

	}
	
	/**
	 * Reports whether this standby pool is referenced by some monitored endpoint and still lists
	 * servers to fail over to.
	 */
	public static boolean standbyPoolServersAvailableForFailover(
			PersistenceServicesHDDFacade facade, Pool pool) {
		String METHOD = "standbyPoolServersAvailableForFailover";
		logger.entering(CLASSNAME, METHOD, pool);
		boolean available = false;
		// Get all monitored pools
		List<MonitoredPool> monPools = getMonitoredPools(facade);
		for (MonitoredPool monPool : monPools) {
			HashMap<String, MonitoredEndpoint> monitoredEndpoints = monPool
					.getMonitoredEndpoints();
			for (MonitoredEndpoint monEndpoint : monitoredEndpoints.values()) {
				// Available is true when a monitored endpoint uses this pool and the pool
				// still holds servers.
				if (monEndpoint.getStandbyPoolId().equals(pool.getId())) {
					available = !pool.getEndpointIds().isEmpty();
				}
			}
		}
		logger.exiting(CLASSNAME, METHOD, available);
		return available;
	}

}
