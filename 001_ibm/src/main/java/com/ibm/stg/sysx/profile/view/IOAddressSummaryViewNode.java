package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Top level of the summary tree: the compute node of an endpoint, or its expansion node, with
 * adapters as its children. Its type is "node" and its node type defaults to "compute".
 */
public class IOAddressSummaryViewNode {

	private String uuid;
	private String name;
	private String type;
	private String nodeType;
	
	private List<IOAddressSummaryViewAdapter> children;
	
	/**
	 * A null endpoint throws NullPointerException. Uuid and name are read once here and do not
	 * follow later changes to the endpoint.
	 */
	public IOAddressSummaryViewNode(EndPoint endpoint){
		this.uuid = endpoint.getUuid();
		this.name = endpoint.getName();
		this.type = "node";
		this.nodeType = "compute";
		this.children = new ArrayList<IOAddressSummaryViewAdapter>();
	}

	/**
	 * The id follows the adapter ids ("adapter:3"): "node:compute" or "node:expansion", so the
	 * two nodes of one endpoint never share an id.
	 */
	public String getId() {
		// Built from nodeType on each call, so setNodeType changes the id; a null node type gives
		// "node:null".
		return "node:" + nodeType;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public List<IOAddressSummaryViewAdapter> getChildren() {
		return children;
	}

	public void setChildren(List<IOAddressSummaryViewAdapter> children) {
		this.children = children;
	}

}//end class definition
