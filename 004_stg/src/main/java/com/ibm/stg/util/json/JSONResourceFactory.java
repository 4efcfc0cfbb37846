/*
 * Builds a JSONObject/JSONArray tree from JSON text by streaming tokens from a Jackson parser. A
 * stack tracks the open containers, and each scalar or new container is attached to the one on
 * top, under the pending field name when that container is an object. The result is the container
 * closed last, which for well-formed input is the outermost one.
 */
package com.ibm.stg.util.json;

import java.util.Stack;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JSONResourceFactory {
	static Logger log = LoggerFactory.getLogger(JSONResourceFactory.class);

	public static JSONResource getResource(String jsonString){
		return getResource(jsonString,true);
	}

	/**
	 * Returns null on a parse exception, and also for input with no container, such as a bare
	 * scalar or empty text.
	 */
	public static JSONResource getResource(String jsonString, boolean showErrors){
		JsonFactory f = new JsonFactory();

		JSONResource lastResource = null;
		JSONResource currentResource = null;
		
		try {
			JsonParser parser = f.createJsonParser(jsonString);
			Stack<JSONResource> resourceStack = new Stack<JSONResource>();
			String currentField = null;
		
			JsonToken t;

			do{
				t = parser.nextToken();

				// A null token marks the end of input; continue jumps to the loop test, which then
				// exits.
				if(t == null)
					continue;

				switch(t){
					case START_OBJECT:
					case VALUE_EMBEDDED_OBJECT:
						JSONObject obj = new JSONObject(){};

						// The container is attached before it is pushed, so it lands in its parent
						// and not in itself; for the root, current is null and nothing is
						// attached.
						addToCurrent(currentResource, currentField, obj);

						currentResource = obj;
						resourceStack.push(obj);
						break;
					case START_ARRAY:
						JSONArray arr = new JSONArray(){};

						addToCurrent(currentResource, currentField, arr);

						currentResource = arr;
						resourceStack.push(arr);
						break;
					case END_OBJECT:
					case END_ARRAY:
						lastResource = resourceStack.pop();
						if(resourceStack.size() > 0)
							currentResource = resourceStack.peek();
						else
							currentResource = null;
						break;
					case VALUE_TRUE:
					case VALUE_FALSE:
						addToCurrent(currentResource, currentField, parser.getBooleanValue());
						// A field name applies to one value only, so it is cleared after each
						// scalar.
						currentField = null;
						break;
					case VALUE_NUMBER_INT:
						addToCurrent(currentResource, currentField, parser.getLongValue());
						currentField = null;
						break;
					case VALUE_NUMBER_FLOAT:
						addToCurrent(currentResource, currentField, parser.getDoubleValue());
						currentField = null;
						break;
					case VALUE_NULL:
						addToCurrent(currentResource, currentField, null);
						currentField = null;
						break;
					case VALUE_STRING:
						addToCurrent(currentResource, currentField, parser.getText());
						currentField = null;
						break;
					case FIELD_NAME:
						currentField = parser.getText();
						break;
					default:
						if(showErrors)
							log.error("Unrecognized token: {} ({})", parser.getText(), t);
				}

			}while(t != null);

		} catch (Exception jpe) {
			if(showErrors){
				log.error("Exception parsing json: {}", jpe.getMessage());
				jpe.printStackTrace();
			}
			return null;
		}
		return lastResource;
	}

	static void addToCurrent(Object currentResource, String currentField, Object value){
		if(currentResource instanceof JSONObject){ ((JSONObject)currentResource).__(currentField, value); }
		else if(currentResource instanceof JSONArray) { ((JSONArray)currentResource).__(value); }
	}
}
