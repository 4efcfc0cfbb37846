package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

/**
 * Text data object for quoted data.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class BackupRestoreQuoteTextDataObject extends BackupRestoreTextDataObject
{

	public BackupRestoreQuoteTextDataObject(String ID, String type, String label, String value, String description)
	{
		// Every constraint, the format, the default and the child list are null; this relies on
		// the superclass accepting null for all of them.
		this (ID, type, label, value, description, null, null, null, null, null, null);
	}
	
	/**
	 * Constructor.
	 * @param ID
	 * @param type
	 * @param label
	 * @param value
	 * @param description
	 * @param minchars
	 * @param maxchars
	 * @param pattern
	 * @param format
	 * @param defaultValue
	 * @param objectList
	 */
	public BackupRestoreQuoteTextDataObject (String ID, String type, String label,
               String value, String description, String minchars, String maxchars, String pattern, String format, String defaultValue,
                List objectList)
	{
		// The trailing true marks the text data as quoted.
		super (ID, type, label, value, description, minchars, maxchars, pattern, format, defaultValue, objectList, true);
		this.objectLabel = "Quoted Text Data Object";
	}
	
	/**
	 * Copies the object, along with any contained objects of this type.
	 * @param textObj - An instance of BackupRestoreQuoteTextDataObject.  The object to copy.
	 * @param objList - A List of things contained by this object.
	 * @return BackupRestoreQuoteTextDataObject - a copy of the object.
	 */
	public BackupRestoreQuoteTextDataObject createCopy(BackupRestoreQuoteTextDataObject textObj, List<BackupRestoreBaseObject> objList)
	{
		// The list stays null when objList is null or empty, so the copy has no child list rather
		// than an empty one.
		ArrayList<BackupRestoreBaseObject> list = null;
		if((objList != null) && (objList.size()>0))
		{
			list = new ArrayList<BackupRestoreBaseObject>();
			for(int i=0; i<objList.size(); i++)
			{
				// Only children of this same quoted type are copied; any other child types are
				// dropped from the copy.
				if(objList.get(i) instanceof BackupRestoreQuoteTextDataObject)
				{
					// Copies recursively, so each quoted child brings its own quoted descendants.
					list.add(((BackupRestoreQuoteTextDataObject)objList.get(i)).createCopy((BackupRestoreQuoteTextDataObject)objList.get(i), objList.get(i).getObjectList()));
				}
			}
		}
		
		// make an empty one and set the values.
		BackupRestoreQuoteTextDataObject newTextObj = null;
		newTextObj = new BackupRestoreQuoteTextDataObject(textObj.getID(), textObj.getType(), textObj.getLabel(), textObj.getValue(), textObj.getDescription(), 
				textObj.getMinchars(), textObj.getMaxchars(), textObj.getPattern(), textObj.getFormat(), textObj.getDefaultValue(), list);
		// The constructor does not take these three fields, so they are set afterwards or the copy
		// would lose them.
		newTextObj.setIdrequired(textObj.getIdrequired());
		newTextObj.setName(textObj.getName());
		newTextObj.setMriname(textObj.getMriname());
		
		return newTextObj;
	}
}
