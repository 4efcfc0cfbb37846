/*
 * Port node of the all-reserved tree with type "port". The factory adds function children only
 * when the port number is within the address map's maximum virtual NIC ports; otherwise the list
 * stays empty.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

@Copyright("")
public class IOAddressAllReservedViewPort extends IOAddressAllReservedViewBase{
		
	private List<IOAddressAllReservedViewFunction> children;
	
	public IOAddressAllReservedViewPort(){
		
		super();
		children = new ArrayList<IOAddressAllReservedViewFunction>();
		setType("port");
	}	
	
	public List<IOAddressAllReservedViewFunction> getChildren() {
		return children;
	}

	public void setChildren(List<IOAddressAllReservedViewFunction> children) {
		this.children = children;
	}
	
	public void addChild(IOAddressAllReservedViewFunction child){
		this.getChildren().add(child);
	}

	
}
