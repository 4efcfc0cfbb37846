package com.ibm.stg.sysx.profile.server.task;

import com.ibm.stg.sysx.profile.Profile;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.deployment.DeploymentProcessor;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

/**
 * Task that collects information from the caller's IActivationContext object and uses that information to deploy the
 * specified profile or template to the specified endpoints or locations.
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ProfileActivationTask extends DefaultNoninteractiveTask implements ITaskDisplayInfo
{
    private static final String CLASSNAME = ProfileActivationTask.class.getName();
    private static final CPLogger logger = LoggerFactory.getLogger(ProfileActivationTask.class.getPackage().getName());

    /**
     * The task ID is the unique string identifier for this task.
     */
    public static final String TASK_ID = ProfileActivationTask.class.getName();

    /** 
     * Helper passed to the DeploymentProcessor; created on demand when none has been set.
     */
    public ProfilesServiceHelper helper = null;

    /**
     * Enum used to return the JobStatus from deploying an activation job.
     */
    public static enum JobStatus  
    {
        /** Indicates if a job has successfully completed without any errors or warnings */
        COMPLETED,
        /** Indicates if a job has successfully completed with errors or warnings */
        COMPLETED_WITH_ERROR
    }
    
    /**
     * The execute method is used by a calling system in order to run this deployment task.
     * <p>
     * The values read from the caller's IActivationContext are:<br>
     *     - The type of deployment per the DeploymentType enum in Deployment<br>
     *     - The template ID (if deploying a template)<br>
     *     - The profile ID (if deploying a profile)<br>
     *     - A list of endpoints or locations to deploy to<br>
     *     - The activation schedule as per the Schedule enum<br>       
     * <p>
     * Responses:<br>
     *     - If the deployment job completes with errors, the execution status is set to -2<br>
     *     - Otherwise the execution status is set to -1<br>
     */
    @Override
    public void execute(IActivationContext context)
    {
        final String METHOD = "execute";
        logger.entering(CLASSNAME, METHOD, context);

        // Status 0 is set before the context is read and 1 just before deploying, so a caller
        // polling the status can tell whether the task stopped during parsing or during
        // deployment.
        context.setStatusForExecution(0);

        // This logger will keep track of the deployment progress and update the activation context
        ProfileActivationTaskLog log = new ProfileActivationTaskLog(context);
                
        // Prepare a deployment job by reading in the activation context
        Deployment.DeploymentType deployType = null;
        String templateId = null;
        String profileId = null;
        Schedule schedule = null;
        List<String> endPointIds = null;
        List<String> locationIds = null;
        
        List<Property> propList = context.getData();
        // An empty or missing property list is only logged. Execution continues with every field
        // still null, and deploy() receives those nulls.
        if (propList == null || propList.isEmpty() == true)
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Did not find any Properties in ITask IActivationContext; deployment of template will fail");
        }
        else
        {
            // Properties are matched by name in list order. If a name appears twice, the later
            // value wins, because each branch overwrites its variable.
            for (int i = 0; i < propList.size(); i++)
            {
                Property prop = propList.get(i);
                String propName = prop.getName();
                // Properties with a null name are skipped, and so are names that match no branch.
                if (propName != null)
                {
                    if (propName.equals("ACTIVATE_TEMPLATE_ID") == true)
                    {
                        // This is the case where we want to deploy a template to some endpoints or locations
                        templateId = (String)prop.getValueObject();
                        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Retrieved template ID: ", templateId, " from IActivationContext");
                    }
                    else if (propName.equals("ACTIVATE_PROFILE_ID") == true)
                    {
                        // This is the case where we want to deploy a profile to some endpoints or locations
                        profileId = (String)prop.getValueObject();
                        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Retrieved profile ID: ", profileId, " from IActivationContext");
                    }
                    else if (propName.equals("ACTIVATION_SCHEDULE") == true)
                    {
                        // A ClassCastException is thrown here if the value is not a String.
                        String scheduleStr = (String)prop.getValueObject();
                        // An unrecognised schedule string leaves schedule null instead of
                        // throwing. ACTIVATION_TYPE below has no such guard.
                        if (Schedule.isStringAValue(scheduleStr))
                        {
                            schedule = Schedule.valueOf(scheduleStr);
                        }
                        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Retrieved schedule value:", schedule, " from IActivationContext");
                    }
                    else if (propName.equals("ACTIVATION_TYPE") == true)
                    {
                        String typeStr = (String)prop.getValueObject();
                        // valueOf throws IllegalArgumentException for an unknown name and
                        // NullPointerException for a null value. Either one escapes execute() with
                        // the status still 0.
                        deployType = Deployment.DeploymentType.valueOf(typeStr);
                        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Retrieved deployment type value:", deployType, " from IActivationContext");
                    }
                    else if (propName.equals("ACTIVATE_PROFILE_ON_SERVER_IDS") == true)
                    {
                        // The IDs are read as Object [] and each element is converted to a String.
                        Object [] endPointArr = (Object[])prop.getValueObject();
                        
                        // A null or empty array leaves endPointIds null, not an empty list. The
                        // empty-list test in the check below therefore never sees this case from
                        // this branch.
                        if (endPointArr != null && endPointArr.length > 0)
                        {
                            // This is the case where we need to deploy to a set of endpoints
                            endPointIds = new ArrayList<String>();
                            for (int j = 0; j < endPointArr.length; j++)
                            {
                                // Each element is cast, so a non-String element throws
                                // ClassCastException. A null element is added as null.
                                endPointIds.add((String)endPointArr[j]);
                                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Retrieved endpoint ID: ", endPointArr[j], " from IActivationContext");
                            }
                        }
                    }
                    else if (propName.equals("ACTIVATE_PROFILE_ON_BAY_IDS") == true)
                    {
                        // The IDs are read as Object [] and each element is converted to a String.
                        Object [] endPointArr = (Object[])prop.getValueObject();
                        
                        // This branch mirrors the endpoint branch: a null or empty array leaves
                        // locationIds null.
                        if (endPointArr != null && endPointArr.length > 0)
                        {
                            // This is the case where we need to deploy to a set of locations
                            locationIds = new ArrayList<String>();
                            for (int j = 0; j < endPointArr.length; j++)
                            {                
                                // Each bay ID is cast to String, and a null element is kept as
                                // null.
                                locationIds.add((String)endPointArr[j]);
                                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Retrieved bay ID: ", endPointArr[j], " from IActivationContext");
                            }
                        }
                    }
                }
            }   // end for(int i = 0; i < propList.size(); i++) loop
        }   // end if-then to check for data in activation context
                        
        // It is time to get the profile, if we will be deploying an existing profile
        Profile profToDeploy = DeploymentProcessor.getProfileForID(profileId);

        // Check the info we retrieved from the task
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Deployment type: ", deployType);
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Template ID: ", templateId);
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Profile ID: ", profileId);
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Activation schedule: ", schedule);
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Endpoint IDs: ", endPointIds);
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Location IDs: ", locationIds);

        // Check that we have enough information to proceed. If not, then we will issue a warning and continue with the deployment anyway.
        if (deployType == null || (profileId == null && templateId == null) || (endPointIds == null && locationIds == null) ||
            ((endPointIds != null && endPointIds.isEmpty() == true) && (locationIds != null && locationIds.isEmpty() == true)))
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Did not find enough information about deployment type, template, profile, endpoints, or bays in ITask IActivationContext; deployment will fail");
        }
        
        // Proceed with the deployment
        context.setStatusForExecution(1);
        
        // An injected helper, for example from setProfilesServiceHelper, is kept. Otherwise one is
        // built once from a fresh InventoryService and then reused on later runs of this instance.
        if (this.helper == null)
        {
            InventoryService invService = (new InventoryServiceFactory()).getInventoryService();
            helper = new ProfilesServiceHelper(invService);
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Had to instantiate new ProfilesServiceHelper because one was not set");
        }

        // The deployer reports progress through log, which writes into this activation context.
        DeploymentProcessor deployer = new DeploymentProcessor(helper, log);
        JobStatus jobStatus = deployer.deploy(deployType, profToDeploy, templateId, endPointIds, locationIds, schedule);

        // Only COMPLETED_WITH_ERROR maps to -2. Every other result, including null, ends with -1.
        if (jobStatus == JobStatus.COMPLETED_WITH_ERROR)
        {
            // A status of -2 means the job finished but reported errors or warnings.
            context.setStatusForExecution(-2);
        }
        else
        {
            context.setStatusForExecution(-1);
        }
                                
        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * This method is used to stop a deployment task that is already running. Presently, nothing is done with this.
     */
    @Override
    public void terminateExecution(IActivationContext context)
    {
    }
    
    /**
     * This task is its own display info, so the title and description below are what the framework
     * shows.
     */
    @Override
    public ITaskDisplayInfo getDisplayInfo()
    {
        return this;
    }

    /**
     * No target specification is supplied.
     */
    @Override
    public ResourceListCriteria getTargetSpec()
    {
        return null;
    }

    @Override
    public String getTaskID()
    {
        return TASK_ID;
    }

    @Override
    public boolean isCustomTask()
    {
        return false;
    }

    @Override
    public boolean isMultiTargeted()
    {
        return false;
    }

    @Override
    public int isTargeted()
    {
        // Target type code reported to the task framework
        return 2;
    }

    @Override
    public boolean isTaskMapEntry()
    {
        return false;
    }

    @Override
    public String getTitle(Locale locale)
    {
        // This is the short title to identify the task
        return MRIUtils.getMRIString("PROFILE_ACTIVATION_TASK_TITLE", locale);
    }

    @Override
    public String getDescription(Locale locale)
    {
        // This is the full description to identify the task
        return MRIUtils.getMRIString("PROFILE_ACTIVATION_TASK_DESC", locale);
    }

    @Override
    public String getContextChooserDescription(Locale locale)
    {
        return getDescription(locale);
    }
    
    /**
     * This is used for unit testing, to set the helper with a mocked up class
     */ 
    public void setProfilesServiceHelper(ProfilesServiceHelper newHelper)
    {
        this.helper = newHelper;
    }
}
