package com.ibm.stg.sysx.profile;

import com.ibm.ofm.blockdata.BlockdataProperties;
import com.ibm.stg.sysx.profile.configservice.ConfigurationService;
import com.ibm.stg.sysx.profile.configservice.ConfigurationServiceFactory;
import com.ibm.stg.sysx.profile.exception.DynamicGenerationException;
import com.ibm.stg.sysx.profile.exception.IPPoolOutOfAddressesException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitionObject;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.stg.sysx.profile.util.ProfileCommands;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.io.ObjectInputStream;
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
 * A Server Profile stores the commands that describe a system once its complete configuration has been applied to it (MAC addresses, hostname, etc.).  It is
 * created from a {@link ServerTemplate} and an assignment to a location (i.e. an {@link EndPoint}).  ServerProfiles can be {@link #buildNewProfileForTemplateDeployment} or
 * {@link #rebuildProfile}d.
 *
 */
@SuppressWarnings("nls")
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class ServerProfile implements Serializable, Profile {

    /**
     * Indicates whether this Profile is assigned to an EndPoint and whether the EndPoint has been deployed (profile activated) or not
     */
    public static enum ProfileStatus {
        UNASSIGNED,
        ASSIGNED,
        ACTIVATING,
        ERROR_ACTIVATING,
        PLACEHOLDER;

        /**
         * Utility method for getting ProfileStatus value from an EndPoint
         */
        public static ProfileStatus profileStatusForEndpoint(EndPoint endPoint) {
            // A missing endpoint or an empty profile ID means the profile is not assigned,
            // whatever the configuration status says.
            if (endPoint == null || endPoint.getServerProfileId() == null || endPoint.getServerProfileId().equals("")) {
                return UNASSIGNED;
            }

            Status.ConfigurationStatus cfgStatus = endPoint.getStatuses().getConfigStatus();
            // Building and activating both show as activating. Only the error status maps to
            // ERROR_ACTIVATING.
            if (cfgStatus == Status.ConfigurationStatus.ACTIVATING_PROFILE || cfgStatus == Status.ConfigurationStatus.BUILDING_PROFILE) {
                return ACTIVATING;
            }
            if (cfgStatus == Status.ConfigurationStatus.ERROR_ACTIVATING_PROFILE) {
                return ERROR_ACTIVATING;
            }
            return ASSIGNED;
        }
    };

    @java.lang.SuppressWarnings("unused")
    private static final String CLASSNAME = ServerProfile.class.getSimpleName();

    private static final CPLogger logger = LoggerFactory.getLogger(ServerProfile.class.getCanonicalName());

    /**
     * The serialVersionUID
     */
    @java.lang.SuppressWarnings("unused")
    private static final long serialVersionUID = 20121031L; // format is YYYYMMDD

	/**
	 * Keys of the autogen setting in the system name and management hostname patterns.
	 */

	private static final String IMM_SI_AUTOGEN_KEY = "IMM__GeneralSettings__info__autogen";
	private static final String IMM_MI_AUTOGEN_KEY = "IMM__NetworkSettings__info__autogen";

	/**
	 * Returns the persistence key that will be used to save (or retrieve) a server profile within an external PersistenceServices
	 * given a ServerProfile ID.
	 */
	public static String persistenceID(String id) {
		return "ServerProfileKey:" + id;
	}

    private final List<String> commands = new ArrayList<String>();

    /**
    *
    * Contains the reserved I/O block addresses allocated to this profile, which is populated
    *   when the profile is created if there was any reserved I/O addresses allocated
    *   as a comma-separate values.
    *
    */
   private String ifmReservedAddressesCSV = null;


   /**
   * Contains the I/O addresses properties allocated to this profile.  The binary
   *   stream is created during profile creation.
   *
   */
   private byte[] ifmBinaryDataBlock = null;

    /**
     * Unique identifier assigned to a profile.
     */
    private String ID;
    /**
     * Generated name for the ServerProfile; can be assigned by the user or automatically.  Independent of the actual values
     * stored in the server profile itself.
     */
    private String name;

    /**
     * Name for displays. Secondary profiles get the primary profile name here.
     */
    private String displayName;

    /**
     * This is the external id: the UUID of a device endpoint, otherwise the location id
     */
    private String externalId;

    /**
     * Identifier of the pattern used to deploy this profile
     */
    private String serverTemplateId;

    /**
     * The ID of the EndPoint this profile is assigned to
     */
    private String endPointId;

    private final Map<String, ClaimRecord> claims = new HashMap<String, ClaimRecord>();

    private final EndPoint.Type endPointType;

    /**
     * Set if this is the individual profile used for scalable systems, otherwise blank
     */
    private String primaryProfileID = "";

    /**
     * Set for the primary ServerProfile of a scalable system, otherwise blank.
     */
    private List<String> secondaryProfileIDs = new ArrayList<String>();

	public ServerProfile(final EndPoint ep) {
        // A device is keyed by its UUID. A location is keyed by its location ID, which is
        // generated on the endpoint if it is missing.
        this.externalId = ep.getType() == EndPoint.Type.DEVICE ? ep.getUuid() : ep.getLocationIdGenerateAndSetIfNeeded();
        this.endPointType = ep.getType();
        this.endPointId = ep.getId();
	}

	public ServerProfile(final EndPoint.Type type, final String endPointId, final String id) {
		this.externalId = id;
		this.endPointId = endPointId;
		this.endPointType = type;
	}

	@Override
	public void addCommand(final String command) {
		commands.add(command);
	}

	@Override
	public void addAllCommands(final List<String> inCommands) {
		commands.addAll(inCommands);
	}

	@Override
	public void clearCommands() {
		commands.clear();
	}

    /**
     * Get a copy of the binary data IFM will use to describe I/O addressing for systems born from this profile
     */
    public byte[] getIfmBinaryDataBlock() {
        if (this.ifmBinaryDataBlock == null) {
            return null;
        }
        // A copy is returned so that callers cannot change the stored block.
        return Arrays.copyOf(this.ifmBinaryDataBlock, this.ifmBinaryDataBlock.length);
    }

    /**
     * Set the binary data used by IFM for I/O addressing
     */
    public void setIfmBinaryDataBlock(byte[] newval) {
        if (newval == null) {
            ifmBinaryDataBlock = null;
        }
        else {

            // The input is copied so that later changes to the caller's array do not reach the
            // profile.
            this.ifmBinaryDataBlock = Arrays.copyOf(newval, newval.length);
        }
    }


    public String getIfmReservedAddressesCSV() {
        return ifmReservedAddressesCSV;
    }

    public void setIfmReservedAddressesCSV(String newval) {
        this.ifmReservedAddressesCSV = newval;
    }

    /**
     * Deletes IFM data.  To be used when profile data is reverted AND it becomes necessary
     * to delete an existing CSV and/or block from the profile.
     */
    public void deleteIFMData() {
        setIfmBinaryDataBlock(null);
        setIfmReservedAddressesCSV(null);
    }

	public void setServerTemplateIdAndGenerateNameIfNeeded(ServerTemplate svrTmp, TemplateFactory tFactory) {
        serverTemplateId = svrTmp.getId();
        String curName = this.getName();
        String mriProfile = MRIUtils.getMRIString("PROFILE_NAME_TEMPLATE",MRIUtils.getLocale());
        String namePrefix = svrTmp.getName() + "-" + mriProfile;
        //If we don't have a name or the name doesn't match our prefix then let's make a new one.
        if ((curName == null) || !(curName.startsWith(namePrefix))) {
            //update the counter on the template and get the number.
            Integer profsGendCount = tFactory.updateAndReturnSvrProfsGeneratedCount(svrTmp);
            this.setName(namePrefix + profsGendCount);
        }
    }


    public String getServerTemplateId() {
        return serverTemplateId;
    }

	public List<String> getCommands() {
        // A copy is returned. Callers must use the add and clear methods to change the commands.
        return new ArrayList<String>(commands);
    }

	@Override
	public String exportCommands() {
		final String METHOD = "exportCommands";
		logger.entering(CLASSNAME, METHOD);
		final StringBuilder out = new StringBuilder();
		for (final String command : commands) {
			out.append(command).append('\n');
		}
		String rtn = out.toString();
		logger.exiting(CLASSNAME, METHOD);
		return rtn;
	}

	@Override
	public String getID(){
		return ID;
	}

	@Override
	public void setID(final String ID){
		this.ID=ID;
	}

	@Override
	public String getName(){
		return name;
	}

	/**
	 * Set the name property.  Does not change the persistence.
	 *
	 * @param name new name of the server profile
	 */
	public void setName(final String name){
		this.name=name;
	}

    /**
     * Will return a name for display purposes: the display name if one is set, the profile name otherwise.
     */
    @Override
    public String getDisplayName(){
        // An empty display name counts as unset, and the profile name is used instead.
        if(displayName != null && !displayName.isEmpty()) {
            return displayName;
        }
        return this.getName();
    }

    /**
     * We will return the "displayId". if scalable secondary node, return the primary profile ID instead.
     */
    @Override
    public String getDisplayId() {
        if (isForScalableSecondaryNode()) {
            // secondary profiles are shown with the primary profile's id
            return getPrimaryProfileID();
        }
        else {
            return getID();
        }
    }

    /**
     * Will set a name for display purposes which is not necessarily the same as the profile name.  Secondary server
     * profiles use it to show the name of their primary profile.
     */
    public void setDisplayName(String displayName){
        this.displayName = displayName;
    }

	@Override
	public String persistenceID() {
		return persistenceID(ID);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.insert(0, "ServerProfile [commands=");
		builder.append(commands);
		builder.append("]");
		return builder.toString();
	}

	@Override
    public String type() {
        return "street";
    }

    @Override
    public EndPoint.Type getEndPointType() {
        return endPointType;
    }

    @Override
    public String getEndPointId() {
        return endPointId;
    }

    public String setEndPointId(final String endPointId){
        this.endPointId = endPointId;
        return this.endPointId;
    }

    @Override
    public void addClaim(final String name, final ClaimRecord address) {
        claims.put(name, address);
    }

    @Override
    public boolean hasClaim(final String name) {
        return claims.containsKey(name);
    }

    @Override
    public ClaimRecord getClaim(final String name) {
        return claims.get(name);
    }

    @Override
    public boolean hasClaimByResource(final String resource) {
        return getClaimByResource(resource) != null;
    }

    /**
     * This returns the first claim whose resource equals the given value. Iterating a HashMap has
     * no fixed order, so which claim is found among duplicates is not fixed. A claim with a null
     * resource throws.
     */
    @Override
    public ClaimRecord getClaimByResource(final String resource) {
        ClaimRecord result = null;
        for (final ClaimRecord record : claims.values()) {
            if (record.getResource().equals(resource)) {
                result = record;
                break;
            }
        }
        return result;
    }

    @Override
    public String[] getProfilePath() {
        final String METHOD = "getProfilePath";
        logger.entering(CLASSNAME, METHOD);
        final ArrayList<String> result = new ArrayList<String>();
        if (endPointType == EndPoint.Type.DEVICE) {
            result.add(externalId);
            result.add("nodes");
            result.add("profiles");
        } else if (endPointType == EndPoint.Type.LOCATION) {
            // The path goes from the most specific element to the least: sub-bay, bay, chassis,
            // then fixed system, pod and datacenter names. Other endpoint types give an empty
            // path.
            final String format = "bay%2s";
            final String subformat = "subbay%2s";
            // The IDs are zero-padded to two places. For example, bay 3 becomes "bay03" and subbay
            // 12 becomes "subbay12".
            if (EndPoint.extractSubBayID(externalId) != null) {
                result.add(String.format(subformat, EndPoint.extractSubBayID(externalId)).replace(' ', '0'));
            }
            if (EndPoint.extractBayID(externalId) != null) {
                result.add(String.format(format, EndPoint.extractBayID(externalId)).replace(' ', '0'));
            }
            if (EndPoint.extractChassisUUID(externalId) != null) {
                result.add(EndPoint.extractChassisUUID(externalId));
            }
            result.add("system01");
            result.add("pod01");
            result.add("datacenter01");
        }
        logger.logp(Level.FINER, CLASSNAME, METHOD, "Generating profile path...", result.toString());
        final String[] rtn = result.toArray(new String[0]);
        logger.exiting(Level.FINEST, CLASSNAME, METHOD, Arrays.toString(rtn));
        logger.exiting(CLASSNAME, METHOD);
        return rtn;
    }

    /**
     * Builds a new ServerProfile for the pattern assigned to the endpoint.
     * @param endpoint object that has an assigned pattern and such attached.
     * @return a complete ServerProfile if one could be created
     */
    public static ServerProfile buildNewProfileForTemplateDeployment(final EndPoint endpoint, final PersistenceServicesHDDFacade facade, final ProfileActivationTaskLog taskLog) {
        final String METHOD = "buildNewProfileForTemplateDeployment";
        logger.entering(CLASSNAME, METHOD, new Object[] {endpoint, facade});
        ServerProfile profile = new ServerProfile(endpoint);
        profile.setID(PersistenceServicesHDDFacade.getId());
        profile.setServerTemplateId(endpoint.getServerTemplateId());

        boolean success = profile.buildProfile(endpoint, true, facade, taskLog);
        if (!success) {
            // log was put in the buildProfile() method...just warn
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to build new ServerProfile for pattern deployment");
            // On failure the caller gets null, even though a profile ID was already taken.
            profile = null;
        }

        logger.exiting(CLASSNAME, METHOD, profile);
        return profile;
    }

    /**
     * Rebuilds the given profile in place for the endpoint.  Returns null if the base profile is not a
     * ServerProfile or the build failed.
     * @param endpoint object that has an assigned pattern and such attached.
     * @return a complete ServerProfile if one could be created
     */
    public static ServerProfile rebuildProfile(final EndPoint endpoint, final Profile baseProfile, final PersistenceServicesHDDFacade facade, final ProfileActivationTaskLog taskLog) {
        final String METHOD = "rebuildProfile";
        logger.entering(CLASSNAME, METHOD, new Object[] {endpoint, baseProfile, facade});
        boolean success = false;
        ServerProfile profile = null;

        // A profile that is not a ServerProfile is not rebuilt, and null is returned without any
        // log entry.
        if (baseProfile != null && baseProfile instanceof ServerProfile) {
            profile = (ServerProfile) baseProfile;
            success = profile.buildProfile(endpoint, false, facade, taskLog);
            if (!success) {
                // log was put in the buildProfile() method...just warn
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to rebuild ServerProfile");
                profile = null;
            }
        }

        logger.exiting(CLASSNAME, METHOD, profile);
        return profile;
    }
    /**
     * Builds the profile commands for the endpoint from its assigned pattern, including the
     * dynamic settings and the IFM data.
     *
     * @param endPoint
     * @param patternDeployment
     * @param facade
     * @return Boolean indicating success in building the profile
     */
    private boolean buildProfile(final EndPoint endPoint, final boolean patternDeployment, final PersistenceServicesHDDFacade facade, final ProfileActivationTaskLog taskLog) {
        final String METHOD = "buildProfile";
        logger.entering(CLASSNAME, METHOD, new Object[] {endPoint, patternDeployment, facade});
        boolean success = true;
        boolean newProfile = false;

        final String mySrvTmplId = getServerTemplateId();
        if (mySrvTmplId == null) {
            // This should never happen.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "BUG: ServerProfile with Id ", getID(), " has null server template ID!");
        }
        // A profile counts as new when it has no pattern or its pattern differs from the
        // endpoint's. That flag is passed to createProfileCommands.
        if (mySrvTmplId == null || !mySrvTmplId.equals(endPoint.getServerTemplateId())) {
            // This is a new profile being applied.
            newProfile = true;
        }

        final ServerTemplate template = facade.getServerTemplate(endPoint.getServerTemplateId());

        // Commands are rebuilt from scratch on every build. Claims and IFM data are kept, so
        // claimed names and addresses survive a rebuild.
        clearCommands();

        // create timestamp for profile
        final Date date = new Date();
        final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", MRIUtils.getLocale());
        final String timestamp = sdf.format(date);
        logger.logp(Level.FINER, CLASSNAME, METHOD, "ServerProfile timestamp: ", timestamp);
        // The first command is always a comment line holding the build time, formatted in the
        // current locale.
        addCommand("#" + timestamp);

        if (template != null) {
            ConfigurationDefinitions definitions = null;
            try {
                final ConfigurationServiceFactory csf = new ConfigurationServiceFactory();
                final ConfigurationService cs = csf.getConfigurationService(endPoint);
                definitions = cs.getConfigurationDefinitions(ConfigurationService.ConfigurationDefinitionsType.DEFINITIONS, template.getFormFactor());
            }
            catch (final Exception e) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Something went wrong getting config defs...probably a parse error: ", e);
            }
            if (definitions != null) {
                // Only a pattern deployment may assign a new generated name. A rebuild keeps the
                // existing name.
                if (patternDeployment) {
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Profile deployment flag was true; regenerating profile ID information, dynamic settings, and IFM data");
                    final TemplateFactory tFactory = new TemplateFactory(facade);
                    setServerTemplateIdAndGenerateNameIfNeeded(template, tFactory);
                }
                // Template commands come before the dynamic settings, so the dynamic commands
                // appear later in the export.
                addAllCommands(template.createProfileCommands(facade, endPoint, definitions, newProfile));
                try {
                    generateDynamicSettings(endPoint, template, definitions, facade, taskLog);
                } catch (DynamicGenerationException e) {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception during dynamic data generation: ", e);
                    success = false;
                    logger.exiting(CLASSNAME, METHOD, success);
                    return success;
                }
                // The build only succeeds if the IFM data also succeeds. A null set of IFM
                // properties counts as success.
                success = generateIFMData(endPoint, template, facade, taskLog);
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Added all commands in profile");
            } else {
                taskLog.fail("ERROR_COULD_NOT_FIND_DEFINITIONS", endPoint.getLocationIdGenerateAndSetIfNeeded());
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to read Configuration Definition for EndPoint with UUID ", endPoint.getUuid());
                success = false;
            }
        } else {
            taskLog.fail("ERROR_COULD_NOT_FIND_TEMPLATE", endPoint.getServerTemplateId());
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to look up pattern ", endPoint.getServerTemplateId());
            success = false;
        }

        logger.exiting(CLASSNAME, METHOD, success);
        return success;
    }


    public void setServerTemplateId(final String serverTemplateId) {
        this.serverTemplateId = serverTemplateId;
    }

	@Override
	public String getTemplateId() {
		return serverTemplateId;
	}

	/**
	 * Set template dynamic settings
	 * @param endPoint - end point object
	 * @param template - template object
	 * @param definitions - configuration definitions
	 * @throws DynamicGenerationException
	 */
    public void generateDynamicSettings(final EndPoint endPoint, final ServerTemplate template, final ConfigurationDefinitions definitions,
                                        final PersistenceServicesHDDFacade facade, final ProfileActivationTaskLog taskLog)  throws DynamicGenerationException {

    	final MasterDefinitions master = new MasterDefinitions();
        final Map<Object, Object> props = new HashMap<Object, Object>();
        // The merge order matters when keys collide: name, then hostname, then network config.
        // Later maps overwrite earlier entries.
        props.putAll(generateSystemInformationName(template, endPoint, getID(), facade));
        props.putAll(generateManagementInterfaceHostName(template, endPoint, getID(), facade));
        props.putAll(generateManagementInterfaceNetConfig(facade, template, taskLog));

        MasterDefinitionObject masterTemplate = new MasterDefinitionObject();
		// masterTemplate stays an empty object unless the master definitions have entries. The
		// lookups below assume both the FirmwareSettings and Management levels exist.
		if (!master.isEmpty()) {
            masterTemplate = master.getDetailsObject("FirmwareSettings");
            masterTemplate = masterTemplate.getDetailsObject("Management");
        }

        final ProfileCommands profileCmds = new ProfileCommands(definitions, endPoint);
        addAllCommands(profileCmds.createCommands(masterTemplate, props));
    }



    private Map<Object, Object> generateManagementInterfaceNetConfig(final PersistenceServicesHDDFacade facade,
                                                                     final ServerTemplate template,
                                                                     final ProfileActivationTaskLog taskLog) throws DynamicGenerationException {
        final Map<Object, Object> result = new HashMap<Object, Object>();
        CategoryTemplate category = null;
        if (template != null) {
            category = template.getManagementCategory(facade);
        }
        // Both address families are tried in turn. A family without a management pool adds
        // nothing.
        for (final String type : new String[] { "IPv4", "IPv6" }) {
            // This call runs even when template is null. The null check above only guards the
            // category lookup.
            final IPPool pool = template.getManagementIpPool(facade, type);
            if (pool != null) {
                final String range = template.getManagementIpPoolRange(facade,type);
                result.putAll(generateManagementInterfaceIpConfig(pool, range, type, template, category,taskLog));
            }
        }
        return result;
    }

    private Map<Object, Object> generateManagementInterfaceIpConfig(final IPPool pool, final String range, final String type, final ServerTemplate template, final CategoryTemplate category, final ProfileActivationTaskLog taskLog ) throws DynamicGenerationException {
        final String METHOD = "generateManagementInterfaceIpv4Config";
        final Map<Object, Object> result = new HashMap<Object, Object>();
        final String interfaceKey = "IMM__NetworkSettings_interface__ifconfig__eth";
        final String addressKey;
        final String subnetKey;
        final String gatewayKey;
        // The type is matched without regard to case. The IPv4 and IPv6 keys differ only in their
        // last flag, which matches the flags that getDynamicProperties reads back.
        if ("IPv4".equalsIgnoreCase(type)) {
            addressKey = "IMM__NetworkSettings_interface__ifconfig__eth__i";
            subnetKey = "IMM__NetworkSettings_interface__ifconfig__eth__s";
            gatewayKey = "IMM__NetworkSettings_interface__ifconfig__eth__g";
        } else if ("IPv6".equalsIgnoreCase(type)) {
            addressKey = "IMM__NetworkSettings_interface__ifconfig__eth__i6";
            subnetKey = "IMM__NetworkSettings_interface__ifconfig__eth__p6";
            gatewayKey = "IMM__NetworkSettings_interface__ifconfig__eth__g6";
        } else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't find IP Pool of type ", type);
            return result;
        }
        String preferredAddress = null;
        try {
            final String subnet = pool.getSubnet();
            final String gateway = pool.getGateway();
            if (hasClaim(addressKey)) {
                preferredAddress = (String) getClaim(addressKey).getResource();
            }
            // Passing the address already claimed under this key asks the pool for the same
            // address again, so a rebuild keeps its IP where the pool allows.
            final ClaimRecord address = pool.claimAddress(getID(), range, preferredAddress);
            setAddressProperties(template, category, address);
            // This replaces any earlier claim under the same key in the claims map. The old record
            // is not released here.
            addClaim(addressKey, address);

            // The interface index entry is only added once an address has been claimed. If an
            // exception is thrown, all of this map's entries are skipped.
            result.put(interfaceKey, Integer.valueOf(0));
            result.put(addressKey, address.getResource());
            if (subnet != null && !subnet.isEmpty()) {
                result.put(subnetKey, subnet);
            }
            if (gateway != null && !gateway.isEmpty()) {
                result.put(gatewayKey, gateway);
            }
        } catch (final Exception e) {
            // The range name is only for the failure message. It falls back to the literal "null"
            // when the pool or range cannot be resolved.
            final String rangeName;
         // This could be an error in pool and range configuration and not only pool depletion!
            if ((pool != null) && (range != null) && (pool.getIPRange(range) != null)) {
                rangeName = pool.getIPRange(range).getName();
            }
            else {
                rangeName = "null";
            }
            taskLog.fail("ERROR_FAILED_IPADDRESS_FROM_POOL", pool.getName(), rangeName);
            logger.logp(Level.WARNING,
                        CLASSNAME,
                        METHOD,
                        "Failed to get an ip address for profile ",
                        this,
                        " preferred address ",
                        preferredAddress,
                        " range ",
                        rangeName,
                        " from pool ",
                        pool,
                        ".  received exception : ",
                        e);

            // Only running out of addresses is passed to the caller, which then fails the whole
            // build. Any other failure is logged and returns a partial or empty map, so the build
            // goes on without that address.
            if (e instanceof IPPoolOutOfAddressesException){
                throw (IPPoolOutOfAddressesException) e;
            }
        }
        return result;
    }

    public void setAddressProperties(final ServerTemplate template, final CategoryTemplate category, final ClaimRecord address) {
        Map<String, String> properties = address.getClaimProperties();
        properties.put("profileId", getID());
        properties.put("profileName", getName());
        if (template != null) {
            properties.put("systemPatternID", template.getId());
            properties.put("systemPatternName", template.getName());
        }
        if (category != null) {
            properties.put("categoryPatternID", category.getId());
            properties.put("categoryPatternName", category.getName());
        }
    }

    private Map<Object, Object> generateSystemInformationName(final ServerTemplate template, final EndPoint endPoint, final String count, final PersistenceServicesHDDFacade facade) {
        final Map<Object, Object> result = new HashMap<Object, Object>();
        if (template != null) {
            final Map<Object, Object> patternObj = template.getSystemNamePattern(facade);
            final String location = template.getSystemLocation(facade);
            // This sets the chassis location on the endpoint before the name is generated, so the
            // name pattern can use the template's location.
            if (location != null) {
                endPoint.setChassisLocation(location);
            }

            // Only do this if the pattern setting is "Custom"
            if (patternObj.containsKey(IMM_SI_AUTOGEN_KEY) && "Custom".equals(patternObj.get(IMM_SI_AUTOGEN_KEY)) && patternObj.containsKey("pattern")
                && patternObj.get("pattern") instanceof List) {
                @SuppressWarnings("unchecked")
                final List<Object> patternArr = (List<Object>) patternObj.get("pattern");
                final String sysInfoNameKey = "IMM__GeneralSettings__info__name";
                String sysInfoName = null;
                // An existing claim is reused so that a rebuild keeps the same system name instead
                // of generating a new one.
                if (hasClaim(sysInfoNameKey)) {
                    sysInfoName = (String)getClaim(sysInfoNameKey).getResource();
                }
                else {
                    sysInfoName = CategoryTemplate.generateName(patternArr, endPoint.getChassisLocation(), endPoint.getChassisRoom(), endPoint.getChassisLowestRackUnit(),
                                                                endPoint.getChassisRack(), endPoint.getBayID(), count, false, true);
                    addClaim(sysInfoNameKey, new ClaimRecord(this, sysInfoName, this.persistenceID()));
                }
                result.put(sysInfoNameKey, sysInfoName);
            }
        }

        return result;
    }

    private Map<Object, Object> generateManagementInterfaceHostName(final ServerTemplate template, final EndPoint endPoint, final String count, final PersistenceServicesHDDFacade facade) {
        final Map<Object, Object> result = new HashMap<Object, Object>();
        if (template != null) {
            final Map<Object, Object> autogenArgs = template.getManagementHostnamePattern(facade);

            // Only do this if the pattern setting is "Custom"
            if (autogenArgs.containsKey(IMM_MI_AUTOGEN_KEY) && "Custom".equals(autogenArgs.get(IMM_MI_AUTOGEN_KEY)) && autogenArgs.containsKey("pattern") && autogenArgs.get("pattern") instanceof List) {
                @SuppressWarnings("unchecked")
                final List<Object> pattern = (List<Object>) autogenArgs.get("pattern");
                // An empty pattern produces no hostname and no interface entry at all.
                if (!pattern.isEmpty()) {
                    boolean hyphenate = false;
                    if (autogenArgs.containsKey("hyphenChecked") && autogenArgs.get("hyphenChecked").equals(Boolean.TRUE)) {
                        hyphenate = true;
                    }
                    final String hostnameKey = "IMM__NetworkSettings_interface__ifconfig__eth__n";
                    String hostname = null;
                    if (hasClaim(hostnameKey)) {
                        hostname = (String)getClaim(hostnameKey).getResource();
                    }
                    else {
                        hostname = CategoryTemplate.generateName(pattern, endPoint.getChassisLocation(), endPoint.getChassisRoom(), endPoint.getChassisLowestRackUnit(), endPoint.getChassisRack(),
                                                                 endPoint.getBayID(), count, hyphenate, false);

                        // For now, remove non-alpha, non-numeric or '-' characters from the name
                        hostname = hostname.replaceAll("[^\\p{Alnum}-]", "");

                        addClaim(hostnameKey, new ClaimRecord(this, hostname, this.persistenceID()));
                    }
                    // This interface index is a String "0". The IP config path puts an Integer 0
                    // under the same key, and in generateDynamicSettings whichever map is merged
                    // later wins.
                    result.put("IMM__NetworkSettings_interface__ifconfig__eth", "0");
                    result.put(hostnameKey, hostname);
                }
            }

        }
        return result;
    }

    /**
     * Generates the IFM CSV and Binary data for the profile.
     * set the fabric status to enabled and the virtual address to applied
     * if the data created successfully.
     *
     * Does part of the heavy lifting for method that populates the serverProfile object
     *
     * @return Boolean indicating success in building the IFM related Data
     *
     * @param endPoint - endpoint
     * @param template - template
     */
    private boolean generateIFMData(final EndPoint endPoint, final ServerTemplate template, final PersistenceServicesHDDFacade facade, final ProfileActivationTaskLog taskLog) {
        final String METHOD = "generateIFMData";
        boolean success = true;
        boolean isMultinodeSystem = false;

        final BlockdataProperties blockDataProps = template.createIFMDataReturnProperties(facade,endPoint,this);
        // if this is null, there's no data, so treat it as such and don't fail.
        if (blockDataProps != null) {
            String csvFromIFM;
            try {

                csvFromIFM = IFMServiceManager.createBlockDataCSV(blockDataProps);
                if (csvFromIFM == null){
                    taskLog.fail("ERROR_FAILED_TO_CREATE_PROFILE_IFM_DATA",
                            template.getName(),
                            template.getId(),
                            endPoint.getNameGenerateIfBlank(),
                            endPoint.getLocationIdGenerateAndSetIfNeeded());
                    logger.logp(Level.WARNING,CLASSNAME,METHOD,"Generating CSV from BlockdataProperties returned null, returning null for ServerProfile");
                    success = false;

                } else {
                    this.setIfmReservedAddressesCSV(csvFromIFM);

                    if (endPoint.isInComplex()) {
                        isMultinodeSystem = true;
                    }
                    byte[] binaryFromIFM = IFMServiceManager.createBlockData(blockDataProps, isMultinodeSystem);
                    if (binaryFromIFM == null){
                        // The CSV is cleared again so that the CSV and binary block are kept or
                        // dropped together.
                        this.setIfmReservedAddressesCSV(null); // if blockData was not created then we treat it as everything was not created

                        taskLog.fail("ERROR_FAILED_TO_CREATE_PROFILE_IFM_DATA",
                                template.getName(),
                                template.getId(),
                                endPoint.getNameGenerateIfBlank(),
                                endPoint.getLocationIdGenerateAndSetIfNeeded());
                        logger.logp(Level.WARNING,CLASSNAME,METHOD,"Generating binary block from BlockdataProperties returned null, returning null for ServerProfile");
                        success = false;

                    } else {
                        this.setIfmBinaryDataBlock(binaryFromIFM);
                        // The fabric and virtual address statuses are only changed after both the
                        // CSV and the binary block exist.
                        endPoint.getStatuses().setFabricStatus(Status.FabricVirtualizationStatus.ENABLED); // block data was created so we can enable the fabric status
                        endPoint.getStatuses().setVirtualAddressStatus(Status.VirtualAddressStatus.APPLIED); // block data was created so we can enable the virtual address status
                        logger.logp(Level.FINER, CLASSNAME, METHOD, "Generated both CSV and binary blocks from IFM blockdata properties");
                    }
                }

            } catch(Exception e) {
                taskLog.fail("ERROR_FAILED_TO_CREATE_PROFILE_IFM_DATA",
                        template.getName(),
                        template.getId(),
                        endPoint.getNameGenerateIfBlank(),
                        endPoint.getLocationIdGenerateAndSetIfNeeded());
                logger.logp(Level.WARNING,CLASSNAME,METHOD,"Exception while generating CSV or binary from BlockdataProperties, returning null for ServerProfile: ",e);
                success = false;
            }
        }
        return success;
    }

	@Override
	public void releaseResources(final PersistenceServicesHDDFacade facade){
	    // I/O address blocks are returned first. Then every claimed name and address is released.
	    this.reclaimUnusedIOAddresses(facade);
	    for ( final ClaimRecord r : this.claims.values()) {
	        r.release();
	    }
	}

	/**
	 *
	 * Reclaims the unused I/O Addresses when a profile is deleted or changed.
	 *
	 * 5 Blocks in total:
     *      ETHERNET - IBM
     *      FIBER - IBM, Brocade, Emulex, Qlogic
	 */
	public void reclaimUnusedIOAddresses(final PersistenceServicesHDDFacade facade){

	    final String ethAdapterType = "ETHERNET";
	    final String fcAdapterType = "FIBRE";
	    final String BROCADE = "Brocade";
	    final String EMULEX = "Emulex";
	    final String IBM = "IBM";
	    final String QLOGIC = "QLogic";
	    // IFM data is cleared before the pools are scanned. Pools are only scanned when a binary
	    // block existed, so a profile with only a CSV releases nothing here.
	    if (ifmBinaryDataBlock != null) {
	        deleteIFMData();
	        // every vendor pool is checked so that all blocks of this profile are freed up.
	        deleteIOAddressBlockByProfile (facade, ethAdapterType, IBM);
	        deleteIOAddressBlockByProfile (facade, fcAdapterType, IBM);
	        deleteIOAddressBlockByProfile (facade, fcAdapterType, BROCADE);
	        deleteIOAddressBlockByProfile (facade, fcAdapterType, EMULEX);
	        deleteIOAddressBlockByProfile (facade, fcAdapterType, QLOGIC);
	    }
	}

    /**
     *
     * Returns the I/O address blocks allocated to this profile to the pools of a vendor and persists
     * the pools if any block was found.
     *
     * @param type - type of card
     * @param vendorName - vendor name
     */
    @SuppressWarnings("unchecked")
    public void deleteIOAddressBlockByProfile (final PersistenceServicesHDDFacade facade, final String type, final String vendorName) {
        final String METHOD = "deleteIOAddressBlockByProfile";
        // recordLocation is reset by each pool check. foundIt stays true once any pool of this
        // vendor had a block for the profile.
        int recordLocation = -1;
        boolean foundIt = false;

        // Any type other than ETHERNET, in any case, is treated as fibre channel.
        if (type.equalsIgnoreCase("ETHERNET")) {
            final List<EthernetAddressPool> myEthVendorPoolsList = (List) facade.getIOAddressPools("EthernetPoolKey: "+vendorName);

            //Checking if the pools exist
            if (myEthVendorPoolsList != null) {
                for (int i=0; i < myEthVendorPoolsList.size(); i++) {
                    recordLocation = myEthVendorPoolsList.get(i).checkAllocationsPerPool(this.getID());
                    if (recordLocation != -1) {
                        myEthVendorPoolsList.get(i).returnAddressBlockToPool(recordLocation);
                        foundIt = true;
                    }
                }

                // The vendor's pools are only persisted when at least one of them returned a
                // block.
                if (foundIt == true) {
                    logger.logp(Level.INFO, CLASSNAME,
                            METHOD,
                            "All "+vendorName+" Ethernet I/O addresses consumed by "+ this.getName()+" have being reclaimed."
                            );
                    // The pool list is only written back when a block was returned, so an
                    // unchanged vendor costs no write.
                    facade.addToPersistence("EthernetPoolKey: "+vendorName, (Serializable) myEthVendorPoolsList);
                }
                else {
                    logger.logp(Level.INFO, CLASSNAME,
                            METHOD,
                            "There were no "+vendorName+" Ethernet I/O addresses consumed by profile being deleted: " + this.getName()
                            );
                }
            }
        }
        else {
            final List<FibreChannelAddressPool> myFCVendorPoolsList = (List) facade.getIOAddressPools("FibrePoolKey: "+vendorName);
            if (myFCVendorPoolsList != null) {
                for (int i=0; i < myFCVendorPoolsList.size(); i++) {
                    recordLocation = myFCVendorPoolsList.get(i).checkAllocationsPerPool(this.getID());
                    if (recordLocation != -1) {
                        myFCVendorPoolsList.get(i).returnAddressBlockToPool(recordLocation);
                        foundIt = true;
                    }
                }
                if (foundIt == true) {
                    logger.logp(Level.INFO, CLASSNAME,
                            METHOD,
                            "All "+vendorName+" Fibre Channel I/O addresses consumed by "+ this.getName()+" have being reclaimed."
                            );
                    // The fibre channel pools are likewise only saved when a block was returned.
                    // The key here has a space after the colon, the same as the key used to read
                    // them.
                    facade.addToPersistence("FibrePoolKey: "+vendorName, (Serializable) myFCVendorPoolsList);
                }
                else {
                    logger.logp(Level.INFO, CLASSNAME,
                            METHOD,
                            "There were no "+vendorName+" Fibre Channel I/O addresses consumed by profile being deleted: " + this.getName()
                            );
                }
            }
        }
    }

    /**
     * @return  the external id
     */
    public String getExternalId() {
        return externalId;
    }

    /**
     * @param externalId  the externalId to set
     */
    public void setExternalId(final String externalId) {
        this.externalId = externalId;
    }

    /**
     * Attempts to examine the profile and derive dynamic settings.
     */
    public Map<String, String> getDynamicProperties() {
        final String METHOD = "getDynamicProperties";
        logger.entering(CLASSNAME, METHOD);
        final Map<String, String> props = new HashMap<String, String>();
        // The key carries over from a flag token to the token after it. It is reset after every
        // value, so a value with no flag before it is ignored.
        String key = "";

        for(final String cmd : commands ){
            // Only commands for eth0 are read. The prefix test also matches longer names that
            // begin with eth0.
            if(cmd.startsWith("ifconfig eth0")) {
                for (final String token : parseCommand(cmd)) {
                    if ("-i".equals(token)) {
                        key = "profile_ipv4address";
                    }
                    else if ("-s".equals(token)) {
                        key = "profile_ipv4subnet";
                    }
                    else if ("-g".equals(token)) {
                        key = "profile_ipv4gateway";
                    }
                    else if ("-i6".equals(token)) {
                        key = "profile_ipv6address";
                    }
                    else if ("-p6".equals(token)) {
                        key = "profile_ipv6prefix";
                    }
                    else if ("-g6".equals(token)) {
                        key = "profile_ipv6gateway";
                    }
                    else if ("-n".equals(token)) {
                        key = "profile_hostname";
                    }
                    else {
                        // A value is kept only if a known flag came just before it. When the same
                        // flag appears twice, the later value wins.
                        if (!key.isEmpty()) {
                            props.put(key, token);
                        }
                        // The reset also runs when a non-flag token had no key, so only the token
                        // right after a flag is ever taken as its value.
                        key = "";
                    }
                }
            } else if (cmd.startsWith("info")) {
                for (final String token : parseCommand(cmd)) {
                    if ("-name".equals(token)) {
                        key = "profile_systemname";
                    }
                    else {
                        if (!key.isEmpty()) {
                            props.put(key, token);
                        }
                        key = "";
                    }
                }
            }
        }
        logger.exiting(CLASSNAME, METHOD, props);
        return props;
    }

    /**
     * Splits a profile command line into tokens. A quoted value keeps its spaces and loses its
     * surrounding quotes. An unbalanced quote changes which spaces count as separators.
     */
    private static List<String> parseCommand(final String cmd) {
        final List<String> tokens = new ArrayList<String>();
        // Splits on a space only when an even number of double quotes follows it, so a space
        // inside a quoted value stays in the token. For example, info -name "rack 3 node" gives
        // the tokens info, -name and rack 3 node once the quotes are stripped.
        for(String token : cmd.split(" (?=([^\"]*\"[^\"]*\")*[^\"]*$)")) { // split on space unless surrounded by quotes
            // Only a token that both starts and ends with a quote is unwrapped. The length check
            // keeps a lone quote character from being cut to an empty string.
            if (token.length() > 1 && token.charAt(0) == '"' && token.charAt(token.length()-1) == '"') {
                token = token.substring(1,token.length()-1);
            }
            tokens.add(token);
        }
        return tokens;
    }

    // defaults fields that may be missing from older serialized forms
    private void readObject(final ObjectInputStream stream)
                     throws IOException, ClassNotFoundException {
        // The default fields must be read first. The null checks below only work on the values
        // that came from the stream.
        stream.defaultReadObject();

        // Streams written before these fields existed leave them null. Later code calls isEmpty
        // and clear on them, so they are defaulted here.
        if (primaryProfileID == null) {
            primaryProfileID = "";  // not linked as scalable system
        }

        if (secondaryProfileIDs == null) {
            secondaryProfileIDs = new ArrayList<String>();  // not primary of scalable system
        }

    }

    public String getPrimaryProfileID() {
        return primaryProfileID;
    }

    @Override
    public List<String> getSecondaryProfileIDs() {
        return new ArrayList<String>(secondaryProfileIDs);
    }

    // this is a secondary or primary node in a Scalable System config
    public boolean isForScalableNode() {
        // The primary ID is never null after construction or deserialization, so isEmpty is safe
        // here. An empty value means the profile is not part of a scalable system.
        return !primaryProfileID.isEmpty();
    }

    // this is the primary node in a Scalable System config
    public boolean isForScalablePrimaryNode() {
        // A primary profile is marked by its primary ID being its own ID. With an empty primary ID
        // this is false unless the profile ID is also empty.
        return primaryProfileID.equals(getID());
    }

    // this is a secondary node in a Scalable System config
    @Override
    public boolean isForScalableSecondaryNode() {
        // A secondary node is linked to a complex but points to a different profile as its
        // primary.
        return isForScalableNode() && !isForScalablePrimaryNode();
    }

    // puts this element into a collection and updates its position and displayname if needed
    public void linkToComplex(final String primaryProfileID, final List<String> secondaryProfileIDs, final String primaryProfileName) {
        // The primary ID must be set before the primary-node check below, since that check
        // compares it with this profile's own ID.
        this.primaryProfileID = primaryProfileID;
        // Any earlier list of secondaries is dropped on each link. Only a primary refills it, so a
        // secondary always ends up with an empty list.
        this.secondaryProfileIDs.clear();

        if (isForScalablePrimaryNode()) {
            this.secondaryProfileIDs.addAll(secondaryProfileIDs);
        }
        else {
            // secondary profiles are displayed with the primary profile's name
            setDisplayName(primaryProfileName);
        }
    }

    @Override
    public int numberOfClaims() {
        return claims.size();
    }

}
