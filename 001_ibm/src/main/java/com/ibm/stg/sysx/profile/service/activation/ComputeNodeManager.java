package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * This interface defines the operations that can be performed on compute nodes. Each implementation may use a different underlying technology depending on the server.
 *
 */
@Copyright("" + "\n\nLicensed Materials - Property of Example Vendor\n\n" + "(C) Copyright Example Vendor 2013 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Example Vendor.\n\n\n")
public interface ComputeNodeManager {
    /**
     * Restarts the server
     * 
     * @return the result of the operation
     */
    public ReturnCode restartServer();

    /**
     * Powers off the server
     * 
     * @return the result of the operation
     */
    public ReturnCode powerOffServer();


    /**
     * Restores the box back to factory defaults
     * 
     * @return the result of the operation
     */
    public ReturnCode resetToDefaults();

    /**
     * Disables profile mode on the server
     * 
     * @return the result of the operation
     */
    public ReturnCode disableProfileMode();

}
