/*
 * Reads an XML request file named by -x and sends it to the service's fetch operation. It then
 * either prints the reply or writes it to the file named by -o. With -d, the XML reply is first
 * turned into delimited text through cqFetchOutput. The optional -m value picks the service
 * address through CqClientUtil.getServiceAddress.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import com.ibm.stg.iipmds.icof.component.clearquest.cqFetchOutput;
import com.ibm.stg.iipmds.icof.component.clearquest.cqUtil;

import java.util.HashMap;

public class cqFetchClient extends CqClientUtil {


	public static void main(String[] args) {
		String sFilename = null;
		String sResult = null;
		String sUsage = null;
		String sDelimiter = null;
		String sOut = null;
		String sMode = null;

		HashMap<String,String> hmArgs = null;

		cqFetchOutput xCqFetchOutput = null;

		try {
			sUsage = "Usage:\njava com.ibm.stg.iipmds.icof.webclient.clearquest.cqFetchClient\n\t<-x input_XML_file> [-o output_file] [-d delimiter_char]\nwhere:\n\t input_XML_file is a required argument\n\t output_file is optional (if the file exist, it will be overwritten)\n\t delimiter_char is a delimiter when converting the output delimted file";
		
			// Parse arguments 
			hmArgs = cqUtil.getHashArguments(args);
			// -h prints the usage text and returns before any argument check or service call.
			if (hmArgs.containsKey("-h")) {
				System.out.println(sUsage);
				return;
			}

			if (!hmArgs.containsKey("-x"))
				throw new Exception("Wrong invocation. AnXML file must be provided with \"-x\"\n."+sUsage);
			sFilename = hmArgs.get("-x");

			// Without -m, sMode stays null and getServiceAddress receives null.
			if(hmArgs.containsKey("-m")) 
			{
				sMode = hmArgs.get("-m");
			}

			// SSL properties are set before the proxy is built, so the call below runs with them
			// in place.
			CqClientUtil.setSSLProperties();

			// Make a service
			CqService_PortTypeProxy proxy = new CqService_PortTypeProxy();

			// Now use the service to get a stub to the service.
			CqService_PortType client = proxy.getCqService_PortType();

			// Set the service address
			proxy.setEndpoint(CqClientUtil.getServiceAddress(sMode));

			// Issue the service
			sResult = client.fetch(cqUtil.getFileContent(sFilename).toString());

			// Depending on the delimiter argument, do the conversion from XML to delimited
			if (hmArgs.containsKey("-d")) {
				sDelimiter = hmArgs.get("-d");
				xCqFetchOutput = new cqFetchOutput(sResult);
				// The delimited form replaces the raw XML, so whatever goes to output is the
				// converted text.
				sResult = xCqFetchOutput.getResultsAsDelimited(sDelimiter, true).toString();
			}

			// Write to output
			if (hmArgs.containsKey("-o")) {
				sOut = hmArgs.get("-o");
				cqUtil.write2File(sOut,sResult,true);
			} else {
				System.out.println(sResult);
			}
			
		} catch(Throwable t) {
			// Every failure, including a missing -x, ends here as a printed stack trace, and main
			// returns normally.
			t.printStackTrace();
		} finally {
			xCqFetchOutput = null;
			hmArgs = null;
		}
	}
}
