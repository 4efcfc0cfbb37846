/*
 * Builds the "Configuration Patterns" selector collection: one details-selector node plus a
 * two-level menu of global tasks read from locale-specific JSON defaults. retrieveCascadeTasks
 * turns the category JSON into parent tasks keyed by category name, retrieveTasks attaches each
 * child entry to the parent with the matching key, and retrieveTasksFromMap sorts children and
 * parents into the final list. The menu is built once in the constructor and stored. Any exception
 * while building it is logged and leaves an empty task list, so the collection still gets its
 * node.
 */
package com.ibm.stg.sysx.profile.navmodel.collections;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.navmodel.identifiers.ProfileServicesNavNodeId;
import com.ibm.stg.sysx.profile.navmodel.model.DetailsSelectorNode;
import com.ibm.stg.sysx.profile.navmodel.model.ProfileServicesDetailsSelectorTask;
import com.ibm.stg.sysx.profile.service.ProfileServiceDefaults;
import com.ibm.usmi.console.navigator.model.INavCollectionSelection;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavTableColumnConstructor;
import com.ibm.usmi.console.navigator.model.INavTableColumnDescriptor;
import com.ibm.usmi.console.navigator.model.INavTask;
import com.ibm.usmi.console.navigator.model.NavCollectionAdapter;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavTableColumnDescriptor;
import com.ibm.usmi.console.navigator.model.NavTaskAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

public class ProfilesDetailsSelectorCollection extends NavCollectionAdapter implements INavTableColumnConstructor {

	private final static String CLASSNAME = ProfilesDetailsSelectorCollection.class.getName();
	private final static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.navmodel.collections");
	
	public static final String DETAILS_SELECTOR_LABEL = "Configuration Patterns";
	public static final String DETAILS_SELECTOR_NODE_ID_TYPE = "detailsSelectorNodeIdType";
	
	private final List<INavNode> members;
	private final List<INavTask> globalTasks;

	private final String collectionId;
	private final String label;
	/**
	 * Static, so the UUID is drawn once when the class loads and every instance's selector node
	 * carries the same id value.
	 */
	private final static UUID NODE_UUID = UUID.randomUUID();

	public ProfilesDetailsSelectorCollection(String id,	String label) {
		this.collectionId = id;
		this.label = label;
		this.members = createSelectorNode();
		// Tasks are computed once here, using the locale read at construction time, and
		// getGlobalTasks returns this stored list whatever selection is passed.
		this.globalTasks = createGlobalTasks();
		addNodes(this.members);
	}

	public String getLabel() {
		return label;
	}
	
	public List<INavTableColumnDescriptor> getDefaultTableColumnDescriptors() {
		List<INavTableColumnDescriptor> cols = new ArrayList<INavTableColumnDescriptor>();
	    	cols.add(new NavTableColumnDescriptor("SYSTEM_PROFILES", 0, this.getClass()
	        .getClassLoader(),"com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesResourceBundle"));
		    return cols;
		}


	public List<INavTask> getTasks(INavCollectionSelection selection) throws NavException {
		return null;
	}
	
	public List<INavTask> getGlobalTasks(INavCollectionSelection selection) throws NavException {
		return globalTasks;
	}
	
	public INavTableColumnDescriptor newTableColumnDescriptor(byte[] descriptorBytes){ 
		return null; 
	}

	public List<INavNode> getAllNodes() {
		return this.members;
	}
	
	public String getCollectionId() {
		return collectionId;
	}
	
	
	private List<INavTask> createGlobalTasks(){
		String METHOD = "createGlobalTasks";
		// Starts empty so that if reading either JSON source fails, the caller gets an empty list
		// rather than null.
		List<INavTask> tasks = new ArrayList<INavTask>();
		try{
			Map<String, INavTask> taskCategories = retrieveCascadeTasks();
			tasks = retrieveTasks(taskCategories);
		} catch (Exception e){
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}
		
		return tasks;
	}
	
	private Map<String, INavTask> retrieveCascadeTasks() throws Exception{
		
		Map<String, INavTask> categoriesMap = new HashMap<String, INavTask>();

		Locale locale = MRIUtils.getLocale();
		// The category JSON is read as an object mapping category name to a sort weight held as a
		// string, e.g. {"Storage":"20"} gives a cascade task with id "Storage" and sort weight 20.
		JSONObject categories = JSONObject.parse(ProfileServiceDefaults.getDetailsSelectorCategories(locale));
		
		Iterator<Object> itr = categories.keySet().iterator();
  		while(itr.hasNext()){
  			String key = (String) itr.next();
  	    // A value that is not a numeric string throws (ClassCastException or
  	    // NumberFormatException), which abandons the whole menu through the catch in
  	    // createGlobalTasks.
  	    int sortWeight = Integer.parseInt((String) categories.get(key));

  	    INavTask cascadeTask = new NavTaskAdapter(key, 9, false, false, 50, sortWeight);
  	    categoriesMap.put(key, cascadeTask);
      }
		return categoriesMap;
	}
	
	private List<INavTask> retrieveTasks(Map<String, INavTask> cascadeMap) throws Exception{

		Locale locale = MRIUtils.getLocale();
		// The task JSON nests two levels: each top-level key names a category, and its value maps
		// child task names to objects with widgetName, widgetPath, widgetPathKey, iconPath and a
		// string sortWeight.
		JSONObject root = JSONObject.parse(ProfileServiceDefaults.getDetailsSelectorTasks(locale));
		
		@SuppressWarnings("unchecked")
		Iterator<Object> rootItr = root.keySet().iterator();
		// Counts attached children across all categories and is appended to the child key, so the
		// same child name under two categories gives distinct ids, e.g. "Deploy0" and "Deploy1".
		int index = 0;  
    	while(rootItr.hasNext()){
  			String parentKey = (String) rootItr.next();
  			JSONObject drawerNode = (JSONObject) root.get(parentKey);
  			  			
  			Iterator<Object> drawerNodeItr = drawerNode.keySet().iterator();
  			while(drawerNodeItr.hasNext()) {
  				String childKey = (String) drawerNodeItr.next();
  				JSONObject child = (JSONObject) drawerNode.get(childKey);
  		    
  				String id = childKey + String.valueOf(index);
  				String widgetName = (String) child.get("widgetName");
  				String widgetPath = (String) child.get("widgetPath");
  				String widgetPathKey = (String) child.get("widgetPathKey");
  				String iconPath = (String) child.get("iconPath");
  				String sortWeightStr = (String)child.get("sortWeight");
  				int sortWeight = Integer.parseInt(sortWeightStr);
  		    
  				// Children whose category is missing from the category JSON are skipped without
  				// error and do not advance the index.
  				if(cascadeMap.containsKey(parentKey)){
  					INavTask parent = cascadeMap.remove(parentKey);
  		        
  					ProfileServicesDetailsSelectorTask task = new ProfileServicesDetailsSelectorTask(
  							id, childKey, widgetName, widgetPath, widgetPathKey, childKey, iconPath, sortWeight);
  					parent.addSubtask(task);
  					// Putting the parent back leaves the map entry on the same object, now with
  					// one more subtask.
  					cascadeMap.put(parentKey, parent);
  					index++;
  				}	
  			}
    	}
    	
		// Categories that received no children are still returned, as empty cascades.
		return retrieveTasksFromMap(cascadeMap);
	}
	
	private List<INavTask> retrieveTasksFromMap(Map<String, INavTask> cascadeMap){
		List<INavTask> tasks = new ArrayList<INavTask>();
			
		Iterator<String> itr = cascadeMap.keySet().iterator();
		while(itr.hasNext()){
			String key = itr.next();
			INavTask parent = cascadeMap.get(key);
			List<INavTask> subtasks = parent.getSubtasks();
			// Both maps are hash-based, so their iteration order carries no meaning; sorting
			// subtasks and then parents by the tasks' natural ordering fixes the display order.
			Collections.sort(subtasks);
			parent.setSubtasks(subtasks);
			tasks.add(parent);
		}
			
		Collections.sort(tasks);
		return tasks;
	}
		
	private List<INavNode> createSelectorNode() {
		List<INavNode> nodes = new ArrayList<INavNode>();
		// Uses the shared class-wide UUID rather than a fresh one per instance.
		ProfileServicesNavNodeId nodeId = new ProfileServicesNavNodeId(DETAILS_SELECTOR_NODE_ID_TYPE, String.valueOf(NODE_UUID));
		INavNode node = new DetailsSelectorNode(nodeId);
		nodes.add(node);
		return nodes;
	}
	
}
