// Stand-in for CqService, the change-request web service: SOAP 1.1, document/literal wrapped,
// served on localhost with the JDK's HTTP server over a CqStore.
package com.ibm.stg.stubs.cqservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Each request body is an envelope whose Body holds {ns}operation with one string child "in"; the
 * answer holds {ns}operationResponse with one string child "out". A request that is no such envelope,
 * or names no known operation, gets a SOAP fault with HTTP status 500.
 */
public class CqServiceServer {
    public static final String NS = "http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/";
    static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String OPERATIONS = " createProblem getQueries runQuery listDBs fetch ";

    /** Serves the store loaded from storeFile (none for an empty store) on localhost:port (0 for any free port). */
    public static HttpServer start(int port, String storeFile) throws Exception {
        final CqStore store = new CqStore(storeFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String answer;
                try {
                    Element envelope = CqStore.parse(new InputSource(exchange.getRequestBody())).getDocumentElement();
                    Element call = CqStore.first(CqStore.first(envelope, "Body"), null);
                    if (!SOAP_ENV.equals(envelope.getNamespaceURI()) || call == null || !NS.equals(call.getNamespaceURI())
                        || OPERATIONS.indexOf(" " + call.getLocalName() + " ") < 0)
                        throw new Exception("No CqService operation in the request");
                    String operation = call.getLocalName();
                    String out = store.call(operation, CqStore.text(CqStore.first(call, "in")));
                    answer = "<" + operation + "Response xmlns=\"" + NS + "\"><out>" + CqStore.escape(out) + "</out></"
                        + operation + "Response>";
                } catch (Exception e) {
                    status = 500;
                    answer = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
                        + CqStore.escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>";
                }
                byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV
                    + "\"><soapenv:Body>" + answer + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        return server;
    }

    /** Arguments: [port (default 9080)] [store file]. */
    public static void main(String[] args) throws Exception {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 9080, args.length > 1 ? args[1] : null);
        System.out.println("CqService stand-in listening on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
