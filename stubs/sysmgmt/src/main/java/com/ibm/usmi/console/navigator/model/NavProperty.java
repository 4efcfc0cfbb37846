// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a property whose label is the text of its id in the plug-in's bundle.
package com.ibm.usmi.console.navigator.model;

public class NavProperty implements INavProperty {

    private final String id;
    private Object value;
    private final int valueType;
    private boolean editable;
    private final ClassLoader loader;
    private final String bundleName;

    public NavProperty(String id, Object value, int valueType, ClassLoader loader, String bundleName) {
        this(id, value, valueType, false, true, null, null, loader, bundleName);
    }

    /** labelKey and descriptionKey default to the id when null. */
    public NavProperty(String id, Object value, int valueType, boolean editable, boolean visible, String labelKey,
            String descriptionKey, ClassLoader loader, String bundleName) {
        this.id = labelKey == null ? id : labelKey;
        this.value = value;
        this.valueType = valueType;
        this.editable = editable;
        this.loader = loader;
        this.bundleName = bundleName;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getLabel() {
        return NavBundle.text(id, loader, bundleName);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        if (!editable) {
            throw new UnsupportedOperationException("Property " + id + " is not editable");
        }
        this.value = value;
    }
}
