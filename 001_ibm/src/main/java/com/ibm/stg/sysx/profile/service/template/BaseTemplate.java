package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceDefaults;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.view.DependentsView;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Defines the basic attributes a template object will have. Not all templates have the same attributes, but these are the values that may be common.
 */
@Copyright(value = { "\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n" })
public abstract class BaseTemplate implements Serializable {

	private static final long serialVersionUID = 20121031L;
	protected final static String TEMPLATE_URI_PATH = ProfileServiceDefaults.URI_PATH_ROOT + "template";

	// field descriptors
	public static final String TEMPLATE_NAME_KEY = "name";
	public static final String TEMPLATE_ID_KEY = "id";
	public static final String TEMPLATE_DESCRIPTION_KEY = "description";
	public static final String TEMPLATE_TYPE_KEY = "type";
	public static final String TEMPLATE_USE_KEY = "inUse";
	public static final String TEMPLATE_USERDEFINED_KEY = "userDefined";
	public static final String TEMPLATE_INDEX_KEY = "index";
	public static final String TEMPLATE_USECOUNT_KEY = "useCount";
	public static final String TEMPLATE_REFERENCEDBY_KEY = "referencedBy";

	private String id = "";
	private String name = "";
	private String type = "";
	private String description = "";
	// -1 is the value before any count has been set, distinct from a real count of zero.
	private Integer useCount = -1;
	// Templates default to user-defined unless a caller clears this flag.
	private boolean userDefined = true;
	private boolean inUse = false;
	// Null means no references have been recorded; the accessors keep null as null rather than
	// turning it into an empty array.
	private String[] referencedBy = null;

	// Recomputed on every call from the persistence facade rather than read from the field, so
	// each call does a lookup and overwrites the cached inUse value as a side effect.
	public boolean getInUse() {
		/*
		 * Retrieve the list of dependents and then walk them to determine if any of them names a profile
		 */
		List<DependentsView> depsViews = ProfilesServiceHelper.getPersistenceFacade().retrieveTemplateDependentsViews(this);
		for (DependentsView depView : depsViews) {
			// Only a dependent with a non-null, non-empty profile name counts as a use; dependents
			// without a profile name are skipped.
			if (depView.getProfileName() != null && (!depView.getProfileName().isEmpty())) {
				// Stops at the first dependent that names a profile, so the rest of the list is
				// never walked.
				this.setInUse(true);
				return this.inUse;
			}
		}

		// Reached when the dependents list is empty or none of its entries names a profile.
		this.setInUse(false);
		return this.inUse;
	}

	public void setInUse(boolean newval) {
		this.inUse = newval;
	}

	public BaseTemplate() {
	}

	public BaseTemplate(final String id, final String name, final String type, final String description) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.description = description;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the useCount
	 */
	public Integer getUseCount() {
		return this.useCount;
	}

	/**
	 * @param useCount
	 *            the useCount to set
	 */
	public void setUseCount(final Integer useCount) {
		this.useCount = useCount;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return the userDefined
	 */
	public boolean isUserDefined() {
		return userDefined;
	}

	/**
	 * @param userDefined
	 *            the userDefined to set
	 */
	public void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}

	/**
	 * @return a copy of the referencedBy array, or null
	 */
	public String[] getReferencedBy() {
		if (this.referencedBy == null) {
			return null;
		}
		// Returns a copy so callers cannot change the stored array; the String elements themselves
		// are shared.
		return Arrays.copyOf(this.referencedBy, this.referencedBy.length);
	}

	/**
	 * @param referencedBy
	 *            the referencedBy to set; a copy is stored
	 */
	public void setReferencedBy(final String[] referencedBy) {
		if (referencedBy == null) {
			this.referencedBy = null;
		}
		else {
			// Stores a copy so later changes to the caller's array do not reach this template.
			this.referencedBy = Arrays.copyOf(referencedBy, referencedBy.length);
		}
	}

	// Unlike getInUse, which looks only for profile names among the dependents, this asks whether
	// another template refers to this one.
	public abstract boolean inUseByAnotherTemplate(PersistenceServicesHDDFacade persistenceServices);

	public abstract JSONObject toJSONObject(PersistenceServicesHDDFacade persistenceServices, boolean calculateUseCount);

	public abstract boolean isActive(PersistenceServicesHDDFacade persistenceServices);
}
