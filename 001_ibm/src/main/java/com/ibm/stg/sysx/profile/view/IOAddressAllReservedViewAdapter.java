/*
 * Top node for one adapter in the all-reserved tree. Its type is fixed to "root", and the factory
 * appends its port nodes in port order through addChild.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

@Copyright("")
public class IOAddressAllReservedViewAdapter
		extends
			IOAddressAllReservedViewBase {
	
	private List<IOAddressAllReservedViewPort> children;

	
	public IOAddressAllReservedViewAdapter(){
		super();
		children = new ArrayList<IOAddressAllReservedViewPort>();
		setType("root");
	}



	public List<IOAddressAllReservedViewPort> getChildren() {
		return children;
	}



	public void setChildren(List<IOAddressAllReservedViewPort> children) {
		this.children = children;
	}
	
	public void addChild(IOAddressAllReservedViewPort child){
		this.getChildren().add(child);
	}
}
