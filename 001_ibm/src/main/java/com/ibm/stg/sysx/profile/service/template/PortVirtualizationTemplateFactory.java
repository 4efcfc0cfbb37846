/*
 * Manages the stored collection of port virtualization templates, kept as one set under
 * ALL_PORT_VIRTUALIZATION_TEMPLATES_KEY in the persistence layer. Every read goes through
 * getAllPortVirtualizationTemplates, and every write replaces the whole set through
 * updatePortVirtualizationTemplates. Add, remove, modify and delete are therefore
 * read-modify-write cycles on that single shared entry. Built-in templates come from a bundled
 * JSON genesis string, which either replaces the stored set or is merged into it. The REST-facing
 * create, modify and delete methods parse JSON bodies, check name uniqueness and the user-defined
 * flag, then raise template events; server-learned templates reuse a matching earlier learned
 * template when one exists.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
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
import com.ibm.stg.sysx.profile.view.PortVirtualizationTemplateView;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.logging.Level;

import javax.ws.rs.core.Response;

@Copyright(
        "\n\nLicensed Materials - Property of ExampleVendor\n\n"
                + "(C) Copyright ExampleVendor 2012, 2013 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with\n"
                + "ExampleVendor.\n\n\n")
public class PortVirtualizationTemplateFactory extends TemplateFactory {

    private static final String CLASSNAME = PortVirtualizationTemplateFactory.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

    /**
     * Persistence key under which the entire template set is stored; all reads and writes in this
     * class use it.
     */
    public static final String ALL_PORT_VIRTUALIZATION_TEMPLATES_KEY = "pVirtualTemplates_all";

    /**
     * Localized prefix for names of templates learned from a server; learned names are this prefix
     * plus sequence number, a dot and a counter, and duplicate detection relies on that shape.
     */
    public static final String LEARNED_PORT_VIRTUALIZATION_TEMPLATE_NAME_PREFIX = MRIUtils.getMRIString("LEARNED", MRIUtils.getLocale())
            + "-" + MRIUtils.getMRIString("PATTERN_PORT", MRIUtils.getLocale()) + "-";

    public static final String BDF_PORT_VIRTUAL_TEMPLATES_KEY = "bdfPortVirtualTemplatesMapKey";

    public PortVirtualizationTemplateFactory(PersistenceServicesHDDFacade facade) {
        super(facade);
    }

    /**
     * The inUse and referencedBy properties are removed before parsing. If parsing throws, the
     * warning is logged and the empty genesis created beforehand is returned, so callers get an
     * object with an empty item set rather than an exception.
     */
    public static PortVirtualizationTemplateGenesis jsonForPortVirtualizationTemplateGenesis(String json) {
        final String METHOD = "PortVirtualizationTemplateFactory.jsonForPortVirtualizationTemplateGenesis";
        String parseableJson = stripBooleanPropertyFromJson(json, "inUse");
        parseableJson = stripArrayPropertyFromJson(parseableJson, "referencedBy");
        ReaderParser parser = JsonParser.DEFAULT;
        PortVirtualizationTemplateGenesis data = new PortVirtualizationTemplateGenesis();
        try {
            data = parser.parse(parseableJson, PortVirtualizationTemplateGenesis.class);
        } catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }
        return data;
    }

    /**
     * Overwrites whatever is stored with only the genesis templates, discarding any user-defined
     * or learned ones; loadPortVirtualizationTemplatesGenesisIfNeeded merges instead.
     */
    public static void loadPortVirtualizationTemplates() {
        final String METHOD = "PortVirtualizationTemplateFactory.loadPortVirtualizationTemplates";
        logger.entering(CLASSNAME, METHOD);

        Set<PortVirtualizationTemplate> templates = retrievePortVirtualizationTemplateGenesisObjs();
        PersistenceServices persistence = PersistenceServicesHDDFacade.getPersistence();
        persistence.add(ALL_PORT_VIRTUALIZATION_TEMPLATES_KEY, (Serializable) templates);
    }

    private static Set<PortVirtualizationTemplate> retrievePortVirtualizationTemplateGenesisObjs() {
        PortVirtualizationTemplateGenesis genesis = jsonForPortVirtualizationTemplateGenesis(ProfileServiceGenesisObjects.PORT_VIRTUALIZATION_TEMPLATE_GENESIS);
        return genesis.getItems();
    }

    /**
     * When nothing is stored yet, a fresh empty set is returned without being saved. Changes to it
     * persist only if the caller writes it back through updatePortVirtualizationTemplates, as
     * addPortVirtualizationTemplate does.
     */
    public static Set<PortVirtualizationTemplate> getAllPortVirtualizationTemplates() {
        Set<PortVirtualizationTemplate> templates = (Set<PortVirtualizationTemplate>) PersistenceServicesHDDFacade.getPersistence().get(
                ALL_PORT_VIRTUALIZATION_TEMPLATES_KEY);
        return templates != null ? templates : new ConcurrentSkipListSet<PortVirtualizationTemplate>();
    }

    /**
     * Linear scan using case-sensitive exact equality; returns the first match in the set's
     * iteration order, or null when nothing matches or the name is null.
     */
    public BaseTemplate getPortVirtualizationTemplateForName(String name) {
        final String METHOD = "PortVirtualizationFactory.getPortVirtualizationTemplateByName";
        logger.entering(CLASSNAME, METHOD, name);
        if (name == null) {
            return null;
        }
        PortVirtualizationTemplate pvTemplate = null;

        Set<PortVirtualizationTemplate> templates = getAllPortVirtualizationTemplates();
        for (PortVirtualizationTemplate template : templates) {
            if (template.getName().equals(name)) {
                pvTemplate = template;
                break;
            }
        }
        logger.exiting(CLASSNAME, METHOD, pvTemplate);
        return pvTemplate;
    }

    @Override
    public String getTemplateView(String id, boolean includeProps) {
        final String METHOD = "PortVirtualizationTemplateFactory.getTemplateView";
        logger.entering(CLASSNAME, METHOD);
        String response = null;
        PortVirtualizationTemplate template = (PortVirtualizationTemplate) getTemplateForId(id);
        PortVirtualizationTemplateView templateView = new PortVirtualizationTemplateView();
        List<Object> templateList = new ArrayList<Object>(1);

        if (template != null) {
            templateList.add(template);
            templateView.setItems(templateList);
            response = templateView.buildJson();
        } else {
            response = ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND.getMessageJson();
        }

        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    public BaseTemplate getTemplateForId(String id) {
        final String METHOD = "PortVirtualizationTemplateFactory.getTemplateForId";
        logger.entering(CLASSNAME, METHOD);
        PortVirtualizationTemplate portVirtualizationTemplate = null;
        Set<PortVirtualizationTemplate> templates = getAllPortVirtualizationTemplates();

        for (PortVirtualizationTemplate template : templates) {
            if (template.getId().equals(id)) {
                portVirtualizationTemplate = template;
                break;
            }
        }
        logger.exiting(CLASSNAME, METHOD, portVirtualizationTemplate);
        return portVirtualizationTemplate;
    }

    @Override
    public String createTemplate(String contents) {
        final String METHOD = "PortVirtualizationTemplateFactory.createTemplate";
        logger.entering(CLASSNAME, METHOD);
        String output = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();
        PortVirtualizationTemplate newTemplate = null;
        try {
            newTemplate = parseJSON(contents);
        } catch (Throwable t) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Issue with json contents", t);
            output = ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST.getMessage();
        }

        if (newTemplate != null) {
            String newTemplateName = newTemplate.getName();

            // Names must be unique across all stored templates, built-in ones included, and this
            // is checked before any new id is consumed.
            PortVirtualizationTemplate sameNamedTemplate = (PortVirtualizationTemplate) getPortVirtualizationTemplateForName(newTemplateName);
            if (sameNamedTemplate != null) {
                output = ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE.getMessage();
            } else {
                // Any id, type or userDefined flag sent by the client is overwritten here. The
                // template id must be set before the loop below because each vport id is built
                // from it, e.g. template "portVirtualizationPattern:7" gives vports
                // "portVirtualizationPattern:7:vport:8", "...:vport:9", with a fresh number drawn
                // for each vport.
                newTemplate.setId("portVirtualizationPattern:" + ProfilesServiceHelper.getPersistenceFacade().getNewID());
                newTemplate.setType("PortVirtualization");
                newTemplate.setUserDefined(true);
                List<PortVirtualizationTemplateVirtualPort> vports = newTemplate.getVports();
                for (PortVirtualizationTemplateVirtualPort vport : vports) {
                    vport.setId(newTemplate.getId() + ":vport:" + ProfilesServiceHelper.getPersistenceFacade().getNewID());
                }

                // Validation runs after the server-side ids are assigned, so it checks the final
                // values; an invalid template is not stored, although the ids it drew are already
                // used up.
                if (newTemplate.isValid()) {
                    addPortVirtualizationTemplate(newTemplate);
                    output = newTemplate.getId();
                    EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.CREATE_TEMPLATE, newTemplate.getName());
                } else {
                    output = ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST.getMessage();
                }
            }
        }
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Declares Throwable, so both callers catch Throwable to turn any parser failure into an error
     * result.
     */
    private static PortVirtualizationTemplate parseJSON(String contents) throws Throwable {
        ReaderParser parser = JsonParser.DEFAULT;
        PortVirtualizationTemplate data = null;
        data = parser.parse(contents, PortVirtualizationTemplate.class);
        return data;
    }

    /**
     * Reads the current set, adds the template and stores the whole set back; the write-back is
     * what persists the empty fallback set the first time a template is added.
     */
    public void addPortVirtualizationTemplate(PortVirtualizationTemplate newTemplate) {
        final String METHOD = "PortVirtualizationTemplateFactory.addPortVirtualizationTemplate";
        logger.entering(CLASSNAME, METHOD);
        Set<PortVirtualizationTemplate> templates = getAllPortVirtualizationTemplates();
        templates.add(newTemplate);
        updatePortVirtualizationTemplates(templates);
        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Replaces the stored entry with the given set as a whole. The set must be Serializable for
     * the cast to succeed; the sets this class obtains from the genesis and the fallback are
     * ConcurrentSkipListSet instances, which are.
     */
    public static void updatePortVirtualizationTemplates(Set<PortVirtualizationTemplate> templates) {
        final String METHOD = "updatePortVirtualizationTemplates";
        logger.entering(CLASSNAME, METHOD);
        PersistenceServicesHDDFacade.getPersistence().add(ALL_PORT_VIRTUALIZATION_TEMPLATES_KEY, (Serializable) templates);
        logger.exiting(CLASSNAME, METHOD);
    }

    @Override
    public Response modifyTemplate(String id, String contents) {
        final String METHOD = "PortVirtualizationTemplateFactory.modifyTemplate";
        logger.entering(CLASSNAME, METHOD);
        Response response = null;
        PortVirtualizationTemplate newTemplate = null;
        try {
            // A parse failure is only logged; newTemplate stays null and is rejected as
            // INVALID_REQUEST below.
            newTemplate = parseJSON(contents);
        } catch (Throwable t) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", t);
        }
        PortVirtualizationTemplate oldTemplate = (PortVirtualizationTemplate) getTemplateForId(id);

        if (oldTemplate == null) {
            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
        } else if (newTemplate == null || !newTemplate.isValid() || !newTemplate.getId().equals(oldTemplate.getId()) || !oldTemplate.isUserDefined()) {
            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
        } else {
            PortVirtualizationTemplate sameNamedTemplate = (PortVirtualizationTemplate) getPortVirtualizationTemplateForName(newTemplate.getName());
            // Does this new name match an existing name? It is ok if the id's match -- that basically means they are keeping the name the same.
            if (sameNamedTemplate != null && !newTemplate.getId().equals(sameNamedTemplate.getId())) {
                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
            } else {
                // Unlike createTemplate, the vport ids are kept exactly as sent in the body rather
                // than regenerated.
                newTemplate.setType("PortVirtualization");
                newTemplate.setUserDefined(true);
                // replace by removing the old and adding the new
                removePortVirtualizationTemplate(oldTemplate);
                addPortVirtualizationTemplate(newTemplate);
                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
                EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.EDIT_TEMPLATE, newTemplate.getName());
            }
        }
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    /**
     * Writes back only when the template was present, so removing an absent template leaves
     * persistence untouched.
     */
    public void removePortVirtualizationTemplate(PortVirtualizationTemplate template) {
        final String METHOD = "PortVirtualizationTemplateFactory.removePortVirtualizationTemplate";
        logger.entering(CLASSNAME, METHOD);

        Set<PortVirtualizationTemplate> templates = getAllPortVirtualizationTemplates();
        if (templates.contains(template)) {
            templates.remove(template);
            updatePortVirtualizationTemplates(templates);
        }
        logger.exiting(CLASSNAME, METHOD);
    }

    @Override
    public Response deleteTemplate(String id) {
        final String METHOD = "deleteTemplate";
        logger.entering(CLASSNAME, METHOD, id);
        Response output = null;
        PortVirtualizationTemplate template = null;
        try {
            // Any exception during lookup is logged and treated as not found.
            template = (PortVirtualizationTemplate) getTemplateForId(id);
        } catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Issue with json contents", e);
        }
        if (template == null) {
            output = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
        } else {
            if (!template.isUserDefined()) {
                logger.logp(Level.INFO, CLASSNAME, METHOD, "Cannot delete ", CLASSNAME, " because it is built in (not user-defined)");
                output = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
            } else if (template.inUseByAnotherTemplate(facade)) {
                logger.logp(Level.INFO, CLASSNAME, METHOD, "Cannot delete ", CLASSNAME, " because it is in use");
                output = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
            } else {
                removePortVirtualizationTemplate(template);
                output = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
                EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.DELETE_TEMPLATE, template.getName());
            }
        }
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Builds a learned template from discovered server settings, returning either an existing
     * matching learned template, the newly stored one, or null if the derived template is invalid.
     * The vport objects passed in are modified in place.
     */
    public PortVirtualizationTemplate createPortVirtualizationTemplateFromServer(List<PortVirtualizationTemplateVirtualPort> vports,
            String portCfgMode, String portCfgOptionCode, String sequenceNumber, String description, int counter,
            String extPortTemplateIdOrErrMsg, String chipset) {
        final String METHOD = "PortVirtualizationTemplateFactory.createPortVirtualizationTemplateFromServer";
        logger.entering(CLASSNAME, METHOD);
        ArrayList<PortVirtualizationTemplateVirtualPort> updatedVports = new ArrayList<PortVirtualizationTemplateVirtualPort>();
        String portVirtTemplateId = "<ID>";
        // For example, sequenceNumber "3" and counter 2 give the prefix followed by "3.2".
        String name = LEARNED_PORT_VIRTUALIZATION_TEMPLATE_NAME_PREFIX + sequenceNumber + "." + counter;
        String type = "PortVirtualization";
        String adapterType = "*ANY";
        String vendor = "Emulex";
        String extendedSettingsTemplateId = "";
        String extendedPortTemplateId = "*NONE";
        boolean userDefined = true;
        // number the vports under the placeholder template id
        int count = 1;
        for (PortVirtualizationTemplateVirtualPort vport : vports) {
            vport.setId(portVirtTemplateId + ":" + "vport:" + count++);
            updatedVports.add(vport);
        }
        PortVirtualizationTemplate portVirtTemplate = new PortVirtualizationTemplate(portVirtTemplateId, name, type, description, adapterType,
                vendor, chipset, portCfgMode, portCfgOptionCode, extendedSettingsTemplateId, extendedPortTemplateId, userDefined, updatedVports);

        // The extended port template id stays "*NONE" when the argument is null or an error
        // message starting with "service_error"; otherwise the argument is used as the id.
        if (extPortTemplateIdOrErrMsg != null && !extPortTemplateIdOrErrMsg.startsWith("service_error")) {
            portVirtTemplate.setExtendedPortTemplateId(extPortTemplateIdOrErrMsg);
        }

        // The duplicate check runs before a real id is drawn, so reusing an existing template
        // consumes no new id and stores nothing.
        PortVirtualizationTemplate duplicate = getDuplicateLearnedPortVirtTemplateIfOneExists(sequenceNumber, portVirtTemplate);

        if (duplicate != null) {
            // The existing template is returned as is; the proposed template and its renumbered
            // vports are discarded.
            portVirtTemplate = duplicate;
            EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.USE_EXISTING_TEMPLATE, portVirtTemplate.getName());
        } else {
            // generate the new id for the template
            portVirtTemplateId = "portVirtualizationPattern:" + ProfilesServiceHelper.getPersistenceFacade().getNewID();
            portVirtTemplate.setId(portVirtTemplateId);
            // Vport ids still carry the "<ID>" placeholder, so they are rebuilt from the real
            // template id before validation and storage.
            portVirtTemplate.updateVportIds(portVirtTemplateId);
            if (!portVirtTemplate.isValid()) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not create a Port Virtualization Template with the derived information");
                // Returning here leaves persistence unchanged and raises no event.
                return null;
            }
            addPortVirtualizationTemplate(portVirtTemplate);
            EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.CREATE_TEMPLATE, portVirtTemplate.getName());
        }
        logger.exiting(CLASSNAME, METHOD);
        return portVirtTemplate;
    }

    /**
     * A stored template counts as a duplicate when its name starts with the learned prefix plus
     * this sequence number and its configuration matches the proposal. Because this is a prefix
     * test, sequence "1" also selects names learned for "12", leaving configurationMatches to
     * decide.
     */
    private static PortVirtualizationTemplate getDuplicateLearnedPortVirtTemplateIfOneExists(String sequenceNumber,
            PortVirtualizationTemplate proposedPortTemplate) {
        final String METHOD = "PortVirtualizationTemplateFactory.getDuplicateLearnedPortVirtTemplateIfOneExists";
        logger.entering(CLASSNAME, METHOD);
        PortVirtualizationTemplate duplicate = null;

        Set<PortVirtualizationTemplate> allPortVirtTemplates = getAllPortVirtualizationTemplates();
        for (PortVirtualizationTemplate pvt : allPortVirtTemplates) {
            if (pvt != null && pvt.getName() != null
                    && pvt.getName().startsWith(LEARNED_PORT_VIRTUALIZATION_TEMPLATE_NAME_PREFIX + sequenceNumber)
                    && pvt.configurationMatches(proposedPortTemplate)) {
                duplicate = pvt;
                break;
            }
        }
        logger.exiting(CLASSNAME, METHOD);
        return duplicate;
    }

    /**
     * Adds the genesis templates to the stored set instead of replacing it, so user-defined and
     * learned templates survive. A genesis entry the set already considers present is not added
     * again.
     */
    public static void loadPortVirtualizationTemplatesGenesisIfNeeded() {
        final String METHOD = "loadPortVirtualizationTemplatesGenesisIfNeeded";
        logger.entering(CLASSNAME, METHOD);

        Set<PortVirtualizationTemplate> templates = retrievePortVirtualizationTemplateGenesisObjs();
        Set<PortVirtualizationTemplate> allTemplates = getAllPortVirtualizationTemplates();
        allTemplates.addAll(templates);
        updatePortVirtualizationTemplates(allTemplates);
    }

}
