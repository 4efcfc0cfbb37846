/*
 * Adds per-port on/off maps for Ethernet, FC, SAS and virtual Ethernet to the base properties, and
 * sets a distinct default profile name.
 */
package com.ibm.ofm.blockdata;

public class GranularBlockdataProperties extends BlockdataProperties
{
    public DualKeyMap<Integer, Integer, Boolean> ethernetPortMap;
    public DualKeyMap<Integer, Integer, Boolean> FCPortMap;
    public DualKeyMap<Integer, Integer, Boolean> SASPortMap;  
    public DualKeyMap<Integer, Integer, Boolean> vEthPortMap;

    public GranularBlockdataProperties()
    {
        // Runs first, so the base maps exist and the profile name set below overrides the base
        // default.
        super();
        profileName = "CP-generated+";
        ethernetPortMap = new DualKeyMap< Integer, Integer, Boolean >();
        FCPortMap = new DualKeyMap< Integer, Integer, Boolean >();
        SASPortMap = new DualKeyMap< Integer, Integer, Boolean >();
        vEthPortMap = new DualKeyMap< Integer, Integer, Boolean >();
    }
}
