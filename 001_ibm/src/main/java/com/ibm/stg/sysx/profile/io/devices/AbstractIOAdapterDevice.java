package com.ibm.stg.sysx.profile.io.devices;

import com.ibm.stg.sysx.profile.SupportedIOAdapter;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterController;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 
 * <p>This <code>IOAdapterDevice</code> is the abstract model class for learning and configure operations on an IO adapter. One of
 * the concrete implementations of this class is associated with an <code>AdapterSettingsAdapterEntry</code>.
 * Access to the controllers and ports of this AdapterSettingsAdapterEntry during learning (or configure) operations is through this entry.</p>
 */
public abstract class AbstractIOAdapterDevice {
    private static final String CLASSNAME = AbstractIOAdapterDevice.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.io.devices");


    /**
 * IOAdapterModal entry associated with this IOAdapterDevice
 * @Returns <code>AdapterSettingsAdapterEntry</code>
*/
    private AdapterSettingsAdapterEntry entry;
   /**
 * Id used for command templates and other device specific configuration information links
*/
    private String configDefsKey;
    /**
 * List of PCI device bdf associated with a port on this
 * associated with this device entry
*/
    List<String> busDevFuncList;

    /**
 * @Returns <code>Map</code> of bdf to selected template for this bdf.
*/
    Map<String, String> bdfTemplateMap;

/**
 * Creates an IO adapter device for the given adapter entry.
 */
public AbstractIOAdapterDevice(final AdapterSettingsAdapterEntry e) {
	// Both collections start empty rather than null, so subclasses can test isEmpty() before
	// anything is learned.
	busDevFuncList = new ArrayList<>();
	bdfTemplateMap = new HashMap<>();
	// Empty until a subclass constructor sets its own key.
	configDefsKey  = "";
	this.entry = e;
}


	public AdapterSettingsAdapterEntry getEntry() {
		return entry;
	}
	public void setEntry(final AdapterSettingsAdapterEntry entry) {
		this.entry = entry;
	}
	public String getConfigDefsKey() {
		return configDefsKey;
	}
	public void setConfigDefsKey(final String key) {
		this.configDefsKey = key;
	}
	public List<String> getBusDevFuncList() {
		return this.busDevFuncList;
	}
	public void setBusDevFuncList(final List<String> list) {
		// Keeps the given list itself, so later removals by removeProcessedBdfs also change the
		// caller's list.
		this.busDevFuncList = list;
	}

	/**
 * Removes the bdfs of the controller's ports from the front of the list of Bdfs for this
 * IOAdapterDevice as they are processed.
 * @param <code>controller</code> AdapterSettingsAdapterController
	 */
	void removeProcessedBdfs(final AdapterSettingsAdapterController controller) {
		// Ports and bdfs are matched by position, so after a controller is processed its port
		// count is dropped from the front of the list, leaving the next controller's bdfs at index
		// 0.
		final String METHOD =  "removeProcessedBdfs" ;

		logger.entering(CLASSNAME, METHOD);

		int numberToRemove = 0;

		// remove processed functions
		if (controller.getPorts() != null)
		{
			// A controller with null ports removes nothing; the list keeps its bdfs for the next
			// controller.
			numberToRemove = controller.getPorts().size();
		}
		// remove processed bdfs.
		if (!busDevFuncList.isEmpty())
		{
			for (int i = 0; i < numberToRemove; i++)
			{
				// Checked on each pass so a controller with more ports than bdfs left empties the
				// list instead of failing on remove(0).
				if (!busDevFuncList.isEmpty())
				{
					// Removing from index 0 of a list shifts the rest, so two ports removes the
					// first two bdfs, in order.
					busDevFuncList.remove(0);
				}
			}
		}
		logger.exiting(CLASSNAME, METHOD);
	}

	/**
 * @Returns <code>Map</code> of properties required for generating the
 * configure commands for this device.
	 */
	public Map<Object, Object> getProps(SupportedIOAdapter supportedAdapter) {
		// Returns a new map on each call, holding only adapterName, and empty when
		// supportedAdapter is null.
		Map<Object, Object> props = new HashMap<>();

		if (supportedAdapter != null)
		{
			props.put("adapterName", supportedAdapter.getName());
		}
		return props;
	}



/**
 * @Returns <code>List</code> of CLI commands for an associated port or adapter template.
 * @param defsAndSettings <code>ConfigurationDefinitions</code>
 * @exception <code>Exception</code>
 */
public abstract List<String> generateCliCommands(ConfigurationDefinitions defsAndSettings) throws Exception;

/**
 * @Returns whether the Device is part of the Lom
*/
public abstract boolean isLOM();

/**
 * @Returns number of bdfs for this device
*/
public abstract int getDeviceBdfCount();

/**
 * Populates the adapter entry and its templates.
 * @param defsAndSettings <code>ConfigurationDefinitions</code>
 * @param sequenceNumber <code>String</code>
 * @param description <code>String</code>
 * @exception <code>Exception</code>
*/
public abstract void createTemplates(ConfigurationDefinitions defsAndSettings, String sequenceNumber, String description, int deviceCount) throws Exception ;

/**
 * @Returns <code>Map</code> map with the settings of this device
 */
public abstract Map<Object, Object> getIOAdapterDeviceProps();

/**
 * @Returns boolean to indicate whether this IOAdapterDevice requires an adapter template to determine the
 * required learn commands for this device.
 */

public abstract boolean requiresAdapterTemplateForLearn();

}
