/*
 * Manages adapter templates kept as one set in shared persistence under a single key. Built-in
 * templates are parsed from a genesis JSON string, and user-defined templates are created,
 * modified and deleted with the results reported as REST response codes and events. Learned
 * templates are built from an existing server's parallel port-configuration lists, and a stored
 * learned template with a matching configuration is reused instead of adding another. Lookups scan
 * the whole stored set; the add and remove helpers fetch that set, change it and write it back
 * under the same key. Static helpers read port configuration values, modes and option codes from a
 * template or a supported adapter.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.AdapterController;
import com.ibm.stg.sysx.profile.AdapterControllerConfiguration;
import com.ibm.stg.sysx.profile.PortConfiguration;
import com.ibm.stg.sysx.profile.PortConfigurationOption;
import com.ibm.stg.sysx.profile.SupportedIOAdapter;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServices;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.sample.ProfileServiceGenesisObjects;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterController;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterPort;
import com.ibm.stg.sysx.profile.view.AdapterTemplateView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.ws.rs.core.Response;

public class AdapterTemplateFactory
    extends TemplateFactory {
  /**
   * Passed as the source class name on every log record written here.
   */
  private static final String CLASSNAME = AdapterTemplateFactory.class.getCanonicalName();

  private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

  /**
   * Persistence key for the set of all adapter templates, built-in and user-defined; every read
   * and write of templates in this class goes through it.
   */
  public static final String ALL_ADAPTER_TEMPLATES_KEY = "adapterTemplates_all";
  /**
   * Built once at class load from localized strings, so it reflects the locale current then.
   * Learned names append "<sequenceNumber>.<counter>", and learned duplicates are found by
   * matching this prefix plus the sequence number.
   */
  public static final String LEARNED_ADAPTER_TEMPLATE_NAME_PREFIX =
        MRIUtils.getMRIString("LEARNED", MRIUtils.getLocale()) + "-" +
            MRIUtils.getMRIString("PATTERN_ADAPTER", MRIUtils.getLocale()) + "-";

  public AdapterTemplateFactory(PersistenceServicesHDDFacade facade) {
    super(facade);
  }

  /**
   * The "inUse" boolean and "referencedBy" array properties are removed from the JSON before
   * parsing, so the parser never sees them. On a parse failure the warning is logged and an empty
   * genesis object is returned rather than null, so callers can call getItems() without a null
   * check.
   */
  public static AdapterTemplateGenesis jsonForAdapterTemplateGenesis(String json) {
    String METHOD = "AdapterTemplateFactory.jsonForAdapterTemplateGenesis";

    ReaderParser parser = JsonParser.DEFAULT;

    AdapterTemplateGenesis data = new AdapterTemplateGenesis();

    String parseableJson = stripBooleanPropertyFromJson(json, "inUse");
    parseableJson = stripArrayPropertyFromJson(parseableJson, "referencedBy");

    try {
      data = parser.parse(parseableJson, AdapterTemplateGenesis.class);
    }
   
    catch (Exception e) {
      logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
    }

    return data;
  }

  /**
   * Unlike the genesis parser, this neither strips properties nor catches errors: any parse
   * failure reaches the caller, and both callers here catch Throwable and treat the body as
   * invalid.
   */
  public static AdapterTemplate parseJSON(String json)
      throws Throwable {

    ReaderParser parser = JsonParser.DEFAULT;

    AdapterTemplate data = null;

    data = parser.parse(json, AdapterTemplate.class);

    return data;
  }

  /**
   * Writes through the instance facade's addToPersistence, not the static persistence used by the
   * other writers in this class.
   */
  public void persistAdapterTemplates(ArrayList<AdapterTemplate> templates) {
    this.facade.addToPersistence(ALL_ADAPTER_TEMPLATES_KEY, templates);
  }

  /**
   * Stores only the templates parsed from the genesis JSON under the key, with no merge against
   * what is already stored; loadAdapterTemplatesGenesisIfNeeded is the merging variant.
   */
  public static void loadAdapterTemplates() {
    String METHOD = "AdapterTemplateFactory.loadAdapterTemplates";

    logger.entering(CLASSNAME, METHOD);

    HashSet<AdapterTemplate> templates = retrieveAdapterTemplateGenesisObjs();

    PersistenceServices persistence = PersistenceServicesHDDFacade.getPersistence();

    persistence.add(ALL_ADAPTER_TEMPLATES_KEY, templates);
    logger.exiting(CLASSNAME, METHOD);
  }

  private static HashSet<AdapterTemplate> retrieveAdapterTemplateGenesisObjs() {
    AdapterTemplateGenesis genesis =
      jsonForAdapterTemplateGenesis(ProfileServiceGenesisObjects.ADAPTER_TEMPLATE_GENESIS);

    return genesis.getItems();
  }

  /**
   * Returns the stored object cast to HashSet. The lookups iterate it without a null check, so
   * templates must be loaded under the key before any lookup, add or remove. addAdapterTemplate
   * and removeAdapterTemplate change the returned set and then write it back.
   */
  public static HashSet<AdapterTemplate> getAllAdapterTemplates() {
    HashSet<AdapterTemplate> templates =
      (HashSet) PersistenceServicesHDDFacade.getPersistence().get(ALL_ADAPTER_TEMPLATES_KEY);

    return templates;
  }

  @Override
  public BaseTemplate getTemplateForId(String id) {
    String METHOD = "AdapterTemplateFactory.getAdapterTemplateById";

    logger.entering(CLASSNAME, METHOD, id);

    AdapterTemplate adapterTemplate = null;

    Set<AdapterTemplate> templates = getAllAdapterTemplates();

    for (AdapterTemplate template : templates) {
      if (template.getId().equals(id)) {
        adapterTemplate = template;
        break;
      }

    }

    logger.exiting(CLASSNAME, METHOD, adapterTemplate);

    return adapterTemplate;
  }

  /**
   * Same scan as the id lookup but on names. A null name returns null before the set is read, so
   * createTemplate and modifyTemplate treat a nameless template as having no name clash.
   */
  public BaseTemplate getAdapterTemplateForName(String name) {
    String METHOD = "AdapterTemplateFactory.getAdapterTemplateByName";

    logger.entering(CLASSNAME, METHOD, name);

    if (name == null) {
      return null;
    }

    AdapterTemplate adapterTemplate = null;

    Set<AdapterTemplate> templates = getAllAdapterTemplates();

    for (AdapterTemplate template : templates) {
      if (template.getName().equals(name)) {
        adapterTemplate = template;
        break;
      }
    }

    logger.exiting(CLASSNAME, METHOD, adapterTemplate);
    return adapterTemplate;
  }

  @Override
  public String getTemplateView(String id, boolean includeProps) {
    String METHOD = "AdapterTemplateFactory.getTemplateView";

    logger.entering(CLASSNAME, METHOD, id);

    String response = null;
    AdapterTemplate template = (AdapterTemplate) getTemplateForId(id);

    AdapterTemplateView templateView = new AdapterTemplateView();

    List<Object> templateList = new ArrayList<Object>(1);
    if (template != null) {
      templateList.add(template);
      templateView.setItems(templateList);
      response = templateView.buildJson();
    }
    else {
      response = ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND.getMessageJson();
    }

    logger.exiting(CLASSNAME, METHOD, response);
    return response;
  }

  @Override
  public Response modifyTemplate(String id, String contents) {
    String METHOD = "AdapterTemplateFactory.ModifyTemplate";

    logger.entering(CLASSNAME, METHOD, new Object[] {
        id, contents
    });

    Response response = null;
    AdapterTemplate newTemplate = null;
    try {
      newTemplate = parseJSON(contents);
    }
    catch (Throwable t) {
      logger.logp(Level.WARNING, CLASSNAME, METHOD, "", t);
    }

    AdapterTemplate oldTemplate = (AdapterTemplate) getTemplateForId(id);
    if (oldTemplate == null) {
      response =
          ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
    }
    else if ((newTemplate != null) && (newTemplate.isValid()) && (newTemplate.getId().equals(oldTemplate.getId())) &&
          (oldTemplate.isUserDefined())) {
      // A same-named template only blocks the edit when it has a different id. Keeping a
      // template's own name passes, but renaming template x to "B" while template y is named "B"
      // gives NAME_IN_USE.
      AdapterTemplate sameNamedTemplate = (AdapterTemplate) getAdapterTemplateForName(newTemplate.getName());
      if ((sameNamedTemplate != null) && (!newTemplate.getId().equals(sameNamedTemplate.getId()))) {
        response =
            ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
      }
      else {
        // Type and user-defined flag are forced here whatever the body said, so an edit cannot
        // turn a template into a built-in or change its kind.
        newTemplate.setType("Adapter");
        newTemplate.setUserDefined(true);
        // HashSet.add keeps an existing equal element, so removing first is what lets the new
        // object replace the old one when the two compare equal. When they do not, the removal
        // stops the old version from staying alongside the new one.
        removeAdapterTemplate(oldTemplate);

        addAdapterTemplate(newTemplate);
        response =
            ProfileServiceRESTResponse
                .createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
        EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.EDIT_TEMPLATE,
            newTemplate.getName());
      }
    }
    else
      response =
          ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);

    logger.exiting(CLASSNAME, METHOD, response);
    return response;
  }

  /**
   * Read-modify-write of the whole stored set. The added object is not checked for a name or id
   * clash here; callers do that first.
   */
  private void addAdapterTemplate(AdapterTemplate newTemplate) {
    String METHOD = "AdapterTemplateFactory.addAdapterTemplate";

    logger.entering(CLASSNAME, METHOD, newTemplate);

    HashSet<AdapterTemplate> templates = getAllAdapterTemplates();

    templates.add(newTemplate);

    updateAdapterTemplates(templates);

    logger.exiting(CLASSNAME, METHOD);
  }

  /**
   * The set is written back only when the template was present, so removing an absent template
   * leaves persistence untouched.
   */
  private void removeAdapterTemplate(AdapterTemplate template) {
    String METHOD = "AdapterTemplateFactory.removeAdapterTemplate";

    logger.entering(CLASSNAME, METHOD, template);

    HashSet<AdapterTemplate> templates = getAllAdapterTemplates();

    if (templates.contains(template)) {
      templates.remove(template);

      updateAdapterTemplates(templates);
    }

    logger.exiting(CLASSNAME, METHOD);
  }

  /**
   * Replaces the stored entry by removing the key and then adding the given set under it.
   */
  private static void updateAdapterTemplates(HashSet<AdapterTemplate> templates) {
    String METHOD = "AdapterTemplateFactory.updateAdapterTemplates";

    logger.entering(CLASSNAME, METHOD);

    PersistenceServicesHDDFacade.getPersistence().remove(ALL_ADAPTER_TEMPLATES_KEY);

    PersistenceServicesHDDFacade.getPersistence().add(ALL_ADAPTER_TEMPLATES_KEY, templates);
  }

  @Override
  public String createTemplate(String contents) {
    String METHOD = "AdapterTemplateFactory.createTemplate";

    logger.entering(CLASSNAME, METHOD);

    String output = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();
    AdapterTemplate newTemplate = null;
    try {
      newTemplate = parseJSON(contents);
    }
    catch (Throwable t) {
      logger.logp(Level.WARNING, CLASSNAME, METHOD, "Issue with json contents", t);
      output = ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST.getMessage();
    }

    if (newTemplate != null) {
      String newTemplateName = newTemplate.getName();
      AdapterTemplate sameNamedTemplate = (AdapterTemplate) getAdapterTemplateForName(newTemplateName);

      if (sameNamedTemplate != null) {
        output = ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE.getMessage();
      }
      else {
        // Any ids in the body are overwritten. Ids are nested and each takes a fresh number from
        // getNewID, so calls returning 7, 8 and 9 give template "adapterPattern:7", controller
        // "adapterPattern:7:controllerConfig:8" and port
        // "adapterPattern:7:controllerConfig:8:portConfig:9".
        newTemplate.setId("adapterPattern:" + ProfilesServiceHelper.getPersistenceFacade().getNewID());
        newTemplate.setType("Adapter");
        newTemplate.setUserDefined(true);
        Set<AdapterTemplateController> controllers = newTemplate.getControllers();

        for (AdapterTemplateController controller : controllers) {
          controller.setId(newTemplate.getId() + ":" + "controllerConfig:" +
                ProfilesServiceHelper.getPersistenceFacade().getNewID());

          Set<AdapterTemplateControllerPort> ports = controller.getPorts();
          for (AdapterTemplateControllerPort port : ports) {
            port.setId(controller.getId() + ":" + "portConfig:" +
                  ProfilesServiceHelper.getPersistenceFacade().getNewID());
          }
        }

        // Validity is checked only after ids, type and flag are set, so isValid sees the generated
        // ids; an invalid template is not stored and gives invalid-request.
        if (newTemplate.isValid()) {
          addAdapterTemplate(newTemplate);
          output = newTemplate.getId();
          EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.CREATE_TEMPLATE,
              newTemplate.getName());
        }
        else {
          output = ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST.getMessage();
        }
      }
    }
    logger.exiting(CLASSNAME, METHOD, output);
    return output;
  }

  @Override
  public Response deleteTemplate(String id) {
    String METHOD = "deleteTemplate";

    logger.entering(CLASSNAME, METHOD, id);

    Response output = null;

    AdapterTemplate template = null;
    try {
      template = (AdapterTemplate) getTemplateForId(id);
    }
    catch (Exception e) {
      logger.logp(Level.WARNING, CLASSNAME, METHOD,
          "Exception while getting template from id (issue with json contents?): ", e);
    }

    if (template == null) {
      output =
          ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);

    }
    else if (!template.isUserDefined()) {
      logger
          .logp(Level.INFO, CLASSNAME, METHOD, "Cannot delete ", CLASSNAME, " because it is built in (not user-defined)");
      output =
          ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);

    }
    else if (template.inUseByAnotherTemplate(this.facade)) {
      logger
          .logp(Level.INFO, CLASSNAME, METHOD, "Cannot delete ", CLASSNAME, " because it is in use by another template");
      output =
          ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
    }
    else {
      removeAdapterTemplate(template);

      output =
          ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
      EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.DELETE_TEMPLATE,
          template.getName());
    }

    logger.exiting(CLASSNAME, METHOD, output);
    return output;
  }

  /**
   * Builds a learned template from an existing server's port settings. The template is first made
   * with "<ID>" and "<NAME>" markers so its controllers can be built and compared before any id is
   * spent. A stored learned template with the same sequence number and a matching configuration is
   * returned instead, with a use-existing event and nothing stored. Returns null when no
   * controllers could be built or when the new template is invalid.
   */
  public AdapterTemplate createTemplateFromExistingServer(String supportedAdapterId,
      List<String> portConfigIdList, List<String> portConfigOptionIdList,
      String sequenceNumber, String description, int counter) {
    String METHOD = "AdapterTemplateFactory.createTemplateFromExistingServer";
    logger.entering(CLASSNAME, METHOD);

    AdapterTemplate adapterTemplate = null;

    String adapterTemplateIdMarker = "<ID>";
    String adapterTemplateNameMarker = "<NAME>";

    String type = "Adapter";
    String adapterType = supportedAdapterId;
    boolean userDefined = true;
    LinkedHashSet<AdapterTemplateController> controllers = new LinkedHashSet<AdapterTemplateController>();

    controllers = createTemplateControllers(supportedAdapterId, adapterTemplateIdMarker,
      portConfigIdList, portConfigOptionIdList);

    if (!controllers.isEmpty()) {
      adapterTemplate = new AdapterTemplate(adapterTemplateIdMarker, adapterTemplateNameMarker, type, description,
          adapterType, userDefined, controllers);
      AdapterTemplate duplicateAdapterTemplate =
          getDuplicateLearnedAdapterTemplateIfOneExists(sequenceNumber, adapterTemplate);

      if (duplicateAdapterTemplate != null) {
        adapterTemplate = duplicateAdapterTemplate;
        EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.USE_EXISTING_TEMPLATE,
            adapterTemplate.getName());
      }
      else {
        String templateId = "adapterPattern:" + ProfilesServiceHelper.getPersistenceFacade().getNewID();
        // Example: sequence number "3" and counter 2 give the prefix followed by "3.2".
        String name = LEARNED_ADAPTER_TEMPLATE_NAME_PREFIX + sequenceNumber + "." + counter;

        adapterTemplate.setId(templateId);
        adapterTemplate.setName(name);

        // Rewrites the controller and port ids, which were built on the "<ID>" marker, so they
        // start with the real template id.
        adapterTemplate.updateControllerIds(templateId);

        if (!adapterTemplate.isValid()) {
          logger
              .logp(Level.WARNING, CLASSNAME, METHOD,
                  "Could not create Adapter Template with the derived information");
          return null;
        }

        addAdapterTemplate(adapterTemplate);
        EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.CREATE_TEMPLATE,
            adapterTemplate.getName());
      }

      logger.exiting(CLASSNAME, METHOD, adapterTemplate.getId());
    }

    return adapterTemplate;
  }

  /**
   * Makes one controller per index of the two parallel lists, each holding a single port whose
   * config id and option id come from that index. Null lists or lists of different size log a
   * warning and yield an empty set, which makes the caller return null. An unknown supported
   * adapter leaves adapterCtrls empty, so every configId stays "".
   */
  private static LinkedHashSet<AdapterTemplateController> createTemplateControllers(
      String supportedAdapterId, String adapterTemplateId,
      List<String> portConfigIdList, List<String> portConfigOptionIdList) {

    String METHOD = "AdapterTemplateFactory.createTemplateControllers";
    logger.entering(CLASSNAME, METHOD);

    LinkedHashSet<AdapterTemplateController> controllers =
        new LinkedHashSet<AdapterTemplateController>();
    HashSet<AdapterController> adapterCtrls = new HashSet<AdapterController>();

    SupportedIOAdapter supportedAdapter = SupportedIOAdapterFactory.getSupportedIOAdapter(supportedAdapterId);
    if (supportedAdapter != null) {
      adapterCtrls = supportedAdapter.getControllers();
    }

    // Controller numbers run 1, 2, 3 and so on. Ports start at 1, so three entries give ports 1, 3
    // and 5, or 1, 5 and 9 for "adapter:15". The counter equals index plus one and only numbers
    // the ids, for example "<ID>:controllerConfig:2" and "<ID>:controllerConfig:2:portConfig:2".
    int controllerNumber = 1;
    int portNumber = 1;
    int counter = 1;

    if ((portConfigIdList == null) || (portConfigOptionIdList == null)
        || (portConfigIdList.size() != portConfigOptionIdList.size())) {
      logger
          .logp(Level.WARNING, CLASSNAME, METHOD,
              "Cannot create Adapter template controllers. Size of port config id list and port config option id list do not match");
    }
    else {
      for (int i = 0; i < portConfigIdList.size(); i++) {

        AdapterController adapterCtrl = getAdapterController(controllerNumber, adapterCtrls);
        String adapterTemplateControllerId =
            adapterTemplateId + ":" + "controllerConfig" + ":" + counter;
        // Left empty; only the template controller id, config id and controller number identify
        // the controller in a learned template.
        String controllerId = "";
        String configId = "";

        if (adapterCtrl != null) {
          configId = getConfigIdForAdapterController(adapterCtrl.getConfigurations());
        }

        AdapterTemplateControllerPort controllerPort =
            getAdapterTemplateControllerPort(adapterTemplateControllerId, portNumber,
              counter, portConfigIdList.get(i), portConfigOptionIdList.get(i));

        AdapterTemplateController controller =
            new AdapterTemplateController(adapterTemplateControllerId, controllerId, configId,
              controllerNumber);
        controller.getPorts().add(controllerPort);
        controllers.add(controller);

        controllerNumber++;
        
        // adapter:15 numbers its ports in steps of four, all others in steps of two
        if (supportedAdapterId.equals("adapter:15"))
        {
        	portNumber += 4;
        }
        else
        {
        	portNumber += 2;
        }
        
        counter++;
      }
    }

    logger.exiting(CLASSNAME, METHOD, controllers.size());
    return controllers;
  }

  /**
   * Returns the first controller of the supported adapter with the given number, or null when none
   * has it; for example, entry four on an adapter with three controllers gets null and an empty
   * config id.
   */
  private static AdapterController getAdapterController(int controllerNumber,
      HashSet<AdapterController> adapterCtrls) {
    String METHOD = "AdapterTemplateFactory.getAdapterController";

    logger.entering(CLASSNAME, METHOD);

    AdapterController controller = null;

    for (AdapterController adapterCtrl : adapterCtrls) {
      if (adapterCtrl.getControllerNumber() == controllerNumber) {
        controller = adapterCtrl;
        break;
      }
    }

    logger.exiting(CLASSNAME, METHOD);

    return controller;
  }

  /**
   * The port id is left empty, and the entry id extends the controller entry id with
   * ":portConfig:<counter>".
   */
  private static AdapterTemplateControllerPort getAdapterTemplateControllerPort(
      String adapterTemplateControllerId, int portNumber, int counter, String portConfigId,
      String portConfigOptionId) {
    String METHOD = "AdapterTemplateFactory.getAdapterTemplateControllerPort";

    logger.entering(CLASSNAME, METHOD);

    AdapterTemplateControllerPort port = null;

    String id = adapterTemplateControllerId + ":" + "portConfig" + ":" + counter;
    String portId = "";

    port =
        new AdapterTemplateControllerPort(id, portId, portNumber, portConfigId, portConfigOptionId);

    logger.exiting(CLASSNAME, METHOD);

    return port;
  }

  /**
   * A configuration id is chosen only when the controller has exactly one configuration; with zero
   * or several there is no single choice and "" is returned.
   */
  private static String getConfigIdForAdapterController(
      HashSet<AdapterControllerConfiguration> configurations) {
    String METHOD = "AdapterTemplateFactory.getConfigIdForAdapterController";

    logger.entering(CLASSNAME, METHOD);

    String id = "";
    if (configurations.size() == 1) {
      Object[] configArray = configurations.toArray();
      AdapterControllerConfiguration config = (AdapterControllerConfiguration) configArray[0];
      id = config.getId();
    }

    logger.exiting(CLASSNAME, METHOD, id);

    return id;
  }

  /**
   * Matches stored templates whose name starts with the learned prefix plus this sequence number
   * and whose configuration matches the proposal. Null templates and null names are skipped.
   * HashSet order is unspecified, so if several match, which one is returned is not fixed.
   */
  private static AdapterTemplate getDuplicateLearnedAdapterTemplateIfOneExists(String sequenceNumber,
      AdapterTemplate proposedTemplate) {
    String METHOD = "AdapterTemplateFactory.getDuplicateLearnedAdapterTemplateIfOneExists";

    logger.entering(CLASSNAME, METHOD);

    AdapterTemplate duplicate = null;

    HashSet<AdapterTemplate> allAdapterTemplates = getAllAdapterTemplates();

    for (AdapterTemplate at : allAdapterTemplates) {
      if ((at != null) && (at.getName() != null)
          && (at.getName().startsWith(LEARNED_ADAPTER_TEMPLATE_NAME_PREFIX + sequenceNumber))
          && (at.configurationMatches(proposedTemplate))) {

        duplicate = at;
        break;
      }
    }

    logger.exiting(CLASSNAME, METHOD);

    return duplicate;
  }

  /**
   * Null-safe equality: two nulls match, exactly one null does not, otherwise String.equals
   * decides.
   */
  public static boolean stringValuesMatch(String first, String second) {
    if ((first == null) && (second == null)) return true;

    if ((first == null) || (second == null)) return false;

    return first.equals(second);
  }

  /**
   * Adds only genesis templates that the stored set does not already contain under equals and
   * hashCode, so a stored template that compares equal is kept and not replaced by the genesis
   * copy. The set is written back only when something was missing, and the key must already be
   * present.
   */
  public static void loadAdapterTemplatesGenesisIfNeeded() {
    String METHOD = "loadAdapterTemplatesGenesisIfNeeded";

    logger.entering(CLASSNAME, METHOD);

    HashSet<AdapterTemplate> unloadedTemplates = new HashSet<AdapterTemplate>();

    HashSet<AdapterTemplate> templates = retrieveAdapterTemplateGenesisObjs();

    HashSet<AdapterTemplate> allTemplates = getAllAdapterTemplates();

    for (AdapterTemplate template : templates) {
      if (!allTemplates.contains(template)) {
        unloadedTemplates.add(template);
      }
    }
    if (!unloadedTemplates.isEmpty()) {
      allTemplates.addAll(unloadedTemplates);
      updateAdapterTemplates(allTemplates);
    }
  }
  
  /**
   * Finds the template controller whose number equals the settings controller's number, then looks
   * for ports with the same port number. A type of "portCfgId" returns the port config id,
   * "portCfgOptionId" returns the option id, and any other type gives "".
   */
  public static String getPortConfigValueForTemplate(AdapterSettingsAdapterController adapterController, AdapterTemplate template, String type){
    String METHOD = "getPortConfigValueForTemplate";
   
    logger.entering(CLASSNAME, METHOD);
    
    String portConfigValue = "";
    AdapterTemplateController referenced = null;
    HashSet<AdapterTemplateController> controllers = template.getControllers();
    
    if(controllers != null){
      for(AdapterTemplateController controller : controllers){
        if (controller.getControllerNumber() == adapterController.getControllerNumber()){
          referenced = controller;
          break;
        }
      }       
    }
   
    
    if(referenced != null && referenced.getPorts() != null){
      for(AdapterTemplateControllerPort port : referenced.getPorts()){
        if(adapterController.getPorts() != null){          
          for(AdapterSettingsAdapterPort adapterControllerPort : adapterController.getPorts()){
            if(port.getPortNumber() == adapterControllerPort.getPortNumber() && "portCfgId".equals(type)){
              portConfigValue = port.getPortCfgId();
              // The break exits only the inner loop, so the outer loop goes on and the last
              // matching template port wins: if template ports 1 and 3 both appear in the
              // settings, the value comes from port 3.
              break;
            } else if(port.getPortNumber() == adapterControllerPort.getPortNumber() && "portCfgOptionId".equals(type)){
              portConfigValue = port.getPortCfgOptionId();
              break;
            }
          }
        }  
      }
    }
    
    logger.exiting(CLASSNAME, METHOD, portConfigValue);
    
    return portConfigValue;    
  }
  
  /**
   * Returns the mode of the supported adapter's port configuration whose id equals portConfigId,
   * or "" when none matches or there are no configurations; supportedAdapter itself must not be
   * null.
   */
  public static String getPortConfigurationMode(String portConfigId, SupportedIOAdapter supportedAdapter){
    String METHOD = "getPortConfigurationMode";
    
    logger.entering(CLASSNAME, METHOD);
    String configMode = "";
    
    HashSet<PortConfiguration> configurations = supportedAdapter.getPortConfigurations();
    
    if(configurations != null){
      for(PortConfiguration configuration : configurations){
        if(configuration.getId().equals(portConfigId)){
          configMode = configuration.getMode();
          break;
        }
      }
    }
    
    logger.exiting(CLASSNAME, METHOD, configMode);    
    return configMode;
  }
  
  /**
   * Two-step lookup: first the port configuration by id, then its option by id. The result is ""
   * when either is missing, for example an option id that belongs to another configuration.
   */
  public static String getPortConfigurationOptionCode(String portConfigId, String portConfigOptionId, SupportedIOAdapter supportedAdapter) {
    String METHOD = "getPortConfigurationsOptionCode";
    
    logger.entering(CLASSNAME, METHOD);
    
    String optionCode = "";
    PortConfiguration portConfig = null;    
    HashSet<PortConfiguration> configurations = supportedAdapter.getPortConfigurations();
    
    if(configurations != null){
      for(PortConfiguration configuration : configurations){
        if(configuration.getId().equals(portConfigId)){
          portConfig = configuration;
          break;
        }
      }
    }    
    
    if(portConfig != null && portConfig.getOptions() != null){
      for(PortConfigurationOption option : portConfig.getOptions()){
        if(option.getId().equals(portConfigOptionId)){
          optionCode = option.getOptionCode();
          break;
        }
      }
    }
    logger.exiting(CLASSNAME, METHOD, optionCode);
    
    return optionCode; 
  }
  

}
