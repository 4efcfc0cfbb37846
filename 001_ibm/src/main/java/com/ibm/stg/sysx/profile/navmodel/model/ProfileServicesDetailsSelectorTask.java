/*
 * Describes a navigator task that opens a widget. The constructor stores the task data and then
 * turns the widget name, path and path key into a JSON launch string. That string is stored under
 * the launch-parameter key "javascript".
 */
package com.ibm.stg.sysx.profile.navmodel.model;

import com.ibm.usmi.console.faces.utils.Copyright;
import com.ibm.usmi.console.navigator.model.NavTaskAdapter;

import java.util.HashMap;
import java.util.Map;

@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ProfileServicesDetailsSelectorTask extends NavTaskAdapter {

    private static final String DETAIL_SELECTOR_DEFAULT_LAUNCHTYPE = "Widget";
    private String id;
    private String label;
    private String widget;
    private String path;
    private String pathKey;
    private String iconPath;
    private String category;

    /**
     * id, label, category and iconPath are kept for the getters. widgetName, widgetPath and key
     * are used only to build the launch parameters.
     */
    public ProfileServicesDetailsSelectorTask(String id, String label, String widgetName, String widgetPath, String key, String category, String iconPath, int sortWeight) {
        super(label, 13, false, false, 50, sortWeight);
        this.id = id;
        this.label = label;
        this.widget = widgetName;
        this.path = widgetPath;
        this.pathKey = key;
        this.category = category;
        this.iconPath = iconPath;

        buildTaskLaunchParms();
    }

    /**
     * Values are joined into the string without escaping, so they must not contain double quotes
     * or backslashes. For example, widget "w", path "p" and key "k" give
     * {"launchType":"Widget","dijit":"w","path":"p","pathKey":"k"}.
     */
    protected void buildTaskLaunchParms() {
        StringBuilder js = new StringBuilder();

        js.append("{");

        js.append("\"launchType\":\"" + DETAIL_SELECTOR_DEFAULT_LAUNCHTYPE + "\",");

        js.append("\"dijit\":\"" + this.widget + "\",");

        js.append("\"path\":\"" + this.path + "\",");

        js.append("\"pathKey\":\"" + this.pathKey + "\"");

        js.append("}");

        Map<String, String> launchParameters = new HashMap<String, String>();

        launchParameters.put("javascript", js.toString());

        // Replaces the launch parameters with a map that has only the "javascript" entry.
        setLaunchParameters(launchParameters);
    }

    public String getLabel() {
        return this.label;
    }

    public String getIcon() {
        return this.iconPath;
    }

    public String getCategory() {
        return this.category;
    }

    public String getId() {
        return this.id;
    }

    public String getPathKey() {
        return this.pathKey;
    }
}
