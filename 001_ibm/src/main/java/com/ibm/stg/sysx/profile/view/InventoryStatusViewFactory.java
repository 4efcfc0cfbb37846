package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.DatamgmtChassis;
import com.ibm.stg.sysx.profile.service.inventory.DatamgmtChassisFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.Node;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

/**
 * Builds the inventory status counts shown by the UI and serializes them to JSON; every method is
 * static and keeps no state between calls.
 */
public class InventoryStatusViewFactory {
    private static final String CLASSNAME = InventoryStatusViewFactory.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(InventoryStatusViewFactory.class.getPackage().getName());

    /**
     * This function will remove any node that is not Chassis Pattern Targetable and return the set 
     * of chassis that have Chassis Pattern Targetable node.
     * @param invSvc
     * @return Set<Chassis>
     */
    public static Set<Chassis> getCPCapableNodes(InventoryService invSvc){
        // Collect the cp capable nodes, and remove non cp capable by mutating nodes that are not cp capable.
        Set<Chassis> chassisSet = invSvc.getChassis();
        // The chassis and node sets come straight from the inventory service, so removing nodes
        // here changes what later callers of getChassis may see.
        for(Chassis chassis : chassisSet){
            // Nodes are gathered first and removed after the scan, because removing while
            // iterating getNodes() would throw ConcurrentModificationException.
            Set<Node> filter = new HashSet<Node>();
            for(Node node : chassis.getNodes()){
                // If it is not Chassis Pattern Targetable, remove it.
                if(!node.isPatternTargetable()){
                    filter.add(node);
                }
            }
            // A chassis left with no targetable nodes stays in the returned set with an empty node
            // set.
            chassis.getNodes().removeAll(filter);
        }
        // Return the chassis set with only cp capable nodes.
        return chassisSet;
    }

    /**
     * Build inventory status view, for a InventoryService object and Persistence object
     * Steps that need to be performed are as follows:
     * 
     * 1) Extract the number of managed chassis 
     * 2) Find the set of unassigned chassis that are in inventory
     * 3) Find the number of nodes that can be pattern targetable(cp capable)
     * 4) From the set of cp capable nodes, find the number of unassigned nodes
     *  
     * 
     * @param inv : The InventoryService object
     * @param persistence : The Persistence object
     * @return The Inventory status view
     */
    public static InventoryStatusView buildInventoryStatusView(InventoryService inv, PersistenceServicesHDDFacade persistence)
    {
        InventoryStatusView status = new InventoryStatusView();

        // 1) retrieve inventory
        Set<Chassis> invChassis = inv.getChassis();

        // total number of manged cmms
        status.setCmms(invChassis.size());

        // 2) Find the set of unassigned chassis that are in inventory
        DatamgmtChassis chassis = new DatamgmtChassis();
        // The filter runs on the inventory set and a new wrapper is assigned back, so the
        // unassigned count comes from the returned object.
        chassis.setChassisSet(invChassis);
        // This runs before getCPCapableNodes, which strips nodes from the same inventory chassis;
        // swapping the order could change what the chassis filter sees.
        chassis = DatamgmtChassisFactory.filterInUseChassis(chassis, persistence);
        // 2) number of managed, unassigned cmms
        status.setUnassignedCmms(chassis.getChassisSet().size());

        // 3) retrieve compute nodes
        Set<Chassis> filterChassis = getCPCapableNodes(inv);
        // 3) total number of managed compute nodes
        int nodeTotal = 0;
        // Counts only pattern-targetable nodes; for example, two chassis holding 3 and 5
        // targetable nodes give 8.
        for (Chassis fChassis : filterChassis){
            nodeTotal += fChassis.getNodes().size();
        }
        status.setComputeNodes(nodeTotal);

        // 4)
        filterChassis = DeployViewFactory.filterInUseNodes(filterChassis, persistence);
        // The total is reset before recounting, so the unassigned figure is never added to the
        // earlier total.
        nodeTotal = 0;
        for (Chassis fChassis : filterChassis){
            nodeTotal += fChassis.getNodes().size();
        }
        status.setUnassignedComputeNodes(nodeTotal);

        return status;
    }

    /**
     * Build JSON for the status view, using the InventoryService and Persistence object
     * 
     * @param inv : the InventoryService object
     * @param persistence : the persistence object
     * @return the JSON object for the status view, containing the information about the 
     * unassigned nodes and chassis managed by the UI
     */
    public static String buildJSON(InventoryService inv, PersistenceServicesHDDFacade persistence) {
        return buildJSON(buildInventoryStatusView(inv, persistence));
    }

    /**
     * Build JSON for an inventory status view
     * @param view : the inventory status view
     * @return JSON text for the status view object
     */
    public static String buildJSON(InventoryStatusView view) {
        final String METHOD = "buildJSON";
        String json = "{}";
        // Null properties are kept so the UI always sees every field, even one that was never set.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone()
                .setProperty("Serializer.trimNullProperties", false);

        // On a serializer failure the warning is logged and "{}" is returned, so the caller always
        // gets valid JSON.
        try {
            json = serializer.serialize(view);
        } catch (SerializeException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }

        return json;
    }
}
