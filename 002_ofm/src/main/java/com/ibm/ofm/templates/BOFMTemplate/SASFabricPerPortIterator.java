/*
 * Shared cursor over SAS port numbers, starting at FIRST_SAS_PORT and running through SAS_PER_SLOT
 * ports; reset rewinds it, and remove does nothing.
 */
package com.ibm.ofm.templates.BOFMTemplate;

import com.ibm.ofm.OFMLimits;

abstract class SASFabricPerPortIterator {

	int nextPort;
	SASFabricInfo fabric = null;
	
	public SASFabricPerPortIterator(SASFabricInfo fabric) {
		reset();
		this.fabric = fabric;
	}
	
	public void reset() {
		nextPort = OFMLimits.FIRST_SAS_PORT._int();
	}
	
	public boolean hasNext() {
		return nextPort < OFMLimits.FIRST_SAS_PORT._int() + OFMLimits.SAS_PER_SLOT._int();
	}
	
	public void remove() {
		return;
	}
	
}
