// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): orders properties by label.
package com.ibm.usmi.console.navigator.model;

import java.util.Comparator;

public class NavPropertySortComparator implements Comparator<INavProperty> {

    public int compare(INavProperty a, INavProperty b) {
        String la = a == null ? null : a.getLabel();
        String lb = b == null ? null : b.getLabel();
        if (la == null || lb == null) {
            return la == null ? (lb == null ? 0 : -1) : 1;
        }
        return la.compareToIgnoreCase(lb);
    }
}
