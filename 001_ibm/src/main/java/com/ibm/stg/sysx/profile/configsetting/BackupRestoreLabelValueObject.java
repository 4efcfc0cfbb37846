package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

/**
 * This object represents the <info> BackupRestore.xml element. An info data object cannot 
 * contain any objects.  It contains label and value text data.
 *
 */
@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n" + "(C) Copyright Example Vendor Inc. 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "Example Vendor Inc.\n\n\n")
public class BackupRestoreLabelValueObject extends BackupRestoreBaseDataObject
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n\n" + "(C) Copyright Example Vendor Inc. 2011 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
			+ "Example Vendor Inc.\n\n\n";
	
	/**
	* Construct a label value object
	* @param label - the value of the label attribute from the xml info element
	* @param value - the value text
	*/
	public BackupRestoreLabelValueObject(String label, String value)
	{
		//NOTE: for <label> objects, the idrequired value is false (does not exist in the XML)
		super(null, "false", "", "", "false", "", null, label, "notapplicable", value);
		this.value = value;
	}

	/**
	 * This method creates a deep copy of the input object
	 * @param labelValueObj the label value object that will be copied
	 * @return a new label value object that is a deep copy
	 */
	public BackupRestoreLabelValueObject createCopy(BackupRestoreLabelValueObject labelValueObj)
	{
		BackupRestoreLabelValueObject newLabelValueObj = null;
		if (labelValueObj != null)
		{
			// Only the label and the value are copied; every other field is set again by the
			// constructor.
			newLabelValueObj = new BackupRestoreLabelValueObject(labelValueObj.getLabel(), labelValueObj.getValue());
		}
		return newLabelValueObj;
	}	

	/**
	 * This method returns a String representation of the data object.
	 * @param printall not used, this object has no child objects
	 * @param level value is a special level value and NOT the level used in other the objects toString methods.
	 * If level == -1, no indent is used
	 * If level > -1, the level is used to create the indent
	 */
	@Override
	public String toString(boolean printall, int level)
	{
		StringBuffer sb = new StringBuffer("");
		String indent = getIndent(level);
		sb.append(indent + "LabelValue object:" + "\n");
		// printall is ignored because this object has no children to print.
		if (label != null)
			sb.append(indent + "   label:       " + label + "\n");
		else
			sb.append(indent + "   label:       " + "not provided.\n");			
		if (value != null)
			sb.append(indent + "   value:       " + value + "\n");
		else
			sb.append(indent + "   value:       " + "not provided.\n");			
		return sb.toString();
	}
}
