/*
 * Describes a choice element: its allowed minimum and maximum occurrence counts, a default
 * attribute, a format, and child objects held in the inherited list. The constructor sets only the
 * ID and the three choice attributes; label, value, type and format are set afterwards through
 * setters. The numeric occurrence getters parse the stored text on each call. When printall is
 * set, the printing override recurses into the children one level deeper.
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
public class BackupRestoreChoiceDataObject extends BackupRestoreBaseDataObject
{
	private String  minoccurs   = null;
	private String  maxoccurs   = null;
	private String  defaultattr = null;
	private boolean manufacturing = false;
	private boolean resetrequired = false;
	private String  maxinstance  = null;
	private String  mininstance  = null;
	private String  format      = null;

    public BackupRestoreChoiceDataObject(String ID, String minoccurs, String maxoccurs, String defaultattr)
	{
		// Label, value and type start as empty strings and quoting starts off. Because quoting is
		// off, setValue stores values verbatim.
		super(ID, "false", "", "", "false", "", null, "", "", "", false);

        this.minoccurs     = minoccurs;
		this.maxoccurs     = maxoccurs;
        this.defaultattr   = defaultattr;

		return;
	}

    public String getMinoccurs()
    {
        return(minoccurs);
    }

    /**
     * "3" gives 3. There is no null check, so a null minoccurs makes parseLong throw
     * NumberFormatException; it is logged and the result is -1, the same as for "unbounded".
     */
    public long getNumericMinoccurs()
    {
        long numericMinoccurs = 0;

        try {
            numericMinoccurs = Long.parseLong(minoccurs);
        }
        catch(NumberFormatException nfx) {
            BackupRestoreLog.log(Level.WARNING,"NumberFormatException thrown trying to convert minoccurs: "+minoccurs+" to numeric: "+nfx.getMessage());
            numericMinoccurs = -1;
        }

        return(numericMinoccurs);
    }

    public void setMinoccurs(String minoccurs)
	{
		this.minoccurs = minoccurs;
    }

    public String getMaxoccurs()
    {
        return(maxoccurs);
    }

    /**
     * Follows the same parsing rules as getNumericMinoccurs, so a null or non-numeric maxoccurs is
     * logged and gives -1.
     */
    public long getNumericMaxoccurs()
    {
        long numericMaxoccurs = 0;

        try {
            numericMaxoccurs = Long.parseLong(maxoccurs);
        }
        catch(NumberFormatException nfx) {
            BackupRestoreLog.log(Level.WARNING,"NumberFormatException thrown trying to convert maxoccurs: "+maxoccurs+" to numeric: "+nfx.getMessage());
            numericMaxoccurs = -1;
        }

        return(numericMaxoccurs);
    }

    public void setMaxoccurs(String maxoccurs)
    {
        this.maxoccurs = maxoccurs;
	}

    public String getDefaultattr()
	{
        return(defaultattr);
    }

    public void setDefaultattr(String defaultattr)
	{
        this.defaultattr = defaultattr;
	}

    public String getFormat()
	{
		return(format);
	}

    public void setFormat(String format)
	{
    	this.format = format;
	}

    /**
     * The constructor already copies ID, minoccurs, maxoccurs and defaultattr, so the later
     * setters store those same values again. The new object's quoting is off, so the value is
     * copied exactly. Description, mrinamerequired, the child list and parentObject are not
     * carried over, so the copy has no children.
     */
    public BackupRestoreChoiceDataObject createCopy(BackupRestoreChoiceDataObject choiceObj)
    {
        BackupRestoreChoiceDataObject     newChoiceObj = null;
    
        if (choiceObj != null) {
            newChoiceObj = new BackupRestoreChoiceDataObject(choiceObj.getID(),
                                                             choiceObj.getMinoccurs(),
                                                             choiceObj.getMaxoccurs(),
                                                             choiceObj.getDefaultattr());
    
            newChoiceObj.setIdrequired(choiceObj.getIdrequired());
            newChoiceObj.setName(choiceObj.getName());
            newChoiceObj.setMriname(choiceObj.getMriname());
    
            newChoiceObj.setType(choiceObj.getType());
            newChoiceObj.setLabel(choiceObj.getLabel());
            newChoiceObj.setValue(choiceObj.getValue());
    
            newChoiceObj.setMinoccurs(choiceObj.getMinoccurs());
            newChoiceObj.setMaxoccurs(choiceObj.getMaxoccurs());
            newChoiceObj.setDefaultattr(choiceObj.getDefaultattr());
    
            newChoiceObj.setFormat(choiceObj.getFormat());
        }

        return(newChoiceObj);
    }

	/**
	 * A level of -1 is passed to each child unchanged, so printing from toString() indents nothing
	 * at any depth. For level 1, the children are printed at level 2, with six spaces.
	 */
	public String toString(boolean printall, int level)
    {
	    StringBuffer     sb = new StringBuffer("");
        String indent = getIndent(level);

        sb.append(indent+"Choice object:\n");

		if (ID != null) {
			sb.append(indent+"   ID:          "+ID+"\n");
		} else {
			sb.append(indent+"   ID:          not provided\n");
        }

		if (label != null) {
			sb.append(indent+"   label:       "+label+"\n");
		} else {
			sb.append(indent+"   label:       not provided\n");
        }

		if (value != null) {
			sb.append(indent+"   value:       "+value+"\n");
		} else {
			sb.append(indent+"   value:       not provided\n");
        }

		if (minoccurs != null) {
			sb.append(indent+"   minoccurs:   "+minoccurs+"\n");
		} else {
			sb.append(indent+"   minoccurs:   not provided\n");
        }

		if (maxoccurs != null) {
			sb.append(indent+"   maxoccurs:   "+maxoccurs+"\n");
		} else {
			sb.append(indent+"   maxoccurs:   not provided\n");
        }

		if (defaultattr != null) {
			sb.append(indent+"   defaultattr: "+defaultattr+"\n");
		} else {
			sb.append(indent+"   defaultattr: not provided\n");
        }

        // If 'printall' is true then also print the child objects, one level deeper ...
		if (printall) {
            sb.append(indent+"   ObjectList:");
            if ((objectList != null) && (objectList.size() > 0)) {
                sb.append(" (There are " + objectList.size() + " objects):\n");
    			for (int i=0; i<objectList.size(); i++) {
                    // Each child's own override is used through dynamic dispatch, and a blank line
                    // follows each child's text.
                    sb.append(objectList.get(i).toString(printall, (level != -1) ? (level+1) : -1) + "\n");
   				}
    		} else {
                // Covers both a null child list and an empty one.
                sb.append(indent+"  This options object has no objects.\n");
            }
		}

		return sb.toString();
	}
}
