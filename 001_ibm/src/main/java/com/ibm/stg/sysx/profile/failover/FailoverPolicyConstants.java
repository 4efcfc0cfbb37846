/*
 * Shared string constants for failover policies: map keys, pool and endpoint type names, attribute
 * names and match values, the persistence key prefix, and the policy type. The nested
 * FailoverAction enum lists the actions allowed on a failover policy, each with a string value.
 */
package com.ibm.stg.sysx.profile.failover;

import com.ibm.sysmgmt.utils.Copyright;

/*
 * All fail policy constant strings/values go here!
 */
@Copyright(value = "\n\n"
        + "Licensed Materials - Property of Acme Systems\n\n"
        + "(C) Copyright Acme Systems 2012, 2013 "
        + "All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, "
        + "duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
        + "Acme Systems.\n\n\n")
public class FailoverPolicyConstants {
    public static final String URI_PATH_SEPARATOR = "/";
    public static final String FAILOVER_POLICY_KEY = "failpolicy";
    /**
     * This is also the prefix that FailoverPolicy.persistenceId adds and that the factory scans
     * for. Changing it would hide policies already stored under the old prefix.
     */
    public static final String FAILOVER_POLICY_TYPE = "failoverpolicy";
    /**
     * Typed as Object, but each of these three holds a String. Lookups against String keys still
     * match, because equals compares contents.
     */
    public static final Object FAILOVER_POLICY_NAME_KEY = "name";
    public static final Object FAILOVER_POLICY_DESC_KEY = "description";
    public static final Object FAILOVER_POLICY_EVENTS_KEY = "events";
    public static final String MONITORED_ENDPOINT_TYPE = "monitoredendpoint";
    public static final String POOL_STANDBY_TYPE = "standby";
    public static final String POOL_MONITORED_TYPE = "monitored";
    /**
     * Same text as FAILOVER_POLICY. FailoverPolicy sets this one as its type, and the view builder
     * is given the other.
     */
    public static final String FAILOVER = "failover";
    public static final String FAILOVER_CREATE_POLICY_ACTION = "create";
    public static final String FAILOVER_POLICY = "failover";
    public static final String SERVER_CRITERIA_ATTRIBUTE = "serverCriteria";
    public static final String POWER_STATE_ATTRIBUTE = "pwrStateDontCare";
    public static final String RESET_TO_DEFAULTS = "resetToDefaults";
    public static final String MATCH_HW_ATTRIBUTE_ANY_VALUE = "any";
    public static final String MATCH_HW_ATTRIBUTE_MATCH_VALUE = "match";
    public static final String EVENT_CHASSIS_TYPE = "Chassis";
    public static final String EVENT_SOURCE_LOCATION = "SourceLocation";

    /**
     * Failover Action Enum.  Legal Actions that may be performed on a Failover Policy.
     *
     */
    public enum FailoverAction{
        START("START"),
        STOP("STOP"),
        RESTART("RESTART"),
        REMOVE("REMOVE"),
        FAILOVER("FAILOVER"),
        EDIT("EDIT"),
        START_ALL_MONITORS("START_ALL_MONITORS"),
        STOP_ALL_MONITORS("STOP_ALL_MONITORS");

        /**
         * For every constant the value equals the constant's name(), for example START gives
         * "START".
         */
        private final String value;

        FailoverAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
