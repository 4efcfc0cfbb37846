/*
 * Identifies a parent inventory object; it adds no fields or behavior and takes all its state from
 * InventoryIdentifier through the no-argument constructor.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright("" +
	"\n\nLicensed Materials - Property of IBM\n\n" +
	"(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with\n" +
	"IBM Corp.\n\n\n")
public class Parent extends InventoryIdentifier {
	
	public Parent() {
		super();
	}
}
