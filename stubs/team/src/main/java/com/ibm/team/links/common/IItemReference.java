// Stand-in for com.ibm.team.links.common.IItemReference (work-item server API): a reference to a repository item.
package com.ibm.team.links.common;

import com.ibm.team.repository.common.IItemHandle;

public interface IItemReference extends IReference {
	IItemHandle getReferencedItem();
}
