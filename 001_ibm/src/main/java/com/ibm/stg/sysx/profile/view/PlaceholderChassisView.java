/*
 * Holds a list of chassis items together with the names of the properties used as each item's
 * identifier and label, and turns itself into JSON text through its getters. A caller such as
 * PlaceholderChassisViewFactory fills the items with setItems before buildJson is called.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class PlaceholderChassisView {
    private static final String CLASSNAME = PlaceholderChassisView.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(PlaceholderChassisView.class.getPackage().getName());

    private String identifier;
    private String label;
    private List<Object> items;

    /**
     * Defaults point the identifier and label at the "id" and "name" properties, and the items
     * list starts empty rather than null.
     */
    public PlaceholderChassisView() {
        this.identifier = "id";
        this.label = "name";
        this.items = new ArrayList<Object>();
    }

    /**
     *  Build the Json text for this placeholder chassis view
     * @return the assembled Json text
     */
    public String buildJson() {
        final String METHOD = "buildJson";
        logger.entering(CLASSNAME, METHOD);

        // Stays empty if serialization fails, so on error the caller gets an empty string, not
        // "{}".
        String output = "";
        // The shared default serializer is cloned before the property is set, so the setting does
        // not touch the DEFAULT instance; turning off null trimming keeps properties whose value
        // is null in the output.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone()
                .setProperty("Serializer.trimNullProperties", false);

        try {
            output = serializer.serialize(this);
        } catch (SerializeException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }

        logger.exiting(CLASSNAME, METHOD, output); 
        return output;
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

    public String getIdentifier() {
        return identifier;
    }
    
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
