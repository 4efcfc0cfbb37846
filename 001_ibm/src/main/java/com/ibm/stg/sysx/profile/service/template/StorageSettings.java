package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.ObjectMap;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitionObject;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.stg.sysx.profile.util.PCISlotMapper;
import com.ibm.stg.sysx.profile.util.ProfileCommands;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

@Copyright(
		value = "\n\n" +
				"Licensed Materials - Property of IBM\n\n" +
				"(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with\n" +
				"IBM Corp.\n\n\n")
public class StorageSettings {

	// Fields
	private static final String CLASSNAME = StorageSettings.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

	public static final String  STORAGE_SELECTION_KEY = "storageSelection";
	public static final String  STORAGE_ATTR_KEY = "storageAttr";

	public static final String SELECTION_DISABLE = "Disable Disk";
	public static final String SELECTION_KEEP_EXISTING = "Keep Existing";
	public static final String SELECTION_SPECIFY = "Specify";

	private static final String RAID_LEVEL_0 = "RAID 0";
	private static final String RAID_LEVEL_1 = "RAID 1";
	private static final String RAID_LEVEL_5 = "RAID 5";
	private static final String RAID_LEVEL_10 = "RAID 10";

	private static final String RAID_LEVEL = "RAIDLevel";
	private static final String IR_DISK_TYPE = "DiskType";
	private static final String IR_DISK_COUNT = "DiskCount";
	private static final String MR_MEDIA = "Media";
	private static final String MR_INTERFACE_TYPE = "InterfaceType";
	private static final String MR_DRIVE_COUNT = "DriveCount";
	private static final String MR_RAID_LEVEL_0 = "RAID0";
	private static final String MR_RAID_LEVEL_1 = "RAID1";
	private static final String MR_RAID_LEVEL_5 = "RAID5";
	private static final String MR_RAID_LEVEL_10 = "RAID10";

	private static final String INTERFACE_SAS = "SAS";
	private static final String INTERFACE_SATA = "SATA";
	private static final String INTERFACE_MEDIA_NONE = "None";

	private static final String MEDIA_HDD = "HDD";
	private static final String MEDIA_SSD = "SSD";

	private static final Map<String,String> storageSelectionMriMap = new HashMap<String,String>();
	private static final String MEGA_RAID_STORAGE_MANAGER = "LSIMegaRAIDConfigurationTool";
	/**
	 * "%BD%" sits inside the MegaRAID set key, matching how the tool id elsewhere is suffixed with
	 * a bus/device string.
	 */
	private static final String MEGA_RAID_SET = MEGA_RAID_STORAGE_MANAGER + "%BD%" + "__SimpleConfiguration__asu__set";
	
	private static final String INTEGRATED_RAID_SET = "LSISAS2MPTController__SimpleVirtualDiskCreation__asu__set";

	private static final String IR_DEVICE_SET = "UEFI__DevicesandIOPorts__EnableDisableOnboardDevices__asu__set";
	private static final String IR_DEVICE_OPTION = "UEFI__DevicesandIOPorts__EnableDisableOnboardDevices__asu__set__SASController";

	private static final String MR_DEVICE_SET = "UEFI__Node1__EnableDisableOnboardDevices__asu__set";
	private static final String MR_DEVICE_OPTION = "Node1DeviceSas";
	
	/**
	 * Maps the UI RAID names to MegaRAID names, e.g. "RAID 10" to "RAID10".
	 */
	private static final Map<String,String> raidLevelMap = new HashMap<String, String>();

	private String storageSelection;
	private StorageAttribute storageAttr;
	
	static {
		// The maps are filled once when the class is loaded; the static HashMaps are not modified
		// afterwards.
		if(storageSelectionMriMap.isEmpty() == true) {
			loadStorageSelectionMriMap();
		}
		
		if(raidLevelMap.isEmpty() == true) {
			loadRaidLevelMap();
		}
	}

	// Constructors
	public StorageSettings() {
	}

	/**
	 * Return selection value for storage configuration.
	 *
	 * @return storage selection
	 */
	public String getStorageSelection() {
		return storageSelection;
	}

	/**
	 * Populate map of storage configuration.
	 */
	private static void loadStorageSelectionMriMap() {
		storageSelectionMriMap.put(SELECTION_DISABLE, "DETAILS_STORAGE_DISABLE");
		storageSelectionMriMap.put(SELECTION_KEEP_EXISTING, "DETAILS_STORAGE_KEEP_EXISTING");
		storageSelectionMriMap.put(SELECTION_SPECIFY, "DETAILS_STORAGE_SPECIFY");
	}

	/**
	 * Populate map of supported raidLevel
	 */
	private static void loadRaidLevelMap() {
		raidLevelMap.put(RAID_LEVEL_0, MR_RAID_LEVEL_0);
		raidLevelMap.put(RAID_LEVEL_1, MR_RAID_LEVEL_1);
		raidLevelMap.put(RAID_LEVEL_5, MR_RAID_LEVEL_5);
		raidLevelMap.put(RAID_LEVEL_10, MR_RAID_LEVEL_10);
	}
	
	private static final String STORAGE_CMD_RESET_LOCAL_STORAGE = "asu set LSISAS2MPTController.ClearExistingConfiguration True";
	/**
	 * Returns the asu command to reset Intgrated RAID
	 * 
	 * @return - asu set LSISAS2MPTController.ClearExistingConfiguration True
	 */
	public static String getIRResetCommand() {
		return STORAGE_CMD_RESET_LOCAL_STORAGE;
	}

	/**
	 * Set storage configuration.
	 *
	 * @param storageSelection
	 *            new value for storage configuration
	 */
	public void setStorageSelection(final String storageSelection) {
		this.storageSelection = storageSelection;
	}

	/**
	 * Returns (I18N) text for storage configuration value.
	 *
	 * @return the mriString
	 */
	public String getStorageSelectionMri() {
		// An unknown or null selection passes a null key to MRIUtils.
		return MRIUtils.getMRIString(storageSelectionMriMap.get(storageSelection), MRIUtils.getLocale());
	}

	public StorageAttribute getStorageAttr() {
		return storageAttr;
	}

	public void setStorageAttr(final StorageAttribute storageAttr) {
		this.storageAttr = storageAttr;
	}

	/**
	 * @return object map representation of this object
	 */
	public ObjectMap toObjectMap() {
		ObjectMap json = new ObjectMap();
		json.put(STORAGE_SELECTION_KEY, getStorageSelection());
		// A null selection writes only the selection key. Any selection other than Disable Disk
		// requires storageAttr to be non-null.
		if (getStorageSelection() != null) {
			if(!getStorageSelection().equals(SELECTION_DISABLE)) {
				json.put(STORAGE_ATTR_KEY, storageAttr.toObjectMap());
			}
		}
		return json;
	}

	/**
	 * @return this StorageSettings as a JSON string
	 */
	public String toJSONString() {
		final String METHOD = "toJSONString";
		logger.entering(CLASSNAME, METHOD);

		String output = "";
		// The default serializer is cloned so null properties are kept in the output without
		// altering the shared default.
		JsonSerializer serializer = JsonSerializer.DEFAULT.clone()
				.setProperty("Serializer.trimNullProperties", false);
		try {
			output = serializer.serialize(toObjectMap());
		} catch (SerializeException e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e.getMessage());
		}

		// Output is appended directly to the method name, with no separator.
		logger.entering(CLASSNAME, METHOD.concat(output));
		return output;
	}

	/**
	 * @def - This method uses the values specified to generate the the commands to create the local storage.
	 *
	 * @param storageMaster- The MasterDefinition Object to use to determine the properties
	 * @return - A prop map based on the values in this, StorageSettings, class and what is in storageMaster
	 */
	@SuppressWarnings("boxing")
	public Map<Object, Object> storageProps(MasterDefinitionObject storageMaster) {
		final String METHOD = "storageProps";
		logger.entering(CLASSNAME, METHOD,"Master=" + storageMaster);

		Map<Object, Object> props = new HashMap<Object, Object>();

		if (getStorageSelection() != null) {
			props.put("StorageConfiguration", getStorageSelectionMri());
			
			// Specify requires storageAttr to be non-null with a non-null disk type, else this
			// throws.
			if (SELECTION_SPECIFY.equals(getStorageSelection())){
				String diskType = getStorageAttr().getDiskType();
				int numDrives = getStorageAttr().getNumDrives();
				String raidLevel = getStorageAttr().getRaidLevel();

				// The master's MRI name picks the controller: "storageMegaRAIDSettings" means
				// MegaRAID, anything else the integrated RAID controller.
				if("storageMegaRAIDSettings".equals(storageMaster.getMriName())) {
					// MegaRAID settings
					props.put(MEGA_RAID_SET, true);

					String media = INTERFACE_MEDIA_NONE;
					String interfaceType = INTERFACE_MEDIA_NONE;

					// Media and interface are found by substring in the disk type, e.g. "SAS HDD"
					// gives HDD and SAS; with no match either stays "None".
					if (diskType.contains(MEDIA_HDD)) 
						media = MEDIA_HDD;
					else if (diskType.contains(MEDIA_SSD)) 
						media = MEDIA_SSD;

					if (diskType.contains(INTERFACE_SAS)) 
						interfaceType = INTERFACE_SAS;
					else if (diskType.contains(INTERFACE_SATA)) 
						interfaceType = INTERFACE_SATA;

					props.put(MR_MEDIA, media);
					props.put(MR_INTERFACE_TYPE, interfaceType);
					props.put(MR_DRIVE_COUNT, String.valueOf(numDrives));
					// A RAID level outside the four mapped names leaves RAIDLevel out of the
					// MegaRAID properties.
					if(raidLevelMap.containsKey(raidLevel)) {
						props.put(RAID_LEVEL, raidLevelMap.get(raidLevel));
					}
				} else {
					// Integrated RAID controller settings
					props.put(INTEGRATED_RAID_SET, true);
					
					props.put(IR_DISK_TYPE, diskType);
					props.put(IR_DISK_COUNT, String.valueOf(numDrives));
					// The integrated controller gets disk type and RAID level as given, unmapped.
					props.put(RAID_LEVEL, raidLevel);
				}
			} else if (SELECTION_DISABLE.equals(getStorageSelection())){				
				// Disable Disk turns off the onboard SAS device for the same controller choice.
				// Keep Existing adds only StorageConfiguration.
				if("storageMegaRAIDSettings".equals(storageMaster.getMriName())){
					props.put(MR_DEVICE_SET, true);
					props.put(MR_DEVICE_OPTION, "Disable");
				} else {
					props.put(IR_DEVICE_SET, true);
					props.put(IR_DEVICE_OPTION, "Disable");
				}
			}
		}
		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}

	/**
	 * This method is to create cli commands for the profile endpoint.
	 *
	 * @param cDefs - The ConfigurationDefinitions Object from the EndPoint
	 * @param endPoint - The endpoint object that the Profile is being created from
	 * @return - A list containing cli commands for creating storage for the endpoint.
	 */
	public List<String> createCliCommands(final ConfigurationDefinitions cDefs, EndPoint endPoint) {
		final String METHOD = "createCliCommands";
		logger.entering(CLASSNAME, METHOD, "(ConfigurationDefinitions, EndPoint)");

		String busDev = "";
		List<String> commands = new ArrayList<String>();
		ProfileCommands profileCmds = new ProfileCommands(cDefs, endPoint);

		MasterDefinitions master = new MasterDefinitions();
		MasterDefinitionObject storageMaster = new MasterDefinitionObject();

		// Return commands if obtaining master definition object is successful
		if (master.isEmpty() == false) {
			
			if (isMegaRAIDSupported(cDefs)) {
				storageMaster = master.getDetailsObject("storageMegaRAIDSettings");
				// MegaRAID storage is looked up at node 1 only; busDev stays empty for the
				// integrated controller.
				int node = 1;
				busDev = getStorageBusDev(cDefs, node);						
				
			} else {
				storageMaster = master.getDetailsObject("storageSettings");
			}

			commands.addAll(profileCmds.createCommands(storageMaster, storageProps(storageMaster), busDev));
		}

		logger.exiting(CLASSNAME, METHOD, commands);
		return commands;
	}


	/**
	 * @def - This method is to check if MegaRAID manager is supported
	 * 
	 * @param cDefs - The ConfigurationDefinitions Object from the EndPoint
	 * 
	 * @return boolean - true- MegaRAID Manger is supported else false means IntegratedRaid Controller is supported
	 *                    
	 **/
	public static boolean isMegaRAIDSupported(ConfigurationDefinitions cDefs) {

		final String METHOD = "isMegaRAIDSupported";
		logger.entering(CLASSNAME, METHOD, cDefs);

		boolean isMegaRAIDSupported = false;

		// return false if configuration definition is not found
		if (cDefs != null) {
			JSONObject defs = cDefs.getConfigDefinition();
            final String busDev = getStorageBusDev(cDefs, 1);
            // The descriptor id is the tool name plus the "-bus-dev" suffix, or the bare tool name
            // when no Sas slot is mapped.
            final String megaRaidId =  MEGA_RAID_STORAGE_MANAGER + busDev;

            final JSONObject megaRAIDManager = cDefs.getDescriptorById(defs, "cliConfig", megaRaidId);

			if (megaRAIDManager != null) {
				isMegaRAIDSupported = true;
			} else {
				isMegaRAIDSupported = false;
			} 
		}

		logger.exiting(CLASSNAME, METHOD);
		return isMegaRAIDSupported;
	}


	/**
	 * @def - This method is to build the bus and dev from the maps of built in storage
	 * 
	 * @param cDefs - The ConfigurationDefinitions Object from the EndPoint
	 * @param node - The node value associated with the single storage location.
	 * @return String the bus/device for the the node
	 *                    
	 **/
	public static String getStorageBusDev(final ConfigurationDefinitions cDefs, final int node) {
		final String METHOD = "getStorageBusDev";
		logger.entering(CLASSNAME, METHOD, "node="+node);

		String busDev = "";
		final PCISlotMapper slotMapper = new PCISlotMapper(cDefs);
		final Map<PCISlotMapper.SlotMapKey,String> storageMap = slotMapper.getStorageMap();
		// Only the Sas slot at this node with index 0 is looked up; a missing entry yields an
		// empty string.
		final PCISlotMapper.SlotMapKey storageKey = slotMapper.createSlotMapKey("Sas", node, 0);
		if(storageMap.containsKey(storageKey)) {
			busDev = "-" + storageMap.get(storageKey);
		}

		logger.exiting(CLASSNAME, METHOD, busDev);
		return busDev;
	}
}
