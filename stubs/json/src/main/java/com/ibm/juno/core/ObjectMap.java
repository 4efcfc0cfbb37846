// Stands in for com.ibm.juno.core.ObjectMap, the maker's JSON-ready map (keys in insertion order);
// Serializable, as the persistence stores it with Java serialization.
package com.ibm.juno.core;

import java.util.LinkedHashMap;

public class ObjectMap extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
