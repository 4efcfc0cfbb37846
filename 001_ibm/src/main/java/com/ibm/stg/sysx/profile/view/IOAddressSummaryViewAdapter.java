/*
 * Adapter level of the I/O address summary tree: it describes one adapter and holds its ports.
 * IOAddressSummaryView.getAddressAssignment reads the slot number from it and searches its
 * children for a matching address.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

@Copyright("")
public class IOAddressSummaryViewAdapter {

	private String id;
	private String type;
	private int slotNumber;
	private String adapterType;
	private String description;
	private String adapterPackage;
	/**
	 * Boxed Long, unlike slotNumber, so a setter can store null and the getter will then return
	 * it.
	 */
	private Long startModuleBay;
	private Long endModuleBay;
	
	private List<IOAddressSummaryViewPort> children;
	
	/**
	 * The defaults keep every property non-null for serialization. type is "adapter", the strings
	 * are empty, the slot and both module bays are zero, and the port list is empty and ready for
	 * appending through getChildren().
	 */
	public IOAddressSummaryViewAdapter(){
		this.id = "";
		this.type = "adapter";
		this.slotNumber = 0;
		this.adapterType = "";
		this.description="";
		this.adapterPackage = "";
		this.startModuleBay = 0L;
		this.endModuleBay = 0L;
		this.children = new ArrayList<IOAddressSummaryViewPort>();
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
	public List<IOAddressSummaryViewPort> getChildren() {
		return children;
	}
	public void setChildren(List<IOAddressSummaryViewPort> children) {
		this.children = children;
	}

	public int getSlotNumber() {
		return slotNumber;
	}

	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}

	public String getAdapterType() {
		return adapterType;
	}

	public void setAdapterType(String adapterType) {
		this.adapterType = adapterType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAdapterPackage() {
		return adapterPackage;
	}

	public void setAdapterPackage(String adapterPackage) {
		this.adapterPackage = adapterPackage;
	}

	public Long getStartModuleBay() {
		return startModuleBay;
	}

	public void setStartModuleBay(Long startModuleBay) {
		this.startModuleBay = startModuleBay;
	}

	public Long getEndModuleBay() {
		return endModuleBay;
	}

	public void setEndModuleBay(Long endMobuleBay) {
		this.endModuleBay = endMobuleBay;
	}
	
}//end class definition
