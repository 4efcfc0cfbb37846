/*
 * A RangedPool of Layer2Address values that also carries descriptive data, such as name, owner,
 * ids and chassis and offset limits, and renders it as JSON summaries. The summaries read the
 * range bounds and step from the pool and its provider.
 */
package com.ibm.stg.util.pools;

import com.ibm.stg.net.Layer2Address;
import com.ibm.stg.util.json.JSONObject;

public class DataRangedPool extends RangedPool {
	public int maxChassis = 0;
	public int maxOffset = 0;
	public String poolName = null;
	public String poolOwner = null;
	
	public String uid = null;
	public String ownerUID = null;
	
	
	/**
	 * maxOffset and maxChassis are unboxed here, so passing null throws NullPointerException.
	 */
	public DataRangedPool( RangedProvider<? extends Layer2Address> provider,
		String poolName,
		String poolOwner,
		String uid,
		Integer maxOffset, 
		Integer maxChassis
	   ){
		super(provider);
		this.maxOffset = maxOffset;
		this.maxChassis = maxChassis;
		this.poolName = poolName;
		this.poolOwner = poolOwner;
		this.uid = uid;
	}
	
	public void setLast(Layer2Address address){
		this.last = address;
	}
	
	public RangedProvider<? extends Layer2Address> getProvider(){
		return provider;
	}

	@Override
	public Object getFirst() {
		return this.first;
	}

	@Override
	public Object getLast() {
		return this.last;
	}

	@Override
	public long getStep() {
		return this.provider.getStep();
	}
	
	public JSONObject getJSONSummary(){
		return new JSONObject(){{
				__("maxChassis", maxChassis);
				__("maxOffset", maxOffset);
				__("name", poolName);
				__("poolOwner",poolOwner);
				__("ownerUID",ownerUID);
				__("hashIndex",uid);
				// first and last are rendered with toString, so both must be non-null here.
				__("first", getFirst().toString());
				__("last", getLast().toString());
				__("step", getStep());
			}
		};
	}
	
	public JSONObject getProfilesJSONSummary(){
		return new JSONObject(){{
				__("name", poolName);
				__("uid",uid);
			}
		};
	}
}
