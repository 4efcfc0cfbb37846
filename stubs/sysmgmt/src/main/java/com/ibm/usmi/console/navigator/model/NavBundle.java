// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): looks up a text of a plug-in's resource bundle, the key itself when missing.
package com.ibm.usmi.console.navigator.model;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class NavBundle {

    private NavBundle() {
    }

    static String text(String key, ClassLoader loader, String bundleName) {
        if (key == null || bundleName == null) {
            return key;
        }
        try {
            return ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
