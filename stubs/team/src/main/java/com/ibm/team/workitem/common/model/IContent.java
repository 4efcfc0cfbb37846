// Stand-in for com.ibm.team.workitem.common.model.IContent (work-item server API): stored content (the return of IAttachment.getContent).
package com.ibm.team.workitem.common.model;

public interface IContent {
	/** Size of the content in bytes. */
	long getRawLength();
}
