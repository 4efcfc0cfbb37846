package com.ibm.stg.sysx.profile.io.devices.strategies;

import com.ibm.stg.sysx.profile.io.devices.AbstractIOAdapterDevice;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;

/**
 * Guidance for specific object creation. 
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public interface IOAdapterDeviceCreationStrategy {
	
	/**
	 * Concrete object creation based on strategy
	 *
	 * @param eIn AdapterSettingsAdapterEntry
	 * @return AbstractIOAdapterDevice
	 */
	public AbstractIOAdapterDevice createConcreteIOAdapterDevice(AdapterSettingsAdapterEntry eIn);
	
	/**
	 * Decide does it require to create a specific strategy object based upon adapter id?
	 *
	 * @param identifier String
	 * @return boolean
	 */
	public boolean isDesiredStrategy(String identifier);
	
	/**
	 * Decide does it require to create a specific strategy object based upon board ID?
	 * 
	 * Note, it could just have one string for board ID now.   
	 *
	 * @param identifier String
	 * @return boolean
	 */
	public boolean isDesiredStrategy(String identifier, List<String> bdfList);
	
	/**
	 * Get the IOAdapterDevice adapter Id for the strategy
	 * @param boardId
	 * @param portCountPerDevice
	 * @return
	 */
	public String getAdapterIdForCreationStrategy(String boardId, int portCountPerDevice);
}
