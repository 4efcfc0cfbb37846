// Stand-in for com.ibm.team.process.common.IProcessItem (work-item server API): an item of the process (project area, team area, timeline...).
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IAuditable;

public interface IProcessItem extends IAuditable {
	/** Kind of item: 1 = project area, 5 = development line (timeline). */
	int getProcessItemType();

	boolean isNewItem();
}
