// Stand-in for the application server's web-service class
// com.ibm.ws.webservices.engine.enumtype.Style (the SOAP binding style of an operation).
package com.ibm.ws.webservices.engine.enumtype;

public final class Style {
    public static final Style WRAPPED = new Style("wrapped");

    private final String name;

    private Style(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
