// Stand-in for com.ibm.team.workitem.common.model.IEnumeration (work-item server API): the literals of an enumeration attribute type.
package com.ibm.team.workitem.common.model;

import java.util.List;

public interface IEnumeration<T extends ILiteral> {
	List<T> getEnumerationLiterals();

	/** The literal of that id, or null. */
	T findEnumerationLiteral(Identifier<? extends ILiteral> literalId);
}
