/*
 * Root of the I/O address summary tree, which nests nodes, adapters, ports and optional child
 * ports, and either renders the tree as JSON or searches it for one address. getAddressAssignment
 * walks the tree depth first and stops at the first port whose MAC, WWNN or WWPN equals the given
 * string. It returns that port's details as an IOAddressAssignment. buildJson serializes the
 * object through its getters, so identifier, label and items become top-level properties.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.IOAddressAssignment;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

@Copyright("")
public class IOAddressSummaryView {

	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.view.IOAddressSummaryView";
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.view");
	
	private String identifier;
	private String label;
	private List<IOAddressSummaryViewNode> items;
	
	/**
	 * Returns null when nothing matches. ioAddr must not be null once any port is reached, since
	 * each comparison calls ioAddr.equals. items must not be null either, as it is iterated
	 * directly.
	 */
	public IOAddressAssignment getAddressAssignment(String ioAddr) {
		
		final String METHOD = "getAddressAssignment";
		
		logger.entering(CLASSNAME, METHOD, ioAddr);
		
		IOAddressAssignment assignment = null;
		
		// Search through the nodes for a matching address
		assignmentSearch:
		for (IOAddressSummaryViewNode node : items) {
			
			for (IOAddressSummaryViewAdapter adapter : node.getChildren()) {
				
				for (IOAddressSummaryViewPort port : adapter.getChildren()) {
					
					// A port with child ports is matched only through those children, and its own
					// addresses are ignored. The assignment then takes the slot and port label
					// from the parent, and the function label and function from the child.
					if (!port.getChildren().isEmpty()) {
						
						for (IOAddressSummaryViewPort childPort : port.getChildren()) {
							
							if (ioAddr.equals(childPort.getMac()) ||
								ioAddr.equals(childPort.getWwnn()) ||
								ioAddr.equals(childPort.getWwpn())) {
								
								assignment =  new IOAddressAssignment(
											ioAddr,
											adapter.getSlotNumber(),
											port.getPortLabel(),
											childPort.getPhysicalFunctionLabel(),
											childPort.getPhysicalFunction());
								
								break assignmentSearch;
							}
						}
					}
					else if (ioAddr.equals(port.getMac()) 	||
							 ioAddr.equals(port.getWwnn())	||
							 ioAddr.equals(port.getWwpn())) {

						assignment =  new IOAddressAssignment(
								ioAddr,
								adapter.getSlotNumber(),
								port.getPortLabel(),
								port.getPhysicalFunctionLabel(),
								port.getPhysicalFunction());
						
						break assignmentSearch;
					}
				}
			}
		}
		
		logger.entering(CLASSNAME, METHOD, (assignment != null) ? assignment : "No matching address found");
		
		return assignment;
	}
	
	
	public IOAddressSummaryView(){
		identifier = "id";
		label = "name";
		items = new ArrayList<IOAddressSummaryViewNode>();
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<IOAddressSummaryViewNode> getItems() {
		return items;
	}

	public void setItems(List<IOAddressSummaryViewNode> items) {
		this.items = items;
	}

	public String buildJson(){
		
		final String METHOD = "buildJson";
		
		
		String output = "";
		// Null properties are kept in the output. A SerializeException is logged as a warning and
		// the empty string is returned.
		JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
        try {
			output = serializer.serialize(this);
		} catch (SerializeException e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}
		
		return output;
	}

}//end class definition
