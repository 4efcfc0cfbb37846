/*
 * Builds the navigator node for the configuration-patterns selector. It carries one property,
 * whose value and label are both the localized "CONFIGURATION_PATTERNS" text. Its style uses node
 * type "cpNodeType" with the images from getImages. Properties and style are built once in the
 * constructor, and the getters return those same objects.
 */
package com.ibm.stg.sysx.profile.navmodel.model;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.navmodel.identifiers.ProfileServicesNavNodeId;
import com.ibm.usmi.console.faces.utils.Copyright;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavNodeId;
import com.ibm.usmi.console.navigator.model.INavNodeStyle;
import com.ibm.usmi.console.navigator.model.INavProperty;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavNodeAdapter;
import com.ibm.usmi.console.navigator.model.NavNodeStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class DetailsSelectorNode extends NavNodeAdapter implements INavNode {

    /**
     * Serves as both the property id and the map key, so
     * getProperty(SELECTOR_COLUMN_DESCRIPTOR_ID) returns the single property.
     */
    public static final String SELECTOR_COLUMN_DESCRIPTOR_ID = "SYSTEM_PROFILES";
    private String label = MRIUtils.getMRIString("CONFIGURATION_PATTERNS", MRIUtils.getLocale());
    private INavNodeId id;
    private List<INavProperty> nodeProperties;
    private Map<String, INavProperty> propertiesByName;
    private INavNodeStyle style;

    public DetailsSelectorNode(ProfileServicesNavNodeId nodeId) {
        super(nodeId);
        this.id = nodeId;
        nodeProperties = new ArrayList<INavProperty>();
        propertiesByName = new HashMap<String, INavProperty>();

        // The label field is already set by its initializer when this runs, so the localized text
        // becomes both the value and the label.
        INavProperty property = new ProfileServicesNavProperty(SELECTOR_COLUMN_DESCRIPTOR_ID, label, 0, this.getClass().getClassLoader(), label,
                "com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesResourceBundle");
        nodeProperties.add(property);
        propertiesByName.put(SELECTOR_COLUMN_DESCRIPTOR_ID, property);

        // getImages is static, so it can be called here during construction.
        this.style = new NavNodeStyle("cpNodeType", getImages(), "Configuration Patterns", this.getClass().getClassLoader(),
                "com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesResourceBundle");
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public List<INavProperty> getProperties() throws NavException {
        return nodeProperties;
    }

    /**
     * Returns null for any id other than SELECTOR_COLUMN_DESCRIPTOR_ID.
     */
    public INavProperty getProperty(String propId) throws NavException {
        INavProperty prop = null;
        if (!propertiesByName.isEmpty()) {
            prop = propertiesByName.get(propId);
        }
        return prop;
    }

    public INavNodeStyle getNodeStyle() {
        return this.style;
    }

    public INavNodeId getNodeId() {
        return this.id;
    }

    /**
     * Returns three entries in a fixed order, all pointing to the same image resource, for the
     * style's image slots.
     */
    public static String[] getImages() {
        String services24_hdr_imageResource = "/com.ibm.stg.sysx.profile.navmodel/js/support/common/resources/configPatterns_hdr.png";
        String services32LargeImageResource = "/com.ibm.stg.sysx.profile.navmodel/js/support/common/resources/configPatterns_hdr.png";
        String services24_nav_imageResource = "/com.ibm.stg.sysx.profile.navmodel/js/support/common/resources/configPatterns_hdr.png";
        return new String[] { services24_hdr_imageResource, services32LargeImageResource, services24_nav_imageResource };
    }

}
