/*
 * Models a suggested task as a navigator node. Its one editable property is a Boolean "completed"
 * flag. getProperties combines that property with NAME, TYPE and DESCRIPTION properties, which
 * getProperty builds new on every call from the label, type and description. Equality and hash
 * code depend only on the node id's unique id. Only the three-argument constructor creates the
 * property list, so getProperties and the name-based lookups need a node built that way.
 */
package com.ibm.stg.sysx.profile.navmodel.model;

import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.console.navigator.model.INavNodeId;
import com.ibm.usmi.console.navigator.model.INavNodeStyle;
import com.ibm.usmi.console.navigator.model.INavProperty;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavImage;
import com.ibm.usmi.console.navigator.model.NavNodeAdapter;
import com.ibm.usmi.console.navigator.model.NavNodeStyle;
import com.ibm.usmi.console.navigator.model.NavProperty;
import com.ibm.usmi.console.navigator.model.NavPropertySortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class SuggestedTaskNode extends NavNodeAdapter {

    private INavNodeId id;
    /**
     * Used as the label unless the three-argument constructor supplies one.
     */
    private String label = "suggestedTaskLabel";
    private final String description = "Suggested Task";
    private final String type = "suggestedTaskNode";
    private List<INavProperty> suggestedTaskProperties;
    /**
     * The three-argument constructor replaces this map. The other constructors leave it empty, so
     * getProperty returns null for every id on those nodes.
     */
    private Map<String, INavProperty> propertiesByName = new HashMap<String, INavProperty>();
    private static final String TASK_COMPLETED = "completed";
    private INavNodeStyle style;

    public SuggestedTaskNode() {
        super();
    }

    public SuggestedTaskNode(INavNodeId nodeId) {
        super(nodeId);
        this.id = nodeId;
    }

    /**
     * Creates the single "completed" property, with the Boolean as its value and value type 12,
     * and stores it in both collections.
     */
    public SuggestedTaskNode(INavNodeId nodeId, String label, Boolean completed) {
        super(nodeId);
        this.id = nodeId;
        this.label = label;
        this.propertiesByName = new HashMap<String, INavProperty>();
        this.suggestedTaskProperties = new ArrayList<INavProperty>();
        INavProperty property = createSuggestedTaskProperty(TASK_COMPLETED, completed);
        propertiesByName.put(TASK_COMPLETED, property);
        suggestedTaskProperties.add(property);
    }

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Builds a new list on each call: three properties created on demand, then the stored task
     * properties, sorted together. Changing the returned list does not affect the node.
     */
    public List<INavProperty> getProperties() throws NavException {
        ArrayList<INavProperty> props = new ArrayList<INavProperty>();
        props.add(getProperty("NAME"));
        props.add(getProperty("TYPE"));
        props.add(getProperty("DESCRIPTION"));

        for (INavProperty prop : suggestedTaskProperties) {
            props.add(prop);
        }

        Collections.sort(props, new NavPropertySortComparator());
        return props;
    }

    /**
     * Replaces the list used by getProperties, but propertiesByName still holds the original
     * property. As a result, getProperty("completed") keeps returning the value from construction.
     */
    public void editProperties(List<INavProperty> properties) {
        this.suggestedTaskProperties = properties;
    }

    /**
     * Two nodes are equal when their node ids have the same unique id, whatever their label or
     * completion state.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (!(other instanceof SuggestedTaskNode))
            return false;
        SuggestedTaskNode n = (SuggestedTaskNode) other;
        if (!this.getNodeId().getUniqueId().equals(n.getNodeId().getUniqueId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the same unique id.
        return this.getNodeId().getUniqueId().hashCode();
    }

    public INavNodeId getNodeId() {
        return this.id;
    }

    private INavProperty createSuggestedTaskProperty(String name, Boolean state) {
        INavProperty property = new ProfileServicesNavProperty(name, state, 12, this.getClass().getClassLoader(), name,
                "com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesResourceBundle");
        return property;
    }

    /**
     * No tooltip is provided.
     */
    public String getTooltip() {
        return null;
    }

    /**
     * NAME, TYPE and DESCRIPTION return a new NavProperty, with value types 31, 32 and 0, built
     * from the current label, type and description. Any other id is looked up in the map, and null
     * is returned when it is missing.
     */
    public INavProperty getProperty(String propId) throws NavException {
        INavProperty prop = null;
        if (!propertiesByName.isEmpty()) {
            if (propId.equals("NAME")) {
                prop = new NavProperty(propId, this.getLabel(), 31, this.getClass().getClassLoader(),
                        "com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesResourceBundle");
            } else if (propId.equals("TYPE")) {
                prop = new NavProperty(propId, this.getType(), 32, false, false, null, null, this.getClass().getClassLoader(),
                        "com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesResourceBundle");
            } else if (propId.equals("DESCRIPTION")) {
                prop = new NavProperty(propId, this.getDescription(), 0, this.getClass().getClassLoader(),
                        "com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesResourceBundle");
            } else {
                prop = propertiesByName.get(propId);
            }
        }
        return prop;
    }

    /**
     * Built on the first call and then cached, so later changes to the node type do not change the
     * style.
     */
    public INavNodeStyle getNodeStyle() {
        if (style == null) {
            style = new NavNodeStyle(getNodeType(), NavImage.getDefaultResourceImages(), "SP_ST_NODE_DESC", this.getClass().getClassLoader(),
                    "com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesResourceBundle");
        }
        return style;
    }
}
