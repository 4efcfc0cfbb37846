/*
 * Leaf node of the all-reserved tree holding one port function's MAC, with type "function".
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright("")
public class IOAddressAllReservedViewFunction extends IOAddressAllReservedViewBase{
		
	public IOAddressAllReservedViewFunction(){
		super();
		setType("function");
	}
}
