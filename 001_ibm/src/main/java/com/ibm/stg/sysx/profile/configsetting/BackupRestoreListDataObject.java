/*
 * Holds the settings of one list-type configuration entry: its bounds, instance limits, fill rule,
 * ordering and reset flags, plus a default-action enumeration built at construction. String bounds
 * are kept as given and turned into numbers only on request by the getNumeric methods, which map a
 * missing or unparseable value to -1. createCopy rebuilds a list object through the constructor,
 * copies choice entries and the default action, and then copies the base-class fields the
 * constructor does not take. toString renders the object and its contained objects as indented
 * text for logging.
 */
package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Examplesoft Ltd.\n\n(C) Copyright Examplesoft Ltd. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExamplesoft Ltd.\n\n\n")
public class BackupRestoreListDataObject extends BackupRestoreBaseDataObject {

	private boolean ordered = false;					// specifies whether list item order is significant
	private String min = null;							// list minimum
	private String max = null;							// list maximum
	private String fill = null;							// how empty entries are filled in
	private boolean resetrequired = false;				// is a reset of the server required?
	private String mininstance = null;					// minimum instances allowed at a component location
	private String maxinstance = null;					// maximum instances allowed at a component location
	private BackupRestoreEnumerateDataObject defaultAction = null; // default action enumeration list

	/**
	 * The two flag strings are trimmed and compared case-insensitively, so " TRUE " sets a flag
	 * while null, "yes" or "1" leave it false. ID, description, objectList, label and type go to
	 * the base constructor, with fixed literals for its other parameters.
	 */
	public BackupRestoreListDataObject(String ID, String label, String description, String type, String ordered,
									   String min, String max, String fill, String resetrequired,
									   String mininstance, String maxinstance,
									   List<BackupRestoreBaseObject> objectList) {

		super(ID, "false", "", "", "false", description, objectList, label, "", type);

		this.min = min;
		this.max = max;
		this.fill = fill;

		this.ordered = false;
		if (ordered != null) {
			if (ordered.trim().equalsIgnoreCase("true")) {
				this.ordered = true;
			}
		}

		this.resetrequired = false;
		if (resetrequired != null) {
			if (resetrequired.trim().equalsIgnoreCase("true")) {
				this.resetrequired = true;
			}
		}

		this.mininstance = mininstance;
		this.maxinstance = maxinstance;

		// Now create the defaultAction enumeration list, with the "Remove" item.
		List<BackupRestoreBaseObject> defaultActionList = new ArrayList<BackupRestoreBaseObject>();

		// Every new object gets a fresh default action holding a single "Remove" choice, so
		// getDefaultAction is non-null right after construction.
		BackupRestoreChoiceDataObject choice = new BackupRestoreChoiceDataObject("", "0", "unbounded", "Remove");
		choice.setLabel("Remove");
		choice.setValue("Remove");
		defaultActionList.add(choice);

		// The enumeration ID is derived from the list ID: "disk" gives "disk_defaultAction", and a
		// null ID gives "null_defaultAction" by string concatenation.
		defaultAction = new BackupRestoreEnumerateDataObject(ID + "_defaultAction", "", "", "0", "unbounded", null, defaultActionList);

		return;
	}

	public boolean getOrdered() {
		return this.ordered;
	}

	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
	}

	public String getMin() {
		return min;
	}

	/**
	 * Parses min as a decimal long. Null yields -1 without logging, while text such as "unbounded"
	 * logs a warning and also yields -1, so callers cannot tell a stored "-1" from a missing or
	 * bad value.
	 */
	public long getNumericMin() {
		long numericValue = -1;

		if (min != null) {
			try {
				numericValue = Long.parseLong(min, 10);
			}
			catch (NumberFormatException nfx) {
				BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert value: "+min+" to numeric: "+nfx.getMessage());

				numericValue = -1;
			}
		}

		return numericValue;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	/**
	 * Same rules as getNumericMin, applied to max: "16" gives 16, while null or non-decimal text
	 * gives -1.
	 */
	public long getNumericMax() {
		long numericValue = -1;

		if (max != null) {
			try {
				numericValue = Long.parseLong(max, 10);
			}
			catch (NumberFormatException nfx) {
				BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert value: "+max+" to numeric: "+nfx.getMessage());

				numericValue = -1;
			}
		}

		return numericValue;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getFill() {
		return fill;
	}

	public void setFill(String fill) {
		this.fill = fill;
	}

	public boolean getResetrequired() {
		return resetrequired;
	}

	public void setResetrequired(boolean resetrequired) {
		this.resetrequired = resetrequired;
	}

	public String getMininstance() {
		return mininstance;
	}

	/**
	 * Same decimal parse for mininstance, with -1 for null or unparseable text.
	 */
	public long getNumericMininstance() {
		long numericValue = -1;

		if (mininstance != null) {
			try {
				numericValue = Long.parseLong(mininstance, 10);
			}
			catch (NumberFormatException nfx) {
				BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert value: "+mininstance+" to numeric: "+nfx.getMessage());

				numericValue = -1;
			}
		}

		return numericValue;
	}

	public void setMininstance(String mininstance) {
		this.mininstance = mininstance;
	}

	public String getMaxinstance() {
		return maxinstance;
	}

	/**
	 * Same decimal parse for maxinstance, with -1 for null or unparseable text.
	 */
	public long getNumericMaxinstance() {
		long numericValue = -1;

		if (maxinstance != null) {
			try {
				numericValue = Long.parseLong(maxinstance, 10);
			}
			catch (NumberFormatException nfx) {
				BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert value: "+maxinstance+" to numeric: "+nfx.getMessage());

				numericValue = -1;
			}
		}

		return numericValue;
	}

	public void setMaxinstance(String maxinstance) {
		this.maxinstance = maxinstance;
	}

	// Make a copy of the BackupRestoreListDataObject object listObj, using copies of the
	// choice objects in the provided objList as the objectList set.
	public BackupRestoreListDataObject createCopy(BackupRestoreListDataObject listObj, List<BackupRestoreBaseObject> objList) {
		// Works only from listObj and objList, never from this object's own fields; a null listObj
		// returns null.
		BackupRestoreListDataObject newListObj = null;

		if (listObj != null) {
			// list stays null when objList is null or empty, so the copy then gets a null
			// objectList rather than an empty list.
			ArrayList<BackupRestoreBaseObject> list = null;

			// Make a new list
			if ((objList != null) && (objList.size() > 0)) {
				list = new ArrayList<BackupRestoreBaseObject>();

				// Copy each choice object in list and add to new list
				for (int i=0; i < objList.size(); i++) {
					// Entries of any other type are skipped, so the copy can hold fewer objects
					// than objList.
					if (objList.get(i) instanceof BackupRestoreChoiceDataObject) {
						list.add( ((BackupRestoreChoiceDataObject)objList.get(i)).createCopy((BackupRestoreChoiceDataObject)objList.get(i)) );
					}
				}
			}

			// The booleans go back through Boolean.toString so that the constructor's "true"
			// parsing restores them. The constructor also gives the copy its own fresh "Remove"
			// default action.
			newListObj = new BackupRestoreListDataObject(listObj.getID(), listObj.getLabel(), listObj.getDescription(), listObj.getType(), Boolean.toString(listObj.getOrdered()), listObj.getMin(), listObj.getMax(), listObj.getFill(), Boolean.toString(listObj.getResetrequired()), listObj.getMininstance(), listObj.getMaxinstance(), list);

			// These base-class fields are not constructor parameters, so they must be copied after
			// construction.
			newListObj.setIdrequired(listObj.getIdrequired());
			newListObj.setName(listObj.getName());
			newListObj.setMriname(listObj.getMriname());
			newListObj.setType(listObj.getType());

			// When the source has no default action, the copy keeps the fresh one from the
			// constructor instead of becoming null.
			if (listObj.getDefaultAction() != null) {
				// The enumeration's createCopy is given its own object list as the source of
				// entries.
				newListObj.setDefaultAction(listObj.getDefaultAction().createCopy(listObj.getDefaultAction(), listObj.getDefaultAction().getObjectList()));
			}

		}

		return newListObj;
	}

	public BackupRestoreEnumerateDataObject getDefaultAction() {
		return defaultAction;
	}

	public void setDefaultAction(BackupRestoreEnumerateDataObject defaultAction) {
		this.defaultAction = defaultAction;
	}

	// Returns a string representation of this list data object, including its
	// default action and contained objects; printall is passed on to them.
	@Override
	public String toString(boolean printall, int level) {
		// Each line starts with the indent for level; the default action and the contained objects
		// are printed one level deeper.
		StringBuffer sb = new StringBuffer("");
		String indent = getIndent(level);

		sb.append(indent + "List Data Object:\n");

		if (ID != null) {
			sb.append(indent + "   ID:            " + ID + "\n");
		}
		else {
			sb.append(indent + "   ID:            not provided\n");
		}

		if (label != null) {
			sb.append(indent + "   label:         " + label + "\n");
		}
		else {
			sb.append(indent + "   label:         not provided\n");
		}

		if (value != null) {
			sb.append(indent + "   value:         " + value + "\n");
		}
		else {
			sb.append(indent + "   value:         not provided\n");
		}

		if (description != null) {
			sb.append(indent + "   description:   " + description + "\n");
		}
		else {
			sb.append(indent + "   description:   not provided\n");
		}

		if (type != null) {
			sb.append(indent + "   type:          " + type + "\n");
		}
		else {
			sb.append(indent + "   type:          not provided\n");
		}

		sb.append(indent + "   ordered:       " + Boolean.toString(ordered) + "\n");

		if (min != null) {
			sb.append(indent + "   min:           " + min + "\n");
		}
		else {
			// A null min prints as 0 and a null max as unbounded, rather than "not provided" as
			// for the other text fields.
			sb.append(indent + "   min:           0\n");
		}

		if (max != null) {
			sb.append(indent + "   max:           " + max + "\n");
		}
		else {
			sb.append(indent + "   max:           unbounded\n");
		}

		if (fill != null) {
			sb.append(indent + "   fill:          " + fill + "\n");
		}
		else {
			sb.append(indent + "   fill:          not provided\n");
		}

		sb.append(indent + "   resetrequired: " + Boolean.toString(resetrequired) + "\n");

		if (defaultAction != null) {
			// The default action is rendered at level+1, with printall passed through.
			sb.append(indent + "   defaultAction:\n" + defaultAction.toString(printall, level+1));
		}
		else {
			sb.append(indent + "   defaultAction  not provided\n");
		}

		sb.append(indent + "   ObjectList:");

		if ((objectList != null) && (objectList.size() > 0)) {

			sb.append(" (There are " + objectList.size() + " objects):\n");

			for (int i=0; i < objectList.size(); i++) {
				// A level of -1 is passed on unchanged instead of becoming 0; any other level is
				// increased by one for each child.
				sb.append(objectList.get(i).toString(printall, (level != -1) ? level+1 : -1) + "\n");
			}
		}
		else {
			// A null or empty objectList prints this message instead of a count.
			sb.append(indent + "  This list data object has no objects.\n");
		}

		return sb.toString();
	}
}
