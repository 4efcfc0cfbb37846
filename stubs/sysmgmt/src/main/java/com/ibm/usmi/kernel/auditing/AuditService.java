// Stand-in for the systems-management server's audit service (an in-memory IAuditService): categories the host defines, each enabled
// or not, and the audit records written to enabled ones.
package com.ibm.usmi.kernel.auditing;

import com.ibm.usmi.services.auditing.AuditException;
import com.ibm.usmi.services.auditing.IAuditAction;
import com.ibm.usmi.services.auditing.IAuditCategory;
import com.ibm.usmi.services.auditing.IAuditService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuditService implements IAuditService {

    private final Map<String, Category> categories = new ConcurrentHashMap<String, Category>();
    private final List<String> records = new CopyOnWriteArrayList<String>();

    /** The host defines a category and whether it is audited. */
    public void defineCategory(String name, boolean enabled) {
        categories.put(name, new Category(name, enabled));
    }

    public IAuditCategory getAuditCategory(String name) {
        return categories.get(name);
    }

    public boolean isAuditingEnabled(IAuditCategory category) {
        return ((Category) category).enabled;
    }

    public IAuditAction getAuditAction(String categoryName, String actionName) {
        return categories.containsKey(categoryName) ? new Action(categoryName, actionName) : null;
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
        records.add(c.name + "|" + ((Action) action).name + "|" + user + "|" + host + "|" + Arrays.toString(values));
    }

    /** The records written, each as category|action|user|host|[values]. */
    public List<String> getRecords() {
        return new ArrayList<String>(records);
    }

    private static final class Category implements IAuditCategory {
        final String name;
        final boolean enabled;

        Category(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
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
