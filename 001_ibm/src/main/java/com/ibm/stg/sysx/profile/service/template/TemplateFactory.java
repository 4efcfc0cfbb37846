package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse.ResponseCode;
import com.ibm.stg.sysx.profile.view.AdapterSettingsView;
import com.ibm.stg.sysx.profile.view.AdapterTemplateView;
import com.ibm.stg.sysx.profile.view.PortPhysicalFunctionTemplateView;
import com.ibm.stg.sysx.profile.view.PortVirtualizationTemplateView;
import com.ibm.stg.sysx.profile.view.TemplateView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.ws.rs.core.Response;

/**
 * This class is used to create and manage template instances
 * 
 */
public class TemplateFactory {

	private static final String CLASSNAME = TemplateFactory.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

	public static final String ALL_TEMPLATES = "all";

	private static final Map<String,Integer> svrProfsGeneratedCountMap = new HashMap<String,Integer>();
	private static final Map<String,Integer> cmmProfsGeneratedCountMap = new HashMap<String,Integer>();
	
	/**
	 * Clearing makes the next update for each template re-seed its count from the template's
	 * stored value. This call is not synchronized on the map.
	 */
	public static void clearSvrProfsGeneratedCountMap() {
		svrProfsGeneratedCountMap.clear();
	}
	
	/**
	 * Returns the next count of profiles generated from this template and persists it on the
	 * template. On the first call for an id since the map was cleared, the count starts from the
	 * template's stored value. For example, a stored value of 4 gives 5. Later calls increment the
	 * cached value, so changes to the stored count made elsewhere are not seen until the map is
	 * cleared. The lock is on the map, so concurrent callers for the same id get distinct counts.
	 */
	public Integer updateAndReturnSvrProfsGeneratedCount(ServerTemplate svrTmp) {
		Integer countObj;
		synchronized (svrProfsGeneratedCountMap) {
			countObj = svrProfsGeneratedCountMap.get(svrTmp.getId());
			if (countObj==null) {
				countObj = svrTmp.getNumProfilesCreatedFrom()+1;
			} else {
				countObj++;
			}
			svrProfsGeneratedCountMap.put(svrTmp.getId(), countObj);
			
			svrTmp.setNumProfilesCreatedFrom(countObj);
			// Persisting inside the lock keeps the stored count in step with the cached one, so
			// the two cannot be written out of order by competing callers.
			updateServerTemplate(svrTmp);
		}
		return countObj;
	}

	public static void clearCMMProfsGeneratedCountMap() {
		cmmProfsGeneratedCountMap.clear();
	}
	
	/**
	 * Same counting scheme as for server templates, kept in a separate map and lock for CMM
	 * templates.
	 */
	public Integer updateAndReturnCMMProfsGeneratedCount(CMMTemplate cmmTmp) {
		Integer countObj;
		synchronized (cmmProfsGeneratedCountMap) {
			countObj = cmmProfsGeneratedCountMap.get(cmmTmp.getId());
			if (countObj==null) {
				countObj = cmmTmp.getNumProfilesCreatedFrom()+1;
			} else {
				countObj++;
			}
			cmmProfsGeneratedCountMap.put(cmmTmp.getId(), countObj);
			
			cmmTmp.setNumProfilesCreatedFrom(countObj);
			updateCMMTemplate(cmmTmp);
		}
		return countObj;
	}
	
	public final PersistenceServicesHDDFacade facade;

	/*
	 * This constructor creates a factory backed by the given persistence facade
	 */
	public TemplateFactory(PersistenceServicesHDDFacade facade)  {
		this.facade = facade;
	}

	/*
	 * This method creates a template values object from a JSON string an returns a unique ID for the template
	 * after being created in the templates repository
	 * 
	 * @param templateJson - A string representation of a template JSON object value
	 * @return String - Return the unique ID of the created template, or an error message
	 */
	public String createTemplate(String templateJson) {

		String METHOD = "createTemplate";
		logger.entering(CLASSNAME, METHOD);
		JSONObject requestObj;
		String rtnString = null;

		try {
			requestObj = JSONObject.parse(templateJson);
		} catch (IOException ioe) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to parse input JSON: ", ioe);
			rtnString = ResponseCode.INVALID_REQUEST.getMessage();
			logger.exiting(CLASSNAME, METHOD, rtnString);
			return rtnString;
		}
		JSONObject templateObj = null;
		// A request may wrap the template in an "items" array. Only the first element is used, and
		// any others are ignored.
		JSONArray templateList = (JSONArray) requestObj.get("items");
		if (templateList == null) {
			templateObj = requestObj;
		} else {
			templateObj = (JSONObject) templateList.get(0);
		}

		boolean isEdit = true;
		// An empty or missing "id" means create; an existing id means edit. A new id is only
		// allocated for creates.
		String uid = getStringFromJSON(templateObj, "id");

		if (uid.isEmpty()) {
			uid = facade.getNewID();
			isEdit = false;
		}
		rtnString = uid;
		String name = getStringFromJSON(templateObj, "name");
		String type = getStringFromJSON(templateObj, "type");

		if (name == null || name.isEmpty()) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "BUG!  Template create called with no name!");
			rtnString = ResponseCode.INVALID_REQUEST.getMessage();
			logger.exiting(CLASSNAME, METHOD, rtnString);
			return rtnString;
		}

		if (type == null || type.isEmpty()) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "BUG!  Template create called with no type!");
			rtnString = ResponseCode.INVALID_REQUEST.getMessage();
			logger.exiting(CLASSNAME, METHOD, rtnString);
			return rtnString;
		}
		
		if (type.equals("Server")) {
			ServerTemplate templateByName = getServerTemplateForName(name);
			ServerTemplate templateById = getServerTemplateForId(uid);
			// Edits must target an existing template of the same kind. The name must be unused by
			// any other template, while on an edit a template may keep its own name.
			if (isEdit && (templateById   == null)) 
				rtnString = ResponseCode.RESOURCE_NOT_FOUND.getMessage();
			else if (isEdit && (templateByName != null) && (!uid.equals(templateByName.getId())))
				rtnString = ResponseCode.NAME_IN_USE.getMessage();
			else if (!isEdit && (templateByName != null))
				rtnString = ResponseCode.NAME_IN_USE.getMessage();
			else 
				addServerTemplate(uid, name, type, templateObj);
			
		} else if (type.equals("CMM")) {
			CMMTemplate templateByName = getCMMTemplateForName(name);
			CMMTemplate templateById = getCMMTemplateForId(uid);
			if (isEdit && (templateById   == null)) 
				rtnString = ResponseCode.RESOURCE_NOT_FOUND.getMessage();
			else if (isEdit && (templateByName != null) && (!uid.equals(templateByName.getId())))
				rtnString = ResponseCode.NAME_IN_USE.getMessage();
			else if (!isEdit && (templateByName != null))
				rtnString = ResponseCode.NAME_IN_USE.getMessage();
			else if (!addCMMTemplate(uid, name, type, templateObj))
				rtnString = ResponseCode.INVALID_REQUEST.getMessage();
			
		} else {
			// Category template names only need to be unique within their type.
			CategoryTemplate templateByName = getCategoryTemplateForTypeAndName(type, name);
			CategoryTemplate templateById = getCategoryTemplateForId(uid);
			if (isEdit && (templateById   == null)) 
				rtnString = ResponseCode.RESOURCE_NOT_FOUND.getMessage();
			else if (isEdit && (templateByName != null) && (!uid.equals(templateByName.getId())))
				rtnString = ResponseCode.NAME_IN_USE.getMessage();
			else if (!isEdit && (templateByName != null))
				rtnString = ResponseCode.NAME_IN_USE.getMessage();
			else 
				addCategoryTemplate(uid, name, type, templateObj);

		}
		
		// rtnString still equals uid only when none of the error codes above was set, so this is
		// what marks a successful store.
		if (rtnString.equals(uid)) {
			//We have succeeded in storing the template...let's log an event
			EventHandlerFactory.getEventHandler().createEvent(isEdit ? 
					EventHandler.EventType.EDIT_TEMPLATE : 
						EventHandler.EventType.CREATE_TEMPLATE, name);
		}
		logger.exiting(CLASSNAME, METHOD, rtnString);
		return rtnString;
	}

	public BaseTemplate getTemplate(Serializable key) {
		return (BaseTemplate) facade.getFromPersistence(key);
	}
	
	/**
	 * This method returns the server template associated with the specified id
	 * 
	 * @param id - String of the template id that we want to get the server template for
	 * @return ServerTemplate - Return the server template associated with the id
	 */
	public ServerTemplate getServerTemplateForId(String id) {
		ServerTemplate serverTemplate = null;
		BaseTemplate template = getTemplate(MapKey.getIdKey(id));
		// The id lookup returns templates of any kind, so the type check turns a template of a
		// different kind into null.
		if ((template != null) && (template instanceof ServerTemplate)) {
			serverTemplate = (ServerTemplate) template;
		}
		return serverTemplate;
	}
	
	/*
	 * This method returns a server template associated with the specified name
	 * 
	 * @param name - Name of the template that we want to get the server template for
	 * @return ServerTemplate - Return the server template associated with the name
	 */
	public ServerTemplate getServerTemplateForName(String name) {
		
		if (name == null)
			return null;
		
		List<ServerTemplate> templates = getServerTemplates();
		for (ServerTemplate template : templates) {
			if (name.equals(template.getName())) {
				return template;
			}
		}
		return null;
	}
	
	/*
	 * This method returns a CMM template associated with the specified name
	 * 
	 * @param name - Name of the template that we want to get the CMM template for
	 * @return CMMTemplate - Return the CMM template associated with the name
	 */
	public CMMTemplate getCMMTemplateForName(String name) {
		
		if (name == null)
			return null;
		
		List<CMMTemplate> templates = getCMMTemplates();
		for (CMMTemplate template : templates) {
			if (name.equals(template.getName())) {
				return template;
			}
		}
		return null;
	}

	/*
	 * This method returns a category template associated with the specified type and name
	 * 
	 * @param type - Type of category template 
	 * @param name - Name of the template that we want to get the category template for
	 * @return CategoryTemplate - Return the category template associated with the type and name
	 */
	public CategoryTemplate getCategoryTemplateForTypeAndName(String type, String name) {
		
		if (name == null)
			return null;
		
		List<CategoryTemplate> templates = getCategoryTemplates(type);
		for (CategoryTemplate template : templates) {
			if (name.equals(template.getName())) {
				return template;
			}
		}
		return null;
	}
	
	public CMMTemplate getCMMTemplateForId(String id) {
		CMMTemplate cmmTemplate = null;
		BaseTemplate template = getTemplate(MapKey.getIdKey(id));
		if ((template != null) && (template instanceof CMMTemplate)) {
			cmmTemplate = (CMMTemplate) template;
		}
		return cmmTemplate;
	}
	
	public CategoryTemplate getCategoryTemplateForId(String id) {
		CategoryTemplate categoryTemplate = null;
		BaseTemplate template = getTemplate(MapKey.getIdKey(id));
		if ((template != null) && (template instanceof CategoryTemplate)) {
			categoryTemplate = (CategoryTemplate) template;
		}
		return categoryTemplate;
	}
	
	/**
	 * This method returns the template of any kind associated with the specified id
	 * 
	 * @param id - String of the template id that we want to get the template for
	 * @return BaseTemplate - Return the template associated with the id, or null
	 */
	public BaseTemplate getTemplateForId(String id) {
		return getTemplate(MapKey.getIdKey(id));
	}
	
	/**
	 * This method return a details view of the template definition.
	 * 
	 * @return String representation of a template object in JSON notation
	 */
	public String getTemplateView(String id, boolean includeProps) {
		TemplateView templateView = new TemplateView();
		BaseTemplate template = getTemplateForId(id);
		List<Object> templateList = new ArrayList<Object>(1);
		if (template != null) {
			templateList.add(template.toJSONObject(facade, includeProps));
			templateView.setItems(templateList);
		}
		return templateView.buildJson();
	}

	/**
	 * This method returns a summary view of the templates of the given type defined in the templates repository
	 * 
	 * @return String representation of a list of template objects in JSON notation
	 */
	public String getTemplateListView(String type, boolean includeProps) {
		
		TemplateView templateView = new TemplateView();
		List<Object> templateList = new ArrayList<Object>();
		List<ServerTemplate> stList = new ArrayList<ServerTemplate>();
		List<CategoryTemplate> ctList = new ArrayList<CategoryTemplate>();
		List<CMMTemplate> cmmList = new ArrayList<CMMTemplate>();
		Set<AdapterTemplate> adapterList = new HashSet<AdapterTemplate>();
		Set<PortPhysicalFunctionTemplate> portFunctList = new HashSet<PortPhysicalFunctionTemplate>();
		Set<PortVirtualizationTemplate> portVirtList = new HashSet<PortVirtualizationTemplate>();
		// "all" is matched case-insensitively and gathers every kind of template. The category
		// lookup receives "all" here and, for that value, excludes Server and CMM entries.
		if (type.equalsIgnoreCase(ALL_TEMPLATES)) {
			stList.addAll(getServerTemplates());
			ctList.addAll(getCategoryTemplates(type));
			cmmList.addAll(getCMMTemplates());
			adapterList.addAll(AdapterTemplateFactory.getAllAdapterTemplates());
			portFunctList.addAll(PortPhysicalFunctionTemplateFactory.getAllPortPhysicalFunctionTemplates());
			portVirtList.addAll(PortVirtualizationTemplateFactory.getAllPortVirtualizationTemplates());
		} else if (type.equals("Server")) {
			stList.addAll(getServerTemplates());
		} else if (type.equals("CMM")) {
			cmmList.addAll(getCMMTemplates());
		} else if (type.equalsIgnoreCase("adapter")) {
			// Adapter, port-function and port-virtualization types use their own view class, and
			// their raw template objects are added directly, not converted.
			templateView = new AdapterTemplateView();
			HashSet<AdapterTemplate> adapterTemplates = AdapterTemplateFactory.getAllAdapterTemplates();
			templateList.addAll(adapterTemplates);
		} else if (type.equalsIgnoreCase("ppfunction")) {
			templateView = new PortPhysicalFunctionTemplateView();
			HashSet<PortPhysicalFunctionTemplate> ppfTemplates = PortPhysicalFunctionTemplateFactory.getAllPortPhysicalFunctionTemplates();
			templateList.addAll(ppfTemplates);
		} else if (type.equalsIgnoreCase("portvirtual")) {
			templateView = new PortVirtualizationTemplateView();
			Set<PortVirtualizationTemplate> templates = PortVirtualizationTemplateFactory.getAllPortVirtualizationTemplates();
			templateList.addAll(templates);
		} else {
			ctList.addAll(getCategoryTemplates(type));
		}
		for (ServerTemplate st : stList) {
			templateList.add(st.toJSONObject(facade, includeProps));
		}
		
		for (CategoryTemplate ct : ctList) {
			templateList.add(ct.toJSONObject(facade, includeProps));
		}
		
		for (CMMTemplate cmm : cmmList) {
			templateList.add(cmm.toJSONObject(facade, includeProps));
		}
		
		// These sets are filled only for "all". In that case each entry is added as an object map
		// instead of through toJSONObject.
		for (AdapterTemplate aTmp : adapterList) {
			templateList.add(aTmp.toObjectMap(facade));
		}
		
		for (PortPhysicalFunctionTemplate ppfTmp : portFunctList) {
			templateList.add(ppfTmp.toObjectMap(facade));
		}
		
		for (PortVirtualizationTemplate ppvTmp : portVirtList) {
			templateList.add(ppvTmp.toObjectMap(facade));
		}
		
		templateView.setItems(templateList);
		return templateView.buildJson();
	}

	/**
	 * This method returns a summary view of the category templates of the given type, including the
	 * requested properties. Other types fall back to the summary view without properties.
	 * 
	 * @return String representation of a list of template objects in JSON notation
	 */
	public String getTemplateListView(String type, String props) {
		
		// Types that are not category template types are delegated, and the property filter is
		// ignored.
		if (!CategoryTemplate.TEMPLATE_TYPES.contains(type)) {
			return getTemplateListView(type, false);
		}
		
		List<Object> templateList = new ArrayList<Object>();
		List<CategoryTemplate> ctList = new ArrayList<CategoryTemplate>();

		ctList.addAll(getCategoryTemplates(type));
		
		TemplateView templateView = new TemplateView();
		for (CategoryTemplate ct : ctList) {
			templateList.add(ct.toJSONObject(facade, props));
		}
		templateView.setItems(templateList);
		return templateView.buildJson();
	}

	
	/*
	 * This method isolates and returns all persistence instances of 
	 * CategoryTemplate entries, filtered by templateType.
	 * @param type
	 * @return
	 */
	public final List<CategoryTemplate> getCategoryTemplates(final String type) {
	    List<CategoryTemplate> templateList = new ArrayList<CategoryTemplate>();
	    for (Serializable key : facade.getPersistenceKeys()) {
	      if (key instanceof MapKey) {
	        String templateType = ((MapKey)key).getTemplateType();
	        // A key matches when its type equals the requested one, or, for "all", when it is any
	        // type except Server. CMM entries are always excluded. Every matching entry is cast to
	        // CategoryTemplate.
	        if (   (templateType.equals(type)
	            || (type.equalsIgnoreCase(ALL_TEMPLATES) && !"Server".equals(templateType)))
	            && !"CMM".equals(templateType)) {
	          CategoryTemplate ct = (CategoryTemplate)getTemplate(key);
	          templateList.add(ct);
	        }
	      }
	    }
	    return templateList;
	  }

	/*
	 * This method isolates and returns all persistence instances of 
	 * ServerTemplate entries.
	 * @return
	 */
	public List<ServerTemplate> getServerTemplates() {
	    return getServerTemplatesMatchingCriteria(null);
	  }

	public List<CMMTemplate> getCMMTemplates() {
	    return getCMMTemplatesMatchingCriteria(null);
	  }

	
	public List<ServerTemplate> getServerTemplatesUsingTemplate(BaseTemplate usingTmp) {
		return getServerTemplatesMatchingCriteria(usingTmp);
	}

	public List<PortVirtualizationTemplate> getPortVirtTemplatesUsingTemplate(BaseTemplate usingTmp) {
		return getPortVirtTemplatesMatchingCriteria(usingTmp);
	}

	public List<CMMTemplate> getCMMTemplatesUsingTemplate(CategoryTemplate usingTmp) {
		return getCMMTemplatesMatchingCriteria(usingTmp);
	}

	
	/*
	 * This method isolates and returns all persistence instances of 
	 * ServerTemplate entries.
	 * @param usingTmp (may be null -- null to return all ServerTemplates)
	 * @return
	 */
	private List<ServerTemplate> getServerTemplatesMatchingCriteria(BaseTemplate usingTmp) {
	    List<ServerTemplate> templateList = new ArrayList<ServerTemplate>(); 
	    for (Serializable key : facade.getPersistenceKeys()) {
	      if (key instanceof MapKey && ((MapKey)key).getTemplateType().equals("Server")) {
	        ServerTemplate st = (ServerTemplate)getTemplate(key);
	        // A null usingTmp means no filter, and every server template is returned.
	        if ((usingTmp != null) && (!st.usesTemplate(usingTmp)))
	          continue;
	        templateList.add(st);
	      }
	    }
	    return templateList;
	  }

	/*
	 * This method isolates and returns all PortVirtualizationTemplate entries
	 * that extend the given template.
	 * @param usingTmp (may be null -- null to return all PortVirtualizationTemplates)
	 * @return
	 */
	private List<PortVirtualizationTemplate> getPortVirtTemplatesMatchingCriteria(BaseTemplate usingTmp) {
	    List<PortVirtualizationTemplate> templatesToReturn = new ArrayList<>(); 
	    Set<PortVirtualizationTemplate> templateList = PortVirtualizationTemplateFactory.getAllPortVirtualizationTemplates();
	    for (PortVirtualizationTemplate template : templateList) {
	      // Templates are matched on their extended port template id. A template whose extended id
	      // is null throws a NullPointerException here when a filter is given.
	      if ((usingTmp != null) && (!template.getExtendedPortTemplateId().equals(usingTmp.getId())))
	          continue;
	        templatesToReturn.add(template);
	    }
	    return templatesToReturn;
	  }

	/*
	 * This method isolates and returns all persistence instances of 
	 * CMMTemplate entries.
	 * @param usingCatTmp (may be null -- null to return all CMMTemplates)
	 * @return
	 */
	private List<CMMTemplate> getCMMTemplatesMatchingCriteria(CategoryTemplate usingCatTmp) {
	    List<CMMTemplate> templateList = new ArrayList<CMMTemplate>(); 
	    for (Serializable key : facade.getPersistenceKeys()) {
	      if (key instanceof MapKey && ((MapKey)key).getTemplateType().equals("CMM")) {
	        CMMTemplate cmmt = (CMMTemplate)getTemplate(key);
	        if ((usingCatTmp != null) && (!cmmt.usesCategoryTemplate(usingCatTmp)))
	          continue;
	        templateList.add(cmmt);
	      }
	    }
	    return templateList;
	  }

	/*
	 * This method deletes the user defined template with the given id from the template repository
	 * 
	  * @param id
	 */
	public Response deleteTemplate(String id) {

		String METHOD = "deleteTemplate";
		logger.entering(CLASSNAME, METHOD, id);
		Response result = ProfileServiceRESTResponse.createResponse(
				ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
		
		// Only user-defined templates are deleted. A template that is not user-defined, or is of
		// an unhandled kind, gives RESOURCE_NOT_FOUND.
		Serializable template = facade.getFromPersistence(MapKey.getIdKey(id));

		if (template != null) {
			if (template instanceof ServerTemplate && ((ServerTemplate)template).isUserDefined()) {
				result = deleteServerTemplate((ServerTemplate)template);
			} else if (template instanceof CMMTemplate && ((CMMTemplate)template).isUserDefined()) {
				result = deleteCMMTemplate((CMMTemplate)template);
			} else if (template instanceof CategoryTemplate && ((CategoryTemplate)template).isUserDefined()) {
				result = deleteCategoryTemplate((CategoryTemplate)template);
			}
		}
		logger.exiting(CLASSNAME, METHOD, result);
		return result;
	}

	public String createTemplateFromServer(EndPoint serverEP) {
		return createTemplateFromServer(serverEP, null);
	}

	/* Connect to servers info and create/update server templates based on what's found on appliance */
	public String createTemplateFromServer(EndPoint serverEP, String templateName) {
		String METHOD = "createTemplateFromServer";
		logger.entering(CLASSNAME, METHOD, serverEP, templateName == null? "null (will generate name)" : templateName);
		String templateOrErrorId = ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST.getMessage();

		TemplatesFromServer tfs = new TemplatesFromServer(this.facade, serverEP, templateName);
		templateOrErrorId = tfs.createTemplates();
		logger.exiting(CLASSNAME, METHOD, templateOrErrorId);
		return templateOrErrorId;
	}

	public String createTemplateFromCMM(EndPoint cmmEP) {
		return createTemplateFromCMM(cmmEP, null);
	}

	/* Connect to CMM info and create/update CMM templates based on what's found on appliance */
	public String createTemplateFromCMM(EndPoint cmmEP, String templateName) {
		String METHOD = "createTemplateFromCMM";
		logger.entering(CLASSNAME, METHOD, cmmEP, templateName == null? "null (will generate name)" : templateName);
		String templateOrErrorId = ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST.getMessage();

		TemplatesFromCMM tfcmm = new TemplatesFromCMM(this.facade, cmmEP, templateName);
		templateOrErrorId = tfcmm.createTemplates();
		logger.exiting(CLASSNAME, METHOD, templateOrErrorId);
		return templateOrErrorId;
	}


	
	/*
	 * This method deletes the ServerTemplate from the list of server templates in the template repository
	 * 
	 * @param the server template object identify by template ID to be deleted
	 */
	@SuppressWarnings("unused")
	private Response deleteServerTemplate(ServerTemplate template) {

		Response result = ProfileServiceRESTResponse.createResponse(
				ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);

		// A template referenced by another template is not removed, and TEMPLATE_IN_USE is
		// returned instead.
		if (template.inUseByAnotherTemplate(facade)) {
			result = ProfileServiceRESTResponse.createResponse(
					ProfileServiceRESTResponse.ResponseCode.TEMPLATE_IN_USE);
		} else {
			Serializable st = facade.removeFromPersistence(ServerTemplate.persistenceId(template.getId()));
			 
			if (st == null) {
				// - we were unable to locate the resource
				result = ProfileServiceRESTResponse.createResponse(
						ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
			} else if (st instanceof ServerTemplate) {
				//This template was previously stored, and actually removed...let's create an event
				EventHandlerFactory.getEventHandler().
				createEvent(EventHandler.EventType.DELETE_TEMPLATE, ((ServerTemplate)st).getName());
			}
		}
		return result;
	}

	private Response deleteServerTemplate(String id) {
		ServerTemplate template = facade.getServerTemplate(id);
		return deleteServerTemplate(template);
	}

	@SuppressWarnings("unused")
	private Response deleteCMMTemplate(CMMTemplate template) {

		Response result = ProfileServiceRESTResponse.createResponse(
				ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);

		if (template != null) {
			if (template.inUseByAnotherTemplate(facade)) {
				result = ProfileServiceRESTResponse.createResponse(
						ProfileServiceRESTResponse.ResponseCode.TEMPLATE_IN_USE);
			} else {
				Serializable cmmt = facade.removeFromPersistence(CMMTemplate.persistenceId(template.getId()));

				if (cmmt == null) {
					// - we were unable to locate the resource
					result = ProfileServiceRESTResponse.createResponse(
							ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
				} else if (cmmt instanceof CMMTemplate) {
					EventHandlerFactory.getEventHandler().
					createEvent(EventHandler.EventType.DELETE_TEMPLATE, ((CMMTemplate)cmmt).getName());
				}
			}
		}
		return result;
	}

	private Response deleteCMMTemplate(String id) {
		CMMTemplate template = facade.getCMMTemplate(id);
		return deleteCMMTemplate(template);
	}

	@SuppressWarnings("unused")
	private Response deleteCategoryTemplate(CategoryTemplate template) {

		Response result = ProfileServiceRESTResponse.createResponse(
				ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);

		if (template.inUseByAnotherTemplate(facade)) {
			result = ProfileServiceRESTResponse.createResponse(
					ProfileServiceRESTResponse.ResponseCode.TEMPLATE_IN_USE);
		} else {
			Serializable ct = facade.removeFromPersistence(MapKey.getIdKey(template.getId()));

			if (ct == null) {
				// - we were unable to locate the resource
				result = ProfileServiceRESTResponse.createResponse(
						ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
			} else if (ct instanceof CategoryTemplate) {
				EventHandlerFactory.getEventHandler().
				createEvent(EventHandler.EventType.DELETE_TEMPLATE, ((CategoryTemplate)ct).getName());
			}
		}
		return result;
	}

	/*
	 * This method adds a server template to the list of server templates in the template repository
	 * 
	 * @param uid - Unique ID of template
	 * @param name - Name of template
	 * @param type - Type of template
	 * @param templateObj - JSON descriptor holding description, node type, form factor, storage, boot
	 *                      and adapter settings and the used category templates
	 */
	private void addServerTemplate(String uid, String name, String type, JSONObject templateObj) {
		String METHOD = "addServerTemplate";
		logger.entering(CLASSNAME, METHOD, uid, name, type, templateObj);

		String desc = getStringFromJSON(templateObj, "description");
		ServerTemplate st = new ServerTemplate(uid, name, type, desc, "" /*platformType*/);

		String nodeType = getStringFromJSON(templateObj, "nodeType");
		String formFactor = getStringFromJSON(templateObj, "formFactor");
		JSONObject storageSettings = (JSONObject) templateObj.get("storageSettings");
		JSONObject bootSettings = (JSONObject) templateObj.get("bootSettings");
		JSONObject adapterSettings = (JSONObject) templateObj.get("adapterSettings");

		// Adapter settings are round-tripped through AdapterSettingsView so that fixupIds can run
		// on them. If parsing fails, the original JSON is kept and only a warning is logged.
		if ((adapterSettings != null) && (!adapterSettings.isEmpty())) {
			String adapterSettingsJSONString = adapterSettings.toString();
			if (adapterSettingsJSONString != null) {
				try {
					AdapterSettingsView adapterSettingsObj = JsonParser.DEFAULT.parse(adapterSettingsJSONString,
							AdapterSettingsView.class);

					adapterSettingsObj.fixupIds();

					adapterSettings = adapterSettingsObj.toJSONObj();

				} catch (ParseException pe) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Cannot parse into AdapterSettings: ", adapterSettingsJSONString, pe);
				}
			}
		}

		st.setNodeType(nodeType);
		st.setFormFactor(FormFactor.get(formFactor));
		st.setStorageSettings(storageSettings);
		st.setBootSettings(bootSettings);
		st.setAdapterSettings(adapterSettings);

		if (templateObj.containsKey("templates")) {
			JSONArray cts = (JSONArray) templateObj.get("templates");

			for (Object cto : cts) {
				JSONObject catObj = (JSONObject) cto;
				String catId = "";
				String inCatId = getStringFromJSON(catObj, "id");

				// A referenced category template is linked only if it exists. Otherwise an inline
				// type and name are used to create a new one.
				if (!inCatId.isEmpty()) {
					CategoryTemplate categoryTemplate = facade.getCategoryTemplate(inCatId);
					if (categoryTemplate != null) {
						catId = inCatId;
						String catType = categoryTemplate.getType();
						st.addUsedCategoryTemplate(catType, catId);
					}
				}
				if (catId.isEmpty()) {
					String catType = getStringFromJSON(catObj, "type");
					String catName = getStringFromJSON(catObj, "name");
					if (!catType.isEmpty() && !catName.isEmpty()) {
						catId = facade.getNewID();
						addCategoryTemplate(catId, catName, catType, catObj);
						st.addUsedCategoryTemplate(catType, catId);
					}
				}
			}
		}

		facade.addToPersistence(ServerTemplate.persistenceId(uid), st);
		logger.exiting(CLASSNAME, METHOD);
	}

	/*
	 * This method adds a CMM template to the list of CMM templates in the template repository
	 * 
	 * @param uid - Unique ID of template
	 * @param name - Name of template
	 * @param type - Type of template
	 * @param templateObj - JSON descriptor holding description, chassis type and the settings sections
	 * @return boolean - false when a settings section fails, and nothing is stored
	 */
	private boolean addCMMTemplate(String uid, String name, String type, JSONObject templateObj) {
		String METHOD = "addCMMTemplate";
		logger.entering(CLASSNAME, METHOD, uid, name, type, CPLogger.obfuscatePasswords(templateObj.toString()));

		String desc = getStringFromJSON(templateObj, "description");
		CMMTemplate cmt = new CMMTemplate(uid, name, type, desc);

		String chassisType = getStringFromJSON(templateObj, "chassisType");

		cmt.setChassisType(chassisType);

		// Any failure while processing the settings sections is logged, and the CMM template is
		// not stored.
		try {
			addCategoryTemplates(templateObj, cmt, "mmSettings");
			addCategoryTemplates(templateObj, cmt, "ioSettings");
			addCategoryTemplates(templateObj, cmt, "nodeSettings");
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception caught on creating category templates: " + CPLogger.obfuscatePasswords(templateObj.toString()), e);
			logger.exiting(CLASSNAME, METHOD, false);
			return false;
		}

		facade.addToPersistence(CMMTemplate.persistenceId(uid), cmt);
		logger.exiting(CLASSNAME, METHOD);
		return true;
	}

	private void addCategoryTemplates(JSONObject templateObj, CMMTemplate cmt, String section) {
		String METHOD = "addCategoryTemplates";
		logger.entering(CLASSNAME, METHOD, CPLogger.obfuscatePasswords(templateObj.toString()), cmt, section);

		if (templateObj.containsKey(section)) {
			JSONArray cts = (JSONArray) templateObj.get(section);

			for (int i = 0; i < cts.size(); i++) {
				Object cto = cts.get(i);
				JSONObject catObj = (JSONObject) cto;
				String catId = "";
				String inCatId = getStringFromJSON(catObj, "id");
				String inCatIndex = getStringFromJSON(catObj, "index");

				logger.logp(Level.FINEST, CLASSNAME, METHOD, "Template category ID: ", inCatId, " template category index: ", inCatIndex);

				if (!inCatId.isEmpty()) {
					String catType = "";
					CategoryTemplate categoryTemplate = null;

					// special case id used for identifying CMM node settings templates
					if ("-2".equals(inCatId) && "nodeSettings".equals(section)) {
						catId = inCatId;
						catType = "cmmNode";
					} else {
						categoryTemplate = facade.getCategoryTemplate(inCatId);
						if (categoryTemplate != null) {
							catType = categoryTemplate.getType();
							catId = inCatId;
						}
					}
					logger.logp(Level.FINEST, CLASSNAME, METHOD, "Template category type: ", catType);

					if (!catId.isEmpty()) {
						if ("ioSettings".equals(section)) {
							// inCatIndex comes straight from the JSON. An empty or non-numeric
							// value makes new Integer throw NumberFormatException. That exception
							// escapes this method, and addCMMTemplate catches it and stores nothing.
							cmt.addIOMTemplate(catType, catId, new Integer(inCatIndex));
						} else if ("nodeSettings".equals(section)) {
							cmt.addNodeTemplate(catType, catId, new Integer(inCatIndex));
							String inFormFactor = getStringFromJSON(catObj, "formFactor");
							String inBase = getStringFromJSON(catObj, "base");
							logger.logp(Level.FINEST, CLASSNAME, METHOD, "Template form factor: ", inFormFactor, " template base: ", inBase);
							if ("true".equals(inBase)) {
								cmt.addNodeFormFactor(new Integer(inCatIndex), inFormFactor);
							} else {
								cmt.addFakeNodeFormFactor(new Integer(inCatIndex), inFormFactor);
							}
						} else {
							cmt.addCategoryTemplate(catType, catId);
						}
					}
				}
				// This branch runs when no usable id was given or the id was not found. In that
				// case a new category template is created from the inline type and name. If either
				// one is empty, the entry is skipped silently.
				if (catId.isEmpty()) {
					String catType = getStringFromJSON(catObj, "type");
					String catName = getStringFromJSON(catObj, "name");
					if (!catType.isEmpty() && !catName.isEmpty()) {
						catId = facade.getNewID();
						addCategoryTemplate(catId, catName, catType, catObj);
						if ("ioSettings".equals(section)) {
							// Newly created category templates take their slot from their position
							// in the array: element 0 becomes index 1. In contrast, the branch for
							// referenced ids uses the JSON "index" value.
							cmt.addIOMTemplate(catType, catId, new Integer(i + 1));
						} else if ("nodeSettings".equals(section)) {
							cmt.addNodeTemplate(catType, catId, new Integer(i + 1));
							String inFormFactor = getStringFromJSON(catObj, "formFactor");
							String inBase = getStringFromJSON(catObj, "base");
							if ("true".equals(inBase)) {
								// The form factor uses the same slot, i + 1, as the node
								// template added above.
								cmt.addNodeFormFactor(new Integer(i + 1), inFormFactor);
							} else {
								cmt.addFakeNodeFormFactor(new Integer(i + 1), inFormFactor);
							}
						} else {
							cmt.addCategoryTemplate(catType, catId);
						}
					}
				}
			}
		}
		logger.exiting(CLASSNAME, METHOD);
	}

	/**
	 * This method adds a category template to the list of category templates in the template repository
	 *
	 * @param uid - Unique ID of the category template
	 * @param name - Name of the category template
	 * @param type - Type of the category template
	 * @param templateObj - JSON descriptor of the category template
	 */
	private void addCategoryTemplate(String uid, String name, String type, JSONObject templateObj) {
		String METHOD = "addCategoryTemplate";
		logger.entering(CLASSNAME, METHOD, uid, name, type, CPLogger.obfuscatePasswords(templateObj.toString()));

		//Set values for promoted template attributes
		String desc = getStringFromJSON(templateObj, "description");

		CategoryTemplate ct = new CategoryTemplate(uid, name, type, desc);
		ct.setUseCount(0);
		ct.setProps(ct.createProperties(templateObj));
		// The category template's key carries its type, and that type is what getCategoryTemplates
		// filters on.
		facade.addToPersistence(new MapKey(type, uid), ct);
		logger.exiting(CLASSNAME, METHOD);
	}

	public void updateServerTemplate(ServerTemplate svrTmp) {
		facade.addToPersistence(svrTmp.persistenceId(), svrTmp);
	}

	public void updateCMMTemplate(CMMTemplate cmmTmp) {
		facade.addToPersistence(cmmTmp.persistenceId(), cmmTmp);
	}

	public boolean serverTemplateNameInUse(String name) {
		for (Serializable key : facade.getPersistenceKeys()) {
			if (key instanceof MapKey) {
				String templateType = ((MapKey)key).getTemplateType();
				if ("Server".equals(templateType)) {
					ServerTemplate st = (ServerTemplate)getTemplate(key);
					// Unlike getServerTemplateForName, which is used by createTemplate, this name
					// comparison ignores case.
					if (name.equalsIgnoreCase(st.getName())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns "" when the key is absent, never null, so callers test isEmpty rather than null.
	 */
	private String getStringFromJSON(JSONObject descriptor, String key) {
		String returnValue = "";
		Object tempValue = descriptor.get(key);
		if (tempValue != null) {
			returnValue = tempValue.toString();
		}
		return returnValue;
	}

	public String getSequenceNumber() {
		return facade.getSequenceNumber();
	}
	
	  /**
	   * Always answers RESOURCE_NOT_FOUND, whatever id and contents are given.
	   */
	  public Response modifyTemplate(final String id, final String contents) {
		    return ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
	  }

	  public static String stripBooleanPropertyFromJson(String origJson, String propName) {
		    String jsonToReturn = origJson;
		    // Each pattern removes the property together with one adjacent comma, so the remaining
		    // object stays valid JSON. The leading-comma forms run first so a middle property such
		    // as {"a":1,"p":true,"b":2} loses ",\"p\":true" and keeps the comma before "b". Only
		    // the literal values true and false are matched, with optional spaces around the
		    // colon. propName is inserted into the regex as is, so regex metacharacters in it take
		    // their regex meaning.
		    jsonToReturn = jsonToReturn.replaceAll(",\"" + propName + "\" *: *true", "");
		    jsonToReturn = jsonToReturn.replaceAll(",\"" + propName + "\" *: *false", "");
		    jsonToReturn = jsonToReturn.replaceAll("\"" + propName + "\" *: *true,", "");
		    jsonToReturn = jsonToReturn.replaceAll("\"" + propName + "\" *: *false,", "");
		    return jsonToReturn;
	  }

	  public static String stripArrayPropertyFromJson(String origJson, String propName) {
		    String jsonToReturn = origJson;
		    // Removes a property whose value is an array, plus one adjacent comma. The array body
		    // is matched as [^\]]*, so it stops at the first closing bracket. A value holding
		    // nested arrays, or a ']' inside a string, is therefore not removed whole. For
		    // example, "p":[1,2] is removed but "p":[[1],2] is only partly matched.
		    jsonToReturn = jsonToReturn.replaceAll(",\"" + propName + "\" *: *\\[[^\\]]*\\]", "");
		    jsonToReturn = jsonToReturn.replaceAll("\"" + propName + "\" *: *\\[[^\\]]*\\],", "");
		    return jsonToReturn;
	  }
}
