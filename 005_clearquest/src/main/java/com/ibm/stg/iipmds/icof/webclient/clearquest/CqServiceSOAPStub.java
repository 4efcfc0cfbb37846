/*
 * Each public operation delegates to invoke, which builds a new operation descriptor and Call for
 * every request. Calls therefore share only the endpoint and service passed to the constructor.
 * The request XML goes out as the single string argument and the reply string comes back unparsed,
 * so callers must read any error from the reply text.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.soap.SOAPConstants;

/**
 * Axis binding of the CqServiceSOAP port: SOAP 1.1, document/literal wrapped. Each operation sends
 * {ns}operation holding one string "in" with SOAPAction ns+operation, and reads the string "out" of
 * {ns}operationResponse. The endpoint property javax.xml.rpc.service.endpoint.address (kept by the
 * Axis Stub) is the address each call goes to.
 */
public class CqServiceSOAPStub extends org.apache.axis.client.Stub implements CqService_PortType {
    private static final String NS = "http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/";
    private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");

    /**
     * Keeps the endpoint in the Stub's cachedEndpoint, which invoke passes to each Call as its
     * target address.
     */
    public CqServiceSOAPStub(URL endpointURL, javax.xml.rpc.Service service) {
        super.service = service;
        super.cachedEndpoint = endpointURL;
    }

    private String invoke(String operationName, String cqRequestXMLStr) throws RemoteException {
        // The descriptor is rebuilt on every call instead of being shared. It declares one
        // unqualified string parameter "in" and an unqualified string return element "out",
        // matching the wrapped document/literal form.
        OperationDesc operation = new OperationDesc();
        operation.setName(operationName);
        operation.addParameter(new ParameterDesc(new QName("", "in"), ParameterDesc.IN, XSD_STRING,
            String.class, false, false));
        operation.setReturnType(XSD_STRING);
        operation.setReturnClass(String.class);
        operation.setReturnQName(new QName("", "out"));
        operation.setStyle(Style.WRAPPED);
        operation.setUse(Use.LITERAL);
        try {
            Call call = _createCall();
            // Set after _createCall so each call targets the endpoint given to the constructor.
            call.setTargetEndpointAddress(cachedEndpoint);
            call.setOperation(operation);
            call.setUseSOAPAction(true);
            call.setSOAPActionURI(NS + operationName);
            // A null encoding style together with SEND_TYPE_ATTR false leaves out encoding and
            // xsi:type attributes, as literal use requires.
            call.setEncodingStyle(null);
            call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
            call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
            call.setOperationName(new QName(NS, operationName));
            // The cast relies on the String return class declared in the descriptor.
            return (String) call.invoke(new Object[] {cqRequestXMLStr});
        } catch (javax.xml.rpc.ServiceException e) {
            throw new RemoteException("Cannot call " + operationName, e);
        }
    }

    public String createProblem(String cqRequestXMLStr) throws RemoteException {
        return invoke("createProblem", cqRequestXMLStr);
    }

    public String getQueries(String cqRequestXMLStr) throws RemoteException {
        return invoke("getQueries", cqRequestXMLStr);
    }

    public String runQuery(String cqRequestXMLStr) throws RemoteException {
        return invoke("runQuery", cqRequestXMLStr);
    }

    public String listDBs(String cqRequestXMLStr) throws RemoteException {
        return invoke("listDBs", cqRequestXMLStr);
    }

    public String fetch(String cqRequestXMLStr) throws RemoteException {
        return invoke("fetch", cqRequestXMLStr);
    }

    public String update(String cqRequestXMLStr) throws RemoteException {
        return invoke("update", cqRequestXMLStr);
    }
}
