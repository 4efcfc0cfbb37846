// Stand-in for the systems-management console's navigator helpers (com.ibm.usmi.console.widgets.navigator.utils).
package com.ibm.usmi.console.widgets.navigator.utils;

import javax.faces.context.FacesContext;

public class NavUtil {

    /** The prefix of the console's URLs: the context path of the current request. */
    public static String getURLPrefix(FacesContext context) {
        return context.getExternalContext().getRequestContextPath();
    }
}
