/*
 * Builds the Configuration Patterns block shown on a server's properties tab as a tree of JSF
 * components. getUIComponent resolves the selected element's object ID to a stored endpoint,
 * falling back to the primary node or to the partition's primary endpoint. It then reads the
 * profile name, the template name and the configuration status from persistence. These values fill
 * a three-column grid of labels, spacers and a status icon, which sits in a one-column parent grid
 * with an AJAX link; the link's ServerDetailsLinkMethodBinding launches ServerDetailsTask for the
 * resolved element. When persistence or an endpoint cannot be found, the framework gets null
 * instead of a grid.
 */
package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.me.MEHelper;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.StatusIconMapper;
import com.ibm.stg.sysx.profile.util.StatusTextTranslator;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.faces.utils.UIFacesUtils;
import com.ibm.usmi.console.utils.DefaultPropertyTabTask;
import com.ibm.usmi.console.widgets.UIUsmcOutputLabel;
import com.ibm.usmi.console.widgets.navigator.utils.NavUtil;
import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.Locale;
import java.util.logging.Level;

import javax.faces.component.UIGraphic;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

/**
 * Lists all the properties in tab Detail for a manageable element
 */
public class ServerPropertiesTabTask extends
         DefaultPropertyTabTask
{
   /**
    * The Task ID for this task.
    */
   public static final String TASK_ID = "com.ibm.stg.sysx.profile.console.task.ServerPropertiesTabTask";

   /**
    * Classname for logging purposes.
    */
   private static final String CLASSNAME = "com.ibm.stg.sysx.profile.console.task.ServerPropertiesTabTask";

   /**
    * The singleton instance of the logger.
    */
   private final static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.console.task");

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getDescription(java.util.Locale)
    */
   @Override
   public String getDescription(
            Locale locale)
   {
      return MRIUtils.getMRIString("SERVER_PROP_TAB_TASK_DESC", locale); //$NON-NLS-1$
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getTargetSpec()
    */
   @Override
   public ResourceListCriteria getTargetSpec()
   {
      // Same server criteria that ServerDetailsTask and ServerDetailsDetailsSelectorTask use.
      return ConfigurationPatternsTaskUtils.getConfigurationPatternsServerTaskCriteria();

   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getTaskID()
    */
   @Override
   public String getTaskID()
   {
      return TASK_ID;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getTitle(java.util.Locale)
    */
   @Override
   public String getTitle(
            Locale locale)
   {
      // The tab title uses the CONFIGURATION_PATTERNS key, the same text that heads the grid built
      // in getUIComponent.
      return MRIUtils.getMRIString("CONFIGURATION_PATTERNS", locale); //$NON-NLS-1$
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#isTaskMapEntry()
    */
   @Override
   public boolean isTaskMapEntry()
   {
      return false;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultPropertyTabTask#getUIComponent(com.ibm.usmi.services.manageableelement.IManageableElement,
    * com.ibm.usmi.services.manageableelement.IManageableElement)
    */
   @Override
   public Object getUIComponent(
            IManageableElement me,
            IManageableElement targetContext)
   {
      final String METHOD = "getUIComponent"; //$NON-NLS-1$
      logger.entering(CLASSNAME, METHOD, me, targetContext);

      // The locale comes from MRIUtils.getLocale() rather than from a parameter, and every string
      // in the grid, including the link text, is looked up with it.
      final Locale locale = MRIUtils.getLocale();

      // Object ID of the selected element, so me must be non-null. Its decimal form is the OID
      // string for the endpoint lookup; for example, 1234 becomes "1234".
      long serverMOID = me.getObjectID();

      logger.logp(Level.FINER, CLASSNAME, METHOD, "Retrieving tab properties for oid: ", serverMOID);

      PersistenceServicesHDDFacade storage = ProfilesServiceHelper.getPersistenceFacade();

      // Returns early when there is no persistence facade or the ID is -1; the caller then gets
      // null and no tab content.
      if ((storage == null) || (serverMOID == -1))
      {
         logger.logp(Level.WARNING, CLASSNAME, METHOD,
                  "Could not generate properties tab content for server with ID: ", serverMOID,
                  "; unable to obtain persistence object");
         logger.exiting(CLASSNAME, METHOD, null);
         return null;
      }

      // Both stay null unless a template or profile is found; null later selects the
      // NO_TEMPLATE_ASSIGNED or NO_PROFILE_ASSIGNED text.
      String tempName = null;
      String profName = null;

      // Replaced by cpServer.getStatuses() once an endpoint is resolved.
      Status serverStates = new Status();

      // get cpServer
      EndPoint cpServer =
               EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(), EndPoint.Type.LOCATION, serverMOID + "", false); //$NON-NLS-1$

      logger.logp(Level.FINER, CLASSNAME, METHOD, "Found endpoint: " + cpServer);

      // Handles two cases. A secondary cluster node is swapped for its primary, and a missing
      // endpoint is looked up through the partition OID. An endpoint that is found and is not
      // secondary skips this block.
      if ((cpServer == null) || cpServer.isComplexSecondaryNode())
      {
         // The properties tab is being launched on a cluster node (secondary), so get the information from the
         // primary node
         if ((cpServer != null) && cpServer.isComplexSecondaryNode())
         {
            // From here on, cpServer is the primary node, so the profile, template and status
            // below come from the primary rather than from the node the tab was opened on.
            cpServer = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(),
                     cpServer.getPrimaryNodeID());

            logger.logp(Level.FINER, CLASSNAME, METHOD,
                     "Previous endpoint was secondary, returning primary instead: ", cpServer);

            // get updated details from primary node
            final String newOid = cpServer.getOID();

            logger.logp(Level.FINER, CLASSNAME, METHOD, "New oid retrieve from primary node: ", newOid);

            // me is replaced only when the primary has a non-empty OID; otherwise the original
            // element stays and is passed to the link binding.
            if ((newOid != null) && !newOid.isEmpty())
            {
               // This element is the one ServerDetailsLinkMethodBinding receives, so the details
               // link opens on the primary node.
               me = MEHelper.getMEFromOID(cpServer.getOID());

               logger.logp(Level.FINER, CLASSNAME, METHOD, "Retrieved Manageable element: ", me);
            }

         }
         else if (cpServer == null)
         {
            // no endpoint for this oid; look up the primary endpoint through the partition oid
            cpServer = EndPointFactory
                     .getPrimaryEndPointFromPartitionOid(PersistenceServicesHDDFacade.getPersistence(), serverMOID);
            // Both lookups failed; this returns null in the same way as the persistence check
            // above.
            if (cpServer == null)
            {
               logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "Could not generate properties tab content for server with ID: ", serverMOID,
                        "; unable to retrieve server from persistence");
               logger.exiting(CLASSNAME, METHOD, null);
               return null;
            }
            else
            {
               logger.logp(Level.FINER, CLASSNAME, METHOD, "Found endpoint for partition: " + cpServer);
            }
         }
      }

      // cpServer is non-null whenever execution reaches this point.
      String profID = cpServer.getServerProfileId();
      String tempID = cpServer.getServerTemplateId();

      // Templates are read through a factory over the same storage facade that supplies profiles.
      final TemplateFactory factory = new TemplateFactory(storage);

      // The template is looked up only when the endpoint has a template ID; the profile lookup
      // below runs without such a check.
      if (tempID != null)
      {
         final ServerTemplate sTemp = factory.getServerTemplateForId(tempID);
         // A template ID with no stored template also leaves tempName null.
         tempName = (sTemp != null) ? sTemp.getName() : null;
      }

      // get profile name
      final ServerProfile sProf = storage.getServerProfile(profID);
      // A missing profile leaves profName null, which selects the fallback text below.
      profName = (sProf != null) ? sProf.getName() : null;

      serverStates = cpServer.getStatuses();

      // The fallback text keeps the value cell filled; for example, a server with no profile shows
      // the NO_PROFILE_ASSIGNED message.
      String profileName =
               (profName == null) ? MRIUtils.getMRIString("NO_PROFILE_ASSIGNED", locale) : profName; //$NON-NLS-1$
      String templateName =
               (tempName == null) ? MRIUtils.getMRIString("NO_TEMPLATE_ASSIGNED", locale) : tempName; //$NON-NLS-1$

      // Only the configuration status is shown, and it drives both the icon and its translated
      // text.
      final Status.ConfigurationStatus confStatus = serverStates.getConfigStatus();

      FacesContext context = FacesContext.getCurrentInstance();
      // Prefix placed in front of the relative icon path from StatusIconMapper when the icon URL
      // is built.
      String urlPrefix = NavUtil.getURLPrefix(context);

      // Every component ID starts with this prefix plus a kind and a counter, e.g.
      // configPatternsCPLabel1, so the IDs in the grid stay distinct.
      String idPrefix = "configPatterns";

      String cpSpacerIDStr = "CPSpacer";
      String cpLabelIDStr = "CPLabel";
      String cpIconIDStr = "CPIcon";
      String cpValueIDStr = "CPValue";
      String cpHeadingIDStr = "CPHeading";

      // One counter per kind of component, each incremented right after use. Spacers run from 1 to
      // 7, labels and values from 1 to 3, and the single icon uses 1.
      int spacerIDIndex = 1;
      int labelIDIndex = 1;
      int iconIDIndex = 1;
      int valueIDIndex = 1;

      // ========================== PARENT PANEL GRID ===============================
      HtmlPanelGrid parentGrid = new HtmlPanelGrid();
      String parentGridId = "systemProfilePropertiesTable";
      parentGrid.setId(parentGridId);
      // One column, so the property table and the link added later stack vertically.
      parentGrid.setColumns(1);
      parentGrid.setStyleClass("panelGrid");
      parentGrid.setCellpadding("3");
      parentGrid.setCellspacing("0");
      parentGrid.setColumnClasses("keyValuePanelColumnKey, keyValuePanelColumnValue");
      parentGrid.setWidth("100%");

      // ======================= CP PROP PANEL GRID ===========================
      HtmlPanelGrid tableGrid = new HtmlPanelGrid();
      String gridId = idPrefix + "Table";
      tableGrid.setId(gridId);
      // Three columns; JSF fills panel-grid cells left to right in the order children are added,
      // so each row below adds exactly three children to keep cells aligned.
      tableGrid.setColumns(3);
      tableGrid.setStyleClass("panelGrid");
      tableGrid.setCellpadding("3");
      tableGrid.setCellspacing("0");
      tableGrid.setColumnClasses("keyValuePanelColumnKey, keyValuePanelColumnValue");
      tableGrid.setWidth("50%");

      // Add the Configuration_Patterns and spacers
      String cpHeadingStr = MRIUtils.getMRIString("CONFIGURATION_PATTERNS", locale);
      // Row 1: the bold heading followed by two empty spacers that complete the three cells.
      UIUsmcOutputLabel cpHeadingComp = createLabel(idPrefix + cpHeadingIDStr, cpHeadingStr, true);
      tableGrid.getChildren().add(cpHeadingComp);
      UIUsmcOutputLabel spacerLabel1 = createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
      tableGrid.getChildren().add(spacerLabel1);
      spacerIDIndex++;
      UIUsmcOutputLabel spacerLabel2 = createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
      tableGrid.getChildren().add(spacerLabel2);
      spacerIDIndex++;

      // set up profile name strings
      String cpServerProfileStr = MRIUtils.getMRIString("SERVER_PROFILE", locale);
      // Row 2: profile label, spacer, then the profile name or its fallback.
      UIUsmcOutputLabel profNameLabelComp = createLabel(idPrefix + cpLabelIDStr + labelIDIndex, cpServerProfileStr,
               false);
      tableGrid.getChildren().add(profNameLabelComp);
      labelIDIndex++;
      UIUsmcOutputLabel spacerLabel3 = createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
      tableGrid.getChildren().add(spacerLabel3);
      spacerIDIndex++;
      UIUsmcOutputLabel profNameValueComp = createLabel(idPrefix + cpValueIDStr + valueIDIndex, profileName, false);
      tableGrid.getChildren().add(profNameValueComp);
      valueIDIndex++;

      // set up template name strings
      String cpServerTemplateStr = MRIUtils.getMRIString("SERVER_TEMPLATE", locale);
      // Row 3: template label, spacer, then the template name or its fallback.
      UIUsmcOutputLabel tempNameLabelComp = createLabel(idPrefix + cpLabelIDStr + labelIDIndex, cpServerTemplateStr,
               false);
      tableGrid.getChildren().add(tempNameLabelComp);
      labelIDIndex++;
      UIUsmcOutputLabel spacerLabel4 = createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
      tableGrid.getChildren().add(spacerLabel4);
      spacerIDIndex++;
      UIUsmcOutputLabel tempNameValueComp = createLabel(idPrefix + cpValueIDStr + valueIDIndex, templateName, false);
      tableGrid.getChildren().add(tempNameValueComp);
      valueIDIndex++;

      // set up config status strings
      String cpServerConfigStatusStr = MRIUtils.getMRIString("SERVER_CONFIG_STATUS", locale);
      // Row 4: the middle cell holds the status icon instead of a spacer.
      UIUsmcOutputLabel confStatusLabelComp = createLabel(idPrefix + cpLabelIDStr + labelIDIndex,
               cpServerConfigStatusStr, false);
      tableGrid.getChildren().add(confStatusLabelComp);
      labelIDIndex++;
      UIGraphic iconComp = new UIGraphic();
      iconComp.setId(idPrefix + cpIconIDStr + iconIDIndex);
      // The icon URL is urlPrefix plus the path that StatusIconMapper gives for confStatus.
      iconComp.setUrl(urlPrefix + StatusIconMapper.getIconPathForStatus(confStatus));
      tableGrid.getChildren().add(iconComp);
      iconIDIndex++;
      // Text for the same status, localized with the locale from MRIUtils.getLocale().
      String cpConfigStatusStr = StatusTextTranslator.getTranslatedTextForStatus(confStatus, locale);
      UIUsmcOutputLabel confStatusValueComp = createLabel(idPrefix + cpValueIDStr + valueIDIndex, cpConfigStatusStr,
               false);
      tableGrid.getChildren().add(confStatusValueComp);
      valueIDIndex++;

      // add another spacer to spread out the ui a little bit
      UIUsmcOutputLabel spacerLabel5 = createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
      // Row 5: three empty spacers, one after another, make a full blank row below the status.
      tableGrid.getChildren().add(spacerLabel5);
      spacerIDIndex++;
      UIUsmcOutputLabel spacerLabel6 = createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
      tableGrid.getChildren().add(spacerLabel6);
      spacerIDIndex++;
      UIUsmcOutputLabel spacerLabel7 = createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
      tableGrid.getChildren().add(spacerLabel7);
      spacerIDIndex++;

      // add the configPattern Elements panelGrid to the parent panelGrid
      parentGrid.getChildren().add(tableGrid);

      // configPatterns link
      final String DETAILS_TASK_TITLE = MRIUtils.getMRIString("DETAILS_TASK_TITLE", locale);
      // Fixed ID for the link component.
      final String linkId = "configPatternsLink";

      // The link text is the DETAILS_TASK_TITLE message. Its ServerDetailsLinkMethodBinding holds
      // me (possibly the primary node's element) and targetContext. When invoked, it looks up
      // ServerDetailsTask by TASK_ID and executes it with a one-element list holding me.
      UIFacesUtils.addAjaxifiedLink(FacesContext.getCurrentInstance(), linkId, parentGrid, parentGrid,
               DETAILS_TASK_TITLE, null, new ServerDetailsLinkMethodBinding(me, targetContext), true, true, null,
               null, null, true);

      // The one-column parent grid is the whole tab content.
      logger.exiting(CLASSNAME, METHOD, parentGrid);
      return parentGrid;
   }

   /**
    * Create an output label. This is just a cover on the construction of the object
    * @param id The component id of the label
    * @param value The string that will be in the resulting lable
    * @param bold If the label should be bolded.
    * @return An output label.
    */
   public static UIUsmcOutputLabel createLabel(
            String id,
            String value,
            boolean bold)
   {
      UIUsmcOutputLabel labelComp = new UIUsmcOutputLabel();
      labelComp.setId(id);
      labelComp.setValue(value);
      // Both styles keep the text on one line, and bold only adds font-weight; an empty value
      // gives the spacer cells that getUIComponent adds.
      if (bold == true)
      {
         labelComp.setStyle("white-space: nowrap;font-weight:bold;");
      }
      else
      {
         labelComp.setStyle("white-space: nowrap;");
      }
      return labelComp;
   }
}
