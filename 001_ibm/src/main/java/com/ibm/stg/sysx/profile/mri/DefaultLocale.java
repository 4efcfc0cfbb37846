package com.ibm.stg.sysx.profile.mri;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.Locale;

@Copyright( "\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2013 All Rights Reserved.\n\n" +
"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n" )

/**
 * Default implementation if no locale is set. Uses the default locale on the machine.
 */
public class DefaultLocale implements LocaleContext
{

	@Override
	public Locale getLocale()
	{		
		// The JVM default is read on every call, so a later change to the default locale is picked
		// up.
		return Locale.getDefault();
	}

}
