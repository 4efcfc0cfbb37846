package com.ibm.stg.sysx.profile.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Example Systems Inc.\n\n"
        + "(C) Copyright Example Systems Inc. 2012, 2014 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "Example Systems Inc.\n\n\n")
/**
 * Class to create commands that will be applied to an ESM or IMM (or any new future endpoint).
 *
 */
public class ProfileCommands {
    
    /**
     * Unlike the other classes, this name is derived from the class itself and follows a rename.
     */
    private static final String CLASSNAME = ProfileCommands.class.getCanonicalName();

    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util");

    private final ConfigurationDefinitions definitions;
    
    private final EndPoint endPoint;

    /**
     * Constructor.
     *
     * @param definitions The configuration definitions to use when creating commands. 
     */
    public ProfileCommands(ConfigurationDefinitions definitions){
        this(definitions, null);
    }
    
    /**
     * Constructor.
     *
     * @param definitions The configuration definitions to use when creating commands. 
     * @param ep The endpoint the commands are created for, or null.
     */
    public ProfileCommands(ConfigurationDefinitions definitions, EndPoint ep){
        this.definitions = definitions;
        this.endPoint = ep;
    }

    /**
     * Create the command strings associated with the value map from the provided Master Object.
     * These commands should be able to be passed into CLI (asu/Ibmim) directly.
     *
     * @param masterTemplate  The Master JSON structure that contains the values to apply.
     */
    public List<String> createCommands(MasterDefinitionObject masterTemplate, Map<Object, Object> cmdObject){
        return createCommands(masterTemplate, cmdObject, "");
    }
    /**
     * Create the command strings associated with the value map from the provided Master Object.
     * These commands should be able to be passed into CLI (asu/Ibmim) directly.
     * 
     * We add the CLI Bus Device to all commands that require it.
     *
     * @param masterTemplate  The Master JSON structure that contains the values to apply.
     * @param cmdObject      The command object value that holds the commands to create.
     */
    @SuppressWarnings("unchecked")
    public List<String> createCommands(MasterDefinitionObject masterTemplate, Map<Object, Object> cmdObject, String cliBusDev){
        // Recurses through nested maps and JSON arrays until a key resolves to a command
        // descriptor. Each descriptor yields one command line per option string.
        final String METHOD = "createCommands";
        logger.entering(CLASSNAME, METHOD, "masterTemplate:  ", masterTemplate);

        List<String> cmds = new ArrayList<String>();
        String command = "";
        JSONObject cmdDescriptor = null;

        List<String> processedCmds = new ArrayList<String>();
        Set<Object> keys = cmdObject.keySet();
        // Iteration order follows the map's key set, so the output command order depends on the
        // map implementation passed in.
        for(Object key : keys){
            if("ConfigDefinitions".equals(key)){
                continue;
            }
            // Get the path that uniquely identifies this option within the IMM and check for a
            // JSONObject under that path.
            String optionPath = getPathForTemplateKey(masterTemplate, (String)key);
            // Swaps the %BD% placeholder in the option path for the real bus device before the
            // lookup. createOptions does the reverse when it builds template lookups.
            if(!cliBusDev.isEmpty()){
                optionPath = optionPath.replace("%BD%", cliBusDev);
            }
            
            cmdDescriptor = definitions.getCommandDescriptor(optionPath);
            Object value = cmdObject.get(key);

            // A key with no descriptor is treated as a container, and only Map children are
            // searched. Scalar values under unknown keys are dropped silently.
            if(cmdDescriptor == null){
                if(value instanceof Map) {
                    cmds.addAll(createCommands(masterTemplate, (Map<Object, Object>)value, cliBusDev));
                }
                else if(value instanceof JSONArray){
                    for(Object valueIter : (JSONArray)value){
                        if(valueIter instanceof Map) {
                            cmds.addAll(createCommands(masterTemplate, (Map<Object, Object>)valueIter, cliBusDev));
                        }
                    }
                }
                continue;
            }

            command = definitions.getIdValue(cmdDescriptor);

            // Commands that are not valid for this target are marked as processed so they are skipped.
            String fullCmdPath = definitions.getCmdDescriptorKey();
            // Marking an invalid target as processed makes the check below skip it, so no commands
            // are built for it.
            if(!isValidTarget(fullCmdPath, cmdDescriptor)){
            	processedCmds.add(fullCmdPath);
            }
            
            // Two keys that resolve to the same descriptor produce commands only once, for the
            // first key seen.
            if(!processedCmds.contains(fullCmdPath)){
                processedCmds.add(fullCmdPath);

                // Traverse the command objects and create the option attributes.  Generally speaking the option
                // strings are created individually and then added to the main list of generated commands.  All
                // options fit this rule with the exception of IMM and CMM, where all options are built up as one
                // string and a single string with command and all options is added.
                List<String> optionsList = createOptions(masterTemplate, cmdObject, cmdDescriptor, definitions.getCmdDescriptorKey(), cliBusDev);
                for(String options : optionsList){
                    if(options.isEmpty()){
                        continue;
                    }
                    // The option strings carry their own leading space, so a bare command plus an
                    // option such as " -x 1" joins without an extra separator.
                    String cmdLine = command + options;
                    // Exactly "asu set" means the option part added nothing, so it is logged
                    // rather than emitted.
                    if(!"asu set".equals(cmdLine)){
                        cmds.add(cmdLine);
                    }
                    else{
                        logger.logp(Level.INFO, CLASSNAME, METHOD, "'asu set' command without an option.  This is likely a pattern value that has no matching definition.");
                    }
                }
            }
        }
        logger.exiting(CLASSNAME, METHOD, cmds);
        return cmds;
    }
    
    /**
     * Returns the string to append to the command to set all options.  Note this method is recursive
     * and will be called again if there is a sub-tree in the definition object.
     *
     * @param cmdObject This object should contain all of the user-supplied values that we want to apply.
     * @param descriptor This is the option node in the definition JSON that we are using to create the option string with.  The definition object is expected
     *              to hold values/restrictions for the option and possibly sub-options within the tree.
     * @param inPath The path that uniquely identifies the option we are processing within the specific endpoint.  It is created by iterating up through the tree
     *                  and concatenating each node's ID into a string.  We use this for looking up override flags.
     */
    @SuppressWarnings("unchecked")
    private List<String> createOptions(MasterDefinitionObject masterTemplate, Map<Object, Object> cmdObject, JSONObject descriptor, String inPath, String cliBusDev){
        final String METHOD = "createOptions";
        logger.entering(CLASSNAME, METHOD, "inPath: ", inPath);
        List<String> cmdLines = new ArrayList<String>();
        String options = "";

        JSONArray optionArr = definitions.getOptions(descriptor);
        // The endpoint type comes from the path prefix. For example, "IMM__x" selects the single
        // combined option string for IMM.
        boolean isIMM = inPath.startsWith("IMM");
        boolean isCMM = inPath.startsWith("CMM");
        for(Object obj : optionArr){
            Map<Object, Object> currentCmdObject = cmdObject;
            String descriptorPath = inPath;
            JSONObject optionDescriptor = (JSONObject)obj;
            String optionId = definitions.getIdValue(optionDescriptor);
            descriptorPath += "__" + optionId;
            // We use a placeholder for cli_bus_device.  Have to account for it here on unique id search by adding the bus device for all commands
            // that can use it.
            if(!cliBusDev.isEmpty()){
            	// Turns the real bus device back into %BD%, since the master template stores paths
            	// with the placeholder.
            	descriptorPath = descriptorPath.replace(cliBusDev, "%BD%");
            }
            
            String templateKey = getTemplateKeyForPath(masterTemplate, descriptorPath);
            
            // Steps into a nested map keyed by this option, so buildOption and the list check
            // below read from the child map.
            if(currentCmdObject.get(templateKey) instanceof Map){
                currentCmdObject = (Map<Object, Object>)currentCmdObject.get(templateKey);
            }
            if(currentCmdObject.get(templateKey) instanceof List){
                List<String> optLines;
                if(definitions.isTemplateOption(optionDescriptor)){
                    optLines = createTemplateOptions(masterTemplate, (List<Object>) currentCmdObject.get(templateKey), optionDescriptor, descriptorPath);
                }
                else{
                    optLines = createIndexedOptions(masterTemplate, (List<Object>)currentCmdObject.get(templateKey), optionDescriptor, descriptorPath);
                }
                
                // A single line is folded into the combined option string, while several lines
                // stay separate commands. A one-element result therefore behaves differently from
                // two.
                if(optLines.size() > 1){
                    cmdLines.addAll(optLines);
                }
                else if(optLines.size() == 1){
                    options += optLines.get(0);
                }                
                continue;
            }

            String option = buildOption(currentCmdObject, optionDescriptor, descriptorPath, templateKey);

            if(!option.isEmpty()){
                // An option with sub-options yields one line per sub-option, each prefixed with
                // this option. With no sub-options, the option stands alone.
                if(optionDescriptor.containsKey("option")){
                    String newOption = option;
                    List<String> subOptions = new ArrayList<String>();
                    subOptions.addAll(createOptions(masterTemplate, currentCmdObject, optionDescriptor, descriptorPath, cliBusDev));
                    if(subOptions.isEmpty()){
                        cmdLines.add(newOption);
                    }
                    else{
                        for(String subOption : subOptions){
                            cmdLines.add(newOption + subOption);
                        }
                    }
                }
                else{
                    // For IMM and CMM, leaf options are joined into one line. For other endpoints,
                    // each leaf option becomes its own line.
                    if(isIMM || isCMM){
                        options += option;
                    }
                    else{
                        cmdLines.add(option);
                    }
                }
            }
        }
        if(!options.isEmpty()){
            cmdLines.add(options);
        }

        logger.exiting(CLASSNAME, METHOD, cmdLines);
        return cmdLines;
    }
    
    /**
     * Creates the option string for the given defnObject.
     *
     * @param cmdObject contains the values that we want to apply.
     * @param optionDescriptor This is the option definition object that contains the values/restrictions for the option.
     * @param descPath The path that uniquely identifies the option we are processing within the specific endpoint.  It is created by 
     *                  iterating up through the tree and concatenating each node's ID into a string.  We use this
     *                  for looking up override flags.
     */
    private String buildOption(Map<Object, Object> cmdObject, JSONObject optionDescriptor, String descPath, String templateKey){
        final String METHOD = "buildOption";
        logger.entering(CLASSNAME, METHOD, "descPath: ", descPath, ", templateKey: " + templateKey);

        // The option id is the last element of the descriptor path.
        String[] idPath = descPath.split("__");
        String optionId = idPath[idPath.length - 1];
        String option = "";

        Object value = cmdObject.get(templateKey);
        // A null value and an unsettable option both return "", which callers treat as "no
        // option".
        if(value == null || !isSettable(optionDescriptor, descPath)){
            logger.exiting(CLASSNAME, METHOD, option);
            return option;
        }

        // Group options are prefixed with the option prefix.
        if(definitions.isGroupId(optionDescriptor)){
            optionId = definitions.getOptionPrefix() + definitions.getDotDelim(optionDescriptor) + optionId;
        }

        if(value instanceof Boolean){
            boolean checkValue = (Boolean)value;
            if(definitions.isDelimData(optionDescriptor)){
                // Delimited data is a flag: true emits only the flag, and false emits nothing at
                // all.
                if(checkValue){
                    option = " " + definitions.getDelimSign(optionDescriptor) + optionId;
                }
            }
            else{
                option = " " + definitions.getDelimSign(optionDescriptor) + optionId + definitions.getOptionSpace(optionDescriptor) + definitions.getQuotes(optionDescriptor) + checkValue + definitions.getQuotes(optionDescriptor);
            }
        }
        else if(value instanceof String){
            String optionValue = value.toString();

            // ignore empty CMM fuel strings
            if(optionValue.isEmpty() && "CMM__fuelg__spl".equals(descPath)){
                logger.exiting(CLASSNAME, METHOD, option);
                return option;
            }
            
        	option = definitions.getDelimSign(optionDescriptor) + optionId + definitions.getOptionSpace(optionDescriptor) + definitions.getQuotes(optionDescriptor) + optionValue + definitions.getQuotes(optionDescriptor);
            // The trim removes stray spaces from an empty delimiter or spacing, and then exactly
            // one leading space is restored.
            option = " " + option.trim();
        }
        else if(value instanceof Number){
            String optionValue = value.toString();
            if(!optionValue.isEmpty()){
                option = " " + definitions.getDelimSign(optionDescriptor) + optionId + definitions.getOptionSpace(optionDescriptor) + definitions.getQuotes(optionDescriptor) + optionValue + definitions.getQuotes(optionDescriptor);
             }
        }

        logger.exiting(CLASSNAME, METHOD, option);
        return option;
    }
    
    /**
     * Method to create the command strings from the indexed value list of the provided pattern object.
     *
     * @param indexList  The list of indexes and values that will be applied to the baseOption.  
     * @param optionDescriptor  The option descriptor that specifies the option that we want to use as the base option.
     * @param descriptorPath  The descriptor path to the passed in option descriptor.  This is used for finding details
     *                         such as overrides and unique values.
     */
    @SuppressWarnings("unchecked")
    private List<String> createIndexedOptions(MasterDefinitionObject masterTemplate, List<Object> indexList, JSONObject optionDescriptor, String descriptorPath){
        final String METHOD = "createIndexedOptions";
        logger.entering(CLASSNAME, METHOD, "descriptorPath: ", descriptorPath);
        
        List<String> optionLines = new ArrayList<String>();
        String optionId = definitions.getIdValue(optionDescriptor);
        // Index-only options drop the id, so the output is the delimiter sign, the dot delimiter
        // and the index, for example " -.3".
        if(definitions.isIndexOnlyOption(optionDescriptor)){
            optionId = "";
        }

        boolean hasSubOptions = optionDescriptor.containsKey("option");

        String optionStr = "";
        // Each element must be a Map, otherwise the cast throws. Missing "index" or "value"
        // entries become "".
        for(Object obj : indexList){
            Map<Object, Object> indexObj = (Map<Object, Object>)obj;
            String index = getStringValue(indexObj, "index");
            String optionIdx = " " + definitions.getDelimSign(optionDescriptor) + optionId + definitions.getDotDelim(optionDescriptor) + index;
            
            if(!definitions.isDelimData(optionDescriptor)){
                optionIdx = optionIdx + " " + getStringValue(indexObj, "value");
            }

            if(hasSubOptions){
                String newOption = optionIdx;
                List<String> subOptions = new ArrayList<String>();
                // Sub-options are built with an empty bus device, so no %BD% substitution happens
                // below this level.
                subOptions.addAll(createOptions(masterTemplate, indexObj, optionDescriptor, descriptorPath, ""));
                if(subOptions.isEmpty()){
                    optionLines.add(newOption);
                }
                else{
                    for(String subOption : subOptions){
                        optionLines.add(newOption + subOption);
                    }
                }
            }
            else{
                // Without sub-options, all indexes are joined into one string and returned as a
                // single line.
                optionStr += optionIdx;
            }
        }
        
        if(!optionStr.isEmpty()){
            optionLines.add(optionStr);
        }
        logger.exiting(CLASSNAME, METHOD, optionLines);
        return optionLines;
    }

    /**
     * Method to create the command strings from the named value list of the provided pattern object.
     *
     * @param templateList  The list of names and values that will be applied to the baseOption.  
     * @param optionDescriptor  The option descriptor that specifies the option that we want to use as the base option.
     * @param descriptorPath  The descriptor path to the passed in option descriptor.  This is used for finding details
     *                         such as overrides and unique values.
     */
    @SuppressWarnings("unchecked")
    private List<String> createTemplateOptions(MasterDefinitionObject masterTemplate, List<Object> templateList, JSONObject optionDescriptor, String descriptorPath){
        final String METHOD = "createTemplateOptions";
        logger.entering(CLASSNAME, METHOD, "descriptorPath: ", descriptorPath);
        
        List<String> optionLines = new ArrayList<String>();

        boolean hasSubOptions = optionDescriptor.containsKey("option");

        String optionStr = "";
        for(Object obj : templateList){
            Map<Object, Object> templateObj = (Map<Object, Object>)obj;
            String optionName = getStringValue(templateObj, "name");
            // optionStr starts as the option name. When the data is not delimited, the value is
            // appended.
            String optionId = " " + definitions.getDelimSign(optionDescriptor) + optionName;
            optionStr = optionId;
            if(!definitions.isDelimData(optionDescriptor)){
                optionStr = optionId + " " + getStringValue(templateObj, "value");
            }

            if(hasSubOptions){
                String newOption = optionStr;
                List<String> subOptions = new ArrayList<String>();
                subOptions.addAll(createOptions(masterTemplate, templateObj, optionDescriptor, descriptorPath, ""));
                if(subOptions.isEmpty()){
                    optionLines.add(newOption);
                }
                else{
                    for(String subOption : subOptions){
                        optionLines.add(newOption + subOption);
                    }
                }
            }
            else{
                optionLines.add(optionStr);
            }
        }
        
        logger.exiting(CLASSNAME, METHOD, optionLines);
        return optionLines;
    }
    
    
    /**
     * Method to get the path that uniquely identifies the value option 
     */
    public String getPathForTemplateKey(MasterDefinitionObject masterObj, String templateKey){
    	final String METHOD = "getPathForTemplateKey";
    	logger.entering(CLASSNAME, METHOD, "masterObj: ", masterObj, ", templateKey: ", templateKey);
    	String path = "";

    	if(masterObj != null){
    		MasterDefinitionObject masterOption = masterObj.findByTemplateKey(templateKey);
    		// findByTemplateKey must return a non-null object, or this line throws. Options marked
    		// no-command fall back to the raw key.
    		if(!masterOption.isNoCommand()){
    			path = masterOption.getPath();
    		}
    	}
    	if(path.isEmpty()){
    		path = templateKey;
    	}

    	logger.exiting(CLASSNAME, METHOD, path);
    	return path;
    }

    
    private String getTemplateKeyForPath(MasterDefinitionObject masterObj, String path){
        final String METHOD = "getTemplateKeyForPath";
        logger.entering(CLASSNAME, METHOD, "masterObj: ", masterObj, ", path: ", path);
        
        String templateKey = "";

        if(masterObj != null){
            // A null lookup result would throw here. An empty template key falls back to the path
            // itself.
            MasterDefinitionObject masterOption = masterObj.findByPath(path);
            templateKey = masterOption.getTemplateKey();
        }
        if(templateKey.isEmpty()){
            templateKey = path;
        }

        logger.exiting(CLASSNAME, METHOD, templateKey);
        return templateKey;
    }

    private String getStringValue(Map<Object, Object> props, String key){
        String returnValue = "";

        Object tempValue = props.get(key);
        if(tempValue != null){
            returnValue = tempValue.toString();
        }
        return returnValue;
    }
    
    private boolean isSettable(JSONObject optionDescriptor, String descPath){
        final String METHOD = "isSettable";
        logger.entering(CLASSNAME, METHOD, "descPath: ", descPath);
        boolean settable = true;
        
        // Paths in the IMM 4.1 filter are never settable, whatever the descriptor flags say.
        if(ConfigurationDefinitions.IMM_41_FILTER_OPTIONS.contains(descPath)){
        	settable = false;
        }
        // Check definitions override flags if we were able to find this option.
        else if(definitions.isProtected(optionDescriptor) || definitions.isReadOnly(optionDescriptor) || definitions.isGrayIfTrue(optionDescriptor) || definitions.isSuppressIfTrue(optionDescriptor)){
            settable = false;
        }        
        
        logger.exiting(CLASSNAME, METHOD, settable);
        return settable;
    }
    
    private boolean isValidTarget(String path, JSONObject cmdDescriptor){
        final String METHOD = "isValidTarget";
        logger.entering(CLASSNAME, METHOD, "cmdPath: ", path);
        boolean valid = true;
        
        if(endPoint != null){
        	// Commands targeted at the primary node are not valid on a complex secondary node
        	if(endPoint.isComplexSecondaryNode()){
        		String target = definitions.getTarget(cmdDescriptor);
        		if("primary".equals(target)){
        			valid = false;
        		}
        	}
        }
        
        logger.exiting(CLASSNAME, METHOD, valid);
        return valid;
    }
}
