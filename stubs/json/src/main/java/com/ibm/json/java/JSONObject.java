// Stands in for com.ibm.json.java.JSONObject, the maker's JSON object (a HashMap); parsing and
// serializing are handed on to org.apache.wink.json4j.
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class JSONObject extends HashMap {

    private static final long serialVersionUID = 1L;

    public static JSONObject parse(String str) throws IOException {
        return (JSONObject) Wink.toIbm(Wink.parseObject(str));
    }

    public static JSONObject parse(InputStream is) throws IOException {
        return (JSONObject) Wink.toIbm(Wink.parseObject(is));
    }

    public String serialize() throws IOException {
        return serialize(false);
    }

    public String serialize(boolean verbose) throws IOException {
        return Wink.write(this, verbose);
    }

    @Override
    public String toString() {
        try {
            return serialize();
        } catch (IOException e) {
            return super.toString();
        }
    }
}
