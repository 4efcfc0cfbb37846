// Stand-in for the systems-management server's audit data extension (com.ibm.usmi.services.auditing): gives the texts of a plug-in's audit actions.
package com.ibm.usmi.services.auditing;

import java.util.ResourceBundle;

public interface IAuditDataExtension {

    ResourceBundle getResourceBundle(String resourceBundleName);

    String getValue(String resourceBundleName, String actionName);
}
