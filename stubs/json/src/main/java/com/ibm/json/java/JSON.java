// Stands in for com.ibm.json.java.JSON, the maker's JSON parser entry point: parses a JSON object
// or array (handed on to org.apache.wink.json4j) into JSONObject or JSONArray.
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;

public class JSON {

    public static Object parse(String str) throws IOException {
        return Wink.toIbm(Wink.parse(str));
    }

    public static Object parse(InputStream is) throws IOException {
        return Wink.toIbm(Wink.parse(is));
    }
}
