/*
 * Ethernet port entry that adds two groups of hardwired MAC address, MAC address and VLAN strings,
 * numbered 1 and 2, to the slot, offset and port kept by IFMPortEntryBase. The constructor only
 * forwards those three ints to the base; the strings start empty and change only through their
 * setters.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;

@Copyright
(
	"\n\nLicensed Materials - Property of Acme\n\n" +
	"(C) Copyright Acme Corp. 2012, 2013 All Rights Reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with\n" +
	"Acme Corp.\n\n\n"
)
public class IFMEthPortEntry 
	extends IFMPortEntryBase 
	implements Serializable
{
	private static final long serialVersionUID = 20121031L;
	
	// Every string field starts as the empty string, so getters return "" rather than null until a
	// setter runs; setters store null as given.
	private String hardwiredMACAddress1 = "";
	private String macAddress1 = "";
	private String vLan1 = "";
	private String hardwiredMACAddress2 = "";
	private String macAddress2 = "";
	private String vLan2 = "";
	
	public IFMEthPortEntry(int slotNum, int offset, int portNum)
	{
		super(slotNum, offset, portNum);
	}
	
	public String getHardwiredMACAddress1()
	{
		return hardwiredMACAddress1;
	}
	
	public void setHardwiredMACAddress1(String hardwiredMACAddress1)
	{
		this.hardwiredMACAddress1 = hardwiredMACAddress1;
	}
	
	public String getHardwiredMACAddress2()
	{
		return hardwiredMACAddress2;
	}
	
	public void setHardwiredMACAddress2(String hardwiredMACAddress2)
	{
		this.hardwiredMACAddress2 = hardwiredMACAddress2;
	}

	public String getMacAddress1() {
		return macAddress1;
	}

	public void setMacAddress1(String macAddress1) {
		this.macAddress1 = macAddress1;
	}

	public String getMacAddress2() {
		return macAddress2;
	}

	public void setMacAddress2(String macAddress2) {
		this.macAddress2 = macAddress2;
	}
	
	// Returns vLan1, the value stored by setVLan1.
	public String getLLan1() {
		return vLan1;
	}

	public void setVLan1(String vLan1) {
		this.vLan1 = vLan1;
	}

	public String getVLan2() {
		return vLan2;
	}

	public void setVLan2(String vLan2) {
		this.vLan2 = vLan2;
	}
}
