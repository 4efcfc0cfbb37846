/*
 * Finds placeholder chassis by id, serializes them to JSON, applies name and description edits
 * from a JSON request body, and generates the UUIDs that placeholders carry. The update path
 * parses the body into a map and looks the chassis up with getPlaceholderChassis. It saves through
 * the facade only if at least one field changed, and picks the HTTP status along the way.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesUtil;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import javax.ws.rs.core.Response;

@Copyright(
      "\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2013, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class PlaceholderChassisFactory {
   private static final CPLogger logger =
         LoggerFactory.getLogger(PlaceholderChassisFactory.class.getPackage().getName());
   private static final String CLASSNAME = PlaceholderChassisFactory.class.getName();
   // A placeholder chassis UUID starts with phc- so it can be recognized
   // as the UUID of a placeholder endpoint.
   private static final String PLACEHOLDERCHASSIS_UUID_PREFIX = "phc-";
   
   /**
    * Scans every placeholder chassis in persistence in turn, and the first with an equal id wins.
    * Null comes back when the list is null or nothing matches.
    */
   public static PlaceholderChassis getPlaceholderChassis(PersistenceServicesHDDFacade persistenceFacade, String id) {
      final String METHOD = "getPlaceholderChassis";
      logger.entering(CLASSNAME, METHOD, id);
      List<PlaceholderChassis> listOfChassis = persistenceFacade.getPlaceholderChassis();
      PlaceholderChassis tempChassis = null;
      if (listOfChassis != null) {
         for(PlaceholderChassis chassis : listOfChassis) {
            if(chassis != null) {
               if(chassis.getId().equals(id)) {
                  logger.logp(Level.FINER, CLASSNAME, METHOD, "Found chassis: ", chassis.getName());
                  tempChassis = chassis;
                  break;
               }
            } else {
               logger.logp(Level.FINER, CLASSNAME, METHOD, "Null chassis in found in persistence.");
            }
         }
      } else {
         logger.logp(Level.FINER, CLASSNAME, METHOD, "No chassis could be found.");
      }
      logger.exiting(CLASSNAME, METHOD, tempChassis);
      return tempChassis;
   }

   public static String serializePlaceholderChassis(PlaceholderChassis chassis) {
      final String METHOD = "serializePlaceholderChassis";
      logger.entering(CLASSNAME, METHOD, chassis);

      // With trimNullProperties turned off, unset fields are written as null rather than left out.
      JsonSerializer serializer =
            JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
      String output = null;
      try {
         output = serializer.serialize(chassis);
      } catch (Exception e) {
         logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not serialize chassis.", e);
      }
      logger.exiting(CLASSNAME, METHOD, output);

      return output;
   }

   public static Response updatePlaceholderChassis(PersistenceServicesHDDFacade facade,
      String id, String contents) {
      final String METHOD = "updatePlaceholderChassis";
      logger.entering(CLASSNAME, METHOD, id, contents);
      // The response starts as 200 OK. So a null or empty id or body ends with OK and no save, and
      // so does a body with neither a name nor a description key.
      Response response = Response.ok().build();

      final String NAME = "name";
      final String DESCRIPTION = "description";
      if( id != null && !id.isEmpty() && contents != null && !contents.isEmpty()) {
         Map<String,String> updateContentsMap = ProfileServicesUtil.parseJsonToMap(contents);
         boolean isChassisModified = false;

         // A body that parses to null is answered with 400, and no chassis is looked up.
         if(updateContentsMap != null) {
            PlaceholderChassis phChassis = getPlaceholderChassis(facade, id);
            if(phChassis != null) {
               if(updateContentsMap.containsKey(NAME)) {
                  String updatedName = updateContentsMap.get(NAME);
                  // The name must be non-empty, while a description is taken as given, even null
                  // or empty. For a body of {"name":"","description":"x"}, the status becomes 400,
                  // but the description is still applied and the chassis is saved.
                  if(updatedName != null && !updatedName.isEmpty()) {
                     phChassis.setName(updatedName);
                     isChassisModified = true;
                  } else {
                     logger.logp(Level.FINER, CLASSNAME, METHOD, "Name in update contents is invalid.");
                     response = Response.status(Response.Status.BAD_REQUEST).build();
                  }
               }
               if(updateContentsMap.containsKey(DESCRIPTION)) {
                  String updatedDescription = updateContentsMap.get(DESCRIPTION);
                  phChassis.setDescription(updatedDescription);
                  isChassisModified = true;
               }
            } else {
                  logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not find placeholder chassis with id: ", id);
                  // An unknown id gives 400. isChassisModified stays false, so the save below is
                  // skipped.
                  response = Response.status(Response.Status.BAD_REQUEST).build();
            }

            // The save runs at most once, after both fields have been handled.
            if(isChassisModified) {
               facade.saveEndpoint(phChassis);
            }
         } else {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Placeholder chassis: ", id, " not modified");
            response = Response.status(Response.Status.BAD_REQUEST).build();
         }
      }
      logger.exiting(CLASSNAME, METHOD);
      return response;
   }

   /**
    * Generate a UUID for a placeholder chassis.
    * The UUID is the placeholder prefix followed by a random UUID without dashes.
    * @return the generated UUID
    */
   public static String generateUuid() {
      // The 36-character random UUID splits on its four dashes into five hex groups totalling 32
      // characters. The result is "phc-" followed by those 32 characters, 36 in all, within the
      // buffer's 40-character capacity.
      String uuidWithDashes = UUID.randomUUID().toString();
      String[] parts = uuidWithDashes.split("-");
      StringBuffer sb = new StringBuffer(PLACEHOLDERCHASSIS_UUID_PREFIX.length() + 36); // typical length of a UUID is 36
      sb.append(PLACEHOLDERCHASSIS_UUID_PREFIX);
      for (String part : parts) {
         sb.append(part);
      }
      return sb.toString();
   }

}
