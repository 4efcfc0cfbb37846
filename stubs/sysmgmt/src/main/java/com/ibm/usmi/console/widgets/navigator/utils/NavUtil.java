// Stand-in for the systems-management console's navigator helpers (com.ibm.usmi.console.widgets.navigator.utils).
package com.ibm.usmi.console.widgets.navigator.utils;

import javax.faces.context.FacesContext;

public class NavUtil {

    /** The prefix of the console's URLs, to which a plug-in's resource path is added: the context path of the current request and a slash. */
    public static String getURLPrefix(FacesContext context) {
        return context.getExternalContext().getRequestContextPath() + "/";
    }
}
