package com.ibm.stg.sysx.profile.io.devices.strategies;

import com.ibm.stg.sysx.profile.io.devices.AbstractIOAdapterDevice;
import com.ibm.stg.sysx.profile.io.devices.BroadcomBCM5718IOAdapterDevice;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;

/**
 * Guidance specific object creation based on board ID. 
 *
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class BroadcomBCM5718IOAdapterDeviceCreationStrategy implements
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
			// The ids accepted here must stay in step with the ids returned by
			// getAdapterIdForCreationStrategy, or a device mapped to this strategy is never built.
			return new BroadcomBCM5718IOAdapterDevice(eIn);
		}
		
		// Returning null tells the caller this strategy does not handle the entry, so it can try
		// the next strategy.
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
		// A null identifier yields false rather than an exception, because the literal is the
		// receiver of equals.
		if ("lom:1".equals(identifier) || "adapter:3".equals(identifier)) {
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
		// The bdfList is ignored here, so only the board ID selects this strategy, whatever the
		// port layout.
		if ("BroadcomGigabitEthernetBCM5718"
				.equals(identifier)) return true;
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
	    if ("BroadcomGigabitEthernetBCM5718".equals(boardId)) {
	        // A controller with two ports maps to the LOM id and one with four ports maps to the
	        // adapter id.
	        if (portCountPerDevice == 2) {
	            return "lom:1";
	        }
	        else if (portCountPerDevice == 4) {
	            return "adapter:3";
	        }
	        else {
	          // we have something unexpected few our guess
	          return "";
	        }    
	    }  
	    // An empty string means no adapter id, both for another board and for an unexpected port
	    // count.
	    return "";
	}
}
