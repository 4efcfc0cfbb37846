/*
 * Common fields shared by the adapter, port and function nodes of the all-reserved tree, each
 * exposed through a getter so the JSON serializer writes it. The protected constructor leaves
 * construction to subclasses and package code, and each subclass sets its own type.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright("")
public class IOAddressAllReservedViewBase {

	private String id;
	private String type;
	private String label;
	
	private String macA;
	private String macB;
	private String wwnn;
	private String wwpn;
	private String functionmac;
	
	/**
	 * Every field starts as an empty string, so an address the factory never fills serializes as
	 * "" rather than null.
	 */
	protected IOAddressAllReservedViewBase(){
		this.id = "";
		this.type = "";
		this.label = "";
		this.macA = "";
		this.macB = "";
		this.wwnn = "";
		this.wwpn = "";
		this.functionmac = "";
		
	}
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public String getLabel() {
		return label;
	}
	public void setLabel(String newval){
		label = newval;
	}


	public String getMacA() {
		return macA;
	}


	public void setMacA(String newval) {
		macA = newval;
	}


	public String getMacB() {
		return macB;
	}


	public void setMacB(String newval) {
		macB = newval;
	}


	public String getWwnn() {
		return wwnn;
	}


	public void setWwnn(String newval) {
		wwnn = newval;
	}


	public String getWwpn() {
		return wwpn;
	}


	public void setWwpn(String newval) {
		wwpn = newval;
	}


	public String getFunctionmac() {
		return functionmac;
	}


	public void setFunctionmac(String newval) {
		functionmac = newval;
	}

	
	
}//end class definition
