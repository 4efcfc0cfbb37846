package com.ibm.stg.sysx.profile.view;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.IPRange;
import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.configservice.ConfigurationService;
import com.ibm.stg.sysx.profile.configservice.ConfigurationServiceFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.MasterDefinitionObject;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

@Copyright(
        "\n\nLicensed Materials - Property of Northwind Systems\n\n(C) Copyright Northwind Systems 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Systems.\n\n\n")
public class ChassisConfigurationDetails extends AbstractConfigurationDetails {

    private static final String CHASSIS_MASTER_TEMPLATE_FILE = "/json/ChassisMasterTemplateFormat.json";

    private static final String CLASSNAME = ChassisConfigurationDetails.class.getSimpleName();

    private static final CPLogger logger = LoggerFactory.getLogger(ChassisConfigurationDetails.class.getCanonicalName());

    private static final int IOMODULE_MAX_INSTANCES = 4;
    private static final int NODE_MAX_INSTANCES = 14;

    private CMMTemplate mCmmTemplate = null;
    private String templateType = null;

    /**
     * Chassis details.
     * 
     * @param facade
     *            PersistenceServicesHDDFacade
     */
    public ChassisConfigurationDetails(final PersistenceServicesHDDFacade facade) {
        super(facade);
    }

    @Override
    public String getTemplateDetailsView(final String cmmTemplateId) {

        final String METHOD = "getTemplateDetails";
        logger.entering(CLASSNAME, METHOD, "cmmTemplateId=", cmmTemplateId);

        TemplateFactory factory = new TemplateFactory(facade);
        CMMTemplate cmmTemplate = factory.getCMMTemplateForId(cmmTemplateId);
        if (cmmTemplate == null) {
            logger.logp(Level.WARNING,
                    CLASSNAME,
                    METHOD,
                    "Could net get cmm template with id ",
                    cmmTemplateId);
        }

        JSONArray details = new JSONArray();

        // Get the master definitions
        master = new MasterDefinitions(CHASSIS_MASTER_TEMPLATE_FILE);

        // Comparison runs only when both the master file and the template have loaded. Otherwise
        // an empty details array is published.
        if ((!master.isEmpty()) && (cmmTemplate != null)) {
            // haveSystemTemplate is an instance flag read later by compareSettings and
            // processOptions. It decides whether names and compliance values are emitted.
            haveSystemTemplate = true;
            details = compareSettings(cmmTemplate, null);
        } else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Did not find Master or CMM template");
        }

        setItems(details);

        logger.exiting(CLASSNAME, METHOD);
        return buildJson();
    }

    @Override
    public String getProfileDetailsView(final String profileId) {

        final String METHOD = "getProfileDetails";
        logger.entering(CLASSNAME, METHOD, "cmmProfileId=", profileId);

        CMMTemplate cmmTemplate = null;

        CMMProfile cmmProfile = facade.getCMMProfile(profileId);
        if (cmmProfile != null) {
            // get the associated template
            TemplateFactory factory = new TemplateFactory(facade);
            cmmTemplate = factory.getCMMTemplateForId(cmmProfile.getCMMTemplateId());
            if (cmmTemplate == null) {
                logger.logp(Level.WARNING,
                        CLASSNAME,
                        METHOD,
                        "Could net get cmm template with id ",
                        cmmProfile.getCMMTemplateId());
            }
        } else {
            logger.logp(Level.WARNING,
                    CLASSNAME,
                    METHOD,
                    "Could net get cmm profile with id ",
                    profileId);
        }

        JSONArray details = new JSONArray();

        // Get the master definitions
        master = new MasterDefinitions(CHASSIS_MASTER_TEMPLATE_FILE);

        // When the profile or its template cannot be found, cmmTemplate stays null, so only the
        // empty details array is published.
        if ((!master.isEmpty()) && (cmmTemplate != null)) {
            haveSystemTemplate = true;
            details = compareSettings(cmmTemplate, cmmProfile);
        } else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Did not find Master or CMM template");
        }

        setItems(details);

        logger.exiting(CLASSNAME, METHOD);
        return buildJson();
    }

    @Override
    public String getSystemDetailsView(final String uuid_or_oid) {

        final String METHOD = "getSystemDetails";
        logger.entering(CLASSNAME, METHOD, "uuid_or_oid=", uuid_or_oid);

        JSONArray details = new JSONArray();

        EndPoint ep = EndPointFactory.lookupByUUID(PersistenceServicesHDDFacade.getPersistence(),
                uuid_or_oid,
                false);
        // The same identifier is tried first as a UUID and then as an OID, so callers may pass
        // either one.
        if (ep == null) {
            ep = EndPointFactory.lookupByOID(PersistenceServicesHDDFacade.getPersistence(),
                    uuid_or_oid,
                    false);
        }
        String cmmTemplateId = null;
        String cmmProfileId = null;
        if (ep != null) {
            cmmTemplateId = ep.getCMMTemplateId();
            cmmProfileId = ep.getCMMProfileId();
        }

        CMMTemplate cmmTemplate = null;
        if (cmmTemplateId != null) {
            cmmTemplate = facade.getCMMTemplate(cmmTemplateId);
            if (cmmTemplate != null) {
                haveSystemTemplate = true;
            }
        }

        CMMProfile cmmProfile = null;
        if (cmmProfileId != null) {
            cmmProfile = facade.getCMMProfile(cmmProfileId);
        }

        // Get the master definitions
        master = new MasterDefinitions(CHASSIS_MASTER_TEMPLATE_FILE);

        // When the master file is empty, the configuration service is never called and empty
        // details are returned.
        if (!master.isEmpty()) {
            ConfigurationServiceFactory csf = new ConfigurationServiceFactory();
            // ep may still be null at this point if neither lookup found an endpoint.
            ConfigurationService cs = csf.getConfigurationService(ep);
            // get the definitions that have both descriptions and settings
            // included that
            // way we don't need to call twice to get each portion
            definitions = cs
                    .getConfigurationDefinitions(ConfigurationService.ConfigurationDefinitionsType.DEFINITIONS_SETTINGS);

            // haveSystem is set only when the live definitions were fetched. Without it, no
            // "compare" columns and no compliance values appear in the output.
            if (definitions != null) {
                haveSystem = true;
                details = compareSettings(cmmTemplate, cmmProfile);
            } else {
                logger.logp(Level.WARNING,
                        CLASSNAME,
                        METHOD,
                        "Could net get definitions for CMM with UUID = ",
                        (ep != null) ? ep.getUuid() : "null");
            }
        }

        setItems(details);

        logger.exiting(CLASSNAME, METHOD);
        return buildJson();
    }

    /**
     * Compare the details in the 3 models and return the compatible details in
     * UI structure.
     * 
     * @param cmmTemplate
     *            template object
     * @param chassisProfile
     *            profile object
     * @return JSONArray of details
     */
    private JSONArray compareSettings(final CMMTemplate cmmTemplate, final CMMProfile chassisProfile) {

        final String METHOD = "compareSettings";
        logger.entering(CLASSNAME,
                METHOD,
                "cmmTemplate=",
                CPLogger.obfuscatePasswords((cmmTemplate == null) ? "" : cmmTemplate.toString()));

        JSONArray systemDetails = new JSONArray();

        Set<MapKey> categoryTemplates = new HashSet<MapKey>();
        Map<Integer, MapKey> iomTemplateKeys = new HashMap<Integer, MapKey>();
        Map<Integer, MapKey> nodeTemplateKeys = new HashMap<Integer, MapKey>();

        // With a null template the key collections stay empty, so each category is shown with the
        // not-selected label or with system values only.
        if (cmmTemplate != null) {
            categoryTemplates = cmmTemplate.getUsedCategoryTemplateKeys();
            iomTemplateKeys = cmmTemplate.getIOMTemplateKeys();
            nodeTemplateKeys = cmmTemplate.getNodeTemplateKeys();
            // This is kept so that processTargetedOptions can look up a node's form factor by bay
            // number.
            mCmmTemplate = cmmTemplate;
        }

        // Get the settings in the same manner that template handles them
        systemDetails.add(getCmmSettings(categoryTemplates, "mmSettings", chassisProfile));

        systemDetails.add(getCmmBaySettings(iomTemplateKeys,
                "ioSettings",
                IOMODULE_MAX_INSTANCES,
                chassisProfile));

        systemDetails.add(getCmmBaySettings(nodeTemplateKeys,
                "nodeSettings",
                NODE_MAX_INSTANCES,
                chassisProfile));

        logger.exiting(CLASSNAME, METHOD, systemDetails);
        return systemDetails;
    }

    /**
     * Process the settings from the template and/or profile or profile and
     * system into UI structure elements and return the comparisons of the
     * settings.
     * 
     * @param categoryTemplateKeys
     *            template category ids
     * @param settingsKey
     *            string identifying the master key element for this category
     *            (i.e. mmSettings, ioSettings, etc.)
     * @param chassisProfile
     *            chassis profile object
     * @return "root" JSONObject set of details
     */
    private JSONObject getCmmSettings(final Set<MapKey> categoryTemplateKeys,
            final String settingsKey, final CMMProfile chassisProfile) {

        final String METHOD = "getCmmSettings";
        logger.entering(CLASSNAME,
                METHOD,
                "categoryTemplateKeys=",
                categoryTemplateKeys,
                ", settingsKey=",
                settingsKey);

        // Profile properties may be dynamic so handle them separately
        // load the template properties as the profiles are often created from
        // the template and it makes it easier to avoid having to add extra
        // entries for every field

        List<String> targets = Arrays.asList(new String[] {
                "mm[P]",
                "mm[p]",
                "system"
        });
        // The targets cover both case spellings of mm[P] plus "system", so dynamic properties
        // stored under any of them are picked up.
        Map<String, String> profileProps;
        if (chassisProfile != null) {
            profileProps = chassisProfile.getDynamicProperties(targets);
        } else {
            profileProps = new HashMap<String, String>();
        }

        // The top level master definitions is an array
        MasterDefinitionObject mmSettingsMaster = master.getDetailsObject(settingsKey);

        JSONArray settingsArray = new JSONArray();
        Compliance compliance = Compliance.Valid;

        JSONObject mmsObj = new JSONObject();
        JSONArray infoElements = new JSONArray();
        JSONObject categoryDetails = new JSONObject();

        String mmSettingsDisplayName = getDisplayLabel(mmSettingsMaster);
        String mmSettingsMriName = mmSettingsMaster.getMriName();
        List<MasterDefinitionObject> mmChildren = mmSettingsMaster.getChildren();

        // Compare all of the settings within each category
        for (Object obj : mmChildren) {
            // haveCatTemplate is an instance flag that processOptions and processArrayOptions also
            // read, so it must be reset here before each category is looked up.
            haveCatTemplate = false;

            // get lists of settings from all 3 models for the given category
            // the list of settings from all 3 is from the master so that we
            // ensure we handle all the data properly

            Map<Object, Object> templateProps = new HashMap<Object, Object>();

            MasterDefinitionObject templateMaster = (MasterDefinitionObject) obj;
            String templateMriName = templateMaster.getMriName();
            String templateType = templateMaster.getTemplateType();
            // The instance field is set here because processTargetedOptions uses it to choose its
            // target string, and it never receives the category type as a parameter.
            this.templateType = templateType;
            String templateDisplayName = getDisplayLabel(templateMaster);

            CategoryTemplate categoryTemplate = null;
            // get the component template details

            for (MapKey key : categoryTemplateKeys) {
                if (key.getTemplateType().equals(templateType)) {
                    categoryTemplate = facade.getCategoryTemplate(key.getId());
                    if (categoryTemplate != null) {
                        haveCatTemplate = true;
                        templateProps = categoryTemplate.templateProps();
                        // add the IP addr pool and range names
                        // we currently do this only for cmmManagement but could
                        // do for
                        // all
                        // Components -
                        // modify this if statement to only handle specific
                        // category types
                        if ("cmmManagement".equals(templateType)) {
                            addIpPoolInfo(templateProps);
                        }
                        // merge the profile props (those that are dynamic)
                        templateProps.putAll(profileProps);
                    } else {
                        logger.logp(Level.WARNING,
                                CLASSNAME,
                                METHOD,
                                "Error getting category template ",
                                key);
                    }
                    // Only the first key that matches this category's type is used, even when
                    // facade returned null for it; any later key of the same type is ignored.
                    break;
                }
            }

            // compare the category items... this will skip categories
            // that are not relevant to this instance
            Compliance catCompliance = Compliance.Info;
            // bayIndex -1 marks a category that belongs to no bay.
            catCompliance = processOptions(templateMaster,
                    templateProps,
                    infoElements,
                    null,
                    Compliance.None,
                    -1);

            categoryDetails.put("id", getUniqueDetailsId(templateMriName));

            if (haveSystemTemplate) {
                if (haveCatTemplate) {
                    categoryDetails.put("name",
                            templateDisplayName + ": "
                                    + templateProps.get(templateMaster.getTemplateKey()));
                } else {
                    categoryDetails.put("name",
                            templateDisplayName
                                    + ": "
                                    + MRIUtils.getMRIString("DETAILS_PATTERN_NOT_SELECTED",
                                            MRIUtils.getLocale()));
                }
            }
            if (haveSystem && haveSystemTemplate) {
                if (haveCatTemplate) {
                    // keep actual compliance setting
                } else {
                    // no category template so the categories are different
                    catCompliance = Compliance.Info;
                }
                categoryDetails.put("compliance", catCompliance.toString());

                // set the highest compliance from all of the categories
                if (catCompliance.compareTo(compliance) > 0) {
                    compliance = catCompliance;
                }
            }
            if (haveSystem) {
                categoryDetails.put("compare", templateDisplayName);
            }

            categoryDetails.put("children", infoElements);

            settingsArray.add(categoryDetails);
            // reset for the next category
            infoElements = new JSONArray();
            categoryDetails = new JSONObject();
        }

        mmsObj.put("id", getUniqueDetailsId(mmSettingsMriName));
        if (haveSystemTemplate) {
            mmsObj.put("name", mmSettingsDisplayName);
        }
        mmsObj.put("type", "root");
        if (haveSystem && haveSystemTemplate) {
            mmsObj.put("compliance", compliance.toString());
        }
        if (haveSystem) {
            mmsObj.put("compare", mmSettingsDisplayName);
        }
        mmsObj.put("children", settingsArray);

        logger.exiting(CLASSNAME, METHOD, mmsObj);
        return mmsObj;
    }

    /**
     * Process the settings from the template and/or profile or profile and
     * system into UI structure elements and return the comparisons of the
     * settings.
     * 
     * @param categoryTemplateKeyMap
     *            template category ids from template keyed by bay number
     * @param settingsKey
     *            string identifying the master key element for this category
     *            (i.e. ioSettings, nodeSettings, etc.)
     * @param bays
     *            int number of bay instances (i.e. 4 for switches, 14 for node
     *            bays)
     * @param chassisProfile
     *            chassis profile object
     * @return "root" JSONObject set of details
     */
    private JSONObject getCmmBaySettings(final Map<Integer, MapKey> categoryTemplateKeyMap,
            final String settingsKey, final int bays, final CMMProfile chassisProfile) {

        final String METHOD = "getCmmBaySettings";
        logger.entering(CLASSNAME,
                METHOD,
                "categoryTemplateKeys=",
                categoryTemplateKeyMap,
                ", settingsKey=",
                settingsKey,
                ", bays=",
                bays);

        // The top level master definitions is an array
        MasterDefinitionObject mmSettingsMaster = master.getDetailsObject(settingsKey);

        JSONArray settingsArray = new JSONArray();
        Compliance compliance = Compliance.Valid;

        JSONObject mmsObj = new JSONObject();
        String mmSettingsDisplayName = getDisplayLabel(mmSettingsMaster);
        String mmSettingsMriName = mmSettingsMaster.getMriName();

        Set<MapKey> categoryTemplates = new HashSet<MapKey>();

        // Bays are numbered from 1, so a bay with no entry in the map gets null and is processed
        // with an empty template set. For example, a bays value of 4 makes passes for bays 1, 2, 3
        // and 4.
        for (int bay = 1; bay <= bays; bay++) {
            // The set is reused across bays and cleared each time, so at most one template key,
            // the one for this bay, is in effect.
            categoryTemplates.clear();
            MapKey templateKey = categoryTemplateKeyMap.get(bay);
            if (templateKey != null) {
                categoryTemplates.add(templateKey);
            }

            List<String> targets = new ArrayList<String>();
            if (settingsKey.equals("ioSettings")) {
                targets.add("system:switch[" + bay + "]");
            } else if (settingsKey.equals("nodeSettings")) {
                targets.add("system:blade[" + bay + "]");
                // A node bay may hold a single blade or an enclosure, so dynamic properties are
                // gathered for both target forms of the same bay number.
                targets.add("system:bladeenclosure[" + bay + "]:blade[1]");
            }
            Map<String, String> profileProps;
            if (chassisProfile != null) {
                profileProps = chassisProfile.getDynamicProperties(targets);
            } else {
                profileProps = new HashMap<String, String>();
            }

            settingsArray
                    .addAll(getBaySettings(categoryTemplates, settingsKey, bay, profileProps));
        }

        // now populate the compliance values
        for (Object obj : settingsArray) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> compareObj = (Map<Object, Object>) obj;
            if (compareObj.containsKey("compliance")) {
                Compliance subCompliance = Compliance.valueOf(getStringValue(compareObj,
                        "compliance"));
                if (subCompliance.compareTo(compliance) > 0) {
                    compliance = subCompliance;
                }
            }
        }

        mmsObj.put("id", getUniqueDetailsId(mmSettingsMriName));
        if (haveSystemTemplate) {
            mmsObj.put("name", mmSettingsDisplayName);
        }
        mmsObj.put("type", "root");
        if (haveSystem && haveSystemTemplate) {
            mmsObj.put("compliance", compliance.toString());
        }
        if (haveSystem) {
            mmsObj.put("compare", mmSettingsDisplayName);
        }

        mmsObj.put("children", settingsArray);

        logger.exiting(CLASSNAME, METHOD, mmsObj);
        return mmsObj;
    }

    /**
     * Process the settings from the template and/or profile or profile and
     * system into UI structure elements and return the comparisons of the
     * settings.
     * 
     * @param categoryTemplateKeys
     *            template category ids
     * @param settingsKey
     *            string identifying the master key element for this category
     *            (i.e. ioSettings, nodeSettings, etc.)
     * @param bay
     *            int number of bay and instance (i.e. 1 - 4 for switches, 1 -
     *            14 for node bays)
     * @param profileProps
     *            Map of immediate properties for the current bay
     * @return "root" JSONArray set of details
     */
    private JSONArray getBaySettings(final Set<MapKey> categoryTemplateKeys,
            final String settingsKey, final int bay, final Map<String, String> profileProps) {

        final String METHOD = "getBaySettings";
        logger.entering(CLASSNAME,
                METHOD,
                "categoryTemplateKeys=",
                categoryTemplateKeys,
                ", settingsKey=",
                settingsKey,
                ", bay=",
                bay,
                "profileProps=",
                profileProps);

        // The top level master definitions is an array
        MasterDefinitionObject mmSettingsMaster = master.getDetailsObject(settingsKey);

        JSONArray settingsArray = new JSONArray();
        Compliance compliance = Compliance.Valid;

        JSONObject mmsObj = new JSONObject();
        JSONArray infoElements = new JSONArray();
        JSONObject categoryDetails = new JSONObject();

        List<MasterDefinitionObject> mmChildren = mmSettingsMaster.getChildren();

        // Compare all of the settings within each category
        for (Object obj : mmChildren) {
            // This reset must come before the key loop, because processOptions and
            // processArrayOptions read the instance flag for the current category.
            haveCatTemplate = false;

            // get lists of settings from all 3 models for the given category
            // the list of settings from all 3 is from the master so that we
            // ensure we handle all the data properly

            Map<Object, Object> templateProps = new HashMap<Object, Object>();

            MasterDefinitionObject templateMaster = (MasterDefinitionObject) obj;
            String templateType = templateMaster.getTemplateType();
            String templateMriName = templateMaster.getMriName();
            // The instance copy is what processTargetedOptions reads when it builds the switch or
            // blade target string for this bay.
            this.templateType = templateType;
            String templateDisplayName = getDisplayLabel(templateMaster);

            CategoryTemplate categoryTemplate = null;
            // get the component template details

            for (MapKey key : categoryTemplateKeys) {
                // A key whose id is "-2" is skipped just like a key of another category type, so
                // the bay falls through to the no-template path and haveCatTemplate stays false.
                if (!key.getTemplateType().equals(templateType)
                        || ("-2".equals(key.getId()))) {
                    continue;
                }
                categoryTemplate = facade.getCategoryTemplate(key.getId());
                if (categoryTemplate != null) {
                    haveCatTemplate = true;
                    templateProps = categoryTemplate.templateProps();
                    // add the IP addr pool and range names
                    // we currently do this only for cmmIOModule and cmmNode
                    // but could be done for
                    // all
                    // Components -
                    // modify this if statement to only handle specific
                    // category types
                    if ("cmmIOModule".equals(templateType)
                            || "cmmNode".equals(templateType)) {
                        addIpPoolInfo(templateProps);
                    }
                    // merge the profile props (those that are dynamic)
                    templateProps.putAll(profileProps);
                } else {
                    logger.logp(Level.WARNING,
                            CLASSNAME,
                            METHOD,
                            "Error getting category template ",
                            key);
                }
                // Only the first key that matches this category is used, even when its template
                // could not be loaded; later keys of the same type are never tried.
                break;
            }

            // compare the category items... this will skip categories
            // that are not relevant to this instance
            Compliance catCompliance = Compliance.Info;
            catCompliance = processOptions(templateMaster,
                    templateProps,
                    infoElements,
                    null,
                    Compliance.None,
                    bay);

            // For example, bay 3 turns a display name of "Node" into "Node3" and an MRI name of
            // "x" into "x-Bay3", which keeps the id of each bay unique.
            if (bay != -1) {
                templateDisplayName = templateDisplayName + bay;
                templateMriName = templateMriName + "-Bay" + bay;
            }

            categoryDetails.put("id", getUniqueDetailsId(templateMriName));

            if (haveSystemTemplate) {
                if (haveCatTemplate) {
                    categoryDetails.put("name",
                            templateDisplayName + ": "
                                    + templateProps.get(templateMaster.getTemplateKey()));
                } else {
                    categoryDetails.put("name",
                            templateDisplayName
                                    + ": "
                                    + MRIUtils.getMRIString("DETAILS_PATTERN_NOT_SELECTED",
                                            MRIUtils.getLocale()));
                }
            }
            if (haveSystem && haveSystemTemplate) {
                if (haveCatTemplate) {
                    // keep actual compliance setting
                } else {
                    // no category template so the categories are different
                    catCompliance = Compliance.Info;
                }
                categoryDetails.put("compliance", catCompliance.toString());

                // set the highest compliance from all of the categories
                if (catCompliance.compareTo(compliance) > 0) {
                    compliance = catCompliance;
                }
            }
            if (haveSystem) {
                categoryDetails.put("compare", templateDisplayName);
            }

            categoryDetails.put("children", infoElements);

            settingsArray.add(categoryDetails);
            // reset for the next category
            infoElements = new JSONArray();
            categoryDetails = new JSONObject();
        }

        // This logs the empty object mmsObj, not the array that is returned.
        logger.exiting(CLASSNAME, METHOD, mmsObj);
        return settingsArray;
    }

    /**
     * Process the setting options within a category.
     * 
     * @param templateMaster
     *            Definitions of the category to process
     * @param templateProps
     *            Properties from the template
     * @param infoElements
     *            Array to add details to for display
     * @param settingArray
     *            JSONArray of settings, in case wrapped by a key value
     * @param initialCompliance
     *            compliance value for this category
     * @param bayIndex
     *            int of the index for this instance
     * @return compliance value for the category
     */
    private Compliance processOptions(final MasterDefinitionObject templateMaster,
            final Map<Object, Object> templateProps, final JSONArray infoElements,
            final JSONArray settingArray, final Compliance initialCompliance, final int bayIndex) {

        final String METHOD = "processOptions";
        logger.entering(CLASSNAME,
                "processOptions",
                "templateMaster=",
                templateMaster,
                ", templateProps=",
                templateProps,
                ", infoElements=",
                infoElements,
                ", settingArray=",
                settingArray,
                ", bayIndex",
                bayIndex);

        JSONArray subElements;
        JSONArray settings = settingArray;
        Compliance compliance = initialCompliance;
        Compliance subElementsCompliance;
        JSONObject cmdDescriptor = null;
        List<MasterDefinitionObject> masterOptions = templateMaster.getChildren();

        for (Object option : masterOptions) {
            MasterDefinitionObject masterOption = (MasterDefinitionObject) option;
            subElements = new JSONArray();
            subElementsCompliance = Compliance.None;

            String templateKey = masterOption.getTemplateKey();
            // A dynamic option is looked up by its profile key, because the profile properties
            // were merged into templateProps under those keys.
            if (masterOption.isDynamic()) {
                templateKey = masterOption.getProfileKey();
            }
            String path = masterOption.getPath();
            String displayName = getDisplayLabel(masterOption);
            String mriName = masterOption.getMriName();

            // if there are sub-elements check for these first
            if (masterOption.hasChildren() && !masterOption.isDataIndex()) {
                // if these sub-elements are not indexed elements then process

                if (masterOption.isArrayValue()) {
                    subElementsCompliance = processArrayOptions(masterOption,
                            templateProps,
                            subElements,
                            settingArray,
                            subElementsCompliance,
                            bayIndex);
                } else {
                    subElementsCompliance = processOptions(masterOption,
                            templateProps,
                            subElements,
                            settingArray,
                            subElementsCompliance,
                            bayIndex);
                }
            }

            // A no-display option shows only its children, lifted to this level, and its
            // compliance still counts toward the category.
            if (masterOption.isNoDisplay()) {
                infoElements.addAll(subElements);
                if (subElementsCompliance.compareTo(compliance) > 0) {
                    compliance = subElementsCompliance;
                }
                continue;
            }

            // process simple option
            if (((templateKey.isEmpty()) && (path.isEmpty()))
                    || (masterOption.isDisplayHeading())) {
                // When there is neither a system nor a category template, no row can carry detail,
                // so a heading is not emitted.
                if ((!haveSystem) && (!haveCatTemplate)) {
                    // no heading if not going to be any detailed info
                    continue;
                }
                if (!subElements.isEmpty()) {
                    infoElements.add(createHeadingObject(mriName,
                            displayName,
                            subElements,
                            subElementsCompliance));
                    if (subElementsCompliance.compareTo(compliance) > 0) {
                        compliance = subElementsCompliance;
                    }
                }
                continue;
            }

            cmdDescriptor = null;

            if (haveSystem && (!path.isEmpty())) {
                cmdDescriptor = definitions.getCommandDescriptor(path);
            }
            if (cmdDescriptor != null) {

                if (masterOption.isTargetedData()) {
                    // targeted data
                    subElementsCompliance = processTargetedOptions(cmdDescriptor,
                            masterOption,
                            templateProps,
                            infoElements,
                            settingArray,
                            subElementsCompliance,
                            bayIndex);

                    if (subElementsCompliance.compareTo(compliance) > 0) {
                        compliance = subElementsCompliance;
                    }
                    continue;
                }

                String templateValue;
                String settingsValue = null;

                // At the top level the setting array is fetched for this command. Inside an array
                // line the caller's line settings are used instead.
                if (settingArray == null) {
                    settings = definitions.getSettingArray(cmdDescriptor, mriName);
                }
                JSONObject setting = definitions.getSettingObject(settings, mriName);

                // An empty setting object means the system does not report this option, so
                // settingsValue stays null.
                if (!setting.isEmpty()) {
                    if (masterOption.isValueIsIndex()) {
                        // the settings descriptor index is used as the value of
                        // this setting

                        settingsValue = definitions.getSettingIndex(setting);
                    } else {
                        if (masterOption.isNoValue()) {
                            // the settings descriptor value is taken as a
                            // boolean
                            // and if present means “true”
                            settingsValue = "true";
                        } else {
                            settingsValue = getSystemDisplayValue(masterOption,
                                    definitions.getSettingValue(setting));
                        }
                    }
                }
                // For delimited data only presence counts: any non-empty value becomes "true", and
                // absence becomes "false", never null.
                if (masterOption.isDelimData()) {
                    // the existence of a delimited setting means "true"
                    if ((settingsValue != null) && (!settingsValue.isEmpty())) {
                        settingsValue = "true";
                    } else {
                        settingsValue = "false";
                    }
                }
                templateValue = null;
                if (!templateKey.isEmpty()) {
                    templateValue = getTemplateValue(templateProps, templateKey);
                }

                // An option appears only when at least one side has a value.
                if ((templateValue != null) || (settingsValue != null)) {
                    Compliance optionCompliance = Compliance.None;
                    if (haveSystem && haveSystemTemplate) {
                        // getCompliance is called only when both the system and the template are
                        // present; otherwise the row is shown with None.
                        if (templateProps != null) {
                            optionCompliance = getCompliance(templateKey,
                                    templateValue,
                                    settingsValue,
                                    subElementsCompliance,
                                    masterOption);
                        }
                    }
                    infoElements.add(createCompareObject(mriName,
                            displayName,
                            templateValue,
                            settingsValue,
                            subElements,
                            optionCompliance,
                            masterOption));

                    if (optionCompliance.compareTo(compliance) > 0) {
                        compliance = optionCompliance;
                    }
                }
            } else {
                // perhaps this is a section of the template
                // has children and no associated data or more likely
                // an array... e.g. PlanarSlot
                // so need to process differently
                Object value = null;
                // templateProps may be a JSON object taken from an array entry, so the lookup is
                // guarded and a failure only leaves value null.
                try {
                    value = templateProps.get(templateKey);
                } catch (Exception e) {
                    logger.logp(Level.FINER,
                            CLASSNAME,
                            "processOptions",
                            "Couldn't get value for " + templateKey,
                            e);
                }
                // An array value produces one row per entry. Each row is labeled with that entry's
                // "index", for example "Slot[2]", and is processed recursively against the entry's
                // own map.
                if (value instanceof JSONArray) {
                    for (Object obj : (JSONArray) value) {
                        subElements = new JSONArray();

                        @SuppressWarnings("unchecked")
                        Map<Object, Object> templateIndexObject = (Map<Object, Object>) obj;

                        subElementsCompliance = processOptions(masterOption,
                                templateIndexObject,
                                subElements,
                                null,
                                subElementsCompliance,
                                bayIndex);

                        // use the index at the same level
                        String index = getTemplateValue(templateIndexObject, "index");
                        // add the heading for this index
                        String templateValue = getTemplateValue(templateIndexObject, "value");
                        String indexDisplayName = displayName + "[" + index + "]";
                        infoElements.add(createCompareObject(mriName,
                                indexDisplayName,
                                templateValue,
                                null,
                                subElements,
                                subElementsCompliance,
                                masterOption));
                    }
                } else {
                    String templateValue = null;
                    if (!templateKey.isEmpty()) {
                        templateValue = getTemplateDisplayValue(masterOption,
                                getTemplateValue(templateProps, templateKey));
                    }
                    if (templateValue != null) {
                        infoElements.add(createCompareObject(mriName,
                                displayName,
                                templateValue,
                                null,
                                subElements,
                                subElementsCompliance,
                                masterOption));
                    } else {
                        if (!subElements.isEmpty()) {
                            infoElements.add(createHeadingObject(mriName,
                                    displayName,
                                    subElements,
                                    subElementsCompliance));
                        }
                    }
                }
                if (subElementsCompliance.compareTo(compliance) > 0) {
                    compliance = subElementsCompliance;
                }
            }
        }
        logger.exiting(CLASSNAME, "processOptions", compliance);
        return compliance;
    }

    /**
     * Process the array setting options within a category.
     * 
     * @param templateMaster
     *            Definitions of the category to process
     * @param templateProps
     *            Properties from the template
     * @param infoElements
     *            Array to add details to for display
     * @param settingArray
     *            JSONArray of settings, in case wrapped by a key value
     * @param initialCompliance
     *            compliance value for this category
     * @param bayIndex
     *            int index to the any associated node or i/o bay instance
     * @return compliance value for the category
     */
    private Compliance processArrayOptions(final MasterDefinitionObject templateMaster,
            final Map<Object, Object> templateProps, final JSONArray infoElements,
            final JSONArray settingArray, final Compliance initialCompliance, final int bayIndex) {

        JSONArray subElements;
        Compliance compliance = initialCompliance;
        Compliance subElementsCompliance;

        String templateKey = templateMaster.getTemplateKey();

        String templateEntryKey = "";
        String settingsEntryMriName = "";
        // find the key templateEntryKey which is the one that has the key parm
        // something like "profile" and keyname of "10"
        // "USER_ACCOUNT",
        // "USER ACCOUNT": [
        //
        // {
        // "isKeyOption": "true",
        // "mriName": "userAccountUserName",
        // "typeString": "string",
        // "key": "profile",
        // "keyName": "10"
        // }
        // ]
        MasterDefinitionObject masterOption = templateMaster.getKeyChildOption();
        if (!masterOption.isEmpty()) {
            templateEntryKey = masterOption.getTemplateKey();
            settingsEntryMriName = masterOption.getMriName();
        }

        // host name is a good example
        // tepmlate
        // "network": [
        // {
        // "key": "com.ibm.cmm.ui.system.comp.network_profile",
        // "conf_mode": "applet",
        // "value": [
        // {
        // "clusterId": "0",
        // "clusterInit": "0",
        // "controllerName": "",
        // "hostname": "",
        // "portName": "mgmt1",
        // "portNumber": "1"
        // },
        // {
        // "clusterId": "0",
        // "clusterInit": "0",
        // "controllerName": "",
        // "hostname": "",
        // "portName": "mgmt2",
        // "portNumber": "2"
        // }
        // ],
        // "title": "Management Channel"
        // }
        // ]
        //
        // master
        // "settings":
        // {
        // "key":"com.ibm.cmm.ui.system.comp.network_profile",
        // "children": [
        // {
        // "children": [
        // {
        // "isKeyOption": "True",
        // "mriName": "hostPortNumber",
        //
        // "displayName": "Port Number",
        // "inputType": "Selection Box",
        // "typeString": "enum",
        // :
        // "templateKey": "portNumber",
        // "settingsValue": "",
        // "valueMap": [
        // "Mgmt 1",
        // "Mgmt 2"
        // ]
        // },
        // {
        // "mriName": "hostName",
        // "displayName": "DHCP Host Name",
        // "inputType": "Text",
        // "typeString": "string",
        // :
        // "templateKey": "hostname",
        // "settingsValue": "host-example"
        // },
        // :
        // {
        // "mriName": "hostPortName",
        // ":
        // "templateKey": "portName",
        // "settingsValue": "mgmt2"
        // }
        // ],
        // "displayName": "Host Port Name"
        // "typeString": "array"
        //
        // what we want is a list of lines based on unique key names where each
        // line has values for all of the same templateKeys
        // template will have the lines
        // master has it all so use that
        // setting's output is in string array format for each new item and
        // differentiated by values of key
        // something like "profile" and keynames of "10"
        // what we want is a list of each of each new item and give them a heading
        // first get the lists for each model in the format of
        // Map keyed by the key name with a value being an array of each value
        // template will be a list of items with key name and all keys
        // master might differ if options have changed with a newer code but
        // setting the same, but just use whatever master has and use the lookup
        // for the old setting for ones that match
        // in the event that we don't find a key in a profile that is in the
        // system setting we won't be able to compare but will just list out the
        // template and setting as info not compliance

        // Map the entries keyed by the key value

        Map<String, JSONObject> templateObjects = new HashMap<String, JSONObject>();
        Map<String, JSONObject> settingObjects = new HashMap<String, JSONObject>();

        // A TreeSet gives the union of template and system key names in sorted order without
        // duplicates, so each line appears once even when both sides have it.
        Set<String> keyNames = new TreeSet<String>();

        // Each side contributes entries only if it is present and the master defines a key child
        // option. Otherwise that side adds nothing to the lines.
        if ((haveCatTemplate) && (!templateEntryKey.isEmpty())) {
            templateObjects = getTemplateEntries(templateProps, templateKey, templateEntryKey);
            keyNames.addAll(templateObjects.keySet());
        }
        if ((haveSystem) && (!settingsEntryMriName.isEmpty())) {
            settingObjects = getSettingsEntries(templateMaster,
                    settingsEntryMriName,
                    settingArray);
            keyNames.addAll(settingObjects.keySet());
        }

        for (String name : keyNames) {

            subElements = new JSONArray();

            // process this object
            JSONArray lineSettings;
            if (settingObjects.containsKey(name)) {
                JSONObject lineObject = settingObjects.get(name);
                // Each system line is passed as the settings array for that line, so
                // processOptions reads values from this line rather than fetching them for the
                // whole command.
                lineSettings = (JSONArray) lineObject.get("setting");
            } else {
                lineSettings = new JSONArray();
            }

            JSONObject templateObject;
            if (templateObjects.containsKey(name)) {
                templateObject = templateObjects.get(name);
            } else {
                // A key that exists on only one side is compared against an empty object, so that
                // side's values come out as null.
                templateObject = new JSONObject();
            }

            subElementsCompliance = processOptions(templateMaster,
                    templateObject,
                    subElements,
                    lineSettings,
                    Compliance.None,
                    bayIndex);

            if (subElementsCompliance.compareTo(compliance) > 0) {
                compliance = subElementsCompliance;
            }

            // add the heading for this entry
            infoElements.add(createHeadingObject(name, name, subElements, subElementsCompliance));
        }
        return compliance;
    }

    /**
     * Process the setting options within a category.
     * 
     * @param cmdDescriptor
     *            JSONObject from the settings format of this category
     * @param masterOption
     *            definitions of the setting to process
     * @param templateProps
     *            properties from the template
     * @param infoElements
     *            array to add details to for display
     * @param settingArray
     *            JSONArray of settings, in case wrapped by a key value
     * @param initialCompliance
     *            compliance value for this category
     * @param bayIndex
     *            number for index to the any associated node or i/o bay
     *            instance
     * @return compliance value for the category
     */
    @SuppressWarnings("unchecked")
    private Compliance processTargetedOptions(final JSONObject cmdDescriptor,
            final MasterDefinitionObject masterOption, final Map<Object, Object> templateProps,
            final JSONArray infoElements, final JSONArray settingArray,
            final Compliance initialCompliance, final int bayIndex) {

        Compliance compliance = initialCompliance;
        Compliance subElementsCompliance = initialCompliance;

        String mriName = masterOption.getMriName();
        String templateKey = masterOption.getTemplateKey();
        if (masterOption.isDynamic()) {
            templateKey = masterOption.getProfileKey();
        }

        String displayName = getDisplayLabel(masterOption);

        JSONObject optionDescriptor = definitions.getDescriptorByMriName(cmdDescriptor,
                "option",
                mriName);

        // Only cmmIOModule and cmmNode change this default, so every other category is read from
        // target "mm[P]". templateType is the instance field last set by the category loop in
        // getCmmSettings or getBaySettings, so this method must only run inside that loop.
        String targetStr = "mm[P]";

        if ("cmmIOModule".equals(templateType)) {
            targetStr = "system:switch[" + bayIndex + "]";
        } else if ("cmmNode".equals(templateType)) {
            String formFactor = null;
            if (mCmmTemplate != null) {
                formFactor = mCmmTemplate.getNodeFormFactor(bayIndex);
                // A node form factor of "4" reads the settings from the first blade inside the
                // bay's blade enclosure; any other value, including null, reads the blade in the
                // bay directly.
                if ((formFactor != null) && ("4".equals(formFactor))) {
                    targetStr = "system:bladeenclosure[" + bayIndex + "]:blade[1]";
                } else {
                    targetStr = "system:blade[" + bayIndex + "]";
                }
            } else {
                // Without a CMM template the form factor is unknown, so both target paths are
                // joined into one comma-separated string and passed on as a single target.
                targetStr = "system:bladeenclosure[" + bayIndex + "]:blade[1], system:blade["
                        + bayIndex + "]";
            }
        }

        if (optionDescriptor != null) {
            JSONArray subElements = new JSONArray();

            String settingsValue = null;

            // check if the options have values or sub-options
            // start with assumption there are none
            // if there is either a template or system value or there are
            // suboptions
            // then list out the level and the suboptions... all suboptions need
            // to
            // have a value and image whether configured or not in the system or
            // template in order to be able to present a comparison
            // there are cases where e.g. that a blade is not yet put into the
            // chassis but the template was created with blade settings so there
            // is no index in the current settings. in that case just put out
            // existence of settings
            // if there is something in the template grab that value and put
            // that
            // out... if it is an index use label from descriptor
            // if we have sub-options then process them

            // in some cases we have instance arrays
            // like i/o modules and nodes
            // what we want is to generate the settings for each of them
            // although template and system may have an array of settings, the
            // UI does not... it is single instance (1 to 4 or 14) as needed by
            // the UI
            // so we get individual settings from the profile (or system) based
            // on slot and model (node dependent where fields may be different
            // based on the form factors) values

            // if there were no suboptions but this is an indexed value then
            // label
            // with an index value?
            // select where? isKeyOption?
            // if the value of the indexed field is found in the system
            // "setting": [
            // {
            // "mriName": "usbkmmSlotLocation",
            // "data": "0"
            // }
            // ]
            // find the associated key
            // "key": "com.ibm.cmm.ui.system.resources.usbkvm",
            // "selectionIndex": "0",
            // "selectionValue": "kvm",

            String indexStr = String.valueOf(bayIndex);

            JSONArray settings = settingArray;
            // Settings fetched here are filtered by the target string, so only the values for this
            // bay's switch or blade are compared.
            if (settingArray == null) {
                settings = definitions.getSettingArrayForTarget(cmdDescriptor, mriName, targetStr);
            }

            if (masterOption.hasChildren()) {
                Map<Object, Object> templateIndexObject = new HashMap<Object, Object>();
                // search for the template option
                if (templateProps.containsKey(templateKey)) {
                    Object values = templateProps.get(templateKey);
                    if (values instanceof JSONArray) {
                        JSONArray templateVals = (JSONArray) values;
                        for (Object valObj : templateVals) {
                            // look for the right key value
                            String valIndex = ((JSONObject) valObj).get("index").toString();
                            if (indexStr.equals(valIndex)) {
                                templateIndexObject = (Map<Object, Object>) valObj;
                                break;
                            }
                        }
                        // When no template entry matches this bay, the sub-options are not
                        // processed at all.
                        if (!templateIndexObject.isEmpty()) {
                            subElementsCompliance = processOptions(masterOption,
                                    templateIndexObject,
                                    subElements,
                                    settings,
                                    subElementsCompliance,
                                    bayIndex);
                        }
                    }
                }
            }

            JSONObject setting = definitions.getSettingObjectForTarget(settings,
                    mriName,
                    targetStr);
            if (!setting.isEmpty()) {
                if (definitions.isDelimData(optionDescriptor)) {
                    settingsValue = "true";
                } else {
                    settingsValue = getTemplateDisplayValue(masterOption,
                            definitions.getSettingValue(setting));
                }
            }

            String templateValue = null;
            if (!templateKey.isEmpty()) {
                templateValue = getTemplateValue(templateProps, templateKey);
                // For delimited data any template value counts as "true", so it matches the
                // presence-based value on the system side.
                if (definitions.isDelimData(optionDescriptor)) {
                    if (templateValue != null) {
                        templateValue = "true";
                    }
                }
            }

            if ((templateValue != null) || (settingsValue != null)) {
                Compliance optionCompliance = Compliance.None;
                if (haveSystem && haveSystemTemplate) {
                    // if there's no template don't add
                    if (templateProps != null) {
                        optionCompliance = getCompliance(templateKey,
                                templateValue,
                                settingsValue,
                                subElementsCompliance,
                                masterOption);
                    }
                }
                infoElements.add(createCompareObject(mriName,
                        displayName,
                        templateValue,
                        settingsValue,
                        subElements,
                        optionCompliance,
                        masterOption));

                if (optionCompliance.compareTo(compliance) > 0) {
                    compliance = optionCompliance;
                }
            }
        }
        return compliance;
    }

    /**
     * Get the template entries for this setting.
     * 
     * @param templateProps
     *            Map properties from the category template
     * @param templateKey
     *            top level name of the setting array for the template
     * @param templateEntryKey
     *            template name of the array entry keyword
     * @return Map of JSONObjects keyed by the unique key name (e.g. "10" in
     *         above example)
     */
    private Map<String, JSONObject> getTemplateEntries(final Map<Object, Object> templateProps,
            final String templateKey, final String templateEntryKey) {

        Map<String, JSONObject> templateObjects = new HashMap<String, JSONObject>();
        JSONArray templateEntries;
        // A missing key gives no entries. A value that is not a JSONArray throws
        // ClassCastException.
        if (templateProps.containsKey(templateKey)) {
            templateEntries = (JSONArray) templateProps.get(templateKey);
        } else {
            templateEntries = new JSONArray();
        }
        for (Object entry : templateEntries) {
            JSONObject templateEntry = (JSONObject) entry;
            if (templateEntry.containsKey(templateEntryKey)) {
                String keyName = getStringValue(templateEntry, templateEntryKey);
                // Entries with an empty key are dropped. When two entries share a key, the later
                // one replaces the earlier one.
                if (!keyName.isEmpty()) {
                    templateObjects.put(keyName, templateEntry);
                }
            }
        }
        return templateObjects;
    }

    /**
     * Get the settings entries for this setting.
     * 
     * @param templateMaster
     *            definitions for the category from the master format
     * @param settingsEntryMriName
     *            mri name that identifies the array entries (e.g.
     *            userAccountUserName)
     * @param settingArray
     *            JSONArray of setting values
     * @return Map of setting lines keyed by the value of the identifying
     *         setting
     */
    private Map<String, JSONObject> getSettingsEntries(final MasterDefinitionObject templateMaster,
            final String settingsEntryMriName, final JSONArray settingArray) {

        Map<String, JSONObject> settingObjects = new HashMap<String, JSONObject>();
        JSONObject cmdDescriptor;
        JSONArray settings = settingArray;
        String settingValue;
        String cmdPath = templateMaster.getCmdPath();
        cmdDescriptor = definitions.getCommandDescriptor(cmdPath);
        if (cmdDescriptor != null) {
            if (settingArray == null) {
                settings = definitions.getSettings(cmdDescriptor);
            }
            for (Object line : settings) {
                JSONObject joLine = (JSONObject) line;
                JSONArray lineSettings = (JSONArray) joLine.get("setting");
                for (Object setting : lineSettings) {
                    JSONObject lineSetting = (JSONObject) setting;
                    String settingMriName = definitions.getMriNameValue(lineSetting);
                    if (settingsEntryMriName.equals(settingMriName)) {
                        settingValue = definitions.getSettingValue(lineSetting);
                        // Each line is keyed by the value of its identifying setting. Empty values
                        // are skipped, and for duplicate values the last line wins.
                        if (!settingValue.isEmpty()) {
                            settingObjects.put(settingValue, joLine);
                        }
                    }
                }
            }
        }
        return settingObjects;
    }

    /**
     * Add the IP4 and IP6 pool and range names to display as well as the IDs.
     * 
     * @param props
     *            Map of template properties
     */
    private void addIpPoolInfo(final Map<Object, Object> props) {
        String ipv4PoolId = getStringValue(props, "ipv4settingsaddresspoolvalue");
        String ipv4RangeId = getStringValue(props, "ipv4settingsrangevalue");
        String ipv6PoolId = getStringValue(props, "ipv6settingsaddresspoolvalue");
        String ipv6RangeId = getStringValue(props, "ipv6settingsrangevalue");
        // Names are added only when the pool id resolves. A range name is looked up only inside a
        // resolved pool, so a range without a pool is never named.
        if (!ipv4PoolId.isEmpty()) {
            IPPool pool = facade.getIPPool(ipv4PoolId);
            if (pool != null) {
                props.put("ipV4PoolName", pool.getName());
                if (!ipv4RangeId.isEmpty()) {
                    IPRange ipRange = pool.getIPRange(ipv4RangeId);
                    if (ipRange != null) {
                        props.put("ipV4RangeName", ipRange.getName());
                    }
                }
            }
        }
        if (!ipv6PoolId.isEmpty()) {
            IPPool pool = facade.getIPPool(ipv6PoolId);
            if (pool != null) {
                props.put("ipV6PoolName", pool.getName());
                if (!ipv6RangeId.isEmpty()) {
                    IPRange ipRange = pool.getIPRange(ipv6RangeId);
                    if (ipRange != null) {
                        props.put("ipV6RangeName", ipRange.getName());
                    }
                }
            }
        }
    }
}
