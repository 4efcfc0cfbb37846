package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * ActivationAgent is the interface that provides the mechanism for managing the 
 * activation of a profile on a server.  An instance of an object implementing this 
 * interface contains the platform specific code that accomplishes the actions.
 *
 */
@Copyright(
        "\n\nLicensed Materials - Property of IBM\n\n"
                +
                "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
                +
                "US Government Users Restricted Rights - Use, duplication or\n"
                +
                "disclosure restricted by GSA ADP Schedule Contract with\n"
                +
                "IBM Corp.\n\n\n")

public interface ActivationAgent {
    
    /**
     * Update the activation status of the server identified by the EndPoint
     * @param ep {@link EndPoint} the endpoint representing the server 
     */
    public void updateActivationStatus(EndPoint ep);
}
