/*
 * Holds a set of schedule and policy items and serializes them as JSON wrapped in a DataStoreView.
 * SchedulePolicyViewFactory fills the set through getItems before buildJSON is called.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;

import java.util.HashSet;
import java.util.Set;

public class SchedulePolicyView {
    /**
     * Being a HashSet, items equal under equals/hashCode are kept once, and the JSON item order is
     * not the order in which items were added.
     */
    protected Set<SchedulePolicyItem> items = new HashSet<>();

    public String buildJSON() {
        String output = "";
        DataStoreView store = new DataStoreView();

        // No identifier or label is set on the store here, unlike the other view builders, so
        // those fields keep whatever a new DataStoreView starts with.
        store.getItems().addAll(items);

        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties",
                        false);
        try {
            output = serializer.serialize(store);
        } catch (SerializeException e) {
            // On failure the stack trace goes to standard error and the empty string is returned.
            e.printStackTrace();
        }
        return output;
    }

    /**
     * @return the items
     */
    public Set<SchedulePolicyItem> getItems() {
        return items;
    }

    /**
     * @param items the items to set
     */
    public void setItems(Set<SchedulePolicyItem> items) {
        // The given set is stored as is and must not be null, because buildJSON passes it to
        // addAll.
        this.items = items;
    }

}
