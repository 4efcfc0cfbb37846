/*
 * Serializable holder with no behavior: its public fields keep the first, last and next-available
 * IOAddress of the wwnnA, wwnnB, wwpnA and wwpnB ranges, plus a segment size, a used-address count
 * and an allocation percentage.
 */
package com.ibm.stg.sysx.profile;

import java.io.Serializable;

public class FibreChannelAddressDomain implements Serializable {
	private static final long serialVersionUID = 20121031L;

	public IOAddress wwnnA_First = null;
	public IOAddress wwnnA_Last = null;
	public IOAddress wwnnB_First = null;
	public IOAddress wwnnB_Last = null;
	public IOAddress wwpnA_First = null;
	public IOAddress wwpnA_Last = null;
	public IOAddress wwpnB_First = null;
	public IOAddress wwpnB_Last = null;
	/**
	 * Nothing here sets or checks these, so any code that reads them must handle null.
	 */
	public IOAddress wwnnA_NextAvailable = null;
	public IOAddress wwnnB_NextAvailable = null;
	public IOAddress wwpnA_NextAvailable = null;
	public IOAddress wwpnB_NextAvailable = null;
	public int segmentSize = 0;
	public int usedAddressCount = 0;
	/**
	 * Kept as text, not a number, and null until set.
	 */
	public String pctAllocated=null;
}
