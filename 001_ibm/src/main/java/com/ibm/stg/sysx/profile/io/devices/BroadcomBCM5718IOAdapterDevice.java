package com.ibm.stg.sysx.profile.io.devices;

import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;

import java.util.List;

/**
 
 * <p>This <code>BroadcomBCM5718IOAdapterDevice</code> is the model class for learning and configure operation to support
 * Broadcom BCM 5718 adapters. It extends  @{@link BroadcomBCMIOAdapterDevice }
 */

public class BroadcomBCM5718IOAdapterDevice extends BroadcomBCMIOAdapterDevice {

	public static final String BROADCOM_BCM5718_CONFIG_DEFS_KEY  = "BroadcomGigabitEthernetBCM5718";
	public static final String BROADCOM_SUPPORTED_ADAPTER_LOM_ID = "lom:1";
	public static final String BROADCOM_SUPPORTED_ADAPTER_EN2024_ID =  "adapter:3";

	/**
	 * This constructor initializes the common data fields for this class
	 * @param eIn <code>AdapterSettingsAdapterEntry</code>
	 */
	public BroadcomBCM5718IOAdapterDevice(AdapterSettingsAdapterEntry eIn) {
		super(eIn);
		// The key is set after super(), replacing the empty key the base constructor stores.
		setConfigDefsKey(BROADCOM_BCM5718_CONFIG_DEFS_KEY);
	}


	@Override
	public List<String> generateCliCommands(ConfigurationDefinitions defsAndSettings) throws Exception {
		return super.generateCliCommands(defsAndSettings);
	}

	@Override
	public boolean isLOM() {
		// Only this exact adapter id counts as LOM; a null adapter id gives false.
		if (BROADCOM_SUPPORTED_ADAPTER_LOM_ID.equals(getEntry().getAdapterId())) {
			return true;
		}
		return false;
	}

	@Override
	public int getDeviceBdfCount() {
		//NIC 5718 controllers will have 2 port each.
		return getEntry().getControllers().size() * 2;
	}


	/*
	 * Creates the port templates for this adapter entry.
	 */
	@Override
	public void createTemplates(ConfigurationDefinitions defsAndSettings, String sequenceNumber, String description, int deviceCount) throws Exception  {
		// Always set *NONE as the adapter template
		getEntry().setTemplateId("*NONE");
		// The adapter template id is set before super.createTemplates builds controllers and
		// ports, so it is present whatever the port build does.
		super.createTemplates(defsAndSettings, sequenceNumber, description, deviceCount);
	}

}
