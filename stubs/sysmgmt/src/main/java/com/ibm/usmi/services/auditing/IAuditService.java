// Stand-in for the systems-management server's audit service (com.ibm.usmi.services.auditing).
package com.ibm.usmi.services.auditing;

public interface IAuditService {

    IAuditCategory getAuditCategory(String name);

    boolean isAuditingEnabled(IAuditCategory category);

    IAuditAction getAuditAction(String categoryName, String actionName);

    void audit(IAuditCategory category, IAuditAction action, String user, String host, String[] values) throws AuditException;
}
