/*
 * Models one option node in a tree of configuration objects, keeping its attributes as boolean
 * flags and nullable strings. Every constructor delegates down a chain to one protected
 * constructor, which turns each attribute string into a flag and hands the shared attributes to
 * the base data object. Child objects live in the inherited objectList: hasOptionObjects scans it,
 * findValue searches it recursively for a matching value or label, and createCopy rebuilds an
 * option together with its supported children. getCanonicalID walks the parent chain to build a
 * dotted ID, and toString dumps the fields and, optionally, the whole subtree.
 */
package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/*
 * --------------------------------------------------------------------------------
 * Option tag object. Extensions specific to option tag.
 * Most of this class contains accessors and debug functions.
 * --------------------------------------------------------------------------------
 */
@Copyright("\n\n" + "Licensed Materials - Property of Acme Systems\n\n" + "(C) Copyright Acme Systems 2013 All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "Acme Systems.\n\n\n")
public class BackupRestoreOptionObject extends BackupRestoreBaseDataObject {
	// Constants for access
	public final static String READ_ONLY_VALUE = "readonly";
	/**
	 * These access strings are not read anywhere in this class; the access field below is fixed to
	 * the read-write value.
	 */
	public final static String WRITE_ONLY_VALUE = "writeonly";
	public final static String READ_WRITE_VALUE = "readwrite";

	// Constants used to build the canonical ID
	public final static String DOT_DELIMITER = ".";
	/**
	 * getCanonicalID compares these case-insensitively: an option whose ID is "set" and that has
	 * an ancestor command with ID "asu" keeps its bare ID.
	 */
	public final static String COMMAND_ASU = "asu";
	public final static String OPTION_SET = "set";

	/**
	 * The constructors replace every field initializer in this block, so these defaults only
	 * matter before construction finishes. The nullable strings keep null as "not set", and
	 * toString prints them as "not provided".
	 */
	private String recordid = null;
	
	private String suppressif = null;
	private String grayif = null;
	private boolean display = true;
	private boolean recordkey = false;
	private boolean groupid = false;
	private boolean dotdelim = false;
	private boolean optprotected = false;
	/**
	 * Stored exactly as passed, with no parsing, and may stay null.
	 */
	private String precedingparentid = null;
	private boolean noreplicate = false;
	private boolean duplicatesuboption = false;
	private boolean templateoption = false;
	private boolean nodelimsign = false;
	private boolean nospaceafteroption = false;
	private boolean targetpath = false;
	private boolean multidata = false;
	private boolean delimdata = false;
	private boolean dataindex = false;
	/**
	 * Never assigned anywhere else; nothing in this class reads it.
	 */
	private final String access = READ_WRITE_VALUE; // not supported yet
	/**
	 * Stays -1 until setSequenceNumber is called. No constructor sets it, so a copy made by
	 * createCopy also starts at -1.
	 */
	private int sequenceNumber = -1;

	/*
	 * --------------------------------------------------------------------------------
	 * Constructors
	 * --------------------------------------------------------------------------------
	 */
	public BackupRestoreOptionObject(String ID, String delimdata, String label, List objectList, String description) {
		// Name and mriname are empty strings rather than null, delimdata is taken from the argument,
		// every other boolean attribute is "false", and value is "". The preceding parent ID stays null.
		this(ID, 
				"", // name 
				"", // mriname
				"false", delimdata, "false", // dataindex, delimdata, multidata
				"false", "false", "false", // targetpath, nospaceafteroption, nodelimsign
				"false", "false", "false", // templateoption, duplicatesuboption, noreplicate
				null, // preceding parent ID
				label, "", // label and value
				objectList, description);
	}

	/**
	 * Public form without the extra attributes: it forwards to the deprecated protected
	 * constructor with isQuoted false, which then fills optprotected, dotdelim, groupid,
	 * recordkey, display, grayif, suppressif and recordid with their defaults.
	 */
	public BackupRestoreOptionObject(String ID, 
						String name, 
						String mriname, 
						String dataindex, 
						String delimdata, 
						String multidata, 
						String targetpath, 
						String nospaceafteroption, 
						String nodelimsign,
						String templateoption, 
						String duplicatesuboption, 
						String noreplicate, 
						String precedingparentid, 
						String label, 
						String value, 
						List objectList, 
						String description) {
		// Unlike the twenty-five-argument constructors, this parameter list puts objectList before
		// description, so argument order must follow the target signature exactly.
		this(ID, name, mriname, dataindex, delimdata, multidata, targetpath, nospaceafteroption, nodelimsign,
				templateoption, duplicatesuboption, noreplicate, precedingparentid, label, value, objectList,
				description, false /* isQuoted */);
	}

	
	/**
	 * Creation of BackupRestoreOptionObject.
	 * 
	 * @param ID				Value of attribute "id" 
	 * @param name				Value of attribute "name"
	 * @param dataindex			Value of attribute "dataindex"
	 * @param delimdata			Value of attribute "delimdata"
	 * @param multidata			Value of attribute "multidata"
	 * @param targetpath		Value of attribute "targetpath"
	 * @param nospaceafteroption	Value of attribute "nospaceafteroption" 
	 * @param nodelimsign		Value of attribute "nodelimsign"
	 * @param templateoption	Value of attribute "templateoption"
	 * @param duplicatesuboption	Value of attribute "duplicatesuboption"
	 * @param noreplicate		Value of attribute "noreplicate"
	 * @param precedingparentid	Value of attribute "precedingparentid"
	 * @param label				Value of attribute "label" 
	 * @param value				Value of attribute "value"
	 * @param description		Value of attribute "description"
	 */
	public BackupRestoreOptionObject(String ID, 
						String name, 
						String mriname, 
						String dataindex, 
						String delimdata, 
						String multidata, 
						String targetpath, 
						String nospaceafteroption, 
						String nodelimsign,
						String templateoption, 
						String duplicatesuboption, 
						String noreplicate, 
						String precedingparentid, 
						String label, 
						String value, 
						String description,
						String optprotected,
						String dotdelim,
						String groupid,
						String recordkey,
						String display,
						String grayif,
						String suppressif,
						String recordid,
						List objectList) {
		// Full public form: it passes every attribute straight through and fixes isQuoted to
		// false. createCopy builds its copies through this constructor, so a copy is never quoted.
		this(ID, name, mriname, dataindex, delimdata, multidata, targetpath, nospaceafteroption, nodelimsign,
				templateoption, duplicatesuboption, noreplicate, precedingparentid, label, value,
				description, optprotected, dotdelim, groupid,
				recordkey, display, grayif, suppressif, recordid,
				objectList, false /* isQuoted */);
	}		
	
	/**
	 * Create a BackupRestoreOptionObject.
	 * 
	 * @param ID					Value of attribute "id" 
	 * @param name					Value of attribute "name"
	 * @param mriname				Value of attribute "mriname"
	 * @param dataindex     		Value of attribute "dataindex"
	 * @param delimdata     		Value of attribute "delimdata"
	 * @param multidata     		Value of attribute "multidata"
	 * @param targetpath    		Value of attribute "targetpath"
	 * @param nospaceafteroption	Value of attribute "nospaceafteroption"
	 * @param nodelimsign			Value of attribute "nodelimsign"
	 * @param templateoption		Value of attribute "templateoption"					
	 * @param duplicatesuboption	Value of attribute "duplicatesuboption"
	 * @param noreplicate			Value of attribute "noreplicate"
	 * @param precedingparentid		Value of attribute "precedingparentid"				
	 * @param label 				Value of attribute "label"
	 * @param value 				Value of attribute "value"
	 * @param objectList			List of objects  
	 * @param description			Value of attribute "description"
	 * @param isQuoted 				attribute used for QuotedText
	 */
	@Deprecated
	protected BackupRestoreOptionObject(String ID, 
			String name, 
			String mriname, 
			String dataindex, 
			String delimdata, 
			String multidata, 
			String targetpath, 
			String nospaceafteroption, 
			String nodelimsign,
			String templateoption, 
			String duplicatesuboption, 
			String noreplicate, 
			String precedingparentid, 
			String label, 
			String value, 
			List objectList, 
			String description,
			boolean isQuoted) {
		// The defaults are all flags false except display, which is "true". grayif, suppressif and
		// recordid stay null. Without this explicit "true", the parser below would set display to
		// false.
		this(ID, name, mriname, dataindex, delimdata, multidata, targetpath, nospaceafteroption, nodelimsign,
				templateoption, duplicatesuboption, noreplicate, precedingparentid, label, value,
				description, "false", "false", "false", // optprotected, dotdelim, groupid
				"false", "true", // recordkey, display
				null, null, null, // grayif, suppressif, recordid
				objectList, isQuoted);
	}
	
	/**
	 * Every other constructor ends here. Each flag argument is read as true only when, after
	 * trimming, it equals "true" ignoring case. For example " TRUE " gives true, while "yes", "1",
	 * "" and null all give false.
	 */
	protected BackupRestoreOptionObject(String ID, 
			String name, 
			String mriname, 
			String dataindex, 
			String delimdata, 
			String multidata, 
			String targetpath, 
			String nospaceafteroption, 
			String nodelimsign,
			String templateoption, 
			String duplicatesuboption, 
			String noreplicate, 
			String precedingparentid, 
			String label, 
			String value, 
			String description,
			String optprotected,
			String dotdelim,
			String groupid,
			String recordkey,
			String display,
			String grayif,
			String suppressif,
			String recordid,
			List objectList, 
			boolean isQuoted) {

		// The base data object receives the ID, name, mriname, description, objectList, label,
		// value and isQuoted, along with a fixed "false" in two positions and an empty string. The
		// list is passed as given, so this option and its caller share the same list instance.
		super(ID, "false", name, mriname, "false", description, objectList, label, value, "", isQuoted);

		// Each flag is first reset to false and then raised only on a "true" match, so the result
		// never depends on the field initializer.
		this.dataindex = false;
		if (dataindex != null && dataindex.trim().equalsIgnoreCase("true"))
			this.dataindex = true;

		this.delimdata = false;
		if (delimdata != null && delimdata.trim().equalsIgnoreCase("true"))
			this.delimdata = true;

		this.multidata = false;
		if (multidata != null && multidata.trim().equalsIgnoreCase("true"))
			this.multidata = true;

		this.targetpath = false;
		if (targetpath != null && targetpath.trim().equalsIgnoreCase("true"))
			this.targetpath = true;

		this.nospaceafteroption = false;
		if (nospaceafteroption != null && nospaceafteroption.trim().equalsIgnoreCase("true"))
			this.nospaceafteroption = true;

		this.nodelimsign = false;
		if (nodelimsign != null &&  nodelimsign.trim().equalsIgnoreCase("true"))
			this.nodelimsign = true;

		this.templateoption = false;
		if (templateoption != null && templateoption.trim().equalsIgnoreCase("true"))
			this.templateoption = true;

		this.duplicatesuboption = false;
		if (duplicatesuboption != null && duplicatesuboption.trim().equalsIgnoreCase("true"))
			this.duplicatesuboption = true;

		this.noreplicate = false;
		if (noreplicate != null && noreplicate.trim().equalsIgnoreCase("true"))
			this.noreplicate = true;

		// The preceding parent ID, unlike the flags, is kept raw, including null or surrounding
		// spaces.
		this.precedingparentid = precedingparentid;
		
		this.optprotected = false;
		if (optprotected != null && optprotected.trim().equalsIgnoreCase("true"))
			this.optprotected = true;
			
		this.dotdelim = false;
		if (dotdelim != null && dotdelim.trim().equalsIgnoreCase("true"))
			this.dotdelim = true;
		
		this.groupid = false;
		if (groupid != null && groupid.trim().equalsIgnoreCase("true"))
			this.groupid = true;
		
		this.recordkey = false;
		if (recordkey!= null && recordkey.trim().equalsIgnoreCase("true"))
			this.recordkey = true;

		// The field starts as true, but this reset means a null or non-"true" display argument
		// leaves the option with display false.
		this.display = false;
		if (display != null && display.trim().equalsIgnoreCase("true"))
			this.display = true;
		
		// grayif, suppressif and recordid are stored verbatim and may be null.
		this.grayif = grayif;
		
		this.suppressif = suppressif;
		
		this.recordid = recordid;
	}
	
	/*
	 * --------------------------------------------------------------------------------
	 * Accessors
	 * --------------------------------------------------------------------------------
	 */
	public boolean getDataindex() {
		// Setters in this section change only this object's own field. They do not touch children
		// or parents, and they do not revalidate anything.
		return dataindex;
	}

	public void setDataindex(boolean dataindex) {
		this.dataindex = dataindex;
	}

	public boolean getTargetpath() {
		return targetpath;
	}

	public void setTargetpath(boolean targetpath) {
		this.targetpath = targetpath;
	}

	public boolean getMultidata() {
		return multidata;
	}

	public void setMultidata(boolean multidata) {
		this.multidata = multidata;
	}

	public boolean getDelimdata() {
		return delimdata;
	}

	public void setDelimdata(boolean delimdata) {
		this.delimdata = delimdata;
	}

	public boolean getNospaceafteroption() {
		return nospaceafteroption;
	}

	public void setNospaceafteroption(boolean nospaceafteroption) {
		this.nospaceafteroption = nospaceafteroption;
	}

	public boolean getNodelimsign() {
		return nodelimsign;
	}

	public void setNodelimsign(boolean nodelimsign) {
		this.nodelimsign = nodelimsign;
	}

	public boolean getTemplateoption() {
		return templateoption;
	}

	public void setTemplateoption(boolean templateoption) {
		this.templateoption = templateoption;
	}

	public boolean getDuplicatesuboption() {
		return duplicatesuboption;
	}

	public void setDuplicatesuboption(boolean duplicatesuboption) {
		this.duplicatesuboption = duplicatesuboption;
	}

	public boolean getNoreplicate() {
		return noreplicate;
	}

	public void setNoreplicate(boolean noreplicate) {
		this.noreplicate = noreplicate;
	}

	/**
	 * May return null, either from a constructor that passed null or from a later setter call.
	 */
	public String getPrecedingparentid() {
		return precedingparentid;
	}

	public void setPrecedingparentid(String precedingparentid) {
		this.precedingparentid = precedingparentid;
	}

	public boolean getOptprotected() {
		return optprotected;
	}

	public void setOptprotected(boolean optprotected) {
		this.optprotected = optprotected;
	}

	public boolean getDotdelim() {
		return dotdelim;
	}

	public void setDotdelim(boolean dotdelim) {
		this.dotdelim = dotdelim;
	}

	public boolean getGroupid() {
		return groupid;
	}

	public void setGroupid(boolean groupid) {
		this.groupid = groupid;
	}

	public boolean getRecordkey() {
		return recordkey;
	}

	public void setRecordkey(boolean recordkey) {
		this.recordkey = recordkey;
	}

	public boolean getDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	public String getGrayif() {
		return grayif;
	}

	public void setGrayif(String grayif) {
		this.grayif = grayif;
	}

	public String getSuppressif() {
		return suppressif;
	}

	public void setSuppressif(String suppressif) {
		this.suppressif = suppressif;
	}

	public String getRecordid() {
		return recordid;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}
	/*
	 * --------------------------------------------------------------------------------
	 * Interface
	 * --------------------------------------------------------------------------------
	 */

	/* true if this option has option sub-objects. */
	public boolean hasOptionObjects() {
		// Looks only at the direct children, not at deeper levels. The !bv condition ends the loop
		// at the first option child, so a list of 10 entries with an option at index 2 checks just
		// three of them. A null or empty list returns false.
		boolean bv = false;
		
		if (objectList != null && objectList.size()>0) {
			for (int i=0; i<objectList.size() && !bv; i++) {
				if (objectList.get(i) instanceof BackupRestoreOptionObject) {
					bv = true;
				}
			}
		}
		
		return(bv);
	}
	
	
	/* Return the object where the enum value matches the value of the option object
	 * 
	 */
	public BackupRestoreBaseDataObject findValue(String enumValue) {
		
		// Starts the recursive search at this option's own objectList. It returns null when
		// nothing matches.
		BackupRestoreBaseDataObject obj = null;
		obj = findValue(enumValue, objectList);
		
		return obj;
	}
	
	/* Recursive method used by findValue(String) to descend the object tree and find a matching enum value.
	 * 
	 */
	private BackupRestoreBaseDataObject findValue(String enumValue, List<BackupRestoreBaseObject> objList) {
						
		// The loop condition obj == null means the first match in list order wins. An enumerate
		// entry whose subtree yields nothing leaves obj null, so the scan continues with the next
		// sibling.
		BackupRestoreBaseDataObject obj = null;
				
		// Verify the object has an objectList
		if (objList != null && objList.size() > 0) {
			// Cycle through the objectList
			for (int i=0; obj == null && i < objList.size(); i++) {
				// Text entries match on value first and then on a non-null default value. Numeric
				// entries match on value and then on default value. Choice entries match only on
				// label. Any other entry type is skipped.
				if (objList.get(i) instanceof BackupRestoreTextDataObject) {
					// Test the value attribute
					if (((BackupRestoreTextDataObject) objList.get(i)).getValue().equals(enumValue)) {
						// Comparison uses equals, so it is case-sensitive and exact: "Enable" does
						// not match "enable".
						obj = (BackupRestoreTextDataObject) objList.get(i);
					} else if (((BackupRestoreTextDataObject) objList.get(i)).getDefaultValue() != null &&
							   ((BackupRestoreTextDataObject) objList.get(i)).getDefaultValue().equals(enumValue)) {
						obj = (BackupRestoreTextDataObject) objList.get(i);
					}						
				} else if (objList.get(i) instanceof BackupRestoreNumericDataObject) {
					// Test the value attribute
					if (((BackupRestoreNumericDataObject) objList.get(i)).getValue().equals(enumValue)) {
						obj = (BackupRestoreNumericDataObject) objList.get(i);
					}  else if (((BackupRestoreNumericDataObject) objList.get(i)).getDefaultValue().equals(enumValue)) {
						obj = (BackupRestoreNumericDataObject) objList.get(i);
					}
				} else if (objList.get(i) instanceof BackupRestoreChoiceDataObject) {
					// Test the label attribute
					if (((BackupRestoreChoiceDataObject) objList.get(i)).getLabel().equals(enumValue)) {
						obj = (BackupRestoreChoiceDataObject) objList.get(i);
					}
				} else if (objList.get(i) instanceof BackupRestoreEnumerateDataObject) {
					// Descend the tree
					obj = findValue(enumValue, objList.get(i).getObjectList());
				}
			}
		} else {
			// An empty or null list is only logged at INFO; the method then falls through and
			// returns null.
			BackupRestoreLog.logD(Level.INFO, "objList is null or empty");
		}
		
		// Logged on every exit, including from each recursive call, so a deep tree writes one line
		// per level visited.
		BackupRestoreLog.logD(Level.INFO, "Exit - returning obj: " + ((obj == null) ? "null" :  obj));		
		return obj;
	}
	
	/*
	 * Deep copy of an option object and its sub-objects.
	 */
	public BackupRestoreOptionObject createCopy(BackupRestoreOptionObject optionObj, List<BackupRestoreBaseObject> objList) {
		
		// The copy is built from the arguments, not from this, so any instance can copy any
		// option. A null optionObj returns null.
		BackupRestoreOptionObject newOptionObj = null;
		
	
		if (optionObj != null) {
					
			// When objList is null or empty, list stays null, and the copy gets a null objectList
			// rather than an empty one.
			ArrayList<BackupRestoreBaseDataObject> list = null;
			if (objList != null && objList.size() > 0) {
				list = new ArrayList<BackupRestoreBaseDataObject>();
				// Each child is copied through its own type's createCopy, passing its own
				// sub-list, and option children recurse into this method. The first instanceof
				// branch that matches decides which copy runs, so the branch order matters if one
				// of these types extends another. Children of any other type are left out of the
				// copy.
				for (int i=0; i < objList.size(); i++) {
					if (objList.get(i) instanceof BackupRestoreEnumerateDataObject) {
						list.add(((BackupRestoreEnumerateDataObject) objList.get(i)).createCopy((BackupRestoreEnumerateDataObject) objList.get(i), objList.get(i).getObjectList()));
					} else if (objList.get(i) instanceof BackupRestoreQuoteTextDataObject) {
						list.add(((BackupRestoreQuoteTextDataObject) objList.get(i)).createCopy((BackupRestoreQuoteTextDataObject) objList.get(i), objList.get(i).getObjectList()));		
					} else if (objList.get(i) instanceof BackupRestoreTextDataObject) {
						list.add(((BackupRestoreTextDataObject) objList.get(i)).createCopy((BackupRestoreTextDataObject) objList.get(i), objList.get(i).getObjectList()));
					} else if (objList.get(i) instanceof BackupRestoreOptionObject) {
						list.add(((BackupRestoreOptionObject) objList.get(i)).createCopy((BackupRestoreOptionObject) objList.get(i), objList.get(i).getObjectList()));					
					}
				}
			}
			 
			// Create the copy
			newOptionObj = new BackupRestoreOptionObject(optionObj.getID(), 
									  		optionObj.getName(), 
									  		optionObj.getMriname(),
									  		Boolean.toString(optionObj.getDataindex()), 
									  		Boolean.toString(optionObj.getDelimdata()), 
									  		Boolean.toString(optionObj.getMultidata()), 
									  		Boolean.toString(optionObj.getTargetpath()), 
									  		Boolean.toString(optionObj.getNospaceafteroption()), 
									  		Boolean.toString(optionObj.getNodelimsign()),
									  		Boolean.toString(optionObj.getTemplateoption()), 
									  		Boolean.toString(optionObj.getDuplicatesuboption()), 
									  		Boolean.toString(optionObj.getNoreplicate()), 
									  		optionObj.getPrecedingparentid(), 
									  		optionObj.getLabel(), 
									  		optionObj.getValue(), 									  		
									  		optionObj.getDescription(),
									  		Boolean.toString(optionObj.getOptprotected()), 
									  		Boolean.toString(optionObj.getDotdelim()), 
									  		Boolean.toString(optionObj.getGroupid()),
									  		Boolean.toString(optionObj.getRecordkey()), 
									  		Boolean.toString(optionObj.getDisplay()), 
									  		optionObj.getGrayif(), 
									  		optionObj.getSuppressif(), 
									  		optionObj.getRecordid(),
									  		list);			
		}
		
		return(newOptionObj);
	}
	
	public int getSequenceNumber() {
		return(sequenceNumber);
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	/*
	 * Build the ID prefixed with the IDs of the parents that have precedingoptionid set, dot delimited.
	 * The "set" option under the "asu" command keeps its plain ID.
	 */
	public String getCanonicalID() {
		// Starts from this option's own ID and prepends ancestor IDs while walking up the parent
		// chain until getParentObject returns null.
		StringBuilder id = new StringBuilder();
		id.append(getID());
		
		boolean isAsuOption = false;
		BackupRestoreBaseObject parentObject = this.getParentObject();
		while (parentObject != null) {
			// Only config or group ancestors whose precedingoptionid flag is set add their ID. For
			// example, an option "Speed" under group "Port" (flag set) under config "Net" (flag
			// not set) gives "Port.Speed"; if Net's flag were also set, the result would be
			// "Net.Port.Speed".
			if ((parentObject instanceof BackupRestoreConfigObject && ((BackupRestoreConfigObject)parentObject).getPrecedingoptionid()) ||
					(parentObject instanceof BackupRestoreGroupObject && ((BackupRestoreGroupObject)parentObject).getPrecedingoptionid())) {
				// The delimiter goes in first and the ID second, both at index 0, so the ID lands
				// before its dot. Because the walk moves upward, outer ancestors end up leftmost.
				id.insert(0, DOT_DELIMITER);
				id.insert(0, parentObject.getID());
			}
			
			// Any command ancestor with ID "asu", in any case and at any depth, marks this option
			// as sitting under that command. The walk still continues to the root.
			if(parentObject instanceof BackupRestoreCommandObject
					&& COMMAND_ASU.equalsIgnoreCase(parentObject.getID())) {
				isAsuOption = true;
			}
			
			parentObject = parentObject.getParentObject();
		}
		// Both checks ignore case, so "SET" under "Asu" also returns the bare ID. Prefixes from
		// flagged ancestors are then dropped.
		if (isAsuOption && OPTION_SET.equalsIgnoreCase(this.getID())) {
			return(this.getID());
		}
		return id.toString();
	}

	/*
	 * --------------------------------------------------------------------------------
	 * Debug and Trace Support
	 * --------------------------------------------------------------------------------
	 */
	protected String objectLabel  = "Option Object";
	@Override
	public String toString(boolean printall, int level) {
		// Prints one labelled line per field, each with the same indent. Null strings print "not
		// provided", and flags print "true" or "false".
		StringBuffer sb = new StringBuffer("");
		
		String indent = getIndent(level);
		
		
		sb.append(indent + objectLabel + ":\n");
		if (ID != null) 
			sb.append(indent + "   ID:                  " + ID + "\n");
		else
			sb.append(indent + "   ID:                  not provided\n");
		sb.append(indent + "   sequenceNumber:      " + Integer.toString(sequenceNumber) + "\n");
		if (name != null)
			sb.append(indent + "   name:                " + name + "\n");
		else
			sb.append(indent + "   name:                not provided\n");
		if (mriname != null)
			sb.append(indent + "   mriname:             " + mriname + "\n");
		else
			sb.append(indent + "   mriname:             not provided\n");
		
		sb.append(indent + "   delimdata:           " + Boolean.toString(delimdata) + "\n");
		sb.append(indent + "   multidata:           " + Boolean.toString(multidata) + "\n");
		sb.append(indent + "   dataindex:           " + Boolean.toString(dataindex) + "\n");
		sb.append(indent + "   targetpath:          " + Boolean.toString(targetpath) + "\n");
		sb.append(indent + "   nospaceafteroption:  " + Boolean.toString(nospaceafteroption) + "\n");
		sb.append(indent + "   nodelimsign:         " + Boolean.toString(nodelimsign) + "\n");
		sb.append(indent + "   templateoption:      " + Boolean.toString(templateoption) + "\n");
		sb.append(indent + "   duplicatesuboption:  " + Boolean.toString(duplicatesuboption) + "\n");
		sb.append(indent + "   noreplicate:         " + Boolean.toString(noreplicate) + "\n");
		
		if (precedingparentid != null)
			sb.append(indent + "   precedingparentid:   " + precedingparentid + "\n");
		else
			sb.append(indent + "   precedingparentid:   not provided\n");
		if (label != null)
			sb.append(indent + "   label:               " + label + "\n");
		else
			sb.append(indent + "   label:               not provided\n");
		if (value != null)
			sb.append(indent + "   value:               " + value + "\n");
		else
			sb.append(indent + "   value:               not provided\n");
				
		if (description != null)
			sb.append(indent + "   description:         " + description + "\n");
		else
			sb.append(indent + "   description:         not provided\n");
		
		sb.append(indent + "   optprotected:        " + Boolean.toString(optprotected) + "\n");
		sb.append(indent + "   dotdelim:            " + Boolean.toString(dotdelim) + "\n");
		sb.append(indent + "   groupid:             " + Boolean.toString(groupid) + "\n");
		sb.append(indent + "   recordkey:           " + Boolean.toString(recordkey) + "\n");
		sb.append(indent + "   display:             " + Boolean.toString(display) + "\n");
		if (grayif != null)
			sb.append(indent + "   grayif:              " + grayif + "\n");
		else
			sb.append(indent + "   grayif:              not provided\n");
		if (suppressif != null)
			sb.append(indent + "   suppressif:          " + suppressif + "\n");
		else
			sb.append(indent + "   suppressif:          not provided\n");
		if (recordid != null)
			sb.append(indent + "   recordid:            " + recordid + "\n");
		else
			sb.append(indent + "   recordid:            not provided\n");
		
		
		
		// Only printall adds the children. A level of -1 is passed to children unchanged, while
		// any other level is passed one deeper. Children also get printall, so the whole subtree
		// is printed.
		if (printall) {
			sb.append(indent + "   ObjectList");
			// A null list and an empty list both print the same "no objects" line.
			if (objectList != null && objectList.size() > 0) {
				sb.append(" (There are " + objectList.size() + " objects):\n");
				for (int i=0; i<objectList.size(); i++) {
					sb.append(objectList.get(i).toString(printall, (level==-1 ? -1 : level+1)) + "\n");
				}
			} else {
				sb.append(indent + "   This options object has no objects.\n");				
			}
		}
		
		return (sb.toString());
	}
}
