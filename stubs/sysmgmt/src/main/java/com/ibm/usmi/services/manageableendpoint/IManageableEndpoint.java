// Stand-in for the systems-management server's manageable endpoint (com.ibm.usmi.services.manageableendpoint): a managed element that can be reached.
package com.ibm.usmi.services.manageableendpoint;

import com.ibm.usmi.services.manageableelement.IManageableElement;

public interface IManageableEndpoint extends IManageableElement {
}
