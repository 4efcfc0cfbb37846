/*
 * Holds a profile's boot mode and two boot-order tables, one for normal boot and one for
 * Wake-on-LAN, and converts between table and CLI string forms. Each table row is a map with
 * "option" and "device" keys. createFromServer uses buildTable to split '='-joined server strings
 * into these rows, and createBootOrder joins the rows back into CLI strings. bootProps builds the
 * display properties and bootCommandProps builds the command properties, which createCliCommands
 * hands to ProfileCommands with a master template chosen by isBootManager. The
 * getFCBootTargetProperties and getFCBootTargetsView methods walk the same boot table for "Fibre
 * Channel" rows and read persisted category templates. toString and toJSONObject both go through
 * buildJson.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.FibreChannelBootTargetProperties;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitionObject;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.stg.sysx.profile.util.ProfileCommands;
import com.ibm.stg.sysx.profile.view.FiberChannelBootTargetView;
import com.ibm.stg.sysx.profile.view.FibreChannelBootTargetsView;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Provides a convenient way for creating CLI commands from Boot properties.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class BootSettings {

   /**
    * Passed as the source class to every logger entering, exiting and logp call in this class.
    */
   private static final String CLASSNAME = BootSettings.class.getCanonicalName();
   /**
    * Joins entries in a CLI boot-order string, as in "Hard Disk 0=PXE Network", and is the pattern
    * buildTable splits on; "=" has no special meaning as a regex.
    */
   private static final String BOOT_ORDER_SEPARATOR = "=";

   /**
    * buildTable stores this placeholder in the device and FC fields of rows that have no real
    * value for them.
    */
   private static final String NO_ENTRY = "*NONE";

   private static final String SYSTEM_BOOT_MODE = "SystemBootMode";
   private static final String BOOT_ORDER = "BootOrder";
   private static final String WOL_BOOT_ORDER = "WolBootOrder";
   private static final String OPTION = "option";
   /**
    * Id of the "cliConfig" descriptor whose presence makes isBootManager return true.
    */
   private static final String BOOT_MANAGER_CLI = "BootModes";

   /**
    * The UI label for the optical drive. The CLI string carries the slash escaped (DVD_ESCAPED),
    * so createBootOrder escapes it and buildTable and bootProps unescape it.
    */
   private static final String DVD_NO_ESCPAPE = "CD/DVD Rom";
   private static final String DVD_ESCAPED = "CD\\/DVD Rom";
   private static final String HARD_DISK = "Hard disk";
   private static final String UI_USB_STORAGE = "USB";
   /**
    * CLI token for a USB row without a specific USB0..USB4 device, and the reverse mapping that
    * buildTable turns into a USB row with device USB_NO_DEVICE.
    */
   private static final String BOOT_USB_STORAGE = "USB Storage";
   private static final String USB_NO_DEVICE = "First found";

   /**
    * Option values that need no device. They are used only in addLearnedOptions to keep built-in
    * choices out of the learned lists.
    */
   private static final List<String> BOOT_OPTION_ONLY =
      new ArrayList<>(Arrays.asList("Floppy Disk", "CD/DVD Rom", "Embedded Hypervisor", "iSCSI", "iSCSI Critical",
         "PXE Network", "Windows Boot Manager", "Legacy Only"));
   /**
    * The only disk devices createBootOrder keeps for a "Hard disk" row; a row with any other
    * device, such as "*NONE", is dropped from the string.
    */
   private static final List<String> BOOT_DISK_DEVICES =
      new ArrayList<>(Arrays.asList("Hard Disk 0", "Hard Disk 1", "Hard Disk 2", "Hard Disk 3", "Hard Disk 4"));
   /**
    * A USB row whose device is not in this list is written as "USB Storage" by createBootOrder.
    */
   private static final List<String> BOOT_USB_DEVICES =
      new ArrayList<>(Arrays.asList("USB0", "USB1", "USB2", "USB3", "USB4"));

   // Romley specific boot properties
   private static final String ROMLEY_BOOT_MODE_SET = "UEFI__BootModes__asu__set";
   /**
    * ROMLEY_BOOT_ORDER_SET is the key bootCommandProps sets to true for non-boot-manager models.
    * The two *_OPTION values append "__BootOrder" or "__WolBootOrder" and are the paths
    * getBootOption, getWolBootOption and addLearnedOptions compare against.
    */
   private static final String ROMLEY_BOOT_ORDER_SET = "BootOrder__BootOrdering__asu__set";
   private static final String ROMLEY_BOOT_ORDER_OPTION = ROMLEY_BOOT_ORDER_SET + "__" + BOOT_ORDER;
   private static final String ROMLEY_WOL_BOOT_ORDER_OPTION = ROMLEY_BOOT_ORDER_SET + "__" + WOL_BOOT_ORDER;

   // Brickland specific boot properties
   private static final String BRICKLAND_BOOT_MODE_SET = "BootModes__BootModes__asu__set";
   /**
    * Same scheme as the ROMLEY_ keys, used when the boot-manager template is selected.
    */
   private static final String BRICKLAND_BOOT_ORDER_SET = "BootOrder__BootOrder__asu__set";
   private static final String BRICKLAND_BOOT_ORDER_OPTION = BRICKLAND_BOOT_ORDER_SET + "__" + BOOT_ORDER;
   private static final String BRICKLAND_WOL_BOOT_ORDER_OPTION = BRICKLAND_BOOT_ORDER_SET + "__" + WOL_BOOT_ORDER;

   // Universal boot mode defaults
   private static final String LEGACY_ONLY = "Legacy Only";
   /**
    * LEGACY_ONLY is the only mode value for which the boot-order tables are turned into
    * properties; UEFI_ONLY only takes part in the bootModeMap translation.
    */
   private static final String UEFI_ONLY = "UEFI Only";

   // Models may have differing boot mode names
   private static final String MR_LEGACY_MODE = "Legacy Mode";
   /**
    * Values that getBootMode substitutes for the UI mode names on boot-manager models.
    */
   private static final String MR_UEFI_MODE = "UEFI Mode";

   /**
    * createFromServer sets this to "specify"; otherwise it only passes through the accessors,
    * equals, hashCode and JSON output.
    */
   private String bootConfig;
   /**
    * Holds the boot mode (for example "Legacy Only") rather than an order. It picks the mode value
    * and decides whether the tables are emitted at all.
    */
   private String bootOrder;
   /**
    * Rows are Map<Object,Object> with "option" and "device", and after buildTable also "template",
    * "target", "deviceType", "devicePort" and "functionNumber". The setter replaces null with an
    * empty list so the loops over it never see null.
    */
   private List<Object> bootOrderTable = new ArrayList<>();
   private List<Object> bootWoLTable = new ArrayList<>();
   /**
    * Lists of label/value JSONObjects that addLearnedOptions replaces wholesale. The setters store
    * even null, which equals and hashCode tolerate.
    */
   private List<Object> learnedBootOptions = new ArrayList<>();
   private List<Object> learnedWoLBootOptions = new ArrayList<>();

   /**
    * Static and shared by all instances. It is filled once by the static block and read only by
    * getBootMode.
    */
   private static final Map<String, String> bootModeMap = new HashMap<>();
   private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

   static {
      // The map is always empty the first time the class initializes, so the load always runs
      // here.
      if (bootModeMap.isEmpty()) {
         loadBootModeMap();
      }
   }

   /**
    *
    * Sets a default set of UI boot modes mapped to model specific boot modes
    */
   private static void loadBootModeMap() {
      bootModeMap.put(LEGACY_ONLY, MR_LEGACY_MODE);
      bootModeMap.put(UEFI_ONLY, MR_UEFI_MODE);
   }

   /**
    *
    * Returns properly formatted boot order CLI option based on model.
    *
    * @param bootManager - true if the model uses the boot manager CLI
    * @return the boot order CLI option
    */
   public static String getBootOption(boolean bootManager) {
      String bootOption;
      // The boot-manager flag selects between the two families of option paths; both results end
      // in "__BootOrder".
      if (bootManager) {
         bootOption = BRICKLAND_BOOT_ORDER_OPTION;
      } else {
         bootOption = ROMLEY_BOOT_ORDER_OPTION;
      }

      return bootOption;
   }

   /**
    *
    * Returns properly formatted WoL boot order CLI option based on model.
    *
    * @param bootManager - true if the model uses the boot manager CLI
    * @return the WoL boot order CLI option
    */
   public static String getWolBootOption(boolean bootManager) {
      String bootOption;
      // Mirrors getBootOption, but the paths end in "__WolBootOrder"; addLearnedOptions routes
      // these to learnedWoLBootOptions.
      if (bootManager) {
         bootOption = BRICKLAND_WOL_BOOT_ORDER_OPTION;
      } else {
         bootOption = ROMLEY_WOL_BOOT_ORDER_OPTION;
      }

      return bootOption;
   }

   /**
    *
    * Helper method to determine if the model uses the boot manager CLI
    *
    * @param cDefs
    * @return true if a boot manager CLI descriptor is defined
    */
   public static boolean isBootManager(ConfigurationDefinitions cDefs) {

      final String METHOD = "isBootManager";

      logger.entering(CLASSNAME, METHOD);

      boolean bootManager = false;
      // A null cDefs yields false, so callers fall back to the non-boot-manager path.
      if (cDefs != null) {
         JSONObject defs = cDefs.getConfigDefinition();
         // Only the existence of a "cliConfig" descriptor with id BootModes matters; its contents
         // are not read.
         JSONObject bootCli = cDefs.getDescriptorById(defs, "cliConfig", BOOT_MANAGER_CLI);
         if (bootCli != null) {
            bootManager = true;
         }
      }

      logger.exiting(CLASSNAME, METHOD, bootManager);

      return bootManager;
   }

   @Override
   public int hashCode() {
      // Uses the same six fields as equals, so a field added to one must be added to the other to
      // keep equal objects hashing alike.
      final int prime = 31;
      int result = 1;
      result = prime * result + ((bootConfig == null) ? 0 : bootConfig.hashCode());
      result = prime * result + ((bootOrder == null) ? 0 : bootOrder.hashCode());
      result = prime * result + ((bootOrderTable == null) ? 0 : bootOrderTable.hashCode());
      result = prime * result + ((bootWoLTable == null) ? 0 : bootWoLTable.hashCode());
      result = prime * result + ((learnedBootOptions == null) ? 0 : learnedBootOptions.hashCode());
      result = prime * result + ((learnedWoLBootOptions == null) ? 0 : learnedWoLBootOptions.hashCode());

      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      // instanceof rather than a class comparison, so a subclass instance with equal fields
      // compares equal.
      if (!(obj instanceof BootSettings)) {
         return false;
      }
      BootSettings other = (BootSettings) obj;
      // Each field is compared null-safely: two nulls match, and a null against a non-null does
      // not.
      if (bootConfig == null) {
         if (other.bootConfig != null) {
            return false;
         }
      } else if (!bootConfig.equals(other.bootConfig)) {
         return false;
      }
      if (bootOrder == null) {
         if (other.bootOrder != null) {
            return false;
         }
      } else if (!bootOrder.equals(other.bootOrder)) {
         return false;
      }
      if (bootOrderTable == null) {
         if (other.bootOrderTable != null) {
            return false;
         }
      } else if (!bootOrderTable.equals(other.bootOrderTable)) {
         return false;
      }
      if (bootWoLTable == null) {
         if (other.bootWoLTable != null) {
            return false;
         }
      } else if (!bootWoLTable.equals(other.bootWoLTable)) {
         return false;
      }
      if (learnedBootOptions == null) {
         if (other.learnedBootOptions != null) {
            return false;
         }
      } else if (!learnedBootOptions.equals(other.learnedBootOptions)) {
         return false;
      }
      if (learnedWoLBootOptions == null) {
         if (other.learnedWoLBootOptions != null) {
            return false;
         }
      } else if (!learnedWoLBootOptions.equals(other.learnedWoLBootOptions)) {
         return false;
      }

      return true;
   }

   public String getBootConfig() {
      return bootConfig;
   }

   public void setBootConfig(String bootConfig) {
      this.bootConfig = bootConfig;
   }

   public String getBootOrder() {
      return bootOrder;
   }

   public void setBootOrder(String bootOrder) {
      this.bootOrder = bootOrder;
   }

   public List<Object> getBootOrderTable() {
      return bootOrderTable;
   }

   public void setBootOrderTable(List<Object> bootOrderTable) {
      // Null is turned into a fresh empty list, which keeps createBootOrder and the FC methods
      // from iterating null.
      if (bootOrderTable != null) {
         this.bootOrderTable = bootOrderTable;
      } else {
         this.bootOrderTable = new ArrayList<>();
      }
   }

   public List<Object> getBootWoLTable() {
      return bootWoLTable;
   }

   public void setBootWoLTable(List<Object> bootWoLTable) {
      if (bootWoLTable != null) {
         this.bootWoLTable = bootWoLTable;
      } else {
         this.bootWoLTable = new ArrayList<>();
      }
   }

   public List<Object> getLearnedBootOptions() {
      return learnedBootOptions;
   }

   public void setLearnedBootOptions(List<Object> learnedBootOptions) {
      // Stored as given, null included, unlike the two table setters.
      this.learnedBootOptions = learnedBootOptions;
   }

   public List<Object> getLearnedWoLBootOptions() {
      return learnedWoLBootOptions;
   }

   public void setLearnedWoLBootOptions(List<Object> learnedWoLBootOptions) {
      this.learnedWoLBootOptions = learnedWoLBootOptions;
   }

   /**
    *
    * Creates the CLI commands for the boot settings, using the boot manager or the boot settings master template.
    *
    * @param cDefs
    * @param endPoint
    * @return the list of CLI commands
    */
   public List<String> createCliCommands(ConfigurationDefinitions cDefs, EndPoint endPoint) {

      // Logs under "createCliCommandsFromProps", not under this method's own name.
      final String METHOD = "createCliCommandsFromProps";

      logger.entering(CLASSNAME, METHOD);

      List<String> commands = new ArrayList<>();

      ProfileCommands profileCmds = new ProfileCommands(cDefs, endPoint);
      MasterDefinitions master = new MasterDefinitions();
      MasterDefinitionObject masterTemplate = new MasterDefinitionObject();

      // With an empty master definition set no template is chosen and the method returns an empty
      // list.
      if (!master.isEmpty()) {
         // bootCommandProps later recognizes the boot-manager case by the template's MRI name
         // "bootManagerSettings", so the name chosen here and that check must stay the same.
         if (isBootManager(cDefs)) {
            masterTemplate = master.getDetailsObject("bootManagerSettings");
         } else {
            masterTemplate = master.getDetailsObject("bootSettings");
         }

         // The template supplies the command shapes and bootCommandProps supplies the values keyed
         // by the SET flags and option names.
         commands.addAll(profileCmds.createCommands(masterTemplate, bootCommandProps(masterTemplate)));
      }

      logger.exiting(CLASSNAME, METHOD, commands);

      return commands;
   }

   /**
    * Returns a Map containing boot properties.
    *
    * @return the boot properties
    */
   public Map<Object, Object> bootProps() {

      final String METHOD = "bootProps";

      logger.entering(CLASSNAME, METHOD);

      Map<Object, Object> props = new HashMap<>();

      // Builds the display properties: a missing mode or order shows a localized "existing" text
      // instead of an empty value.
      if ((bootOrder != null) && !bootOrder.isEmpty()) {
         props.put(SYSTEM_BOOT_MODE, bootOrder);
      } else {
         props.put(SYSTEM_BOOT_MODE, MRIUtils.getMRIString("DETAILS_BOOT_MODE_EXISTING", MRIUtils.getLocale()));
      }

      // Rows appear only for Legacy Only. In any other mode, UEFI Only included, the map has just
      // SystemBootMode.
      if (LEGACY_ONLY.equals(bootOrder)) {

         String order = createBootOrder(bootOrderTable);

         if (!order.isEmpty()) {
            // Undoes the escape createBootOrder added. For example, rows [{CD/DVD Rom}, {Hard
            // disk, Hard Disk 0}] give "CD\/DVD Rom=Hard Disk 0", and the display shows "CD/DVD
            // Rom=Hard Disk 0".
            order = order.replace(DVD_ESCAPED, DVD_NO_ESCPAPE);
            props.put(BOOT_ORDER, order);
         } else {
            props.put(BOOT_ORDER, MRIUtils.getMRIString("DETAILS_BOOT_ORDER_EXISTING", MRIUtils.getLocale()));
         }

         order = createBootOrder(bootWoLTable);

         if (!order.isEmpty()) {
            order = order.replace(DVD_ESCAPED, DVD_NO_ESCPAPE);
            props.put(WOL_BOOT_ORDER, order);
         } else {
            props.put(WOL_BOOT_ORDER, MRIUtils.getMRIString("DETAILS_BOOT_ORDER_EXISTING", MRIUtils.getLocale()));
         }
      }

      logger.exiting(CLASSNAME, METHOD, props);

      return props;
   }

   /**
    *
    * Create command properties based on model specific CLI standards.
    *
    * @param masterTemplate
    * @return the command properties
    */
   public Map<Object, Object> bootCommandProps(MasterDefinitionObject masterTemplate) {

      final String METHOD = "bootCommandProps";

      logger.entering(CLASSNAME, METHOD);

      // Relies on the MRI name createCliCommands picked; any other template name takes the
      // non-boot-manager keys.
      boolean isBootManager = "bootManagerSettings".equals(masterTemplate.getMriName());
      Map<Object, Object> props = new HashMap<>();

      // The mode is sent only when set. Boot-manager models get the translated name, so "Legacy
      // Only" becomes "Legacy Mode"; other models get the raw value.
      if ((bootOrder != null) && !bootOrder.isEmpty()) {

         if (isBootManager) {
            props.put(BRICKLAND_BOOT_MODE_SET, true);
            props.put(SYSTEM_BOOT_MODE, getBootMode());
         } else {
            props.put(ROMLEY_BOOT_MODE_SET, true);
            props.put(SYSTEM_BOOT_MODE, bootOrder);
         }
      }

      if (LEGACY_ONLY.equals(bootOrder)) {

         // This local variable shadows the field; from here on, bootOrder in this block is the
         // joined table string and no longer the mode.
         String bootOrder = createBootOrder(bootOrderTable);
         String wolBootOrder = createBootOrder(bootWoLTable);

         // The model's SET flag is added once if either table produced anything; when both are
         // empty no order keys are sent and the device's order is left unchanged.
         if (!bootOrder.isEmpty() || !wolBootOrder.isEmpty()) {
            if (isBootManager) {
               props.put(BRICKLAND_BOOT_ORDER_SET, true);
            } else {
               props.put(ROMLEY_BOOT_ORDER_SET, true);
            }
         }

         // Unlike bootProps, the DVD escape is kept here because these values go into CLI
         // commands.
         if (!bootOrder.isEmpty()) {
            props.put(BOOT_ORDER, bootOrder);
         }

         if (!wolBootOrder.isEmpty()) {
            props.put(WOL_BOOT_ORDER, wolBootOrder);
         }
      }

      logger.exiting(CLASSNAME, METHOD, props);

      return props;
   }

   /**
    * Returns a proper CLI compatible boot order command from a table of boot orders.
    *
    * @param bootTable
    * @return the boot order string
    */
   public String createBootOrder(List<Object> bootTable) {

      final String METHOD = "createBootOrder";

      logger.entering(CLASSNAME, METHOD, "bootTable=", bootTable);

      // Each kept row adds "=" plus its token, and the single leading "=" is removed after the
      // loop.
      String bootList = "";

      for (Object boo : bootTable) {
         @SuppressWarnings("unchecked")
         Map<Object, Object> bootEntry = (Map<Object, Object>) boo;

         // getStringValue returns "" for a missing key, so option and device are never null below.
         String option = getStringValue(bootEntry, OPTION);
         String device = getStringValue(bootEntry, "device");

         if (HARD_DISK.equals(option)) {

            if (BOOT_DISK_DEVICES.contains(device)) {
               bootList += BOOT_ORDER_SEPARATOR + device;
            }

         } else if (UI_USB_STORAGE.equals(option)) {

            // "First found", or any device outside USB0..USB4, becomes the generic "USB Storage"
            // token.
            if (BOOT_USB_DEVICES.contains(device)) {
               bootList += BOOT_ORDER_SEPARATOR + device;
            } else {
               bootList += BOOT_ORDER_SEPARATOR + BOOT_USB_STORAGE;
            }

         } else if (option.equals(DVD_NO_ESCPAPE)) {

            bootList += BOOT_ORDER_SEPARATOR + DVD_ESCAPED;

         } else if (!option.isEmpty() && !option.startsWith("Fibre Channel")) {
            bootList += BOOT_ORDER_SEPARATOR + option;
         }
      }

      // Example: rows {Hard disk, Hard Disk 1}, {USB, First found}, {PXE Network} build "=Hard
      // Disk 1=USB Storage=PXE Network", which this trims to "Hard Disk 1=USB Storage=PXE
      // Network". An empty table returns "".
      if (!bootList.isEmpty()) {
         bootList = bootList.substring(1);
      }

      logger.exiting(CLASSNAME, METHOD, bootList);

      return bootList;
   }

   /**
    * Simple method for returning a boot template to serve as a place holder, if no boot order properties are defined.
    *
    * @return an empty boot template
    */
   public JSONObject dummyBootTemplate() {
      // Fed to createFromServer, this gives an empty mode and a one-blank-row table for each
      // order.
      JSONObject bootTemplate = new JSONObject();
      bootTemplate.put(SYSTEM_BOOT_MODE, "");
      bootTemplate.put(BOOT_ORDER, "");
      bootTemplate.put(WOL_BOOT_ORDER, "");

      return bootTemplate;
   }

   /**
    * Initializes the boot settings bootTable from server
    *
    * @param bootTemplate
    */
   public void createFromServer(JSONObject bootTemplate) {

      final String METHOD = "createFromServer";

      logger.entering(CLASSNAME, METHOD, "bootTemplate=", bootTemplate);

      // Marks the settings as explicitly specified whenever they are loaded from a server
      // template.
      bootConfig = "specify";
      // A missing key leaves the mode null; a value that is not a String fails this cast.
      bootOrder = (String) bootTemplate.get(SYSTEM_BOOT_MODE);
      // getStringValue turns a missing key into "", which buildTable answers with a single empty
      // row rather than an empty list.
      bootOrderTable = buildTable(getStringValue(bootTemplate, BOOT_ORDER));
      bootWoLTable = buildTable(getStringValue(bootTemplate, WOL_BOOT_ORDER));

      logger.exiting(CLASSNAME, METHOD);
   }

   /**
    *
    * Adds a list of new learned options from discovery CLI meta data
    *
    * @param path - discovered boot option CLI path
    * @param choices - discovered boot option CLI choices
    */
   public void addLearnedOptions(String path, JSONArray choices) {

      // Logs under the label "createFromServer", not under this method's own name.
      final String METHOD = "createFromServer";

      logger.entering(CLASSNAME, METHOD, "path=", path, ", choices=", choices);

      List<Object> learnedOptions = new ArrayList<>();

      // Built-in options, disk and USB devices and "USB Storage" together; a choice whose value is
      // in this list is never recorded as learned.
      List<String> knownOptions = new ArrayList<>();
      knownOptions.addAll(BOOT_OPTION_ONLY);
      knownOptions.addAll(BOOT_DISK_DEVICES);
      knownOptions.addAll(BOOT_USB_DEVICES);
      knownOptions.add(BOOT_USB_STORAGE);

      for (Object choice : choices) {

         // Each choice must be a JSONObject; a missing label or value reads as "" and the choice
         // is then skipped.
         String label = getDescriptorStringValue((JSONObject) choice, "label");
         String value = getDescriptorStringValue((JSONObject) choice, "value");

         if (!label.isEmpty() && !value.isEmpty() && !knownOptions.contains(value)) {
            JSONObject learnedOption = new JSONObject();
            learnedOption.put("label", label);
            learnedOption.put("value", value);
            learnedOptions.add(learnedOption);
         }
      }

      // The path chooses which list is replaced outright, so earlier learned options are lost. A
      // path matching neither family throws the computed list away.
      if (ROMLEY_BOOT_ORDER_OPTION.equals(path) || BRICKLAND_BOOT_ORDER_OPTION.equals(path)) {
         learnedBootOptions = learnedOptions;
      } else if (ROMLEY_WOL_BOOT_ORDER_OPTION.equals(path) || BRICKLAND_WOL_BOOT_ORDER_OPTION.equals(path)) {
         learnedWoLBootOptions = learnedOptions;
      }

      logger.exiting(CLASSNAME, METHOD);

   }

   /**
    * Gets descriptor string values
    *
    * @param descriptor - the boot option choice descriptor
    * @param key - key to get
    * @return the key's value, otherwise empty string.
    */
   public String getDescriptorStringValue(JSONObject descriptor, String key) {

      String returnValue = "";
      // Same rule as getStringValue: a missing or null value becomes "" and anything else becomes
      // its toString form.
      Object tempValue = descriptor.get(key);
      if (tempValue != null) {
         returnValue = tempValue.toString();
      }

      return returnValue;
   }

   /**
    * Builds a bootTable from the properly formatted CLI bootOrder
    *
    * @param bootOrder
    * @return a list of boot options mapped to boot entries
    */
   public List<Object> buildTable(String bootOrder) {

      final String METHOD = "buildTable";

      logger.entering(CLASSNAME, METHOD, bootOrder);

      List<Object> bootTable = new ArrayList<>();

      // An empty string yields one empty row, which gives the UI a row to show; a null argument
      // fails here on the isEmpty call.
      if (bootOrder.isEmpty()) {

         Map<Object, Object> bootEntry = new HashMap<>();
         bootTable.add(bootEntry);

      } else {

         // Example: "Hard Disk 2=USB Storage=CD\/DVD Rom" gives rows {Hard disk, Hard Disk 2},
         // {USB, First found} and {CD/DVD Rom, *NONE}. Passed back through createBootOrder, these
         // rows rebuild the same string.
         String[] bootEntries = bootOrder.split(BOOT_ORDER_SEPARATOR);

         for (String be : bootEntries) {

            // Empty pieces, for example from "a==b", produce no row.
            if (!be.isEmpty()) {

               Map<Object, Object> bootEntry = new HashMap<>();

               if (BOOT_DISK_DEVICES.contains(be)) {

                  bootEntry.put(OPTION, HARD_DISK);
                  bootEntry.put("device", be);

               } else if (BOOT_USB_DEVICES.contains(be)) {

                  bootEntry.put(OPTION, UI_USB_STORAGE);
                  bootEntry.put("device", be);

               } else if (BOOT_USB_STORAGE.equals(be)) {

                  bootEntry.put(OPTION, UI_USB_STORAGE);
                  bootEntry.put("device", USB_NO_DEVICE);

               } else {

                  // Only the escaped DVD token is unescaped; every other unknown token, "Fibre
                  // Channel…" included, becomes the option as is.
                  if (DVD_ESCAPED.equals(be)) {
                     bootEntry.put(OPTION, DVD_NO_ESCPAPE);
                  } else {
                     bootEntry.put(OPTION, be);
                  }

                  bootEntry.put("device", NO_ENTRY);
               }

               // Add default values for FC setup
               bootEntry.put("template", NO_ENTRY);
               // Every row gets these FC defaults. devicePort is an Integer 0, which the FC
               // methods read as the non-empty string "0", but no deviceSlot is set, so such rows
               // fail the slot check there.
               bootEntry.put("target", NO_ENTRY);
               bootEntry.put("deviceType", NO_ENTRY);
               bootEntry.put("devicePort", 0);
               bootEntry.put("functionNumber", 0);

               bootTable.add(bootEntry);
            }
         }
      }

      logger.exiting(CLASSNAME, METHOD, bootTable);

      return bootTable;
   }

   /**
    * Returns a Boot Target bean filled with FC SAN boot target data for IFM servers
    *
    * @param persistenceFacade: the HDD facade instance
    * @return the bean containing the Boot Target data
    */
   public FibreChannelBootTargetProperties getFCBootTargetProperties(PersistenceServicesHDDFacade persistenceFacade) {
      final String METHOD = "getFCBootTargetProperties";
      logger.logp(Level.INFO, CLASSNAME, METHOD, "Entering getFCBootTargetProperties");

      // The bean is always returned, and is empty when nothing qualifies.
      FibreChannelBootTargetProperties fcBootProps = new FibreChannelBootTargetProperties();

      if (!this.bootOrderTable.isEmpty()) {
         CategoryTemplate template = null;
         Map<Object, Object> templateProps = null;
         JSONObject fcPropsPrimaryJSON = null;
         JSONObject fcPropsSecondaryJSON = null;
         JSONArray fcPropsPrimaryItemsArray = null;
         JSONArray fcPropsSecondaryItemsArray = null;

         for (Object bootObj : this.bootOrderTable) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> bootEntry = (Map<Object, Object>) bootObj;
            String option = getStringValue(bootEntry, BootSettings.OPTION);
            // Only rows whose option starts with "Fibre Channel" are processed; all other boot
            // entries are ignored here.
            if (option.startsWith("Fibre Channel")) {
               //Process each FC SAN boot target found in the optional boot order table

               //Get the physical port where the storage mezzanine is attached
               String physicalPort = getStringValue(bootEntry, "devicePort");
               // Port, slot and target are checked in that order, and the first missing one skips
               // the whole row with a warning.
               if (physicalPort == null || physicalPort.isEmpty()) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "No valid physical port was selected for the FC SAN boot order table " + bootEntry + "; skipping this entry.");
                  continue;
               }

               //Get the physical expansion slot id where the storage mezzanine card is located
               String mezzanineSlot = getStringValue(bootEntry, "deviceSlot");
               if (mezzanineSlot == null || mezzanineSlot.isEmpty()) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "No valid adapter mezzanine slot was selected for the FC SAN boot order table " + bootEntry + "; skipping this entry.");
                  continue;
               }

               //Get the attribute (primary or secondary) of the boot table entry
               String targetAttribute = getStringValue(bootEntry, "target");
               if (targetAttribute == null || targetAttribute.isEmpty()) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "No valid FC SAN target was selected for the boot order table " + bootEntry + "; skipping this entry.");
                  continue;
               }

               //Set the boot priority. Primary = 1, Secondary = 2, Tertiary (other) = 3
               int bootPriority;
               // The match ignores case, so "Primary" gives 1, "SECONDARY" gives 2, and any other
               // non-empty target, "*NONE" included, gives 3.
               if (targetAttribute.equalsIgnoreCase("primary")) {
                  bootPriority = 1;
               } else if (targetAttribute.equalsIgnoreCase("secondary")) {
                  bootPriority = 2;
               } else {
                  bootPriority = 3;
               }

               // The priority is recorded before the template lookup, so a row whose template
               // later fails still counts in portPriorities. A non-numeric port or slot throws
               // NumberFormatException, which is not caught here.
               fcBootProps.addNewPortPriorities(Integer.parseInt(physicalPort), Integer.parseInt(mezzanineSlot), bootPriority);

               //Get the linked FC SAN template from persistent storage
               String templateID = getStringValue(bootEntry, "template");
               if (templateID == null || templateID.isEmpty()) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to retrieve a valid FC SAN boot Category Template ID. FC SAN boot data will be excluded from IFM datablock.");
                  continue;
               }
               // A missing id, a missing template or null template properties each skip the row's
               // SAN target data, with a warning.
               template = persistenceFacade.getCategoryTemplate(templateID);
               if (template == null) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to create a FC SAN template instance with ID " + templateID + "! FC SAN boot data will be excluded from IFM datablock.");
                  continue;
               }

               //Get the retrieved template's properties
               templateProps = template.getProps();
               if (templateProps == null) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to retrieve a FC SAN template properties! FC SAN boot data will be excluded from IFM datablock.");
                  continue;
               }

               //Get FC SAN primary boot target data

               //Build a JSON object of template properties for the primary boot target
               try {
                  // The template's "primary" property is a JSON string whose "items" array holds
                  // one object per target. A parse failure moves on to the next boot row.
                  fcPropsPrimaryJSON = JSONObject.parse((String) templateProps.get("primary"));
               } catch (IOException e1) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, e1.getMessage(), e1);
                  continue;
               }

               // Items are read by the index y, which advances on both the skip path and the
               // normal path, so it stays in step with the for-each.
               int y = 0;
               fcPropsPrimaryItemsArray = (JSONArray) fcPropsPrimaryJSON.get("items");
               JSONObject categoryTemplatePrimaryItemsContent = null;
               //Fill in the boot target object with the retrieved data
               for (Object primayLUNSettings : fcPropsPrimaryItemsArray) {
                  String primaryItemString = fcPropsPrimaryItemsArray.get(y).toString();
                  try {
                     categoryTemplatePrimaryItemsContent = JSONObject.parse(primaryItemString);
                  } catch (IOException e) {
                     logger.logp(Level.WARNING, CLASSNAME, METHOD, e.getMessage(), e);
                  }
                  // Empty items are skipped. Otherwise the item is put into primarySANTargetMap
                  // with wwpn+order as the key and lun parsed to int as the value; wwpn "W" with
                  // order "2" gives key "W2".
                  if (categoryTemplatePrimaryItemsContent == null || categoryTemplatePrimaryItemsContent.isEmpty()) {
                     logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve primary FC SAN boot data! Skipping entry " + y + " of primary settings array.");
                     y++;
                     continue;
                  }

                  //Add the target data to the map
                  fcBootProps.primarySANTargetMap.put(((String) categoryTemplatePrimaryItemsContent.get("wwpn")) + ((String) categoryTemplatePrimaryItemsContent.get("order")),
                     Integer.parseInt((String) categoryTemplatePrimaryItemsContent.get("lun")));

                  logger.logp(Level.INFO, CLASSNAME, METHOD, "Debug info -- primary Boot Target data collected: \n" +
                                                             "adapter port: " + physicalPort + "\n" +
                                                             "mezzanine slot: " + mezzanineSlot + "\n" +
                                                             "boot priority: " + bootPriority + "\n" +
                                                             "target WWPN: " + (String) categoryTemplatePrimaryItemsContent.get("wwpn") + "\n" +
                                                             "target LUN " + (String) categoryTemplatePrimaryItemsContent.get("lun"));
                  y++;
               }

               /*In case the template has a secondary boot target, the corresponding data is read from persistence, and the retrieved data is added to the
               bean object*/
               if ((boolean) templateProps.get("checkvalue")) {

                  //Get FC SAN secondary boot target data

                  //Build a JSON object of template properties for the secondary boot target
                  try {
                     // Reached only when the template's "checkvalue" property is true; the
                     // (boolean) cast above unboxes it, so that property must be present.
                     fcPropsSecondaryJSON = JSONObject.parse((String) templateProps.get("secondary"));
                  } catch (IOException e1) {
                     logger.logp(Level.WARNING, CLASSNAME, METHOD, e1.getMessage(), e1);
                     // This skips to the next boot row, but the primary targets already added for
                     // this row stay in the bean.
                     continue;
                  }

                  int z = 0;
                  // Secondary items follow the same index and key scheme as the primary ones, with
                  // z as the index and scndarySANTargetMap as the target.
                  fcPropsSecondaryItemsArray = (JSONArray) fcPropsSecondaryJSON.get("items");
                  JSONObject categoryTmplateSecondaryItemsContent = null;
                  //Fill in the boot target object with the retrieved data
                  for (Object secondaryLUNSettings : fcPropsSecondaryItemsArray) {
                     String secondaryItemString = fcPropsSecondaryItemsArray.get(z).toString();
                     try {
                        categoryTmplateSecondaryItemsContent = JSONObject.parse(secondaryItemString);
                     } catch (IOException e) {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, e.getMessage(), e);
                     }
                     if (categoryTmplateSecondaryItemsContent == null || categoryTmplateSecondaryItemsContent.isEmpty()) {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve secondary FC SAN boot data! Skipping entry " + z + " of secondary settings array.");
                        z++;
                        continue;
                     }

                     //Add the target data to the map
                     fcBootProps.scndarySANTargetMap.put(((String) categoryTmplateSecondaryItemsContent.get("wwpn")) + ((String) categoryTmplateSecondaryItemsContent.get("order")),
                        Integer.parseInt((String) categoryTmplateSecondaryItemsContent.get("lun")));

                     logger.logp(Level.INFO, CLASSNAME, METHOD, "Debug info -- secondary Boot Target data collected: \n" +
                                                                "adapter port: " + physicalPort + "\n" +
                                                                "mezzanine slot: " + mezzanineSlot + "\n" +
                                                                "boot priority: " + bootPriority + "\n" +
                                                                "target WWPN: " + (String) categoryTmplateSecondaryItemsContent.get("wwpn") + "\n" +
                                                                "target LUN " + (String) categoryTmplateSecondaryItemsContent.get("lun"));
                     z++;
                  }

               } else {
                  logger.logp(Level.INFO, CLASSNAME, METHOD, "Secondary FC SAN boot target not specified in the template.");
               }
            }
         }

         // Both branches return the same bean; only the log text depends on whether any port
         // priority was recorded.
         if (fcBootProps.portPriorities.size() > 0) {
            logger.logp(Level.INFO, CLASSNAME, METHOD, "Leaving getFCBootTargetProperties, returning a valid FC SAN boot target list");
         } else {
            logger.logp(Level.INFO, CLASSNAME, METHOD, "Leaving getFCBootTargetProperties, returning an empty FC SAN boot target list");
         }

         return fcBootProps;
      } else {
         logger.logp(Level.INFO, CLASSNAME, METHOD, "Optional FC SAN boot target settings JSON object is empty; omitting from IFM datablock.");

         //FC SAN configuration not found -> return empty bean instance
         return fcBootProps;
      }
   }

   /**
    * Returns a POJO containing the FC SAN boot target data
    *
    * @param persistenceFacade: the HDD facade instance
    * @return: the FC SAN boot target settings, or null if the boot order table is empty
    */
   public FibreChannelBootTargetsView getFCBootTargetsView(PersistenceServicesHDDFacade persistenceFacade) {
      final String METHOD = "getFCBootTargetsView";
      logger.logp(Level.INFO, CLASSNAME, METHOD, "Entering ", METHOD);

      // Walks the rows exactly as getFCBootTargetProperties does, but fills the view's primary and
      // secondary lists and records no port priorities.
      FibreChannelBootTargetsView fcBootView = new FibreChannelBootTargetsView();

      // Unlike getFCBootTargetProperties, an empty table returns null here, not an empty object.
      if (!this.bootOrderTable.isEmpty()) {
         CategoryTemplate template = null;
         Map<Object, Object> templateProps = null;
         JSONObject fcPropsPrimaryJSON = null;
         JSONObject fcPropsSecondaryJSON = null;
         JSONArray fcPropsPrimaryItemsArray = null;
         JSONArray fcPropsSecondaryItemsArray = null;

         for (Object bootObj : this.bootOrderTable) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> bootEntry = (Map<Object, Object>) bootObj;
            String option = getStringValue(bootEntry, BootSettings.OPTION);
            if (option.startsWith("Fibre Channel")) {
               //Process each FC SAN boot target found in the optional boot order table

               //Get the physical port where the storage mezzanine is attached
               String physicalPort = getStringValue(bootEntry, "devicePort");
               if (physicalPort == null || physicalPort.isEmpty()) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "No valid physical port was selected for the FC SAN boot order table " + bootEntry + "; skipping this entry.");
                  continue;
               }

               //Get the physical expansion slot id where the storage mezzanine card is located
               String mezzanineSlot = getStringValue(bootEntry, "deviceSlot");
               if (mezzanineSlot == null || mezzanineSlot.isEmpty()) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "No valid adapter mezzanine slot was selected for the FC SAN boot order table " + bootEntry + "; skipping this entry.");
                  continue;
               }

               //Get the attribute (primary or secondary) of the boot table entry
               String targetAttribute = getStringValue(bootEntry, "target");
               if (targetAttribute == null || targetAttribute.isEmpty()) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "No valid FC SAN target was selected for the boot order table " + bootEntry + "; skipping this entry.");
                  continue;
               }

               // The priority is computed with the same rule as in getFCBootTargetProperties, but
               // here it only appears in the log output.
               int bootPriority;
               if (targetAttribute.equalsIgnoreCase("primary")) {
                  bootPriority = 1;
               } else if (targetAttribute.equalsIgnoreCase("secondary")) {
                  bootPriority = 2;
               } else {
                  bootPriority = 3;
               }

               //Get the linked FC SAN template from persistent storage
               String templateID = getStringValue(bootEntry, "template");
               if (templateID == null || templateID.isEmpty()) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to retrieve a valid FC SAN boot Category Template ID. FC SAN boot data will be excluded from IFM datablock.");
                  continue;
               }
               template = persistenceFacade.getCategoryTemplate(templateID);
               if (template == null) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to create a FC SAN template instance with ID " + templateID + "! FC SAN boot data will be excluded from IFM datablock.");
                  continue;
               }

               //Get the retrieved template's properties
               templateProps = template.getProps();
               if (templateProps == null) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to retrieve a FC SAN template properties! FC SAN boot data will be excluded from IFM datablock.");
                  continue;
               }

               //Get FC SAN primary boot target data

               //Build a JSON object of template properties for the primary boot target
               try {
                  fcPropsPrimaryJSON = JSONObject.parse((String) templateProps.get("primary"));
               } catch (IOException e1) {
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, e1.getMessage(), e1);
                  continue;
               }

               int y = 0;
               fcPropsPrimaryItemsArray = (JSONArray) fcPropsPrimaryJSON.get("items");
               JSONObject categoryTemplatePrimaryItemsContent = null;
               //Fill in the boot target object with the retrieved data
               for (Object primayLUNSettings : fcPropsPrimaryItemsArray) {
                  String primaryItemString = fcPropsPrimaryItemsArray.get(y).toString();
                  try {
                     categoryTemplatePrimaryItemsContent = JSONObject.parse(primaryItemString);
                  } catch (IOException e) {
                     logger.logp(Level.WARNING, CLASSNAME, METHOD, e.getMessage(), e);
                  }
                  if (categoryTemplatePrimaryItemsContent == null || categoryTemplatePrimaryItemsContent.isEmpty()) {
                     logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve primary FC SAN boot data! Skipping entry " + y + " of primary settings array.");
                     y++;
                     continue;
                  }

                  // Each view entry keeps wwpn, order and lun as the strings found in the item, so
                  // no number parsing is done on this path.
                  logger.logp(Level.INFO, CLASSNAME, METHOD, "Debug info -- primary Boot Target data collected: \n" +
                                                             "adapter port: " + physicalPort + "\n" +
                                                             "mezzanine slot: " + mezzanineSlot + "\n" +
                                                             "boot priority: " + bootPriority + "\n" +
                                                             "target WWPN: " + (String) categoryTemplatePrimaryItemsContent.get("wwpn") + "\n" +
                                                             "target LUN " + (String) categoryTemplatePrimaryItemsContent.get("lun"));

                  //Add the boot target information to the bean
                  fcBootView.getPrimary().add(new FiberChannelBootTargetView(((String) categoryTemplatePrimaryItemsContent.get("wwpn")),
                                                                             ((String) categoryTemplatePrimaryItemsContent.get("order")),
                                                                             ((String) categoryTemplatePrimaryItemsContent.get("lun"))));
                  y++;
               }

               /*In case the template has a secondary boot target, the corresponding data is read from persistence, and the retrieved data is added to the
               bean object*/
               if ((boolean) templateProps.get("checkvalue")) {

                  //Get FC SAN secondary boot target data

                  //Build a JSON object of template properties for the secondary boot target
                  try {
                     // As in the primary case, a "secondary" string that fails to parse moves on
                     // to the next boot row and keeps the primary entries already added.
                     fcPropsSecondaryJSON = JSONObject.parse((String) templateProps.get("secondary"));
                  } catch (IOException e1) {
                     logger.logp(Level.WARNING, CLASSNAME, METHOD, e1.getMessage(), e1);
                     continue;
                  }

                  int z = 0;
                  fcPropsSecondaryItemsArray = (JSONArray) fcPropsSecondaryJSON.get("items");
                  JSONObject categoryTmplateSecondaryItemsContent = null;
                  //Fill in the boot target object with the retrieved data
                  for (Object secondaryLUNSettings : fcPropsSecondaryItemsArray) {
                     String secondaryItemString = fcPropsSecondaryItemsArray.get(z).toString();
                     try {
                        categoryTmplateSecondaryItemsContent = JSONObject.parse(secondaryItemString);
                     } catch (IOException e) {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, e.getMessage(), e);
                     }
                     if (categoryTmplateSecondaryItemsContent == null || categoryTmplateSecondaryItemsContent.isEmpty()) {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve secondary FC SAN boot data! Skipping entry " + z + " of secondary settings array.");
                        z++;
                        continue;
                     }

                     logger.logp(Level.INFO, CLASSNAME, METHOD, "Debug info -- secondary Boot Target data collected: \n" +
                                                                "adapter port: " + physicalPort + "\n" +
                                                                "mezzanine slot: " + mezzanineSlot + "\n" +
                                                                "boot priority: " + bootPriority + "\n" +
                                                                "target WWPN: " + (String) categoryTmplateSecondaryItemsContent.get("wwpn") + "\n" +
                                                                "target LUN " + (String) categoryTmplateSecondaryItemsContent.get("lun"));

                     fcBootView.getSecondary().add(new FiberChannelBootTargetView(((String) categoryTmplateSecondaryItemsContent.get("wwpn")),
                                                                                  ((String) categoryTmplateSecondaryItemsContent.get("order")),
                                                                                  ((String) categoryTmplateSecondaryItemsContent.get("lun"))));
                     z++;
                  }

               } else {
                  logger.logp(Level.INFO, CLASSNAME, METHOD, "Secondary FC SAN boot target not specified in the template.");
               }
            }
         }

         logger.logp(Level.INFO, CLASSNAME, METHOD, "Leaving ", METHOD);
         return fcBootView;
      } else {
         // Callers must handle null for a table with no rows.
         logger.logp(Level.INFO, CLASSNAME, METHOD, "Optional FC SAN boot target settings JSON object is empty; omitting from IFM datablock.");

         //FC SAN configuration not found -> return null
         return null;
      }
   }

   private String getBootMode() {
      // Names in bootModeMap are translated, so "UEFI Only" becomes "UEFI Mode"; any other value,
      // null included, is returned unchanged.
      String bootMode = bootOrder;
      if (bootModeMap.containsKey(bootOrder)) {
         bootMode = bootModeMap.get(bootOrder);
      }
      return bootMode;
   }

   /**
    * Helper method for retrieving String property values
    *
    * @param props - the map of properties
    * @param key - the key to find
    * @return the actual value for a given key, otherwise a blank string
    */
   public String getStringValue(Map<Object, Object> props, String key) {

      // A missing or null value becomes "". Any other value is turned into text, so the Integer 0
      // gives "0".
      String returnValue = "";

      Object tempValue = props.get(key);
      if (tempValue != null) {
         returnValue = tempValue.toString();
      }

      return returnValue;
   }

   public String buildJson() {

      final String METHOD = "buildJson";

      String output = "";

      // A clone is taken so the shared default serializer is left unchanged. Null properties are
      // kept as explicit nulls so the JSON always has the same set of keys.
      JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);

      try {
         output = serializer.serialize(this);
      } catch (SerializeException e) {
         logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
      }

      return output;
   }

   public JSONObject toJSONObject() {

      final String METHOD = "toJSONObject";

      JSONObject jsonObj;
      try {
         // If the serialized text cannot be parsed, an empty JSONObject is returned after a
         // warning.
         jsonObj = JSONObject.parse(buildJson());
      } catch (IOException ioe) {
         jsonObj = new JSONObject();
         logger.logp(Level.WARNING, CLASSNAME, METHOD,
            "Could not parse boot settings returned from buildJson()");
      }

      return jsonObj;
   }

   @Override
   public String toString() {
      // Printing or concatenating an instance therefore runs a full JSON serialization.
      return buildJson();
   }
}
