// Stand-in for the application server's web-service class
// com.ibm.ws.webservices.engine.description.FaultDesc (a declared SOAP fault of an operation).
package com.ibm.ws.webservices.engine.description;

public class FaultDesc {
}
