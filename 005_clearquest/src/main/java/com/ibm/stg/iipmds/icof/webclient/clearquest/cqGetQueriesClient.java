package com.ibm.stg.iipmds.icof.webclient.clearquest;

import com.ibm.stg.iipmds.icof.component.clearquest.cqQueryOutput;
import com.ibm.stg.iipmds.icof.component.clearquest.cqUtil;

import java.util.HashMap;

/**
 * Command-line client that sends the XML request in the -x file to the getQueries operation, then
 * prints the reply or writes it to a file.
 */
public class cqGetQueriesClient {

	public static void main(String[] args) {
		String sFilename = null;
		String sResult = null;
		String sUsage = null;
		String sDelimiter = null;
		String sMode = null;
		String sOut = null;
		
		HashMap<String,String> hmArgs = null;

		cqQueryOutput xCqQueryOutput = null;

		try {
			sUsage = "Usage:\njava com.ibm.stg.iipmds.icof.webclient.clearquest.cqGetQueriesClient\n\t<-x input_XML_file> [-o output_file] [-d delimiter_char]\nwhere:\n\t input_XML_file is a required argument\n\t output_file is optional (if the file exist, it will be overwritten)\n\t delimiter_char is a delimiter when converting the output delimted file";
			// Parse arguments to the method
			hmArgs = cqUtil.getHashArguments(args);

			// -h takes priority over every other flag: the usage text is printed and no request is
			// sent.
			if (hmArgs.containsKey("-h")) {
				System.out.println(sUsage);
				return;
			}
			// XML file is needed for invocation
			if (!hmArgs.containsKey("-x"))
				throw new Exception("Wrong invocation. AnXML file must be provided with \"-x\"\n."+sUsage);
			sFilename = hmArgs.get("-x");

			// Without -m, sMode stays null, and getServiceAddress picks whatever address it uses
			// for null.
			if(hmArgs.containsKey("-m")) 
			{
				sMode = hmArgs.get("-m");
			}


			// SSL properties are set before the proxy is built so that the web service call uses
			// them.
			CqClientUtil.setSSLProperties();

			// Make a service
			CqService_PortTypeProxy proxy = new CqService_PortTypeProxy();

			// Now use the service to get a stub service.
			CqService_PortType client = proxy.getCqService_PortType();

			// Set the service address
			proxy.setEndpoint(CqClientUtil.getServiceAddress(sMode));

			// Issue the service
			sResult = client.getQueries(cqUtil.getFileContent(sFilename).toString());


			// do the conversion, depending on the delimiter argument
			if (hmArgs.containsKey("-d")) {
				// Only with -d is the query list turned into delimited text; otherwise the raw XML
				// reply is written.
				sDelimiter = hmArgs.get("-d");
				xCqQueryOutput = new cqQueryOutput(sResult);
				sResult = xCqQueryOutput.getAllQueriesAsDelimited(sDelimiter, true).toString();
			}

			// Write out the results
			if (hmArgs.containsKey("-o")) {
				sOut = hmArgs.get("-o");
				cqUtil.write2File(sOut,sResult,true);
			} else {
				System.out.println(sResult);
			}


		} catch(Throwable t) {
			// Any failure, including a missing -x, is only printed here, and main returns
			// normally.
			t.printStackTrace();
		} finally {
			xCqQueryOutput = null;
			hmArgs = null;
		}
	}

}
