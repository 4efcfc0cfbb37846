package com.ibm.stg.util.summary;

/**
 * One labelled value of an object's detail summary, e.g. ("Slot", 3).
 */
public class SummaryPair {

    private final String name;
    private final Object value;

    public SummaryPair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        // A null value prints as the word null, e.g. "Slot: null".
        return name + ": " + value;
    }
}
