package com.ibm.stg.sysx.profile.view;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * DeployBay is the view of a chassis bay and the ITEs it holds
 * </pre>
 * 
 * 
 */
@Copyright(
        "\n\n" + "Licensed Materials - Property of IBM\n\n"
               + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n"
               + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public class DeployBay {
        /**
         * The list starts empty and is exposed directly, so callers add ITEs through the getter.
         */
        private List<DeployITE> ites = new ArrayList<DeployITE>();

        public List<DeployITE> getItes() {
                return ites;
        }

        public void setItes(List<DeployITE> ites) {
                this.ites = ites;
        }

}
