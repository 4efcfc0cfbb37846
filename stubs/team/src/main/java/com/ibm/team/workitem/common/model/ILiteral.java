// Stand-in for com.ibm.team.workitem.common.model.ILiteral (work-item server API): a literal of an enumeration.
package com.ibm.team.workitem.common.model;

public interface ILiteral {
	Identifier<? extends ILiteral> getIdentifier2();

	String getName();
}
