/*
 * Yields the slot's FC port numbers in ascending order; iterator() returns this object without
 * calling reset, so a second loop over one instance yields nothing.
 */
package com.ibm.ofm.templates.BOFMTemplate;

import java.util.Iterator;

class FCFabricPossiblePortsIterator extends FCFabricPerPortIterator implements
		Iterator<Integer>, Iterable<Integer> {

	public FCFabricPossiblePortsIterator(FCFabricInfo f) {
		super(f);
	}

	public Integer next() {
		return new Integer(nextPort++);
	}

	public Iterator<Integer> iterator() {
		return this;
	}
}
