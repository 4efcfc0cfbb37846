package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.Profile;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplate;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.Collection;
import java.util.logging.Level;

/**
 * <pre>
 * DependentsViewFactory builds a DependentsView object, which is derived from a Profile object
 * </pre>
 */
@Copyright(
           "\n\n" + "Licensed Materials - Property of IBM\n\n"
                      + "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n"
                      + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public class DependentsViewFactory {
           private static final String CLASSNAME = DependentsViewFactory.class.getName();
           private static final CPLogger logger = LoggerFactory.getLogger(DependentsViewFactory.class.getPackage().getName());
           /**
            * Identifier and label both use the "id" property of each item.
            */
           private static final String JSONIdentifier = "id";
           private static final String JSONLabel = "id";

           /**
            * Builds a DependentsView for the given Profile object.
            *
            * @param persistence
            *            is the persistence facade to use to query the database
            *
            * @param profile
            *            is a profile that is associated with the dependent
            * @return a DependentsView object
            */
           public static DependentsView buildDependentsView(final PersistenceServicesHDDFacade persistence,
                                final Profile profile) {
                      final String METHOD = "buildDependentsView";

                      DependentsView view = new DependentsView();
                      view.setType("root");
                      populateView(persistence, profile, view);

                      return view;
           }

           /**
            * Builds a DependentsView for the given PortVirtualization Template object.
            *
            * @param portVirtTemplate
            *            is the PortVirtualizationTemplate associated with the dependent.
            * @return a DependentsView object
            */
           public static DependentsView buildDependentsView(final PortVirtualizationTemplate portVirtTemplate) {
                      final String METHOD = "buildDependentsView";

                      // Starts from a root view populated with a null persistence facade and a
                      // null profile; this relies on ProfileViewFactory accepting nulls.
                      DependentsView view = buildDependentsView(null, null);

                      // With a null template the view is returned with only the defaults from
                      // population.
                      if (portVirtTemplate != null) {
                                 view.setPortTemplateName(portVirtTemplate.getName());
                                 view.setTemplateId(portVirtTemplate.getId());
                                 // Template id is used as both the template id and the view id.
                                 view.setId(portVirtTemplate.getId());
                      }

                      return view;
           }

           /**
            * Populates the dependentsView by delegating to ProfileViewFactory.
            *
            * @param persistence
            *            is the persistence facade to use to query the database
            * @param profile
            *            is the profile being queried
            * @param view
            *            is the view to populate
            */
           public static void populateView(final PersistenceServicesHDDFacade persistence,
                                final Profile profile, final DependentsView view) {
                      ProfileViewFactory.populateView(persistence, profile, view);
           }

           /**
            * Wraps a single DependentsView in a dataStore object and returns it as json
            *
            * @param view
            * @return JSON representation of the DependentsView
            */
           public static String buildJSON(final DependentsView view) {
                      final String METHOD = "buildJSON";
                      String output = "";

                      // Create a DataStoreView
                      DataStoreView store = new DataStoreView();
                      store.setIdentifier(JSONIdentifier);
                      store.setLabel(JSONLabel);
                      store.getItems().add(view);

                      // Delegate to Juno to produce the JSON
                      JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
                      try {
                                 output = serializer.serialize(store);
                      } catch (SerializeException e) {
                                 logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
                      }

                      return output;
           }

           /**
            * Returns multiple DependentsViews in one JSON return as a dataStore object
            *
            * @param views
            * @return JSON representation of the DependentsViews
            */
           public static String buildJSON(final Collection<DependentsView> views) {
                      final String METHOD = "buildJSON";
                      String output = "";

                      // Create a DataStoreView
                      DataStoreView store = new DataStoreView();
                      store.setIdentifier(JSONIdentifier);
                      store.setLabel(JSONLabel);
                      store.getItems().addAll(views);

                      // Delegate to Juno to produce the JSON
                      JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
                      try {
                                 output = serializer.serialize(store);
                      } catch (SerializeException e) {
                                 logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
                      }

                      return output;
           }
}
