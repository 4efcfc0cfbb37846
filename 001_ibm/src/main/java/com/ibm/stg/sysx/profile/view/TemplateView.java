package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.util.logging.Level;

/**
 * JSON model for a list of templates: identifier and label name the item fields used as key and
 * display text, and items holds the template objects. The adapter and port template views extend
 * it and build their items their own way.
 */
public class TemplateView extends DataStoreView {
    private static final String CLASSNAME = TemplateView.class.getName();
    private static final CPLogger logger = LoggerFactory.getLogger(TemplateView.class.getPackage().getName());

    public TemplateView() {
        setIdentifier("id");
        setLabel("name");
    }

    /**
     * Serializes identifier, label and items as they are; output stays "{}" if serialization
     * fails, like the template view subclasses.
     */
    public String buildJson() {
        final String METHOD = "buildJson";
        // A successful result always holds the identifier and label keys, so a bare "{}" marks a
        // failed serialization.
        String output = "{}";
        // Null properties are kept so every key appears in the output.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
        try {
            output = serializer.serialize(this);
        } catch (SerializeException e) {
            // The message is empty, so the log entry carries only the exception. The caller sees
            // nothing but the "{}" result.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }
        return output;
    }
}
