/*
 * Models an adapter template: an adapter type plus an ordered set of controllers, each of which
 * holds an ordered set of ports. equals and hashCode cover the template's id, name, type, adapter
 * type and controllers. configurationMatches compares only type, adapter type and the controller
 * and port settings in insertion order, so two templates with different ids can still match.
 * toObjectMap asks the persistence facade for dependents to fill in the usage fields before
 * emitting the controller tree. updateControllerIds rewrites placeholder ids from the template
 * down to the ports and rebuilds each set as it goes.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.view.DependentsView;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;

/**
 * An AdapterTemplate holds adapter configuration information that can be shared among servers.
 *
 */
@Copyright("\n\nLicensed Materials - Property of Acme Systems\n\n(C) Copyright Acme Systems Inc. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Systems Inc.\n\n\n")
public class AdapterTemplate extends BaseTemplate {
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.AdapterTemplate";
    private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);
    private static final long serialVersionUID = 20121031L;

    public static final String ADAPTER_TEMPLATE_TYPE = "adapter";
    public static final String ADAPTER_TEMPLATE_TYPE_ATTRIBUTE = "Adapter";
    public static final String ADAPTER_TEMPLATE_ID_PREFIX = "adapterPattern:";
    /**
     * Every instance shares this as the referencedBy value when a template has no dependents, so
     * no array is allocated in that case.
     */
    private static final JSONArray emptyJSONArray = new JSONArray(0);

    private String adapterType;
    /**
     * Insertion order matters here because controllersMatch and toObjectMap walk the set in order;
     * the constructors and setControllers keep it non-null.
     */
    private LinkedHashSet<AdapterTemplateController> controllers;

    public AdapterTemplate() {
    	super();
        this.controllers = new LinkedHashSet<AdapterTemplateController>();
    }

    public AdapterTemplate(String id, String name, String type, String description, String adapterType,
    		boolean userDefined, LinkedHashSet<AdapterTemplateController> controllers) {
    	super(id, name, type, description);

        this.adapterType = adapterType;
        setUserDefined(userDefined);
    	setControllers(controllers);
    }

    public String getAdapterType() {
        return this.adapterType;
    }

    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }

    public LinkedHashSet<AdapterTemplateController> getControllers() {
        return this.controllers;
    }

    /**
     * A null argument is replaced by an empty set, so getControllers never returns null; a
     * non-null set is stored as given, not copied.
     */
    public void setControllers(LinkedHashSet<AdapterTemplateController> controllers) {
    	if (controllers == null) {
    		this.controllers = new LinkedHashSet<AdapterTemplateController>();		//lint !e1948
    	} else {
    		this.controllers = controllers;
    	}
    }

    @Override
    public JSONObject toJSONObject(PersistenceServicesHDDFacade persistence, boolean allProps) {
    	return null;
    }

    @Override
    public boolean isActive(PersistenceServicesHDDFacade persistence) {
    	return false;
    }

    @SuppressWarnings({ "checkstyle:EqualsHashCode"})
	@Override
    public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        if (obj.getClass() != getClass()) { return false; }

        AdapterTemplate template = (AdapterTemplate) obj;

        if (!AdapterTemplateFactory.stringValuesMatch(getId(), template.getId())) { return false; }
        if (!AdapterTemplateFactory.stringValuesMatch(getName(), template.getName())) { return false; }
        if (!AdapterTemplateFactory.stringValuesMatch(getType(), template.getType())) { return false; }
        if (!AdapterTemplateFactory.stringValuesMatch(getAdapterType(), template.getAdapterType())) { return false; }
        if (!getControllers().equals(template.getControllers())) { return false; }

        return true;
    }

	@Override
    public int hashCode() {
        // Uses the same fields that equals compares. The id is folded in character by character
        // with seed 13 and multiplier 31: id "ab" gives 31*13+97=500, then 31*500+98=15598. The
        // other hashes are then added, and int overflow simply wraps. The set hash is a sum of
        // element hashes, so like equals it ignores order.
        int hash = 13;

        if (getId() != null) {
        	int len = getId().length();
        	for (int i = 0; i < len; i++) {
        		hash = 31 * hash + getId().charAt(i);
        	}
        }
        if (getName() != null) { hash += getName().hashCode(); }
        if (getType() != null) { hash += getType().hashCode(); }
        if (getAdapterType() != null) { hash += getAdapterType().hashCode(); }
        hash += getControllers().hashCode();

        return hash;
    }

    /**
     * Type must equal ADAPTER_TEMPLATE_TYPE_ATTRIBUTE ("Adapter") exactly. At least one controller
     * is required, and each must pass its own isValid, which in turn requires ports.
     */
    public boolean isValid() {
		return (getId() != null && !getId().isEmpty()
				&& getName() != null && !getName().isEmpty()
				&& getType() != null && getType().equals(AdapterTemplate.ADAPTER_TEMPLATE_TYPE_ATTRIBUTE)
				&& getAdapterType() != null && !getAdapterType().isEmpty()
				&& getControllers() != null && !getControllers().isEmpty()
				&& isValidControllers());
    }

    private boolean isValidControllers() {
    	for (AdapterTemplateController controller : getControllers()) {
			if (!controller.isValid()) { return false; }
		}
		return true;
    }

	@Override
    public boolean inUseByAnotherTemplate(PersistenceServicesHDDFacade facade) {
		// Any server template returned by the facade as referencing this one makes the template
		// count as in use.
		return (!serverTemplatesUsing(facade).isEmpty());
	}

	public List<ServerTemplate> serverTemplatesUsing(PersistenceServicesHDDFacade facade) {
		return facade.getServerTemplatesUsingTemplate(this);
	}

	public ObjectMap toObjectMap(PersistenceServicesHDDFacade facade) {
		final String METHOD = "toObjectMap";
		ObjectMap json = new ObjectMap();
		json.put("id", getId());
		json.put("name", getName());
		json.put("type", getType());
		json.put("userDefined", isUserDefined());

		boolean inUse = false;
		HashSet<String> refBySet = null;
		// Every dependent view adds its template id to referencedBy, but only views with a
		// non-empty profile name set inUse.
		List<DependentsView> depsViews = facade.retrieveTemplateDependentsViews(this);
		for (DependentsView depView : depsViews) {
			if (depView.getProfileName() != null && !depView.getProfileName().isEmpty()) {
				/* Profile dependency so the template is used by a profile */
				inUse = true;
			}
			logger.logp(Level.FINEST, CLASSNAME, METHOD, "Adding template Id to refBy hashset, which will mean no dups: ",
					depView.getTemplateId());
			// The set is created lazily so that an empty dependents list keeps the shared empty
			// array. Duplicate ids collapse: views (profile p1, template s1) and (no profile,
			// template s1) yield inUse true and referencedBy [s1]. HashSet order is unspecified,
			// so the order of referencedBy is not stable.
			if (refBySet == null) { refBySet = new HashSet<String>(); }
			refBySet.add(depView.getTemplateId());
		}

		JSONArray refByJSONArray = emptyJSONArray;
		if (refBySet != null) {
			refByJSONArray = new JSONArray(refBySet.size());
			for (String tmplId : refBySet) {
				refByJSONArray.add(tmplId);
			}
		}
		json.put("inUse", inUse);
		json.put("referencedBy", refByJSONArray);

		// The description key is left out entirely when the description is null or empty.
		if (getDescription() != null && !getDescription().isEmpty()) {
			json.put("description", getDescription());
		}
		json.put("adapterType", getAdapterType());
		ObjectList controllers = new ObjectList();
		for (AdapterTemplateController controller : getControllers()) {
			controllers.add(controller.toObjectMap());
		}
		json.put("controllers", controllers);
		return json;
	}

	/**
	 * Checks configuration equivalence only. Id, name, description and userDefined are ignored, so
	 * a copy under a new id still matches. A null candidate returns false.
	 */
	public boolean configurationMatches(AdapterTemplate template) {
		if (template == null) { return false; }

		if (!AdapterTemplateFactory.stringValuesMatch(getType(), template.getType())) { return false; }

		if (!AdapterTemplateFactory.stringValuesMatch(getAdapterType(), template.getAdapterType())) { return false; }

		return controllersMatch(template.getControllers());
	}

	private boolean controllersMatch(LinkedHashSet<AdapterTemplateController> candidateControllers) {
		// The size check comes first so the pairwise loop can index both arrays with one bound.
		if (getControllers().size() != candidateControllers.size()) { return false; }

		AdapterTemplateController[] controllersOfCaller = new AdapterTemplateController[getControllers().size()];
		AdapterTemplateController[] candidateControllersArray = new AdapterTemplateController[candidateControllers.size()];

		getControllers().toArray(controllersOfCaller);
		candidateControllers.toArray(candidateControllersArray);

		// Controllers are compared pairwise in insertion order
		for (int i = 0; i < controllersOfCaller.length; i++) {
			// This comparison is order-sensitive: the same controllers inserted in a different
			// order fail here even though equals would pass. A null entry matches only a null
			// entry.
			if (controllersOfCaller[i] == null && candidateControllersArray[i] != null) { return false; }
			if (controllersOfCaller[i] != null && candidateControllersArray[i] == null) { return false; }
			if (controllersOfCaller[i] != null && candidateControllersArray[i] != null
					&& !controllersOfCaller[i].controllerMatches(candidateControllersArray[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces the <ID> placeholder in the ids of the controllers and their respective ports
	 * with the given template id.
	 *
	 * @param templateId the id to put in place of the placeholder
	 */
	public void updateControllerIds(String templateId) {
		// A fresh set is needed because changing a controller's id changes its hashCode, which
		// would leave the mutated elements in stale buckets of the old set. Null controllers are
		// dropped, and controllers that become equal after the change collapse into one.
		LinkedHashSet<AdapterTemplateController> updatedSet = new LinkedHashSet<AdapterTemplateController>();
		if (getControllers() != null) {
			for (AdapterTemplateController controller : getControllers()) {
				if (controller != null) {
					// String.replace swaps every occurrence of the literal, so "<ID>-c1" with
					// templateId "t9" becomes "t9-c1".
					controller.setId(controller.getId().replace("<ID>", templateId));
					controller.updateControllerPortIds(templateId);	// We know the controller is not null when we get here
					updatedSet.add(controller);
				}
			}
			setControllers(updatedSet);
		}
	}
}
