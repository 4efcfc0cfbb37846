/*
 * A list of arbitrary values that serializes itself to a JSON array through Jackson and refills
 * itself by parsing JSON text with JSONResourceFactory.
 */
package com.ibm.stg.util.json;

import java.util.ArrayList;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;

public class JSONArray extends ArrayList<Object> implements JSONResource {
	
	public void __(Object v){
		add(v);
	}
	
	public String toJson(){
		ObjectMapper mapper = new ObjectMapper();
		
		mapper.configure(JsonGenerator.Feature.QUOTE_FIELD_NAMES, true);
		try{
			return mapper.writeValueAsString(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Fallback text, returned only when Jackson throws.
		return "{\"error\": \"Unable to map JSON\"}";
	}
	
	public void fromJson(String json){
		JSONResource res = JSONResourceFactory.getResource(json);
		if(res != null && res instanceof JSONArray){
			JSONArray arr = (JSONArray)res;
			// Any result other than an array, including a parse failure, leaves the list empty.
			clear();
			this.addAll(arr);
		}else{
			clear();
		}
	}
	
	@Override
	public String toString()
	{
		return toJson();
	}
}
