/*
 * Holds the label, value and type text for one configuration setting, layered on the identity
 * fields and child list kept by the base object. Each constructor hands its arguments to the next
 * longer one, and the longest passes the shared fields to the base constructor before it stores
 * label, value, type and the quoting flag. While quoting is on, setValue wraps incoming values in
 * double quotes, and setQuoted applies the same wrapping to the value already held. The printing
 * override adds label, type and value to the base fields.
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
public class BackupRestoreBaseDataObject extends BackupRestoreBaseObject
{
    /**
     * The constructors overwrite these initial values. The four-argument constructor passes null
     * for label, value and type, so in that case all three end up null.
     */
    protected String        label  = "";
    protected String        value  = "";
    protected String        type   = "notapplicable";
    protected boolean       quoted = false;

    public BackupRestoreBaseDataObject(String   ID, 
                                       String   name,
                                       String   mriname,
                                       String   description,
                                       List<BackupRestoreBaseObject>   objectList)
    {
        // The literal "false" strings go through the base class's string-to-flag parsing, so both
        // flags come out false.
        this(ID, "false", name, mriname, "false", description, objectList, (String)null, (String)null, (String)null);
    }

    public BackupRestoreBaseDataObject(String   ID, 
                                       String   idrequired,
                                       String   name,
                                       String   mriname,
                                       String   mrinamerequired,
                                       String   description,
                                       List<BackupRestoreBaseObject>   objectList,
                                       String   label,
                                       String   value,
                                       String   type)
    {
        // Leaves quoting off, so setValue stores values exactly as given.
        this(ID, idrequired, name, mriname, mrinamerequired, description, objectList, label, value, type, false);
    }

    public BackupRestoreBaseDataObject(String   ID, 
                                       String   idrequired,
                                       String   name,
                                       String   mriname,
                                       String   mrinamerequired,
                                       String   description,
                                       List<BackupRestoreBaseObject>   objectList,
                                       String   label,
                                       String   value,
                                       String   type,
                                       boolean  quoted)
    {
        super(ID, idrequired, name, mriname, mrinamerequired, description, objectList);
        this.label  = label;
        this.value  = value;
        this.type   = type;
        // The constructor assigns the value directly, so it is not wrapped in quotes here even
        // when quoted is true. Wrapping happens only through setValue or setQuoted.
        this.quoted = quoted;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        // With quoting on, abc is stored as "abc". A null value reaches getQuotedStr and throws
        // NullPointerException on startsWith, so callers must pass non-null while quoting is on.
        if (quoted) {
            this.value = getQuotedStr(value);
        } else {
            this.value = value;
        }
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * The printall flag has no effect in this class. A level of -1 or 0 produces no indentation,
     * and any null field prints as "not provided".
     */
    @Override
    public String toString(boolean printall, int level)
    {
        StringBuffer     sb = new StringBuffer("");
        String indent = getIndent(level);

        sb.append(indent+"\nBase Data Object:\n");

        if (ID != null) {
            sb.append(indent+"   ID:           "+ID+"\n");
        } else {
            sb.append(indent+"   ID:           not provided\n");
        }

        sb.append(indent+"   idrequired:   "+Boolean.toString(idrequired)+"\n");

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

        if (label != null) {
            sb.append(indent+"   label:        "+label+"\n");
        } else {
            sb.append(indent+"   label:        not provided\n");
        }

        if (type != null) {
            sb.append(indent+"   type:         "+type+"\n");
        } else {
            sb.append(indent+"   type:         not provided\n");
        }

        if (value != null) {
            sb.append(indent+"   value:        "+value+"\n");
        } else {
            sb.append(indent+"   value:        not provided\n");
        }

        return sb.toString();
    }
    
    protected boolean getQuoted() {
    	return quoted;
    }

    /**
     * Configure whether values should be maintained with quotes in method setValue()
     * 
     * @param quoted set to true if values should maintain quotes
     */
    protected void setQuoted(boolean quoted) {
    	this.quoted = quoted;
    	// Turning quoting on wraps the value already held. Turning it off leaves any quotes that
    	// were added earlier. If quoting is turned on while value is null, setValue throws
    	// NullPointerException.
    	if (quoted) {
    		// force the current value to be set correctly
    		setValue(this.value);
    	}
    }
    
    /**
     * Adds quotes to beginning and end of the string if not already there
     * @param str a string to add quotes around
     * @return String with quotes around
     */
	private static String getQuotedStr(String str) {
		// The start is tested on tmpStr but the end is tested on the original str. Examples: abc
		// becomes "abc", "abc gets a closing quote only, and the empty string becomes two quote
		// characters. A string that is one quote character already starts and ends with a quote,
		// so it is returned unchanged.
		String tmpStr = str;
		if (!tmpStr.startsWith("\"")) {
			tmpStr = "\"" + tmpStr;
		}
		if (!str.endsWith("\"")) {
			tmpStr = tmpStr + "\"";
		}
		return tmpStr;
	}
}
