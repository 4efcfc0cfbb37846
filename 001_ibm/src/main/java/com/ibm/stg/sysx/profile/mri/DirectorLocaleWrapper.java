/*
 * Adapts ThreadContextService.getLocale to the LocaleContext interface. Installing an instance
 * through MRIUtils.setLocaleContext makes MRIUtils.getLocale and MRI() use that service's locale.
 */
package com.ibm.stg.sysx.profile.mri;

import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.sysmgmt.utils.ThreadContextService;

import java.util.Locale;

@Copyright( "\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2013 All Rights Reserved.\n\n" +
"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n" )

/**
 * Wraps Director calls within a LocaleContext implementation.
 */
public class DirectorLocaleWrapper implements LocaleContext
{

	@Override
	public Locale getLocale()
	{
		// The locale is fetched again on every call, since nothing is cached here.
		return ThreadContextService.getLocale();
	}

}
