// Stand-in for the application server's web-service class
// com.ibm.ws.webservices.engine.description.ParameterDesc (one part of an operation's message).
package com.ibm.ws.webservices.engine.description;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class ParameterDesc {
    private final QName qname;
    private final byte mode;
    private final QName typeQName;
    private final Class javaType;
    private final boolean[] flags;
    private final Map options = new HashMap();

    public ParameterDesc(QName qname, byte mode, QName typeQName, Class javaType, boolean inHeader,
        boolean outHeader, boolean omittable, boolean nillable, boolean qualified, boolean array) {
        this.qname = qname;
        this.mode = mode;
        this.typeQName = typeQName;
        this.javaType = javaType;
        this.flags = new boolean[] {inHeader, outHeader, omittable, nillable, qualified, array};
    }

    public void setOption(String name, Object value) {
        options.put(name, value);
    }
}
