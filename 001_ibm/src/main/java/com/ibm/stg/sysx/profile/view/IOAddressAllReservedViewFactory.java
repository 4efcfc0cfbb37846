package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.ServerIOAddressMap;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * Builds the reserved address tree for one endpoint from its ServerIOAddressMap.
 */
@Copyright("")
public class IOAddressAllReservedViewFactory {

	/********************************************************************************************
	 *  Class Name
	 ********************************************************************************************/
	private static final String CLASSNAME = IOAddressAllReservedViewFactory.class.getSimpleName();

	/********************************************************************************************
	 *  Logging
	 ********************************************************************************************/
	private static final CPLogger logger = LoggerFactory.getLogger(IOAddressAllReservedViewFactory.class.getPackage().getName());

	
	/********************************************************************************************
	 *  This is the default function layout.
	 *  In each, row is the port number and given as the array that follows are the function
	 *  numbers for that port.
	 ********************************************************************************************/
	private static final String[] []  functionLayoutPerPort = {  	{"1","3","5","7"}, 
																	{"2","4","6","8"}, 
																	{"9","11","13","15"},
																	{"10","12","14","16"},
																	{"1","3","5","7"}, 
																	{"2","4","6","8"}, 
																	{"9","11","13","15"},
																	{"10","12","14","16"}
																};
	
	
	
	private IOAddressAllReservedViewFactory(){
		
	}//end constructor


	public static IOAddressAllReservedView buildIOAddressAllReservedView(EndPoint endpoint) {

		final String METHOD = "buildIOAddressAllReservedView";

		IOAddressAllReservedView view = new IOAddressAllReservedView();

		// Adapter, port and function numbers used below are all 1-based, as passed to the lookup
		// methods.
		ServerIOAddressMap addressMap = new ServerIOAddressMap(endpoint);
		
		int numAdapters = addressMap.getNumAdapters();
		int numPortsPerAdapter = addressMap.getNumPortsPerAdapter();
		int maxVNicPorts = addressMap.getMaxVNicPorts();
		int numFunctionsPerVNicPort = addressMap.getNumFunctionsPerVNicPort();
		
		for (int adapterNum=1; adapterNum<=numAdapters; adapterNum++){//loop over the adapters

			IOAddressAllReservedViewAdapter adapView = new IOAddressAllReservedViewAdapter();
			
			adapView.setLabel(Integer.toString(adapterNum));
			adapView.setId(Integer.toString(adapterNum));
			
			for(int portNum=1; portNum<= numPortsPerAdapter; portNum++){//loop over the ports
				
				IOAddressAllReservedViewPort portView = new IOAddressAllReservedViewPort();
				
				portView.setLabel(Integer.toString(portNum));
				// Port ids are adapterNum*10+portNum, for example adapter 2, port 3 gives "23".
				// This stays unique only while ports per adapter are under 10.
				portView.setId(Integer.toString((adapterNum*10)+portNum));
				portView.setMacA(addressMap.lookupVirtualEthMAC1(adapterNum, portNum));
				portView.setMacB(addressMap.lookupVirtualEthMAC2(adapterNum, portNum));
				portView.setWwnn(addressMap.lookupVirtualWWNN(adapterNum, portNum));
				portView.setWwpn(addressMap.lookupVirtualWWPN(adapterNum, portNum));

				//--
				//-- Determine if we should fill in function mac data
				//--
				if(portNum <= maxVNicPorts){//this port can be used for NIC function
					
					// The layout table has 8 rows of 4 columns, so portNum must not exceed 8 and
					// numFunctionsPerVNicPort must not exceed 4, or the lookup throws
					// ArrayIndexOutOfBoundsException.
					for(int functionNum=1; functionNum<=numFunctionsPerVNicPort; functionNum++){
						
						IOAddressAllReservedViewFunction fnView = new IOAddressAllReservedViewFunction();

						//--
						//-- portNum-1 selects the row and functionNum-1 the column inside functionLayoutPerPort
						//--
						fnView.setLabel(functionLayoutPerPort[portNum-1][functionNum-1]);
						
						// Function ids are adapterNum*100+portNum*10+functionNum, for example
						// adapter 1, port 2, function 3 gives "123". This is unique while ports
						// and functions stay below 10.
						fnView.setId(Integer.toString(((adapterNum*100)+(portNum*10)+functionNum)));
						fnView.setFunctionmac(addressMap.lookupVirtualVPortMAC(adapterNum, portNum, functionNum));
						
						portView.addChild(fnView);
					
					}
				}
				//--
				//-- add this port into the adapter
				//--
				adapView.addChild(portView);
			}//end port
			
			//--
			//-- add this adapter into the output
			//--
			view.getItems().add(adapView);
		}//end adapter
		
		return view;
		
	}


}
