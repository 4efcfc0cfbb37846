// Stands in for com.ibm.json.java.JSONArray, the maker's JSON array (an ArrayList); serializing is
// handed on to org.apache.wink.json4j.
package com.ibm.json.java;

import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class JSONArray extends ArrayList {

    private static final long serialVersionUID = 1L;

    public JSONArray() {
        super();
    }

    public JSONArray(int initialCapacity) {
        super(initialCapacity);
    }

    public String serialize() throws IOException {
        return Wink.write(this, false);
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
