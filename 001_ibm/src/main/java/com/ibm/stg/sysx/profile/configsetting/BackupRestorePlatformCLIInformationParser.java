/*
 * Converts between CLI text and parsed configuration objects for backup and restore. The
 * overridden tokenizing hooks share one PlatformCLIParserDataObject that holds the reader, the
 * current character and the count of characters left. getCommand leaves the separator it stops on
 * as the current character, getOption starts from that character, and getParm starts from wherever
 * getOption stopped, so these three must run in that order over one data object. The static side
 * does the reverse: it walks config objects in sequence-number order and emits one CLI line per
 * command. It also filters a CLI string down to the lines whose command is known and not
 * read-only, reads files as UTF-8, and runs both directions over example files.
 */
package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;
import com.tivoli.twg.libs.TWGEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * This class is used to parse CLI data based on an xml definition
 * for a platform.
 * </PRE>
 */
@Copyright("\n\n"
               + "Licensed Materials - Property of IBM\n\n"
               + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
               + "US Government Users Restricted Rights - Use, duplication or\n"
               + "disclosure restricted by GSA ADP Schedule Contract with\n"
               + "IBM Corp.\n\n\n")
public class BackupRestorePlatformCLIInformationParser extends BackupRestorePlatformAbstractInformationParser {
    /**
     * Used as the tag on every log call in this class.
     */
    private static final String CLASSNAME = BackupRestorePlatformCLIInformationParser.class.getSimpleName();

    // Define return codes
    public static final int GOOD_RETURN_CODE = 0;
    /**
     * The error codes are negative so they cannot be mistaken for GOOD_RETURN_CODE; the
     * RETURN_CODE_* names used unqualified below are inherited and are not defined here.
     */
    public static final int FILE_INVALID_ERROR = -1;
    public static final int FILE_OPEN_ERROR = -2;
    public static final int FILE_ACCESS_ERROR = -3;

    /**
     * @param xmlConfigObject - BackupRestoreConfigObject for platform
     * @param cliInformation
     * @param multiTarget
     * @param cliformat
     * @throws Exception
     */
    public BackupRestorePlatformCLIInformationParser(BackupRestoreConfigObject xmlConfigObject, String cliInformation, boolean multiTarget, boolean cliformat) throws Exception {
        // All parsing is left to the parent constructor; this constructor only logs its exit.
        super(xmlConfigObject, cliInformation, multiTarget, cliformat);
        BackupRestoreLog.logD(CLASSNAME, "Exit Ctor");
    }

    public BackupRestorePlatformCLIInformationParser(BackupRestorePlatformXMLDefinitionParser xmlParser, String cliInformation, boolean multiTarget, boolean cliformat) throws Exception {
        // Passes null for the parent's third argument because this form supplies an already-built
        // XML definition parser instead of a config object.
        super(xmlParser, cliInformation, null, multiTarget, cliformat);
        BackupRestoreLog.logD(CLASSNAME, "Exit Ctor with xml parser");
    }

    @Override
    protected int getCommand(PlatformCLIParserDataObject dataObj, StringBuffer command) {
        // Delegates to a static version so that parseCmd, which has no instance, can split out the
        // command word the same way.
        return staticGetCommand(dataObj, command);
    }

    /**
     * Reads characters into command until a space is read, cmdLen reaches 0 or the reader is not
     * ready, and decrements cmdLen once per read. For "set -a 1" with cmdLen 8 it appends s, e and
     * t, then reads the space, so it returns with command "set", cmdLen 4 and the space as the
     * current character. A null data object gives FILE_OPEN_ERROR and a null reader gives
     * FILE_ACCESS_ERROR.
     */
    private static int staticGetCommand(PlatformCLIParserDataObject dataObj, StringBuffer command) {
        int rc = 0;
        boolean done = false;

        if (dataObj != null && dataObj.getReader() != null) {
            try {
                // The cmdLen check matters because a StringReader stays ready after its text is
                // used up, and read() then returns -1.
                while (dataObj.getReader().ready() && dataObj.getCmdLen() > 0 && !done) {
                    dataObj.setCh((char) dataObj.getReader().read());
                    dataObj.setCmdLen(dataObj.getCmdLen() - 1);
                    if (dataObj.getCh() != ' ') {
                        command.append(dataObj.getCh());
                    } else {
                        // The space is consumed here and is left as the current character, which
                        // getOption then looks at.
                        done = true;
                    }
                    if (dataObj.getCmdLen() == 0) {
                        BackupRestoreLog.logD(CLASSNAME, "string characters are exhausted");
                    }
                }
            } catch (IOException iox) {
                BackupRestoreLog.logD(CLASSNAME, "caught IOException reading commandline: " + iox.getMessage());
                rc = RETURN_CODE_IO_EXCEPTION;
            }
            BackupRestoreLog.logD(CLASSNAME, "command: |" + command.toString() + "|");
        } else {
            if (dataObj == null) {
                rc = FILE_OPEN_ERROR;
            } else { // ie: dataObj.getReader() == null)
                rc = FILE_ACCESS_ERROR;
            }
        }

        BackupRestoreLog.logFinest(CLASSNAME, "Exit returning: " + BackupRestorePlatformParserUtils.getReturnCodeString(rc));
        return rc;
    }

    private static boolean isOptionCharacter(PlatformCLIParserDataObject dataObj) {

        return ((dataObj.getCh() != '-') || ((dataObj.getCh() == '-') && (dataObj.getPrevChar() != ' '))) && (dataObj.getCh() != ' ')
               && (dataObj.getCh() != '\n') && (dataObj.getCh() != '\r') && (dataObj.getCh() != '\uffff');
    }

    @Override
    protected int getOption(PlatformCLIParserDataObject dataObj, StringBuffer option) {

        int rc = 0;
        boolean done = false;

        done = false;
        try {
            if (dataObj.getCh() == '-') {
                option.append(dataObj.getCh());
            } else if (isOptionCharacter(dataObj)) {
                option.append(dataObj.getCh());
            } else {
                // The current character is neither a '-' nor an option character, so skip over
                // spaces and end-of-stream characters until something else is read.
                while (dataObj.getReader().ready() &&
                       dataObj.getCmdLen() > 0 &&
                       ((dataObj.getCh() == '\uffff') || (dataObj.getCh() == ' '))) {
                    // Each character skipped here is counted against cmdLen, just as in
                    // getCommand.
                    dataObj.setCh((char) dataObj.getReader().read());
                    dataObj.setCmdLen(dataObj.getCmdLen() - 1);
                    BackupRestoreLog.logFinest(CLASSNAME, "Read character 1: " + dataObj.getCh() + " numeric: " + (int) dataObj.getCh());

                    if (dataObj.getCmdLen() == 0) {
                        BackupRestoreLog.logD(CLASSNAME, "string characters are exhausted");
                        // Setting done when the input runs out stops the collecting loop below
                        // from reading again.
                        done = true;
                    }
                }

                // If we found that it's a '-', then continue
                if (dataObj.getCh() == '-') {
                    option.append(dataObj.getCh());
                }

                else if (isOptionCharacter(dataObj)) {
                    option.append(dataObj.getCh());
                }
            }
        } catch (IOException iox) {
            BackupRestoreLog.logWarning(CLASSNAME, "IOException in getOption: " + iox.getMessage());
            rc = RETURN_CODE_IO_EXCEPTION;
        }

        try {
            // rc == 0 keeps this loop from reading after an IOException in the skipping step
            // above.
            while (rc == 0 && dataObj.getReader().ready() && dataObj.getCmdLen() > 0 && !done) {
                dataObj.setCh((char) dataObj.getReader().read());
                BackupRestoreLog.logD(CLASSNAME, "Read character 2: " + dataObj.getCh() + " numeric: " + (int) dataObj.getCh());
                if (isOptionCharacter(dataObj)) {
                    option.append(dataObj.getCh());
                } else {
                    // The character that ends the option is not appended and stays current, so
                    // getParm starts on it.
                    done = true;
                    BackupRestoreLog.logD(CLASSNAME, "option: |" + option.toString() + "|");

                    if (dataObj.getCmdLen() == 0) {
                        BackupRestoreLog.logD(CLASSNAME, "string characters are exhausted");
                    }
                }
            }
        } catch (IOException iox) {
            BackupRestoreLog.logWarning(CLASSNAME, "caught IOException reading commandline option: " + iox.getMessage());
            rc = RETURN_CODE_IO_EXCEPTION;
        }

        if (rc == GOOD_RETURN_CODE) {
            BackupRestoreLog.logD(CLASSNAME, "option: |" + option.toString() + "|" + " cmdLen: " + dataObj.getCmdLen());
        }

        return rc;
    }

    @Override
    protected int getParm(PlatformCLIParserDataObject dataObj, StringBuffer parm) {
        int rc = 0;
        boolean done = false;
        int count = 0;
        boolean hasquote = false;

        if (dataObj != null && dataObj.getReader() != null) {
            while (dataObj.getCmdLen() > 0 && dataObj.getCh() != '-' && !done) {
                BackupRestoreLog.logFinest(CLASSNAME, "get parameter");
                done = false;
                try {
                    // count records whether a quote is open, so the next quote read closes it
                    // instead of opening another.
                    if (count == 0 && dataObj.getCh() == '"') {
                        hasquote = true;
                        BackupRestoreLog.logFinest(CLASSNAME, "found initial quote");
                        count++;
                    }
                    // The character getOption stopped on is appended only if it belongs in the
                    // value; for example, a leading unquoted space is dropped without ending the
                    // parameter.
                    if ((!hasquote && (dataObj.getCh() != ' ') && (dataObj.getCh() != '\n') && (dataObj.getCh() != '\uffff'))
                        || (hasquote && (dataObj.getCh() != '\n') && (dataObj.getCh() != '\uffff'))) {
                        parm.append(dataObj.getCh());
                        BackupRestoreLog.logFinest(CLASSNAME, "append character to parm: " + dataObj.getCh());
                    }
                    while (dataObj.getReader().ready() && dataObj.getCmdLen() > 0 && !done) {
                        dataObj.setCh((char) dataObj.getReader().read());
                        BackupRestoreLog.logFinest(CLASSNAME, "Read parm character: " + dataObj.getCh() + " int value: " + Integer.toString(((int) dataObj.getCh())));
                        dataObj.setCmdLen(dataObj.getCmdLen() - 1);
                        if (count == 0 && dataObj.getCh() == '"') {
                            hasquote = true;
                            BackupRestoreLog.logFinest(CLASSNAME, "found beginning quote");
                            count++;
                        } else if (count > 0 && dataObj.getCh() == '"') {
                            hasquote = false;
                            BackupRestoreLog.logFinest(CLASSNAME, "found end quote");
                            count--;
                        }
                        if ((!hasquote && (dataObj.getCh() != ' ') && (dataObj.getCh() != '\n') && (dataObj.getCh() != '\uffff'))
                            || (hasquote && (dataObj.getCh() != '\n') && (dataObj.getCh() != '\uffff'))) {
                            parm.append(dataObj.getCh());
                            BackupRestoreLog.logD(CLASSNAME, "append: " + dataObj.getCh() + " to parm: |" + parm.toString() + "|");
                        } else {
                            // The terminating character is consumed and left current; a '-' inside
                            // a value is appended here because the '-' test applies only when the
                            // outer loop starts.
                            done = true;
                        }
                        if (dataObj.getCmdLen() == 0) {
                            BackupRestoreLog.logD(CLASSNAME, "string characters are exhausted");
                        }
                    }
                } catch (IOException iox) {
                    BackupRestoreLog.logD(CLASSNAME, "caught IOException reading commandline option: " + iox.getMessage());
                    rc = RETURN_CODE_IO_EXCEPTION;
                }
            }
            if (dataObj.getCmdLen() == 0) {
                BackupRestoreLog.logD(CLASSNAME, "string characters are exhausted");
            }
        }
        return rc;
    }

    /**
     * Delegates to the static version so that addWriteableCLICommandsToBuffer can split lines
     * without an instance.
     */
    @Override
    protected int getLine(BufferedReader reader, int stringLen, StringBuffer lineBuffer) {
        return staticGetLine(reader, stringLen, lineBuffer);
    }

    /**
     * Reads one line into lineBuffer and returns the number of characters left.
     */
    private static int staticGetLine(BufferedReader reader, int stringLen, StringBuffer lineBuffer) {
        String line = null;
        boolean done = false;
        char ch = 0;
        int len = stringLen;

        // Returning the length unchanged at 0 is what lets the caller's loop end once nothing is
        // left.
        if (reader != null && lineBuffer != null && len > 0) {
            try {
                // Only read from a reader that is ready.
                if (reader.ready()) {
                    while (reader.ready() && len > 0 && !done) {
                        ch = (char) reader.read();
                        len--;
                        if ((ch != '\n') && (ch != '\u001a')) {
                            lineBuffer.append(ch);
                        } else {
                            done = true;
                        }
                        if (len == 0) {
                            BackupRestoreLog.logD(CLASSNAME, "string characters are exhausted");
                        }
                    }
                    line = lineBuffer.toString().trim();
                    // The buffer is rewritten only when trimming shortened it, so an untrimmed
                    // line is left as it is.
                    if (line.length() < lineBuffer.length()) {
                        // reinitialize the lineBuffer with the trimmed line
                        lineBuffer.setLength(0);
                        lineBuffer.append(line);
                    }
                } else {
                    BackupRestoreLog.logD(CLASSNAME, "Reader is not ready.");
                }
            } catch (IOException iox) {
                BackupRestoreLog.logD(CLASSNAME, "caught IOException: " + iox.getMessage());
                BackupRestoreLog.log(iox);
            }
        } else {
            if (lineBuffer == null) {
                BackupRestoreLog.logD(CLASSNAME, "A line buffer has not been provided");
            } else {
                BackupRestoreLog.logD(CLASSNAME, "There is no reader.");
            }
        }

        BackupRestoreLog.logD(CLASSNAME, "Returning lineBuffer: " + lineBuffer.toString());

        return len;
    }

    /**
     * Builds CLI text that includes read-only commands, through the overloads below.
     */
    @Override
    protected String buildStringFromConfigObject(List<BackupRestoreConfigObject> configObjectList, StringBuffer errorSBForLogging, String errorMessage) {
        return getCLIInformationFromConfigTree(configObjectList, errorSBForLogging, errorMessage);
    }

    /**
     * Passes null for errorMessage and includes read-only commands.
     */
    public static String getCLIInformationFromConfigTree(List<BackupRestoreConfigObject> configObjectList, StringBuffer errorSBForLogging) {
        return getCLIInformationFromConfigTree(configObjectList, errorSBForLogging, null);
    }

    public static String getCLIInformationFromConfigTree(List<BackupRestoreConfigObject> configObjectList, StringBuffer errorSBForLogging, String errorMessage) {
        return getCLIInformationFromConfigTree(configObjectList, errorSBForLogging, errorMessage, true);
    }

    /**
     * Returns newline-separated CLI commands for all config objects, with the commands of objects
     * whose ID is "IMM" (in any case) placed before the rest. A null or empty list gives "". When
     * errorSBForLogging is given, it receives a copy that also lists the rejected commands as "#!
     * " lines, and the log shows that copy instead of the plain result.
     */
    public static String getCLIInformationFromConfigTree(List<BackupRestoreConfigObject> configObjectList, StringBuffer errorSBForLogging, String errorMessage, boolean includeReadOnlyItems) {
        BackupRestoreLog.logFinest(CLASSNAME, "Enter");
        StringBuffer sb = new StringBuffer("");
        StringBuffer sbImm = new StringBuffer("");
        StringBuffer sbOther = new StringBuffer("");

        if (configObjectList != null && configObjectList.size() > 0) {
            // Collect the IMM commands separately from the commands of all other config objects.
            for (BackupRestoreConfigObject configObject : configObjectList) {
                // Calling equalsIgnoreCase on the literal means a config object with a null ID
                // goes to the other group instead of throwing.
                if ("IMM".equalsIgnoreCase(configObject.getID())) {
                    addCommandsFromConfigObject(configObject, sbImm, errorSBForLogging, includeReadOnlyItems);
                } else {
                    addCommandsFromConfigObject(configObject, sbOther, errorSBForLogging, includeReadOnlyItems);
                }
            }
            // Combine results ensuring that IMM commands are first.
            sb.append(sbImm.toString());
            sb.append(sbOther.toString());
            // Log the results.
            if (errorSBForLogging != null) {
                BackupRestoreLog.logFinest(CLASSNAME, "*********** Constructed CLI (Show commented errors in context):\n" + errorSBForLogging.toString()
                                                      + "\n***********");
            } else {
                BackupRestoreLog.logFinest(CLASSNAME, "*********** Constructed CLI:\n" + sb.toString() + "\n***********");
            }
        }

        return sb.toString();
    }

    /**
     * Appends the commands of one config object in sequence-number order, from 0 through the
     * highest number, and skips numbers that have no command object. A command with a problem
     * report, including a read-only one when includeReadOnlyItems is false, is left out of sb and
     * goes to errorSBForLogging only. For example, a read-only "foo" excluded this way adds
     * nothing to sb and adds "#! foo   Commands with readonly access are not requested" plus a
     * newline to the error buffer.
     */
    static void addCommandsFromConfigObject(BackupRestoreConfigObject configObject, StringBuffer sb, StringBuffer errorSBForLogging, boolean includeReadOnlyItems) {

        long highestSequenceNumber;
        BackupRestoreCommandObject commandObj = null;
        int sequenceNumber = 0;
        // no pathList required for this search
        ArrayList<BackupRestoreBaseObject> pathList = null;
        boolean shouldAppend = true;

        // Inspect the BackupRestoreConfigObject in order to construct the CLI commands
        if (configObject != null && configObject.getObjectList() != null && configObject.getObjectList().size() > 0) {
            highestSequenceNumber = configObject.findHighestCommandObjectSequenceNumber();
            // Walk the command objects in sequence number order, starting with sequence number 0
            commandObj = configObject.findCommandObjectBySequenceNumber(sequenceNumber, pathList);
            while (sequenceNumber <= highestSequenceNumber) {
                BackupRestoreLog.logFinest(CLASSNAME, "highestSequenceNumber: " + Long.toString(highestSequenceNumber) + " sequenceNumber: " + Long.toString(sequenceNumber));
                if (commandObj != null) {
                    // The access must equal "readonly" exactly for a command to count as
                    // read-only.
                    shouldAppend = includeReadOnlyItems || !commandObj.getAccess().equals("readonly");
                    if (!shouldAppend) {
                        // Setting the report here is what routes this command into the error-only
                        // branches below.
                        commandObj.setProblemReport("Commands with readonly access are not requested");
                    }
                    BackupRestoreLog.logFinest(CLASSNAME, "includeReadOnlyItems: " + Boolean.toString(includeReadOnlyItems));
                    BackupRestoreLog.logFinest(CLASSNAME, "shouldAppend: " + Boolean.toString(shouldAppend));
                    BackupRestoreLog.logFinest(CLASSNAME, "commandObj.getID(): " + commandObj.getID() + " commandObj.getAccess(): " + commandObj.getAccess());
                    BackupRestoreLog.logFinest(CLASSNAME, "commandObj.getProblemReport(): " + commandObj.getProblemReport());
                    // Keep building commands for the individual sequenceNumber
                    // Write a comment if there is a problemReport
                    if (commandObj.getProblemReport() != null && errorSBForLogging != null) {
                        errorSBForLogging.append("#! ");
                    }
                    if (commandObj.getProblemReport() == null) {
                        sb.append(commandObj.getID());
                    }
                    if (errorSBForLogging != null) {
                        errorSBForLogging.append(commandObj.getID());
                    }
                    if (commandObj.getProblemReport() == null) {
                        // Option text is delegated to BackupRestorePlatformOptionsParser, which is
                        // given both buffers, so accepted commands get their options in the result
                        // and in the error copy.
                        BackupRestorePlatformOptionsParser.addOptionsFromObject(commandObj, commandObj, sb, errorSBForLogging, 0);
                    }
                    if (commandObj.getProblemReport() != null && errorSBForLogging != null) {
                        errorSBForLogging.append("   " + commandObj.getProblemReport());
                    }
                    if (commandObj.getProblemReport() == null) {
                        sb.append("\n");
                    }
                    if (errorSBForLogging != null) {
                        errorSBForLogging.append("\n");
                    }
                } else {
                    BackupRestoreLog.logFinest(CLASSNAME, "No command for sequenceNumber: " + Long.toString(sequenceNumber));
                }
                sequenceNumber++;
                // The next command object is looked up before the loop test, so the lookup for
                // highestSequenceNumber + 1 also runs once.
                commandObj = configObject.findCommandObjectBySequenceNumber(sequenceNumber, pathList);
            } // end while loop over all sequenceNumbers, possibly empty results
        }
    }

    /**
     * Copies each line of cliString whose command is found, and is not read-only, in any of the
     * config objects into writableCLICommandBuffer. The inputs are checked in order, and the first
     * failure is returned without reading anything. Lines starting with '#' and blank lines are
     * skipped. A line that no config object accepts is left out, and processing continues. For the
     * lines "a x", "#c" and "b y" with b read-only, only "a x" is copied and the result is
     * RETURN_CODE_INVALID_COMMAND.
     */
    public static int addWriteableCLICommandsToBuffer(List<BackupRestoreConfigObject> xmlConfigObjectList, String cliString, StringBuffer writableCLICommandBuffer) {
        BackupRestoreLog.logD(CLASSNAME, "Enter");
        int rc = GOOD_RETURN_CODE;
        int tmprc = GOOD_RETURN_CODE;
        BufferedReader reader = null;
        StringBuffer lineBuffer = new StringBuffer("");
        String line = null;
        int stringLen = 0;

        if (cliString == null || cliString.length() == 0) {
            BackupRestoreLog.logD(CLASSNAME, "CLI String is null or empty");
            rc = RETURN_CODE_EMPTY_CLI_STRING;
        }

        if (rc == GOOD_RETURN_CODE && writableCLICommandBuffer == null) {
            BackupRestoreLog.logD(CLASSNAME, "writable CLI Buffer is null or empty");
            rc = RETURN_CODE_EMPTY_WRITABLE_CLI_STRING;
        }

        if (rc == GOOD_RETURN_CODE) {
            if (xmlConfigObjectList == null || xmlConfigObjectList.isEmpty()) {
                BackupRestoreLog.logD(CLASSNAME, "XML definition is null or empty");
                rc = FILE_INVALID_ERROR;
            }
        }

        if (rc == GOOD_RETURN_CODE) {
            stringLen = cliString.length();
            try {
                reader = new BufferedReader(new StringReader(cliString));
                BackupRestoreLog.logD(CLASSNAME, "reader: " + Boolean.toString(reader.ready()));
                stringLen = staticGetLine(reader, stringLen, lineBuffer);
                BackupRestoreLog.logD(CLASSNAME, "line: " + lineBuffer.toString());
                tmprc = GOOD_RETURN_CODE;
                // The last line may have been read together with the remaining characters.
                while (stringLen > 0 || lineBuffer.length() > 0) {
                    line = lineBuffer.toString();
                    if (!line.startsWith("#") && line.trim().length() > 0) {
                        BackupRestoreLog.logD(CLASSNAME, "line: " + line);
                        // there can be multiple xmlConfigObjects in the xmlConfigObjectList ...
                        // Iterate over them, trying to find a good one.
                        for (BackupRestoreConfigObject xmlConfigObject : xmlConfigObjectList) {
                            // The break means a line is appended at most once, by the first config
                            // object that accepts it.
                            tmprc = parseCmd(xmlConfigObject, line, writableCLICommandBuffer);
                            if (tmprc == GOOD_RETURN_CODE) {
                                // We found a valid one, so we'll leave the loop
                                break;
                            }
                        }
                        // Keep the first error encountered.
                        if (tmprc != GOOD_RETURN_CODE && rc == GOOD_RETURN_CODE) {
                            // Later errors do not replace the first one, and lines after a failure
                            // are still processed.
                            rc = tmprc;
                        }
                    }
                    // A new buffer is needed because staticGetLine appends rather than replacing.
                    lineBuffer = new StringBuffer("");
                    stringLen = staticGetLine(reader, stringLen, lineBuffer);
                }
                BackupRestoreLog.logD(CLASSNAME, "close reader");
                reader.close();
            } catch (IOException iox) {
                BackupRestoreLog.logD(CLASSNAME, "caught IOException reading line: " + iox.getMessage());
            }
        }

        BackupRestoreLog.logD(CLASSNAME, "writableCLICommandBuffer: " + writableCLICommandBuffer);

        return rc;
    }

    /**
     * Takes the first space-separated word of one line as the command ID and looks it up in a
     * single config object. If the command is found and is not read-only, the whole line plus a
     * newline is appended; otherwise the result is RETURN_CODE_INVALID_COMMAND. A line whose first
     * word is empty returns GOOD_RETURN_CODE and appends nothing.
     */
    private static int parseCmd(BackupRestoreConfigObject xmlConfigObject, String commandline, StringBuffer writableCLICommandBuffer) {
        BackupRestoreLog.logD(CLASSNAME, "Enter - parse commandline: " + commandline);
        int rc = GOOD_RETURN_CODE;
        BackupRestoreCommandObject xmlCommandObject = null;

        if (commandline != null && commandline.length() > 0) {
            StringReader reader = new StringReader(commandline);
            try {
                if (reader.ready()) {
                    // A fresh data object limited to this line's length keeps the command scan
                    // from running past the line.
                    PlatformCLIParserDataObject dataObj = new PlatformCLIParserDataObject(reader, commandline.length(), (char) 0);
                    StringBuffer commandsb = new StringBuffer("");
                    rc = staticGetCommand(dataObj, commandsb);
                    if (rc == GOOD_RETURN_CODE) {
                        // Skip an empty command
                        if (commandsb.length() > 0) {
                            ArrayList<BackupRestoreBaseObject> pathList = new ArrayList<BackupRestoreBaseObject>();

                            // look up the command object for the commandsb
                            BackupRestoreLog.logFinest(CLASSNAME, "Find command ID: " + commandsb.toString());
                            xmlCommandObject = xmlConfigObject.findCommandObject(commandsb.toString(), pathList);
                            // A read-only command gets the same error code as a command that is
                            // not found.
                            if (xmlCommandObject != null && !xmlCommandObject.getAccess().equals("readonly")) {
                                BackupRestoreLog.logFinest(CLASSNAME, "xmlCommandObject ID: " + xmlCommandObject.getID() + "xmlCommandObject Access: "
                                                                      + xmlCommandObject.getAccess());
                                BackupRestoreLog.logFinest(CLASSNAME, "Append commandline: " + commandline);
                                writableCLICommandBuffer.append(commandline + "\n");
                            } else {
                                BackupRestoreLog.logFinest(CLASSNAME, "Unable to locate command object for ID: " + commandsb.toString());
                                rc = RETURN_CODE_INVALID_COMMAND;
                            }
                        }
                    }
                    BackupRestoreLog.logD(CLASSNAME, "reader.ready(): " + reader.ready());
                }
            } catch (IOException iox) {
                BackupRestoreLog.logD(CLASSNAME, "caught IOException reading commandline: " + iox.getMessage());
            }
        } else {
            BackupRestoreLog.logD(CLASSNAME, "ignore empty line");
        }

        BackupRestoreLog.logFinest(CLASSNAME, "Exit returning: " + BackupRestorePlatformParserUtils.getReturnCodeString(rc));
        return rc;
    }

    @Override
    protected String getUniqueName() {
        // Uses the fully qualified class name as this parser's unique name.
        return BackupRestorePlatformCLIInformationParser.class.getCanonicalName();
    }

    /**
     * Runs both directions over example files under the product's root directory. It reads the XML
     * definition and the CLI text, builds a definition parser and a CLI parser from them, and
     * filters the CLI text to its writable commands. Because cliformat is false, it then rebuilds
     * CLI text from the parsed config objects with read-only commands excluded. The results are
     * only logged.
     */
    public static void runParser() {
        List<BackupRestoreConfigObject> xmlConfigList = null;
        List<BackupRestoreConfigObject> configDataObjectList = null;

        StringBuffer XMLDefinitionStringBuffer = new StringBuffer("");
        StringBuffer CLIInformationStringBuffer = new StringBuffer("");
        StringBuffer errorSBForLogging = new StringBuffer("");
        String errorMessage = null;
        boolean multiTarget = true;
        boolean includeReadOnly = false;
        // With cliformat false the parser populates configDataObjectList; with cliformat
        // true the CLI string list is built instead.
        boolean cliformat = false;

        // The path is built as rootDirectory/proddata/configmgr/ followed by the file name, using
        // the platform's separator.
        int rc = BackupRestorePlatformCLIInformationParser.readDataFromFile(
            TWGEnvironment.getRootDirectory() + File.separator + "proddata" + File.separator + "configmgr" + File.separator
            + "backup_restore_CMM_IMM_example.xml", XMLDefinitionStringBuffer);
        BackupRestoreLog.logFinest(CLASSNAME, "readDataFromFile for XML Definition returns: " + BackupRestorePlatformParserUtils.getReturnCodeString(rc));
        if (rc == GOOD_RETURN_CODE) {
            BackupRestoreLog.logFinest(CLASSNAME, "Multi-targeted");
            rc = BackupRestorePlatformCLIInformationParser.readDataFromFile(
                TWGEnvironment.getRootDirectory() + File.separator + "proddata" + File.separator + "configmgr" + File.separator
                + "backup_restoreCLI_CMM_IMM_example.txt", CLIInformationStringBuffer);
            BackupRestoreLog.logFinest(CLASSNAME, "readDataFromFile for CLI returns: " + BackupRestorePlatformParserUtils.getReturnCodeString(rc));
            if (rc == GOOD_RETURN_CODE) {
                BackupRestoreLog.logFinest(CLASSNAME, "Have CLI string");
                List<String> cliStringList = null;
                BackupRestorePlatformCLIInformationParser cliparser = null;
                try {
                    BackupRestorePlatformXMLDefinitionParser parser = new BackupRestorePlatformXMLDefinitionParser(XMLDefinitionStringBuffer.toString());
                    xmlConfigList = parser.getConfigDataObjectList();
                    BackupRestoreLog.logFinest(CLASSNAME, "There are : " + xmlConfigList.size() + " CLIConfig objects");

                    cliparser = new BackupRestorePlatformCLIInformationParser(parser, CLIInformationStringBuffer.toString(), multiTarget, cliformat);
                    if (cliformat) {
                        cliStringList = cliparser.getCLIStringList();
                        CLIInformationStringBuffer = new StringBuffer("");
                        if (cliStringList != null) {
                            for (int j = 0; j < cliStringList.size(); j++) {
                                CLIInformationStringBuffer.append(cliStringList.get(j) + "\n");
                            }
                        }
                        BackupRestoreLog.logFinest(CLASSNAME, "CLI string:\n" + CLIInformationStringBuffer.toString());
                    }
                    // The filter step runs only when there is CLI text left, for example after a
                    // cliformat rebuild that produced an empty list.
                    if (CLIInformationStringBuffer.length() > 0) {
                        StringBuffer writableCLICommandBuffer = new StringBuffer("");
                        rc = BackupRestorePlatformCLIInformationParser.addWriteableCLICommandsToBuffer(xmlConfigList, CLIInformationStringBuffer.toString(), writableCLICommandBuffer);
                    }
                } catch (Exception x) {
                    BackupRestoreLog.logFinest(CLASSNAME, "Exception caught: " + x.getClass().getName() + " message: " + x.getMessage());
                    BackupRestoreLog.log(x);
                }
                // This is outside the try, so the rebuild still runs if an exception came after
                // the CLI parser was built.
                if (!cliformat && cliparser != null) {
                    if (cliparser.getConfigDataObjectList() != null) {
                        configDataObjectList = cliparser.getConfigDataObjectList();
                        getCLIInformationFromConfigTree(configDataObjectList, errorSBForLogging, errorMessage, includeReadOnly);
                    }
                }
            }
        }
    }

    /**
     * Appends the whole file, decoded as UTF-8, to buffer one character at a time; anything
     * already in buffer is kept. A missing file returns FILE_OPEN_ERROR, an encoding that cannot
     * be set up returns FILE_INVALID_ERROR, and a read failure returns FILE_ACCESS_ERROR, in which
     * case any characters read before the failure remain in buffer.
     */
    public static int readDataFromFile(String theFileName, StringBuffer buffer) {
        FileInputStream inputStream = null;
        InputStreamReader inputReader = null;

        // open the input file
        try {
            inputStream = new FileInputStream(theFileName);
        } catch (FileNotFoundException e) {
            BackupRestoreLog.log(e); // log we failed to find it
            return FILE_OPEN_ERROR;
        }

        // get the reader for the input file
        int ch = -1;
        try {
            // "UTF8" is a Java alias for the UTF-8 charset.
            inputReader = new InputStreamReader(inputStream, "UTF8");
        } catch (UnsupportedEncodingException e) {
            BackupRestoreLog.log(e); // log we couldn't read it
            return FILE_INVALID_ERROR;
        }

        // read in the input file
        try {
            while ((ch = inputReader.read()) != -1) {
                buffer.append((char) ch);
            }
        } catch (IOException e) {
            BackupRestoreLog.log(e); // log we couldn't read it
            return FILE_ACCESS_ERROR;
        }

        // close the file reader
        try {
            // Closing the InputStreamReader also closes the file stream; a failure here is only
            // logged, and the read still counts as good.
            inputReader.close();
        } catch (IOException e) {
            BackupRestoreLog.log(e);
        }

        return GOOD_RETURN_CODE;
    }
}
