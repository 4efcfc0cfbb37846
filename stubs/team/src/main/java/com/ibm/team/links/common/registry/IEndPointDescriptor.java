// Stand-in for com.ibm.team.links.common.registry.IEndPointDescriptor (work-item server API): the source or target end of a link type.
package com.ibm.team.links.common.registry;

public interface IEndPointDescriptor {
	ILinkType getLinkType();

	boolean isSource();
}
