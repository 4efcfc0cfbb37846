package com.ibm.stg.sysx.profile.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Port node of the summary tree. A port with virtual ports holds them as children of the same
 * class (type "vport") and carries no addresses of its own. Fields start as empty strings and the
 * type defaults to "port".
 */
public class IOAddressSummaryViewPort {

	private String id;
	private String type;
	private String portLabel;
	private String physicalFunction;
	private String physicalFunctionLabel;
	/**
	 * The module bay is an int and so defaults to 0 instead of an empty string.
	 */
	private int moduleBay;
	private String mac;
	private String wwnn;
	private String wwpn;
	
	/**
	 * Children are ports of this same class, so the tree can nest; nothing here limits its depth.
	 */
	private List<IOAddressSummaryViewPort> children;
	
	public IOAddressSummaryViewPort(){
		this.id = "";
		this.type = "port";
		this.portLabel = "";
		this.physicalFunction = "";
		this.physicalFunctionLabel = "";
		this.moduleBay = 0;
		this.mac = "";
		this.wwnn = "";
		this.wwpn = "";
		this.children = new ArrayList<IOAddressSummaryViewPort>();
	}

	public String getId() {
		return id;
	}

	/**
	 * The setters take values as given, so a null here replaces the empty-string default.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPortLabel() {
		return portLabel;
	}

	public void setPortLabel(String portLabel) {
		this.portLabel = portLabel;
	}

	public String getPhysicalFunction() {
		return physicalFunction;
	}

	public void setPhysicalFunction(String physicalFunction) {
		this.physicalFunction = physicalFunction;
	}

	public String getPhysicalFunctionLabel() {
		return physicalFunctionLabel;
	}

	public void setPhysicalFunctionLabel(String physicalFunctionLabel) {
		this.physicalFunctionLabel = physicalFunctionLabel;
	}

	public int getModuleBay() {
		return moduleBay;
	}

	public void setModuleBay(int moduleBay) {
		this.moduleBay = moduleBay;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getWwnn() {
		return wwnn;
	}

	public void setWwnn(String wwnn) {
		this.wwnn = wwnn;
	}

	public String getWwpn() {
		return wwpn;
	}

	public void setWwpn(String wwpn) {
		this.wwpn = wwpn;
	}

	public List<IOAddressSummaryViewPort> getChildren() {
		return children;
	}

	public void setChildren(List<IOAddressSummaryViewPort> children) {
		this.children = children;
	}

}//end class definition
