/*
 * Builds one fixed set of blockdata properties and writes its binary and CSV encodings to v22.hex
 * and v22.csv in the working directory. main first installs the v22 factory implementation on
 * BlockdataFactory. It then fills an anonymous BlockdataProperties subclass in its instance
 * initializer with address ranges, VLAN and bandwidth maps, FC and SAS boot-target order maps and
 * boot-target arrays. The same object goes to both create calls, and any failure is printed to
 * standard output.
 */
package com.ibm.ofm.blockdata;

import com.ibm.stg.net.MACRange;
import com.ibm.stg.net.WWNRange;

import java.io.FileOutputStream;

import org.apache.log4j.BasicConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class v22BlockdataTestDriver {

	/**
	 * Static initializers run in textual order, so this logger is obtained before
	 * BasicConfigurator.configure() runs; the static block below replaces it.
	 */
	static Logger log = LoggerFactory.getLogger(v22BlockdataTestDriver.class);
	
	static {
		// Sets up log4j's basic console configuration once, when the class loads and before main
		// runs.
		BasicConfigurator.configure();
		log = LoggerFactory.getLogger(v22BlockdataTestDriver.class);
	}

	public static void main(String[] args) {

		// Comes before both create calls below, since they reach the implementation only through
		// BlockdataFactory.
		BlockdataFactory.setImplementation(new OFMv22BlockdataFactoryImplementation());
		
		
		// Double-brace initialization: the inner block runs after the BlockdataProperties
		// constructor, so the inherited maps used with put must already exist by then.
		BlockdataProperties props = new BlockdataProperties() {
			{
		        // Each range is kept as the string form of a library range's start and end
		        // address.
		        ethStart = MACRange.IBM.getStartAddress().toString();
		        ethEnd = MACRange.IBM.getEndAddress().toString();
		        ethStep = 1;
		        
		        // Each put takes two integer keys and a value, and every entry in this initializer
		        // uses 0 as the first key.
		        ethernetVlanAMap.put(0, 1, 234);
		        ethernetVlanAMap.put(0, 3, 333);
		        ethernetVlanAMap.put(0, 5, 555);
		        
		        ethernetVlanBMap.put(0, 2, 222);
		        ethernetVlanBMap.put(0, 4, 444);
		        ethernetVlanBMap.put(0, 6, 666);
		        
		        vnicVlanMap.put(0, 1, 111);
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
		        
		        sasStart = WWNRange.LSI_SAS_WWPN.getStartAddress().toString();
		        sasEnd = WWNRange.LSI_SAS_WWPN.getEndAddress().toString();

		        sasStep = 1;
		        
		        systemType = SystemType.SYSTEM_X_SINGLEWIDE;
		        
				// The order map gives values 0, 1 and 3 to second keys 1, 3 and 5, separate from
				// the single fcBootTargetOrder value of 2.
				fcBootTargetOrder = 2;
				fcBootTargetOrderMap.put(0,1,0);
				fcBootTargetOrderMap.put(0,3,1);
				fcBootTargetOrderMap.put(0,5,3);
		        
		        // Each array is sized to exactly the targets filled in, here three primary and two
		        // secondary, so no slot stays null.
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
				sasBootTargetOrderMap.put(0,2,0);
				sasBootTargetOrderMap.put(0,4,1);
				sasBootTargetOrderMap.put(0,6,3);

		        primarySASBootTarget = new BootTargetProperties[2];
		        primarySASBootTarget[0] = new BootTargetProperties() {
		        	{
		        		targetAddress = "01:01:01:01:04:04:04:04";
		        		lunValue = 444;
		        	}
		        };
		        primarySASBootTarget[1] = new BootTargetProperties() {
		        	{
		        		targetAddress = "01:01:01:01:05:05:05:05";
		        		lunValue = 555;
		        	}
		        };
		        
		        secondarySASBootTarget = new BootTargetProperties[2];
		        secondarySASBootTarget[0] = new BootTargetProperties() {
		        	{
		        		targetAddress = "02:02:02:02:04:04:04:04";
		        		lunValue = 444;
		        	}
		        };
		        secondarySASBootTarget[1] = new BootTargetProperties() {
		        	{
		        		targetAddress = "02:02:02:02:05:05:05:05";
		        		lunValue = 555;
		        	}
		        };
			}
		};

        // Declared outside the try and assigned only if createBlockData returns normally.
        byte[] v;
        
		try {
			// Both calls read the same props object. If createBlockData throws, no file is
			// written; if the CSV step throws, v22.hex has already been written.
			v = BlockdataFactory.createBlockData(props);
			// FileOutputStream truncates any existing v22.hex before writing.
			new FileOutputStream("v22.hex").write(v);
			String vCSV = BlockdataFactory.createBlockDataCSV(props);
			// getBytes() encodes the CSV text with the platform default charset.
			new FileOutputStream("v22.csv").write(vCSV.getBytes());
		} catch (Exception e) {
			// main returns after printing and does not rethrow.
			System.out.println("Exception " + e);
			e.printStackTrace();
		}
	}
	

}
