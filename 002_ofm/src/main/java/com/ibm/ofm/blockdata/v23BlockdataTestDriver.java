/*
 * Builds a fixed set of blockdata properties that carries no SAS ranges or targets, and writes its
 * binary and CSV encodings to v23.hex and v23.csv in the working directory. main installs the v23
 * factory implementation first. It then fills an anonymous BlockdataProperties subclass in its
 * instance initializer and hands the same object to both create calls. Any failure is logged
 * through the class logger.
 */
package com.ibm.ofm.blockdata;

import com.ibm.stg.net.MACRange;
import com.ibm.stg.net.WWNRange;

import java.io.FileOutputStream;

import org.apache.log4j.BasicConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class v23BlockdataTestDriver {

	/**
	 * Replaced in the static block after log4j is configured; the catch block in main uses that
	 * later logger.
	 */
	static Logger log = LoggerFactory.getLogger(v23BlockdataTestDriver.class);
	
	static {
		BasicConfigurator.configure();
		log = LoggerFactory.getLogger(v23BlockdataTestDriver.class);
	}

	public static void main(String[] args) {

		// Must precede the create calls, which reach the implementation only through
		// BlockdataFactory.
		BlockdataFactory.setImplementation(new OFMv23BlockdataFactoryImplementation());
		
		
		// The instance initializer runs after the superclass constructor, so the inherited maps
		// used with put must already exist.
		BlockdataProperties props = new BlockdataProperties() {

			// Declared because the anonymous subclass is a distinct class with its own
			// serialization identity.
			private static final long serialVersionUID = 1L;

			{
		        
		        ethStart = MACRange.IBM.getStartAddress().toString();
		        ethEnd = MACRange.IBM.getEndAddress().toString();
		        ethStep = 1;
		        
		        // Each put takes two integer keys and a value; every entry here uses 0 as the
		        // first key.
		        ethernetVlanAMap.put(0, 1, 111);
		        ethernetVlanAMap.put(0, 3, 333);
		        ethernetVlanAMap.put(0, 5, 555);
		        
		        ethernetVlanBMap.put(0, 2, 222);
		        ethernetVlanBMap.put(0, 4, 444);
		        ethernetVlanBMap.put(0, 6, 666);
		        
		        vnicVlanMap.put(0, 2, 222);
		        vnicVlanMap.put(0, 4, 444);
		        vnicVlanMap.put(0, 6, 666);
		        
		        vnicMinbandMap.put(0, 1, 11);
		        
		        vnicMaxbandMap.put(0, 2, 100);
		        
		        vnicPriorityMap.put(0, 3, 4);
		        
		        fcWWNNAStart = WWNRange.IBM_FC_WWNN_A.getStartAddress().toString();
		        fcWWNNAEnd = WWNRange.IBM_FC_WWNN_A.getEndAddress().toString();
		        
		        fcWWNNBStart = WWNRange.IBM_FC_WWNN_B.getStartAddress().toString();
		        fcWWNNBEnd = WWNRange.IBM_FC_WWNN_B.getEndAddress().toString();

		        fcWWPNAStart = WWNRange.IBM_FC_WWPN_A.getStartAddress().toString();
		        fcWWPNAEnd = WWNRange.IBM_FC_WWPN_A.getEndAddress().toString();
		        
		        fcWWPNBStart = WWNRange.IBM_FC_WWPN_B.getStartAddress().toString();
		        fcWWPNBEnd = WWNRange.IBM_FC_WWPN_B.getEndAddress().toString();
		        	            
		        fcStep = 1;
		        
		        // The SAS range bounds are null. Further down, the SAS order map and both SAS
		        // target arrays are nulled too, so only sasStep and sasBootTargetOrder carry SAS
		        // values.
		        sasStart = null;
		        sasEnd = null;

		        sasStep = 1;
		        
		        systemType = SystemType.SYSTEM_X_SINGLEWIDE;
		        
				fcBootTargetOrder = 2;
				// The FC order map gives values 0, 1 and 3 to second keys 1, 3 and 5.
				fcBootTargetOrderMap.put(0,1,0);
				fcBootTargetOrderMap.put(0,3,1);
				fcBootTargetOrderMap.put(0,5,3);
		        
		        primaryFCBootTarget = new BootTargetProperties[3];
		        primaryFCBootTarget[0] = new BootTargetProperties() {
		        	{
		        		targetAddress = "01:01:01:01:04:04:04:04";
		        		lunValue = 444;
		        	}
		        };
		        primaryFCBootTarget[1] = new BootTargetProperties() {
		        	{
		        		targetAddress = "01:01:01:01:05:05:05:05";
		        		lunValue = 555;
		        	}
		        };
		        primaryFCBootTarget[2] = new BootTargetProperties() {
		        	{
		        		targetAddress = "01:01:01:01:05:05:06:07";
		        		lunValue = 567;
		        	}
		        };
		        
		        secondaryFCBootTarget = new BootTargetProperties[2];
		        secondaryFCBootTarget[0] = new BootTargetProperties() {
		        	{
		        		targetAddress = "02:02:02:02:04:04:04:04";
		        		lunValue = 444;
		        	}
		        };
		        secondaryFCBootTarget[1] = new BootTargetProperties() {
		        	{
		        		targetAddress = "02:02:02:02:05:05:05:05";
		        		lunValue = 555;
		        	}
		        };

				sasBootTargetOrder = 1;
				// Assigning null drops the inherited map object itself instead of emptying it,
				// unlike the FC order map, which keeps its three entries.
				sasBootTargetOrderMap = null;

		        primarySASBootTarget = null;
		        secondarySASBootTarget = null;
			}
		};

        byte[] v;
        
		try {
			// If createBlockData throws, neither file is written; if the CSV step throws, v23.hex
			// already exists.
			v = BlockdataFactory.createBlockData(props);
			new FileOutputStream("v23.hex").write(v);
			String vCSV = BlockdataFactory.createBlockDataCSV(props);
			// getBytes() uses the platform default charset.
			new FileOutputStream("v23.csv").write(vCSV.getBytes());
		} catch (Exception e) {
			// The empty message leaves the exception and its stack trace as the whole log entry.
			log.error("", e);
		}
	}
	

}
