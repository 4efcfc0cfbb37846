package com.ibm.stg.sysx.profile.configmanager;

import com.ibm.stg.sysx.profile.log.LoggerUtil;
import com.ibm.stg.sysx.profile.util.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONObject;

/**
 * ConfigDefinitionsJSONMarshaller.
 */
public class ConfigDefinitionsJSONMarshaller {

    private static final String CLASSNAME = ConfigDefinitionsJSONMarshaller.class.getSimpleName();
    private static final Logger logger = Logger.getLogger(ConfigDefinitionsJSONMarshaller.class.getCanonicalName());

    private static String CLICONFIG = "cliConfig";
    private static String UNIQUEID = "UniqueID";
    private static String DISPLAY_NAME = "DisplayName";

    // attribute that holds the URI value
    private static final String URI_KEY = "uri";

    // context root
    private static final String CONTEXT_ROOT = "/ibm/augusta/rest/";

    /**
     * Returns the config definitions information in the JSON format.
     * 
     * @param t
     *              ConfigDefinitionsInfo POJO instance
     * @param baseURI
     *              Complete URI with object id, server profile id, and add context of its sub resources
     * @return JSON String   
     */
    public static String configDefinitionsInfoToJSONString(ConfigDefinitionsInfo t, String baseURI) {
        final String METHOD = "configDefinitionsInfoToJSONString";
        LoggerUtil.entering(logger, Level.FINEST, CLASSNAME, METHOD);

        // Wraps the single entry in a one-element array, giving {"ConfigDefinitions":[{...}]}.
        StringBuilder builder = new StringBuilder("{\"ConfigDefinitions\":[");

        Map<String, Object> configDefinitionsInfoJSONMap = getConfigDefinitionsJSONMap(t, baseURI);

        builder.append(mapToJSONString(configDefinitionsInfoJSONMap));
        builder.append("]}");
        LoggerUtil.exiting(logger, Level.FINEST, CLASSNAME, METHOD, "");
        return builder.toString();
    }

    /**
     * Returns map as a JSON string.
     * 
     * @param map
     *              Map<String, Object>
     * @return JSON String   
     */
    public static String mapToJSONString(Map<String, Object> map) {
        StringBuilder builder = new StringBuilder("{");

        Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            // Keys are written without escaping, so they must not contain quotes or control
            // characters.
            builder.append("\"" + entry.getKey() + "\":");

            Object value = entry.getValue();
           builder.append(objectToJSONString(value));

            if (iter.hasNext()) {
                builder.append(",");
            }
        }
        builder.append("}");

        return builder.toString();
    }

    /**
     * Returns the object base on instance as a JSON string
     * @param value
     *              Object
     * @return JSON String
     */
    public static String objectToJSONString(Object value) {
        String jsonObject = "";
        if(value instanceof JSONObject) {
            try {
                // Indent factor 1 pretty-prints the object; on failure an empty string is
                // returned, leaving the output as invalid JSON.
                jsonObject = ((JSONObject) value).toString(1);
            } catch (Exception e) {
                LoggerUtil.logp(logger, Level.SEVERE, CLASSNAME, "objectToJSONString", "JSONException: "+e);
            }
            return jsonObject;
        } else if(value instanceof JSONArray) {
            try {
                jsonObject = ((JSONArray)value).toString();
            } catch (Exception e) {
                LoggerUtil.logp(logger, Level.SEVERE, CLASSNAME, "objectToJSONString", "JSONException: "+e);
            }
            return jsonObject;
        } else {
            // Any other value becomes a quoted string with its control characters escaped, so
            // numbers and booleans come out quoted too; a null value throws NullPointerException.
            return "\"" + StringUtils.escapeControlCharacters(value.toString()) + "\"";
        }
    }

    /**
     * Returns list of config definitions objects as a JSON string.
     * 
     * @param targets
     *              List<ConfigDefinitionsInfo>
     * @param baseURI
     *              Complete URI with object id, server profile id, and add context of its sub resources
     * @return JSON String   
     */
    public static String configDefinitionsInfoToJSONString(List<ConfigDefinitionsInfo> targets, String baseURI) {
        final String METHOD = "configDefinitionsInfoToJSONString";
        LoggerUtil.logp(logger, Level.FINEST, CLASSNAME, METHOD, "enter");
        LoggerUtil.logp(logger, Level.FINEST, CLASSNAME, METHOD, "configDefinitionsInfoToJSONString : List Definition");
        StringBuffer buffer = new StringBuffer("{\"ConfigDefinitions\":[");

        // Each element adds its own object to the single {"ConfigDefinitions":[...]} array,
        // separated by commas.
        for (Iterator<ConfigDefinitionsInfo> iterator = targets.iterator(); iterator.hasNext();) {
            ConfigDefinitionsInfo configDefinitionsInfo = iterator.next();
           buffer.append(mapToJSONString(getConfigDefinitionsJSONMap(configDefinitionsInfo, baseURI)));
            if (iterator.hasNext()) {
                buffer.append(",");
            }
        }
        buffer.append("]}");

        return buffer.toString();
    }

    /**
     * Returns config definitions map.
     * 
     * @param info
     *              ConfigDefinitionsInfo 
     * @param baseURI
     *              Complete URI with object id, server profile id, and add context of its sub resources
     * @return Map<String, Object>  
     */
    private static Map<String, Object> getConfigDefinitionsJSONMap(ConfigDefinitionsInfo info, String baseURI) {
        final String METHOD = "getConfigDefinitionsJSONMap";
        LoggerUtil.logp(logger, Level.FINEST, CLASSNAME, METHOD, "enter");

        // Main map
        Map<String, Object> configDefinitionsInfoJSONMap = new LinkedHashMap<String, Object>(5);

        // URI
        configDefinitionsInfoJSONMap.put(URI_KEY, getFullURI(baseURI));

        // Main body
        configDefinitionsInfoJSONMap.put(UNIQUEID, info.getId());
        configDefinitionsInfoJSONMap.put(DISPLAY_NAME, info.getDisplayName());

        // cliConfig definition
        if(info.getJsonObjectDefinition() != null) {
            // When the definition holds a cliConfig key, only its inner value is used; otherwise
            // the whole definition object stands as cliConfig.
            if(info.getJsonObjectDefinition().containsKey(CLICONFIG)) {
                try {
                    configDefinitionsInfoJSONMap.put(CLICONFIG, info.getJsonObjectDefinition().get(CLICONFIG));
                } catch (Exception e) {
                    LoggerUtil.logp(logger, Level.WARNING, CLASSNAME, METHOD, "JSONException: "+e);
                }
            }
            else
                configDefinitionsInfoJSONMap.put(CLICONFIG, info.getJsonObjectDefinition());
        }

        // cliConfig list and value
        if(info.getJsonObject() != null) {
            // The value object is applied after the definition, so when both are present the value
            // replaces the definition's cliConfig entirely; the two are not merged.
            if(configDefinitionsInfoJSONMap.containsKey(CLICONFIG)) {
                JSONObject complexObject = new JSONObject();
                try {
                    if(info.getJsonObject().containsKey(CLICONFIG)) {
                        try {
                            complexObject.put(CLICONFIG, info.getJsonObject().get(CLICONFIG));
                        } catch (Exception e) {
                            LoggerUtil.logp(logger, Level.WARNING, CLASSNAME, METHOD, "JSONException: "+e);
                        }
                    }
                    else
                        complexObject.put(CLICONFIG, info.getJsonObject());
                    configDefinitionsInfoJSONMap.put(CLICONFIG, complexObject.get(CLICONFIG));
                } catch (Exception e) {
                    LoggerUtil.logp(logger, Level.WARNING, CLASSNAME, METHOD, "JSONException: "+e);
                }
            } 
            else {
                if(info.getJsonObject().containsKey(CLICONFIG)) {
                    try {
                        configDefinitionsInfoJSONMap.put(CLICONFIG, info.getJsonObject().get(CLICONFIG));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } 
                else
                    configDefinitionsInfoJSONMap.put(CLICONFIG, info.getJsonObject());
            }
        }

        LoggerUtil.logp(logger, Level.FINEST, CLASSNAME, METHOD, "exit");
        return configDefinitionsInfoJSONMap;
    }

    /**
     * Returns complete URI with object id, server profile id, and add context of its sub resources
     * 
     * @param baseURI
     *                  URI with object id, server profile id
     * 
     * @return the complete URI with object id, server profile id, and add context of its sub resources
     */
    private static String getFullURI(String baseURI) {
        // No slash is added, so baseURI should not start with one; for example "abc" gives
        // "/ibm/augusta/rest/abc".
        return CONTEXT_ROOT + baseURI;
    }
}
