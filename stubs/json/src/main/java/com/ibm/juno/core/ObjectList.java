// Stands in for com.ibm.juno.core.ObjectList, the maker's JSON-ready list, whose toString() is its JSON; Serializable, as the
// persistence stores it with Java serialization.
package com.ibm.juno.core;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;

import java.util.LinkedList;

public class ObjectList extends LinkedList<Object> {

    private static final long serialVersionUID = 1L;

    /** The JSON text of the list. */
    @Override
    public String toString() {
        try {
            return JsonSerializer.DEFAULT.serialize(this);
        } catch (SerializeException e) {
            throw new IllegalStateException(e);
        }
    }
}
