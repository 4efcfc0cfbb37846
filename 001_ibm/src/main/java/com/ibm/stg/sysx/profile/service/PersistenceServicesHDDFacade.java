/*
 * Acts as a single access point to one static, shared key-value store that holds templates, IP
 * pools and their address allocations, endpoints, endpoint containers, server and CMM profiles,
 * and the monitored-endpoint map. Most lookups either build a typed key (such as
 * IPPool.persistenceID) and cast the stored value, or walk every key and keep values of the wanted
 * type. The "which X uses Y" queries chain these scans, for example from pool to category
 * templates to server templates to endpoint ids. The profile operations tie the store to a
 * directory, a compute node manager and the deployment processor, and write profile and endpoint
 * links back only at fixed points in each flow.
 */
package com.ibm.stg.sysx.profile.service;

import com.ibm.itme.sysprofs.cli.ExitStatus;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.EndPointsContainer;
import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.MonitoredEndpoint;
import com.ibm.stg.sysx.profile.PlaceholderChassis;
import com.ibm.stg.sysx.profile.PoolAddress;
import com.ibm.stg.sysx.profile.Profile;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.database.Directory;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.deployment.DeploymentProcessor;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.failover.FailoverPolicy;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.log.LoggerUtil;
import com.ibm.stg.sysx.profile.me.MEHelper;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManager;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManagerFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.BaseTemplate;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.stg.sysx.profile.service.template.PortPhysicalFunctionTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplate;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.RootTemplate;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.ExitStatusException;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.view.DependentsView;
import com.ibm.stg.sysx.profile.view.DependentsViewFactory;
import com.ibm.stg.sysx.profile.view.DeployableStatus;
import com.ibm.stg.sysx.profile.view.DeployableStatusFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.naming.NamingException;

@Copyright(value={"\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n"})
public class PersistenceServicesHDDFacade
implements Serializable {
    private static final String CLASSNAME = PersistenceServicesHDDFacade.class.getName();
    private static final CPLogger logger = LoggerFactory.getLogger(PersistenceServicesHDDFacade.class.getPackage().getName());
    // The serial version is a date-like constant; because persistence is static, it is never part
    // of an instance's serialized form.
    private static final long serialVersionUID = 20121031;
    private static final boolean INCLUDE_PLACEHOLDERCHASSIS = true;
    // Every facade instance, and the static helpers below, share this one store, so writes made
    // through any instance are visible to all others.
    private static PersistenceServices persistence = new PersistenceServiceHDDImpl("CONFIG_PATTERNS_DEV.MAP");

    public static PersistenceServices getPersistence() {
        return persistence;
    }

    // Reads the stored schema level; when none is stored yet, the initial default is written back
    // so later reads see it, and that default is returned. Example: on an empty store the first
    // call persists DATABASE_INITIAL_LEVEL and returns it; later calls return the stored Integer.
    public int getDatabaseLevel() {
        int dbLevel = ProfileServiceDefaults.DATABASE_INITIAL_LEVEL;
        Integer level = (Integer)persistence.get("ConfigurationPatternsDatabaseLevel");
        if (level == null) {
            this.setDatabaseLevel(dbLevel);
        } else {
            dbLevel = level;
        }
        return dbLevel;
    }

    // Returns a fixed value that does not depend on what is stored; callers can compare it with
    // getDatabaseLevel.
    public int getCurrentLevel() {
        return 2;
    }

    public void setDatabaseLevel(int dbLevel) {
        Integer level = dbLevel;
        persistence.add("ConfigurationPatternsDatabaseLevel", level);
    }

    // Returns null both when the key is absent and when the stored value is some other type,
    // because the instanceof test guards the cast.
    public ServerTemplate getServerTemplate(String id) {
        ServerTemplate st = null;
        Serializable obj = persistence.get(ServerTemplate.persistenceId(id));
        if (obj instanceof ServerTemplate) {
            st = (ServerTemplate)obj;
        }
        return st;
    }

    // The same id is tried first as a server template key and then as a CMM template key, so a
    // server template wins if both exist. Each hit is fetched a second time for the cast, and null
    // is returned when neither key holds a value.
    public RootTemplate getRootTemplate(String id) {
        if (persistence.get(ServerTemplate.persistenceId(id)) != null) {
            return (RootTemplate)persistence.get(ServerTemplate.persistenceId(id));
        }
        if (persistence.get(CMMTemplate.persistenceId(id)) != null) {
            return (RootTemplate)persistence.get(CMMTemplate.persistenceId(id));
        }
        return null;
    }

    // Each of these helpers builds a new TemplateFactory bound to this facade and delegates the
    // search to it, so no template cache is kept here.
    public List<ServerTemplate> getServerTemplates() {
        TemplateFactory tFactory = new TemplateFactory(this);
        return tFactory.getServerTemplates();
    }

    public List<ServerTemplate> getServerTemplatesUsingTemplate(BaseTemplate template) {
        TemplateFactory tFactory = new TemplateFactory(this);
        return tFactory.getServerTemplatesUsingTemplate(template);
    }

    public List<PortVirtualizationTemplate> getPortVirtTemplatesUsingTemplate(BaseTemplate template) {
        TemplateFactory tFactory = new TemplateFactory(this);
        return tFactory.getPortVirtTemplatesUsingTemplate(template);
    }

    public List<CMMTemplate> getCMMTemplatesUsingTemplate(CategoryTemplate template) {
        TemplateFactory tFactory = new TemplateFactory(this);
        return tFactory.getCMMTemplatesUsingTemplate(template);
    }

    public CategoryTemplate getCategoryTemplate(String uid) {
        return (CategoryTemplate)persistence.get(MapKey.getIdKey(uid));
    }

    public List<CategoryTemplate> getCategoryTemplates(String type) {
        TemplateFactory tFactory = new TemplateFactory(this);
        return tFactory.getCategoryTemplates(type);
    }

    // Collects the ids of category templates of the four management-related types whose props name
    // this pool as the IPv4 or the IPv6 address pool. The list from the first getCategoryTemplates
    // call is extended in place with the other three types. A template whose props are null is
    // skipped. The TreeSet keeps the ids sorted and unique, so a template matching on both IPv4
    // and IPv6 is listed once.
    public Set<String> categoryTemplateIdsUsingIpPool(String id) {
        String METHOD = "categoryTemplateIdsUsingIpPool";
        logger.entering(CLASSNAME, METHOD, id);
        TreeSet<String> result = new TreeSet<String>();
        List<CategoryTemplate> templates = this.getCategoryTemplates("Management");
        templates.addAll(this.getCategoryTemplates("cmmManagement"));
        templates.addAll(this.getCategoryTemplates("cmmIOModule"));
        templates.addAll(this.getCategoryTemplates("cmmNode"));
        for (CategoryTemplate template : templates) {
            Map<Object, Object> props = template.getProps();
            if (props == null) continue;
            if (props.containsKey("ipv4settingsaddresspoolvalue") && id.equals(props.get("ipv4settingsaddresspoolvalue"))) {
                result.add(template.getId());
                continue;
            }
            if (!props.containsKey("ipv6settingsaddresspoolvalue") || !id.equals(props.get("ipv6settingsaddresspoolvalue"))) continue;
            result.add(template.getId());
        }
        logger.exiting(CLASSNAME, METHOD, result);
        return result;
    }

    // The pool's facade is set on every read, so the object handed back can reach this facade even
    // though the store only holds the pool itself.
    public IPPool getIPPool(String id) {
        String key = IPPool.persistenceID(id);
        IPPool result = null;
        Object value = persistence.get(key);
        if (value != null && value instanceof IPPool) {
            result = (IPPool)value;
            result.setFacade(this);
        }
        return result;
    }

    // Only String keys carrying the "IPPoolKey:" prefix are read, and only values that really are
    // IPPool are kept; each gets its facade set, as in getIPPool.
    public List<IPPool> getIPPools() {
        ArrayList<IPPool> poolList = new ArrayList<IPPool>();
        for (Serializable key : persistence.getKeySet()) {
            Object value;
            if (!(key instanceof String) || !((String)key).startsWith("IPPoolKey:") || !((value = persistence.get(key)) instanceof IPPool)) continue;
            IPPool pool = (IPPool)value;
            pool.setFacade(this);
            poolList.add(pool);
        }
        return poolList;
    }

    // A pool without an id gets a fresh one from the store before it is saved, so the returned id
    // is never the null it may have come in with.
    public String saveIPPool(IPPool pool) {
        if (pool.getID() == null) {
            pool.setID(persistence.getNewID());
        }
        persistence.add(IPPool.persistenceID(pool.getID()), pool);
        return pool.getID();
    }

    // A pool that is not found counts as success, so the result is false only when the pool exists
    // and reports itself in use. On deletion both the pool record and its separate allocation map
    // are removed, then a DELETE_ADDRESS_POOL event is raised with the pool's name.
    public boolean deleteIPPool(String id) {
        String METHOD = "deleteIPPool";
        boolean success = true;
        IPPool pool = this.getIPPool(id);
        if (pool != null) {
            if (!pool.inUse()) {
                persistence.remove(pool.persistenceID());
                persistence.remove(pool.allocID());
                EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.DELETE_ADDRESS_POOL, pool.getName());
            } else {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Cannot delete IP Pool id: ", id, " when it is still in use.");
                success = false;
            }
        }
        return success;
    }

    // Allocations map each pool address to an owner id. When nothing is stored, a new empty map is
    // returned without being written, so changes to it persist only through saveIpPoolAllocations.
    public HashMap<PoolAddress, String> getIpPoolAllocation(String id) {
        HashMap<PoolAddress, String> allocation = (HashMap<PoolAddress, String>)persistence.get(IPPool.allocID(id));
        if (allocation == null) {
            allocation = new HashMap();
        }
        return allocation;
    }

    public void saveIpPoolAllocations(HashMap<PoolAddress, String> allocation, String id) {
        persistence.add(IPPool.allocID(id), allocation);
    }

    // The key is used as given, and whatever is stored under it is returned as a list; null comes
    // back when the key is absent.
    public Object getIOAddressPools(String key) {
        List<Object> poolList = new ArrayList<Object>();
        poolList = (List<Object>)persistence.get(key);
        return poolList;
    }

    // A null profile is ignored and yields null. Otherwise a missing id is filled from the store's
    // id source before the profile is stored under its ServerProfile key, and that id is returned.
    public String saveServerProfile(ServerProfile profile) {
        String METHOD = "saveServerProfile";
        logger.entering(CLASSNAME, "saveServerProfile", profile);
        String result = null;
        if (profile != null) {
            if (profile.getID() == null) {
                profile.setID(persistence.getNewID());
            }
            persistence.add(ServerProfile.persistenceID(profile.getID()), profile);
            result = profile.getID();
        }
        logger.exiting(CLASSNAME, "saveServerProfile", result);
        return result;
    }

    // Static raw lookup by full key, used by the profile getters so that no instance is needed.
    public static Object lookupById(String key) {
        return persistence.get(key);
    }

    // Goes from pool to category templates that reference it, then to server templates that use
    // any of those, and merges all ids into one sorted set.
    public Set<String> serverTemplateIdsUsingIpPool(String id) {
        TreeSet<String> result = new TreeSet<String>();
        for (String template : this.categoryTemplateIdsUsingIpPool(id)) {
            result.addAll(this.serverTemplateIdsUsingCategoryTemplate(template));
        }
        return result;
    }

    // A new endpoint's id depends on its type: DEVICE and CMM reuse the UUID, LOCATION uses its
    // location id (generated if needed), and every other type gets none here. Any null or empty
    // result falls back to a new store id; for example a CMM endpoint with an empty UUID gets
    // getNewID(). An endpoint that already has an id keeps it and is just stored again.
    public void saveEndpoint(EndPoint ep) {
        String METHOD = "saveEndpoint";
        if (ep.getId() == null) {
            String newId = null;
            switch (ep.getType()) {
                case DEVICE: 
                case CMM: {
                    newId = ep.getUuid();
                    break;
                }
                case LOCATION: {
                    newId = ep.getLocationIdGenerateAndSetIfNeeded();
                    break;
                }
                default: {
                    break;
                }
            }
            if (newId == null || newId.isEmpty()) {
                newId = persistence.getNewID();
            }
            ep.setId(newId);
        }
        persistence.add(ep.persistenceId(), ep);
    }

    public List<EndPoint> getEndPoints() {
        return this.getEndPoints(null);
    }

    // A null type keeps every endpoint. Each endpoint returned has the shared store set on it,
    // which other endpoint methods may rely on.
    public List<EndPoint> getEndPoints(EndPoint.Type type) {
        ArrayList<EndPoint> endPointList = new ArrayList<EndPoint>();
        for (Serializable key : persistence.getKeySet()) {
            Object value;
            if (!(key instanceof String) || !((value = persistence.get(key)) instanceof EndPoint)) continue;
            EndPoint e = (EndPoint)value;
            if (type != null && type != e.getType()) continue;
            e.setPersistence(persistence);
            endPointList.add(e);
        }
        return endPointList;
    }

    // Keeps only location endpoints that have a device endpoint linked to them, in other words
    // bays that hold a device.
    public List<EndPoint> getOccupiedLocationEndPoints() {
        List<EndPoint> locEPs = this.getEndPoints(EndPoint.Type.LOCATION);
        ArrayList<EndPoint> locEPsWithDevice = new ArrayList<EndPoint>();
        for (EndPoint locEP : locEPs) {
            if (!locEP.hasAssociatedDeviceEndPoint()) continue;
            locEPsWithDevice.add(locEP);
        }
        return locEPsWithDevice;
    }

    // Reads from the store passed in, not from the shared field, and returns null for a null or
    // empty id without touching the store.
    public EndPointsContainer getEndPointsContainer(PersistenceServices persistence, String id) {
        String METHOD = "getEndPointsContainer";
        logger.entering(CLASSNAME, METHOD, id);
        if (id == null || "".equals(id)) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "id is empty or null.");
            return null;
        }
        EndPointsContainer result = null;
        Object endPointsContainer = persistence.get(EndPointsContainer.persistenceId(id));
        if (endPointsContainer != null && endPointsContainer instanceof EndPointsContainer) {
            result = (EndPointsContainer)endPointsContainer;
        }
        logger.exiting(CLASSNAME, METHOD);
        return result;
    }

    // Same id rule as the other save methods: a missing id is filled from the store before saving.
    public void saveEndPointsContainer(EndPointsContainer epc) {
        if (epc.getId() == null) {
            epc.setId(persistence.getNewID());
        }
        persistence.add(epc.persistenceId(), epc);
    }

    public List<EndPointsContainer> getEndPointsContainers() {
        return this.getEndPointsContainers(null, null);
    }

    // Returns the first container that matches, or null when none does; see getEndPointsContainers
    // for how the two filters combine.
    public EndPointsContainer getEndPointsContainer(String chassisUuid, String bayId) {
        List<EndPointsContainer> returnList = this.getEndPointsContainers(chassisUuid, bayId);
        if (returnList.isEmpty()) {
            return null;
        }
        return returnList.get(0);
    }

    // Both filters are optional. With no chassis UUID, every container is returned. With a chassis
    // UUID only, every container on that chassis is returned. With both, the scan stops at the
    // first container whose bay also matches, so the list holds at most one entry. Example:
    // chassis "C" and bay "3" give [the container for C/3] or an empty list. A bay id with a null
    // chassis UUID has no effect.
    public List<EndPointsContainer> getEndPointsContainers(String optionalChassisUuid, String optionalBayId) {
        boolean addIt;
        ArrayList<EndPointsContainer> endPointsContainerList = new ArrayList<EndPointsContainer>();
        boolean doneLooking = false;
        for (Serializable key : persistence.getKeySet()) {
            Object value;
            EndPointsContainer e;
            if (!(key instanceof String) || !((value = persistence.get(key)) instanceof EndPointsContainer)) continue;
            addIt = true;
            e = (EndPointsContainer)value;
            if (optionalChassisUuid != null) {
                if (optionalChassisUuid.equals(e.getChassisUuid())) {
                    if (optionalBayId != null) {
                        if (optionalBayId.equals(e.getBayId())) {
                            doneLooking = true;
                        } else {
                            addIt = false;
                        }
                    }
                } else {
                    addIt = false;
                }
            }
            if (!addIt) continue;
            endPointsContainerList.add(e);
            if (!doneLooking) continue;
            break;
        }
        return endPointsContainerList;
    }

    // A null or empty UUID yields an empty list rather than matching endpoints that have no
    // chassis UUID.
    public List<EndPoint> getEndPointsUsingChassisUUID(String uuid) {
        ArrayList<EndPoint> list = new ArrayList<EndPoint>();
        if (uuid != null && uuid.length() > 0) {
            for (EndPoint ep : this.getEndPoints()) {
                if (!uuid.equals(ep.getChassisUUID())) continue;
                list.add(ep);
            }
        }
        return list;
    }

    // Only CMM endpoints are kept, and placeholder CMMs are dropped unless includePlaceholders is
    // true.
    public List<EndPoint> getCMMEndPoints(boolean includePlaceholders) {
        ArrayList<EndPoint> list = new ArrayList<EndPoint>();
        for (EndPoint ep : this.getEndPoints()) {
            if (EndPoint.Type.CMM != ep.getType() || ep.isPlaceholder() && !includePlaceholders) continue;
            list.add(ep);
        }
        return list;
    }

    // Placeholders are included in the search, so a placeholder CMM can be returned for a matching
    // UUID.
    public EndPoint getCMMEndPointByUUID(String uuid) {
        if (uuid != null && !uuid.isEmpty()) {
            List<EndPoint> cmmEndPoints = this.getCMMEndPoints(true);
            for (EndPoint cmmEndPoint : cmmEndPoints) {
                if (!uuid.equals(cmmEndPoint.getUuid())) continue;
                return cmmEndPoint;
            }
        }
        return null;
    }

    // Linear scan of all endpoints; the first with an equal id is returned, and null or empty ids
    // return null at once.
    public EndPoint getEndPointWithID(String id) {
        EndPoint rc = null;
        if (id != null && id.length() > 0) {
            for (EndPoint ep : this.getEndPoints()) {
                if (!id.equals(ep.getId())) continue;
                rc = ep;
                break;
            }
        }
        return rc;
    }

    // For each requested id only the first endpoint with that id is taken. The TreeSet orders
    // results by EndPoint's natural order, so EndPoint must be Comparable or adding throws
    // ClassCastException.
    public Set<EndPoint> getEndPointsWithIDs(Set<String> ids) {
        TreeSet<EndPoint> set = new TreeSet<EndPoint>();
        if (ids != null && !ids.isEmpty()) {
            List<EndPoint> eps = this.getEndPoints();
            if (eps != null && !eps.isEmpty()) {
                for (String id : ids) {
                    for (EndPoint ep : eps) {
                        if (!id.equals(ep.getId())) continue;
                        set.add(ep);
                        break;
                    }
                }
            }
        }
        return set;
    }

    public Set<EndPoint> getEndPointsWithUUIDs(Set<String> uuids) {
        return this.getEndPointsWithUUIDs(uuids, null);
    }

    // Uses a LinkedHashSet, so results keep the iteration order of the given UUID set; for each
    // UUID only the first matching endpoint of the given type (any type when null) is added.
    public Set<EndPoint> getEndPointsWithUUIDs(Set<String> uuids, EndPoint.Type type) {
        Set<EndPoint> set = new LinkedHashSet<EndPoint>();
        if (uuids != null && !uuids.isEmpty()) {
            List<EndPoint> eps = this.getEndPoints(type);
            if (eps != null && !eps.isEmpty()) {
                for (String uuid : uuids) {
                    for (EndPoint ep : eps) {
                        if (!uuid.equals(ep.getUuid())) continue;
                        set.add(ep);
                        break;
                    }
                }
            }
        }
        return set;
    }

    // Prefers the linked device endpoint's name, then the location endpoint's own name, then a
    // generated empty-location name. Example: a location named "Bay 2" that holds device "node7"
    // returns "node7"; with no device it returns "Bay 2"; with a null or empty name, or no
    // location endpoint at all, buildEmptyLocationName(locationId) is returned.
    public String getEndPointName(String locationId) {
        String rtnName = "";
        EndPoint locEndPoint = EndPointFactory.lookupByLocation(persistence, locationId, false);
        if (locEndPoint != null) {
            rtnName = locEndPoint.getName();
            String devEndPointId = locEndPoint.getAssociatedDeviceEndPointId();
            if (devEndPointId != null && !devEndPointId.isEmpty()) {
                EndPoint devEndPoint = this.getEndPointWithID(devEndPointId);
                if (devEndPoint != null) {
                    rtnName = devEndPoint.getName();
                    return rtnName;
                }
            }
        }
        if (rtnName == null || rtnName.isEmpty()) {
            rtnName = EndPoint.buildEmptyLocationName(locationId);
        }
        return rtnName;
    }

    // A chassis counts as active if any endpoint on it has a non-empty server profile id or CMM
    // profile id, or is in STANDBY. A null or empty UUID finds no endpoints and gives false.
    public boolean isActiveChassis(String chassisUUID) {
        for (EndPoint ep : this.getEndPointsUsingChassisUUID(chassisUUID)) {
            if (ep.getServerProfileId() != null && ep.getServerProfileId().length() > 0 || ep.getCMMProfileId() != null && ep.getCMMProfileId().length() > 0 || ep.getStatuses().getConfigStatus() == Status.ConfigurationStatus.STANDBY) {
                return true;
            }
        }
        return false;
    }

    // Null is returned for a null or empty id, and, with an INFO log, when the key is absent or
    // holds another type.
    public ServerProfile getServerProfile(String id) {
        String METHOD = "getServerProfile";
        if (id != null && !id.isEmpty()) {
            Object value = PersistenceServicesHDDFacade.lookupById(ServerProfile.persistenceID(id));
            if (value instanceof ServerProfile) {
                return (ServerProfile)value;
            }
            logger.logp(Level.INFO, CLASSNAME, METHOD, "ID ", id, " is not the ID of a ServerProfile; returning null");
        }
        return null;
    }

    // Full scan comparing names; the first ServerProfile with an equal name in key-set order is
    // returned, so duplicate names resolve to whichever comes first.
    public ServerProfile getServerProfileByName(String name) {
        if (name != null && !name.isEmpty()) {
            for (Serializable key : persistence.getKeySet()) {
                ServerProfile profile;
                Object value;
                if (!(key instanceof String) || !((value = persistence.get(key)) instanceof ServerProfile) || !name.equals((profile = (ServerProfile)value).getName())) continue;
                return profile;
            }
        }
        return null;
    }

    // Unlike getServerProfile, a miss here is not logged.
    public CMMProfile getCMMProfile(String id) {
        if (id != null && !id.isEmpty()) {
            Object value = PersistenceServicesHDDFacade.lookupById(CMMProfile.persistenceID(id));
            if (value instanceof CMMProfile) {
                return (CMMProfile)value;
            }
        }
        return null;
    }

    // Same first-match-by-name scan as getServerProfileByName, restricted to CMMProfile values.
    public CMMProfile getCMMProfileByName(String name) {
        if (name != null && !name.isEmpty()) {
            for (Serializable key : persistence.getKeySet()) {
                CMMProfile profile;
                Object value;
                if (!(key instanceof String) || !((value = persistence.get(key)) instanceof CMMProfile) || !name.equals((profile = (CMMProfile)value).getName())) continue;
                return profile;
            }
        }
        return null;
    }

    // Matches on the id key form from MapKey.getIdKey, which is what the templates record as used
    // category keys; a null entry from the factory is logged and skipped.
    public Set<String> serverTemplateIdsUsingCategoryTemplate(String id) {
        String METHOD = "serverTemplateIdsUsingCategoryTemplate";
        logger.entering(CLASSNAME, METHOD, id);
        TreeSet<String> result = new TreeSet<String>();
        List<ServerTemplate> templates = this.getServerTemplates();
        for (ServerTemplate template : templates) {
            if (template != null) {
                if (template.getUsedCategoryTemplateKeys().contains(MapKey.getIdKey(id))) {
                    result.add(template.getId());
                }
            } else {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Template null for id: ", id);
            }
        }
        logger.exiting(CLASSNAME, METHOD, result);
        return result;
    }

    // A CMM template matches if the category template key appears among its used category keys or
    // among the values of its IOM or node template key maps; only the values of those two maps are
    // checked, not their keys.
    public Set<String> cmmTemplateIdsUsingCategoryTemplate(String id) {
        String METHOD = "cmmTemplateIdsUsingCategoryTemplate";
        logger.entering(CLASSNAME, METHOD, id);
        TreeSet<String> result = new TreeSet<String>();
        TemplateFactory tf = new TemplateFactory(this);
        for (CMMTemplate template : tf.getCMMTemplates()) {
            if (template != null) {
                if (template.getUsedCategoryTemplateKeys().contains(MapKey.getIdKey(id)) || template.getIOMTemplateKeys().containsValue(MapKey.getIdKey(id)) || template.getNodeTemplateKeys().containsValue(MapKey.getIdKey(id))) {
                    result.add(template.getId());
                }
            } else {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Template null for id: ", id);
            }
        }
        logger.exiting(CLASSNAME, METHOD, result);
        return result;
    }

    public Serializable removeFromPersistence(Serializable id) {
        return persistence.remove(id);
    }

    public static String getId() {
        return persistence.getNewID();
    }

    // Keeps the JSON object's "id" when it is present and non-empty; otherwise a new store id is
    // used. The JSON object itself is not changed.
    public static String getIdForJson(JSONObject json) {
        String id = (String)json.get("id");
        if (id == null || id.isEmpty()) {
            id = persistence.getNewID();
        }
        return id;
    }

    public String getNewID() {
        return persistence.getNewID();
    }

    public String getSequenceNumber() {
        return PersistenceServicesHDDFacade.persistence.getSequenceNumber();
    }

    public void addToPersistence(Serializable key, Serializable value) {
        persistence.add(key, value);
    }

    public Serializable getFromPersistence(Serializable key) {
        return persistence.get(key);
    }

    public Set<Serializable> getPersistenceKeys() {
        return persistence.getKeySet();
    }

    public Map<Serializable, Serializable> getHDDImplMap() {
        return persistence.getMap();
    }

    // The key is removed only if present; the return value says whether it was, so false means
    // there was nothing to delete.
    public boolean deleteEndPoint(String id) {
        String key = EndPoint.persistenceId(id);
        boolean found = persistence.getKeySet().contains(key);
        if (found) {
            persistence.remove(key);
        }
        return found;
    }

    public boolean deleteEndPoint(EndPoint ep) {
        return this.deleteEndPoint(ep.getId());
    }

    // Deleting a primary profile also deletes its secondary profiles. A secondary-node profile on
    // its own is refused. Secondary ids that are null or do not resolve to a ServerProfile are
    // skipped. The target is added last, but only the target is checked by mayDeleteProfile. When
    // the check passes, each profile first releases its resources through this facade and then has
    // its record removed.
    public boolean deleteProfile(Profile targetProfile) {
        String METHOD = "deleteProfile";
        logger.entering(CLASSNAME, METHOD, targetProfile);
        if (targetProfile == null) {
            logger.exiting(CLASSNAME, METHOD, "Passed null reference.");
            return false;
        }
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Profile: ", targetProfile, " found.");
        if (targetProfile.isForScalableSecondaryNode()) {
            logger.exiting(CLASSNAME, METHOD, "Profile: " + targetProfile + " is a secondary node.");
            return false;
        }
        ArrayList<Profile> profiles = new ArrayList<Profile>();
        for (String secondaryProfileId : targetProfile.getSecondaryProfileIDs()) {
            if (secondaryProfileId == null) {
                logger.exiting(CLASSNAME, METHOD, "Profile: " + targetProfile + " has a null ID for a secondary profile.");
                continue;
            }
            ServerProfile secondaryProfile = this.getServerProfile(secondaryProfileId);
            if (secondaryProfile == null) {
                logger.exiting(CLASSNAME, METHOD, "Profile: " + targetProfile + " has an invalid ID for a secondary profile.");
                continue;
            }
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "Profile: ", targetProfile, " has secondary profile.", secondaryProfile);
            profiles.add(secondaryProfile);
        }
        profiles.add(targetProfile);
        if (!this.mayDeleteProfile(targetProfile)) {
            logger.exiting(CLASSNAME, METHOD, "Profile: " + targetProfile + " cannot be deleted.");
            return false;
        }
        for (Profile profile : profiles) {
            profile.releaseResources(this);
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Deleting profile: ", profile, " for target profile ", targetProfile);
            persistence.remove(profile.persistenceID());
        }
        logger.exiting(CLASSNAME, METHOD, "Deleted profiles: " + profiles);
        return true;
    }

    // Deletion is allowed when the profile has no endpoint id, when that endpoint cannot be found,
    // or when the endpoint's profile status is UNASSIGNED; any other status blocks it.
    private boolean mayDeleteProfile(Profile profile) {
        String METHOD = "mayDelete";
        boolean mayDelete = false;
        if (profile.getEndPointId() == null) {
            mayDelete = true;
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "Profile: ", profile, " has no endpoint associated with it.");
        } else {
            EndPoint assocEP = this.getEndPointWithID(profile.getEndPointId());
            if (assocEP == null || ServerProfile.ProfileStatus.profileStatusForEndpoint(assocEP) == ServerProfile.ProfileStatus.UNASSIGNED) {
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Profile: ", profile, " has no endpoint associated with it or the profile status is unassigned.");
                mayDelete = true;
            }
        }
        return mayDelete;
    }

    // True when the store holds at least one entry.
    public boolean exists() {
        return !persistence.isEmpty();
    }

    // Wipes the entire store, then seeds the "template", "config" and "tasks" keys with fixed JSON
    // strings. After that, the static adapter and template factories are reloaded and the
    // generated-profile counts and persistence timestamp are reset, so static state matches the
    // new store.
    public void resetPersistence() {
        persistence.clear();
        persistence.add("template", "{\"name\":\"Default Template\"}");
        persistence.add("config", "{\"id\":\"configDefaults\", \"nodeType\":\"sysx\", \"formFactor\":\"2s\", \"ioAddressingMode\":\"burned\", \"pools\":\"ibm\", \"preferredAdapters\":[],\"syncAddressPools\":true,\"uri\":\"/ibm/director/rest/profiles/services/config/default/configDefaults\"}");
        persistence.add("tasks", "{\"tasks\":{\"deployTemplate\":{\"status\":\"uncompleted\",\"name\":\"Deploy Server Template\",\"uri\":\"/ibm/director/rest/profiles/services/tasks/deployTemplate\"},\"createTemplate\":{\"status\":\"uncompleted\",\"name\":\"Create Server Template\",\"uri\":\"/ibm/director/rest/profiles/services/tasks/createTemplate\"},\"chooseConfig\":{\"status\":\"uncompleted\",\"name\":\"Choose Configuration Defaults\",\"uri\":\"/ibm/director/rest/profiles/services/tasks/chooseConfig\"},\"createChassisTemplate\":{\"status\":\"uncompleted\",\"name\":\"Create Chassis Template\",\"uri\":\"/ibm/director/rest/profiles/services/tasks/createChassisTemplate\"},\"createStandbyPool\":{\"status\":\"uncompleted\",\"name\":\"Create Standby Pool\",\"uri\":\"/ibm/director/rest/profiles/services/tasks/createStandbyPool\"},\"startFailoverMonitoring\":{\"status\":\"uncompleted\",\"name\":\"Start Failover Monitoring\",\"uri\":\"/ibm/director/rest/profiles/services/tasks/startFailoverMonitoring\"}}}");
        SupportedIOAdapterFactory.resetSupportedIOAdaptersLoadedFlag();
        SupportedIOAdapterFactory.loadSupportedIOAdapters();
        AdapterTemplateFactory.loadAdapterTemplates();
        PortPhysicalFunctionTemplateFactory.loadPortPhysicalFunctionTemplates();
        PortVirtualizationTemplateFactory.loadPortVirtualizationTemplates();
        TemplateFactory.clearSvrProfsGeneratedCountMap();
        ProfilesServiceHelper.resetPersistenceUpdatedTimestamp();
    }

    // Unlike most scans here, key types are not checked, only whether the value is an EndPoint.
    // The id must not be null, since equals is called on it.
    public Set<String> getEndpointIdsUsingServerTemplate(String id) {
        TreeSet<String> result = new TreeSet<String>();
        for (Serializable key : persistence.getKeySet()) {
            EndPoint endPoint;
            Serializable value = persistence.get(key);
            if (!(value instanceof EndPoint) || !id.equals((endPoint = (EndPoint)value).getServerTemplateId())) continue;
            endPoint.setPersistence(persistence);
            result.add(endPoint.getId());
        }
        return result;
    }

    // Returns the ids of every stored ServerProfile whose server template id equals this id,
    // secondary-node profiles included.
    public Set<String> getServerProfileIdsUsingServerTemplate(String id) {
        TreeSet<String> result = new TreeSet<String>();
        for (Serializable key : persistence.getKeySet()) {
            ServerProfile profile;
            Serializable value = persistence.get(key);
            if (!(value instanceof ServerProfile) || !id.equals((profile = (ServerProfile)value).getServerTemplateId())) continue;
            result.add(profile.getID());
        }
        return result;
    }

    public Set<String> getCMMProfileIdsUsingCMMTemplate(String id) {
        TreeSet<String> result = new TreeSet<String>();
        for (Serializable key : persistence.getKeySet()) {
            CMMProfile profile;
            Serializable value = persistence.get(key);
            if (!(value instanceof CMMProfile) || !id.equals((profile = (CMMProfile)value).getCMMTemplateId())) continue;
            result.add(profile.getID());
        }
        return result;
    }

    // Same matching rule as getEndpointIdsUsingServerTemplate, but it returns the endpoint
    // objects, each with the shared store set, and it only considers String keys.
    public List<EndPoint> getEndpointsUsingServerTemplate(String id) {
        ArrayList<EndPoint> endPointList = new ArrayList<EndPoint>();
        for (Serializable key : persistence.getKeySet()) {
            Object value;
            if (!(key instanceof String) || !((value = persistence.get(key)) instanceof EndPoint)) continue;
            EndPoint endPoint = (EndPoint)value;
            if (!id.equals(endPoint.getServerTemplateId())) continue;
            endPoint.setPersistence(persistence);
            endPointList.add(endPoint);
        }
        return endPointList;
    }

    // Follows pool to category templates to server templates to endpoints, so only endpoints
    // linked through server templates are found, not those linked through CMM templates.
    public Set<String> getEndpointsUsingIPPool(String id) {
        TreeSet<String> result = new TreeSet<String>();
        for (String template : this.serverTemplateIdsUsingIpPool(id)) {
            result.addAll(this.getEndpointIdsUsingServerTemplate(template));
        }
        return result;
    }

    // Merges endpoints reached through server templates with those reached through CMM templates
    // that reference the category template.
    public Set<String> getEndPointsUsingCategoryTemplate(String id) {
        TreeSet<String> result = new TreeSet<String>();
        for (String templateId : this.serverTemplateIdsUsingCategoryTemplate(id)) {
            result.addAll(this.getEndpointIdsUsingServerTemplate(templateId));
        }
        for (String templateId : this.cmmTemplateIdsUsingCategoryTemplate(id)) {
            result.addAll(this.getEndpointIdsUsingCMMTemplate(templateId));
        }
        return result;
    }

    // The result holds every PlaceholderChassis value stored under a String key, in key-set order.
    public List<PlaceholderChassis> getPlaceholderChassis() {
        ArrayList<PlaceholderChassis> phList = new ArrayList<PlaceholderChassis>();
        for (Serializable key : persistence.getKeySet()) {
            Object value;
            if (!(key instanceof String) || !((value = persistence.get(key)) instanceof PlaceholderChassis)) continue;
            phList.add((PlaceholderChassis)value);
        }
        return phList;
    }

    // The uid is used directly as the full store key, not wrapped in a key helper, and the value
    // is cast to FailoverPolicy; null is returned when the key is absent.
    public FailoverPolicy getFailoverPolicy(String uid) {
        String method = "getFailoverPolicy";
        logger.entering(CLASSNAME, method);
        FailoverPolicy fp = null;
        if (persistence != null) {
            fp = (FailoverPolicy)persistence.get(uid);
        } else {
            logger.logp(Level.SEVERE, CLASSNAME, method, "Could not retrieve persistence object");
        }
        logger.exiting(Level.FINER, CLASSNAME, method, fp);
        return fp;
    }

    // Returns the map stored under a key that starts with "monitoredendpoint"; if several keys
    // match, the one visited last is returned, and null if none match.
    public HashMap<String, MonitoredEndpoint> getMonitoredEndpoints() {
        String method = "getMonitoredEndpoints";
        logger.entering(CLASSNAME, method);
        HashMap<String, MonitoredEndpoint> meps = null;
        for (Serializable key : persistence.getKeySet()) {
            if (!(key instanceof String) || !((String)key).startsWith("monitoredendpoint")) continue;
            logger.logp(Level.FINER, CLASSNAME, method, "Found monitored endpoint map with key: " + key);
            meps = (HashMap)persistence.get(key);
        }
        logger.exiting(Level.FINER, CLASSNAME, method, meps);
        return meps;
    }

    // Adds the endpoint to every matching monitored-endpoint map and writes each map back under
    // its own key, so the change is saved.
    public void addMonitoredEndpoint(MonitoredEndpoint endpoint) {
        String method = "addMonitoredEndpointToPersistence";
        logger.entering(CLASSNAME, method);
        HashMap<String, MonitoredEndpoint> meps = null;
        for (Serializable persistenceKey : persistence.getKeySet()) {
            if (!(persistenceKey instanceof String) || !((String)persistenceKey).startsWith("monitoredendpoint")) continue;
            logger.logp(Level.FINER, CLASSNAME, method, "Found monitored endpoint map with key: " + persistenceKey);
            meps = (HashMap)persistence.get(persistenceKey);
            // The entry is put under the endpoint's identifier, the one removeMonitoredEndpoint
            // takes.
            meps.put(endpoint.getEndpointId(), endpoint);
            persistence.add(persistenceKey, meps);
        }
        // With no map yet, the first endpoint starts one.
        if (meps == null) {
            meps = new HashMap<String, MonitoredEndpoint>();
            meps.put(endpoint.getEndpointId(), endpoint);
            persistence.add(FailoverPolicyConstants.MONITORED_ENDPOINT_TYPE, meps);
        }
        logger.exiting(Level.FINER, CLASSNAME, method, meps);
    }

    // Removes the entry from every matching map and writes each back; an id that is absent leaves
    // the maps unchanged.
    public void removeMonitoredEndpoint(String uuid) {
        String method = "removeMonitoredEndpoint";
        logger.entering(Level.FINER, CLASSNAME, method, uuid);
        for (Serializable persistenceKey : persistence.getKeySet()) {
            if (!(persistenceKey instanceof String) || !((String)persistenceKey).startsWith("monitoredendpoint")) continue;
            logger.logp(Level.FINER, CLASSNAME, method, "Removing monitored endpoint: " + uuid + " from persistence");
            HashMap<String, MonitoredEndpoint> meps = (HashMap)persistence.get(persistenceKey);
            meps.remove(uuid);
            persistence.add(persistenceKey, meps);
        }
        logger.exiting(Level.FINER, CLASSNAME, method, "no-op");
    }

    // Secondary-node profiles are always excluded. A null template means every other
    // ServerProfile; otherwise only profiles whose server template id equals the template's id are
    // kept.
    public List<ServerProfile> getServerProfilesUsingOptionalServerTemplate(ServerTemplate srvTemplate) {
        ArrayList<ServerProfile> listToRtn = new ArrayList<ServerProfile>();
        for (Serializable key : persistence.getKeySet()) {
            Object value;
            if (!(key instanceof String) || !((value = persistence.get(key)) instanceof ServerProfile)) continue;
            ServerProfile srvProf = (ServerProfile)value;
            if (srvProf.isForScalableSecondaryNode() || srvTemplate != null && !srvTemplate.getId().equals(srvProf.getServerTemplateId())) continue;
            listToRtn.add(srvProf);
        }
        return listToRtn;
    }

    public CMMTemplate getCMMTemplate(String cmmTemplateId) {
        return (CMMTemplate)persistence.get(CMMTemplate.persistenceId(cmmTemplateId));
    }

    public void saveCMMProfile(CMMProfile profile) {
        if (profile.getID() == null) {
            profile.setID(persistence.getNewID());
        }
        persistence.add(CMMProfile.persistenceID(profile.getID()), profile);
    }

    // A null template returns all CMM profiles; otherwise only those whose CMM template id
    // matches.
    public List<CMMProfile> getCMMProfilesUsingOptionalCMMTemplate(CMMTemplate template) {
        ArrayList<CMMProfile> listToReturn = new ArrayList<CMMProfile>();
        for (CMMProfile profile : this.getCMMProfiles()) {
            if (template != null && !template.getId().equals(profile.getCMMTemplateId())) continue;
            listToReturn.add(profile);
        }
        return listToReturn;
    }

    // Returns a HashSet, so the order is unspecified.
    public Set<CMMProfile> getCMMProfiles() {
        HashSet<CMMProfile> list = new HashSet<CMMProfile>();
        for (Serializable key : persistence.getKeySet()) {
            Object value;
            if (!(key instanceof String) || !((value = persistence.get(key)) instanceof CMMProfile)) continue;
            list.add((CMMProfile)value);
        }
        return list;
    }

    // A CMM profile id is handed to unassignCMMProfile, and no server-profile steps run. For a
    // server profile the order matters. Secondaries of a primary are unassigned first, and their
    // failures are logged and skipped. Profile mode is disabled on the node. The directory entry
    // is deleted, and a failure there raises PROFILE_UNASSIGN_FAIL and an INTERNAL exit status.
    // Only after that is the node powered off or reset as asked. Last, both sides of the link are
    // cleared and saved.
    public void unassignProfile(Directory directory, String profileId, boolean handleSecondaryProfiles, boolean powerDownITE, boolean resetIMM) throws ExitStatusException {
        String METHOD = "unassignProfile";
        CMMProfile cmmProfile = this.getCMMProfile(profileId);
        if (cmmProfile != null) {
            try {
                this.unassignCMMProfile(directory, profileId);
                return;
            }
            catch (ExitStatusException e) {
                logger.logp(Level.FINER, CLASSNAME, "unassignProfile", "Issue unassigning...", e.getMessage());
                throw e;
            }
        }
        ServerProfile profile = this.getServerProfile(profileId);
        if (profile == null) {
            logger.logp(Level.FINER, CLASSNAME, "unassignProfile", "Invalid profile ID: " + profileId);
            throw new ExitStatusException(ExitStatus.NO_PROFILE, "ERROR_ITEM_DOES_NOT_EXIST", MRIUtils.MRI("SERVER_PROFILE"), profileId);
        }
        // Secondary-node profiles are reported as not existing unless the caller is the primary's
        // recursive unassign, which passes true.
        if (!handleSecondaryProfiles && profile.isForScalableSecondaryNode()) {
            logger.logp(Level.FINER, CLASSNAME, "unassignProfile", "Invalid profile ID: " + profileId);
            throw new ExitStatusException(ExitStatus.NO_PROFILE, "ERROR_ITEM_DOES_NOT_EXIST", MRIUtils.MRI("SERVER_PROFILE"), profileId);
        }
        String assignedEndPointId = profile.getEndPointId();
        EndPoint assignedEndPoint = null;
        if (assignedEndPointId != null && !assignedEndPointId.isEmpty()) {
            assignedEndPoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), assignedEndPointId);
            if (assignedEndPoint == null) {
                logger.logp(Level.FINER, CLASSNAME, "unassignProfile", "Failed to locate end point " + assignedEndPointId);
                throw new ExitStatusException(ExitStatus.INTERNAL, "CLI_PROFILE_END_POINT_NOT_FOUND", profile.getName(), profileId);
            }
            logger.logp(Level.FINER, CLASSNAME, "unassignProfile", "Unassigning profile id: ", profileId, " for endpoint: ", assignedEndPoint);
            if (profile.isForScalablePrimaryNode()) {
                for (String secondaryProfileId : profile.getSecondaryProfileIDs()) {
                    try {
                        // Secondaries are unassigned with handleSecondaryProfiles set to true so
                        // the check above lets them through, with power-off off and the caller's
                        // reset choice kept.
                        this.unassignProfile(directory, secondaryProfileId, true, false, resetIMM);
                    }
                    catch (ExitStatusException ese) {
                        logger.logp(Level.FINE, CLASSNAME, "unassignProfile", "Failed unassign of a secondary profile: ", secondaryProfileId, " for primary profile: ", profile.getID(), " exception: ", LoggerUtil.stackTraceOf(ese));
                    }
                }
            }
            ComputeNodeManagerFactory cnmf = null;
            ComputeNodeManager cnManager = null;
            // Only a location that holds a device gets a compute node manager; for an empty bay or
            // placeholder cnManager stays null, and the power and reset steps below are skipped.
            if (assignedEndPoint.hasAssociatedDeviceEndPoint()) {
                cnmf = new ComputeNodeManagerFactory();
                cnManager = cnmf.getComputeNodeManager(assignedEndPoint);
                cnManager.disableProfileMode();
            } else {
                logger.logp(Level.FINEST, CLASSNAME, "unassignProfile", "EndPoint is an empty bay or placeholder chassis bay; skipping disabling of profile mode");
            }
            try {
                boolean success = directory.deleteProfile(profile);
                if (!success) {
                    logger.logp(Level.FINER, CLASSNAME, "unassignProfile", "Failed to delete profile LDAP entry.");
                    EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.PROFILE_UNASSIGN_FAIL, assignedEndPoint, new Object[]{profile});
                    throw new ExitStatusException(ExitStatus.INTERNAL, "CLI_FAILED_UNASSIGN", profile.getName(), profileId);
                }
            }
            catch (NamingException e) {
                logger.logp(Level.FINER, CLASSNAME, "unassignProfile", "Failed to delete profile LDAP entry.", e);
                EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.PROFILE_UNASSIGN_FAIL, assignedEndPoint, new Object[]{profile});
                throw new ExitStatusException(ExitStatus.INTERNAL, "CLI_FAILED_UNASSIGN", profile.getName(), profileId);
            }
            if (cnManager != null) {
                if (powerDownITE) {
                    cnManager.powerOffServer();
                }
                if (resetIMM) {
                    cnManager.resetToDefaults();
                }
            }
            // The profile-endpoint link is cleared on both objects, and the endpoint is set to
            // NO_PROFILE. Scalable fields are cleared only on endpoints without a device, then
            // both objects are saved.
            profile.setEndPointId(null);
            profile.setExternalId(null);
            assignedEndPoint.setServerProfileId(null);
            assignedEndPoint.setServerTemplateId(null);
            assignedEndPoint.getStatuses().setConfigStatus(Status.ConfigurationStatus.NO_PROFILE);
            if (!assignedEndPoint.hasAssociatedDeviceEndPoint()) {
                assignedEndPoint.clearScalableFields();
            }
            MEHelper.setProfileStatusOnME(assignedEndPoint);
            this.saveServerProfile(profile);
            this.saveEndpoint(assignedEndPoint);
            EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.PROFILE_UNASSIGNED, assignedEndPoint, new Object[]{profile});
        } else {
            // A profile with no endpoint id is not assigned, so it is reported as
            // PROFILE_UNASSIGNED instead of being silently accepted.
            throw new ExitStatusException(ExitStatus.PROFILE_UNASSIGNED, "CLI_PROFILE_NOT_ASSIGNED", profile.getName(), profileId);
        }
    }

    // Follows the same order as the server-profile path: look up the profile and endpoint, delete
    // the directory entry (raising an event and throwing on failure), then clear the links. There
    // are no secondary profiles and no compute node manager steps. The CMM profile and template
    // ids and the NO_PROFILE status are cleared on the assigned endpoint and, when present, on its
    // device endpoint.
    public void unassignCMMProfile(Directory directory, String profileId) throws ExitStatusException {
        String METHOD = "unassignCMMProfile";
        CMMProfile profile = this.getCMMProfile(profileId);
        if (profile == null) {
            logger.logp(Level.FINER, CLASSNAME, "unassignCMMProfile", "Invalid profile ID: " + profileId);
            throw new ExitStatusException(ExitStatus.NO_PROFILE, "ERROR_ITEM_DOES_NOT_EXIST", MRIUtils.MRI("CHASSIS_PROFILE"), profileId);
        }
        String assignedEndPointId = profile.getEndPointId();
        EndPoint assignedEndPoint = null;
        if (assignedEndPointId != null && !assignedEndPointId.isEmpty()) {
            assignedEndPoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), assignedEndPointId);
            if (assignedEndPoint == null) {
                logger.logp(Level.FINER, CLASSNAME, "unassignCMMProfile", "Failed to locate end point " + assignedEndPointId);
                throw new ExitStatusException(ExitStatus.INTERNAL, "CLI_PROFILE_END_POINT_NOT_FOUND", profile.getName(), profileId);
            }
            try {
                boolean success = directory.deleteProfile(profile);
                if (!success) {
                    logger.logp(Level.FINER, CLASSNAME, "unassignCMMProfile", "Failed to delete profile LDAP entry.");
                    EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.PROFILE_UNASSIGN_FAIL, assignedEndPoint, new Object[]{profile});
                    throw new ExitStatusException(ExitStatus.INTERNAL, "CLI_FAILED_UNASSIGN", profile.getName(), profileId);
                }
            }
            catch (NamingException e) {
                logger.logp(Level.FINER, CLASSNAME, "unassignCMMProfile", "Failed to delete profile LDAP entry.", e);
                EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.PROFILE_UNASSIGN_FAIL, assignedEndPoint, new Object[]{profile});
                throw new ExitStatusException(ExitStatus.INTERNAL, "CLI_FAILED_UNASSIGN", profile.getName(), profileId);
            }
            // The device endpoint, when there is one, also carries the CMM profile link and is
            // cleared and saved here as well.
            String deviceEndPointId = assignedEndPoint.getAssociatedDeviceEndPointId();
            EndPoint deviceEndPoint = null;
            if (deviceEndPointId != null && !deviceEndPointId.isEmpty()) {
                deviceEndPoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), deviceEndPointId);
            }
            profile.setEndPointId(null);
            profile.setExternalId(null);
            assignedEndPoint.setCMMProfileId(null);
            assignedEndPoint.setCMMTemplateId(null);
            assignedEndPoint.getStatuses().setConfigStatus(Status.ConfigurationStatus.NO_PROFILE);
            MEHelper.setProfileStatusOnME(assignedEndPoint);
            if (deviceEndPoint != null) {
                deviceEndPoint.setCMMProfileId(null);
                deviceEndPoint.setCMMTemplateId(null);
                deviceEndPoint.getStatuses().setConfigStatus(Status.ConfigurationStatus.NO_PROFILE);
                MEHelper.setProfileStatusOnME(deviceEndPoint);
                this.saveEndpoint(deviceEndPoint);
            }
            this.saveCMMProfile(profile);
            this.saveEndpoint(assignedEndPoint);
            EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.PROFILE_UNASSIGNED, assignedEndPoint, new Object[]{profile});
        } else {
            throw new ExitStatusException(ExitStatus.PROFILE_UNASSIGNED, "CLI_PROFILE_NOT_ASSIGNED", profile.getName(), profileId);
        }
    }

    // Deployability is checked first through a DeployableStatus. A result that is compatible but
    // already at least partly deployed, or part of a larger deploy, is turned into
    // NOT_DEPLOY_COMPATIBLE_NOT_ENOUGH_ROOM, so it fails like any other incompatibility, with the
    // reason written to the task log.
    public void deployProfile(String targetLocIdIn, String profileId, String scheduleStr, ProfileActivationTaskLog log) throws ExitStatusException {
        String METHOD = "deployProfile";
        logger.entering(CLASSNAME, "deployProfile", targetLocIdIn, profileId, scheduleStr, log);
        String targetLocId = targetLocIdIn;
        boolean isRedeploy = false;
        InventoryServiceFactory invFac = new InventoryServiceFactory();
        DeployableStatus deployableStatus = DeployableStatusFactory.buildDeployableStatusForServerProfile(invFac.getInventoryService(), targetLocId, profileId, false);
        DeployableStatus.DeployCompatibility compat = deployableStatus.getDeployCompatibility();
        if (compat == DeployableStatus.DeployCompatibility.DEPLOY_COMPATIBLE && (deployableStatus.isAtLeastPartiallyDeployedTo() || deployableStatus.isPartOfLargerDeploy())) {
            deployableStatus.setDeployCompatibility(DeployableStatus.DeployCompatibility.NOT_DEPLOY_COMPATIBLE_NOT_ENOUGH_ROOM);
            compat = deployableStatus.getDeployCompatibility();
        }
        if (compat != DeployableStatus.DeployCompatibility.DEPLOY_COMPATIBLE) {
            logger.logp(Level.WARNING, CLASSNAME, "deployProfile", "Get of deploy compatibility shows we cannot deploy:\n", deployableStatus.toString());
            log.failWithMRI(deployableStatus.getMriReason());
            throw new ExitStatusException(deployableStatus);
        }
        ArrayList<String> endPointIds = new ArrayList<String>();
        ArrayList<String> locationIds = new ArrayList<String>();
        locationIds.add(deployableStatus.getLocationId());
        ServerProfile profile = deployableStatus.getAssignedProfile();
        if (profile == null) {
            logger.logp(Level.WARNING, CLASSNAME, "deployProfile", "DeployableStatus has null set for profile -- either this is a defect or the profile was deleted out from under us, so abort");
            log.fail("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", profileId);
            throw new ExitStatusException(ExitStatus.INTERNAL, "ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", profileId);
        }
        // It is a redeploy when no target location was given or the target is the profile's
        // current endpoint; any other target makes it a new assignment.
        if (targetLocIdIn == null || profile.getEndPointId() != null && profile.getEndPointId().equals(targetLocIdIn)) {
            logger.logp(Level.FINER, CLASSNAME, "deployProfile", "Determined that this profile deployment is a redeployment because either location ID was not specified: ", targetLocIdIn == null, " or specified profile is already assigned to that location ID: ", profile.getEndPointId() != null && profile.getEndPointId().equals(targetLocIdIn));
            isRedeploy = true;
        } else {
            logger.logp(Level.FINER, CLASSNAME, "deployProfile", "Determined that this profile deployment is an assignment");
        }
        // Deployment runs synchronously with an empty endpoint id list and the single resolved
        // location id. The stored endpoint status is then checked, and only a successful new
        // assignment writes the profile-endpoint links, so a failed assignment leaves no links
        // behind.
        this.deployProfileSynchronous(isRedeploy, profile, profile.getServerTemplateId(), endPointIds, locationIds, scheduleStr, log);
        EndPoint targetEndPoint = deployableStatus.getLocationEndPoint();
        this.checkDeploymentStatus(targetEndPoint, isRedeploy, profile.getID());
        if (!isRedeploy) {
            targetEndPoint.setServerProfileId(profile.getID());
            targetEndPoint.setServerTemplateId(profile.getServerTemplateId());
            profile.setEndPointId(targetEndPoint.getId());
            profile.setExternalId(targetEndPoint.getLocationIdGenerateAndSetIfNeeded());
            this.saveServerProfile(profile);
            this.saveEndpoint(targetEndPoint);
        }
    }

    // Checks the four combinations of stored assignment and requested endpoint. Both present fails
    // with ALREADY_ASSIGNED, and neither fails with PROFILE_UNASSIGNED. Assigned with no request
    // is a redeploy to the assigned endpoint. Unassigned with a request is a new assignment. The
    // profile name is used in messages, falling back to the id when the name is empty.
    public void deployCMMProfile(String endPointId, String profileId, String scheduleStr, ProfileActivationTaskLog log) throws ExitStatusException {
        String METHOD = "deployCMMProfile";
        logger.entering(CLASSNAME, "deployCMMProfile", endPointId, profileId, scheduleStr, log);
        boolean isRedeploy = false;
        CMMProfile profile = this.getCMMProfile(profileId);
        if (profile == null) {
            logger.logp(Level.FINER, CLASSNAME, "deployCMMProfile", "Invalid profile ID: " + profileId);
            logger.exiting(CLASSNAME, "deployCMMProfile");
            throw new ExitStatusException(ExitStatus.NO_PROFILE, "ERROR_ITEM_DOES_NOT_EXIST", MRIUtils.MRI("CHASSIS_PROFILE"), profileId);
        }
        String profileStr = null;
        String profileName = profile.getName();
        profileStr = profileName == null || profileName.isEmpty() ? profileId : profileName;
        String assignedEndPointId = profile.getEndPointId();
        EndPoint assignedEndPoint = null;
        if (assignedEndPointId != null && !assignedEndPointId.isEmpty()) {
            assignedEndPoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), assignedEndPointId);
        }
        if (assignedEndPoint != null && endPointId != null) {
            logger.exiting(CLASSNAME, "deployCMMProfile");
            throw new ExitStatusException(ExitStatus.ALREADY_ASSIGNED, "CLI_PROFILE_ALREADY_ASSIGNED", profileStr);
        }
        if (assignedEndPoint == null && endPointId == null) {
            logger.exiting(CLASSNAME, "deployCMMProfile");
            throw new ExitStatusException(ExitStatus.PROFILE_UNASSIGNED, "CLI_PROFILE_NOT_ASSIGNED", profileStr, profileId);
        }
        EndPoint targetEndPoint = null;
        ArrayList<String> endPointIds = new ArrayList<String>();
        ArrayList<String> locationIds = new ArrayList<String>();
        if (assignedEndPoint != null && endPointId == null) {
            targetEndPoint = assignedEndPoint;
            logger.logp(Level.FINER, CLASSNAME, "deployCMMProfile", "Determined that this profile deployment is a redeployment because the profile is already assigned, and a new endpoint to assign it to was not specified");
            isRedeploy = true;
        } else if (assignedEndPoint == null && endPointId != null) {
            logger.logp(Level.FINER, CLASSNAME, "deployCMMProfile", "Determined that this profile deployment is an assignment");
            logger.logp(Level.FINEST, CLASSNAME, "deployCMMProfile", "Attempting lookup of EndPoint using ID: ", endPointId);
            // The endpoint is resolved by id, then by device or CMM UUID, then built from DM
            // inventory. This search, the check for another CMM profile and the link-and-save all
            // run under the shared endpoint mutex, so the search and the save cannot interleave
            // with other holders of that lock.
            synchronized (EndPointFactory.endPointSearchAndPersistMutex) {
                EndPoint endPoint = this.getEndPointWithID(endPointId);
                if (endPoint == null) {
                    logger.logp(Level.FINEST, CLASSNAME, "deployCMMProfile", "EndPoint not found using ID; attempting lookup by UUID: ", endPointId);
                    endPoint = EndPointFactory.findDeviceOrCMMEndPointByUUID(PersistenceServicesHDDFacade.getPersistence(), endPointId);
                    if (endPoint == null) {
                        logger.logp(Level.FINEST, CLASSNAME, "deployCMMProfile", "EndPoint not found using ID or UUID; constructing from DM inventory");
                        endPoint = EndPointFactory.generateEndPointForUUIDFromDM(endPointId);
                        if (endPoint == null) {
                            logger.exiting(CLASSNAME, "deployCMMProfile");
                            throw new ExitStatusException(ExitStatus.LOCATION_NOT_FOUND, "ERROR_DEPLOY_TARGET_DOES_NOT_EXIST_OR_UNSUPPORTED", endPointId);
                        }
                    }
                }
                String alreadyAssignedCMMProfId = endPoint.getCMMProfileId();
                if (alreadyAssignedCMMProfId != null && !alreadyAssignedCMMProfId.isEmpty() && !alreadyAssignedCMMProfId.equals(profileId)) {
                    CMMProfile alreadyAssignedCMMProf = this.getCMMProfile(alreadyAssignedCMMProfId);
                    String alreadyAssignedCMMProfName = alreadyAssignedCMMProf == null ? alreadyAssignedCMMProfId : alreadyAssignedCMMProf.getName();
                    CMMProfile cmmProfRequestedToAssign = this.getCMMProfile(profileId);
                    String cmmProfRequestedToAssignName = cmmProfRequestedToAssign == null ? profileId : cmmProfRequestedToAssign.getName();
                    logger.logp(Level.WARNING, CLASSNAME, "deployCMMProfile", "Blocking an attempt to deploy profile ", cmmProfRequestedToAssignName, " with profileId ", profileId, " to an endpoint that is already assigned to profile ", alreadyAssignedCMMProfName, " with id ", alreadyAssignedCMMProfId);
                    logger.exiting(CLASSNAME, "deployCMMProfile");
                    throw new ExitStatusException(ExitStatus.ENDPOINT_HAS_PROFILE, "ERROR_ENDPOINT_ALREADY_ASSIGNED_PROFILE", endPoint.getName(), endPoint.getLocationIdGenerateAndSetIfNeeded());
                }
                // Only a CMM-type endpoint is linked and becomes the target. Any other type leaves
                // targetEndPoint null, and the DEPLOY_FAILED branch below is taken. Unlike
                // deployProfile, the links here are saved before deployment runs.
                if (endPoint.getType() == EndPoint.Type.CMM) {
                    endPoint.setCMMProfileId(profile.getID());
                    endPoint.setCMMTemplateId(profile.getCMMTemplateId());
                    profile.setEndPointId(endPoint.getId());
                    profile.setExternalId(endPoint.getUuid());
                    this.saveCMMProfile(profile);
                    this.saveEndpoint(endPoint);
                    targetEndPoint = endPoint;
                }
            }
        }
        // CMM deployment is addressed by the chassis UUID as its only endpoint id, with no
        // location ids; a target without a chassis UUID also fails as DEPLOY_FAILED.
        if (targetEndPoint != null && targetEndPoint.getChassisUUID() != null) {
            endPointIds.add(targetEndPoint.getChassisUUID());
            this.deployProfileSynchronous(isRedeploy, profile, profile.getCMMTemplateId(), endPointIds, locationIds, scheduleStr, log);
            this.checkDeploymentStatus(targetEndPoint, isRedeploy, profile.getID());
            logger.exiting(CLASSNAME, "deployCMMProfile");
        } else {
            logger.logp(Level.FINER, CLASSNAME, "deployCMMProfile", "EndPoint could not be obtained for ID: ", endPointId, "; deployment will fail");
            logger.exiting(CLASSNAME, "deployCMMProfile");
            String mriKey = isRedeploy ? "PROFILE_REDEPLOY_FAIL" : "PROFILE_ASSIGN_FAIL";
            throw new ExitStatusException(ExitStatus.DEPLOY_FAILED, mriKey, profile.getID(), endPointId);
        }
    }

    // Chooses PROFILE_REDEPLOY or PROFILE_ASSIGN from the flag, turns the schedule text into a
    // Schedule, and runs the deployment through a new DeploymentProcessor that writes to the given
    // task log.
    protected void deployProfileSynchronous(boolean isRedeploy, Profile profile, String patternID, List<String> endPointIDs, List<String> locationIDs, String scheduleStr, ProfileActivationTaskLog log) {
        Deployment.DeploymentType deployType = Deployment.DeploymentType.PROFILE_ASSIGN;
        if (isRedeploy) {
            deployType = Deployment.DeploymentType.PROFILE_REDEPLOY;
        }
        Schedule schedule = Schedule.valueOf(scheduleStr);
        DeploymentProcessor deployer = new DeploymentProcessor(new ProfilesServiceHelper(), log);
        deployer.deploy(deployType, profile, patternID, endPointIDs, locationIDs, schedule);
    }

    // Re-reads the endpoint from the store by id rather than using the object passed in, so the
    // checked status is the one recorded during deployment. Only TEMPLATE_DEPLOYED and
    // PROFILE_ACTIVATED count as success; anything else throws DEPLOY_FAILED with an assign or
    // redeploy message key.
    protected void checkDeploymentStatus(EndPoint deployedEP, boolean isRedeploy, String profileID) throws ExitStatusException {
        String METHOD = "checkDeploymentStatus";
        logger.entering(CLASSNAME, "checkDeploymentStatus", deployedEP, isRedeploy, profileID);
        String deployedEPID = deployedEP.getId();
        String deployedEPUUID = deployedEP.getUuid();
        EndPoint statusEndPoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), deployedEPID);
        Status status = statusEndPoint.getStatuses();
        Status.ConfigurationStatus configStatus = status.getConfigStatus();
        if (configStatus != Status.ConfigurationStatus.TEMPLATE_DEPLOYED && configStatus != Status.ConfigurationStatus.PROFILE_ACTIVATED) {
            logger.logp(Level.FINER, CLASSNAME, "checkDeploymentStatus", "End Point with UUID: \"", deployedEPUUID, "\" did not deploy correctly. Status: ", configStatus, " message: ", status.getConfigStatusExtended());
            logger.exiting(CLASSNAME, "checkDeploymentStatus");
            String mriKey = isRedeploy ? "PROFILE_REDEPLOY_FAIL" : "PROFILE_ASSIGN_FAIL";
            throw new ExitStatusException(ExitStatus.DEPLOY_FAILED, mriKey, profileID, deployedEPUUID);
        }
        logger.exiting(CLASSNAME, "checkDeploymentStatus");
    }

    // The CMM counterpart of getEndpointIdsUsingServerTemplate, matching on the endpoint's CMM
    // template id.
    public Set<String> getEndpointIdsUsingCMMTemplate(String id) {
        TreeSet<String> result = new TreeSet<String>();
        for (Serializable key : persistence.getKeySet()) {
            EndPoint endPoint;
            Serializable value = persistence.get(key);
            if (!(value instanceof EndPoint) || !id.equals((endPoint = (EndPoint)value).getCMMTemplateId())) continue;
            endPoint.setPersistence(persistence);
            result.add(endPoint.getId());
        }
        return result;
    }

    // The owner ids of the pool's allocated addresses, deduplicated and sorted. Example: addresses
    // A and B both held by "p1" and C by "p2" give {"p1","p2"}; a pool with no allocations gives
    // an empty set.
    public Set<String> profileIdsUsingIpPool(String id) {
        TreeSet<String> result = new TreeSet<String>();
        HashMap<PoolAddress, String> allocations = this.getIpPoolAllocation(id);
        if (allocations != null) {
            result.addAll(allocations.values());
        }
        return result;
    }

    // Finds the location endpoint, then its container, and returns the first child whose id
    // differs from it. The result is null when the location is unknown, has no container, or is
    // the container's only child.
    public EndPoint getCounterPartEndPointUsingLocation(String locationId) {
        String METHOD = "getCounterPartEndPointUsingLocation";
        logger.entering(CLASSNAME, "getCounterPartEndPointUsingLocation", locationId);
        EndPoint other = null;
        EndPoint ep = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), locationId, false);
        if (ep != null && ep.hasContainer()) {
            String containerId = ep.getContainerId();
            EndPointsContainer container = this.getEndPointsContainer(persistence, containerId);
            if (container != null && !container.getChildren().isEmpty()) {
                for (EndPoint child : container.getChildren()) {
                    if (child.getId().equals(ep.getId())) continue;
                    other = child;
                    break;
                }
            }
        }
        logger.exiting(CLASSNAME, "getCounterPartEndPointUsingLocation");
        return other;
    }

    public List<DependentsView> retrieveTemplateDependentsViews(BaseTemplate template) {
        return this.retrieveTemplateDependentsViews(template, "");
    }

    // Builds one view per profile that depends on the template. For an ExtendedPort template it
    // recurses into each port virtualization template that uses it and tags the views with that
    // template's name. A port virtualization template without dependents gets a view of its own.
    // Server templates, and CMM templates for a CategoryTemplate, that have no profiles are shown
    // through a blank placeholder profile whose ID is the template's id.
    public List<DependentsView> retrieveTemplateDependentsViews(BaseTemplate template, String portVirtTemplateName) {
        String METHOD = "retrieveTemplateDependents";
        logger.entering(CLASSNAME, "retrieveTemplateDependents", template);
        ArrayList<DependentsView> depViews = new ArrayList<DependentsView>();
        if (template == null) {
            logger.logp(Level.WARNING, CLASSNAME, "retrieveTemplateDependents", "template passed in is null!");
            return depViews;
        }
        if ("ExtendedPort".equals(template.getType())) {
            List<PortVirtualizationTemplate> portVirtsUsing = this.getPortVirtTemplatesUsingTemplate(template);
            for (PortVirtualizationTemplate pvt : portVirtsUsing) {
                List<DependentsView> pvtDeps = this.retrieveTemplateDependentsViews(pvt, pvt.getName());
                if (pvtDeps.isEmpty()) {
                    DependentsView extPortDepView = DependentsViewFactory.buildDependentsView(pvt);
                    depViews.add(extPortDepView);
                    continue;
                }
                depViews.addAll(pvtDeps);
            }
        }
        List<ServerTemplate> usingSrvTemplates = this.getServerTemplatesUsingTemplate(template);
        for (ServerTemplate srvTemplate : usingSrvTemplates) {
            List<ServerProfile> thisTemplateAssocSrvProfs = this.getServerProfilesUsingOptionalServerTemplate(srvTemplate);
            if (!thisTemplateAssocSrvProfs.isEmpty()) {
                for (ServerProfile srvProf : thisTemplateAssocSrvProfs) {
                    DependentsView depView = DependentsViewFactory.buildDependentsView(this, srvProf);
                    depView.setPortTemplateName(portVirtTemplateName);
                    depViews.add(depView);
                }
                continue;
            }
            // The placeholder is never saved; it only carries the template id so the view can show
            // a template that has no profiles.
            ServerProfile blankProfTemplateOnly = new ServerProfile(EndPoint.Type.LOCATION, "", "");
            blankProfTemplateOnly.setName("");
            blankProfTemplateOnly.setServerTemplateId(srvTemplate.getId());
            blankProfTemplateOnly.setID(srvTemplate.getId());
            DependentsView depView = DependentsViewFactory.buildDependentsView(this, blankProfTemplateOnly);
            depView.setPortTemplateName(portVirtTemplateName);
            depViews.add(depView);
        }
        if (template instanceof CategoryTemplate) {
            CategoryTemplate catTemplate = (CategoryTemplate)template;
            List<CMMTemplate> usingCMMTemplates = this.getCMMTemplatesUsingTemplate(catTemplate);
            for (CMMTemplate cmmTemplate : usingCMMTemplates) {
                List<CMMProfile> thisTemplateAssocCMMProfs = this.getCMMProfilesUsingOptionalCMMTemplate(cmmTemplate);
                if (!thisTemplateAssocCMMProfs.isEmpty()) {
                    for (CMMProfile cmmProf : thisTemplateAssocCMMProfs) {
                        DependentsView depView = DependentsViewFactory.buildDependentsView(this, cmmProf);
                        depViews.add(depView);
                    }
                    continue;
                }
                // The CMM placeholder is built like the server one above, with this facade passed
                // to its constructor.
                CMMProfile blankProfTemplateOnly = new CMMProfile(EndPoint.Type.CMM, "", "", this);
                blankProfTemplateOnly.setName("");
                blankProfTemplateOnly.setCMMTemplateId(cmmTemplate.getId());
                blankProfTemplateOnly.setID(cmmTemplate.getId());
                DependentsView depView = DependentsViewFactory.buildDependentsView(this, blankProfTemplateOnly);
                depView.setPortTemplateName(portVirtTemplateName);
                depViews.add(depView);
            }
        }
        return depViews;
    }
}
