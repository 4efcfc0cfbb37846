package com.ibm.stg.sysx.profile.failover;

/**
 * Holds the REST context root for failover policy services.
 *
 */
public class FailoverPolicyService {
    /**
     * Base REST path for the profile services that failover policy endpoints sit under.
     */
    public static final String URI_CONTEXT_ROOT = "/ibm/director/rest/profiles/services";
}
