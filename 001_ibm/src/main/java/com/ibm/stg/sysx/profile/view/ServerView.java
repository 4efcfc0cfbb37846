package com.ibm.stg.sysx.profile.view;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON model for a list of servers; ServerViewFactory serializes it. Identifier and label name the
 * item fields used as key and display text.
 */
public class ServerView {

    private String identifier;
    private String label;
    private List<Object> items;

    public ServerView() {
        this.identifier = "id";
        this.label = "name";
        this.items = new ArrayList<Object>();
    }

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

    public void setItems(List<Object> items) {
        this.items = items;
    }
}
