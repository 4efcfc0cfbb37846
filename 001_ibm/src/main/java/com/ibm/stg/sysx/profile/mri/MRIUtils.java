package com.ibm.stg.sysx.profile.mri;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;

public class MRIUtils
{
    private static final String CLASSNAME = MRIUtils.class.getName();
    private static final CPLogger logger = LoggerFactory.getLogger( MRIUtils.class.getPackage().getName() );
    private static final String RESOURCE_BUNDLE = "com.ibm.stg.sysx.profile.mri.ConfigurationPatternsMRI";
    
    /**
     * Locale context to use for message resource bundle lookup. Default is the JVM default locale;
     * this may be overridden via {@link #setLocaleContext(LocaleContext)}.
     */
    private static LocaleContext locale = new DefaultLocale();
    
    /**
     * Looks up the ResourceBundle for the profiles REST service-specific MRI Strings.
     * 
     * @param locIn the locale whose language-specific ResourceBundle should be retrieved. If
     *                 null is specified, then the default locale for the system is used.
     * @return ResourceBundle ResourceBundle instance required in order to look up MsgIDs in the
     *                        implementation, or null if it could not be found
     */
    public static ResourceBundle getResourceBundle( Locale locIn )
    {
        final String METHOD = "getResourceBundle";
        logger.entering( Level.FINEST, CLASSNAME, METHOD, locIn );
        ResourceBundle rc = null;
        Locale loc = locIn;
        // A null locale falls back to the JVM default rather than failing.
        if ( loc == null )
        {
            loc = Locale.getDefault();
            logger.logp( Level.FINEST, CLASSNAME, METHOD, "Locale was null; applying default locale: " + loc );
        }
        try
        {
            // ResourceBundle applies its usual fallback, for example from fr_CA to fr to the base
            // bundle, before throwing MissingResourceException.
            rc = ResourceBundle.getBundle( RESOURCE_BUNDLE, loc );
        }
        catch ( MissingResourceException mex )
        {
            logger.logp( Level.WARNING, CLASSNAME, METHOD, "MissingResourceException caught while trying to retrieve ResourceBundle " + 
                                    "for locale: " + loc, mex );
        }
        
        if ( rc == null )
        {
            logger.logp( Level.WARNING, CLASSNAME, METHOD, "Failed to obtain ResourceBundle" );
        }
        
        logger.exiting( Level.FINEST, CLASSNAME, METHOD, rc );
        return rc;
    }
    
    
    /**
     * Retrieves the fully-qualified name of the MRI resource bundle used by the APIs running as
     * part of the configuration patterns infrastructure.
     * 
     * @return {@link String} containing fully-qualified name of the MRI bundle used by the configuration
     *         patterns infrastructure
     */
    public static String getBundleName()
    {
        return RESOURCE_BUNDLE;
    }
        
    /**
     * Utility method that gets an MRI String for the input key and loc parameters, using the typical
     * Java MRI support mechanisms (without support for substitution).
     * 
     * @param key {@link String} key to the MRI String bundle for which to get the value.
     * @param loc {@link Locale} locale for the MRI used for this management server
     */
    public static String getMRIString( String key, Locale loc )
    {
        final String METHOD = "getMRIString";
        logger.entering( Level.FINEST, CLASSNAME, METHOD, key, loc );
        // A bit of convenience; make this call into the method that does substitution
        String rc = getMRIString( key, loc, null );
        
        logger.exiting( Level.FINEST, CLASSNAME, METHOD, rc );
        return rc;
    }
    
    /**
     * Utility method that gets an MRI String for the input key and loc parameters, along with a 
     * set of substitution values that are applied to the value that is pulled out of the MRI bundle.
     * 
     * @param key {@link String} key to the MRI String bundle for which to get the value.
     * @param loc {@link Locale} locale for the MRI used for this management server
     * @param parms substitution values to apply, or null for none
     */
    public static String getMRIString( String key, Locale loc, Object[] parms )
    {
        final String METHOD = "getMRIString";
        logger.entering( Level.FINEST, CLASSNAME, METHOD, key, loc, parms );
        String retStr = null;
        if ( key != null )
        {
            ResourceBundle bundle = getResourceBundle( loc );
            if ( bundle != null )
            {
                try
                {
                    retStr = bundle.getString( key );
                }
                catch ( MissingResourceException mre )
                {
                    // Key not present in the bundle; log with a warning.
                    logger.logp( Level.WARNING, CLASSNAME, METHOD, "MissingResourceException getting bundle string for key: " + key + 
                            ": ", mre.toString() );
                }
                
                if ( retStr != null )
                {
                    logger.logp( Level.FINEST, CLASSNAME, METHOD, "Retrieved MRI String for key: " + key + "; value is: " + retStr );
                    
                    // Substitution runs only when parms is non-null; MRI always passes a varargs
                    // array, even an empty one, so its result always goes through MessageFormat.
                    if ( parms != null )
                    {
                        // perform substitution
                        retStr = new MessageFormat( retStr, loc ).format( parms, new StringBuffer(), null ).toString();
                        logger.logp( Level.FINEST, CLASSNAME, METHOD, "Applied substitution values to MRI String for key: " + 
                                        key + "; value is: " + retStr );
                    }
                }
                else
                {
                    logger.logp( Level.WARNING, CLASSNAME, METHOD, "Cannot retrieve MRI String for key: " + key + "; key was " + 
                                 "not found" );
                }
            }
            else // bundle == null
            {
                logger.logp( Level.WARNING, CLASSNAME, METHOD, "Cannot retrieve MRI String for key: " + key + "; because " + 
                             "ResourceBundle was not found" );
            }
        } // if key != null
        else
        {
            logger.logp( Level.WARNING, CLASSNAME, METHOD, "Cannot retrieve MRI String; null key was provided" );
        }
        
        logger.exiting( Level.FINEST, CLASSNAME, METHOD, retStr );
        // Null is returned for a null key, a missing bundle or a missing key; each case is logged
        // as a warning rather than thrown.
        return retStr;
    }
    
    /**
     * A convenience method to {@link #getMRIString( String, Locale, Object[] )} that uses the locale
     * of the current {@link LocaleContext}, as set through {@link MRIUtils#setLocaleContext(LocaleContext)}.
     *
     * @param formatId key of the MRI String
     * @param args substitution values
     * @return formatted string using MRI
     */
    public static String MRI( String formatId, Object... args )
    {
        // A call with no arguments still formats, so a doubled single quote in the bundle text
        // comes out as one quote.
        return getMRIString( formatId, getLocale(), args );
    }
    
    /**
     * Returns the context-supported locale.  If the implementation of {@link LocaleContext} is not set, it
     * will use the default locale for the system.  {@link MRIUtils#setLocaleContext(LocaleContext)} must be used outside
     * the {@link DefaultLocale} case to reflect implementation change(s).
     * @return Locale - Context locale, or the default system locale.
     */
    public static Locale getLocale()
    {
        // A null context set through setLocaleContext would throw NullPointerException here.
        return locale.getLocale();
    }
    
    /**
     * Sets the {@link LocaleContext} implementation.  The default provided is the {@link DefaultLocale}
     * implementation.
     * @param locale - {@link LocaleContext} implementation.
     */
    public static void setLocaleContext ( LocaleContext locale )
    {
        final String METHOD = "setLocaleContext";
        logger.entering( Level.FINEST, CLASSNAME, METHOD, locale );
        logger.logp( Level.FINEST, CLASSNAME, METHOD, "Setting MRI locale from: ", MRIUtils.locale, " to: ", locale );
        // Passing null is accepted here but makes every later getLocale and MRI call fail.
        MRIUtils.locale = locale;
        logger.exiting( Level.FINEST, CLASSNAME, METHOD, null );
    }
    
}
