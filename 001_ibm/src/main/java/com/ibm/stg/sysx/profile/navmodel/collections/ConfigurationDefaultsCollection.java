/*
 * Builds a navigator collection holding one configuration-defaults node, created in the
 * constructor, and answers every node query with that one-element list. Label and collection id
 * are fixed at construction, and getNodes returns the same list whatever type is asked for.
 */
package com.ibm.stg.sysx.profile.navmodel.collections;

import com.ibm.stg.sysx.profile.navmodel.identifiers.ProfileServicesNavNodeId;
import com.ibm.stg.sysx.profile.navmodel.model.ConfigurationDefaultsNode;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavProperty;
import com.ibm.usmi.console.navigator.model.NavCollectionAdapter;
import com.ibm.usmi.console.navigator.model.NavException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ConfigurationDefaultsCollection extends NavCollectionAdapter{
	
	public static final String CONFIG_DEFAULTS_NODE_ID_TYPE = "configDefaultsNodeIdType";
	public static final String CONFIG_DEFAULTS_LABEL = "configDefaultsLabel";
	public static final String CONFIG_DEFAULTS_TYPE = "configDefaultsType";
			
	private final String collectionId;
	private final List<INavNode> members;
	private final String label;
	
	public ConfigurationDefaultsCollection(String id, String label) {
		super(null);
		this.collectionId = id;
		this.label = label;
		this.members = new ArrayList<INavNode>();
		// Each instance draws a fresh random UUID, so two collections built with the same id and
		// label still hold nodes with different ids.
		ProfileServicesNavNodeId nodeId = new ProfileServicesNavNodeId(ConfigurationDefaultsCollection.CONFIG_DEFAULTS_NODE_ID_TYPE, String.valueOf(UUID.randomUUID()));
		ConfigurationDefaultsNode node = new ConfigurationDefaultsNode(nodeId);
		members.add(node);	
		// The list registered with the adapter is the same object that getAllNodes and getNodes
		// hand out, so callers see the internal list itself.
		addNodes(members);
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

	public void editProperties(List<INavNode> nodes, List<List<INavProperty>> properties, boolean checkOnly) throws NavException {
		if(nodes != null && !nodes.isEmpty()){	
			for(INavNode node : nodes){
				if(!this.members.isEmpty() && this.members.contains(node)){
				}
			}
		}
	}

	public String getCollectionId() {
		return collectionId;
	}

}
