/*
 * Contract for views that hold a list of items, render themselves as JSON, and return detail views
 * as strings for a template, profile or system id.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;

@Copyright(
        "\n\n" + "Licensed Materials - Property of IBM\n\n"
               + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n"
               + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public interface ConfigurationDetails {


        public List<Object> getItems();

        public void setItems(List<Object> items);

        public String buildJson();

        public String getTemplateDetailsView(String id);

        public String getProfileDetailsView(String id);

        public String getSystemDetailsView(String id);

}
