/*
 * Models one backup/restore command as a node in a tree of child objects, and searches that tree
 * for an option by ID or by MRI name. The public `findOptionObject` and
 * `findOptionObjectByMRIName` overloads first check whether the key parses as an integer. They
 * then start a private recursive search at this command with level 0. That search fills the
 * caller's path list with the chain of objects leading to the match and takes entries back out of
 * it when a branch fails. `createCopy` rebuilds a command from another command's settings and
 * copies of its child objects. `toString` renders the settings and, optionally, every child
 * object.
 */
package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Example Holdings\n\n(C) Copyright Example Holdings 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Holdings.\n\n\n")
public class BackupRestoreCommandObject extends BackupRestoreBaseObject
{
	/**
	 * Selects which key the recursive search compares against: 0 compares each option's ID, 1
	 * compares its MRI name.
	 */
	public static final int FIND_BY_ID              = 0;
	public static final int FIND_BY_MRINAME         = 1;

	/**
	 * The only three access values the full constructor accepts; any other value is replaced by
	 * readwrite.
	 */
	public static final String READ_ONLY_VALUE       = "readonly";
	public static final String WRITE_ONLY_VALUE      = "writeonly";
	public static final String READ_WRITE_VALUE      = "readwrite";

	private String access                           = READ_WRITE_VALUE;
	private boolean cmdprotected                    = false;
	private String multitarget                      = "yes";
	private boolean nodelimaftercmd                 = false;
	/**
	 * Occurrence bounds are kept as strings; getNumericMinoccurs and getNumericMaxoccurs parse
	 * them, and toString shows null as 0 and unbounded.
	 */
	private String minoccurs                        = null;
	private String maxoccurs                        = null;
	/**
	 * Stays -1 until setSequenceNumber is called; the constructors never set it and createCopy
	 * does not carry it over.
	 */
	private int sequenceNumber                      = -1;
	private String problemReport                    = null;
	private boolean display                         = true;

	/**
	 * Short form of the full constructor: no delimiter after the command, minoccurs "0", no
	 * maxoccurs, display on, and no child objects.
	 */
	public BackupRestoreCommandObject(final String ID, final String name, final String mriname, final String description, final String access, final boolean cmdprotected, final String multitarget)
	{
		this(ID, name, mriname, description, access, cmdprotected, multitarget, false, "0", null, "true", null);
	}

	public BackupRestoreCommandObject(final String ID, final String name, final String mriname, final String description, final String access, final boolean cmdprotected, final String multitarget, final boolean nodelimaftercmd, final String minoccurs, final String maxoccurs, final String display, final List<BackupRestoreBaseObject> objectList)
	{
		// The command always passes "true" and "false" as the second and fifth arguments of the
		// base constructor; toString later prints the inherited idrequired flag.
		super(ID, "true", name, mriname, "false", description, objectList);
		this.access = access;
		// A null, empty or unknown access value falls back to read/write
		if ((this.access == null) || (this.access.length() == 0) || (!(this.access.equals(READ_ONLY_VALUE))) && (!(this.access.equals(WRITE_ONLY_VALUE))) && (!(this.access.equals(READ_WRITE_VALUE))))
		{
			this.access = READ_WRITE_VALUE;
		}
		this.cmdprotected = cmdprotected;
		this.multitarget = multitarget;
		this.nodelimaftercmd = nodelimaftercmd;
		this.minoccurs = minoccurs;
		this.maxoccurs = maxoccurs;
		// Used by non-unique ID commands to suppress information; only "true" turns display on
		this.display = false;
		// Only the text "true" in any letter case, with surrounding blanks allowed, turns display
		// on; null, "yes" or "1" leave it off.
		if (display != null && display.trim().equalsIgnoreCase("true"))
		{
			this.display = true;
		}
	}

	public boolean getCmdprotected() {
		return cmdprotected;
	}

	public void setCmdprotected(boolean cmdprotected) {
		this.cmdprotected = cmdprotected;
	}

	/**
	 * The test is an exact, case-sensitive comparison, so "Yes" or "YES" count as not
	 * multi-target.
	 */
	public boolean isMultiTarget()
	{
		return (multitarget.equals("yes"));
	}

	public String getMultitarget() {
		return multitarget;
	}

	public void setMultitarget(String multitarget) {
		this.multitarget = multitarget;
	}

	public boolean getNodelimaftercmd() {
		return nodelimaftercmd;
	}

	public void setNodelimaftercmd(boolean nodelimaftercmd) {
		this.nodelimaftercmd = nodelimaftercmd;
	}

	public String getMinoccurs() {
		return minoccurs;
	}

	// minoccurs as a number, or -1 if it is not set or not numeric
	public long getNumericMinoccurs()
	{
		long numericValue = -1;
		if (minoccurs != null)
		{
			try
			{
				// For example "3" gives 3, while "unbounded" throws, logs a warning and gives -1,
				// which is the same result as an unset value.
				numericValue = Long.parseLong(minoccurs, 10);
			}

			catch (final NumberFormatException nfx)
			{
				BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert value: " + minoccurs + " to numeric: " + nfx.getMessage());
				numericValue = -1;
			}

		}
		return numericValue;
	}

	public void setMinoccurs(String minoccurs) {
		this.minoccurs = minoccurs;
	}

	public String getMaxoccurs() {
		return maxoccurs;
	}

	// maxoccurs as a number, or -1 if it is not set or not numeric
	public long getNumericMaxoccurs()
	{
		long numericValue = -1;
		if (maxoccurs != null)
		{
			try
			{
				// Same parsing rule as minoccurs: "10" gives 10, and any non-decimal text gives -1
				// after a warning.
				numericValue = Long.parseLong(maxoccurs, 10);
			}

			catch (final NumberFormatException nfx)
			{
				BackupRestoreLog.log(Level.WARNING, "NumberFormatException thrown trying to convert value: " + maxoccurs + " to numeric: " + nfx.getMessage());
				numericValue = -1;
			}

		}
		return numericValue;
	}

	public void setMaxoccurs(String maxoccurs) {
		this.maxoccurs = maxoccurs;
	}
	public String getAccess()
	{
		return access;
	}
	public boolean getDisplay()
	{
		return display;
	}
	public void setDisplay(final boolean display)
	{
		this.display = display;
	}
	/**
	 * Stores the value as given; the fallback to readwrite for unknown values happens only in the
	 * constructor, including when createCopy rebuilds a command.
	 */
	public void setAccess(String access)
	{
		this.access = access;
	}
	public int getSequenceNumber()
	{
		return sequenceNumber;
	}
	public void setSequenceNumber(int sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}
	public String getProblemReport()
	{
		return problemReport;
	}
	public void setProblemReport(String problemReport)
	{
		this.problemReport = problemReport;
	}
	/**
	 * isnumberid is true only if the whole ID parses as an int, such as "12" but not "port12". The
	 * search uses it to decide whether a prefix match on a nospaceafteroption option needs a
	 * numeric suffix. Without a trace list, every trace-based check in the search is skipped.
	 */
	public BackupRestoreOptionObject findOptionObject(final String ID, final List<BackupRestoreBaseObject> pathList)
	{
		BackupRestoreOptionObject optionObj = null;
		boolean isnumberid = false;
		try
		{
			Integer.parseInt(ID);
			isnumberid = true;
		}
		catch (NumberFormatException nfx)
		{
			isnumberid = false;
		}
		optionObj = findOptionObject(ID, this, null, pathList, isnumberid, FIND_BY_ID, 0);
		return (optionObj);
	}
	/**
	 * Same search as the overload above, but the trace list of IDs enables the level limit and
	 * parent checks for data index, duplicate sub-option and template options.
	 */
	public BackupRestoreOptionObject findOptionObject(final String ID, final List<String> traceList, final List<BackupRestoreBaseObject> pathList)
	{
		BackupRestoreOptionObject optionObj = null;
		boolean isnumberid = false;
		try
		{
			Integer.parseInt(ID);
			isnumberid = true;
		}
		catch (NumberFormatException nfx)
		{
			isnumberid = false;
		}
		optionObj = findOptionObject(ID, this, traceList, pathList, isnumberid, FIND_BY_ID, 0);
		return (optionObj);
	}
	/**
	 * Same as findOptionObject, but children are compared by MRI name; the integer check still
	 * runs on the MRI name itself.
	 */
	public BackupRestoreOptionObject findOptionObjectByMRIName(final String MRIName, final List<BackupRestoreBaseObject> pathList)
	{
		BackupRestoreOptionObject optionObj = null;
		boolean isnumberid = false;
		try
		{
			Integer.parseInt(MRIName);
			isnumberid = true;
		}
		catch (NumberFormatException nfx)
		{
			isnumberid = false;
		}
		optionObj = findOptionObject(MRIName, this, null, pathList, isnumberid, FIND_BY_MRINAME, 0);
		return (optionObj);
	}
	public BackupRestoreOptionObject findOptionObjectByMRIName(final String MRIName, final List<String> traceList, final List<BackupRestoreBaseObject> pathList)
	{
		BackupRestoreOptionObject optionObj = null;
		boolean isnumberid = false;
		try
		{
			Integer.parseInt(MRIName);
			isnumberid = true;
		}
		catch (NumberFormatException nfx)
		{
			isnumberid = false;
		}
		optionObj = findOptionObject(MRIName, this, traceList, pathList, isnumberid, FIND_BY_MRINAME, 0);
		return (optionObj);
	}
	// If this object has a parent ID match, then assume that it is an option that matches the data index
	private boolean isParentMatch(final List<String> traceList, final BackupRestoreBaseObject parentObj, final BackupRestoreOptionObject optionObj, final int findBy, final int skip)
	{
		// With trace list ["a","b","c"] and skip 0, the first case compares the parent ID with
		// "b"; with skip 1 it compares with "a". The template case always uses the second-to-last
		// entry, ignoring skip. The last case accepts the parent ID at any position in the trace.
		boolean bv = false;
		// Special handling for the data_index case
		if (optionObj.getDataindex() && optionObj.getDelimdata() && parentObj.getID().equals(traceList.get(traceList.size() -2 - skip)))
		{
			bv = true;
		}
		else if (optionObj.getTemplateoption() && (parentObj instanceof BackupRestoreOptionObject) && (((BackupRestoreOptionObject)parentObj).getValue()).equals(traceList.get(traceList.size() -2)))
		{
			bv = true;
		}
		else if (isMatch(parentObj.getID(), traceList))
		{
			bv = true;
		}
		return bv;
	}
	/**
	 * Linear scan; returns true as soon as any trace entry equals ID, and false for an empty
	 * trace.
	 */
	private boolean isMatch(final String ID, final List<String> traceList)
	{
		for(final String trace : traceList)
		{
			if (ID.equals(trace))
			{
				return true;
			}
		}
		return false;
	}
	private boolean isMatch(final String ID, final BackupRestoreOptionObject optionObj, final int findBy)
	{
		boolean bv = false;
		// A data index option with delimited data matches on its value rather than its ID. Any
		// template option falls through to true regardless of ID. The recursive search calls this
		// only for template options.
		if ((optionObj.getDataindex() && optionObj.getDelimdata() && optionObj.getValue().equals(ID)) || (findBy == FIND_BY_ID && optionObj.getID().equals(ID)) || (findBy == FIND_BY_MRINAME && optionObj.getMriname().equals(ID)))
		{
			bv = true;
		}
		else if (optionObj.getTemplateoption())
		{
            BackupRestoreLog.logD(Level.INFO, "templateoption match");
			bv = true;
		}
		else if ((findBy == FIND_BY_ID && optionObj.getID().equals(ID)) || findBy == FIND_BY_MRINAME && optionObj.getMriname().equals(ID))
		{
			bv = true;
		}
		return bv;
	}
	/**
	 * The search runs two passes at each level. First it checks every sibling option in list
	 * order, then it recurses into each option child with level + 1. A sibling is therefore
	 * preferred over a deeper sub-option. Only BackupRestoreOptionObject children are matched or
	 * descended into, and other child objects are passed over. Because removals use level as an
	 * index into pathList, the caller's list must start empty. Index 0 then holds the command and
	 * index level holds the object searched at that depth.
	 */
	private BackupRestoreOptionObject findOptionObject(final String ID, final BackupRestoreBaseObject parentObj, final List<String> traceList, final List<BackupRestoreBaseObject> pathList, final boolean isnumberid, final int findBy, final int level)
	{
		BackupRestoreOptionObject optionObj = null;
		final List<BackupRestoreBaseObject> objectList = parentObj.getObjectList();
		boolean done = false;
		// Add this object to the path list for later data index parsing
		if (pathList != null)
		{
			pathList.add(parentObj);
		}
		if (objectList != null && objectList.size() > 0)
		{
			for (int i=0; (optionObj == null) && i < objectList.size(); i++)
			{
				done = false;
				// check for data_index case where the first parent key is a parent to the trace
				// object, but not within the object list.
				int skip = 0;
				// A data index option with delimited data and a preceding parent ID walks the
				// trace back from its second-to-last entry. skip counts the entries passed before
				// one equals that ID while this parent also has that ID. With trace ["p","x","y"],
				// preceding parent "p" and parent "p", "x" is passed and skip ends at 1. If no
				// entry matches, skip ends at trace size minus 1.
				if((objectList.get(i) instanceof BackupRestoreOptionObject) && ((((BackupRestoreOptionObject)objectList.get(i)).getDataindex()) && (((BackupRestoreOptionObject)objectList.get(i)).getDelimdata()) && (((BackupRestoreOptionObject)objectList.get(i)).getPrecedingparentid() !=null)) && traceList != null)
				{
					for(int t=(traceList.size() - 2); (t >= 0) && !done; t--)
					{
						if(traceList.get(t).equals(((BackupRestoreOptionObject)objectList.get(i)).getPrecedingparentid()) && parentObj.getID().equals(((BackupRestoreOptionObject)objectList.get(i)).getPrecedingparentid()))
						{
							done = true;
						}
						else
						{
							skip++;
						}
					}
				}
				// A duplicate sub-option or delimited data index option is passed over when level
				// + 1 + skip is still below the trace size and its parent fails isParentMatch. At
				// level 0 with skip 0 and a three-entry trace, 1 < 3 holds, so the parent must
				// match.
				done = false;
				// Limit the number of levels searched to find a possible match
				if((objectList.get(i) instanceof BackupRestoreOptionObject) && ((((BackupRestoreOptionObject)objectList.get(i)).getDuplicatesuboption() || ((BackupRestoreOptionObject)objectList.get(i)).getDataindex() && (((BackupRestoreOptionObject)objectList.get(i)).getDelimdata())))  && (traceList != null && ((level + 1 + skip) < traceList.size())) && isParentMatch(traceList, parentObj, (BackupRestoreOptionObject)objectList.get(i), findBy, skip) == false)
				{
					done = true;
				}
				if (!done)
				{
					// If we have no match yet and the object is a template
					// option object, check for a match
					if((optionObj == null) && (objectList.get(i) instanceof BackupRestoreOptionObject) && (((BackupRestoreOptionObject)objectList.get(i)).getTemplateoption()) && isMatch(ID, ((BackupRestoreOptionObject)objectList.get(i)), findBy))
					{
						optionObj = (BackupRestoreOptionObject)objectList.get(i);
						if (pathList != null)
						{
							pathList.add(optionObj);
						}
						// If we have no match yet and the object is an option object,
						// compare ids
					}
					else if((optionObj == null) && (objectList.get(i) instanceof BackupRestoreOptionObject) && ((findBy == FIND_BY_ID && objectList.get(i).getID().equals(ID)) || (findBy == FIND_BY_MRINAME && objectList.get(i).getMriname().equals(ID))))
					{
						optionObj = (BackupRestoreOptionObject)objectList.get(i);
						if (pathList != null)
						{
							pathList.add(optionObj);
						}
						// If we have no match yet and the object is a
						// nospaceafteroption object, compare ids
					}
					else if ((optionObj == null) && (objectList.get(i) instanceof BackupRestoreOptionObject) && (((BackupRestoreOptionObject)objectList.get(i)).getNospaceafteroption()) && ((findBy == FIND_BY_ID && ID.startsWith(objectList.get(i).getID())) || (findBy == FIND_BY_MRINAME && ID.startsWith(objectList.get(i).getMriname()))))
					{
						// A prefix match needs the rest of ID to parse as an int, unless ID as a
						// whole is not numeric. With child ID "1", ID "10" passes with suffix 0.
						// With child ID "port", ID "portA" passes only because "portA" is not
						// numeric.
						final int suffix = getNumericSuffix(ID, objectList.get(i).getID());
						if ((suffix != -1) || (isnumberid == false))
						{
							optionObj = (BackupRestoreOptionObject)objectList.get(i);
							if (pathList != null)
							{
								pathList.add(objectList.get(i));
							}
						}
						// If we have no match yet and the object is an option
						// object, and it is a data index option, add it to path
						// and return
					}
					else if ((optionObj == null) && (objectList.get(i) instanceof BackupRestoreOptionObject) && (((BackupRestoreOptionObject)objectList.get(i)).getDelimdata()) && (((BackupRestoreOptionObject)objectList.get(i)).getDataindex()))
					{
						try
						{
							// A non-numeric ID throws here and is logged, so a data index option
							// never matches a name-like ID. The loop then moves on to the next
							// sibling.
							Integer.parseInt(ID);
							optionObj = (BackupRestoreOptionObject)objectList.get(i);
							if (pathList != null)
							{
								pathList.add(optionObj);
							}
							// The value check runs only when the trace is no longer than level + 1
							// and the option has no value of its own. It compares against the
							// trace entry at level - skip. When it passes, the option is appended
							// to pathList a second time.
							if ((traceList != null && traceList.size() <= (level + 1)) && ((((BackupRestoreOptionObject)objectList.get(i)).getValue() == null) || (((BackupRestoreOptionObject)objectList.get(i)).getValue().length() == 0)))
							{
								// Make sure the value of this option matches the value of the trace option.
								// If the value doesn't match and it was not assigned a value (free choice)
								// ignore and move on
								if (traceList != null && traceList.size() > (level - skip) && traceList.get(level - skip).equals(((BackupRestoreOptionObject)objectList.get(i)).getValue()))
								{
									if (pathList != null)
									{
										pathList.add(optionObj);
									}
								}
								else if (traceList != null)
								{
									// On a trace mismatch the candidate is dropped so later
									// siblings can still match. The entry already added to
									// pathList is taken back out.
									optionObj = null;
									if (pathList != null)
									{
										pathList.remove(pathList.size() - 1);
									}
								}
							}
						}
						catch (NumberFormatException nfx)
						{
							BackupRestoreLog.logD(Level.INFO, "Caught NumberFormatException for ID: " + ID);
						}
					}
				}
			}
			// Search all siblings before all children to give sibling options a run before trying sub-options
			if (optionObj == null)
			{
				// Each recursive call appends its child to pathList at index level + 1 and removes
				// it again if that subtree finds nothing. pathList therefore never keeps a failed
				// branch.
				for (int i=0; optionObj == null && i < objectList.size(); i++)
				{
					if (objectList.get(i) instanceof BackupRestoreOptionObject)
					{
						optionObj = findOptionObject(ID, objectList.get(i), traceList, pathList, isnumberid, findBy, level + 1);
					}
				}
				// Remove this object from the path list if nothing was found at this level and lower
				if (optionObj == null && pathList != null && (pathList.size() > level))
				{
					// Nothing matched here or below, so this object, stored at index level, is
					// dropped. On success the entries stay, giving for example [command, option,
					// matched sub-option].
					pathList.remove(level);
				}
			}
		}
		else
		{
			// Remove this object from the path list if nothing was found at this level
			if (pathList != null)
			{
				// A leaf object has nothing to search. The entry added on entry is removed at
				// once, which keeps index level pointing at this depth for the caller.
				pathList.remove(level);
			}
		}
		return optionObj;
	}
	// Creates a copy of the command with copies of the given objects
	public BackupRestoreCommandObject createCopy(final BackupRestoreCommandObject commandObj, final List<BackupRestoreBaseObject> objList)
	{
		BackupRestoreCommandObject newCommandObj = null;
		// The result depends only on the arguments, not on this instance; a null command gives
		// null.
		if (commandObj != null)
		{
			List<BackupRestoreBaseObject> list = null;
			// A null or empty objList leaves the new command with a null child list. Children that
			// are none of the four handled types are left out of the copy.
			if (objList != null && objList.size() > 0)
			{
				list = new ArrayList<BackupRestoreBaseObject>();
				for (int i=0; i < objList.size(); i++)
				{
					if (objList.get(i) instanceof BackupRestoreEnumerateDataObject)
					{
						list.add(((BackupRestoreEnumerateDataObject)objList.get(i)).createCopy((BackupRestoreEnumerateDataObject)objList.get(i), objList.get(i).getObjectList()));
					}
					else if (objList.get(i) instanceof BackupRestoreQuoteTextDataObject)
					{
						list.add(((BackupRestoreQuoteTextDataObject)objList.get(i)).createCopy((BackupRestoreQuoteTextDataObject)objList.get(i), objList.get(i).getObjectList()));
					}
					else if (objList.get(i) instanceof BackupRestoreTextDataObject)
					{
						list.add(((BackupRestoreTextDataObject)objList.get(i)).createCopy((BackupRestoreTextDataObject)objList.get(i), objList.get(i).getObjectList()));
					}
					else if (objList.get(i) instanceof BackupRestoreOptionObject)
					{
						list.add(((BackupRestoreOptionObject)objList.get(i)).createCopy((BackupRestoreOptionObject)objList.get(i), objList.get(i).getObjectList()));
					}
				}
			}
			// Passing display through Boolean.toString round-trips through the constructor's
			// "true" check. The sequence number and problem report are not copied, so the copy
			// starts with -1 and null.
			newCommandObj = new BackupRestoreCommandObject(commandObj.getID(), commandObj.getName(), commandObj.getMriname(), commandObj.getDescription(), commandObj.getAccess(), commandObj.getCmdprotected(), commandObj.getMultitarget(), commandObj.getNodelimaftercmd(), commandObj.getMinoccurs(), commandObj.getMaxoccurs(), Boolean.toString(commandObj.getDisplay()), list);
		}
		return newCommandObj;
	}
	// Numeric suffix that follows xmlOption's length within option, or -1 if there is none
	public static int getNumericSuffix(final String option, final String xmlOption)
	{
		int suffix = -1;
		int index = -1;
		if ((option != null) && (xmlOption != null))
		{
			// The expression simplifies to xmlOption's length. With option "port12" and xmlOption
			// "port", the index is 4 and "12" gives 12. An option no longer than xmlOption, or a
			// non-numeric remainder such as "portA", gives -1.
			index = option.length() - (option.length() - xmlOption.length());
			if (index != -1 && option.length() > index)
			{
				try
				{
					suffix = Integer.parseInt(option.substring(index));
				}
				catch (NumberFormatException nfx)
				{
					suffix = -1;
				}
			}
		}
		return (suffix);
	}
	@Override
	public String toString(final boolean printall, final int level)
	{
		// ID, name, mriname, description, idrequired and objectList are inherited fields. Each
		// null field is printed with placeholder text instead of "null".
		StringBuffer sb = new StringBuffer("");
		final String indent = getIndent(level);
		sb.append(indent + "Command Object:\n");
		if (ID != null)
			sb.append(indent + "   ID:              " + ID + "\n");
		else
			sb.append(indent + "   ID:              not provided\n");
		sb.append(indent + "   sequenceNumber:  " + Integer.toString(sequenceNumber) + "\n");
		sb.append(indent + "   ID required:     " + Boolean.toString(idrequired) + "\n");
		if (name != null)
			sb.append(indent + "   name:            " + name + "\n");
		else
			sb.append(indent + "   name:            not provided\n");
		if (mriname != null)
			sb.append(indent + "   mriname:         " + mriname + "\n");
		else
			sb.append(indent + "   mriname:         not provided\n");
		if (description != null)
			sb.append(indent + "   description:     " + description + "\n");
		else
			sb.append(indent + "   description:     not provided\n");
		sb.append(indent + "   cmdprotected:    " + Boolean.toString(cmdprotected) + "\n");
		if (multitarget != null)
			sb.append(indent + "   multitarget:     " + multitarget + "\n");
		else
			sb.append(indent + "   multitarget:     not provided\n");
		sb.append(indent + "   nodelimaftercmd: " + Boolean.toString(nodelimaftercmd) + "\n");
		if (minoccurs != null)
			sb.append(indent + "   minoccurs:       " + minoccurs + "\n");
		else
			sb.append(indent + "   minoccurs:       0\n");
		if (maxoccurs != null)
			sb.append(indent + "   maxoccurs:       " + maxoccurs + "\n");
		else
			sb.append(indent + "   maxoccurs:       unbounded\n");
		sb.append(indent + "   display:         " + Boolean.toString(display) + "\n");
		if (access != null)
			sb.append(indent + "   access:          " + access + "\n");
		else
			sb.append(indent + "   access:          not provided\n");
		if (problemReport != null)
			sb.append(indent + "   problemReport:   " + problemReport + "\n");
		else
			sb.append(indent + "   problemReport:   There are no problems\n");
		if (printall)
		{
			sb.append(indent + "   ObjectList:");
			if (objectList != null && objectList.size() > 0)
			{
				sb.append(" (There are " + objectList.size() + " objects):\n");
				for (int i=0; i<objectList.size(); i++)
				{
					BackupRestoreLog.logD(Level.FINE, "print object: " + objectList.get(i).getID() + " level: " + Integer.toString((level + 1)));
					// Children are rendered one level deeper so their indent grows; a level of -1
					// is passed down unchanged to every child.
					sb.append(objectList.get(i).toString(printall, (level != -1)?(level + 1):-1) + "\n");
				}
			}
			else
				sb.append(indent + "   This command has no objects.\n");
		}
		return sb.toString();
	}
}
