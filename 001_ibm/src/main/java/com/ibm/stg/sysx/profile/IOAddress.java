/*
 * Holds an address string in public fields with a reserved flag and the pool name shown when
 * reserved. Equality and hashing look only at the address and ignore case, so reservation state
 * does not affect set or map membership.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.Locale;

@Copyright
(
	"\n\nLicensed Materials - Property of Acme\n\n" +
	"(C) Copyright Acme Corp. 2012, 2013 All Rights Reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with\n" +
	"Acme Corp.\n\n\n"
)
public class IOAddress implements Serializable
{
	private static final long serialVersionUID = 20121031L;
	
	public String value;
	public Boolean isReservered;
	public String reservedBy = "";
	
	public IOAddress(String address, Boolean reserved)
	{
		this.value = address;
		this.isReservered = reserved;
	}

	/*
	 * Addresses are compared case-insensitively, so equals() and hashCode()
	 * are overridden to treat differently cased values as duplicates.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// getClass, unlike instanceof, keeps any subclass instance from equalling an IOAddress.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		
		IOAddress other = (IOAddress) obj;
		
		if (value == null ? other.value != null : !value.equalsIgnoreCase(other.value))
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode()
	{
		if (value == null)
		{
			return 0;
		}

		// Upper-casing gives values that differ only in case, such as ab and AB, the same hash,
		// matching equals; a null value hashes to 0.
		String upperValue = value.toUpperCase(Locale.getDefault());
		return upperValue.hashCode();
	}

    /* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		String status = "available";
		// Unboxes isReservered, so it must be non-null here; a reserved address prints as value
		// (reserved) by pool: name.
		if (isReservered)
		{
			status = "reserved";
			return value + " (" + status + ")" + " by pool: " + reservedBy;
		}

		return value + " (" + status + ")";
	}
}
