package com.ibm.stg.sysx.profile.event;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.auditing.IAuditDataExtension;

import java.util.ResourceBundle;

/**
 * Supplies the audit framework with a bundle and message values. Every action uses the one bundle
 * from MRIUtils, so the requested bundle name is ignored.
 */
@Copyright(
	     "\n\nLicensed Materials - Property of IBM\n\n"
	   + "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n"
	   + "US Government Users Restricted Rights - Use, duplication or\n"
	   + "disclosure restricted by GSA ADP Schedule Contract with\n"
	   + "IBM Corp.\n\n\n")

public class AuditDataProvider implements IAuditDataExtension {

    /**
     * Gets the resource bundle based on the resource bundle that was specified to the audit manager.
     * @param resourceBundleName The specified resource bundle.
     * @return The resource bundle that should be used.
     */
    public ResourceBundle getResourceBundle( String resourceBundleName ) {
        // All of the messages are in the same resource bundle
    	return MRIUtils.getResourceBundle( null);
    }

    /**
     * Returns values for the replaceable elements of the audit message.
     * This implementation uses values from the resource bundle.
     * @param resourceBundleName The resource bundle that should be used to get the values.
     * @param actionName An identifier that uniquely identifies the action.
     * @return The values for the replaceable elements.
     */
    public String getValue( String resourceBundleName, String actionName ) {
    	// The action name is used directly as the message key, so each audited action name needs
    	// an entry in that bundle.
    	return MRIUtils.getMRIString( actionName, null );
    }

}
