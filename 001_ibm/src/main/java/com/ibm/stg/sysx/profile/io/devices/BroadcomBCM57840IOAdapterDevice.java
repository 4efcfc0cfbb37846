package com.ibm.stg.sysx.profile.io.devices;

import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;

import java.util.List;

/**
 
 * <p>This <code>BroadcomBCM57840IOAdapterDevice</code> is the model class for learning and configure operation to support
 * Broadcom BCM 57840 adapters. It extends  @{@link BroadcomBCMIOAdapterDevice }
 */

public class BroadcomBCM57840IOAdapterDevice extends BroadcomBCMIOAdapterDevice {
	public static final String BROADCOM_BCM57840_CONFIG_DEFS_KEY  = "BroadcomNetXtremeII10GbEthernetBCM57840";
	public static final String BROADCOM_SUPPORTED_ADAPTER_CN4022_ID =  "adapter:14";

	/**
	 * This constructor initializes the common data fields for this class
	 * @param eIn
	 */
	public BroadcomBCM57840IOAdapterDevice(AdapterSettingsAdapterEntry eIn) {
		super(eIn);
		// Replaces the empty configuration key left by the base constructor.
		setConfigDefsKey(BROADCOM_BCM57840_CONFIG_DEFS_KEY);

	}

	@Override
	public List<String> generateCliCommands(ConfigurationDefinitions defsAndSettings) throws Exception {
		return super.generateCliCommands(defsAndSettings);
	}

	@Override
	public boolean isLOM() {
		// This device type never reports itself as LOM, whatever adapter id the entry has.
		return false;
	}

	@Override
	public int getDeviceBdfCount() {
		//Two bdfs per controller.
		return getEntry().getControllers().size() * 2;
	}


	/*
	 * Creates the port templates for this adapter entry.
	 */
	@Override
	public void createTemplates(ConfigurationDefinitions defsAndSettings, String sequenceNumber, String description, int deviceCount) throws Exception  {
		// Always set the same adapter template
		getEntry().setTemplateId("adapterPattern:-7");
		// The fixed adapter template is set first, then the shared code builds controllers and
		// ports from the bdf list.
		super.createTemplates(defsAndSettings, sequenceNumber, description, deviceCount);
	}

}
