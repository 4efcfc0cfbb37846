/*
 * Prunes a private copy of CLI configuration definitions, made in the constructor, down to what
 * should be shown for one configuration context. The public filter methods edit that copy in place
 * and return it, so successive calls add up. The walk goes config → groups → commands → options,
 * building a "__"-joined path such as cliId__groupId__cmdId__optionId. An entry is removed when
 * its path is in the caller's set, it is flagged protected, suppressed, read-only or not
 * displayed, or it is left with no children. The settableOption field is shared across the
 * recursive group and option passes.
 */
package com.ibm.stg.sysx.profile.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.logging.Level;

/**
 * Filters one ConfigurationDefinitions copy against path sets, details objects or group paths,
 * keeping the result in the definitions field.
 */
public class ExtendedConfigurationDefinitions {
    private static final String CLASSNAME = ExtendedConfigurationDefinitions.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.service.template");
    
    /**
     * Stays null when the constructor receives null definitions; otherwise it holds the copy that
     * every filter method mutates.
     */
    private ConfigurationDefinitions definitions = null;
    private final MasterDefinitions master;
    /**
     * Reset before each top-level group and set by processOptions when a displayed, non-gray
     * option survives, including options in subgroups, so a top-level group is kept only if
     * something beneath it can be set.
     */
    private boolean settableOption = false;
    
    
    public ExtendedConfigurationDefinitions(ConfigurationDefinitions definitions, MasterDefinitions master) {
    	final String METHOD = "ExtendedSettings";
        logger.entering(CLASSNAME, METHOD, "definitions=", definitions);
        
        this.master = master;
        if(definitions != null){
        	// Works on a copy so that the caller's definitions are not edited by the removals
        	// below.
        	this.definitions = definitions.getCopy();
        }

        logger.exiting(CLASSNAME, METHOD);
    }
    
    public ConfigurationDefinitions getDefinitions(){
    	return definitions;
    }
    
    /** 
     * Keeps only the CLI definitions listed for the given configuration type.
     * @param config		the configuration container to extract
     */
    public ConfigurationDefinitions getCliConfigs(String config) {
    	final String METHOD = "getCliConfigs";
    	logger.entering(CLASSNAME, METHOD, "config=", config);
    	// Drops every top-level CLI config whose id is not in the configuration list for the given
    	// type.
    	getSpecifiedConfig(config);
    	logger.exiting(CLASSNAME, METHOD, definitions);
    	return definitions;
    }
    
    public ConfigurationDefinitions filterOptions(String detailsId){
    	final String METHOD = "filterOptions";
        logger.entering(CLASSNAME, METHOD, "detailsId=", detailsId);
        
        // Resolves the id through the master definitions, then filters with that object's path
        // set, port group id and option separator.
        MasterDefinitionObject detailsObj = master.getDetailsObject(detailsId);		
        filterOptions(detailsObj);
    
        logger.exiting(CLASSNAME, METHOD);
        return definitions;
    }
        
    public ConfigurationDefinitions filterOptions(MasterDefinitionObject detailsObj)
    {    
    	final String METHOD = "filterOptions";
        logger.entering(CLASSNAME, METHOD, "detailsObj=", detailsObj);
    	
    	String portGroupId = detailsObj.getPortGroupId();
    	String optionSeparator = detailsObj.getOptionSeparator();
    	
    	modifyDefinitions(detailsObj.getPathSet(), portGroupId, optionSeparator);    	
        logger.exiting(CLASSNAME, METHOD, definitions);
    	return definitions;
    }
    
    /**
     * Empty port group id and separator turn off port-group path mapping and base-id matching of
     * options.
     */
    public ConfigurationDefinitions filterOptions(Set<String> paths)
    {
    	modifyDefinitions(paths, "", "");    	
    	return definitions;
    }
    
    
    /**
     * Removes the group whose full path equals groupPath, for example "cli1__grpA__subB", then
     * drops any config left with no groups and no commands.
     */
    public ConfigurationDefinitions filterGroup(String groupPath)
    {
    	final String METHOD = "filterGroup";
        logger.entering(CLASSNAME, METHOD, "groupPath=", groupPath);
    	
    	String path = "";
    	
    	JSONArray cliDefs = definitions.getCliDefinitions();
        ListIterator<JSONObject> li = cliDefs.listIterator();
        while (li.hasNext()){
            JSONObject cliConfig = li.next();
            String cliId = definitions.getIdValue(cliConfig);
            path = cliId;
            
            
            JSONArray groups = definitions.getGroups(cliConfig);
          
            // Process Group
            if (!groups.isEmpty())  {
            	removeGroup(groups, path, groupPath);
            }
            
            JSONArray commands = definitions.getCommands(cliConfig);
            // Uses the same arrays removeGroup just edited, so a config emptied by the removal is
            // dropped too.
            if (commands.isEmpty() && groups.isEmpty())  {
                li.remove();
            }
            
        }
            
       logger.exiting(CLASSNAME, METHOD, definitions);
       return definitions;
    }
    
    /**
     * Recursively extends the path with each group id and removes the first matching level; a
     * removed group's subgroups are not searched.
     */
    private void removeGroup(JSONArray groups, String path, String groupPath){
    	ListIterator<JSONObject> li = groups.listIterator();
    	
    	while(li.hasNext()){
    		String newPath = path;
    		JSONObject group = li.next();

    		String groupId = definitions.getIdValue(group);
    		newPath += "__" + groupId;
    		
    		if(newPath.equals(groupPath)){
    			li.remove();
    		}else{
	    		JSONArray subGroups = definitions.getGroups(group);
	    		if(!subGroups.isEmpty()){
	    			removeGroup(subGroups, newPath, groupPath);
	    		}
    		}
    	}
    }
    
    
    /**
     * Walks each top-level CLI config, filters its groups and commands, and removes the config if
     * both end up empty.
     */
    private void modifyDefinitions(Set<String> paths, String portGroupId, String optionSeparator){
    	
    	final String METHOD = "modifyDefinitions";
        logger.entering(CLASSNAME, METHOD);
    	
    	String path = "";

    	JSONArray cliDefs = definitions.getCliDefinitions();
        ListIterator<JSONObject> li = cliDefs.listIterator();
        while (li.hasNext())  {
        	JSONObject cliConfig = null;
        	try {
        		cliConfig = li.next();
        	} catch (ClassCastException cce)
        	{
        		logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error parsing definitions. li.next() = ", li.next(), ", exception: ", cce);
        	}
        	
        	// If we have a legitimate cliConfig, then do the processing
        	if (cliConfig != null) {
	            String cliId = definitions.getIdValue(cliConfig);
	            
	            // SlotToPCIBusDevFuncMapping is skipped and left unfiltered
	            if (!"SlotToPCIBusDevFuncMapping".equals(cliId)) {
		            path = cliId;
		            
		            JSONArray groups = definitions.getGroups(cliConfig);
		            // Process Group
		            if (!groups.isEmpty())  {
		                // Passing false marks these as top-level groups, so processGroups resets
		                // settableOption for each of them.
		                processGroups(groups, path, paths, portGroupId, optionSeparator, false);
		            }
		            
		            JSONArray commands = definitions.getCommands(cliConfig);
		            if (!commands.isEmpty())  {
		                processCommands(commands, path, paths, optionSeparator);
		            }
		            
		            // Checked after filtering, so a config whose children were all removed is
		            // itself removed.
		            if (commands.isEmpty() && groups.isEmpty())  {
		                li.remove();
		            }
		        }
            } // if (cliConfig != null)
        }
            
        logger.exiting(CLASSNAME, METHOD);
    }
    
    /**
     * Builds each group's path, removes suppressed groups, recurses into subgroups before that
     * group's commands, then removes the group if it is empty or, at top level, has no settable
     * option.
     */
    private void processGroups(JSONArray groups, String path, Set<String> paths, String portGroupId, String optionSeparator, boolean subGroup){
        final String METHOD = "processGroups";
        logger.entering(CLASSNAME, METHOD, "path=", path);
        
        ListIterator<JSONObject> li = groups.listIterator();
        String newPath = path;
        
        while (li.hasNext()) {
            JSONObject group = li.next();
            String groupId = definitions.getIdValue(group);
            
            // Only top-level groups reset the flag; subgroup calls leave it, so a settable option
            // in a subgroup keeps its parent.
            if (!subGroup)
            	settableOption = false;
            
            // Group ids starting with the port group id share one path segment; with portGroupId
            // "Port", a group "Port2" under "cli" gets path "cli__Port".
            if(!portGroupId.isEmpty() && groupId.startsWith(portGroupId)){
            	//should force this group to this name since it is a port group
        		newPath += "__" + portGroupId;
            }else{
            	newPath += "__" + groupId;
            }
            
            // Drop suppressed groups
            if(definitions.isSuppressIfTrue(group)){
                li.remove();
            }else{
	            JSONArray subGroups = definitions.getGroups(group);
	            // Process subgroups
	            if(!subGroups.isEmpty()){
	                // Subgroups get an empty port group id, so port mapping applies only at the
	                // first group level.
	                processGroups(subGroups, newPath, paths, "", optionSeparator, true);
	            }
	           
	            // Process any commands for this group
	            JSONArray commands = definitions.getCommands(group);
	            processCommands(commands, newPath, paths, optionSeparator);
	            // Emptiness is checked after the recursive calls, so a group whose children were
	            // all removed is dropped.
	            if((subGroups.isEmpty() && commands.isEmpty()) || (!settableOption && !subGroup)) {
	                li.remove();
	            }
            }
            // Resets the path so the next sibling does not inherit this group's segment.
            newPath = path;
        }
            
        logger.exiting(CLASSNAME, METHOD);
    }
    
    /**
     * Removes protected or suppressed commands and those whose path is listed, then filters the
     * options of the rest and removes commands left with no options.
     */
    private void processCommands(JSONArray cmds, String path, Set<String> paths, String optionSeparator){
        final String METHOD = "processCommands";
        logger.entering(CLASSNAME, METHOD, "path=", path);
        
        ListIterator<JSONObject> li = cmds.listIterator();
        String newPath = path;
        
        while(li.hasNext()){
            JSONObject cmd = li.next();
            String cmdId = definitions.getIdValue(cmd);
            newPath += "__" + cmdId;
            
            // Drop protected or suppressed commands and commands whose path is in the set
            if(definitions.isProtected(cmd) || definitions.isSuppressIfTrue(cmd) || paths.contains(newPath))  {
                li.remove();
            }else{
	            JSONArray options = definitions.getOptions(cmd);
	            processOptions(options, newPath, paths, optionSeparator);
	           
	            if(options.isEmpty()){
	                li.remove();
	            }
            }
            newPath = path;
        }
            
        logger.exiting(CLASSNAME, METHOD);
    }
    
    /**
     * Recurses into sub-options first, so an option whose sub-options were all removed is then
     * judged as a leaf.
     */
    private void processOptions(JSONArray options, String path, Set<String> paths, String optionSeparator){
        final String METHOD = "processOptions";
        logger.entering(CLASSNAME, METHOD, "path=", path);
        
        ListIterator<JSONObject> li = options.listIterator();

        while(li.hasNext()){
            JSONObject option = li.next();
            String optionId = definitions.getIdValue(option);

            // funcPath starts equal to newPath and changes only when the option id carries the
            // separator.
            String newPath = path + "__" + optionId;
            String funcPath = path + "__" + optionId;
            
            if(definitions.isSuppressIfTrue(option)) {
                li.remove();
            }else{
	            JSONArray subOptions = definitions.getOptions(option);
	            
	            // Process subOptions
	            if(!subOptions.isEmpty()){
	                processOptions(subOptions, newPath, paths, optionSeparator);
	            }
	            
	            if (!optionSeparator.isEmpty()) {
		            int separatorIndex = optionId.indexOf(optionSeparator);
		            // The separator must appear after the first character; with separator "." an
		            // id "Speed.1" gives funcPath path__Speed, so listing the base path removes
		            // every numbered variant.
		            if (separatorIndex > 0) {
			        	String baseOptionId = optionId.substring(0, optionId.indexOf(optionSeparator));
			        	funcPath = path + "__" + baseOptionId;
		            }
	            }       
	            
	            // Sub-options case handled... now the 'simple' case where there are no options under the base
	            if(subOptions.isEmpty() && 
	            		(paths.contains(newPath) 
	            		|| paths.contains(funcPath) 
	            		|| definitions.isProtected(option) 
	            		|| definitions.isReadOnly(option) 
	            		|| !(definitions.isDisplay(option)))) {
	                li.remove();
	            }else if (!definitions.isGrayIfTrue(option) && definitions.isDisplay(option)) {
	                // An option that survives, is displayed and is not grayed marks the current
	                // top-level group as settable; options that still have sub-options are never
	                // removed here.
	                settableOption = true;
	            }
	        }
        }
        
        logger.exiting(CLASSNAME, METHOD);
    }
    
    private void getSpecifiedConfig(String configType) {
        final String METHOD = "getSpecifiedConfig";
        logger.entering(CLASSNAME, METHOD, "configType=", configType);
        
        List<String> desiredDefs = definitions.getConfigurationList(configType);
        JSONArray cliDefs = definitions.getCliDefinitions();
        ListIterator<JSONObject> li = cliDefs.listIterator();
        while (li.hasNext())  {
              JSONObject cliConfig = li.next();
              String configId = definitions.getIdValue(cliConfig);
              // Ids absent from the list for configType are removed; an empty list removes every
              // config.
              if (!desiredDefs.contains(configId)) {
                  li.remove();
              }
        }
            
        logger.exiting(CLASSNAME, METHOD);
    }
}
