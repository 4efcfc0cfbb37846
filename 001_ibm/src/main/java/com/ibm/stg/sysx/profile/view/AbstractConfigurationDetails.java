package com.ibm.stg.sysx.profile.view;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitionObject;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.sysmgmt.utils.Copyright;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * AbstractConfigurationDetails class is used to encapsulate a system profile
 * build process including diff-ing to top level handling. This class will
 * construct a complete system profile.
 */
@Copyright(
        "\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
                + "IBM Corp.\n\n\n")
public abstract class AbstractConfigurationDetails implements ConfigurationDetails {

    /**
     * Class Name
     */
    private static final String CLASSNAME = AbstractConfigurationDetails.class.getSimpleName();

    /**
     * Logger for the class
     */
    private static final CPLogger logger =
            LoggerFactory.getLogger(AbstractConfigurationDetails.class.getCanonicalName());

    /**
     * Platform detector
     */
    private final PlatformDetector platformDetector = PlatformDetector.getInstance();

    /**
     * Template value key
     */
    protected static final String TEMPLATE_INDEX_VALUE_KEY = "value";

    /**
     * Template index key
     */
    protected static final String TEMPLATE_INDEX_INDEX_KEY = "index";

    /**
     * Nested format of configuration compliance
     */
    protected static final String DETAILS_COMPLIANCE = "compliance";

    /**
     * Nested format of configuration value
     */
    protected static final String DETAILS_COMPARE = "compare";

    /**
     * Nested format of configuration children
     */
    protected static final String DETAILS_CHILDREN = "children";

    /**
     * Nested format of configuration Id
     */
    protected static final String DETAILS_ID = "id";

    /**
     * Nested format of configuration name
     */
    protected static final String DETAILS_NAME = "name";

    /**
     * Nested format of configuration type
     */
    protected static final String DETAILS_TYPE = "type";

    /**
     * Persistence facade
     */
    protected PersistenceServicesHDDFacade facade;

    /**
     * Compliance used in details
     */
    public enum Compliance {
        /**
         * Declaration order is the severity order used by getCompliance: Info < None < Valid <
         * Invalid. Reordering these constants changes which compliance wins when sub element
         * results are merged upward.
         */
        Info, None, Valid, Invalid
    }

    /**
     * Configuration Definitions
     */
    protected ConfigurationDefinitions definitions = null;

    /**
     * Configuration Definitions master definition
     */
    protected MasterDefinitions master = null;

    /**
     * Flag to indicate whether we have ECG System Profile details to check
     * against
     */
    protected boolean haveSystem = false;

    /**
     * Flag to indicate whether we have a systemObject details
     */
    protected boolean haveSystemTemplate = false;

    /**
     * Flag to indicate whether we are building a configuration template
     */
    protected boolean haveCatTemplate = false;

    /**
     * Unique identifier to identify items
     */
    private int uniqueId = 1;

    /**
     * Items to convert to JSON
     */
    private List<Object> items = new ArrayList<Object>();

    /**
     * Creates a configuration details object to build up.
     */
    AbstractConfigurationDetails(PersistenceServicesHDDFacade facade) {
        // The facade is kept for subclasses and is not checked for null here.
        this.facade = facade;
    }

    /**
     * Return the items for the configuration detail object
     * 
     * @return Items list
     */
    @Override
    public List<Object> getItems() {
        return items;
    }

    /**
     * Set the items for the configuration detail object
     * 
     * @param items Items list
     */
    @Override
    public void setItems(List<Object> items) {
        // The list is stored as given, so later changes by the caller show up in the serialized
        // items.
        this.items = items;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Method will return a string of the JSON contents for the details.
     */
    @Override
    public String buildJson() {
        final String METHOD = "buildJson";
        logger.entering(CLASSNAME, METHOD);

        String output = "";
        // A clone of the default serializer is used so that setting trimNullProperties to false
        // does not change the shared DEFAULT instance. Null properties are then written out
        // instead of being dropped.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
        try {
            // The whole object is serialized through its bean properties, so getItems and any
            // other public getters on subclasses decide the JSON shape.
            output = serializer.serialize(this);
        } catch(SerializeException e) {
            // On a serialize failure the warning is logged and the empty string is returned, so
            // callers cannot tell a failure from empty output.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }

        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Builds up a details object for browser
     * 
     * @param mriName identifier to be used to look up translated end prefix
     * @param optionName display name for an item
     * @param profileValue value read from settings file
     * @param settingsValue value read from system
     * @param subElements sub items for the details object
     * @param optionCompliance compliance for the sub items.
     * @param masterOption configuration definition for the item
     * @return JSON Object for the item
     */
    protected JSONObject createCompareObject(String mriName, String optionName, String profileValue, String settingsValue, JSONArray subElements,
            Compliance optionCompliance, MasterDefinitionObject masterOption) {
        final String METHOD = "createCompareObject";
        logger.entering(CLASSNAME, METHOD, "optionName=", optionName, ", profileValue=", profileValue, ", settingsValue=", settingsValue,
                ", subElements=", subElements, ", optionsCompliance=", optionCompliance, ", masterOption=", masterOption);

        JSONObject infoObj = new JSONObject();
        // Every call takes a new id and advances the counter, including objects that are later
        // thrown away.
        infoObj.put(DETAILS_ID, getUniqueDetailsId(mriName));
        // The name is written when building a configuration template, or else only when a
        // non-empty profile value exists. With no template and an empty or null profile value, the
        // object has no name key.
        if(haveCatTemplate || (profileValue != null && !profileValue.isEmpty())) {
            // This branch is reached only in template mode. Here masterOption must be non-null or
            // the call fails.
            if(profileValue == null) {
                if(masterOption.isDisplayLabel()) {
                    infoObj.put(DETAILS_NAME, optionName);
                } else {
                    infoObj.put(DETAILS_NAME, "");
                }
            } else if(masterOption.isNoValue()) {
                infoObj.put(DETAILS_NAME, optionName);
            } else {
                // Example: optionName "Speed" and profileValue "10" give "Speed: 10".
                infoObj.put(DETAILS_NAME, optionName + ": " + profileValue);
            }
        }
        // Compliance is only written when there is both a system and a system template to compare.
        // optionCompliance must be non-null here, or toString fails.
        if(haveSystem && haveSystemTemplate) {
            infoObj.put(DETAILS_COMPLIANCE, optionCompliance.toString());
        }

        // The compare column mirrors the name column but uses the value read from the system.
        if(haveSystem) {
            if(settingsValue == null) {
                if(masterOption.isDisplayLabel()) {
                    infoObj.put(DETAILS_COMPARE, optionName);
                } else {
                    infoObj.put(DETAILS_COMPARE, "");
                }
            } else if(masterOption.isNoValue()) {
                infoObj.put(DETAILS_COMPARE, optionName);
            } else {
                infoObj.put(DETAILS_COMPARE, optionName + ": " + settingsValue);
            }
        }

        // subElements must be non-null. An empty array leaves out the children key instead of
        // writing an empty list.
        if(!subElements.isEmpty()) {
            infoObj.put(DETAILS_CHILDREN, subElements);
        }

        logger.exiting(CLASSNAME, METHOD, infoObj);
        return infoObj;
    }

    /**
     * Builds up a details object for browser that contains only title
     * information
     * 
     * @param mriName identifier to be used to look up translated end prefix
     * @param displayName display name for an item
     * @param subElements sub items for the details object
     * @param optionCompliance compliance for the sub items.
     * @return JSON Object for the item
     */
    protected JSONObject createHeadingObject(String mriName, String displayName, JSONArray subElements, Compliance optionCompliance) {
        final String METHOD = "createHeadingObject";
        logger.entering(CLASSNAME, METHOD, "mriName=", mriName, ", displayName=", displayName, ", subElements=", subElements, ", optionCompliance",
                optionCompliance);

        JSONObject infoObj = new JSONObject();
        infoObj.put(DETAILS_ID, getUniqueDetailsId(mriName));
        // Headings get a name in template mode or when a system is compared against a system
        // template. Unlike createCompareObject, a profile value alone does not add one.
        if(haveCatTemplate || (haveSystemTemplate && haveSystem)) {
            infoObj.put(DETAILS_NAME, displayName);
        }
        if(haveSystem) {
            infoObj.put(DETAILS_COMPARE, displayName);
        }
        if(!subElements.isEmpty()) {
            infoObj.put(DETAILS_CHILDREN, subElements);
        }

        logger.exiting(CLASSNAME, METHOD, infoObj);
        return infoObj;
    }

    /**
     * Adjust the compliance up the chain of options
     * 
     * @param templateId ECG System Template (Setting Group)
     * @param profileValue value read from settings file
     * @param settingsValue value read from system
     * @param subElementCompliance compliance for the sub items.
     * @param masterOption configuration definition master definition for the
     *        settings
     * @return compliance for the option
     */
    protected Compliance getCompliance(String templateId, String profileValue, String settingsValue, Compliance subElementCompliance,
            MasterDefinitionObject masterOption) {
        final String METHOD = "getCompliance";
        logger.entering(CLASSNAME, METHOD, "templateId=", templateId, ", profileValue=", profileValue, ", settingsValue=", settingsValue,
                ", subElementsCompliance=", subElementCompliance, ", masterOption=", masterOption);

        // Set compliance to something, we will figure out if we need to change
        // later.
        Compliance optionCompliance = subElementCompliance;
        // No-value options are booleans in the profile. A null setting counts as off, and any
        // non-empty setting counts as on.
        if(masterOption.isNoValue()) {
            if(profileValue == null) {
                optionCompliance = Compliance.Info;
            } else {
                // no value booleans are true/false/empty, need to map
                if(settingsValue == null) {
                    // A null setting matches only a profile value of "false". Any other profile
                    // value, such as "true" or "", is Invalid.
                    if("false".equals(profileValue)) {
                        optionCompliance = Compliance.Valid;
                    } else {
                        optionCompliance = Compliance.Invalid;
                    }
                } else {
                    // A setting that is present but empty is Invalid even when the profile says
                    // "true".
                    if("true".equals(profileValue) && !settingsValue.isEmpty()) {
                        optionCompliance = Compliance.Valid;
                    } else {
                        optionCompliance = Compliance.Invalid;
                    }
                }
            }
        } else {
            if(profileValue == null) {
                optionCompliance = Compliance.Info;
            } else {
                if(settingsValue == null) {
                    // With no template id, a missing system setting is None rather than Invalid.
                    // templateId must be non-null here, or isEmpty throws.
                    if(templateId.isEmpty()) {
                        optionCompliance = Compliance.None;
                    } else {
                        optionCompliance = Compliance.Invalid;
                    }
                } else {
                    // The comparison is an exact string match, case-sensitive with no trimming.
                    if(profileValue.equals(settingsValue)) {
                        optionCompliance = Compliance.Valid;
                    } else {
                        optionCompliance = Compliance.Invalid;
                    }
                }
            }
        }

        // set to sub elements compliance failure.
        if(subElementCompliance.compareTo(optionCompliance) > 0) {
            optionCompliance = subElementCompliance;
        }

        logger.exiting(CLASSNAME, METHOD, optionCompliance);
        return optionCompliance;
    }

    /**
     * Get the template type and value for a given id
     * 
     * @param props configuration definition object
     * @param key id
     * @return string value for the configuration definition object
     */
    @SuppressWarnings("unchecked")
    protected String getTemplateValue(Map<Object, Object> props, String key) {
        final String METHOD = "getTemplateValue";
        logger.entering(CLASSNAME, METHOD, "props=", props, ", key=", key);
        String returnValue = null;

        // ensure we have a key and props to work with
        if(key != null && !key.isEmpty() && props != null) {
            // if the option loaded exists
            // check if the key is in the current set
            // if it is, use the value.
            // otherwise, iterate over sub items and call this method.
            Set<Object> keys = props.keySet();
            // If the key is not at this level, the search goes depth first through nested maps in
            // key set order. The first non-null result is returned, so with duplicate keys the
            // result depends on the map's iteration order.
            if(!keys.contains(key)) {
                for(Iterator<Object> iterator = keys.iterator(); iterator.hasNext();) {
                    Object sKey = iterator.next();
                    Object value = props.get(sKey);
                    if(value instanceof Map<?, ?>) {
                        returnValue = getTemplateValue((Map<Object, Object>) value, key);
                    }
                    if(returnValue != null) {
                        break;
                    }
                }
            } else {
                // if the key is found, get the value.
                Object value = props.get(key);
                // If the key maps to a nested map, the same key is looked up again inside that
                // map. This lets an entry like {a:{a:"x"}} resolve to "x".
                if(value instanceof Map<?, ?>) {
                    returnValue = getTemplateValue((Map<Object, Object>) value, key);
                } else {
                    returnValue = getValueAsString(props, key);
                }
            }
        }

        logger.exiting(CLASSNAME, METHOD, returnValue);
        return returnValue;
    }

    /**
     * Get the template type and value for a given id and index value
     * 
     * @param props configuration definition object
     * @param key id
     * @param index index value
     * @return string value for the configuration definition object
     */
    @SuppressWarnings("unchecked")
    protected String getTemplateValueIndexed(Map<Object, Object> props, String key, String index) {
        // The log method name is the same as in getTemplateValue, so log entries for the two
        // methods look alike.
        final String METHOD = "getTemplateValue";
        logger.entering(CLASSNAME, METHOD, "props=", props, ", key=", key, ", index=", index);
        String returnValue = null;

        // ensure we have a key and props to work with
        if(key != null && !key.isEmpty() && props != null) {
            // if the option loaded exists
            // check if the key is in the current set
            // if it is, use the value.
            // otherwise, iterate over sub items and call this method.
            Set<Object> keys = props.keySet();
            if(!keys.contains(key)) {
                for(Iterator<Object> iterator = keys.iterator(); iterator.hasNext();) {
                    Object sKey = iterator.next();
                    Object value = props.get(sKey);
                    if(value instanceof Map<?, ?>) {
                        returnValue = getTemplateValueIndexed((Map<Object, Object>) value, key, index);
                    }
                    if(returnValue != null) {
                        break;
                    }
                }
            } else {
                Object value = props.get(key);
                if(value instanceof Map<?, ?>) {
                    returnValue = getTemplateValueIndexed((Map<Object, Object>) value, key, index);
                } else {
                    // Indexed values must be a list of maps, each holding an "index" entry. A
                    // missing index throws NullPointerException, and a non-map element throws
                    // ClassCastException.
                    if(value instanceof List<?>) {
                        List<Object> indexedValues = (List<Object>) value;
                        for(Iterator<Object> iterator = indexedValues.iterator(); iterator.hasNext();) {
                            Object iObj = iterator.next();
                            Map<Object, Object> indexObject = (Map<Object, Object>) iObj;
                            String valueIndex = indexObject.get(TEMPLATE_INDEX_INDEX_KEY).toString();
                            // Indexes are compared as strings, so an index stored as the number 2
                            // matches the string "2". index must be non-null.
                            if(index.equals(valueIndex)) {
                                if(indexObject.containsKey(TEMPLATE_INDEX_VALUE_KEY)) {
                                    returnValue = getValueAsString(indexObject, TEMPLATE_INDEX_VALUE_KEY);
                                } else {
                                    // A matching index with no value key gives "" instead of null,
                                    // so callers can tell a present but empty entry from a missing
                                    // one.
                                    returnValue = "";
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        logger.exiting(CLASSNAME, METHOD, returnValue);
        return returnValue;
    }

    /**
     * Get the value as a string for the key
     * <p>
     * Will not return null, default is an empty string
     * 
     * @param props configuration definition object
     * @param key id
     * @return string value from props for the key.
     */
    protected String getStringValue(Map<Object, Object> props, String key) {
        final String METHOD = "getStringValue";
        logger.entering(CLASSNAME, METHOD, "props=", props, ", key=", key);
        String returnValue = getValueAsString(props, key);
        if(returnValue == null) {
            returnValue = "";
        }
        logger.exiting(CLASSNAME, METHOD, returnValue);
        return returnValue;
    }

    /**
     * Get the value as a string for the key
     * <p>
     * Will return null if not found
     * 
     * @param props configuration definition object
     * @param key id
     * @return string value from props for the key, or null
     */
    protected String getValueAsString(Map<Object, Object> props, String key) {
        final String METHOD = "getValueAsString";
        logger.entering(CLASSNAME, METHOD, "props=", props, ", key=", key);
        String returnValue = null;
        // props must be non-null here. Only getTemplateValue checks for null before calling.
        Object tempValue = props.get(key);
        if(tempValue != null) {
            returnValue = tempValue.toString();
        }
        logger.exiting(CLASSNAME, METHOD, returnValue);
        return returnValue;
    }

    /**
     * Get a mapping of a value for system settings data
     * 
     * @param masterOption master definition object
     * @param settingValue value to be mapped
     * @return mapped value, if required
     */
    protected String getSystemDisplayValue(MasterDefinitionObject masterOption, String settingValue) {
        final String METHOD = "getMappedValue";
        logger.entering(CLASSNAME, METHOD, "masterOption=", masterOption, ", settingValue=", settingValue);
        JSONObject valueMap = masterOption.getValueMap();
        JSONObject systemValueMap = masterOption.getSystemValueMap();
        String returnValue = settingValue;
        if(settingValue != null) {
            if(masterOption.isTimestamp()) {
                // Timestamp settings are parsed as 24-hour "HH:mm" and reformatted in the JVM
                // default SHORT time style. Example: "14:30" may become "2:30 PM". If parsing
                // fails, the raw value is kept and only logged at INFO.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", MRIUtils.getLocale());
                try {
                    Date myDate = sdf.parse(settingValue);
                    DateFormat timeFormatter = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
                    returnValue = timeFormatter.format(myDate);
                } catch(ParseException pse) {
                    logger.logp(Level.INFO, CLASSNAME, METHOD, pse);
                }
            }
            // Value maps are applied after time formatting but are looked up by the raw setting
            // value. A match replaces any formatted time. "*ALL_OTHER_VALUES*" is the fallback for
            // keys that are not listed.
            if(!valueMap.isEmpty()) {
                if(valueMap.containsKey(settingValue)) {
                    returnValue = (String) valueMap.get(settingValue);
                } else if(valueMap.containsKey("*ALL_OTHER_VALUES*")) {
                    returnValue = (String) valueMap.get("*ALL_OTHER_VALUES*");
                }
            }
            // The system value map is applied last, so where both maps match, its entry wins over
            // valueMap.
            if(!systemValueMap.isEmpty()) {
                if(systemValueMap.containsKey(settingValue)) {
                    returnValue = (String) systemValueMap.get(settingValue);
                } else if(systemValueMap.containsKey("*ALL_OTHER_VALUES*")) {
                    returnValue = (String) systemValueMap.get("*ALL_OTHER_VALUES*");
                }
            }
        }
        logger.exiting(CLASSNAME, METHOD, returnValue);
        return returnValue;
    }

    /**
     * Get a mapping of a value for template settings data
     * 
     * @param masterOption master definition object
     * @param templateValue value to be mapped
     * @return mapped value, if required
     */
    protected String getTemplateDisplayValue(MasterDefinitionObject masterOption, String templateValue) {
        final String METHOD = "getMappedValue";
        logger.entering(CLASSNAME, METHOD, "masterOption=", masterOption, ", settingValue=", templateValue);
        JSONObject valueMap = masterOption.getValueMap();
        String returnValue = templateValue;
        if(templateValue != null) {
            if(masterOption.isTimestamp()) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", MRIUtils.getLocale());
                try {
                    Date myDate = sdf.parse(templateValue);
                    DateFormat timeFormatter = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
                    returnValue = timeFormatter.format(myDate);
                } catch(ParseException pse) {
                    logger.logp(Level.INFO, CLASSNAME, METHOD, pse);
                }
            }
            // Unlike getSystemDisplayValue, only the value map is consulted for template values.
            if(!valueMap.isEmpty()) {
                if(valueMap.containsKey(templateValue)) {
                    returnValue = (String) valueMap.get(templateValue);
                } else if(valueMap.containsKey("*ALL_OTHER_VALUES*")) {
                    returnValue = (String) valueMap.get("*ALL_OTHER_VALUES*");
                }
            }
        }
        logger.exiting(CLASSNAME, METHOD, returnValue);
        return returnValue;
    }

    /**
     * Get the display name for the option
     * 
     * @param masterObj ECG System Profile master definition object
     * @return string representing the display name
     */
    protected String getDisplayLabel(MasterDefinitionObject masterObj) {
        return getDisplayLabel(masterObj, (Object[]) null);
    }

    /**
     * Get the display name for the field and substitute arguments if the
     * display name comes from a MRI
     * 
     * @param masterObj Master configuration definition object
     * @param args arguments to insert into MRI
     * @return string representing the display name
     */
    protected String getDisplayLabel(MasterDefinitionObject masterObj, Object... args) {
        String displayName = masterObj.getDisplayName();
        // An explicit display name comes before the MRI key. If the MRI lookup returns null, the
        // MRI key itself is shown.
        if(displayName.isEmpty()) {
            displayName = masterObj.getMriKey();
            if(!displayName.isEmpty()) {
                String value = MRIUtils.getMRIString(displayName, MRIUtils.getLocale(), args);
                if(value != null) {
                    displayName = value;
                }
            }
        }

        return displayName;
    }

    /**
     * Build a unique detail ID
     * 
     * @param name name the ID is built from
     * @return unique ID
     */
    protected String getUniqueDetailsId(String name) {
        // Ids are normally the counter and the name, for example "3.speed", which makes repeated
        // names unique. On internal platforms the plain name is used, so duplicates are possible
        // there, although the counter still advances.
        String detailsId = uniqueId + "." + name;
        if(platformDetector.isInternal()) {
            detailsId = name;
        }
        uniqueId++;
        return detailsId;
    }
}
