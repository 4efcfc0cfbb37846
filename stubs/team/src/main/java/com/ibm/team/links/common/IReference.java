// Stand-in for com.ibm.team.links.common.IReference (work-item server API): one end of a link.
package com.ibm.team.links.common;

public interface IReference {
	boolean isItemReference();

	/** The referenced object: for an item reference, its item handle. */
	Object resolve();

	String getComment();
}
