package com.ibm.stg.sysx.profile.util;

import static com.ibm.stg.sysx.profile.util.MasterDefinitions.*;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")

/**
 * This class wraps a JSONObject, which is the master definition. It provides
 * various methods for navigating through the object.
 */
public class MasterDefinitionObject {

    private JSONObject masterObject;

    /**
     * Create an empty MasterDefinitionObject
     */
    public MasterDefinitionObject() {
        masterObject = new JSONObject();
    }

    /**
     * Create an MasterDefinitionObject
     * @param master - The JSONObject
     */
    public MasterDefinitionObject(JSONObject master) {
        if (master == null) {
            masterObject = new JSONObject();
        } else {
            // The given object is kept as it is, not copied, so put() on this wrapper changes the
            // caller's JSON as well.
            masterObject = master;
        }
    }

    /**
     * Determines if this is an empty master object
     * @return - true if this master object is empty
     */
    public boolean isEmpty() {
        return masterObject.isEmpty();
    }

    /**
     * Determines whether this master object
     * contains the specified key
     * @param key - The key
     * @return - true if the master object contains the key
     */
    public boolean containsKey(Object key) {
        return masterObject.containsKey(key);
    }

    /**
     * Get a value from this object
     * @param key - The key
     * @return - The value assigned to this key
     */
    public Object get(Object key) {
        return masterObject.get(key);
    }

    /**
     * Put a value into this object
     * @param key
     * @param value
     * @return - The old vallue
     */
    public Object put(Object key, Object value) {
        return masterObject.put(key, value);
    }

    /**
     * Get a set of keys available in this object
     * @return - The key set
     */
    public Set<Object> keySet() {
        return masterObject.keySet();
    }

    /**
     * Get a set of all path values found under this master
     * @return - The path set
     */
    public Set<String> getPathSet() {
        // Walks the whole subtree, not only direct children. Empty paths are skipped, and
        // duplicate paths collapse into one entry.
        return getPathSet(masterObject);
    }

    /**
     * Determines whether this object has children
     * @return - true if this object has children
     */
    public boolean hasChildren() {
        // This checks only that the key is present. The value may still be an empty array, or
        // something that is not an array, and getChildren() then returns an empty list.
        return containsKey(CHILDREN_KEY);
    }

    /**
     * Get the direct children of this object
     * @return - A list of children
     */
    public List<MasterDefinitionObject> getChildren() {
        JSONArray childArray = getChildArray(masterObject);
        List<MasterDefinitionObject> children = new ArrayList<MasterDefinitionObject>();
        for (Object obj : childArray) {
            // Each child must be a JSONObject or this cast throws ClassCastException. A null
            // element gives an empty wrapper.
            children.add(new MasterDefinitionObject((JSONObject) obj));
        }
        return children;
    }

    /**
     * Get the master object of this object's child with the given template key
     * 
     * @param id - The template key
     * @return - the object with this template key
     */
    public MasterDefinitionObject findByTemplateKey(String id) {
        // The search is depth-first over the whole subtree and returns the first match in array
        // order. This node itself is never compared, only its descendants.
        return findObjectByKey(TEMPLATE_KEY_KEY, id);
    }

    /**
     * Get the master object for this path
     * 
     * @param path - The path
     * @return - the object with this path
     */
    public MasterDefinitionObject findByPath(String path) {
        return findObjectByKey(DEFINITION_PATH_KEY, path);
    }

    /**
     * Get the master object with the given mri name
     * 
     * @param mriName - The MRI name
     * @return - the object with this MRI name
     */
    public MasterDefinitionObject findByMriName(String mriName) {
        return findObjectByKey(MRINAME_KEY, mriName);
    }

    /**
     * get the path for this object
     * @return
     */
    public String getPath() {
        return getStringValue(DEFINITION_PATH_KEY);
    }

    /**
     * get the CMD path for this object
     * @return
     */
    public String getCmdPath() {
        return getStringValue(DEFINITION_CMDPATH_KEY);
    }

    /**
     * get the template key for this object
     * @return
     */
    public String getTemplateKey() {
        return getStringValue(TEMPLATE_KEY_KEY);
    }

    /**
     * get the profile key for this object
     * @return
     */
    public String getProfileKey() {
        return getStringValue(PROFILE_KEY_KEY);
    }

    /**
     * get the MRI name for this object
     * @return
     */
    public String getMriName() {
        return getStringValue(MRINAME_KEY);
    }

    /**
     * get the MRI key for this object
     * @return
     */
    public String getMriKey() {
        return getStringValue(MRI_KEY_KEY);
    }

    /**
     * get the template name for this object
     * @return
     */
    public String getTemplateName() {
        return getStringValue(TEMPLATE_NAME_KEY);
    }

    /**
     * get the template type for this object
     * @return
     */
    public String getTemplateType() {
        return getStringValue(TEMPLATE_TYPE_KEY);
    }

    /**
     * get the display name for this object
     * @return
     */
    public String getDisplayName() {
        return getStringValue(DISPLAY_NAME_KEY);
    }

    private JSONArray getAttributes() {
        JSONArray attrs = new JSONArray();
        if (containsKey(ATTRIBUTES_KEY)) {
            // This cast fails with ClassCastException if "attributes" holds anything other than an
            // array. A missing key gives a fresh empty array, so the is* checks return false.
            attrs = (JSONArray) get(ATTRIBUTES_KEY);
        }
        return attrs;
    }

    /**
     * get the value map for this object
     * @return
     */
    public JSONObject getValueMap() {
        // The map returned is the live stored object when present, so changes to it alter the
        // definition. When absent, a detached empty map is returned and writes to it are lost.
        JSONObject valueMap = new JSONObject();
        if (containsKey(VALUE_MAP_KEY)) {
            valueMap = (JSONObject) get(VALUE_MAP_KEY);
        }
        return valueMap;
    }

    /**
     * get the system value map for this object
     * @return
     */
    public JSONObject getSystemValueMap() {
        JSONObject valueMap = new JSONObject();
        if (containsKey(SYSTEM_VALUE_MAP_KEY)) {
            valueMap = (JSONObject) get(SYSTEM_VALUE_MAP_KEY);
        }
        return valueMap;
    }

    /**
     * get the learned map for this object
     * @return
     */
    public JSONObject getLearnedMap() {
        JSONObject valueMap = new JSONObject();
        if (containsKey(LEARNED_MAP_KEY)) {
            valueMap = (JSONObject) get(LEARNED_MAP_KEY);
        }
        return valueMap;
    }

    /**
     * get the port group ID for this object
     * @return
     */
    public String getPortGroupId() {
        return getStringValue(PORT_GROUPID_KEY);
    }

    /**
     * get the port groups for this object
     * @return
     */
    public String getPortGroups() {
        return getStringValue(PORT_GROUPS_KEY);
    }

    /**
     * get the ports for this object
     * @return
     */
    public String getPorts() {
        return getStringValue(PORTS_KEY);
    }

    /**
     * get the ports per group for this object
     * @return
     */
    public String getPortsPerGroup() {
        return getStringValue(PORTS_PER_GROUP_KEY);
    }

    /**
     * get the separator for this object
     * @return
     */
    public String getOptionSeparator() {
        return getStringValue(OPTION_SEPARATOR_KEY);
    }

    /**
     * get a string value for this object by key
     * @param key
     * @return
     */
    public String getStringValue(String key) {
        // A missing key and an explicit null both give "", never null. Non-string values come back
        // through toString(), so a number 8 is returned as "8".
        String returnValue = "";
        Object tempValue = get(key);
        if (tempValue != null) {
            returnValue = tempValue.toString();
        }
        return returnValue;
    }

    /**
     * get the direct child option marked as key option
     * @return
     */
    public MasterDefinitionObject getKeyChildOption() {
        // When no direct child carries keyOption, the private lookup returns null and this wraps
        // an empty object. The search is one level deep only.
        return new MasterDefinitionObject(getKeyChildOption(masterObject));
    }

    /**
     * Returns the MasterDefinitionObject for the given MRI name. This is
     * intended for use with top level details objects. For example
     * Firmware Settings, Storage Settings, etc.
     * 
     * @param name - The MRI name to search for
     * @return - the details object
     */
    public MasterDefinitionObject getDetailsObject(String name) {
        JSONArray settings = getChildArray(masterObject);
        // Only direct children are searched, matched on mriName, first match wins. Unlike
        // findObjectByKey, this does not descend.
        return new MasterDefinitionObject(getObjectInArray(settings, name));
    }

    /**
     * Gets the master definition object beneath this master object
     * whose key field has the given value
     * 
     * @param key - The key name
     * @param value - The value
     * @return - The master definition object that matches
     */
    public MasterDefinitionObject findObjectByKey(String key, String value) {
        return new MasterDefinitionObject(findObjectByKey(masterObject, key, value));
    }

    /**
     * tells you whether or not a key option
     * @return
     */
    public boolean isKeyOption() {
        // The flag test is an exact, case-sensitive string match inside the attributes array.
        return getAttributes().contains(ATTR_KEY_OPTION);
    }

    /**
     * tells you whether or not there is a NO command available
     * @return
     */
    public boolean isNoCommand() {
        return getAttributes().contains(ATTR_NO_COMMAND);
    }

    /**
     * tells you whether or not this has a data index
     * @return
     */
    public boolean isDataIndex() {
        return getAttributes().contains(ATTR_DATA_INDEX);
    }

    /**
     * tells you whether or not this is delimited data
     * @return
     */
    public boolean isDelimData() {
        return getAttributes().contains(ATTR_DELIM_DATA);
    }

    /**
     * tells you whether or not this is dynamic
     * @return
     */
    public boolean isDynamic() {
        return getAttributes().contains(ATTR_DYNAMIC);
    }

    /**
     * tells you whether or not this value is an index
     * @return
     */
    public boolean isValueIsIndex() {
        return getAttributes().contains(ATTR_VALUE_IS_INDEX);
    }

    /**
     * tells you whether or not this is "no display"
     * @return
     */
    public boolean isNoDisplay() {
        return getAttributes().contains(ATTR_NO_DISPLAY);
    }

    /**
     * tells you whether or not this is default data
     * @return
     */
    public boolean isDefaultData() {
        return getAttributes().contains(ATTR_DEFAULT_DATA);
    }

    /**
     * tells you whether or not this object will be removed if empty
     * @return
     */
    public boolean isRemoveIfEmpty() {
        return getAttributes().contains(ATTR_REMOVE_IF_EMPTY);
    }

    /**
     * tells you whether or not this has no value
     * @return
     */
    public boolean isNoValue() {
        return getAttributes().contains(ATTR_NO_VALUE);
    }

    /**
     * tells you whether or not this is always true
     * @return
     */
    public boolean isAlwaysTrue() {
        return getAttributes().contains(ATTR_ALWAYS_TRUE);
    }

    /**
     * tells you whether or not this has a timestamp
     * @return
     */
    public boolean isTimestamp() {
        return getAttributes().contains(ATTR_TIMESTAMP);
    }

    /**
     * tells you whether or not this does mapped learned values
     * @return
     */
    public boolean isMapLearnedValue() {
        return getAttributes().contains(ATTR_MAP_LEARNED_VALUE);
    }

    /**
     * tells you whether or not this is from an array value
     * @return
     */
    public boolean isArrayValue() {
        return getAttributes().contains(ATTR_ARRAY_VALUE);
    }

    /**
     * tells you whether or not this DisplayHeading was used
     * @return
     */
    public boolean isDisplayHeading() {
        return getAttributes().contains(ATTR_DISPLAY_HEADING);
    }

    /**
     * tells you whether or not this was set to display label
     * @return
     */
    public boolean isDisplayLabel() {
        return getAttributes().contains(ATTR_DISPLAY_LABEL);
    }

    /**
     * tells you whether or not this is targeted data
     * @return
     */
    public boolean isTargetedData() {
        return getAttributes().contains(ATTR_TARGETED_DATA);
    }

    /**
     * tells you whether or not this is an abnormal option
     * @return
     */
    public boolean isAbnormalOption() {
        return getAttributes().contains(ATTR_ABNORMAL_OPTION);
    }

    /**
     * tells you whether or not this is a confug bus device
     * @return
     */
    public boolean isConfigBusDev() {
        return getAttributes().contains(ATTR_CONFIG_BUS_DEV);
    }

    /**
     * tells you whether or not this is a port group
     * @return
     */
    public boolean isPortGroup() {
        return getAttributes().contains(ATTR_PORT_GROUP);
    }

    /**
     * tells you whether or not this is a port group heading
     * @return
     */
    public boolean isPortGroupHeading() {
        return getAttributes().contains(ATTR_PORT_GROUP_HEADING);
    }

    /**
     * tells you whether or not this is a port group option
     * @return
     */
    public boolean isPortGroupOption() {
        return getAttributes().contains(ATTR_PORT_GROUP_OPTION);
    }

    /**
     * tells you whether or not this is a port
     * @return
     */

    public boolean isPort() {
        return getAttributes().contains(ATTR_PORT);
    }

    /**
     * tells you whether or not this is a port option
     * @return
     */

    public boolean isPortOption() {
        return getAttributes().contains(ATTR_PORT_OPTION);
    }

    /**
     * tells you whether or not this is a port heading
     * @return
     */

    public boolean isPortHeading() {
        return getAttributes().contains(ATTR_PORT_HEADING);
    }

    /**
     * tells you whether or not this is a port virtual functions
     * @return
     */
    public boolean isPortVirtualFunctions() {
        return getAttributes().contains(ATTR_PORT_VIRTUAL_FUNCTIONS);
    }

    /**
     * tells you whether or not this is a virtual function heading
     * @return
     */
    public boolean isVirtualFunctionHeading() {
        return getAttributes().contains(ATTR_VIRTUAL_FUNCTION_HEADING);
    }

    /**
     * tells you whether or not this is a virtual function
     * @return
     */
    public boolean isVirtualFunction() {
        return getAttributes().contains(ATTR_VIRTUAL_FUNCTION);
    }

    /**
     * tells you whether or not this is an extended port
     * @return
     */

    public boolean isExtendedPort() {
        return getAttributes().contains(ATTR_EXTENDED_PORT);
    }

    /**
     * tells you whether or not this is an extended port option
     * @return
     */

    public boolean isExtendedPortOption() {
        return getAttributes().contains(ATTR_EXTENDED_PORT_OPTION);
    }

    /**
     * Prints the wrapped JSON itself, so an empty wrapper prints as {}.
     */
    @Override
    public String toString() {
        return masterObject.toString();
    }

    private JSONObject findObjectByKey(JSONObject masterObj, String key, String value) {
        JSONObject returnObj = new JSONObject();
        // A node without a children array yields an empty array here and so contributes no
        // matches.
        JSONArray options = getChildArray(masterObj);
        for (Object opt : options) {
            JSONObject option = (JSONObject) opt;
            // A node without the key reads as "", so searching for "" matches the first such node.
            // A null value throws NullPointerException at equals().
            String masterValue = getStringValue(option, key);
            if (masterValue.equals(value)) {
                returnObj = option;
                break;
            }
            if (!option.containsKey(CHILDREN_KEY)) {
                continue;
            }
            // The recursive call always returns a non-null object, empty on a miss. Its isEmpty()
            // test therefore decides whether to stop or move on to the next sibling. A matched
            // node that is itself empty is indistinguishable from a miss.
            returnObj = findObjectByKey(option, key, value);
            if (!returnObj.isEmpty()) {
                break;
            }
        }
        return returnObj;
    }

    private JSONArray getChildArray(JSONObject currentObj) {
        JSONArray retValue = new JSONArray();
        Object value = currentObj.get(CHILDREN_KEY);
        // Any non-array value under "children", including null, is treated as no children, so
        // callers can iterate without a null check.
        if (value instanceof JSONArray) {
            retValue = (JSONArray) value;
        }
        return retValue;
    }

    private Set<String> getPathSet(JSONObject currentObj) {
        Set<String> paths = new HashSet<String>();
        if (currentObj.containsKey(DEFINITION_PATH_KEY)) {
            String path = getStringValue(currentObj, DEFINITION_PATH_KEY);
            if (!path.isEmpty()) {
                paths.add(path);
            }
        }
        if (currentObj.containsKey(CHILDREN_KEY)) {
            JSONArray children = getChildArray(currentObj);
            for (Object child : children) {
                // Recursion depth equals the tree depth. Each level builds its own set, which is
                // then merged upward.
                paths.addAll(getPathSet((JSONObject) child));
            }
        }
        return paths;
    }

    private JSONArray getAttributes(JSONObject masterObj) {
        JSONArray attrs = new JSONArray();
        if (masterObj.containsKey(ATTRIBUTES_KEY)) {
            attrs = (JSONArray) masterObj.get(ATTRIBUTES_KEY);
        }
        return attrs;
    }

    private JSONObject getKeyChildOption(JSONObject masterOption) {
        // Stays null when nothing matches, unlike the other private lookups, which return an empty
        // object. The public wrapper absorbs this null.
        JSONObject keyOption = null;
        JSONArray childOptions = getChildArray(masterOption);
        for (Object option : childOptions) {
            JSONObject childOption = (JSONObject) option;
            JSONArray optAttrs = getAttributes(childOption);
            if (optAttrs.contains(ATTR_KEY_OPTION)) {
                keyOption = childOption;
                break;
            }
        }
        return keyOption;
    }

    private JSONObject getObjectInArray(JSONArray inArr, String key) {
        JSONObject settingsObj = new JSONObject();
        for (Object obj : inArr) {
            JSONObject setting = (JSONObject) obj;
            // The name comparison is exact and case-sensitive. Elements that are not JSONObjects
            // throw ClassCastException.
            if (getStringValue(setting, MRINAME_KEY).equals(key)) {
                settingsObj = setting;
                break;
            }
        }
        return settingsObj;
    }

    private String getStringValue(JSONObject masterObj, String key) {
        String returnValue = "";
        Object tempValue = masterObj.get(key);
        if (tempValue != null) {
            returnValue = tempValue.toString();
        }
        return returnValue;
    }

}
