/*
 * Builds a fixed GranularBlockdataProperties object and writes its binary and CSV encodings to
 * v24.hex and v24.csv in the working directory. The object enables every entry in three port maps,
 * then sets address ranges, VLAN and bandwidth maps and FC boot targets, while leaving all SAS
 * settings null. main installs the v24 factory implementation before filling the object in an
 * anonymous subclass's instance initializer. It passes that object to both create calls and logs
 * any failure.
 */
package com.ibm.ofm.blockdata;

import com.ibm.stg.net.MACRange;
import com.ibm.stg.net.WWNRange;

import java.io.FileOutputStream;

import org.apache.log4j.BasicConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class v24BlockdataTestDriver {

	/**
	 * Replaced in the static block once log4j has been configured; the catch block in main uses
	 * that later logger.
	 */
	static Logger log = LoggerFactory.getLogger(v24BlockdataTestDriver.class);
	
	static {
		BasicConfigurator.configure();
		log = LoggerFactory.getLogger(v24BlockdataTestDriver.class);
	}

	public static void main(String[] args) {

		// Must come before the create calls, which reach the implementation only through
		// BlockdataFactory.
		BlockdataFactory.setImplementation(new OFMv24BlockdataFactoryImplementation());
		
		
		// ethernetPortMap, FCPortMap and vEthPortMap are inherited fields. Because the initializer
		// runs after the superclass constructor, those maps must exist by the time put is called.
		GranularBlockdataProperties props = new GranularBlockdataProperties() {

			private static final long serialVersionUID = 1L;

			{

		        //Set all 8 physical adapters
	        	ethernetPortMap.put(0, 1, true);
	        	ethernetPortMap.put(0, 2, true);
	        	ethernetPortMap.put(0, 3, true);
	        	ethernetPortMap.put(0, 4, true);
	        	ethernetPortMap.put(1, 1, true);
	        	ethernetPortMap.put(1, 2, true);
	        	ethernetPortMap.put(1, 3, true);
	        	ethernetPortMap.put(1, 4, true);
	        	
	        	// FCPortMap receives the same eight key pairs as the Ethernet map: first key 0 or
	        	// 1, second key 1 through 4.
	        	FCPortMap.put(0, 1, true);
	        	FCPortMap.put(0, 2, true);
	        	FCPortMap.put(0, 3, true);
	        	FCPortMap.put(0, 4, true);
	        	FCPortMap.put(1, 1, true);
	        	FCPortMap.put(1, 2, true);
	        	FCPortMap.put(1, 3, true);
	        	FCPortMap.put(1, 4, true);
	        	
	        	
	        	
		        //Set all 16 vEth adapters
	        	for(int cNum=0; cNum<2; cNum++){
	        		// The nested loops make 2 × 16 = 32 puts, with second keys 1 through 16 under
	        		// each of first keys 0 and 1.
	        		for(int vEthNum=1; vEthNum<=16; vEthNum++){
	        			vEthPortMap.put(cNum, vEthNum, true);
	        		}
	        	}
	        	
		        
		        
		        // Range bounds are kept as the string form of library range addresses.
		        ethStart = MACRange.IBM.getStartAddress().toString();
		        ethEnd = MACRange.IBM.getEndAddress().toString();
		        ethStep = 1;
		        
		        // The VLAN, bandwidth and priority maps use only first key 0, unlike the port maps
		        // above, which also use 1.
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
		        
		        // SAS bounds are null, and the SAS order map and both SAS target arrays are nulled
		        // further down.
		        sasStart = null;
		        sasEnd = null;

		        sasStep = 1;
		        
		        systemType = SystemType.SYSTEM_X_SINGLEWIDE;
		        
				fcBootTargetOrder = 2;
				// The FC order map gives values 0, 1 and 3 to second keys 1, 3 and 5, separate
				// from fcBootTargetOrder = 2.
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
				// Assigning null drops the inherited map object itself instead of emptying it.
				sasBootTargetOrderMap = null;

		        primarySASBootTarget = null;
		        secondarySASBootTarget = null;
			}
		};

        byte[] v;
        
		try {
			// If createBlockData throws, no file is written; if the CSV step throws, v24.hex
			// already exists.
			v = BlockdataFactory.createBlockData(props);
			new FileOutputStream("v24.hex").write(v);
			String vCSV = BlockdataFactory.createBlockDataCSV(props);
			// getBytes() uses the platform default charset.
			new FileOutputStream("v24.csv").write(vCSV.getBytes());
		} catch (Exception e) {
			// The empty message leaves the exception and its stack trace as the whole log entry.
			log.error("", e);
		}
	}
	

}
