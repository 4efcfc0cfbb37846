package com.ibm.itme.sysprofs.rest.uri.handlers;

import com.ibm.itme.datamgmt.impl.ChassisDataService;
import com.ibm.itme.datamgmt.plugin.ITMEDataMgmtPlugin;
import com.ibm.stg.sysx.profile.console.task.CPCapableResourceListener;
import com.ibm.stg.sysx.profile.console.task.ConfigurationPatternsTaskUtils;
import com.ibm.stg.sysx.profile.listener.SystemProfileEventListener;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingListener;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.auditing.IAuditService;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.localsystem.ILocalStartupListener;
import com.ibm.usmi.services.localsystem.ILocalSystemService;
import com.ibm.usmi.services.localsystem.ServerState;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.tivoli.twg.libs.MultiLocaleBundle;

import java.util.logging.Level;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Eclipse plugin activator class.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class ProfilesServiceActivator extends Plugin implements ServiceTrackerCustomizer, ILocalStartupListener
{
    private static final String CLASSNAME = "ProfilesServiceActivator";
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceActivator");

    /** The plug-in ID. */
    public static final String PLUGIN_ID = "com.ibm.stg.sysx.profile.navmodel";

    /**
     * Set at the end of start and cleared in stop, so getDefault returns null before activation
     * and after deactivation.
     */
    private static ProfilesServiceActivator plugin;

    /**
     * Static and only assigned in start; addingService depends on it, so trackers must not be
     * opened before it is set.
     */
    private static BundleContext bundleContext;

    /**
     * Maximum time (in millisecond) to wait for the singleton services (RCS, et al) to be up
     * 
     */
    private static long curMaxWaitTotalTime = 1 * 60 * 1000; // 1 minute

    /**
     * Maximum time (in millisecond) for each time to wait for the singleton services (RCS, et al) to be up.
     */
    private static long curMaxWaitPerTime = 100 * 60; // 0.1 minute

    /**
     * The instance of resource caching service.
     */
    private static ResourceCachingService resourceCachingService = null;

    /**
     * The instance of manageable element service.
     */
    private static IManageableElementService melService = null;

    /**
     * The instance of event router service.
     */
    private static IEventRouterService eventRouterService = null;

    /**
     * The instance of audit service.
     */
    private static IAuditService auditService = null;

    /**
     * Tracker for ResourceCachingService
     */
    private ServiceTracker resourceCachingServiceTracker = null;

    /**
     * Tracker for MelService
     */
    private ServiceTracker melServiceTracker = null;

    /**
     * Tracker for EventService
     */
    private ServiceTracker eventServiceTracker = null;

    /**
     * Tracker for AuditService
     */
    private ServiceTracker auditServiceTracker = null;

    /**
     * Closed in serverStateChanged once the server is active instead of in stop, so stop leaves
     * this tracker alone.
     */
    private ServiceTracker localSystemTracker = null;

    /**
     * Mutex to wait on the ResourceCachingService
     */
    private static Object mutexResourceCachingService = new Object();

    /**
     * Mutex to wait on the IManageableElementService
     */
    private static Object mutexMelService = new Object();

    /**
     * Mutex to wait on the IEventService
     */
    private static Object mutexEventService = new Object();

    /**
     * Mutex to wait on the IAuditService
     */
    private static Object mutexAuditService = new Object();

    /**
     * Final and registered with RCS only once the server is active; the same instance is passed on
     * every registration.
     */
    private final ResourceCachingListener rcsListener = new CPCapableResourceListener();

    private final SystemProfileEventListener sysProListener = new SystemProfileEventListener();

    /**
     * The constructor.
     */
    public ProfilesServiceActivator()
    {

    }

    /**
     * This method is called upon plug-in activation
     */
    @Override
    public void start(BundleContext context) throws Exception
    {
        // Each assignment of a tracker below is followed right away by open, and open may call
        // addingService on this thread for services that already exist.
        final String METHOD = "start";
        logger.entering(CLASSNAME, METHOD);

        // use bundle context to track the services
        bundleContext = context;
        super.start(context);
        // The customizer is this class, so addingService picks the matching static field by
        // checking the service type instead of by which tracker called it.
        resourceCachingServiceTracker = new ServiceTracker(context, ResourceCachingService.class.getName(), this);
        resourceCachingServiceTracker.open();
        melServiceTracker = new ServiceTracker(context, IManageableElementService.class.getName(), this);
        melServiceTracker.open();

        localSystemTracker = new ServiceTracker(context, ILocalSystemService.class.getName(), this);
        localSystemTracker.open();

        eventServiceTracker = new ServiceTracker(context, IEventRouterService.class.getName(), this);
        eventServiceTracker.open();

        auditServiceTracker = new ServiceTracker(context, IAuditService.class.getName(), this);
        auditServiceTracker.open();

        // Assigned after every tracker is open, so getDefault can still be null while
        // addingService runs during start.
        plugin = this;

        logger.exiting(CLASSNAME, "start");
    }

    /**
     * Sets only the total wait and not the per-wait slice. With the default 6000 ms slice, a value
     * below 6000 gives zero waits, so the getters return at once.
     */
    public static void setMaxWaitTimeMs(int newval)
    {
        curMaxWaitTotalTime = newval;
    }

    /**
     * This method is called upon plug-in deactivation.
     */
    @Override
    public void stop(BundleContext context) throws Exception
    {
        // Fields are cleared and the wait time is set to zero before the mutexes are notified.
        // Waiters that wake up then see a null service, compute no further waits and return null
        // instead of blocking until the timeout.
        final String METHOD = "stop";
        logger.entering(CLASSNAME, METHOD);

        melService = null;
        resourceCachingService = null;
        eventRouterService = null;
        auditService = null;

        setMaxWaitTimeMs(0);

        synchronized (mutexResourceCachingService)
        {
            mutexResourceCachingService.notifyAll();
        }

        synchronized (mutexMelService)
        {
            mutexMelService.notifyAll();
        }

        synchronized (mutexEventService)
        {
            mutexEventService.notifyAll();
        }

        synchronized (mutexAuditService)
        {
            mutexAuditService.notifyAll();
        }

        // The trackers are closed after super.stop. localSystemTracker is not closed here, since
        // serverStateChanged closes it.
        super.stop(context);

        resourceCachingServiceTracker.close();
        melServiceTracker.close();
        eventServiceTracker.close();
        auditServiceTracker.close();

        plugin = null;

        logger.exiting(CLASSNAME, "stop");
    }

    /**
     * Returns an instance of the ProfilesServiceActivator.
     * 
     * @return An instance of ProfilesServiceActivator
     */
    public static ProfilesServiceActivator getDefault()
    {
        return plugin;
    }

    /**
     * Adds a service when a new service has become available.
     * 
     * @param reference Service Reference
     * 
     * @return Returns an object for this service interface.
     */
    @Override
    public Object addingService(ServiceReference reference)
    {
        final String METHOD = "addingService";
        // Called through the tracker customizer, so bundleContext must already be set by start.
        // Returning null tells the tracker not to track that reference.
        Object service = bundleContext.getService(reference);

        if (service instanceof ResourceCachingService)
        {
            // resource caching service
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Adding service: ", ResourceCachingService.class.getName());
            resourceCachingService = (ResourceCachingService)service;

            // The field is assigned before notifyAll, so a woken getter finds it set when it
            // checks the loop condition again.
            synchronized (mutexResourceCachingService)
            {
                mutexResourceCachingService.notifyAll();
            }

            return resourceCachingService;
        }
        else if (service instanceof IManageableElementService)
        {
            // mel service
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Adding service: ", IManageableElementService.class.getName());
            melService = (IManageableElementService)service;

            synchronized (mutexMelService)
            {
                mutexMelService.notifyAll();
            }

            return melService;
        }
        else if (service instanceof ILocalSystemService)
        {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Adding service: ", ILocalSystemService.class.getName());
            ILocalSystemService lss = (ILocalSystemService)service;
            // Not stored in a field. The class then waits for serverStateChanged to run the
            // startup work.
            lss.registerStartupListener(this);
            return service;
        }
        else if (service instanceof IEventRouterService)
        {
            // event service
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Adding service: ",
                        IEventRouterService.class.getName());
            eventRouterService = (IEventRouterService)service;

            synchronized (mutexEventService)
            {
                mutexEventService.notifyAll();
            }

            return eventRouterService;
        }
        else if (service instanceof IAuditService)
        {
            // audit service
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Adding service: ",
                        IAuditService.class.getName());
            auditService = (IAuditService)service;

            synchronized (mutexAuditService)
            {
                mutexAuditService.notifyAll();
            }

            return auditService;
        }
        else
        {
            // Returning null makes the tracker ignore services of a type this class does not
            // handle.
            return null;
        }
    }

    /**
     * Modifies a service that was previously added.
     * 
     * @param reference Service Reference
     * 
     * @param service Service object
     */
    @Override
    public void modifiedService(ServiceReference reference, Object service)
    {}

    /**
     * Removes a service if it was previously added.
     * 
     * @param reference Service Reference
     * 
     * @param service Service object
     */
    @Override
    public void removedService(ServiceReference reference, Object service)
    {
        final String METHOD = "removedService";
        // The local system service has no branch here, so removing it changes nothing and the
        // startup listener stays registered.
        if (service instanceof ResourceCachingService)
        {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Removing service: ", ResourceCachingService.class.getName());
            resourceCachingService = null;
        }
        else if (service instanceof IManageableElementService)
        {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Removing service: ", IManageableElementService.class.getName());
            melService = null;
        }
        else if (service instanceof IEventRouterService)
        {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Removing service: ",
                        IEventRouterService.class.getName());
            eventRouterService = null;
        }
        else if (service instanceof IAuditService)
        {
            // audit service
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Removing service: ",
                        IAuditService.class.getName());
            auditService = null;
        }
    }

    /**
     * Runs the startup logic once the server has become active.
     */
    @Override
    public void serverStateChanged(ServerState stateUpdate)
    {
        final String METHOD = "serverStateChanged";

        logger.entering(CLASSNAME, METHOD);

        // Startup work runs on every transition to ACTIVE. A second ACTIVE event would close the
        // tracker again and register the listeners a second time.
        if (stateUpdate.equals(ServerState.STATE_ACTIVE))
        {
            // Close localSystemTracker as its no longer needed by the plugin.
            localSystemTracker.close();

            // This waits up to curMaxWaitTotalTime for RCS, so serverStateChanged can block for as
            // long as about one minute at the default settings.
            registerCPCapableResListener();

            // Runs after the listener is registered, so resources changed by this call can also
            // reach rcsListener.
            explicitlySetCPUSMiProperty();

            // Set the external resource classloader for the message bundles.
            MultiLocaleBundle.setExtResourceClassloader(MRIUtils.class.getClassLoader());

            logger.logp(Level.FINER, CLASSNAME, METHOD, "Attempting to register system profile event listener");

            // Register the system profile event listener to handle chassis events.
            if ((ITMEDataMgmtPlugin.getChassisDataService() != null)
                && ITMEDataMgmtPlugin.getChassisDataService().isInitialized())
            {
                ChassisDataService dataService = (ChassisDataService)ITMEDataMgmtPlugin.getChassisDataService();
                dataService.registerListener(sysProListener);
            }
            else
            {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "ChassisDataService is initialized method call is false.");
                ChassisDataService dataService = (ChassisDataService)ITMEDataMgmtPlugin.getChassisDataService();
                if (dataService == null)
                {
                    logger.logp(Level.FINE, CLASSNAME, METHOD, "Data service is null");
                }
                else
                {
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Registering system profiles event listener");
                    dataService.registerListener(sysProListener);
                }
            }

        }
        logger.exiting(CLASSNAME, METHOD);

    }

    /**
     * Registers a ResourceCachingListener for all CP-capable resources (servers and CMMs).
     * 
     * @return <code>true</code> if successfully registered; <code>false</code> otherwise.
     */
    private boolean registerCPCapableResListener()
    {
        final String METHOD = "registerCPCapableResListener";
        logger.entering(CLASSNAME, METHOD);

        boolean successIndication = false;

        // Criteria matching the CP-capable resources (servers and CMMs).
        ResourceListCriteria criteria = ConfigurationPatternsTaskUtils.getConfigurationPatternsCapableGenesisCriteria();
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "cpCapableListener criteria: " + criteria.getQueryString());

        // Register a resource caching service listener
        ResourceCachingService rcs = ProfilesServiceActivator.getResourceCachingService(true);

        if (rcs != null)
        {
            try
            {
                // The meaning of the third argument is defined by RCS; 1 is passed unchanged. A
                // failure is only logged and reported through the return value, which
                // serverStateChanged ignores.
                rcs.registerListener(rcsListener, criteria, 1);

                successIndication = true;
            }
            catch (ResourceCachingException rce)
            {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "RCS exception trying to register listener: ", rce);
            }
        }
        else
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "Could not get RCS service, so cannot register a listener to mark resources as CP-capable.");
        }

        logger.exiting(CLASSNAME, METHOD);
        return successIndication;
    }

    /**
     * Method to retrieve a resource caching service. If you want to wait if this service is not available, set
     * waitForAvailable to true. Otherwise, set it to false.
     * 
     * @param waitForAvailable A waiting flag to indicate the method that it should wait until the service is up for
     *            curMaxWaitTotalTime milliseconds. If waitForAvailable is false, it will return immediately with null
     *            resource caching service if it's not up yet.
     * 
     * @return An instance of resource caching service
     */
    public static ResourceCachingService getResourceCachingService(boolean waitForAvailable)
    {
        final String METHOD = "getResourceCachingService";
        logger.entering(CLASSNAME, METHOD);

        if (waitForAvailable)
        {
            // Number of timed waits, worked from the defaults: 60000 / 6000 = 10 waits of 6 s
            // each. If curMaxWaitTotalTime is 0, this gives 0 waits and the method returns at
            // once.
            int curNumWaits = (int)(curMaxWaitTotalTime / curMaxWaitPerTime);

            // The field is checked again before every wait, so the loop stops early when
            // addingService notifies. It also stops on a spurious wakeup followed by the field
            // being set.
            for (int i = 0; (i < curNumWaits) && (resourceCachingService == null); i++)
            {
                synchronized (mutexResourceCachingService)
                {
                    try
                    {
                        // An interrupt is logged and the loop goes on; the thread's interrupt
                        // status is not restored.
                        mutexResourceCachingService.wait(curMaxWaitPerTime);
                    }
                    catch (InterruptedException ioe)
                    {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Interrupt Exception waiting on service: ", ioe);
                    }
                }
            }
        }

        logger.exiting(CLASSNAME, METHOD);

        // Can still be null after all the waits, or when waitForAvailable is false, so callers
        // must check for null.
        return resourceCachingService;
    }

    /**
     * Method to retrieve a manageable element service. If you want to wait if this service is not available, set
     * waitForAvailable to true. Otherwise, set it to false.
     * 
     * @param waitForAvailable A waiting flag to indicate the method that it should wait until the service is up for
     *            curMaxWaitTotalTime milliseconds. If waitForAvailable is false, it will return immediately with null
     *            manageable element service if it's not up yet.
     * 
     * @return An instance of manageable element service
     */
    public static IManageableElementService getManageableElementService(boolean waitForAvailable)
    {
        final String METHOD = "getManageableElementService";
        logger.entering(CLASSNAME, METHOD);

        if (waitForAvailable)
        {
            // The same calculation as for RCS: by default 10 waits of 6000 ms. The method returns
            // null if the service never arrives.
            int curNumWaits = (int)(curMaxWaitTotalTime / curMaxWaitPerTime);

            for (int i = 0; (i < curNumWaits) && (melService == null); i++)
            {
                synchronized (mutexMelService)
                {
                    try
                    {
                        mutexMelService.wait(curMaxWaitPerTime);
                    }
                    catch (InterruptedException ioe)
                    {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Interrupt Exception waiting on service: ", ioe);
                    }
                }
            }
        }

        logger.exiting(CLASSNAME, METHOD);

        return melService;
    }

    /**
     * Method to retrieve an event router service. If you want to wait if this service is not available, set
     * waitForAvailable to true. Otherwise, set it to false.
     * 
     * @param waitForAvailable A waiting flag to indicate the method that it should wait until the service is up for
     *            curMaxWaitTotalTime milliseconds. If waitForAvailable is false, it will return immediately with null
     *            event service if it's not up yet.
     * 
     * @return An instance of event service
     */
    public static IEventRouterService getEventRouterService(boolean waitForAvailable)
    {
        final String METHOD = "getEventRouterService";
        logger.entering(CLASSNAME, METHOD);

        if (waitForAvailable)
        {
            // The same limit as the other getters: curMaxWaitTotalTime / curMaxWaitPerTime waits,
            // and then the current field value, which may be null.
            int curNumWaits = (int)(curMaxWaitTotalTime / curMaxWaitPerTime);

            for (int i = 0; (i < curNumWaits) && (eventRouterService == null); i++)
            {
                synchronized (mutexEventService)
                {
                    try
                    {
                        mutexEventService.wait(curMaxWaitPerTime);
                    }
                    catch (InterruptedException ioe)
                    {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Interrupt Exception waiting on service: ", ioe);
                    }
                }
            }
        }

        logger.exiting(CLASSNAME, METHOD);

        return eventRouterService;
    }

    /**
     * Method to retrieve an audit service. If you want to wait if this service is not available, set
     * waitForAvailable to true. Otherwise, set it to false.
     * 
     * @param waitForAvailable A waiting flag to indicate the method that it should wait until the service is up for
     *            curMaxWaitTotalTime milliseconds. If waitForAvailable is false, it will return immediately with null
     *            audit service if it's not up yet.
     * 
     * @return An instance of audit service
     */
    public static IAuditService getAuditService(boolean waitForAvailable)
    {
        final String METHOD = "getAuditService";
        logger.entering(CLASSNAME, METHOD);

        if (waitForAvailable)
        {
            // The same limit as the other getters. Setting the wait time to 0 in stop turns this
            // into a call that returns at once.
            int curNumWaits = (int)(curMaxWaitTotalTime / curMaxWaitPerTime);

            for (int i = 0; (i < curNumWaits) && (auditService == null); i++)
            {
                synchronized (mutexAuditService)
                {
                    try
                    {
                        mutexAuditService.wait(curMaxWaitPerTime);
                    }
                    catch (InterruptedException ioe)
                    {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Interrupt Exception waiting on service: ", ioe);
                    }
                }
            }
        }

        logger.exiting(CLASSNAME, METHOD);

        return auditService;
    }

    /**
     * Gets all CP-capable servers and CMMs and, for those that do not have the SupportsSystemProfiles property, sets
     * it to true and changes the resource in RCS.
     */
    private static void explicitlySetCPUSMiProperty()
    {
        final String METHOD = "explicitlySetCPUSMiProperty";
        logger.entering(CLASSNAME, METHOD);

        ResourceListCriteria criteria = ConfigurationPatternsTaskUtils.getConfigurationPatternsCapableGenesisCriteria();

        // all servers and CMMs
        ResourceCachingService rcs = ProfilesServiceActivator.getResourceCachingService(true);

        if (rcs != null)
        {
            ResourceInstance[] resArr = null;
            try
            {
                // On an exception resArr stays null, and execution falls through to the "No
                // resources" log branch.
                resArr = rcs.getResources(criteria);
            }
            catch (ResourceCachingException rce)
            {
                logger.logp(Level.FINE,
                            CLASSNAME,
                            METHOD,
                            "ResourceCachingException caught getting Config Patterns DB resources; could not set Config Patterns DB property after update: ",
                            rce);
            }

            if ((resArr != null) && (resArr.length > 0))
            {
                for (int i = 0; i < resArr.length; i++)
                {
                    ResourceInstance serverOrCMMResource = resArr[i];

                    // get the Config Patterns DB required property
                    Property riCPCapableProp = serverOrCMMResource.getProperty("SupportsSystemProfiles");

                    // If the required property is not set, set it to true.
                    if (null == riCPCapableProp)
                    {
                        try
                        {
                            logger.logp(Level.FINEST,
                                        CLASSNAME,
                                        METHOD,
                                        "Setting Config Patterns DB property after update on resource with ID: "
                                                    + serverOrCMMResource.getResourceId());

                            // Value true. The 15 is passed unchanged to the Property constructor.
                            riCPCapableProp = new Property("SupportsSystemProfiles", true,
                                                           15);

                            serverOrCMMResource.setProperty(riCPCapableProp);

                            // force the update
                            rcs.changeResource(serverOrCMMResource);
                        }
                        catch (ResourceCachingException rcae)
                        {
                            logger.logp(Level.FINE,
                                        CLASSNAME,
                                        METHOD,
                                        "ResourceCachingException caught setting Config Patterns DB property on resource with ID: ",
                                        serverOrCMMResource.getResourceId(),
                                        " after update: ",
                                        rcae.getMessage());
                            logger.logp(Level.FINE,
                                        CLASSNAME,
                                        METHOD,
                                        "ResourceCachingException stack trace: ",
                                        CPLogger.stackTraceOf(rcae));
                        }
                        catch (ResourceCollectionException rcoe)
                        {
                            logger.logp(Level.FINE,
                                        CLASSNAME,
                                        METHOD,
                                        "ResourceCollectionException caught setting Config Patterns DB property on resource with ID: ",
                                        serverOrCMMResource.getResourceId(),
                                        " after update: ",
                                        rcoe.getMessage());
                            logger.logp(Level.FINE,
                                        CLASSNAME,
                                        METHOD,
                                        "ResourceCollectionException stack trace: ",
                                        CPLogger.stackTraceOf(rcoe));
                        }
                    }

                    // else don't bother setting it
                }
            }
            else
            {
                logger.logp(Level.FINE, CLASSNAME, METHOD,
                            "No resources matching criteria; could not set Config Patterns DB property after update");
            }
        }
        else
        {
            // This branch runs when RCS is null, not when no resources matched, even though the
            // message is the same.
            logger.logp(Level.FINE, CLASSNAME, METHOD,
                        "No resources matching criteria; could not set Config Patterns DB property after update");
        }

        logger.exiting(CLASSNAME, METHOD);
    }

}
