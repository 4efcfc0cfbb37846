package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitionObject;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.stg.sysx.profile.util.PasswordHasher;
import com.ibm.stg.sysx.profile.util.ProfileCommands;
import com.ibm.stg.sysx.profile.view.DependentsView;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * Class that represents an Category template that is available on the HDD
 * persistence layer of a System X Profile service
 *
 */
@Copyright("\n\nLicensed Materials - Property of Northwind Systems\n\n(C) Copyright Northwind Systems 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Systems.\n\n\n")

public class CategoryTemplate extends BaseTemplate {

	static final private String CLASSNAME = "com.ibm.stg.sysx.profile.CategoryTemplate";
	private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);

	// constant ID used for object serialization and cloning
	private static final long serialVersionUID = 20121031L;

	/**
	 * Enumeration of valid types.  Values must match the file names used for persistance,
	 * which must match the file names in the server resources jar for template json
	 */
	@SuppressWarnings("javadoc")
	public final static List<String> TEMPLATE_TYPES = Arrays.asList(
			"Power", "SystemInfo", "Management", "PerformanceRecovery",
			"DevicesAndIOPorts", "ExtendedIMM", "ExtendedUEFI", "ExtendedPort");

	/**
	 * Max length for hostname
	 */
	public final static int HOSTNAME_SIZE_LIMIT = 15;

	/**
	 * Constant for the key used to describe the templates present in this category
	 */
	public final static String CATEGORY_TEMPLATES_KEY = "templates";
	
	/**
	 * Key for the config definitions object
	 */
	public final static String CONFIGURATION_DEFINITIONS_KEY = "ConfigDefinitions";

	/**
	 * Holds the ids of BASE templates in this category. It stays null unless set through the
	 * five-argument constructor or the setter.
	 */
	private List<String> categoryTemplates = null;
	private final static String AUTOGEN_KEY = "autogen";
	private final static String IMM_LOCATION_KEY = "IMM__GeneralSettings__info__location";
	private final static String CMM_LOCATION_KEY = "Location";
	private final static String CMM_ROOM_KEY = "Room";
	/**
	 * Null until setProps is called. Several methods read it without a null check.
	 */
	private Map<Object,Object> props;
	
	private final static JSONArray emptyJSONArray = new JSONArray(0);
	/**
	 * Constructor.
	 *
	 * @param id
	 *            The id of this object.
	 * @param name
	 *            A User defined name.
	 * @param type
	 *            Type of the json used to define this template. Used to
	 *            determine which json properties are to be used to generate CLI
	 *            commands.
	 * @param description
	 *            An optional user defined description of the template.
	 */
	public CategoryTemplate(String id, String name, String type, String description) {
		super(id, name, type, description);
	}

	/**
	 * Constructor.
	 *
	 * @param id
	 *            The id of this object.
	 * @param name
	 *            A User defined name.
	 * @param type
	 *            Type of the json used to define this template. Used to
	 *            determine which json properties are to be used to generate CLI
	 *            commands.
	 * @param description
	 *            An optional user defined description of the template.
	 * @param templates
	 *            An optional list of template IDs that are part of this templates, 
	 *            these IDs reference BASE type templates.
	 *            
	 */
	public CategoryTemplate(String id, String name, String type, String description, List<String> templates) {
		super(id, name, type, description);
		categoryTemplates = templates;
	}

	/**
	 * Method to ge the category template
	 * @return
	 */
	public List<String> getCategoryTemplates() {
		return categoryTemplates;
	}
	
	/**
	 * Method to set the category templates
	 * @param categoryTemplates
	 */
	public void setCategoryTemplates( List<String> categoryTemplates ){
		this.categoryTemplates = categoryTemplates;
	}
	
	/**
	 * Create the ASU CLI commands for the given definition
	 * @param def The configuration definitions to use for the commands.
	 * @param map The master definitions used to look up the firmware settings for this template type.
	 * @param ep The endpoint the commands are created for.
	 * @return The list of CLI commands to run
	 */
	public List<String> createCliCommands(ConfigurationDefinitions def, MasterDefinitions map, EndPoint ep) {
		final String METHOD = "createCliCommands";
		logger.entering(CLASSNAME, METHOD, ep);
		
		ConfigurationDefinitions getDef = def;
		// For Extended types using the default definitions, the template's own "items" are wrapped
		// as {ConfigDefinitions:[{cliConfig:items}]} and used in their place. Non-default
		// definitions passed in always win.
		if( getType().startsWith("Extended")) {
			if( def.isDefaultDefinitions() ) {
				/*******************************************************
				 * get config definition from the 'this' properties.
				 */
				if( getProps().containsKey(CONFIGURATION_DEFINITIONS_KEY) ) {
					Map<Object,Object> defs = (Map<Object,Object>)getProps().get(CONFIGURATION_DEFINITIONS_KEY);
					if( defs.containsKey("items") ) {
						JSONObject cliConfigs = new JSONObject();
						cliConfigs.put("cliConfig", defs.get("items"));
						JSONArray configs = new JSONArray();
						configs.add(cliConfigs);
						JSONObject configDefs = new JSONObject();
						configDefs.put(CONFIGURATION_DEFINITIONS_KEY, configs);
						
						getDef = new ConfigurationDefinitions(configDefs);
					}
				}
			}
		}
		logger.logp(Level.FINER, CLASSNAME, METHOD, "Create commands using definitions ",getDef);
		ProfileCommands profileCmds = new ProfileCommands(getDef, ep);
		List<String> templateCommands = new ArrayList<String>();

		MasterDefinitionObject masterTemplate = new MasterDefinitionObject();
		// An empty master map leaves a blank MasterDefinitionObject, so commands are built without
		// firmware-setting details. A non-empty map must contain "FirmwareSettings" with this
		// template's type under it.
		if(!map.isEmpty()) {
			masterTemplate = map.getDetailsObject("FirmwareSettings");
			masterTemplate = masterTemplate.getDetailsObject(getType());
		}
		if( (getProps() != null) ) {
			List<String> cmds = profileCmds.createCommands(masterTemplate, getProps());
			templateCommands.addAll(cmds);
		}
		
		logger.exiting(CLASSNAME, METHOD);
		return templateCommands;
	}
	
	/**
	 * Invoked for a 'Port' template, used to create a CLI Command for the 
	 * port that will be assigned.
	 * 
	 * @return
	 */
	public List<String> createPortCliCommands() {
		// Both overloads pass an empty target bdf and function list, so only the bus/device suffix
		// is added to matching tokens.
		return createPortCliCommands("", new ArrayList<String>() );
	}	
	
	/**
	 * Invoked for a 'Port' template, used to create a CLI Command for the 
	 * targeted port.
	 * 
	 * @param tgtBdf The target port and bus-device prefix, in the form #.##.##
	 * @return
	 */
	public List<String> createPortCliCommands(String tgtBdf) {
		return createPortCliCommands(tgtBdf, new ArrayList<String>() );
	}	
	
	/**
	 * Invoked for a 'Port' template, used to create a CLI Command for the 
	 * targeted port.
	 * 
	 * @param tgtBdf The target port and bus-device prefix, in the form #.##.##
	 * @param functionList The ordered list of functions that are required
	 * @return
	 */
	public List<String> createPortCliCommands(String tgtBdf, List<String> functionList) {
		final String METHOD = "createPortCliCommands";
		logger.entering(CLASSNAME, METHOD, tgtBdf, ", ", functionList);
		
		ConfigurationDefinitions definitions = null;
		// Port commands can only come from the template's own definitions. Without "items" nothing
		// is generated and a warning is logged.
		if( getProps().containsKey(CONFIGURATION_DEFINITIONS_KEY) ) {
			Map<Object,Object> defs = (Map<Object,Object>)getProps().get(CONFIGURATION_DEFINITIONS_KEY);
			if( defs.containsKey("items") ) {
				JSONObject cliConfigs = new JSONObject();
				cliConfigs.put("cliConfig", defs.get("items"));
				JSONArray configs = new JSONArray();
				configs.add(cliConfigs);
				JSONObject configDefs = new JSONObject();
				configDefs.put(CONFIGURATION_DEFINITIONS_KEY, configs);
				
				definitions = new ConfigurationDefinitions(configDefs);
			}
		}
			
		List<String> templateCommands = new ArrayList<String>();
		if( definitions != null ) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Create commands using definitions ",definitions);
			ProfileCommands profileCmds = new ProfileCommands(definitions);
			if( (getProps() != null) ) {
				String portBdf = "";
				if( getProps().containsKey("portbdf")) {
					portBdf = (String)getProps().get("portbdf");
				}
				List<String> portFunctionList = new ArrayList<String>();
				if( getProps().containsKey("portFunctions") ) {
					portFunctionList = (List<String>)getProps().get("portFunctions");
				}
				// A null master object means commands come purely from the template properties.
				List<String> cmds = profileCmds.createCommands(null, getProps());
				// When no "portbdf" is stored, the commands are used unchanged and tgtBdf and
				// functionList are ignored.
				if( !portBdf.isEmpty() ) {
					// need to map the new BDF
					templateCommands.addAll( mapCommands( cmds, portBdf, tgtBdf, portFunctionList, functionList ) );
				}
				else {
					
					templateCommands.addAll(cmds);
				}
			}
		}
		else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Definition not found for ", getName());
		}
		logger.exiting(CLASSNAME, METHOD, templateCommands);
		return templateCommands;
	}
	
	/**
	 * Given that the current source bdf needs to be mapped to the
	 * recommended targeted bdf, adjust all of the commands appropriately
	 * 
	 * @param cmds
	 * @param srcBdf
	 * @param tgtBdf
	 * @param srcFuncs
	 * @param tgtFuncs
	 * 
	 * @return The adjusted list of commands
	 */
	private List<String> mapCommands(List<String> cmds, String srcBdf, String tgtBdf,
			List<String> srcFuncs, List<String> tgtFuncs ){
		List<String> returnCmds = new ArrayList<String>( cmds.size() );
		
			// Iterate over the list of commands
			for( String cmd : cmds ) {
				String cmdStr = cmd;

				// Split on spaces that are outside of quoted arguments
				String[] tokens = cmdStr.split(" (?=([^\"]*\"[^\"]*\")*[^\"]*$)");
				for( String token : tokens ) {
					// See if this token contains something matching the source bdf
					if( token.contains(srcBdf) ) {
						// Adjust the token for the target
						String optionId = token;
						// An empty target bdf keeps the source bdf, and only the function and
						// bus/device adjustments apply.
						if( !tgtBdf.isEmpty() ){
							optionId = optionId.replace(srcBdf, tgtBdf);
						}
						// Now adjust for functions
						for( int funcIdx = 0; funcIdx < srcFuncs.size(); funcIdx++ ) {
							if( funcIdx < tgtFuncs.size() ) {
								String srcFunc = srcFuncs.get(funcIdx);
								String tgtFunc = tgtFuncs.get(funcIdx);
								if( tgtFunc.indexOf('-') >= 0 ) {
									tgtFunc = tgtFunc.substring(tgtFunc.indexOf('-') + 1);
								}
								if(!srcFunc.isEmpty() && !tgtFunc.isEmpty() ) {
									if( !srcFunc.equals(tgtFunc) ) {
										if( optionId.endsWith(srcFunc) ) {
											optionId = optionId.replace(srcFunc, tgtFunc);
										}
									}
								}
							}
						}
						// Finally add the bus and device to the id
						cmdStr = cmdStr.replace(token, addBusDevToCliId(optionId));
					}
					
				}
				returnCmds.add(cmdStr);
			}
			
		return returnCmds;
	}
	
	/**
	 * The ASU Id's contain the bus and device in the suffic, for instance:
	 * 
	 *       Bus - (0x80) Device 00 (0x00)
	 *              |        |
	 *              |     Slot #1
	 *              |
	 *       PS5704.C2-1.Adapter.Slot #1.80-00.UpstreamLinkSpeed
	 *       
	 * This utility will add the trailer as necessary
	 * 
	 * @param optionId The original ASU ID
	 * @return The adjusted id, with the added suffic
	 */
	private static String addBusDevToCliId(String optionId) {
		// Everything before the first '.'
		String oldId = optionId.substring(0,optionId.indexOf("."));
		// Everything after (not including) the first '.'
		String functionId = optionId.substring(optionId.indexOf(".")+1);
		// From the first '-' of the remainder up to one character before its first '.'
		String newSuffix = functionId.substring(functionId.indexOf("-"),functionId.indexOf(".") - 1) + ".";
		return oldId + newSuffix + functionId;
	}
	
	/**
     * Hashes the password argument following '-p' in a 'users' command
     * 
     * @param cmdStr The string representation of the command
     * @return The command with the password hashed, or the unchanged command if it is not a 'users' command
     */  
    private String encryptpasswords( String cmdStr )  
          {  
               if ( ! cmdStr.startsWith("users") )  
               {  
                    // we can only encrypt CLI arguments in the 'users'  
                    return cmdStr;  
               } else {  
                    // Splitting on single whitespace characters turns runs of spaces into empty
                    // tokens, which become extra single spaces in the rebuilt command. A trailing
                    // "-p" with no following value is left as is.
                    String[] userscmd = cmdStr.split("\\s");  
                    cmdStr = "";  
                     
                    // iterate over the strings  
                    for( int i = 0; i< userscmd.length; i++ )  
                    {  
                         if( userscmd[i].equals("-p") )  
                         {  
                           if( ( i+1) < userscmd.length )  
                           {  
                                   userscmd[i+1] = PasswordHasher.hash(userscmd[i+1]);  
                           }  
                         }  
                         cmdStr += userscmd[i] + " ";  
                    }  
               }  
               return cmdStr.trim();  
          }  

	/**
	 * Use the properties of this template to generate name properties that
	 * will be recognized as part of the properties to create a JSON payload
	 * to submit to the endpoint.
	 * @param ep
	 * @return
	 */
	private Map<Object,Object> createAutoGenNameProp(EndPoint ep) {
		Set<Object> keys = props.keySet();
		Map<Object, Object> retMap = new HashMap<Object, Object>();
		String location = "";
		Object autogen = null;
		// Every key must be a String and each matched location value a JSONObject. When several
		// location keys are present, the last one iterated sets the endpoint location, and HashMap
		// order decides which that is.
		for(Object key : keys) {
			if(((String)key).contains(AUTOGEN_KEY)) {
				autogen = props.get(key);
			}
			else if (((String)key).contains(CMM_LOCATION_KEY)) {
				Object value = props.get(key);
				JSONObject locObj = (JSONObject) value;
				location = (String) locObj.get("CMM__config__loc");
				ep.setChassisLocation(location);
			}
			else if (((String)key).contains(CMM_ROOM_KEY)) {
				Object value = props.get(key);
				JSONObject locObj = (JSONObject) value;
				location = (String) locObj.get("CMM__config__room");
				ep.setChassisRoom(location);
			}
			else if(((String)key).contains(IMM_LOCATION_KEY)) {
				Object value = props.get(key);
				JSONObject locObj = (JSONObject) value;
				location = (String) locObj.get("IMM__GeneralSettings__info__location");
				ep.setChassisLocation(location);
			}
		}
		JSONObject patternObj = (JSONObject) autogen;
		// Auto-generation runs only when the autogen object holds a Long equal to 1 under the IMM
		// or CMM key. A value of any other numeric type throws ClassCastException.
		if (patternObj != null
			&& ((patternObj.containsKey("IMM__GeneralSettings__info__autogen")
			&& (((Long)patternObj.get("IMM__GeneralSettings__info__autogen")).longValue() == 1))
			|| (patternObj.containsKey("CMM__GeneralSettings__info__autogen")
			&& (((Long)patternObj.get("CMM__GeneralSettings__info__autogen")).longValue() == 1)))) {
			JSONArray patternArr = (JSONArray) patternObj.get("pattern");
			if(patternArr != null) {
				// Arguments are passed positionally as hyphenate=false and truncate=true, so the
				// generated name has no separators and is cut to HOSTNAME_SIZE_LIMIT.
				String name = generateName( patternArr, 
										ep.getChassisLocation(), 
										ep.getChassisRoom(), 
										ep.getChassisLowestRackUnit(), 
										ep.getChassisRack(), 
										ep.getBayID(), 
										this.getUseCount().toString(),
										false, true);
				// "SystemInfo" templates name the IMM, and every other type names the CMM.
				if(getType().equalsIgnoreCase("SystemInfo")){
					retMap.put("IMM__GeneralSettings__info__name", name);
				}
				else {
					retMap.put("CMM__config__name", name);
				}
			}
		}
		return retMap;
	}
	
	/**
	 * Method to generate the name from the pattern.
	 * @param patternArr
	 * @param location
	 * @param room
	 * @param lowerRack
	 * @param rack
	 * @param bay
	 * @param count
	 * @param truncate
	 * @param hyphenate
	 * @return
	 */
	public static String  generateName( List patternArr, 
			                      String location, String room,
			                      String lowerRack, String rack, String bay, 
                                   String count,
                                   boolean hyphenate, boolean truncate) {
		String name = "";
		String sep = "";
		if(hyphenate) {
			sep = "-";
		}
		boolean first = true;
		String loopSep = "";
		// Entries without a "value" key are skipped. Unknown codes add nothing. A code starting
		// with "CT" inserts the entry's own "name" literally.
		for(Object obj: patternArr) {
			Map<Object,Object> mapObj = (Map<Object,Object>) obj;
			if(mapObj.containsKey("value")) {
				String val = (String) mapObj.get("value");
				if(val.startsWith("CT")) {
					name = name + loopSep + (String)mapObj.get("name");
				}
				else if (val.equalsIgnoreCase("IN")) {
					name = name + loopSep + count;
				}
				else if(val.equalsIgnoreCase("CB")) {
					name = name + loopSep + bay;
				}
				else if(val.equalsIgnoreCase("RA")) {
					name = name + loopSep + rack;
				}
				else if(val.equalsIgnoreCase("LR")) {
					name = name + loopSep + lowerRack;
				}
				else if(val.equalsIgnoreCase("RM")) {
					name = name + loopSep + room;
				}
				else if(val.equalsIgnoreCase("SL")) {
					name = name + loopSep + location;
				}
				// The separator is switched on after the first entry that has a "value", even when
				// that value matched no code and added nothing.
				if(first) {
					first = false;
					loopSep = sep;
				}
			}
		}
		if(truncate) {
			name = truncate(name, count, HOSTNAME_SIZE_LIMIT);
		}
		return name;
	}
	
	/**
	 * Function to truncate the name to the given size, keeping the count at the end.
	 * @param value
	 * @param count
	 * @param size
	 * @return
	 */
	private static String truncate(String value, String count, int size) {
		// Names at or under the limit are returned unchanged, even if they do not end in the
		// count.
		if(value.length() > size) {
			StringBuffer sb = new StringBuffer(value);
			// Keeps the first size minus count-length characters and appends the count, so the
			// result is exactly size long. Example: a 17-character name with count "3" and size 15
			// keeps 14 characters, then adds "3". A count longer than size gives a negative index
			// and throws.
			sb.delete(size-count.length(), sb.length());
			sb.append(count);
			return sb.toString();
		}
		return value;
	}
	
	/**
	 * Create a merged map of the generic template properties
	 * @return Map<Object,Object> The template properties
	 */
	public Map<Object,Object> templateProps() {
		final String METHOD = "temlateProps";
		logger.entering(CLASSNAME, METHOD);
		Map<Object,Object> locProps = new HashMap<Object, Object>();
		locProps.put("name", getName());
		locProps.put("type", getType());
		locProps.put("description", getDescription());
		if( getProps() != null ) {
			// Properties are added last, so a property named "name", "type" or "description"
			// overrides the field value.
			locProps.putAll(getProps());
		}
		logger.exiting(CLASSNAME, METHOD, locProps);
		return locProps;		
	}

	/**
	 * Create a JSON representation of the Base Template.
	 * @param allProps True if you want all the properties of the template, or false to 
	 * indicate that you want only the top-level information.
	 * @return JSONObject JSON representation of this template
	 */
	@Override
	public JSONObject toJSONObject(PersistenceServicesHDDFacade facade, boolean allProps) {
		return toJSONObject(facade, (allProps ? "*ALL" : null));
	}
	
	/**
	 * Create a JSON representation of the Base Template.
	 * @param props The list of properties you want, if you passed null you will get just the top-level template
	 * information.  If you pass in "*ALL" all of the properties will be returned, or a comma-separated list
	 * of the property names is another option.
	 * @return JSONObject JSON representation of this template
	 */
	public JSONObject toJSONObject(PersistenceServicesHDDFacade facade, String props) {
		// Builds the response with top-level fields first, then the requested properties. Null or
		// empty props gives only the top-level fields, "*ALL" copies every property, and any other
		// value is a comma-separated list of exact key names. Names are not trimmed, so "a, b"
		// asks for " b".
		final String METHOD = "toJSONObject";
		OrderedJSONObject ct = new OrderedJSONObject();
		ct.put("uri",TEMPLATE_URI_PATH + "/" + getId());
		ct.put("name", getName());
		ct.put("id", getId());
		ct.put("type", getType());
		ct.put("description", getDescription());
		ct.put("userDefined",isUserDefined());
	
		if( props != null && !props.isEmpty() ) {
			if( props.equals("*ALL")) {
				for( Object key : getProps().keySet() ) {
					ct.put(key,getProps().get(key));
				}
			}
			else {
				// Add the specific list
				List<String> requestedProps = Arrays.asList(props.split(","));
				for( Object key : getProps().keySet() ) {
					if( requestedProps.contains(key) ) {
						ct.put(key,getProps().get(key));
					}
				}
			}
		}
		
		// Determine if the category Template is used by a port virtualization
		// template or server virtualization template
		boolean inUse = false;
		// Stays null until a dependent is found, so the shared empty array is used when there are
		// no dependents. Duplicate template ids collapse into one entry.
		HashSet<String> refBySet = null; 
		List<DependentsView> depsViews = facade.retrieveTemplateDependentsViews(this);
		for (DependentsView depView : depsViews) {
	           if(depView.getProfileName() != null && ! depView.getProfileName().isEmpty()) {
	              //in use    
	              inUse = true;
	           }
	           logger.logp(Level.FINEST, CLASSNAME, METHOD, "Adding template Id to refBy hashset, which will mean no dups: ", depView.getTemplateId());
                  //this is a hashset so we won't get duplicates
	           if (refBySet == null) refBySet = new HashSet<String>();
                  refBySet.add(depView.getTemplateId());
		}

                //convert the hashset to a JSONArray
		JSONArray refByJSONArray = emptyJSONArray;
		if (refBySet != null) {
		  refByJSONArray = new JSONArray(refBySet.size());
      for (String tmplId : refBySet) {
         refByJSONArray.add(tmplId); 
      }
     }

     ct.put("inUse", Boolean.valueOf(inUse));
		  
     ct.put("useCount", this.getUseCount());
     ct.put("referencedBy", refByJSONArray);

		return ct;
		
	}

	/**
	 * Convenience method that any instance of this class
	 * can invoke to create a Map for consumption of a 
	 * constructor.
	 * 
	 * Expects root properties 
	 * @param categoryObj
	 * @return
	 */
	public Map<Object,Object> createProperties(JSONObject categoryObj){
		// The four identity keys live in the template fields, so they are kept out of the property
		// map to avoid storing them twice.
		List<String> ctKeys = Arrays.<String>asList("id", "name", "type", "description");
		HashMap<Object,Object> props = new HashMap<Object, Object>();
		
		for( Object key : categoryObj.keySet() ) {
			// Ignore the required keys, we don't want them in the props ...
			if( !ctKeys.contains(key) ) {
				Object s1 = categoryObj.get(key);
				props.put(key, s1);
			}
		}		
		return props;
	}

	public Map<Object, Object> getProps() {
		return props;
	}

	public void setProps(Map<Object, Object> props) {
		this.props = props;
	}
	
	@Override
	public boolean inUseByAnotherTemplate(PersistenceServicesHDDFacade facade) {
    // The template counts as used if any server or CMM template references its id. ExtendedPort
    // templates are also used if a port virtualization or server template references the template
    // object.
    String id = getId();
		Set<String> ids = facade.serverTemplateIdsUsingCategoryTemplate(id);
		if (!ids.isEmpty()) {
			return true; //serverTemplates uses this
		}
		ids = facade.cmmTemplateIdsUsingCategoryTemplate(id);
		if (!ids.isEmpty()) {
			return true; //cmmTemplates uses this
		}
	     
		// for an extended port template, it is in use
		// if at least one portVirt or server template uses it
	        if (getType().equals("ExtendedPort") && 
	           ((!facade.getPortVirtTemplatesUsingTemplate(this).isEmpty()) ||
	       	   (!facade.getServerTemplatesUsingTemplate(this).isEmpty()))){
	            return true;
	        }	   	
		return false;
	}
	
	@Override
	public boolean isActive(PersistenceServicesHDDFacade persistence) {
		// If it's used by an endpoint with a server or CMM profile, it's active
    	Set<String> epIds = persistence.getEndPointsUsingCategoryTemplate(this.getId());
    	// Assumes every returned endpoint id resolves to an endpoint, since the result is
    	// dereferenced without a null check.
    	for (String epId: epIds) {
    	        EndPoint ep = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), epId);
    	        if (ep.getServerProfileId() != null || ep.getCMMProfileId() != null) {
    		  return true;
    		}
    	}
    	return false;
	}
	
	/**
	 * If the type is IPv4, then the ip settings selected where IP Pool is
	 * selected use that IP pool if it exists. This also holds true for 
	 * IPv6. If another type is passed in, we don't care, we return null
	 * @param type
	 * @return
	 */
	public IPPool getIpPool(PersistenceServicesHDDFacade facade, String type) {
		final String METHOD = "getIpPool";
		IPPool result = null;
		String poolId = null;
		// Only a non-empty String pool id is looked up. Other value types, missing keys and
		// unknown pools all give null.
		if( "IPv4".equalsIgnoreCase(type) ) {
			if( getProps().containsKey("ipv4settingsaddresspoolvalue")){
				if( getProps().get("ipv4settingsaddresspoolvalue") instanceof String ) {
					poolId = (String)getProps().get("ipv4settingsaddresspoolvalue");
				}
			}
		} else if( "IPv6".equalsIgnoreCase(type) ) {
			if( getProps().containsKey("ipv6settingsaddresspoolvalue")){
				if( getProps().get("ipv6settingsaddresspoolvalue") instanceof String ) {
					poolId = (String)getProps().get("ipv6settingsaddresspoolvalue");
				}
			}			
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't find IP Pool of type ", type );
		}
		
		if(poolId != null && !poolId.isEmpty()) {
			IPPool value = facade.getIPPool( poolId );
			if( value != null ) {
				result = value;
			}
		}
		return result;
	}
	
	/**
	 * Access the IP Pool selection range
	 * @param facade
	 * @param type
	 * @return
	 */
	public String getIpPoolRange(PersistenceServicesHDDFacade facade, String type) {
		final String METHOD = "getIpPoolRange";
		String result = null;		
		// Type matching ignores case, and a non-String range value is treated as absent.
		if( "IPv4".equalsIgnoreCase(type) ) {
			if( getProps().containsKey("ipv4settingsrangevalue")){
				if( getProps().get("ipv4settingsrangevalue") instanceof String ) {
					result = (String)getProps().get("ipv4settingsrangevalue");
				}
			}
		} else if( "IPv6".equalsIgnoreCase(type) ) {
			if( getProps().containsKey("ipv6settingsrangevalue")){
				if( getProps().get("ipv6settingsrangevalue") instanceof String ) {
					result = (String)getProps().get("ipv6settingsrangevalue");
				}
			}			
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't find IP Pool of type ", type );
		}
		return result;
	}
	
	/**
	 * Extended Port templates need a special JSON structure for the actual
	 * set of properties applied to a targeted port, to properly support
	 * slot/bus/device adjustments.  The problem is that when manipulating the 
	 * properties, they need to be adjusted to include the port *and* bus. That
	 * means that 'lots" of references to properties must be adjusted from just
	 * the bdf to the 'abbreviation', and just 'function'. These are the 
	 * values and patterns that need adjustment:
	 * 
	 *   IMM__PXENwDeviceCfg__*_*__DeviceEnable__asu__set
	 *   IMM__Port*__*_*__PortName__asu__set
	 *   CMM__<Function><BDF>__*__
	 */
	public Map<Object,Object> getExtendedProps(int adapterPortNumber) {
		final String METHOD = "getExtendedProps";
		logger.entering(CLASSNAME, METHOD, getName());
		// Keys are prefixed with the adapter port number. Example: port 3, key "X__fn2__Y" and
		// portFunctions ["fn1","fn2"] give "3.X__Function2__Y". Function numbering starts at 1,
		// and only the first matching function is replaced.
		Map<Object,Object> props = new HashMap<Object,Object>();
		Map<Object,Object> extendedProps = getProps();
		if(extendedProps != null ){
			// "portFunctions" must be a List when present. When it is absent, key names keep their
			// function text.
			List<Object> functionList = (List<Object>)extendedProps.get("portFunctions");
			if( functionList == null ) functionList = new ArrayList<Object>();
			for( Object key : extendedProps.keySet() ){
				// Of the filtered keys, only ConfigDefinitions and portbdf are copied, and the
				// rest are dropped.
				if(TemplatesFromServer.EXTPORT_KEYS_FILTER.contains(key)){
					// We want these guys to be set as well
					if( CategoryTemplate.CONFIGURATION_DEFINITIONS_KEY.equals(key) ) {
						props.put(adapterPortNumber+"."+key, extendedProps.get(key));
					}
					else if( "portbdf".equals(key) ) {
						props.put(adapterPortNumber+"."+key, extendedProps.get(key));
					}
				}
				else {
					String propKey = (String)key;
					// Step #1 - see if we need to reset the function
					if((propKey).endsWith("__asu__set")) {
						// Doesn't count, drop back out
					}
					else {
						int funcIdx = 1;
						for( Object function : functionList ) {
							if( propKey.contains((String)function )) {
								propKey = propKey.replace((String)function, "Function" + funcIdx);
								break;
							}
							++funcIdx;
						}
						props.put(adapterPortNumber+"."+propKey, extendedProps.get(key));
					}
				}
			}
		}
		logger.exiting(CLASSNAME, METHOD);
		return props;
	}
}
