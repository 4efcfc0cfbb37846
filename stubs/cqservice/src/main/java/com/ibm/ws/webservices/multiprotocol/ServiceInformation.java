// Stand-in for the application server's web-service class
// com.ibm.ws.webservices.multiprotocol.ServiceInformation (static description of a service).
package com.ibm.ws.webservices.multiprotocol;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public interface ServiceInformation {
    public Map getTypeMappings();

    public Class getJavaType(QName xmlName);

    public Map getOperationDescriptions(String portName);

    public List getOperationDescriptions(String portName, String operationName);
}
