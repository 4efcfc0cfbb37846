// Stand-in for the systems-management server's console task category (com.ibm.usmi.kernel.task).
package com.ibm.usmi.kernel.task;

import java.util.Locale;

public abstract class DefaultTaskCategory {

    private final String id;

    public DefaultTaskCategory(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public abstract String getLabel(Locale locale);

    public abstract String getParent();

    public abstract int getUISortWeight();
}
