// Stand-in for com.ibm.team.links.common.registry.ILinkType (work-item server API).
package com.ibm.team.links.common.registry;

public interface ILinkType {
	String getLinkTypeId();

	IEndPointDescriptor getSourceEndPointDescriptor();

	IEndPointDescriptor getTargetEndPointDescriptor();
}
