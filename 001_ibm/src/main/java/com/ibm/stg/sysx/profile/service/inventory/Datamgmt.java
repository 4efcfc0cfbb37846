/*
 * Wraps the ordered list of per-node entries that DatamgmtFactory fills, either from parsed JSON
 * or from chassis data; the ArrayList keeps order and allows duplicates.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Inventory collection.
 *
 */
public class Datamgmt {


	protected Collection<DatamgmtITE> datamgmt = new ArrayList<DatamgmtITE>();

	public Collection<DatamgmtITE> getDatamgmt() {
		return datamgmt;
	}

	public void setDatamgmt(Collection<DatamgmtITE> datamgmt) {
		this.datamgmt = datamgmt;
	}

}
