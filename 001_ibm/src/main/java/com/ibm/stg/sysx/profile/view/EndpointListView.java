/*
 * Holds a list of EndPoint objects as one bean, so the whole list can be passed around as a single
 * value.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>List wrapper for EndPoint items</b>
 *
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class EndpointListView {
   /**
    * Starts empty, not null. getEndpoints returns this list itself, so callers can add to it
    * directly.
    */
   List<EndPoint> endpoints = new ArrayList<EndPoint>();

   public List<EndPoint> getEndpoints() {
      return endpoints;
   }

   public void setEndpoints(List<EndPoint> endpoints) {
      this.endpoints = endpoints;
   }
}
