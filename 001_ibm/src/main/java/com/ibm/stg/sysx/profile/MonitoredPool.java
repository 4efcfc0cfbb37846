/*
 * A pool of type "monitored" that keeps its monitored endpoints in a map, which the constructor
 * creates empty.
 */
package com.ibm.stg.sysx.profile;

import java.util.HashMap;

public class MonitoredPool extends Pool {

   private static final long serialVersionUID = 20121031L;
   public static final String POOL_URI_PATH = "/ibm/director/rest/profiles/services/pool/monitored";
   public static final String POOL_UNIQUE_ID = "MonitoredPool";
         
   private HashMap<String, MonitoredEndpoint> monitoredEndpoints = null;
   
   public MonitoredPool(){
      setType("monitored");
      monitoredEndpoints = new HashMap<String, MonitoredEndpoint>();
   }
   
   /**
    * @return the endpoints
    */
   public HashMap<String, MonitoredEndpoint> getMonitoredEndpoints() {
      // Returns the live map, not a copy. The factory's pool scans iterate its values directly and
      // expect it to be non-null.
      return monitoredEndpoints;
   }
   
   /**
    * @param monitoredEndpoints the endpoints to set
    */
   public void setMonitoredEndpoints(
         HashMap<String, MonitoredEndpoint> monitoredEndpoints) {
      this.monitoredEndpoints = monitoredEndpoints;
   }
   
}
