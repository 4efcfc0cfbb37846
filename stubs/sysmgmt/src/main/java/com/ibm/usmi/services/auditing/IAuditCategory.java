// Stand-in for the systems-management server's audit category (com.ibm.usmi.services.auditing).
package com.ibm.usmi.services.auditing;

public interface IAuditCategory {
}
