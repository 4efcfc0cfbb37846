/*
 * Builds the Configuration Patterns section of a chassis property page. getUIComponent finds the
 * chassis endpoint by its managed-object ID and resolves the assigned profile name, template name
 * and configuration status. It lays these out as a three-column JSF grid nested in a one-column
 * parent grid, followed by a link to the details task. If the persistence facade or the chassis
 * endpoint is missing, it logs a warning and returns null. The other overrides supply the task ID,
 * localized title and description, target criteria, and the task-map flag; cells are built with
 * ServerPropertiesTabTask.createLabel.
 */
package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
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
 * The user interface task which is responsible for building the Configuration
 * Patterns information portlet on the resource property page in usmc
 * console for chassis.
 *
 */
public class ChassisPropertiesTabTask extends DefaultPropertyTabTask
{
    /**
     * Equals the fully qualified class name and is what getTaskID reports.
     */
    public static final String TASK_ID = "com.ibm.stg.sysx.profile.console.task.ChassisPropertiesTabTask";

    private final static String CLASSNAME = ChassisPropertiesTabTask.class
            .getName();

    private static final CPLogger logger = LoggerFactory
            .getLogger("com.ibm.stg.sysx.profile.console.task");

    @Override
    public String getDescription(Locale locale)
    {
        return MRIUtils.getMRIString("CHASSIS_PROP_TAB_TASK_DESC", locale);
    }

    @Override
    public ResourceListCriteria getTargetSpec()
    {
        // Which resources get this tab is decided by ConfigurationPatternsTaskUtils, not here.
        return ConfigurationPatternsTaskUtils
                .getConfigurationPatternsChassisTaskCriteria();
    }

    @Override
    public String getTaskID()
    {
        return TASK_ID;
    }

    @Override
    public String getTitle(Locale locale)
    {
        return MRIUtils.getMRIString("CONFIGURATION_PATTERNS", locale);
    }

    @Override
    public boolean isTaskMapEntry()
    {
        return false;
    }

    @Override
    public Object getUIComponent(IManageableElement me,
            IManageableElement targetContext)
    {
        // Used as the method name for the entry, warning and exit trace records, so they pair up
        // in the log.
        final String METHOD = "getUIComponent";

        // Entry trace
        logger.entering(CLASSNAME, METHOD, me, targetContext);

        Locale locale = MRIUtils.getLocale();

        // get the MO ID of the chassis
        long chassisMOID = me.getObjectID();

        // Obtain handle to the singleton persistence interface.
        PersistenceServicesHDDFacade storage = ProfilesServiceHelper.getPersistenceFacade();
        // Without the facade no template can be resolved, so the method logs an exit trace and
        // returns null instead of a partial grid.
        if (storage == null)
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                    "Could not generate properties tab content for chassis with ID: ",
                    chassisMOID, "; unable to obtain persistence object");
            logger.exiting(CLASSNAME, METHOD, null);
            return null;
        }

        String tempName = null;
        String profName = null;
        Status chassisStates = new Status();

        // get the chassis endpoint
        EndPoint cpChassis = EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
                EndPoint.Type.CMM, (chassisMOID + ""), false);

        // The CMM endpoint is keyed by the decimal string of the chassis object ID, so ID 4711 is
        // looked up as "4711". A null result takes the else branch, which logs and returns null.
        if (cpChassis != null)
        { // end point found

            // get the profile ID
            String profID = cpChassis.getCMMProfileId();

            // A null template ID skips the template lookup, so tempName stays null.
            String tempID = cpChassis.getCMMTemplateId();

            // get the template name
            TemplateFactory factory = new TemplateFactory(storage);
            if (tempID != null) // not "No Template Assigned"
            {
                CMMTemplate cTemp = factory.getCMMTemplateForId(tempID);
                // A template ID with no stored template also leaves the name null. Both cases
                // later show the NO_TEMPLATE_ASSIGNED text.
                tempName = (cTemp != null) ? cTemp.getName() : null;
            }

            // get the profile name
            CMMProfile cProf = (CMMProfile) PersistenceServicesHDDFacade.lookupById(
                    CMMProfile.persistenceID(profID));
            // A profile that is not found leaves profName null, which maps to the
            // NO_PROFILE_ASSIGNED text below.
            profName = (cProf != null) ? cProf.getName() : null;

            // get the statuses
            chassisStates = cpChassis.getStatuses();
        }
        else
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                    "Could not generate properties tab content for chassis with ID: ",
                    chassisMOID, "; unable to retrieve chassis from persistence");
            logger.exiting(CLASSNAME, METHOD, null);
            return null;
        }

        // Null names are replaced by localized placeholders so that every value cell in the grid
        // has text.
        String profileName = (profName == null) ? MRIUtils.getMRIString(
                "NO_PROFILE_ASSIGNED", locale) : profName;
        String templateName = (tempName == null) ? MRIUtils.getMRIString(
                "NO_TEMPLATE_ASSIGNED", locale) : tempName;

        // One configuration status drives both the icon and the translated text in the status row.
        Status.ConfigurationStatus confStatus = chassisStates
                .getConfigStatus();

        // Get the URL prefix from the FacesContext
        FacesContext context = FacesContext.getCurrentInstance();
        // The prefix is prepended to the icon path so the image URL is built from the current
        // request context.
        String urlPrefix = NavUtil.getURLPrefix(context);

        String idPrefix = "configPatterns";
        String cpSpacerIDStr = "CPSpacer";
        String cpLabelIDStr = "CPLabel";
        String cpIconIDStr = "CPIcon";
        String cpValueIDStr = "CPValue";
        String cpHeadingIDStr = "CPHeading";


        // Separate counters give each cell a unique component ID. After all adds the IDs run
        // configPatternsCPSpacer1 to 7, configPatternsCPLabel1 to 3 and configPatternsCPValue1 to
        // 3.
        int spacerIDIndex = 1;
        int labelIDIndex = 1;
        int valueIDIndex = 1;

        // This is the HTML grid component which will be the parent for the
        // tabular display containing Configuration Pattern information
        HtmlPanelGrid parentGrid = new HtmlPanelGrid();
        // With one column, each child is its own row: first the detail table, then the details
        // link.
        parentGrid.setId("systemProfilePropertiesTable");
        parentGrid.setColumns(1);
        parentGrid.setStyleClass("panelGrid");
        parentGrid.setCellpadding("3");
        parentGrid.setCellspacing("0");
        parentGrid.setColumnClasses("keyValuePanelColumnKey, keyValuePanelColumnValue");
        parentGrid.setWidth("100%");


        // This is the HTML grid component which will be used to display
        // the Configuration Pattern details of the chassis
        HtmlPanelGrid tableGrid = new HtmlPanelGrid();
        tableGrid.setId(idPrefix + "Table");
        // Children fill the three columns row by row in the order they are added, giving 15 cells
        // in 5 rows: heading plus 2 spacers; profile label, spacer, value; template label, spacer,
        // value; status label, icon, value; 3 spacers. Adding or removing one cell shifts every
        // later cell into the wrong column.
        tableGrid.setColumns(3);
        tableGrid.setStyleClass("panelGrid");
        tableGrid.setCellpadding("3");
        tableGrid.setCellspacing("0");
        tableGrid.setColumnClasses("keyValuePanelColumnKey, keyValuePanelColumnValue");
        tableGrid.setWidth("50%");

        // Heading row "Configuration Patterns"
        String cpHeadingStr = MRIUtils.getMRIString(
                "CONFIGURATION_PATTERNS", locale);
        // The heading is the only label created with true as the last argument; all other cells
        // pass false.
        UIUsmcOutputLabel cpHeadingComp = ServerPropertiesTabTask
                .createLabel(idPrefix + cpHeadingIDStr, cpHeadingStr, true);
        tableGrid.getChildren().add(cpHeadingComp);

        // Add spacer
        UIUsmcOutputLabel spacerLabel1 = ServerPropertiesTabTask
                .createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
        tableGrid.getChildren().add(spacerLabel1);
        spacerIDIndex++;

        UIUsmcOutputLabel spacerLabel2 = ServerPropertiesTabTask
                .createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
        tableGrid.getChildren().add(spacerLabel2);
        spacerIDIndex++;

        // Create label for assigned profile name
        String cpChassisProfileStr = MRIUtils.getMRIString("CHASSIS_PROFILE",
                locale);
        UIUsmcOutputLabel profNameLabelComp = ServerPropertiesTabTask
                .createLabel(idPrefix + cpLabelIDStr + labelIDIndex,
                        cpChassisProfileStr, false);
        tableGrid.getChildren().add(profNameLabelComp);
        labelIDIndex++;

        // Add spacer
        UIUsmcOutputLabel spacerLabel3 = ServerPropertiesTabTask
                .createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
        tableGrid.getChildren().add(spacerLabel3);
        spacerIDIndex++;

        UIUsmcOutputLabel profNameValueComp = ServerPropertiesTabTask
                .createLabel(idPrefix + cpValueIDStr + valueIDIndex, profileName,
                        false);
        tableGrid.getChildren().add(profNameValueComp);
        valueIDIndex++;

        // Create label for assigned template name
        String cpChassisTemplateStr = MRIUtils.getMRIString("CHASSIS_TEMPLATE",
                locale);
        UIUsmcOutputLabel tempNameLabelComp = ServerPropertiesTabTask
                .createLabel(idPrefix + cpLabelIDStr + labelIDIndex,
                        cpChassisTemplateStr, false);
        tableGrid.getChildren().add(tempNameLabelComp);
        labelIDIndex++;

        // Add spacer
        UIUsmcOutputLabel spacerLabel4 = ServerPropertiesTabTask
                .createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
        tableGrid.getChildren().add(spacerLabel4);
        spacerIDIndex++;

        UIUsmcOutputLabel tempNameValueComp = ServerPropertiesTabTask
                .createLabel(idPrefix + cpValueIDStr + valueIDIndex, templateName,
                        false);
        tableGrid.getChildren().add(tempNameValueComp);
        valueIDIndex++;

        // Create label for Configuration Status
        String cpChassisConfigStatusStr = MRIUtils.getMRIString(
                "CHASSIS_CONFIG_STATUS", locale);
        UIUsmcOutputLabel confStatusLabelComp = ServerPropertiesTabTask
                .createLabel(idPrefix + cpLabelIDStr + labelIDIndex,
                        cpChassisConfigStatusStr, false);
        tableGrid.getChildren().add(confStatusLabelComp);
        labelIDIndex++;

        // Create icon only for the Configuration Status
        UIGraphic iconComp = new UIGraphic();
        // The icon takes the middle cell that holds a spacer in the other rows. Its ID has no
        // index because it is the only icon.
        iconComp.setId(idPrefix + cpIconIDStr);
        iconComp.setUrl(urlPrefix
                + StatusIconMapper.getIconPathForStatus(confStatus));
        tableGrid.getChildren().add(iconComp);

        // The same status value is turned into localized text for the third cell of the status
        // row.
        String cpTransConfigStatus = StatusTextTranslator.getTranslatedTextForStatus(
                confStatus, locale);
        UIUsmcOutputLabel confStatusValueComp = ServerPropertiesTabTask
                .createLabel(idPrefix + cpValueIDStr + valueIDIndex,
                cpTransConfigStatus, false);
        tableGrid.getChildren().add(confStatusValueComp);
        valueIDIndex++;

        // Add spacer
        UIUsmcOutputLabel spacerLabel5 = ServerPropertiesTabTask
                .createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
        // Spacers 5, 6 and 7 together form the closing empty row of three cells.
        tableGrid.getChildren().add(spacerLabel5);
        spacerIDIndex++;

        // Add two more spacers to complete the empty row
        UIUsmcOutputLabel spacerLabel6 = ServerPropertiesTabTask
                .createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
        tableGrid.getChildren().add(spacerLabel6);
        spacerIDIndex++;

        UIUsmcOutputLabel spacerLabel7 = ServerPropertiesTabTask
                .createLabel(idPrefix + cpSpacerIDStr + spacerIDIndex, "", false);
        tableGrid.getChildren().add(spacerLabel7);
        spacerIDIndex++;

        // Add the table grid child to the parent as the first row
        parentGrid.getChildren().add(tableGrid);

        // Add link to enable details task
        UIFacesUtils.addAjaxifiedLink(FacesContext.getCurrentInstance(),
                "configPatternsLink", parentGrid, parentGrid,
                MRIUtils.getMRIString("DETAILS_TASK_TITLE", locale), null,
                new ChassisDetailsLinkMethodBinding(me, targetContext),
                true, true, null, null, null, true);

        // Exit trace
        logger.exiting(CLASSNAME, METHOD, parentGrid);
        // Before returning, an ajax link titled by DETAILS_TASK_TITLE is appended to parentGrid.
        // It carries a ChassisDetailsLinkMethodBinding holding me and targetContext. Because
        // parentGrid has one column, the link sits in the row below the table.
        return parentGrid;
    }


}
