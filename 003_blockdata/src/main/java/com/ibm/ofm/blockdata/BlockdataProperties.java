/*
 * Holds the input for block data generation as public mutable fields: a system type and profile
 * name, an Ethernet address range, Ethernet VLAN and vNIC settings, WWNN and WWPN ranges for FC
 * sides A and B, a SAS range, and primary and secondary FC and SAS boot targets. The constructor
 * creates every two-key map empty, so callers can put into them without null checks, while the
 * range strings and boot target arrays start null. It extends Properties, but none of its own
 * fields are kept in that inherited table.
 */
package com.ibm.ofm.blockdata;

import java.util.Properties;

public class BlockdataProperties extends Properties
{
    public SystemType systemType = SystemType.SYSTEM_X_SINGLEWIDE;
    public String profileName = "CP-generated";
    
    public String ethStart;
    public String ethEnd;
    /**
     * The Ethernet, FC and SAS steps each default to 1.
     */
    public int ethStep = 1;
    public DualKeyMap<Integer, Integer, Integer> ethernetVlanAMap;
    public DualKeyMap<Integer, Integer, Integer> ethernetVlanBMap;

    public DualKeyMap<Integer, Integer, Integer> vnicVlanMap;
    public DualKeyMap<Integer, Integer, Integer> vnicMinbandMap;
    public DualKeyMap<Integer, Integer, Integer> vnicMaxbandMap;
    public DualKeyMap<Integer, Integer, Integer> vnicPriorityMap;
    
    public String fcWWNNAStart;
    public String fcWWNNAEnd;
    public String fcWWPNAStart;
    public String fcWWPNAEnd;
    public String fcWWNNBStart;
    public String fcWWNNBEnd;
    public String fcWWPNBStart;
    public String fcWWPNBEnd;
    public int fcStep = 1;
    public int fcBootTargetOrder = 0;
    public DualKeyMap<Integer, Integer, Integer> fcBootTargetOrderMap;
    public BootTargetProperties[] primaryFCBootTarget;
    public BootTargetProperties[] secondaryFCBootTarget;

    public String sasStart;
    public String sasEnd;
    public int sasStep = 1;
    public int sasBootTargetOrder = 0;
    public DualKeyMap<Integer, Integer, Integer> sasBootTargetOrderMap;
    public BootTargetProperties[] primarySASBootTarget;
    public BootTargetProperties[] secondarySASBootTarget;
    
    /**
     * Each map starts empty, and the granular subclass relies on this before adding its port maps.
     */
    public BlockdataProperties()
    {
        ethernetVlanAMap = new DualKeyMap< Integer, Integer, Integer >();
        ethernetVlanBMap = new DualKeyMap< Integer, Integer, Integer >();
        vnicVlanMap = new DualKeyMap< Integer, Integer, Integer >();
        vnicMinbandMap = new DualKeyMap< Integer, Integer, Integer >();
        vnicMaxbandMap = new DualKeyMap< Integer, Integer, Integer >();
        vnicPriorityMap = new DualKeyMap< Integer, Integer, Integer >();
        fcBootTargetOrderMap = new DualKeyMap< Integer, Integer, Integer >();
        sasBootTargetOrderMap = new DualKeyMap< Integer, Integer, Integer >();
    }
}
