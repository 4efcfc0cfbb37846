// Stand-in for the systems-management server's task display information (com.ibm.usmi.services.task).
package com.ibm.usmi.services.task;

import java.util.Locale;

public interface ITaskDisplayInfo {

    String getTitle(Locale locale);

    String getDescription(Locale locale);

    String getContextChooserDescription(Locale locale);
}
