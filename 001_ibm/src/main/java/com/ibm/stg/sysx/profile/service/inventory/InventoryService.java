package com.ibm.stg.sysx.profile.service.inventory;

import java.util.Set;

/**
 * getInventory returns fresh JSON, while getCachedInventory returns whatever setCachedInventory
 * stored last.
 */
public interface InventoryService {

    /**
     * Retrieve all the chassis.
     * 
     * @return A collection of all the chassis.
     */
    Set<Chassis> getChassis();

    /**
     * Retrieve a particular node by name.
     * 
     * @param nodeName
     *            The name of the node to retrieve.
     * @return The matching node.
     */
    Node getNode(String nodeName);

    /**
     * Retrieve the Json description of the discovered inventory.
     * 
     * @return The Json description of all the nodes.
     */
    String getInventory();
    /**
     * Retrieve the cached description of the discovered inventory.
     * 
     * @return A description of all the nodes.
     */
    String getCachedInventory();

    /**
     * Set the cached inventory.
     * 
     * @param cachedInventory
     *            The Json of the inventory.
     */
    void setCachedInventory(String cachedInventory);
}
