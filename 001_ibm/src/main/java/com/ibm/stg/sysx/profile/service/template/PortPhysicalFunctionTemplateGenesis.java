/*
 * Holds a template list wrapped in the {"identifier", "label", "items"} shape that
 * jsonForPortPhysicalFunctionTemplate parses the built-in presets into, and it can serialize that
 * shape back to JSON. Equality and hashing consider only the item set, and both expect items to be
 * non-null.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.HashSet;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class PortPhysicalFunctionTemplateGenesis {
    private static final String CLASSNAME = PortPhysicalFunctionTemplateGenesis.class.getName();
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

    /**
     * These defaults match the identifier and label values used in the preset list.
     */
    private String identifier = "id";
    private String label = "name";
    private HashSet<PortPhysicalFunctionTemplate> items = new HashSet<PortPhysicalFunctionTemplate>();

    public PortPhysicalFunctionTemplateGenesis() {
        super();
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public HashSet<PortPhysicalFunctionTemplate> getItems() {
        return items;
    }

    public void setItems(HashSet<PortPhysicalFunctionTemplate> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Comparing with getClass means an instance of a subclass is never equal to an instance of
        // this class.
        if (obj.getClass() != getClass()) {
            return false;
        }

        PortPhysicalFunctionTemplateGenesis template = (PortPhysicalFunctionTemplateGenesis) obj;
        // Both item sets must hold the same templates. Identifier and label are not compared.
        return getItems().equals(template.getItems());
    }

    @Override
    public int hashCode() {
        // Summing the item hashes is independent of order, which agrees with set equality. An
        // empty set hashes to 0, and overflow wraps under int arithmetic.
        int hash = 0;

        for (PortPhysicalFunctionTemplate template : getItems()) {
            hash += template.hashCode();
        }
        return hash;
    }

    public String buildJson() {
        final String METHOD = "PortPhysicalFunctionTemplateGenesis:buildJson";
        String output = "{}";

        ObjectMap json = new ObjectMap();
        json.put("identifier", getIdentifier());
        json.put("label", getLabel());
        ObjectList ppfTemplates = new ObjectList();

        for (Object item : getItems()) {
            PortPhysicalFunctionTemplate template = (PortPhysicalFunctionTemplate) item;
            // Each template is converted with the shared persistence facade, and each resulting
            // map becomes one element of the items array.
            ppfTemplates.add(template.toObjectMap(ProfilesServiceHelper.getPersistenceFacade()));
        }
        json.put("items", ppfTemplates);

        // Null properties are kept, so a null label is written as "label": null rather than being
        // dropped. A cloned serializer is used for this setting.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
        try {
            output = serializer.serialize(json);
        } catch (SerializeException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }
        // If serialization fails, the logged warning leaves the output as "{}".
        return output;

    }
}
