package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * This object represents the <enumerate> BackupRestore.xml element. It is used to represent a set of options
 * in a command object and can contain enumerate, text, quoted text and choice data objects.
 */
@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n" + "(C) Copyright Example Vendor Inc. 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "Example Vendor Inc.\n\n\n")
public class BackupRestoreEnumerateDataObject extends BackupRestoreBaseDataObject
{
	/**
	 * BackupRestore.xml <list> element "minoccurs" attribute.
	 */
	private String minoccurs = null;
	/**
	 * BackupRestore.xml <list> element "maxoccurs" attribute.
	 */
	private String maxoccurs = null;
	/**
	 * BackupRestore.xml <list> element "default" attribute.  The default attribute value of the list object.
	 */
	private String defaultValue = null;
	/**
	 * BackupRestore.xml <list> element "manufacturing" attribute. This attribute is not used.
	 */
	private boolean manufacturing = false;
	/**
	 * BackupRestore.xml <list> element "enumdefault" attribute.  This attribute is not used.
	 */
	private boolean enumdefault = false;
	/**
	 * BackupRestore.xml <list> element "resetrequired" attribute.  This attribute is not used.
	 */
	private boolean resetrequired = false;
	/**
	 * BackupRestore.xml <list> element "suppressif" attribute.  This attribute is not used
	 */
	private String suppressif = null;
	/**
	 * BackupRestore.xml <list> element "grayif" attribute. This attribute is not used
	 */
	private String grayif = null;
	/**
	 * BackupRestore.xml <list> element "pattern" attribute. This attribute is not used.
	 */
	private String pattern = null;
	/**
	 * BackupRestore.xml <list> element "maxinstance" attribute.  This attribute is not used.
	 */
	private String maxinstance = null;
	/**
	 * BackupRestore.xml <list> element "mininstance" attribute.  This attribute is not used.
	 */
	private String mininstance = null;	
	
	/**
	* Construct an enumerate data object
	* @param ID - the value of the id attribute from the xml list element
	* @param label - the value of the label attribute from the xml list element
	* @param description - The value of the description attribute from the xml list element
	* @param minoccurs the value of the 'minoccurs' attribute from the list object.  
	* @param maxoccurs the value of the 'maxoccurs' attribute from the list object.
	* @param defaultValue the default attribute value of the list object. 
 	* @param objectList - the list of objects contained by this enumerated data object	
	*/
	public BackupRestoreEnumerateDataObject(String ID, String label, String description, String minoccurs, String maxoccurs, String defaultValue, List<BackupRestoreBaseObject> objectList)
	{
		//NOTE: for enumerate objects, the idrequired value is false (does not exist in the XML)
		super(ID, "false", "", "", "false", description, objectList, label, "", "");
		// minoccurs and maxoccurs are stored as raw strings; they are parsed only by the
		// getNumeric methods.
		this.minoccurs = minoccurs;
		this.maxoccurs = maxoccurs;
		this.defaultValue = defaultValue;
	}
	
	public String getMinoccurs() { return minoccurs; }
	/**
	 * This method translate the minoccurs string value to long value
	 * if minoccurs does NOT have a numberic value -1 is returned.
	 */
	public long getNumericMinoccurs()
	{
		// -1 means absent or not a number. Because parseLong accepts negative numbers, a literal
		// "-1" gives the same result.
		long numericValue = -1;
		if (minoccurs != null)
		{
			try
			{
				// Parsed in base 10. Leading or trailing spaces, decimal values, and numbers
				// outside the long range all throw and give -1.
				numericValue = Long.parseLong(minoccurs, 10);
			}
			catch(NumberFormatException nfx)
			{
				BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert value: " + minoccurs + " to numeric: " + nfx.getMessage());
				numericValue = -1;
			}
		}
		return numericValue;
	}
	public void setMinoccurs(String minoccurs) { this.minoccurs = minoccurs; }
	public String getMaxoccurs() { return maxoccurs; }
	/**
	 * This method translate the maxoccurs string value to long value.
	 * If maxoccurs does NOT have a numberic value -1 is returned.
	 */
	public long getNumericMaxoccurs()
	{
		// Same rule as getNumericMinoccurs: null, text that is not a number, or "unbounded" gives
		// -1.
		long numericValue = -1;
		if (maxoccurs != null)
		{
			try
			{
				numericValue = Long.parseLong(maxoccurs, 10);
			}
			catch(NumberFormatException nfx)
			{
				BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert value: " + maxoccurs + " to numeric: " + nfx.getMessage());
				numericValue = -1;
			}
		}
		return numericValue;
	}
	public void setMaxoccurs(String maxoccurs) { this.maxoccurs = maxoccurs; }
	public String getDefaultValue() { return defaultValue; }
	public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
	
	
	
	/**
	 * This method creates a deep copy of the input object
	 * @param enumObj the enumerated data object that will be copied
	 * @param objList the list of objects contained by the enumerated data object.
	 * @return a new enumerated data object that is a deep copy
	 */
	public BackupRestoreEnumerateDataObject createCopy(BackupRestoreEnumerateDataObject enumObj, List<BackupRestoreBaseObject> objList)
	{
		BackupRestoreEnumerateDataObject newEnumObj = null;
		if (enumObj != null)
		{
			ArrayList<BackupRestoreBaseObject> list = null;
			if (objList != null && objList.size() > 0)
			{
				list = new ArrayList<BackupRestoreBaseObject>();
				for (int i = 0 ; i < objList.size() ; i++)
				{
					//handle enumerate objects
					if (objList.get(i) instanceof BackupRestoreEnumerateDataObject)
						list.add(((BackupRestoreEnumerateDataObject)objList.get(i)).createCopy((BackupRestoreEnumerateDataObject)objList.get(i), objList.get(i).getObjectList()));
					//handle quotestring objects
					else if (objList.get(i) instanceof BackupRestoreQuoteTextDataObject)
						list.add(((BackupRestoreQuoteTextDataObject)objList.get(i)).createCopy((BackupRestoreQuoteTextDataObject)objList.get(i), objList.get(i).getObjectList()));
					//handle string objects
					else if (objList.get(i) instanceof BackupRestoreTextDataObject)
						list.add(((BackupRestoreTextDataObject)objList.get(i)).createCopy((BackupRestoreTextDataObject)objList.get(i), objList.get(i).getObjectList()));
					//handle choice objects
					else if (objList.get(i) instanceof BackupRestoreChoiceDataObject)
						list.add(((BackupRestoreChoiceDataObject)objList.get(i)).createCopy((BackupRestoreChoiceDataObject)objList.get(i)));
				}
			}
			// The constructor sets idrequired to "false" and blanks name, mriname and type, so the
			// setters below restore the source values on the copy.
			newEnumObj = new BackupRestoreEnumerateDataObject(enumObj.getID(), enumObj.getLabel(), enumObj.getDescription(), enumObj.getMinoccurs(), enumObj.getMaxoccurs(), enumObj.getDefaultValue(), list);
			newEnumObj.setIdrequired(enumObj.getIdrequired());
			newEnumObj.setName(enumObj.getName());
			newEnumObj.setMriname(enumObj.getMriname());
			newEnumObj.setType(enumObj.getType());
		}
		return newEnumObj;
	}	
	
	/**
	 * This method returns a String representation of the enumerate data object and its child objects.
	 * @param printall passed on to the toString calls of the child objects.
	 * @return String representation of the object, including its child objects.
	 * @param level value is a special level value and NOT the level used in other the objects toString methods.
	 * If level == -1, no indent is used
	 * If level > -1, the level is used to create the indent	
	 */
	@Override
	public String toString(boolean printall, int level)
	{
		StringBuffer sb = new StringBuffer("");
		String indent = getIndent(level);
		sb.append(indent + "Enumerate Data Object:" + "\n");
		if (ID != null)
			sb.append(indent + "   ID:           " + ID + "\n");
		else
			sb.append(indent + "   ID:           not provided" + "\n");			
		if (label != null)
			sb.append(indent + "   label:        " + label + "\n");
		else
			sb.append(indent + "   label:        not provided" + "\n");			
		if (value != null)
			sb.append(indent + "   value:        " + value + "\n");
		else
			sb.append(indent + "   value:        not provided" + "\n");			
		if (description != null)
			sb.append(indent + "   description:  " + description + "\n");
		else
			sb.append(indent + "   description:  not provided" + "\n");				
		if (minoccurs != null)
			sb.append(indent + "   minoccurs:    " + minoccurs + "\n");
		else
			sb.append(indent + "   minoccurs:    0" + "\n");			
		if (maxoccurs != null)
			sb.append(indent + "   maxoccurs:    " + maxoccurs + "\n");
		else
			sb.append(indent + "   maxoccurs:    unbounded" + "\n");			
		if (defaultValue != null)
			sb.append(indent + "   defaultValue: " + defaultValue + "\n");
		else
			sb.append(indent + "   defaultValue: not provided" + "\n");			
		
		//print all the objects contained by this enumerate data object
		sb.append(indent + "   ObjectList:");
		if (objectList != null && objectList.size() > 0)
		{
			sb.append(" (There are " + objectList.size() + " objects)" + ":\n");
			for (int i = 0 ; i < objectList.size() ; i++)
			{
				// Here printall is only passed down to the children; this object always prints its
				// own list.
				sb.append(objectList.get(i).toString(printall, (level == -1 ? -1 : level+1)) + "\n");
			}
		}
		else
		//this object has no objects
		{
			sb.append(indent + "  This enumerate data object has no objects." + "\n");
		}
		return sb.toString();
	}	
}
