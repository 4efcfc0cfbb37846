package com.ibm.stg.sysx.profile.service.template;

import com.ibm.juno.core.ObjectMap;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Copyright(
		value = "\n\n" +
				"Licensed Materials - Property of IBM\n\n" +
				"(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with\n" +
				"IBM Corp.\n\n\n")
public class PortVirtualizationTemplateVirtualPort implements Serializable {
	
	public static final String PORT_VIRTUALIZATION_TEMPLATE_VIRTUAL_PORT_PREFIX = "vport:";
	
	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 20121031L;

	private String id;
	private int portNumber;
	private boolean enabled;
	/**
	 * Defaults of 0 apply only to the no-arg constructor; Java deserialization skips field
	 * initializers, which is why readObject resets them.
	 */
	private Integer maxSpeed = 0;
	private Integer minSpeed = 0;
	private String vlanId = "0";
	
	public PortVirtualizationTemplateVirtualPort() {
		
	}
	
	/**
	 * Speeds and VLAN go through the setters so null speeds become 0 and a null or "*NONE" VLAN
	 * becomes "0".
	 */
	public PortVirtualizationTemplateVirtualPort(String id, int portNumber, boolean enabled, Integer maxSpeed, Integer minSpeed, String vlanId) {
		super();
		this.id = id;
		this.portNumber = portNumber;
		this.enabled = enabled;
		setMaxSpeed(maxSpeed);
		setMinSpeed(minSpeed);
		setVlanId(vlanId);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Integer getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(Integer maxSpeed) {
		if (maxSpeed == null){
			this.maxSpeed = 0;
		}
		else {
			this.maxSpeed = maxSpeed;
		}
	}
	
	public String getVlanId() {
		return vlanId;
	}

	public void setVlanId(String vlanId) {
		// "*NONE" is matched ignoring case, so "*none" also stores "0".
		if (vlanId == null || "*NONE".equalsIgnoreCase(vlanId)) {
			this.vlanId = "0";
		}
		else {			
			this.vlanId = vlanId;
		}
	}

	public Integer getMinSpeed() {
		return minSpeed;
	}

	public void setMinSpeed(Integer minSpeed) {
		if (minSpeed == null) {
			this.minSpeed = 0;
		}
		else {			
			this.minSpeed = minSpeed;
		}
	}

	/**
	 * This will return a Map of properties based on the provided port, portConfigMode, and optionCode values.
	 * This method will transform data into a map with the appropriate key-value pairs. 
	 * 
	 * @param port - Key used as the first part of the map key.
	 * @param portConfigMode - Determines the code block used to map the provided port properties into the returning port properties
	 * @param optionCode - Determines whether function 2 is mapped as an HBA or a NIC
	 * @return port properties using port virtualization template format.
	 */
	public Map<Object, Object> getProps(int port, String portConfigMode, String optionCode){
		Map<Object, Object> props = new HashMap<Object, Object>();
		
		// The virtual function number is this port's portNumber, e.g. portNumber 2 gives
		// "-Function2".
		String vFunc = "-Function" + getPortNumber();
		
		// part of the string that is the same no matter which configuration is being used
		String portPrefix = port + ".";

		// Keys read "<port>.<name>-Function<n>", e.g. port 1 and portNumber 3 give
		// "1.maximumBandwidth-Function3".
		String maxSpeed = portPrefix + "maximumBandwidth" + vFunc;
		String minSpeed = portPrefix + "minimumBandwidth" + vFunc;
		String lpvid = portPrefix + "lpvid" + vFunc;

		String functionStateKey = portPrefix + "functionState" + vFunc;
		if(isEnabled()) {
			props.put(functionStateKey, "Enabled");
		} else {
			props.put(functionStateKey, "Disabled");
		}

		String functionTypeKey = portPrefix + "functionType" + vFunc;
		// Only function 2 with an eth+iscsi or eth+fcoe option code is typed HBA; every other
		// function or option code is NIC.
		if(getPortNumber() == 2 && ("eth+iscsi".equals(optionCode) || "eth+fcoe".equals(optionCode))){
			props.put(functionTypeKey, "HBA");
		} else {
			props.put(functionTypeKey, "NIC");
		}
		
		// Bandwidth keys are written only in vNIC_independent mode; in any other mode the map
		// holds only state, type and lpvid.
		if("vNIC_independent".equals(portConfigMode)) { 
			props.put(maxSpeed, getMaxSpeed());
			props.put(minSpeed, getMinSpeed());
		} 

		props.put(lpvid, getVlanId());
		
		return props;
	}
	
	/**
	 * This turns the object into an object map.
	 * @return object map.
	 */
	@SuppressWarnings("boxing")
	public Object toObjectMap(){
		ObjectMap json = new ObjectMap();
		json.put("id", getId());
		json.put("portNumber", getPortNumber());
		// enabled is written only when true, so a disabled port has no "enabled" entry rather than
		// false.
		if (isEnabled()){
			json.put("enabled", isEnabled());
		}
		if (getMaxSpeed() != null){			
			json.put("maxSpeed", getMaxSpeed().intValue());
		}
		if (getMinSpeed()!= null){
			json.put("minSpeed", getMinSpeed().intValue());
		}
		json.put("vlanId", getVlanId());
		return json;
	}
	
	@SuppressWarnings("boxing")
	@Override
	public boolean equals(Object obj){
		if (obj == null){
			return false;
		}
		if (obj == this){
			return true;
		}
		if (obj.getClass() != getClass()){
			return false;
		}
		PortVirtualizationTemplateVirtualPort vport = (PortVirtualizationTemplateVirtualPort)obj;
		
		if (!AdapterTemplateFactory.stringValuesMatch(getId(), vport.getId())){
			return false;
		}
		if (getPortNumber() != vport.getPortNumber()){
			return false;
		}
		// Unboxing here relies on the setters and readObject keeping both speeds non-null.
		if (getMaxSpeed().intValue() != vport.getMaxSpeed().intValue()){
			return false;
		}
		if (getMinSpeed().intValue() != vport.getMinSpeed().intValue()){
			return false;
		}
		if (!AdapterTemplateFactory.stringValuesMatch(getVlanId(), vport.getVlanId())){
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		// Unlike equals, the hash leaves out enabled, so ports differing only in enabled stay
		// equal and hash alike. Sums can overflow and wrap, which is harmless for a hash.
		int hash = 23;

		if (getMaxSpeed() != null){
			hash += getMaxSpeed();
		}
		if (getMinSpeed() != null){
			hash += getMinSpeed();
		}
		hash += getPortNumber();
		if(getVlanId() != null) {
			hash += getVlanId().hashCode();
		}
		if( getId() != null ) {
			final int len = getId().length();
			for(int i=0; i < len; i++){
				// The id is folded in character by character, 31 times the running hash, after the
				// other fields were summed.
				hash = (hash * 31) + ((int)getId().charAt(i));
			}
		}
		return hash;
	}
	
	/**
	 * This method returns whether or not the port virtualization object is valid
	 * @param configOn - not used
	 * @param maxSpeedFlag - not used
	 * @return true if the id is set, false otherwise
	 */
	public boolean isValid(boolean configOn, boolean maxSpeedFlag){

		boolean isValid = true;

		if ((getId() == null) || (getId().isEmpty() == true)) {
			isValid = false;
		}
		
		return isValid;
	}


	/**
	 * This method determines if another PortVirtualizationTemplateVirtualPort object has the same configuration
	 * as this PortVirtualizationTemplateVirtualPort object. The id is not compared.
	 * 
	 * @param port - The other PortVirtualizationTemplateVirtualPort object. 
	 * @return - Whether or not the other PortVirtualizationTemplateVirtualPort object matches this object.
	 */
	@SuppressWarnings("boxing")		
	public boolean configurationMatches(PortVirtualizationTemplateVirtualPort port)
	{
		if (isEnabled() != port.isEnabled()) {
			return false;
		}
		
		if (getPortNumber() != port.getPortNumber()) {
			return false;
		}
		
		if ((getMaxSpeed() == null) && (port.getMaxSpeed() != null)){
			return false;
		}
		if ((getMaxSpeed() != null) && (port.getMaxSpeed() == null)){
			return false;
		}
		if ((getMaxSpeed() != null) && (port.getMaxSpeed() != null) && (getMaxSpeed().intValue() != port.getMaxSpeed().intValue())){
			return false;
		}

		if ((getMinSpeed() == null) && (port.getMinSpeed() != null)) {
			return false;
		}
		if ((getMinSpeed() != null) && (port.getMinSpeed() == null)) {
			return false;
		}
		if ((getMinSpeed() != null) && (port.getMinSpeed() != null) && (getMinSpeed().intValue() != port.getMinSpeed().intValue())) {
			return false;
		}

		if (AdapterTemplateFactory.stringValuesMatch(getVlanId(), port.getVlanId()) == false) {
			return false;
		}

		return true;
	}
	
	/**
	 * Restores the 0 defaults because default deserialization leaves fields missing from the
	 * stream null.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		// Serial/de-serial doesn't properly set these to zero.
		stream.defaultReadObject();
		
		if (maxSpeed == null) {
			maxSpeed = 0;
		}
		if (minSpeed == null) {
			minSpeed = 0;
		}
	}
}
