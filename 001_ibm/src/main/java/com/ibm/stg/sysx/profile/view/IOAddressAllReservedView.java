/*
 * Holds the top-level object of the all-reserved I/O address tree and turns it into JSON.
 * IOAddressAllReservedViewFactory appends one adapter node per adapter to items. Each adapter
 * carries its ports, and NIC-capable ports carry their functions. buildJson serializes this object
 * through its getters.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

@Copyright("")
public class IOAddressAllReservedView {

	private static final String CLASSNAME = IOAddressAllReservedView.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger(IOAddressAllReservedView.class.getPackage().getName());

	
	private String identifier;
	private String label;
	private List<IOAddressAllReservedViewAdapter> items;
	
	/**
	 * items starts empty so the factory can append adapters through getItems().
	 */
	public IOAddressAllReservedView(){
		identifier = "id";
		label = "name";
		items = new ArrayList<IOAddressAllReservedViewAdapter>();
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

	public List<IOAddressAllReservedViewAdapter> getItems() {
		return items;
	}

	public void setItems(List<IOAddressAllReservedViewAdapter> items) {
		this.items = items;
	}

	public String buildJson(){
		
		final String METHOD = "buildJson";
		
		
		String output = "";
		// Null properties are kept in the output rather than trimmed. On a SerializeException the
		// warning is logged and the empty string set above is returned.
		JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
        try {
			output = serializer.serialize(this);
		} catch (SerializeException e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}
		
		return output;
	}

}//end class definition
