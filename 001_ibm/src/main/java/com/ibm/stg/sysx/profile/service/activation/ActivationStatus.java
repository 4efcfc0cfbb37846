/*
 * Declares how an activation status is reported: a status code and extended text, plus defaults
 * for when nothing is known.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n"
        + "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "IBM Corp.\n\n\n")

public interface ActivationStatus {
    /**
     * Matches the text that ActivationStatusImpl.Status.UNKNOWN gives from toString.
     */
    public static final String DEFAULT_STATUS = "0";

    public static final String DEFAULT_EXTENDED_STATUS = "Unknown Status";

    public String getStatus();

    public String getExtendedStatus();
}
