package com.ibm.stg.sysx.profile.io.devices;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.io.devices.strategies.BroadcomBCM5718IOAdapterDeviceCreationStrategy;
import com.ibm.stg.sysx.profile.io.devices.strategies.BroadcomBCM57840IOAdapterDeviceCreationStrategy;
import com.ibm.stg.sysx.profile.io.devices.strategies.EmulexBE3IOAdapterDeviceCreationStrategy;
import com.ibm.stg.sysx.profile.io.devices.strategies.IOAdapterDeviceCreationStrategy;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.PCISlotMapper;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;
import com.ibm.stg.sysx.profile.view.AdapterSettingsView;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * This class is a Class based on the Factory design pattern which creates and returns concrete
 * AbstractIOAdapterDevice objects based on data found in Configuration Definitions or in an
 * AdapterSettingsAdapterEntry.
 *
 */
@Copyright("")
public class IOAdapterDeviceFactory {

	private static final String CLASSNAME = IOAdapterDeviceFactory.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.io.devices");

	private static final List<IOAdapterDeviceCreationStrategy> strategies;

	 static {

		 // The list order is the matching priority. Every lookup stops at the first strategy that
		 // accepts the key, so reordering the list can change which device class is created.
		 strategies = Collections.unmodifiableList(getDeviceCreationStrategies());
	 }

	 /**
	  * Public API used during CLI Helper generation. Will create a List of Strings containing
	  * the CLI commands needed to address all adapters of the server.
	  *
	  * @param settings
	  * @param definitions
	  *
	  * @return List of Strings
	  *
	  * @throws Exception
	  */
	public static List<String> createCommandsForAllDevices(AdapterSettingsView settings, ConfigurationDefinitions definitions) throws Exception {

		final String METHOD  = "createCommandsForAllDevices";
		logger.entering(CLASSNAME, "createCommandsForAllDevices");

		List<String> allCommands = new ArrayList<String>();
		List<AbstractIOAdapterDevice> devices = retrieveIOAdapterDevices(settings);
		for (AbstractIOAdapterDevice device : devices) {

			// Each adapter will need to know its associated configuration definitions pieces.
			List<String> bdfList = definitions.jsonIdsForArray(definitions.getBdfGroup(device.getConfigDefsKey()));
			// The list must be sorted, because getBdfSublist slices a contiguous run starting at
			// the device's first BDF. Unsorted ids would put BDFs from other devices inside the
			// slice.
			Collections.sort(bdfList);

			List<String> startBdfs = getStartBdfs(definitions, device);
			device.setBusDevFuncList(getBdfSublist(bdfList, startBdfs, device));

			// A device whose BDF slice could not be resolved produces no commands. It is skipped
			// without any error.
			if (!device.getBusDevFuncList().isEmpty()) {
				allCommands.addAll(device.generateCliCommands(definitions));
			}
		}

		logger.exiting(CLASSNAME, "createCommandsForAllDevices", allCommands);
		return allCommands;
	}

	/**
	 * Returns a List containing objects derived from IOAdapterDeviceCreationStrategy. These
	 * Objects contain the data regarding how to create a desired concrete adapter object, that
	 * is derived from the AbstractIOAdapterDevice class.
	 *
	 * @return List<IOAdapterDeviceCreationStrategy>
	 */
	private static List<IOAdapterDeviceCreationStrategy> getDeviceCreationStrategies() {

		List<IOAdapterDeviceCreationStrategy> list = new ArrayList<IOAdapterDeviceCreationStrategy>();
		list.add(new EmulexBE3IOAdapterDeviceCreationStrategy());
		list.add(new BroadcomBCM5718IOAdapterDeviceCreationStrategy());
		list.add(new BroadcomBCM57840IOAdapterDeviceCreationStrategy());

		return list;
	}

	/**
	 * Return adapterId as specified by the first strategy that matches the given key and
	 * BDF list, or an empty string if none matches.
	 *
	 * @param key
	 * @param bdfList
	 *
	 * @return
	 */
	public static String getAdapterId(final String key, final List<String> bdfList) {

		final String METHOD = "getAdapterId";

		String adapterId = "";
		// This builds a fresh strategy list instead of reusing the cached static list, but it
		// checks strategies in the same order.
		List<IOAdapterDeviceCreationStrategy> deviceStrategies = getDeviceCreationStrategies();
		for (IOAdapterDeviceCreationStrategy strategy : deviceStrategies) {

			if (strategy.isDesiredStrategy(key, bdfList)) {
				// The adapter id depends on the number of BDFs, so the same key can yield
				// different ids for different port counts.
				adapterId = strategy.getAdapterIdForCreationStrategy(key, bdfList.size());
				break;
			}
		}

		logger.exiting(CLASSNAME, METHOD, adapterId);
		return adapterId;
	}

	/**
	 * Compose list of AbstractIOAdapterDevice's
	 *
	 * @param settings
	 *
	 * @return List<AbstractIOAdapterDevice>
	 */
	private static List<AbstractIOAdapterDevice> retrieveIOAdapterDevices(AdapterSettingsView settings) {

		final String METHOD = "retrieveIOAdapterDevices";
		logger.entering(CLASSNAME, "retrieveIOAdapterDevices");

		List<AbstractIOAdapterDevice> devices = new ArrayList<AbstractIOAdapterDevice>();
		List<AdapterSettingsAdapterEntry> adapterEntries = settings.getAdapters();
		for (AdapterSettingsAdapterEntry entry : adapterEntries) {

			AbstractIOAdapterDevice device = getConcreteIOAdapterDevice(entry);
			if (device != null) {
				devices.add(device);
			}
		}

		logger.exiting(CLASSNAME, METHOD, devices);
		return devices;
	}

	/**
	 * Given an AdapterSettingsAdapterEntry, create the concrete Device associated with it.
	 *
	 * @param entry
	 *
	 * @return AbstractIOAdapterDevice
	 */
	public static AbstractIOAdapterDevice getConcreteIOAdapterDevice(final AdapterSettingsAdapterEntry entry) {

		final String METHOD  = "getConcreteIOAdapterDevice";
		logger.entering(CLASSNAME, "getConcreteIOAdapterDevice");

		AbstractIOAdapterDevice device = null;
		// Only the first matching strategy is used. An entry that no strategy matches returns
		// null, and callers must allow for that.
		for (IOAdapterDeviceCreationStrategy creationStrategy : strategies) {

			if (creationStrategy.isDesiredStrategy(entry.getAdapterId())) {
				device = creationStrategy.createConcreteIOAdapterDevice(entry);
				break;
			}
		}

		if (device == null) {
			logger.logp(Level.FINEST, CLASSNAME, METHOD, "INFO *** No concrete class found for adapter: ", entry);
		}

		logger.exiting(CLASSNAME, "getConcreteIOAdapterDevice", device);
		return device;
	}

	/*
	 * The device's slot number is shifted up by one to match the slot numbering used by the
	 * slot mapper. LOM devices always map to slot zero.
	 */
	private static int adjustSlotNumberUpForUI(AbstractIOAdapterDevice device) {

		// LOM piece is always at slot zero.
		if (device.isLOM()) {
			return 0;
		}

		// one-up everything else.
		return device.getEntry().getSlotNumber() + 1;
	}



	/**
	 * Return the sorted start BDFs of the device's node and slot.
	 *
	 * @param definitions
	 * @param device
	 *
	 * @return
	 */
	private static List<String> getStartBdfs(ConfigurationDefinitions definitions, AbstractIOAdapterDevice device) {

		PCISlotMapper slotmapper = new PCISlotMapper(definitions);

		// The slot mapper is queried with the adjusted slot, not the raw entry slot. A non-LOM
		// device in entry slot 1 is looked up as slot 2.
		List<String>startBDFs = slotmapper.getBDF(device.getEntry().getNodeNumber(), adjustSlotNumberUpForUI(device));
		// The result is sorted so that get(0) and get(1) in getBdfSublist pick the lowest and
		// second-lowest start BDFs.
		Collections.sort(startBDFs);

		return startBDFs;
	}


	/**
	 * Returns the device's own run of BDFs from allBdfs. The run starts at the entry
	 * "configDefsKey-startBdf" and spans getDeviceBdfCount entries. It is empty whenever either
	 * input list is empty or the run cannot be located.
	 */
	private static List<String> getBdfSublist(final List<String> allBdfs, final List<String> startBdfs, AbstractIOAdapterDevice device) {

		final String METHOD = "getBdfSublist";
		logger.entering(CLASSNAME, "getBdfSublist");

		List<String> newList = new ArrayList<String>();

		if (allBdfs.isEmpty() || startBdfs.isEmpty()) {
			return newList;
		}

		int start = 0;
		int end = 0;

		// Slot 2 with two start BDFs is special cased to begin at the second start BDF.
		if (device.getEntry().getSlotNumber() == 2 && startBdfs.size() == 2) {

			// Uses the second start BDF, not the first. With a configDefsKey of K and start BDFs
			// [a, b], the slice begins at the index of "K-b". If "K-b" is not in allBdfs, indexOf
			// gives -1 and the sanity check below rejects it.
			start = allBdfs.indexOf(device.getConfigDefsKey() + '-' + startBdfs.get(1));
			end   = allBdfs.indexOf(device.getConfigDefsKey() + '-' + startBdfs.get(1)) + device.getDeviceBdfCount();
		} else {

			// Proceed normally.
			start = allBdfs.indexOf(device.getConfigDefsKey() + '-' + startBdfs.get(0));
			end   = allBdfs.indexOf(device.getConfigDefsKey() + '-' + startBdfs.get(0)) + device.getDeviceBdfCount();
		}

		// Basic sanity checking.
		if (start >= 0 && start < end && end <= allBdfs.size()) {
			// subList returns a view backed by allBdfs, not a copy. Changes to the device's BDF
			// list write through to allBdfs, and a structural change to allBdfs invalidates it.
			newList = allBdfs.subList(start, end);
		}

		return newList;
	}

	/**
	 * This method will strip out every command containing any of the ids
	 * found in stripList.
	 *
	 * @param commands
	 * @param stripList
	 */
	public static void filterInvalidExtendedPortSettings(List<String> commands, List<String> stripList) {

		String METHOD = "filterInvalidExtendedPortSettings";
		logger.entering(CLASSNAME, "filterInvalidExtendedPortSettings");

		List<String> listToRemove = new ArrayList<String>();
		// Each command is checked against every candidate, so a command matching several
		// candidates is added to the removal list more than once. removeAll still removes it, and
		// also removes any identical duplicates in commands.
		for (String candidate : stripList) {

			for (String command : commands) {
				// Guard against null entries.
				if (candidate != null && command != null && command.contains(candidate)) {
					listToRemove.add(command);
				}
			}
		}

		// The exiting log records the list before the removal.
		logger.exiting(CLASSNAME, METHOD, commands);
		// This changes the caller's list in place, so commands must be a modifiable list.
		commands.removeAll(listToRemove);
	}


	/**
	 * Creates an AdapterSettingsView with all AdapterSettingsAdapterEntry's and their associated
	 * IO Profile Settings populated with the values found in the underlying Configuration Definitions.
	 *
	 * @param defsSettings
	 * @param sequenceNumber
	 * @param description
	 * @param bdfsToExtendedPortIds
	 * @param formFactor
	 *
	 * @return JSONObject of the view
	 */
	public static JSONObject createAdapterSettingsViewFromServer(ConfigurationDefinitions defsSettings,
			     String sequenceNumber, String description, Map<String, String> bdfsToExtendedPortIds, String formFactor) throws Exception {

		final String METHOD = "createAdapterSettingsViewFromServer";
		logger.entering(CLASSNAME, "createAdapterSettingsViewFromServer");

		AdapterSettingsView view = new AdapterSettingsView();

		// -- Populate top level elements with default values --
		view.setIoAddressingMode(SupportedIOAdapterFactory.getAddressingModePreference());

		// FC address and domain pools.
		view.setFcAddressPool("*NONE");
		view.setFcAddressDomain("*NONE");

		// ETH address and domain pools.
		view.setEthAddressPool("*NONE");
		view.setEthAddressDomain("*NONE");

		// The adapters are taken from the configuration definitions.
		view.setAdapters(createAdapterEntriesFromServer(defsSettings, sequenceNumber, description, bdfsToExtendedPortIds, formFactor));

		logger.exiting(CLASSNAME, "createAdapterSettingsViewFromServer", view);
		return view.toJSONObj();
	}

	/**
	 * Returns a List containing AdapterSettingsAdapterEntry objects.  Called as the view is
	 * created for duplication.
	 *
	 * @param defsAndSettings
	 * @param sequenceNumber
	 * @param description
	 * @param bdfsToExtendedPortIds
	 * @param formFactor
	 *
	 * @return List<AdapterSettingsAdapterEntry>
	 */
	private static List<AdapterSettingsAdapterEntry> createAdapterEntriesFromServer(ConfigurationDefinitions defsAndSettings, String sequenceNumber, String description, Map<String, String> bdfsToExtendedPortIds, String formFactor) throws Exception {

		final String METHOD = "createAdapterEntries";
		logger.entering(CLASSNAME, "createAdapterEntries");

		List<AdapterSettingsAdapterEntry> entries = new ArrayList<AdapterSettingsAdapterEntry>();

		// All supported IOAdapters found in the configuration definitions.
		List<AbstractIOAdapterDevice> devices = SupportedIOAdapterFactory.getSupportedDevicesBeingDuplicated(defsAndSettings);

		// Incremented each time a device requires its own adapter template.
		int adapterTemplateCount = 1;
		for (AbstractIOAdapterDevice device : devices) {

			// Devices in slots their form factor rejects get no id and no templates, and are left
			// out of the view.
			if (isAdapterSupportedForSlot(device.getConfigDefsKey(), device.getEntry().getSlotNumber(), formFactor)) {

				// Every supported device receives the full BDF-to-extended-port map, not just its
				// own entries.
				device.bdfTemplateMap.putAll(bdfsToExtendedPortIds);

				// The id must be assigned before createTemplates, which is handed the entry
				// through the device.
				device.getEntry().assignId();

				// Create the templates for this adapter.
				device.createTemplates(defsAndSettings, sequenceNumber, description, adapterTemplateCount);
				entries.add(device.getEntry());

				// See if a new adapter template needs to be created.
				if (device.requiresAdapterTemplateForLearn()) {
					adapterTemplateCount++;
				}
			}
		}

		logger.exiting(CLASSNAME, METHOD, entries);
		return entries;
	}

	public static AbstractIOAdapterDevice createDeviceUsingAttribs(final String key, final int node, final int slot, final List<String> slotBDFList) {

		final String METHOD = "createDeviceUsingAttribs";
		logger.entering(CLASSNAME, "createDeviceUsingAttribs");

		AbstractIOAdapterDevice device = null;
		for (IOAdapterDeviceCreationStrategy creationStrategy : strategies) {

			// This uses the two-argument match on key and BDF list, unlike
			// getConcreteIOAdapterDevice, which matches on adapter id alone. Returns null when
			// nothing matches.
			if (creationStrategy.isDesiredStrategy(key, slotBDFList)) {

				AdapterSettingsAdapterEntry entry = new AdapterSettingsAdapterEntry();
				entry.setAdapterId(creationStrategy.getAdapterIdForCreationStrategy(key, slotBDFList.size()));
				entry.setSlotNumber(slot);
				entry.setNodeNumber(node);

				device = creationStrategy.createConcreteIOAdapterDevice(entry);
				// The caller's list is stored as it is.
				device.setBusDevFuncList(slotBDFList);
				break;
			}
		}

		logger.exiting(CLASSNAME, METHOD, device);
		return device;
	}

	/**
	 * Return the number of ports per controller: the number of BDFs that share the
	 * bus/device prefix of the first BDF.
	 *
	 * @param bdfList
	 *
	 * @return
	 */
	public static int getPortsPerController(List<String> bdfList) {

		int ppc = 0;

		if (!bdfList.isEmpty()) {

			// Drop the last character of the first BDF to get its bus/device prefix.
			String busDev = bdfList.get(0);
			if (!busDev.isEmpty()) {

				// Example: for "1a:00.0" the prefix "1a:00." counts the BDFs of every function on
				// that bus and device. This relies on function numbers being a single trailing
				// character.
				busDev = busDev.substring(0, busDev.length()-1);

				for (String bdf : bdfList) {

					if (bdf.startsWith(busDev)) {
						ppc++;
					}
				}
			}
		}

		return ppc;
	}

	/**
	 * Identifies the scalable form factors.
	 * @param formFactor
	 * @return
	 */

	public static boolean isScalable(String formFactor) {

		// Throws NullPointerException when formFactor is null.
		return (formFactor.equals(FormFactor.TWO_BAY_SCALABLE.getValue()) || formFactor.equals(FormFactor.FOUR_BAY_SCALABLE.getValue()) || formFactor.equals(FormFactor.EIGHT_BAY_SCALABLE.getValue()));
	}

	/**
	 * On scalable systems, only the BCM57840 adapter is supported in slots 2 and 3.
	 *
	 * @param configDefsKey
	 * @param slotNumber
	 * @param formFactor
	 * @return
	 */
	public static boolean isAdapterSupportedForSlot(String configDefsKey, int slotNumber, String formFactor) {

		// On non-scalable form factors every adapter is allowed in every slot. configDefsKey is
		// only consulted for slots 2 and 3 on scalable systems.
		return (!isScalable(formFactor) || (slotNumber != 2 && slotNumber != 3) || (configDefsKey.equals("BroadcomNetXtremeII10GbEthernetBCM57840")));
	}
}
