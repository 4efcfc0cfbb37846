/*
 * Handles profile-services change events for one server: it reads a message id from the event
 * details and sends each event down one of two paths. A power-on or power-cycle event for a
 * profiled endpoint whose inventory is still pending schedules an inventory collection job and
 * then clears and persists that flag. Any other event is handled as a failover on the monitored
 * endpoint built from the event. The message table loaded by the constructor is kept in a static
 * field and passed to the failover helper.
 */
package com.ibm.stg.sysx.profile.listener;

import com.ibm.itme.datamgmt.listeners.DataManagementEventAdapter;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.MonitoredEndpoint;
import com.ibm.stg.sysx.profile.MonitoredEndpointFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.usmi.kernel.scheduler.USMSSchedulerService;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.scheduler.IJobService;

import java.util.HashMap;
import java.util.logging.Level;

/**
 * The SystemProfileEventListener Class is a listener service
 * processing profile services change events
 */
public class SystemProfileEventListener extends DataManagementEventAdapter{

    // Class Name
    private static final String CLASSNAME = SystemProfileEventListener.class.getName();

    /** Logger */
    private static final CPLogger logger =
            LoggerFactory.getLogger(SystemProfileEventListener.class.getPackage().getName());
    
    /**
     * One shared facade serves every instance; it is used to save endpoints, to build monitored
     * endpoints and to run failover.
     */
    private static final PersistenceServicesHDDFacade facade = new PersistenceServicesHDDFacade();
    
    private static final String POWER_CYCLE_EVENT_ID = "PLAT0108";
    private static final String POWER_ON_EVENT_ID = "PLAT0107";
    
    /**
     * Static, so each new listener reloads it and replaces the table that all instances use.
     */
    private static HashMap<String, String[]> messages; 
    
    /**
     * Constructor
     */
    public SystemProfileEventListener() {
        super();
        messages = EventListenerUtil.loadMessageIdPropertyFile();  
    }


    /**
     * This method is called when a profile services change event is received
     * 
     * @param event the {@link com.ibm.usmi.services.events.IEvent IEvent} that was received
     */
    @Override
    public void profileServicesChangeOccured(final IEvent event) {
    	// The logged name and the overridden method name differ in spelling.
    	final String METHOD = "profileServicesChangeOccurred";
        logger.entering(CLASSNAME, METHOD, event);

        // A null event still logs entry but skips the exit log, which is written only inside this
        // block.
        if (event != null) {
        	
        	String messageFromEvent = EventListenerUtil.getMessageIdFromEvent(event.getDetails());
        	
        	logger.logp(Level.FINER, CLASSNAME, METHOD, 
        			"Message from event received: ", messageFromEvent);
        	
        	// A null or empty message id does nothing beyond logging the exit.
        	if (messageFromEvent != null && !messageFromEvent.isEmpty()){
        		// The server OID is turned into a string both for the endpoint lookup and as the
        		// inventory job's target.
        		final long serverOid = event.getMEID();
        	   	logger.logp(Level.FINER, CLASSNAME, METHOD, 
            			"Message value received: ", messageFromEvent, " for OID: ", serverOid);
        	   	
               	EndPoint endpoint = 
        				EndPointFactory.lookupByTypeAndOID(
        						PersistenceServicesHDDFacade.getPersistence(), 
        						EndPoint.Type.LOCATION, String.valueOf(serverOid), false);
        		
               	logger.logp(Level.FINER, CLASSNAME, METHOD, 
            			"Endpoint: ", endpoint);

               	// a power event on a profiled endpoint awaiting inventory schedules an inventory
               	// collection; every other event attempts a failover
               	if ((messageFromEvent.equals(POWER_ON_EVENT_ID) ||
               			messageFromEvent.equals(POWER_CYCLE_EVENT_ID)) &&
               			endpoint != null && 
            				endpoint.getServerProfileId() != null && 
            				endpoint.isCollectInventoryNeeded()){
               			
               			// Without the scheduler the method returns early, so the collect-inventory
               			// flag stays set and the next power event for this server tries again.
               			final USMSSchedulerService instance = USMSSchedulerService.getInstance();
               	        if (instance == null) {
               	            logger.logp(Level.WARNING, CLASSNAME, METHOD, 
               	            		"Job Service is null, cannot schedule inventory collection" +
               	            		" on server: ", endpoint);
                   	    	logger.exiting(CLASSNAME, METHOD);
               	        	return;
               	        }
               			
               			long jobIdOfScheduledInventory = 
               					EventListenerUtil.scheduleInventoryCollection(String.valueOf(serverOid), 
               							(IJobService) instance);
                   	    
               			// The code treats -1 as no job scheduled; the flag is then left set so a
               			// later power event can retry.
               			if (jobIdOfScheduledInventory != -1) {
               				logger.logp(Level.FINER, CLASSNAME, METHOD, 
               						"Scheduled inventory job collection for EndPoint with UUID: ", 
               						endpoint.getUuid());
               				// The flag is cleared and saved only after a job id is returned, so
               				// further power events for this server take the failover path instead
               				// of scheduling again.
               				endpoint.setCollectInventoryNeeded(false);
               				facade.saveEndpoint(endpoint);
               	        }
               	}
               	else {            	
	            	// Power events that fail the inventory test also come here, for example a
	            	// power-on for an endpoint with no server profile id.
	            	MonitoredEndpoint failingEndpoint = 
	            			MonitoredEndpointFactory.getMonitoredEndpointFromEvent(facade, event,
	            					messageFromEvent);
	            	// A null result means the server is not monitored, so only a warning is logged
	            	// and no failover is attempted.
	            	if (failingEndpoint != null) {
	                    logger.logp(Level.FINER, CLASSNAME, METHOD, 
	                    		"Attempting failover for EndPoint with UUID: ", failingEndpoint.getId());
	                    EventListenerUtil.failover(facade, failingEndpoint, messageFromEvent, messages);	      
	                }
	            	else{
	            		logger.logp(Level.WARNING, CLASSNAME, METHOD, "Endpoint with OID: ", 
		                			serverOid, " not monitored");
	            	}
               	}
        	}
            logger.exiting(CLASSNAME, METHOD);
            
        }
    }
}
