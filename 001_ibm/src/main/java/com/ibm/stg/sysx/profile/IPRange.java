/*
 * Describes one block of addresses by name, first address and count, with an optional last
 * address. It converts this block to and from the JSON form that IPPool reads and writes.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.json.java.JSONObject;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class IPRange implements Serializable
{
	
	private static final long serialVersionUID = 20121031L;
	
	private String name;
    private PoolAddress firstAddress;
    /**
     * Only echoed by toString and toJSONObject; IPPool measures a range by its first address and
     * size alone.
     */
    private PoolAddress lastAddress;
    private Integer   size;

    IPRange( String name, byte[] firstAddress, byte[] lastAddress, Integer size )
    {
        this.name = name;
        this.firstAddress = new PoolAddress(firstAddress);
        this.lastAddress = new PoolAddress(lastAddress);
        this.size = size;
    }

    /**
     * Reads a range from JSON and accepts range, firstAddress and lastAddress as aliases for name,
     * first and last; the aliases are copied into the passed object, which is changed. name, size
     * and first are required, and all missing ones are reported in a single NoSuchFieldException.
     * size goes through toString, so either a number or numeric text parses.
     */
    @SuppressWarnings("boxing")
    IPRange( JSONObject json ) throws UnknownHostException, NoSuchFieldException
    {
    	
    	ArrayList<String> missingFields = new ArrayList<String>();
    	
    	if(json.containsKey("range") && !json.containsKey("name"))
    		json.put("name", json.get("range"));
    	if(json.containsKey("firstAddress") && !json.containsKey("first"))
    		json.put("first", json.get("firstAddress"));
    	if(json.containsKey("lastAddress") && !json.containsKey("last"))
    		json.put("last", json.get("lastAddress"));
    	
    	if (!json.containsKey("name"))
    		missingFields.add("name");
    	if (!json.containsKey("size"))
    		missingFields.add("size");
    	if (!json.containsKey("first"))
    		missingFields.add("first");

    	if (!missingFields.isEmpty()) {
    		throw new NoSuchFieldException("IP Range missing fields : " + missingFields.toString());
    	}
    	
    	this.name = (String)json.get("name");
    	this.size = Integer.valueOf(json.get("size").toString());
    	String address = (String)json.get("first");
    	// Text that is neither a valid address nor a resolvable name throws UnknownHostException.
    	InetAddress ipaddr = InetAddress.getByName(address);
    	this.firstAddress = new PoolAddress(ipaddr.getAddress());
    	
    	// last is not a required field
    	address = (String)json.get("last");
    	if (address != null) {
    		ipaddr = InetAddress.getByName(address);
    		this.lastAddress = new PoolAddress(ipaddr.getAddress());
    	}
    }
    
	public String getName() {
		return this.name;
	}
	
	public PoolAddress getFirstAddress(){
		return firstAddress;
	}

	public Integer getSize(){
		return size;
	}
	
	@Override
	public String toString()
	{
		return "IPRange [name=" + name + ", firstAddress=" + firstAddress + ", lastAddress=" + lastAddress + ", size="
				+ size + "]";
	}

	/**
	 * Writes the name under both name and range, so either key reads back through the JSON
	 * constructor; last is left out when absent.
	 */
	@SuppressWarnings("boxing")
	public JSONObject toJSONObject() throws UnknownHostException {
		InetAddress firstIpaddr = InetAddress.getByAddress(this.firstAddress.toArray());
		InetAddress lastIpaddr = (this.lastAddress == null) ? null : InetAddress.getByAddress(this.lastAddress.toArray());
		
		JSONObject rangeObj = new JSONObject();
		rangeObj.put("name", name);
		rangeObj.put("range", name);
		rangeObj.put("first", firstIpaddr.getHostAddress());
		if (lastIpaddr != null)
			rangeObj.put("last", lastIpaddr.getHostAddress());
		rangeObj.put("size", size);
		
		return rangeObj;
	}
}
