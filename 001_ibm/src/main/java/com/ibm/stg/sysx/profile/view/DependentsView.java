/*
 * Adds a port template name to ProfileView; it starts as an empty string, so it is null only if a
 * caller passes null to the setter.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright(
           "\n\n" + "Licensed Materials - Property of IBM\n\n"
                      + "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n"
                      + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public class DependentsView extends ProfileView {

    protected String portTemplateName = "";

    /**
     * @return the portTemplateName
     */
    public String getPortTemplateName() {
        return portTemplateName;
    }

    /**
     * @param newval
     *            the portTemplateName to set
     */
    public void setPortTemplateName(final String newval) {
        this.portTemplateName = newval;
    }

}
