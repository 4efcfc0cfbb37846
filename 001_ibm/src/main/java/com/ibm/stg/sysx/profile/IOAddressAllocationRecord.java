/*
 * Holds the I/O address allocation data for one server: an Ethernet range and four Fibre Channel
 * ranges (WWNN A/B, WWPN A/B), plus pattern, profile, chassis, bay and server identity. Each range
 * setter stores the raw start and end values and also a display string built from them, so the two
 * views always change together. The persistence facade passed to the constructor is the only way
 * refreshData can reach the stored profile and its end point, and it is dropped on serialization.
 * makeCopy and resetRecord both handle every field except the boot target properties, which
 * compareBtProps checks against another object.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.ofm.blockdata.SystemType;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;

@Copyright("\n\nLicensed Materials - Property of Northwind\n\n(C) Copyright Northwind Ltd. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Ltd.\n\n\n")
public class IOAddressAllocationRecord implements Serializable
{

	/**
	 * Fixed stream version; changing it makes records serialized under the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 20121031L;
	/**
	 * Transient, so a deserialized record holds null here, and nothing in this class sets it
	 * again, which makes refreshData return without doing anything.
	 */
	private transient PersistenceServicesHDDFacade persistenceFacade =
			null;	// we don't persist this info in ser-deser
	
	
	/**
	 * Display strings of the form "start - end"; they stay empty until the matching setter gets
	 * two non-null bounds.
	 */
	private String ethAddrRange = "";
	private String fcWWNNA_AddrRange = "";
	private String fcWWNNB_AddrRange = "";
	private String fcWWPNA_AddrRange = "";
	private String fcWWPNB_AddrRange = "";
	
	/**
	 * Names start as readable placeholders while IDs start as null; refreshData needs profileID to
	 * be non-null before it does any lookup.
	 */
	private String patternName = "Unknown pattern";
	private String patternID = null;
	private String profileName = "Unknown profile";
	private String profileID = null;
	private String chassisName = "Unknown chassis";
	private String chassisUUID = "Unknown chassis UUID";
	private String bay = "Unknown bay";
	private String serverName = "Unknown server";
	private String serverID = null;
	private SystemType formFactor = null;
	
	/**
	 * Only resetRecord and makeCopy write this flag here; callers must set it themselves.
	 */
	public boolean isValid = false;
	
	// internal tracking for start/end addresses
	private String ethStartAddr = "";
	private String ethEndAddr = "";
	private String fcWWNNA_StartAddr = "";
	private String fcWWNNA_EndAddr = "";
	private String fcWWNNB_StartAddr = "";
	private String fcWWNNB_EndAddr = "";
	private String fcWWPNA_StartAddr = "";
	private String fcWWPNA_EndAddr = "";
	private String fcWWPNB_StartAddr = "";
	private String fcWWPNB_EndAddr = "";
	
	/**
	 * Not copied by makeCopy and not cleared by resetRecord, so it outlives both.
	 */
	private FibreChannelBootTargetProperties btProps = null;
	
	public IOAddressAllocationRecord(
			PersistenceServicesHDDFacade facade
	) {
		this.persistenceFacade = facade;
		return;
	}
	
	public String getProfileName() {return profileName;}
	public void setProfileName(String str) {profileName = str;}
	
	public String getProfileID() {return profileID;}
	public void setProfileID(String str) {profileID = str;}
	
	public String getChassisName() {return chassisName;}
	public void setChassisName(String str) {chassisName = str;}
	
	public String getChassisUUID() {return chassisUUID;}
	public void setChassisUUID(String str) {chassisUUID = str;}
	
	public String getBay() {return bay;}
	public void setBay(String str) {bay = str;}
	
	public String getServerName() {return serverName;}
	public void setServerName(String str) {serverName = str;}
	
	public String getServerID() {return serverID;}
	public void setServerID(String str) {serverID = str;}
	
	public String getPatternName() {return patternName;}
	public void setPatternName(String str) {patternName = str;}
	
	public String getPatternID() {return patternID;}
	public void setPatternID(String str) {patternID = str;}
	
	public String getEthAddrRange() {return ethAddrRange;}
	public void setEthAddrRange(String start, String end)
	{
		// The display string is built only when both bounds are present: ("A", "B") gives "A - B",
		// while ("A", null) gives "" but still stores "A" as the start.
		StringBuffer strBuf = new StringBuffer("");
		if ((start != null) && (end != null))
		{
			strBuf.append(start); strBuf.append(" - "); strBuf.append(end);
		}
		ethAddrRange = strBuf.toString();
		
		ethStartAddr = start; ethEndAddr = end;
		return;
	}
	
	/**
	 * @return the fcWWNNA_AddrRange
	 */
	public String getFcWWNNA_AddrRange() {
		return fcWWNNA_AddrRange;
	}

	/**
	 * @param start the start address of the fcWWNNA range
	 * @param end the end address of the fcWWNNA range
	 */
	public void setFcWWNNA_AddrRange(String start, String end) {
		// Same rule as the Ethernet setter: the display string is empty unless both bounds are
		// non-null, and the raw bounds are stored unchanged either way.
		StringBuffer strBuf = new StringBuffer("");
		if ((start != null) && (end != null))
		{
			strBuf.append(start); strBuf.append(" - "); strBuf.append(end);
		}
		fcWWNNA_AddrRange = strBuf.toString();
		
		fcWWNNA_StartAddr = start; fcWWNNA_EndAddr = end;
		return;
	}

	/**
	 * @return the fcWWNNB_AddrRange
	 */
	public String getFcWWNNB_AddrRange() {
		return fcWWNNB_AddrRange;
	}

	/**
	 * @param start the start address of the fcWWNNB range
	 * @param end the end address of the fcWWNNB range
	 */
	public void setFcWWNNB_AddrRange(String start, String end) {
		// Mirrors the WWNN A setter for the B side.
		StringBuffer strBuf = new StringBuffer("");
		if ((start != null) && (end != null))
		{
			strBuf.append(start); strBuf.append(" - "); strBuf.append(end);
		}
		fcWWNNB_AddrRange = strBuf.toString();
		
		fcWWNNB_StartAddr = start; fcWWNNB_EndAddr = end;
		return;
	}

	/**
	 * @return the fcWWPNA_AddrRange
	 */
	public String getFcWWPNA_AddrRange() {
		return fcWWPNA_AddrRange;
	}

	/**
	 * @param start the start address of the fcWWPNA range
	 * @param end the end address of the fcWWPNA range
	 */
	public void setFcWWPNA_AddrRange(String start, String end) {
		// Mirrors the WWNN setters for WWPN side A.
		StringBuffer strBuf = new StringBuffer("");
		if ((start != null) && (end != null))
		{
			strBuf.append(start); strBuf.append(" - "); strBuf.append(end);
		}
		fcWWPNA_AddrRange = strBuf.toString();
		
		fcWWPNA_StartAddr = start; fcWWPNA_EndAddr = end;
		return;
	}

	/**
	 * @return the fcWWPNB_AddrRange
	 */
	public String getFcWWPNB_AddrRange() {
		return fcWWPNB_AddrRange;
	}

	/**
	 * @param start the start address of the fcWWPNB range
	 * @param end the end address of the fcWWPNB range
	 */
	public void setFcWWPNB_AddrRange(String start, String end) {
		// Mirrors the WWNN setters for WWPN side B.
		StringBuffer strBuf = new StringBuffer("");
		if ((start != null) && (end != null))
		{
			strBuf.append(start); strBuf.append(" - "); strBuf.append(end);
		}
		fcWWPNB_AddrRange = strBuf.toString();
		
		fcWWPNB_StartAddr = start; fcWWPNB_EndAddr = end;
		return;
	}

	/**
	 * @return the formFactor
	 */
	public SystemType getFormFactor() {
		return formFactor;
	}

	/**
	 * @param formFactor the formFactor to set
	 */
	public void setFormFactor(SystemType formFactor) {
		this.formFactor = formFactor;
	}
	
	public void resetRecord() {
		// Restores every field to its declared initial value; the facade and btProps are left as
		// they are.
		ethAddrRange = "";
		fcWWNNA_AddrRange = "";
		fcWWNNB_AddrRange = "";
		fcWWPNA_AddrRange = "";
		fcWWPNB_AddrRange = "";
		
		patternName = "Unknown pattern";
		patternID = null;
		profileName = "Unknown profile";
		profileID = null;
		chassisName = "Unknown chassis";
		chassisUUID = "Unknown chassis UUID";
		bay = "Unknown bay";
		serverName = "Unknown server";
		serverID = null;
		formFactor = null;
		
		isValid = false;
		
		// internal tracking for start/end addresses
		ethStartAddr = "";
		ethEndAddr = "";
		fcWWNNA_StartAddr = "";
		fcWWNNA_EndAddr = "";
		fcWWNNB_StartAddr = "";
		fcWWNNB_EndAddr = "";
		fcWWPNA_StartAddr = "";
		fcWWPNA_EndAddr = "";
		fcWWPNB_StartAddr = "";
		fcWWPNB_EndAddr = "";

		return;
	}
	
	/*
	 * create a copy of this object (boot target properties are not copied)
	 */
	public IOAddressAllocationRecord makeCopy() {
		// The copy shares this record's facade, so refreshData works on it too; its btProps stays
		// null.
		IOAddressAllocationRecord copy = new IOAddressAllocationRecord(this.persistenceFacade);
		
		// Strings are immutable, so sharing the references gives an independent copy of these
		// values; formFactor is a shared reference.
		copy.ethAddrRange = this.ethAddrRange;
		copy.fcWWNNA_AddrRange = this.fcWWNNA_AddrRange;
		copy.fcWWNNB_AddrRange = this.fcWWNNB_AddrRange;
		copy.fcWWPNA_AddrRange = this.fcWWPNA_AddrRange;
		copy.fcWWPNB_AddrRange = this.fcWWPNB_AddrRange;
		
		copy.patternName = this.patternName;
		copy.patternID = this.patternID;
		copy.profileName = this.profileName;
		copy.profileID = this.profileID;
		copy.chassisName = this.chassisName;
		copy.chassisUUID = this.chassisUUID;
		copy.bay = this.bay;
		copy.serverName = this.serverName;
		copy.serverID = this.serverID;
		copy.formFactor = this.formFactor;
		
		copy.isValid = this.isValid;
		
		// internal tracking for start/end addresses
		copy.ethStartAddr = this.ethStartAddr;
		copy.ethEndAddr = this.ethEndAddr;
		copy.fcWWNNA_StartAddr = this.fcWWNNA_StartAddr;
		copy.fcWWNNA_EndAddr = this.fcWWNNA_EndAddr;
		copy.fcWWNNB_StartAddr = this.fcWWNNB_StartAddr;
		copy.fcWWNNB_EndAddr = this.fcWWNNB_EndAddr;
		copy.fcWWPNA_StartAddr = this.fcWWPNA_StartAddr;
		copy.fcWWPNA_EndAddr = this.fcWWPNA_EndAddr;
		copy.fcWWPNB_StartAddr = this.fcWWPNB_StartAddr;
		copy.fcWWPNB_EndAddr = this.fcWWPNB_EndAddr;

		return copy;
	}
	
	/**
	 * refresh the chassis and server data in this record from the profile's end point
	 */
	public void refreshData() 
	{
		// Without a facade or a profile ID there is nothing to look up, so the record keeps its
		// current values.
		if (this.persistenceFacade == null) {return;}
		if (this.profileID == null) {return;}
		
		// Two-step lookup: the profile supplies the end point ID, and the end point supplies
		// chassis and server details; a missing profile or end point leaves every field as it was.
		ServerProfile profile = this.persistenceFacade.getServerProfile(this.profileID);
		if (profile != null)
		{
			EndPoint ep = this.persistenceFacade.getEndPointWithID(profile.getEndPointId());
			if (ep != null)
			{
				
				// A value overwrites the field only when it is non-null and non-empty; an end
				// point with an empty name, for example, leaves "Unknown server" or the earlier
				// name in place.
				if ((ep.getChassisUUID() != null) && (!ep.getChassisUUID().isEmpty()))
					this.setChassisUUID(ep.getChassisUUID());
				if ((ep.getChassisName() != null) && (!ep.getChassisName().isEmpty()))
					this.setChassisName(ep.getChassisName());
				if ((ep.getBayID() != null) && (!ep.getBayID().isEmpty()))
					this.setBay(ep.getBayID());
				if ((ep.getId() != null) && (!ep.getId().isEmpty()))
					this.setServerID(ep.getId());
				if ((ep.getName() != null) && (!ep.getName().isEmpty()))
					this.setServerName(ep.getName());
			}
		}
		
		return;
	}
	
	
	/*
	 * start/end address accessors
	 */
	public String getEthStartAddr() { return this.ethStartAddr; }
	public String getEthEndAddr() {	return this.ethEndAddr; }
	
	public String getFCWWNNAStartAddr() { return this.fcWWNNA_StartAddr; }
	public String getFCWWNNAEndAddr() {	return this.fcWWNNA_EndAddr; }
	
	public String getFCWWNNBStartAddr() { return this.fcWWNNB_StartAddr; }
	public String getFCWWNNBEndAddr() {	return this.fcWWNNB_EndAddr; }

	public String getFCWWPNAStartAddr() { return this.fcWWPNA_StartAddr; }
	public String getFCWWPNAEndAddr() {	return this.fcWWPNA_EndAddr; }

	public String getFCWWPNBStartAddr() { return this.fcWWPNB_StartAddr; }
	public String getFCWWPNBEndAddr() {	return this.fcWWPNB_EndAddr; }
	
	public FibreChannelBootTargetProperties getBtProps() {
		return btProps;
	}

	public void setBtProps(FibreChannelBootTargetProperties btProps) {
		this.btProps = btProps;
	}
	
	public boolean compareBtProps(
			Object obj
	) {
		// Returns false when this record has no boot target properties, even if obj is null as
		// well.
		if (this.btProps == null) {return false;}
		if (obj == null) {return false;}
		
		// two objects match only if they are of same type, and their
		// port priorities and SAN target maps agree
		if (obj == this.btProps) {return true;}
        // An exact class match is required, so an instance of a subclass never matches.
        if (obj.getClass() != this.btProps.getClass()) {
			return false;
        }
        
        // The cast cannot fail because the class check above has already passed.
        FibreChannelBootTargetProperties props = (FibreChannelBootTargetProperties) obj;
        // Port priorities, then the primary and secondary SAN target maps, are compared with
        // equals, and the first difference returns false.
        if (!props.portPriorities.equals(this.btProps.portPriorities))
        {
        	return false;
        }
        
        if (!props.primarySANTargetMap.equals(this.btProps.primarySANTargetMap))
        {
        	return false;
        }
        
        if (!props.scndarySANTargetMap.equals(this.btProps.scndarySANTargetMap))
        {
        	return false;
        }
        
        return true;
	}
}
