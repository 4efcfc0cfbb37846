// Stands in for com.ibm.juno.core.ObjectMap, the maker's JSON-ready map (keys in insertion order), whose toString() is its JSON;
// Serializable, as the persistence stores it with Java serialization.
package com.ibm.juno.core;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;

import java.util.LinkedHashMap;

public class ObjectMap extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /** The JSON text of the map. */
    @Override
    public String toString() {
        try {
            return JsonSerializer.DEFAULT.serialize(this);
        } catch (SerializeException e) {
            throw new IllegalStateException(e);
        }
    }
}
