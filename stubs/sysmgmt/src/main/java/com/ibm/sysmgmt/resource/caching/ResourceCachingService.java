// Stand-in for the systems-management server's resource caching service (com.ibm.sysmgmt.resource.caching): an in-memory store of
// resources, their properties and relationships, that answers criteria queries and tells registered listeners of matching resources.
package com.ibm.sysmgmt.resource.caching;

import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResourceCachingService {

    private final Map<Long, ResourceInstance> resources = new LinkedHashMap<Long, ResourceInstance>();
    private final List<RelationshipInstance> relationships = new ArrayList<RelationshipInstance>();
    private final Map<ResourceCachingListener, ResourceListCriteria> listeners =
            new LinkedHashMap<ResourceCachingListener, ResourceListCriteria>();

    /** The host adds discovered resources and their relationships; listeners whose criteria match are told. */
    public synchronized void addResources(ResourceInstance[] added, RelationshipInstance[] related) {
        for (ResourceInstance ri : added) {
            resources.put(ri.getResourceId(), ri);
        }
        for (RelationshipInstance rel : related) {
            relationships.add(rel);
        }
        for (Map.Entry<ResourceCachingListener, ResourceListCriteria> e : listeners.entrySet()) {
            List<ResourceInstance> matching = select(added, e.getValue());
            if (!matching.isEmpty()) {
                e.getKey().resourcesAdded(matching.toArray(new ResourceInstance[0]));
            }
        }
    }

    /** flags: delivery options of the caller (not used by this in-memory cache). */
    public synchronized void registerListener(ResourceCachingListener listener, ResourceListCriteria criteria, int flags)
            throws ResourceCachingException {
        listeners.put(listener, criteria);
    }

    public synchronized ResourceInstance[] getResources(ResourceListCriteria criteria) throws ResourceCachingException {
        return select(resources.values().toArray(new ResourceInstance[0]), criteria).toArray(new ResourceInstance[0]);
    }

    /** Stores the changed resource, which must be known, and tells the listeners whose criteria it matches. */
    public synchronized void changeResource(ResourceInstance changed) throws ResourceCachingException {
        ResourceInstance old = resources.get(changed.getResourceId());
        if (old == null) {
            throw new ResourceCachingException("Unknown resource " + changed.getResourceId());
        }
        resources.put(changed.getResourceId(), changed);
        for (Map.Entry<ResourceCachingListener, ResourceListCriteria> e : listeners.entrySet()) {
            if (e.getValue().matches(changed, relationships)) {
                e.getKey().resourcesChanged(new ResourceInstance[] {old}, new ResourceInstance[] {changed});
            }
        }
    }

    private List<ResourceInstance> select(ResourceInstance[] candidates, ResourceListCriteria criteria) {
        List<ResourceInstance> out = new ArrayList<ResourceInstance>();
        for (ResourceInstance ri : candidates) {
            if (criteria.matches(ri, relationships)) {
                out.add(ri);
            }
        }
        return out;
    }
}
