package com.ibm.itme.sysprofs.cli;

import com.ibm.sysmgmt.utils.Copyright;

/**
 * Constants with definitions for command return code values.
 * <p>
 * Return code values 1 to 10 are reserved for DirectorBase. Subsequent return codes are specific to Profiles.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class ExitStatus
{

    /*****************************************************************************************************************
     * Return codes 1 - 10 are reserved for DirectorBase.
     ****************************************************************************************************************/

    /**
     * Range of return codes reserved for DirectorBase.
     */
    public static final int EXIT_CODE_RESERVED_BY_DIRECTORBASE_START = 1;
    /**
     * Inclusive upper bound of the reserved range; Profiles-specific codes start at 11 and must
     * stay above this value.
     */
    public static final int EXIT_CODE_RESERVED_BY_DIRECTORBASE_END = 10;

    /** Successful completion. */
    public static final int SUCCESS = 0;

    /** Usage error. */
    public static final int USAGE = EXIT_CODE_RESERVED_BY_DIRECTORBASE_START;

    /*****************************************************************************************************************
     * Additional return codes specific to Profiles.
     ****************************************************************************************************************/

    public static final int INVALID_PARM_VALUE = 11;

    /** The profile failed to be deployed to a target. */
    public static final int DEPLOY_FAILED = 12;

    /** A configuration profile is already assigned to the specified target location. */
    public static final int ALREADY_ASSIGNED = 13;

    /** The specified target location does not have a configuration profile assigned. */
    public static final int PROFILE_UNASSIGNED = 14;

    /** The specified profile was not found. */
    public static final int NO_PROFILE = 15;

    /** The specified target endpoint already has a profile. */
    public static final int ENDPOINT_HAS_PROFILE = 17;

    /** The specified target location was not found. */
    public static final int LOCATION_NOT_FOUND = 18;

    /**
     * Not every number after 11 is used: 16 and 20 to 28 have no constant here, so a new code must
     * not assume the values are contiguous.
     */
    public static final int FORM_FACTOR_MISMATCH = 19;

    /**
     * Codes 29 and 30 sit apart from the target-related codes 11 to 19 and are not tied to any
     * particular target.
     */
    public static final int INTERNAL = 29;

    public static final int UNKNOWN = 30;

    /**
     * Declared with the modifiers in the order "final static", but this is the same as "static
     * final" for the other constants.
     */
    public final static int ASSIGN_FAILED = 31;

    public final static int ASSIGN_CMM_FAILED = 32;

    public static final int NO_PATTERN = 33;

    /** Service is blocked by another deployment. */
    public static final int BLOCKED_BY_ANOTHER_DEPLOY = 34;

    /** Target not supported. */
    public static final int TARGET_NOT_SUPPORTED = 35;

    /** Location has not been deployed before. */
    public static final int LOCATION_NOT_DEPLOYED = 36;

    /** Cannot deploy profile to a standby server */
    public static final int CANNOT_DEPLOY_TO_STANDBY_SERVER = 37;
}
