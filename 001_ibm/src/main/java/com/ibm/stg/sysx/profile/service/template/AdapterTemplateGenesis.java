package com.ibm.stg.sysx.profile.service.template;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.HashSet;
import java.util.logging.Level;

/**
 * AdapterTemplateGenesis - Class is a wrapper that holds and builds the data necessary
 * to create a genesis data store of the existing adapter pattern templates.
 *
 */
@Copyright ("\n\nLicensed Materials - Property of Acme Systems\n\n(C) Copyright Acme Systems Inc. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Systems Inc.\n\n\n")

public class AdapterTemplateGenesis {
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.service.template.AdapterTemplateGenesis";
    // Logs under the package name, not CLASSNAME, so the logging level is set for the whole
    // package.
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

    /**
     * identifier - Unique identifier for each item
     */
    private String identifier = "id";

    /**
     * label - Identifier used when building the data store
     */
    private String label = "name";

    /**
     * items - the AdapterTemplate entries that define a collection of adapter patterns
     */
    private HashSet<AdapterTemplate> items;

    public AdapterTemplateGenesis() {
        this.items = new HashSet<AdapterTemplate>();
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public HashSet<AdapterTemplate> getItems() {
        return this.items;
    }

    // Stored as given; a null set makes equals and hashCode throw NullPointerException.
    public void setItems(HashSet<AdapterTemplate> items) {
        this.items = items;
    }

    @SuppressWarnings({ "checkstyle:EqualsHashCode"})
	@Override
    public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        if (obj.getClass() != getClass()) { return false; }

        AdapterTemplateGenesis template = (AdapterTemplateGenesis) obj;

        if (!getItems().equals(template.getItems())) { return false; }

        return true;
    }

	@Override
    public int hashCode() {
        // Summing the item hashes keeps the result independent of HashSet iteration order,
        // matching set equality.
        int hash = 0;

        for (AdapterTemplate template : getItems()) {
        	hash += template.hashCode();	// order is not important
        }

        return hash;
    }

    /**
     * buildJson() - Builds a JsonSerializer object, registering the filter necessary for it not serialize the
     * Description property, and returns the output of what this object would look like if it was serialized.
     * @return String
     */
    public String buildJson() {
        final String METHOD = "buildJson";
        // Returned unchanged if serialization fails, so callers get an empty object rather than
        // null.
        String output = "{}";    //lint !e1948
        // Clones the default serializer so adding the filter and keeping null properties does not
        // change the shared default instance.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone()
            .addFilters(AdapterTemplateDescriptionFilter.class)
            .setProperty("Serializer.trimNullProperties", false);

        try {
            output = serializer.serialize(this);
        } catch (SerializeException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }
        return output;
    }
}
