/*
 * Describes a boolean setting: a label and description, a default state, a manufacturing marker of
 * 0 or 1, a reset-required flag and optional minimum and maximum instance counts. The constructor
 * parses the string attributes into typed fields and fixes the inherited name, mriname, value and
 * type to empty strings. The numeric instance getters parse the stored text on each call and
 * return -1 when there is nothing usable. createCopy rebuilds an object from another one's
 * getters.
 */
package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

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
public class BackupRestoreBooleanDataObject extends BackupRestoreBaseDataObject
{
    private boolean  booleandefault = false;      // set to true if val = true, false if unspecified.
    private int      manufacturing = 0;           // set to 0 unless "1" is specified.
    private boolean  resetrequired = false;       // set to true if val = true, false if unspecified.
    /**
     * The instance bounds are kept as raw text. They are parsed only when getNumericMininstance or
     * getNumericMaxinstance is called.
     */
    private String   mininstance  = null;
    private String   maxinstance  = null;

    public BackupRestoreBooleanDataObject(String   ID, 
                                          String   label,
                                          String   description,
                                          String   booleandefault,
                                          String   manufacturing,
                                          String   resetrequired,
                                          String   mininstance,
                                          String   maxinstance)
    {
        // Name, mriname, value and type are fixed to empty strings, the child list to null, and
        // both required flags to false. Quoting stays off because this call uses the ten-argument
        // constructor.
        super(ID, "false", "", "", "false", description, null, label, "", "");

        // Parse the 'booleandefault' attribute into the new boolean - set to false if not specified (default = false).
        this.booleandefault = false;
        if ((booleandefault != null) && (booleandefault.trim().equalsIgnoreCase("true"))) {
            this.booleandefault = true;
        }

        // Parse the 'manufacturing' attribute into the new int - set to 0 if not specified (default = 0).
        this.manufacturing = 0;
        // Only the text 1, after trimming, gives 1. Null, "2", "01" and "true" all give 0.
        if ((manufacturing != null) && (manufacturing.trim().equalsIgnoreCase("1"))) {
            this.manufacturing = 1;
        }

        // Parse the 'resetrequired' attribute into the new boolean - set to false if not specified (default = false).
        this.resetrequired = false;
        if ((resetrequired != null) && (resetrequired.trim().equalsIgnoreCase("true"))) {
            this.resetrequired = true;
        }

        this.mininstance  = mininstance;
        this.maxinstance  = maxinstance;

        return;
    }

    public boolean getBooleandefault()
    {
        return(booleandefault);
    }
    
    public void setBooleandefault(boolean booleandefault)
    {
        this.booleandefault = booleandefault;
    }

    public int getManufacturing()
    {
        return(manufacturing);
    }
    
    public void setManufacturing(int manufacturing)
    {
        this.manufacturing = manufacturing;
    }

    public boolean getResetrequired()
    {
        return(resetrequired);
    }
    
    public void setResetrequired(boolean resetrequired)
    {
        this.resetrequired = resetrequired;
    }

    public String getMininstance()
    {
        return(mininstance);
    }

    /**
     * Null gives -1 with no log entry. "5" gives 5. "abc" and " 5" both log a warning and give -1,
     * because parseLong does not trim. A stored "-1" cannot be told apart from a missing or bad
     * value.
     */
    public long getNumericMininstance()
    {
        long numericValue = -1;

        if (mininstance != null) {
            try {
                numericValue = Long.parseLong(mininstance, 10);
            }
            catch(NumberFormatException nfx) {
                BackupRestoreLog.log(Level.WARNING,"NumberFormatException thrown trying to convert value: "+mininstance+" to numeric: "+nfx.getMessage());
                numericValue = -1;
            }
        }

        return(numericValue);
    }

    public void setMininstance(String mininstance)
    {
        this.mininstance = mininstance;
        return;
    }


    public String getMaxinstance()
    {
        return(maxinstance);
    }

    /**
     * Follows the same parsing and -1 rules as getNumericMininstance, applied to maxinstance.
     */
    public long getNumericMaxinstance()
    {
        long numericValue = -1;

        if (maxinstance != null) {
            try {
                numericValue = Long.parseLong(maxinstance, 10);
            }
            catch(NumberFormatException nfx) {
                BackupRestoreLog.log(Level.WARNING,"NumberFormatException thrown trying to convert value: "+maxinstance+" to numeric: "+nfx.getMessage());
                numericValue = -1;
            }
        }

        return(numericValue);
    }
    
    public void setMaxinstance(String maxinstance)
    {
        this.maxinstance = maxinstance;
        return;
    }

    /**
     * Reads only from the argument and never from this object, and a null argument gives null. The
     * flags go back through the string-parsing constructor: a manufacturing value of 1 survives as
     * "1", but any other int, such as 2, comes back as 0. Value, type, mrinamerequired, quoted,
     * objectList and parentObject are not carried over.
     */
    public BackupRestoreBooleanDataObject createCopy(BackupRestoreBooleanDataObject listObj)
    {
        BackupRestoreBooleanDataObject     newBooleanObj = null;
    
        if (listObj != null) {
            newBooleanObj = new BackupRestoreBooleanDataObject(listObj.getID(),
                                                               listObj.getLabel(),
                                                               listObj.getDescription(),
                                                               Boolean.toString(listObj.getBooleandefault()),
                                                               Integer.toString(listObj.getManufacturing()),
                                                               Boolean.toString(listObj.getResetrequired()),
                                                               listObj.getMininstance(),
                                                               listObj.getMaxinstance());
    
            // The constructor forces idrequired off and name and mriname to empty strings, so
            // these are copied afterwards.
            newBooleanObj.setIdrequired(listObj.getIdrequired());
            newBooleanObj.setName(listObj.getName());
            newBooleanObj.setMriname(listObj.getMriname());
        }

        return(newBooleanObj);
    }

	/**
	 * printall is ignored, and the instance bounds, name and required flags are not printed.
	 * Unlike the base classes, the header starts on the same line as the indentation.
	 */
	public String toString(boolean printall, int level)
	{
	    StringBuffer     sb = new StringBuffer("");
        String indent = getIndent(level);

        sb.append(indent+"Boolean Data Object:\n");

		if (ID != null) {
			sb.append(indent+"   ID:             "+ID+"\n");
		} else {
			sb.append(indent+"   ID:             not provided\n");
        }

		if (label != null) {
			sb.append(indent+"   label:          "+label+"\n");
		} else {
			sb.append(indent+"   label:          not provided\n");
        }

		if (value != null) {
			sb.append(indent+"   value:          "+value+"\n");
		} else {
			sb.append(indent+"   value:          not provided\n");
        }

		if (description != null) {
			sb.append(indent+"   description:    "+description+"\n");
		} else {
			sb.append(indent+"   description:    not provided\n");
        }

		if (type != null) {
			sb.append(indent+"   type:           "+type+"\n");
		} else {
			sb.append(indent+"   type:           not provided\n");
        }

        sb.append(indent+"   booleandefault: "+Boolean.toString(booleandefault)+"\n");
        sb.append(indent+"   manufacturing:  "+Integer.toString(manufacturing)+"\n");
        sb.append(indent+"   resetrequired:  "+Boolean.toString(resetrequired)+"\n");

		return sb.toString();
	}
}
