/*
 * Wraps the status views supplied by a ProfilesServiceHelper for a list of server IDs, and exposes
 * them through the public enums in StatusConstants. getStatusViews is the entry point. It can
 * first run a coverage check of the enum mappings, then creates the static helper once and fetches
 * the views, then wraps each view in a StatusViewAccess. Each constructor call translates the four
 * internal Status enums through the map methods once and stores the results. The string getters
 * read straight through to the wrapped view on every call. The four map methods share one pattern:
 * one case per internal constant, and a default that logs a warning and then either throws or
 * returns a fallback value.
 */
package com.ibm.itme.sysprofs.spi;

import com.ibm.itme.sysprofs.spi.StatusConstants.ConfigurationStatus;
import com.ibm.itme.sysprofs.spi.StatusConstants.FabricVirtualizationStatus;
import com.ibm.itme.sysprofs.spi.StatusConstants.FailoverMonitoringStatus;
import com.ibm.itme.sysprofs.spi.StatusConstants.VirtualAddressStatus;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.util.MockUtils;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.view.StatusView;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Acme Corp.\n\n(C) Copyright Acme Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Corp.\n\n\n")
@SuppressWarnings("PMD.AbstractClassName")
public final class StatusViewAccess {

    /**
     * Used as the source-class argument in every logger entering, exiting and logp call in this
     * class.
     */
    private static final String CLASSNAME = StatusViewAccess.class.getSimpleName();
    private static final CPLogger logger =
            LoggerFactory.getLogger(StatusViewAccess.class.getCanonicalName());

    /**
     * Kept so the string getters can forward to it; the four enum statuses are not read from it
     * again after construction.
     */
    private StatusView view = null;

    /**
     * Set once in the constructor from the translated view values, so the getters below return
     * these stored results rather than asking the view again.
     */
    private final ConfigurationStatus configStatus;
    private final FabricVirtualizationStatus fabricStatus;
    private final VirtualAddressStatus virtualAddStatus;
    private final FailoverMonitoringStatus failoverMonitorStatus;

    // When mapping enums, may throw or continue on unknown enum values
    // the check for enum mapping utility always throws on unexpected values.
    private static final boolean THROW_ON_UNHANDLED_VALUE = true;
    /**
     * Passed by the constructor so that an unknown internal value becomes a fallback status
     * instead of failing the whole wrapping loop.
     */
    private static final boolean NO_THROW_ON_UNHANDLED_VALUE = false;

    /**
     * Static and shared: the first getStatusViews call creates it, and every later call in the
     * same class loader reuses that instance.
     */
    private static ProfilesServiceHelper helper = null;

    /**
     * v must be non-null, because each status is read from it here; a null status from the view
     * makes the enum switch in the map method throw NullPointerException.
     */
    private StatusViewAccess(final StatusView v) {
        this.view = v;
        this.configStatus = mapConfigStatus(v.getConfigStatus(), NO_THROW_ON_UNHANDLED_VALUE);
        this.fabricStatus = mapFabricStatus(v.getFabricStatus(), NO_THROW_ON_UNHANDLED_VALUE);
        this.virtualAddStatus =
                mapVirtualAddressStatus(v.getVirtualAddressStatus(), NO_THROW_ON_UNHANDLED_VALUE);
        this.failoverMonitorStatus =
                mapFailoverMonitorStatus(v.getFailoverMonitorStatus(), NO_THROW_ON_UNHANDLED_VALUE);
    }

    /**
     * Feeds every constant of each internal enum through its map method in throwing mode. An
     * internal constant with no case therefore raises IllegalArgumentException here, before any
     * views are fetched.
     */
    private static void checkEnumMapCoverage() {
        // Map all possible values of each internal enum type, so that any enum value
        // not covered by the map functions throws
        for (Status.ConfigurationStatus s : Status.ConfigurationStatus.values()) {
            mapConfigStatus(s, THROW_ON_UNHANDLED_VALUE);
        }

        for (Status.FabricVirtualizationStatus s : Status.FabricVirtualizationStatus.values()) {
            mapFabricStatus(s, THROW_ON_UNHANDLED_VALUE);
        }

        for (Status.VirtualAddressStatus s : Status.VirtualAddressStatus.values()) {
            mapVirtualAddressStatus(s, THROW_ON_UNHANDLED_VALUE);
        }

        for (Status.FailoverMonitoringStatus s : Status.FailoverMonitoringStatus.values()) {
            mapFailoverMonitorStatus(s, THROW_ON_UNHANDLED_VALUE);
        }
    }

    /**
     * Translates name for name, so internal MATCHES_PROFILE becomes public MATCHES_PROFILE. The
     * default branch is reached only by an internal constant without a case, and its fallback
     * PROFILE_USE_NOT_SUPPORTED is not the same as StatusConstants.defaultConfigurationStatus
     * (NO_PROFILE).
     */
    private static ConfigurationStatus mapConfigStatus(final Status.ConfigurationStatus mapFromStatus,
            final boolean throwOnUnhandledValue) {
        final String METHOD = "mapConfigStatus";

        switch(mapFromStatus) {
        case PROFILE_USE_NOT_SUPPORTED:
            return ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED;
        case NO_PROFILE:
            return ConfigurationStatus.NO_PROFILE;
        case STANDBY:
            return ConfigurationStatus.STANDBY;
        case DEPLOY_STARTED:
            return ConfigurationStatus.DEPLOY_STARTED;
        case BUILDING_PROFILE:
            return ConfigurationStatus.BUILDING_PROFILE;
        case SAVING_PROFILE:
            return ConfigurationStatus.SAVING_PROFILE;
        case PENDING_PROFILE:
            return ConfigurationStatus.PENDING_PROFILE;
        case ACTIVATING_PROFILE:
            return ConfigurationStatus.ACTIVATING_PROFILE;
        case ERROR_CREATING_PROFILE:
            return ConfigurationStatus.ERROR_CREATING_PROFILE;
        case ERROR_ACTIVATING_PROFILE:
            return ConfigurationStatus.ERROR_ACTIVATING_PROFILE;
        case RESTARTING:
            return ConfigurationStatus.RESTARTING;
        case TEMPLATE_DEPLOYED:
            return ConfigurationStatus.TEMPLATE_DEPLOYED;
        case PROFILE_ACTIVATED:
            return ConfigurationStatus.PROFILE_ACTIVATED;
        case MATCHES_PROFILE:
            return ConfigurationStatus.MATCHES_PROFILE;
        case OUT_OF_COMPLIANCE:
            return ConfigurationStatus.OUT_OF_COMPLIANCE;
        default:
            // The warning is logged before the throw check, so it is recorded in both modes.
            String errMsg = "Internal config status " + mapFromStatus.name() +
                " not handled (mapping not implemented), returning PROFILE_USE_NOT_SUPPORTED";
            logger.logp(Level.WARNING, CLASSNAME, METHOD, errMsg);
            if (throwOnUnhandledValue) {
                throw new IllegalArgumentException(errMsg);
            }
            return ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED;
        }
    }

    /**
     * Translates the internal fabric status. Internal NOT_IN_USE maps to the public NOT_IN_USE.
     * Unmapped values fall back to NOT_SUPPORTED
     * unless throwing is requested.
     */
    private static FabricVirtualizationStatus mapFabricStatus(
            final Status.FabricVirtualizationStatus mapFromStatus,
            final boolean throwOnUnhandledValue) {
            final String METHOD = "mapFabricStatus";

        switch(mapFromStatus) {
            case ENABLED:
                return FabricVirtualizationStatus.ENABLED;
            case DISABLED:
                return FabricVirtualizationStatus.DISABLED;
            case NOT_IN_USE:
                return FabricVirtualizationStatus.NOT_IN_USE;
            case SUPPORTED:
                return FabricVirtualizationStatus.SUPPORTED;
            case NOT_SUPPORTED:
                return FabricVirtualizationStatus.NOT_SUPPORTED;
            case NOT_LICENSED:
                return FabricVirtualizationStatus.NOT_LICENSED;
            case NOT_CONFIGURED:
                return FabricVirtualizationStatus.NOT_CONFIGURED;
            default:
                // Same fallback pattern as the configuration mapping; the non-throwing fallback
                // NOT_SUPPORTED is not the same as defaultFabricVirtualizationStatus
                // (NOT_CONFIGURED).
                String errMsg = "Internal fabric status " + mapFromStatus.name() +
                    " mapping not implemented, returning NOT_SUPPORTED";
                logger.logp(Level.WARNING, CLASSNAME, METHOD, errMsg);
                if (throwOnUnhandledValue) {
                    throw new IllegalArgumentException(errMsg);
                }
                return FabricVirtualizationStatus.NOT_SUPPORTED;
        }
    }

    /**
     * Only two internal values are handled; the non-throwing fallback NOT_APPLIED equals
     * StatusConstants.defaultVirtualAddressStatus.
     */
    private static VirtualAddressStatus mapVirtualAddressStatus(
            final Status.VirtualAddressStatus mapFromStatus,
            final boolean throwOnUnhandledValue) {
        final String METHOD = "mapVirtualAddressStatus";
        switch(mapFromStatus) {
        case APPLIED:
            return VirtualAddressStatus.APPLIED;
        case NOT_APPLIED:
            return VirtualAddressStatus.NOT_APPLIED;
        default:
            String errMsg = "Internal virtual address status " + mapFromStatus.name() +
                " mapping not implemented, returning NOT_APPLIED";
            logger.logp(Level.WARNING, CLASSNAME, METHOD, errMsg);
            if (throwOnUnhandledValue) {
                throw new IllegalArgumentException(errMsg);
            }
            return VirtualAddressStatus.NOT_APPLIED;
        }
    }

    /**
     * Translates name for name; the non-throwing fallback NOTSTARTED equals
     * StatusConstants.defaultFailoverMonitoringStatus.
     */
    private static FailoverMonitoringStatus mapFailoverMonitorStatus(
            final Status.FailoverMonitoringStatus mapFromStatus,
            final boolean throwOnUnhandledValue) {
        final String METHOD = "mapFailoverMonitorStatus";
        switch(mapFromStatus) {
        case ACTIVE:
            return FailoverMonitoringStatus.ACTIVE;
        case STOPPED:
            return FailoverMonitoringStatus.STOPPED;
        case STARTING:
            return FailoverMonitoringStatus.STARTING;
        case FAILED:
            return FailoverMonitoringStatus.FAILED;
        case NOTSTARTED:
            return FailoverMonitoringStatus.NOTSTARTED;
        default:
            String errMsg = "Internal failover monitoring status " + mapFromStatus.name() +
                " mapping not implemented, returning NOTSTARTED";
            logger.logp(Level.WARNING, CLASSNAME, METHOD, errMsg);
            if (throwOnUnhandledValue) {
                throw new IllegalArgumentException(errMsg);
            }
            return FailoverMonitoringStatus.NOTSTARTED;
        }
    }

    /**
     * Returns a List of Status Views for the specified list of server-IDs.
     *
     * @param idList
     *            List of server-IDs
     * @return List of StatusViewAccess
     */
    public static List<StatusViewAccess> getStatusViews(final List<String> idList) {

        final String METHOD = "getStatusViews";
        logger.entering(CLASSNAME, METHOD, idList);

        // Runs on every call while the flag is set. An unmapped value then stops the call with
        // IllegalArgumentException, so it is caught early instead of being turned into a fallback
        // status.
        if (MockUtils.throwOnUnhandledStatusValue) {
            checkEnumMapCoverage();
        }

        // Lazy creation: the inventory service is looked up only on the first call, and the helper
        // built from it is reused afterwards.
        if (helper == null) {
            InventoryServiceFactory invFac = new InventoryServiceFactory();
            helper = new ProfilesServiceHelper(invFac.getInventoryService());
        }

        // idList goes to the helper unchanged; the result may be null, and
        // buildStatusViewsAccessList handles that case.
        List<StatusView> svList = helper.getStatusViewList(idList);

        // Each returned view is translated here, so mapping warnings for unknown values are logged
        // during this step.
        List<StatusViewAccess> svaList = buildStatusViewsAccessList(svList);
        logger.exiting(CLASSNAME, METHOD, svaList);
        return svaList;
    }

    private static List<StatusViewAccess> buildStatusViewsAccessList(
            final List<StatusView> statusViews) {
        // A fresh list per call, so callers never get null: a null input gives an empty list.
        final List<StatusViewAccess> statusList = new ArrayList<StatusViewAccess>();
        if (statusViews != null) {
            // The wrappers keep the helper's order, one wrapper per view; a null element would
            // fail in the constructor when its statuses are read.
            for (StatusView sv : statusViews) {
                statusList.add(new StatusViewAccess(sv));
            }
        }
        return statusList;
    }

    /**
     * Returns ConfigurationStatus.
     *
     * @return {@link ConfigurationStatus}
     */
    public ConfigurationStatus getConfigStatus() {
        // Returns the value translated at construction, not the view's current status.
        return this.configStatus;
    }

    /**
     * Returns FabricVirtualizationStatus.
     *
     * @return {@link FabricVirtualizationStatus}
     */
    public FabricVirtualizationStatus getFabricStatus() {
        return this.fabricStatus;
    }

    /**
     * Returns VirtualAddressStatus.
     *
     * @return {@link VirtualAddressStatus}
     */
    public VirtualAddressStatus getVirtualAddressStatus() {
        return this.virtualAddStatus;
    }

    /**
     * Returns the Failover Monitor Status.
     *
     * @return {@link FailoverMonitoringStatus}
     */
    public FailoverMonitoringStatus getFailoverMonitorStatus() {
        return this.failoverMonitorStatus;
    }

    /**
     * Returns ServerProfileId.
     *
     * @return String
     */
    public String getServerProfileId() {
        // Forwarded to the wrapped view on every call; nothing is cached or translated.
        return view.getServerProfileId();
    }

    /**
     * Returns ServerTemplateId.
     *
     * @return String
     */
    public String getServerTemplateId() {
        return view.getServerTemplateId();
    }

    /**
     * Returns UUID.
     *
     * @return String
     */
    public String getUuid() {
        return view.getUuid();
    }

    /**
     * Returns ServerName.
     *
     * @return String
     */
    public String getServerName() {
        return view.getServerName();
    }

    /**
     * Returns ServerTemplateName.
     *
     * @return String
     */
    public String getServerTemplateName() {
        return view.getServerTemplateName();
    }

    /**
     * Returns ServerProfileName.
     *
     * @return String
     */
    public String getServerProfileName() {
        return view.getServerProfileName();
    }

    /**
     * Returns ChassisName.
     *
     * @return String
     */
    public String getChassisName() {
        return view.getChassisName();
    }

    /**
     * Returns CMM template Id.
     *
     * @return String
     */
    public String getCmmTemplateId() {
        return view.getCmmTemplateId();
    }

    /**
     * Returns CMM Profile Id.
     *
     * @return String.
     */
    public String getCmmProfileID() {
        return view.getCmmProfileID();
    }

    /**
     * Returns CMM Template Name.
     *
     * @return String
     */
    public String getCmmTemplateName() {
        return view.getCmmTemplateName();
    }

    /**
     * Returns CMM Profile Name.
     *
     * @return String
     */
    public String getCmmProfileName() {
        return view.getCmmProfileName();
    }

    /**
     * Returns ActivationStatus.
     *
     * @return String
     */
    public String getActivationStatus() {
        // Unlike the four enum statuses, activation status is passed through as the view's raw
        // string with no mapping.
        return view.getActivationStatus();
    }
}
