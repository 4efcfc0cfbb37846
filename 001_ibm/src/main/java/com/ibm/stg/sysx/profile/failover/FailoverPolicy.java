/*
 * Failover policy record that adds three Object-keyed maps to BasePolicy: conditions, additional
 * options and failover-server attributes. Both constructors fix the type to "failover".
 * FailoverPolicyFactory stores a policy under the key from persistenceId and later reads it back
 * by scanning keys for that prefix. The maps go in and out by reference, so a caller holding one
 * shares it with the policy.
 */
package com.ibm.stg.sysx.profile.failover;

import com.ibm.stg.sysx.profile.BasePolicy;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.util.HashMap;

/**
 * FailoverPolicy class that models the failover policy attributes.
 */

public class FailoverPolicy extends BasePolicy {
    private static final long serialVersionUID = 20121031L;

    /**
     * Keys and values are untyped, so readers and writers have to agree on what they hold. The
     * no-argument constructor starts each map empty, not null.
     */
    private HashMap<Object, Object> conditions;
    private HashMap<Object, Object> additionalOpts;
    private HashMap<Object, Object> failoverServerAttr;

    private static final String CLASSNAME = FailoverPolicy.class.getName();
    private static final CPLogger logger = LoggerFactory.getLogger(
            FailoverPolicy.class.getPackage().getName());

    public FailoverPolicy() {
        super();
        conditions = new HashMap<Object, Object>();
        additionalOpts = new HashMap<Object, Object>();
        failoverServerAttr = new HashMap<Object, Object>();
        setType(FailoverPolicyConstants.FAILOVER);
    }

    public FailoverPolicy(String uid,
            String name,
            String description,
            HashMap<Object, Object> conds,
            HashMap<Object, Object> opts,
            HashMap<Object, Object> fsAtts,
            boolean isUsed) {
        super(uid,
                name,
                FailoverPolicyConstants.FAILOVER,
                description,
                isUsed);
        // The maps are kept as passed, not copied, and may be null.
        this.conditions = conds;
        this.additionalOpts = opts;
        this.failoverServerAttr = fsAtts;
        setType(FailoverPolicyConstants.FAILOVER);
    }

    /**
     * Joins the type prefix and the id with no separator, so id "abc" gives "failoverpolicyabc".
     * The factory's key scans find policies by this prefix.
     */
    public static String persistenceId(String id) {
        return FailoverPolicyConstants.FAILOVER_POLICY_TYPE + id;
    }

    public HashMap<Object, Object> getConditions() {
        return conditions;
    }

    public void setConditions(HashMap<Object, Object> conditions) {
        this.conditions = conditions;
    }

    public HashMap<Object, Object> getFailoverServerAttr() {
        return failoverServerAttr;
    }

    public void setFailoverServerAttr(HashMap<Object, Object> failoverServerAttr) {
        this.failoverServerAttr = failoverServerAttr;
    }

    public HashMap<Object, Object> getAdditionalOpts() {
        return additionalOpts;
    }

    public void setAdditionalOptions(HashMap<Object, Object> additionalOpts) {
        this.additionalOpts = additionalOpts;
    }
}
