package com.ibm.stg.sysx.profile.log;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.Response;

/**
 * Provides either SLF4J or JUL logging capability depending on which platform we're on.
 *     -  this is an abstract class that provides a simple, common interface & underlying functionality for logging.
 *     - these methods are somewhat simple replacements for the java.util.logging.Logger methods
 *        with which most developers may be familiar, with some additions like #stackTraceOf and #obfuscatePasswords.
 *     - for Augusta, these methods delegate to org.slf4j.Logger.
 *     - otherwise, these methods delegate to java.util.logging.Logger.
 */
@Copyright(

"\n\nLicensed Materials - Property of IBM\n\n" +
  "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with\n" +
  "IBM Corp.\n\n\n"
)
public abstract class CPLogger
{

    /** package name to get the logger for */
    protected String packageName;


    /**
     * constructor for use when extending this class
     */
    public CPLogger() {}



    /**
     * constructor for use when extending this class<br>
     * the package name is not stored by this constructor
     *
     * @param packagename the package for which the log entries are being requested
     */
    public CPLogger(String packagename) {}



    /**
     * returns the package name
     *
     * @return the package name
     */
    public String getPackageName() {
        // Null unless a subclass sets it; the String constructor here does not store it, and
        // SLF4JLogger never sets it.
        return this.packageName;
    }



    /**
     * performs logging of an object using the specified level and appends
     * the className & methodName of the caller (first arg) & (second arg) respectively<br>
     * if the msg object is NOT a <code>javax.ws.rs.core.Response</code> object,
     * calls Object.toString to construct the message<br>
     * if the msg object IS a <code>javax.ws.rs.core.Response</code> object,
     * the response code and content are used to construct the message
     *     e.g. "Response: code=RESPCODE, body: CONTENT"
     *
     * @param level the logging level for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param msg  a String, Response or Object representing the log message
     */
    public abstract void logp(Level level, String className, String methodName, Object... msg);



    /**
     * performs logging of a message with an embedded exception.<br>
     * <br>
     * Typically used to log an Exception error message and stack trace
     *
     * @param level the logging level for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param msg a lead in to the stack trace (i.e. basically, just a descriptive message about the exception)
     * @param thrown the thrown exception
     */
    public abstract void logp(Level level, String className, String methodName, String msg, Throwable thrown);



    /**
     * performs a limited logging of an object using the <code>Level.FINER</code> level and appends
     * ENTERING as well as the className & methodName of the caller (the first arg) & (the second arg) respectively<br>
     * if the msg object is NOT a <code>javax.ws.rs.core.Response</code> object,
     * calls Object.toString to construct the message<br>
     * if the msg object IS a <code>javax.ws.rs.core.Response</code> object,
     * the response code and content are used within the detailed message
     *
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param msg either a String or an Object representing the log message
     */
    public abstract void entering(String className, String methodName, Object... msg);



    /**
     * performs a limited logging of an object using the supplied level and appends
     * ENTERING as well as the className & methodName of the caller (first arg) & (second arg) respectively<br>
     * if the msg object is NOT a <code>javax.ws.rs.core.Response</code> object,
     * calls Object.toString to construct the message<br>
     * logs with the given Level<br>
     * if the msg object IS a <code>javax.ws.rs.core.Response</code> object,
     * the response code and content are used within the detailed message
     *
     * @param level the logging level for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param msg either a String or an Object representing the log message
     */
    public abstract void entering(Level level, String className, String methodName, Object... msg);



    /**
     * performs limited logging at the <code>Level.FINER</code> level, similar to
     * java.util.logging.Logger#exiting with the className and the methodName of the caller<br>
     * the call to exiting need not be mirrored by a call to entering
     *
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     */
    public abstract void exiting(String className, String methodName);



    /**
     * performs limited logging at the <code>Level.FINER</code> level of the data being returned,
     * along with the className and the methodName of the caller<br>
     * if the result object is NOT a <code>javax.ws.rs.core.Response</code> object,
     * calls Object.toString to construct the log message<br>
     * if the result object IS a <code>javax.ws.rs.core.Response</code> object,
     * the response code and content are used to construct the log message
     *
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param result a String or Object representing the data being returned
     *             e.g. when exiting a method where a Json string is returned, result would be the String.
     */
    public abstract void exiting(String className, String methodName, Object result);



    /**
     * performs limited logging at the given level of the data being returned,
     * along with the className and the methodName of the caller<br>
     * this
     * <code>
     *    logger.logp(level, CLASSNAME, METHOD, "RETURN ", myLogMsg);
     * </code>
     * can be replaced with
     * <code>
     *    logger.exiting(level, CLASSNAME, METHOD, myLogMsg);
     * </code>
     * and the call to exiting method need not be mirrored by a call to entering<br>
     * if the result object is NOT a <code>javax.ws.rs.core.Response</code> object,
     * calls Object.toString to construct the log message<br>
     * if the result object IS a <code>javax.ws.rs.core.Response</code> object,
     * the response code and content are used to construct the log message
     *
     * @param level the logging level for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param result description of the data being returned
     *             e.g. when exiting a method where a Json string is returned, result would be the String.
     */
    public abstract void exiting(Level level, String className, String methodName, Object result);



    /**
     * performs logging of a thrown exception.<br>
     * <br>
     * Typically used to log an Exception error message and stack trace
     *
     * @param level the logging level for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param thrown the thrown exception
     */
    public abstract void throwing(Level level, String className, String methodName, Throwable thrown);



    /**
     * builds a message out of the varargs Objects<br>
     * <br>
     * if the msg object is NOT a <code>javax.ws.rs.core.Response</code> object,
     * calls Object.toString to construct the message<br>
     * if the msg object IS a <code>javax.ws.rs.core.Response</code> object,
     * the response code and content are used within the detailed message
     *
     * @param msg  values or prescribed messages for the message to be built
     *             e.g. Status code, endpoint UUID, server OID
     */
    protected static String buildMsg(Object... msg) {

        // Shared by subclasses to turn varargs into one log line.
        StringBuilder completeMsg = new StringBuilder();

        // A null varargs array itself would throw here; SLF4JLogger checks for that before
        // calling.
        for (Object stringFrag : msg) {
            // Null fragments become the literal "null" with no trailing space, unlike ordinary
            // objects.
            if(stringFrag == null) {
                completeMsg.append("null");
                continue;
            }
            // For a Response the status and entity are logged, e.g. a 404 with no entity gives
            // "Response: code=404, body: null".
            if(stringFrag instanceof Response) {
        		final Response rsp = (Response)stringFrag;
                completeMsg.append("Response: code=")
                   .append(Integer.toString(rsp.getStatus()))
                   .append(", body: ")
                   .append((rsp.getEntity() == null) ? "null" : rsp.getEntity());
                // Response fragments get no trailing space, so the next fragment joins directly.
                continue;
            }

            // for all other types of objects, we'll just call the toString() method
            completeMsg.append(stringFrag.toString() + " ");
        }

        // Other objects add a trailing space, so ("a", "b") gives "a b " with a trailing blank.
        return completeMsg.toString();
    }



    /**
     * builds a String representation of the stack trace of the exception argument
     *
     * @param ex the Exception from which to create a stack trace String
     *
     * @return an empty string if the specified Exception is null, otherwise the String representation of the stack trace
     */
    public static String stackTraceOf(Exception ex) {

        // Null yields an empty string so callers can concatenate without a check.
        if (ex == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        // printStackTrace writes into the StringWriter, so the trace is captured in memory and
        // never reaches stderr.
        ex.printStackTrace(new PrintWriter(sw));
        final String stackTraceAsString = sw.toString();

        return stackTraceAsString;

    }



    /**
     * builds a String representation of the stack trace of the caller's location (i.e. really, this one's location)<br>
     * this is really more of a convenience method for debugging.
     *
     * @return this caller's stack trace which naturally is its location, as a String object
     */
    public static String stackTraceOf() {
        // The exception is never thrown; it exists only to capture the current call stack.
        return stackTraceOf(new Exception(">>NO FAILURE HERE!!!  " +
                                          "This exception was created only for the purpose of logging a stack trace!!!<<"));
    }



    /**
     * If a password shows up in the input log string, it is obfuscated using five asterisk symbols (*****).<br>
     * This method can handle strings in the following two contexts:
     *     - the CMM__users__p variable inside of a json string
     *     - the -p parameter used for the "users" command
     *
     * @param logStr a String possibly containing a password
     *
     * @return the input String but with any passwords obstructed
     */
    public static String obfuscatePasswords(String logStr) {

        // NOTE: String REPLACEMENTS are not the same as parsed patterns !!!

        final String PWD_OBFUSCATED = "*****";
        // Matches the JSON key with any spaces around the colon and a quoted value that contains
        // no quote.
        final String cmmUserPatternPwdRegEx = "\"CMM__users__p\" *: *\"[^\"]*\"";
        // Replacement also normalises spacing, e.g. "CMM__users__p" : "x" becomes
        // "CMM__users__p":"*****".
        final String cmmUserPatternPwdRepl = "\"CMM__users__p\":\"" + PWD_OBFUSCATED + "\"";

        // Greedy .* makes one match run from "users " to the last "-p value" on the line, so all
        // -p values in that span are masked inside it.
        final String cmmUsersCmdRegEx = "users .*-p [^ ]+";
        // Requires a space right after "-p", so "-pa" is not treated as the password flag.
        final String cmmUsersCmdPwdRegEx = "-p [^ ]+"; // captures the -p parameter (and doesn't capture -pa parm)
        final String cmmUsersCmdPwdRepl = "-p " + PWD_OBFUSCATED;

        // Null and empty input are returned unchanged.
        if ((logStr == null) || (logStr.isEmpty())) {
            return logStr;
        }

        // The JSON form is masked first, so the command pass below works on the already masked
        // text.
        String rtn = logStr;

        // first handle case for json message (passed in as payload) - if found, nuke it
        rtn = rtn.replaceAll(/* psFind */ cmmUserPatternPwdRegEx, /* psRepl */ cmmUserPatternPwdRepl);

        // second, handle case for use of users command (passed in on command line) - if found, nuke it
        final Pattern cmmUsersCmdPwdPattern = Pattern.compile(cmmUsersCmdRegEx);
        // Matches are found in the text left after the JSON pass, not in the original input.
        final Matcher cmmUsersCmdPwdMatcher = cmmUsersCmdPwdPattern.matcher(rtn);

        final StringBuffer sb = new StringBuffer();

        // Each match is rewritten on its own so text outside the users command is left untouched.
        while (cmmUsersCmdPwdMatcher.find()) {
            final String foundStr = cmmUsersCmdPwdMatcher.group();
            final String replStr = foundStr.replaceAll(cmmUsersCmdPwdRegEx, cmmUsersCmdPwdRepl);
            // quoteReplacement keeps "$" or "\" inside the rewritten text from being read as group
            // references.
            cmmUsersCmdPwdMatcher.appendReplacement(sb, Matcher.quoteReplacement(replStr));
        }

        // Appends whatever follows the last match; without this the end of the string would be
        // lost.
        cmmUsersCmdPwdMatcher.appendTail(sb);

        rtn = sb.toString();

        return rtn;

    }


}
