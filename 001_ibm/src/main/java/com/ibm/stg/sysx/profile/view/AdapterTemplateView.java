/*
 * Serializes the template items of this view into a JSON object with identifier, label and items
 * keys, replacing the buildJson inherited from TemplateView. Each item is converted to a map
 * through the shared persistence facade before serialization.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplate;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

@Copyright(
        "\n\n" + "Licensed Materials - Property of IBM\n\n"
               + "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n"
               + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public class AdapterTemplateView extends TemplateView {

        private static final String CLASSNAME = AdapterTemplateView.class.getName();
        private static final CPLogger logger = LoggerFactory.getLogger(AdapterTemplateView.class.getPackage().getName());

        @SuppressWarnings({ "unchecked", "deprecation" })
        @Override
        public String buildJson() {
                final String METHOD = "AdapterTemplateView:buildJson";
                // Returned unchanged if serialization fails, so callers always receive at least an
                // empty JSON object.
                String output = "{}";
                ObjectMap json = new ObjectMap();
                json.put("identifier", getIdentifier());
                json.put("label", getLabel());
                ObjectList adapterTemplates = new ObjectList();
                for (Object item : getItems()) {
                        // Every item must be an AdapterTemplate; any other type throws
                        // ClassCastException here.
                        AdapterTemplate template = (AdapterTemplate) item;
                        adapterTemplates.add(template.toObjectMap(ProfilesServiceHelper.getPersistenceFacade()));
                }
                json.put("items", adapterTemplates);

                // Works on a clone so the shared DEFAULT serializer is not changed; with
                // trimNullProperties off, null-valued keys stay in the output.
                JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty(
                        "Serializer.trimNullProperties", false);

                try {
                        output = serializer.serialize(json);

                } catch (SerializeException e) {
                        logger.logp(Level.WARNING, CLASSNAME, "AdapterTemplateView:buildJson", "", e);

                }
                return output;
        }
}
