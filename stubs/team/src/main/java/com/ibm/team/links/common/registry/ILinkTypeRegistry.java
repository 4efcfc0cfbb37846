// Stand-in for com.ibm.team.links.common.registry.ILinkTypeRegistry (work-item server API): link types by id.
package com.ibm.team.links.common.registry;

public interface ILinkTypeRegistry {
	ILinkTypeRegistry INSTANCE = new LinkTypeRegistry();

	/** The link type of that id; a type is made with its two ends the first time it is asked for. */
	ILinkType getLinkType(String linkTypeId);
}
