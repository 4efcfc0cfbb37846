/*
 * Builds PoolView objects whose item lists feed the UI screens for standby and monitored pools.
 * Each static method reads pools through PoolManager with the given persistence facade, then wraps
 * the pools, or the endpoints they reference, in a view-item type suited to the screen. Standby
 * pool details come from the JSON string that PoolManager.getPool returns and are parsed into a
 * Pool before its endpoint ids are resolved through EndPointFactory. The members and dependents
 * tab builders also join endpoints to inventory nodes, indexed by uuid in getNodesFromInventory,
 * to fill in an access state. Every builder creates a fresh view and list and calls setItems
 * before returning, so a caller that finds nothing gets a view holding an empty list.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.MonitoredEndpoint;
import com.ibm.stg.sysx.profile.MonitoredPool;
import com.ibm.stg.sysx.profile.Pool;
import com.ibm.stg.sysx.profile.PoolManager;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * Holder of static builders only; the sole fields are the static class name and logger, so calls
 * share no mutable state.
 */
@Copyright("\n\nLicensed Materials - Property of Examplesoft\n\n(C) Copyright Examplesoft 2012, 2013 All Rights Reserved.\n\n"
                  + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
                  + "Examplesoft.\n\n\n")
public class PoolViewFactory {
    /** Full path classname of this class. */
    private static final String CLASSNAME = PoolViewFactory.class.getName();

    /** Logger for this package. */
    private static final CPLogger logger = LoggerFactory.getLogger(PoolViewFactory.class.getPackage().getName());

    /**
     * Get the appropriate view items for rendering in the card deploy view.
     *
     * @param type we're rendering standby or monitoring pools
     * @param includeAllProps If true, then return a list of full pool objects, otherwise return a view item for a pool.
     */
    public static PoolView buildViewForPoolType(PersistenceServicesHDDFacade persistence, String type, boolean includeAllProps) {
        String METHOD = "buildDeployView";
        logger.entering(Level.FINER, CLASSNAME, METHOD, type, includeAllProps);

        final PoolView view = new PoolView();
        List<Object> poolList = new ArrayList<>();
        // Comparison is exact and case-sensitive and dereferences type, so type must be non-null;
        // any other value, for example "Standby", matches neither branch and returns a view with
        // an empty item list.
        if (type.equals("standby")) {
            List<Pool> standbyPools = PoolManager.getStandbyPools(persistence);
            // The flag is tested once outside the loop: true adds the Pool objects themselves,
            // false adds one PoolViewItem summary per pool; the List<Object> element type lets
            // both kinds go into the same list.
            if (includeAllProps) {
                for (Pool pool : standbyPools) {
                    poolList.add(pool);
                }
            } else {
                for (Pool pool : standbyPools) {
                    poolList.add(new PoolViewItem(pool));
                }
            }
        } else if (type.equals("monitored")) {
            List<MonitoredPool> monitoredPools = PoolManager.getMonitoredPools(persistence);
            for (MonitoredPool pool : monitoredPools) {
                // Same choice as the standby branch, tested per pool here; a MonitoredPool is also
                // accepted by the PoolViewItem constructor.
                if (includeAllProps) {
                    poolList.add(pool);
                } else {
                    poolList.add(new PoolViewItem(pool));
                }
            }
        }

        view.setItems(poolList);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, view);
        return view;
    }

    /**
     * Returns ServerViewItems for the DEVICE endpoints of one standby pool, each tagged with its
     * failover monitoring status.
     */
    public static PoolView buildDetailedStandbyPoolView(PersistenceServicesHDDFacade persistence, String poolId) {
        String METHOD = "buildDetailedStandbyPoolView";
        logger.entering(CLASSNAME, METHOD, poolId);

        PoolView poolView = new PoolView();
        List<Object> poolItems = new ArrayList<>();
        // The pool comes back as a JSON string; the "standby" argument selects the kind of pool
        // looked up by id.
        String poolStr = PoolManager.getPool(persistence, poolId, "standby");
        // A new JsonParser is made on each call, whereas getStandbyPoolMembersTabView uses the
        // shared JsonParser.DEFAULT.
        ReaderParser parser = new JsonParser();
        Pool pool = null;
        // A parse failure is logged at FINER and swallowed; pool stays null, the loop below is
        // skipped and the view is returned with no items.
        try {
            pool = parser.parse(poolStr, Pool.class);
        } catch (Exception e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "An error occurred while parsing the standby pool: ", poolStr);
        }
        if (pool != null) {
            List<String> endpointIds = pool.getEndpointIds();
            for (String id : endpointIds) {
                // The lookup goes through the facade from
                // PersistenceServicesHDDFacade.getPersistence(), not through the persistence
                // argument, which is used only for pool and monitored-endpoint queries.
                EndPoint endpoint = EndPointFactory.lookupByUUIDCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(),
                                                                               id);
                ServerViewItem item = new ServerViewItem(endpoint);
                // Only non-null endpoints of type DEVICE are added; any other endpoint id in the
                // pool leaves no item in the view.
                if ((endpoint != null) && (endpoint.getType() == EndPoint.Type.DEVICE)) {
                    // Monitoring state is kept separately from the endpoint and is found by the
                    // endpoint's OID.
                    MonitoredEndpoint monitoredEndpoint = PoolManager.getMonitoredEndpoint(persistence, endpoint.getOID());
                    Status.FailoverMonitoringStatus status = null;
                    // An endpoint with no monitored-endpoint record is reported as NOTSTARTED
                    // rather than with a null status.
                    if (monitoredEndpoint != null) {
                        status = monitoredEndpoint.getFailoverMonitoringStatus();
                    } else {
                        status = Status.FailoverMonitoringStatus.NOTSTARTED;
                    }
                    item.setFailoverMonitoringStatus(status);
                    poolItems.add(item);
                }
            }
        }
        poolView.setItems(poolItems);

        logger.exiting(CLASSNAME, METHOD, poolView);
        return poolView;
    }

    /**
     * Build the standby pool table view.
     */
    public static PoolView buildStandbyPoolTableView(PersistenceServicesHDDFacade persistenceFacade) {
        String METHOD = "buildStandbyPoolTableView";
        logger.entering(CLASSNAME, METHOD);

        // A null pool list and null entries inside it are both skipped, so the table gets one
        // PoolViewTableItem per non-null standby pool.
        List<Pool> pools = PoolManager.getStandbyPools(persistenceFacade);

        PoolView view = new PoolView();
        List<Object> items = new ArrayList<>();
        if (pools != null) {
            for (Pool pool : pools) {
                if (pool != null) {
                    items.add(new PoolViewTableItem(pool));
                }
            }
        }
        view.setItems(items);

        logger.exiting(CLASSNAME, METHOD, view);
        return view;
    }

    /**
     * Build the standby pool members view.
     */
    public static PoolView getStandbyPoolMembersTabView(final Set<Chassis> chassis, final PersistenceServicesHDDFacade persistenceFacade,
                                                        final String id) {
        String METHOD = "";
        logger.entering(CLASSNAME, METHOD, id);

        PoolView view = new PoolView();
        List<Object> items = new ArrayList<>();

        ReaderParser parser = JsonParser.DEFAULT;
        // This fetch sits before the try below, so a failure while getting the pool is not caught
        // in this method.
        String jsonPool = PoolManager.getPool(persistenceFacade, id, "standby");// get the pool
        Pool pool = null;
        // Parsing, endpoint lookups and inventory access share one try; an exception part-way
        // through stops the loop, and items already added stay in the returned view, so with ids
        // [a, b, c] and a failure on b the view holds only a's item.
        try {
            pool = parser.parse(jsonPool, Pool.class);
            if (pool != null) {
                List<String> ids = pool.getEndpointIds();
                if (ids != null) {
                    // The inventory map is built once per call, and only when the pool has
                    // endpoint ids.
                    Map<String, Node> nodes = getNodesFromInventory(chassis);
                    if (nodes != null) {
                        for (String endpointId : ids) {
                            // An id that resolves to no endpoint is logged at FINER and skipped,
                            // so the view can hold fewer items than the pool has ids.
                            EndPoint endpoint = EndPointFactory.lookupByUUID(PersistenceServicesHDDFacade.getPersistence(),
                                                                             endpointId, false);// get the endpoint based on the endpoints id
                            if (endpoint != null) {
                                String endpointUuid = endpoint.getUuid();
                                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Adding endpoint to view: ", endpointUuid);
                                PoolViewMembersTabItem item = new PoolViewMembersTabItem(endpoint);// create an item to be displayed in the
// view
                                Node node = nodes.get(endpoint.getUuid());
                                if (node != null) {
                                    item.setAccess(node.getAccessState());
                                }
                                items.add(item);// add the item to the list of items to be displayed
                            } else {
                                logger.logp(Level.FINER, CLASSNAME, METHOD, "Endpoint null for endpoint id: ", endpointId);
                            }
                        }
                    }
                } else {
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Endpoint ids for pool returned is null.");
                }
            } else {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool is null for id: ", id);
            }

        } catch (Exception e) {
            // Two log records are written: a FINER message naming the pool and a FINE record
            // carrying the exception.
            logger.logp(Level.FINER, CLASSNAME, METHOD, "An error occurred while creating view for pool: ", id);
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Exception on pool id: " + id, e);
        }
        view.setItems(items);
        logger.exiting(CLASSNAME, METHOD, view);
        return view;
    }

    /**
     * Build the data for the standby pool's Dependents tab.
     */
    public static PoolView buildStandbyPoolDependentsTabView(final Set<Chassis> chassis, final PersistenceServicesHDDFacade persistenceFacade,
                                                             final String id) {
        String METHOD = "buildStandbyPoolDependentsTabView";
        logger.entering(CLASSNAME, METHOD, id);

        PoolView view = new PoolView();
        List<Object> items = new ArrayList<>();
        // get all of the monitored pools, and search them for dependents.
        List<MonitoredPool> monPools = PoolManager.getMonitoredPools(persistenceFacade);
        // Dependents are found by scanning every monitored endpoint of every monitored pool for
        // those whose standby pool id equals id; no index from standby pool to dependents is used.
        for (MonitoredPool monPool : monPools) {
            if (monPool != null) {
                // The node map is rebuilt for each non-null monitored pool from the same chassis
                // set, so every pool sees the same uuid-to-node lookup.
                final Map<String, Node> nodes = getNodesFromInventory(chassis);
                for (MonitoredEndpoint monEndpoint : monPool.getMonitoredEndpoints().values()) {
                    // The match is an exact string comparison called on the monitored endpoint's
                    // standby pool id.
                    if ((monEndpoint != null) && monEndpoint.getStandbyPoolId().equals(id)) {
                        String endpointUuid = monEndpoint.getEndpointId();
                        logger.logp(Level.FINER, CLASSNAME, METHOD, "Adding endpoint: ", endpointUuid, " to pool view.");
                        // The endpoint is looked up by the monitored endpoint's uuid, restricted
                        // to EndPoint.Type.LOCATION; when nothing is found the monitored endpoint
                        // is logged at FINER and skipped.
                        EndPoint endpoint = EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
                                                                                endpointUuid, EndPoint.Type.LOCATION, false);
                        if (endpoint != null) {

                            // Lookup the profile name assigned to this endpoint
                            String profileName = "";
                            // The location endpoint is found by the endpoint's location id, which
                            // is also read again for the warnings and the bay below.
                            EndPoint locEndpoint = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(),
                                                                                    endpoint.getLocationIdGenerateAndSetIfNeeded(), false);
                            if (locEndpoint != null) {
                                String profileId = locEndpoint.getServerProfileId();
                                if ((profileId == null) || profileId.isEmpty()) {
                                    logger.logp(Level.WARNING, CLASSNAME, METHOD,
                                                "Monitored endpoint is not assigned a profile -- Defect?  LocId=",
                                                endpoint.getLocationIdGenerateAndSetIfNeeded());
                                } else {
                                    // Profiles are resolved through the facade held by
                                    // ProfilesServiceHelper, not through the persistenceFacade
                                    // argument.
                                    ServerProfile profile = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(profileId);
                                    if (profile != null) {
                                        profileName = profile.getName();
                                    } else {
                                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Loc endpoint has profileId ", profileId,
                                                    " but that profile cannot be found -- ",
                                                    "\nCan't get profileName, will assume the profile was just deleted.");
                                    }
                                }
                            } else {
                                logger.logp(Level.WARNING, CLASSNAME, METHOD,
                                            "Device endpoint with no location endpoint -- corrupt data?  LocId=",
                                            endpoint.getLocationIdGenerateAndSetIfNeeded());
                            }
                            // The failover status shown comes from the endpoint's own statuses,
                            // while the form factor comes from the monitored endpoint.
                            Status.FailoverMonitoringStatus failoverMonitoring = endpoint.getStatuses().getFailoverMonitorStatus();
                            // The bay string is derived from the location id by
                            // EndPoint.extractBayAndSubBayID.
                            String bay = EndPoint.extractBayAndSubBayID(endpoint.getLocationIdGenerateAndSetIfNeeded());
                            // access stays empty when inventory has no node for this uuid, which
                            // is logged as a warning below.
                            String access = "";
                            FormFactor formFactor = monEndpoint.getFormFactor();

                            // create a view item for the endpoint for display, and set all the values for the item
                            Node node = nodes.get(endpointUuid);
                            if (node != null) {
                                access = node.getAccessState();
                                logger.logp(Level.FINER, CLASSNAME, METHOD, "Access state: ", access, " for endpoint: ", endpointUuid);
                            } else {
                                logger.logp(Level.WARNING, CLASSNAME, METHOD,
                                            "Could not retrieve node from inventory for endpoint: ", endpointUuid);
                            }
                            PoolViewDependentsTabItem item = new PoolViewDependentsTabItem(endpointUuid, endpoint.getName(),
                                                                                           endpoint.getChassisName(), bay, access,
                                                                                           failoverMonitoring, profileName);
                            item.setFormFactor(formFactor);
                            // At FINEST every value passed to the item, plus the form factor, is
                            // logged as one array.
                            logger.logp(Level.FINEST, CLASSNAME, METHOD, "Creating pool view tab item: ", new Object[] {
                                                                                                                        endpointUuid,
                                                                                                                        endpoint.getName(),
                                                                                                                        endpoint.getChassisName(),
                                                                                                                        bay, access,
                                                                                                                        failoverMonitoring,
                                                                                                                        profileName,
                                                                                                                        formFactor });
                            items.add(item);// add it to the collection of items to display.
                        } else {
                            logger.logp(Level.FINER, CLASSNAME, METHOD,
                                        "Could not retrieve endpoint from persistence for monitored endpoint: ", monEndpoint);
                        }
                    }
                }
            }
        }
        view.setItems(items);
        logger.exiting(CLASSNAME, METHOD, view);
        return view;
    }

    /**
     * Build a map of all nodes in the system, based on the passed in chassis.
     *
     * @param chassis the chassis whose nodes are collected
     * @return the nodes keyed by uuid
     */
    public static Map<String, Node> getNodesFromInventory(final Set<Chassis> chassis) {
        // chassis must be non-null; an empty set gives an empty map, and the method always returns
        // a new map, never null.
        String METHOD = "getNodesFromInventory";
        logger.entering(CLASSNAME, METHOD, chassis);

        Map<String, Node> outNodes = new HashMap<>();
        for (Chassis tmpChassis : chassis) {
            Set<Node> nodes = tmpChassis.getNodes();
            // Nodes from all chassis go into one map keyed by uuid; null nodes are skipped, and
            // when two nodes share a uuid the one iterated later replaces the earlier, so which
            // one is kept depends on the sets' iteration order.
            for (Node tmpNode : nodes) {
                if (tmpNode != null) {
                    outNodes.put(tmpNode.getUuid(), tmpNode);
                }
            }
        }
        logger.exiting(CLASSNAME, METHOD, outNodes);
        return outNodes;
    }
}
