package com.ibm.stg.sysx.profile.console.task;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceActivator;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.usmi.db.USMiHelper;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.utils.Copyright;
import com.tivoli.twg.libs.QueueElement;

import java.util.logging.Level;

/**
 * Processes a set of resource instances, applying an action to each of them, such as marking them as CP capable.
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ResourceCachingEventProcessor implements QueueElement
{
    /** The name of this class, used for logging */
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.console.task.ResourceCachingEventProcessor";

    /** Logger for this class. */
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.console.task");

    /** The resource collection property we will mark resource instances with to indicate they are CP Capable. */
    private static Property markingProperty = null;

    /* Members used to represent the various input and output pieces of data for the class */
    private ResourceInstance[] resources = null;

    /**
     * Changed only by the constructor; process() does nothing for UNINITIALIZED.
     */
    private Action action = Action.UNINITIALIZED;

    /** Actions supported by this class, apply markingProperty to the resources. */
    public static enum Action
    {
        /**
         * UNINITIALIZED falls through to the warning branch of process().
         */
        UNINITIALIZED, MARK_CP_CAPABLE
    };

    /**
     * Constructor for this class.
     *
     * @param RIsToProcess
     *            Array of resources to mark.
     * @param action
     *            Action (ie method) to apply to each of the resource instances.
     */
    public ResourceCachingEventProcessor(final ResourceInstance[] RIsToProcess, final Action action)
    {
        // Only the array is logged on entry, not the action.
        logger.entering(CLASSNAME, "Constructor", new Object[] { RIsToProcess });

        // The array is stored without copying, so later changes by the caller are seen when
        // process() runs.
        this.resources = RIsToProcess;
        this.action = action;
    }

    /**
     * Pseudo process, in this instance we attempt to mark each resource instance with 'SupportsSystemProfiles' == true.
     * Unused input to process.
     */
    @Override
    public void process(final int unusedInput)
    {
        final String METHOD = "process";

        // A null action would throw NullPointerException here, because switch on an enum
        // dereferences it.
        switch (this.action)
        {
        case MARK_CP_CAPABLE:
            markResourcesAsCPCapable();
            break;
        case UNINITIALIZED:
        default:
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Specified riAction unknown, doing nothing:" + this.action);
            break;
        }
    }

    /**
     * Called to mark the recently activated resource type instances as 'SupportsSystemProfiles'.
     */
    private void markResourcesAsCPCapable()
    {
        final String METHOD = "markResourcesAsCPCapable";
        // A null resources array throws NullPointerException in the loop below.
        final ResourceInstance[] resourcesToMark = this.resources;

        logger.entering(CLASSNAME, "markResourcesAsCPCapable");

        // Fetched lazily on the first resource that needs marking, so a batch that is already all
        // marked never asks for the service.
        ResourceCachingService rcs = null;

        for (ResourceInstance ri : resourcesToMark)
        {
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "Processing resource: " + ri.toString());

            // Only the exact value "true" (any case) counts as marked; a missing, null or other
            // value gets the resource marked again.
            final Property riCPCapableProp = ri.getProperty("SupportsSystemProfiles");
            final String riCPCapableVal;
            final boolean riCPCapableBool;

            if (riCPCapableProp != null && (riCPCapableVal = riCPCapableProp.getValue()) != null && (riCPCapableBool = Boolean.parseBoolean(riCPCapableVal)) == true)
            {
                // Already marked, nothing to do for this resource.
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Listener told of resource that is already marked CP capable:", ri.getProperty("OID"));
            }
            else
            {
                // Not marked yet, so construct the property and add it to the resource.
                try
                {
                    // One shared static Property is reused by every instance and every resource;
                    // this lazy creation is not synchronized.
                    if (markingProperty == null)
                    {
                        markingProperty = new Property("SupportsSystemProfiles", Boolean.valueOf(true), 15);
                    }

                    // Throws NullPointerException if the resource has no OID property.
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "Marking resource as supporting system profiles:", ri.getProperty("OID").getValue());

                    // Change the RIs state
                    ri.setProperty(markingProperty);

                    // Setup USMi status initialization before we store it.
                    final long moid = Long.parseLong(ri.getProperty("OID").getValue());
                    // The OID must parse as a long; a NumberFormatException is not caught and ends
                    // the whole batch.
                    final String rt = ri.getResourceType();

                    // Status setup runs before the store, so the cached resource already carries
                    // its initial status.
                    USMiHelper.setInitialStatusInUSMi(ri, moid, rt);

                    // And finally store it to the RDB
                    if (rcs == null)
                    {
                        rcs = ProfilesServiceActivator.getResourceCachingService(true);
                        if (rcs == null)
                        {
                            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to get rcs; cannot mark resources as CP capable!");
                            // Leaves the loop, so none of the remaining resources get stored; the
                            // current one keeps its changed property only in memory.
                            break;
                        }
                    }

                    rcs.changeResource(ri);
                }
                catch (ResourceCollectionException rcoll_e)
                {
                    // Any collection error stops processing of every remaining resource, not just
                    // this one.
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception creating or setting CP capable: ", rcoll_e);

                    break;
                }
                catch (ResourceCachingException rcache_e)
                {
                    // A failed save also ends the batch; resources already stored stay stored.
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception saving the changed resource: ", rcache_e);

                    break;
                }
            }
        }

        logger.exiting(CLASSNAME, "markResourcesAsCPCapable");
    }
}
