/*
 * Shared cursor over one slot's Fibre Channel port numbers, starting at FIRST_FC_PORT and
 * advancing until FC_PER_SLOT ports have been visited.
 */
package com.ibm.ofm.templates.BOFMTemplate;

import com.ibm.ofm.OFMLimits;

abstract class FCFabricPerPortIterator {

	int nextPort;
	FCFabricInfo fabric = null;

	public FCFabricPerPortIterator(FCFabricInfo f) {
		reset();
		fabric = f;
	}

	public void reset() {
		nextPort = OFMLimits.FIRST_FC_PORT._int();
	}

	public boolean hasNext() {

		boolean bRval = false;

		// The bound is exclusive, so the last port given is FIRST_FC_PORT + FC_PER_SLOT - 1.
		if (nextPort < OFMLimits.FIRST_FC_PORT._int()
				+ OFMLimits.FC_PER_SLOT._int()) {
			bRval = true;
		}

		return bRval;

	}

	public void remove() {
	}

}
