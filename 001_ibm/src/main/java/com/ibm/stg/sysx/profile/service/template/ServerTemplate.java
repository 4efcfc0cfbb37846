/*
 * Holds a server-level template that pairs JSON storage, boot and adapter settings with a set of
 * keys naming the category templates it uses, and turns these into CLI command strings for a
 * profile and into a block of address-pool data. Setting the adapter settings rebuilds the tracked
 * adapter and port-virtualization template ids, and adds ExtendedPort keys to the category set, by
 * walking adapters, then controllers, then ports. The uses methods report whether a given template
 * is referenced, some from the tracked key set and some by walking the adapter JSON again.
 * createProfileCommands emits hardware commands first (storage, adapters, boot) and then
 * category-template commands, and raises use counts when a new profile is made. The getters at the
 * end find the first used category template of a given type to read management and system-info
 * settings.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.ofm.blockdata.BlockdataProperties;
import com.ibm.ofm.blockdata.SystemType;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.EthernetPoolManager;
import com.ibm.stg.sysx.profile.FibreChannelBootTargetProperties;
import com.ibm.stg.sysx.profile.FibreChannelPoolManager;
import com.ibm.stg.sysx.profile.IFMServiceManager;
import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.io.devices.IOAdapterDeviceFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.stg.sysx.profile.view.AdapterSettingsView;
import com.ibm.stg.sysx.profile.view.AdapterSettingsViewFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

@Copyright(
	    "\n\nLicensed Materials - Property of Example Corp\n\n"
	    + "(C) Copyright Example Corp. 2012, 2014 All Rights Reserved.\n\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with\n"
	    + "Example Corp.\n\n\n")
@SuppressWarnings({"rawtypes","serial"})
public class ServerTemplate extends BaseTemplate implements RootTemplate {
    // Passed as the source class name in every logging call in this class.
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.ServerTemplate";
    private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);

    private static final long serialVersionUID = 20121031L; // yyyymmdd

	// Set once in the constructor and only read back through getBaseServer; there is no setter.
	private final String baseServer;

	public static final String SERVER_TEMPLATE_TYPE = "Server";
    public static final String CATEGORY_TEMPLATES_KEY = "templates";
    public static final String FORMFACTOR_KEY = "formFactor";
    public static final String STORAGE_SETTINGS_KEY = "storageSettings";
    public static final String BOOT_SETTINGS_KEY = "bootSettings";
    public static final String ADAPTER_SETTINGS_KEY = "adapterSettings";
    public static final String SYSTEM_X = "sysx";

    // One zero-capacity array shared by every instance and put as "referencedBy" in each JSON
    // view, so callers must not add to the array they get back.
    private static final JSONArray emptyJSONArray = new JSONArray(0);

    // Pairs of template type and id; filled by addUsedCategoryTemplate and by the adapter-settings
    // sync for ExtendedPort ports, and read by createProfileCommands, toJSONObject and
    // getTemplate. The sync never clears this set, so ExtendedPort keys from earlier adapter
    // settings stay until removeCategoryTemplate drops them.
    private final Set<MapKey> usedCategoryTemplateKeys = new HashSet<MapKey>();
    // Rebuilt from scratch on every setAdapterSettings call, together with the port-virtualization
    // id set below.
    private final Set<String> usedAdapterTemplateIds = new HashSet<String>();
    private final Set<String> usedPortVirtTemplateIds = new HashSet<String>();

    // Stored and returned as given; nothing in this class changes it on its own.
    private int numProfilesCreatedFrom = 0;

	private String nodeType = "";
	// Kept as the enum's string form and turned back into a FormFactor by getFormFactor; the
	// UNKNOWN default also makes createIFMDataReturnProperties give up until a real form factor is
	// set.
	private String formFactor = FormFactor.UNKNOWN.toString() ;
    // The three settings objects start out empty rather than null, so their getters return null
    // only after a setter is passed null.
    private JSONObject storageSettings = new JSONObject();
    private JSONObject bootSettings = new JSONObject();
    private JSONObject adapterSettings = new JSONObject();

    // Builds the persistence key from the fixed "Server" type plus the id, so a server template
    // and a template of another type that share an id get different keys.
    public static Serializable persistenceId(final String id) {
        return new MapKey(SERVER_TEMPLATE_TYPE,id);
    }

    @Override
    public Serializable persistenceId() {
        return persistenceId(getId());
    }

    @SuppressWarnings("unchecked")
	public ServerTemplate(final String id, final String name, final String type, final String description, final String baseServer) {
        super(id,name,type,description);
    	this.baseServer = baseServer;
    }

    @Override
    public Set<MapKey> getUsedCategoryTemplateKeys() {
        return usedCategoryTemplateKeys;
    }

    // Both parts go into the key, so the same id under two types is held as two entries.
    public void addUsedCategoryTemplate(final String type, final String id) {
        usedCategoryTemplateKeys.add(new MapKey(type,id));
    }
    
    
    // Returns the live set rather than a copy, so holders see the contents change on the next
    // setAdapterSettings.
    public Set<String> getUsedAdapterTemplateIds() {
     return usedAdapterTemplateIds;
    }
    
    private void clearUsedAdapterTemplateIds() {
		usedAdapterTemplateIds.clear();
    }
    
    private void addUsedPortVirtTemplateId(final String id) {
		usedPortVirtTemplateIds.add(id);
    }
    
    // Also the live set, cleared and refilled on each setAdapterSettings call.
    public Set<String> getUsedPortVirtTemplateIds() {
     return usedPortVirtTemplateIds;
    }
    
    private void clearUsedPortVirtTemplateIds() {
		usedPortVirtTemplateIds.clear();
    }
    
    private void addUsedAdapterTemplateId(final String id) {
		usedAdapterTemplateIds.add(id);
    }
   
	// Walks adapters[].controllers[].ports[] of the adapter settings. A non-empty adapter
	// templateId goes to the adapter set; a port whose templateType is "PortVirtualization" adds
	// its non-empty templateId to the port set, and an "ExtendedPort" port adds a category key.
	// For example
	// {"adapters":[{"templateId":"a1","controllers":[{"ports":[{"templateType":"PortVirtualization","templateId":"p7"}]}]}]}
	// leaves the adapter set {a1} and the port set {p7}.
	private void syncUsedTemplateListsWithAdapterSettings() {    	
    	
    	JSONObject adapSettings = this.getAdapterSettings();	   
    	// Both sets are emptied before the null and empty checks, so null or empty settings leave
    	// them empty rather than stale.
    	this.clearUsedAdapterTemplateIds();
    	this.clearUsedPortVirtTemplateIds();
    	
    	if ((adapSettings != null) && (!adapSettings.isEmpty())) {
    		Object adapArrayObj = adapSettings.get("adapters");
    		if (null != adapArrayObj) {
    			// A non-array "adapters" value throws ClassCastException here; nested arrays are
    			// cast the same way.
    			JSONArray adapArray = (JSONArray) adapArrayObj;
    			Iterator<JSONObject> i = adapArray.iterator();
    			while (i.hasNext()) {
    				JSONObject adap = i.next();

    				Object adTmpIdObj = adap.get("templateId");
    				if (null != adTmpIdObj) {
    					String adTmpId = (String) adTmpIdObj;
    					if (!adTmpId.isEmpty()) {
    						this.addUsedAdapterTemplateId(adTmpId);
    					}
    				}
    				
    				Object ctlrArrayObj = adap.get("controllers");
    				if (null != ctlrArrayObj) {
    					JSONArray ctlrArray = (JSONArray) ctlrArrayObj;
    					Iterator<JSONObject> j = ctlrArray.iterator();

    					while (j.hasNext()) {
    						JSONObject ctlr = j.next();

    						Object portsArrayObj = ctlr.get("ports");
    						if (null != portsArrayObj) {
    							JSONArray portsArray = (JSONArray) portsArrayObj;
    							Iterator<JSONObject> k = portsArray.iterator();

    							while (k.hasNext()) {
    								JSONObject port = k.next();
    								
    			            		// Ports with no templateType, or a type other than the two
    			            		// handled here, add nothing.
    			            		Object portTmpTypeObj = port.get("templateType");
    			            		if (null != portTmpTypeObj) {
    			            			String portTmpType = (String) portTmpTypeObj;
    			            			if ((portTmpType != null) && (portTmpType.equals("PortVirtualization"))) {
    			            				Object portTmpIdObj = port.get("templateId");
    			            				if (null != portTmpIdObj) {
    			            					String portTmpId = (String) portTmpIdObj;
    			            					if (!portTmpId.isEmpty()) {
    			            						this.addUsedPortVirtTemplateId(portTmpId);
    			            					}
    		    			            	}
    			            			} else if ((portTmpType != null) && (portTmpType.equals("ExtendedPort"))) {
    										Object portTmpIdObj = port.get("templateId");
    										String portTmpId = null;
    			            				// The id is assigned inside the test, so a missing or
    			            				// empty id adds no key.
    			            				if ((null != portTmpIdObj) && !((portTmpId = (String) portTmpIdObj).isEmpty())) {
    			            					this.addUsedCategoryTemplate("ExtendedPort", portTmpId);
    			            				}
    			            			}
    			            		}			            			
    							}

    						} // if ports array != null
    					} // while controllers loop
    				} //controllers array != null
    			} // while adapters loop
    		} //adapters array != null
    	}  //adapterSettings not null
    }
    
    // Checks the recorded key first; for an ExtendedPort template it also scans the adapter JSON,
    // so a port that still names the template counts even when its key is not in the set.
    @Override
    public boolean usesCategoryTemplate(final CategoryTemplate template) {
        final MapKey key = new MapKey(template.getType(),template.getId());
        if (usedCategoryTemplateKeys.contains(key)) {
            return true;
        } else if ("ExtendedPort".equals(template.getType())) {
        	return usesExtendedPortTemplate(template);	
        }

        return false;
    }

    // Reads the adapter JSON directly instead of the tracked id set, and stops at the first
    // adapter whose templateId equals the template's id; null settings or no "adapters" gives
    // false.
    public boolean usesAdapterTemplate(AdapterTemplate template) {
    	boolean usesTemplate = false;
    	JSONObject adapterSettings = this.getAdapterSettings();
        JSONArray adapters = (adapterSettings == null) ? null : (JSONArray) adapterSettings.get("adapters");
        if (null != adapters){
        	for (int i = 0; i < adapters.size(); i ++ ) {
        		JSONObject adapter = (JSONObject) adapters.get(i);
        		String templateId = (String) adapter.get("templateId");
    			if (templateId != null && templateId.equals(template.getId())) {
    				
    				usesTemplate = true;
    				break;
    			}
        	}
        }
        return usesTemplate;
    }

    // The break leaves only the port loop; the !usesTemplate checks in the adapter and controller
    // loop conditions end the outer loops. Any port whose templateId matches counts, whatever its
    // templateType.
    public boolean usesPortVirtTemplate(PortVirtualizationTemplate template) {
    	boolean usesTemplate = false;
    	JSONObject adapterSettings = this.getAdapterSettings();
        JSONArray adapters = (adapterSettings == null) ? null : (JSONArray) adapterSettings.get("adapters");
        if (null != adapters){
        	for (int i = 0; (i < adapters.size() && !usesTemplate); i ++ ) {
        		JSONObject adapter = (JSONObject) adapters.get(i);
                JSONArray controllers = (JSONArray) adapter.get("controllers");
                if (null != controllers){
                	for (int j = 0; (j < controllers.size() && !usesTemplate); j ++ ) {
                		JSONObject controller = (JSONObject) controllers.get(j);
                        JSONArray ports = (JSONArray) controller.get("ports");
                        if (null != ports){
                        	for (int k = 0; k < ports.size(); k ++ ) {
                        		JSONObject port = (JSONObject) ports.get(k);
                        		String templateId = (String) port.get("templateId");
                    			if (templateId != null && templateId.equals(template.getId())) {
                    				usesTemplate = true;
                    				break;
                    			}                    		
                        	}
                        }
                	}
                }
        	}
        }
        return usesTemplate;
    }
    
    // Unlike usesPortVirtTemplate, a port counts only when its templateType is "ExtendedPort" as
    // well as its id matching; null adapters, controllers and ports are skipped and the first
    // match returns at once.
    public boolean usesExtendedPortTemplate(final BaseTemplate template) {
    	JSONObject adapterSettings = this.getAdapterSettings();
        if (null != adapterSettings) {
        	JSONArray adapters = (JSONArray) adapterSettings.get("adapters");
            if (null != adapters) {
                Iterator<JSONObject> i = adapters.iterator();
                while (i.hasNext()) {
                    JSONObject adapter = i.next();
                    if (null != adapter) {
                        JSONArray controllers = (JSONArray) adapter.get("controllers");
                        if (null != controllers) {
                            Iterator<JSONObject> j = controllers.iterator();
                            while (j.hasNext()) {
                                JSONObject controller = j.next();
                                if (null != controller) {
                                	JSONArray ports = (JSONArray) controller.get("ports");
                                    if (null != ports) {
                                        Iterator<JSONObject> k = ports.iterator();
                                        while (k.hasNext()) {
                                            JSONObject port = k.next();
                                            if (null != port) {
                                            	String tmpType = (String)port.get("templateType");
                                            	String tmpId = (String)port.get("templateId");
                                            	if ((null != tmpType) && tmpType.equals("ExtendedPort") 
                                            		&& (null != tmpId) && tmpId.equals(template.getId())) {
                                            		return true;
                                            	}
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
		}
        return false;
    }

    // Sends each template to the check for its kind; a template that is none of the three kinds is
    // never reported as used.
    public boolean usesTemplate(final BaseTemplate template) {
        if (template instanceof CategoryTemplate) {
            return usesCategoryTemplate((CategoryTemplate) template);
        } else if (template instanceof AdapterTemplate) {
        	return usesAdapterTemplate((AdapterTemplate) template);
        } else if (template instanceof PortVirtualizationTemplate) {
        	return usesPortVirtTemplate((PortVirtualizationTemplate) template);
        }

        return false;
    }

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(final String nodeType) {
		this.nodeType = nodeType;
	}

    @Override
    public FormFactor getFormFactor() {
		// Turns the stored string back into the enum through FormFactor.get.
		return FormFactor.get(formFactor);
	}

	@Override
	public void setFormFactor(final FormFactor formFactor) {
		// Stores the enum's string form; a null argument throws NullPointerException from
		// toString.
		this.formFactor = formFactor.toString();
	}

    public JSONObject getStorageSettings() {
		return storageSettings;
	}

	public void setStorageSettings(final JSONObject storageSettings) {
		this.storageSettings = storageSettings;
	}

	public JSONObject getBootSettings() {
		return bootSettings;
	}

	public void setBootSettings(final JSONObject bootSettings) {
		this.bootSettings = bootSettings;
	}

	public JSONObject getAdapterSettings() {
		return adapterSettings;
	}

	// The only setter that resyncs the tracked template ids; replacing storage or boot settings
	// changes no tracked set.
	public void setAdapterSettings(final JSONObject adapterSettings) {
		this.adapterSettings = adapterSettings;
		syncUsedTemplateListsWithAdapterSettings();
	}

    @Override
    public int getNumProfilesCreatedFrom() {
        return numProfilesCreatedFrom;
    }

    @Override
    public void setNumProfilesCreatedFrom(final int newval) {
        numProfilesCreatedFrom = newval;
    }

	@Override
	public String getBaseServer() {
		return baseServer;
	}

	@Override
	public void removeCategoryTemplate(final String id) {
        // Removes whatever key MapKey.getIdKey builds from the id; the adapter and
        // port-virtualization id sets are left as they are.
        usedCategoryTemplateKeys.remove(MapKey.getIdKey(id));
    }

    @Override
    public List<String> createProfileCommands(final PersistenceServicesHDDFacade facade, final EndPoint ep, 
    		final ConfigurationDefinitions definitions, final boolean newProfile) {
    	// Commands come out in a fixed order: storage, then adapters, then boot, then one group
    	// per used category template.
    	final String METHOD = "createProfileCommands";
        logger.entering(CLASSNAME, METHOD);
        final List<String> profileCommands = new ArrayList<String>();
        // One MasterDefinitions is made per call and passed to every category template, so all of
        // them share it during this call.
        final MasterDefinitions master = new MasterDefinitions();
        
        //first run any commands that depend on physical hardware but only if ep is not a complex secondary.
        if (!ep.isComplexSecondaryNode()) {
	        final StorageSettings storage = StorageSettingsFactory.createStorageForJSONObect(getStorageSettings());
	        
	        if (storage.getStorageSelection() != null && !storage.getStorageSelection().isEmpty()) {
	        	// Storage commands are made only when a storage selection exists; exceptions from
	        	// storage or boot are not caught and leave the method.
	        	profileCommands.addAll(storage.createCliCommands(definitions, ep));
	        } else {
	        	logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not create cli commands for storage settings");
	        }
	        
	        final AdapterSettingsView settings = AdapterSettingsViewFactory.createAdaptersForJSONObect(getAdapterSettings());
	        if ((settings != null) && (settings.getAdapters() != null && !settings.getAdapters().isEmpty())) {
	        	try {
					// Adapter command errors are caught and logged, so a failure here drops only
					// the adapter commands and the rest still run.
					profileCommands.addAll(IOAdapterDeviceFactory.createCommandsForAllDevices(settings, definitions));
				} catch (Exception e) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "ERROR *** No CLI commands generated due to: ",e);
				}	        	
	        } else {
	        	logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not create cli commands for adapter settings");
	        }
	        
	        final BootSettings bootObj = BootSettingsFactory.createBootSettingsForJSONObect(bootSettings);
	        // Boot commands are built with no emptiness check, so default empty boot settings are
	        // still handed to the factory.
	        profileCommands.addAll(bootObj.createCliCommands(definitions, ep));
	        
        } // end if !ep.isComplexSecondaryNode()
        
        // Next run all template-defined cli commands and iterate over category templates
        // and create profile commands
        if (definitions != null) {
	        for (final MapKey ctKey : getUsedCategoryTemplateKeys()) {
	            // The lookup uses the id alone; the key's type is not passed to the facade.
	            final CategoryTemplate categoryTemplate = facade.getCategoryTemplate(ctKey.getId());
	            if (categoryTemplate != null) {
	                if (newProfile) {
	                	// A new profile raises the stored use count by one and writes it back, for
	                	// example 2 becomes 3; ExtendedPort templates are counted here even though
	                	// they add no commands.
	                	categoryTemplate.setUseCount(categoryTemplate.getUseCount().intValue() + 1);
	                    facade.addToPersistence(new MapKey(categoryTemplate.getType(),categoryTemplate.getId()), categoryTemplate);
	                }

	                // Extended Port templates add no cli commands of their own here.
	                if (!("ExtendedPort".equals(categoryTemplate.getType()))) {
	                	profileCommands.addAll(categoryTemplate.createCliCommands(definitions, master, ep));
	                }
	            } else {
	                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't find category template with id = " + ctKey.getId());
	            }
	        }
        } else {
        	logger.logp(Level.WARNING, CLASSNAME, METHOD, "No configuration definitions for server with uuid: " + ep.getUuid());
        }
        logger.exiting(CLASSNAME, METHOD, profileCommands);
        return profileCommands;
    }

    @Override
    public JSONObject toJSONObject(final PersistenceServicesHDDFacade facade, final boolean allProps) {
        // An ordered object keeps the keys in the order they are put, so serialized output lists
        // uri first and referencedBy last.
        final OrderedJSONObject st = new OrderedJSONObject();
        st.put("uri", TEMPLATE_URI_PATH + "/" + getId());
        st.put("name", getName());
        st.put("id", getId());
        st.put("type", SERVER_TEMPLATE_TYPE);
        st.put("description", getDescription());
        // inUse is left out when no facade is given, as toString does, so no persistence lookups
        // are made then.
        if (facade != null) {
        	st.put("inUse", isActive(facade));
        }
        st.put("userDefined", isUserDefined());
        st.put("nodeType", getNodeType());
        st.put(FORMFACTOR_KEY, getFormFactor().toString());
        if (allProps) {
            // The settings objects are put by reference, so changes to the returned JSON reach
            // this template's fields.
            st.put(STORAGE_SETTINGS_KEY, getStorageSettings());
            st.put(BOOT_SETTINGS_KEY, getBootSettings());
            st.put(ADAPTER_SETTINGS_KEY, getAdapterSettings());
            // Each used key becomes an {"id","type"} object; their order follows the hash set's
            // iteration order.
            final JSONArray cts = new JSONArray(getUsedCategoryTemplateKeys().size());
            for (final MapKey key : getUsedCategoryTemplateKeys()) {
                final JSONObject catObj = new JSONObject();
                catObj.put("id", key.getId());
                catObj.put("type", key.getTemplateType());
                cts.add(catObj);
            }

            st.put(CATEGORY_TEMPLATES_KEY, cts);
        }

        st.put("referencedBy", emptyJSONArray);

        return st;
    }

    @Override
    public String toString() {
    	try {
			// Serializes the full view without a facade, so inUse is absent; an IOException
			// becomes a plain message string.
			return toJSONObject(null,true).serialize();
		} catch (IOException ioe) {
			return ("serialization failed for server template " + this.getName() + ", exception =" + ioe);
		}
    }

    @Override
    public boolean isActive(final PersistenceServicesHDDFacade persistence) {
        // In use when any profile names this template directly, or when any endpoint tied to it
        // has a profile id.
        final Set<String> pIds = persistence.getServerProfileIdsUsingServerTemplate(getId());
        if (!pIds.isEmpty()) {
        	return true;
        }
        
        final Set<String> epIds = persistence.getEndpointIdsUsingServerTemplate(getId());
        for (final String epId : epIds) {
        	// Endpoints are loaded through the static persistence instance, not through the facade
        	// passed in.
        	final EndPoint ep = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(),epId);
        	if (ep.getServerProfileId() != null) {
        		return true;
        	}
        }

        return false;
    }

    /* (non-Javadoc)
	 * @see com.ibm.stg.sysx.profile.service.template.RootTemplate#inUseByAnotherTemplate(com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade)
	 */
	@Override
	public boolean inUseByAnotherTemplate(PersistenceServicesHDDFacade persistenceServiceFacade) {
		// Server templates report no use by other templates.
		return false;
	}
	
	public BlockdataProperties createIFMDataReturnProperties(PersistenceServicesHDDFacade psFacade, EndPoint endPoint, ServerProfile profile) {
    	final String METHOD = "createIFMDataReturnProperties";
		// Returns null when adapter settings are empty, the node type or form factor is not
		// recognised, addressing is not virtual, no address pool qualifies, or the data generator
		// throws.
		logger.logp(Level.INFO, CLASSNAME, METHOD,"Entering createIFMDataReturnProperties");
		
		String ethVendorName  = null;
		String ethAddrDomainStr = null;
		int    ethAddrDomain = -1;
		String fcVendorName = null; 
		String fcAddrDomainStr = null;
		int    fcAddrDomain = -1;
		SystemType sysType = null;
		BlockdataProperties ifmDataProps = null;
		FibreChannelBootTargetProperties fcBootTargetData = null;
		Map<String, String> poolData = new HashMap<String, String>();		
		
		if (this.adapterSettings.isEmpty()) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD,"adapterSettings JSON object is empty; cannot generate IFM datablock." );
			return ifmDataProps;
		}
		// The node type is compared without case, so "SYSX" also matches; one-bay form factors map
		// to the single-wide type and every two-, four- and eight-bay form factor maps to
		// double-wide.
		if (this.nodeType.equalsIgnoreCase(SYSTEM_X) &&  FormFactor.ONE_BAY.toString().equals(this.formFactor)) {
			sysType = SystemType.SYSTEM_X_SINGLEWIDE;
		} else if (this.nodeType.equalsIgnoreCase(SYSTEM_X) &&  FormFactor.TWO_BAY.toString().equals(this.formFactor)) {
			sysType = SystemType.SYSTEM_X_DOUBLEWIDE;
		} else if (this.nodeType.equalsIgnoreCase(SYSTEM_X) &&  FormFactor.TWO_BAY_EXPANSION.toString().equals(this.formFactor)) {
			sysType = SystemType.SYSTEM_X_DOUBLEWIDE;
		} else if (this.nodeType.equalsIgnoreCase(SYSTEM_X) &&  FormFactor.ONE_BAY_TWO_SUBSLOT.toString().equals(this.formFactor)) {
			sysType = SystemType.SYSTEM_X_SINGLEWIDE;
		} else if (this.nodeType.equalsIgnoreCase(SYSTEM_X) &&  FormFactor.TWO_BAY_SCALABLE.toString().equals(this.formFactor)) {
			sysType = SystemType.SYSTEM_X_DOUBLEWIDE;
		} else if (this.nodeType.equalsIgnoreCase(SYSTEM_X) &&  FormFactor.FOUR_BAY_SCALABLE.toString().equals(this.formFactor)) {
			sysType = SystemType.SYSTEM_X_DOUBLEWIDE;
		} else if (this.nodeType.equalsIgnoreCase(SYSTEM_X) &&  FormFactor.EIGHT_BAY_SCALABLE.toString().equals(this.formFactor)) {
			sysType = SystemType.SYSTEM_X_DOUBLEWIDE;
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD,"Unable to determine target system's form factor; cannot generate IFM datablock." );
			return ifmDataProps;
		}

		// Only the virtual addressing mode produces an IFM datablock
		String ioAddressMode=null;
		ioAddressMode = (String) this.adapterSettings.get("ioAddressingMode");
	    // A missing mode is null and also returns here, since equalsIgnoreCase(null) is false.
	    if (!("virtual".equalsIgnoreCase(ioAddressMode))) {
	    	logger.logp(Level.INFO, CLASSNAME, METHOD,"I/O Adapater in burned-in address mode - input received was: " + ioAddressMode);
			return ifmDataProps;
		}
	    ethVendorName = (String) this.adapterSettings.get("ethAddressPool");
		fcVendorName = (String) this.adapterSettings.get("fcAddressPool");
		ethAddrDomainStr = (String) this.adapterSettings.get("ethAddressDomain");
		// A missing domain, or one starting with "*NONE", stays -1; any other text goes to
		// parseInt, for example "3" gives 3, and a non-numeric value throws NumberFormatException,
		// which is not caught here.
		if (ethAddrDomainStr != null && !ethAddrDomainStr.startsWith("*NONE")) {
	    	ethAddrDomain = Integer.parseInt((String) this.adapterSettings.get("ethAddressDomain"));
	    }
		fcAddrDomainStr = (String) this.adapterSettings.get("fcAddressDomain");
		if (fcAddrDomainStr != null && !fcAddrDomainStr.startsWith("*NONE")) {
			fcAddrDomain = Integer.parseInt((String) this.adapterSettings.get("fcAddressDomain"));
		}
					
		// A pool is added only when its vendor is non-empty and its domain is above zero, with the
		// value "vendor:poolName"; a domain of 0 or -1 leaves that pool out.
		if ((null != ethVendorName) && (!ethVendorName.isEmpty()) && (ethAddrDomain > 0)) {
			poolData.put("ETHERNET", ethVendorName + ":" + EthernetPoolManager.getEthPoolNameByVendor(ethVendorName));
		}
		
		if ((null != fcVendorName) && (!fcVendorName.isEmpty()) && (fcAddrDomain > 0)) {
			poolData.put("FIBRE", fcVendorName + ":" + FibreChannelPoolManager.getFCPoolNameByVendor(fcVendorName));
		}
				
		logger.logp(Level.INFO, CLASSNAME, METHOD, "User settings collected: \n" +
			"Node type: " + this.nodeType + "\n" +
			"Form factor: " + this.formFactor + "\n" +
			"Ethernet pool: " + EthernetPoolManager.getEthPoolNameByVendor(ethVendorName) + "\n" +
			"FC pool: " + FibreChannelPoolManager.getFCPoolNameByVendor(fcVendorName) + "\n" +
			"Ethernet address domain: " + ethAddrDomain + "\n" +
			"FC address domain: " + fcAddrDomain);
	
		// set up Fibre Channel boot target data
		try {
			// A failure reading FC boot targets is only logged; fcBootTargetData stays null and
			// generation goes on without it.
			final BootSettings bootObj = BootSettingsFactory.createBootSettingsForJSONObect(this.bootSettings);
			fcBootTargetData = bootObj.getFCBootTargetProperties(psFacade);
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to generate FC settings - Exception thrown...", e);
		}		

		// sysType cannot be null here because every unmatched form factor has already returned, so
		// only an empty poolData reaches the warning branch.
		if ((0 < poolData.size()) && (null != sysType) ) {
			IFMServiceManager ifmSM = new IFMServiceManager(psFacade, poolData, fcBootTargetData, sysType, endPoint, profile, ethAddrDomain, fcAddrDomain);
			
			try {			
				ifmDataProps = ifmSM.genIFMBinaryDataReturnProperties();
			} catch (Exception e) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD,"ERROR: IFM DatablockFactory threw an exception: " + e);
				// A generator exception returns null at once, skipping the closing log lines.
				return null;
			}
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD,"Unable to generate IFM datablock - check Server Profile details for poolData or system type parameters");
		}
		
		if (ifmDataProps != null) {
			logger.logp(Level.INFO, CLASSNAME, METHOD,"Leaving createIFMDataReturnProperties, returning a valid BlockdataProperties object");
		 } else { 
			 logger.logp(Level.INFO, CLASSNAME, METHOD,"Leaving createIFMDataReturnProperties, returning an empty (null) BlockdataProperties object. IFMSericeManager.genIFMBinaryDataReturnProperties() was unsuccessful");
		}
		return ifmDataProps;
	}
	
    // Matches the key type without case and returns the first key whose template the facade finds.
    // Keys are held in a hash set, so when two keys share a type, which one wins is not fixed. A
    // null type throws NullPointerException.
    public CategoryTemplate getTemplate(final PersistenceServicesHDDFacade facade, final String type) {
    	CategoryTemplate result = null;
		
        for (final MapKey ctKey : getUsedCategoryTemplateKeys()) {
        	if (type.equalsIgnoreCase(ctKey.getTemplateType())) {
        		CategoryTemplate template = facade.getCategoryTemplate(ctKey.getId());
        		if (template != null) {
        			result = template;
        			break;
        		}
        	}
        }
        
        return result;
    }
    
    // Goes through the first Management template; null when there is none or it has no pool for
    // the family.
    public IPPool getManagementIpPool(final PersistenceServicesHDDFacade facade, final String family) {
    	IPPool result = null;
    	
        CategoryTemplate mi = getTemplate(facade, "Management");
        if (mi != null) {
        	result = mi.getIpPool(facade, family);
        }   
    
    	return result;
    }
    
    // Same lookup as getManagementIpPool, but returns the template's range string for the family.
    public String getManagementIpPoolRange(final PersistenceServicesHDDFacade facade, final String family) {
    	String result = null;
    	
        CategoryTemplate mi = getTemplate(facade, "Management");
        if (mi != null) {
        	result = mi.getIpPoolRange(facade, family);
        }   
    
    	return result;
    }
    
    // Returns the map held under the hostname autogen property itself, not a copy; when there is
    // no Management template, no such property, or a non-map value, it returns a new empty map,
    // never null.
    public Map<Object, Object> getManagementHostnamePattern(final PersistenceServicesHDDFacade facade) {
    	Map<Object, Object> autogen = new HashMap<Object, Object>();
    	
        CategoryTemplate mi = getTemplate(facade, "Management");
        if (mi != null) {
        	Map<Object, Object> props = mi.getProps();
        	if ((props != null) && props.containsKey("IMM__NetworkSettings_autogen_hostname")) {
        		if (props.get("IMM__NetworkSettings_autogen_hostname") instanceof Map) {
        			autogen = (Map<Object, Object>)props.get("IMM__NetworkSettings_autogen_hostname");
        		}
        	}
        }   
    
    	return autogen;
    }
    
    // Same pattern as the hostname lookup, read from the first SystemInfo template's info autogen
    // property.
    public Map<Object, Object> getSystemNamePattern(final PersistenceServicesHDDFacade facade) {
    	Map<Object, Object> autogen = new HashMap<Object, Object>();
    	
        CategoryTemplate si = getTemplate(facade, "SystemInfo");
        if (si != null) {
        	Map<Object, Object> props = si.getProps();
        	if ((props != null) && props.containsKey("IMM__GeneralSettings__info__autogen")) {
        		if (props.get("IMM__GeneralSettings__info__autogen") instanceof Map) {
        			autogen = (Map<Object, Object>)props.get("IMM__GeneralSettings__info__autogen");
        		}
        	}
        }   
    
    	return autogen;
    }

    // The location property holds a map, and the string is read from that inner map under the same
    // key. For example {"…location": {"…location": "Rack 4"}} gives "Rack 4"; a missing key or a
    // non-string value gives null.
    public String getSystemLocation(final PersistenceServicesHDDFacade facade) {
    	Map<Object, Object> props = null;
    	String result = null;
    	
        CategoryTemplate si = getTemplate(facade, "SystemInfo");
        if (si != null) {
        	props = si.getProps();
        }
        if ((props != null) && props.containsKey("IMM__GeneralSettings__info__location")) {
        	if (props.get("IMM__GeneralSettings__info__location") instanceof Map) {
        		props = (Map<Object, Object>)props.get("IMM__GeneralSettings__info__location");
        		if (props.containsKey("IMM__GeneralSettings__info__location")) {
        			if (props.get("IMM__GeneralSettings__info__location") instanceof String) {
        				result = (String) props.get("IMM__GeneralSettings__info__location");
        			}
        		}
        	}
        }
    
    	return result;
    }
    
    // Same result as getTemplate(facade, "Management"): the first Management template found, or
    // null.
    public CategoryTemplate getManagementCategory(final PersistenceServicesHDDFacade facade){
    	return getTemplate(facade, "Management");
    }
}
