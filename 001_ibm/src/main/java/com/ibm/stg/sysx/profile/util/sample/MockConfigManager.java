package com.ibm.stg.sysx.profile.util.sample;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

/**
 * Mock of the configuration manager of the systems-management server, for the internal platform.
 * It answers what the server's resource "/resources/Server/&lt;OID&gt;/ConfigDefinitions" answers
 * (with "?Props=ConfigSettings" and "&amp;SkipDef=true"): the configuration definitions of a
 * resource, optionally with its current settings, or its settings alone.
 * <p>
 * Every mock resource has the default command definitions, and the settings they carry are its
 * current settings.
 */
public class MockConfigManager {
    private static final String CLASSNAME = MockConfigManager.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(MockConfigManager.class.getPackage().getName());

    /** The definitions every mock resource has. */
    public static final String DEFINITIONS_FILE = "/json/DefaultCommandDefinitions.json";

    /** The "Props" value that asks for the current settings too. */
    public static final String CONFIG_SETTINGS = "ConfigSettings";

    private static final String UNIQUE_ID_KEY = "UniqueID";
    private static final String URI_KEY = "uri";

    /**
     * The members kept when settings are asked for without definitions: the ids of the descriptors
     * and the containers that lead to the settings.
     */
    private static final Set<String> SETTINGS_ONLY_KEYS = new HashSet<String>(Arrays.asList(
            ConfigurationDefinitions.ID_KEY, ConfigurationDefinitions.CLI_CONFIG_KEY,
            ConfigurationDefinitions.GROUP_KEY, ConfigurationDefinitions.COMMAND_KEY,
            ConfigurationDefinitions.OPTION_KEY, ConfigurationDefinitions.SETTINGS_KEY,
            UNIQUE_ID_KEY, URI_KEY));

    /**
     * Returns the "ConfigDefinitions" document of a resource, each entry naming the resource by
     * its OID and URI.
     * 
     * @param oid the OID of the resource
     * @param settings "ConfigSettings" to include the current settings; anything else gives the
     *        definitions without settings
     * @param settingsOnly "true" to leave out the definitions (only with "ConfigSettings")
     * @return the JSON document, or "{}" when no definitions are available
     */
    @SuppressWarnings("unchecked")
    public String getSettingsForResource(String oid, String settings, String settingsOnly) {
        final String METHOD = "getSettingsForResource";
        logger.entering(CLASSNAME, METHOD, oid, settings, settingsOnly);

        String result = "{}";
        try {
            // The file is parsed again on each call, so the UniqueID and uri written below never
            // carry over from one resource to another.
            JSONObject document = readDefinitions();
            Object entries = (document == null) ? null : document.get(ConfigurationDefinitions.CONFIG_DEFINITIONS_KEY);
            if (entries instanceof JSONArray) {
                boolean withSettings = CONFIG_SETTINGS.equals(settings);
                // Settings-only takes effect only together with ConfigSettings. "true" alone still
                // gives the definitions, without settings.
                boolean skipDefinitions = withSettings && "true".equalsIgnoreCase(settingsOnly);
                for (Object entry : (JSONArray) entries) {
                    if (entry instanceof JSONObject) {
                        JSONObject definition = (JSONObject) entry;
                        // Both keys are in SETTINGS_ONLY_KEYS, so keepSettingsOnly below keeps
                        // them. For OID 123 the uri is /resources/Server/123/ConfigDefinitions.
                        definition.put(UNIQUE_ID_KEY, oid);
                        definition.put(URI_KEY, "/resources/Server/" + oid + "/ConfigDefinitions");
                        if (!withSettings) {
                            removeSettings(definition);
                        } else if (skipDefinitions) {
                            keepSettingsOnly(definition);
                        }
                    }
                }
                // Serialized only when the entries are an array; a file without them, or a missing
                // file, gives "{}".
                result = document.serialize();
            } else {
                logger.logp(Level.FINE, CLASSNAME, METHOD, "No configuration definitions in ", DEFINITIONS_FILE);
            }
        } catch (Exception e) {
            // Any failure, including a parse error, gives "{}" rather than an exception.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not build the configuration definitions of ", oid,
                    ": ", e);
        }

        logger.exiting(CLASSNAME, METHOD, result);
        return result;
    }

    /**
     * Reads the definitions file from the class path; null if it is not there.
     */
    private static JSONObject readDefinitions() throws IOException {
        InputStream in = MockConfigManager.class.getResourceAsStream(DEFINITIONS_FILE);
        if (in == null) {
            return null;
        }
        try {
            return JSONObject.parse(in);
        } finally {
            in.close();
        }
    }

    /**
     * Removes every "settings" member from the descriptor and the descriptors below it.
     */
    private static void removeSettings(Object node) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            // Removed before recursing, so the contents of the settings are never walked.
            object.remove(ConfigurationDefinitions.SETTINGS_KEY);
            // Recurses into every value, so settings at any depth are removed.
            for (Object value : object.values()) {
                removeSettings(value);
            }
        } else if (node instanceof JSONArray) {
            for (Object value : (JSONArray) node) {
                removeSettings(value);
            }
        }
    }

    /**
     * Drops the definition members (names, descriptions, allowed values, ...) from the descriptor
     * and the descriptors above the settings, keeping the ids, the containers and the settings,
     * which are kept whole.
     */
    private static void keepSettingsOnly(Object node) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            // The keys are copied first, because removing members while iterating the live key set
            // would break the iteration.
            List<Object> keys = new ArrayList<Object>(object.keySet());
            for (Object key : keys) {
                // A key not listed in SETTINGS_ONLY_KEYS is dropped together with everything below
                // it, so a new container that leads to settings must be listed there.
                if (!SETTINGS_ONLY_KEYS.contains(key)) {
                    object.remove(key);
                } else if (!ConfigurationDefinitions.SETTINGS_KEY.equals(key)) {
                    // Recurses only into kept members other than settings, such as groups,
                    // commands and options. Ids are plain values and stop the recursion.
                    keepSettingsOnly(object.get(key));
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object value : (JSONArray) node) {
                keepSettingsOnly(value);
            }
        }
    }
}
