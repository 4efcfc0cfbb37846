/*
 * Contract for a top-level template: identity and descriptive fields, a form factor, usage counts,
 * the category templates it uses, and two outputs, profile command strings and a JSON view, both
 * built with a persistence facade the caller passes in. The interface holds no state beyond one
 * key constant; implementations keep the rest.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

@Copyright(
		value = "\n\n" +
				"Licensed Materials - Property of IBM\n\n" +
				"(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with\n" +
				"IBM Corp.\n\n\n")
public interface RootTemplate {
	
	public static final String NODETYPE_KEY = "nodeType";

	/**
	 * @return a persistence id for this object
	 */
	Serializable persistenceId();
	
	Set<MapKey> getUsedCategoryTemplateKeys();

	/**
	 * Tests one category template for membership, while getUsedCategoryTemplateKeys gives the
	 * whole set as keys and removeCategoryTemplate drops one by its id.
	 */
	boolean usesCategoryTemplate(final CategoryTemplate categoryTemplate);
	
	FormFactor getFormFactor();
	void setFormFactor(FormFactor formFactor);
	
	int getNumProfilesCreatedFrom();
	void setNumProfilesCreatedFrom(int numProfilesCreatedFrom);

	String getBaseServer();	

	void removeCategoryTemplate(String templateId);	
	
	/**
	 * Takes the endpoint, its configuration definitions and an entitled flag, and returns a list
	 * of command strings.
	 */
	public List<String> createProfileCommands(PersistenceServicesHDDFacade persistence, EndPoint endPoint, ConfigurationDefinitions configDefs, boolean entitled);

	public JSONObject toJSONObject(PersistenceServicesHDDFacade persistence, boolean detail);

	boolean isActive(PersistenceServicesHDDFacade persistence);

	String getId();
	public void setId(String id);
	
	String getName();
	public void setName(final String name);
	
	Integer getUseCount();
	public void setUseCount(Integer useCount);
	
	String getType();
	public void setType(String type);
	
	String getDescription();
	public void setDescription(String description);

}
