/*
 * Command-line client that sends the text of an XML file to the createProblem SOAP operation and
 * prints or saves the string reply. Flags come from cqUtil.getHashArguments: -h prints usage, -x
 * names the required input file, -m picks the service address through
 * CqClientUtil.getServiceAddress, and -o names an output file. SSL settings are applied before the
 * proxy is built and its endpoint set, and the remote call is made last.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import com.ibm.stg.iipmds.icof.component.clearquest.cqUtil;

import java.util.HashMap;

public class cqCreateClient {
    
    public static void main(String[] args) {
        String sFilename    = null;
        String sResult      = null;
        String sUsage       = null;
        String sOut         = null;
        String sMode        = null;
        HashMap hmArgs      = null;
        
        try
        {
            // Parse the arguments
            //
            sUsage = "Usage:\n" +
                "java com.ibm.stg.iipmds.icof.webclient.clearquest.cqCreateClient\n" +
                "\t<-x input_XML_file> [-o output_file]\n" +
                "where:\n" +
                "\t input_XML_file is a required argument\t output_file is optional (if the file exist, it will be overwritten)"; 
            hmArgs = cqUtil.getHashArguments(args);

            // Is a Help Request?
            //
            if(hmArgs.containsKey("-h"))
            {
                System.out.println(sUsage);
                return;
            }
            // A missing -x is reported by throwing, so the message and usage text appear in the
            // stack trace printed by the catch below rather than on standard output.
            if(!hmArgs.containsKey("-x"))
            {
                throw new Exception("Wrong invocation. An" + 
                    "XML file must be provided with \"-x\"\n." +
                    sUsage);
            }
            
            sFilename = (String)hmArgs.get("-x");
            // sMode stays null when -m is absent and is passed to getServiceAddress as is.
            if(hmArgs.containsKey("-m"))
                sMode = (String)hmArgs.get("-m");
            
            CqClientUtil.setSSLProperties();
            CqService_PortTypeProxy proxy = new CqService_PortTypeProxy();
            CqService_PortType client = proxy.getCqService_PortType(); 
            proxy.setEndpoint(CqClientUtil.getServiceAddress(sMode));
            // The whole file content goes as one string in the operation's single "in" part.
            sResult = client.createProblem(cqUtil.getFileContent(sFilename).toString());
            
            if(hmArgs.containsKey("-o"))
            {
                sOut = (String)hmArgs.get("-o");
                cqUtil.write2File(sOut,sResult,true);
            }
            else
                System.out.println(sResult);
            
        }catch(Throwable t)
        {
            // Any failure, from argument parsing through the call or the file write, is printed
            // here and main returns normally.
            t.printStackTrace();
        }
    }
}
