package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n")

//specific datatype for TextData object options. extends BackupRestoreBaseDataObject
public class BackupRestoreTextDataObject extends BackupRestoreBaseDataObject{
	
	protected String minchars = null;
	protected String maxchars = null;
	protected String pattern = null;
	protected String format = null;
	protected String defaultValue = null;
	
	//not used
	private boolean manufacturing = false;
	private boolean resetrequired = false;
	protected String maxinstance = null;
	protected String mininstance = null;
	
	//for debug
	protected String objectLabel = "Text Data Object";
	
	/**
	 * Used to initialize the object with type "regular"
	 * @param String ID - id of object
	 * @param String label - label of object
	 * @param String value - object option value
	 * @param String description - description of object
	 */
	public BackupRestoreTextDataObject(String ID, String label, String value, String description){
		// Delegates with every text-specific field null, no child list and quoted false.
		this(ID, "regular", label, value, description, null, null, null, null, null, null, false);
	}
	
	/**
	 * Used to initialize the object to default values
	 */
	public BackupRestoreTextDataObject(String ID, String type, String label, String value, String description){
		this(ID, type, label, value, description, null, null, null, null, null, null, false);
	}
	
	/**
	 * Used to initialize the object with type "regular"
	 * @param String ID - id of object
	 * @param String label - label of object
	 * @param String value - object option value
	 * @param String description - description of object
	 * @param String minchars - specific to text object
	 * @param String maxchars - specific to text object
	 * @param String pattern - specific to text object
	 * @param String format - specific to textobject
	 */
	public BackupRestoreTextDataObject(String ID, String label, String value, String description, 
			String minchars, String maxchars, String pattern, String format){
		// Type is fixed to "regular"; defaultValue and the child list stay null and quoted is
		// false.
		this(ID, "regular", label, value, description, minchars, maxchars, pattern, format, null, null, false);
	}
	
	/**
	 * Used to initialize the object
	 * @param String ID - id of object
	 * @param String type - type of object
	 * @param String label - label of object
	 * @param String value - object option value
	 * @param String minchars - specific to text object
	 * @param String maxchars - specific to text object
	 * @param String pattern - specific to text object
	 * @param String format - specific to textobject
	 * @param String defaultValue - default value of object
	 * @param List<BackupRestoreBaseObject> - objectlist of child objects
	 */
	public BackupRestoreTextDataObject(String ID, String type, String label, String value, String description, 
			String minchars, String maxchars, String pattern, String format, String defaultValue, List<BackupRestoreBaseObject> objectList){
		this(ID, type, label, value, description, minchars, maxchars, pattern, format, defaultValue, objectList, false);
	}
	
	
	/**
	 * Used to initialize the object
	 * @param String ID - id of object
	 * @param String type - type of object
	 * @param String label - label of object
	 * @param String value - object option value
	 * @param String minchars - specific to text object
	 * @param String maxchars - specific to text object
	 * @param String pattern - specific to text object
	 * @param String format - specific to textobject
	 * @param String defaultValue - default value of object
	 * @param List<BackupRestoreBaseObject> - objectlist of child objects
	 * @param boolean quoted - is value double quoted
	 */
	protected BackupRestoreTextDataObject(String ID, String type, String label, String value, String description,  
			String minchars, String maxchars, String pattern, String format, String defaultValue, List<BackupRestoreBaseObject> objectList, boolean quoted){
		// The base constructor receives fixed values for its other fields; copies restore
		// idrequired, name and mriname afterwards through setters.
		super(ID, "false", "", "", "false", description, null, label, value, type, quoted);
		
		this.minchars = minchars;
		this.maxchars = maxchars;
		this.pattern = pattern;
		this.format = format;
		this.defaultValue = defaultValue;
	}
	
	/**
	 * Returns minimum characters
	 * @return minchars value
	 */
	public String getMinchars(){
		return this.minchars;
	}
	
	/**
	 * Returns -1 when minchars is null or not a whole number, so -1 means unset or unparsable
	 * rather than a real limit; "12" gives 12.
	 */
	public long getNumericMinchars(){
		long numericMinchars = 0;
		try{
			numericMinchars = Long.parseLong(minchars);
		}catch (NumberFormatException nfx){
			numericMinchars = -1;
		}
		return numericMinchars;
	}
	
	/**
	 * Update minchars (min number of characters allowed).
	 * @param minchars - min # of chars allowed
	 */
	public void setMinchars(String minchars){
		this.minchars = minchars;
	}
	
	/**
	 * Returns maxchars 
	 * @return maxchars value
	 */
	public String getMaxchars(){
		return this.maxchars;
	}
	
	/**
	 * Same rule as getNumericMinchars: a null or non-numeric maxchars gives -1, e.g. "abc" gives
	 * -1 and "255" gives 255.
	 */
	public long getNumericMaxchars(){
		long numericMaxchars = 0;
		try{
			numericMaxchars = Long.parseLong(maxchars);
		}catch (NumberFormatException nfx){
			numericMaxchars = -1;
		}
		return numericMaxchars;
	}
	
	/**
	 * Update maxchsrs 
	 * @param maxchars
	 */
	public void setMaxchars(String maxchars){
		this.maxchars = maxchars;
	}
	
	/**
	 * Return pattern that the string option must be using (ex. IPV4, IPV6, regex...)
	 * @return pattern
	 */
	public String getPattern(){
		return this.pattern;
	}
	
	/**
	 * Set pattern for string option 
	 * @param pattern - pattern string option must be (ipv4, ipv6, regex...)
	 */
	public void setPattern(String pattern){
		this.pattern = pattern;
	}
	
	/**
	 * Returns format or format of string option (ex. ascii, etc)
	 * @return format
	 */
	public String getFormat(){
		return this.format;
	}
	
	/** 
	 *  Set format for string option
	 * @param format - format value ex. ascii
	 */
	public void setFormat(String format){
		this.format = format;
	}
	
	/**
	 * Get default value for string option
	 * @return defaultValue
	 */
	public String getDefaultValue(){
		return this.defaultValue;
	}
	
	/**
	 * Set default value for string option
	 * @param defaultValue
	 */
	public void setDefaultValue(String defaultValue){
		this.defaultValue = defaultValue;
	}
	
	/**
	 * Creates a copy of the provided object and returns it.
	 * @param textObj - object to be copied
	 * @param objList - child objects to be copied
	 * @return copy of textObj
	 */
	public BackupRestoreTextDataObject createCopy(BackupRestoreTextDataObject textObj, List<BackupRestoreBaseObject> objList){
		// The list stays null when objList is null or empty, so the copy then gets a null child
		// list rather than an empty one.
		ArrayList<BackupRestoreBaseObject> list = null;
		if(objList != null && objList.size() > 0){
			list = new ArrayList<BackupRestoreBaseObject>();
			for(int i = 0; i < objList.size(); i++){
				//copy the text object
				if(objList.get(i) instanceof BackupRestoreTextDataObject){
					list.add(((BackupRestoreTextDataObject)objList.get(i)).createCopy(((BackupRestoreTextDataObject)objList.get(i)), objList.get(i).getObjectList()));
				}
			}
		}
		
		BackupRestoreTextDataObject newTextObj = null;
		newTextObj = new BackupRestoreTextDataObject(textObj.getID(), textObj.getType(), textObj.getLabel(), textObj.getValue(), textObj.getDescription(),
				textObj.getMinchars(), textObj.getMaxchars(), textObj.getPattern(), textObj.getFormat(), textObj.getDefaultValue(), list, quoted);
		newTextObj.setIdrequired(textObj.getIdrequired());
		newTextObj.setName(textObj.getName());
		newTextObj.setMriname(textObj.getMriname());
		
		return newTextObj;
	}
	
	/**
	 * Creates a quoted copy of the provided object and returns it.
	 * @param textObj - object to be copied
	 * @param objList - child objects to be copied
	 * @return copy of textObj
	 */
	public BackupRestoreQuoteTextDataObject createQuoteCopy(BackupRestoreTextDataObject textObj, List<BackupRestoreBaseObject> objList){
		// Same copy rules as createCopy, but the result is always a quoted object whatever textObj
		// was.
		ArrayList<BackupRestoreBaseObject> list = null;
		if(objList != null && objList.size() > 0){
			list = new ArrayList<BackupRestoreBaseObject>();
			for(int i = 0; i < objList.size(); i++){
				//copy the text object
				if(objList.get(i) instanceof BackupRestoreQuoteTextDataObject){
					list.add(((BackupRestoreQuoteTextDataObject)objList.get(i)).createCopy(((BackupRestoreQuoteTextDataObject)objList.get(i)), objList.get(i).getObjectList()));
				}
				else if (objList.get(i) instanceof BackupRestoreTextDataObject){
					list.add(((BackupRestoreTextDataObject)objList.get(i)).createCopy(((BackupRestoreTextDataObject)objList.get(i)), objList.get(i).getObjectList()));
				}
			}
		}
		
		BackupRestoreQuoteTextDataObject newQuoteTextObj = null;
		newQuoteTextObj = new BackupRestoreQuoteTextDataObject(textObj.getID(), textObj.getType(), textObj.getLabel(), textObj.getValue(), textObj.getDescription(),
				textObj.getMinchars(), textObj.getMaxchars(), textObj.getPattern(), textObj.getFormat(), textObj.getDefaultValue(), list);
		newQuoteTextObj.setIdrequired(textObj.getIdrequired());
		newQuoteTextObj.setName(textObj.getName());
		newQuoteTextObj.setMriname(textObj.getMriname());
		
		return newQuoteTextObj;
	}
	
	/**
	 * Returns a string containing the values of this object, and of its sub objects if printall is set. this method can be used to dump the values of this object. do not use this method to generate input for the patterns CLI.
	 * @return String value
	 */
	@Override
	public String toString(boolean printall, int level){
		StringBuffer sb = new StringBuffer("");
		
		// A level of -1 is passed unchanged to children; other levels go one deeper per nesting
		// step.
		String indent = getIndent(level);
		sb.append(indent + objectLabel + ":\n");
		
		if(type != null)
			sb.append(indent + "   type:         " + type + "\n");
		else
			sb.append(indent + "   type:         not provided" + "\n");
		
		if(label != null)
			sb.append(indent + "   label:        " + label + "\n");
		else
			sb.append(indent + "   label:        not provided" + "\n");
		if(value != null)
			sb.append(indent + "   value:        " + value + "\n");
		else
			sb.append(indent + "   value:        not provided" + "\n");
		if(description != null)
			sb.append(indent + "   description:  " + description + "\n");
		else
			sb.append(indent + "   description:  not provided" + "\n");
		if(minchars != null)
			sb.append(indent + "   minchars:     " + minchars + "\n");
		else
			sb.append(indent + "   minchars:     not provided"+ "\n");
		if(maxchars != null)
			sb.append(indent + "   maxchars:     " + maxchars + "\n");
		else
			sb.append(indent + "   maxchars:     not provided" + "\n");
		if(pattern != null)
			sb.append(indent + "   pattern:      " + pattern + "\n");
		else
			sb.append(indent + "   pattern:      not provided" + "\n");
		if(defaultValue != null)
			sb.append(indent + "   defaultValue: " + defaultValue + "\n");
		else
			sb.append(indent + "   defaultValue: not provided" + "\n");
		if(format != null)
			sb.append(indent + "   format:       " + format + "\n");
		else
			sb.append(indent + "   format:       not provided" + "\n");
		
		//check to print objectList
		if(printall){
			 sb.append(indent + "   ObjectList:");
			if(objectList != null && objectList.size() > 0){
				sb.append(" (There are " + objectList.size() + " objects):\n");
				for(int i = 0; i < objectList.size(); i++){
					sb.append(objectList.get(i).toString(printall, (level == -1 ? -1 : level + 1))+ "\n");	
				}	
			}else{
				// This line is appended after "ObjectList:" without a newline before it, so it
				// continues that same output line.
				sb.append(indent + "   This options object has no objects." + "\n");
			}
		}
		
		return sb.toString();
	}
	
}
