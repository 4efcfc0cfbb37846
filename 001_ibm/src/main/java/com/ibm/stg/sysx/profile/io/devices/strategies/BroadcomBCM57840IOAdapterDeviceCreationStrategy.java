package com.ibm.stg.sysx.profile.io.devices.strategies;

import com.ibm.stg.sysx.profile.io.devices.AbstractIOAdapterDevice;
import com.ibm.stg.sysx.profile.io.devices.BroadcomBCM57840IOAdapterDevice;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;

/**
 * Guidance specific object creation based on board ID. 
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class BroadcomBCM57840IOAdapterDeviceCreationStrategy implements
		IOAdapterDeviceCreationStrategy {

	/**
	 * Concrete object creation based on strategy
	 *
	 * @param eIn AdapterSettingsAdapterEntry
	 * @return AbstractIOAdapterDevice
	 */
	@Override
	public AbstractIOAdapterDevice createConcreteIOAdapterDevice(AdapterSettingsAdapterEntry eIn) {
		//Decide which Creation.isDesiredStrategy
		if (isDesiredStrategy(eIn.getAdapterId())) {
			// Only "adapter:14" builds this device, matching the single id produced by
			// getAdapterIdForCreationStrategy.
			return new BroadcomBCM57840IOAdapterDevice(eIn);
		}
		
		// Null means the entry belongs to another strategy.
		return null;
	}

	/**
	 * Decide does it require to create a specific strategy object based upon adapter id?
	 *
	 * @param identifier String
	 * @return boolean
	 */
	@Override
	public boolean isDesiredStrategy(String identifier) {
		// A null identifier returns false without an exception.
		if ("adapter:14".equals(identifier)) {
				return true;
		}
		return false;
	}

	/**
	 * Decide does it require to create a specific strategy object based upon board ID?
	 * 
	 * Note, it could just have one string for board ID now.   
	 *
	 * @param identifier String
	 * @return boolean
	 */
	@Override
	public boolean isDesiredStrategy(String identifier, List<String> bdfList) {
		// The board ID alone decides the match, and the BDF list is not consulted.
		if ("BroadcomNetXtremeII10GbEthernetBCM57840".equals(identifier)) return true;
		return false;	
	}
	
	/**
	 * Get the IOAdapterDevice adapter Id for the strategy
	 * @param boardId
	 * @param portCountPerDevice
	 * @return
	 */
	@Override
	public String getAdapterIdForCreationStrategy(String boardId, int portCountPerDevice) {
	    // Only the two-port layout of this board has an id, so any other port count, such as 4,
	    // gets an empty string.
	    if ("BroadcomNetXtremeII10GbEthernetBCM57840".equals(boardId) && portCountPerDevice == 2) {
	       return "adapter:14";
	    }
	    else {
	        return "";
	    }    
	}
}
