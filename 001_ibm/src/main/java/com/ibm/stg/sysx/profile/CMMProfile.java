package com.ibm.stg.sysx.profile;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.configservice.ConfigurationService;
import com.ibm.stg.sysx.profile.configservice.ConfigurationServiceFactory;
import com.ibm.stg.sysx.profile.exception.DynamicGenerationException;
import com.ibm.stg.sysx.profile.exception.IPPoolOutOfAddressesException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitionObject;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.stg.sysx.profile.util.ProfileCommands;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 *
 * Profile containing all settings/commands(1 per line), which can be download
 * into CMMs. The server may take certain common attributes from it, such as
 * name, or ip address, and includes them in its own structures for management
 * purposes.
 *
 */
@Copyright( "\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n" )
public class CMMProfile implements Serializable, Profile
{
    /**
     * Serial version uid of this class.
     */
    private static final long serialVersionUID = 20121031L;

    /**
     * The persistence facade for this profile.
     */
    public PersistenceServicesHDDFacade persistenceFacade = null;

    /**
     * Class name.
     */
    private static final String CLASSNAME = CMMProfile.class.getSimpleName();
    
    /**
     * The logger.
     */
    private static final CPLogger logger = LoggerFactory.getLogger( CMMProfile.class.getCanonicalName() );

    /**
     * Array of strings containing commands to configure targets.
     */
    private final List<String> commands = new ArrayList<String>();

    /**
     * Settings, which do not get interpreted as commands.
     */
    private byte[] data = null;

    /**
     * ID of this profile.
     */
    private String ID = null;

    /**
     * Name of this profile.
     */
    private String name = null;

    /**
     * Display name of this profile.
     */
    private String displayName;

    /**
     * External id.
     */
    private String externalId;

    /**
     * Template ID.
     */
    private String cmmTemplateId = null;
    
    /**
     * Endpoint ID currently or formerly assigned to this profile.
     */
    private String endPointId;
    
    /**
     * The collection of IP addresses & other resources claimed by the profile.
     */
    private final Map<String, ClaimRecord> claims = new HashMap<String, ClaimRecord>();
    
    /**
     * The endpoint type currently assigned to this profile.
     */
    private final EndPoint.Type endPointType;
    
    // Dynamic properties for system information
    private final Map<Object, Object> sysInfoProps = new HashMap<Object,Object>();
    // Dynamic properties for management interfaces
    private final Map<Object, Object> mgmtProps = new HashMap<Object,Object>();
    // Dynamic properties for node interfaces
    private final Map<Integer, Map<Object,Object>> NodeProps = new HashMap<Integer, Map<Object,Object>>();
    // Dynamic properties for I/O modules
    private final Map<Integer, Map<Object,Object>> IOMProps = new HashMap<Integer, Map<Object,Object>>();
    private static final String CMM_IFCONFIG_N = "CMM__ifconfig__n";
    private static final String CMM_IFCONFIG_T = "CMM__ifconfig__T";
    private static final String CMM_CONFIG_T = "CMM__config__T";
    private static final String CMM_MANAGEMENT_TEMPLATE = "cmmManagement";
    private static final String CMM_IOMODULE_TEMPLATE = "cmmIOModule";
    private static final String CMM_NODE_TEMPLATE = "cmmNode";
    private static final String CMM_INFO_TEMPLATE = "cmmInfo";
    private static final String IMM_AUTOGEN_KEY = "IMM__GeneralSettings__info__autogen";
    private static final String CMM_AUTOGEN_KEY = "CMM__GeneralSettings__info__autogen";
    private static final String CMM_LOCATION_KEY = "Location";
    private static final String IMM_LOCATION_KEY = "IMM__GeneralSettings__info__location";
    private static final String CMM_ROOM_KEY = "Room";
    public static final String CMM_USERS_PWD_PROP_NAME = "CMM__users__p";
    private static final String CMM_IFCONFIG = "CMM__ifconfig" ;
    private static final String CMM_IFCONFIG_ETH = CMM_IFCONFIG + "__eth" ;
    private static final String STORAGE_SERVICE = "ifconfig -SERVICE";
    private static final String ETH0 = "ifconfig -eth0";
    private static final String ETH1 = "ifconfig -eth1";
    private static final String IFCONFIG = "ifconfig";
    private static final String CMM_IFCONFIG_ID = "CMM__ifconfig__id" ;
    private static final String CMM_IFCONFIG_IPV6STATIC = "CMM__ifconfig__ipv6static";
    private static final String CMM_IFCONFIG_IPV4STATIC = "CMM__ifconfig__c";
	private static final String ENABLED = "enabled";
    
    public CMMProfile(EndPoint endPoint, PersistenceServicesHDDFacade persistenceServicesHDDFacade)
    {
        final String METHOD = "CMMProfile";
        // A CMM endpoint is identified externally by its UUID. Other endpoint types use their
        // location id, which may be generated and stored on the endpoint during this call.
        externalId = (endPoint.getType() == EndPoint.Type.CMM) ? endPoint.getUuid() : endPoint.getLocationIdGenerateAndSetIfNeeded();
        endPointType = endPoint.getType();
        endPointId = endPoint.getId();
        this.persistenceFacade = persistenceServicesHDDFacade;
        logger.exiting(CLASSNAME, "CMMProfile", "externalId " + externalId);
    }
    
    public CMMProfile(EndPoint.Type type, String endPointId, String id, PersistenceServicesHDDFacade persistenceServicesHDDFacade)
    {
        final String METHOD = "CMMProfile";
        externalId = id;
        this.endPointId = endPointId;
        endPointType = type;
        this.persistenceFacade = persistenceServicesHDDFacade;
        logger.exiting(CLASSNAME, "CMMProfile", "externalId " + externalId);
    }

    /**
     * Get the persistence id for a CMMProfile.
     * @param cmmProfileId The cmm profile ID.
     * @return Persistence ID for this CMM profile.
     */
    public static String persistenceID( final String cmmProfileId )
    {
        final String METHOD = "persistenceID";
        final String pId = "CMMProfileKey:" + cmmProfileId;
        
        logger.exiting(CLASSNAME, METHOD, pId);
        return pId;
    }
    
    @Override
	public void addCommand(final String command)
	{
		commands.add(command);
	}
	
    @Override
	public void addAllCommands(final List<String> inCommands)
	{
		commands.addAll(inCommands);
	}
	
    @Override
	public void clearCommands(){
		commands.clear();
	}
	
    /**
     * @return the data
     */
    public byte[] getData()
    {
        if( data == null ) { return null; }
        // A copy is returned so callers cannot change the stored bytes.
        return Arrays.copyOf( data, data.length );
    }

    /**
     * Sets CMM profile data
     * @param newData Data to set.
     */
    public void setData( final byte[] newData )
    {
        if( newData == null )
        {
            data = null;
        }
        else
        {
            // The caller's array is copied, so later changes to it do not affect this profile.
            data = Arrays.copyOf( newData, newData.length );
        }
    }
    
    /**
     * Sets the CMM template ID assigned to this profile as well as generates a name for it, 
     * but only if the profile doesn't already have a name generated by the template
     * @param template CMM template
     * @param tFactory the TemplateFactory object, used to fetch new number of generated profiles
     */
    public void setCMMTemplateIdAndGenerateNameIfNeeded( final CMMTemplate template, TemplateFactory tFactory )
    {
        cmmTemplateId = template.getId();
        String curName = getName();
        String mriProfile = MRIUtils.getMRIString( "PROFILE_NAME_TEMPLATE", MRIUtils.getLocale());
        String namePrefix = template.getName() + "-" + mriProfile;
        // A name is generated only when the current name does not already start with "<template
        // name>-<localized profile label>". This keeps an existing generated name stable and
        // avoids bumping the template's generated-profile counter again.
        if ( curName == null || !curName.startsWith( namePrefix ) )
        { 
            Integer profsGendCount = tFactory.updateAndReturnCMMProfsGeneratedCount(template);
            setName(namePrefix + profsGendCount);
        }
    }

    /**
     * @return the Name
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Sets the Name
     * @param name Name
     */
    public void setName( final String name )
    {
        this.name = name;
    }
    
    /**
     * @return the display name, or the name if no display name is set
     */
    @Override
    public String getDisplayName()
    {
        if(displayName != null && !displayName.isEmpty())
            return displayName;
        else
            return getName();
    }
    
    /**
     * @return the ID of this profile
     */
    @Override
    public String getDisplayId() {
        return getID();    
    }

    /**
     * @param displayName the display name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the ID
     */
    @Override
    public String getID()
    {
        return ID;
    }

    /**
     * Set the profile ID
     * 
     * @param id ID
     */
    @Override
    public void setID( final String id )
    {
        this.ID = id;
    }
    
    @Override
    public String persistenceID()
    {
        return persistenceID(this.ID);
    }
    
    @Override
    public String toString()
    {
        return "CMMProfile [commands=" + commands + "]";
    }
    
    @Override
    public EndPoint.Type getEndPointType()
    {
        return endPointType;
    }
    
    /**
     * @return Endpoint ID currently or formerly assigned to this profile.
     */
    @Override
    public String getEndPointId()
    {
        return endPointId;
    }
    
    /**
     * Sets the endpoint id for this profile.
     * @param endPointId The Endpoint id.
     * @return The Endpoint id.
     */
    public String setEndPointId( final String endPointId )
    {
        this.endPointId = endPointId;
        
        return endPointId;
    }

    @Override
    public void addClaim(String name, ClaimRecord address)
    {
        claims.put(name, address);
    }
    
    @Override
    public boolean hasClaim(String name)
    {
        return claims.containsKey(name);
    }
    
    @Override
    public ClaimRecord getClaim(String name)
    {
        return claims.get(name);
    }
    
    @Override
    public boolean hasClaimByResource(String resource)
    {
        return (getClaimByResource(resource) != null);
    }
    
    @Override
    public ClaimRecord getClaimByResource(String resource)
    {
        ClaimRecord result = null;
        // Returns the first claim with a matching resource. HashMap order is unspecified, so if
        // several claims share a resource, which one is returned is not fixed. A claim with a null
        // resource throws here.
        for (ClaimRecord record: claims.values())
        {
            if (record.getResource().equals(resource))
            {
                result = record;
                break;
            }
        }
        return result;
    }

    @Override
    public String[] getProfilePath()
    {
        final String METHOD = "getProfilePath";
        ArrayList<String> result = new ArrayList<String>();
        // Only CMM endpoints have a path, built from the external id followed by fixed system, pod
        // and datacenter levels. Every other type gets an empty array.
        if(endPointType == EndPoint.Type.CMM){
        	result.add(externalId);
        	result.add("system01");
        	result.add("pod01");
        	result.add("datacenter01");
        }
        String[] rtnVal = result.toArray(new String[result.size()]);
        
        logger.logp(Level.FINER, CLASSNAME, METHOD, "CMMProfile ", getName(), " getProfilePath returning", Arrays.toString(rtnVal));
        
        return rtnVal;
    }

    
    /**
     * Build a new CMM profile by using the CMM template specified in the endpoint object.
     * Priority is given to the CMM template specified in the endpoint object over the one 
     * currently specified in the profile.
     * @param endpoint The endpoint object.
     * @param facade The persistence facade.
     * @param taskLog Task log for errors.
     * @return The newly built profile object.
     * @throws DynamicGenerationException If a post commit process fails for any reason.
     */
    public static CMMProfile buildNewProfileForTemplateDeployment( final EndPoint endpoint, 
                                                                   final PersistenceServicesHDDFacade facade,
                                                                   final ProfileActivationTaskLog taskLog ) 
                                                                   throws DynamicGenerationException
    {
        final String METHOD = "buildNewProfileForTemplateDeployment";
        logger.entering(CLASSNAME, METHOD, endpoint, facade);
        
        CMMProfile profile = new CMMProfile( endpoint, facade );
        // A new persistence id is assigned before building, because address claims and name claims
        // record this profile's id.
        profile.setID( PersistenceServicesHDDFacade.getId() );
        profile.setCMMTemplateId(endpoint.getCMMTemplateId());
        
        boolean success = profile.buildProfile( endpoint, true, facade, taskLog );
        
        if( success == false )
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to build new CMMProfile for pattern deployment");
            profile = null;
        }
        
        logger.exiting(CLASSNAME,  METHOD, profile);
        return profile;
    }
    
    /**
     * Rebuild profile commands.
     * @param endpoint The Endpoint object.
     * @param baseProfile The base CMM profile object to rebuild.
     * @param facade The persistence facade.
     * @param taskLog The task log.
     * @return The profile object if created as a revision. null if an error occurred while rebuilding the profile.
     * @throws DynamicGenerationException If a post commit process fails for any reason.
     */
    public static CMMProfile rebuildProfile( final EndPoint endpoint, 
                                             final Profile baseProfile, 
                                             final PersistenceServicesHDDFacade facade,
                                             final ProfileActivationTaskLog taskLog ) 
                                             throws DynamicGenerationException
    {
        final String METHOD = "rebuildProfile";
        logger.entering(CLASSNAME, METHOD, endpoint, baseProfile, facade);
        
        boolean success = false;
        CMMProfile profile = null;
        
        // Only CMM profiles can be rebuilt. Any other profile type, or null, results in null.
        if (baseProfile != null && baseProfile instanceof CMMProfile)
        {
            profile = (CMMProfile)baseProfile;
            success = profile.buildProfile( endpoint, false, facade, taskLog );
            
            if( success == false )
            {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to rebuild CMMProfile");
                profile = null;
            }
        }
        
        logger.exiting(CLASSNAME,  METHOD, profile);
        return profile;
    }
    
    /**
     * Build CMM profile.
     * @param endPoint The endpoint object containing the pattern information to build the configuration profile with.
     * @param patternDeployment If true the assigned CMM template has been modified and needs its profile values re-applied.
     * @param facade The persistence facade.
     * @param taskLog The task log.
     * @return True if the profile was built successfully, false otherwise.
     * @throws DynamicGenerationException If a post commit process fails for any reason.
     */
    private boolean buildProfile( final EndPoint endPoint,
                                  final boolean patternDeployment,
                                  final PersistenceServicesHDDFacade facade,
                                  final ProfileActivationTaskLog taskLog ) throws DynamicGenerationException
    {
        final String METHOD = "buildProfile";
        logger.entering(CLASSNAME, METHOD, endPoint, patternDeployment, facade);
        
        boolean success = true;
        
        // Check whether this is a new profile or not.
        boolean newProfile = false;
        final String tmplId = this.getCMMTemplateId();
        // The profile counts as new when it has no template yet or its template differs from the
        // endpoint's. The createProfileCommands call receives this flag.
        if( tmplId == null || tmplId.equals(endPoint.getCMMTemplateId()) == false ) newProfile = true;
        
        // Look up the template assigned to the endpoint.
        CMMTemplate template = facade.getCMMTemplate( endPoint.getCMMTemplateId() );
        
        // Commands are rebuilt from scratch each time. The timestamp comment line is always first,
        // even when the build then fails.
        clearCommands();
        
        final Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", MRIUtils.getLocale());
        String timestamp = sdf.format(date);
        logger.logp(Level.FINER, CLASSNAME, METHOD, "CMMProfile timestamp: ", timestamp);
        addCommand("#" + timestamp);
           
        if( template != null )
        {
            ConfigurationServiceFactory csf = new ConfigurationServiceFactory();
            ConfigurationService cs = csf.getConfigurationService(endPoint);
            
            ConfigurationDefinitions definitions = cs.getConfigurationDefinitions(ConfigurationService.ConfigurationDefinitionsType.DEFINITIONS);
            
            if( definitions != null )
            {
                // Only deployments, not rebuilds, regenerate the template-derived name.
                if( patternDeployment )
                {
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "Profile deployment flag was true; regenerating profile ID information, dynamic settings, and IFM data");
    
                    TemplateFactory tFactory = new TemplateFactory(facade);
                    setCMMTemplateIdAndGenerateNameIfNeeded(template, tFactory);
                }
    
                // Add the commands created from the template.
                addAllCommands( template.createProfileCommands( facade, endPoint, definitions, newProfile ) );

                // Generate settings for pre-defined category templates
                generateDynamicSettings(endPoint, template, definitions, facade, taskLog);
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Added all commands in profile");
                
            }
            else
            {
                taskLog.fail("ERROR_COULD_NOT_FIND_DEFINITIONS", endPoint.getLocationIdGenerateAndSetIfNeeded());
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to read Configuration Definition for EndPoint with UUID ", endPoint.getUuid());

                success = false;
            }
        }
        else
        {
            taskLog.fail("ERROR_COULD_NOT_FIND_TEMPLATE", endPoint.getCMMTemplateId());
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to look up pattern ", endPoint.getCMMTemplateId());

            success = false;
        }
        
        logger.exiting(CLASSNAME,  METHOD, success);
        return success;
    }
    
    /**
     * Set the CMM template ID on this CMM profile object.
     * @param templateId The CMM template ID to assign to this CMM profile.
     */
    public void setCMMTemplateId( final String templateId )
    {
        this.cmmTemplateId = templateId;
    }
    
    /**
     * Get the CMM template ID for this CMM profile object.
     * @return The CMM template ID assigned to this CMM profile.
     */
    public String getCMMTemplateId()
    {
        return cmmTemplateId;
    }
    
    @Override
    public String exportCommands()
    {
        StringBuilder out = new StringBuilder();
        for ( String command: commands )
        {
            out.append(command).append('\n');
        }
        return out.toString();
    }
    
    @Override
    public String type()
    {
        return "ibmcmm";
    }

    @Override
    public String getTemplateId()
    {
        return cmmTemplateId;
    }

    /**
     * @return the list of commands.
     */
    public List<String> getCommands()
    {
        // Returns a copy, so changes to the list do not alter the profile's commands.
        return new ArrayList<String>(commands);
    }
    
    /**
     * Get External ID.
     * @return The ID.
     */
    public String getExternalId() {
        return externalId;
    }
    
	/**
	 * Sets the external id.
	 * @param externalId External ID.
	 */
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}
	
	public static ServerProfile.ProfileStatus profileStatusForEndpoint( final EndPoint endPoint ){
		// A null endpoint, or a missing or empty profile id, means no profile is assigned.
		// Otherwise both the building and the activating states are reported as ACTIVATING.
		if(endPoint == null || endPoint.getCMMProfileId() == null || endPoint.getCMMProfileId().equals("")){
			return ServerProfile.ProfileStatus.UNASSIGNED;
		}else{
			final Status.ConfigurationStatus cfgStatus = endPoint.getStatuses().getConfigStatus();
			if(cfgStatus == Status.ConfigurationStatus.ACTIVATING_PROFILE || cfgStatus == Status.ConfigurationStatus.BUILDING_PROFILE ){
				return ServerProfile.ProfileStatus.ACTIVATING;
			}else if(cfgStatus == Status.ConfigurationStatus.ERROR_ACTIVATING_PROFILE){
				return ServerProfile.ProfileStatus.ERROR_ACTIVATING;
			}
			return ServerProfile.ProfileStatus.ASSIGNED;
		}
	}
	
    /**
     * Generate dynamically constructed information based on the predefined template category templates.
     * Dynamic information includes system information name, chassis management interface IP addresses 
     * and host name, and node IO module IP addresses.
     * @param endPoint End Point object
     * @param template reference to the CMM template
     * @param definitions reference to the ConfigurationDefinitions
     * @param facade reference to the SysX PersistenceServicesFacade
     * @param taskLog The task log for the profile.
     * @throws DynamicGenerationException If a post commit process fails for any reason.
     */
    public void generateDynamicSettings(EndPoint endPoint, CMMTemplate template,	ConfigurationDefinitions definitions, PersistenceServicesHDDFacade facade, final ProfileActivationTaskLog taskLog) throws DynamicGenerationException
    {
    	// Get the master definitions. These should be read only at this point.
    	MasterDefinitions master;
 		master = new MasterDefinitions();
    	Map<Object, Object> props = new HashMap<Object,Object>();
 		ProfileCommands profileCmds = new ProfileCommands(definitions, endPoint);
 		MasterDefinitionObject masterTemplate = new MasterDefinitionObject();
    	// Process system information template for naming the CMM
		processSysInfoTemplate(endPoint,template, facade);
		if (!sysInfoProps.isEmpty()){
			props.putAll(sysInfoProps);
			props.put(CMM_CONFIG_T, "system");
			// When the master definitions are empty, masterTemplate stays a blank
			// MasterDefinitionObject, or keeps whichever object the previous section selected.
			if(! master.isEmpty())
			{
				masterTemplate = master.getDetailsObject("mmSettings");
				masterTemplate = masterTemplate.getDetailsObject(CMM_INFO_TEMPLATE);
			}
			addAllCommands(profileCmds.createCommands(masterTemplate, props));
		}
		// props is shared across sections, so it is cleared to keep system info keys out of the
		// management commands.
		props.clear();
		// Process Management Module template
		processMgmtTemplate(endPoint,template, facade, taskLog);
		if (!mgmtProps.isEmpty()){
			props.putAll(mgmtProps);
			props.put(CMM_IFCONFIG_T, "mm[p]");
			if(! master.isEmpty())
			{
				masterTemplate = master.getDetailsObject("mmSettings");
				masterTemplate = masterTemplate.getDetailsObject(CMM_MANAGEMENT_TEMPLATE);
			}
			addAllCommands(profileCmds.createCommands(masterTemplate, props));
		}
		

		if(! master.isEmpty())
		{
			masterTemplate = master.getDetailsObject("ioSettings");
			masterTemplate = masterTemplate.getDetailsObject("IOModule");
		}
		// I/O module slots 1 through 4 are processed, all with ifType 0, using the
		// ioSettings/IOModule master definition chosen just above.
		for (int slot=1; slot<5; slot++)
		{
			props.clear();
			// processNodeIOTemplate returns a new map, so the props.clear() before it only empties
			// the map from the previous iteration. That map is the same instance stored in
			// IOMProps or NodeProps, and putting the target below also adds it to the stored
			// per-slot properties.
			props = processNodeIOTemplate(template, facade, slot, 1, 0, taskLog);//If props are empty, field may not be populated
			//Add Profile commands if props are not empty
			if (!props.isEmpty()){
				String targetStr = "system:switch[" + Integer.toString(slot)+"]";
				props.put(CMM_IFCONFIG_T, targetStr);
				addAllCommands(profileCmds.createCommands(masterTemplate, props));
			}

		}
		if(! master.isEmpty())
		{
			masterTemplate = master.getDetailsObject("nodeSettings");
			masterTemplate = masterTemplate.getDetailsObject("Node");
		}
		

		// Node slots 1 through 14 are visited. Slots with no node form factor produce no commands.
		for (int slot=1; slot<15;slot++)
		{
			String nodeFormFactor = template.getNodeFormFactor(slot);
			// Form factor "4" slots hold two blades with two interfaces each. ifType runs from 1
			// to 4 across those, giving each its own claim key and so its own address.
			if (nodeFormFactor != null && "4".equals(nodeFormFactor)){
				int ifType = 0;
				for (int bladeNo=1;bladeNo< 3;bladeNo++){
					for( int ifNo = 0; ifNo<2;ifNo++) 
				 {
					 props.clear();
					 ifType=ifType+1;
					 props = processNodeIOTemplate(template, facade, slot, 2, ifType, taskLog);//If props are empty, field may not be populated
					//Add Profile commands if props are not empty
				 if (!props.isEmpty()){
					String targetStorStr = "system:bladeenclosure["+  Integer.toString(slot)+ "]:blade["+Integer.toString(bladeNo)+"]";
					 props.put(CMM_IFCONFIG_T, targetStorStr);
					 final List<String> storageCommands = profileCmds.createCommands(masterTemplate, props);
					 for (String stCommand : storageCommands) {
						String stCommand1 = stCommand;
						if (stCommand.contains(IFCONFIG)){
							
							// On each blade, the first interface's ifconfig is rewritten to the
							// SERVICE target and the second to eth0. String.replace changes every
							// occurrence of "ifconfig" in the command, not just the leading one.
							if (ifNo == 0) 
							{
								stCommand1 = stCommand.replace(IFCONFIG, STORAGE_SERVICE);
							} 
							else 
							{
								stCommand1 = stCommand.replace(IFCONFIG, ETH0);
							}
						}
						addCommand(stCommand1);
					}
				}
			}
			}
			}else if (nodeFormFactor != null){
			props.clear();
			props = processNodeIOTemplate(template, facade, slot, 2, 0, taskLog);//If props are empty, field may not be populated
			//Add Profile commands if props are not empty
			if (!props.isEmpty()){
				String targetStr = "system:blade[" + Integer.toString(slot)+"]";
				props.put(CMM_IFCONFIG_T, targetStr);
				
				final List<String> storageCommands = profileCmds.createCommands(masterTemplate, props);
				for (String stCommand : storageCommands) {
					String stCommand1 = stCommand;
					if (stCommand.contains(IFCONFIG)){
						// Nodes of any other form factor have their ifconfig commands rewritten to
						// eth1, and use ifType 0.
						stCommand1 = stCommand.replace(IFCONFIG, ETH1);
					}
					addCommand(stCommand1);
				}			
			}
		}
	}
    	
    }
    
    /**
     * Process the system information template for a name and add to the sysInfoProps property.
     * Expected information in template categoryPattern section
     * (IMM__GeneralSettings__info__location,IMM__GeneralSettings__info__autogen,Location,Room)
     * Update the endpoint system information name, location, room
     * @param endPoint Reference to EndPoint object
     * @param template Reference to the CMM template
     * @param facade The SysX persistence facade
     */ 
     
    private void processSysInfoTemplate(EndPoint endPoint, CMMTemplate template, PersistenceServicesHDDFacade facade)
    {	
    	CategoryTemplate ct = template.getCategoryTemplate(facade, CMM_INFO_TEMPLATE, 1);	  
		if (ct != null)
		{
			generateSystemInformationName(ct.getProps(),endPoint);
		}
    }       

    
 		
    /**
     * Process the management interface template for dynamic values and add to the mgmtProps property.
     * @param endPoint Reference to EndPoint object
     * @param template Reference to the CMM template
     * @param facade The SysX persistence facade
     * @param taskLog The task log for the pattern
     */ 
    private void processMgmtTemplate(EndPoint endPoint, CMMTemplate template, PersistenceServicesHDDFacade facade, final ProfileActivationTaskLog taskLog) throws DynamicGenerationException
    {
        CategoryTemplate ct = template.getCategoryTemplate(facade, CMM_MANAGEMENT_TEMPLATE , 1);  

        if (ct == null)
        {
            return;
        }
    	// Generate system hostname for management interface
		generateManagementInterfaceHostName(ct.getProps(), endPoint);
		
		// Generate IP properties
		for (String type : new String[]{"IPv4", "IPv6"})
		{
		    IPPool pool = ct.getIpPool(facade, type);
		    if (pool != null) 
			{
		        String range = ct.getIpPoolRange(facade, type);
	            mgmtProps.putAll(generateManagementInterfaceIpConfig(pool, range, type, 0,0, 0,template, ct,taskLog));
			}
		}
    }
    
    /**
     * Process the I/O Module or node template for dynamic values and add to 
     * the IOMProps or NodeProps property.
     * @param template Reference to the CMM template
     * @param facade The SysX persistence facade
     * @param slot The slot number of the IO module or node.
     * @param templateType Integer representing the type of template (1 for I/O module, 2 for node)
     * @param ifType interface type
     * @param taskLog The task log for the pattern
     * @return map of values which have been updated
     */
    private Map<Object, Object> processNodeIOTemplate(CMMTemplate template, 
                                                      PersistenceServicesHDDFacade facade, 
                                                      int slot,
                                                      int templateType,
                                                      int ifType,
                                                      final ProfileActivationTaskLog taskLog) throws DynamicGenerationException
    {
    	CategoryTemplate ct = null;
    	
    	// Determine if the template type is an I/O module or node
    	if (templateType == 1)
    	{
    	  ct = template.getCategoryTemplate(facade, CMM_IOMODULE_TEMPLATE, slot);
    	}
    	else if (templateType == 2)
    	{
    	  ct = template.getCategoryTemplate(facade, CMM_NODE_TEMPLATE, slot);
    	}
    	
    	final Map<Object, Object> tempProps = new HashMap<Object, Object>();  
    	if (ct == null)
    	{
    	    return tempProps;
    	}
    	
    	// Retrieve each IP address from template and generate IP properties
		for (String type : new String[]{"IPv4", "IPv6"})
		{
		    IPPool pool = ct.getIpPool(facade, type);
		    if (pool != null) 
			{
		        String range = ct.getIpPoolRange(facade, type);
	            tempProps.putAll(generateManagementInterfaceIpConfig(pool, range, type, templateType, slot, ifType, template, ct, taskLog));
			}
		}
		// Update IOMProps or NodeProps
		if (templateType ==1)
    	{
			IOMProps.put(slot, tempProps);
    	}
		else if (templateType == 2)
    	{
			NodeProps.put(slot, tempProps);
    	}
    	
		return tempProps;
    	
    }
    
    /**
     * Generate Management Interface CMM__ifconfig__ commands (IP address, Subnet, Gateway)
     * @param pool The current IPPool object
     * @param range Range string from the configPattern template
     * @param type Valid strings include "IPv4" and "IPv6"
     * @param templateType Integer representing type of template (0 - management interface, 1 - IO module interface, 2 - node interface)
     * @param slotNo Value representing the slot number for the node or IO Module
     * @param ifType interface type     
     * @param template reference to the CMM Template.
     * @param category reference to the Category Template.
     * @param taskLog The task log for the pattern
     * @return map of IP address dynamic properties
    */               
    private Map<Object, Object> generateManagementInterfaceIpConfig(IPPool pool, String range, String type, int templateType, int slotNo, int ifType,final CMMTemplate template,  final CategoryTemplate category, final ProfileActivationTaskLog taskLog) throws DynamicGenerationException
    {
		final String METHOD = "generateManagementInterfaceIpConfig";
		final Map<Object,Object> result = new HashMap<Object,Object>();
    
		/* IPv4 Commands: 
		 * CMM__ifconfig__i: IP address
		 * CMM__ifconfig__s: Subnet
		 * CMM__ifconfig__g: Gateway
         * 
		 * IPv6 commands:
		 * CMM__ifconfig__i6: IP address
		 * CMM__ifconfig__p6: Subnet
		 * CMM__ifconfig__g6: Gateway
		 */
		
		// Generate specific command parameters.
		String prefixKey = CMM_IFCONFIG;
		String interfaceKey = CMM_IFCONFIG_ETH ;
		String addressKey, subnetKey, gatewayKey;
		if( "IPv4".equalsIgnoreCase(type) )
		{
			addressKey = prefixKey + "__i";
			subnetKey = prefixKey + "__s";
			gatewayKey = prefixKey + "__g";
		}
		else if( "IPv6".equalsIgnoreCase(type) )
		{
			addressKey = prefixKey + "__i6";
			subnetKey = prefixKey + "__p6";
			gatewayKey = prefixKey + "__g6";
		}
		else
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't find IP Pool of type ", type);
			return result;
		}
		// The claim key combines the address key with the template type, slot and interface type.
		// For example, an IPv4 address for node slot 3 with ifType 2 becomes
		// "CMM__ifconfig__i232". Because the digits are simply concatenated, slot 1 ifType 12 and
		// slot 11 ifType 2 would both give "...112", but ifType never exceeds 4 here.
		String addressKeyStr = addressKey + Integer.toString(templateType)+Integer.toString(slotNo)+Integer.toString(ifType);
		String preferredAddress = null;
		
		try
		{
			String subnet = pool.getSubnet();
			String gateway = pool.getGateway();
			
			// Get preferred address
			if (hasClaim(addressKeyStr))  // If class has this claim,
			{
				// On a rebuild, the address from the earlier claim is passed as the preferred
				// address, so the same interface keeps the same IP whenever the pool allows.
				preferredAddress = (String)getClaim(addressKeyStr).getResource();
			}
			
			// Claim an address, preferring the one claimed before.
			final ClaimRecord address = pool.claimAddress(getID(), range, preferredAddress);  
			setAddressProperties(template, category, address);
			// The claim replaces any earlier one under the same key. Claims are part of the
			// serialized profile and are released by releaseResources.
			addClaim(addressKeyStr, address); // Add to class instance, which is serialized.

			// Only the management interface gets an interface number.
			if (templateType != 1 && templateType != 2) {
				// Only the management interface gets an interface number. I/O module and node
				// entries omit it.
				result.put(interfaceKey, 0);
			}

            if ( "IPv6".equalsIgnoreCase(type) )
            {
                result.put( CMM_IFCONFIG_IPV6STATIC, ENABLED);
                if(templateType == 2){
	              // Node IPv6 entries also get an interface id of 3.
	              result.put( CMM_IFCONFIG_ID, 3);
	            }
            }
			
			if ("IPv4".equalsIgnoreCase(type)){
				
				/*If profile specified DHCPthenStatic, then use that value; otherwise, keep Static value*/
				final Map<Object, Object> props = category.getProps();
	            String ipV4Mode = (String) props.get(CMM_IFCONFIG_IPV4STATIC);
	            // Only the exact value "dthens" is passed through. Any other value, including a
	            // missing one, becomes "static".
	            if("dthens".equals(ipV4Mode)){
	                result.put( CMM_IFCONFIG_IPV4STATIC, "dthens");
	            }else{
	                result.put( CMM_IFCONFIG_IPV4STATIC, "static"); 
	            }
			}
			
			
			// Update result properties
			result.put(addressKey, address.getResource());
			// A null or empty subnet or gateway is left out of the result rather than written as
			// an empty value.
			if (subnet != null && !subnet.isEmpty()){
				result.put(subnetKey, subnet);
			}
			if (gateway != null && !gateway.isEmpty()){
				result.put(gatewayKey, gateway);
			}
		}	
		catch( Exception e )
		{
			String rangeName;
			if( pool != null && pool.getIPRange(range) != null )
			{
				rangeName = pool.getIPRange(range).getName();
			}
			else
			{
				rangeName = "null";
			}
			
			// Note this failure in the profile activation task log.
			taskLog.fail("ERROR_FAILED_IPADDRESS_FROM_POOL", pool.getName(), rangeName);
			
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to get an ip address for profile ", 
			        this, ". Preferred address: ", preferredAddress, ", range: ", rangeName, " from pool: ", 
			        pool, ".  received exception : ", e);
			
			if( e instanceof IPPoolOutOfAddressesException ) throw (IPPoolOutOfAddressesException)e;
		}
		
		return result;
	}
    
    /**
     * Set the address claim's resource record properties; these properties are used to reference the resource,
     * so that if the resource name changes, the claim can update its references as well.
     * @param template The template that was used to create the profile
     * @param category The category template that was used to generate the IP address
     * @param address The claim record object to current the properties for
     */
    public void setAddressProperties(final CMMTemplate template, final CategoryTemplate category, final ClaimRecord address)
    {
    	final Map<String, String> properties = address.getClaimProperties();
    	properties.put("profileId", this.getID());
    	properties.put("profileName", this.getName());
    	if(template != null)
    	{
    		properties.put("systemPatternID", template.getId());
    		properties.put("systemPatternName", template.getName());
    	}
    	if(category != null)
    	{
    		properties.put("categoryPatternID", category.getId());
    		properties.put("categoryPatternName", category.getName());
    	}
    }
    /**
     * Generates the management interface hostname from the Pattern string.
     * @param templateProps contains the collection of properties defined in the properties section of the template.
     * @param endPoint the endpoint to generate commands for.
     */
    private void generateManagementInterfaceHostName(Map<Object, Object> templateProps, 
    		EndPoint endPoint)
    {
        if (templateProps != null)
        {
            if(templateProps.containsKey("CMM__NetworkSettings_autogen_hostname")) 
            {
                Object value = templateProps.get("CMM__NetworkSettings_autogen_hostname");
                Map<Object,Object> autogenArgs = null;
                if(value instanceof Map && ((Map<Object,Object>)value).containsKey("pattern") && ((Map<Object,Object>)value).get("pattern") instanceof List)
                {
                    autogenArgs = (Map<Object, Object>)value;
                    List<Object> pattern = (List<Object>) autogenArgs.get("pattern");
                    if(!pattern.isEmpty())
                    {   
                        boolean hyphenate = false;
                        if (autogenArgs.containsKey("hyphenChecked"))
                        {
                            // The flag must equal Boolean true. A string "true" does not enable
                            // hyphenation.
                            if(autogenArgs.get("hyphenChecked").equals(true))
                            {
                                hyphenate = true;
                            }
                        }
                        
                        String hostname = null;
                        
                        // If the hostname claim already exists (This assumes that the claim resource is the hostname)
                    	if(hasClaim(CMM_IFCONFIG_N))
                    	{
                    		hostname = (String) getClaim(CMM_IFCONFIG_N).getResource();
                    	}
                    	else
                    	{
	                    	hostname = CategoryTemplate.generateName( pattern, 
	                    																endPoint.getChassisLocation(), 
	                    																endPoint.getChassisRoom(), 
	                    																endPoint.getChassisLowestRackUnit(), 
	                    																endPoint.getChassisRack(), 
	                    																endPoint.getBayID(), 
	                    																getID(), 
	                    																hyphenate, false);
	                    	
	                    	// Clean up the hostname
	                    	hostname = hostname.replaceAll("[^\\p{Alnum}-]", "");
	                    	
	                    	// Add the hostname claim
	                    	addClaim(CMM_IFCONFIG_N, new ClaimRecord(this, hostname, persistenceID()));
                    	}
                       
                        mgmtProps.put(CMM_IFCONFIG_ETH, "0");
                        mgmtProps.put(CMM_IFCONFIG_N, hostname );
                    }
                }   
            }
        }
    }       
    /**
     * Generates the system information name from the Pattern string.
     * @param templateProps contains the collection of properties defined in the properties section of the template.
     * @param endPoint the endpoint to generate commands for.
     */
    private void generateSystemInformationName(Map<Object, Object> templateProps, 
    										   	  EndPoint endPoint)
    {
        final String METHOD = "generateSystemInformationName";
        
        if(endPoint == null) 
        {
        	logger.logp( Level.FINER, CLASSNAME, METHOD, "Endpoint is null" );
        	return;
        }
        
        logger.entering( CLASSNAME, METHOD, endPoint.getDescription() );
        
        if (templateProps != null)
        {
            String location = "";
        	JSONObject patternObj = null;
        	JSONObject locObj;  
        	for (Object key : templateProps.keySet())
        	{
        	    // Keys are cast to String, so a template property with a non-String key raises
        	    // ClassCastException. Keys that contain "Location" or "Room" anywhere are treated
        	    // as location or room entries, and each one updates the endpoint before the name
        	    // is generated.
        	    if(((String) key).equals(CMM_AUTOGEN_KEY)||((String) key).equals(IMM_AUTOGEN_KEY))
        	    {
        	        patternObj = (JSONObject) templateProps.get(key);
        	    }
        	    else if(((String) key).contains(CMM_LOCATION_KEY)){
        	        locObj = (JSONObject) templateProps.get(key);
        	        location = (String)locObj.get("CMM__config__loc");
        	        endPoint.setChassisLocation(location);
        	    }
        	    else if(((String) key).contains(CMM_ROOM_KEY)){
        	        locObj = (JSONObject) templateProps.get(key);
        	        location = (String)locObj.get("CMM__config__room");
        	        endPoint.setChassisRoom(location);
        	    }
        	    else if(((String) key).equals(IMM_LOCATION_KEY)){
        	        locObj = (JSONObject) templateProps.get(key);
        	        location = (String)locObj.get(IMM_LOCATION_KEY);
        	        endPoint.setChassisLocation(location);
        	    }
        	}
            if( (patternObj != null) && 
            		patternObj.containsKey(CMM_AUTOGEN_KEY) &&
            		(((Long)patternObj.get(CMM_AUTOGEN_KEY)).longValue() == 0))
            {
                if(patternObj.containsKey("pattern") && patternObj.get("pattern") instanceof JSONArray)
                {
	            	JSONArray  patternArr = (JSONArray) patternObj.get("pattern"); 
	            	if(!patternArr.isEmpty())
	            	{
	            		String sysInfoNameKey = "CMM__config__name" ;
	            		String sysInfoName = null;
	            		// A stored name claim takes priority over regeneration, which keeps the
	            		// system name stable across rebuilds.
	            		if(hasClaim(sysInfoNameKey))
	            		{
	            			sysInfoName = (String)getClaim(sysInfoNameKey).getResource();
	            		} 
	            		else
	            		{
	            			sysInfoName = CategoryTemplate.generateName( patternArr, 
		            														 endPoint.getChassisLocation(), 
		            														 endPoint.getChassisRoom(), 
		            														 endPoint.getChassisLowestRackUnit(), 
		            														 endPoint.getChassisRack(), 
		            														 endPoint.getBayID(), 
		            														 getID(), 
		            														 false , true);
		                	addClaim(sysInfoNameKey, new ClaimRecord(this, sysInfoName, persistenceID()));
	            		}
	            		
	            		sysInfoProps.put(sysInfoNameKey, sysInfoName);
	            	} else {
	            	   logger.logp(Level.WARNING, CLASSNAME, METHOD, "Pattern is empty for profile ", getID());
	            	}
                } else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Pattern not defined for profile ", getID());
                }
            }
        }
        
        logger.exiting(CLASSNAME, METHOD);         
    }  
    
	/**
	 * This function returns JSON containing a map of category template properties.
	 * @param facade The persistence facade.
	 * @param key The key in the system template that identifies the category template to be retrieved (i.e. "cmmInfo").
	 * @param slot The slot number of the component.
	 * @return JSON representation of the category template.
	 */
	public JSONObject getCategoryTemplateJSONObject(final PersistenceServicesHDDFacade facade, 
													final MapKey key, 
													final int slot )
	{
		final String METHOD = "getCategoryTemplateJSONObject";
		logger.entering(CLASSNAME, METHOD, key, slot);
		
		JSONObject ct = new JSONObject();
		final String templateType = key.getTemplateType();
		
		// Retrieve the CategoryTemplate object within the CMM template
		CMMTemplate cmmTemplate = facade.getCMMTemplate(cmmTemplateId);
		if( cmmTemplate == null )
		{
			logger.exiting(CLASSNAME, METHOD, "Chassis Template not found");
			return ct;
		}
		
		CategoryTemplate categoryTemplate = cmmTemplate.getCategoryTemplate(facade, templateType, slot);
		if( categoryTemplate == null )
		{
			logger.exiting(CLASSNAME, METHOD, "Category Template not found");
			return ct;
		}
		
		Map<Object, Object> dynamicProps = null;
		// Dynamic values are overlaid on the stored template JSON, so generated addresses and
		// names replace the template's values for the same keys. I/O module and node values are
		// looked up per slot and are missing until the profile has been built.
		if (CMM_INFO_TEMPLATE.equals(templateType))
		{
			dynamicProps = sysInfoProps;
		}
		else if (CMM_MANAGEMENT_TEMPLATE.equals(templateType))
		{
			dynamicProps = mgmtProps;
		}
		else if (CMM_IOMODULE_TEMPLATE.equals(templateType))
		{
			dynamicProps = IOMProps.get(slot); 
		}
		else if(CMM_NODE_TEMPLATE.equals(templateType))
		{
			dynamicProps = NodeProps.get(slot);
		}
		
		// Get JSON object representing the category template.
		ct = categoryTemplate.toJSONObject(facade, true);
		
		// Add all properties to the category template.
		if(dynamicProps != null)
		{
			for (Object propKey : dynamicProps.keySet())
			{
				ct.put(propKey, dynamicProps.get(propKey));
			}
		}
		
		logger.exiting(CLASSNAME, METHOD, ct.toString());
		return ct;
	}
	
	/**
    * Release any claimed resources associated with the profile.
    * @param facade The persistence facade.
    */
    @Override
    public void releaseResources( PersistenceServicesHDDFacade facade )
    {
        for( ClaimRecord r : claims.values() )
        {
            // Every claim, including the hostname and system name claims, is released. The map
            // itself is not cleared.
            r.release();
        }
    }
    
    /**
     * Retrieve the dynamic properties from the profile.
     * @param targets The component targets to be retrieved.
     * @return Map containing the dynamic profile properties.
     */
    public Map<String, String> getDynamicProperties(final List<String> targets)
    {
    	final String METHOD = "getDynamicProperties";
    	logger.entering(CLASSNAME, METHOD);
    	
        final Map<String, String> props = new HashMap<String, String>();
        String key = "";
        
        for (String cmd : commands)
        {
        	// Only commands that start with "ifconfig" and contain one of the targets as a
        	// substring are read. A target such as "blade[1]" also matches "blade[10]" through
        	// "blade[14]", so later matching commands overwrite earlier values under the same key.
        	if (cmd.startsWith("ifconfig") && (hasTarget(cmd, targets)))
        	{
        		// (-i) is for IPv4 address
        		// (-s) is for the subnet
        		// (-g)is for gateway
        		// (-i6) is for ipv6 address
        		// (-p6) is for ipv6 subnet
        		// (-g6) is for ipv6 gateway
        		// (-n) is for hostname
        		
        		for (String token : parseCommand(cmd))
        		{
        			if ("-i".equals(token))
        			{
        				key = "profile_ipv4address";
        				continue;
        			} 
        			else if ("-s".equals(token))
        			{
        				key = "profile_ipv4subnet";
        				continue;
        			}
        			else if ("-g".equals(token))
        			{
        				key = "profile_ipv4gateway";
        				continue;
        			}
        			else if ("-i6".equals(token))
        			{
        				key = "profile_ipv6address";
        				continue;
        			}
        			else if ("-p6".equals(token))
        			{
        				key = "profile_ipv6prefix";
        				continue;
        			}
        			else if ("-g6".equals(token))
        			{
        				key = "profile_ipv6gateway";
        				continue;
        			}
        			else if ("-n".equals(token))
        			{
        				key = "profile_hostname";
        				continue;
        			}
        			
        			// The value is stored only when the token before it was a recognized flag. The
        			// key is then reset, so each flag captures exactly one following token.
        			if (!key.isEmpty())
        				props.put(key, token);
        			
                    // The key is cleared after every value token, so unrelated tokens between
                    // flags are ignored. The key also carries over between commands, so a flag at
                    // the very end of one command pairs with the first token of the next.
                    key = "";
        		}
        	}
        	else if (cmd.startsWith("config") && targets.contains( "system" ))
        	{
        		// (-name) is for the system information name

        		for (String token : parseCommand(cmd))
        		{
        			if ("-name".equals(token))
        			{
        				key = "profile_systemname";
        				continue;
        			}
        			
        			if (!key.isEmpty())
        				props.put(key, token);
        			
                    key = "";
        		}
        	}
        }
        
    	logger.exiting(CLASSNAME, METHOD, props);
        return props;
    }
    
    /**
     * This function takes a profile command and splits it into individual name/value pairs.
     * @param cmd The profile command to parse.
     * @return The list of name/value pairs.
     */
    private static List<String> parseCommand(String cmd)
    {
        List<String> tokens = new ArrayList<String>();
        
        // Splits on spaces that are followed by an even number of double quotes to the end of the
        // string, so a space inside a quoted value stays in its token. For example, config -name
        // "rack 1 cmm" yields config, -name and "rack 1 cmm".
        for (String token : cmd.split(" (?=([^\"]*\"[^\"]*\")*[^\"]*$)"))
        {
        	// A token is unquoted only when it both starts and ends with a double quote and has
        	// more than one character. A lone quote character is kept as it stands.
        	if ((token.length() > 1) && (token.charAt(0) == '\"') && (token.charAt(token.length()-1) == '\"'))
        		token = token.substring(1, token.length()-1);
        	
        	tokens.add(token);
        }
        
        return tokens;
    }
    
    /**
     * This function checks if the specified profile command contains any of the specified component targets.
     * @param cmd The profile command to check.
     * @param targets The component targets to look for.
     * @return true if the command contains at least one of the specified component targets.
     */
    private static boolean hasTarget(String cmd, final List<String> targets)
    {
    	boolean targetMatch = false;
    	for (String target : targets)
    	{
    		if (cmd.contains(target))
    		{
    			targetMatch = true;
    			break;
    		}
    	}
    	
    	return targetMatch;
    }
    
    // CMM Profiles do not currently support scalable storage.
    @Override
    public boolean isForScalableSecondaryNode()
    {
        return false;
    }
    
    @Override
    public List<String> getSecondaryProfileIDs()
    {
        return new ArrayList<String>();
    }

	@Override
	public int numberOfClaims()
	{
		return claims.size();
	}

}
