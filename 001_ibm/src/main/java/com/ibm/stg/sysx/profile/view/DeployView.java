/*
 * Collects DeployChassis objects in a set and renders them as JSON by wrapping them in a
 * DataStoreView. Callers fill the set through getChassises or setChassises, then call buildJSON,
 * and can call clear() to empty it for reuse.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

public class DeployView {
   private final static String CLASSNAME =  DeployView.class.getCanonicalName();
   private final static CPLogger logger =
         LoggerFactory.getLogger(DeployView.class.getPackage().getName());

   protected Set<DeployChassis> chassises = new HashSet<DeployChassis>();


   public String buildJSON(boolean isBayPopulated) {
      final String METHOD = "buildJSON";
      String output = "";
         DataStoreView store = new DataStoreView();
         store.getItems().addAll(chassises);
         // Null properties are kept in the output rather than dropped.
         JsonSerializer serializer =
                 JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
         // leave out the chassis children when bays are not populated
         if (!isBayPopulated) {
            serializer.addFilters(DeployChassisChildrenFilter.class);
         }
         try {
            output = serializer.serialize(store);
         } catch (SerializeException e) {
            // A serialization failure is only logged, so the caller gets the empty string rather
            // than partial JSON.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
         }
      return output;
   }

   public void clear() {
      chassises.clear();
      return;
   }

   public String buildJSON() {
      return buildJSON(true);
   }

   public Set<DeployChassis> getChassises() {
      return chassises;
   }


   /**
    * @param chassises the chassises to set
    */
   public void setChassises(Set<DeployChassis> chassises) {
      // Keeps a reference to the caller's set, so later changes on either side are shared,
      // including clear().
      this.chassises = chassises;
   }

}
