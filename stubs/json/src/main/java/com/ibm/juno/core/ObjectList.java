// Stands in for com.ibm.juno.core.ObjectList, the maker's JSON-ready list; Serializable, as the
// persistence stores it with Java serialization.
package com.ibm.juno.core;

import java.util.LinkedList;

public class ObjectList extends LinkedList<Object> {

    private static final long serialVersionUID = 1L;
}
