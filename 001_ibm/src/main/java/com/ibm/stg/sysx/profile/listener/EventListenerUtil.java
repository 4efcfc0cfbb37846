package com.ibm.stg.sysx.profile.listener;

import com.ibm.stg.sysx.profile.MonitoredEndpoint;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.failover.FailoverPolicy;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyFactory;
import com.ibm.stg.sysx.profile.failover.FailoverUtil;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.me.MEHelper;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.util.ErrorCode;
import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.kernel.task.USMSTaskService;
import com.ibm.usmi.services.events.IEventDetail;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.scheduler.IJobService;
import com.ibm.usmi.services.task.ITask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class EventListenerUtil {

	private static final CPLogger logger = LoggerFactory.getLogger(EventListenerUtil.class.getPackage()
			.getName());
	private static final String CLASSNAME = EventListenerUtil.class
			.getSimpleName();
	private static final String dataDirectoryName = "twg.directory.data";
	private static final String msgFileName = "cpMessageIds.map";
	private static final String BLADE_REMOVAL_EVENT_MESSAGE_ID = "CMM0101";
	/**
	 * Each row is the list of message ids for the key at the same index in messageIDKeys. The two
	 * arrays must keep the same order and length, because loadMessages pairs them by index.
	 */
	private static String[][] messageIDValues = { { "PLAT0106" },
			{ "PLAT0107" },
			{ "PLAT0042", "PLAT0050", "PLAT0044", "PLAT0062", "PLAT0816" },
			{ "PLAT0802", "PLAT0810", "PLAT0132", "PLAT0138", "PLAT0136",
					"PLAT0126" }, { "PLAT0480", "PLAT0494", "PLAT0522" },
			{ "PLAT0168" },
			{ "PLAT0163", "PLAT0770", "PLAT0164", "PLAT0174", "PLAT0176" },
			{ "CMM0100" }, { BLADE_REMOVAL_EVENT_MESSAGE_ID }, { "CMM0098" },
			{ "CMM0170", "CMM0172" } };
	/**
	 * These keys are matched against the condition keys of a failover policy in failover.
	 */
	private static String[] messageIDKeys = { "pwrOff", "pwrOn",
			"cpuFail", "memFail",
			"voltWarn", "PFAEvt", "HDDFail",
			"bladeInserted",
			"bladeRemove",
			"bladeCommErr", "deniedPwr" };

	/**
	 * Loads the message id property file which contains matches of message ids
	 * to events found that failover should take place
	 * 
	 * @return HashMap<String, String[]> - returns message id property file data
	 *         in a map, or returns an empty HashMap if message id property file
	 *         cannot be parsed
	 */
	public static HashMap<String, String[]> loadMessageIdPropertyFile() {
		String METHOD = "loadMessageIdPropertyFile";
		logger.entering(CLASSNAME, METHOD);
		HashMap<String, String[]> messages = new HashMap<String, String[]>();
		try {
			Properties properties = new Properties();
			// If the system property is unset, the path starts with "null", which gives
			// FileNotFoundException and so the built-in defaults.
			FileInputStream in = new FileInputStream(
					System.getProperty(dataDirectoryName) + File.separator
							+ msgFileName);
			properties.load(in);
			// The stream is not closed if load throws, and that error lands in the generic catch.
			in.close();
			messages = loadPropertiesFromFile(properties, ",");
			// loadPropertiesFromFile never returns null, so an empty file gives an empty map
			// rather than the defaults.
			if (messages == null) {
				messages = loadMessages();
			}
			logger.logp(Level.FINER, CLASSNAME, METHOD,
					"Message id property file loaded");
		} catch (FileNotFoundException fnfEx) {
			logger.logp(
					Level.FINER,
					CLASSNAME,
					METHOD,
					"Could not find message id property file, initializing hardcode message ids");
			messages = loadMessages();
		} catch (Exception e) {
			// Any parse error other than a missing file leaves messages as the empty map created
			// above, not the defaults, so no message triggers failover.
			logger.logp(Level.FINER, CLASSNAME, METHOD,
					"An error occurred while parsing the message id property file", e);
		}
		logger.exiting(CLASSNAME, METHOD);
		return messages;
	}

	/**
	 * Helper method to load entries from a properties file into a string array
	 * and place into a hash map
	 * 
	 * @param properties
	 *            - The properties object which contains the properties from the
	 *            file
	 * @param delimiter
	 *            - The delimiter which needs to be used to separate out the
	 *            message ids
	 * @return HashMap<String, String[]> - All entries from a property file
	 *         placed an array separated by a delimiter
	 */
	private static HashMap<String, String[]> loadPropertiesFromFile(
			Properties properties, String delimiter) {
		String METHOD = "loadPropertiesFromFile";
		logger.entering(CLASSNAME, METHOD, properties);
		HashMap<String, String[]> messages = new HashMap<String, String[]>();

		if (properties != null) {
			for (Object key : properties.keySet()) {
				try {
					// A value such as "PLAT0106,PLAT0107" becomes {"PLAT0106","PLAT0107"}. Spaces
					// around commas are kept, and a value with a space will not match an event id.
					String[] values = ((String) properties.get(key))
							.split(delimiter);
					messages.put((String) key, values);
				} catch (Exception e) {
					logger.logp(Level.FINER, CLASSNAME, METHOD,
							"Could not parse property: ", key);
				}
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD,
					"Properties were null.");
		}
		
		logger.exiting(CLASSNAME, METHOD, messages);
		return messages;
	}

	/**
	 * Default message set in the event no message map file is found
	 * 
	 * @return HashMap<String, String[]> - Returns the default set of message
	 *         ids
	 */
	private static HashMap<String, String[]> loadMessages() {
		String METHOD = "loadMessages";
		logger.entering(CLASSNAME, METHOD);
		HashMap<String, String[]> messages = new HashMap<String, String[]>();
		// This relies on messageIDKeys being at least as long as messageIDValues, or an
		// ArrayIndexOutOfBoundsException is thrown.
		for (int i = 0; i < messageIDValues.length; i++) {
			messages.put(messageIDKeys[i], messageIDValues[i]);
		}
		logger.exiting(CLASSNAME, METHOD, messages);
		return messages;
	}

	/**
	 * Gets the message id from the event so that a suggested failover course of
	 * action can take place
	 * 
	 * @param details
	 *            - List<IEventDetail> objects that should have the message id
	 *            of the event
	 * @return String - Returns the message id of the event, or null if one
	 *         cannot be parsed from the list
	 */
	public static String getMessageIdFromEvent(List<IEventDetail> details) {
		String METHOD = "getMessageFromEvent";
		logger.entering(CLASSNAME, METHOD, details);
		String messageId = null;
		String MessageID = "MessageID";
		// A null details list throws NullPointerException. When several details have the id
		// "MessageID", the first one with non-null data wins.
		for (IEventDetail eventDetail : details) {
			if (eventDetail.getID().equals(MessageID)) {
				Object obj = eventDetail.getData();
				if (obj != null) {
					messageId = obj.toString();
					break;
				}
			}
		}
		logger.exiting(CLASSNAME, METHOD, messageId);
		return messageId;
	}

	/**
	 * Parses the slot number of the server on which event occurred from the
	 * event's source location. Example slot information will be shown in the
	 * following format "MM#4", where the number after the '#' character is
	 * the slot number
	 * 
	 * @param sourceLocation
	 *            - The source location of the event
	 * @return int - The slot number parsed, or -1 if it cannot be parsed
	 */
	public static int getSlotNumberFromSourceLocation(String sourceLocation) {
		String METHOD = "getSlotNumberFromSourceLocation";
		logger.entering(CLASSNAME, "getSlotNumberFromSourceLocation",
				sourceLocation);
		int slotNumber = -1;

		String slotDelimiter = "#";
		try {
			// For "MM#4", split gives {"MM","4"} and the slot is 4. With no '#', the index is out
			// of bounds, and with non-numeric text parsing throws, so both return -1. With
			// "MM#4#x" the slot is still 4.
			String[] slotInfo = sourceLocation.split(slotDelimiter);
			slotNumber = new Integer(slotInfo[1]);
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME,
					"getSlotNumberFromSourceLocation",
					"Could not parse slot number in source location. ",
					sourceLocation, e);
		}

		logger.exiting(CLASSNAME, "getSlotNumberFromSourceLocation",
				slotNumber);
		return slotNumber;
	}

	/**
	 * Performs failover of a server based on the message id from the event XML
	 * 
	 * @param facade
	 *            - handles persistence in the data store
	 * @param monitoredEndpoint
	 *            - the monitored endpoint that should be checked for failover
	 *            conditions
	 * @param messageFromEvent
	 *            - the message id that was parsed from the event xml
	 * @param supportedFailoverMessages
	 *            - all supported messages that should be checked for failover
	 * 
	 * @return - Boolean indicating success of failover operation
	 */
	public static boolean failover(PersistenceServicesHDDFacade facade,
			MonitoredEndpoint monitoredEndpoint, String messageFromEvent,
			HashMap<String, String[]> supportedFailoverMessages) {
		String METHOD = "failover";
		logger.entering(CLASSNAME, METHOD, facade, monitoredEndpoint,
				messageFromEvent, supportedFailoverMessages);
		boolean failedOver = false;
		if (monitoredEndpoint != null) {
			String serverUuid = monitoredEndpoint.getEndpointId();
			// Match the MessageID with the supported configuration types for
			// the server
			// get the failover policy
			FailoverPolicyFactory fpf = new FailoverPolicyFactory(facade);
			FailoverPolicy policy = fpf.getFailoverPolicy(monitoredEndpoint
					.getFailoverPolicyId());
			// A policy with an empty id is treated as no policy, and nothing is attempted.
			if (policy != null && !policy.getId().equals("")) {
				logger.logp(Level.FINER, CLASSNAME, METHOD,
						"Failover Policy: ", policy.getId(),
						" for server uuid: ", serverUuid);
				// now check for which conditions were defined for monitoring
				HashMap<Object, Object> conditions = policy.getConditions();
				logger.logp(Level.FINER, CLASSNAME, METHOD,
						"Conditions supported for uuid: ", serverUuid,
						" -->", conditions);
				if (conditions != null) {
					// now check for the condition that matches the message from
					// the event
					boolean failoverAttempted = false;
					for (Object condition : conditions.keySet()) {
						logger.logp(Level.FINEST, CLASSNAME, METHOD,
								"Looking at condition: ", condition);
						// Condition keys are looked up directly in the message map, so policy
						// conditions must use the same keys as messageIDKeys or the file.
						if (supportedFailoverMessages.containsKey(condition)) {
							String[] values = supportedFailoverMessages.get(condition);
							logger.logp(Level.FINER, CLASSNAME, METHOD,
									"Looking for supported message values: ",
									values);
							for (String value : values) {
								logger.logp(Level.FINER, CLASSNAME, METHOD,
										"Message value: ", value,
										" for condition:", condition);
								if (value.equals(messageFromEvent)) {
									logger.logp(Level.FINER, CLASSNAME, METHOD,
											"Failing over for event: ", value);
									// Only a blade removal message tells FailoverUtil that the
									// blade is gone.
									boolean bladeRemovalEvent = value
											.equals(BLADE_REMOVAL_EVENT_MESSAGE_ID);

									logger.logp(Level.FINER, CLASSNAME, METHOD,
											"Blade removal event? ",
											bladeRemovalEvent);
									// Perform failover for the server if the
									// condition is met from event
									InventoryService inventorySvc = new InventoryServiceFactory()
											.getInventoryService();

									// now lets do failover
									ReturnCode returnCode = FailoverUtil
											.failover(facade, inventorySvc,
													monitoredEndpoint,
													bladeRemovalEvent);
									// failedOver is true only when FailoverUtil reports SUCCESS.
									// The FAILOVER_COMPLETE or FAILOVER_FAILED event also reports
									// the outcome.
									failedOver = returnCode.getReturnCode().equals(
											ErrorCode.SUCCESS);
									if (returnCode.getReturnCode().equals(
											ErrorCode.SUCCESS)) {
										logger.logp(
												Level.FINER,
												CLASSNAME,
												METHOD,
												"Successfully failed over for server: ",
												serverUuid);
										EventHandlerFactory.getEventHandler()
												.createEvent(
														EventHandler.EventType.FAILOVER_COMPLETE,
														monitoredEndpoint);
									} else {
										logger.logp(
												Level.FINER,
												CLASSNAME,
												METHOD,
												"Failed to execute failover for server: ",
												serverUuid);
										EventHandlerFactory.getEventHandler()
												.createEvent(
														EventHandler.EventType.FAILOVER_FAILED,
														monitoredEndpoint);
									}
									// Failover runs at most once per event. The inner break leaves
									// the value loop, and this flag breaks the condition loop.
									failoverAttempted = true;
									break;
								} else {
									logger.logp(
											Level.FINEST,
											CLASSNAME,
											METHOD,
											"Not the message we are looking for: ",
											value, " endpoint: ", serverUuid);
								}
							}
						}
						if (failoverAttempted) {
							break;
						}
					}

				} else {
					logger.logp(Level.FINER, CLASSNAME, METHOD,
							"Condition not in failover policy for endpoint: ",
							serverUuid);
				}
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD,
					"Endpoint not monitored, for message: ", messageFromEvent);
		}
		logger.exiting(CLASSNAME, METHOD, failedOver);
		return failedOver;
	}
	
	public static long scheduleInventoryCollection(String oid, IJobService jobService) {
		String METHOD = "collectInventory";
		logger.entering(CLASSNAME, "collectInventory", oid, jobService);
		final int MAX_NUM_ACTIVATIONS = 20;
		// The job may activate at most 20 times within 30 days.
		final int MAX_NUM_DAYS = 30;
		IManageableElement me = MEHelper.getMEFromOID(oid);
		Locale locale = Locale.getDefault();
		long jobId = -1;
		
		// Get single inventory task instance
		ITask invTask = USMSTaskService.getInstance().getByTaskID(
		        "INVENTORY_TASK");
		// A missing task or managed element skips scheduling and returns -1.
		if (invTask != null && me != null) {
			List<ITask> tasks = new ArrayList<ITask>();
	        tasks.add(invTask);			

	        String taskTitle = invTask.getDisplayInfo().getTitle(locale);
	        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, locale);
	        String jobName = taskTitle + " - "
	        				 + "CONFIGURATION_PATTERNS" 
	        				 + " - "
	        				 + df.format(new Date().getTime());
			
	        List<IManageableElement> meList = new ArrayList<IManageableElement>();
	        meList.add(me);
	        
	        List<Property> propList = new ArrayList<Property>();
	        
			try {
				propList
				.add(new Property(
				        "INVENTORY_PROFILEID",
				        new String[] { "default.All" },
				        20));

				Date date = new Date();
				// Kick off inventory collection 10 minutes from now
				date.setTime(date.getTime() + 600000);
				logger.logp(Level.INFO, CLASSNAME, METHOD, "Scheduling job at: ",
						date);
				jobId = jobService.addJob(jobName, tasks, meList,
						0, MAX_NUM_ACTIVATIONS, MAX_NUM_DAYS, date,
						null, null, 0, 0, 0, 0, 0, 0, null, propList);
			} catch (Exception e) {
				logger.logp(
						Level.WARNING,
						CLASSNAME,
						METHOD,
						"Could not add job for inventory collection for server: ",
						oid, " Exception: ", e.getMessage());
			}
			logger.logp(Level.FINER, CLASSNAME, METHOD,
					"Attempting to execute job: ", jobName);
	
			// -1 marks a failed addJob, so executeJob is not called. The returned id is still the
			// scheduled id even if execution fails.
			boolean executionSuccess = jobId==-1?false:(jobService.executeJob(jobService.getJob(jobId)));

			if (executionSuccess) {
				logger.logp(Level.FINER, CLASSNAME, METHOD,
						"Successfully scheduled discovery job for the local system, job ID: ",
						jobId);
			} else {
				logger.logp(
						Level.WARNING,
						CLASSNAME,
						METHOD,
						"An error occured while scheduling job, job ID: ",
						jobId);
			}
			logger.exiting(CLASSNAME, METHOD, jobId);
		} else {
			logger.logp(
					Level.WARNING,
					CLASSNAME,
					METHOD,
					"Extended discovery task is null, cannot invoke the extended discovery task against the local system");
		}
		return jobId;
	}

}
