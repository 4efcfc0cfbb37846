package com.ibm.stg.sysx.profile.io.devices.strategies;

import com.ibm.stg.sysx.profile.io.devices.AbstractIOAdapterDevice;
import com.ibm.stg.sysx.profile.io.devices.EmulexSkyhawkIOAdapterDevice;
import com.ibm.stg.sysx.profile.io.devices.IOAdapterDeviceFactory;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;

/**
 * Guidance specific object creation based on board ID. 
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class EmulexSkyhawkIOAdapterDeviceCreationStrategy implements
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
			return new EmulexSkyhawkIOAdapterDevice(eIn);
		}
		
		// Null lets the caller try another strategy.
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
		if ("lom:3".equals(identifier) 
				|| "adapter:15".equals(identifier)) {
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
		// This board ID is shared with the BE3 strategy, and only four ports per controller
		// selects this one. Keep this check disjoint from BE3's check for two.
		if ("Emulex10GNICBusDevFunc".equals(identifier)
				&& IOAdapterDeviceFactory.getPortsPerController(bdfList) == 4) return true;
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
	        // Here four ports maps to the LOM id, while BE3 maps four ports to its adapter id, so
	        // the result depends on which strategy the caller asks.
	        if (portCountPerDevice == 4) {
	            return "lom:3";
	        }
	        else if (portCountPerDevice == 8) {
	            return "adapter:15";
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
