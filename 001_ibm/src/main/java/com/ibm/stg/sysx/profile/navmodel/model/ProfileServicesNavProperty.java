/*
 * Keeps its own id, value, value type and label next to the NavProperty it extends. The overridden
 * getters return these local copies.
 */
package com.ibm.stg.sysx.profile.navmodel.model;

import com.ibm.usmi.console.navigator.model.NavProperty;

public class ProfileServicesNavProperty extends NavProperty {

    private final String id;
    private Object value;
    private final int type;
    private final String label;

    public ProfileServicesNavProperty(String id, Object value, int valueType, ClassLoader loader, String label, String bundle) {
        // The other constructor flags are fixed for every property built here.
        super(id, value, valueType, false, true, null, null, loader, bundle);
        this.id = id;
        this.value = value;
        this.type = valueType;
        this.label = label;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    /**
     * Changes only the local field that getValue reads.
     */
    @Override
    public void setValue(Object obj) {
        this.value = obj;
    }

    public int getValueType() {
        return this.type;
    }

}
