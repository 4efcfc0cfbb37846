// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): the type, images and description of a node.
package com.ibm.usmi.console.navigator.model;

public class NavNodeStyle implements INavNodeStyle {

    private final String nodeType;
    private final String[] images;
    private final String description;

    public NavNodeStyle(String nodeType, String[] images, String descriptionKey, ClassLoader loader, String bundleName) {
        this.nodeType = nodeType;
        this.images = images;
        this.description = NavBundle.text(descriptionKey, loader, bundleName);
    }

    @Override
    public String toString() {
        return nodeType + ": " + description;
    }
}
