/*
 * Yields each SAS port number in ascending order; iterator returns this same object, so a second
 * loop finds it exhausted.
 */
package com.ibm.ofm.templates.BOFMTemplate;

import java.util.Iterator;

class SASFabricPossiblePortsIterator extends SASFabricPerPortIterator implements Iterator<Integer>, Iterable<Integer> {
	
	public SASFabricPossiblePortsIterator(SASFabricInfo info) {
		super(info);
	}
	
	public Integer next() {
		return new Integer(nextPort++);
	}
	
	public Iterator<Integer> iterator() {
		return this;
	}
		
}
