/*
 * Contract for values that write themselves to JSON and reload from it.
 */
package com.ibm.stg.util.json;

public interface JSONResource {
	public String toJson();
	public void fromJson(String json);
}
