package com.ibm.stg.sysx.profile.io.devices.strategies;

import com.ibm.stg.sysx.profile.io.devices.AbstractIOAdapterDevice;
import com.ibm.stg.sysx.profile.io.devices.EmulexBE3IOAdapterDevice;
import com.ibm.stg.sysx.profile.io.devices.IOAdapterDeviceFactory;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;

/**
 * Guidance specific object creation based on board ID. 
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class EmulexBE3IOAdapterDeviceCreationStrategy implements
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
			// The ids accepted here must match those returned by getAdapterIdForCreationStrategy
			// for the same board.
			return new EmulexBE3IOAdapterDevice(eIn);
		}
		
		// Null lets the caller fall through to another strategy.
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
		// A null identifier returns false rather than throwing.
		if ("lom:2".equals(identifier) || "adapter:1".equals(identifier)) {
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
		// This board ID is shared with the Skyhawk strategy, and only two ports per controller
		// selects this one, so the two port checks must stay disjoint.
		if ("Emulex10GNICBusDevFunc".equals(identifier)
				&& IOAdapterDeviceFactory.getPortsPerController(bdfList) == 2) return true;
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
	    if ("Emulex10GNICBusDevFunc".equals(boardId)) {
	        if (portCountPerDevice == 2) {
	            // Two ports maps to the LOM id and four ports maps to the adapter id.
	            return "lom:2";
	        }
	        else if (portCountPerDevice == 4) {
	            return "adapter:1";
	        }
	        else {
	          // we have something unexpected few our guess
	          return "";
	        }    
	    }  
	    // An empty string covers another board and any other port count.
	    return "";
	}
}
