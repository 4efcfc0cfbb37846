// Stand-in for com.ibm.team.links.common.ILink (work-item server API): a typed link from a source to a target.
package com.ibm.team.links.common;

public interface ILink {
	String getLinkTypeId();

	IReference getSourceRef();

	IReference getTargetRef();
}
