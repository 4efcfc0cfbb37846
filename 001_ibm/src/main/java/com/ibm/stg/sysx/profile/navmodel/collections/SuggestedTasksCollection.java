/*
 * Holds suggested-task nodes fetched from ProfileServicesUtil. The (id, label) constructor gets
 * the task names, wraps each in a SuggestedTaskNode with state false and a random id, and
 * registers them with the adapter. Deleting a member first reports its label as complete through
 * doTaskComplete, then drops it from the list and notifies listeners. setLabel changes the label
 * and fires a label-change event.
 */
package com.ibm.stg.sysx.profile.navmodel.collections;

import com.ibm.stg.sysx.profile.navmodel.identifiers.ProfileServicesNavNodeId;
import com.ibm.stg.sysx.profile.navmodel.model.SuggestedTaskNode;
import com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesUtil;
import com.ibm.usmi.console.navigator.model.INavCollection;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavProperty;
import com.ibm.usmi.console.navigator.model.INavigationHint;
import com.ibm.usmi.console.navigator.model.NavCollectionAdapter;
import com.ibm.usmi.console.navigator.model.NavException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SuggestedTasksCollection extends NavCollectionAdapter{
		
	public static final String SUGGESTED_TASK_NODE_ID_TYPE = "suggestedTaskNodeIdType";
	public static final String SUGGESTED_TASKS_LABEL = "suggestedTasksLabel";
	public static final String SUGGESTED_TASKS_TYPE = "suggestedTasksType";
			
	private String collectionId;
	/**
	 * The initializer keeps members non-null in the constructors that never assign it, where it
	 * stays an empty list.
	 */
	private List<INavNode> members = new ArrayList<INavNode>();
	private String label;
	
	/**
	 * Members start empty here, as they do in every other constructor until nodes are loaded.
	 */
	public SuggestedTasksCollection() {
		this.collectionId = "";
		this.label = "";
		this.members = new ArrayList<INavNode>();
	}

	public SuggestedTasksCollection(final String id, final String label) {
		super(null);
		this.collectionId = id;
		this.label = label;
		
		// If loading the task list fails the exception is swallowed, members stays empty, and
		// addNodes receives the empty list.
		try {
			Map<String, Boolean> membersAndStates = retrieveMembersAndStates();
			this.members = createSuggestedTasks(membersAndStates);
		} catch (NavException ne){
			
		}
		
		addNodes(members);
	}
	
	public SuggestedTasksCollection(final INavigationHint navHint,
			final int maxAppCnt) {
		super(navHint);

	}
	
	public SuggestedTasksCollection(INavigationHint hint, boolean autoCreate) {
		super(null); 
    }
	
	public SuggestedTasksCollection(List<INavNode> nodes) {
		// These nodes go to the adapter only and are not added to members, so getAllNodes and
		// getNodeCount report none for this instance.
		addNodes(nodes);
	}

	public String getLabel() {
		return label;
	}

	public List<INavNode> getAllNodes() {
		return this.members;
	}

	public int getNodeCount() {
		return members.size();
	}

	public List<INavNode> getNodes(String type) {		
		return this.members;
	}
	
	public void applyFilter() {
		
	}
	
	public void applySearch(String query) {
		
	}

	public void applySort() {
		
	}
	
	public void editProperties(List<INavNode> nodes, List<List<INavProperty>> properties, boolean checkOnly) throws NavException {
		if(nodes != null && !nodes.isEmpty()){	
			for(INavNode node : nodes){
				if(!this.members.isEmpty() && this.members.contains(node)){
				}
			}
		}
	}
	
	public INavCollection getCollection(List<INavNode> nodes, INavigationHint navHint) throws NavException {
		System.out.println("Luck, I'm getting called");
		return null;
	}
	
	public int getFilteredNodeCount(){ return 0;}
	
	public void setLabel(String label){
		this.label = label;
		// Fired after the assignment so listeners reading the label get the new value.
		fireCollectionLabelChanged();  
	}
	
	public String getCollectionId() {
		return collectionId;
	}
	
	private List<INavNode> createSuggestedTasks(Map<String, Boolean> membersAndStates) {
		List<INavNode> members = new ArrayList<INavNode>();
		
		// Node order follows hash-map key order, and duplicate task names have already collapsed
		// into one key, so each distinct name yields exactly one node.
		for(String s : membersAndStates.keySet()){
			ProfileServicesNavNodeId nodeId = new ProfileServicesNavNodeId(SuggestedTasksCollection.SUGGESTED_TASK_NODE_ID_TYPE, String.valueOf(UUID.randomUUID()));
			members.add(new SuggestedTaskNode(nodeId, s, membersAndStates.get(s)));
		}
		
		return members;
	}
	
	public boolean deleteNodes(final List<INavNode> nodes, final boolean all)
	 throws NavException {
		boolean deleted = false;

		// With no members nothing happens and false is returned; otherwise true is returned even
		// if none of the given nodes matched.
		if( members.isEmpty() == false ) {
			for (INavNode node : nodes) {
				if(this.members.contains(node)){
					try {
						ProfileServicesUtil util = new ProfileServicesUtil();
						// A failure here ends the loop with a NavException carrying only the
						// message; nodes handled earlier in the loop stay removed from members.
						util.doTaskComplete(node.getLabel());
					}catch(Exception e){
						throw new NavException(e.getMessage());
					}
					members.remove(node);
				}
			}
			// Receives the whole argument list, including nodes that were not members.
			removeNodesAndNotify(nodes);
			deleted = true;
		}
		return deleted;
	}

	public boolean deleteNodes(String query, boolean permanent)
			throws NavException {
		return false;
	}
	
	private Map<String, Boolean> retrieveMembersAndStates() throws NavException{
		Map<String, Boolean> ms = new HashMap<String, Boolean>();
		try{
			ProfileServicesUtil util = new ProfileServicesUtil();
			List<String> tasks = util.getSuggestedTasks();
			for(String task: tasks){
				// Every task starts with state false; a name repeated in the returned list is
				// stored once.
				ms.put(task, false);
			}
			return ms;
		} catch (Exception e){
			// Any failure, including one from getSuggestedTasks, is passed on as a NavException
			// holding just the original message.
			throw new NavException(e.getMessage());
		}
	}

}
