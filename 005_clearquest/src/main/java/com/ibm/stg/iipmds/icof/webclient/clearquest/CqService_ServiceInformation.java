/*
 * Supplies the WebSphere web-services runtime with a fixed, read-only description of one SOAP
 * port, "CqServiceSOAP", and its six operations: createProblem, fetch, getQueries, listDBs,
 * runQuery and update. A static initializer runs once when the class loads. It builds each
 * OperationDesc through its own factory method and files it in a two-level map: port name, then
 * operation name, then a one-element list. Every operation has the same shape: one xsd:string
 * input part named "in", one xsd:string result named "out", no declared faults, and wrapped style.
 * Only the operation and message QNames differ between them. The type-mapping table is left empty,
 * so type lookups find nothing.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.enumtype.Style;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.ServiceInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Instances hold no state of their own. Every accessor reads the class-wide maps filled by the
 * static initializer, so all instances share one set of descriptions.
 */
public class CqService_ServiceInformation implements ServiceInformation {
    /**
     * Maps a port name to a map of operation name to a List of OperationDesc. After initialization
     * the field holds an unmodifiable view, and its only key is "CqServiceSOAP".
     */
    private static Map operationDescriptions;
    /**
     * Maps an XML type QName to a Java Class. After initialization it is always an empty
     * unmodifiable map.
     */
    private static Map typeMappings;

    static {
        // Runs once at class load. An exception thrown by either call surfaces as
        // ExceptionInInitializerError, and the class is then unusable.
        initOperationDescriptions();
        initTypeMappings();
    }

    /**
     * Builds the operation table. Each operation name maps to a List rather than to a single
     * description, so one name could carry overloads. Here every list holds exactly one
     * OperationDesc.
     */
    private static void initOperationDescriptions(){
        operationDescriptions = new HashMap();

        // PortType operations
        Map portOperations = new HashMap();
        // The list is stored in the port map before the description is added to it. Because the
        // map keeps the same list object, the entry still ends up holding the description.
        List createProblemList = new ArrayList();
        portOperations.put("createProblem",createProblemList);
        OperationDesc createProblemOp = createProblemOperation();
        createProblemList.add(createProblemOp);

        List fetchList = new ArrayList();
        portOperations.put("fetch",fetchList);
        OperationDesc fetchOp = fetchOperation();
        fetchList.add(fetchOp);

        List getQueriesList = new ArrayList();
        portOperations.put("getQueries",getQueriesList);
        OperationDesc getQueriesOp = getQueriesOperation();
        getQueriesList.add(getQueriesOp);

        List listDBsList = new ArrayList();
        portOperations.put("listDBs",listDBsList);
        OperationDesc listDBsOp = listDBsOperation();
        listDBsList.add(listDBsOp);

        List runQueryList = new ArrayList();
        portOperations.put("runQuery",runQueryList);
        OperationDesc runQueryOp = runQueryOperation();
        runQueryList.add(runQueryOp);

        List updateList = new ArrayList();
        portOperations.put("update",updateList);
        OperationDesc updateOp = updateOperation();
        updateList.add(updateOp);

        // All six operations sit under the single port key "CqServiceSOAP". A lookup by any other
        // port name finds nothing.
        operationDescriptions.put("CqServiceSOAP", portOperations);
        // The field is replaced by an unmodifiable view, so a caller of getOperationDescriptions
        // gets UnsupportedOperationException from put or remove on the outer map.
        operationDescriptions = Collections.unmodifiableMap(operationDescriptions);
    }

    /**
     * Describes createProblem. The five factory methods below repeat this body with only the
     * operation name and the message names built from it changed, so any change to the parameter
     * or return shape must be made in all six.
     */
    private static OperationDesc createProblemOperation() {
        OperationDesc operation = null;
        ParameterDesc[] params = new ParameterDesc[1];
        // Input part "in", with an empty namespace, typed xsd:string and bound to
        // java.lang.String. The mode byte 1 marks it as an input parameter.
        params[0] = new ParameterDesc(QNameTable.createQName("", "in"),
            (byte) 1,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, false, false, false, false, true, false);
        // inputPosition 0 makes this the first and only argument of the Java-side call. partName
        // and partQNameString record the WSDL message part as xsd:string.
        params[0].setOption("inputPosition", "0");
        params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        params[0].setOption("partName", "string");
        // Return value "out", of the same xsd:string type. The mode byte 2 marks it as output, and
        // outputPosition 0 below makes it the sole result.
        ParameterDesc returnDesc = new ParameterDesc(QNameTable.createQName("", "out"),
            (byte) 2,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, true, false, false, false, true, false);
        returnDesc.setOption("outputPosition", "0");
        returnDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        returnDesc.setOption("partName", "string");

        // The fault array is empty, so no SOAP fault is mapped to a Java exception for this
        // operation.
        FaultDesc[] faults = new FaultDesc[0];
        // The wire element is createProblem in the CqService namespace, the same wrapper element
        // that cqExampleClientHttpConnect writes by hand for listDBs.
        operation = new OperationDesc("createProblem", QNameTable.createQName(
            "http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/",
            "createProblem"), params, returnDesc, faults, null);
        // The port type and the service both use the local name CqService in the same namespace as
        // the operation.
        operation.setOption("portTypeQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        // Message names follow the pattern operation plus Response or Request. For example,
        // createProblemRequest goes in and createProblemResponse comes back.
        operation.setOption("outputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","createProblemResponse"));
        operation.setOption("ServiceQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("buildNum","cf230908.25");
        // ResponseNamespace together with ResponseLocalPart below names the same response element
        // as outputMessageQName, namespace plus createProblemResponse.
        operation.setOption("ResponseNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("targetNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("ResponseLocalPart","createProblemResponse");
        operation.setOption("inputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","createProblemRequest"));
        // In wrapped style the body element named after the operation wraps the "in" child, and
        // the response element wraps "out", instead of the part itself being the body element.
        operation.setStyle(Style.WRAPPED);
        return operation;
    }

    /**
     * Same shape as createProblemOperation, named fetch, with messages fetchRequest and
     * fetchResponse.
     */
    private static OperationDesc fetchOperation() {
        OperationDesc operation = null;
        ParameterDesc[] params = new ParameterDesc[1];
        params[0] = new ParameterDesc(QNameTable.createQName("", "in"),
            (byte) 1,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, false, false, false, false, true, false);
        params[0].setOption("inputPosition", "0");
        params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        params[0].setOption("partName", "string");
        ParameterDesc returnDesc = new ParameterDesc(QNameTable.createQName("", "out"),
            (byte) 2,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, true, false, false, false, true, false);
        returnDesc.setOption("outputPosition", "0");
        returnDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        returnDesc.setOption("partName", "string");

        FaultDesc[] faults = new FaultDesc[0];
        operation = new OperationDesc("fetch", QNameTable.createQName(
            "http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/",
            "fetch"), params, returnDesc, faults, null);
        operation.setOption("portTypeQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("outputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","fetchResponse"));
        operation.setOption("ServiceQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("buildNum","cf230908.25");
        operation.setOption("ResponseNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("targetNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("ResponseLocalPart","fetchResponse");
        operation.setOption("inputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","fetchRequest"));
        operation.setStyle(Style.WRAPPED);
        return operation;
    }

    /**
     * Same shape as createProblemOperation, named getQueries, with messages getQueriesRequest and
     * getQueriesResponse.
     */
    private static OperationDesc getQueriesOperation() {
        OperationDesc operation = null;
        ParameterDesc[] params = new ParameterDesc[1];
        params[0] = new ParameterDesc(QNameTable.createQName("", "in"),
            (byte) 1,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, false, false, false, false, true, false);
        params[0].setOption("inputPosition", "0");
        params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        params[0].setOption("partName", "string");
        ParameterDesc returnDesc = new ParameterDesc(QNameTable.createQName("", "out"),
            (byte) 2,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, true, false, false, false, true, false);
        returnDesc.setOption("outputPosition", "0");
        returnDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        returnDesc.setOption("partName", "string");

        FaultDesc[] faults = new FaultDesc[0];
        operation = new OperationDesc("getQueries", QNameTable.createQName(
            "http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/",
            "getQueries"), params, returnDesc, faults, null);
        operation.setOption("portTypeQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("outputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","getQueriesResponse"));
        operation.setOption("ServiceQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("buildNum","cf230908.25");
        operation.setOption("ResponseNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("targetNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("ResponseLocalPart","getQueriesResponse");
        operation.setOption("inputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","getQueriesRequest"));
        operation.setStyle(Style.WRAPPED);
        return operation;
    }

    /**
     * Same shape as createProblemOperation, named listDBs, with messages listDBsRequest and
     * listDBsResponse. The hand-built envelope in cqExampleClientHttpConnect targets this
     * operation.
     */
    private static OperationDesc listDBsOperation() {
        OperationDesc operation = null;
        ParameterDesc[] params = new ParameterDesc[1];
        params[0] = new ParameterDesc(QNameTable.createQName("", "in"),
            (byte) 1,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, false, false, false, false, true, false);
        params[0].setOption("inputPosition", "0");
        params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        params[0].setOption("partName", "string");
        ParameterDesc returnDesc = new ParameterDesc(QNameTable.createQName("", "out"),
            (byte) 2,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, true, false, false, false, true, false);
        returnDesc.setOption("outputPosition", "0");
        returnDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        returnDesc.setOption("partName", "string");

        FaultDesc[] faults = new FaultDesc[0];
        operation = new OperationDesc("listDBs", QNameTable.createQName(
            "http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/",
            "listDBs"), params, returnDesc, faults, null);
        operation.setOption("portTypeQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("outputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","listDBsResponse"));
        operation.setOption("ServiceQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("buildNum","cf230908.25");
        operation.setOption("ResponseNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("targetNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("ResponseLocalPart","listDBsResponse");
        operation.setOption("inputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","listDBsRequest"));
        operation.setStyle(Style.WRAPPED);
        return operation;
    }

    /**
     * Same shape as createProblemOperation, named runQuery, with messages runQueryRequest and
     * runQueryResponse.
     */
    private static OperationDesc runQueryOperation() {
        OperationDesc operation = null;
        ParameterDesc[] params = new ParameterDesc[1];
        params[0] = new ParameterDesc(QNameTable.createQName("", "in"),
            (byte) 1,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, false, false, false, false, true, false);
        params[0].setOption("inputPosition", "0");
        params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        params[0].setOption("partName", "string");
        ParameterDesc returnDesc = new ParameterDesc(QNameTable.createQName("", "out"),
            (byte) 2,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, true, false, false, false, true, false);
        returnDesc.setOption("outputPosition", "0");
        returnDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        returnDesc.setOption("partName", "string");

        FaultDesc[] faults = new FaultDesc[0];
        operation = new OperationDesc("runQuery", QNameTable.createQName(
            "http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/",
            "runQuery"), params, returnDesc, faults, null);
        operation.setOption("portTypeQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("outputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","runQueryResponse"));
        operation.setOption("ServiceQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("buildNum","cf230908.25");
        operation.setOption("ResponseNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("targetNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("ResponseLocalPart","runQueryResponse");
        operation.setOption("inputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","runQueryRequest"));
        operation.setStyle(Style.WRAPPED);
        return operation;
    }

    /**
     * Same shape as createProblemOperation, named update, with messages updateRequest and
     * updateResponse.
     */
    private static OperationDesc updateOperation() {
        OperationDesc operation = null;
        ParameterDesc[] params = new ParameterDesc[1];
        params[0] = new ParameterDesc(QNameTable.createQName("", "in"),
            (byte) 1,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, false, false, false, false, true, false);
        params[0].setOption("inputPosition", "0");
        params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        params[0].setOption("partName", "string");
        ParameterDesc returnDesc = new ParameterDesc(QNameTable.createQName("", "out"),
            (byte) 2,
            QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
            String.class, true, false, false, false, true, false);
        returnDesc.setOption("outputPosition", "0");
        returnDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        returnDesc.setOption("partName", "string");

        FaultDesc[] faults = new FaultDesc[0];
        operation = new OperationDesc("update", QNameTable.createQName(
            "http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/",
            "update"), params, returnDesc, faults, null);
        operation.setOption("portTypeQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("outputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","updateResponse"));
        operation.setOption("ServiceQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","CqService"));
        operation.setOption("buildNum","cf230908.25");
        operation.setOption("ResponseNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("targetNamespace","http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/");
        operation.setOption("ResponseLocalPart","updateResponse");
        operation.setOption("inputMessageQName",QNameTable.createQName("http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/","updateRequest"));
        operation.setStyle(Style.WRAPPED);
        return operation;
    }


    /**
     * Creates the type-mapping table. Nothing is added before it is wrapped, so the map stays
     * empty for the life of the class.
     */
    private static void initTypeMappings(){
        typeMappings = new HashMap();

        typeMappings= Collections.unmodifiableMap(typeMappings);
    }

    /**
     * Returns the shared, empty, unmodifiable map, so put on it throws
     * UnsupportedOperationException.
     */
    public Map getTypeMappings(){
        return typeMappings;
    }

    /**
     * Always returns null, since no mappings are registered. Callers must handle null for every
     * QName.
     */
    public Class getJavaType(QName xmlName){
        return (Class) typeMappings.get(xmlName);
    }

    /**
     * Returns the operation-name map for portName, or null for any name other than
     * "CqServiceSOAP".
     */
    public Map getOperationDescriptions(String portName){
        return (Map) operationDescriptions.get(portName);
    }

    /**
     * Looks up the port first, then the operation, and returns null when either name is unknown.
     * For example, ("CqServiceSOAP", "fetch") yields a one-element list, while ("OtherPort",
     * "fetch") or ("CqServiceSOAP", "delete") yield null.
     */
    public List getOperationDescriptions(String portName, String operationName){
        Map map = (Map) operationDescriptions.get(portName);
        // This guard lets an unknown port return null instead of throwing NullPointerException on
        // the second get.
        if (map != null) {
            return (List) map.get(operationName);
        }
        return null;
    }

}
