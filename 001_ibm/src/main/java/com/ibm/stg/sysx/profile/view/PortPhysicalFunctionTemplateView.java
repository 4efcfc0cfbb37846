/*
 * Renders the items held by the inherited TemplateView as one JSON object with "identifier",
 * "label" and "items" keys, where each item is a PortPhysicalFunctionTemplate turned into a map by
 * its toObjectMap method.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.template.PortPhysicalFunctionTemplate;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Examplesoft\n\n(C) Copyright Examplesoft 2012, 2013 All Rights Reserved.\n\n"
                  + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
                  + "Examplesoft.\n\n\n")
public class PortPhysicalFunctionTemplateView extends TemplateView {

    /** Classname. */
    private static final String CLASSNAME = PortPhysicalFunctionTemplateView.class.getName();

    /** Logger. */
    private static final CPLogger logger = LoggerFactory.getLogger(PortPhysicalFunctionTemplateView.class.getPackage().getName());

    /**
     * Every item must be a PortPhysicalFunctionTemplate: the cast below throws ClassCastException
     * otherwise, and only SerializeException is caught, so that exception reaches the caller.
     */
    @Override
    public String buildJson() {
        String METHOD = "PortPhysicalFunctionTemplateView.buildJson";
        // "{}" is what the caller gets when serialization fails.
        String output = "{}";
        ObjectMap json = new ObjectMap();
        json.put("identifier", getIdentifier());
        json.put("label", getLabel());
        ObjectList ppfTemplates = new ObjectList();
        for (Object item : getItems()) {
            PortPhysicalFunctionTemplate template = (PortPhysicalFunctionTemplate) item;
            ppfTemplates.add(template.toObjectMap(ProfilesServiceHelper.getPersistenceFacade()));
        }
        json.put("items", ppfTemplates);
        // The shared DEFAULT serializer is cloned before the property is set, so it stays
        // unchanged; with trimNullProperties false, null-valued keys such as a missing label are
        // written instead of dropped.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
        try {
            output = serializer.serialize(json);
        } catch (SerializeException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }
        return output;
    }
}
