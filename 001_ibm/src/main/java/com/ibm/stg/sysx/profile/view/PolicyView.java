package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.util.logging.Level;

/**
 * JSON model for the policy views and for policy requests parsed from JSON: identifier and label name
 * the item fields used as key and display text, and items holds the rows.
 */
public class PolicyView extends DataStoreView {
    private static final String CLASSNAME = PolicyView.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(PolicyView.class.getPackage().getName());

    public PolicyView() {
        // Rows are keyed by their id field and shown by their name field.
        setIdentifier("id");
        setLabel("name");
    }

    /**
     * Build the Json text for this view; an empty string is returned if serialization fails.
     */
    public String buildJson() {
        final String METHOD = "buildJson";
        String output = "";
        // Null properties are kept so every item field appears in the JSON output.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
        try {
            // Serializes this whole object, so identifier, label and items all appear.
            output = serializer.serialize(this);
        } catch (SerializeException e) {
            // Output is still "" after a failure, so an empty result means serialization failed.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }
        return output;
    }
}
