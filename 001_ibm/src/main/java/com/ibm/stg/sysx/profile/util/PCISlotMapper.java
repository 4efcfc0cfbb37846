package com.ibm.stg.sysx.profile.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class PCISlotMapper {

    private static final String CLASSNAME = PCISlotMapper.class.getCanonicalName();

    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util");

    public final static String STORAGE_MAP_ID = "Sas";
    private final ConfigurationDefinitions definitions;

    /** Map of BDF to slot number **/
    private Map<String, SlotInfo> pciMap = null;

    /*
     * Class to hold the smbios slot info: node and slot number.
     */
    private class SlotInfo {
        private final Integer node;
        private final Integer slot;

        SlotInfo(Integer node, Integer slot){
            this.node = node;
            this.slot = slot;
        }

        public Integer getNode() {
            return node;
        }

        public Integer getSlot() {
            return slot;
        }

        @Override
        public String toString() {
            // Gives "node#slot", e.g. node 1 slot 3 yields "1#3".
            return node + "#" + slot;
        }
    }

    /**
     * Key for slot map <CLIID>#<SLOT_INFO>
     */

    public class SlotMapKey implements Comparable<SlotMapKey> {
        private final String cliId;
        private final SlotInfo slotInfo;

        SlotMapKey(String cliId, SlotInfo slotInfo) {
            this.cliId = cliId;
            this.slotInfo = slotInfo;
        }

        public String getCliId() {
            return cliId;
        }

        public SlotInfo getSlotInfo() {
            return slotInfo;
        }

        public Integer getNode() {
            return slotInfo.getNode();
        }

        public Integer getSlot() {
            return slotInfo.getSlot();
        }

        @Override
        public int compareTo(SlotMapKey k) {
            return this.toString().compareTo(k.toString());
        }

        @Override
        public boolean equals(Object k) {
            return this.toString().equals(k.toString());
        }

        @Override
        public int hashCode() {
            return this.toString().hashCode();
        }

        @Override
        public String toString() {
            return cliId + "#" + slotInfo;
        }
    }

    public PCISlotMapper(ConfigurationDefinitions defs) {
        this.definitions = defs;
    }

    /**
     * This method parses the smbios slot info from the SlotToPCIBusDevFuncMapping record and adds
     * each PCI Bus ID to a map by slot.
     */
    private void populateMap() {
        final String METHOD = "populateMap";
        logger.entering(CLASSNAME, METHOD);

        // Slot info is taken from built-in (slot0), mezzanine and type 9 records.
        pciMap = new HashMap<String, SlotInfo>();
        JSONArray cmds = definitions.getCommands("SlotToPCIBusDevFuncMapping__SlotMapping__command");
        logger.logp(Level.FINEST, CLASSNAME, METHOD, cmds);
        if (cmds != null) {
            for (Object line : cmds) {
                try {
                    JSONObject joLine = (JSONObject) line;
                    String ID = (String) joLine.get("ID");
                    String mriName = (String) joLine.get("mriName");
                    String devRec = (String) joLine.get("name");
                    // "name" must contain at least two ':' characters, e.g. "9:5:..." yields
                    // recordType "9" and devType "5". Otherwise substring throws and the line is
                    // skipped by the catch below.
                    String recordType = devRec.substring(0, devRec.indexOf(':'));
                    String devType = devRec.substring(devRec.indexOf(':') + 1,
                            devRec.indexOf(':', devRec.indexOf(':') + 1));

                    Integer node = 1;

                    // Built-in slot.
                    if (mriName.contains("slot0") && "5".equals(devType)) {
                        String devDesc = (String) joLine.get("desc");
                        node = getNodeNumber(devDesc);
                        Integer slot = 0;
                        // The key is the ID text after the first "bdf". If "bdf" is absent,
                        // indexOf gives -1 and the key starts at index 2.
                        pciMap.put(ID.substring(ID.indexOf("bdf") + 3), new SlotInfo(node, slot));
                    } else {
                        String devDesc = (String) joLine.get("desc");
                        String[] toks = devDesc.split("\\s");
                        // Mezzanine entries always stay on node 1.
                        if (toks[0].equalsIgnoreCase("mezzanine")) {
                            String slotStr = toks[1];
                            if (slotStr.equalsIgnoreCase("slot")) {
                                // Descriptor may be on the form 'Mezzanine Slot n [...]" or "Mezzanine n [...]"
                                slotStr = toks[2];
                            }
                            Integer slot = Integer.valueOf(slotStr);
                            pciMap.put(ID.substring(ID.indexOf("bdf") + 3), new SlotInfo(node, slot));
                        }
                        else if ("9".equals(recordType) && toks.length == 5
                                && "Node".equalsIgnoreCase(toks[0])) {
                            node = getNodeNumber(devDesc);
                            // Reduce the reported slot number to the slot within the node.
                            Integer slot = Integer.valueOf(toks[4]);

                            // Since 64 is a multiple of 8, the result equals slot % 8, e.g. 75 →
                            // 11 → 3.
                            slot = slot % 64;
                            slot = slot % 8;

                            pciMap.put(ID.substring(ID.indexOf("bdf") + 3), new SlotInfo(node, slot));

                        }
                    }
                } catch (Exception e) {
                    // A malformed line is logged and skipped, and the remaining lines are still
                    // mapped.
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error parsing smbios slots:", line, e);
                }
            }

        } else {
            // pciMap stays empty but non-null here, so it is not rebuilt on later lookups.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error getting Slotmapping from config defs");
        }
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "pciMap: ", pciMap);
        logger.exiting(CLASSNAME, METHOD);

    }

    /**
     * "Node 2 ..." yields 2. A non-numeric second token is logged and 1 is kept.
     */
    private int getNodeNumber(String description) {
        // Default to node 1 unless the description starts with "Node <n>"
        int node = 1;
        String[] tokens = description.split("\\s");
        if (tokens.length > 1 && "Node".equalsIgnoreCase(tokens[0])) {
            try {
                Integer tNode = Integer.valueOf(tokens[1]);
                node = tNode;
            } catch (NumberFormatException nfe) {
                logger.logp(Level.WARNING, CLASSNAME, "populateMap",
                        "Error parsing node number in smbios slot: ", description, nfe);
            }
        }
        return node;
    }

    /**
     * Exact node and slot matches only, with no nearest-lower fallback. Result order is
     * unspecified because pciMap is a HashMap.
     */
    public List<String> getBDF(Integer node, Integer slot) {
        if (pciMap == null) {
            populateMap();
        }
        ArrayList<String> retArray = new ArrayList<String>();
        for (Map.Entry<String, SlotInfo> entry : pciMap.entrySet()) {
            if (node.equals(entry.getValue().getNode()) && slot.equals(entry.getValue().getSlot())) {
                retArray.add(entry.getKey());
            }
        }
        return retArray;
    }
    
    private SlotInfo getSlotInfo(String bdf) {
        final String METHOD = "getSlotInfo";
        if (pciMap == null) {
            populateMap();
        }
        
        if (pciMap.isEmpty()) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, " PCI Slot Mapping information not found.");
            return null;
        }
        // If there is no exact match, the nearest lower BDF in string order is tried once.
        SlotInfo slotInfo = pciMap.get(bdf);
        if (slotInfo == null) {
            String newBdf = getNextLowerBDF(bdf);
            if (!newBdf.isEmpty()) {
                slotInfo = pciMap.get(newBdf);
            }
        }

        return slotInfo;
    }

    /**
     * Returns the greatest key below bdf, or "" when bdf is at or below the smallest key. For keys
     * 00:1c, 03:00, 05:00: "04:00" gives "03:00", "06:00" gives "05:00" and "00:00" gives "". The
     * caller ensures pciMap is not empty.
     */
    private String getNextLowerBDF(String bdf) {
        pciMap.keySet();
        List<String> keys = new ArrayList<String>(pciMap.keySet());
        Collections.sort(keys);
        String lowerBdf = "";
        if (bdf.compareTo(keys.get(0)) > 0) {
            for (int i = 1; i < keys.size(); i++) {
                if (bdf.compareTo(keys.get(i)) < 0) {
                    lowerBdf = keys.get(i - 1);
                    break;
                }
            }
            // Special case, the bdf search is larger than the largest bdf from smbios
            // map so use last item.
            if (lowerBdf.isEmpty()) {
                lowerBdf = keys.get(keys.size() - 1);
            }
            return lowerBdf;
        }
        return lowerBdf;
    }

    /**
     * Returns a Map of slot key to the sorted list of bus:dev:func command ids for a device
     * (i.e. 'network' or 'performance'), with slot numbers adjusted by resetSlotBdfMap.
     * 
     * @param prefix - profile prefix used as the id of each slot key
     * @param bdfCommandIds - list of commands applicable to a device (i.e. 'network' or 'performance') 
     * @return - Map with slot key and list of bus:dev:func command ids for that slot
     */
    public Map<SlotMapKey, List<String>> getSlotBdfMap(String prefix, List<String> bdfCommandIds) {
        final String METHOD = "getSlotBdfMap";
        logger.entering(CLASSNAME, METHOD);
        // Note: This map may contain a list of mezzanines or NICs. Need
        // to take that into account when identifying slot/mezzanine/onboard.
        Map<SlotMapKey, List<String>> slotBdfMap = new TreeMap<SlotMapKey, List<String>>();
        for (String bdfCommandId : bdfCommandIds) {
            // The BDF is the last four characters of the command id.
            String BDF = bdfCommandId.substring(bdfCommandId.length() - 4);
            SlotInfo slot = getSlotInfo(BDF);
            List<String> list = new ArrayList<String>();
            // The key is built before the null check but is used only when slot is non-null.
            SlotMapKey key = new SlotMapKey(prefix, slot);

            if (slot != null) {
                if (slotBdfMap.containsKey(key)) {
                    list = slotBdfMap.get(key);
                }
                list.add(bdfCommandId);
                // Each list is kept sorted, so the halves split off in adjustMapForLOMs follow
                // sorted order.
                Collections.sort(list);
                slotBdfMap.put(key, list);
            } else {

                logger.logp(Level.WARNING, CLASSNAME, METHOD, "ERROR *** Could not find slot for BDF: ", BDF);
            }

        }
        // Runs only after every id is grouped, because the LOM split depends on the full slot-0
        // list.
        resetSlotBdfMap(slotBdfMap);
        logger.exiting(CLASSNAME, METHOD, slotBdfMap);

        return slotBdfMap;
    }
    
    /**
     * Simplification for obtaining the bdf slot map for all devices (see: SupportedIOAdapterFactory)
     * @return
     */
    public Map<SlotMapKey, List<String>> getSlotBdfMap(){
        // Keys for different devices differ by prefix, so putAll does not merge entries across
        // devices.
        Map<SlotMapKey, List<String>> slotBdfMap = new HashMap<>();
        for (String deviceKey  : SupportedIOAdapterFactory.getSupportedDeviceKeys()){
            List<String> bdfIds = definitions.jsonIdsForArray(definitions.getBdfGroup(deviceKey));
            slotBdfMap.putAll(getSlotBdfMap(deviceKey, bdfIds));
        }
        return slotBdfMap;
        
    }

    /**
     * Sets all non-zero slots to 1 less; slot 0 entries are handled by adjustMapForLOMs.
     * 
     * @param slotBdfMap
     */
    private void resetSlotBdfMap(Map<SlotMapKey, List<String>> slotBdfMap) {
        final String METHOD = "resetSlotBdfMap";
        logger.entering(CLASSNAME, METHOD);
        Map<SlotMapKey, List<String>> updatedMap = new TreeMap<SlotMapKey, List<String>>();
        for (SlotMapKey key : slotBdfMap.keySet()) {
            // Unboxes the Integer slot. Slot 0 is handed to the LOM handling instead of being
            // decremented.
            if (key.getSlotInfo().getSlot() == 0) {
                adjustMapForLOMs(key, slotBdfMap, updatedMap);
            } else {
                try {
                    // Shifts to a zero-based slot, e.g. slot 3 becomes 2.
                    int slotValue = key.getSlotInfo().getSlot();
                    slotValue--;
                    SlotMapKey newKey = new SlotMapKey(key.getCliId(), new SlotInfo(key.getSlotInfo().getNode(),
                            slotValue));
                    updatedMap.put(newKey, slotBdfMap.get(key));
                } catch (NumberFormatException ne) {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "ERROR *** Cannot derive slot from: ",
                            key);
                }

            }

        }
        // adjusting LOMs changes keys so make our updatedMap replace the original map.
        if (!updatedMap.isEmpty()) {
            slotBdfMap.clear();
            slotBdfMap.putAll(updatedMap);
        }

        logger.exiting(CLASSNAME, METHOD);

    }

    /**
     * When slot 0 has four BDFs (the last not ending in '3') or eight BDFs, they are split in
     * half between two LOMs: the first half stays at slot 0 and the second half is keyed as
     * slot 2. Otherwise the entry is kept unchanged.
     * 
     * @param key
     * @param slotBdfMap
     * @param updatedMap
     */
    private void adjustMapForLOMs(SlotMapKey key, Map<SlotMapKey, List<String>> slotBdfMap,
            Map<SlotMapKey, List<String>> updatedMap) {
        final String METHOD = "adjustMapForLOMs";
        logger.entering(CLASSNAME, METHOD);

        List<String> bdfList = slotBdfMap.get(key);
        // A slot-0 list of four entries whose last entry does not end in '3' is split 2/2, e.g.
        // [a,b,c,d] gives slot 0 [a,b] and slot 2 [c,d]. A list of eight is split 4/4.
        if ((bdfList != null && bdfList.size() == 4)
                && (bdfList.get(3).charAt(bdfList.get(3).length() - 1) != '3')) {
            List<String> bdfsForFirstLOM = new ArrayList<String>();
            List<String> bdfsForSecondLOM = new ArrayList<String>();
            bdfsForFirstLOM.addAll(bdfList.subList (0, 2));
            bdfsForSecondLOM.addAll(bdfList.subList (2, 4));
            updatedMap.put(key, bdfsForFirstLOM);
            SlotMapKey newKey = new SlotMapKey(key.getCliId(), new SlotInfo(key.getSlotInfo().getNode(),
                        2));
            updatedMap.put(newKey, bdfsForSecondLOM);
            
        } else if (bdfList != null && bdfList.size()==8){
            List<String> bdfsForFirstLOM = new ArrayList<String>();
            List<String> bdfsForSecondLOM = new ArrayList<String>();
            bdfsForFirstLOM.addAll(bdfList.subList (0, 4));
            bdfsForSecondLOM.addAll(bdfList.subList (4, 8));
            updatedMap.put(key, bdfsForFirstLOM);
            SlotMapKey newKey = new SlotMapKey(key.getCliId(), new SlotInfo(key.getSlotInfo().getNode(),
                        2));
            updatedMap.put(newKey, bdfsForSecondLOM);
        } else {
            updatedMap.put(key, slotBdfMap.get(key));
            logger.logp(Level.FINEST
                    , CLASSNAME
                    , METHOD
                    , "INFO *** Found one LOM and it is assigned to first slot 0" );
        }

        logger.exiting(CLASSNAME, METHOD);

    }


    /**
     * Lets callers build a key equal to one in the returned maps, because the constructors are not
     * public.
     */
    public SlotMapKey createSlotMapKey(String id, int node, int slot) {
        return new SlotMapKey(id, new SlotInfo(node, slot));
    }
    
    /**
     * Returns Map with key SlotMapKey ID = "Sas"  and value slot # / bus device function
     * I.e. [Sas#1#0] --> "01:00"
     * 
     * @return
     */
    public Map<SlotMapKey, String> getStorageMap() {
        final String METHOD = "getStorageMap";
        logger.entering(CLASSNAME, METHOD);
        Map<SlotMapKey, String> storageMap = new HashMap<SlotMapKey, String>();
        JSONArray slotMapping = definitions.getCommands("SlotToPCIBusDevFuncMapping__SlotMapping__command");
        logger.logp(Level.FINEST, CLASSNAME, METHOD, slotMapping);
        if (slotMapping != null) {
            for (Object slotEntry : slotMapping) {
                // Unlike populateMap there is no per-line catch, so a malformed entry throws out
                // of this method.
                JSONObject joLine = (JSONObject) slotEntry;
                String id = (String) joLine.get("ID");
                String devRec = (String) joLine.get("name");
                String recordType = devRec.substring(0, devRec.indexOf(':'));
                String devType = devRec.substring(devRec.indexOf(':') + 1,
                        devRec.indexOf(':', devRec.indexOf(':') + 1));
                Integer node = 1;
                // Only record type 41 with device type 10 counts as storage, and it is always
                // keyed at slot 0.
                if ("41".equals(recordType) && "10".equals(devType)) {
                    String devDesc = (String) joLine.get("desc");
                    node = getNodeNumber(devDesc);
                    Integer slot = 0;
                    // The value is the text after "bdf" minus its final character. Entries on the
                    // same node share a key, so the last one read wins.
                    String busDev = id.substring(id.indexOf("bdf") + 3, id.length() - 1);
                    SlotMapKey slotMapKey = createSlotMapKey(STORAGE_MAP_ID, node, slot);
                    storageMap.put(slotMapKey, busDev);
                    
                }
            }
        } else {
            logger.logp(Level.WARNING, CLASSNAME, "getStorageMap", "Error getting Slotmapping from config defs");
        }

        logger.exiting(CLASSNAME, METHOD, storageMap);
        return storageMap;
    }

}
