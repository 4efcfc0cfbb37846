package com.ibm.stg.sysx.profile.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.Response;

/**
 * utilities for logging:
 *     -  static methods for use by java.util.logging.Logger<br>
 *         for all of these methods, logging is done only if logging is enabled for the given level.
 */
public final class LoggerUtil
{

    /**
     * constructor
     */
    private LoggerUtil() {};



    /**
     * performs logging of an object using the specified level and appends
     * the className & methodName of the caller (first arg) & (second arg) respectively<br>
     * if the msg object is NOT a <code>javax.ws.rs.core.Response</code> object,
     * calls Object.toString to construct the message<br>
     * if the msg object IS a <code>javax.ws.rs.core.Response</code> object,
     * the response code and content are used to construct the message
     *     e.g. "Response: code=RESPCODE, body: CONTENT"
     *
     * @param logger the logger for which logging is to occur
     * @param level the logging level for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param msg  a String, Response or Object representing the log message
     */
    public static void logp(Logger logger, Level level, String className, String methodName, Object... msg) {
        // The level is checked first, so message building costs nothing when the level is
        // disabled.
        if (logger.isLoggable(level)) {
            logger.logp(level, className, methodName, buildMsg(msg));
        }
    }



    /**
     * performs logging of a message with an embedded exception.<br>
     * <br>
     * Typically used to log an Exception error message and stack trace
     *
     * @param logger the logger for which logging is to occur
     * @param level the logging level for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param msg a lead in to the stack trace (i.e. basically, just a descriptive message about the exception)
     * @param thrown the thrown exception
     */
    public static void logp(Logger logger, Level level, String className, String methodName, String msg, Throwable thrown) {
        if (logger.isLoggable(level)) {
            logger.logp(level, className, methodName, msg, thrown);
        }
    }



    /**
     * performs a limited logging of an object using the <code>Level.FINER</code> level and appends
     * ENTERING as well as the className & methodName of the caller (the first arg) & (the second arg) respectively<br>
     * if the msg object is NOT a <code>javax.ws.rs.core.Response</code> object,
     * calls Object.toString to construct the message<br>
     * if the msg object IS a <code>javax.ws.rs.core.Response</code> object,
     * the response code and content are used within the detailed message
     *
     * @param logger the logger for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param msg either a String or an Object representing the log message
     */
    public static void entering(Logger logger, String className, String methodName, Object... msg) {
        if (logger.isLoggable(Level.FINER)) {
            // The built message goes in as the single parameter of the ENTRY record.
            logger.entering(className, methodName, buildMsg(msg));
        }
    }



    /**
     * performs a limited logging of an object using the supplied level and appends
     * ENTRY as well as the className & methodName of the caller (first arg) & (second arg) respectively<br>
     * if the msg object is NOT a <code>javax.ws.rs.core.Response</code> object,
     * calls Object.toString to construct the message<br>
     * logs with the given Level<br>
     * if the msg object IS a <code>javax.ws.rs.core.Response</code> object,
     * the response code and content are used within the detailed message
     *
     * @param logger the logger for which logging is to occur
     * @param level the logging level for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param msg either a String or an Object representing the log message
     */
    public static void entering(Logger logger, Level level, String className, String methodName, Object... msg) {
        if (logger.isLoggable(level)) {
            // Unlike entering at FINER, this uses logp, with "ENTRY {0}" as the message and the
            // built text as its parameter.
            logger.logp(level, className, methodName, "ENTRY {0}", buildMsg(msg));
        }
    }



    /**
     * performs limited logging at the <code>Level.FINER</code> level, similar to
     * java.util.logging.Logger#exiting with the className and the methodName of the caller
     *
     * @param logger the logger for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     */
    public static void exiting(Logger logger, String className, String methodName) {
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(className, methodName);
        }
    }



    /**
     * performs limited logging at the <code>Level.FINER</code> level of the data being returned,
     * along with the className and the methodName of the caller
     *
     * @param logger the logger for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param result a String or Object representing the data being returned
     *             e.g. when exiting a method where a Json string is returned, result would be the String.
     */
    public static void exiting(Logger logger, String className, String methodName, Object result) {
        if (logger.isLoggable(Level.FINER)) {
            // result is passed raw, not through buildMsg, so a Response is not expanded here.
            logger.logp(Level.FINER, className, methodName, "RETURN {0}", result);
        }
    }



    /**
     * performs limited logging at the given level of the data being returned,
     * along with the className and the methodName of the caller<br>
     * this
     * <code>
     *    logger.logp(level, CLASSNAME, METHOD, "RETURN ", myLogMsg);
     * </code>
     * can be replaced with
     * <code>
     *    LoggerUtil.exiting(logger, level, CLASSNAME, METHOD, myLogMsg);
     * </code>
     *
     * @param logger the logger for which logging is to occur
     * @param level the logging level for which logging is to occur
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param result a String or Object representing the data being returned
     *             e.g. when exiting a method where a Json string is returned, result would be the String.
     */
    public static void exiting(Logger logger, Level level, String className, String methodName, Object result) {
        if (logger.isLoggable(level)) {
            // As above, the result is not run through buildMsg and a Response is not expanded.
            logger.logp(level, className, methodName, "RETURN {0}", result);
        }
    }



    /**
     * performs logging of a thrown exception.<br>
     * <br>
     * Typically used to log an Exception error message and stack trace
     *
     * @param logger the logger for which logging is to occur
     * @param level the Level at which the message is to be logged
     * @param className the name of the class within which logging called
     * @param methodName the name of the method from within which logging called
     * @param thrown the thrown exception
     */
    public static void throwing(Logger logger, Level level, String className, String methodName, Throwable thrown) {
        if (logger.isLoggable(level)) {
            // Recorded at the requested level with the same THROW message java.util.logging throwing uses.
            logger.logp(level, className, methodName, "THROW", thrown);
        }
    }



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
     *
     * @return a message composed of msg elements is returned
     */
    private static String buildMsg(Object... msg) {

        StringBuilder completeMsg = new StringBuilder();

        // A null varargs array would throw here.
        for (Object stringFrag : msg) {
            // Nulls print as "null" so no fragment is lost.
            if(stringFrag == null) {
                completeMsg.append("null");
                continue;
            }
            if(stringFrag instanceof Response) {
                // Responses are logged as status plus entity, e.g. "Response: code=200, body: ok".
                final Response rsp = (Response)stringFrag;
                completeMsg.append("Response: code=")
                   .append(Integer.toString(rsp.getStatus()))
                   .append(", body: ")
                   .append((rsp.getEntity() == null) ? "null" : rsp.getEntity());
                continue;
            }

            // for all other types of objects, we'll just call the toString() method
            completeMsg.append(stringFrag);
        }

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

        if (ex == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        // The trace is written into the StringWriter and never reaches stderr.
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
        // The exception is never thrown; it only records the current stack.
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
        // Matches the JSON key with any spaces around the colon and a quoted value without inner
        // quotes.
        final String cmmUserPatternPwdRegEx = "\"CMM__users__p\" *: *\"[^\"]*\"";
        final String cmmUserPatternPwdRepl = "\"CMM__users__p\":\"" + PWD_OBFUSCATED + "\"";

        // Greedy .* stretches one match up to the last "-p value", so every -p value after "users
        // " is masked.
        final String cmmUsersCmdRegEx = "users .*-p [^ ]+";
        // The space after "-p" keeps "-pa" from matching.
        final String cmmUsersCmdPwdRegEx = "-p [^ ]+"; // captures the -p parameter (and doesn't capture -pa parm)
        final String cmmUsersCmdPwdRepl = "-p " + PWD_OBFUSCATED;

        // Null and empty input are returned as given.
        if ((logStr == null) || (logStr.isEmpty())) {
            return logStr;
        }

        String rtn = logStr;

        // first handle case for json message (passed in as payload) - if found, nuke it
        rtn = rtn.replaceAll(/* psFind */ cmmUserPatternPwdRegEx, /* psRepl */ cmmUserPatternPwdRepl);

        // second, handle case for use of users command (passed in on command line) - if found, nuke it
        final Pattern cmmUsersCmdPwdPattern = Pattern.compile(cmmUsersCmdRegEx);
        // Matches against text already masked by the JSON pass.
        final Matcher cmmUsersCmdPwdMatcher = cmmUsersCmdPwdPattern.matcher(rtn);

        final StringBuffer sb = new StringBuffer();

        while (cmmUsersCmdPwdMatcher.find()) {
            final String foundStr = cmmUsersCmdPwdMatcher.group();
            final String replStr = foundStr.replaceAll(cmmUsersCmdPwdRegEx, cmmUsersCmdPwdRepl);
            // quoteReplacement keeps "$" and "\" in the text from being treated as group
            // references.
            cmmUsersCmdPwdMatcher.appendReplacement(sb, Matcher.quoteReplacement(replStr));
        }

        // Appends the text after the last match; without it the end of the string would be
        // dropped.
        cmmUsersCmdPwdMatcher.appendTail(sb);

        rtn = sb.toString();

        return rtn;

    }


}
