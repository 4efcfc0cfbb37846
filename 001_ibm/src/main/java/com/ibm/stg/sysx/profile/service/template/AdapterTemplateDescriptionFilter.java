package com.ibm.stg.sysx.profile.service.template;

import com.ibm.juno.core.filter.BeanFilter;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * AdapterTemplateDescriptionFilter -  Filter that exclude the Description
 * field of an adapter template, used when creating genesis JSON data
 *
 */
@Copyright ("\n\nLicensed Materials - Property of Acme Systems\n\n(C) Copyright Acme Systems Inc. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Systems Inc.\n\n\n")

public class AdapterTemplateDescriptionFilter extends BeanFilter<AdapterTemplate> {
    // Removes "description" from serialized adapter templates so the generated data does not
    // include it.
    public AdapterTemplateDescriptionFilter() {
        setExcludeProperties(new String[] {"description"});
    }
}
