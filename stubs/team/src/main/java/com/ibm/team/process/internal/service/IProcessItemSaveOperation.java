// Stand-in for com.ibm.team.process.internal.service.IProcessItemSaveOperation (work-item server API): the operation saving process items.
package com.ibm.team.process.internal.service;

import com.ibm.team.process.common.IProcessItem;

public interface IProcessItemSaveOperation {
	IProcessItem[] getItems();
}
