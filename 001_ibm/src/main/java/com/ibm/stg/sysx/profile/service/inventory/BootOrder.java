/*
 * Holds a boot-order record made of an insertion-ordered set of items plus a URI string, compared
 * by value over both fields. equals and hashCode read the same two fields, so two records with
 * equal item sets and equal URIs are interchangeable as map keys or set members.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.LinkedHashSet;
import java.util.Set;

@Copyright("" +
	"\n" +
	"\n" +
	"Licensed Materials - Property of IBM\n" +
	"\n" +
	"(C) Copyright IBM Corp. 2013 All Rights Reserved.\n" +
	"\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with\n" +
	"IBM Corp.\n" +
	"\n" +
	"\n" +
	"")
public class BootOrder {

	/**
	 * LinkedHashSet keeps insertion order for iteration, but set equality ignores order, and an
	 * item equal to one already present is not added again; the setter can replace it with any
	 * set, including null, which equals and hashCode both handle.
	 */
	protected Set<BootOrderListItem> bootOrderList = new LinkedHashSet<BootOrderListItem>();

	protected String uri = "";

    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((bootOrderList == null) ? 0 : bootOrderList.hashCode());
		result = prime * result + ((uri == null) ? 0 : uri.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof BootOrder))
			return false;
		BootOrder other = (BootOrder) obj;
		if (bootOrderList == null) {
			if (other.bootOrderList != null)
				return false;
		} else if (!bootOrderList.equals(other.bootOrderList))
			return false;
		if (uri == null) {
			if (other.uri != null)
				return false;
		} else if (!uri.equals(other.uri))
			return false;
		return true;
	}

	public Set<BootOrderListItem> getBootOrderList() {
		return bootOrderList;
	}

	public void setBootOrderList(Set<BootOrderListItem> bootOrderList) {
		this.bootOrderList = bootOrderList;
	}

	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
}
