/*
 * Holds one settable Locale as a LocaleContext. Installed through MRIUtils.setLocaleContext, it
 * fixes message lookups to that locale until setLocale replaces it.
 */
package com.ibm.stg.sysx.profile.mri;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.Locale;

@Copyright( "\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2013 All Rights Reserved.\n\n" +
"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n" )

public class SpecificLocale implements LocaleContext
{

	private Locale locale;
	
	public SpecificLocale()
	{
		// The JVM default is read once here, so later changes to the default are not seen.
		this.locale = Locale.getDefault();
	}
	
	public SpecificLocale(Locale locale)
	{
		// A null locale is stored as given; MRIUtils.getResourceBundle falls back to the JVM
		// default for null.
		this.locale = locale;
	}
	
	@Override
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * Sets the locale returned by this context.
	 */
	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}
}
