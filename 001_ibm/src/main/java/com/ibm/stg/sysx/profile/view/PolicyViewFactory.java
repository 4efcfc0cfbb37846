package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.failover.FailoverPolicy;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Builds failover policy views, either as full policy objects or in condensed form.
 */
public class PolicyViewFactory {

    private static final String CLASSNAME = PolicyViewFactory.class.getName();
    private static final CPLogger logger = LoggerFactory.getLogger(PolicyViewFactory.class.getPackage().getName());

    /**
     * Return a list of failover policies for the view.  The list contains condensed
     * items per policy if condensed is true
     * 
     * @param persistence the persistence object
     * @param type only empty string at this time 
     * @param condensed if true, only return subset of fields, e.g., name and description
     * 
     * @return the view object
     */
    public static PolicyView buildViewForPolicyType(PersistenceServicesHDDFacade persistence, String type, boolean condensed) {
        // This METHOD name does not match the method, so log entries for it appear under
        // "buildDeployView".
        final String METHOD = "buildDeployView";
        logger.entering(Level.FINER, CLASSNAME, METHOD, type, condensed);

        PolicyView view = new PolicyView();
        FailoverPolicyFactory fpf = new FailoverPolicyFactory(persistence);
        List<Object> policyList = new ArrayList<Object>();
        List<FailoverPolicy> failoverPolicies = fpf.getFailoverPolicies();

        // In full mode the policy objects themselves are added; in condensed mode each one is
        // wrapped in a PolicyViewItem.
        if(!condensed) {
            for(FailoverPolicy policy : failoverPolicies) {
                policyList.add(policy);
            }
        } else {
            for(FailoverPolicy policy : failoverPolicies) {
                policyList.add(new PolicyViewItem(policy));
            }
        }

        view.setItems(policyList);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, view); 

        return view;
    }

    /**
     * Return a list of dependents for the view.
     * 
     * @param persistence the persistence object
     * @param policyId the id of the policy for which we want dependent views
     * 
     * @return the view object
     */
    public static PolicyView buildViewForDependentsTab(PersistenceServicesHDDFacade persistence, String policyId) {
        final String METHOD = "buildViewForDependentsTab";
        logger.entering(CLASSNAME, METHOD, policyId);

        PolicyView view = new PolicyView();
        List<Object> items = new ArrayList<Object>();


        FailoverPolicyFactory fpf = new FailoverPolicyFactory(persistence);
        // A null result is logged and gives an empty list; ids with no endpoint are skipped
        // silently.
        List<String> endpointIds = fpf.getServersForPolicyId(policyId);

        if (endpointIds != null) {
            for (String id : endpointIds) {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Looking for endpoint: ", id);
                // Endpoints are looked up through the global persistence instance, not the
                // persistence argument passed in.
                EndPoint endpoint = EndPointFactory.lookupByUUIDCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), id);
                if (endpoint != null) {
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Adding endpoint: ", id);
                    items.add(new PolicyViewDependentsTabItem(endpoint));
                }
            }
        } else {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve endpointIds for policy id: ", policyId);
        }

        view.setItems(items);
        logger.exiting(CLASSNAME, METHOD, view);

        return view;
    }

}
