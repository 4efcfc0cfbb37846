/*
 * Container for a list of port virtualization templates together with its identifier and label
 * settings, filled by the factory's JSON parser from the bundled genesis string and able to
 * serialize itself back to JSON. Equality and hashing depend only on the template items, not on
 * identifier or label.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.logging.Level;

@Copyright(
	"\n\nLicensed Materials - Property of ExampleVendor\n\n"
	+ "(C) Copyright ExampleVendor 2012, 2013 All Rights Reserved.\n\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with\n"
	+ "ExampleVendor.\n\n\n")

public class PortVirtualizationTemplateGenesis {

	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateGenesis";
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

	/**
	 * Default values written into JSON output; parsing can replace them.
	 */
	private String identifier = "id";
	private String label = "name";
	/**
	 * Starts as an empty concurrent sorted set, so getItems never returns null unless setItems is
	 * given null.
	 */
	private Set<PortVirtualizationTemplate> items = new ConcurrentSkipListSet<PortVirtualizationTemplate>();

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
	public Set<PortVirtualizationTemplate> getItems() {
		return items;
	}
	/**
	 * The setter requires a ConcurrentSkipListSet although the getter returns a plain Set, so the
	 * items field always keeps the sorted concurrent set type.
	 */
	public void setItems(ConcurrentSkipListSet<PortVirtualizationTemplate> items) {
		this.items = items;
	}	

	@Override
	public boolean equals(Object obj){
	    if (obj == null)
	        return false;
	    if (obj == this)
	        return true;
	    if (obj.getClass() != getClass())
	        return false;

	    PortVirtualizationTemplateGenesis template = (PortVirtualizationTemplateGenesis) obj;

	    // The items are compared with their own equals, not the id-only ordering of the sorted
	    // set, so two genesis objects are equal only when they hold equal items.
	    return new HashSet<PortVirtualizationTemplate>(this.getItems())
	            .equals(new HashSet<PortVirtualizationTemplate>(template.getItems()));
	}

	@Override
	public int hashCode() {
		// Summing the item hashes gives the same result for the same items in any order, which
		// keeps hashCode consistent with the set-based equals; an empty set hashes to 0, and
		// overflow simply wraps.
		int hash = 0;
		for(PortVirtualizationTemplate template:this.getItems()) {
			hash += template.hashCode();
		}
		return hash;
	}

	public String buildJson() {
		final String METHOD = "buildJson";
		String output = "{}";
		// Works on a clone of the shared default serializer, so adding the description filter and
		// keeping null properties does not change other users of the default serializer.
		JsonSerializer serializer = JsonSerializer.DEFAULT.clone()
						.addFilters(new Class[]{AdapterTemplateDescriptionFilter.class})
						.setProperty("Serializer.trimNullProperties", false);  // include null properties
		try {
			output = serializer.serialize(this);
		} catch (SerializeException e) {
            // On a serialization error the warning is logged and "{}" is returned instead of
            // throwing.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}
		return output;
	}

}
