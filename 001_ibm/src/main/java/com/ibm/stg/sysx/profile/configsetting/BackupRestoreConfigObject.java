package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * The BackupRestoreConfigObject object represents the <config> BackupRestore.xml element.
 */
@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n" + "(C) Copyright Example Vendor Inc. 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "Example Vendor Inc.\n\n\n")
public class BackupRestoreConfigObject extends BackupRestoreBaseObject
{
	/**
	 * Values to use when searching for the object
	 */
	public static final int FIND_BY_ID = 0;
	/**
	 * Selector values for the private findCommandObject search; FIND_BY_ID compares getID() with
	 * the given ID, FIND_BY_SEQNO compares the command sequence number. Any other value matches
	 * nothing, so the search returns null.
	 */
	public static final int FIND_BY_SEQNO = 1;
	
	/**
	 * BackupRestore.xml "precedingoptionid" attribute. True only if the attribute value is "true".
	 */
	private boolean precedingoptionid = false;

	/**
	 * Construct a configuration object that contains no objects
	 * @param String ID - the value of the ID attribute from the xml element
	 * @param String name - the value of name attribute
	 * @param String mriname - the value of mriname attribute
	 */
	public BackupRestoreConfigObject(String ID, String name, String mriname) {
		// The cast to List picks the four-argument constructor, so a config built this way starts
		// with a null object list, not an empty one.
		this(ID, name, mriname, (List)null);
	}
	
	/**
     * Construct a configuration object
     * @param String ID - the value of the ID attribute from the xml element
     * @param String name - the value of name attribute
     * @param String mriname - the value of mriname attribute
     * @param objectList - the list of objects that are contained by this configuration object
     */
	public BackupRestoreConfigObject(String ID, String name, String mriname, List objectList)
	{
		//NOTE: for <config> objects, the idrequired value is true (does not exist in the XML)
		super(ID, "true", name, mriname, "false", null, objectList);
	}
	
	/**
	 * Construct a configuration object
	 * @param String ID - the value of the ID attribute from the xml element
	 * @param String name - the value of the name attribute from the xml element
	 * @param String mriname - the value of the mriname attribute from the xml element
	 * @param String description - the value of description attribute.
	 * @param objectList - the list that contains the objects contained by this configuration object
	 */
	public BackupRestoreConfigObject(String ID, String name, String mriname, String description, List objectList)
	{
		//NOTE: for <config> objects, the idrequired value is true (does not exist in the XML)
		super(ID, "true", name, mriname, "false", description, objectList);
	}
	
	/**
	 * Construct a configuration object
	 * @param String ID - the value of the ID attribute from the xml element
	 * @param String name - the value of the name attribute from the xml element
	 * @param String mriname - the value of the mriname attribute from the xml element
	 * @param String description - the value of description attribute.
	 * @param String precedingoptionid - the value of the precedingoptionid  attribute from the xml element
	 * @param objectList - the list that contains the objects contained by this configuration object
	 */
	public BackupRestoreConfigObject(String ID, String name, String mriname, String description, String precedingoptionid, List<BackupRestoreBaseObject> objectList)
	{
		//NOTE: for <config> objects, the idrequired value is true (does not exist in the XML)
		super(ID, "true", name, mriname, "false", description, objectList);
		//translate to false if the precedingoptionid attribute value is undefined
		if(precedingoptionid != null && precedingoptionid.trim().equalsIgnoreCase("true"))
			this.precedingoptionid = true;
	}	
		
	
	/**
	 * The value is fixed by the six-argument constructor, which turns only a "true" string
	 * (trimmed, any case) into true; the other constructors leave it false.
	 */
	public boolean getPrecedingoptionid()
	{
		return precedingoptionid;
	}
	public void setPrecedingoptionid(boolean precedingoptionid)
	{
		this.precedingoptionid = precedingoptionid;
	}
	
	/**
	 * This method searches through the configuration object, recursing through all group objects.
	 * @return the highest sequence number of the command objects contained by this configuration object, 0 if there are none.
	 */
	public long findHighestCommandObjectSequenceNumber()
	{
		// The search starts at 0, so a config with no command objects, or with only zero or
		// negative sequence numbers, returns 0.
		long highestSeqNum = findHighestCommandObjectSequenceNumber(this, 0, 0);
		return highestSeqNum;
	}
	
	/**
	 * This method searches through the configuration object, recursing through all group objects.
	 * @param obj the object to search
	 * @param currentHighestSeqNum the highest sequence number found so far
	 * @param level how deep in the tree the searched object is
	 * @return the highest sequence number found
	 */
	private long findHighestCommandObjectSequenceNumber(BackupRestoreBaseObject obj, long currentHighestSeqNum, int level)
	{
		long highestSeqNum = currentHighestSeqNum;
		// Both a null list and an empty list mean no children; the method then returns the value
		// passed in unchanged.
		List<BackupRestoreBaseObject> objList = obj.getObjectList();
		if (objList != null && objList != null && objList.size() > 0)
		{		
			//loop through the list of objects
			for (int i = 0 ; i < objList.size() ; i++)
			{
				BackupRestoreBaseObject object = objList.get(i);
				if (object != null)
				{
					//handle command objects
					if ((objList.get(i) instanceof BackupRestoreCommandObject) && ((BackupRestoreCommandObject)objList.get(i)).getSequenceNumber() > highestSeqNum)
					{
						highestSeqNum = ((BackupRestoreCommandObject)objList.get(i)).getSequenceNumber();
					}
					//handle Group objects
					else if (objList.get(i) instanceof BackupRestoreGroupObject)
					{																								
						// The running highest value is passed down and the returned value replaces
						// it, so a group's result is never lower than what was found before it.
						// Example: with 7 found so far and a group holding 3 and 9, the result is
						// 9.
						highestSeqNum = findHighestCommandObjectSequenceNumber(objList.get(i), highestSeqNum, level+1);
					}
				}
			}			
		}
		return highestSeqNum;
	}

	
	/**
	 * This method searches through the configuration object, recursing through all group objects.
	 * It searches for the a command object with the specified ID 
	 * @param ID the ID value of a command object
	 * @param pathList If NOT null, this list will contain the objects along the path to the command objects.  The list consists of 
	 * BackupRestoreBaseObject objects where the first element of the list is always a BackupRestoreConfigObject.
	 * @return BackupRestoreCommandObject - The command object found in the configuration object. null is returned if not found.
	 */
	public BackupRestoreCommandObject findCommandObject(String ID, List<BackupRestoreBaseObject> pathList)
	{
		// The sequence number -1 is not used when searching by ID. The search starts at level 0
		// with this config, so when a pathList is given the config becomes its first element.
		return findCommandObject(ID, -1, this, objectList, pathList, FIND_BY_ID, 0);
	}

	/**
	 * This method searches through the configuration object, recursing through all group objects.
	 * It searches for the a command object with the specified sequence number
	 * @param sequenceNumber - the sequence number of the command object being searched for
	 * @param pathList If NOT null, this list will contain the objects along the path to the command objects.  The list consists of 
	 * BackupRestoreBaseObject objects where the first element of the list is always a BackupRestoreConfigObject.
	 * @return BackupRestoreCommandObject - The command object found in the configuration object. null is returned if not found.
	 */
	public BackupRestoreCommandObject findCommandObjectBySequenceNumber(int sequenceNumber, List<BackupRestoreBaseObject> pathList)
	{
		// Searching by sequence number passes this object's own ID only to fill the parameter; the
		// ID comparison is skipped when findBy is FIND_BY_SEQNO.
		return findCommandObject(ID, sequenceNumber, this, objectList, pathList, FIND_BY_SEQNO, 0);
	}

	/**
	 * This method searches through the configuration object, recursing through all group objects.
	 * It searches for the a command object with the specified objectID OR sequence number
	 * @param ID the ID of the command object being searched for
	 * @param sequenceNumber - the sequence number of the command object being searched for
	 * @param baseObj the current object that is being searched
	 * @param objectList the list of objects contained by the baseObj object
	 * @param pathList If NOT null, this list will contain the objects along the path to the command objects.  The list consists of 
	 * BackupRestoreBaseObject objects where the first element of the list is always a BackupRestoreConfigObject.
	 * @param findBy 0 if searching by ID, 1 if searching by sequence number
	 * @param level value keeps track of how deep in the tree the group objects are if group objects are being searched through.
	 * @return BackupRestoreCommandObject - The command object found in the configuration object. null is returned if not found.
	 */
	@SuppressWarnings("unchecked")
	private BackupRestoreCommandObject findCommandObject(String ID, int sequenceNumber, BackupRestoreBaseObject baseObj, List<BackupRestoreBaseObject> objectList, List<BackupRestoreBaseObject> pathList, int findBy, int level)
	{
		BackupRestoreCommandObject commandObj = null;
		// Logs the ID or the sequence number, depending on which key is being searched.
		BackupRestoreLog.logD(Level.INFO, "Finding command object for: " + ((findBy == FIND_BY_ID) ? ID : Integer.toString(sequenceNumber)));
		// A base object with a null or empty list adds nothing to pathList and returns null.
		if (objectList != null && objectList.size() > 0)
		{
			//make sure the baseObj is in the pathList if a pathList was provided
			if (pathList != null)
			{
				//make sure the baseObj is added to the end part of the pathList
				if (!pathList.contains(baseObj))
					pathList.add(baseObj);
			}
						
			//loop through the objectList of the base backup/restore object using recursion if required
			for (int i = 0 ; commandObj == null && i < objectList.size() ; i++)
			{
				//handle command objects
				if ( (objectList.get(i) instanceof BackupRestoreCommandObject) && (((findBy == FIND_BY_ID) && objectList.get(i).getID().equals(ID)) || ((findBy == FIND_BY_SEQNO) && ((BackupRestoreCommandObject)objectList.get(i)).getSequenceNumber() == sequenceNumber)))
				{
					//the current command object matches, so use it
					commandObj = ((BackupRestoreCommandObject)objectList.get(i));
					//add the commandObject object to the pathList if a pathList was provided, make sure the commandObject object is as
					//the last element in the pathList. 
					if (pathList != null)
					{
						//make sure the commandObj is added to the end of the pathList
						pathList.add(commandObj);
					}
				}
				//recursively handle group objects
				else if (objectList.get(i) instanceof BackupRestoreGroupObject)
				{
					// A match found inside a group ends this loop too, because the loop condition
					// checks commandObj.
					commandObj = findCommandObject(ID, sequenceNumber, objectList.get(i), objectList.get(i).getObjectList(), pathList, findBy, level+1);
				}
			}
			//if no command object was found, remove the object at the current level from the pathList
			if (commandObj == null && pathList != null && pathList.size() > level)
			{
				pathList.remove(level);
			}
		}
		return commandObj;
	}


	/**
	 * This method creates a deep copy of the input object
	 * @param configObj the configuration object that will be copied
	 * @param objList the list of objects contained by the configuration object.
	 * @return a new configuration object that is a deep copy
	 */
	public BackupRestoreConfigObject createCopy(BackupRestoreConfigObject configObj, List<BackupRestoreBaseObject> objList)
	{
		BackupRestoreConfigObject newConfigObj = null;
		if (configObj != null)
		{
			// An empty or null source list leaves list null, so the copy has a null object list,
			// not an empty one.
			ArrayList<BackupRestoreBaseObject> list = null;
			if (objList != null && objList.size() > 0)
			{
				list = new ArrayList<BackupRestoreBaseObject>();
				for (int i = 0 ; i < objList.size() ; i++)
				{
					//handle group objects
					if (objList.get(i) instanceof BackupRestoreGroupObject)
						list.add(((BackupRestoreGroupObject)objList.get(i)).createCopy(((BackupRestoreGroupObject)objList.get(i)), objList.get(i).getObjectList()));
					//handle command objects
					else if (objList.get(i) instanceof BackupRestoreCommandObject)
						list.add(((BackupRestoreCommandObject)objList.get(i)).createCopy((BackupRestoreCommandObject)objList.get(i), objList.get(i).getObjectList()));																		
				}
			}
			// The boolean is passed through Boolean.toString so that the string parsing in the
			// constructor gives back the same precedingoptionid value. idrequired is not copied;
			// the constructor always sets it to "true".
			newConfigObj = new BackupRestoreConfigObject(configObj.getID(), configObj.getName(),configObj.getMriname(), configObj.getDescription(), Boolean.toString(configObj.getPrecedingoptionid()), list);
		}
		return newConfigObj;
	}

	/**
	 * This method returns a String representation of the configuration object.
	 * @param printall if true, all child objects will be printed, if false, only the attributes of this object will be printed.
	 * @param level value is a special level value and NOT the level used in other the objects toString methods.
	 * If level == -1, no indent is used
	 * If level > -1, the level is used to create the indent
	 * @return String representation of the configuration object.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public String toString(boolean printall, int level)
	{
		StringBuffer sb = new StringBuffer("");
		// A level of -1 means no indent. For other levels, child objects are printed at level+1.
		String indent = getIndent(level);
		//print the attributes of this config object
		sb.append(indent + "Config Object:\n");
		if (ID != null)
			sb.append(indent + "   ID:           " + ID + "\n");
		else
			sb.append(indent + "   ID:           not provided" + "\n");			
		sb.append(indent + "   idrequired:   " + Boolean.toString(idrequired) + "\n");
		if (name != null)
			sb.append(indent + "   name:         " + name + "\n");
		else
			sb.append(indent + "   name:         not provided" + "\n");			
		if (mriname != null)
			sb.append(indent + "   mriname:      " + mriname + "\n");
		else
			sb.append(indent + "   mriname:      not provided" + "\n");			
		if (description!= null)
			sb.append(indent + "   description:  " + description + "\n");
		else
			sb.append(indent + "   description:  not provided" + "\n");			
		sb.append(indent + "   precedingoptionid: " + Boolean.toString(precedingoptionid) + "\n");		
		//print all the objects contained by this config object if printall is true
		if (printall)
		{		
			sb.append(indent + "   ObjectList:");
			if (objectList != null && objectList.size() > 0)
			{
				sb.append(" (There are " + objectList.size() + " objects)" + ":\n");
				for (int i = 0 ; i < objectList.size() ; i++)
				{
					// -1 is passed on unchanged, so an unindented dump stays unindented all the
					// way down the tree.
					sb.append(objectList.get(i).toString(printall, (level == -1 ? -1 : level+1)) + "\n");
				}
			}
			else
			//this config object has no objects.
			{
				sb.append(indent + "   This configuration object has no objects."+"\n");
			}		
		}
		return sb.toString();
	}
}
