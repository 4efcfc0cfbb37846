package com.ibm.stg.sysx.profile;

import com.ibm.stg.sysx.profile.EndPoint.Type;
import com.ibm.stg.sysx.profile.Status.ConfigurationStatus;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServices;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.DatamgmtITE;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

/**
 * This class has convenience methods for locating and/or creating EndPoint objects.
 *
 */
@Copyright("\n\nLicensed Materials - Property of Examplesoft\n\n(C) Copyright Examplesoft 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExamplesoft\n\n\n")
public final class EndPointFactory {
	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.EndPointFactory"; 
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile");
	public static final boolean MUST_EXIST = false;
	public static final boolean MAY_CREATE = true;
	/**
	 * Public so that other classes can take the same lock around their own search-and-save steps;
	 * callers must not hold another lock that these methods' callees might also take.
	 */
	public static final Object endPointSearchAndPersistMutex = new Object();
	
	/**
	 * Replaceable at any time through setInventoryService; the field is not volatile, so a swap
	 * made on one thread has no guaranteed visibility to another without outside synchronization.
	 */
	private static InventoryService invService = new InventoryServiceFactory().getInventoryService();

	/**
	 * Set an inventory service for use by the profiles service (instead of the factory default)
	 * @param inv - the inventory service
	 */
	public static void setInventoryService(InventoryService inv) {
		invService = inv;
	}

	/**
	 * Get the active inventory service used by the profiles service
	 * @return the inventory service
	 */
	public static InventoryService getInventoryService() {
		return invService;
	}
	
	/**	
	 * Updates the location based end point.
	 *
	 * @param persistence the persistence
	 * @param deviceEndPoint the device end point
	 */
	public static void updateAndPersistRelatedLocEndpoint(PersistenceServices persistence, EndPoint deviceEndPoint){
		final String METHOD = "updateAndPersistRelatedLocEndpoint";
		EndPoint locEndpoint;
		logger.entering(CLASSNAME,METHOD,deviceEndPoint.getId());
		if (deviceEndPoint.getType().equals(EndPoint.Type.DEVICE)){
			// This getter may build and store a location id on the device endpoint as a side
			// effect, so calling it can change the device object.
			String locationId = deviceEndPoint.getLocationIdGenerateAndSetIfNeeded();
			if (locationId != null && !locationId.isEmpty()) {
				// Takes the mutex itself, which is why callers invoke this method after leaving
				// their synchronized block.
				locEndpoint = lookupByLocationCreateIfNeeded(persistence, locationId);
				if (locEndpoint != null){
					locEndpoint.setName(deviceEndPoint.getName());
					locEndpoint.setOID(deviceEndPoint.getOID());
					locEndpoint.setUuid(deviceEndPoint.getUuid());
					locEndpoint.setCMMOID(deviceEndPoint.getCMMOID());
					locEndpoint.setChassisName(deviceEndPoint.getChassisName());
					locEndpoint.setAssociatedDeviceEndPointId(deviceEndPoint.getId());
					// Saved through the helper's facade rather than the persistence passed in, so
					// the two must refer to the same store for the copy to be seen by later
					// lookups.
					ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(locEndpoint);
				}
			}
		} else {
			logger.logp(Level.INFO, CLASSNAME, METHOD, "called with other than DEVICE endpoint; type is ",deviceEndPoint.getType());
		}
		logger.exiting(CLASSNAME,METHOD);
	}
	
	/**
	 * Finds a devices or CMM's end point by uuid.
	 *
	 * @param persistence the persistence
	 * @param uuid the uuid
	 * @return the end point
	 */
	public static EndPoint findDeviceOrCMMEndPointByUUID (PersistenceServices persistence, String uuid) {
		final String METHOD = "findDeviceOrCMMEndPointByUUID";
		logger.entering(CLASSNAME,METHOD,uuid);

		EndPoint returnEndPoint = null;
		
		if (uuid == null || uuid.isEmpty()) {
			logger.logp(Level.FINE, CLASSNAME,  METHOD, "UUID is empty or null; returning null EndPoint");
		}
		else {
			for (Serializable key : persistence.getKeySet()){
				Object value = persistence.get(key);			
				if (value instanceof EndPoint) {
					EndPoint endPoint = (EndPoint)value;
					if (endPoint != null && (endPoint.getType() == Type.DEVICE || endPoint.getType() == Type.CMM) ){
						if (uuid.equals(endPoint.getUuid())){
							logger.logp(Level.FINEST, CLASSNAME,  METHOD, "Found EndPoint with UUID: ",uuid," in persistence");
							// Rebinds the found object to the persistence it was read from before
							// it is handed back.
							endPoint.setPersistence(persistence);
							returnEndPoint = endPoint;
							break;
						}
					}
				}
			}
		}
		logger.exiting(CLASSNAME,METHOD,(returnEndPoint != null));
		return returnEndPoint;
	}
	

	/**
	 * Calls {@link EndPointFactory#lookupByUUID(PersistenceServices, String, boolean)} 
	 * using "MAY_CREATE" to allow a new 
	 * {@link EndPoint} to be created as needed. 
	 *
	 * @param uuid The UUID that is being used to identify the
	 * {@link EndPoint}. The uuid is the unique identifier for a chassis
	 * or supported compute node on the network.
	 * 
	 * @return An existing {@link EndPoint} or a newly created {@link EndPoint} 
	 * identified with the specified UUID. The value returned 
	 * may be null if an error occurs or the information needed to 
	 * create a new {@link EndPoint} is not available.
	 * 
	 * @see EndPointFactory#lookupByUUID(PersistenceServices, String, boolean)
	 */
	public static EndPoint lookupByUUIDCreateIfNeeded(PersistenceServices persistence, String uuid) {
		return lookupByUUID(persistence, uuid, MAY_CREATE);
	}

	/**
	 * Returns an existing {@link EndPoint} of type DEVICE or CMM identified 
	 * by the specified UUID, optionally creating a new one if none is found.
	 * 
	 * {@link EndPoint} are compared by comparing the values
	 * returned by the 
	 * {@link EndPoint#getUuid()} method.
	 * the uuid is the unique identifier for a chassis
	 * or supported compute node on the network.
	 *
	 * @param uuid The UUID that is being used to identify the
	 * {@link EndPoint}. 
	 * @param createIfNeeded The indicator. May be {@link EndPointFactory#MAY_CREATE} 
	 * or {@link EndPointFactory#MUST_EXIST}. Use {@link EndPointFactory#MAY_CREATE} if a new
	 * {@link EndPoint} may be used if the requested {@link EndPoint} is not
	 * already present in persistence.
	 * 
	 * @return An existing {@link EndPoint} or a newly created {@link EndPoint} 
	 * identified with the specified UUID. The value returned 
	 * may be null if an error occurs or the information needed to 
	 * create a new {@link EndPoint} is not available.
	 *
	 * @see EndPointFactory#lookupByUUIDCreateIfNeeded(PersistenceServices, String)
	 * @see EndPointFactory#MUST_EXIST
	 */
	public static EndPoint lookupByUUID(PersistenceServices persistence, String uuid, boolean createIfNeeded) {
		final String METHOD = "lookupByUUID";
		logger.entering(CLASSNAME, METHOD, uuid, createIfNeeded);
		EndPoint returnEndPoint = null;
		
		if (uuid == null || uuid.isEmpty()) {
			logger.exiting(CLASSNAME, METHOD, "UUID is empty or null; returning null EndPoint");
			return null;
		}
		else {
			synchronized(endPointSearchAndPersistMutex) {
				returnEndPoint = findDeviceOrCMMEndPointByUUID(persistence, uuid);

				if (returnEndPoint == null && createIfNeeded) {
					logger.logp(Level.FINER, CLASSNAME,METHOD, "Endpoint with UUID: ", uuid, " did not exist, creating now." );
					// A new endpoint carries only its UUID until updateFromInventory fills the
					// rest; its type is whatever EndPoint's constructor gives it.
					returnEndPoint = new EndPoint(persistence);
					returnEndPoint.setUuid(uuid);
				}
				// An existing endpoint is refreshed and saved again on every lookup, not only when
				// created, so each call costs an inventory query and a write.
				if (returnEndPoint != null) {
					returnEndPoint.updateFromInventory();
					ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(returnEndPoint);
				}
			} // Sync
			
			if (returnEndPoint != null) {
				updateAndPersistRelatedLocEndpoint(persistence, returnEndPoint);
			}

			logger.exiting(CLASSNAME, METHOD, returnEndPoint);
			return returnEndPoint;
		}
	}
	
	/**
	 * Calls {@link EndPointFactory#lookupByOID(PersistenceServices, String, boolean)} 
	 * using "MAY_CREATE" to allow a new 
	 * {@link EndPoint} to be created as needed. 
	 * {@link EndPoint} are compared by comparing the values
	 * returned by the 
	 * {@link EndPoint#getOID()} method.
	 *
	 * @param oid The OID that is being user to identify the
	 * {@link EndPoint}. The OID is the unique identifier for a base 
	 * chassis or partition.
	 * 
	 * @return An existing {@link EndPoint} or a newly created {@link EndPoint} 
	 * identified with the specified OID. The value returned 
	 * may be null if an error occurs or the information needed to 
	 * create a new {@link EndPoint} is not available.
	 * 
	 * @see EndPointFactory#lookupByOID(PersistenceServices, String, boolean)
	 */
	public static EndPoint lookupByOIDCreateIfNeeded(PersistenceServices persistence, String oid) {
		return lookupByOID(persistence, oid, MAY_CREATE);
	}

	/**
	 * Returns a reference to an existing {@link EndPoint} that is associated with 
	 * the specified OID. {@link EndPoint} are compared by comparing the values
	 * returned by the 
	 * {@link EndPoint#getOID()} method.
	 * 
	 * @param oid The OID that is being used to identify the
	 * {@link EndPoint}. The OID is the unique identifier for a base 
	 * chassis or partition.
	 * @param createIfNeeded The indicator. May be {@link EndPointFactory#MAY_CREATE} 
	 * or {@link EndPointFactory#MUST_EXIST}. Use {@link EndPointFactory#MAY_CREATE} if a new
	 * {@link EndPoint} may be used if the requested {@link EndPoint} is not
	 * already present in persistence.
	 * 
	 * @return An existing {@link EndPoint} or a newly created {@link EndPoint} 
	 * identified with the specified OID. The value returned 
	 * may be null if an error occurs or the information needed to 
	 * create a new {@link EndPoint} is not available.
	 * 
	 * @see EndPointFactory#lookupByOIDCreateIfNeeded(PersistenceServices, String)
	 */
	public static EndPoint lookupByOID(PersistenceServices persistence, String oid, boolean createIfNeeded) {
		final String METHOD = "lookupByOID";
		logger.entering(CLASSNAME, METHOD, oid, createIfNeeded);
		EndPoint returnEndPoint = null;
		if (oid == null || oid.isEmpty()) {
			logger.exiting(CLASSNAME, METHOD, "OID is null or empty; returning null EndPoint");
			return null;
		} else {
			synchronized(endPointSearchAndPersistMutex) {
				// This search also matches on parent partition and parent complex OIDs, so the
				// endpoint returned may carry a different OID than the one requested.
				returnEndPoint = findDeviceOrCMMEndPointByOID(persistence, oid);

				if (returnEndPoint == null && createIfNeeded) {
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Endpoint with oid: ", oid, " was not found in persistence, createing now.");
					returnEndPoint = new EndPoint(persistence);
					returnEndPoint.setOID(oid);
					ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(returnEndPoint);
				}
				if (returnEndPoint != null) {
					returnEndPoint.updateFromInventory();
					ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(returnEndPoint);
				}
			} // Sync
			
			// The location update is skipped when the endpoint has no UUID, which is common for a
			// freshly created OID-only endpoint that inventory did not fill.
			if (returnEndPoint != null && returnEndPoint.getUuid() != null && !returnEndPoint.getUuid().isEmpty()) {
				updateAndPersistRelatedLocEndpoint(persistence, returnEndPoint);
			}

			logger.exiting(CLASSNAME, METHOD, returnEndPoint);
			return returnEndPoint;
		}
	}
	
	/**
	 * Returns a reference to an existing {@link EndPoint} of type 
	 * {@link EndPoint.Type#DEVICE} or {@link EndPoint.Type#CMM} 
	 * that is associated with 
	 * the specified OID.  
	 * 
	 * @param persistence the active persistence in which the EndPoint is stored.
	 * @param uuidOrOid The OID that is being used to identify the EndPoint. The OID is the unique identifier for a base 
	 * chassis or partition.
	 * 
	 * @return An existing {@link EndPoint} with the specified OID. The value returned 
	 * may be null if an error occurs or no such {@link EndPoint} is found.
	 * 
	 * @see EndPointFactory#findDeviceOrCMMEndPointByUUID(PersistenceServices, String)
	 */
	private static EndPoint findDeviceOrCMMEndPointByOID(PersistenceServices persistence, String uuidOrOid) {
		final String METHOD = "findDeviceOrCMMEndPointByOID";
		logger.entering(CLASSNAME,METHOD,uuidOrOid);
		EndPoint returnEndPoint = null;
		
		if (uuidOrOid == null || uuidOrOid.isEmpty()) {
			logger.logp(Level.FINE, CLASSNAME,  METHOD, "OID is null or empty; returning null EndPoint");
		}
		else {
			for (Serializable key : persistence.getKeySet()){
				Object value = persistence.get(key);
				if (value instanceof EndPoint) {
					EndPoint endPoint = (EndPoint)value;
					if (endPoint != null && (endPoint.getType() == Type.DEVICE || endPoint.getType() == Type.CMM) ){
						if (uuidOrOid.equals(endPoint.getOID())){
							logger.logp(Level.FINEST, CLASSNAME,  METHOD, "Found EndPoint with OID: ",uuidOrOid," in persistence");
							endPoint.setPersistence(persistence);
							returnEndPoint = endPoint;
							break;
						}
						
						/* No direct OID match: check whether the OID is that of the 
						 * endpoint's parent partition or parent complex, and if so 
						 * return the primary node of that partition or complex.
						 */
						else  {
							
							// Parsed again for every endpoint that misses the direct match; a
							// non-numeric OID logs one warning per such endpoint and never matches
							// a partition or complex, since -1 serves as "unparsed". An OID that
							// is really "-1" is treated the same way.
							long tmpOid = -1;
							try {
								tmpOid = Long.parseLong(uuidOrOid);
							} catch (NumberFormatException nfe) {
								logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to parse oid: ", uuidOrOid);
							}
							
							// If the argument is a partition, 
							// see if we have an entry for this partition endpoint
							if (tmpOid != -1 && String.valueOf(endPoint.getParentPartitionOID()).equals(uuidOrOid)) {
								if (!endPoint.isComplexPrimaryNode()) {
									logger.logp(Level.FINER, CLASSNAME, METHOD, "Endpoint: " + uuidOrOid + " is not primary node, retrieving from persistence.");
									// Searches the HDD facade's persistence, not the one passed
									// in, and may return null; the search then moves on to the
									// next endpoint.
									endPoint = getPrimaryEndPointFromPartitionOid(PersistenceServicesHDDFacade.getPersistence(),tmpOid);
									if (endPoint == null) continue;
								}
								endPoint.setPersistence(persistence);
								returnEndPoint = endPoint ;
								break;
							} else if (tmpOid != -1 && endPoint.getParentComplexOID()==tmpOid) {
								if (!endPoint.isComplexPrimaryNode()) {
									logger.logp(Level.FINER, CLASSNAME, METHOD, "Endpoint: " + endPoint.getUuid() + " is not primary node, attempting retrieval from persistence.");
									endPoint = getPrimaryEndpointFromComplexOID(PersistenceServicesHDDFacade.getPersistence(),tmpOid);
									if (endPoint == null) continue;
								}
								endPoint.setPersistence(persistence);
								returnEndPoint = endPoint ;
								break;
							}
						}
					}
				}
			}
		}
		logger.exiting(CLASSNAME,METHOD,(returnEndPoint != null));
		return returnEndPoint;
	}	
	

	/**
	 * returns the primary end point associated with the given parent complex oid.
	 *
	 * @param persistence the persistence
	 * @param oid the parent complex oid
	 * @return the primary endpoint for the parent complex oid
	 */
	private static EndPoint getPrimaryEndpointFromComplexOID (PersistenceServices persistence, long oid) {
		final String METHOD = "getPrimaryEndpointFromComplexOID";
		
		logger.entering(CLASSNAME,METHOD,oid);
		EndPoint returnEndPoint = null;
		
		if (oid != -1) {
			for (Serializable key : persistence.getKeySet()){
				Object value = persistence.get(key);
				if (value instanceof EndPoint) {
					EndPoint endPoint = (EndPoint)value;
					
					if (endPoint != null && 
						endPoint.getParentComplexOID() == oid && 
						endPoint.isComplexPrimaryNode()){
						logger.logp(Level.FINEST, CLASSNAME,  METHOD, "Found EndPoint matching criteria in persistence; endpoint Id = ",endPoint.getId());
						endPoint.setPersistence(persistence);
						returnEndPoint = endPoint;
						break;
					}
				}
			}
		} else {
			// The message says partition although this method checks a complex OID.
			logger.logp(Level.WARNING, CLASSNAME,  METHOD, "Parent partition oid is not set: ", oid);
		}

		logger.exiting(CLASSNAME,METHOD,returnEndPoint);
		return returnEndPoint;
	}


	/**
	 * Finds a location based end point using the specified location ID. 
	 *
	 * @param persistence the persistence
	 * @param locationId The location ID that is being used to identify the
	 * {@link EndPoint}. This is a compound string value that uniquely 
	 * identifies a hardware location within the network. 
	 * There is essentially one such object per bay in a chassis.
	 * 
	 * @return An existing {@link EndPoint} 
	 * associated with the unique location described by the location ID parameter,
	 * or null if none is found.
	 * 
	 * @see EndPoint
	 */
	
	public static EndPoint findLocationEndPointByLocationId( PersistenceServices persistence, String locationId ) {
		final String METHOD = "findEndPointByLocationId";
		logger.entering(CLASSNAME,METHOD,locationId);
		EndPoint returnEndPoint = null;

		if (locationId == null || locationId.isEmpty()) {
			logger.logp(Level.FINE, CLASSNAME, METHOD, "location ID is is null or empty; returning null EndPoint");	
		} else {
			returnEndPoint = findEndPointBy(persistence, null, null, locationId, null, null, Type.LOCATION, null, null);
		}
		logger.exiting(CLASSNAME,METHOD, (returnEndPoint != null));
		return returnEndPoint;
	}	


	/**
	 * Finds or creates a location based end point using the specified location ID. 
	 *
	 * @param locationId The location ID that is being used to identify the
	 * {@link EndPoint}. This is a compound string value that uniquely 
	 * identifies a hardware location within the network. 
	 * There is essentially one such object per bay in a chassis.
	 * 
	 * @return An existing {@link EndPoint} or a newly created {@link EndPoint} 
	 * associated with the unique location described by the location ID parameter.
	 * The value returned may be null if an error occurs or the information needed 
	 * to create a new {@link EndPoint} is not available.
	 * 
	 * @see EndPoint
	 */
	public static EndPoint lookupByLocationCreateIfNeeded(PersistenceServices persistence, String locationId ) {
		return lookupByLocation(persistence, locationId, MAY_CREATE);
	}

	/**
	 * Finds or creates a location based end point using the specified location ID. 
	 *
	 * @param locationId The location ID that is being used to identify the
	 * {@link EndPoint}. This is a compound string value that uniquely 
	 * identifies a hardware location within the network. 
	 * There is essentially one such object per bay in a chassis.
	 * @param createIfNeeded The indicator. May be {@link EndPointFactory#MAY_CREATE} 
	 * or {@link EndPointFactory#MUST_EXIST}. Use {@link EndPointFactory#MAY_CREATE} if a new
	 * {@link EndPoint} may be used if the requested {@link EndPoint} is not
	 * already present in persistence.
	 * 
	 * @return An existing {@link EndPoint} or a newly created {@link EndPoint} 
	 * associated with the unique location described by the location ID parameter.
	 * The value returned may be null if an error occurs or the information needed 
	 * to create a new {@link EndPoint} is not available.
	 * 
	 * @see EndPoint
	 */
	public static EndPoint lookupByLocation(PersistenceServices persistence, String locationId, boolean createIfNeeded ) {
		final String METHOD = "lookupByLocation";
		logger.entering(CLASSNAME,METHOD,locationId,createIfNeeded);
		EndPoint returnEndPoint = null;

		if (locationId == null || locationId.isEmpty()) {
			logger.exiting(CLASSNAME, METHOD, "location ID is is null or empty; returning null EndPoint");	
			return null;
		} else {
			synchronized(endPointSearchAndPersistMutex) {
				returnEndPoint = findLocationEndPointByLocationId(persistence, locationId);

				if (returnEndPoint == null && createIfNeeded) {
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Endpoint with location id: ", locationId, " not found in persistence, creating now." );
					returnEndPoint = new EndPoint(persistence);
					// Set first because the chassis UUID read on the next line is taken from the
					// endpoint after the location id has been applied.
					returnEndPoint.setLocationId(locationId);
					if (returnEndPoint.getChassisUUID() != null) {
						String chassisUUID = returnEndPoint.getChassisUUID();
						// Re-entrant call under the same mutex; Java monitors are reentrant, so
						// this cannot deadlock on the lock already held.
						EndPoint chassisEP = EndPointFactory.findDeviceOrCMMEndPointByUUID(persistence, chassisUUID);
						if (chassisEP != null)
							returnEndPoint.setChassisName(chassisEP.getName()); 
					}
					returnEndPoint.setType(Type.LOCATION);
					returnEndPoint.setPersistence(persistence);
					ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(returnEndPoint);
				}
	
			} // Sync
			logger.exiting(CLASSNAME, METHOD, returnEndPoint);
			return returnEndPoint;
		}
	}	


	
	/**
	 * Gets the end point.
	 *
	 * @param id the id
	 * @return the end point
	 */
	public final static EndPoint getEndPoint(PersistenceServices persistence, String id) {
		final String METHOD = "getEndPoint";
		logger.entering(CLASSNAME, METHOD, id);
		// Stops before the persistence key is built from a missing id.
		if (id == null || "".equals(id)) {
			// persistence key is based on the id.
			logger.logp(Level.FINER, CLASSNAME, METHOD, "id is empty or null.");
			return null;
		}
		EndPoint result = null;
		Object endPoint = persistence.get(EndPoint.persistenceId(id));
		if ( endPoint != null && endPoint instanceof EndPoint) {
			result = (EndPoint)endPoint;
			result.setPersistence(persistence);
		}
		logger.exiting(CLASSNAME, METHOD, result);
		return result;
	}
	
	public static EndPoint generateAndPersistEndpointFromChassis(PersistenceServicesHDDFacade persistenceFacade, Chassis chassis) {
		
		// Dereferenced without a check; a null or empty chassis UUID makes the lookup return null
		// and the next line throw.
		EndPoint chassisEndPoint = EndPointFactory.lookupByUUIDCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), chassis.getUuid());
		
		chassisEndPoint.setName(chassis.getName());
		chassisEndPoint.setCMMOID(String.valueOf(chassis.getOid()));
		chassisEndPoint.setOID(String.valueOf(chassis.getOid()));
		chassisEndPoint.setUuid(chassis.getUuid());
		chassisEndPoint.setChassisUUID(chassis.getUuid());
		chassisEndPoint.setChassisName(chassis.getName());
		chassisEndPoint.setType(Type.CMM);
		
		//Determine if end point is pattern targetable
		if(! chassis.isPatternTargetable()) {
			chassisEndPoint.getStatuses().setConfigStatus(ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED);
		}
		
		persistenceFacade.saveEndpoint(chassisEndPoint);	
		
		return chassisEndPoint;
	}
	
	/**
	 * Generate a {@link EndPoint} from a {@link Node} and a {@link Chassis}.
	 * 
	 * @param persistenceFacade
	 * @param cmm
	 * @param node
	 * 
	 * @return EndPoint based off Node
	 */
	public static EndPoint generateAndPersistEndpointFromNode(PersistenceServicesHDDFacade persistenceFacade, Chassis cmm, Node node) {
		final String METHOD = "generateAndPersistEndpointFromNode";
		logger.entering(CLASSNAME, METHOD, cmm != null ? cmm.getUuid() : null, node.getUuid());
		
		boolean setDeviceEndpointStatus = false;
		EndPoint endPoint = null;
		Set<Integer> nodeSlots = null;
		String locId = null;
		
		synchronized(endPointSearchAndPersistMutex) {
			endPoint = findDeviceOrCMMEndPointByUUID(PersistenceServicesHDDFacade.getPersistence(), node.getUuid());
			
			if(endPoint == null) {
				endPoint = new EndPoint(PersistenceServicesHDDFacade.getPersistence());
				endPoint.setUuid(node.getUuid());
			}
			
			//Set name
			endPoint.setName(node.getName());
			
			//Set OID
			endPoint.setOID(String.valueOf(node.getOid()));
			
			//Set CMM
			if (cmm != null) {
				endPoint.setCMMOID(String.valueOf(cmm.getOid()));
				endPoint.setChassisUUID(cmm.getUuid());
				endPoint.setChassisName(cmm.getName());
			}
			
			//Determine if end point is pattern targetable
			if(! node.isPatternTargetable()) {
				endPoint.getStatuses().setConfigStatus(ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED);
				setDeviceEndpointStatus = true;
			} else {
				// A targetable node moves from the unsupported or unset status back to NO_PROFILE;
				// any other existing status, such as an assigned profile, is kept.
				if(endPoint.getStatuses().getConfigStatus() == null || endPoint.getStatuses().getConfigStatus().equals(ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED)) {
					endPoint.getStatuses().setConfigStatus(ConfigurationStatus.NO_PROFILE);
				}
				// Set on both branches, so the location endpoint always receives the device's
				// status object below.
				setDeviceEndpointStatus = true;
			}
			
			//Set slot
			nodeSlots = node.getSlots();
			if(! nodeSlots.isEmpty()) {
				// The lowest slot is the bay; e.g. slots {3, 4} give bay "3".
				endPoint.setBayID(Collections.min(nodeSlots).toString());
				Set<Integer> nodeSubSlots = node.getSubSlots();
				// A subslot set that contains 0 is treated as having no sub-bay, so no sub-bay id
				// is written; e.g. {0, 1} leaves it unset while {2, 1} gives "1".
				if(nodeSubSlots != null && ! nodeSubSlots.isEmpty() && ! nodeSubSlots.contains(0)) {
					endPoint.setSubBayId(Collections.min(nodeSubSlots).toString());
				}
				// Computed only when slots exist; locId stays null otherwise and the location step
				// below is skipped under the same condition.
				locId = endPoint.getLocationIdGenerateAndSetIfNeeded();
			}
			
			// Throws if the node returns a null partition UUID; an empty one means the node is not
			// in a partition.
			if(!node.getParentPartitionUUID().isEmpty()) {
				endPoint.setParentPartitionOID(node.getParentPartitionOID());
			}
			
			endPoint.setParentComplexID(node.getParentComplexID());
			endPoint.setParentComplexOID(node.getParentComplexOID());
			
			//Persist data
			persistenceFacade.saveEndpoint(endPoint);
		}

		//Now that the device endpoint is persisted try to update the location data
		if(! nodeSlots.isEmpty()) {
			EndPoint locEndPoint = lookupByLocationCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), locId);

			locEndPoint.setChassisName(endPoint.getChassisName());
			locEndPoint.setCMMOID(endPoint.getCMMOID());
			locEndPoint.setAssociatedDeviceEndPointId(endPoint.getId());
			locEndPoint.setUuid(endPoint.getUuid());
			locEndPoint.setName(endPoint.getName());
			locEndPoint.setOID(endPoint.getOID());
			if(setDeviceEndpointStatus) {
				// Shares the device's status object rather than copying it, so later changes
				// through either endpoint affect both.
				locEndPoint.setStatuses(endPoint.getStatuses());
			}
			
			//update location EndPointsContainer with a new EndPoint
			if(locEndPoint.hasSubBayId()) {
				EndPointsContainer epc = getEndPointsContainer(locEndPoint.getChassisUUID(), locEndPoint.getBayID());
				if (epc == null) 
					epc = new EndPointsContainer(locEndPoint.getChassisUUID(), locEndPoint.getBayID());
				
				epc.addChild(locEndPoint, locEndPoint.getSubBayId());
				persistenceFacade.saveEndPointsContainer(epc);	
			}
			persistenceFacade.saveEndpoint(locEndPoint);
			
			//clear scalable fields and then re-populate field if complex device
			locEndPoint.clearScalableFields();
			if(!node.getParentPartitionUUID().isEmpty()) {
				// The chassis UUID for the primary and secondary location ids comes from the
				// node's parent, not from cmm.
				String chassisUuid = node.getParent().getUuid();
				
				if(!node.getPrimarySlot().isEmpty()) {
					String location = EndPoint.buildLocationId(chassisUuid, node.getPrimarySlot(), null);
					locEndPoint.setPrimaryNodeID(location);
					locEndPoint.setParentPartitionUUID(node.getParentPartitionUUID());
					locEndPoint.setParentPartitionOID(node.getParentPartitionOID());
				}
					
				for(String slot : node.getSecondarySlots()) {
					String location = EndPoint.buildLocationId(chassisUuid, slot, null);
					// Adds to the list returned by the getter, relying on it being the endpoint's
					// live list; entries accumulate on top of whatever clearScalableFields left.
					locEndPoint.getSecondaryNodeIDs().add(location);
				}
				
				persistenceFacade.saveEndpoint(locEndPoint);
			}
		}
		
		logger.exiting(CLASSNAME, METHOD, endPoint);
		return endPoint;
	}

	
	
	
	/**
	 * Updates the device end point based on the data within the {@link DatamgmtITE} object
	 * 
	 * @param persistenceFacade
	 * @param ite
	 * 
	 * @return Device EndPoint
	 */
	public static EndPoint generateAndPersistEndpointFromITE(PersistenceServicesHDDFacade persistenceFacade, DatamgmtITE ite) {
		
		final String METHOD = "generateAndPersistEndpointFromITE";
		logger.entering(CLASSNAME,METHOD,ite);
	
		boolean setDeviceEndpointStatus = false;
		boolean dmITEHasSlots = false;
		
		// Dereferenced without a check; a null or empty ITE UUID yields null here.
		EndPoint endPoint = lookupByUUIDCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), ite.getUUID());
		logger.logp(Level.FINEST,CLASSNAME,METHOD,"Retrieved EndPoint for UUID: ",ite.getUUID(),"; EndPoint: ", endPoint);
		
		//Set name
		endPoint.setName(ite.getITEName());
		
		//Set OID
		endPoint.setOID(String.valueOf(ite.getITEOID()));
		
		//Set CMM 
		endPoint.setCMMOID(String.valueOf(ite.getCMMOID()));
		endPoint.setChassisUUID(ite.getChassisUUID());
		endPoint.setChassisName(ite.getCMMName());
		
		//Determine if end point is pattern targetable
		if(! ite.isPatternTargetable()) {
			logger.logp(Level.FINEST, CLASSNAME, METHOD, "DatamgmtITE for EndPoint with UUID: ", endPoint.getUuid(), " not pattern targetable");
			endPoint.getStatuses().setConfigStatus(ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED);
			setDeviceEndpointStatus = true;
		} 
		 
		//Set slot if the ITE has slots
		if (! ite.getITESlots().isEmpty()) {
			logger.logp(Level.FINEST, CLASSNAME, METHOD, "DatamgmtITE for EndPoint with UUID: ", endPoint.getUuid(), " has slots");
			// The lowest ITE slot becomes the bay; no sub-bay is set on this path.
			endPoint.setBayID(Collections.min(ite.getITESlots()).toString());
			dmITEHasSlots = true;
		}
		
		persistenceFacade.saveEndpoint(endPoint);	
		
		//Now that the device endpoint is persisted try to update the location data
		if(dmITEHasSlots) {
			// Generated after the save, so a location id created here is stored on the device
			// endpoint only if some later save includes it.
			String locId = endPoint.getLocationIdGenerateAndSetIfNeeded();
			EndPoint locEndPoint = EndPointFactory.lookupByLocationCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), locId);
			
			locEndPoint.setChassisName(endPoint.getChassisName());
			locEndPoint.setCMMOID(endPoint.getCMMOID());
			locEndPoint.setAssociatedDeviceEndPointId(endPoint.getId());
			locEndPoint.setUuid(endPoint.getUuid());
			locEndPoint.setName(endPoint.getName());
			locEndPoint.setOID(endPoint.getOID());
			if(setDeviceEndpointStatus) {
				locEndPoint.setStatuses(endPoint.getStatuses());
			}
			logger.logp(Level.FINEST,CLASSNAME,METHOD,"Saving related loc EndPoint with UUID: ",endPoint.getUuid()," to persistence");
			persistenceFacade.saveEndpoint(locEndPoint);
		}
		
		logger.exiting(CLASSNAME,METHOD,endPoint);
		return endPoint;
	}


	public static EndPoint generateEndPointForUUIDFromDM(String uuid) {
		final String METHOD = "generateEndPointForUUIDFromDM";
		EndPoint rc = null;
		logger.entering(CLASSNAME, "generateEndPointForUUIDFromDM", uuid);

		Set<Chassis> chassisSet = getInventoryService().getChassis();

		if (chassisSet != null) {
			Iterator<Chassis> i = chassisSet.iterator();
			while (i.hasNext()) {
				Chassis chassis = i.next();
				String chassisUUID = chassis.getUuid();
				if (chassisUUID != null && chassisUUID.equals(uuid)) {
					logger.logp(Level.FINEST, CLASSNAME, METHOD, "Found Chassis EndPoint with UUID: ", uuid, " in DM inventory; proceeding to create");
					rc = createChassisEndPointFromDMChassis(chassis);
					break;
				} else {
					Set<Node> nodes = chassis.getNodes();
					if( nodes != null ) {
						Iterator<Node> j = nodes.iterator();
						while (j.hasNext()) {
							Node node = j.next();
							String nodeUUID = node.getUuid();
							if (nodeUUID != null && nodeUUID.equals(uuid)) {
								logger.logp(Level.FINEST, CLASSNAME, METHOD, "Found Node EndPoint with UUID: ", uuid, " in DM inventory; proceeding to create");
								rc = createNodeEndPointFromDMChassisAndNode(chassis, node);
								break;
							}
						}
					}
					// The inner break only leaves the node loop; this stops the chassis loop once
					// a node matched.
					if (rc != null)
						break;
				}
			}
		}
		if (rc == null) {
			logger.logp(Level.INFO, CLASSNAME, METHOD, "Did not find EndPoint with UUID: ", uuid, " in DM inventory");
		}
		logger.exiting(CLASSNAME, "generateEndPointForUUIDFromDM");
		return rc;
	}

	/**
	 * Same search as the UUID variant but matches the decimal text of the integer OID, so "007"
	 * never matches OID 7. The null checks on chassisOID and nodeOID can never fire because
	 * Integer.toString always returns text.
	 */
	public static EndPoint generateEndPointForOIDFromDM(String oid) {
		final String METHOD = "generateEndPointForOIDFromDM";
		EndPoint rc = null;
		logger.entering(CLASSNAME, METHOD, oid);

		Set<Chassis> chassisSet = getInventoryService().getChassis();

		if (chassisSet != null) {
			Iterator<Chassis> i = chassisSet.iterator();
			while (i.hasNext()) {
				Chassis chassis = i.next();
				String chassisOID = Integer.toString(chassis.getOid());
				if (chassisOID != null && chassisOID.equals(oid)) {
					logger.logp(Level.FINEST, CLASSNAME, METHOD, "Found Chassis EndPoint with OID: ", oid, " in DM inventory; proceeding to create");
					rc = createChassisEndPointFromDMChassis(chassis);
					break;
				} else {
					Set<Node> nodes = chassis.getNodes();
					if( nodes != null ) {
						Iterator<Node> j = nodes.iterator();
						while (j.hasNext()) {
							Node node = j.next();
							String nodeOID = Integer.toString(node.getOid());
							if (nodeOID != null && nodeOID.equals(oid)) {
								logger.logp(Level.FINEST, CLASSNAME, METHOD, "Found Node EndPoint with OID: ", oid, " in DM inventory; proceeding to create");
								rc = createNodeEndPointFromDMChassisAndNode(chassis, node);
								break;
							}
						}
					}
					if (rc != null)
						break;
				}
			}
		}
		if (rc == null) {
			logger.logp(Level.INFO, CLASSNAME, METHOD, "Did not find EndPoint with OID: ", oid, " in DM inventory");
		}
		logger.exiting(CLASSNAME, METHOD);
		return rc;
	}


	/**
	 * Creates an in-memory CMM endpoint only; the caller decides whether to save it.
	 */
	private static ChassisEndPoint createChassisEndPointFromDMChassis(Chassis chassis) {
		final String METHOD = "createChassisEndPointFromDMChassis";
		logger.entering(CLASSNAME,METHOD);
		ChassisEndPoint chassisEndPoint = new ChassisEndPoint(PersistenceServicesHDDFacade.getPersistence());
		chassisEndPoint.setFromInventory(chassis);
		chassisEndPoint.setType(Type.CMM);
		logger.exiting(CLASSNAME,METHOD);
		return chassisEndPoint;
	}
	
	private static EndPoint createNodeEndPointFromDMChassisAndNode(Chassis chassis, Node node) {
		final String METHOD = "createNodeEndPointFromDMChassisAndNode";
		logger.entering(CLASSNAME,METHOD);
		EndPoint nodeEndPoint = new EndPoint(PersistenceServicesHDDFacade.getPersistence());
		// Type is set before setFromInventory, so anything that routine does with the type sees
		// DEVICE.
		nodeEndPoint.setType(Type.DEVICE);			
		nodeEndPoint.setFromInventory(chassis, node);
		logger.exiting(CLASSNAME, METHOD);
		return nodeEndPoint;
	}
	
	/**
	 * Returns an existing {@link EndPoint} of the given type identified by 
	 * the specified UUID, optionally creating a new one if none is found.
	 *
	 * @param uuid The UUID that is being used to identify the
	 * {@link EndPoint}. The uuid is the unique identifier for a chassis
	 * or supported compute node on the network.
	 * @param endpointType the type of endpoint to look for.
	 * @param createIfNeeded whether a new {@link EndPoint} may be created.
	 * @return An existing {@link EndPoint} or a newly created {@link EndPoint} 
	 * identified with the specified UUID. The value returned 
	 * may be null if an error occurs or the information needed to 
	 * create a new {@link EndPoint} is not available.
	 */
	
	public static EndPoint lookupByTypeAndUUID(PersistenceServices persistence, final String uuid, final EndPoint.Type endpointType, boolean createIfNeeded) {
		final String METHOD = "lookupByTypeAndUUID";
		logger.entering(CLASSNAME, METHOD, uuid, endpointType, createIfNeeded);
		EndPoint returnEndPoint = null;
		
		if (endpointType == null || uuid == null || uuid.isEmpty() ){
			logger.exiting(CLASSNAME, METHOD, "EndPoint type or UUID is null or empty; returning null EndPoint");
			return null;
		}
		else {
			synchronized(endPointSearchAndPersistMutex) {
				returnEndPoint = findEndPointBy(persistence, uuid, null, null, null, null, endpointType, null, null);
				if (returnEndPoint == null && createIfNeeded){
					logger.logp(Level.FINER, CLASSNAME,METHOD , "Endpoint with uuid: ",uuid, " not found in persistence, creating now.");
					returnEndPoint = new EndPoint(persistence);
					returnEndPoint.setUuid(uuid);
					// On a new endpoint holding only a UUID this is normally null, so the chassis
					// name is then left to updateFromInventory.
					if (returnEndPoint.getChassisUUID() != null) {
						String chassisUUID = returnEndPoint.getChassisUUID();
						EndPoint chassisEP = EndPointFactory.findDeviceOrCMMEndPointByUUID(persistence, chassisUUID);
						if (chassisEP != null)
							returnEndPoint.setChassisName(chassisEP.getName());
					}
					returnEndPoint.setType(endpointType);
					returnEndPoint.setPersistence(persistence);
				}
				if (returnEndPoint != null) {
					returnEndPoint.updateFromInventory();
					ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(returnEndPoint);
				}
			} // Sync
			
			if (returnEndPoint != null && returnEndPoint.getUuid() != null && !returnEndPoint.getUuid().isEmpty()) {
				updateAndPersistRelatedLocEndpoint(persistence, returnEndPoint);
			}

			logger.exiting(CLASSNAME, METHOD, returnEndPoint);
			return returnEndPoint;
		}
	}
	
	/**
	 * Returns an existing {@link EndPoint} of the given type identified by 
	 * the specified OID, optionally creating a new one if none is found.
	 *
	 * @param endpointType the type of endpoint to look for.
	 * @param oid The OID that is being used to identify the
	 * {@link EndPoint}.
	 * @param createIfNeeded whether a new {@link EndPoint} may be created.
	 * @return An existing {@link EndPoint} or a newly created {@link EndPoint} 
	 * identified with the specified OID. The value returned 
	 * may be null if an error occurs or the information needed to 
	 * create a new {@link EndPoint} is not available.
	 */
	
	public static EndPoint lookupByTypeAndOID(PersistenceServices persistence, EndPoint.Type endpointType, final String oid, boolean createIfNeeded) {
		final String METHOD = "lookupByTypeAndOID";
		logger.entering(CLASSNAME, METHOD, endpointType, oid, createIfNeeded);
		EndPoint returnEndPoint = null;
		
		if (oid == null || oid.isEmpty() || endpointType == null ) {
			logger.exiting(CLASSNAME,METHOD,"EndPoint type or OID is null or empty; returning null EndPoint");
			return null;
		} else {
			synchronized(endPointSearchAndPersistMutex) {
				returnEndPoint = findEndPointBy(persistence, null, oid, null, null, null, endpointType, null, null);

				if (returnEndPoint == null && createIfNeeded){
					logger.logp(Level.FINER, CLASSNAME,METHOD , "Endpoint with oid: ",oid, " was not found in persistence, createing now.");
					returnEndPoint = new EndPoint(persistence);
					returnEndPoint.setOID(oid);
					returnEndPoint.setPersistence(persistence);
				}
				if (returnEndPoint != null) {
					returnEndPoint.updateFromInventory();
					ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(returnEndPoint);
				}
			} // Sync
			
			if (returnEndPoint != null && returnEndPoint.getUuid() != null && !returnEndPoint.getUuid().isEmpty()) {
				updateAndPersistRelatedLocEndpoint(persistence, returnEndPoint);
			}
			
			logger.exiting(CLASSNAME, METHOD, returnEndPoint);
			return returnEndPoint;
		}
	}
	
	/**
	 * Returns null when no container exists for the pair.
	 */
	public static EndPointsContainer getEndPointsContainer(String chassisUuid, String bayId) {
		return ProfilesServiceHelper.getPersistenceFacade().getEndPointsContainer(chassisUuid, bayId);
	}
	
	/**
	 * Finds an EndPoint stored in the given persistence whose chassis OID 
	 * and bay ID match the given values.
	 * 
	 * @param persistence the persistence
	 * @param chassisOid the chassis oid to be compared
	 * @param bayId the bay ID to be compared
	 * 
	 * @return the matching EndPoint, or null if none is found or an argument is null or empty.
	 */
	public static EndPoint lookupByChassisOidAndBayID(PersistenceServices persistence, String chassisOid, String bayId) {
		// Empty method name, so entry and exit log records for this method carry no method name.
		final String METHOD = "";
		EndPoint returnEndPoint = null;
		logger.entering(CLASSNAME, METHOD, chassisOid, bayId);
		if (chassisOid == null || chassisOid.isEmpty() || bayId == null || bayId.isEmpty()){
			logger.exiting(CLASSNAME, METHOD, "EndPoint bay or OID is null or invalid; returning null EndPoint");
			return null;	
		} else {
			returnEndPoint = findEndPointBy(persistence, null, null, null, null, chassisOid, null, null, bayId);
			logger.exiting(CLASSNAME, METHOD, returnEndPoint);
			return returnEndPoint;
		}
	}
	
	/**
	 * Finds and retrieves an EndPoint object which is stored in given persistence instance such that following are true:
	 * - the EndPoint UUID matches the given uuid as long as uuid is not null
	 * - the EndPoint OID matches the given oid as long as oid is not null
	 * - the EndPoint Location ID matches the given locationId as long as locationId is not null
	 * - the EndPoint chassisOid matches the given chassisOid as long as chassisOid is not null
	 * - the EndPoint chassisUuid matches the given chassisUuid as long as chassisUuid is not null
	 * - the EndPoint type matches the given endpointType as long as endpointType is not null
	 * - the EndPoint Bay ID matches the given bayId as long as bayId is not null
	 * - the EndPoint id matches the given id as long as id is not null
	 * 
	 * @param uuid the uuid to be compared
	 * @param oid the oid to be compared
	 * @param locationId the location ID to be compared
	 * @param chassisUuid the chassis UUID to be compared
	 * @param chassisOid the chassis oid to be compared
	 * @param endpointType the endpoint type
	 * @param id the endpoint ID to be compared
	 * @param bayId the bay ID to be compared
	 * 
	 * @return an EndPoint stored in persistence that matches all the given criteria.
	 */
	private static EndPoint findEndPointBy(PersistenceServices persistence, String uuid, String oid, String locationId, String chassisUuid, String chassisOid, EndPoint.Type endpointType, String id, String bayId) {
		final String METHOD = "findEndPointBy";
		logger.entering(CLASSNAME, "findEndPointBy", uuid, oid, locationId, chassisUuid, endpointType, id, bayId);
		EndPoint returnEndPoint = null;
		for (Serializable key : persistence.getKeySet()){
			Object value = persistence.get(key);
			if (!(value instanceof EndPoint)) {
				continue;
			}
			
			EndPoint endPoint = (EndPoint)value;
			if (endPoint != null && ( uuid == null || uuid.equals(endPoint.getUuid()) ) 
								 && (oid == null || 		oid.equals(endPoint.getOID()) ) 
								 && ( locationId == null || locationId.equals(endPoint.getLocationIdGenerateAndSetIfNeeded()) ) 
								 && ( chassisUuid == null || chassisUuid.equals(endPoint.getChassisUUID()) ) 
								 && ( chassisOid == null || chassisOid.equals(endPoint.getCMMOID()) ) 
								 && ( endpointType == null || endpointType.equals(endPoint.getType()) ) 
								 && ( id == null || 			   id.equals(endPoint.getId()) )
								 && ( bayId == null || 	   bayId.equals(endPoint.getBayID()))) {
				logger.logp(Level.FINEST, CLASSNAME,  METHOD, "Found EndPoint matching criteria in persistence; endpoint Id = ",endPoint.getId());
				endPoint.setPersistence(persistence);
				returnEndPoint = endPoint;
				break;
				
			} 
		}
		
		logger.exiting(CLASSNAME, "findEndPointBy", returnEndPoint);
		return returnEndPoint;
	}
	
	/**
	 * returns the primary location end point associated with the given parent partition uuid.
	 *
	 * @param persistence the persistence
	 * @param parentPartitionUUID the parent partition uuid
	 * @return the primary location EndPoint associated with this parent partition uuid.
	 */
	private static EndPoint findPrimaryNodeByParentPartitionUUID(PersistenceServices persistence, String parentPartitionUUID){
		
		final String METHOD = "lookupByTypeAndPartitionUUID";
		logger.entering(CLASSNAME,METHOD,parentPartitionUUID);
		EndPoint returnEndPoint = null;
		
		for (Serializable key : persistence.getKeySet()){
			Object value = persistence.get(key);
			if (!(value instanceof EndPoint)) {
				continue;
			}
			
			EndPoint endPoint = (EndPoint)value;
			
			if (endPoint != null && Type.LOCATION.equals(endPoint.getType())
							     && endPoint.getParentPartitionUUID().equals(parentPartitionUUID) 
							     && endPoint.isComplexPrimaryNode()){
				logger.logp(Level.FINEST, CLASSNAME,  METHOD, "Found EndPoint matching criteria in persistence; endpoint Id = ",endPoint.getId());
				endPoint.setPersistence(persistence);
				returnEndPoint = endPoint;
				break;
			}
		}
		logger.exiting(CLASSNAME,METHOD,returnEndPoint);
		return returnEndPoint;		
	
	}
		
	public static EndPoint lookupByTypeAndPartitionUUID (PersistenceServices persistence, String parentPartitionUUID) {
		
		final String METHOD = "lookupByTypeAndPartitionUUID";
		logger.entering(CLASSNAME,METHOD,parentPartitionUUID);
		EndPoint returnEndPoint = null;
		
		if (parentPartitionUUID == null || parentPartitionUUID.isEmpty()){
			logger.exiting(CLASSNAME,METHOD,"EndPoint type or UUID is null or empty; returning null EndPoint");
			return null;
		} else {
			synchronized(endPointSearchAndPersistMutex) {
				returnEndPoint = findPrimaryNodeByParentPartitionUUID(persistence, parentPartitionUUID);
				
				if (returnEndPoint != null) {
					returnEndPoint.updateFromInventory();
					ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(returnEndPoint);
				}
			}	
			
			if (returnEndPoint != null && returnEndPoint.getUuid() != null && !returnEndPoint.getUuid().isEmpty()) {
				updateAndPersistRelatedLocEndpoint(persistence, returnEndPoint);
			}
	
			logger.exiting(CLASSNAME, METHOD, returnEndPoint);
			return returnEndPoint;
		}	
	}
	
	
	/**
	 * Returns the primary end point associated with the given parent partition OID.
	 *
	 * @param persistence the persistence
	 * @param parentPartitionOID the parent partition oid
	 * @return the primary EndPoint associated with this parent partition oid.
	 */
	public final static EndPoint getPrimaryEndPointFromPartitionOid(PersistenceServices persistence, long parentPartitionOID) {
		final String METHOD = "getPrimaryEndPointFromPartitionOid";
		logger.entering(CLASSNAME, METHOD, parentPartitionOID);
		EndPoint returnEndPoint = null;
		if (parentPartitionOID != -1) {
			for (Serializable key : persistence.getKeySet()){
				Object value = persistence.get(key);
				
				if (!(value instanceof EndPoint)) {
					continue;
				}
			
				EndPoint endPoint = (EndPoint)value;
				if (endPoint != null && endPoint.getParentPartitionOID() == parentPartitionOID
						             && endPoint.isComplexPrimaryNode()) {
					logger.logp(Level.FINEST, CLASSNAME,  METHOD, "Found EndPoint matching criteria in persistence; endpoint Id = ",endPoint.getId());
					endPoint.setPersistence(persistence);
					returnEndPoint = endPoint;
					break;
				} 
			}
		} else {
			logger.logp(Level.WARNING, CLASSNAME,  METHOD, "Parent partition oid is not set: ", parentPartitionOID);
		}
		logger.exiting(CLASSNAME, METHOD, returnEndPoint);
		return returnEndPoint;
	}
}
