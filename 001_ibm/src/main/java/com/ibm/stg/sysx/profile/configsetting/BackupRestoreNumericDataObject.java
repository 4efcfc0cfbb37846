/*
 * Holds one numeric configuration field as text: its current value, bounds, step and default. The
 * current value is read and written in a base chosen by the type prefix. Min, max, step and
 * default are always parsed as decimal, and each numeric getter returns -1 when parsing fails.
 * Every constructor ends in the protected one, which fills an empty value from the default;
 * createCopy rebuilds an object through it and then copies the base-class fields it does not take.
 * toString renders the fields as indented text, headed by objectLabel.
 */
package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Examplesoft Ltd.\n\n(C) Copyright Examplesoft Ltd. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExamplesoft Ltd.\n\n\n")
public class BackupRestoreNumericDataObject extends BackupRestoreBaseDataObject {

	protected String min = null;					// minimum allowed value for field
	protected String max = null;					// maximum allowed value for field
	protected String step = null;					// step value
	protected String defaultValue = null;			// default value
	private boolean manufacturing  = false;			// does this field require manufacturing data?
	private boolean resetrequired  = false;			// does this field require the server to be reset?
	protected String maxinstance = null;			// maximum number of instances allowed at a component location
	protected String mininstance = null;			// minimum number of instances allowed at a component location
	/**
	 * Header text written first by toString.
	 */
	protected String objectLabel = "Numeric Data Object"; // Used with toString()

	/**
	 * Delegates with quoted set to false.
	 */
	public BackupRestoreNumericDataObject(String ID, String type, String label, String value, String description, String min, String max, String step, String defaultValue) {
		this(ID, type, label, value, description, min, max, step, defaultValue, false);
	}
		
	/**
	 * Each long becomes its decimal text through Long.toString, and quoted is false.
	 */
	public BackupRestoreNumericDataObject(String ID, String type, String label, long longvalue, String description, long longmin, long longmax, long longstep, long longdefaultValue) {
		this(ID, type, label, Long.toString(longvalue), description, Long.toString(longmin), Long.toString(longmax), Long.toString(longstep), Long.toString(longdefaultValue), false);
	}
		
	protected BackupRestoreNumericDataObject(String ID, String type, String label, String value, String description, String min, String max, String step, String defaultValue, boolean quoted) {

		// Passes ID, description, label, value, type and quoted to the base constructor, with
		// fixed literals for its other parameters and a null object list.
		super(ID, "false", "", "", "false", description, null, label, value, type, quoted);

		this.min = min;
		this.max = max;
		this.step = step;
		this.defaultValue = defaultValue;

		// if no value, set to default
		if ((value == null) || ((value.length() == 0) && (defaultValue != null))) {
			// The default replaces the value when the value is null, or when it is empty and a
			// default exists. Value "" with default "5" becomes "5", value "" with no default
			// stays "", and a null value with a null default calls setValue(null).
			setValue(defaultValue);
		}

		return;
	}

	/**
	 * Chooses the radix from the start of type: "hex..." gives 16, "oct..." 8, "bin..." 2 and
	 * anything else 10. type must be non-null here, or startsWith throws NullPointerException.
	 */
	private int getBase() {
		int base=10;

		if (type.startsWith("hex")) {
			base = 16;
		}
		else if (type.startsWith("oct")) {
			base = 8;
		}
		else if (type.startsWith("bin")) {
			base = 2;
		}

		return base;
	}


	/**
	 * Parses value in the type's base, so "ff" with a hex type gives 255. Null gives -1 silently,
	 * and unparseable text logs a warning and gives -1.
	 */
	public long getNumericValue() {
		long numericValue = -1;

		if (value != null) {
			try {
				numericValue = Long.parseLong(value, getBase());
			}
			catch (NumberFormatException nfx) {
				BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert value: "+value+" to numeric: "+nfx.getMessage());

				numericValue = -1;
			}
		}

		return numericValue;
	}

	/**
	 * Writes text in the type's base, matching what getNumericValue parses: for hex, 31 becomes
	 * "1f".
	 */
	public void setNumericValue(long longvalue) {
		value = Long.toString(longvalue, getBase());
	}

	public String getMin() {
		return min;
	}

	/**
	 * Always decimal whatever the type, so a hex min of "ff" fails. Long.parseLong throws
	 * NumberFormatException for null as well, so a null min also logs a warning and returns -1,
	 * and the initial 0 is never returned.
	 */
	public long getNumericMin() {
		long numericMin = 0;

		try {
			numericMin = Long.parseLong(min);
		}
		catch (NumberFormatException nfx) {
			BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert min: "+min+" to numeric: "+nfx.getMessage());

			numericMin = -1;
		}

		return numericMin;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	/**
	 * Decimal parse of max with the same failure rules as getNumericMin: "100" gives 100, while
	 * null or "ff" logs a warning and gives -1.
	 */
	public long getNumericMax() {
		long numericMax = 0;

		try {
			numericMax = Long.parseLong(max);
		}
		catch (NumberFormatException nfx) {
			BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert max: "+max+" to numeric: "+nfx.getMessage());

			numericMax = -1;
		}

		return numericMax;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getStep() {
		return step;
	}

	/**
	 * Decimal parse of step, returning -1 with a warning for null or non-decimal text.
	 */
	public long getNumericStep() {
		long numericStep = 0;

		try {
			numericStep = Long.parseLong(step);
		}
		catch (NumberFormatException nfx) {
			BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert step: "+step+" to numeric: "+nfx.getMessage());

			numericStep = -1;
		}

		return numericStep;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Decimal parse of defaultValue, returning -1 with a warning for null or non-decimal text.
	 */
	public long getNumericDefaultValue() {
		long numericDefaultValue = 0;

		try {
			numericDefaultValue = Long.parseLong(defaultValue);
		}
		catch (NumberFormatException nfx) {
			BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert defaultValue: "+defaultValue+" to numeric: "+nfx.getMessage());

			numericDefaultValue = -1;
		}

		return numericDefaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	// Make a copy of the BackupRestoreNumericDataObject object numericObj; objList is not used.
	public BackupRestoreNumericDataObject createCopy(BackupRestoreNumericDataObject numericObj, List<BackupRestoreBaseObject> objList) {
		// Returns null for a null numericObj. quoted is read from the object createCopy is called
		// on, not from numericObj.
		BackupRestoreNumericDataObject newNumericObj = null;

		if (numericObj != null) {
			ArrayList<BackupRestoreBaseObject> list = null;

			// Because this goes through the protected constructor, an empty value in numericObj
			// with a non-null default comes out as the default in the copy.
			newNumericObj = new BackupRestoreNumericDataObject(numericObj.getID(), numericObj.getType(), numericObj.getLabel(), numericObj.getValue(), numericObj.getDescription(), numericObj.getMin(), numericObj.getMax(), numericObj.getStep(), numericObj.getDefaultValue(), quoted);

			// Base-class fields that the constructor does not take are copied afterwards.
			newNumericObj.setIdrequired(numericObj.getIdrequired());
			newNumericObj.setName(numericObj.getName());
			newNumericObj.setMriname(numericObj.getMriname());
			newNumericObj.setType(numericObj.getType());
		}

		return newNumericObj;
	}
	// Returns a string representation of this numeric data object.
	@Override
	public String toString(boolean printall, int level) {
		// printall is not used, and no contained objects are printed. Each line starts with the
		// indent for level, and every null field, min and max included, prints as "not provided".
		StringBuffer sb = new StringBuffer("");
		String indent = getIndent(level);

		sb.append(indent + objectLabel + ":\n");

		if (ID != null) {
			sb.append(indent + "   ID:            " + ID + "\n");
		}
		else {
			sb.append(indent + "   ID:            not provided\n");
		}

		if (type != null) {
			sb.append(indent + "   type:          " + type + "\n");
		}
		else {
			sb.append(indent + "   type:          not provided\n");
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

		if (min != null) {
			sb.append(indent + "   min:           " + min + "\n");
		}
		else {
			sb.append(indent + "   min:           not provided\n");
		}

		if (max != null) {
			sb.append(indent + "   max:           " + max + "\n");
		}
		else {
			sb.append(indent + "   max:           not provided\n");
		}

		if (step != null) {
			sb.append(indent + "   step:          " + step + "\n");
		}
		else {
			sb.append(indent + "   step:          not provided\n");
		}

		if (defaultValue != null) {
			sb.append(indent + "   defaultValue:  " + defaultValue + "\n");
		}
		else {
			sb.append(indent + "   defaultValue:  not provided\n");
		}

		return sb.toString();
	}
}
