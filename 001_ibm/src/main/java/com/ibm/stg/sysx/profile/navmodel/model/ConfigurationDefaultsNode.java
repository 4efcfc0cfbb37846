/*
 * Presents three editable configuration defaults (server, processor and addressing) as navigator
 * properties. The constructor first creates each property with its own label as the value, then
 * overwrites the values with whatever ProfileServicesUtil.getConfigDefaults returns. Two
 * collections hold the same property objects: a map keyed by label for lookups and a list for
 * display. Every change removes the entry from both collections and then adds it to both again.
 * editProperties replaces the stored properties and passes each new value to
 * ProfileServicesUtil.doConfigDefaults, one property at a time.
 */
package com.ibm.stg.sysx.profile.navmodel.model;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesUtil;
import com.ibm.usmi.console.navigator.model.INavNodeId;
import com.ibm.usmi.console.navigator.model.INavProperty;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavNodeAdapter;
import com.ibm.usmi.console.navigator.model.NavProperty;
import com.ibm.usmi.console.navigator.model.NavPropertySortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationDefaultsNode extends NavNodeAdapter {

    private String        label = MRIUtils.getMRIString("CONFIGURATION_DEFAULT", MRIUtils.getLocale());
    private INavNodeId    id;
    /**
     * Keyed by property label, which for these properties is also the id; must hold exactly the
     * objects in configDefaultsProperties.
     */
    private Map<String, INavProperty> propertiesByLabel;
    /**
     * Display list; its order is changed in place by getProperties sorting it.
     */
    private List<INavProperty> configDefaultsProperties;

    private static final String SERVER_PROPERTY_LABEL = "server";
    private static final String PROCESSOR_PROPERTY_LABEL = "processor";
    private static final String ADDRESSING_PROPERTY_LABEL = "addressing";

    /**
     * Both collections must be created before the three properties are added, and the properties
     * must exist before initConfigDefaults looks them up by label.
     */
    public ConfigurationDefaultsNode(INavNodeId nodeId) {
        super(nodeId);
        this.id = nodeId;
        this.propertiesByLabel = new HashMap<String, INavProperty>();
        this.configDefaultsProperties = new ArrayList<INavProperty>();

        NavProperty prop = labelForProperty(SERVER_PROPERTY_LABEL);
        propertiesByLabel.put(SERVER_PROPERTY_LABEL, prop);
        configDefaultsProperties.add(prop);

        prop = labelForProperty(PROCESSOR_PROPERTY_LABEL);
        propertiesByLabel.put(PROCESSOR_PROPERTY_LABEL, prop);
        configDefaultsProperties.add(prop);
        
        prop = labelForProperty(ADDRESSING_PROPERTY_LABEL);
        propertiesByLabel.put(ADDRESSING_PROPERTY_LABEL, prop);
        configDefaultsProperties.add(prop);
        
        initConfigDefaults();
    }

    /**
     * Only keys equal to "server", "processor" or "addressing" are used, and any other key in the
     * returned map is ignored. Each matched property is taken out of both collections, given the
     * new value, and put back, which moves it to the end of the list. For example, data
     * {processor=x} leaves the list as server, addressing, processor(x).
     */
    private void initConfigDefaults() {
        try {
            ProfileServicesUtil util = new ProfileServicesUtil();
            Map<String, String> data = util.getConfigDefaults();
            Set<String> keys = data.keySet();
            INavProperty prop = null;
            for (String key : keys) {
                if (key.equals(PROCESSOR_PROPERTY_LABEL)) {
                    prop = propertiesByLabel.get(PROCESSOR_PROPERTY_LABEL);                    
                    propertiesByLabel.remove(PROCESSOR_PROPERTY_LABEL);
                    configDefaultsProperties.remove(prop);
                    prop.setValue(data.get(key));
                    propertiesByLabel.put(PROCESSOR_PROPERTY_LABEL, prop);
                    configDefaultsProperties.add(prop);
                }
                if (key.equals(SERVER_PROPERTY_LABEL)) {
                    prop = propertiesByLabel.get(SERVER_PROPERTY_LABEL);                    
                    propertiesByLabel.remove(SERVER_PROPERTY_LABEL);
                    configDefaultsProperties.remove(prop);
                    prop.setValue(data.get(key));
                    propertiesByLabel.put(SERVER_PROPERTY_LABEL, prop);
                    configDefaultsProperties.add(prop);
                }
                if (key.equals(ADDRESSING_PROPERTY_LABEL)) {
                    prop = propertiesByLabel.get(ADDRESSING_PROPERTY_LABEL);                    
                    propertiesByLabel.remove(ADDRESSING_PROPERTY_LABEL);
                    configDefaultsProperties.remove(prop);
                    prop.setValue(data.get(key));
                    propertiesByLabel.put(ADDRESSING_PROPERTY_LABEL, prop);
                    configDefaultsProperties.add(prop);
                }
            }
        } catch (Exception e) {
            // properties keep their initial values when the defaults cannot be read
        }
    }

    /**
     * The id, the value and the label all start as the given label string, so an unread default
     * shows its own name. The value type is 0.
     */
    private NavProperty labelForProperty(String label) {
        NavProperty property = new ProfileServicesNavProperty(label, new String(label), 0, this.getClass().getClassLoader(), label,
                "com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesResourceBundle");

        property.setEditable(true);
        return property;
    }

    public String getLabel() {
        return this.label;
    }

    public INavNodeId getNodeId() {
        return this.id;
    }

    /**
     * A non-empty list is returned as the node's own list rather than a copy, and it is sorted in
     * place, so callers see and can change the node's state. The empty branch returns a fresh
     * empty list.
     */
    public List<INavProperty> getProperties() throws NavException {
        List<INavProperty> props = new ArrayList<INavProperty>();
        if (!this.configDefaultsProperties.isEmpty()) {
            props = configDefaultsProperties;
        }
        Collections.sort(props, new NavPropertySortComparator());
        return props;
    }

    /**
     * Incoming properties whose label is not one of the stored keys are skipped. A matched
     * property replaces the stored object in both collections before its value is persisted. If
     * the save or the String cast fails, the exception is wrapped in a NavException. That stops
     * the loop with the new object already stored and the properties that follow left unprocessed.
     */
    public void editProperties(List<INavProperty> properties) throws NavException {
        if (!this.configDefaultsProperties.isEmpty()) {
            for (INavProperty prop : properties) {
                if (propertiesByLabel.containsKey(prop.getLabel())) {
                    configDefaultsProperties.remove(propertiesByLabel.get(prop.getLabel()));
                    propertiesByLabel.remove(prop.getLabel());
                    configDefaultsProperties.add(prop);
                    propertiesByLabel.put(prop.getLabel(), prop);
                    try {
                        ProfileServicesUtil util = new ProfileServicesUtil();
                        util.doConfigDefaults(prop.getLabel(), (String)prop.getValue());
                    } catch (Exception e) {
                        throw new NavException(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Returns null when the id is not a stored label.
     */
    public INavProperty getProperty(String propId) throws NavException {
        INavProperty prop = null;
        if (!this.propertiesByLabel.isEmpty() && propertiesByLabel.containsKey(propId)) {
            prop = propertiesByLabel.get(propId);
        }
        return prop;
    }
}
