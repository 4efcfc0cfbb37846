/*
 * Holds a set of supported I/O adapters along with identifier and label strings, and serializes
 * itself to JSON. This mirrors the identifier, label and items fields that the other view classes
 * set on DataStoreView.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.SupportedIOAdapter;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

/**
 * Describes a list of I/O adapters supported by a particular server template or I/O port provider.
 * 
 * 
 */
@Copyright("\n\nLicensed Materials - Property of Northwind\n\n(C) Copyright Northwind Corp. 2012, 2013 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
                + "Northwind Corp.\n\n\n")
public class SupportedIOAdapterListView {

    /**
     * The class name is written out literally rather than read from the class. If the class moves,
     * this must be updated, because the logger name is derived from it.
     */
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.view.SupportedIOAdapterListView";

    /**
     * Everything before the last dot is used, so the logger is named for the package
     * com.ibm.stg.sysx.profile.view, matching the package-level loggers of the other view
     * factories.
     */
    private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME.substring(0,
                    CLASSNAME.lastIndexOf(".")));

    /**
     * The defaults "id" and "name" apply unless a caller replaces them through the setters.
     */
    private String identifier = "id";

    private String label = "name";

    /**
     * Being a HashSet, adapters equal under equals/hashCode appear once, and their order in the
     * JSON is unspecified.
     */
    private Set<SupportedIOAdapter> items = new HashSet<SupportedIOAdapter>();

    /**
     * @return - String. the identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * @param identifier the identifier to set
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * @return - String. the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return - Set<SupportedIOAdapter>.
     *      the items
     */
    public Set<SupportedIOAdapter> getItems() {
        return items;
    }

    /**
     * @param items the items to set
     */
    public void setItems(Set<SupportedIOAdapter> items) {
        this.items = items;
    }


    public String buildJson() {
        final String METHOD = "buildJson";
        // Starts as "{}", so a serialization failure yields an empty JSON object rather than the
        // empty string the other view builders return.
        String output = "{}";

        JsonSerializer serializer =
                        JsonSerializer.DEFAULT.clone()
                                        .setProperty("Serializer.trimNullProperties", false);

        try {
            // The whole object is serialized, so identifier, label and items are all written;
            // trimNullProperties set to false keeps any null values in the output.
            output = serializer.serialize(this);

        } catch (SerializeException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }

        return output;


    }
}
