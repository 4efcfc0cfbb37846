/*
 * Learns a chassis template from a chassis management module endpoint and stores it, returning the
 * new template id or a response-code message. createTemplates loads the master definitions from a
 * bundled JSON resource and the endpoint's configuration definitions, then createCMMTemplate
 * builds the chassis template from a parsed default. It creates one category template per master
 * "mmSettings" child, one per occupied I/O module bay, and node entries from slot form factors
 * read from inventory. Category templates are filled by recursively walking master definition
 * trees and writing learned values into matching keys of default template JSON. The fields hold
 * state shared across these calls, so populateFormFactors must run before the description and the
 * I/O and node builders.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.configservice.ConfigurationService;
import com.ibm.stg.sysx.profile.configservice.ConfigurationServiceFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.IOModule;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitionObject;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.stg.sysx.profile.view.TemplateView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class TemplatesFromCMM {
	private static final String PRODUCT_TYPE_PEN = "PEN";
	private static final String PRODUCT_TYPE_SEN = "SEN";
	private static final String CLASSNAME = TemplatesFromCMM.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

    private static final String CHASSIS_MASTER_TEMPLATE_FILE = "/json/ChassisMasterTemplateFormat.json";

    /**
     * Targets for chassis-level settings; arraySettings keeps a setting line when this string
     * contains the line's target value, so a target of "system" or "mm[P]" matches.
     */
    private static final String PRIMARY_TARGETS = "system,mm[P]";

    /**
     * Fetched in createTemplates; the settings-walking methods dereference it and so rely on that
     * call having run first.
     */
    private ConfigurationDefinitions definitions = null;

    private final TemplateFactory templateFactory;
    private MasterDefinitions master = null;
    private final EndPoint cmmEP;
    private final String cmmOid;
    /**
     * Filled by populateFormFactors; stays "" when no inventory chassis matches, and the
     * description is then built with an empty name.
     */
    private String chassisName = "";
    /**
     * Set before any category template is built, so every category template gets the same
     * description as the chassis template.
     */
    private String templateDesc = "";
    /**
     * Slot number to node form factor; every slot of a multi-slot node maps to the same value, and
     * createNodes ignores entries equal to 0.
     */
    private final Map<Integer, Integer> nodeFFMap = new HashMap<Integer, Integer>();
    /**
     * I/O bay number to the slot count of the module in that bay.
     */
    private final Map<Integer, Integer> iomFFMap = new HashMap<Integer, Integer>();
    private final String cmmTemplateNameDesired;
    /**
     * Lowest slot of each node kept by populateFormFactors; createNodes marks these slots as the
     * base entry.
     */
    private final List<Object> nodeBaseList = new ArrayList<Object>();


    /**
     * Only stores its inputs; the OID is null when no endpoint is given, and all work is deferred
     * to createTemplates.
     */
    public TemplatesFromCMM(PersistenceServicesHDDFacade facade, EndPoint ep, String templateName) {
        this.cmmEP = ep;
        this.cmmOid = (this.cmmEP != null) ? this.cmmEP.getOID() : null;
        this.cmmTemplateNameDesired = templateName;
        this.templateFactory = new TemplateFactory(facade);


    }

    public String createTemplates() {
		final String METHOD = "createTemplates";
		logger.entering(CLASSNAME, METHOD);
		// Returned unchanged when the master definitions are empty or the configuration
		// definitions cannot be fetched.
		String templateOrErrorId = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();
		// Parse json definition into master data definition object
		master = new MasterDefinitions(CHASSIS_MASTER_TEMPLATE_FILE);
		// An empty master file skips the configuration service call entirely.
		if (!master.isEmpty()) {
			ConfigurationServiceFactory csf = new ConfigurationServiceFactory();
			ConfigurationService cs = csf.getConfigurationService(cmmEP);
			definitions = cs.getConfigurationDefinitions(
					ConfigurationService.ConfigurationDefinitionsType.DEFINITIONS_SETTINGS);
			if (definitions != null) {
				templateOrErrorId = createCMMTemplate();
			} else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed getting configuration definitions for server "
						+ cmmOid);
			}
		}
		logger.exiting(CLASSNAME, "createTemplates", templateOrErrorId);
		return templateOrErrorId;
	}

	/**
     * Create Templates based on CMM information
     *
     * @return {@link String}
     *            CMM Template id or Error Code
     */
    private String createCMMTemplate() {
        final String METHOD = "createCMMTemplate";
        logger.entering(CLASSNAME, METHOD);
        String cmmTemplateOrErrorId = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();

        JSONObject cmmTemplateObj = null;
        try {
			// On a parse failure cmmTemplateObj stays null, so nothing is created and
			// INTERNAL_PROBLEM's message is returned.
			cmmTemplateObj = JSONObject.parse(TemplateDefaults.defaultCMMTemplate);
		} catch (Exception ioe) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed parsing default template JSON", ioe);
			cmmTemplateOrErrorId = ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM.getMessage();
		}
		if (cmmTemplateObj != null) {
			// One sequence number is shared by the chassis template name and all category template
			// names; I/O module templates append ".n" to it.
			String sequenceNumber = templateFactory.getSequenceNumber();
			// Without a requested name, the name is the localized LEARNED and CHASSIS strings and
			// the sequence number, joined by hyphens.
			String templateName = (cmmTemplateNameDesired != null) ? cmmTemplateNameDesired
					: MRIUtils.getMRIString("LEARNED", MRIUtils.getLocale()) + "-"
							+ MRIUtils.getMRIString("CHASSIS", MRIUtils.getLocale()) + "-" + sequenceNumber;

			InventoryService invService = (new InventoryServiceFactory()).getInventoryService();
			// Must precede the description because it sets chassisName, and must precede
			// createIOModuleTemplates and createNodes, which read the maps it fills.
			populateFormFactors(invService);
			String timeStamp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
					MRIUtils.getLocale()).format(new Date());
			// Two localized lines joined by a newline: the source chassis name and the formatted
			// current date and time.
			templateDesc = MRIUtils.getMRIString("CMMLEARNED_FROM", MRIUtils.getLocale(), new Object[] { chassisName })
					+ "\n" + MRIUtils.getMRIString("LEARNED_ON", MRIUtils.getLocale(), new Object[] { timeStamp });
			cmmTemplateObj.put("name", templateName);
			cmmTemplateObj.put("description", templateDesc);

			// CMM Firmware Child Settings
			MasterDefinitionObject firmwareSettingsMaster = master.getDetailsObject("mmSettings");
			List<MasterDefinitionObject> firmwareChildren = firmwareSettingsMaster.getChildren();

			JSONArray categoryTemplateIdList = new JSONArray();
			// Each firmware child becomes its own stored category template; ids that are response
			// codes are left out of the list.
			for (Object obj : firmwareChildren) {
				MasterDefinitionObject templateMaster = (MasterDefinitionObject) obj;
				String catId = createTargetedCategoryTemplate(templateMaster, PRIMARY_TARGETS, sequenceNumber);
				if (!ProfileServiceRESTResponse.isResponseCode(catId)) {
					JSONObject catIdObject = new JSONObject();
					catIdObject.put("id", catId);
					categoryTemplateIdList.add(catIdObject);
				}
			}
			cmmTemplateObj.put("mmSettings", categoryTemplateIdList);
			cmmTemplateObj.put("ioSettings", createIOModuleTemplates(sequenceNumber));
			cmmTemplateObj.put("nodeSettings", createNodes());
			
			// Wraps the single template object in a view keyed by "id" and labelled by "name"; its
			// built JSON is what the factory stores.
			TemplateView cmmTemplateView = new TemplateView();
			cmmTemplateView.setIdentifier("id");
			cmmTemplateView.setLabel("name");

			List<Object> items = new ArrayList<Object>();
			items.add(cmmTemplateObj);
			cmmTemplateView.setItems(items);
		
	        cmmTemplateOrErrorId = templateFactory.createTemplate(cmmTemplateView.buildJson());
        }

        logger.exiting(CLASSNAME, METHOD, cmmTemplateOrErrorId);
        return cmmTemplateOrErrorId;
    }

    /**
     * Create individual category template
     *
     * @param templateMaster
     *            MasterDefinitionObject master definition of the category
     * @param target
     *            targets whose settings are learned
     * @param sequenceNumber
     *            sequence number appended to the template name
     * @return {@link String}
     *            Category templateId, or empty if none was created
     */
	private String createTargetedCategoryTemplate(MasterDefinitionObject templateMaster, String target, String sequenceNumber) {
        final String METHOD = "createTargetedCategoryTemplate";
        logger.entering(CLASSNAME, METHOD, templateMaster);
        // Stays "" when the default JSON fails to parse or the factory answers with a response
        // code.
        String categoryTemplateId = "";

        String templateName = MRIUtils.getMRIString(templateMaster.getTemplateName(), MRIUtils.getLocale());
        String templateType = templateMaster.getTemplateType();

        // For example, with sequence "7.2" the name is the localized LEARNED string, the localized
        // category name and "7.2", joined by hyphens.
        String catTemplateName = MRIUtils.getMRIString("LEARNED", MRIUtils.getLocale()) + "-" + templateName + "-"
                + sequenceNumber;
        JSONObject categoryTemplate = null;
		try {
			// The master's template type selects which default category JSON serves as the
			// starting document.
			String catTemplateJson = TemplateDefaults.getDefaultCategoryTemplate(templateType);
			categoryTemplate = JSONObject.parse(catTemplateJson);
		} catch (Exception ioe) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed parsing default " + templateType + " template JSON",
					ioe);
		}
		if (categoryTemplate != null) {
			categoryTemplate.put("name", catTemplateName);
			categoryTemplate.put("description", templateDesc);

			// Fills learned values into the parsed default in place before it is serialized and
			// stored.
			categoryTemplateSettingsForTarget(categoryTemplate, templateMaster.getChildren(), target);

			TemplateView catTemplateView = new TemplateView();
			catTemplateView.setIdentifier("id");
			catTemplateView.setLabel("name");
	
			List<Object> items = new ArrayList<Object>();
			items.add(categoryTemplate);
			catTemplateView.setItems(items);
			
			String catId = templateFactory.createTemplate(catTemplateView.buildJson());
			if (!ProfileServiceRESTResponse.isResponseCode(catId)) {
				categoryTemplateId = catId;
			}
		}
	    logger.exiting(CLASSNAME, METHOD, categoryTemplateId);
		return categoryTemplateId;
    }

    /**
     * Get settings data for a template
     *
     * @param categoryTemplate:
     *            JSONObject
     * @param masterOptions:
     *            List of MasterDefinitionObject
     * @param target
     *            targets whose settings are learned
     */
    @SuppressWarnings("unchecked")
	private void categoryTemplateSettingsForTarget(JSONObject categoryTemplate, List<MasterDefinitionObject> masterOptions, String target) {
        final String METHOD = "categoryTemplateSettingsForTarget";
        logger.entering(CLASSNAME, METHOD);
        // recurse through master definitions
        for (Object option : masterOptions) {
            MasterDefinitionObject masterOption = (MasterDefinitionObject) option;
            String path = masterOption.getPath();
            String mriName = masterOption.getMriName();
            if (masterOption.isArrayValue()) {
				// Extract indexed data
				String templateKey = masterOption.getTemplateKey();
				// If the default template lacks this key, the array option is skipped, though its
				// children are still visited below.
				if (categoryTemplate.containsKey(templateKey)) {
					// first instance found in template json
					JSONArray valueArray = arraySettings(categoryTemplate, masterOption, target);
					setTemplateValueArray(categoryTemplate, templateKey, valueArray);
				} // if templatekey in template to handle index
			} else if (!path.isEmpty()) {
				JSONObject cmdDescriptor = definitions.getCommandDescriptor(path);
				if (cmdDescriptor != null) {
					JSONArray settingsArr = definitions.getSettingArrayForTarget(cmdDescriptor, mriName, target);
					JSONObject setting = definitions.getSettingObjectForTarget(settingsArr, mriName, target);
					String settingsValue = null;
					// With no matching setting the value stays null, which setTemplateValue treats
					// as absent: false, key removal, or the default left in place, depending on
					// the option flags.
					if (!setting.isEmpty()) {
						settingsValue = definitions.getSettingValue(setting);
					}
					// Scalar options always pass index 0; only array instances carry a real
					// position.
					setTemplateValue(categoryTemplate, masterOption, settingsValue, 0);
				}// cmdDescriptor not null
			} // path not empty
			// Children
			if (masterOption.hasChildren()) {
				categoryTemplateSettingsForTarget(categoryTemplate, masterOption.getChildren(), target);
			} // master has children
		} // for each master object at this level
        
        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * recurse through array of settings and build new JSONArray of data templates
     *
     * @param categoryTemplate:
     *            JSONObject
     * @param masterOption:
     *            MasterDefinitionObject [] of data
     * @param target
     *            targets whose settings are learned
     * @return JSONArray values
     */
	@SuppressWarnings("unchecked")
	private JSONArray arraySettings(JSONObject categoryTemplate, MasterDefinitionObject masterOption, String target) {
        final String METHOD = "extendedTemplatIndexOptions";
        logger.entering(CLASSNAME, METHOD);
        String cmdPath = masterOption.getCmdPath();
        String templateKey = masterOption.getTemplateKey();
        // Param settings
        JSONObject cmdDescriptor = definitions.getCommandDescriptor(cmdPath);
        JSONArray settings = definitions.getSettings(cmdDescriptor);

        List<MasterDefinitionObject> masterArrayOptions = masterOption.getChildren();

        JSONArray values = new JSONArray();
        // optIndex counts all setting lines, not only matching ones, so with lines for targets A,
        // system and system the two instances get indexes 1 and 2.
        for (int optIndex = 0; optIndex < settings.size(); optIndex++) {
            JSONObject settingObj = (JSONObject) settings.get(optIndex);
            JSONArray lineSetting = definitions.getArrayValue(settingObj, "setting");

            // match target in setting
            String targetValue = definitions.getTargetValue(lineSetting);
            if (target.contains(targetValue)) {
                // matching setting, create new template instance
                JSONObject instanceMap = new JSONObject();
                // The first element of the template's array is the prototype copied into each new
                // instance. If no line matches, the array is replaced by an empty one.
                instanceMap.putAll((JSONObject) ((JSONArray) categoryTemplate.get(templateKey)).get(0));
				for (Object option : masterArrayOptions) {
					MasterDefinitionObject subOption = (MasterDefinitionObject) option;
					String mriName = subOption.getMriName();
					// set settingValue
					String settingsValue = null;
					for (Object setting : lineSetting) {
						JSONObject aSetting = (JSONObject) setting;
						// If several entries carry the same MRI name, the last one's value wins.
						if (mriName.equals(definitions.getMriNameValue(aSetting))) {
							settingsValue = definitions.getSettingValue(aSetting);
						}
					}
					setTemplateValue(instanceMap, subOption, settingsValue, optIndex);
				}
                values.add(instanceMap);
            } // matching target
        } // for each setting line
        logger.exiting(CLASSNAME, METHOD, values);
        return values;
    }
    /**
     * Set individual data value at proper location in template
     *
     * @param categoryTemplate:
     *            JSONObject
     * @param masterOption:
     *            MasterDefinitionObject
     * @param value
     * 			  String
     * @param index
     *            value stored for index options
     */
    private void setTemplateValue(JSONObject categoryTemplate, 
    		MasterDefinitionObject masterOption, String value, int index) {
        final String METHOD = "setTemplateValue";
        logger.entering(CLASSNAME, METHOD);

        // Handle or pass down tree
        String templateKey = masterOption.getTemplateKey();
        if (categoryTemplate != null) {
            Set<Object> keys = categoryTemplate.keySet();
			// Default-data options are never written at this level, so they fall through to the
			// nested search even when the key exists here.
			if (keys.contains(templateKey) && !masterOption.isDefaultData()) {
                // JSONobject handle object as map or to set value
                Object catValue =  categoryTemplate.get(templateKey);
                // A key holding a nested object is not overwritten; the same option is applied
                // inside that object instead.
                if (catValue instanceof Map<?,?>) {
                	setTemplateValue((JSONObject)catValue, masterOption, value, index);
				} else if (masterOption.isRemoveIfEmpty() && value == null) {
					categoryTemplate.remove(templateKey);
                } else if (masterOption.isNoValue()) {
                	if (value == null && !masterOption.isAlwaysTrue()) {
                    	categoryTemplate.put(templateKey, false);
                	} else {
                    	categoryTemplate.put(templateKey, true);
                	}
                } else if (masterOption.isValueIsIndex()) {
                	categoryTemplate.put(templateKey, index);
                } else if (masterOption.isDelimData()) { 
					if (value != null) {
						categoryTemplate.put(templateKey, true);
					} else {
						categoryTemplate.put(templateKey, false);
					}
                } else if (masterOption.isMapLearnedValue()) {
                	// A learned value found in the map is translated, and any other value,
                	// including null, is stored as is.
                	JSONObject learnedMap = masterOption.getLearnedMap();
                	if (learnedMap.containsKey(value)) {
                		String mappedValue = (String)learnedMap.get(value);
                		categoryTemplate.put(templateKey, mappedValue);
                	} else {
                		categoryTemplate.put(templateKey, value);
                	}
                } else {
                	// Plain options keep the template default when nothing was learned.
                	if (value != null) {
                		categoryTemplate.put(templateKey, value);
                	}
                }
            } else {
				// Descends into every nested object value, so a key present at several depths is
				// written in each; array values are not searched.
				for (Object sKey : keys) { 
				    Object catValue =  categoryTemplate.get(sKey);
				    if (catValue instanceof Map<?,?>) {
					    setTemplateValue((JSONObject)catValue, masterOption, value, index);
				    } // if json object is a map
                } // for each key in template map
            }
	    } // template map not null
        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Set an array value in the template if its key is present
     *
     * @param categoryTemplate:
     *            JSONObject
     * @param templateKey
     *            String
     * @param value
     * 			  JSONArray
     */
    private void setTemplateValueArray(JSONObject categoryTemplate, String templateKey, JSONArray value) {
        final String METHOD = "setTemplateValueArray";
        logger.entering(CLASSNAME, METHOD, "Template Key " + templateKey + " Value :" + value.toString());
        if (categoryTemplate != null) {
            Set<Object> keys = categoryTemplate.keySet();
			// Only replaces an existing key; a template without the key is left unchanged.
			if (keys.contains(templateKey)) {
                categoryTemplate.put(templateKey, value);
            }
        } // template map not null
        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Get chassis and learned data to populate form factor mappings
     *
     * @param invService:
     *            InventoryService object
     */
	private void populateFormFactors(InventoryService invService) {
		final String METHOD = "populateFormFactors";
        logger.entering(CLASSNAME, METHOD, "");

        // Cleared so each run reflects only the chassis found now.
        nodeFFMap.clear();
        iomFFMap.clear();

        try {
            Chassis foundChassis = null;
            Set<Chassis> chassisSet = invService.getChassis();

            // iterate through chassis
            for (Chassis chassis : chassisSet) {
                int cOid = chassis.getOid();
                String cOidStr = Integer.toString(cOid);
                // The OID has all "X" characters removed before comparing with the chassis OID in
                // decimal; for example "X123" matches chassis 123, and the last match wins.
                if (cOidStr.equals(cmmOid.replace("X", ""))) {
                    // This is the chassis we want and can get information from it
                    foundChassis = chassis;
                }
            } // iterating chassis
            if (foundChassis != null) {
                chassisName = foundChassis.getName();
                // Gather node configurations
                for (Node node : foundChassis.getNodes()) {
                    // One slot gives 1 and two slots give 2. Four slots give 4 unless a PEN or SEN
                    // expansion is present. Any other count, such as 3, gives 0.
                    int formFactor = 0;
                    // four-slot nodes with a PEN or SEN expansion keep form factor 0
                    Set<Integer> slots = node.getSlots();
                    int numberOfSlots = slots.size();
                    String expProductType = node.getExpansionProductType();
                    if (numberOfSlots == 1) {
                        formFactor = 1;
                    } else if (numberOfSlots == 2) {
                        formFactor = 2;
                    } else if (numberOfSlots == 4) {
                        if (!PRODUCT_TYPE_PEN.equals(expProductType) && !PRODUCT_TYPE_SEN.equals(expProductType)) {
                            formFactor = 4;
                        }
                    }
                    // skip x86 and ITME nodes and form factors of 4 or more
                    String arch = node.getArch();
                    if (arch == null) {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to get node architecture for "
                                + node.toString());
                        continue;
                    } else if (arch.startsWith("x86") || node.isITME() || formFactor >= 4) {
                        continue;
                    } else {
                        for (Integer slot : slots) {

                            if (numberOfSlots > 0) {
	                            // For slots {3,4} the lowest slot 3 is recorded as the base, and
	                            // both 3 and 4 map to form factor 2.
	                            int lowestSlot = Collections.min(slots);
                            	if (slot.equals(lowestSlot)) {
                            		nodeBaseList.add(lowestSlot);
                            	}
                            }
	                      	nodeFFMap.put(slot, formFactor);
                        }
                    }
                }

                // Gather IOModule configurations
                for (IOModule iom : foundChassis.getSwitches()) {
                    int formFactor = 0;
                    Set<Integer> slots = iom.getSlots();
                    int numberOfSlots = slots.size();
					for (Integer slot : slots) {
                        // Every bay of a module gets that module's slot count; a module in bays
                        // {1,2} maps 1 to 2 and 2 to 2.
                        formFactor = numberOfSlots;
                        iomFFMap.put(slot, formFactor);
                    }

                }

            } else {
                logger.exiting(CLASSNAME, METHOD, "No Chassis found");

            }
        } catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to get information from chassis ", e);
        }
        logger.exiting(CLASSNAME, METHOD, "IOM formFactors  " + iomFFMap.toString() + " Node FF "
                + nodeFFMap.toString());
    }

	/**
	 * Create IO Module Templates
	 * @return {@link JSONArray}
	 * 		List of IO Module Templates
	 */
	@SuppressWarnings("unchecked")
	private JSONArray createIOModuleTemplates(String sequenceNumber) {

	    final String METHOD = "createIOModuleTemplates";
	    logger.entering(CLASSNAME, METHOD, sequenceNumber);

	    MasterDefinitionObject ioSettingsMaster = master.getDetailsObject("ioSettings");
	    JSONArray ioTemplateIdList = new JSONArray();
	    MasterDefinitionObject templateMaster = ioSettingsMaster.getDetailsObject("IOModule");

        int iomTemplateIndex = 0;
        // Only bays 1 to 4 are examined; map entries for other bays are ignored.
        for (int i=1; i < 5; i++) {
        	int iomFormFactor = 0;
		    try{
		    	// A missing bay returns null, and the unboxing exception is caught as form factor
		    	// 0, so the bay is skipped.
		    	iomFormFactor = iomFFMap.get(i);
		    } catch (Exception e){
		    	iomFormFactor = 0;
		    }
            if (iomFormFactor != 0) {
            	// Counts only occupied bays, so bays 1 and 3 get sequences seq.1 and seq.2.
            	iomTemplateIndex += 1;
            	String templateSequence = sequenceNumber + "." + iomTemplateIndex;
				// The target names the bay, for example "system:switch[3]", so only that module's
				// setting lines are learned.
				String catId = createTargetedCategoryTemplate(templateMaster, new String("system:switch[" + Integer.toString(i) + "]"), templateSequence);
				if (!ProfileServiceRESTResponse.isResponseCode(catId)) {
					JSONObject catIdObject = new JSONObject();
					catIdObject.put("id", catId);
					// index records the bay number, not the template counter.
					catIdObject.put("index", i);
					catIdObject.put("type", "cmmIOModule");
					ioTemplateIdList.add(catIdObject);
				}
            }
        }

	    logger.exiting(CLASSNAME, METHOD, ioTemplateIdList);
	    return ioTemplateIdList;
	}

    /**
     * Create Node Templates
     * @return {@link JSONArray}
     * 		List of Node Templates
     */
	private JSONArray createNodes() {
	    final String METHOD = "createNodeTemplates";
	    logger.entering(CLASSNAME, METHOD);
	    
	    JSONArray nodeTemplateIdList = new JSONArray();
        // Only slots 1 to 14 are examined; no templates are stored here, and each entry carries
        // the placeholder id "-2".
        for (int i=1; i < 15; i++) {
        	int nodeFormFactor = 0;
            try{
            	// A missing slot returns null, whose unboxing exception is caught as form factor
            	// 0, so that slot gets no entry.
            	nodeFormFactor = nodeFFMap.get(i);
            } catch (Exception e) {
            	nodeFormFactor = 0;
            }
            if (nodeFormFactor != 0) {
            	String nodeFFStr = Integer.toString(nodeFormFactor);
				JSONObject nodeObject = new JSONObject();
				nodeObject.put("id", "-2");
				nodeObject.put("index", i);
				nodeObject.put("type", "cmmNode");
				nodeObject.put("formFactor", nodeFFStr);
				boolean base = false;
				// For a node in slots {3,4} with form factor 2, the entry for 3 has base true and
				// the one for 4 has base false, and both have formFactor "2".
				if (nodeBaseList.contains(i)) {
					base = true;
				}
				nodeObject.put("base", base);
				nodeTemplateIdList.add(nodeObject);
	        }
        }

        logger.exiting(CLASSNAME, METHOD, nodeTemplateIdList);
        return nodeTemplateIdList;
	}
}
