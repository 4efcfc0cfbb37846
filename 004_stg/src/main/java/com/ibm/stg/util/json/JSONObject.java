/*
 * A string-keyed map that serializes to a JSON object through Jackson and can be refilled from
 * JSON text, from Properties or from another instance. Values entered through __ are converted
 * when they are Properties, so nested property sets become nested objects. The typed getters treat
 * a stored null like a missing key and fall back to a default.
 */
package com.ibm.stg.util.json;

import java.util.HashMap;
import java.util.Properties;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;

public abstract class JSONObject extends HashMap<String,Object> implements JSONResource {
	/**
	 * When true, fromJson asks the parser not to log parse errors.
	 */
	private boolean isSilent=false;
	public void __(String k, Object v){
		if(v instanceof Properties){
			// A Properties value is copied into a fresh anonymous JSONObject, so later changes to
			// the Properties are not seen here.
			this.put(k, new JSONObject(){{fromProperties((Properties)v);}} );
		}
		else{
			this.put(k, v);
		}
	}

	public void setSilent(boolean newValue) { isSilent = newValue; }
	
	public String toJson(){
		ObjectMapper mapper = new ObjectMapper();
		
		mapper.configure(JsonGenerator.Feature.QUOTE_FIELD_NAMES, true);
		try{
			return mapper.writeValueAsString(this); 
		}catch(Exception e){
			e.printStackTrace();
		}
		return "{\"error\": \"Unable to map JSON\"}";
	}
	
	public void fromJson(String json){
		JSONResource res = JSONResourceFactory.getResource(json,!isSilent);
		if(res != null && res instanceof JSONObject){
			JSONObject obj = (JSONObject)res;
			clear();
			putAll(obj);
		}else{
			clear();
		}
	}
	
	public void fromProperties(Properties props){
		for(Object k: props.keySet()){
			__(k.toString(), props.get(k));
		}
	}
	
	public JSONObject mixin(JSONObject other){
		for(String k: other.keySet()){
			this.__(k, other.get(k));
		}
		return this;
	}
		
	@Override
	public String toString(){
		return toJson();
	}
	
	@Override
	public boolean equals(Object other){
		if(!(other instanceof JSONObject) || !this.keySet().equals(((JSONObject)other).keySet())){
			return false;
		}
		
		for(String k: this.keySet()){
			Object mine = this.get(k);
			Object theirs = ((JSONObject)other).get(k);
			
			// The same reference, including both being null, counts as equal; otherwise a null
			// here against a non-null there fails.
			if(mine != theirs && (mine == null || !mine.equals(theirs)))
				return false;
		}
		
		return true;
	}
	
	private static final long serialVersionUID = -7275548250130152776L;

	public Object get(Object key, Object defaultValue){
		if(get(key) == null)
			return defaultValue;
		return get(key);	
	}
	public Object getOrNull(Object key){
		return this.get(key, null);
	}
	
	public String getStringOrNull(Object key){
		Object v = getOrNull(key);
		if(v == null)
			return null;
		return v.toString();
	}
	
	public String getStringOrDefault(Object key, Object def){
		String v = getStringOrNull(key);
		if(v == null)
			return def.toString();
		return v;
	}
	
	/**
	 * The first non-null entry of def becomes the default; with none, or no def at all, the
	 * default is the empty string.
	 */
	public String getOrBestDefault(Object key, Object ... def){
		Object newDefault = "";
		for(Object d: def){
			if(d != null ){
				newDefault = d.toString();
				break;
			}
		}
		return getStringOrDefault(key, newDefault);
	}
	
	public boolean checkFields(String ... fields){
		for (String k: fields){
			if(!containsKey(k)) return false;
		}
		return true;
	}
}
