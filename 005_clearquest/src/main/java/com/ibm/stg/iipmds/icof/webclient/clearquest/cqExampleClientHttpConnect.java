/*
 * Example that calls the listDBs operation without the generated proxy. It posts a hand-written
 * SOAP 1.1 envelope over HttpURLConnection and prints the raw response text. The request document
 * travels as escaped text inside the wrapped listDBs/in element, the shape that
 * CqService_ServiceInformation declares for listDBs. The steps run in a fixed order: SSL
 * properties, then the connection to the address returned for "TEST", then headers and the POST
 * method, then writing the body, then reading the reply line by line.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class cqExampleClientHttpConnect {

    public static void main(String[] args) {

        String sResult        = null;
        String inputLine      = null;
        HttpURLConnection     httpConnection      = null;
        byte[]                byteSoapMessage     = null;
        BufferedReader        in = null;

        try
        {

            // The inner request document is XML-escaped (&lt; / &gt;) because it travels as the
            // text of the single string part "in", not as child elements.
            String soapCallMsg = "<soapenv:Envelope xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Header/><soapenv:Body><listDBs xmlns=\"http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/\"><in>&lt;?xml version=\"1.0\" encoding=\"UTF-8\"?&gt;" + 
            "&lt;CqListDBs&gt;" + 
            "   &lt;login&gt;" + 
            "       &lt;username&gt;sampleuser&lt;/username&gt;" + 
            "     &lt;password&gt;fake&lt;/password&gt;" + 
            "   &lt;/login&gt;" + 
            "  &lt;client&gt;" + 
            "      &lt;app-name&gt;CQServiceTest&lt;/app-name&gt;" + 
            "  &lt;/client&gt;" + 
            "&lt;/CqListDBs&gt;</in></listDBs></soapenv:Body></soapenv:Envelope>";
                
            // Create a URL for the service and open the connection
            CqClientUtil.setSSLProperties();
            // Uses the address for the "TEST" mode, the same lookup cqCreateClient makes with its
            // -m value.
            URL urlService = new URL(CqClientUtil.getServiceAddress("TEST"));
            httpConnection = (HttpURLConnection) urlService.openConnection();
            // One byte array serves both the Content-Length header and the body, so the declared
            // length matches the bytes written rather than the character count of the string.
            byteSoapMessage = soapCallMsg.toString().getBytes();
            
            // declare properties
            httpConnection.setRequestProperty("Content-Length", String.valueOf(byteSoapMessage.length));
            httpConnection.setRequestProperty("Content-Type", 
                            "text/xml; charset=utf-8");
            // SOAPAction is the service namespace followed by the operation name, listDBs.
            httpConnection.setRequestProperty("SOAPAction", 
                            "http://clearquest.webservice.icof.iipmds.stg.ibm.com/CqService/listDBs");
        
            // declare method type 
            httpConnection.setRequestMethod("POST");
        
            // set some conenction properties to allow I/O
            httpConnection.setDoOutput(true);            
            // The setDoOutput(true) call above must come before getOutputStream, which throws
            // otherwise.
            httpConnection.setDoInput(true);
                        
            // send the xml data
            OutputStream os = httpConnection.getOutputStream();
            // Writing and closing the body completes the request. The status is read only when
            // getInputStream is called below, and that call throws IOException for an HTTP error
            // status such as the 500 that carries a SOAP fault.
            os.write(byteSoapMessage);
            os.flush();
            os.close();

            // Get the response
            in = new BufferedReader(new InputStreamReader(
                        httpConnection.getInputStream()));
            // The reader is never null at this point. The check only starts sResult as an empty
            // string, so the first concatenation does not begin with the text "null".
            if(in != null)
                sResult = "";

            
            // readLine drops line terminators, so each line gets "\n" added back. A two-line reply
            // therefore prints as two lines, each ending in a newline.
            while ((inputLine = in.readLine()) != null) 
                sResult += inputLine + "\n";

            in.close();
            System.out.println("Service Results:\n" + sResult);

            httpConnection = null;
            byteSoapMessage = null;
            in = null;
            
        } catch (Throwable t) {
            // Any failure, including an HTTP error status, prints the stack trace and no service
            // result.
            t.printStackTrace();
            httpConnection = null;
            byteSoapMessage = null;
            in = null;
        } finally {
            httpConnection = null;
            byteSoapMessage = null;
            in = null;
       } 
    }
}
