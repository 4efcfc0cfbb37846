package com.ibm.stg.sysx.profile.mri;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.Locale;

@Copyright( "\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2013 All Rights Reserved.\n\n" +
"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n" )

/**
 * Interface that supports both command-line and Director contexts transparently. Provides a way to
 * quickly switch between supported contexts, and allows contexts not explicitly set up to be 
 * handled by the implementors.
 */
public interface LocaleContext
{
	/**
	 * Get the current locale, in accordance with the implementing context.
	 * @return	Context locale, or computer locale if context not set.
	 */
	public Locale getLocale();
}
