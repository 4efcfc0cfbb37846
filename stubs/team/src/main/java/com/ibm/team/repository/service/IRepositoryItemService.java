// Stand-in for com.ibm.team.repository.service.IRepositoryItemService (work-item server API).
package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IRepositoryRoot;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IRepositoryItemService {
	/** Property list asking for every property of an item. */
	String[] COMPLETE = new String[0];

	IItem fetchItem(IItemHandle handle, String[] properties) throws TeamRepositoryException;

	IItem[] fetchItems(IItemHandle[] handles, String[] properties) throws TeamRepositoryException;

	/** The state of the item that the handle's state id names. */
	IItem fetchState(IItemHandle handle, String[] properties) throws TeamRepositoryException;

	boolean itemExists(IItemHandle handle) throws TeamRepositoryException;

	IRepositoryRoot getRepositoryRoot() throws TeamRepositoryException;
}
