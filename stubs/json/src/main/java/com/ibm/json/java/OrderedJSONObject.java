// Stands in for com.ibm.json.java.OrderedJSONObject, the maker's JSON object that serializes its
// keys in the order they were put; serializing is handed on to org.apache.wink.json4j.
package com.ibm.json.java;

import java.util.ArrayList;
import java.util.List;

public class OrderedJSONObject extends JSONObject {

    private static final long serialVersionUID = 1L;

    private final List<Object> order = new ArrayList<Object>();

    @SuppressWarnings("unchecked")
    @Override
    public Object put(Object key, Object value) {
        if (!containsKey(key)) {
            order.add(key);
        }
        return super.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        order.remove(key);
        return super.remove(key);
    }

    @Override
    public void clear() {
        order.clear();
        super.clear();
    }

    /** The keys in the order they were put. */
    List<Object> keyOrder() {
        return order;
    }
}
