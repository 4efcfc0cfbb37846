package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.filter.BeanFilter;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * {@link BeanFilter} implementation used to leave out the children (bays) of a {@link DeployChassis} when serializing.
 * 
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n"
        + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public class DeployChassisChildrenFilter extends BeanFilter<DeployChassis> {
    /**
     * Any DeployChassis serialized with this filter omits its "children" property, so no bay data
     * is written.
     */
    public DeployChassisChildrenFilter() {
        this.setExcludeProperties(new String[] { "children" });
    }
}
