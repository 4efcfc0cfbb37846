// Stand-in for the application server's web-service class
// com.ibm.ws.webservices.engine.utils.QNameTable (shared QName instances).
package com.ibm.ws.webservices.engine.utils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class QNameTable {
    private static final Map table = new HashMap();

    public static synchronized QName createQName(String namespaceURI, String localPart) {
        QName qname = new QName(namespaceURI, localPart);
        QName known = (QName) table.get(qname);
        if (known == null) {
            table.put(qname, qname);
            known = qname;
        }
        return known;
    }
}
