/*
 * Builds an AdapterSettingsView from JSON, either from text or from a JSONObject that is first
 * serialized to text and then sent down the text path. Parsing uses the Juno JSON parser's default
 * instance to bind fields straight onto the view's properties. Any exception from the parse is
 * logged at WARNING and replaced by a new, empty view instead of being thrown to the caller.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

@Copyright(
           "\n\n" + "Licensed Materials - Property of IBM\n\n"
                  + "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public class AdapterSettingsViewFactory {
           private static final String CLASSNAME = AdapterSettingsViewFactory.class
                                .getCanonicalName();
           private static final CPLogger logger = LoggerFactory
                                .getLogger("com.ibm.stg.sysx.profile.view");

           public static AdapterSettingsView createAdapterSettings(
                                final String json) {
                      final String METHOD = "AdapterSettingsFactory.createAdapterSettings";
                      logger.entering(CLASSNAME, METHOD);

                      ReaderParser parser = JsonParser.DEFAULT;
                      AdapterSettingsView data = null;

                      // On failure the fallback view has null settings and an empty adapters list,
                      // so callers cannot tell a bad document from an empty one.
                      try {
                                 data = parser.parse(json,
                                                      AdapterSettingsView.class);
                      } catch (Exception e) {
                                 logger.logp(Level.WARNING, CLASSNAME,
                                                      "AdapterSettingsFactory.createAdapterSettings", "", e);
                                 data = new AdapterSettingsView();
                      }

                      logger.exiting(CLASSNAME, METHOD);
                      return data;
           }

           /**
            * If serialize throws, data stays null and that null is still passed on;
            * createAdapterSettings then returns an empty view if parsing it throws.
            */
           public static AdapterSettingsView createAdaptersForJSONObect(
                                final JSONObject json) {
                      final String METHOD = "AdapterSettingsFactory.createAdaptersForJSONObect";
                      String data = null;
                      try {
                                 data = json.serialize();
                      } catch (Exception e) {
                                 logger.logp(Level.WARNING, CLASSNAME,
                                                      "AdapterSettingsFactory.createAdaptersForJSONObect", "", e);
                      }
                      return createAdapterSettings(data);
           }

}
