/*
 * Holds the identity of one node in a tree of backup and restore configuration objects: ID, name,
 * mriname, description, two required flags, a list of children and a link to the parent. The
 * required flags arrive as strings and are parsed once, in the constructor. The toString overloads
 * all lead into toString(printall, level), which subclasses override, and getIndent turns a depth
 * into leading spaces. This class never sets a child's parent link itself, so that link holds only
 * what setParentObject was given.
 */
package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;

@Copyright(
        "\n" +
        "\n" +
        "Licensed Materials - Property of IBM\n" +
        "\n" +
        "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "IBM Corp.\n" +
        "\n" +
        "\n")
public class BackupRestoreBaseObject
{
	/**
	 * The seven-argument constructor replaces these initial values. The two flags stay false
	 * unless the matching constructor argument parses as true.
	 */
	protected String                      ID               = "anonymous";
	protected boolean                     idrequired       = false;
    protected boolean                     mrinamerequired  = false;
	protected String                      name             = "";
	protected String                      mriname          = "";
	protected String                      description      = "";
	/**
	 * The caller's list is stored by reference, so later changes to that list show up in this
	 * object.
	 */
	protected List<BackupRestoreBaseObject> objectList       = null;
	protected BackupRestoreBaseObject       parentObject     = null;

    public BackupRestoreBaseObject(String ID, 
                                   String name,
                                   String mriname,
                                   String description)
    {
        // Passes null as the child list, so nodes built this way start with no children.
        this(ID, "false", name, mriname, "false", description, null);
    }

    public BackupRestoreBaseObject(String ID, 
                                   String idrequired,
                                   String name,
                                   String mriname,
                                   String mrinamerequired,
                                   String description,
                                   List<BackupRestoreBaseObject>   objectList)
	{
		this.ID          = ID;
        // The text is trimmed and compared without case, so " TRUE " counts as true. Null, "yes"
        // and "1" all leave the flag false.
        if ((idrequired != null) && (idrequired.trim().equalsIgnoreCase("true"))) {
    		this.idrequired          = true;
        }
		this.name        = name;
		this.mriname     = mriname;
        if ((mrinamerequired != null) && (mrinamerequired.trim().equalsIgnoreCase("true"))) {
    		this.mrinamerequired     = true;
        }
		this.description = description;
		this.objectList  = objectList;

		return;
	}

    public String getID()
	{
		return ID;
	}

    public void setID(String ID)
	{
		this.ID = ID;
	}

	public boolean getIdrequired()
	{
		return idrequired;
	}

    public void setIdrequired(boolean idrequired)
	{
		this.idrequired = idrequired;
	}

	public String getName()
	{
		return name;
	}

    public void setName(String name)
	{
        this.name = name;
	}

	public String getMriname()
	{
		return mriname;
	}

    public void setMriname(String mriname)
	{
		this.mriname = mriname;
	}

	public String getDescription()
	{
		return description;
	}

    public void setDescription(String description)
	{
		this.description = description;
	}

    public List<BackupRestoreBaseObject> getObjectList()
	{
		return(objectList);
	}

    public void setObjectList(List<BackupRestoreBaseObject> objectList)
	{
		this.objectList = objectList;
	}

    public BackupRestoreBaseObject getParentObject()
    {
        return(parentObject);
    }

    public void setParentObject(BackupRestoreBaseObject parentObject)
    {
        this.parentObject = parentObject;
    }

	/**
	 * toString() calls toString(false), which calls toString(false, -1). Dynamic dispatch then
	 * reaches a subclass's override of the two-argument form.
	 */
	public String toString()
	{
        return(toString(false));
	}

    public String toString(boolean printall)
    {
        return(toString(printall, -1));
    }

	/**
	 * The base version ignores printall and does not print objectList or parentObject.
	 */
	public String toString(boolean printall, int level)
	{
		StringBuffer     sb = new StringBuffer("");
        String indent = getIndent(level);

        sb.append(indent+"\nBase Object:\n");

		if (ID != null) {
			sb.append(indent+"   ID:           "+ID+"\n");
        } else {
			sb.append(indent+"   ID:           not provided\n");
        }

		sb.append(indent+"   idrequired:       "+Boolean.toString(idrequired)+"\n");

		if (name != null) {
			sb.append(indent+"   name:         "+name+"\n");
        } else {
			sb.append(indent+"   name:         not provided\n");
        }

		if (mriname != null) {
			sb.append(indent+"   mriname:      "+mriname+"\n");
        } else {
			sb.append(indent+"   mriname:      not provided\n");
        }

		sb.append(indent+"   mrinamerequired:       "+Boolean.toString(mrinamerequired)+"\n");

		if (description != null) {
			sb.append(indent+"   description:  "+description+"\n");
		} else {
			sb.append(indent+"   description:  not provided\n");
		}

		return sb.toString();
	}

    /**
     * Adds three spaces per level, so level 2 gives six spaces. Zero and negative levels,
     * including the -1 used by toString(boolean), give the empty string.
     */
    protected String getIndent(int level)
    {
        String indent = "";

        if (level > 0) {
            for (int i=0; i<level; i++) {
                indent = indent + "   ";
            }
        }

        return(indent);
    }
}
