package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

/**
 * This object represents the <group> BackupRestore.xml element. This object groups a set of
 * command objects and it can contain other groups.
 * This is a container class that contains the objects for a group.
 */
@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n" + "(C) Copyright Example Vendor Inc. 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "Example Vendor Inc.\n\n\n")
public class BackupRestoreGroupObject extends BackupRestoreBaseObject
{
	/**
	 * BackupRestore.xml "groupprotected" attribute. This attribute is not used.
	 */
	private boolean groupprotected = false;
	/**
	 * BackupRestore.xml "precedingoptionid" attribute. True only if the attribute value is "true".
	 */
	private boolean precedingoptionid = false;
	/**
	 * BackupRestore.xml <list> element "group_id" attribute.  This attribute is not used.
	 */
	private boolean group_id = false;
	/**
	 * BackupRestore.xml <group> element "grayif" attribute. This attribute is not used.
	 */
	private String grayif = null;
	/**
	 * BackupRestore.xml <group> element "suppressif" attribute. This attribute is not used.
	 */
	private String suppressif = null;

	/**
	 * Construct a group object that contains no objects
	 * @param ID - the value of the ID attribute from the xml set object
	 * @param name - the value of the name attribute from the xml set object
	 * @param mriname - The value of the mriname attribute from the xml set object
	 * @param description - the value of the description attribute from the xml set object
	 */
	public BackupRestoreGroupObject(String ID, String name, String mriname, String description)
	{
		// The cast to List picks the five-argument constructor, so the group starts with a null
		// object list.
		this(ID, name, mriname, description, (List)null);
	}
	
	/**
	 * Construct a group object
	 * @param ID - the value of the ID attribute from the xml element
	 * @param name - the value of the name attribute from the xml set object
	 * @param mriname - The value of the mriname attribute from the xml set object
	 * @param description - the value of the description attribute from the xml set object
	 * @param objectList - the list of objects that are contained by this group object
	 */
	public BackupRestoreGroupObject(String ID, String name, String mriname, String description, List<BackupRestoreBaseObject> objectList)
	{
		//NOTE: for <group> objects, the idrequired value is true (does not exist in the XML)
		super(ID, "true", name, mriname, "false", description, objectList);
	}
	
	/**
	 * Construct a group object
	 * @param ID - the value of the ID attribute from the xml element
	 * @param name - the value of the name attribute from the xml set object
	 * @param mriname - The value of the mriname attribute from the xml set object
	 * @param description - the value of the description attribute from the xml set object
	 * @param String precedingoptionid attribute value
 	 * @param objectList - the list that contains the objects contained by this group object
	 */
	public BackupRestoreGroupObject(String ID, String name, String mriname, String description,String precedingoptionid, List<BackupRestoreBaseObject> objectList)
	{
		//NOTE: for <group> objects, the idrequired value is true (does not exist in the XML)
		super(ID, "true", name, mriname, "false", description, objectList);
		//translate to false if the precedingoptionid attribute value is undefined
		if(precedingoptionid != null && precedingoptionid.trim().equalsIgnoreCase("true"))
			this.precedingoptionid = true;
	}

	
	/**
	 * The value is fixed by the six-argument constructor, which turns only a "true" string
	 * (trimmed, any case) into true; otherwise it stays false.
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
	 * This method creates a deep copy of the input object
	 * @param groupObj the group object that will be copied
	 * @param objList the list of objects contained by the group object.
	 * @return a new group object that is a deep copy
	 */
	public BackupRestoreGroupObject createCopy(BackupRestoreGroupObject groupObj, List<BackupRestoreBaseObject> objList)
	{
		BackupRestoreGroupObject newGroupObj = null;
		if (groupObj != null)
		{
			ArrayList<BackupRestoreBaseObject> list = null;
			// A null or empty source list gives a copy with a null list. Only group and command
			// children are copied; other children are dropped.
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
			// The boolean is turned into a string so the constructor parses it back to the same
			// value; idrequired is always "true" again.
			newGroupObj = new BackupRestoreGroupObject(groupObj.getID(), groupObj.getName(),groupObj.getMriname(), groupObj.getDescription(), Boolean.toString(groupObj.getPrecedingoptionid()), list);
		}
		return newGroupObj;
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public String toString(boolean printall, int level)
	{
		StringBuffer sb = new StringBuffer("");
		String indent = getIndent(level);
		
		//print the attributes of this group object
		sb.append(indent + "Group:\n");
		if (ID != null)
			sb.append(indent + "   ID:                " + ID + "\n");
		else
			sb.append(indent + "   ID:                not provided" + "\n");			
		sb.append(indent + "   idrequired:        " + Boolean.toString(idrequired) + "\n");
		if (name != null)
			sb.append(indent + "   name:              " + name + "\n");
		else
			sb.append(indent + "   name:              not provided" + "\n");			
		if (mriname != null)
			sb.append(indent + "   mriname:           " + mriname + "\n");
		else
			sb.append(indent + "   mriname:           not provided" + "\n");			
		if (description!= null)
			sb.append(indent + "   description:       " + description + "\n");
		else
			sb.append(indent + "   description:       not provided" + "\n");				
		sb.append(indent + "   precedingoptionid: " + Boolean.toString(precedingoptionid) + "\n");
		//print all the objects contained by this group object if printall is true
		if (printall)
		{
			sb.append(indent + "   ObjectList");
			if (objectList != null && objectList.size() > 0)
			{
				sb.append(" (There are " + objectList.size() + " objects)" + ":\n");
				
				for (int i = 0 ; i < objectList.size() ; i++)
				{
					// A level of -1 stays -1, so children are printed without indent; any other
					// level is increased by one for each nesting depth.
					sb.append(objectList.get(i).toString(printall, (level == -1 ? -1 : level+1)) + "\n");
				}
			}
			else
			//this group object has no objects.
			{
				sb.append(indent + "   This group object has no objects." + "\n");
			}
		}
		return sb.toString();
	}
}
