package com.ibm.stg.sysx.profile.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Data store wrapper serialized around view rows: identifier and label name the item fields used as
 * key and display text, and items holds the rows. Identifier and label stay null unless a caller
 * sets them.
 */
public class DataStoreView {

    private String identifier;
    private String label;
    /**
     * Starts empty and is exposed directly, so callers add rows through the getter.
     */
    private List<Object> items = new ArrayList<Object>();

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show up here, and a
     * null here makes getItems return null.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }
}
