package com.ibm.itme.sysprofs.spi;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n\nLicensed Materials - Property of Acme Corp.\n\n(C) Copyright Acme Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Corp.\n\n\n")
@SuppressWarnings("PMD.AbstractClassName")
public class StatusConstants {
    /**
     * The StatusConstants class encapsulates the enumerations for different status
     */

    /**
     * ConfigurationStatus represents the status of the Server Profile Template / Profile.
     */
    public static enum ConfigurationStatus {
        /**
         * Every constant here is the target of a mapConfigStatus case. PROFILE_USE_NOT_SUPPORTED
         * is also the fallback for unmapped values, so a new internal value must get a case there
         * as well as a constant here.
         */
        PROFILE_USE_NOT_SUPPORTED, NO_PROFILE, STANDBY, DEPLOY_STARTED, BUILDING_PROFILE, SAVING_PROFILE, PENDING_PROFILE, ACTIVATING_PROFILE, ERROR_CREATING_PROFILE, ERROR_ACTIVATING_PROFILE, RESTARTING, TEMPLATE_DEPLOYED, PROFILE_ACTIVATED, MATCHES_PROFILE, OUT_OF_COMPLIANCE,
    }

    /**
     * FabricVirtualizationStatus represents the status of the FabricVirtualization that is enabled
     * on the compute node which is a SPT or SP.
     */
    public static enum FabricVirtualizationStatus {
        ENABLED, DISABLED, NOT_IN_USE, SUPPORTED, NOT_SUPPORTED, NOT_LICENSED, NOT_CONFIGURED,
    }

    /**
     * VirtualAddressStatus represents the status if the Virtual/ Universal IDs are applied to the
     * compute node or not
     */
    public static enum VirtualAddressStatus {
        APPLIED, NOT_APPLIED,
    }

    /**
     * FailoverMonitoringStatus represents the status if the IO failover monitoring
     */
    public static enum FailoverMonitoringStatus {
        ACTIVE, STOPPED, STARTING, FAILED, NOTSTARTED,
    }

    /**
     * These defaults are not the mapper fallbacks, except that NOTSTARTED and NOT_APPLIED are used
     * for both. Changing one side does not change the other.
     */
    public static final ConfigurationStatus defaultConfigurationStatus =
            ConfigurationStatus.NO_PROFILE;
    public static final FabricVirtualizationStatus defaultFabricVirtualizationStatus =
            FabricVirtualizationStatus.NOT_CONFIGURED;
    public static final VirtualAddressStatus defaultVirtualAddressStatus =
            VirtualAddressStatus.NOT_APPLIED;

    public static final FailoverMonitoringStatus defaultFailoverMonitoringStatus =
            FailoverMonitoringStatus.NOTSTARTED;
}
