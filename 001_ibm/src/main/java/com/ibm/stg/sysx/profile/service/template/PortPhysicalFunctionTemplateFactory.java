/*
 * Manages port physical function templates that are kept as one HashSet under a single persistence
 * key. A static loader seeds eight built-in templates from an embedded JSON list, and the instance
 * methods look up, view, create, modify and delete entries in that set. Every change reads the
 * whole set, mutates it, then clears the key and stores the set again through the facade passed to
 * the constructor. Built-in templates (userDefined false) can be viewed but not modified or
 * deleted, while created and modified templates are forced to user-defined with the fixed type
 * "PortPhysicalFunction". Create, modify and delete each raise an event carrying the template name
 * once the set has been stored.
 */
package com.ibm.stg.sysx.profile.service.template;

import static com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse.createResponse;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.event.EventHandler.EventType;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServices;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse.ResponseCode;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.view.PortPhysicalFunctionTemplateView;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.ws.rs.core.Response;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class PortPhysicalFunctionTemplateFactory extends TemplateFactory {
    private static final String CLASSNAME = PortPhysicalFunctionTemplateFactory.class.getName();
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");
    /**
     * The single key under which the whole set of templates, built-in and user-defined alike, is
     * stored.
     */
    public static final String ALL_PPFUNCTION_TEMPLATES_KEY = "portPhysicalFunctionTemplates_all";

    /**
     * Writes go through this facade in updatePortPhysicalFunctionTemplates, and it is passed to
     * the in-use check on delete. Reads instead use the static persistence returned by
     * PersistenceServicesHDDFacade.getPersistence().
     */
    public PortPhysicalFunctionTemplateFactory(PersistenceServicesHDDFacade facade) {
        super(facade);
    }

    /**
     * Strips the inUse and referencedBy properties before parsing the list wrapper. If any parse
     * exception occurs, the warning is logged and the freshly built wrapper is returned, with
     * identifier "id", label "name" and no items.
     */
    public static PortPhysicalFunctionTemplateGenesis jsonForPortPhysicalFunctionTemplate(String json) {
        final String METHOD = "PortPhysicalFunctionTemplateFactory.jsonForPortPhysicalFunctionTemplate";
        String parseableJson = TemplateFactory.stripBooleanPropertyFromJson(json, "inUse");
        parseableJson = TemplateFactory.stripArrayPropertyFromJson(parseableJson, "referencedBy");
        ReaderParser parser = JsonParser.DEFAULT;
        PortPhysicalFunctionTemplateGenesis data = new PortPhysicalFunctionTemplateGenesis();
        try {
            data = parser.parse(parseableJson, PortPhysicalFunctionTemplateGenesis.class);
        } catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public static HashSet<PortPhysicalFunctionTemplate> getAllPortPhysicalFunctionTemplates() {
        // Unchecked cast of whatever is stored under the key. Callers in this class iterate or add
        // to the result directly, so the set must already be stored, normally by
        // loadPortPhysicalFunctionTemplates.
        HashSet<PortPhysicalFunctionTemplate> templates = (HashSet<PortPhysicalFunctionTemplate>) PersistenceServicesHDDFacade.getPersistence().get(
                ALL_PPFUNCTION_TEMPLATES_KEY);
        return templates;
    }

    // Stores the built-in port physical function templates in persistence
    public static void loadPortPhysicalFunctionTemplates() {
        final String METHOD = "PortPhysicalFunctionTemplateFactory.loadPortPhysicalFunctionTemplates";
        logger.entering(CLASSNAME, METHOD);
        String presetapft = "{\"identifier\": \"id\",\"label\": \"name\",\"items\": [{\"id\": \"portPFPattern:-1\",\"name\": \"IBM NIC - Virtual Address\",\"type\": \"PortPhysicalFunction\",\"adapterType\": \"*ANY\",\"userDefined\": false,\"physicalFunction\": \"nic\",\"vlanId\": \"*NONE\",\"ioAddressingMode\": \"virtual\",\"macAddressPool\": \"IBM\",\"macAddressRange\": \"*OVERALL\"},{\"id\": \"portPFPattern:-2\",\"name\": \"IBM FCoE - Virtual Address\",\"type\": \"PortPhysicalFunction\",\"adapterType\": \"*ANY\",\"userDefined\": false,\"physicalFunction\": \"fcoe\",\"vlanId\": \"*NONE\",\"ioAddressingMode\": \"virtual\",\"macAddressPool\": \"IBM\",\"macAddressRange\": \"*OVERALL\",\"fcAddressPool\": \"IBM\",\"fcAddressRange\": \"*OVERALL\"},{\"id\": \"portPFPattern:-3\",\"name\": \"IBM iSCSI - Virtual Address\",\"type\": \"PortPhysicalFunction\",\"adapterType\": \"*ANY\",\"userDefined\": false,\"physicalFunction\": \"iscsi\",\"vlanId\": \"*NONE\",\"ioAddressingMode\": \"virtual\",\"macAddressPool\": \"IBM\",\"macAddressRange\": \"*OVERALL\"},{\"id\": \"portPFPattern:-4\",\"name\": \"IBM FC - Virtual Address\",\"type\": \"PortPhysicalFunction\",\"adapterType\": \"*ANY\",\"userDefined\": false,\"physicalFunction\": \"fc\",\"ioAddressingMode\": \"virtual\",\"fcAddressPool\": \"IBM\",\"fcAddressRange\": \"*OVERALL\"},{\"id\": \"portPFPattern:-5\",\"name\": \"IBM NIC - Burned in Address\",\"type\": \"PortPhysicalFunction\",\"adapterType\": \"*ANY\",\"userDefined\": false,\"physicalFunction\": \"nic\",\"vlanId\": \"*NONE\",\"ioAddressingMode\": \"burned\"},{\"id\": \"portPFPattern:-6\",\"name\": \"IBM FCoE - Burned in Address\",\"type\": \"PortPhysicalFunction\",\"adapterType\": \"*ANY\",\"userDefined\": false,\"physicalFunction\": \"fcoe\",\"vlanId\": \"*NONE\",\"ioAddressingMode\": \"burned\"},{\"id\": \"portPFPattern:-7\",\"name\": \"IBM iSCSI - Burned in Address\",\"type\": \"PortPhysicalFunction\",\"adapterType\": \"*ANY\",\"userDefined\": false,\"physicalFunction\": \"iscsi\",\"vlanId\": \"*NONE\",\"ioAddressingMode\": \"burned\"},{\"id\": \"portPFPattern:-8\",\"name\": \"IBM FC - Burned in Address\",\"type\": \"PortPhysicalFunction\",\"adapterType\": \"*ANY\",\"userDefined\": false,\"physicalFunction\": \"fc\",\"ioAddressingMode\": \"burned\"}]}";
        // The presets use ids portPFPattern:-1 through portPFPattern:-8 with userDefined false,
        // which keeps them from being deleted or modified. If parsing fails, the empty item set is
        // what gets stored.
        PortPhysicalFunctionTemplateGenesis genesis = jsonForPortPhysicalFunctionTemplate(presetapft);
        HashSet<PortPhysicalFunctionTemplate> templates = genesis.getItems();

        PersistenceServices persistence = PersistenceServicesHDDFacade.getPersistence();
        // Stored directly without first clearing the key, unlike the remove-then-add sequence in
        // updatePortPhysicalFunctionTemplates.
        persistence.add(ALL_PPFUNCTION_TEMPLATES_KEY, templates);
    }

    @Override
    public String getTemplateView(String id, boolean includeProps) {
        final String METHOD = "PortPhysicalFunctionTemplateFactory.getTemplateView";
        logger.entering(CLASSNAME, METHOD);
        String response = null;

        PortPhysicalFunctionTemplate template = (PortPhysicalFunctionTemplate) getTemplateForId(id);
        PortPhysicalFunctionTemplateView templateView = new PortPhysicalFunctionTemplateView();
        // Capacity is 1 because the view carries at most the one matching template.
        List<Object> templateList = new ArrayList<Object>(1);
        if (template != null) {

            templateList.add(template);
            templateView.setItems(templateList);
            response = templateView.buildJson();

        } else {
            // A missing id still yields a JSON string, the not-found message, rather than null.
            response = ResponseCode.RESOURCE_NOT_FOUND.getMessageJson();
        }
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    public BaseTemplate getTemplateForId(String id) {
        final String METHOD = "PortPhysicalFunctionTemplateFactory.getAdapterTemplateById";
        logger.entering(CLASSNAME, METHOD);

        PortPhysicalFunctionTemplate ppfTemplate = null;
        // Linear scan that returns the first template whose id equals the argument. A null id
        // matches nothing, because getId().equals(null) is false, so the method returns null.
        Set<PortPhysicalFunctionTemplate> templates = getAllPortPhysicalFunctionTemplates();

        for (PortPhysicalFunctionTemplate template : templates) {

            if (template.getId().equals(id)) {
                ppfTemplate = template;
                break;
            }
        }

        logger.exiting(CLASSNAME, METHOD, ppfTemplate);
        return ppfTemplate;
    }

    @Override
    public String createTemplate(String contents) {
        final String METHOD = "PortPhysicalFunctionTemplateFactory.createTemplate";
        logger.entering(CLASSNAME, METHOD);
        String output = null;
        PortPhysicalFunctionTemplate newTemplate = null;

        try {
            newTemplate = parseJSON(contents);

            // The server assigns the id and overrides any id in the body. For example, a new ID of
            // 42 gives "portPFPattern:42". Type and userDefined are forced here as well, before
            // the validity check runs.
            newTemplate.setId("portPFPattern:" + ProfilesServiceHelper.getPersistenceFacade().getNewID());
            newTemplate.setType("PortPhysicalFunction");
            newTemplate.setUserDefined(true);

            // make sure the new template is valid
            if (newTemplate.isValid()) {

                // Only a valid template is stored, reported by id and announced as
                // CREATE_TEMPLATE.
                addPortPhysicalFunctionTemplate(newTemplate);
                output = ProfileServiceRESTResponse.createJSON(false,
                        newTemplate.getId());
                EventHandlerFactory.getEventHandler().createEvent(EventType.CREATE_TEMPLATE, newTemplate.getName());
            } else {
                output = ResponseCode.INVALID_REQUEST.getMessage();
            }

        } catch (Throwable t) {

            // Because Throwable is caught, parse errors, a null parse result and failures while
            // storing or raising the event all end as INVALID_REQUEST. If the event fails, the
            // template has already been stored.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Issue with json contents", t);
            output = ResponseCode.INVALID_REQUEST.getMessage();
        }
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    private void addPortPhysicalFunctionTemplate(PortPhysicalFunctionTemplate newTemplate) {
        final String METHOD = "PortPhysicalFunctionTemplateFactory.addPortPhysicalFuntionTemplate";
        logger.entering(CLASSNAME, METHOD);
        HashSet<PortPhysicalFunctionTemplate> templates = getAllPortPhysicalFunctionTemplates();
        // HashSet.add leaves the set unchanged when an equal template is already present. The set
        // is stored again either way.
        templates.add(newTemplate);
        updatePortPhysicalFunctionTemplates(templates);
    }

    private void updatePortPhysicalFunctionTemplates(HashSet<PortPhysicalFunctionTemplate> templates) {
        final String METHOD = "PortPhysicalFunctionTemplateFactory.updatePortPhysicalFunctionTemplates";
        logger.entering(CLASSNAME, METHOD);
        // The key is cleared before the mutated set is stored again under it.
        facade.removeFromPersistence(ALL_PPFUNCTION_TEMPLATES_KEY);
        facade.addToPersistence(ALL_PPFUNCTION_TEMPLATES_KEY, templates);
    }

    /**
     * Unlike jsonForPortPhysicalFunctionTemplate, this does not strip inUse or referencedBy, and
     * any parse exception propagates to the caller.
     */
    public static PortPhysicalFunctionTemplate parseJSON(String contents) throws Throwable {
        ReaderParser parser = JsonParser.DEFAULT;
        PortPhysicalFunctionTemplate data = null;

        data = parser.parse(contents, PortPhysicalFunctionTemplate.class);

        return data;
    }

    @Override
    public Response deleteTemplate(String id) {
        final String METHOD = "deleteTemplate";
        logger.entering(CLASSNAME, METHOD, id);
        Response output = null;
        PortPhysicalFunctionTemplate template = null;
        try {
            // A lookup failure, such as no set being stored yet, is logged and then treated as not
            // found.
            template = (PortPhysicalFunctionTemplate) getTemplateForId(id);
        } catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Issue with json contents", e);
        }
        // The checks run in a fixed order: missing gives RESOURCE_NOT_FOUND, built-in gives
        // INVALID_REQUEST, and referenced by another template gives INVALID_REQUEST. Only an
        // unreferenced user-defined template is removed, answered with no content and announced as
        // DELETE_TEMPLATE.
        if (template == null) {
            output = createResponse(ResponseCode.RESOURCE_NOT_FOUND);
        } else if (!template.isUserDefined()) {
            logger.logp(Level.INFO, CLASSNAME, METHOD, "Cannot delete ", CLASSNAME, " because it is built in (not user-defined)");
            output = createResponse(ResponseCode.INVALID_REQUEST);
        } else if (template.inUseByAnotherTemplate(facade)) {
            logger.logp(Level.INFO, CLASSNAME, METHOD, "Cannot delete ", CLASSNAME, " because it is in use");
            output = createResponse(ResponseCode.INVALID_REQUEST);
        } else {
            removePortPhysicalFunctionTemplate(template);
            output = createResponse(ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
            EventHandlerFactory.getEventHandler().createEvent(EventType.DELETE_TEMPLATE, template.getName());
        }

        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    private void removePortPhysicalFunctionTemplate(PortPhysicalFunctionTemplate template) {
        final String METHOD = "PortPhysicalFunctionTemplateFactory.removePortPhysicalFunctionTemplate";
        logger.entering(CLASSNAME, METHOD);

        HashSet<PortPhysicalFunctionTemplate> templates = getAllPortPhysicalFunctionTemplates();
        // The set is stored again only when the template is actually present. Presence depends on
        // the template's equals and hashCode.
        if (templates.contains(template)) {
            templates.remove(template);
            updatePortPhysicalFunctionTemplates(templates);
        }
    }

    @Override
    public Response modifyTemplate(String id, String contents) {
        final String METHOD = "PortPhysicalFunctionTemplateFactory.ModifyTemplate";
        logger.entering(CLASSNAME, METHOD);
        Response response = null;
        PortPhysicalFunctionTemplate newTemplate = null;
        try {
            // A parse failure is only logged, which leaves newTemplate null so that it is rejected
            // below.
            newTemplate = parseJSON(contents);
        } catch (Throwable t) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", t);
        }
        PortPhysicalFunctionTemplate oldTemplate = (PortPhysicalFunctionTemplate) getTemplateForId(id);
        // The id is resolved before the body is examined, so an unknown id with a malformed body
        // still gives RESOURCE_NOT_FOUND.
        if (oldTemplate == null) {
            response = createResponse(ResponseCode.RESOURCE_NOT_FOUND);
        } else if (newTemplate == null || !newTemplate.isValid() || !newTemplate.getId().equals(oldTemplate.getId()) || !oldTemplate.isUserDefined()) {
            response = createResponse(ResponseCode.INVALID_REQUEST);
        } else {

            newTemplate.setType("PortPhysicalFunction");
            newTemplate.setUserDefined(true);

            // The old entry is removed before the new one is added. Each step stores the set
            // separately, so there are two writes.
            removePortPhysicalFunctionTemplate(oldTemplate);
            addPortPhysicalFunctionTemplate(newTemplate);
            response = createResponse(ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
            EventHandlerFactory.getEventHandler().createEvent(EventType.EDIT_TEMPLATE, newTemplate.getName());
        }
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    public static Set<String> getTemplateIds() {
        // Ids are collected into a set, so duplicate ids collapse to one entry.
        Set<String> ids = new HashSet<String>();
        Set<PortPhysicalFunctionTemplate> templates = getAllPortPhysicalFunctionTemplates();

        for (PortPhysicalFunctionTemplate template : templates) {
            ids.add(template.getId());
        }
        return ids;
    }

}
