package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.resource.caching.ResourceCachingListener;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.utils.Copyright;
import com.tivoli.twg.libs.QueueBatch;

/**
 * An implementation of the ResourceCachingListener which processes notifications
 * for when resources are added.
 * 
 * It's job is basically to enqueue the event for processing by a separate task which marks
 * the resources as CP capable
 */
@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n")
public class CPCapableResourceListener implements ResourceCachingListener 
{
	/** Standard logger object */
	private static final String CLASSNAME = CPCapableResourceListener.class.getSimpleName();
	private static final CPLogger logger = LoggerFactory.getLogger(CPCapableResourceListener.class.getName());  //$NON-NLS-1$
	
	/** The thread pool that will be used to process the event */
	private static int maxPoolThreadsSize = 10;
	/**
	 * Static queue shared by all listener instances, with a limit of maxPoolThreadsSize (10)
	 * threads; the last argument is 60 * 1000, i.e. 60000.
	 */
	private static QueueBatch listenerThreadQueue = new QueueBatch("ConfigPatternsCPCapableResourceListenerThreadQueue", maxPoolThreadsSize, true, 60 * 1000);
	
	/**
	 * Default Constructor
	 */
	public CPCapableResourceListener()
	{
		// No-op right now
	}
	
	@SuppressWarnings("javadoc")
	public void resourcesAdded(ResourceInstance[] resources) 
	{
		final String METHOD = "resourcesAdded"; //$NON-NLS-1$
		logger.entering(CLASSNAME, METHOD, new Object[]{ resources });
		
		ResourceCachingEventProcessor eventProc = new ResourceCachingEventProcessor(resources, ResourceCachingEventProcessor.Action.MARK_CP_CAPABLE);
		listenerThreadQueue.enqueue(eventProc);

		logger.exiting(CLASSNAME, METHOD);	
	}
	
	@SuppressWarnings("javadoc")
	public void relationshipsAdded(RelationshipInstance[] relationships) {
		// NO-OP for now
	}

	@SuppressWarnings("javadoc")
	public void relationshipsChanged(RelationshipInstance[] oldRelationships,
			RelationshipInstance[] newRelationships) {
		// NO-OP for now
	}

	@SuppressWarnings("javadoc")
	public void relationshipsRemoved(RelationshipInstance[] relationships) {
		// NO-OP for now
	}

	@SuppressWarnings("javadoc")
	public void resourcesChanged(ResourceInstance[] oldResources,
			ResourceInstance[] newResources) {
		// NO-OP for now
	}

	@SuppressWarnings("javadoc")
	public void resourcesRemoved(ResourceInstance[] resources) {
		//NO-Op for now
	}
}
