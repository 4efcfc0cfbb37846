/*
 * Fibre Channel port entry that adds WWPN and WWNN strings to the slot, offset and port stored by
 * IFMPortEntryBase, whose constructor receives all three ints unchanged.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;

/**
 * Generic construct for a FC port.
 */
@Copyright
(
	"\n\nLicensed Materials - Property of Acme\n\n" +
	"(C) Copyright Acme Corp. 2012, 2013 All Rights Reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with\n" +
	"Acme Corp.\n\n\n"
)
public class IFMFCPortEntry
	extends IFMPortEntryBase
	implements Serializable
{
	private static final long serialVersionUID = 20121031L;
	
	// Both names start empty, so a new entry reports "" until a setter stores a value.
	private String wwpn = "";
	private String wwnn = "";
	
	public IFMFCPortEntry(int slotNum, int offset, int portNum)
	{
		super(slotNum, offset, portNum);
	}	

	public String getWwpn() {
		return wwpn;
	}

	public void setWwpn(String wwpn) {
		this.wwpn = wwpn;
	}

	public String getWwnn() {
		return wwnn;
	}

	public void setWwnn(String wwnn) {
		this.wwnn = wwnn;
	}
}
