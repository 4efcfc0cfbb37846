// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): the images of the console.
package com.ibm.usmi.console.navigator.model;

public class NavImage {

    /** The header, large and navigation images of a resource that has none of its own. */
    public static String[] getDefaultResourceImages() {
        return new String[] {"/images/resource24.png", "/images/resource32.png", "/images/resource16.png"};
    }
}
