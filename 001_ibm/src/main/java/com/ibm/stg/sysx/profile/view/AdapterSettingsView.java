/*
 * Holds the I/O addressing settings for a set of adapters: an addressing mode, Fibre Channel and
 * Ethernet pool and domain values, and a tree of adapter entries that hold controllers, which hold
 * ports. toJSONObj flattens the scalar fields and each entry's own JSON into one object.
 * getAddressingProps turns the same fields into localized display properties. fixupIds fills in
 * blank ids down the tree in a fixed order: an adapter's id is settled before its controllers'
 * ids, because those are built from it, and each controller's id is settled before its ports' ids
 * for the same reason.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EthernetPoolManager;
import com.ibm.stg.sysx.profile.FibreChannelPoolManager;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * AdapterSettingsView is the view class for AdapterSettings persistence objects.
 * </pre>
 */
@Copyright(
      "\n\n" + "Licensed Materials - Property of IBM\n\n"
      + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "IBM Corp.\n\n\n")
public class AdapterSettingsView {
   private static final String CLASSNAME = AdapterSettingsView.class
            .getCanonicalName();
   private static final CPLogger logger = LoggerFactory
            .getLogger("com.ibm.stg.sysx.profile.view");

   public AdapterSettingsView() {
   }

   private String ioAddressingMode;
   private String fcAddressPool;
   private String fcAddressDomain;
   private String ethAddressPool;
   private String ethAddressDomain;
   /**
    * Starts as an empty list so a new view can be iterated at once; setAdapters may replace it
    * with null, which both toJSONObj and fixupIds check for.
    */
   private List<AdapterSettingsAdapterEntry> adapters = new ArrayList<AdapterSettingsAdapterEntry>();

   public String getIoAddressingMode() {
      return ioAddressingMode;
   }

   public void setIoAddressingMode(final String ioAddressingMode) {
      this.ioAddressingMode = ioAddressingMode;
   }

   public String getFcAddressPool() {
      return fcAddressPool;
   }

   public void setFcAddressPool(final String fcAddressPool) {
      this.fcAddressPool = fcAddressPool;
   }

   public String getFcAddressDomain() {
      return fcAddressDomain;
   }

   public void setFcAddressDomain(final String fcAddressDomain) {
      this.fcAddressDomain = fcAddressDomain;
   }

   public String getEthAddressPool() {
      return ethAddressPool;
   }

   public void setEthAddressPool(final String ethAddressPool) {
      this.ethAddressPool = ethAddressPool;
   }

   public String getEthAddressDomain() {
      return ethAddressDomain;
   }

   public void setEthAddressDomain(final String ethAddressDomain) {
      this.ethAddressDomain = ethAddressDomain;
   }

   public List<AdapterSettingsAdapterEntry> getAdapters() {
      return adapters;
   }

   public void setAdapters(final List<AdapterSettingsAdapterEntry> adapters) {
      this.adapters = adapters;
   }

   /**
    * Null field values are still put, so every key appears even when unset; a null adapters list
    * gives an empty "adapters" array rather than a missing key.
    */
   @SuppressWarnings("unchecked")
   public JSONObject toJSONObj() {

      JSONObject json = new JSONObject();
      json.put("ioAddressingMode", getIoAddressingMode());
      json.put("fcAddressPool", getFcAddressPool());
      json.put("fcAddressDomain", getFcAddressDomain());
      json.put("ethAddressPool", getEthAddressPool());
      json.put("ethAddressDomain", getEthAddressDomain());

      JSONArray adapters = new JSONArray();
      if (getAdapters() != null) {
         for (AdapterSettingsAdapterEntry entry : getAdapters()) {
            adapters.add(entry.toJSONObj());
         }
      }
      json.put("adapters", adapters);
      return json;

   }

   public Map<Object, Object> getAddressingProps() {
      final String METHOD = "getAddressingProps";
      logger.entering(CLASSNAME, METHOD);

      Map<Object, Object> props = new HashMap<Object, Object>();

      // Only the exact string "virtual" picks this branch; null or any other value, including a
      // different case, falls to the burned-in branch, which sets just the addressingMode key.
      if ("virtual".equals(this.getIoAddressingMode())) {
         props.put("addressingMode", MRIUtils.getMRIString(
                  "DETAILS_IOADAPTER_ADDRESSING_VIRTUAL",
                  MRIUtils.getLocale()

                  ));
         // The stored pool values are vendor keys; each one is turned into a pool name by the
         // matching pool manager.
         props.put("ethAddressPool", EthernetPoolManager
                  .getEthPoolNameByVendor(this.getEthAddressPool()));

         props.put("fcAddressPool", FibreChannelPoolManager
                  .getFCPoolNameByVendor(this.getFcAddressPool()));

         // The Ethernet domain is used unless it is exactly "*NONE"; then the Fibre Channel domain
         // is used, e.g. eth "*NONE" and fc "D1" formats the message with "D1". The result is
         // stored under fcRangeDomain whichever domain was chosen.
         String addressDomain = this.getEthAddressDomain();
         if ("*NONE".equals(addressDomain)) {
            addressDomain = this.getFcAddressDomain();
         }
         String range = MRIUtils.getMRIString(
                  "DETAILS_IOADAPTER_FC_DOMAIN",
                  MRIUtils.getLocale(),
                  new Object[] { addressDomain }
                  );
         props.put("fcRangeDomain", range);

      } else {
         props.put("addressingMode", MRIUtils.getMRIString(
                  "DETAILS_IOADAPTER_ADDRESSING_BURNED_IN",
                  MRIUtils.getLocale()
                  ));
      }

      logger.exiting(CLASSNAME, METHOD, props);
      return props;
   }

   /**
    * Fixup any unset Ids that aren't assigned yet.
    * 
    */
   public void fixupIds() {
      if (this.getAdapters() != null) {
         for (AdapterSettingsAdapterEntry adapter : this.getAdapters()) {
            // Only null or empty ids are replaced and existing ones are kept, so a second call
            // leaves every id as it is.
            if (null == adapter.getId() || adapter.getId().isEmpty()) {
               adapter.setId(AdapterSettingsAdapterEntry
                        .buildAdapterSettingEntryId());
            }

            if (adapter.getControllers() != null) {
               // One-based count of every controller under this adapter, including ones that
               // already have an id, so a generated id reflects position: the third controller
               // gets 3 even if the first two kept their ids.
               int controllerCount = 0;
               for (AdapterSettingsAdapterController controller : adapter
                        .getControllers()) {
                  controllerCount++;
                  if (null == controller.getId()
                           || controller.getId().isEmpty()) {
                     // adapter.getId() was filled in above, so the controller id is never built
                     // from a blank adapter id.
                     controller.setId(
                              AdapterSettingsAdapterController
                                       .buildControllerId(adapter.getId(),
                                                controllerCount)
                              );
                  }
                  if (controller.getPorts() != null) {
                     // Resets for each controller, so port numbering restarts at 1 under every
                     // controller.
                     int portCount = 0;
                     for (AdapterSettingsAdapterPort port : controller
                              .getPorts()) {
                        portCount++;
                        if (null == port.getId() || port.getId().isEmpty()) {
                           port.setId(
                                    AdapterSettingsAdapterPort
                                             .buildAdapterSettingsPortId(
                                                      controller.getId(),
                                                      portCount)
                                    );
                        }
                     }
                  }
               }
            }
         }
      }
   }

}
