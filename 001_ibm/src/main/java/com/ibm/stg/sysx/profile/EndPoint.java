package com.ibm.stg.sysx.profile;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.Status.ConfigurationStatus;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServices;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.inventory.Parent;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Acme\n\n(C) Copyright Acme Ltd. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Ltd.\n\n\n")

/**
 * EndPoint Class defines the EndPoint of a device and is used to associate properties with a device.   EndPoints define the access and communication 
 * with the devices such as IMMs.
 *
 */
public class EndPoint implements Serializable, Comparable<EndPoint> {
	
    private static final String CLASSNAME= EndPoint.class.getName();
    private static final CPLogger logger =
            LoggerFactory.getLogger(CLASSNAME);

	/**
	 * Stored instances are read back by this serialization id; changing it makes previously
	 * written endpoints unreadable.
	 */
	private static final long serialVersionUID = 20121031L;
    
    // Keys for endpoint attributes
	public static final String ID_KEY           = "id";
	public static final String UUID_KEY         = "uuid";
	public static final String OID_KEY          = "oid";
	public static final String NAME_KEY         = "name";
	public static final String BAY_KEY          = "bay";
	public static final String SUBBAYID_KEY     = "subBayId";
    public static final String TYPE_KEY         = "type";
    public static final String INTERNAL_ID_KEY  = "internalId";
    public static final String IS_PLACEHOLDER_KEY = "isPlaceholder" ;
    public static final String DESCRIPTION_KEY  = "description";
    public static final String SERVER_TEMPLATE_ID_KEY = "serverTemplateId";
    public static final String CHASSIS_TEMPLATE_ID_KEY = "chassisTemplateId";
    public static final String PROFILE_ID_KEY = "profileId";
    public static final String SERVER_PROFILE_ID_KEY = "serverProfileId";
    public static final String CHASSIS_PROFILE_ID_KEY = "chassisProfileId";
    public static final String SERVER_PROFILE_NAME_KEY = "serverProfileName";
    public static final String CHASSIS_PROFILE_NAME_KEY = "chassisProfileName";
    public static final String CHASSIS_NAME_KEY = "chassisName";
    public static final String ASSOC_DEVICE_ENDPOINT_ID  = "associatedDeviceEndPointId";
    public static final String ACCESS_KEY = "access";
    public static final String SCHEDULE_KEY = "schedule";
    private static final Object LOCATION_KEY = "location";
    
    public static final String SUBBAY_SEPARATOR = ":";
    public static final String BAYID_PREFIX = "_bay";
    public static final String BAYNAME_PREFIX = "Bay";
	// internal key, used when persisted
	private String id;
	
	/**
	 * Persisted keys take the form "EndPoint:" followed by the id, so the id "x" is stored under
	 * "EndPoint:x".
	 */
	public static String persistenceId(String id) { 
	    return "EndPoint"+SUBBAY_SEPARATOR+id; 
	    }
	
	// Uniquely identifies the device
	private String uuid = "";
	// Unique value for locations
	private String locationId = "";
	// Device EndPoint associated with a location endpoint
	String associatedDeviceEndPointId="";
	// CMM (or Chassis) UUID
	String chassisUUID = "";
	// CMM (or Chassis) OID
	String CMMOID="";
	// CMM (or Chassis) Name
	String chassisName="";
	// CMM (or Chassis) Rack
	String chassisRack="";
	// CMM (or Chassis) Lowest Rack Unit (RU)
	String chassisLowestRackUnit="";
	// CMM (or Chassis) Room
	String chassisRoom="";
	// CMM (or Chassis) Location
	String chassisLocation="";
	// Bay ID within the chassis
	String bayId="";
	// Sub-Bay ID within the bay; SUBBAYID_NOTSET_VALUE when not set
	public static final String SUBBAYID_NOTSET_VALUE = null;
	String subBayId=SUBBAYID_NOTSET_VALUE;
	
	// Location Id of the containing EndPoint, if any
	private String containerId = null;
	
	// OID of the endpoint                                         
	private String OID = "";	             
	// user friendly name of endpoint
	private String name = ""; 
	// user-defined description
	private String description = "";    
	// Identifies the Server Template being used to configure the device   
	private String serverTemplateId = null;  
	// Identifies the CMM Template being used to configure the device        
	private String CMMTemplateId = null;  
	// Identifies the CMM Profile that has been deployed
	private String CMMProfileId = null; 
	// Identifies the Server Profile that has been deployed
	private String serverProfileId = null; 
	public enum Type{LOCATION, DEVICE, CMM };
	// Defines the EndPoint type... it's either a device, a location or a CMM
	Type type = Type.DEVICE;
    
	private Status statuses = new Status();
	
	// indicator for object being a placeholder for missing or potential inventory
	private boolean isPlaceholder = false;

    /**
     * Not serialized, so after deserialization this stays null until setPersistence is called.
     * getName and collectStatus pass it to EndPointFactory.
     */
    private transient PersistenceServices persistence;
    
    // The flag is a convience feature for data update due to being missing due to unknown failure.
    private boolean collectInventoryNeeded = false;
    
	/**
	 * Null until the first flag is added.
	 */
	private HashSet<String> debugFlags = null;
	
	//EndPoint's ID of the complex's primary node
	private String primaryNodeID = "";
	
	private List<String> secondaryNodeIDs = new ArrayList<String>();
	
	// uuid to uniquely identify partition
	private String parentPartitionUUID = "";

	/**
	 * -1 means the partition OID has not been set; the complex OID below uses the same convention.
	 */
	private int parentPartitionOID = -1;
	private String parentComplexID = "";

	private long parentComplexOID = -1;

	


	/**
	 * Creates an endpoint bound to the given persistence services.
	 */
    public EndPoint(PersistenceServices persistence){
    	this.persistence = persistence;
    }

    /**
     *   Return the user-defined description for this endpoint
     *
     *  @return String be the description; null if there is no description
     */
    public String getDescription() { return this.description;   }
    
    public String getId()          { return this.id; }
    
    public String getName(){
    	final String METHOD = "getName";
        logger.entering(CLASSNAME,METHOD);

    	String result = name;
    	// Only a LOCATION endpoint with no name of its own borrows a name, and only from an
    	// associated DEVICE endpoint. Because the lookup must return a DEVICE, the nested getName
    	// call cannot fall back a second time.
    	if ( (result == null || result.isEmpty()) 
    	     && type == Type.LOCATION
    	     && associatedDeviceEndPointId != null && !associatedDeviceEndPointId.isEmpty() ) {
    	    EndPoint deviceEndPoint = EndPointFactory.getEndPoint(persistence,associatedDeviceEndPointId);
    	    if  (deviceEndPoint != null 
    	         && deviceEndPoint.getType() == Type.DEVICE
    	         && deviceEndPoint.getName() != null 
    	         && !deviceEndPoint.getName().isEmpty() ) {
    	        result = deviceEndPoint.getName();
    	    }
    	}
    	
        logger.exiting(CLASSNAME,METHOD,result);
    	return result;
    }
    // This method is designed for clients who absolutely need a name for this endpoint and are willing to fabricate an id
    // if there is no name set due to being apparently empty slot
    public String getNameGenerateIfBlank(){
    	// When even the associated device has no name, a "Bay" name is built from the computed
    	// location id. For example, "abc_bay3:2" gives "Bay3:2".
    	String result = this.getName();
    	if (result == null || result.isEmpty()){
    		 result = EndPoint.buildEmptyLocationName(getLocationIdGenerateAndSetIfNeeded());
    	}
    	return result;
    }

    public String getServerProfileId(){
    	return this.serverProfileId; 
    }
    
    public String getCMMProfileId(){
    	return CMMProfileId;
    }
    
    public String getServerTemplateId(){
    	return serverTemplateId;
    }
    
    public String getCMMTemplateId(){
    	return CMMTemplateId;
    }
    
    public String getUuid(){
    	return this.uuid;
    }
    
    public boolean isPlaceholder(){
    	return isPlaceholder;
    }
    
    public String persistenceId() { 
        return persistenceId(id); 
        }
    
    public void setDescription(String description){
    	this.description = description;
    }
    
    public void setId(String id){
    	this.id = id;
    }
    
    // builds the location id from the chassis UUID, bay ID and sub-bay ID
    public String getLocationIdGenerateAndSetIfNeeded() { return buildLocationId(this.chassisUUID,this.bayId,getSubBayId()); }
    
    /**
     * Clears the stored location and returns the value recomputed from the current chassis, bay
     * and sub-bay fields.
     */
    public String resetLocationId() {
    	locationId = "";  // clear out any previous location value
    	return getLocationIdGenerateAndSetIfNeeded();
    }
    
    public void setLocationId(String locationId){
    	// Splits a location id of the form chassisUUID + "_bay" + bay [+ ":" + subBay]. For
    	// example, "abc_bay3:2" gives chassis "abc", bay "3" and sub-bay "2". Both separators
    	// contain no regex metacharacters, so String.split treats them literally.
    	String idArray[] = locationId.split(BAYID_PREFIX);
    	String bayPart;
    	if (idArray.length==2){
    		this.chassisUUID = idArray[0];
    		 bayPart = idArray[1];
    		String[] bayPartsArray = bayPart.split(SUBBAY_SEPARATOR);
    		// A sub-bay is taken only when the bay part holds exactly one ":". Otherwise the whole
    		// bay part becomes the bay id and the sub-bay is left unchanged.
    		if (bayPartsArray.length==2){
    			this.bayId = bayPartsArray[0];
    			setSubBayId(bayPartsArray[1]);
    		}
    		else this.bayId = idArray[1];
    	}
    	else this.bayId = idArray[0];
    	// This assignment must come last, because setSubBayId above goes through resetLocationId,
    	// which clears locationId.
    	this.locationId = locationId;
    }
    
    public String getAssociatedDeviceEndPointId(){
    	return this.associatedDeviceEndPointId; 
    }
    
    public void setAssociatedDeviceEndPointId(String newVal) {
    	this.associatedDeviceEndPointId = newVal;
    }
    
    public boolean hasAssociatedDeviceEndPoint(){
    	if (this.associatedDeviceEndPointId==null || this.associatedDeviceEndPointId.isEmpty()){
    		return false;
    	}
    	else return true;
    }

    public String getOID(){
    	return OID; 
    }
    
    public void setOID(String oID){
    	OID = oID;
    }
    
    public void setName(String name){
    	this.name = name;
    }
    
    public void setServerProfileId(String serverProfileId){
    	this.serverProfileId = serverProfileId;
    }
    
    public void setServerTemplateId(String serverTemplateId){
    	this.serverTemplateId = serverTemplateId;
    }
    
    /**
     *  Set the profile Id part of the logical id of the endpoint.
     *  Ideally only LOCATION types should use this -- methods not really intended to be used for DEVICE or CMM types
     * 
     * @param CMMProfileId their id for a profile, generally specified within the data management infrastructure
     */
    public void setCMMProfileId(String CMMProfileId){
    	this.CMMProfileId = CMMProfileId;
    }
    
    /**
     * Set the template id part of the logical id of the endpoint 
     * Ideally only LOCATION types should use this -- methods not really intended to be used for DEVICE or CMM types
     * 
     * @param CMMTemplateId
     */
    public void setCMMTemplateId(String CMMTemplateId){
    	this.CMMTemplateId = CMMTemplateId;
    }
   
    public void setUuid(String uuid){
    	this.uuid = uuid;
    }
    
    // Sets the status of the object as a placeholder based on whether it is present in inventory
    public void setIsPlaceholder(boolean placeholderObject){
    	this.isPlaceholder = placeholderObject;
    }
    
    /**
     *   Return the type for this endpoint; may be LOCATION, DEVICE or CMM
     *
     *  @return Type
     */
    public Type getType(){ 
    	return type; 
    }
    
    /**
     *   Set the type for this endpoint: may be LOCATION, DEVICE or CMM
     *
     *  @param type
     */
    public void setType(Type type){ 
    	this.type = type;
    }
    
    /**
     *   Return the chassis' OID for this endpoint.
     *
     *  @return String set to the chassis OID
     */
    public String getCMMOID(){ 
    	return CMMOID;
    }
    
    // Set the chassis' OID for this endpoint
    public void setCMMOID(String oid){ 
    	this.CMMOID = oid;
    }
    
    /**
     *   Return the UUID for this endpoint's enclosing chassis.
     *
     *  @return String returns the chassis UUID
     */
    public String getChassisUUID(){ 
    	return chassisUUID; 
    }
    
    // Set the chassis' UUID for this endpoint
    public void setChassisUUID(String chassisUUID){ 
    	// Every setter of chassis UUID, bay or sub-bay clears the stored locationId so it cannot
    	// disagree with the fields it is built from.
    	this.chassisUUID = chassisUUID;
    	resetLocationId();
    }
    
    /**
     *   Return the name of this endpoint's enclosing chassis.
     *
     *  @return String returns the chassis name; may be null
     */
    public String getChassisName(){ 
    	return chassisName; 
    }
    
    // Set the chassis' name for this endpoint.
    public void setChassisName(String chassisName){ 
    	this.chassisName = chassisName; 
    }
    
    /**
     *   Return the bay identifier for this endpoint's enclosing chassis.  This is the bay number where the endpoint is located in the chassis.
     *
     *  @return String returns the bay identifier
     */
    public String getBayID(){
    	return bayId;
    }
    
    // Set the bay ID for this endpoint
    public void setBayID(String bayID){
    	this.bayId = bayID;
    	resetLocationId();
    }
    
    /**
     *   Return the SubBay identifier for this endpoint's enclosing chassis.  This is the sub-bay number where the endpoint is located in the chassis.
     *
     *  @return String returns the Sub Bay identifier
     */
    public String getSubBayId(){
    	return subBayId;
    }
    
    // Set the SubBay ID for this endpoint
    public void setSubBayId(String newval){
    	this.subBayId = newval;
    	resetLocationId();
    }
    
    // Unset the SubBay ID for this endpoint
    public void unsetSubBayId(){
    	setSubBayId(SUBBAYID_NOTSET_VALUE);
    }
    
    public boolean hasSubBayId() {
    	// The not-set value is null, so this is effectively a null test. An empty string still
    	// counts as a set sub-bay.
    	return subBayId != SUBBAYID_NOTSET_VALUE;
    }
    
    /**
     *   Return the server Id for this endpoint's enclosing Container, if any.  This is the EndPoint Location Id for the container but needs to be resolved 
     *   by the client of this method
     *
     *  @return String return the Container ID value
     */
    public String getContainerId() {
    	return containerId; 
    	}

    // sets the container Id
    public void setContainerId(String newval){
    	this.containerId = newval;
    }
    
    // unsets the container Id
    public void unsetContainerId(){
    	this.containerId = null;
    }
    
    public boolean hasContainer() {
    	return (this.containerId != null);        	
    }
	
    /**
     *   Return the status for this endpoint.
     *
     *  @return Status the status of the endpoint - object null if there is no status
     */
	public Status getStatuses(){
		return statuses;
	}
	
	/**
	 * Sets the EndPoint statuses member
	 * @param newval  new value that the EndPoint statuses member is set to
	 */
	public void setStatuses(Status newval) {
		this.statuses = newval;
	}
	
    public String toString() {
        StringBuffer buff = new StringBuffer(256);

        buff.append("Endpoint [");
        buff.append("id="                   + (this.id==null?"null":id));
        buff.append(", uuid="               + (this.uuid==null?"null":uuid));
        buff.append(", locationId="         + (this.locationId==null?"null":locationId));
        buff.append(", OID="                + (this.OID==null?"null":OID));
        buff.append(", name="               + (this.name==null?"null":name)); 
        buff.append(", serverTemplateId="   + (this.serverTemplateId==null?"null":serverTemplateId)); 
        buff.append(", serverProfileId="    + (this.serverProfileId==null?"null":serverProfileId));
        buff.append(", associatedDeviceEndPointId=" + (this.associatedDeviceEndPointId==null?"null":associatedDeviceEndPointId));
        buff.append(", type="               + (this.type==null?"null":type));
        buff.append(", isPlaceholder="      + isPlaceholder);
        buff.append(", statuses="           + (this.statuses==null?"null":statuses.toString()));
        buff.append(", collectInventoryNeeded=" + collectInventoryNeeded);
        buff.append(']');
        return buff.toString(); 
    }
    
	/**
	 * Convert the physical server to JSONObject format, for responding to the client.
	 *  
	 * @return JSONObject an object which represents the physical server.
	 */
    public JSONObject toJSONObject(){
		JSONObject json = new JSONObject();
		String id = "";
		
		// Without a UUID the id starts empty and the bay is sent as "". LOCATION endpoints
		// overwrite the bay again below.
		if (this.uuid != null && !this.uuid.isEmpty()){
		  id = this.uuid;
		  json.put(BAY_KEY,this.getBayID());
		}
		else json.put(BAY_KEY,"");
		
		if (this.type == Type.DEVICE) {
			json.put("type", "imm");
		} else if (this.type == Type.CMM) {
			json.put("type", "cmm");
		    } else{
		        // use locationId if it is set  
				String location = getLocationIdGenerateAndSetIfNeeded();
				if (location != null && !location.isEmpty()){
				  id = location;
				}
				json.put("type", "bay");
				json.put(BAY_KEY,this.getBayID());
				if (hasSubBayId()) {
				    json.put(SUBBAYID_KEY,this.getSubBayId());
				}
		    }
		
		json.put(ID_KEY, id);	
		// LOCATION_KEY is declared as Object; the key written is still the string "location".
		json.put(LOCATION_KEY, getLocationIdGenerateAndSetIfNeeded());
		if (getName() != null && !getName().isEmpty()){
		  json.put(NAME_KEY, getName());
		}
		else json.put(NAME_KEY, id);
		json.put(INTERNAL_ID_KEY,this.id);
		json.put(OID_KEY,this.OID);
		json.put(IS_PLACEHOLDER_KEY, this.isPlaceholder);
		json.put(DESCRIPTION_KEY, this.description);
		json.put(SERVER_TEMPLATE_ID_KEY,this.serverTemplateId);
		json.put(PROFILE_ID_KEY,this.serverProfileId);
		json.put(ASSOC_DEVICE_ENDPOINT_ID,this.associatedDeviceEndPointId);
		json.put(CHASSIS_NAME_KEY, chassisName);
		// Access and schedule are always sent with these fixed values, whatever the endpoint's
		// state.
		json.put(ACCESS_KEY, true);
		json.put(SCHEDULE_KEY, "Next Server Restart");
		return json;
	}
    
    // Set the persistence facility
    public void setPersistence(PersistenceServices persistence){
    	this.persistence = persistence;
    }
    
    /**
     *   This is a convenience method to set flags for debugging purposes.
     *
     *  @param flag is a tag that identifies the flag
     */
    public void addDebugFlag(String flag){
    	// The set is created lazily, so an endpoint that never had a flag keeps it null; the
    	// readers below handle that.
    	if (debugFlags == null){
    		debugFlags = new HashSet<String>();
    	}
    	debugFlags.add(flag);
    }
    
    /**
     *   This is a convenience method to get the status of flags for debugging purposes.
     *
     *  @param flag is a tag that identifies the flag
     *  @return boolean true if the flag is set
     */
    public boolean hasDebugFlag(String flag){
    	if (debugFlags == null) {
    		return false;
    	}
    	return debugFlags.contains(flag);
    }
    
    /**
     *   This is a convenience method to remove flags associated with debugging.
     *
     *  @param flag is a tag that identifies the flag
     *  @return boolean true if the flag existed and was removed
     */
    public boolean removeDebugFlag(String flag){
    	if (debugFlags == null) {
    		return false;
    	}
    	boolean exists = debugFlags.contains(flag);
    	if (exists) {
    		debugFlags.remove(flag);
    	}
    	return exists;
    }

	/**
	 * Gets the member chassisRack.
	 * @return the chassisRack
	 */
	public String getChassisRack() {
		return chassisRack;
	}

	/**
	 * Sets the attribute chassisRack
	 * @param chassisRack the chassisRack to set
	 */
	public void setChassisRack(String chassisRack) {
		this.chassisRack = chassisRack;
	}

	/**
	 * Gets the member chassisLowestRackUnit.
	 * @return the chassisLowestRackUnit
	 */
	public String getChassisLowestRackUnit() {
		return chassisLowestRackUnit;
	}

	/**
	 * Sets the attribute chassisLowestRackUnit
	 * @param chassisLowestRackUnit the chassisLowestRackUnit to set
	 */
	public void setChassisLowestRackUnit(String chassisLowestRackUnit) {
		this.chassisLowestRackUnit = chassisLowestRackUnit;
	}

	/**
	 * Gets the member chassisRoom.
	 * @return the chassisRoom
	 */
	public String getChassisRoom() {
		return chassisRoom;
	}

	/**
	 * Sets the attribute chassisRoom
	 * @param chassisRoom the chassisRoom to set
	 */
	public void setChassisRoom(String chassisRoom) {
		this.chassisRoom = chassisRoom;
	}

	/**
	 * Gets the member chassisLocation.
	 * @return the chassisLocation
	 */
	public String getChassisLocation() {
		return chassisLocation;
	}

	/**
	 * Sets the attribute chassisLocation
	 * @param chassisLocation the chassisLocation to set
	 */
	public void setChassisLocation(String chassisLocation) {
		this.chassisLocation = chassisLocation;
	}
	
    public boolean updateFromInventory()
    {
        final String METHOD = "updateFromInventory()";
        logger.entering(CLASSNAME, METHOD);
        
        String myUUID = getUuid();
        // loop through the chassis and their nodes looking for the inventory object matching this endpoint
       for(Chassis chassis: EndPointFactory.getInventoryService().getChassis()){
            
            final String chassisUUID = chassis.getUuid();
            final String chassisOID  = Integer.toString(chassis.getOid());

            // match on UUID, if available, otherwise OID
            if ( (chassisUUID != null && chassisUUID.equalsIgnoreCase(myUUID)) ||
                  ((myUUID == null || myUUID.isEmpty()) && (chassisOID != null && chassisOID.equals(getOID())))
                  )
            {

                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Found Chassis EndPoint with UUID: ", this.uuid, " or OID: ", this.OID);

                // Update the bean's inventory fields with the matching chassis data. 
                setFromInventory(chassis);

                // Signal that we found a matching chassis and updated this bean.
                logger.exiting(CLASSNAME, METHOD, true);
                return true;
            }
                
            // If this is the enclosing chassis pull in the chassis info.
            if (chassisUUID != null && chassisUUID.equalsIgnoreCase(this.getChassisUUID())){
                setChassisName(chassis.getName());
                setCMMOID(Integer.toString(chassis.getOid()));
            }
            
           for(Node node: chassis.getNodes()){
             
                final String nodeUUID = node.getUuid();
                final String nodeOID  = Integer.toString(node.getOid());
                
                if (this.getType().equals(Type.DEVICE)) {
                    
    	            // match on UUID, if available, otherwise OID
    	            //  myUUID will be set for a device endpoint
    	            if ( (nodeUUID != null && nodeUUID.equals(myUUID)) ||
    	                  ((myUUID == null || myUUID.isEmpty()) && nodeOID.equals(this.getOID()))
    	                  )
    	            {

    	                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Found Node/ITE EndPoint with UUID: ", this.uuid, " or OID: ", this.OID);

    	                // Update the bean's inventory fields
    	                setFromInventory(chassis,node);

    	                // Signal that we found a matching node and updated this bean.
    	                logger.exiting(CLASSNAME, METHOD, true);
    	                return true;
    	            }
                } else if (this.getType().equals(Type.LOCATION)) {
                    Parent nodeParent = node.getParent();
                    // A LOCATION endpoint matches a node whose parent is this endpoint's chassis
                    // and whose lowest slot equals this endpoint's bay.
                    if (nodeParent != null && nodeParent.getUuid() != null && nodeParent.getUuid().equalsIgnoreCase(this.getChassisUUID())){
                    	if (node.getSlots() instanceof Collection<?>){
                    		if (node.getSlots().isEmpty()){
                    			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Empty slots array -- inventory bad?  Cannot consider this node: ", node.getUuid());
                    			continue;
                    		}
                    		String bayID = this.getBayID();
                    	    // The numeric check keeps Integer.valueOf from throwing on a
                    	    // non-numeric bay id.
                    	    if (bayID.matches("^\\d+$") 
                    	        && (Collections.min(node.getSlots()).equals(Integer.valueOf(bayID)))){
	                    	   // ah, but there can be sub bays=slots... which are represented by subslots at the node level
	                    	   
                    	       String subBayID = this.getSubBayId();
                    	       Set<Integer> nodeSubSlots = node.getSubSlots();
                    	       
                    	       // both subbayId and subSlots are empty or set
                    	       if ( ((subBayID == null || subBayID.isEmpty()) && (nodeSubSlots == null || nodeSubSlots.isEmpty() || nodeSubSlots.contains(0))) 
                                 ||
                               // We know the bay ID and subBay ID numbers match... now check if the subslots matches
                                ( (subBayID != null && subBayID.matches("^\\d+$") && nodeSubSlots != null && (nodeSubSlots.contains(Integer.valueOf(subBayID)))) )
                               )
                           {
                               logger.logp(Level.FINEST, CLASSNAME, METHOD, "Found Node/ITE EndPoint with location: ", this.getLocationIdGenerateAndSetIfNeeded());
                               setFromInventory(chassis,node);
                               logger.exiting(CLASSNAME, METHOD, true);
                               return true;
                           }
                    	    }
                    	}
                    } 
                } 
                
           }
        }
        // Reached when nothing matched, including when inventory holds no chassis. The method then
        // returns false; fields may already have been updated from the enclosing chassis.
        logger.logp(Level.INFO, CLASSNAME, METHOD, "Could not match UUID or OID to any Chassis or Node objects from Data Management Inventory");
       
        logger.exiting(CLASSNAME, METHOD, false);
        return false;
    }
       
       
    
    // Update all the attributes taken from inventory from a passed in node object
    public void setFromInventory(Chassis cmm,
            Node node) {
        final String METHOD = "setFromInventory";
        logger.entering(CLASSNAME, METHOD, cmm, node);

        this.setName(node.getName());
        this.setOID(String.valueOf(node.getOid()));
        this.setUuid(node.getUuid());
        // The chassis may be null; the node's own fields are copied regardless.
        if (cmm != null){
            this.setCMMOID(String.valueOf(cmm.getOid()));
            this.setChassisUUID(cmm.getUuid());
            this.setChassisName(cmm.getName());
        }
        if (this.getType().equals(Type.LOCATION)){
        	// see if there are any Device endpoints matching this location
		    EndPoint ep = EndPointFactory.lookupByUUID(this.persistence,node.getUuid(),false);
		    if (ep != null) {
		    	logger.logp(Level.FINEST, CLASSNAME, METHOD, "Setting location EndPoint with ID: ",this.getId()," to be associated with device EndPoint with ID: ",ep.getId());
		    	this.associatedDeviceEndPointId = ep.getId(); 
		    }
		
		  }
                
        // A node that is not pattern-targetable always gets PROFILE_USE_NOT_SUPPORTED. A
        // targetable node leaves any other existing status untouched and resets only a null or
        // not-supported status to NO_PROFILE.
        if (!node.isPatternTargetable()) {
            this.getStatuses().setConfigStatus(ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED);
        }else  if (this.getStatuses().getConfigStatus() == null || this.getStatuses().getConfigStatus().equals(ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED)){
            this.getStatuses().setConfigStatus(ConfigurationStatus.NO_PROFILE);
        } // else keep the current status
        
        // Set the bay and sub-bay from the lowest slot and sub-slot numbers of the node
        if (!node.getSlots().isEmpty()){
          this.setBayID(Collections.min(node.getSlots()).toString());
          // A sub-slot set containing 0 is treated as having no sub-bay, and then the previous
          // sub-bay value is kept.
          if (node.getSubSlots() != null && !node.getSubSlots().isEmpty() && !node.getSubSlots().contains(0)){
            this.setSubBayId(Collections.min(node.getSubSlots()).toString());
          }
        }
        else {
        	logger.logp(Level.FINER, CLASSNAME, METHOD, "Node/ITE slots are empty.");
        }
        logger.exiting(CLASSNAME, METHOD);
    }
    
    // Update all the attributes taken from inventory from a passed in chassis object
    public void setFromInventory(Chassis chassis){
        final String METHOD = "setFromInventory";
        logger.entering(CLASSNAME, METHOD, chassis);

        this.setName(chassis.getName());
        this.setOID(String.valueOf(chassis.getOid()));
        this.setUuid(chassis.getUuid());
        // For a chassis endpoint the chassis fields mirror its own name, OID and UUID.
        this.setCMMOID(String.valueOf(chassis.getOid()));
        this.setChassisUUID(chassis.getUuid());
        this.setChassisName(chassis.getName());
        logger.exiting(CLASSNAME, METHOD);
    }

	@Override
	public int compareTo(EndPoint ep) {
		// Orders by id (null treated as ""), breaking ties by identity hash so that distinct
		// endpoints are rarely reported as equal.
		if (this == ep) return 0;
		String myId = (this.id == null) ? "" : this.id;
		String otherId = (ep.getId() == null) ? "" : ep.getId();
		int result = myId.compareTo(otherId);
		if (result == 0) {
			int h1 = System.identityHashCode(this);
			int h2 = System.identityHashCode(ep);
			result = (h1 < h2) ? -1 : ((h1 == h2) ? 0 : 1);
		}
		return result;
	}
	
	/**
	 * Return the bay naming consistent with UI naming 
	 * 
	 * @param bayNum to be formatted into name
	 * @return String formatted bay name
	 */
	public static String buildBayName(int bayNum) {
		String formatted = String.format("%d", bayNum);
		return buildBayName(formatted);
	}
	
	public static String buildSubBayName(int bayNum, int subBayNum) {
		String formattedBay = String.format("%d", bayNum);
		String formattedSubBay = String.format("%d", subBayNum);		
		return buildSubBayName(formattedBay, formattedSubBay);
	}
	
	/**
	 * Return a bay name consistent with UI naming 
	 * 
	 * @param bayId bay ID
	 * @return String formatted bay name
	 */
	public static String buildBayName(String bayId) {
		return BAYNAME_PREFIX + bayId;
	}
	
	public static String buildSubBayName(String bayId, String subBayId) {
		String rtnName = buildBayName(bayId);
		if (subBayId != null && !subBayId.isEmpty()) {
			rtnName = rtnName + SUBBAY_SEPARATOR + subBayId;
		}
		return rtnName;
	}
	
    public static String buildEmptyLocationName(String locationId) {
    	String bayId = extractBayID(locationId);
    	String subBayId = extractSubBayID(locationId);
    	return buildSubBayName(bayId, subBayId);  	
	}
    
    /**
     * This returns "" when the chassis UUID or bay is missing, so callers never get a bare
     * "_bayN". For example, ("abc","3","2") gives "abc_bay3:2", and ("abc","3",null) gives
     * "abc_bay3".
     */
    public static String buildLocationId(String chassisUUID, String bayID, String subBayID){
        String locID = "";
        if (chassisUUID == null || chassisUUID.isEmpty() || bayID == null || bayID.isEmpty() ) {
            // no location ID data - keep locID from returning as just Bay.*
        } else {
            locID = chassisUUID+BAYID_PREFIX+bayID;
            if (subBayID != null && !subBayID.isEmpty() ) {
            	locID = locID + SUBBAY_SEPARATOR + subBayID;
            }
        }
        return locID;
    }
    
    
    public static String buildAlteredLocIdUsingBay(String locId, String newBayId) {
    	String chassisUuid = EndPoint.extractChassisUUID(locId);
    	String subBay = EndPoint.extractSubBayID(locId);
    	// extractChassisUUID returns null only for null input; a string without "_bay" comes back
    	// whole as the chassis.
    	if (chassisUuid == null) return newBayId;
    	return EndPoint.buildLocationId(chassisUuid, newBayId, subBay);    	
    }

    public static String buildAlteredLocIdUsingSubBay(String locId, String subBayId) {
    	String chassisUuid = EndPoint.extractChassisUUID(locId);
    	String bay = EndPoint.extractBayID(locId);
    	// This falls back to the bare sub-bay id when the location id is null or has no "_bay"
    	// part.
    	if (chassisUuid == null || bay == null) return subBayId;
    	return EndPoint.buildLocationId(chassisUuid, bay, subBayId);    	
    }    
    
	/**
	 * This splits the whole id on ":", so any ":" inside the chassis part would shift the result.
	 * For example, "abc_bay3:2" gives "2", and "abc_bay3" gives null.
	 */
	public static String extractSubBayID(final String externalId) {
		String subbayId = null;
		if (externalId != null) {
			String[] arr = externalId.split(SUBBAY_SEPARATOR);
			if (arr.length > 1) {
				subbayId = arr[1];
			}
		}
		return subbayId;
	}
	
	/**
	 * For example, "abc_bay3:2" gives "3". It returns null when there is no "_bay".
	 */
	public static String extractBayID(final String externalId) {
		String bayId = null;
		if (externalId != null) {
			String[] arr = externalId.split(BAYID_PREFIX);
			if (arr.length > 1) {
				String[] bayArray = arr[1].split(SUBBAY_SEPARATOR);
				bayId = bayArray[0];
			}
		}
		return bayId;
	}
	
	/**
	 * Returns -1 both when there is no bay and when the bay is not an integer.
	 */
	public static int extractBayNumber(final String externalId) {
		int bayNum = -1;
		String bayId = extractBayID(externalId);
		if (bayId != null) {
			try {
				bayNum = Integer.parseInt(bayId);
			} catch (NumberFormatException nfe) {
				bayNum = -1;
			}
		}
		return bayNum;
	}
	
	/**
	 * Returns the text before the first "_bay", or the whole string when there is none. For
	 * example, "abc_bay3" gives "abc".
	 */
	public static String extractChassisUUID(final String externalId) {
		String chassisUuid = null;
		if (externalId != null) {
			String[] arr = externalId.split(BAYID_PREFIX);
			if (arr.length > 0) {
				chassisUuid = arr[0];
			}
		}
		return chassisUuid;
	}	
	
	/**
	 * For example, "abc_bay3:2" gives "3:2".
	 */
	public static String extractBayAndSubBayID(final String externalId) {
		String bayAndSubbayId = null;
		if (externalId != null) {
			String[] arr = externalId.split(BAYID_PREFIX);
			if (arr.length > 1) {
				bayAndSubbayId = arr[1];
			}
		}
		return bayAndSubbayId;
	} 
	
	/**
	 *   The collectInventoryNeeded flag is set to indicate that this object may need inventory data that did not previously occur for an unexpected reason.
	 *   This is essentially a best effort implementation of  data integrity.
	 *
	 *  @return boolean true if status is dirty and needs correction or false if status is clean or correct
	 */
	public boolean getCollectInventoryNeeded() { return collectInventoryNeeded; }
	
	/**
	 *   The collectInventoryNeeded flag is set to indicate that this object may need inventory data that did not previously occur for an unexpected reason.
	 *   This is essentially a best effort implementation of  data integrity.
	 *
	 *  @return boolean true if status is dirty and needs correction or false if status is clean or correct
	 */
	public boolean isCollectInventoryNeeded() { return getCollectInventoryNeeded(); }
		
	/**
	 *   This sets the flag to indicate that this object needs data refreshed from inventory collection.
	 *
	 *  @param collectInventoryNeeded set to true if status is dirty and needs correction or false if status is clean or correct
	 */
	public void setCollectInventoryNeeded( boolean collectInventoryNeeded ) {
		this.collectInventoryNeeded = collectInventoryNeeded;	
	}

	/** 
	 * Helper method to determine if the underlying endpoint has virtual addresses.
	 * 
	 * @param profile (Optional) the profile to check; if null, the endpoint's server profile is looked up
	 * 
	 * @return boolean true if there are virtual addresses, false otherwise
	 */
	public boolean hasVirtualAddresses(com.ibm.stg.sysx.profile.Profile profile){
		
		final String METHOD = "hasVirtualAddresses";
		logger.entering(CLASSNAME, METHOD, profile);
		
		boolean hasVirtualAddresses = false;
		
		// With no profile passed, the server profile is looked up from this endpoint's profile id.
		// Virtual addresses mean only that the profile carries an Ifm binary data block.
		if (profile == null) {
			String serverProfileId = this.getServerProfileId();

			ServerProfile srvProfile = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(serverProfileId);

			if (srvProfile == null) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve server profile for endpoint: ", this.getUuid());
			} else {

				if (srvProfile.getIfmBinaryDataBlock() != null) {
					hasVirtualAddresses = true;
				}
				else {
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Server profile: ",serverProfileId," does not have virtual addresses deployed"); 
				}
			}
		}
		else if (profile instanceof ServerProfile) {
			ServerProfile srvProfile = (ServerProfile) profile;
			if (srvProfile.getIfmBinaryDataBlock() != null) {
				hasVirtualAddresses = true;
			}
		}
			
		logger.exiting(CLASSNAME, METHOD, hasVirtualAddresses);
		return hasVirtualAddresses;
	}
	
    /**
     * Uses the endpoint's type, assigned profile ID, and/or configuration status
     * to determine if this endpoint is "in use" or not.<p>
     * An endpoint is determined to be "in use" if:<p>
     *      1) Its type is LOCATION and has a server profile ID assigned to it,
     *         or its type is CMM and has a CMM profile ID assigned to it<p>
     *     OR<p>
     *      2) Its type is not DEVICE and its ConfigurationStatus shows a deploy
     *         in progress or a finished deploy (success or failure for creating
     *         and/or activating the profile)<p>
     * An endpoint of type DEVICE is never "in use", since devices cannot be
     * assigned server or chassis profiles.
     * 
     * @return  a boolean indicating if this endpoint is or is not "in use".
     */
	public boolean isInUse(){
		
		final String METHOD = "isInUse";
		logger.entering(CLASSNAME, METHOD);
		
		boolean inUse = false;
		
		// A LOCATION or CMM endpoint with its matching profile id set is in use. DEVICE is never
		// in use. Every remaining case, including a null type, falls to the status check.
		EndPoint.Type epType = this.getType();
		String epServerProfileID = this.getServerProfileId();
		String epChassisProfileID = this.getCMMProfileId();
		
		// Check the endpoint's type and assigned profile ID (not necessarily in that order)
		if (epType == EndPoint.Type.LOCATION &&
				(epServerProfileID != null && !(epServerProfileID.isEmpty()))) {
						
			// A location endpoint with a server profile ID set on it is "in use"
			String logMsg = "EndPoint: " + this.getUuid() + " type is LOCATION and " +
							"server profile ID was set; \"in use\" is true";
			logger.logp(Level.FINEST, CLASSNAME, METHOD, logMsg);
			inUse = true;
		}
		else if (epType == EndPoint.Type.CMM &&
		    	 (epChassisProfileID != null && !(epChassisProfileID.isEmpty()))) {

			// A CMM endpoint with a CMM profile ID set on it is "in use"
			String logMsg = "EndPoint: " + this.getUuid() + " type is CMM and " +
							"CMM profile ID was set; \"in use\" is true";
			logger.logp(Level.FINEST, CLASSNAME, METHOD, logMsg);
			inUse = true;
		}
		else if (epType == EndPoint.Type.DEVICE){

			
			// This endpoint is a device, which means it will never have a server or chassis profile
			// or template ID assigned to it, and its status will never change.  Therefore it will
			// never be "in use".
			String logMsg = "EndPoint: " + this.getUuid() + " type is " + epType.toString() + " " +
							"and as such will never have a profile assigned, so will never be \"in use\"";
			logger.logp(Level.FINE, CLASSNAME, METHOD, logMsg);
			
		}else {
			/*
			 * We've established that this endpoint doesn't have a server or chassis profile ID assigned, so we
			 * will use its configuration status to determine if it is "in use" or not.
			 */
			String logMsg = "EndPoint: " + this.getUuid() + " does not have profile ID set; " +
							"checking ConfigurationStatus object";
			logger.logp(Level.FINEST, CLASSNAME, METHOD, logMsg);
			
			// Check to see if a deploy on this device is in progress.
			// Deploy is considered to be in progress if this endpoint's
			// ConfigurationStatus is one of the following:
			//   DEPLOY_STARTED
			//   BUILDING_PROFILE
			//   SAVING_PROFILE
			//   PENDING_PROFILE
			//   ACTIVATING_PROFILE
			//   RESTARTING
			inUse = this.isDeployInProgress();
			
			if (!inUse){
				// Deploy on this device is not in progress.  Check to see if
				// this device's config status indicates that a deploy or something
				// else has recently finished on this device (and is fully done).
				
				logMsg = "EndPoint: " + this.getUuid() + " does not have a deployment in progress; " +
						"checking ConfigurationStatus object to see if deployment has finished";
				logger.logp(Level.FINEST, CLASSNAME, METHOD, logMsg);
				// The result of this call is not used.
				this.getStatuses().getConfigStatus();
				
				// Both successful and failed outcomes count as finished, so either keeps the
				// endpoint in use.
				inUse = this.isDeployFinished();
			}			
		}
		
		logger.exiting(CLASSNAME, METHOD, inUse);
		return inUse;
	}
	
	/**
	 * This is looking for a in-memory deploy still in progress
	 */
	public boolean isDeployInProgress(){
		final String METHOD = "isDeployInProgress";
		logger.entering(CLASSNAME, METHOD);
		
		boolean deployInProgress = false;
		// A null status matches none of the in-progress values and yields false.
		ConfigurationStatus epStatus = this.getStatuses().getConfigStatus();
		
		// Deploy is considered to be in progress if this endpoint's
		// ConfigurationStatus is one of the following:
		//   DEPLOY_STARTED
		//   BUILDING_PROFILE
		//   SAVING_PROFILE
		//   PENDING_PROFILE
		//   ACTIVATING_PROFILE
		//   RESTARTING
		if(epStatus == ConfigurationStatus.DEPLOY_STARTED   || 
						epStatus == ConfigurationStatus.BUILDING_PROFILE ||
						epStatus == ConfigurationStatus.SAVING_PROFILE   ||
						epStatus == ConfigurationStatus.PENDING_PROFILE   ||
						epStatus == ConfigurationStatus.ACTIVATING_PROFILE ||
						epStatus == ConfigurationStatus.RESTARTING)
		{	
			String logMsg = "EndPoint: " + this.getUuid() + " has ConfigurationStatus: " + epStatus + "; " +
							"\"deploy in progress\" is true";
			logger.logp(Level.FINEST, CLASSNAME, METHOD, logMsg);	
			
			deployInProgress = true;
		}
		
        logger.exiting(CLASSNAME, METHOD, deployInProgress);
        return deployInProgress;
		
	}

    /*
     * The method uses the in memory status, not the actual result of an activation/create status
     */
	public boolean isDeployFinished(){
		final String METHOD = "isDeployFinished";
		logger.entering(CLASSNAME, METHOD);
		
		boolean deployFinished = false;
		// Only these four statuses count as finished; NO_PROFILE and a null status yield false.
		ConfigurationStatus epStatus = this.getStatuses().getConfigStatus();
		
		// Deploy is considered to be finished if this endpoint's
		// ConfigurationStatus is one of the following:
		//   TEMPLATE_DEPLOYED
		//   PROFILE_ACTIVATED
		//   ERROR_CREATING_PROFILE
		//   ERROR_ACTIVATING_PROFILE
			if(epStatus == ConfigurationStatus.TEMPLATE_DEPLOYED) {	
				deployFinished = true;
			}
			else if(epStatus == ConfigurationStatus.PROFILE_ACTIVATED) {
				deployFinished = true;
			}
			else if(epStatus == ConfigurationStatus.ERROR_ACTIVATING_PROFILE) {
				deployFinished = true;
			}
			else if(epStatus == ConfigurationStatus.ERROR_CREATING_PROFILE) {			
				deployFinished = true;
			}

			if (deployFinished) {
			    String logMsg = "EndPoint: " + this.getUuid() + " has ConfigurationStatus: " + epStatus + "; " + "\"deploy finished\" is true";
			    logger.logp(Level.FINEST, CLASSNAME, METHOD, logMsg);
			}			
			
        logger.exiting(CLASSNAME, METHOD, deployFinished);
        return deployFinished;
		
	}
	
   /**
    * Streams that lack the complex and partition fields leave them null after defaultReadObject.
    * They are reset to their empty defaults so that isInComplex, linkToComplex and the other
    * complex methods can dereference them.
    */
   private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
          stream.defaultReadObject();
          if (primaryNodeID == null)
              primaryNodeID = "";
          if (secondaryNodeIDs == null)
              secondaryNodeIDs = new ArrayList<String>();
          if (parentPartitionUUID == null)
              parentPartitionUUID = "";
          if (parentComplexID == null)
              parentComplexID = "";
      } 
    
    public String getPrimaryNodeID() {
        return primaryNodeID;
    }
    public List<String> getSecondaryNodeIDs() {
        return secondaryNodeIDs;
    }
    /**
     * The complex fields default to "" rather than null, so these checks rely on readObject and
     * the setters never leaving them null.
     */
    public boolean isInComplex(){
        return !primaryNodeID.isEmpty();
    }
    public boolean isComplexPrimaryNode(){
        // A node is the primary when the stored primary id is its own endpoint id.
        return primaryNodeID.equals(this.getId());
    }
    public boolean isComplexSecondaryNode(){
        return (isInComplex() && !isComplexPrimaryNode());
    }
    public void unlinkFromComplex(){
        primaryNodeID = "";
        secondaryNodeIDs.clear();
    }
    /**
     * primaryNodeID is assigned first because isComplexPrimaryNode reads it. Only the primary
     * keeps the list of secondaries; a secondary ends up with an empty list.
     */
    public void linkToComplex(String primaryNodeID, List<String> secondaryNodeIDs){
        this.primaryNodeID = primaryNodeID;
        this.secondaryNodeIDs.clear();
        if (isComplexPrimaryNode())
            this.secondaryNodeIDs.addAll(secondaryNodeIDs);
    }
    
    /**
     * Create scalable complex links based on a FormFactor if scalable or clear scalable links if not
     */
    public void createScalableLinks(FormFactor ff){
        // Secondary nodes sit at evenly spaced bays after this endpoint's bay. For example, with 4
        // slots and 2 scalable nodes the node size is 2, so a primary in bay 1 gets one secondary
        // at location "<chassis>_bay3".
        if (ff.isScalable()){

            int nodes     = ff.scalableNodes();
            int slots     = ff.slots();
            int nodeSize  = slots / nodes;

            EndPoint[] endPoints = new EndPoint[nodes];
            List<String> secondaryNodeIDs = new ArrayList<String>();

            // The primary is at the first slot.
            endPoints[0] = this;

            String chassisUUID = endPoints[0].getChassisUUID();
            // The bay id must be numeric here; otherwise parseInt throws NumberFormatException
            // before anything is saved.
            int bayAsInt = Integer.parseInt(endPoints[0].getBayID());
            
            int nodeOffset;
            for (nodeOffset = 1; nodeOffset < nodes; nodeOffset++) {
                // The literal "_bay" matches BAYID_PREFIX. Sub-bays are not part of these lookups.
                String locationID = chassisUUID + "_bay" + Integer.toString(bayAsInt + (nodeOffset*nodeSize));
                endPoints[nodeOffset] = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), locationID, true);
                secondaryNodeIDs.add(endPoints[nodeOffset].getId());
            }
            
            // Every node, primary included, is linked to this endpoint's id and saved. Through
            // linkToComplex, only this endpoint retains the secondary list.
            for (EndPoint endPoint : endPoints) {
                endPoint.linkToComplex(this.getId(), secondaryNodeIDs);
                ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(endPoint);
            }
        }
        else {
        	// The non-scalable branch looks the endpoint up by passing this endpoint's id as the
        	// location, then clears its complex links and saves it.
        	EndPoint endPoint = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), this.getId(), true);
            endPoint.primaryNodeID = "";
            endPoint.secondaryNodeIDs.clear();
            ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(endPoint);
        }
    }

    /**
     * Link the server profiles of the complex's nodes, if this endpoint is the complex's primary node
     */
    public void createScalableProfileLinks(){
        
        if (!isComplexPrimaryNode()) {
            return;
        }
        
        String primaryProfileId = this.getServerProfileId();

        if (primaryProfileId == null || primaryProfileId.isEmpty()) {
            return;
        }
        
        // Positions line up with getSecondaryNodeIDs. A missing secondary endpoint contributes "",
        // so the list keeps one entry per secondary.
        List<String> secondaryProfileIDs = new ArrayList<String>();
        
        for (String secondaryEndPointID : this.getSecondaryNodeIDs()) {
            
            EndPoint node = EndPointFactory.getEndPoint(this.persistence, secondaryEndPointID);
            
            if (node != null) {
                secondaryProfileIDs.add(node.getServerProfileId());
            }
            else {
                secondaryProfileIDs.add("");
            }
        }
        
        List<ServerProfile> profiles = new ArrayList<ServerProfile>();
        // Index 0 is always the primary's lookup result, even when it is null; the display name
        // below depends on that position.
        profiles.add(ProfilesServiceHelper.getPersistenceFacade().getServerProfile(primaryProfileId));
        for (String profileId : secondaryProfileIDs) {
            // Secondaries without a profile id are skipped here but still appear as "" in
            // secondaryProfileIDs handed to each profile.
            if (profileId != null && !profileId.isEmpty())
                profiles.add(ProfilesServiceHelper.getPersistenceFacade().getServerProfile(profileId));
        }

        // Make sure every profile knows the display name of the primary
        ServerProfile primaryProfile = profiles.get(0);
        String displayName = null;
        if (primaryProfile != null)
            displayName = primaryProfile.getName();
        
        // A null profile from a failed lookup is skipped rather than saved.
        for (ServerProfile profile : profiles) {
            if (profile != null){
                profile.linkToComplex(primaryProfileId, secondaryProfileIDs, displayName);
                ProfilesServiceHelper.getPersistenceFacade().saveServerProfile(profile);
            }
        }
    }
    
    /**
     * This clears only the local links and does not persist the change.
     */
    public void clearScalableFields(){
        primaryNodeID = "";
        secondaryNodeIDs.clear();
    }
    
    public void setPrimaryNodeID(String id){
    	primaryNodeID = id;
    }

    /**
     * returns uuid for endpoint partition
     * @return the partition uuid
     */
    public String getParentPartitionUUID() {
    	return parentPartitionUUID;
    }
    
    /**
     * Set the uuid to uniquely identify partition
     * @param parentPartitionUUID 
     */
    public void setParentPartitionUUID(String parentPartitionUUID) {
		this.parentPartitionUUID = parentPartitionUUID;
	}
    
    /**
     * This is a convenience for testing if a endPoint has anything... to account for VNIC and Virtual FCs
     * 
     * @return boolean true if clients that would be interested in addresses would expect the endPoint to have some
     */
    public boolean hasAddresses(Profile profile) { return (hasVirtualAddresses(profile) || (profile != null && profile.numberOfClaims() >0)); }

    /**
     * This collect the configuration status of the rest of the complex, 
     * migrating it up to the primary node
     * @return true if any of the complex is unassigned or this is not the primary node, false otherwise
     */
    public boolean collectStatus(){
        final String METHOD = "getName";
        // Only the primary aggregates. Any other endpoint returns true without touching its
        // status.
        if (isComplexPrimaryNode()) {
            // Set status to worst case from all nodes.
            boolean anyUnassigned = false;
            boolean anyCreateErrors = false;
            boolean anyActivateErrors = false;
            for (String secondaryId : getSecondaryNodeIDs()) {
                EndPoint ep = EndPointFactory.getEndPoint(persistence,secondaryId);
                if (ep != null) {
                    Status status = ep.getStatuses();
                    // Each secondary counts in at most one category, checked in the order
                    // unassigned, create error, activate error.
                    if (ConfigurationStatus.NO_PROFILE.equals(status.getConfigStatus()))
                        anyUnassigned = true;
                    else if (ConfigurationStatus.ERROR_CREATING_PROFILE.equals(status.getConfigStatus()))
                        anyCreateErrors = true;
                    else if (ConfigurationStatus.ERROR_ACTIVATING_PROFILE.equals(status.getConfigStatus()))
                        anyActivateErrors = true;
                }
                else {
                	// the secondary endpoint does not exist, so it has no status; count it as an activation error
                	logger.logp(Level.WARNING, CLASSNAME, METHOD, "Missing a secondary endPoint for ",getId());
                	anyActivateErrors = true;
                }
            }
            // Precedence is NO_PROFILE over ERROR_CREATING_PROFILE over ERROR_ACTIVATING_PROFILE.
            // If no secondary falls into any category, the primary's status is left as it was.
            if (anyUnassigned)
                getStatuses().setConfigStatus(ConfigurationStatus.NO_PROFILE);
            else if (anyCreateErrors)
                getStatuses().setConfigStatus(ConfigurationStatus.ERROR_CREATING_PROFILE);
            else if (anyActivateErrors)
                getStatuses().setConfigStatus(ConfigurationStatus.ERROR_ACTIVATING_PROFILE);
            // Only unassigned secondaries make a primary return true; errors alone return false.
            return anyUnassigned;
        }
        return true;

    }
	public int getParentPartitionOID() {
		return parentPartitionOID;
	}
	public void setParentPartitionOID(int parentPartitionOID) {
		this.parentPartitionOID = parentPartitionOID;
	}
	public String getParentComplexID() {
		// A null value is reported as "" to callers.
		if (parentComplexID == null){
			return "";
		} else {
			return parentComplexID;
		}
	}
	public void setParentComplexID(String parentComplexID) {
		this.parentComplexID = parentComplexID;
	}
	public long getParentComplexOID() {
		return parentComplexOID;
	}
	public void setParentComplexOID(long parentComplexOID) {
		this.parentComplexOID = parentComplexOID;
	}

}
