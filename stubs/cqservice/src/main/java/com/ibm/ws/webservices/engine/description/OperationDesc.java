// Stand-in for the application server's web-service class
// com.ibm.ws.webservices.engine.description.OperationDesc (one operation of a port).
package com.ibm.ws.webservices.engine.description;

import com.ibm.ws.webservices.engine.enumtype.Style;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class OperationDesc {
    private final String name;
    private final QName elementQName;
    private final ParameterDesc[] params;
    private final ParameterDesc returnDesc;
    private final FaultDesc[] faults;
    private final String soapAction;
    private final Map options = new HashMap();
    private Style style;

    public OperationDesc(String name, QName elementQName, ParameterDesc[] params,
        ParameterDesc returnDesc, FaultDesc[] faults, String soapAction) {
        this.name = name;
        this.elementQName = elementQName;
        this.params = params;
        this.returnDesc = returnDesc;
        this.faults = faults;
        this.soapAction = soapAction;
    }

    public void setOption(String name, Object value) {
        options.put(name, value);
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
