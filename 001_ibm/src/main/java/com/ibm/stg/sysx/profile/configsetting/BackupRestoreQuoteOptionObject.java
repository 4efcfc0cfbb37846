/*
 * Defines an option object marked as quoted, which adds no instance state of its own. Each
 * constructor forwards to BackupRestoreOptionObject with true as the last argument and then sets
 * objectLabel to "Quoted Option Object". The five-argument constructor fills defaults and chains
 * to the seventeen-argument one, which fixes the extra flags before calling super. The
 * twenty-five-argument constructor passes every value straight through.
 */
package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class BackupRestoreQuoteOptionObject extends BackupRestoreOptionObject
{

	/**
	 * Plain-string copy of a notice; nothing in this class reads it.
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2011 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n";

/**
 * Constructor with default values for the remaining fields.
 * @param ID
 * @param delimdata
 * @param label
 * @param objectList
 * @param description
 */
public BackupRestoreQuoteOptionObject(String ID, String delimdata, String label, List<BackupRestoreBaseObject> objectList, String description)
{
    // Empty strings go to name, mriname and value, null goes to precedingparentid, and "false"
    // fills the remaining flag positions.
    this (ID, "", "", delimdata, "false", "false", "false", "false", "false", "false", "false", "false", null, label, "", objectList, description);
}

public BackupRestoreQuoteOptionObject(String ID, String name, String mriname, String dataindex, String delimdata, String multidata,
		String targetpath, String nospaceafteroption, String nodelimsign, String templateoption, String duplicatesuboption,
		String noreplicate, String precedingparentid, String label, String value, List<BackupRestoreBaseObject> objectList, String description)
{
	// Fixes optprotected, dotdelim, groupid and recordkey to "false", display to "true", and
	// grayif, suppressif and recordid to null; description moves ahead of these in super's order.
	super(ID, name, mriname, dataindex, delimdata, multidata, targetpath, nospaceafteroption, nodelimsign, templateoption, duplicatesuboption, noreplicate, precedingparentid, label, value, description, "false", "false", "false", "false", "true", null, null, null, objectList, true);
	// Assigned after super returns, so this is the label the object ends construction with.
	this.objectLabel = "Quoted Option Object";
}

public BackupRestoreQuoteOptionObject(String ID, String name, String mriname, String dataindex, String delimdata, String multidata,
		String targetpath, String nospaceafteroption, String nodelimsign, String templateoption, String duplicatesuboption, String noreplicate,
		String precedingparentid, String label, String value, String description, String optprotected, String dotdelim, String groupid, String recordkey,
		String display, String grayif, String suppressif, String recordid, List<BackupRestoreBaseObject> objectList)
{
	// Same super call as above, with the caller's values in place of the fixed flags.
	super(ID, name, mriname, dataindex, delimdata, multidata, targetpath, nospaceafteroption, nodelimsign, templateoption, duplicatesuboption, noreplicate,
			precedingparentid, label, value, description, optprotected, dotdelim, groupid, recordkey, display, grayif, suppressif, recordid, objectList, true);
	this.objectLabel = "Quoted Option Object";
}


}
