/*
 * Keeps two persisted maps, standby pools and monitored pools, each stored whole under one fixed
 * key and keyed by pool id, so every change reads the full map, changes it and writes the full map
 * back. Standby pools list server endpoint ids, and saving or removing one pushes a STANDBY or
 * NO_PROFILE configuration status to each listed device endpoint, its location endpoint and the
 * ME. Monitored pools hold MonitoredEndpoint entries keyed by endpoint id, and starting, stopping
 * or editing failover monitoring changes those entries through FailoverUtil. A standby pool's
 * in-use flag follows whether an ACTIVE monitored endpoint names it, and is updated after each
 * monitoring change. All work is done in static methods, each taking its own facade.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.EndPoint.Type;
import com.ibm.stg.sysx.profile.Status.ActivationStatus;
import com.ibm.stg.sysx.profile.Status.ConfigurationStatus;
import com.ibm.stg.sysx.profile.Status.FailoverMonitoringStatus;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants.FailoverAction;
import com.ibm.stg.sysx.profile.failover.FailoverUtil;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.me.MEHelper;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.util.ErrorCode;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.stg.sysx.profile.view.PoolView;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * Allows access and configuration management of Monitored and Standby pools.
 * Provides accessors to the pools and operations on the pools as a whole.
 */
@Copyright(
		"\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n"
)
public class PoolFactory {
	/**
	 * Passed as the source class to every logger call; the logger itself is named after the
	 * package.
	 */
	public static final String CLASSNAME = PoolFactory.class.getName();
	public final static CPLogger logger = LoggerFactory.getLogger(PoolFactory.class.getPackage().getName());

	/**
	 * Persistence key under which the whole Map of standby pools, keyed by pool id, is read and
	 * written.
	 */
	private static final Serializable STDBYPOOLS_UNIQUE_ID = "STANDBY_POOLS";
	/**
	 * Persistence key for the whole Map of monitored pools, keyed by pool id; every
	 * monitored-endpoint change rewrites this entire map.
	 */
	private static final Serializable MONITOREDPOOLS_UNIQUE_ID = "MONITORED_POOLS";

	/**
	 * Description and name given by createMonitoredPool to the pool made when
	 * startFailoverMonitoring finds no monitored pool.
	 */
	private static final String DEFAULT_MONITORED_POOL_DESC = "Self genereated monitored pool";
	private static final String DEFAULT_MONITORED_POOL = "DEFAULT";

	/**
	 * Passed as poolAdded to markPoolServers, where true selects the STANDBY configuration status.
	 */
	private static final boolean POOL_ADDED = true;

	/**
	 * With false, markPoolServers sets NO_PROFILE instead, as removeStandbyPool does for every
	 * server of a deleted pool.
	 */
	private static final boolean POOL_REMOVED = false;

	/**
	 * Keys read from the JSON request body by startFailoverMonitoring and editFailoverMonitoring.
	 */
	private static final String STANDBY_POOL_ID = "standbyPoolId";
	private static final String FAILOVER_POLICY_ID = "failoverPolicyId";
	private static final String SERVERS = "servers";

	/**
	 * No state is kept on instances; the argument is not stored, and callers use the static
	 * methods with their own facade.
	 */
	public PoolFactory(PersistenceServicesHDDFacade facade) {
	}

	/**
	 * Used to mark servers contained in a standby pool.
	 * 
	 * @param facade
	 * @param pool
	 *            - Pool with a servers field
	 * @param poolAdded
	 *            - Was the pool added (true) or removed (false). IMPORTANT: we also add a pool if
	 *            it has just been edited as servers may have been removed or added from it.
	 */
	private static void markPoolServers(PersistenceServicesHDDFacade facade, Pool pool,
			boolean poolAdded) {
		// The pool must be non-null, as its endpoint id list is read at once; ids are processed in
		// list order.
		final String METHOD = "markPoolServers";

		logger.entering(CLASSNAME, METHOD, pool, poolAdded);

		List<String> standbyServerEndpointIds = pool.getEndpointIds();

		logger.logp(Level.FINER, CLASSNAME, METHOD, "Endpoints: ", standbyServerEndpointIds);

		// Example: removeStandbyPool passes POOL_REMOVED, so each listed server ends at NO_PROFILE
		// with UNKNOWN activation.
		Status.ConfigurationStatus newStatus = poolAdded ? Status.ConfigurationStatus.STANDBY
				: Status.ConfigurationStatus.NO_PROFILE;

		logger.logp(Level.FINER, CLASSNAME, METHOD, "Config status: ", newStatus);

		for (String id : standbyServerEndpointIds) {
			logger
					.logp(Level.FINEST, CLASSNAME, METHOD, "Looking up endpoint: ", id,
							" from persistence");

			// Looked up through the static persistence, not the facade argument; ids that resolve
			// to nothing or to a non-DEVICE endpoint are skipped without a log entry.
			EndPoint standbyServerEndpoint = EndPointFactory.lookupByUUID(
					PersistenceServicesHDDFacade.getPersistence(), id, true);
			if (standbyServerEndpoint != null && standbyServerEndpoint.getType() == Type.DEVICE) {

				logger.logp(Level.FINER, CLASSNAME, METHOD, "Setting config status: ", newStatus,
						" for endpoint: ", id);
				standbyServerEndpoint.getStatuses().setConfigStatus(newStatus);

				standbyServerEndpoint.getStatuses().setActivationStatus(
						Status.ActivationStatus.UNKNOWN);

				// The device endpoint is saved with both new statuses before the same object is
				// handed to MEHelper.
				facade.saveEndpoint(standbyServerEndpoint);

				MEHelper.setProfileStatusOnME(standbyServerEndpoint);

				// The matching location endpoint is found by the device's location id, which is
				// generated and set on the device if it has none, and gets the same two statuses;
				// a missing location endpoint is skipped.
				EndPoint locEndpoint = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade
						.getPersistence(), standbyServerEndpoint.getLocationIdGenerateAndSetIfNeeded(),
						false);
				if (locEndpoint != null) {
					locEndpoint.getStatuses().setConfigStatus(newStatus);

					locEndpoint.getStatuses().setActivationStatus(
							Status.ActivationStatus.UNKNOWN);

					facade.saveEndpoint(locEndpoint);
				}
			}
		}
		logger.exiting(CLASSNAME, METHOD);

	}

	/**
	 * Marks an endpoint as having no profile applied or in standby and marks the activation status
	 * as unknown. Since it is no longer part of the standby pool.
	 * 
	 * @param facade
	 * @param serverUuid
	 * @param newConfigStatus
	 */
	private static void markConfigStatusOnStandbyServer(PersistenceServicesHDDFacade facade,
			String serverUuid, ConfigurationStatus newConfigStatus) {

		// Does for one server what markPoolServers does per id, but with a caller-chosen status;
		// saveStandbyPool uses it with NO_PROFILE for servers dropped from an edited pool.
		final String METHOD = "markConfigStatusOnStandbyServer";

		logger.entering(CLASSNAME, METHOD, serverUuid, newConfigStatus);

		logger
				.logp(Level.FINEST, CLASSNAME, METHOD, "Looking up endpoint: ", serverUuid,
						" from persistence");
		EndPoint standbyServerEndpoint = EndPointFactory.lookupByUUID(
				PersistenceServicesHDDFacade.getPersistence(), serverUuid, true);

		logger.logp(Level.FINER, CLASSNAME, METHOD, "Standby server endpoint for server uuid: ",
				serverUuid, " ", standbyServerEndpoint);

		if (standbyServerEndpoint != null && standbyServerEndpoint.getType() == Type.DEVICE) {

			logger.logp(Level.FINER, CLASSNAME, METHOD, "Setting config status: ", newConfigStatus,
					" for endpoint: ", serverUuid);
			standbyServerEndpoint.getStatuses().setConfigStatus(newConfigStatus);

			standbyServerEndpoint.getStatuses().setActivationStatus(ActivationStatus.UNKNOWN);

			facade.saveEndpoint(standbyServerEndpoint);

			// push to ME
			MEHelper.setProfileStatusOnME(standbyServerEndpoint);

			EndPoint locEndpoint = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade
					.getPersistence(), standbyServerEndpoint.getLocationIdGenerateAndSetIfNeeded(),
					false);
			if (locEndpoint != null) {
				locEndpoint.getStatuses().setConfigStatus(newConfigStatus);

				locEndpoint.getStatuses().setActivationStatus(
						Status.ActivationStatus.UNKNOWN);

				facade.saveEndpoint(locEndpoint);
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD,
						"No location endpoint found for server: ", serverUuid);
			}
		}
		logger.exiting(CLASSNAME, METHOD);
	}

	/**
	 * Saves the new pool as a standby or monitored pool. For all servers in a standby pool, a
	 * "standby" configuration status is set.
	 * 
	 * @param facade
	 * @param jsonPool
	 *            - The new pool as a JSON string
	 * @param poolType
	 * @return The pool.id value (new or existing) or error code
	 */
	public static ReturnCode createPool(PersistenceServicesHDDFacade facade, String jsonPool,
			String poolType) {
		// Parses a PoolView wrapper, requires exactly one item, then parses that item again as a
		// standby or monitored pool and stores it, giving it a new id when none is set.
		final String METHOD = "createPool";
		logger.entering(Level.FINER, CLASSNAME, METHOD, jsonPool, poolType);

		// Both parse steps share the default JSON parser.
		ReaderParser parser = JsonParser.DEFAULT;
		PoolView poolView = null;
		String uid = null;
		ReturnCode rc = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
		try {
			// Any parse failure returns JSON_PARSING_ERROR carrying the exception message, before
			// anything is stored.
			poolView = parser.parse(jsonPool, PoolView.class);
		} catch (Exception e1) {
			rc = new ReturnCode(ErrorCode.JSON_PARSING_ERROR, e1.getMessage());
			logger.exiting(Level.WARNING, CLASSNAME, METHOD, new Object[] {
					"An error occurred while parsing the json view. ", rc });
			return rc;
		}
		List<Object> items = poolView.getItems();
		int numberOfItems = items.size();
		// An empty view is rejected here too: zero items and two items both differ from 1 and
		// return UNKNOWN_ERROR.
		if (numberOfItems != 1) {
			rc = new ReturnCode(ErrorCode.UNKNOWN_ERROR,
					"More than one pool detected in incoming request. ");
			logger.exiting(Level.WARNING, CLASSNAME, METHOD, rc);
			return rc;
		}
		// The single item is turned back into text and parsed again into the typed pool class, so
		// its string form must be the pool's JSON.
		String poolString = items.get(0).toString();

		// A null poolType throws here; any value other than "standby" or "monitored" skips both
		// branches and reaches SUCCESS with a null uid.
		if (poolType.equals("standby")) {
			Pool pool = null;
			try {
				pool = parser.parse(poolString, Pool.class);

				if (pool == null) {
					rc = new ReturnCode(ErrorCode.JSON_PARSING_ERROR, "Invalid data in pool.");
					logger.exiting(Level.WARNING, CLASSNAME, METHOD, rc);
					return rc;
				}

				String poolName = pool.getName();

				// The name check excludes the pool's own id, so editing a pool without renaming it
				// passes.
				boolean poolNameExists = checkPoolNameExists(facade, pool);

				if (poolNameExists) {
					rc = new ReturnCode(ErrorCode.POOL_NAME_IN_USE, "Pool name: " + poolName
							+ " already exists, cancel save.");
					logger.exiting(Level.INFO, CLASSNAME, METHOD, new Object[] { rc });
					return rc;
				}

				uid = pool.getId();

				logger.logp(Level.FINER, CLASSNAME, METHOD, "uid from json string: ", uid);

				// A missing or empty id means a new pool: an id is drawn from the facade and a
				// create event raised; any other id is treated as an edit of that pool.
				if (uid == null || uid.isEmpty()) {
					uid = facade.getNewID();

					logger.logp(Level.FINER, CLASSNAME, METHOD, "uid is empty, new uid is: ", uid);

					pool.setId(uid);
					EventHandlerFactory.getEventHandler().createEvent(
							EventHandler.EventType.CREATE_STANDBY_POOL, poolName);
				} else {
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Editing pool with uid: ", uid);

					EventHandlerFactory.getEventHandler().createEvent(
							EventHandler.EventType.EDIT_STANDBY_POOL, poolName);
				}
				// keeps the stored in use flag of the standby pool
				PoolFactory.saveStandbyPool(facade, pool, POOL_ADDED);

				markPoolServers(facade, pool, POOL_ADDED);

			} catch (Exception e) {

				// Every exception in this branch, including failures while saving or marking
				// servers, is reported as JSON_PARSING_ERROR.
				rc = new ReturnCode(ErrorCode.JSON_PARSING_ERROR, e.getMessage());
				logger.exiting(Level.WARNING, CLASSNAME, METHOD, rc);

				return rc;
			}
		} else if (poolType.equals("monitored")) {
			MonitoredPool monPool = null;
			try {
				// Monitored pools get no name check and no event; addMonitoredPool keeps an
				// already stored pool with the same id, yet this method still returns SUCCESS with
				// that id.
				monPool = parser.parse(poolString, MonitoredPool.class);

				uid = monPool.getId();

				logger.logp(Level.FINER, CLASSNAME, METHOD, "uid from json string: ", uid);

				if (uid == null || uid.equals("")) {

					uid = facade.getNewID();

					logger.logp(Level.FINER, CLASSNAME, METHOD, "uid is empty, new uid is: ", uid);
					monPool.setId(uid);
				}
				addMonitoredPool(facade, monPool);

			} catch (Exception e) {
				rc = new ReturnCode(ErrorCode.JSON_PARSING_ERROR, e.getMessage());
				logger.exiting(Level.WARNING, CLASSNAME, METHOD, rc);
				return rc;
			}
		}

		// On success the info field carries the pool id, whether supplied or newly generated.
		rc = new ReturnCode(ErrorCode.SUCCESS, uid);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, rc);

		return rc;
	}

	/**
	 * Checks whether pool name exists. If the pool name exists already, it returns true, false
	 * otherwise.
	 * 
	 * @param inPool
	 * @return the pool with the incoming name exists already
	 */
	private static boolean checkPoolNameExists(PersistenceServicesHDDFacade facade, Pool inPool) {
		// Compares the incoming name with every stored standby pool by exact, case-sensitive
		// String.equals.
		final String METHOD = "checkPoolNameExists";
		logger.entering(CLASSNAME, METHOD, inPool);

		boolean exists = false;

		// A null pool or a null or empty name is logged and treated as no clash, returning false.
		if (inPool == null || inPool.getName() == null || inPool.getName().isEmpty()) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Pool with pool name: ", ((inPool == null) ? "No name available." : inPool.getName()), " contained null or empty values.");
		} else {
			String newPoolName = inPool.getName();

			String newPoolId = inPool.getId();

			logger
					.logp(Level.FINER, CLASSNAME, METHOD, "Checking pool name: ",
							newPoolName, " with id: ", newPoolId);

			List<Pool> stdbyPools = PoolManager.getStandbyPools(facade);

			for (Pool stdbyPool : stdbyPools) {
				// Stored pools without a name are skipped, so they never clash with anything.
				if (stdbyPool == null || stdbyPool.getName() == null || stdbyPool.getName().isEmpty()) {
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve pool. Name: ",
							((stdbyPool == null) ? "Pool is null. Can't retrieve name." : stdbyPool.getName()));

				} else {
					String stdbyPoolId = stdbyPool.getId();
					String stdbyPoolName = stdbyPool.getName();

					logger.logp(Level.FINEST, CLASSNAME, METHOD,
							"Looking at standby pool: ", stdbyPoolId,
							" with name: ", stdbyPoolName);

					// A stored pool with the same id is the pool being edited and is not a clash.
					// With a new pool whose id is null, equals(null) is false, so any stored pool
					// of the same name counts: new "A" with no id against stored "A" with id "7"
					// returns true.
					if (stdbyPool != null
							&& !stdbyPoolId.equals(newPoolId)
							&& stdbyPoolName.equals(newPoolName)) {
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Existing pool: ",
								stdbyPoolId, " has the same name.");

						exists = true;
						break;
					}
				}
			}
		}
		logger.exiting(CLASSNAME, METHOD, exists);

		return exists;
	}

	/**
	 * Remove pool from persistence. Also, if any endpoints are associated with the pool, remove the
	 * profile status on the server and on the corresponding location endpoint.
	 * 
	 * @param facade
	 * @param poolId
	 * @return
	 */
	public static String removeStandbyPool(PersistenceServicesHDDFacade facade, String poolId) {
		// Returns "OK" when the pool is removed and also when the id is not stored at all; "Not
		// found" only when the id is present but maps to null.
		final String METHOD = "removeStandbyPool";
		logger.entering(Level.FINER, CLASSNAME, METHOD, poolId);

		String message = "OK";
		Map<String, Pool> pools = getStandbyPools(facade);
		if (pools.containsKey(poolId)) {
			// The map read from persistence is changed and then written back whole under the
			// standby key.
			Pool pool = pools.remove(poolId);
			if (pool != null) {
				logger
						.logp(Level.FINEST, CLASSNAME, METHOD, "Removing pool with id: ",
								poolId, " from persistence");
				// The shortened map is stored before the event and the server marking, so the pool
				// is gone from persistence even if marking a server then throws.
				facade.addToPersistence(STDBYPOOLS_UNIQUE_ID, (Serializable) pools);

				EventHandlerFactory.getEventHandler().createEvent(
						EventHandler.EventType.DELETE_STANDBY_POOL, pool.getName());
				
				// mark all the servers in the standby pool as NO Profile
				markPoolServers(facade, pool,
						POOL_REMOVED);

			} else {
				message = "Not found";
			}
		}
		logger.exiting(Level.FINER, CLASSNAME, METHOD, message);

		return message;
	}

	/**
	 * Same read, remove and write-back pattern as removeStandbyPool, but no event is raised and no
	 * endpoint status is changed. An unknown id still returns "OK".
	 */
	public static String removeMonitoredPool(PersistenceServicesHDDFacade facade, String poolId) {
		final String METHOD = "removeMonitoredPool";
		logger.entering(Level.FINER, CLASSNAME, METHOD, poolId);

		String message = "OK";
		Map<String, MonitoredPool> pools = getMonitoredPools(facade);
		if (pools.containsKey(poolId)) {

			MonitoredPool pool = pools.remove(poolId);
			if (pool != null) {
				logger.logp(Level.FINEST, CLASSNAME, METHOD, "Replacing pool with id: ",
						poolId, " from persistence");
				facade.addToPersistence(MONITOREDPOOLS_UNIQUE_ID, (Serializable) pools);
			} else {
				message = "Not found";
			}
		}
		logger.exiting(Level.FINER, CLASSNAME, METHOD, message);
		return message;
	}

	/**
	 * Saves MonitoredEndpoint after adding it to the pool in persistence.
	 * 
	 * @param facade
	 * @param endpoint
	 * @param poolId
	 */
	public static void addMonitoredEndpoint(PersistenceServicesHDDFacade facade,
			MonitoredEndpoint endpoint, String poolId) {
		// Adds or replaces the endpoint, keyed by its endpoint id, in the named monitored pool.
		// Nothing is written when no map is stored or the pool id is not in it.
		final String METHOD = "addMonitoredEndpoint";

		logger.entering(CLASSNAME, METHOD, endpoint, poolId);

		Map<String, MonitoredPool> monitoredPools = getMonitoredPools(facade);

		if (monitoredPools != null && monitoredPools.containsKey(poolId)) {

			logger.logp(Level.FINER, CLASSNAME, METHOD, "Found pool id: ",
					poolId);

			MonitoredPool pool = monitoredPools.get(poolId);

			HashMap<String, MonitoredEndpoint> endpoints = pool.getMonitoredEndpoints();

			if (endpoints != null) {

				String endpointId = endpoint.getEndpointId();
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Adding endpoint: ",
						endpointId);

				// Putting under an existing endpoint id replaces that entry, which
				// editFailoverMonitoring relies on to store its changes.
				endpoints.put(endpointId, endpoint);
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD,
						"No endpoints for pool id: ", poolId);

				endpoints = new HashMap<String, MonitoredEndpoint>();

			}

			logger.logp(Level.FINER, CLASSNAME, METHOD, "Storing endpoints in pool id:",
					poolId);
			pool.setMonitoredEndpoints(endpoints);

			// The pool is put back under its id, and the whole map is then written, because the
			// change exists only in the map read from persistence until addToPersistence stores
			// it.
			monitoredPools.put(pool.getId(), pool);

			logger.logp(Level.FINER, CLASSNAME, METHOD, "Storing monitored pools in persistence.");

			facade.addToPersistence(MONITOREDPOOLS_UNIQUE_ID, (Serializable) monitoredPools);
		}

		logger.exiting(CLASSNAME, METHOD);

	}

	/**
	 * Returns the stored map as is; callers such as addMonitoredPool and markStandbyPoolInUse
	 * treat null as no pools stored yet.
	 */
	public static Map<String, MonitoredPool> getMonitoredPools(PersistenceServicesHDDFacade facade) {
		final String METHOD = "getMonitoredPools";

		logger.entering(CLASSNAME, METHOD);

		@SuppressWarnings("unchecked")
		Map<String, MonitoredPool> monitoredPools = (Map<String, MonitoredPool>) facade
				.getFromPersistence(MONITOREDPOOLS_UNIQUE_ID);
		logger.exiting(CLASSNAME, METHOD, monitoredPools);

		return monitoredPools;

	}

	/**
	 * Insert-only: a null pool, a pool with a null id, or an id already in the map leaves
	 * persistence unchanged.
	 */
	public static void addMonitoredPool(PersistenceServicesHDDFacade facade, MonitoredPool pool) {
		final String METHOD = "addMonitoredPool";

		logger.entering(CLASSNAME, METHOD, pool);

		@SuppressWarnings("unchecked")
		Map<String, MonitoredPool> monitoredPools = (HashMap<String, MonitoredPool>) facade
				.getFromPersistence(MONITOREDPOOLS_UNIQUE_ID);
		boolean addToPersistence = false;
		String poolId = null;

		if (pool != null) {
			poolId = pool.getId();

			// The first pool ever added creates the map. Example: nothing stored and pool id "p1"
			// gives a new map {p1} that is written; a later add with "p1" only logs.
			if (monitoredPools == null && poolId != null) {

				monitoredPools = new HashMap<String, MonitoredPool>();

				monitoredPools.put(pool.getId(), pool);

				addToPersistence = true;

			} else if (poolId != null && (!monitoredPools.containsKey(poolId))) {

				monitoredPools.put(pool.getId(), pool);

				addToPersistence = true;

			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "A pool with id: "
						+ poolId + " already exists");
			}
		}

		if (addToPersistence) {
			facade.addToPersistence(MONITOREDPOOLS_UNIQUE_ID,
					(Serializable) monitoredPools);
		}

		logger.exiting(CLASSNAME, METHOD);
	}

	/**
	 * Same contract as getMonitoredPools: the stored standby map, read fresh from persistence on
	 * each call.
	 */
	public static Map<String, Pool> getStandbyPools(PersistenceServicesHDDFacade facade) {
		final String METHOD = "getStandbyPools";
		logger.entering(CLASSNAME, METHOD);
		@SuppressWarnings("unchecked")
		Map<String, Pool> standbyPools = (Map<String, Pool>) facade
				.getFromPersistence(STDBYPOOLS_UNIQUE_ID);
		logger.exiting(CLASSNAME, METHOD, standbyPools);

		return standbyPools;
	}

	/**
	 * Adds or replaces a standby pool by id. When updateEndpointConfigStatus is true, servers
	 * dropped from the stored copy are marked NO_PROFILE; afterwards every server in the pool is
	 * marked STANDBY.
	 */
	public static void saveStandbyPool(PersistenceServicesHDDFacade facade,
			Pool pool, boolean updateEndpointConfigStatus) {
		final String METHOD = "saveStandbyPool";

		logger.entering(CLASSNAME, METHOD, pool, updateEndpointConfigStatus);

		Map<String, Pool> standbyPools = (HashMap<String, Pool>) facade.getFromPersistence(STDBYPOOLS_UNIQUE_ID);

		boolean addToPersistence = false;
		String poolId = null;

		if (pool != null) {
			poolId = pool.getId();
			// A null or empty id is only logged and nothing is written, but the STANDBY marking at
			// the end still runs.
			if (poolId == null || poolId.equals("")) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Invalid pool id",
						poolId);
			} else {
				// The first pool stored creates the map and keeps the flag it came with, because
				// no stored copy exists to take one from.
				if (standbyPools == null) {
					standbyPools = new HashMap<String, Pool>();
					standbyPools.put(pool.getId(), pool);

				} else {
					
					Pool storedPool = standbyPools.get(poolId);
					boolean inUse = false;

					if (storedPool != null) {
						List<String> availStdbyServers = storedPool.getEndpointIds();

						List<String> newAvailStdbyServers = pool.getEndpointIds();

						// Diff of old and new server lists. Example: stored [a, b, c], new [b, c,
						// d], flag true gives a NO_PROFILE for a; d is marked STANDBY by the final
						// markPoolServers call.
						for (String existingStdbyServer : availStdbyServers) {
							// if a server has been removed, re-edit its
							// profile status
							if (!newAvailStdbyServers.contains(existingStdbyServer) && updateEndpointConfigStatus) {
								logger.logp(Level.FINER, CLASSNAME, METHOD, "Server: ", existingStdbyServer, " removed from standby pool: ", poolId);
								markConfigStatusOnStandbyServer(facade, existingStdbyServer, ConfigurationStatus.NO_PROFILE);

							}
						}
						// The in-use flag is taken from the stored copy under this id, not from
						// the incoming pool; a pool with an id not yet stored gets false.
						inUse = storedPool.isInUse();
						logger
								.logp(Level.FINER, CLASSNAME, METHOD,
										"Stored standby pool: ", poolId, " in use? ", inUse);
					}
					logger
							.logp(Level.FINER, CLASSNAME, METHOD,
									"New standby pool: ", poolId, " in use?", pool
											.isInUse());

					pool.setInUse(inUse);
					standbyPools.put(pool.getId(), pool);
					
				}
				addToPersistence = true;
			}
		}
		if (addToPersistence) {
			facade.addToPersistence(STDBYPOOLS_UNIQUE_ID, (Serializable) standbyPools);
		}

		// mark servers as STANDBY always!!!.
		markPoolServers(facade, pool, POOL_ADDED);

		logger.exiting(CLASSNAME, METHOD);

	}

	public static ReturnCode changeFailoverState(PersistenceServicesHDDFacade facade,
			FailoverAction action, String uid) {
		// Maps the action to a monitoring status: START and RESTART both give ACTIVE, STOP gives
		// STOPPED. Any other or null action leaves UNKNOWN_ERROR and changes nothing.
		final String METHOD = "changeFailoverState";

		logger.entering(CLASSNAME, METHOD, action, uid);

		ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
		if (FailoverAction.START.equals(action)) {

			logger.logp(Level.FINER, CLASSNAME, METHOD, "Starting failover monitoring for server: ", uid);

			returnCode = FailoverUtil.changeFailoverMonitoringStatus(facade, Status.FailoverMonitoringStatus.ACTIVE,
					uid);

		} else if (FailoverAction.STOP.equals(action)) {

			logger.logp(Level.FINER, CLASSNAME, METHOD, "Stopping failover monitoring for server: ", uid);
			returnCode = FailoverUtil.changeFailoverMonitoringStatus(facade,
					Status.FailoverMonitoringStatus.STOPPED, uid);

		} else if (FailoverAction.RESTART.equals(action)) {

			logger.logp(Level.FINER, CLASSNAME, METHOD, "Restarting failover monitoring for server: ", uid);
			returnCode = FailoverUtil.changeFailoverMonitoringStatus(facade, Status.FailoverMonitoringStatus.ACTIVE,
					uid);
		}
		// The standby pool's in-use flag is only touched after the status change reports SUCCESS.
		if (returnCode.getReturnCode().equals(ErrorCode.SUCCESS)) {
			MonitoredEndpoint monEndpoint = MonitoredEndpointFactory
					.getMonitoredEndpoint(facade, uid);

			String standbyPoolId = (monEndpoint == null) ? null
					: monEndpoint.getStandbyPoolId();

			// A missing monitored endpoint or one without a standby pool id is only logged; the
			// SUCCESS from FailoverUtil is still returned.
			if (monEndpoint != null && standbyPoolId != null) {
				if (FailoverAction.START.equals(action)
						|| FailoverAction.RESTART.equals(action)) {

					updateStandbyPoolInUseField(facade, standbyPoolId, true);

				} else if (FailoverAction.STOP.equals(action)) {

					updateStandbyPoolInUseField(facade, standbyPoolId, false);
				}
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve monitored endpoint: ", uid);
			}
		}

		logger.exiting(CLASSNAME, METHOD, returnCode);

		return returnCode;
	}

	private static void updateStandbyPoolInUseField(PersistenceServicesHDDFacade facade,
			String uid, boolean markedUsed) {
		// uid here is a standby pool id. Setting the flag is unconditional, but clearing it only
		// happens when no monitored endpoint in any pool names this pool with ACTIVE monitoring.
		final String METHOD = "updateStandbyPoolInUseField";
		logger.entering(CLASSNAME, METHOD, uid, markedUsed);

		if (!markedUsed) {
			List<MonitoredPool> monPools = PoolManager.getMonitoredPools(facade);

			boolean poolInUse = false;

			for (MonitoredPool monPool : monPools) {
				if (monPool != null) {
					for (MonitoredEndpoint endpoint : monPool.getMonitoredEndpoints().values()) {
						// Example: stopping server X while server Y still has ACTIVE monitoring on
						// pool P finds Y, so P stays in use.
						if (endpoint != null && endpoint.getStandbyPoolId().equals(uid) && endpoint.getFailoverMonitoringStatus().equals(FailoverMonitoringStatus.ACTIVE)) {
							logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool ", uid, " in use, not marking.");
							poolInUse = true;
							break;
						}
					}
					// Ends the outer loop too once one ACTIVE user is found.
					if (poolInUse) {
						break;
					}
				}
			}
			if (!poolInUse) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "No pools using standby pool: ", uid);

				markStandbyPoolInUse(facade, uid, markedUsed);
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Marking pool as used.");

			markStandbyPoolInUse(facade, uid, markedUsed);
		}
		logger.exiting(CLASSNAME, METHOD);
	}

	public static boolean removeEndpointFromStandbyPool(
			PersistenceServicesHDDFacade facade, String uuid, Pool pool) {

		// List.remove(Object) drops the first matching id and reports whether one was there; the
		// pool is saved only then.
		final String METHOD = "removeEndpointFromStandbyPool";

		logger.entering(CLASSNAME, METHOD, uuid);

		boolean success = false;

		if (pool != null) {
			boolean removed = pool.getEndpointIds().remove(uuid);

			if (removed) {
				logger.logp(Level.FINER, CLASSNAME, METHOD,
						"Removed endpoint: ", uuid,
						" from standby pool: ", pool);
				// False skips the NO_PROFILE marking of the removed server, though saveStandbyPool
				// still marks the remaining servers STANDBY.
				saveStandbyPool(facade, pool, false);

				success = true;
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD,
					"Could not remove endpoint: ", uuid, " from pool.");
		}
		logger.exiting(CLASSNAME, METHOD, success);

		return success;
	}

	public static void removeEndpointFromAllStandbyPools(
			PersistenceServicesHDDFacade facade, String uuid) {
		// Runs removeEndpointFromStandbyPool on each standby pool, so each pool holding the id is
		// saved separately.
		final String METHOD = "removeEndpointFromAllStandbyPools";

		logger.entering(CLASSNAME, METHOD, uuid);

		List<Pool> standbyPools = PoolManager.getStandbyPools(facade);

		for (Pool standbyPool : standbyPools) {
			PoolFactory.removeEndpointFromStandbyPool(facade, uuid, standbyPool);
		}

		logger.exiting(CLASSNAME, METHOD);

	}

	/**
	 * Removes the monitored endpoint from its monitored pool and updates the in use flag of its
	 * standby pool.
	 * 
	 * @param facade
	 * @param uuid
	 * @return
	 */
	public static ReturnCode removeMonitoredEndpoint(PersistenceServicesHDDFacade facade,
			String uuid) {
		// Finds the first monitored pool holding the endpoint, removes it, stores that pool, then
		// recomputes the in-use flag of the standby pool the endpoint named.
		final String METHOD = "removeMonitoredEndpoint";

		logger.entering(CLASSNAME, METHOD, uuid);

		ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);

		List<MonitoredPool> monPools = PoolManager.getMonitoredPools(facade);
		MonitoredPool tmpPool = null;
		String standbyPoolId = null;
		for (MonitoredPool pool : monPools) {
			if (pool==null) {
				continue;
			}
			HashMap<String, MonitoredEndpoint> monEndpoints = pool.getMonitoredEndpoints();

			if (monEndpoints.isEmpty()) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "No monitored endpoints for pool: ", pool.getName());
				break;
			}

			if (monEndpoints.keySet().contains(uuid)) {
				MonitoredEndpoint endpoint = monEndpoints.get(uuid);
				if (endpoint != null) {
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Updating stanby inUse status if needed");

					// The standby pool id is kept before the removal so the in-use flag can be
					// recomputed afterwards.
					standbyPoolId = endpoint.getStandbyPoolId();
				}
				// The endpoint is removed from the map held by this pool object, and the change is
				// then stored by writing the pool back into the monitored-pool map.
				monEndpoints.remove(uuid);
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Removed monitored endpoint: ", uuid);

				tmpPool = pool;
				break;
			}

		}

		if (tmpPool != null) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Saving monitored pool: ", tmpPool.getName());
			// tmpPool was read from the stored monitored-pool map, so that map exists.
			Map<String, MonitoredPool> storedPools = getMonitoredPools(facade);
			storedPools.put(tmpPool.getId(), tmpPool);
			facade.addToPersistence(MONITOREDPOOLS_UNIQUE_ID, (Serializable) storedPools);

			// The endpoint removal is already stored at this point, so POOL_NOT_FOUND below
			// reports only the standby-pool step, not a failed removal.
			if (standbyPoolId != null) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Updating stanby inUse status if needed");

				Pool stdbyPool = PoolManager.getStandbyPoolByPoolId(
						facade, standbyPoolId);

				if (stdbyPool != null) {

					// Recomputes the flag from all remaining monitored endpoints rather than just
					// clearing it, since other endpoints may still use the pool.
					markStandbyPoolInUseIfNeeded(facade, stdbyPool);
					returnCode.setReturnCode(ErrorCode.SUCCESS);
				} else {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve standby pool to mark in use property: ", standbyPoolId);
					returnCode.setReturnCode(ErrorCode.POOL_NOT_FOUND);
					returnCode.setInfo("Could not retrieve standby pool to mark in use property: " + standbyPoolId);
				}
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve standby pool id from monitored endpoint: ", uuid);
				returnCode.setReturnCode(ErrorCode.POOL_NOT_FOUND);
				returnCode.setInfo("Could not retrieve standby pool id from monitored endpoint: " + uuid);
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve monitored pool for server: ", uuid);
			returnCode.setReturnCode(ErrorCode.POOL_NOT_FOUND);
			returnCode.setInfo("Could not retrieve monitored pool for server: " + uuid);
		}

		logger.exiting(CLASSNAME, METHOD, returnCode);
		return returnCode;
	}

	public static String startFailoverMonitoring(PersistenceServicesHDDFacade facade,
			String contents) {
		// Expects a JSON object with a "servers" list and, for servers not yet monitored,
		// "standbyPoolId" and "failoverPolicyId". Only the first monitored pool is used; when none
		// exists, a default pool is made and stored first.
		final String METHOD = "startFailoverMonitoring";

		logger.entering(CLASSNAME, METHOD, contents);

		// Returned unless one of the error paths below replaces it.
		String output = ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT
				.getMessage();

		List<MonitoredPool> monitoredPools = PoolManager.getMonitoredPools(facade);

		MonitoredPool pool = null;

		if (monitoredPools != null) {
			if (monitoredPools.isEmpty()) {
				// The new pool is stored before use so addMonitoredEndpoint can later find its id
				// in the stored map.
				pool = createMonitoredPool(facade);

				addMonitoredPool(facade, pool);

			} else {
				pool = monitoredPools.get(0);
			}

			if (pool != null) {
				try {
					ReaderParser parser = JsonParser.DEFAULT;
					@SuppressWarnings("unchecked")
					Map<String, Object> mapContents = parser.parse(contents, Map.class);
					if (mapContents != null) {
						@SuppressWarnings("unchecked")
						List<String> servers = (List<String>) mapContents.get(SERVERS);

						// get already monitored endpoints
						Set<String> monEndpointIds = pool.getMonitoredEndpoints().keySet();

						for (String serverId : servers) {
							// see if the endpoint is already being monitored
							logger.logp(Level.FINER, CLASSNAME, METHOD, "Looking for server: ", serverId, " in monitored endpoints.");
							// A server already monitored is set ACTIVE again and its own stored
							// standby pool is marked in use; the request's standby pool and policy
							// are not applied to it.
							if (isServerIdInMonitoredEndpointIds(serverId, monEndpointIds)) {
								logger.logp(Level.FINER, CLASSNAME, METHOD, "Starting failover monitoring for server: ", serverId);

								FailoverUtil.changeFailoverMonitoringStatus(facade,
										FailoverMonitoringStatus.ACTIVE, serverId);

								MonitoredEndpoint monEndpoint = PoolManager.getMonitoredEndpoint(
										facade, serverId);

								if (monEndpoint != null) {
									String poolId = monEndpoint.getStandbyPoolId();

									markStandbyPoolInUse(facade, poolId, true);
								} else {
									logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve monitored endpoint for server: ", serverId);

								}
							} else {
								logger.logp(Level.FINER, CLASSNAME, METHOD, "Server id: ",
										serverId, " was not monitored previously creating monitor object.");

								// The same standby pool and policy from the request apply to every
								// newly monitored server in this call.
								String standbyPoolId = (String) mapContents.get(STANDBY_POOL_ID);
								String failoverPolicyId = (String) mapContents.get(FAILOVER_POLICY_ID);

								EndPoint serverEndpoint = EndPointFactory.lookupByTypeAndUUID(
										PersistenceServicesHDDFacade.getPersistence(),
										serverId, Type.LOCATION, false);

								// Holds for a server outside a complex, or for the primary node of
								// a complex. A secondary node, or an id with no LOCATION endpoint,
								// is skipped with a warning while the loop goes on.
								if (serverEndpoint != null
										&& (!serverEndpoint.isInComplex() || (serverEndpoint
												.isInComplex() && serverEndpoint.isComplexPrimaryNode()))) {
									// The entry is stored first so the following status change can
									// act on an existing monitored endpoint.
									createMonitoredEndpoint(facade, pool.getId(), serverId, standbyPoolId, failoverPolicyId, serverEndpoint);

									FailoverUtil.changeFailoverMonitoringStatus(facade,
											FailoverMonitoringStatus.ACTIVE, serverId);

									markStandbyPoolInUse(facade, standbyPoolId, true);

									EventHandlerFactory.getEventHandler().audit(
											EventHandler.AuditEventType.START_FAILOVER_MONITORING,
											serverId);
								} else {
									logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not find endpoint with server id: ", serverId, " in persistence, or server is not a primary node.");
								}
							}

						}

					} else {
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve servers to start failover monitoring.");
					}

				} catch (Exception e) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not parse parameters to start failover monitoring.");
					output = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();
				}
			} else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve monitored pool");
				output = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();
			}
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve monitored pools from persistence");
			output = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();
		}

		logger.exiting(CLASSNAME, METHOD, output);

		return output;
	}

	/**
	 * Create a default monitored endpoint and store it in persistence.
	 * 
	 * @param facade
	 * @param poolId
	 * @param serverId
	 * @param standbyPoolId
	 * @param failoverPolicyId
	 * @param serverEndpoint
	 */
	private static void createMonitoredEndpoint(PersistenceServicesHDDFacade facade,
			String poolId, String serverId, String standbyPoolId,
			String failoverPolicyId, EndPoint serverEndpoint) {
		// Builds an ACTIVE monitored endpoint and copies slot, chassis, profile, OID and template
		// ids from the server's location endpoint.
		final String METHOD = "createMonitoredEndpoint";

		logger.entering(CLASSNAME, METHOD, serverId, standbyPoolId, failoverPolicyId, serverEndpoint);

		MonitoredEndpoint monEndpoint = MonitoredEndpointFactory.createMonitoredEndpoint(
				serverId, failoverPolicyId, standbyPoolId,
				Status.FailoverMonitoringStatus.ACTIVE);

		monEndpoint.setSlotId(serverEndpoint.getBayID());
		monEndpoint.setChassisOid(serverEndpoint.getCMMOID());
		monEndpoint.setServerProfileId(serverEndpoint.getServerProfileId());
		monEndpoint.setOid(serverEndpoint.getOID());

		String serverTemplateId = serverEndpoint.getServerTemplateId();
		monEndpoint.setServerTemplateId(serverTemplateId);

		// The form factor is derived from the server template rather than read from the endpoint.
		FormFactor serverFormFactor = ProfilesServiceHelper.getFormFactorFromServerTemplate(
				facade, serverTemplateId);
		monEndpoint.setFormFactor(serverFormFactor);

		// This stores nothing unless poolId is already in the stored monitored-pool map.
		addMonitoredEndpoint(facade, monEndpoint, poolId);

		logger.exiting(CLASSNAME, METHOD);
	}

	/**
	 * Mark a standby pool as used or not depending on the inUse parameter.
	 * 
	 * @param facade
	 * @param standbyPoolId
	 * @param inUse
	 */
	public static void markStandbyPoolInUse(
			PersistenceServicesHDDFacade facade, String standbyPoolId, boolean inUse) {

		// Writes only when the stored flag differs from the requested one, so repeated calls with
		// the same value cause no save; an unknown pool id is only logged.
		final String METHOD = "markStandbyPoolInUse";

		logger.entering(CLASSNAME, METHOD, standbyPoolId, inUse);

		boolean marked = false;

		Map<String, Pool> pools = getStandbyPools(facade);

		if (pools != null && pools.containsKey(standbyPoolId)) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Marking pool: ", standbyPoolId, " in use:", inUse);

			Pool pool = pools.get(standbyPoolId);

			if (pool != null) {
				if (pool.isInUse() != inUse) {
					pool.setInUse(inUse);

					logger.logp(Level.FINER, CLASSNAME, METHOD, "Saving change for pool id: ", standbyPoolId);

					// False keeps saveStandbyPool from marking any server NO_PROFILE for this
					// flag-only change.
					PoolFactory.saveStandbyPool(facade, pool, false);
					marked = true;
				}
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve pool with id: ", standbyPoolId);
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve pool with id: ", standbyPoolId);
		}
		logger.exiting(CLASSNAME, METHOD, marked);
	}

	/**
	 * Marks a standby pool in use if needed. This happens if an endpoint using that pool has ACTIVE
	 * failover monitoring.
	 * 
	 * @param facade
	 * @param standbyPool
	 */
	private static void markStandbyPoolInUseIfNeeded(PersistenceServicesHDDFacade facade, Pool standbyPool) {
		// Sets the flag to true only if some monitored endpoint in any pool has ACTIVE monitoring
		// and names this pool; otherwise false, including when no monitored pools are stored. The
		// pool is saved only when the flag changes.
		final String METHOD = "isStandbyPoolInUse";

		logger.entering(CLASSNAME, METHOD, standbyPool);

		boolean stdbyPoolInUse = false;
		
		if(standbyPool==null) {
			logger.exiting(CLASSNAME, METHOD, "Standby pool is null.");
			return;
		}
		
		String standbyPoolId = standbyPool.getId();

		Map<String, MonitoredPool> pools = getMonitoredPools(facade);

		if (pools != null) {
			for (MonitoredPool pool : pools.values()) {
				if (pool != null) {
					Map<String, MonitoredEndpoint> monitoredEndpointsMap = pool.getMonitoredEndpoints();
					for (MonitoredEndpoint endpoint : monitoredEndpointsMap.values()) {

						if (endpoint != null) {
							if (endpoint.getFailoverMonitoringStatus().equals(Status.FailoverMonitoringStatus.ACTIVE) && endpoint.getStandbyPoolId().equals(standbyPoolId)) {
								logger.logp(Level.FINER, CLASSNAME, METHOD, "Standby pool: ", standbyPoolId, " in use by endpoint: ", endpoint);

								stdbyPoolInUse = true;
								break;
							}
						}

					}
				} else {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Monitored pool is null.");
				}
				// Leaves the outer loop as soon as one ACTIVE user is found.
				if (stdbyPoolInUse) {
					break;
				}
			}
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "No monitored pools exist.");
		}

		if (standbyPool.isInUse() != stdbyPoolInUse) {
			standbyPool.setInUse(stdbyPoolInUse);
			saveStandbyPool(facade, standbyPool, false);
		}
	}

	/**
	 * Checks whether the serverId is in the collection of monitored endpoint ids.
	 * 
	 * @param serverId
	 * @param monEndpointIds
	 * @return
	 */
	private static boolean isServerIdInMonitoredEndpointIds(String serverId,
			Set<String> monEndpointIds) {
		// Linear scan with String.equals, giving the same answer as contains plus a log entry; a
		// null serverId is never found.
		final String METHOD = "isServerIdInMonitoredEndpointIds";

		logger.entering(CLASSNAME, METHOD, serverId, monEndpointIds);

		boolean found = false;

		for (String monitoredEndpointId : monEndpointIds) {
			if (monitoredEndpointId.equals(serverId)) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Found server: ", serverId, " in monitored endpoints.");

				found = true;
				break;
			}
		}

		logger.exiting(CLASSNAME, METHOD, found);
		return found;
	}

	/**
	 * Create a default monitored pool with a new id.
	 * 
	 * @param facade
	 * @return
	 */
	private static MonitoredPool createMonitoredPool(PersistenceServicesHDDFacade facade) {
		// The pool is only built here with a new id; the caller stores it with addMonitoredPool.
		final String METHOD = "createMonitoredPool";

		logger.entering(CLASSNAME, METHOD);

		MonitoredPool monPool = new MonitoredPool();

		monPool.setDescription(DEFAULT_MONITORED_POOL_DESC);

		monPool.setName(DEFAULT_MONITORED_POOL);

		String id = facade.getNewID();

		monPool.setId(id);

		logger.exiting(CLASSNAME, METHOD);

		return monPool;

	}

	/**
	 * Takes the contents in JSON and tries to edit monitored endpoint with the specified id.
	 * 
	 * @param facade
	 * @param id
	 * @param contents
	 * @return
	 */
	public static boolean editFailoverMonitoring(PersistenceServicesHDDFacade facade, String id,
			String contents) {

		// Only the first monitored pool is searched. Returns true once the endpoint is found and
		// the body parses, even when nothing differed and nothing was written.
		final String METHOD = "editFailoverMonitoring";

		logger.entering(CLASSNAME, METHOD, id, contents);

		boolean success = false;

		boolean update = false;

		List<MonitoredPool> monPools = PoolManager.getMonitoredPools(facade);

		ReaderParser parser = JsonParser.DEFAULT;

		if (monPools != null) {

			MonitoredPool monPool = monPools.get(0);

			// see if the endpoint is in the monitored pool
			if (monPool.getMonitoredEndpoints().containsKey(id)) {

				try {
					@SuppressWarnings("unchecked")
					Map<String, Object> mapContents = parser.parse(contents, Map.class);
					{
						String standbyPoolId = (String) mapContents.get(STANDBY_POOL_ID);
						String failoverPolicyId = (String) mapContents.get(FAILOVER_POLICY_ID);

						MonitoredEndpoint monEndpoint = PoolManager.getMonitoredEndpoint(
								facade, id);

						if (monEndpoint != null) {

							// A key absent from the body means keep the current value. Example:
							// body {"failoverPolicyId":"p2"} on an endpoint with p1 updates only
							// the policy, then stores once.
							if (standbyPoolId != null && (!monEndpoint.getStandbyPoolId().equals(standbyPoolId))) {
								logger.logp(Level.FINER, CLASSNAME, METHOD, "Updating standby pool id: ", standbyPoolId, " for monitored endpoint: ", id);
								monEndpoint.setStandbyPoolId(standbyPoolId);
								update = true;
							} else {
								logger.logp(Level.FINER, CLASSNAME, METHOD, "Not updating standby pool id for monitored endpoint: ", id);
							}

							if (failoverPolicyId != null && (!monEndpoint.getFailoverPolicyId().equals(failoverPolicyId))) {
								logger.logp(Level.FINER, CLASSNAME, METHOD, "Updating with failover policy id: ", failoverPolicyId, " for monitored endpoint: ", id);
								monEndpoint.setFailoverPolicyId(failoverPolicyId);
								update = true;

							} else {
								logger.logp(Level.FINER, CLASSNAME, METHOD, "Not updating failover policy id for monitored endpoint: ", id);
							}
							if (update) {
								// Stored by replacing the entry under the same endpoint id in the
								// first pool, then writing the whole map.
								addMonitoredEndpoint(facade, monEndpoint, monPool.getId());
							}

							logger.logp(Level.FINER, CLASSNAME, METHOD, "Saved monitored endpoint: ", id);
							success = true;
						}
					}
				} catch (Exception e) {
					// A parse failure is logged and leaves success false.
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not edit monitored endpoint: ", id, e);
				}
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not find monitored endpoint for server: ", id);
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve monitored pools.");
		}

		logger.exiting(CLASSNAME, METHOD, success);

		return success;
	}

	public static void saveMonitoredEndpoint(PersistenceServicesHDDFacade facade,
			MonitoredEndpoint monEndpoint) {

		// Replaces the entry in every monitored pool that already holds this endpoint id, and then
		// writes the whole map even when no pool matched.
		final String METHOD = "saveMonitoredEndpoint";

		logger.entering(CLASSNAME, METHOD);

		Map<String, MonitoredPool> monitoredPools = getMonitoredPools(facade);
		if (monitoredPools != null) {
			for (MonitoredPool monPool : monitoredPools.values()) {

				HashMap<String, MonitoredEndpoint> endpoints = monPool.getMonitoredEndpoints();
				if (endpoints != null
						&& endpoints.containsKey(monEndpoint.getEndpointId())) {

					String endpointId = monEndpoint.getEndpointId();
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Adding endpoint: ", endpointId);
					endpoints.put(endpointId, monEndpoint);

				} else {
					logger.logp(Level.FINER, CLASSNAME, METHOD, "No endpoints for pool id: ", monPool.getId());

					endpoints = new HashMap<String, MonitoredEndpoint>();
				}
			}

			facade.addToPersistence(MONITOREDPOOLS_UNIQUE_ID, (Serializable) monitoredPools);
		}
		logger.exiting(CLASSNAME, METHOD);

	}

	/**
	 * Applies ACTIVE or STOPPED to every endpoint in every monitored pool; any other status only
	 * logs. Results from FailoverUtil are not checked, and standby pool in-use flags are not
	 * updated here.
	 */
	public static String modifyAllMonitors(PersistenceServicesHDDFacade facade, FailoverMonitoringStatus status) {

		final String METHOD = "modifyAllMonitors";

		logger.entering(CLASSNAME, METHOD);
		String output = ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT.getMessage();
		List<MonitoredPool> monPools = PoolManager.getMonitoredPools(facade);
		for (MonitoredPool pool : monPools) {
			if (pool!=null) {
				HashMap<String, MonitoredEndpoint> monEndpoints = pool.getMonitoredEndpoints();

				for (MonitoredEndpoint endpoint : monEndpoints.values()) {
					if (status.equals(FailoverMonitoringStatus.ACTIVE)) {
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Starting failover for endpoint: ", endpoint.getEndpointId());

						FailoverUtil.changeFailoverMonitoringStatus(facade,
								Status.FailoverMonitoringStatus.ACTIVE, endpoint.getEndpointId());
					} else if (status.equals(FailoverMonitoringStatus.STOPPED)) {
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Stopping failover for endpoint: ", endpoint.getEndpointId());
						FailoverUtil.changeFailoverMonitoringStatus(facade,
								Status.FailoverMonitoringStatus.STOPPED, endpoint.getEndpointId());

					} else {
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Operation not supported");
					}
				}
			} else {
				// A null pool entry sets UNKNOWN_ERROR, but the remaining pools are still
				// processed.
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve monitored pools.");
				output = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();

			}
		}
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}
}
