package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;

/**
 * Port entry for a virtual port; adds a MAC address to the port and offset information. 
 */
@Copyright
(
	"\n\nLicensed Materials - Property of Acme\n\n" +
	"(C) Copyright Acme Corp. 2012, 2013 All Rights Reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with\n" +
	"Acme Corp.\n\n\n"
)
public class IFMVirtualPortEntry extends IFMPortEntryBase implements Serializable
{
	// Serialized form depends on this value; change it only when the field layout changes
	// incompatibly.
	private static final long serialVersionUID = 20121031L;

	// Starts empty rather than null, so an unset address reads as "".
	private String macAddress = "";
	
	public IFMVirtualPortEntry(int slotNum, int offset, int portNum)
	{
		super(slotNum, offset, portNum);
	}

	/**
	 * @return the macAddress
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * @param macAddress the macAddress to set
	 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
}
