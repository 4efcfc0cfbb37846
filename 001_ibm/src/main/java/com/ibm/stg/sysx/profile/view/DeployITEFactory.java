package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.service.ProfileServiceDefaults;
import com.ibm.stg.sysx.profile.service.inventory.Access;
import com.ibm.stg.sysx.profile.service.inventory.FirmwareLevel;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.inventory.PowerStatus;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.service.template.FormFactor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Builds DeployITE rows for empty bays and for inventory nodes, plus small helpers for turning IP
 * address lists into strings and back.
 */
public class DeployITEFactory {
   /**
    * Not read by any method of this class.
    */
   private static final FirmwareLevel DEFAULT_FIRMWARE_LEVEL = FirmwareLevel.unknown;


   /**
    * Used to specify the date to use as the target for firmware compatibility calculations
    * when creating a DeployITE from a Node
    */
   public static Date FIRMWARE_TARGET_DATE = ProfileServiceDefaults.REQ_FIRMWARE_DATE;


   /**
    * Builds an empty-bay row inside a chassis; its id and location are the same chassis-qualified
    * location id, with no sub-bay part.
    */
   public static DeployITE buildBayITE(DeployChassis chassis, int bay) {
      DeployITE ite = new DeployITE();
      String bayStr = String.format("%d", bay);
      ite.getBays().add(bayStr);
      ite.setId(EndPoint.buildLocationId(chassis.getUuid(), bayStr, null));
      ite.setName(EndPoint.buildBayName(bayStr));
      ite.setAccess(Access.empty);
      ite.setType("bay");
      ite.setLocation(ite.getId());
      ite.setFirmwareLevel(FirmwareLevel.compatible); // an empty bay is by definition something
                                                      // we can deploy to
      ite.setFormFactor(FormFactor.ONE_BAY);
      return ite;
   }

   /**
    * Chassis-less variant: the id is just "bay" plus the number, e.g. bay 3 gives "bay3", and no
    * location id is built.
    */
   public static DeployITE buildBayITE(int bay) {
      DeployITE ite = new DeployITE();
      String bayStr = String.format("%d", bay);
      ite.getBays().add(bayStr);
      ite.setId("bay" + bayStr);
      ite.setName(EndPoint.buildBayName(bayStr));
      ite.setAccess(Access.empty);
      ite.setFirmwareLevel(FirmwareLevel.compatible); // an empty bay is by definition something
                                                      // we can deploy to
      ite.setType("bay");
      ite.setLocation(ite.getId());
      ite.setFormFactor(FormFactor.ONE_BAY);
      return ite;
   }

   public static DeployITE buildBayITE(DeployChassis chassis, int bay, int subBay) {
      DeployITE ite = new DeployITE();
      // Starts from the whole-bay row so access, type, firmware level and bays are inherited; the
      // id, name, location and form factor are then replaced for the sub-bay.
      ite = buildBayITE(chassis, bay); // set most of it
      String bayStr = String.format("%d", bay);
      String subBayStr = String.format("%d", subBay);
      ite.setId(EndPoint.buildLocationId(chassis.getUuid(), bayStr, subBayStr));
      ite.setName(EndPoint.buildSubBayName(bayStr, subBayStr));
      ite.setLocation(ite.getId());
      // The bay list keeps the parent bay, so a sub-bay row reports both its bay and its sub-bay.
      ite.getSubBays().add(subBayStr);
      ite.setFormFactor(FormFactor.ONE_BAY_TWO_SUBSLOT);

      return ite;
   }

   /**
    * Builds a row from an inventory node. The location comes from the lowest slot, e.g. slots {4,
    * 2} give bays "2","4" and location bay "2". A node with no slots gets no location.
    */
   public static DeployITE buildITE(Node data) {
      DeployITE deploy = new DeployITE();
      deploy.setAccess(Access.get(data.getAccessState()));
      Integer minBay = null;
      Integer minSubBay = null;  // used to generate an unique location id

      // sort the slots (typically the bays) for predictability of the "location" field
      List<Integer> sortList = new ArrayList<Integer>();
      sortList.addAll(data.getSlots());
      Collections.sort(sortList); // for ascending order
      for (Integer bay : sortList) {
         deploy.getBays().add(String.format("%d", bay));
         // After the ascending sort the first element is already the minimum, so this check only
         // confirms it.
         if (minBay == null || minBay > bay) {
            minBay = bay;
         }
      }
      if (minBay != null) { // build a location id
         String bayStr = String.format("%d", minBay);
         deploy.setLocation(EndPoint.buildLocationId(data.getParent().getUuid(), bayStr, null));
      }

      // only a single, non-zero subbay is added to the location
      if ( (data.getSubSlots().size() == 1) && !(data.getSubSlots().contains(Integer.valueOf(0)))) {

         sortList.clear();
         sortList.addAll(data.getSubSlots());
         Collections.sort(sortList); // for ascending order
         for (Integer subBay : sortList) {
            deploy.getSubBays().add(String.format("%d", subBay));
            if (minSubBay == null || minSubBay > subBay) {
               minSubBay = subBay;
            }
         }
         if (minSubBay != null) { // build a location id
            String subBayStr = String.format("%d", minSubBay);
            // keep the chassis and bay of the existing location, adding the subbay
            String oldLocId = deploy.getLocation();
            deploy.setLocation(EndPoint.buildLocationId(EndPoint.extractChassisUUID(oldLocId),
                  EndPoint.extractBayID(oldLocId), subBayStr));
         }
      }

      // convert the Collection<String> ipaddresses to a List<String>
      List<String> list = new ArrayList<String>(data.getIpAddresses());
      deploy.setIps(list);
      deploy.setId(data.getUuid());
      deploy.setName(data.getName());
      deploy.setArchitecture(data.getArch());
      deploy.setProfile("");
      deploy.setSchedule(Schedule.unassigned);
      deploy.setType("imm");
      deploy.setPowerStatus(PowerStatus.get(data.getPowerStatus()));
      // The result depends on the shared FIRMWARE_TARGET_DATE value at the time of the call.
      deploy.setFirmwareLevel(data.calcFirmwareLevel(FIRMWARE_TARGET_DATE));
      deploy.setFormFactor(FormFactor.get(data));
      return deploy;
   }

   public static List<String> splitIPAddresses(String addresses) {
      List<String> list = new ArrayList<String>();
      // Splits on runs of spaces and commas, so "a, b" gives ["a","b"]. A leading separator gives
      // an empty first element, and a null argument throws.
      String[] subStrings = addresses.split("[ ,]+");
      for (String substr : subStrings) {
         list.add(substr);
      }
      return list;
   }

   /**
    * The separator goes only between elements, e.g. [a,b] with ", " gives "a, b". An empty
    * collection gives "".
    */
   public static String concatStrings(final Collection<String> strings, final String separator) {
      StringBuilder sb = new StringBuilder();
      String sep = "";
      for (String s : strings) {
         sb.append(sep).append(s);
         sep = separator;
      }
      return sb.toString();
   }

   /**
    * Produces text that splitIPAddresses can split back into the same addresses.
    */
   public static String concatIPAddresses(final Collection<String> strings) {
      return concatStrings(strings, ", ");
   }

}
