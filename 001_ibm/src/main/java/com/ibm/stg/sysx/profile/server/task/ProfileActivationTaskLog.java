package com.ibm.stg.sysx.profile.server.task;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.task.IActivationContext;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;
import java.util.logging.Level;

/**
 * ProfileActivationTaskLog sends messages to the logger and to the ActivationContext, to writers, or to a buffer, depending
 * on which constructor was used to create it.
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ProfileActivationTaskLog 
{
    private static final String CLASSNAME = ProfileActivationTaskLog.class.getName();
    
    // Logger for this package.
    private static final CPLogger logger = LoggerFactory.getLogger(ProfileActivationTaskLog.class.getPackage().getName());

    /*
     * Message levels passed to the activation context; internalLog() also uses them to choose the log severity.
     */
    private static final int infoLevelFsm = 0;
    private static final int warnLevelFsm = 100;
    private static final int failLevelFsm = 200;

    // The activation context that we will use to log messages.  Each constructor sets only one kind of output target.
    private IActivationContext context = null;
    
    /**
     * These writers are set only by the Writer constructor. info() writes to out, while warn() and
     * fail() both write to err.
     */
    private PrintWriter out = null;
    private PrintWriter err = null;
    
    /**
     * The buffers are set only by the List constructors. The single-list constructor makes all
     * three refer to one list, so every message lands there in call order.
     */
    private List<String> infoBuffer = null;
    private List<String> warnBuffer = null;
    private List<String> failBuffer = null;

    /**
     * With the no-argument constructor every target is null, so messages go only to the package
     * logger.
     */
    public ProfileActivationTaskLog()
    {
        // Nothing to do in this constructor
    }
    
    public ProfileActivationTaskLog (IActivationContext context)
    {
        this.context = context;
        out = null;
        err = null;
    }

    public ProfileActivationTaskLog (Writer out, Writer err)
    {
        this.context = null;
        // The PrintWriters wrap the given writers without owning them, and nothing here closes
        // them.
        this.out = new PrintWriter(out);
        this.err = new PrintWriter(err);
    }

    public ProfileActivationTaskLog (List<String> buffer)
    {
        // One list receives info, warning and failure messages alike.
        this(buffer, buffer, buffer);
    }

    public ProfileActivationTaskLog (List<String> infoBuffer, List<String> warnBuffer, List<String> failBuffer)
    {
        this.infoBuffer = infoBuffer;
        this.warnBuffer = warnBuffer;
        this.failBuffer = failBuffer;
    }

    public void info(String formatId, Object... args)
    {
        internalLogLookupMRI(infoLevelFsm, out, infoBuffer, formatId, args);
    }
    
    public void warn(String formatId, Object... args)
    {
        internalLogLookupMRI(warnLevelFsm, err, warnBuffer, formatId, args);
    }
    
    public void fail(String formatId, Object... args)
    {
        internalLogLookupMRI(failLevelFsm, err, failBuffer, formatId, args);
    }
    
    /**
     * The message is already localized and is logged as a failure without any lookup.
     */
    public void failWithMRI(String mriMsg)
    {
        internalLog(failLevelFsm, err, failBuffer, mriMsg);
    }
    
    private void internalLogLookupMRI(int fsmLevel, PrintWriter stream, List<String> buffer, String formatId, Object... args)
    {
        String mriMsg = mri(formatId, args);
        internalLog(fsmLevel, stream, buffer, mriMsg);
    }
   
    private void internalLog(int fsmLevel, PrintWriter stream, List<String> buffer, String mriMsg)
    {
        final String METHOD = "internaLog";

        // Any level other than info or warn is treated as a failure. Both warnings and failures
        // are logged at WARNING.
        Level logLvl;
        String logSev;
        if (fsmLevel == infoLevelFsm)
        {
            logLvl = Level.FINE;
            logSev = "info";
        }
        else if (fsmLevel == warnLevelFsm)
        {
            logLvl = Level.WARNING;
            logSev = "warning";
        }
        else
        {
            logLvl = Level.WARNING;
            logSev = "fail";
        }

        logger.logp(logLvl, CLASSNAME, METHOD, "internalLog (", logSev, "): ", mriMsg);
        // Targets are tried in order: context, then stream, then buffer, and the message goes only
        // to the first one present. Because each constructor sets one kind, this order matters
        // only for objects built that way.
        if (context != null)
        {
            // The context receives the numeric level (0, 100 or 200), not the java.util.logging
            // Level.
            context.logMessage(mriMsg, fsmLevel);
        }
        else if (stream != null)
        {
            stream.println(mriMsg);
            // Each line is flushed at once, so the output appears even if the writer is never
            // closed.
            stream.flush();
        }
        else if (buffer != null)
        {
            buffer.add(mriMsg);
        }
    }
    
    
    /*
     * Looks up the MRI message for the given ID in the current locale.  If no message is found,
     * the ID wrapped in braces is returned instead.
     */
    private static String mri(String formatId, Object... args)
    {
        final String METHOD = "mri";
        
        String mriStr = MRIUtils.getMRIString(formatId, MRIUtils.getLocale(), args);
        // A missing message ID is logged and does not throw. The caller gets "{ID}" instead, so a
        // lookup for MY_ID yields "{MY_ID}".
        if (mriStr == null)
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "BUG?  Attempt to lookup bad message id: '", formatId, "'");
            mriStr = "{" + formatId + "}";
        }
        return mriStr;
    }
}
