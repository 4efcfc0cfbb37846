// Stand-in for the systems-management server's audit service (an in-memory IAuditService): categories the host defines, each enabled
// or not, with the plug-in's data extension that gives the texts of its actions, and the audit records written to enabled ones.
package com.ibm.usmi.kernel.auditing;

import com.ibm.usmi.services.auditing.AuditException;
import com.ibm.usmi.services.auditing.IAuditAction;
import com.ibm.usmi.services.auditing.IAuditCategory;
import com.ibm.usmi.services.auditing.IAuditDataExtension;
import com.ibm.usmi.services.auditing.IAuditService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuditService implements IAuditService {

    private final Map<String, Category> categories = new ConcurrentHashMap<String, Category>();
    private final List<String> records = new CopyOnWriteArrayList<String>();

    /** The host defines a category, whether it is audited, the resource bundle named for it and the plug-in's data extension. */
    public void defineCategory(String name, boolean enabled, String resourceBundleName, IAuditDataExtension data) {
        categories.put(name, new Category(name, enabled, resourceBundleName, data));
    }

    public IAuditCategory getAuditCategory(String name) {
        return categories.get(name);
    }

    public boolean isAuditingEnabled(IAuditCategory category) {
        return ((Category) category).enabled;
    }

    public IAuditAction getAuditAction(String categoryName, String actionName) {
        Category c = categories.get(categoryName);
        if (c == null || (c.data != null && !c.data.getResourceBundle(c.bundle).containsKey(actionName))) {
            return null;
        }
        return new Action(categoryName, actionName);
    }

    public void audit(IAuditCategory category, IAuditAction action, String user, String host, String[] values)
            throws AuditException {
        Category c = (Category) category;
        if (c == null || !c.enabled) {
            throw new AuditException("Auditing is not enabled for " + (c == null ? null : c.name));
        }
        if (action == null || !((Action) action).category.equals(c.name)) {
            throw new AuditException("No such action in category " + c.name);
        }
        String name = ((Action) action).name;
        String record = c.name + "|" + name + "|" + user + "|" + host + "|" + Arrays.toString(values);
        if (c.data != null) {
            record += "|" + MessageFormat.format(c.data.getValue(c.bundle, name), (Object[]) values);
        }
        records.add(record);
    }

    /** The records written, each as category|action|user|host|[values], then |text of the action when the category has a data extension. */
    public List<String> getRecords() {
        return new ArrayList<String>(records);
    }

    private static final class Category implements IAuditCategory {
        final String name;
        final boolean enabled;
        final String bundle;
        final IAuditDataExtension data;

        Category(String name, boolean enabled, String bundle, IAuditDataExtension data) {
            this.name = name;
            this.enabled = enabled;
            this.bundle = bundle;
            this.data = data;
        }
    }

    private static final class Action implements IAuditAction {
        final String category;
        final String name;

        Action(String category, String name) {
            this.category = category;
            this.name = name;
        }
    }
}
