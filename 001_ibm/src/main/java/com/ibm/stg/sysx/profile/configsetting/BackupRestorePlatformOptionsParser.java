/*
 * Parses the options and parameters that follow a command on a command line into a tree of parsed
 * objects, checking each against a definition tree, and can write such a tree back out as command
 * text. parseOptions resets a static sequence counter, then calls processOption once per option
 * until input ends or a call returns a nonzero code. processOption reads one token, finds its
 * definition, copies it, places the copy with addOptionToTree and hands off to processParm, which
 * validates each parameter with the check methods and attaches it through setParm. The first
 * validation error of a command is kept as its problem report. dataObj's current object is the
 * shared state: it points at the command between options and at the new option while its
 * parameters are read. addOptionsFromObject and addValuesForOption walk a finished tree to rebuild
 * command text.
 */
package com.ibm.stg.sysx.profile.configsetting;

import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_BAD_DATA_OBJECT;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_BAD_READER;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_ENUM_VALUE;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_LENGTH;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_OPTION;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_INVALID_VALUE;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_IO_EXCEPTION;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_NO_DATAOBJECT_ERROR;
import static com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformAbstractInformationParser.RETURN_CODE_PARSE_ERROR;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class parses commands or command options.
 */
@Copyright
(
   "\n\nLicensed Materials - Property of Example\n\n(C) Copyright Example Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n"
)

public class BackupRestorePlatformOptionsParser
{
    
    // Compared case-insensitively with the definition command's ID in processOption; a match sends
    // the option lookup to findAsuOptionObject instead of the command definition's own
    // findOptionObject.
    public static final String COMMAND_ASU = "asu";
    // Inside an asu command this token, in any case, is not looked up in the option map;
    // findAsuOptionObject returns the asu definition's first child when that child carries this
    // ID.
    public static final String OPTION_SET = "set";

    // Static, so it is shared by every parse in the process; parseOptions sets it back to -1 at
    // the start of each parse, so the first number handed out in a parse is 0. Each option node
    // that addOptionToTree creates or attaches takes the next number, recording the order in which
    // nodes entered the tree.
    private static Integer optioncount = -1;

    
    /**
     * Get the next sequence number to use on backup set and restore set commands.
     * When the command needs to be run in order, added the sequence number 
     * attributes to the command can ensure that the commands will run in the 
     * same order specified in the input file.
     * 
     * @return Next sequence number.
     */
    private static Integer getNextOptionSequenceNumber()
    {
	BackupRestoreLog.logFinest(getUniqueName(), "Enter");
    	
	// Local with the same name as the static field; the field is always reached through the class
	// name below, and the local carries the new value out of the block.
	Integer optioncount;
    	
	// Increment and read happen together, so after a reset successive calls return 0, 1, 2 in
	// turn.
	synchronized( BackupRestorePlatformOptionsParser.optioncount )
	{
	    BackupRestorePlatformOptionsParser.optioncount++;
	    optioncount = BackupRestorePlatformOptionsParser.optioncount;
	}
    	
	return( optioncount );
    }
    
    
    /**
     * Reset the next sequence number to use on backup set and restore set commands.
     * When the command needs to be run in order, added the sequence number 
     * attributes to the command can ensure that the commands will run in the 
     * same order specified in the input file.
     */
    private static void resetOptionSequenceNumber()
    {
	BackupRestoreLog.logFinest(getUniqueName(), "Enter");
    	
	synchronized( BackupRestorePlatformOptionsParser.optioncount )
	{
	    // Back to -1 so the next getNextOptionSequenceNumber call yields 0.
	    BackupRestorePlatformOptionsParser.optioncount = -1;
	}
    }
    
    
    /**
     * Parses the command line options.
     * 
     * @param dataObj - Parser data record
     * @param xmlParentObject - XML definition of the command parsed
     * @param cmdParser - Base command parser
     * 
     * @return 0 if success, otherwise failure
     */
    public static int parseOptions( PlatformCLIParserDataObject dataObj, 
				    BackupRestoreCommandObject xmlParentObject,
				    BackupRestorePlatformAbstractInformationParser cmdParser )
    {
	BackupRestoreLog.logFinest(getUniqueName(), "Enter");
	
	// rc keeps the first nonzero code: the loop below ends as soon as processOption returns one,
	// and that code is what the caller receives.
	int rc = 0;
	// Holds the command ID followed by every option token read in this parse, in order;
	// processOption appends to it and nothing removes entries, and getSkip and addOptionToTree
	// count back from its end.
	List<String> traceList = new ArrayList<String>();
	BackupRestoreCommandObject parentObject = null;
	
	// Done before the null checks, so even a call that fails on a bad data object or reader
	// restarts the numbering.
	resetOptionSequenceNumber();
		
	if( (dataObj != null) && (dataObj.getReader() != null) )
	{ 
	    // At entry the current object must be the parsed command node; processOption reads it
	    // again through dataObj and puts it back after each option.
	    parentObject = (BackupRestoreCommandObject) dataObj.getCurrentObject();
	    BackupRestoreLog.logD(getUniqueName(), "add to traceList: " + parentObject.getID());
	    traceList.add( parentObject.getID() );
	    
	    BackupRestoreLog.logFinest(getUniqueName(), "Parse options for command: " + parentObject.getID());
	    
	    try
	    {
	        // Stops when the reader reports no ready input, when no command characters remain, or
	        // when an option failed. Each pass consumes one option with its parameters, so "-a 1
	        // -b" takes two passes if -a takes one parameter.
	        while( (dataObj.getReader().ready()) && (dataObj.getCmdLen() > 0) && (rc == 0) )
	        {
		    rc = processOption( xmlParentObject, traceList, dataObj, cmdParser );	
	        }
	    
	        BackupRestoreLog.logFinest(getUniqueName(), "processOption rc: " + Integer.toString(rc));
	    }
	    catch( IOException iox )
	    {
		BackupRestoreLog.logWarning(getUniqueName(), "caught IOException reading commandline option: " + iox.getMessage());
		// An IOException ends the parse with RETURN_CODE_IO_EXCEPTION; options already attached
		// stay in the tree.
		rc = RETURN_CODE_IO_EXCEPTION;
	    }
	}
	else if( dataObj == null )
	{
	    rc = RETURN_CODE_BAD_DATA_OBJECT;
	    BackupRestoreLog.logWarning(getUniqueName(), "CLI parseOptions error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc));
	}
	else
	{
	    rc = RETURN_CODE_BAD_READER;
	    BackupRestoreLog.logWarning(getUniqueName(), "CLI parseOptions error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc));
	}
	
	BackupRestoreLog.logFinest(getUniqueName(), "Exit returning: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc));
	
	BackupRestoreLog.logD(getUniqueName(), "set current index to null");
	
	return( rc );
    }
	

    /**
     * Process a command line option, that is:
     * 1) parse the option, 2) find the option in the 
     * XML definition object tree, 3) add the XML definition 
     * of the option to the internal command object tree, and
     * 4) parse the parameters of the option (if they exist).<p> 
     * 
     * @param xmlCommandObject - XML definition command object being processed
     * @param traceList - Ordered name list of parent traversal to the XML definition object
     * @param dataObj - Parser data record
     * @param cmdParser - Base command parser
     * 
     * @return Return code of calls made during the processing
     */
    private static int processOption( BackupRestoreCommandObject xmlCommandObject,
	    			      List<String> traceList,
	    			      PlatformCLIParserDataObject dataObj,
	    			      BackupRestorePlatformAbstractInformationParser cmdParser )
    {
	BackupRestoreLog.logFinest(getUniqueName(), "Enter");
	
	int rc = 0;
	// Filled by the option lookup below with the definition objects from the command down to the
	// option, e.g. [command, parentOption, option]; addOptionToTree walks the parsed tree along
	// it.
	List<BackupRestoreBaseObject> pathList = new ArrayList<BackupRestoreBaseObject>();
	StringBuffer option = new StringBuffer("");
	BackupRestoreCommandObject commandObj = null;
	Integer tmpIndex = null;
	// The command index in effect for this option; passed on to addOptionToTree.
	Integer index = null;
	
	
	if( (dataObj != null) && (dataObj.getReader() != null) )
	{
	    // Only a command node is expected as the current object here; any other type leaves
	    // commandObj null.
	    if( dataObj.getCurrentObject() instanceof BackupRestoreCommandObject )
	    {
		commandObj = (BackupRestoreCommandObject) dataObj.getCurrentObject();
	        // This option's token has not been added to traceList yet, so size 2 means exactly one
	        // option has already been read in this parse; the index an earlier indexed option may
	        // have stored through setCommandIndex is picked up here.
	        if( traceList.size() == 2 )
	        {
		    // Get the index from the command tag
		    index = dataObj.getCommandIndex();
	        }
	    }
	    else
	    {
		BackupRestoreLog.logWarning(getUniqueName(), "Cannot handle object of type: " + dataObj.getCurrentObject().getClass().getName());
	    }
	    
	
	    BackupRestoreOptionObject xmlOptionObject = null;
	    BackupRestoreOptionObject optionObject = null;
	    String optionID = null;
	    boolean hasdash = false;
	
	    // getOption reads the next option token into the buffer; its code is kept and gates the
	    // later steps, while the lookup below runs whenever the token is nonempty.
	    rc = cmdParser.getOption( dataObj, option );
	    
	    // A leading dash is removed and remembered: "-v" becomes "v" with hasdash true, while "v"
	    // stays "v" with hasdash false. The bare token is what gets looked up and stored.
	    if( (option.length() > 0) && (option.charAt(0) == '-') )
	    {
		option = new StringBuffer( option.substring(1) );
		hasdash = true;
	    }

	    BackupRestoreLog.logD(getUniqueName(), "option: |" + option.toString() + "|" );
	
	    for( int i = 0; i < pathList.size(); i++ )
	    {
	    	BackupRestoreLog.logFinest(getUniqueName(), "histList before: " + pathList.get(i) );
	    }
	    
	    // An empty token skips lookup and storage; the command is still restored as the current
	    // object below, and rc is whatever getOption returned.
	    if( option.length() > 0 )
	    {	    
		BackupRestoreLog.logD(getUniqueName(), "add to traceList2: " + option.toString() );
	        // The bare token stays in traceList for the rest of the parse; for an indexed option
	        // such as "3" it is the last entry that the index conversion further down reads back.
	        traceList.add( option.toString() );
	    
	        for( int i = 0; i < traceList.size(); i++ )
	        {	
		    BackupRestoreLog.logFinest(getUniqueName(), "traceList: " + traceList.get(i) );
	        }
	        
	        

	        // asu options are resolved through the definition parser's shared option map; every
	        // other command searches its own definition with findOptionObject. Both lookups fill
	        // pathList as a side effect.
	        if (BackupRestorePlatformOptionsParser.COMMAND_ASU.equalsIgnoreCase(xmlCommandObject.getID()))
	        {
	           xmlOptionObject = findAsuOptionObject(xmlCommandObject, cmdParser, option.toString(), traceList, pathList);	           
	        }
	        else
	        {
	           xmlOptionObject = xmlCommandObject.findOptionObject( option.toString(), traceList, pathList );
	        }
	
	        if( xmlOptionObject != null )
	        {
		    BackupRestoreLog.logD(getUniqueName(), "xmlOptionObject returned: " + xmlOptionObject );
	        }
	        else
	        {
		    BackupRestoreLog.logD(getUniqueName(), "xmlOptionObject is null" );
	        }
	    
	        if( xmlOptionObject == null )
	        {
		    BackupRestoreLog.logWarning(getUniqueName(), "There is no xmlDefinition object for option: |" + option.toString() + 
		    				                         "|  of command: " + xmlCommandObject.getID() );
		    
		    // An unknown option ends this option with RETURN_CODE_INVALID_OPTION, and parseOptions
		    // then leaves its loop.
		    rc = RETURN_CODE_INVALID_OPTION;
		    BackupRestoreLog.logWarning(getUniqueName(), "CLI getOption error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc ) );
		    
		    // The problem report keeps only the first error of a command, written as the return
		    // code string followed by the token; later errors are only logged.
		    // addOptionsFromObject stops writing command text once a report exists.
		    if( commandObj.getProblemReport() == null )
		    {
		        commandObj.setProblemReport( BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " " + option.toString() );
		    }
	        }
	        else
	        {	
	    	    BackupRestoreLog.logD(getUniqueName(), "pathList.size(): " + pathList.size() );

	    	    for( int i = 0; i < pathList.size(); i++ )
	    	    {
		    	BackupRestoreLog.logFinest(getUniqueName(), "pathList: " + pathList.get(i).getID() );
	    	    }

	    	    optionID = option.toString();

	    	    // The dash must fit the definition: options flagged nodelimsign must be given
	    	    // without a dash and all others with one. An ordinary option typed as "v", or a
	    	    // nodelimsign option typed as "-3", gives RETURN_CODE_PARSE_ERROR.
	    	    if( ((xmlOptionObject.getNodelimsign() == true) && (hasdash == true)) ||
	                        ((xmlOptionObject.getNodelimsign() == false) && (hasdash == false)) )
	    	    {
		        BackupRestoreLog.logWarning(getUniqueName(), "delimiter parse for option: |" + option.toString() + "| hasdash: " + Boolean.toString( hasdash ) );
		    
		        rc = RETURN_CODE_PARSE_ERROR;
		        BackupRestoreLog.logWarning(getUniqueName(), "CLI getOption error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc ) );
		    
		        if( commandObj.getProblemReport() == null )
		        {
		    	    commandObj.setProblemReport( BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " " + option.toString() );
		        }
	    	    }
	    	}

	    	if( rc == 0 )
	    	{
	    	    // On success the blanks after the token are skipped, so the next getParm or
	    	    // getOption call starts at the following word.
	    	    BackupRestorePlatformParserUtils.skipblanks( dataObj );
	    	}

	    	if( (rc == 0) && (xmlOptionObject == null) )
	    	{
	    	    BackupRestoreLog.logWarning(getUniqueName(), "failed to find xml for option: |" + option.toString() );
		    
	    	    rc = RETURN_CODE_INVALID_OPTION;
	    	    BackupRestoreLog.logWarning(getUniqueName(), "CLI getOption error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc ) );
		    
	    	    if( commandObj.getProblemReport() == null )
		    {
		        commandObj.setProblemReport( BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " " + option.toString() );
		    }
	    	}

	    	if( rc == 0 )
	    	{
	    	    BackupRestoreLog.logD(getUniqueName(), "xmlOptionObject found: " + xmlOptionObject.getID()  );

	    	    BackupRestoreLog.logD(getUniqueName(), "create option: " + xmlOptionObject.getID()  );

	    	    // The parsed node comes from createCopy of the definition; every value set below
	    	    // goes on the returned object, which addOptionToTree then places in the parsed
	    	    // tree.
	    	    optionObject = xmlOptionObject.createCopy( xmlOptionObject, null );
	    	
	    	    // Indexed option whose token is itself the data, such as a lone index number: the
	    	    // token becomes the option's value and is also converted to a number.
	    	    if( (optionObject.getDataindex() == true) && (optionObject.getDelimdata() == true) )
	    	    {
		        optionObject.setValue( optionID );

		        try
		        {
			    // A token that is not a decimal integer throws, and the catch turns it into
			    // RETURN_CODE_PARSE_ERROR; the option node is still placed in the tree below,
			    // without a numeric child.
			    tmpIndex = Integer.parseInt( optionID );

			    // pathList of size 2 means the definition is [command, option], an option directly
			    // under the command. If the parsed command has no children yet, this first number
			    // becomes the command index and is saved in dataObj for the next option to read
			    // back. Otherwise the index is read from the last traceList entry, which is this
			    // same token, so it equals tmpIndex.
			    if( pathList.size() == 2 )
			    {	
			        if( (xmlOptionObject.getParentObject() != null) &&
				          (xmlOptionObject.getParentObject() instanceof BackupRestoreCommandObject) &&
				          ((commandObj.getObjectList() == null) || (commandObj.getObjectList().size() == 0)) )
			        {
		    		    index = tmpIndex;                        
		    		    dataObj.setCommandIndex( index );
			        }
		    		else
		    		{
		    		    index = Integer.valueOf(traceList.get( traceList.size() - 1 ));
		    		}
			    }
			    else
			    {
			        index = Integer.valueOf(traceList.get( traceList.size() - 1 ));
			    }

			    // The numeric definition under the option is copied and checked against its min,
			    // max and step. A failure goes into the problem report, yet the value is still
			    // attached and the option still enters the tree; the nonzero rc then stops
			    // parseOptions after this option.
			    BackupRestoreNumericDataObject numObj = getNumericObject( xmlOptionObject );
			    numObj = numObj.createCopy( numObj, null );
			    rc = checkNumericParm( numObj, optionID );

			    if( (rc != 0) & (commandObj.getProblemReport() == null) )
			    {
			        commandObj.setProblemReport( BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " " + option.toString() );
			    }

			    numObj.setValue( optionID );

			    BackupRestoreLog.logD(getUniqueName(), "set option numeric object value: " + optionID );

			    // The child list is created on demand; the value node also gets its parent link,
			    // which processParm relies on when it climbs from an option to its command.
			    if( optionObject.getObjectList() == null )
			    {
				optionObject.setObjectList( new ArrayList<BackupRestoreBaseObject>() );
			    }
			
			    optionObject.getObjectList().add( numObj );
			    numObj.setParentObject( optionObject );
		        }
		        catch( NumberFormatException nfx )
		        {
		    	    BackupRestoreLog.logWarning(getUniqueName(), "Error converting option index into number");
		    	    rc = RETURN_CODE_PARSE_ERROR;
		    	    BackupRestoreLog.logWarning(getUniqueName(), "CLI getOption error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc ) );
		        }
	    	    }
	    	    else if( (optionObject.getTargetpath() == true) && (optionObject.getDelimdata() == true) )
	    	    {
		        optionObject.setValue( optionID );

		        BackupRestoreTextDataObject textObj = getTextObject( xmlOptionObject );

		        BackupRestoreLog.logD(getUniqueName(), "set option text object value: " + optionID );

		        textObj.setValue( optionID );

		        if( optionObject.getObjectList() == null )
		        {
			    optionObject.setObjectList( new ArrayList<BackupRestoreBaseObject>() );
		        }
			
		        optionObject.getObjectList().add( textObj );
		        textObj.setParentObject( optionObject );
	    	    }
	    	    else if( optionObject.getNodelimsign() == true )
	    	    {
		    	optionObject.setValue( optionID );
	    	    }
	    	    else if( optionObject.getTemplateoption() == true )
	    	    {
		        optionObject.setValue(optionID);
	    	    }
	    	    else
	    	    {
		        optionObject.setValue( optionID );
	    	    }

	    	    BackupRestoreLog.logD(getUniqueName(), "add optionObject: " + optionObject.toString() + " to tree." );

	    	    // The command node must have a child list before addOptionToTree searches it.
	    	    if( (commandObj != null) && (commandObj.getObjectList() == null) )
	    	    {
		    	commandObj.setObjectList( new ArrayList<BackupRestoreBaseObject>() );
	    	    }

	    	    // Creates any missing intermediate nodes along pathList, hangs the option under
	    	    // the right one, and numbers each new node.
	    	    addOptionToTree( xmlCommandObject, commandObj, optionObject, index, pathList, traceList );

	    	    BackupRestoreLog.logD(getUniqueName(), "set currentObject to: " + optionObject.getID() );

	    	    // processParm and setParm take the option from the current object, so it must
	    	    // point at the new node before parameters are read.
	    	    dataObj.setCurrentObject( optionObject );
	    	}

	    	// Parameters are read from the input when the definition does not take its data from
	    	// the token (delimdata false) or accepts several items (multidata); an indexed token
	    	// option such as "3" with delimdata true and multidata false reads none.
	    	if( (rc == 0) && (xmlOptionObject.getDelimdata() == false) )
	    	{
	    	    rc = processParm( option.toString(), dataObj, xmlOptionObject, cmdParser );
	    	}
	    	else if( (rc == 0) && (xmlOptionObject.getMultidata() == true) )  
	    	{
		    rc = processParm( option.toString(), dataObj, xmlOptionObject, cmdParser );
	    	}
	     	else if( (rc == 0) && (xmlOptionObject.getTemplateoption() == true) && (xmlOptionObject.getDelimdata() == false) )
	    	{
		    rc = processParm( option.toString(), dataObj, xmlOptionObject, cmdParser );
	    	}
	    	else if( (rc == 0) && (xmlOptionObject.getNodelimsign() == true) && (xmlOptionObject.getDelimdata() == false) )
	    	{
		    rc = processParm( option.toString(), dataObj, xmlOptionObject, cmdParser );
	    	}
	    }

	    // The command goes back to being the current object whatever happened, because the next
	    // processOption call expects a command node there and setParm may have left a data node in
	    // its place.
	    dataObj.setCurrentObject( commandObj );

	    BackupRestoreLog.logD(getUniqueName(), "set currentObject to: " + dataObj.getCurrentObject().getID() );

	    if( rc == 0 )
	    {    
	        BackupRestoreLog.logD(getUniqueName(), "option: |" + option.toString() + "|" + " cmdLen: " + dataObj.getCmdLen() );
	    }
	}
	else
	{
	    rc = RETURN_CODE_BAD_DATA_OBJECT;
	    BackupRestoreLog.logWarning(getUniqueName(), "CLI getOption error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc ) );
	}
	
	BackupRestoreLog.logFinest(getUniqueName(), "Exit returning: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc));
	
	return( rc );
    }

    
    
    /**
     * Finds the XML definition of the asu option
     * 
     * @param xmlCommandObject - XML definition of the command
     * @param cmdParser - Base command parser
     * @param optionID - option string parsed from the command line
     * @param traceList - Ordered list of parent objects in the order parsed(?)
     * @param pathList - Running list of objects between a command object and the option object 
     * 
     * @return Option object in the XML definition
     */
    private static BackupRestoreOptionObject findAsuOptionObject( BackupRestoreCommandObject xmlCommandObject, 
    		                                                 BackupRestorePlatformAbstractInformationParser cmdParser,
							         String optionID,
							         List <String> traceList,
        				                         List <BackupRestoreBaseObject> pathList )
    {
    	BackupRestoreLog.logD(getUniqueName(), "Entering ");
    	
    	// Matches an ID ending in a dot and digits; group 1 is everything before that final
    	// suffix, so "A.B.12" gives "A.B" and "A.1.2" gives "A.1". An ID without such a suffix
    	// does not match.
    	String OPTION_ID_PATTERN = "(.*?)\\.\\d+$";
    	
    	// Without a definition parser there is no option map, so the token counts as unknown and
    	// processOption reports RETURN_CODE_INVALID_OPTION.
    	if ( (cmdParser == null) || (cmdParser.getXmlDefinitionParser() == null) ) 
    	{
    	   return null;
    	}
    	
        if (BackupRestorePlatformOptionsParser.OPTION_SET.equalsIgnoreCase(optionID)) 
        {
            // treat 'set' as a regular option.
            BackupRestoreBaseObject obj = xmlCommandObject.getObjectList().get(0);
            // The asu definition's first child must be the option with ID "set"; pathList then
            // becomes [command, set], the two-element shape processOption treats as an option
            // directly under the command.
            if (obj instanceof BackupRestoreOptionObject && BackupRestorePlatformOptionsParser.OPTION_SET.equalsIgnoreCase(obj.getID())) {
               pathList.add(xmlCommandObject);
               pathList.add(obj);
               return (BackupRestoreOptionObject) obj;
            }
            else 
            {               
               BackupRestoreLog.logWarning(getUniqueName(), "Invalid option of asu command: " + obj);
               return null;
            }
        }
           
        // Remove a ".<number>" postfix before looking up the option in the map.
        //
        Pattern pattern = Pattern.compile(OPTION_ID_PATTERN);
        String goodoptionID = null;
        Matcher matcher = pattern.matcher(optionID.trim());
           
        // With a suffix the map is searched by the stripped ID, otherwise by the token as given,
        // so "A.B.3" and "A.B" both look up "A.B".
        if (matcher.find())
        {
           goodoptionID = matcher.group(1);
        }
        
        HashMap<String, BackupRestoreBaseObject> optionMap = 
        	cmdParser.getXmlDefinitionParser().getOptionObjectMap();
        if (optionMap != null)
        {        
           BackupRestoreBaseObject option = null;
           
           if (goodoptionID != null)
           {
              option = optionMap.get(goodoptionID);   
           }
           else
           {
              option = optionMap.get(optionID);
           }
           
           
           // Only option objects are accepted; a missing entry or a non-option entry falls through
           // to the null return below.
           if (option instanceof BackupRestoreOptionObject)
           {
                 
               BackupRestoreBaseObject obj = option;
               // Parents are climbed up to a command object and each is inserted at the front, so
               // pathList reads top-down: option O under option P under command C gives [P, O],
               // then [C, P, O] when C is the given command definition.
               while (!(obj instanceof BackupRestoreCommandObject))
               {
                  pathList.add(0, obj);
                  obj = obj.getParentObject();
               }
          
               // If the climb ends at a different command object, it is left out and pathList
               // starts at the first option; the option itself is still returned.
               if (obj == xmlCommandObject)
               {
                  pathList.add(0, obj);
               }
           
               return (BackupRestoreOptionObject) option;
           }
        }

        // Also reached when the map exists but holds no option for the token; the message is the
        // same in both cases.
        BackupRestoreLog.logWarning(getUniqueName(), "The optionMap is null.");
        
        return null;
    }
    
    
    /**
     * This method determine the number of extra skips backwards it should take on the 
     * traceList.  This give the parsed ability to look for changes in the hierarchial
     * path.  For example, some commands have an inconsistent tree where the index added 
     * to an option is not always under the same sub option, but, rather the chosen path 
     * leads to a disctinct list of options that might be different between part of the 
     * tree vs other parts of the tree. To keep the same index required between disctinct 
     * sub trees under this inconsistency, the number of traceList backtrack frames is added
     * to the traceList record. The preceding parent option must be an option that is used
     * multiple times in the syntax.
     * 
     * @param obj - Compares the preceeding parent option name with what is found in the parser trace list
     * @param traceList - Ordered list of parent objects in the order parsed(?)
     * 
     * @return The trace list frame that kept the preceding option 
     */
    private static int getSkip( BackupRestoreOptionObject obj, List<String> traceList )
    {
	// Counts how far back from the newest earlier traceList entry the preceding parent option was
	// seen; the last entry, the current token, is never examined.
	int skip = 0;
	boolean done = false;
	
	if( obj != null )
	{
	    // Only indexed options that take their data from the token and name a preceding parent get
	    // a skip; all others return 0.
	    if( (obj.getDataindex() == true) && (obj.getDelimdata() == true) && (obj.getPrecedingparentid() != null) )
	    {
		// Trace: traceList [cmd, A, B, C, 5] with preceding parent "B" starts at "C" (skip 1),
		// reaches "B" and stops, returning 1, so addOptionToTree compares against the entry at
		// size-2-1, which is "B". If the ID never appears, every earlier entry is counted and the
		// result is size-1.
		for( int t = (traceList.size() - 2); (t >= 0) && (done == false); t-- )
		{
		    if( traceList.get( t ).equals( obj.getPrecedingparentid() ) )
		    {
			done = true;
		    }
		    else
		    {
			skip++;
		    }
		} 
	    }     
	}
	
	return( skip );
    }
    

    /**
     * This entry point method to the optionDataObject internal tree.
     * If adds the options to the XML object to the internal command
     * object tree.
     * 
     *
     * @param xmlObj - XML object that contains the option object
     * @param obj - Internal command object tree of parsed results
     * @param optionObj - XML definition of the option object
     * @param commandIndex - Index number found under the command tag
     * @param pathList - Running list of objects between a command object and the option object 
     */
    private static void addOptionToTree( BackupRestoreBaseObject xmlObj, BackupRestoreBaseObject obj,
	    	                         BackupRestoreOptionObject optionObj, Integer commandIndex,
	    		                 List<BackupRestoreBaseObject> pathList, List<String> traceList )
    {
	// The walk starts at level 0 with the parsed command node as the only entry of newPathList,
	// whose last entry is the parent candidate the nospaceafteroption match checks.
	List<BackupRestoreBaseObject> newPathList = new ArrayList<BackupRestoreBaseObject>();
	newPathList.add( obj );

	addOptionToTree( xmlObj, obj, optionObj, commandIndex, newPathList, pathList, traceList, 0 );
    }


    /**
     * This method is an internal tree walker that eventually finds and 
     * potentially adds the command options until the defined command index
     * object is found. This provided the command object that is able to handle 
     * the target index of the options in a specific command object in an array.
     * 
     *
     * @param xmlObj - XML object that contains the option object
     * @param obj - Internal command object tree of parsed results
     * @param optionObj - XML definition of the option object
     * @param commandIndex - Index number found under the command tag
     * @param newPathList - Updating path list to add objects in the path to find where to add the optionObj
     * @param pathList - Running list of objects between a command object and the option object 
     * @param level - Level of recursion in the tree parse
     * 
     * @return true - If the option was added at this level
     */
    private static boolean addOptionToTree( BackupRestoreBaseObject xmlObj, BackupRestoreBaseObject obj,
	    	                            BackupRestoreOptionObject optionObj, Integer commandIndex,
	    		                    List<BackupRestoreBaseObject> newPathList, List<BackupRestoreBaseObject> pathList,
	    		                    List<String> traceList, int level )
    {
	BackupRestoreLog.logD(getUniqueName(), "Enter");
	// True only when this call itself attached optionObj under obj.
	boolean bv = false;
	BackupRestoreBaseObject pathObj = null;
	BackupRestoreBaseObject xmlChildObj = null;
	BackupRestoreBaseObject childObj = null;
	String parentObjID = null;
	Integer index = null;
	
	// parentObjID is the ID of the newest node on the path walked so far; the nospaceafteroption
	// match below accepts a child only when it is null or equal to that child's ID.
	if( newPathList.size() > 0 )
	{
	    if( newPathList.get( newPathList.size() - 1 ) != null )
	    {
		parentObjID = newPathList.get( newPathList.size() - 1 ).getID();
	    }
	}
	
	int rc = 0;
	
	if( obj.getParentObject() != null )
	{
	    BackupRestoreLog.logFinest(getUniqueName(), "addOptionToTree: obj ID: " + obj.getID() + " obj.parentObject: " + obj.getParentObject() );
	}

	if( xmlObj == null )
	{
	    BackupRestoreLog.logD(getUniqueName(), "addOptionToTree returning because xmlObj is null" );
	    
	    return( bv );
	}

	BackupRestoreLog.logD(getUniqueName(), "found is: " + Boolean.toString( bv ) );   
   
	if( optionObj == null )
	{
	    BackupRestoreLog.logD(getUniqueName(), "addOptionToTree returning because optionObj is null" );
	    
	    return( bv );
	}
	     
	if( pathList == null )
	{
	    BackupRestoreLog.logD(getUniqueName(), "addOptionToTree returning because pathList is null" );
	    
	    return( bv );
	}
	
	// pathList runs from the command definition (index 0) to the option definition (last index),
	// and level is the position of obj's counterpart; once level reaches size-1 there is no
	// further step and nothing is added. A pathList holding only the option returns at once.
	if( level >= (pathList.size() - 1) )
	{
	    BackupRestoreLog.logD(getUniqueName(), "addOptionToTree returning because level: " + Integer.toString( level ) + " >= pathList.size()-1: " +
	    				 Integer.toString( (pathList.size() - 1)) );
	    
	    return( bv );
	}

	BackupRestoreLog.logD(getUniqueName(), "Add option: " + optionObj.getID() + " to the tree." );
	BackupRestoreLog.logD(getUniqueName(), "xmlObj ID: " + xmlObj.getID() );
	BackupRestoreLog.logD(getUniqueName(), "obj ID: " + obj.getID()  );

	if( obj instanceof BackupRestoreOptionObject )
	{
	    BackupRestoreLog.logD(getUniqueName(), "obj value: " + ((((BackupRestoreOptionObject) obj).getValue() == null ) ? "null" : ((BackupRestoreOptionObject) obj).getValue()) );
	    BackupRestoreLog.logD(getUniqueName(), "full obj: " + obj.toString( true, 0 ) );
	}
	else
	{
	    BackupRestoreLog.logD(getUniqueName(), "obj is not an option object - it is type: " + obj.getClass().getName() );
	}

	BackupRestoreLog.logD(getUniqueName(), "pathList.size(): " + Integer.toString( pathList.size() ) );

	for( int i = 0; i < pathList.size(); i++ )
	{
	    BackupRestoreLog.logD(getUniqueName(), "pathList: " + pathList.get( i ).getID() );
	}
	
	BackupRestoreLog.logD(getUniqueName(), "level: " + Integer.toString( level ) );   
	BackupRestoreLog.logD(getUniqueName(), "commandIndex: " + ((commandIndex == null ) ? "null" : commandIndex.toString()) );   
	BackupRestoreLog.logD(getUniqueName(), "newPathList.size(): " + Integer.toString( newPathList.size() ) );

	for( int i = 0; i < newPathList.size(); i++ )
	{
	    BackupRestoreLog.logD(getUniqueName(), "newPathList: " + newPathList.get( i ).getID() );
	}

	// First placement rule: when the next pathList entry is the option definition itself and the
	// option names no preceding parent, obj is its parent. For [C, P, O], level 0 descends into P
	// and level 1 satisfies 2 == 1+1, so O goes under the parsed P.
	if( 
	    (bv == false) &&
	      ((pathList.size() - 1) == (level + 1)) &&
	      (optionObj.getPrecedingparentid() == null) 
	  )
	{
	    if( obj.getObjectList() == null )
	    {
	        obj.setObjectList(new ArrayList<BackupRestoreBaseObject>() );
	    }
	    
	    obj.getObjectList().add( optionObj );
	    optionObj.setParentObject( obj );
	    // The option is numbered when attached, after any intermediate nodes created on the way
	    // down, so such a node carries a smaller number than the option placed under it.
	    optionObj.setSequenceNumber( getNextOptionSequenceNumber() );
	    
	    newPathList.add( obj );
	    BackupRestoreLog.logD(getUniqueName(), "Added option: " + optionObj.getID() + " under parent: " + obj.toString( true, 0 ));
	    bv = true;
	}
	else if( 
	          (bv == false) && 
	          (optionObj.getPrecedingparentid() != null) &&
	          (optionObj.getPrecedingparentid().equals( obj.getID() ))  
	       )
	{
	    if( obj.getObjectList() == null )
	    {
	        obj.setObjectList(new ArrayList<BackupRestoreBaseObject>() );
	    }
	    
	    obj.getObjectList().add( optionObj );
	    optionObj.setParentObject( obj );
	    optionObj.setSequenceNumber( getNextOptionSequenceNumber() );
	    
	    newPathList.add( obj );
	    BackupRestoreLog.logD(getUniqueName(), "Added option: " + optionObj.getID() + " under parent: " + obj.toString( true, 0 ));

	    bv = true;
	}
	else if( (bv == false) && (pathList.size() > (level + 1)) && (xmlObj.getObjectList() != null) )
	{
	    
	    pathObj = pathList.get( level + 1 );
	    
	    BackupRestoreLog.logD(getUniqueName(), "working on pathObj: " + pathObj.getID() );
	    
	    for( int i = 0; (i < xmlObj.getObjectList().size()) && (xmlChildObj == null); i++)
	    {
		BackupRestoreLog.logD(getUniqueName(), "pathObj.getID(): " + pathObj.getID() + " xmlObj.getObjectList().get( i ).getID(): " + 
		                 xmlObj.getObjectList().get( i ).getID() );
		
		if( pathObj.getID().equals( xmlObj.getObjectList().get( i ).getID() ) )
		{
		    xmlChildObj = xmlObj.getObjectList().get( i );
		    
		    BackupRestoreLog.logD(getUniqueName(), "found match for: " + pathObj.getID() );
		}
	    }
	    
	    if( xmlChildObj == null )
	    {
		xmlChildObj = obj;
	    
		BackupRestoreLog.logD(getUniqueName(), "set xmlChildObj to: " + obj.getID() );
	    }
	    
	    if( xmlChildObj != null )
	    {
	        // check the object to see if the option is there
		BackupRestoreLog.logD(getUniqueName(), "Check the object to see if the option is there" );
		
		if( obj.getObjectList() != null )
		{
		    // Scans obj's parsed children for a node to descend into; the first match ends the
		    // scan, and so does a failed index conversion.
		    for( int i = 0; (i < obj.getObjectList().size()) && (childObj == null) && (rc == 0); i++ )
		    {
			int skip = 0;
			
			if( obj.getObjectList().get( i ) instanceof BackupRestoreOptionObject )
			{
			    if( ((BackupRestoreOptionObject) obj.getObjectList().get( i )).getPrecedingparentid() != null )
			    {
				skip = getSkip( (BackupRestoreOptionObject) obj.getObjectList().get( i ), traceList );
			    }
			}
			
			// Indexed token-data step: a same-ID child matches only if the definition child's
			// parent ID equals the traceList entry at size-2-skip, which is the previous token or
			// the preceding parent getSkip found. Its value must be an integer, otherwise rc
			// becomes RETURN_CODE_INVALID_VALUE and no descent happens.
			if( pathObj.getID().equals( obj.getObjectList().get( i ).getID() ) && 
			    (obj.getObjectList().get( i ) instanceof BackupRestoreOptionObject) &&
			    (((BackupRestoreOptionObject) pathObj).getDelimdata() == true) &&
			    (((BackupRestoreOptionObject) pathObj).getDataindex() == true) &&
			     xmlChildObj.getParentObject().getID().equals( traceList.get( (traceList.size() - 2) - skip) ) )
			{
			    try
			    {
			        index = Integer.parseInt( ((BackupRestoreOptionObject) obj.getObjectList().get( i )).getValue() );
		    	        childObj = obj.getObjectList().get( i );
			    }
			    catch( NumberFormatException nfx )
			    {
				BackupRestoreLog.logWarning(getUniqueName(), "Error converting index for option: " + ((BackupRestoreOptionObject) obj.getObjectList().get( i )).getID() + " " +
					                                  "Bad value: " + ((BackupRestoreOptionObject) obj.getObjectList().get( i )).getValue() );
				
	                        rc = RETURN_CODE_INVALID_VALUE;
	                        BackupRestoreLog.logWarning(getUniqueName(), "CLI addOptionToTree error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc ) );
			    }
		        }
			else if( pathObj.getID().equals( obj.getObjectList().get( i ).getID() ) &&
				 (obj.getObjectList().get( i ) instanceof BackupRestoreOptionObject) &&
				 (((BackupRestoreOptionObject) pathObj).getNospaceafteroption() == true) &&
				 (obj.getObjectList().get( i ).getID().startsWith( pathObj.getID() ) == true) &&
				 ((parentObjID == null) || (parentObjID.equals( obj.getObjectList().get( i ).getID() ))) )
			{
			    try
			    {
			        Integer.parseInt( obj.getObjectList().get( i ).getID() );
		    	        childObj = obj.getObjectList().get( i );
			    }
			    catch( NumberFormatException nfx )
			    {
				BackupRestoreLog.logFinest(getUniqueName(), "Suffix is not a number" );
			    }
			}
			else if( pathObj.getID().equals( obj.getObjectList().get( i ).getID() ) )
			{
			    childObj = obj.getObjectList().get( i );
			}
		    }
		}
		
		// No existing node: a copy of the definition child is created, numbered, attached under
		// obj and recursed into. A definition that is not an option object creates nothing and the
		// walk ends without attaching.
		if( (bv == false) && (rc == 0) && (childObj == null) )
		{
		    // object is not there
		    
		    BackupRestoreLog.logD(getUniqueName(), "The option is not there" );

		    if( xmlChildObj instanceof BackupRestoreOptionObject )
		    {
		        childObj = ((BackupRestoreOptionObject) xmlChildObj).createCopy( (BackupRestoreOptionObject) xmlChildObj, null );
		        ((BackupRestoreOptionObject) childObj).setSequenceNumber( getNextOptionSequenceNumber() );
		        
		        if( obj.getObjectList() == null )
		        {
		            obj.setObjectList(new ArrayList<BackupRestoreBaseObject>() );
		        }
		    
		        obj.getObjectList().add( childObj  );
		        childObj.setParentObject( obj );
		    
		        BackupRestoreLog.logD(getUniqueName(), "Add option: " + childObj.getID() + " under parent: " + obj.getID() );
		        newPathList.add( childObj );

		        BackupRestoreLog.logD(getUniqueName(), "Object: " + childObj.getID() + " has been added - recurse on parent object: " + obj.getID() );
		        // Recursion continues from the new child, while the definition side advances one
		        // level.
		        addOptionToTree( xmlChildObj, childObj, optionObj, commandIndex, newPathList, pathList, traceList, level + 1 );
		    }
		    else
		    {
			BackupRestoreLog.logD(getUniqueName(), "This is not an option object: " + xmlChildObj.getClass().getName() );
		    }
		}
		else if( (bv == false) && (rc == 0) )
		{
		    // object is there
		    BackupRestoreLog.logD(getUniqueName(), "Object: " + childObj.getID() + " is there - recurse " );
		    // Existing node found: the walk continues into it one level deeper.
		    newPathList.add( xmlChildObj );
		    addOptionToTree( xmlChildObj, childObj, optionObj, commandIndex, newPathList, pathList, traceList, level + 1 );
		}
	    }
	    else if( bv == false )
	    {
	    	BackupRestoreLog.logWarning(getUniqueName(), "Failed to find xmlObj: " + xmlObj.getID() );
	    }
	}
			
	BackupRestoreLog.logD(getUniqueName(), "Exit  - returning: " + Boolean.toString( bv ) );
	
	return( bv );
    }
	

    /**
     * BackupRestoreOptionObject a pointer to a BackupRestoreNumericDataObject if one exists 
     * under the BackupRestoreOptionObject object
     * 
     * @param optionObj XML object to search
     * @return BackupRestoreNumericDataObject pointer or null 
     */
    private static BackupRestoreNumericDataObject getNumericObject( BackupRestoreOptionObject optionObj )
    {
	// Returns the first numeric data child in list order, or null when there is none; the option
	// must have a non-null child list, since its size is read.
	BackupRestoreNumericDataObject numericObj = null;
	
	if( (optionObj != null) && (optionObj.getObjectList().size() > 0) )
	{
	    for( int i = 0; (i < optionObj.getObjectList().size()) && (numericObj == null); i++ )
	    {
	        if( optionObj.getObjectList().get( i ) instanceof BackupRestoreNumericDataObject )
	        {
		    numericObj = (BackupRestoreNumericDataObject) optionObj.getObjectList().get( i );
	        }
	    }
	}
	
	return( numericObj );
    }


    /**
     * BackupRestoreTextDataObject a pointer to a BackupRestoreTextDataObject if one exists 
     * under the BackupRestoreOptionObject object
     * 
     * @param optionObj XML object to search
     * @return BackupRestoreTextDataObject pointer or null 
     */
    private static BackupRestoreTextDataObject getTextObject( BackupRestoreOptionObject optionObj )
    {
	// Same search as getNumericObject, for the first text data child; null when absent.
	BackupRestoreTextDataObject textObj = null;

	if( (optionObj != null) && (optionObj.getObjectList().size() > 0) )
	{
	    for( int i = 0; (i < optionObj.getObjectList().size()) && (textObj == null); i++ )
	    {
	        if( optionObj.getObjectList().get( i ) instanceof BackupRestoreTextDataObject )
	        {
		    textObj = (BackupRestoreTextDataObject) optionObj.getObjectList().get( i );
	        }
	    }
	}

	return( textObj );
    }

    
    /**
     * BackupRestoreEnumerateDataObject a pointer to a BackupRestoreEnumerateDataObject 
     * if one exists under the BackupRestoreOptionObject object
     * 
     * @param optionObj XML object to search
     * @return BackupRestoreEnumerateDataObject pointer or null 
     */
    private static BackupRestoreEnumerateDataObject getEnumerateObject( BackupRestoreOptionObject optionObj )
    {
	// Same search, for the first enumerated data child; null when absent.
	BackupRestoreEnumerateDataObject enumObj = null;

	if( (optionObj != null) && (optionObj.getObjectList().size() > 0) )
	{
	    for( int i = 0; (i < optionObj.getObjectList().size()) && (enumObj == null); i++ )
	    {
	        if( optionObj.getObjectList().get( i ) instanceof BackupRestoreEnumerateDataObject )
	        {
		    enumObj = (BackupRestoreEnumerateDataObject) optionObj.getObjectList().get( i );
	        }
	    }
	}

	return( enumObj );
    }


    /**
     * Checks if the CLI parameter satisfies the XML definition (range or step).
     * It checks for: 
     * 1) not a valid decimal or hex value
     * 2) smaller than the minimum
     * 3) greater than the maximum
     * 4) not conforming to the step
     * 
     * @param numObj XML definition of parameter for parm to satisfy.
     * @param param CLI parameter string to check
     * 
     * @return 0 if success.<p>
     *         <dl>
     *         <dt> -13 </dt><dd>If not a valid value</dd>
     *         </dl>
     */
    private static int checkNumericParm( BackupRestoreNumericDataObject numObj, String param )
    {
	int rc = 0;
	Long lParm = null;
	String parm = param;

	// A parameter of exactly two quote characters stands for an empty value: the definition's
	// default is used, or "0" when it has none.
	if (parm.equals("\"\""))
	{
		// Use "0" as default value if none defined.
		parm = "0";
		if (numObj.getDefaultValue() != null)
		{			
			parm = numObj.getDefaultValue();			
		}
	}
	// Hex definitions are parsed in base 16, so "1F" gives 31 and "ff" gives 255; Long.parseLong
	// accepts no "0x" prefix, so "0x1F" fails to parse and counts as invalid.
	int base = 10;
	if (numObj.getType() != null && numObj.getType().equals("hex"))		
	{
		BackupRestoreLog.logFinest(getUniqueName(), "hex parm");
		base = 16;
	}
	
	// "unbounded", an empty string or an unparsable value leaves lParm null, which fails every
	// min, max or step check that is defined; with none defined the result is still 0.
	if( (parm != null) && !parm.equals( "unbounded" ) && parm.length() > 0 )
	{
	    try
	    {
		lParm = Long.parseLong( parm, base );
		BackupRestoreLog.logFinest(getUniqueName(), "numeric parm: " + parm );
	    }
	    catch( NumberFormatException ex )
	    {
		lParm = null;
	    }
	}

	// Each defined bound is checked separately and any failure sets RETURN_CODE_INVALID_VALUE.
	// With min 0, max 100, step 5: "35" passes all three, "37" fails the step (37 % 5 = 2), "105"
	// fails the max.
	if( numObj.getMin() != null )
	{
	    if( (parm == null) || (lParm == null) || (parm != null && lParm < numObj.getNumericMin() ) )
	    {
		BackupRestoreLog.logFinest(getUniqueName(), "Numeric parm: " + parm + " value is smaller than permitted by the XML definition." );
		rc = RETURN_CODE_INVALID_VALUE;
	    }
	}

	if( numObj.getMax()!= null )
	{
	    if( (parm == null) || (lParm == null) || (parm != null && lParm > numObj.getNumericMax() ) )
	    {
		BackupRestoreLog.logFinest(getUniqueName(), "Numeric parm: " + parm + " value is greater than permitted by the XML definition." );
		rc = RETURN_CODE_INVALID_VALUE;
	    }
	}

	if( numObj.getStep() != null )
	{
	    // Step means divisible by the step, measured from zero rather than from the minimum: with
	    // step 4 and min 2, "6" fails and "8" passes.
	    if( (parm == null) || (lParm == null) || (parm != null && (lParm % numObj.getNumericStep() != 0) ) )
	    {
		BackupRestoreLog.logFinest(getUniqueName(), "Numeric parm: " + parm + " value does not comform to stepping attribute." );
		rc = RETURN_CODE_INVALID_VALUE;
	    }
	}

	return( rc );
    }


    /**
     * Checks if the CLI parameter satisfies the XML definition (length).
     * It checks for: 
     * 1) not long enough
     * 2) too long
     * 
     * @param textObj XML definition of parameter for parm to satisfy.
     * @param param CLI parameter string to check
     * @param quoteObject true - surrounding double quotes are not counted in the length
     * 
     * @return 0 if success.<p>
     *         <dl>
     *         <dt> -11 </dt><dd>If not a valid value</dd>
     *         </dl>
     */
    private static int checkTextParm( BackupRestoreTextDataObject textObj, String param, boolean quoteObject )
    {
	int rc = 0;
	String parm = param;
	int parmlen = -1;

	// A null parameter takes the definition's default, if any.
	if( (parm == null) && (textObj.getDefaultValue() != null) )
	{
	    parm = textObj.getDefaultValue();
	}

	if( parm != null )
	{
	    parmlen = parm.length();
	    
	    // With quoteObject true, surrounding quotes are not counted: "\"abc\"" has length 5 but
	    // counts as 3. Two bare quotes are not reduced, since the length must exceed 2.
	    if( (parmlen > 2) && (quoteObject == true) )
	    {
		if( (parm.charAt( 0 ) == '\"') &&
		    (parm.charAt( parmlen - 1 ) == '\"') )
		{
		    parmlen -= 2;
		}
	    }
	}

	// A missing value fails whenever a min or max is defined; otherwise the counted length must
	// lie within minchars..maxchars inclusive, so with 1..8 a 9-character value gives
	// RETURN_CODE_INVALID_LENGTH.
	if( textObj.getMinchars() != null )
	{
	    if( (parm == null) || ((parm != null) && (parmlen < textObj.getNumericMinchars())) )
	    {
		BackupRestoreLog.logFinest(getUniqueName(), "text parm: " + parm + " is not long enough." );
		rc = RETURN_CODE_INVALID_LENGTH;
	    }
	}

	if( textObj.getMaxchars() != null )
	{
	    if( (parm == null) || ((parm != null) && (parmlen > textObj.getNumericMaxchars())) )
	    {
		BackupRestoreLog.logFinest(getUniqueName(), "text parm: " + parm );
		rc = RETURN_CODE_INVALID_LENGTH;
	    }
	}

	return( rc );
    }

    
    /**
     * Checks if the CLI parameter satisfies the XML definition (range or pattern).
     * It checks for: 1) parm not in the XML enumerated list
     * 
     * @param enumObj XML definition of parameter for parm to satisfy.
     * @param param CLI parameter string to check
     * 
     * @return 0 if success.<p>
     *         <dl>
     *         <dt> -10 </dt><dd>If not a valid value</dd>
     *         </dl>
     */
    private static int checkEnumerateParm( BackupRestoreEnumerateDataObject enumObj, String param )
    {
	int rc = RETURN_CODE_INVALID_ENUM_VALUE; // invalid unless a choice matches
	BackupRestoreChoiceDataObject choiceObj = null;
	String parm = param;

	// The enumerated object must have a non-null child list. Choices are tried in order until one
	// sets rc to 0; non-choice children are skipped.
	if( (enumObj != null) && (enumObj.getObjectList().size() > 0) )
	{
	    for( int i = 0; (i < enumObj.getObjectList().size()) && (rc != 0); i++ )
	    {
	    	BackupRestoreBaseObject obj = enumObj.getObjectList().get( i );

		if( obj instanceof BackupRestoreChoiceDataObject )
		{
		    // strip double quotes off parm if present
		    if( parm.length() >= 2 )
		    {
		    	if( (parm.charAt( 0 ) == '\"') &&
		            (parm.charAt( parm.length() - 1 ) == '\"') )
		    	{
		            parm = parm.substring( 1, parm.length() - 1 );
		    	}
		    }
		    
		    StringBuilder sb = null;
		    // A choice with children describes a prefixed value: its value plus optional format
		    // forms the prefix, e.g. value "mode" with format "=" gives "mode=". A parameter
		    // starting with that prefix has the rest, e.g. "a,b" from "mode=a,b", checked by the
		    // list check or by a nested enumeration.
		    if( obj.getObjectList() != null && obj.getObjectList().isEmpty() == false )
		    {
		        sb = new StringBuilder(((BackupRestoreChoiceDataObject)obj).getValue());
		    	if (((BackupRestoreChoiceDataObject)obj).getFormat() != null)
		    		sb.append(((BackupRestoreChoiceDataObject)obj).getFormat());
		    	
		    	if (parm.length() >= sb.length() && parm.substring(0, sb.length()).equals(sb.toString()))
		    	{
		    		// If the prefix matches but the first child is neither a list nor an
		    		// enumeration, rc stays invalid and the next choice is tried.
		    		if (obj.getObjectList().get(0) instanceof BackupRestoreListDataObject)
		    		{
		    			BackupRestoreListDataObject listData = (BackupRestoreListDataObject)obj.getObjectList().get(0);
		    			rc = checkListDataParameter(listData, parm.substring(sb.length()));
		    		}
		    		else if (obj.getObjectList().get(0) instanceof BackupRestoreEnumerateDataObject)
		    		{
		    			BackupRestoreEnumerateDataObject enumeData = (BackupRestoreEnumerateDataObject)obj.getObjectList().get(0);
		    			rc = checkEnumerateParm(enumeData,parm.substring(sb.length()));
		    		}
		    	}
		    }
		    else
		    {
		    
		    
		        choiceObj = (BackupRestoreChoiceDataObject) obj;

		        BackupRestoreLog.logFinest(getUniqueName(), "check label: " + choiceObj.getValue() + " with parm: " + parm );

		        // A plain choice must match the whole parameter exactly, case included.
		        if( choiceObj.getValue().equals( parm ) == true )
		        {
			    rc = 0;
		        }
		    }
		}
		else
		{
		    BackupRestoreLog.logFinest(getUniqueName(), "Encountered non-choice object under enumerated object" );
		}
	    }
	}

	if( rc != 0 )
	{
	    BackupRestoreLog.logFinest(getUniqueName(), BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " on parm: " + parm );
	}

	return( rc );
    }
      
    private static int checkListDataParameter(BackupRestoreListDataObject listData, String param)
    {
    	// Valid only when the list's first child is a choice with a format; that format supplies
    	// the separator characters. With format "," and choices "a", "b", "c", "a,c" returns 0 and
    	// "a,d" fails on "d".
    	int rc = RETURN_CODE_INVALID_ENUM_VALUE;
    	if (((listData.getObjectList() != null) && (listData.getObjectList().get(0) instanceof BackupRestoreChoiceDataObject)))
    	{
    		BackupRestoreChoiceDataObject obj = (BackupRestoreChoiceDataObject)listData.getObjectList().get(0);
    		if (obj.getFormat() != null)
    		{
    			boolean findSubChoice = false;
    			boolean isValidParam = true;
    			String arg;
    			//strip double quotes off param if present
    			if (param.length() >= 2)
    			{
    				if (param.charAt(0) == '\"' && param.charAt(param.length()-1) == '\"')
    					param = param.substring(1, param.length() - 1);
    			}
    			// StringTokenizer treats each character of the format as a separator and skips
    			// empty tokens, so "a,,c" is checked as "a" and "c", and an empty parameter yields
    			// no tokens and passes.
    			StringTokenizer st = new StringTokenizer(param,obj.getFormat());
    			while(st.hasMoreTokens())
    			{ 
    				findSubChoice = false;
    				arg = st.nextToken();
    				// A token must equal the value of some choice in the list, case included; the
    				// first token that matches none ends the scan as invalid.
    				for (BackupRestoreBaseObject subChoice : listData.getObjectList())
    				{
    					if (subChoice instanceof BackupRestoreChoiceDataObject)
    					{
    						if (((BackupRestoreChoiceDataObject)subChoice).getValue().equals(arg))
    						{
    							findSubChoice = true;
    							break;
    						}
    					}
    				}
    				if (!findSubChoice)
    				{
    					isValidParam = false;
    					break;
    				}
    			}
    			
    			if (isValidParam)
    				rc = 0;
    		}
    		
    	}
    	return rc;
    }
	

    /**
     * Process the parameter of a CLI option
     * 
     * @param dataObj - Parser data record
     * @param xmlOptionObject - XML definition object for the option
     * @param cmdParser - Base command parser
     * 
     * @return Return code of the call
     *
     */
    private static int processParm( String optionid, PlatformCLIParserDataObject dataObj, 
	    			            BackupRestoreOptionObject xmlOptionObject,
	    			            BackupRestorePlatformAbstractInformationParser cmdParser )
    {
	BackupRestoreLog.logFinest(getUniqueName(), "Enter");
	
	int rc = 0;
	StringBuffer parm = new StringBuffer("");
	boolean hasQuote = false;
	BackupRestoreBaseDataObject xmlDataObject = null;
	BackupRestoreEnumerateDataObject tmpEnumObject = null;
	BackupRestoreTextDataObject tmpTextObject = null;
	// The option node is the current object, set by processOption just before this call; it is
	// captured once, so setParm moving the current object to each new data node does not change
	// where later parameters go.
	BackupRestoreOptionObject optionObj = (BackupRestoreOptionObject) dataObj.getCurrentObject();
	BackupRestoreBaseObject tmpObj = null;
	
	// Climbs parents to the nearest command node, whose problem report receives the first
	// validation error; commandObj stays null if there is none.
	for( tmpObj = optionObj.getParentObject(); (tmpObj != null) && (!(tmpObj instanceof BackupRestoreCommandObject)); tmpObj = tmpObj.getParentObject() )
	{
	    continue;
	}
	
	BackupRestoreCommandObject commandObj = (BackupRestoreCommandObject) tmpObj;
	
	if( (dataObj != null) && (dataObj.getReader() != null) )
	{		
	    // nospaceafteroption: the data joined to the option name in the token is split off and
	    // stored first, before any separate parameters are read.
	    if( xmlOptionObject.getNospaceafteroption() == true )
	    {
		if( (xmlOptionObject.getObjectList() != null) && (xmlOptionObject.getObjectList().size() > 0) )
	    	{
		    if( xmlOptionObject.getDataindex() == true )
		    {
		        // The index is the number BackupRestoreCommandObject.getNumericSuffix derives from
		        // the token and the definition ID; it becomes the option's value and the value of
		        // a copied numeric child, which is kept only when validate returns 0.
		        int suffix = BackupRestoreCommandObject.getNumericSuffix( optionid, xmlOptionObject.getID() );

		        BackupRestoreNumericDataObject indexObj = getNumericObject( xmlOptionObject );
		        indexObj = indexObj.createCopy( indexObj, null );
			
		        indexObj.setValue( Integer.toString( suffix ) );
		        optionObj.setValue( Integer.toString( suffix ) );
			
		        BackupRestoreLog.logFinest(getUniqueName(), "set indexObj object value: " + indexObj.getValue() );
			
		        rc = BackupRestorePlatformParserUtils.validate( indexObj );
			
		        if( rc == 0 )
		        {
		    	    // The data child goes to position 0 even when the list already has entries;
		    	    // addValuesForOption writes child 0 right after the option name, and multidata
		    	    // writing starts at 1 for indexed options.
		    	    if( optionObj.getObjectList() == null )
		    	    {
		    		optionObj.setObjectList( new ArrayList<BackupRestoreBaseObject>() );
		    		optionObj.getObjectList().add( indexObj );
		    	    }
		    	    else
		    	    {
		    		optionObj.getObjectList().add( 0, indexObj );
		    	    }
		        }
		    }
	    	    else if(xmlOptionObject.getDataindex() == false )
	    	    {
			    // Not indexed: the data is the part of the parsed option's ID past the definition
			    // ID's length, so a 7-character parsed ID against a 4-character definition ID
			    // yields the last 3. A text definition is used in preference to an enumerated one
			    // when both exist.
			    tmpEnumObject = getEnumerateObject(xmlOptionObject);
			    tmpTextObject = getTextObject(xmlOptionObject);
			    if (tmpTextObject != null)
	    	    	{
	    	    		// A length failure is recorded in the problem report; the text copy below
	    	    		// is attached only when validate returns 0.
	    	    		rc = checkTextParm(tmpTextObject, optionObj.getID().substring(xmlOptionObject.getID().length()), (optionObj instanceof BackupRestoreQuoteOptionObject));
			    
	    	    		if( (rc != 0) & (commandObj.getProblemReport() == null) )
			        	{
		        			commandObj.setProblemReport( BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " " + parm.toString() + " for option: " + optionid );
		        		}
			    
			    
	    	    		BackupRestoreLog.logFinest(getUniqueName(), "Handle BackupRestoreTextDataObject");
			    
			    
	    	    		BackupRestoreTextDataObject textObj = tmpTextObject;
	    	    		textObj = textObj.createCopy( tmpTextObject, null );
				
	    	    		String value = optionObj.getID().substring( xmlOptionObject.getID().length());

	    	    		textObj.setValue( value );

	    	    		BackupRestoreLog.logFinest(getUniqueName(), "set indexObj object value: " + textObj.getValue() );

	    	    		rc = BackupRestorePlatformParserUtils.validate( textObj );

	    	    		if( rc == 0 )
	    	    		{
	    	    			if( optionObj.getObjectList() == null )
	    	    			{
	    	    				optionObj.setObjectList( new ArrayList<BackupRestoreBaseObject>() );
	    	    				optionObj.getObjectList().add( textObj );
	    	    			}
	    	    			else
	    	    			{
	    	    				optionObj.getObjectList().add( 0, textObj );
	    	    			}
	    	    		}
	    	    	}
	    	    	else if (tmpEnumObject != null)
	    	    	{
			        // Enumerated data: the same suffix is checked against the choices, then a copy
			        // built with the definition's choice list is given the suffix and placed first
			        // when validate returns 0.
			        rc = checkEnumerateParm( tmpEnumObject, optionObj.getID().substring( xmlOptionObject.getID().length()) );

			        if( (rc != 0) & (commandObj.getProblemReport() == null) )
			        {
			        	commandObj.setProblemReport( BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " " + parm.toString() + " for option: " + optionid );
			        }
			    
			    
			        BackupRestoreLog.logFinest(getUniqueName(), "Handle BackupRestoreEnumerateDataObject");
			    
			    
			        BackupRestoreEnumerateDataObject enumObj = tmpEnumObject;
			        enumObj = enumObj.createCopy( tmpEnumObject, tmpEnumObject.getObjectList() );
				
				    BackupRestoreLog.logFinest(getUniqueName(), "set enumObj value");
				
			        enumObj.setValue( optionObj.getID().substring( xmlOptionObject.getID().length()) );

			        BackupRestoreLog.logFinest(getUniqueName(), "set indexObj object value: " + enumObj.getValue() );

			        rc = BackupRestorePlatformParserUtils.validate( enumObj );

			        if( rc == 0 )
			        {
			    	    if( optionObj.getObjectList() == null )
			    	    {
			    		    optionObj.setObjectList( new ArrayList<BackupRestoreBaseObject>() );
			    		    optionObj.getObjectList().add( enumObj );
			    	    	enumObj.setParentObject( optionObj );
			    	    }
			    	    else
			    	    {
			    		    optionObj.getObjectList().add( 0, enumObj );
			    	    }
			        }
	    	    	}
   	    	    }
	    	    else
	    	    {
		    	rc = RETURN_CODE_INVALID_VALUE;
		    	BackupRestoreLog.logWarning(getUniqueName(), "CLI getParm error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc ) );
	    	    }	   
	    	    BackupRestoreLog.logD(getUniqueName(), "correct the ID: " + xmlOptionObject.getID() );
			
	    	    // The parsed ID is set back to the definition ID, so the data now lives only in
	    	    // the child; addOptionsFromObject later writes the ID followed by child 0's value,
	    	    // restoring the joined form.
	    	    optionObj.setID( xmlOptionObject.getID()  );
	    	}
	    	else
		{
		    // An option flagged nospaceafteroption whose definition has no children cannot be
		    // split, so it is a parse error.
		    BackupRestoreLog.logWarning(getUniqueName(), "There is a descrepency between the XML object and the object. The XML object may be missing an object list, or the expected numeric index object." );
		    
		    rc = RETURN_CODE_PARSE_ERROR;
		    BackupRestoreLog.logWarning(getUniqueName(), "CLI getParm error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc ) );
		}
	    }

	    // Separate parameters are read for options whose data is not in the token or that accept
	    // several items.
	    if( (xmlOptionObject.getDelimdata() == false) || (xmlOptionObject.getMultidata() == true) )
	    {
		BackupRestoreLog.logFinest(getUniqueName(), "parm follows option" );

	        boolean getparms = true;
      
	        // Reading stops on an error, at the end of the command, when the next character is '-'
	        // because the next option starts there, or after the first parameter unless the option
	        // is multidata. A parameter can therefore never begin with a dash.
	        while( (rc == 0) && (dataObj.getCmdLen() > 0) && (dataObj.getCh() != '-') && (getparms == true) )
	        {
		    BackupRestoreLog.logFinest(getUniqueName(), "get parameter" );
	
	            hasQuote = false;
	            parm = new StringBuffer("");
	            rc = cmdParser.getParm( dataObj, parm );

	            if( (rc == 0) && (xmlOptionObject.getMultidata() == false) )
	            {
		        getparms = false;
		        BackupRestoreLog.logFinest(getUniqueName(), "no more parms" );
	            }

	            if( (rc == 0) && (parm.length() > 0) )
	            {
		    	if( (parm.charAt( 0 ) == '"') &&  (parm.charAt( parm.length() - 1 ) == '"')  )
		    	{
		    	    BackupRestoreLog.logFinest(getUniqueName(), "hasQuote is true" );
		            hasQuote = true;
		    	}
	            }

	            // For indexed options the definition's first child is the index, so the parameter
	            // definition is taken from position 1 when there is more than one child; children
	            // [numeric index, text] make each parameter a text value.
	            int dataObjectIndex = 0;

	            if( (xmlOptionObject.getDataindex() == true) && (xmlOptionObject.getObjectList().size() > 1) )
	            {
		        dataObjectIndex = 1;
	            }

	            if( (rc == 0) && (xmlOptionObject.getObjectList() != null) && (xmlOptionObject.getObjectList().size() > 0) )
	            {
		        // Each parameter is checked by its definition's type, the first failure goes into
		        // the command's problem report, and a copy of the definition is prepared for
		        // setParm; a failed check ends the loop before anything is attached.
		        if( xmlOptionObject.getObjectList().get( dataObjectIndex ) instanceof BackupRestoreNumericDataObject )
		        {
		            BackupRestoreLog.logFinest(getUniqueName(), "handle Numeric parm" );

		            rc = checkNumericParm( (BackupRestoreNumericDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex ), parm.toString() );

		            if( (rc != 0) & (commandObj.getProblemReport() == null) )
		            {
		        	commandObj.setProblemReport( BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " " + parm.toString() );
		            }

		            xmlDataObject = (BackupRestoreNumericDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex );
		            xmlDataObject = ((BackupRestoreNumericDataObject) xmlDataObject).createCopy( (BackupRestoreNumericDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex ), null );
		        }
		        else if( xmlOptionObject.getObjectList().get(dataObjectIndex) instanceof BackupRestoreTextDataObject )
		        {
		            BackupRestoreLog.logFinest(getUniqueName(), "handle Text parm" );

		            rc = checkTextParm( (BackupRestoreTextDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex ), 
		            	             parm.toString(), 
		            	             xmlOptionObject instanceof BackupRestoreQuoteOptionObject );

		            if( (rc != 0) & (commandObj.getProblemReport() == null) )
		            {
		        	commandObj.setProblemReport( BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " " + parm.toString() );
		            }

		            xmlDataObject = (BackupRestoreTextDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex );
		            xmlDataObject = ((BackupRestoreTextDataObject) xmlDataObject).createCopy( (BackupRestoreTextDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex ), null );

		        }
		        else if( xmlOptionObject.getObjectList().get( dataObjectIndex ) instanceof BackupRestoreEnumerateDataObject )
		        {
		            BackupRestoreLog.logFinest(getUniqueName(), "handle Enumerate parm" );

		            rc = checkEnumerateParm( (BackupRestoreEnumerateDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex ), parm.toString() );

		            if( (rc != 0) & (commandObj.getProblemReport() == null) )
		            {
		        	commandObj.setProblemReport( BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " " + parm.toString() );
		            }

		            xmlDataObject = (BackupRestoreEnumerateDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex );
		            xmlDataObject = ((BackupRestoreEnumerateDataObject) xmlDataObject).createCopy( (BackupRestoreEnumerateDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex ), 
		        	                                                                                                              ((BackupRestoreEnumerateDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex )).getObjectList() );
		        }
		        else if( xmlOptionObject.getObjectList().get(dataObjectIndex) instanceof BackupRestoreListDataObject )
		        {
		        	BackupRestoreLog.logFinest(getUniqueName(), "handle ListData parm" );

			        rc = checkListDataParameter( (BackupRestoreListDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex ), parm.toString() );

			        if( (rc != 0) & (commandObj.getProblemReport() == null) )
			        {
			        	commandObj.setProblemReport( BackupRestorePlatformParserUtils.getReturnCodeString( rc ) + " " + parm.toString() );
			        }
			        xmlDataObject = (BackupRestoreListDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex );
					xmlDataObject = ((BackupRestoreListDataObject) xmlDataObject).createCopy( (BackupRestoreListDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex ), 
					        ((BackupRestoreListDataObject) xmlOptionObject.getObjectList().get( dataObjectIndex )).getObjectList() );
		        }
				
		        // Only a valid parameter is attached. If the definition child is none of the four
		        // handled types, xmlDataObject stays as before, null on the first pass, and
		        // setParm builds a plain node from the text.
		        if( rc == 0 )
		        {
		            rc = setParm( dataObj, xmlDataObject, optionObj, parm.toString() );
		        }
	            }	    		    
	        }
	    }
	   
	    if( rc == 0 )
	    {	
	    	BackupRestoreLog.logD(getUniqueName(), "add parm: |" + parm.toString() + "|" );
	    }
	}
	else
	{    
	    // Null reader: RETURN_CODE_BAD_READER, with nothing read or attached.
	    rc = RETURN_CODE_BAD_READER;
	}
	
	BackupRestoreLog.logFinest(getUniqueName(), "Exit returning: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc));
	
	return( rc );
    }


    /**
     * Set the parameter from the CLI option
     * 
     * @param: xmlDataObject - The XML definition of the enumerated option parameter
     * @param: optionObj - Internal command object tree of parsed results
     * @param: parm - The option parameter from the CLI
     * 
     * @return Return code of the call
     *
     */
    private static int setParm( PlatformCLIParserDataObject dataObj, BackupRestoreBaseDataObject xmlDataObject, 
	                        BackupRestoreOptionObject optionObj, String parm )
    {
	// Turns one parameter into a data node under optionObj: the definition's type picks the kind
	// of node, the parameter string becomes its value, and the node is appended as the last child.
	int rc = 0;
	BackupRestoreBaseDataObject dataObject = null;
    	
	if( xmlDataObject != null )
	{	
	    if( xmlDataObject instanceof BackupRestoreTextDataObject )
	    {
		BackupRestoreLog.logD(getUniqueName(), "create text data object" );
				
	        BackupRestoreLog.logD(getUniqueName(), "(parm.equals( \"\" ) == false) " + (parm.equals( "\"\"" ) == false) );
		
		if (parm != null)
		{
			// Carriage returns are removed from text parameters, such as one read from a line
			// ending in "\r\n".
			parm = parm.replace("\r","");
		}
		
	        // Pattern check for non-template, nonempty text other than an empty quoted pair. The
	        // default pattern accepts an identifier-like word with an optional bracketed number,
	        // such as "name_1" or "_vol[3]"; a mismatch is only logged and rc is unchanged.
	        if( (!optionObj.getTemplateoption())  && (parm != null) && (parm.length() > 0) && (parm.equals( "\"\"" ) == false) )
		{
		    String pattern = "_*[a-zA-Z][a-zA-Z0-9_\\-]*(\\[[0-9]+\\])?";
		    if( ((BackupRestoreTextDataObject) xmlDataObject).getPattern() != null )
		    {
			pattern = ((BackupRestoreTextDataObject) xmlDataObject).getPattern();
		    }
				
		    if( Pattern.matches( pattern, parm ) == false )
		    {
			BackupRestoreLog.logWarning(getUniqueName(), "parm: |" + parm + "| does not conform to pattern: " + pattern );
			BackupRestoreLog.logWarning(getUniqueName(), "NOT YET SUPPORTED BUT FYI - CLI setParm error" );
		    }
	        }

		
		 // A value wrapped in quotes gets its node from createQuoteCopy and keeps its quotes in
		 // the stored value; anything else, including values shorter than two characters, uses
		 // createCopy.
		 if( (parm.length() >= 2) )
		    {
		    	if( (parm.charAt( 0 ) == '\"') &&
		            (parm.charAt( parm.length() - 1 ) == '\"') )
		    	{
		    		dataObject =(BackupRestoreTextDataObject) ((BackupRestoreTextDataObject) xmlDataObject).createQuoteCopy( (BackupRestoreTextDataObject) xmlDataObject, null );
				    dataObject.setValue( parm);
		    	}
		    	else
		    	{
		    		dataObject = ((BackupRestoreTextDataObject) xmlDataObject).createCopy( (BackupRestoreTextDataObject) xmlDataObject, null );
				    dataObject.setValue( parm);
		    	}
		    }
		    else
		    {
		    	dataObject = ((BackupRestoreTextDataObject) xmlDataObject).createCopy( (BackupRestoreTextDataObject) xmlDataObject, null );
				dataObject.setValue( parm);
		    }
	    }
	    else if( xmlDataObject instanceof BackupRestoreNumericDataObject )
	    {
		      dataObject = ((BackupRestoreNumericDataObject) xmlDataObject).createCopy( (BackupRestoreNumericDataObject) xmlDataObject, null );
		      dataObject.setValue( parm );
	    }
	    else if( xmlDataObject instanceof BackupRestoreEnumerateDataObject )
	    {
		    dataObject = ((BackupRestoreEnumerateDataObject) xmlDataObject).createCopy( (BackupRestoreEnumerateDataObject) xmlDataObject, xmlDataObject.getObjectList() );
		    dataObject.setValue( parm );
	    }
		else if( xmlDataObject instanceof BackupRestoreListDataObject )
		{
			dataObject = ((BackupRestoreListDataObject) xmlDataObject).createCopy( (BackupRestoreListDataObject) xmlDataObject, xmlDataObject.getObjectList() );
			dataObject.setValue( parm );
		}
	    else
	    {
		BackupRestoreLog.logD(getUniqueName(), "object type: " + xmlDataObject.getClass().getName() );
	    }
	}
	else
	{
	    // Without a definition the text decides the node kind: a numeric node when
	    // BackupRestorePlatformParserUtils.getIndex returns a number for it, otherwise a text
	    // node, both holding the raw string.
	    BackupRestoreLog.logD(getUniqueName(), "no value found" );
	    
	    Integer index = BackupRestorePlatformParserUtils.getIndex( parm.toString() );

	    if( index != null )
	    {
		dataObject = new BackupRestoreNumericDataObject( "", "", "", parm, "", null, null, null, null );
	    }
	    else
	    {
		dataObject = new BackupRestoreTextDataObject( "", "", "", parm, "", null, null, null, null, null, null );
	    }
	}

	// Add the dataObject to the tree
	if( dataObject != null )
	{
	    // The node is appended after any existing children, so parameters keep their input order.
	    dataObject.setParentObject( optionObj );

	    if( optionObj.getObjectList() == null )
	    {		    
	    	optionObj.setObjectList( new ArrayList<BackupRestoreBaseObject>() );
	    }

	    optionObj.getObjectList().add( dataObject );

	    BackupRestoreLog.logD(getUniqueName(), "added object: " + ((dataObject instanceof BackupRestoreOptionObject) ? dataObject.getID() : dataObject.getValue()) + " to parent object: " + optionObj.getID() );

	    // The new data node becomes the current object; processOption later restores the command.
	    dataObj.setCurrentObject( dataObject );
	}
	else
	{
	    // Reached when the definition is of a type not handled above; the code
	    // RETURN_CODE_NO_DATAOBJECT_ERROR is returned.
	    BackupRestoreLog.logWarning(getUniqueName(), "There is no dataObject to add to the tree." );
			
	    rc = RETURN_CODE_NO_DATAOBJECT_ERROR;
	    BackupRestoreLog.logWarning(getUniqueName(), "CLI setParm error: " + BackupRestorePlatformParserUtils.getReturnCodeString( rc ) );
	}
		
	BackupRestoreLog.logFinest(getUniqueName(), "skipblanks after option" );
	    
	// Blanks are skipped even on error, so the reader stands at the next word either way.
	BackupRestorePlatformParserUtils.skipblanks( dataObj );

	return( rc );
    }
	    
    
    /**
     * Recreates the option definitions in the internal command object tree.
     * 
     * @param commandObject - The internal command object tree of parsed results
     * @param parentObject - XML definition of the option being processed
     * @param sb - Command profile string buffer to write the results
     * @param errorSBForLogging - Command profile string for logging 
     * @param level - Level within the tree
     *
     */
    static void addOptionsFromObject( BackupRestoreCommandObject commandObject,
	    			              BackupRestoreBaseObject parentObject, StringBuffer sb,
	    			              StringBuffer errorSBForLogging, 
	    			              int level ) 
    {
	// Writes options back as command text depth first: each option child of parentObject is
	// written with its data, then its own option children, so nested options follow their parent.
	// Text goes into sb only while the command has no problem report, but into errorSBForLogging
	// whenever that buffer is given.
	BackupRestoreLog.logFinest(getUniqueName(), "Enter");
	
	BackupRestoreBaseObject baseObj = null;
	BackupRestoreOptionObject optionObj = null;
	
	if( (parentObject.getObjectList() != null) && (parentObject.getObjectList().size() > 0)  )
	{
	    for( int i = 0; i < parentObject.getObjectList().size(); i++ )
	    {
		baseObj = parentObject.getObjectList().get( i );

		// Data children are not written here; addValuesForOption writes them for their option.
		if( baseObj instanceof BackupRestoreOptionObject )
		{
		    optionObj = (BackupRestoreOptionObject) baseObj;
		    
		    BackupRestoreLog.logFinest(getUniqueName(), "working on option: " + optionObj.getID() );

		    // nodelimsign options get a space and no dash; all others get " -", so option "v"
		    // starts as " -v".
		    if( optionObj.getNodelimsign() == true )
		    {
			BackupRestoreLog.logFinest(getUniqueName(), "nodelim before option is true - no dash" );
				
			if( commandObject.getProblemReport() == null )
			{
			    sb.append( " " );
			}
			
			if (errorSBForLogging != null)
				errorSBForLogging.append(" ");
		    }
		    else
		    {
			BackupRestoreLog.logFinest(getUniqueName(), "append dash" );
				
			if( commandObject.getProblemReport() == null )
			{
			    sb.append( " -" );
			}
			
			if (errorSBForLogging != null)
				errorSBForLogging.append(" -"); 
		    }

		    // The ID is written here and addValuesForOption appends the data with no gap, so ID
		    // "port" with child "2" gives " -port2".
		    if( optionObj.getNospaceafteroption() == true )
		    {
		    	BackupRestoreLog.logFinest(getUniqueName(), "nospaceafteroption prints - | " +  optionObj.getID() + "|" );

		    	if( commandObject.getProblemReport() == null )
			{
			    sb.append( optionObj.getID() );
			}
				
		    	if (errorSBForLogging != null)
					errorSBForLogging.append(optionObj.getID());
		    }
		    else if( (optionObj.getDelimdata() == true) && (optionObj.getDataindex() == true) )
		    {
			if( commandObject.getProblemReport() == null )
			{
			    sb.append( optionObj.getValue() );
			}
			if (errorSBForLogging != null)
				errorSBForLogging.append(optionObj.getValue());
				
			BackupRestoreLog.logFinest(getUniqueName(), "delimdata and dataindex prints - |" + optionObj.getValue() + "|" );

			if( optionObj.getMultidata() == false )
			{
			    if( commandObject.getProblemReport() == null )
			    {
			        sb.append( " " );
			    }
			    
			    if (errorSBForLogging != null)
					errorSBForLogging.append(" ");
			}
		    }
		    else if( optionObj.getDataindex() == true )
		    {
			BackupRestoreLog.logFinest(getUniqueName(), "dataindex prints - | " + optionObj.getValue() + "|" );
					
			if( commandObject.getProblemReport() == null )
			{
			    sb.append( optionObj.getValue() );
			}
			
			if (errorSBForLogging != null)
				errorSBForLogging.append(optionObj.getValue());
		    }
		    else if( optionObj.getTemplateoption() == true )
		    {
			BackupRestoreLog.logFinest(getUniqueName(), "templateoption prints - | " + optionObj.getValue() + "|" );
					
			if( commandObject.getProblemReport() == null )
			{
			    sb.append( optionObj.getValue() );
			}
			
			if (errorSBForLogging != null)
				errorSBForLogging.append( optionObj.getValue() );
		    }
		    else
		    {
			// Default case: the value when nonempty, otherwise the ID; getValue must not be null
			// here, since isEmpty is called on it.
			if( commandObject.getProblemReport() == null )
			{
            	            if (optionObj.getValue().isEmpty() == true)
            	            {
            	              sb.append( optionObj.getID() );	    
            	            }
            	            else
            	            {
                               sb.append( optionObj.getValue() );
            	            }
			}
			
			if (errorSBForLogging != null)
			{
			    if (optionObj.getValue().isEmpty() == true)
			    {
			      errorSBForLogging.append(optionObj.getID()); 
			    }
			    else
			    {
                              errorSBForLogging.append(optionObj.getValue());
			    }
			}
		    }
		    
		    // Data children are written for multidata options, nospaceafteroption options and
		    // options whose data is separate from the token.
		    if( (optionObj.getMultidata() == true) || (optionObj.getNospaceafteroption() == true) || (optionObj.getDelimdata() == false) )
		    {
		    	BackupRestoreLog.logFinest(getUniqueName(), "addvalues" );

		    	addValuesForOption( commandObject, optionObj, sb, errorSBForLogging );
		    }
		    
		    // Recurses into the option's own children, one level deeper.
		    addOptionsFromObject( commandObject, optionObj, sb, errorSBForLogging, level + 1 );
		}
	    }
	}
    }
    
    
    /**
     * Add option parameter value strings from the internal command 
     * object tree to the passed command profile string
     * 
     * @param commandObject - The internal command object tree of parsed results
     * @param optionObj - The parsed results for the option being processed
     * @param sb - Command profile string buffer to write the results
     * @param errorSBForLogging - Command profile string for logging 
     *
     */
    static void addValuesForOption( BackupRestoreCommandObject commandObject, BackupRestoreOptionObject optionObj, 
	                                        StringBuffer sb, StringBuffer errorSBForLogging )
    {
	BackupRestoreLog.logFinest(getUniqueName(), "Enter");
	
	BackupRestoreBaseDataObject baseDataObj = null;

    	    // An option without children writes nothing.
    	    if( (optionObj.getObjectList() != null) && (optionObj.getObjectList().size() > 0) )
    	    {
    		// Child 0 is the data joined to the name, which processParm placed at position 0 for
    		// this; it is cast to a data object, so the first child must be one.
    		if( optionObj.getNospaceafteroption() )
    		{
    		    baseDataObj = (BackupRestoreBaseDataObject) optionObj.getObjectList().get( 0 );
    		
    		    if( commandObject.getProblemReport() == null )
    		    {
    			sb.append( baseDataObj.getValue() );
    		    }

    		    if (errorSBForLogging != null )
    			    errorSBForLogging.append(baseDataObj.getValue());
    			
    		    BackupRestoreLog.logFinest(getUniqueName(), "handle nospaceafteroption - |" + baseDataObj.getValue() + "|" );
    		}
    	    
	        // Every data child from start on is written with a leading space; start 1 skips the
	        // index child, so children [index 2, "a", "b"] give " a b".
	        if( optionObj.getMultidata() == true )
	        {    
    	      	BackupRestoreLog.logFinest(getUniqueName(), "handle multidata" );

    	      	int start = 0;

    	      	if ( optionObj.getDataindex() == true )
    	      	{
    	      		start = 1;
    	      	}

    	      	int end = optionObj.getObjectList().size();

    	      	BackupRestoreLog.logFinest(getUniqueName(), "handle multidata - start: " + Integer.toString( start ) + " end: " + Integer.toString( end ) );

    		    for( int i = start; i < end; i++ )
    		    {
    			      BackupRestoreLog.logFinest(getUniqueName(), "optionObj.getObjectList().get( i ) instanceof BackupRestoreBaseDataObject: " + Boolean.toString( ( optionObj.getObjectList().get( i ) instanceof BackupRestoreBaseDataObject) ) );

	    		    if( optionObj.getObjectList().get( i ) instanceof BackupRestoreBaseDataObject )
	    		    {
	    		    	baseDataObj = (BackupRestoreBaseDataObject) optionObj.getObjectList().get( i );

        		    	BackupRestoreLog.logFinest(getUniqueName(), "multidata prints - | " + baseDataObj.getValue() + "|" );

    		    	    if( commandObject.getProblemReport() == null )
        		    {
    		    		sb.append( " " + baseDataObj.getValue() );
            		    }
        			if( errorSBForLogging != null)
        				errorSBForLogging.append(" " + baseDataObj.getValue());
        		    
    		    	}
    		}
        	    }
    	      
    		// A single separate parameter: child 0 is written after a space, so " -f" with child
    		// "x" becomes " -f x".
    		if( (optionObj.getDelimdata() == false) &&  (optionObj.getNospaceafteroption() == false) &&
    				(optionObj.getMultidata() == false) && (optionObj.getObjectList().get( 0 ) instanceof BackupRestoreBaseDataObject) )
    		{
    			BackupRestoreLog.logFinest(getUniqueName(), "handle delimdata is false" );

    			baseDataObj = (BackupRestoreBaseDataObject) optionObj.getObjectList().get( 0 );		
    		
    			if( commandObject.getProblemReport() == null )
        		{
    				sb.append( " " + baseDataObj.getValue() );
        			}

        	    if( errorSBForLogging != null)
    				errorSBForLogging.append(" " + baseDataObj.getValue());
    		}
    	}
    }
    
    private static String getUniqueName()
    {
       	// Canonical class name used as the source label on every log call in this class.
       	return (BackupRestorePlatformOptionsParser.class.getCanonicalName());
    }

}
