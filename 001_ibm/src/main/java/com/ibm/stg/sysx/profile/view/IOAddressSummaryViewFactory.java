package com.ibm.stg.sysx.profile.view;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.AdapterController;
import com.ibm.stg.sysx.profile.AdapterControllerConfiguration;
import com.ibm.stg.sysx.profile.AdapterControllerPort;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.PhysicalConnector;
import com.ibm.stg.sysx.profile.PortConfiguration;
import com.ibm.stg.sysx.profile.PortConfigurationOption;
import com.ibm.stg.sysx.profile.PortConfigurationOptionVirtualPort;
import com.ibm.stg.sysx.profile.ServerIOAddressMap;
import com.ibm.stg.sysx.profile.SupportedIOAdapter;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplate;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplateController;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplateControllerPort;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

@Copyright(
  "\n\nLicensed Materials - Property of IBM\n\n" +
  "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with\n" +
  "IBM Corp.\n\n\n")
public class IOAddressSummaryViewFactory {

  private static final String CLASSNAME = "com.ibm.stg.sysx.profile.view.IOAddressSummaryViewFactory";
  private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.view");
  
  private static final String PORT_PHYSICAL_FUNCTION = "PortPhysicalFunction";
  @SuppressWarnings("unused")
  private static final String PORT_VIRTUALIZATION = "PortVirtualization";

  private static final String JSON_PROP_ADAPTERS = "adapters";
  private static final String JSON_PROP_ADAPTER_ID = "adapterId";
  private static final String JSON_PROP_ADAPTER_TEMPLATE_ID = "templateId";
  private static final String JSON_PROP_ADAPTER_SLOT = "slotNumber";
  private static final String JSON_PROP_CONTROLLERS = "controllers";
  private static final String JSON_PROP_CONTROLLER_NUMBER = "controllerNumber";
  private static final String JSON_PROP_PORTS = "ports";
  private static final String JSON_PROP_PORT_NUMBER = "portNumber";
  
  private IOAddressSummaryViewFactory() {
    // Don't allow this constructor to be called
  }
  
  /**
   * Builds the IO address summary tree for one endpoint. A null or empty server template id, or an
   * unknown template, gives an empty view. Otherwise a node item is always present, plus an
   * expansion item when the form factor is "pxu", with adapters hung below them by slot.
   */
  public static IOAddressSummaryView buildIOAddressSummaryView(EndPoint endpoint) {
    String METHOD = "buildIOAddressSummaryView";
    logger.entering(CLASSNAME, METHOD, endpoint);
    
    IOAddressSummaryView overallView = new IOAddressSummaryView();
    
    // The supported adapter definitions are read once here and searched per adapter by id.
    HashSet<SupportedIOAdapter> supportedIOApdapters = SupportedIOAdapterFactory.getSupportedIOApdapters();
        
    String serverTemplateId = endpoint.getServerTemplateId();
    
    if (serverTemplateId != null && !serverTemplateId.isEmpty()) {
      ServerTemplate serverTemplate = ProfilesServiceHelper.getPersistenceFacade().getServerTemplate(serverTemplateId);
      
      logger.logp(Level.FINER, CLASSNAME, METHOD, "About to build IO addr summary view structure based on adapter settings for this server template:\n", serverTemplate);
      
      if (serverTemplate != null) {
        // getFormFactor() is called with no null check, so a template with no form factor throws
        // here.
        String formFactor = serverTemplate.getFormFactor().toString();
        
        // Always add a node, even if there are no adapters
        IOAddressSummaryViewNode nodeView = new IOAddressSummaryViewNode( endpoint );
        overallView.getItems().add(nodeView);
        
        // Also always add an expansion node if formfactor is pxu, even if there are no expansion adapters
        IOAddressSummaryViewNode expansionNodeView = null;
        // Only the exact lowercase string "pxu" creates the expansion node. Without it, every
        // adapter lands on the compute node, whatever its slot.
        if (formFactor.equals("pxu")) {
          expansionNodeView = new IOAddressSummaryViewNode( endpoint );
          expansionNodeView.setNodeType("expansion");
          overallView.getItems().add(expansionNodeView);
        }
        
        // One address map serves every adapter and port of this endpoint. Ports look up MACs and
        // WWNs in it by slot and port number.
        ServerIOAddressMap addressMap = new ServerIOAddressMap( endpoint );
        
        JSONObject adapterSettings = serverTemplate.getAdapterSettings();
        
        if ( adapterSettings != null ) {           
          JSONArray adapters = (JSONArray)adapterSettings.get( JSON_PROP_ADAPTERS );
          if (adapters != null) {
            
            // Entries keep their order from the settings array, so the children of each node
            // follow settings order, not slot order.
            for (Iterator i = adapters.iterator(); i.hasNext();) {
              JSONObject adapter = (JSONObject) i.next();
              
              if (adapter != null) {              
                String adapterId = (String) adapter.get( JSON_PROP_ADAPTER_ID ); 
                
                // Get the definition of the supported adapter which corresponds to this adapter's id --
                // we read data (port configurations, etc) from it.
                SupportedIOAdapter supportedIOAdapter = getSupportedIOAdapter(supportedIOApdapters, adapterId);
                
                IOAddressSummaryViewAdapter adapterView = processAdapter(adapter, supportedIOAdapter, addressMap);
                if (adapterView != null) {
                  // The view's slot number is 1-based; slots 3 and up go on the expansion node when there is one
                  if (adapterView.getSlotNumber() >= 3 && expansionNodeView != null) {
                    // This is an expansion adapter
                    expansionNodeView.getChildren().add(adapterView);
                  }
                  else {
                    // This is a compute node adapter
                    nodeView.getChildren().add(adapterView);
                  }
                }
              }
            }
          }
          else {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Adapter array is empty -- AdapterSettings:\n", adapterSettings);
          }
        }
        else {
          logger.logp(Level.WARNING, CLASSNAME, METHOD, "AdapterSettings is null -- ServerTemplate:\n", serverTemplate);
        }
      }
      else {
        logger.logp(Level.WARNING, CLASSNAME, METHOD, "ServerTemplate not found; could be bad code, or could have been deleted out from under us; id=", serverTemplateId);
      }
    }
    
    return overallView;
  }


  /**
   * Builds one adapter view from its settings entry. The slot is shifted to 1-based, so a stored 0
   * becomes slot 1 and a stored 2 becomes slot 3. The module bays, ids and address lookups below
   * all use the 1-based value. The "slotNumber" and "controllers" entries must be present, since
   * they are unboxed and iterated without null checks.
   */
  @SuppressWarnings("unchecked")
  private static IOAddressSummaryViewAdapter processAdapter(JSONObject adapterSettingsAdapter,
                                                            SupportedIOAdapter supportedIOAdapter,
                                                            ServerIOAddressMap addressMap) {
    String METHOD = "processAdapter";
    
    IOAddressSummaryViewAdapter adapterView = new IOAddressSummaryViewAdapter();
    
    String adapterTemplateId = (String) adapterSettingsAdapter.get( JSON_PROP_ADAPTER_TEMPLATE_ID );
    
    // The slot number that's in the adapter settings is 0-based, we need it to be 1-based.
    int slotNumber = ((Integer) adapterSettingsAdapter.get( JSON_PROP_ADAPTER_SLOT )).intValue() + 1
    ;
    // The adapter id is "adapter:" plus the 1-based slot, for example "adapter:3". Port and vport
    // ids are built on this prefix.
    adapterView.setId(buildAdapterId(slotNumber));
    adapterView.setSlotNumber(slotNumber);
    adapterView.setAdapterType(supportedIOAdapter.getAdapterType());
    adapterView.setAdapterPackage(supportedIOAdapter.getType());
    
    // Set modulebays / HW bays
    adapterView.setStartModuleBay((long)getStartModuleBay(slotNumber));
    adapterView.setEndModuleBay((long)getEndModuleBay(slotNumber));
    
    HashSet<AdapterTemplateController> templateControllers = null;
    AdapterTemplateController templateController = null;
    AdapterTemplate template = null;
    
    // "*NONE" is treated the same as no template id, so the adapter definition's defaults are
    // used.
    if (adapterTemplateId != null && !adapterTemplateId.isEmpty() && !adapterTemplateId.equals("*NONE")) {
      AdapterTemplateFactory factory = new AdapterTemplateFactory(ProfilesServiceHelper.getPersistenceFacade());
      template = (AdapterTemplate) factory.getTemplateForId(adapterTemplateId);
      
      if (template != null) {          
        templateControllers = template.getControllers();
      }
      else {
        logger.logp(Level.FINER, CLASSNAME, METHOD, "AdapterTemplate specified in the adapter does not exist.  Id=", adapterTemplateId);
      }
    }
    
    // Get the adapter settings controllers
    JSONArray adapterSettingsControllers = (JSONArray)adapterSettingsAdapter.get( JSON_PROP_CONTROLLERS );
    
    // Loop through the adapter settings controllers and build the port views for each.
    for (Iterator i = adapterSettingsControllers.iterator(); i.hasNext();) {
      JSONObject adapterSettingsController = (JSONObject) i.next();
      // Reset for each controller, so a match from the previous controller is not carried over.
      templateController = null;
      
      // Get the controller number for this adapter settings controller.  This is the same as the adapter
      // def controller's controller number, so we can use that to match up the two.
      int controllerNumber = ((Integer) adapterSettingsController.get( JSON_PROP_CONTROLLER_NUMBER )).intValue();
      
      // Get the definition of the controller from the adapter def specified by this adapter settings.
      AdapterController supportedController = getController(supportedIOAdapter, controllerNumber);

      // The adapter def's controller configuration to use for this controller: the one the template controller
      // names, or the adapter def controller's first one if there is no template controller.
      AdapterControllerConfiguration supportedControllerConfig = null;

      // Scan the template's controllers for an AdapterTemplateController that corresponds to this controller --
      // it stays null if the adapter has no template or the controller isn't represented in it
      if (templateControllers != null) {
        for (AdapterTemplateController con : templateControllers) {
          // If a controller exists on this template with the same id as this one, then use it.
          if (con.getControllerId().equals(supportedController.getId())) {
            templateController = con;
            break;
          }
        }
        
        if (templateController == null) {
          // We'll use the adapter def, but let's log that we received a template but didn't find this particular controller in it
          logger.logp(Level.WARNING, CLASSNAME, METHOD, "Adapter template controller with the id we need, ", supportedController.getId(), ", was not found in the template!");
        }
      }
      
      // Use the config info from the template controller, if it exists; if not, use the adapter def's controller
      if (templateController != null) {
        // May return null if the template names a configuration id the definition lacks.
        // processController then dereferences it.
        supportedControllerConfig = getControllerConfig(supportedController, templateController.getConfigId());
      }
      else {
        // Takes whichever configuration the definition's set yields first. If that set has more
        // than one entry, the result depends on its iteration order.
        supportedControllerConfig = supportedController.getConfigurations().iterator().next();
      }
                
      adapterView.getChildren().addAll(processController(adapterSettingsController,
                                                         supportedIOAdapter.getPortConfigurations(),
                                                         supportedControllerConfig, 
                                                         templateController,
                                                         supportedIOAdapter.getPhysicalConnectors(),
                                                         slotNumber,
                                                         adapterView.getId(),
                                                         adapterView.getAdapterType(),   
                                                         addressMap) );
    }
    
    return adapterView;
  }

  /**
   * Builds one port view per port entry of a settings controller. An absent or empty "ports" array
   * yields an empty list. The template port config and option are resolved only when a template
   * controller exists; otherwise both stay null and processPort falls back to the adapter type.
   */
  private static List<IOAddressSummaryViewPort> processController(JSONObject adapterSettingsController,
                                                                  HashSet<PortConfiguration> supportedPortConfigs,
                                                                  AdapterControllerConfiguration supportedControllerConfig,
                                                                  AdapterTemplateController templateController,
                                                                  HashSet<PhysicalConnector> supportedConnectors,
                                                                  int adapterSlot,
                                                                  String idPrefix,
                                                                  String adapterType,
                                                                  ServerIOAddressMap addressMap) {
    String METHOD = "processController";

    List<IOAddressSummaryViewPort> portViews = new ArrayList<IOAddressSummaryViewPort>();
    
    JSONArray adapterSettingsPorts = (JSONArray) adapterSettingsController.get( JSON_PROP_PORTS ); 
    // Under the "mutual" dependency, the first template port is applied to every port, whatever
    // its id.
    String portConfigDependency = supportedControllerConfig.getPortConfigDependency(); 

    if (adapterSettingsPorts != null && !adapterSettingsPorts.isEmpty()) {

      for (Iterator i = adapterSettingsPorts.iterator(); i.hasNext();) {
        JSONObject adapterSettingsPort = (JSONObject) i.next();

        PortConfiguration portConfig = null;
        PortConfigurationOption portOption = null;
        AdapterControllerPort supportedAdapterPort = null;
            
        int portNumber = ((Integer) adapterSettingsPort.get( JSON_PROP_PORT_NUMBER )).intValue();
        String newPortViewId = buildPortId(idPrefix, portNumber);
        
        // Get the port matching this port number from the supported controller's ports
        // -- used for getting the connector list to find the hw bays
      FIND_PORT: {
        
        if (supportedControllerConfig.getPorts() != null) {    
          for (AdapterControllerPort port : supportedControllerConfig.getPorts()) {
            if (port.getPortNumber() == portNumber) {
              supportedAdapterPort = port;
              break FIND_PORT;
            }
          }
        }
        else {
          logger.logp(Level.WARNING, CLASSNAME, METHOD, "Supported IO adapter's controller def we have does not have a ports!", supportedControllerConfig);
        }
      }

        if (supportedAdapterPort == null) {
          logger.logp(Level.WARNING, CLASSNAME, METHOD, "No port in the controller def matches this port number, not adding it to the view; portNumber=", portNumber);
          continue;
        }

        String portConfigId = null;
        String portConfigOptionsId = null;

        // If there is a template controller, look up the port configuration and option it assigns to this port
        if (templateController != null) {
          
          if( templateController.getPorts() != null) {
            for (AdapterTemplateControllerPort port : templateController.getPorts()) {
              if (port.getPortId().equals(supportedAdapterPort.getId()) || "mutual".equals(portConfigDependency)) {
                portConfigId = port.getPortCfgId();
                portConfigOptionsId = port.getPortCfgOptionId();
                break;
              }
            }
            
            if (portConfigId == null) {
              logger.logp(Level.WARNING, CLASSNAME, METHOD, "Adapter template controller has ports, but not the one we are looking for: ", supportedAdapterPort.getId(), "; template:\n", templateController);
            }
          }
          
          // Get the port configuration matching the specified id
          portConfig = getPortConfig(supportedPortConfigs, portConfigId);
          // Get the port configuration option matching the specified id in the port configuration
          portOption = getPortConfigOption(portConfig, portConfigOptionsId);
        }
        
        // The hw bay is derived from the port's first connector
        String connectorId = supportedAdapterPort.getConnectors().iterator().next();
        int moduleBay = getModuleBay(adapterSlot, getConnector(supportedConnectors, connectorId), supportedAdapterPort);    
        portViews.add(processPort(adapterSettingsPort,
                                  supportedAdapterPort,
                                  portConfig, 
                                  portOption,
                                  moduleBay,
                                  adapterSlot,
                                  newPortViewId,
                                  adapterType,
                                  addressMap));
      }
    }
    else {
      logger.logp(Level.FINE, CLASSNAME, METHOD, "No ports in the current controller, not adding any to the view; controller:\n", adapterSettingsController);
    }
    
    return portViews;
  }
  
  /**
   * Fills in one port view. If the option has vports, each gets a child view with its own MAC or
   * WWNs and the port itself gets none. Otherwise the port carries them directly.
   * useBurnedInAddress is always false here, so only the virtual lookups run.
   */
  @SuppressWarnings("unchecked")
  private static IOAddressSummaryViewPort processPort( JSONObject jsonPort,
                                                       AdapterControllerPort adapterPort, 
                                                       PortConfiguration templatePortConfig,
                                                       PortConfigurationOption templatePortOption,
                                                       int moduleBay, 
                                                       int adapterSlot, 
                                                       String newPortViewId, 
                                                       String adapterType, 
                                                       ServerIOAddressMap addressMap) {

    IOAddressSummaryViewPort portView = new IOAddressSummaryViewPort();
    
    boolean useBurnedInAddress = false;
    
    portView.setId( newPortViewId );
    portView.setType("port");
    portView.setPortLabel(adapterPort.getPortLabel());
    portView.setModuleBay(moduleBay);
    
    // Read again from the JSON instead of taken as a parameter. It must equal the number used to
    // build newPortViewId.
    int portNumber = ((Integer) jsonPort.get( JSON_PROP_PORT_NUMBER )).intValue();

        // Set the port's physical function from the specified portOption if it's not null, or a default value based on adapter type
        if (templatePortOption != null) {
          portView.setPhysicalFunction(templatePortOption.getPhysicalFunction());
        }
        // No port option to get it from; count on adapter type
        else if ("ethernet".equals(adapterType)) {
          portView.setPhysicalFunction("nic");
        }
        else {
          portView.setPhysicalFunction("fc");
        }
        
        // The vport branch also dereferences templatePortConfig, which is non-null whenever
        // templatePortOption is, since the option is looked up from that config.
        if (templatePortOption != null && templatePortOption.getVports() != null && !templatePortOption.getVports().isEmpty() ) {
          
          PortConfigurationOptionVirtualPort[] vPorts = new PortConfigurationOptionVirtualPort[ templatePortOption.getVports().size() ];
          templatePortOption.getVports().toArray(vPorts);

          for( PortConfigurationOptionVirtualPort vPort : vPorts ) {
            int vPortNumber = vPort.getPortNumber();
            String newVPortViewId = buildVPortId(portView.getId(), vPortNumber);
            String function = vPort.getPhysicalFunction();
            
            IOAddressSummaryViewPort vPortView = new IOAddressSummaryViewPort();
            vPortView.setId( newVPortViewId );
            vPortView.setType("vport");
            vPortView.setPortLabel(vPort.getPortLabel());
            vPortView.setPhysicalFunction(function);
            // If we are in pNIC mode, physical function labels have nothing to do with the vports and are not used.
            // We set the label to empty, so the UI will display something better than "null"
            if (templatePortConfig.getMode().equals("pNIC")) {
              vPortView.setPhysicalFunctionLabel("");
            }
            else {
              // The port number is used as a 1-based position into the labels. Port 2 takes the
              // second label, and "" is returned if the list is shorter.
              vPortView.setPhysicalFunctionLabel(getPhysicalFunctionLabel(vPort.getPhysicalFunctionLabels(), portNumber));
            }
            vPortView.setModuleBay(moduleBay);
            
            // Map the appropriate MACs and WWNs to the vPort, depending on mode and functionality
            if (templatePortConfig.getMode().equals("pNIC")) {
              if (function.equals("nic")) {                // MAC1 on port view
                vPortView.setMac(useBurnedInAddress?
                                     addressMap.lookupBurnedInEthMAC1(adapterSlot, portNumber) :
                                     addressMap.lookupVirtualEthMAC1 (adapterSlot, portNumber));
              }
              else if (function.equals("fcoe") || function.equals("iscsi")) { // MAC2 on port view
                  vPortView.setMac(useBurnedInAddress?
                                       addressMap.lookupBurnedInEthMAC2(adapterSlot, portNumber) :
                                       addressMap.lookupVirtualEthMAC2 (adapterSlot, portNumber));
              }
            }
            else { // vPort mode
              if (function.equals("nic") ||  // MAC1 on vPort
                  function.equals("fcoe") || // MAC1 on vPort
                  function.equals("iscsi")) { // MAC1 on vPort
                // In vport mode the virtual MAC is keyed by port and vport number, while the
                // burned-in lookup uses only the vport number.
                vPortView.setMac(useBurnedInAddress?
                                     addressMap.lookupBurnedInVPortMAC(adapterSlot, vPortNumber) :
                                     addressMap.lookupVirtualVPortMAC (adapterSlot, portNumber, vPortNumber));
              }
            }
                      
            // If we are FC, or FCoE, set WWNs on the vport
            if( function.equals("fc") || function.equals("fcoe") ) {
              vPortView.setWwnn(useBurnedInAddress?
                                    addressMap.lookupBurnedInWWNN(adapterSlot, portNumber) :
                                    addressMap.lookupVirtualWWNN (adapterSlot, portNumber));
              vPortView.setWwpn(useBurnedInAddress?
                                    addressMap.lookupBurnedInWWPN(adapterSlot, portNumber) :
                                    addressMap.lookupVirtualWWPN (adapterSlot, portNumber));
            }
            
            portView.getChildren().add(vPortView);
          }
        }
        else {
          String function = portView.getPhysicalFunction();
          // A plain "fc" port gets no MAC; only WWNs are set for it below.
          if (function.equals("nic") ||   // MAC1 on port
              function.equals("fcoe")) {  // MAC1 on port
            // function.equals("fc") -> No MAC on a pure FC port without vports
            portView.setMac(useBurnedInAddress?
                                addressMap.lookupBurnedInEthMAC1(adapterSlot, portNumber) :
                                addressMap.lookupVirtualEthMAC1(adapterSlot, portNumber));
          }
          
          // If we are FC, or FCoE, set WWNs on the port
          if( function.equals("fc") || function.equals("fcoe") ) {
            portView.setWwnn(useBurnedInAddress?
                                 addressMap.lookupBurnedInWWNN(adapterSlot, portNumber) :
                                 addressMap.lookupVirtualWWNN(adapterSlot, portNumber));
            portView.setWwpn(useBurnedInAddress?
                                 addressMap.lookupBurnedInWWPN(adapterSlot, portNumber) :
                                 addressMap.lookupVirtualWWPN(adapterSlot, portNumber));
          }
        }
    return portView;
  }
  

  
  private static AdapterControllerConfiguration getControllerConfig(AdapterController supportedController,
                                                                    String configId) {
    AdapterControllerConfiguration config = null;
    
    // Get the adapter def's config that matches the id specified
    for (AdapterControllerConfiguration con : supportedController.getConfigurations()) {
      if (con.getId().equals(configId)) {
        config = con;
        break;
      }
    }

    return config;
  }
  
  private static AdapterController getController(SupportedIOAdapter supportedIOAdapter, int controllerNumber) {
    HashSet<AdapterController> controllers = supportedIOAdapter.getControllers();
    
    AdapterController controller = null;
    
    for (AdapterController con : controllers) {
      if (con.getControllerNumber() == controllerNumber) {
        controller = con;
        break;
      }
    }
    
    return controller;
  }
  
  /**
   * Returns the entry at 1-based position adapterSlot, or "" if there is none. For example,
   * position 2 of ["a","b"] gives "b". Callers pass a port number here.
   */
  private static String getPhysicalFunctionLabel(List<String> physicalFunctionLabels, int adapterSlot) {
    String label = "";
    int index = 1;
    
    for(String s : physicalFunctionLabels) {
      if(index == adapterSlot) {
        label = s;
        break;
      }
      index++;
    }
    
    return label;
  }

  /**
   * The base bay matches getStartModuleBay: 1 for slots 1 and 3, else 3. The connector's offset is
   * added, so slot 2 with offset 1 gives bay 4. A null connector throws.
   */
  private static int getModuleBay(int adapterSlot, PhysicalConnector connector, AdapterControllerPort port) {
    int bay = ((adapterSlot == 1 || adapterSlot == 3)? 1 : 3);

    // Add the connector's offset to the slot's first HW bay
    bay += connector.getModuleBayOffset();
      
    return bay;
  }

  private static PhysicalConnector getConnector(HashSet<PhysicalConnector> connectors, String connectorId) {
    PhysicalConnector connector = null;
    
    for(PhysicalConnector con : connectors) {
      if (con.getId().equals(connectorId)) {
        connector = con;
        break;
      }
    }
    
    return connector;
  }

  /**
   * Null entries in the set are skipped. If no id matches, null is returned.
   */
  private static SupportedIOAdapter getSupportedIOAdapter(HashSet<SupportedIOAdapter> supportedIOApdapters, String adapterId) {
    SupportedIOAdapter adapter = null;
    
    for (SupportedIOAdapter ad : supportedIOApdapters) {
      if ( (ad != null) && (ad.getId().equals(adapterId)) ) {
        adapter = ad;
        break;
      }
    }
    
    return adapter;
  }

  /**
   * A null id means the first configuration in set iteration order. An id with no match returns
   * null.
   */
  private static PortConfiguration getPortConfig(HashSet<PortConfiguration> portConfigs, String portConfigId) {
    PortConfiguration config = null;
    
    if ( portConfigId != null) {
      for (PortConfiguration con : portConfigs) {
        if (con.getId().equals(portConfigId)) {
          config = con;
          break;
        }
      }
    }
    else {
      // No port config id was specified, return the first port config
      config = portConfigs.iterator().next();
    }
    
    return config;
  }

  /**
   * Throws if config is null. A null option id gives the first option; an id with no match gives
   * null.
   */
  private static PortConfigurationOption getPortConfigOption(PortConfiguration config, String portConfigOptionsId) {
    PortConfigurationOption option = null;
    
    if ( portConfigOptionsId != null) {
      for (PortConfigurationOption opt : config.getOptions()) {
        if (opt.getId().equals(portConfigOptionsId)) {
          option = opt;
          break;
        }
      }
    }
    else {
      // No port option was specified, return adapter def's first port option
      option = config.getOptions().iterator().next();
    }

    return option;
  }

  /**
   * Pairs with getStartModuleBay: slots 1 and 3 end at bay 2, every other slot at bay 4.
   */
  private static int getEndModuleBay(Integer slotNumber) {
    return (slotNumber == 1 || slotNumber == 3)? 2 : 4;
  }

  private static int getStartModuleBay(Integer slotNumber) {
    return (slotNumber == 1 || slotNumber == 3)? 1 : 3;
  }

  private static String buildAdapterId(int adapterNumber) {
    return "adapter:" + adapterNumber;
  }

  private static String buildPortId(String prefix, int portNumber) {
    return prefix + ':' + "port:" + portNumber;
  }

  private static String buildVPortId(String prefix, int vPortNumber) {
    return prefix + ':' + "vPort:" + vPortNumber;
  }
}
