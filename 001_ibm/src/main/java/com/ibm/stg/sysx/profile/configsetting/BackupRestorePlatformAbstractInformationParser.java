package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@Copyright("\n\n" + "Licensed Materials - Property of Example Systems\n\n" + "(C) Copyright Example Systems Inc. 2013 All Rights Reserved." + "\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "Example Systems Inc." + "\n\n\n")

/**
 * The platform specific CLI parse handler.
 */
public abstract class BackupRestorePlatformAbstractInformationParser {
 
    public static final int RETURN_CODE_SUCCESS                    =  0;
    public static final int RETURN_CODE_BAD_XML_DEFINITION         = -1;
    public static final int RETURN_CODE_BAD_DATA_OBJECT            = -2;
    public static final int RETURN_CODE_BAD_READER                 = -3;
    public static final int RETURN_CODE_EMPTY_CLI_STRING           = -4;
    public static final int RETURN_CODE_INVALID_COMMAND            = -5;
    public static final int RETURN_CODE_INVALID_COMMAND_PATTERN    = -6;
    public static final int RETURN_CODE_DEVICE_SPECIFIC_COMMAND    = -7;    
    public static final int RETURN_CODE_INVALID_OPTION             = -8;    
    public static final int RETURN_CODE_INVALID_OPTION_PATTERN     = -9; 
    public static final int RETURN_CODE_INVALID_ENUM_VALUE         = -10;    
    public static final int RETURN_CODE_INVALID_LENGTH             = -11;
    public static final int RETURN_CODE_INVALID_PATTERN            = -12;    
    public static final int RETURN_CODE_INVALID_VALUE              = -13;
    public static final int RETURN_CODE_MISSING_OPTION_PARM        = -14; 
    public static final int RETURN_CODE_INVALID_OPTION_PARM        = -15; 
    public static final int RETURN_CODE_IO_EXCEPTION               = -16;
    public static final int RETURN_CODE_PARSE_ERROR                = -17;
    public static final int RETURN_CODE_NO_DATAOBJECT_ERROR        = -18;
    public static final int RETURN_CODE_COMMAND_EXCEEDS_MAX_ERROR  = -19;
    
    public static final int RETURN_CODE_EMPTY_WRITABLE_CLI_STRING  = -20;
    public static final int RETURN_CODE_UNKNOWN_ERROR              = -999;
    
    /**
     * Accepts optional leading underscores, then a letter, then letters, digits, underscores or
     * hyphens, with an optional numeric index in brackets, such as "_a-1[0]".
     */
    public static final String idTypePattern = "_*[a-zA-Z][a-zA-Z0-9_\\-]*(\\[[0-9]+\\])?";
    
    public static final String COMMAND_ASU="asu";
    public static final String OPTION_SET="set";
    
    private int commandcount = 0;
    protected int stringLen = 0;    
    protected BackupRestoreConfigObject currentConfigObject = null;
    protected List<String> parserStringList = null;
    protected List<BackupRestoreConfigObject> configDataObjectList = null;
    protected BackupRestoreConfigObject xmlConfigObject = null;
    protected StringBuffer parserStringBuffer = null;
    protected String configurationString = null;
    
    protected BufferedReader reader = null;
    private BackupRestorePlatformXMLDefinitionParser xmlDefinitionParser = null;
    /**
     * The abstract Constructor of Backup Restore platform specific parser. This is not meant to be called directly, instead
     * the subclass should call this as "super". Some of the platform-specific preprocessing and calling back will be handled
     * by the subclass.
     * 
     * @param xmlConfigObject
     *            The root object describes how the command and option tree structure looks like.
     * @param configurationString
     *            The configuration CLI script string.
     * @param multiTarget
     *            Indicates whether or not the target is multiTarget-enabled.
     * @param cliformat
     *            Indicates whether or not the configuration string to be parsed is CLI format.
     * @throws Exception
     *             Thrown when parsing went wrong.
     */
    public BackupRestorePlatformAbstractInformationParser(BackupRestoreConfigObject xmlConfigObject, String configurationString,
            boolean multiTarget, boolean cliformat) throws Exception {
        this(xmlConfigObject, configurationString, null, multiTarget, cliformat);
    }
    
    public BackupRestorePlatformAbstractInformationParser(BackupRestoreConfigObject xmlConfigObject,
        String configurationString, StringBuffer errorSBForLogging, boolean multiTarget, boolean cliformat) throws Exception{
        
        BackupRestoreLog.logD(this.getUniqueName(), "Enter Ctor");
        String errorMessage = null;
        
        this.xmlConfigObject = xmlConfigObject;
        configDataObjectList = new ArrayList<BackupRestoreConfigObject>();
        
        // String.valueOf turns a null configurationString into the four-character text "null", so
        // the parse below sees a non-empty string instead of taking the empty-string path;
        // stringLen above is still taken only from a non-null argument.
        this.configurationString = String.valueOf(configurationString);
        
        int rc = 0;
        if(configurationString !=null){
            stringLen = configurationString.length();    
        }       
        if (xmlConfigObject != null) {
            //set up data object list
            currentConfigObject = xmlConfigObject.createCopy(xmlConfigObject, null);
            rc = parseConfigurationString(this.configurationString, errorSBForLogging, multiTarget, cliformat);
            
            if(rc != RETURN_CODE_SUCCESS) {
                //Get the corresponding error message
                errorMessage = BackupRestorePlatformParserUtils.getErrorMessageKeyForRC(rc);
                
                BackupRestoreLog.logD(this.getUniqueName(), "errorMessage is: "+errorMessage);      
                
            }
            
            BackupRestoreLog.logD(this.getUniqueName(), "rc is: "+BackupRestorePlatformParserUtils.getReturnCodeString(rc));     
            
            // The parsed tree copy is added even when parsing failed; the error is passed on to
            // buildStringFromConfigObject as a message key rather than thrown.
            getConfigDataObjectList().add(currentConfigObject);       
            
            // Only non-CLI input is rebuilt into a string here; CLI input is kept as text in
            // parserStringList.
            if (getConfigDataObjectList() != null && !cliformat) {
                this.buildStringFromConfigObject(getConfigDataObjectList(), errorSBForLogging, errorMessage);
            }
        } else {            
            BackupRestoreLog.logD(this.getUniqueName(), "There is no xml definition object");
        }
        
        BackupRestoreLog.logD(this.getUniqueName(), "Exit Ctor");
        
    }    
    
    /**
     * The abstract Constructor of Backup Restore platform specific parser. This is not meant to be called directly, instead
     * the subclass should call this as "super". Some of the platform-specific preprocessing and calling back will be handled
     * by the subclass.
     * 
     * @param xmlParser
     *            {@link BackupRestorePlatformXMLDefinitionParser}
     *            It describes how the command and option tree structure looks like.
     * @param configurationString
     *            The configuration CLI script string.
     * @param multiTarget
     *            Indicates whether or not the target is multiTarget-enabled.
     * @param cliformat
     *            Indicates whether or not the configuration string to be parsed is CLI format.
     * @throws Exception
     *             Thrown when parsing went wrong.
     */
    public BackupRestorePlatformAbstractInformationParser(BackupRestorePlatformXMLDefinitionParser xmlParser,
            String configurationString, StringBuffer errorSBForLogging, boolean multiTarget, boolean cliformat) throws Exception{
        BackupRestoreLog.logD(this.getUniqueName(), "Enter Ctor with xml definition parser");
        String errorMessage = null;
        
        configDataObjectList = new ArrayList<BackupRestoreConfigObject>();
        
        this.configurationString = configurationString;
        xmlDefinitionParser = xmlParser;
        // Each definition object is parsed against the same configuration string, and every pass
        // resets parserStringBuffer and parserStringList, so only the last pass's CLI strings
        // remain; the config object list keeps one tree per definition.
        for(BackupRestoreConfigObject xmlObject : xmlDefinitionParser.getConfigDataObjectList()) {
            xmlConfigObject = xmlObject;
            int rc = 0;
            if(configurationString !=null){
                stringLen = configurationString.length();    
            }       
            if (xmlConfigObject != null) {
                //set up data object list
                currentConfigObject = xmlConfigObject.createCopy(xmlConfigObject, null);
                // errorMessage is not reset between passes, so a failure in an earlier definition
                // is still reported for later passes that succeed.
                rc = parseConfigurationString(this.configurationString, errorSBForLogging, multiTarget, cliformat);
                
                if(rc != RETURN_CODE_SUCCESS) {
                    //Get the corresponding error message
                    errorMessage =  BackupRestorePlatformParserUtils.getErrorMessageKeyForRC(rc);
                    
                    BackupRestoreLog.logD(this.getUniqueName(), "errorMessage is: "+errorMessage);      
                    
                }
                
                BackupRestoreLog.logD(this.getUniqueName(), "rc is: "+BackupRestorePlatformParserUtils.getReturnCodeString(rc));     
                
                getConfigDataObjectList().add(currentConfigObject);       
                
                // Unlike the other constructor, this rebuilds the string in both CLI and non-CLI
                // modes, each time from the whole list collected so far.
                String strConfig = this.buildStringFromConfigObject(getConfigDataObjectList(), errorSBForLogging, errorMessage);
                BackupRestoreLog.logFinest(this.getUniqueName(), strConfig);
            } else {            
                BackupRestoreLog.logD(this.getUniqueName(), "There is no xml definition object");
            }
        }
        
        BackupRestoreLog.logD(this.getUniqueName(), "Exit Ctor with xml definition parser");
    }
    
    /**
     * The sub-class should call this method to do command and option parsing after the command script string is retrieved.
     * 
     * 
     * @param configurationString
     *            The configuration CLI script string.
     * @param multiTarget
     *            Indicates whether or not the target is multiTarget-enabled.
     * @param cliformat
     *            Indicates whether or not the configuration string to be parsed is CLI format.
     * @return RC, 0 if successful
     */
    public int parseConfigurationString(String configurationString, StringBuffer errorSBForLogging, boolean multiTarget, boolean cliformat){
        String line = null;
        StringBuffer lineBuffer = null;
        
        BackupRestoreLog.logD(this.getUniqueName(), "Enter");
        
        int rc = RETURN_CODE_SUCCESS;
        
        parserStringBuffer = new StringBuffer("");
        parserStringList = new ArrayList<String>();
        
        int tmprc = RETURN_CODE_SUCCESS;
        
        if ((configurationString == null) || (configurationString.length() == 0)) {
            BackupRestoreLog.logD(this.getUniqueName(), "parseCLIFile - configurationString is null or empty");
            rc = RETURN_CODE_EMPTY_CLI_STRING;
        } else {
            stringLen = configurationString.length();    
            
            BackupRestoreLog.logD(this.getUniqueName(), "parseCLIFile - configurationString: " + configurationString);            
            
            try {            
    
                reader = new BufferedReader(new StringReader(configurationString));
                
                BackupRestoreLog.logD(this.getUniqueName(), "reader: " + (reader == null ? "null" : Boolean.toString(reader.ready())));
                
                line = null;
                lineBuffer = new StringBuffer("");
                // getLine returns the updated count of unread characters and fills lineBuffer; the
                // buffer is replaced after each read so lines never accumulate.
                stringLen = this.getLine(reader, stringLen, lineBuffer);
                line = lineBuffer.toString().trim();
                lineBuffer = new StringBuffer("");
                BackupRestoreLog.logD(this.getUniqueName(), "line: " + line);
    
                // Keep reading while getLine reports characters left, or while the last read
                // produced a non-blank line; this lets the final line be processed even after
                // getLine has counted stringLen down to zero.
                while ((stringLen > 0) || ((stringLen == 0) && (!"".equals(line)))) {                
                    // Comment lines and blank lines are not parsed as commands; they are copied
                    // into parserStringBuffer, so they are kept in the CLI output in their
                    // original order.
                    if ((line.startsWith("#")) || (line.length() <= 0)) {
                        parserStringBuffer.append(line+"\n");
                    } else {
                        tmprc = this.parseCommand(line, multiTarget, cliformat);
                        // Only the first failing return code is kept; later lines are still parsed
                        // and added to the tree, but their codes do not overwrite the first error.
                        if(tmprc != RETURN_CODE_SUCCESS && rc == RETURN_CODE_SUCCESS){
                            rc = tmprc;
                        }
                    }
    
                    //read the next line
                    stringLen = this.getLine(reader, stringLen, lineBuffer);
                    line = lineBuffer.toString().trim();
                    lineBuffer = new StringBuffer("");
                }
                
                BackupRestoreLog.logD(this.getUniqueName(), "close reader");
                reader.close();
                // All kept lines are gathered into one string, so parserStringList holds at most
                // one entry, and none when nothing was kept.
                if(parserStringBuffer.length() > 0){
                    parserStringList.add(parserStringBuffer.toString());
                }
            } catch (IOException iox) {
                //should not happen
                BackupRestoreLog.logD(this.getUniqueName(), "caught IOException reading line: " + iox.getMessage());
            }
        }

        // The tree dump is logged only when no line was kept in the CLI buffer, which is the case
        // in non-CLI mode where commands go into the tree instead.
        if(parserStringBuffer.length() == 0){
            BackupRestoreLog.logD(this.getUniqueName(), "********* CLI tree is: " + currentConfigObject.toString(true, 0) + "*********");
        }
        BackupRestoreLog.logD(this.getUniqueName(), "Exit - returning: "+BackupRestorePlatformParserUtils.getReturnCodeString(rc));
        
        return rc;
    }
    
    /**
     * Parse one command line which could be CLI format or CIM-XML format.
     * 
     * @param commandline
     *            One command line.
     * @param multiTarget
     *            Indicates whether or not the target is multiTarget-enabled.
     * @param cliformat
     *            Indicates whether or not the configuration string to be parsed is CLI format.
     * @return RC, 0 if successful
     */
    private int parseCommand(String commandline, boolean multiTarget, boolean cliformat) {
        BackupRestoreLog.logD(this.getUniqueName(), "Enter - parse commandline: " + commandline);
        
        int rc = RETURN_CODE_SUCCESS;
        BackupRestoreCommandObject commandObject = null;
        
        if ((commandline == null) || (commandline.length() <= 0)) {
            //ignore empty line
            BackupRestoreLog.logD(this.getUniqueName(), "ignore empty line");
        } else {
            StringReader reader = new StringReader(commandline);    
    
            try {
                if (reader.ready()) {
                    // A fresh data object covers just this line, with its length as the limit, so
                    // a command cannot read past the end of its own line.
                    PlatformCLIParserDataObject dataObj = new PlatformCLIParserDataObject(reader, commandline.length(), (char) 0);
                    ArrayList<BackupRestoreCommandObject> commandObjectList = new ArrayList<BackupRestoreCommandObject>();
                    // the first one is command
                    rc = this.processCommand(dataObj, multiTarget, commandline, commandObjectList);
                    // In non-CLI multi-target mode, blanks after the command name are skipped
                    // before the options are read.
                    if (rc == RETURN_CODE_SUCCESS && !cliformat && multiTarget) {
                        BackupRestorePlatformParserUtils.skipblanks(dataObj);
                    }
                    if (rc == RETURN_CODE_SUCCESS && dataObj.getCurrentObject() != null) {
                        BackupRestoreCommandObject xmlCommandObject = null;
                        // xmlCommandObject stays null when processCommand added nothing; the
                        // multi-target branches below call it only in cases where processCommand
                        // succeeded, and a success always adds an entry.
                        if (!commandObjectList.isEmpty()) {
                            xmlCommandObject = commandObjectList.get(0);
                        }
                        // In CLI mode the line is kept word for word. With multiTarget, only
                        // commands marked multi-target are kept, and device-specific lines are
                        // dropped from the output; they still appear in the tree with a problem
                        // report.
                        if (cliformat && multiTarget && xmlCommandObject.isMultiTarget()) {
                            BackupRestoreLog.logFinest(this.getUniqueName(), "Append multi-target CLI command: " + xmlCommandObject.getID());                            
                            BackupRestoreLog.logFinest(this.getUniqueName(), "Append commandline: " + commandline);
                            parserStringBuffer.append(commandline + "\n");
                        } else if (cliformat && !multiTarget) {
                            BackupRestoreLog.logFinest(this.getUniqueName(), "Append CLI command: ");
                            BackupRestoreLog.logFinest(this.getUniqueName(), "Append commandline: " + commandline);
                            parserStringBuffer.append(commandline + "\n");
                        } else if (!cliformat && multiTarget && xmlCommandObject.isMultiTarget()) {
                            BackupRestoreLog.logFinest(this.getUniqueName(), "Construct and add multi-target command object: "
                                    + xmlCommandObject.getID());
                            commandObject = (BackupRestoreCommandObject) dataObj.getCurrentObject();
                            BackupRestoreLog.logFinest(this.getUniqueName(), "Parse options for command: " + commandObject.getID()
                                    + " for options.");
                            rc = BackupRestorePlatformOptionsParser.parseOptions(dataObj, xmlCommandObject, this);
                        } else if (!cliformat && !multiTarget) {
                            BackupRestoreLog.logFinest(this.getUniqueName(), "Construct and add command object: " + xmlCommandObject.getID());
                            commandObject = (BackupRestoreCommandObject) dataObj.getCurrentObject();
                          
                            BackupRestoreLog.logFinest(this.getUniqueName(), "Parse options for command: " + commandObject.getID()
                                    + " for options.");
                            rc = BackupRestorePlatformOptionsParser.parseOptions(dataObj, xmlCommandObject, this);
                        }
                    }
                   
                    BackupRestoreLog.logD(this.getUniqueName(), "reader.ready(): " + reader.ready());
                } 
            } catch (IOException iox) {
                // shouldn't happen
                BackupRestoreLog.logD(this.getUniqueName(), "caught IOException reading commandline: " + iox.getMessage());
            }
        }
        
        BackupRestoreLog.logFinest(this.getUniqueName(), "Exit returning: "+BackupRestorePlatformParserUtils.getReturnCodeString(rc));
        
        return rc;
    }
    
    /**
     * Return the parsed configDataObject list.
     * 
     * @return the parsed configDataObject list.
     */
    public List<BackupRestoreConfigObject> getConfigDataObjectList() {
        return configDataObjectList ;
    }

    /**
     * Return the parsed CLI script String list.
     * 
     * @return the parsed CLI script String list.
     */
    public List<String> getCLIStringList(){
        return parserStringList;
    }
    
    protected abstract int getCommand(PlatformCLIParserDataObject dataObj, StringBuffer command);
   
    /**
     * Process the command string which includes getting the command info and adding it to the parsed tree.
     * 
     * @param dataObj
     *            PlatformCLIParserDataObject which maintains the current parsing info.
     * @param multiTarget
     *            Indicates whether or not the target is multiTarget-enabled.
     * @param commandLine
     *            the command line to be processed.
     * @return RC, 0 if successful
     */
    private int processCommand(PlatformCLIParserDataObject dataObj, boolean multiTarget, String commandLine, ArrayList<BackupRestoreCommandObject> commandObjectList) {
        int rc = RETURN_CODE_SUCCESS;
        StringBuffer command = new StringBuffer("");
        BackupRestoreCommandObject xmlCommandObject = null;        
        
        if ((dataObj != null) && (dataObj.getReader() != null)) {
            rc = this.getCommand(dataObj, command);
        } else {
            if(dataObj == null) {
                rc = RETURN_CODE_BAD_DATA_OBJECT;
            } else {
                rc = RETURN_CODE_BAD_READER;
            }
            
        }
        
        //Process the Command if the command string exist
        if (rc == RETURN_CODE_SUCCESS) {
            // pathList runs from the root to the command itself, and addCommandToTree walks it by
            // index, so the order must stay root first.
            ArrayList<BackupRestoreBaseObject> pathList = new ArrayList<BackupRestoreBaseObject>();
            //xmlConfigObject.findCommandObject returns the Command object
            // and the pathList array list contains the Command object and all its parent object from root to its parent           
            if(xmlDefinitionParser != null) {
                xmlCommandObject = this.findCommandObject(commandLine, pathList);
                BackupRestoreLog.logFinest(this.getUniqueName(), "Finish finding the Command object:" + commandLine +" in the path: " + pathList);
            }else {
                BackupRestoreLog.logFinest(this.getUniqueName(), " xmlConfigObject.getObjectList().size(): " + xmlConfigObject.getObjectList().size());
                xmlCommandObject = xmlConfigObject.findCommandObject(command.toString(), pathList);
            }                
            
            if (xmlCommandObject == null) {
                BackupRestoreLog.logFinest(this.getUniqueName(), "Invalid Command: "+commandLine);
                rc = RETURN_CODE_INVALID_COMMAND;
            }
            if (rc == RETURN_CODE_SUCCESS) {
                commandObjectList.add(xmlCommandObject);
                for (int i = 0; i < pathList.size(); i++) {
                    BackupRestoreLog.logFinest(this.getUniqueName(), "pathList: " + pathList.get(i).getID());
                }
                // if command is multiTarget and xmlCommandObject is not multiTarget
                // need to report 'Device specific command' problem for this command
                if(xmlCommandObject.isMultiTarget()) {
                    BackupRestoreLog.logD(this.getUniqueName(), "command: "+xmlCommandObject.getID()+" is multiTarget");
                }
                // With multiTarget, a command that is not multi-target is still placed in the
                // tree, but it carries a device-specific problem report, and rc stays successful
                // so that later lines still parse.
                if (multiTarget && !xmlCommandObject.isMultiTarget()) {                    
                    BackupRestoreLog.logFinest(this.getUniqueName(), "Add omitted device-specific command to tree with problem report for logging only");
                    BackupRestoreCommandObject tmpObj = xmlCommandObject.createCopy(xmlCommandObject, null);
                    // commandcount increases across all lines and passes, so each command copy
                    // gets a distinct sequence number in the order it was parsed.
                    tmpObj.setSequenceNumber(commandcount++);
                    dataObj.setCurrentObject(tmpObj);                    
                    BackupRestoreCommandObject commandObj = (BackupRestoreCommandObject) dataObj.getCurrentObject();         
                    
                    tmpObj.setProblemReport(BackupRestorePlatformParserUtils.getReturnCodeString(RETURN_CODE_DEVICE_SPECIFIC_COMMAND)
                            + " " + command.toString());
                    this.addCommandToTree(xmlConfigObject, currentConfigObject, commandObj, pathList, 0);
                    BackupRestoreLog.logD(this.getUniqueName(), "addCommandToTree returns: " + currentConfigObject.toString(true, 0));                
                } else {
                    BackupRestoreLog.logFinest(this.getUniqueName(), "Add command to tree");
                    BackupRestoreCommandObject tmpObj = xmlCommandObject.createCopy(xmlCommandObject, null);
                    tmpObj.setSequenceNumber(commandcount++);
                    dataObj.setCurrentObject(tmpObj);                    
                    BackupRestoreCommandObject commandObj = (BackupRestoreCommandObject) dataObj.getCurrentObject();                                                          
                    this.addCommandToTree(xmlConfigObject, currentConfigObject, commandObj, pathList, 0);
                    BackupRestoreLog.logD(this.getUniqueName(), "addCommandToTree returns: " + currentConfigObject.toString(true, 0));                    
                    
                    // The command is added to the tree before its name is checked, so a name with
                    // a bad pattern still shows up with a problem report. For example, "Foo_1[2]"
                    // matches idTypePattern, while "1Foo" does not, because after any leading
                    // underscores a letter must come first.
                    if (!Pattern.matches(idTypePattern, command)) {
                        BackupRestoreLog.logFinest(this.getUniqueName(), "Invalid Command Pattern");
                        rc = RETURN_CODE_INVALID_COMMAND_PATTERN;
                        commandObj.setProblemReport(BackupRestorePlatformParserUtils.getReturnCodeString(rc) + " "
                                + command.toString());
                    }
                }
            }
        }
        
        BackupRestoreLog.logFinest(this.getUniqueName(), "Exit returning: "+BackupRestorePlatformParserUtils.getReturnCodeString(rc));
        
        return rc;
    }
    
    private BackupRestoreCommandObject findCommandObject(String commandLine, ArrayList<BackupRestoreBaseObject> pathList) {       
        BackupRestoreBaseObject obj = null;
        BackupRestoreConfigObject cliConfig =null;
        
        if (commandLine == null || pathList == null){
            throw new IllegalArgumentException("Null Argument");
        }else {
            //tokenization
            String[] tmp = commandLine.trim().split("\\s+");
            if(tmp.length < 1 ||  this.xmlDefinitionParser == null) {
                return null;
            } else {
                //In order to use HashMap to get the object from the command xml file,
                //first check if it is direct command object
                //second if this is setting enum command -- get command object from optionObject which has option value as
                //    key and commandObject as its parent parent
                if(!COMMAND_ASU.equalsIgnoreCase(tmp[0].trim())) {                
                    if(xmlDefinitionParser.getCommandObjectMap() != null) {
                        obj = xmlDefinitionParser.getCommandObjectMap().get(tmp[0]);                            
                        
                        BackupRestoreBaseObject tmpObj = obj;
                        while (tmpObj != null) {
                            if(tmpObj instanceof BackupRestoreConfigObject) {
                                cliConfig = (BackupRestoreConfigObject)tmpObj;
                            }                            
                            //put at the front of the pathList, so parents of the object in the list from the root to its parent
                            pathList.add(0, tmpObj);
                            tmpObj = tmpObj.getParentObject();
                        }
                        
                        if (obj instanceof BackupRestoreCommandObject && cliConfig != null && cliConfig.getID().equals(xmlConfigObject.getID())) {                    
                            return (BackupRestoreCommandObject) obj;
                        }
                    }
                }//end of first if                 
                
                // The "<cmd> set <setting>" form is resolved through the option map; the command
                // is the grandparent of the matching option.
                if (tmp.length >= 3 && OPTION_SET.equalsIgnoreCase(tmp[1].trim())) {
                    if(xmlDefinitionParser.getOptionObjectMap() != null) {
                        String key = tmp[2].trim();
                        if (tmp[2].trim().contains(".")) {
                            //tokenization
                            String[] commandHasIndex = tmp[2].split("\\.");
                            //if the last token is a number
                            if (commandHasIndex.length > 2) {
                                try {
                                    Integer.valueOf(commandHasIndex[commandHasIndex.length - 1]);
                                    key = "";
                                    for (int i = 0; i < commandHasIndex.length - 1; i++) {
                                        key += i == 0 ? "" + commandHasIndex[i] : "." + commandHasIndex[i];
                                    }
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                        
                        BackupRestoreBaseObject subOptionObject = xmlDefinitionParser.getOptionObjectMap().get(key);
                        
                        if(subOptionObject instanceof BackupRestoreOptionObject) {
                            if(subOptionObject.getParentObject() != null) {
                                if(subOptionObject.getParentObject().getParentObject() instanceof BackupRestoreCommandObject) {
                                    obj = subOptionObject.getParentObject().getParentObject();
                                    
                                    //get the pathList and find the parent object which is BackupRestoreConfigObject type as the key to
                                    //verify the command with the same command config object
                                    pathList.clear();
                                    BackupRestoreBaseObject tmpObj = obj;
                                    while (tmpObj != null) {                                        
                                        if(tmpObj instanceof BackupRestoreConfigObject) {
                                            cliConfig = (BackupRestoreConfigObject)tmpObj;
                                        }
                                        // pathList is cleared above, so entries from the direct
                                        // lookup do not remain; only the new path is kept.
                                        pathList.add(0, tmpObj);
                                        tmpObj = tmpObj.getParentObject();
                                    }
                                    if (obj instanceof BackupRestoreCommandObject && cliConfig != null && cliConfig.getID().equals(xmlConfigObject.getID())) {
                                        return (BackupRestoreCommandObject) obj;
                                    }
                                }//end of second-level if 
                            }//end of first-level if         
                        }//end of top level if
                        return null;
                    }else {
                        return null;
                    }
                }else {
                    
                    return null;
                }
            }
        }        
    }
    
    /**
     * Add the Command object to the command Tree (parsed)
     * 
     * @param xmlObj
     *            The configObject from the capability xml definition which has the complete tree structure with all possible
     *            constraints for command and options.
     * @param obj
     *            The current object of the parsed tree
     * @param commandObj
     *            The Command object to be added to the command tree
     * @param pathList
     *            An array list contains the Command object and all its parent object from root to its parent.
     * @param level
     *            The current level representing of the pathList index
     * 
     */
    protected void addCommandToTree(BackupRestoreBaseObject xmlObj, BackupRestoreBaseObject obj, BackupRestoreCommandObject commandObj,
            List<BackupRestoreBaseObject> pathList, int level) {
        BackupRestoreLog.logD(this.getUniqueName(), "Enter");
        BackupRestoreBaseObject pathObj = null;
        BackupRestoreBaseObject xmlChildObj = null;
        BackupRestoreBaseObject childObj = null;
        
        if (xmlObj == null) {
            BackupRestoreLog.logD(this.getUniqueName(), "addCommandToTree returning because xmlObj is null");
            return;
        }
        if (obj == null) {
            BackupRestoreLog.logD(this.getUniqueName(), "addCommandToTree returning because obj is null");
            return;
        }
        if(commandObj == null) {
            BackupRestoreLog.logD(this.getUniqueName(), "addCommandToTree returning because commandObj is null");
            return;
        }

        if (pathList == null) {
            BackupRestoreLog.logD(this.getUniqueName(), "addCommandToTree returning because pathList is null");
            return;
        }
        // Ensure that level doesn't exceed the array index
        if (level >= (pathList.size() - 1)) {
            BackupRestoreLog.logD(this.getUniqueName(), "addCommandToTree returning because level: " + Integer.toString(level) + " >= pathList.size()-1: "
                    + Integer.toString((pathList.size() - 1)));
            return;
        }
        BackupRestoreLog.logD(this.getUniqueName(), "Add command: "+commandObj.getID()+" to the tree.");
        BackupRestoreLog.logD(this.getUniqueName(), "xmlObj ID: "+xmlObj.getID());
        BackupRestoreLog.logD(this.getUniqueName(), "obj ID: "+obj.getID());
        BackupRestoreLog.logD(this.getUniqueName(), "pathList.size(): "+Integer.toString(pathList.size()));
        BackupRestoreLog.logD(this.getUniqueName(), "level: "+Integer.toString(level));
            
        //Add command Object to the parsed tree
        //only happen once in the end
        if ((pathList.size() - 1) == (level + 1)) {
            if (obj.getObjectList() == null) {
                obj.setObjectList(new ArrayList<>());
            }
            //commandObj is a copy of the command from xml definition
            obj.getObjectList().add(commandObj);
            commandObj.setParentObject(obj);
            
            BackupRestoreLog.logD(this.getUniqueName(), "Add command: " + commandObj.getID() + " under parent: " + obj.getID());            
        } else if (pathList.size() > (level + 1)) {
            if (xmlObj.getObjectList() == null) {
                //Do nothing, shouldn't happen                
            } else {
                // get Current Object from the object path list
                pathObj = pathList.get(level + 1);

                // get Current Object in the command definition xml tree
                for (int i = 0; (i < xmlObj.getObjectList().size()) && xmlChildObj == null; i++) {
                    if (pathObj.getID().equals(xmlObj.getObjectList().get(i).getID())) {
                        xmlChildObj = xmlObj.getObjectList().get(i);
                    }
                }
                if(xmlChildObj == null) {
                    BackupRestoreLog.logD(this.getUniqueName(), "Failed to find xmlObj: " + xmlObj.getID());
                } else {
                    //Keep going down the path
                    if(obj.getObjectList()!= null) {
                        // get the Current Object in the current command tree
                        for (int i = 0; (i < obj.getObjectList().size()) && childObj == null; i++) {
                            if (pathObj.getID().equals(obj.getObjectList().get(i).getID())) {                                
                                childObj = obj.getObjectList().get(i);
                            }
                        }
                    }
                    //Current Object does't exist in the current command tree, create one and add the path
                    if (childObj == null) {
                        // Only group objects are created along the way; if a missing path step is
                        // any other kind of object, the command is silently left out of the tree.
                        if(xmlChildObj instanceof BackupRestoreGroupObject) {
                            //make a copy of xmlChildObj
                            childObj = ((BackupRestoreGroupObject)xmlChildObj).createCopy((BackupRestoreGroupObject)xmlChildObj, null);             
                            if (obj.getObjectList() == null) {
                                obj.setObjectList(new ArrayList<>());
                            }
                            obj.getObjectList().add(childObj);
                            childObj.setParentObject(obj);                           
                            
                            BackupRestoreLog.logD(this.getUniqueName(), "Add group: " + childObj.getID() + " under parent: " + obj.getID());
                            //recurse
                            this.addCommandToTree(xmlChildObj, childObj, commandObj, pathList, level+1);
                        }
                    } else { //Current Object exists, keep going down the path
                        //recurse
                        this.addCommandToTree(xmlChildObj, childObj, commandObj, pathList, level+1);
                    }
                }
            }            
        }
        
        BackupRestoreLog.logD(this.getUniqueName(), "Exit");
        return;
    }
    
    protected abstract int getOption(PlatformCLIParserDataObject dataObj, StringBuffer option);
    
    protected abstract int getParm(PlatformCLIParserDataObject dataObj, StringBuffer parm);
    
    /**
     * Implementations must return the number of characters left after the line placed in
     * lineBuffer, because the read loop stops once this count reaches zero and the line is blank.
     */
    protected abstract int getLine(BufferedReader reader, int stringLen, StringBuffer lineBuffer);
    
    protected abstract String getUniqueName();
    
    protected abstract String buildStringFromConfigObject(List<BackupRestoreConfigObject> configObjectList, StringBuffer errorSBForLogging, String errorMessage);

    public BackupRestorePlatformXMLDefinitionParser getXmlDefinitionParser() {
        return xmlDefinitionParser;
    }

    public void setXmlDefinitionParser(BackupRestorePlatformXMLDefinitionParser xmlDefinitionParser) {
        this.xmlDefinitionParser = xmlDefinitionParser;
    }
   
}
