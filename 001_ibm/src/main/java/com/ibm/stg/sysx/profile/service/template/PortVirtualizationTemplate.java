/*
 * Models an adapter port-virtualization template: adapter type, vendor, chipset, port
 * configuration mode and option code, linked template ids, and an ordered list of virtual ports.
 * isValid() chains field checks with short-circuit evaluation, and the adapter-type check runs
 * before the vendor and chipset checks that read it. toObjectMap() builds the outgoing map and
 * asks the persistence facade which dependents reference the template. configurationMatches()
 * compares settings without ids. updateVportIds() rewrites virtual port ids once the template id
 * is known.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.view.DependentsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

/**
 * Holds information about an adapter port configuration.
 */
public class PortVirtualizationTemplate extends BaseTemplate implements Comparable<PortVirtualizationTemplate> {
	/**
	 * Used both as the logger name and as the source class in log records.
	 */
	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.PortVirtualizationTemplate";
	private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);
	private static final long serialVersionUID = 20121031L;

	public static final String PORT_VIRTUALIZATION_TEMPLATE_TYPE = "portvirtual";
	/**
	 * isValid() requires the type to equal this value exactly, with case-sensitive comparison.
	 */
	public static final String PORT_VIRTUALIZATION_TEMPLATE_TYPE_ATTRIBUTE = "PortVirtualization";
	public static final String PORT_VIRTUALIZATION_TEMPLATE_ID_PREFIX = "portVirtualizationPattern:";

	/**
	 * This one instance becomes the "referencedBy" value of every map built when no dependents
	 * exist.
	 */
	private static final JSONArray emptyJSONArray = new JSONArray(0);
	
	private String adapterType;
	private String vendor;
	private String chipset;
	private String portCfgMode;
	private String portCfgOptionCode;
	private String extSettingsTemplateId;
	private String extendedPortTemplateId;
	/**
	 * Never null after construction or setVports(), so callers can iterate it without a null
	 * check.
	 */
	private ArrayList<PortVirtualizationTemplateVirtualPort> vports;

	/**
	 * Ordering uses only the ids and String.compareTo, so two templates with equal ids compare as
	 * 0 even when equals() is false.
	 */
	@Override
	public int compareTo(PortVirtualizationTemplate o) {
		return this.getId().compareTo(o.getId());
	}
	
	/**
	 * Every other field stays null here, while the port list starts empty.
	 */
	public PortVirtualizationTemplate() {
		vports = new ArrayList<PortVirtualizationTemplateVirtualPort>();
	}

	/**
	 * Full constructor.
	 * 
	 * @param portVirtTemplateId
	 * @param name
	 * @param type
	 * @param desc
	 * @param adapterType
	 * @param vendor
	 * @param chipset
	 * @param portCfgMode
	 * @param portCfgOptionCode
	 * @param extendedSettingsTemplateId
	 * @param extendedPortTemplateId
	 * @param userDefined
	 * @param vports
	 */
	public PortVirtualizationTemplate(String portVirtTemplateId, String name, String type, String desc, String adapterType, 
									  String vendor, String chipset, String portCfgMode, String portCfgOptionCode, String extendedSettingsTemplateId, 
									  String extendedPortTemplateId, boolean userDefined, ArrayList<PortVirtualizationTemplateVirtualPort> vports) {
		super(portVirtTemplateId, name, type, desc);
		this.adapterType = adapterType;
		this.vendor = vendor;
		this.chipset = chipset;
		this.portCfgMode = portCfgMode;
		this.portCfgOptionCode = portCfgOptionCode;
		this.extSettingsTemplateId = extendedSettingsTemplateId;
		this.extendedPortTemplateId = extendedPortTemplateId;
		setUserDefined(userDefined);
		// Routed through setVports() so a null argument becomes an empty list.
		setVports(vports);
	}
	
	public String getAdapterType() {
		return adapterType;
	}
	
	public void setAdapterType(String adapterType) {
		this.adapterType = adapterType;
	}
	
	public String getVendor() {
		return vendor;
	}
	
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
	public String getChipset() {
		return chipset;
	}
	
	public void setChipset(String chipset) {
		this.chipset = chipset;
	}
	
	public String getPortCfgMode() {
		return portCfgMode;
	}
	
	public void setPortCfgMode(String portCfgMode) {
		this.portCfgMode = portCfgMode;
	}
	
	public String getPortCfgOptionCode() {
		return portCfgOptionCode;
	}
	
	public void setPortCfgOptionCode(String portCfgOptionCode) {
		this.portCfgOptionCode = portCfgOptionCode;
	}
	
	public String getExtSettingsTemplateId() {
		return extSettingsTemplateId;
	}
	
	public void setExtSettingsTemplateId(String extSettingsTemplateId) {
		this.extSettingsTemplateId = extSettingsTemplateId;
	}
	
	public ArrayList<PortVirtualizationTemplateVirtualPort> getVports() {
		return vports;
	}
	
	public void setVports(ArrayList<PortVirtualizationTemplateVirtualPort> vports) {
		// The given list is stored by reference, so later changes the caller makes to it show up
		// in this template.
		if (vports == null) {
			this.vports = new ArrayList<PortVirtualizationTemplateVirtualPort>();
		} else {
			this.vports = vports;
		}
	}
	
	public String getExtendedPortTemplateId() {
		return extendedPortTemplateId;
	}
	
	public void setExtendedPortTemplateId(String extendedPortTemplateId) {
		this.extendedPortTemplateId = extendedPortTemplateId;
	}
	
	@Override
	public JSONObject toJSONObject(PersistenceServicesHDDFacade persistence, boolean allProps) {
		return null;
	}

	@Override
	public boolean isActive(PersistenceServicesHDDFacade persistence) {
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// An exact class match is required, so a subclass instance never equals a base instance.
		if (obj.getClass() != getClass()) {
			return false;
		}

		PortVirtualizationTemplate template = (PortVirtualizationTemplate) obj;

		if (!AdapterTemplateFactory.stringValuesMatch(this.getId(), template.getId())) {
			return false;
		}

		if (!AdapterTemplateFactory.stringValuesMatch(this.getName(), template.getName())) {
			return false;
		}

		if (!AdapterTemplateFactory.stringValuesMatch(this.getType(), template.getType())) {
			return false;
		}

		if (!AdapterTemplateFactory.stringValuesMatch(this.getAdapterType(), template.getAdapterType())) {
			return false;
		}

		if (!AdapterTemplateFactory.stringValuesMatch(this.getVendor(), template.getVendor())) {
			return false;
		}

		if (!AdapterTemplateFactory.stringValuesMatch(this.getChipset(), template.getChipset())) {
			return false;
		}

		if (!AdapterTemplateFactory.stringValuesMatch(this.getPortCfgMode(), template.getPortCfgMode())) {
			return false;
		}

		if (!AdapterTemplateFactory.stringValuesMatch(this.getPortCfgOptionCode(), template.getPortCfgOptionCode())) {
			return false;
		}

		if (!AdapterTemplateFactory.stringValuesMatch(this.getExtendedPortTemplateId(), template.getExtendedPortTemplateId())) {
			return false;
		}

		// Uses List.equals, so the virtual ports must match element by element in the same order.
		if (!this.getVports().equals(template.getVports())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The id is hashed character by character with multiplier 31 starting from 19; for id
		// "ab": 19*31+97=686, then 686*31+98=21364. The other fields' hash codes are then added,
		// with int overflow wrapping.
		int hash = 19;
		if (this.getId() != null) {
			int len = this.getId().length();
			for (int i=0;i<len;i++) {
				hash = (31 * hash) + this.getId().charAt(i);
			}
		}
		if (this.getName() != null) {
			hash += this.getName().hashCode();
		}
		if (this.getType() != null) {
			hash += this.getType().hashCode();
		}
		if (this.getAdapterType() != null) {
			hash += this.getAdapterType().hashCode();
		}
		if (this.getVendor() != null) {
			hash += this.getVendor().hashCode();
		}
		if (this.getChipset() != null) {
			hash += this.getChipset().hashCode();
		}
		if (this.getExtendedPortTemplateId() != null) {
			hash += this.getExtendedPortTemplateId().hashCode();
		}
		if (this.getPortCfgMode() != null) {
			hash += this.getPortCfgMode().hashCode();
		}
		if (this.getPortCfgOptionCode() != null) {
			hash += this.getPortCfgOptionCode().hashCode();
		}
		hash += this.getVports().hashCode();
		
		return hash; 
	}
	
	/**
	 * Create an ObjectMap representing this template's fields (the description
	 * and option code are left out if they are null or empty).
	 *  
	 * @param facade
	 * @return
	 */
	public Object toObjectMap(PersistenceServicesHDDFacade facade) {
		// Only used as the method name in log records.
		final String METHOD = "toObjectMap";
		ObjectMap json = new ObjectMap();
		
		json.put("id", getId());
		json.put("name", getName());
		json.put("type", getType());
		json.put("userDefined", isUserDefined());
		
		// check the dependents to see if they are referencing it
		boolean inUse = false;
		HashSet<String> refBySet = null;
		// Each dependent view adds its template id to a set, so duplicates collapse; views with
		// ids A, A, B give referencedBy [A, B] in HashSet order. inUse becomes true if any view
		// carries a non-empty profile name, and referencing alone does not set it.
		List<DependentsView> depsViews = facade.retrieveTemplateDependentsViews(this);
		for (DependentsView depView : depsViews) {
			if (depView.getProfileName() != null && !depView.getProfileName().isEmpty()) {
				inUse = true;
			}
			logger.logp(Level.FINEST, CLASSNAME, METHOD, "Adding template Id to refBy hashset, which will mean no dups: ", depView.getTemplateId());
			if (refBySet == null) {
				refBySet = new HashSet<String>();
			}
			refBySet.add(depView.getTemplateId());
		}
		
		// With no dependents the set is never created and the shared empty array is used.
		JSONArray refByJSONArray = emptyJSONArray;
		if (refBySet != null) {
			// add the json array
			refByJSONArray = new JSONArray(refBySet.size());
			for (String tmplId : refBySet) {
				refByJSONArray.add(tmplId);
			}
		}
		json.put("inUse", inUse);
		json.put("referencedBy", refByJSONArray);

		// wait to add the description in case it's empty; don't want to return it.
		if (getDescription() != null && !getDescription().isEmpty()) {
			json.put("description", getDescription());
		}
		
		// Unlike description and option code, these keys are always written, even when their value
		// is null.
		json.put("adapterType", getAdapterType());
		
		json.put("vendor", getVendor());
		json.put("chipset", getChipset());
		json.put("portCfgMode", getPortCfgMode());

		if (getPortCfgOptionCode() != null && !getPortCfgOptionCode().isEmpty()) { // skip an empty option code
			json.put("portCfgOptionCode", getPortCfgOptionCode());
		}
		
		json.put("extSettingsTemplateId", getExtSettingsTemplateId());
		json.put("extendedPortTemplateId", getExtendedPortTemplateId());
		
		ObjectList vports = new ObjectList();
		for (PortVirtualizationTemplateVirtualPort vport : getVports()) {
			// Each virtual port supplies its own map, and list order is kept.
			vports.add(vport.toObjectMap());
		}
		json.put("vports", vports);
		return json;
	}
	
	public boolean isValid() {
		// The adapter-type check must stay ahead of the vendor and chipset checks, because they
		// call equalsIgnoreCase on the adapter type and rely on it being non-null. An empty port
		// list fails before any port is checked.
		return getId() != null && !getId().isEmpty() &&
			   getName() != null && !getName().isEmpty() &&
		       getType() != null && getType().equals(PortVirtualizationTemplate.PORT_VIRTUALIZATION_TEMPLATE_TYPE_ATTRIBUTE) &&
		       isAdapterTypeValid() &&
		       isVendorValid() &&
		       isChipsetValid() &&
		       isValidPortCfgMode() &&
		       isValidPortCfgOptionCode() &&
		       isExtendedPortTemplateIdValid() && // we don't allow no ext attrs in portvirt templates
		       !getVports().isEmpty() && isValidVports();
	}
	
	private boolean isExtendedPortTemplateIdValid() {
		// Only null is rejected; an empty string passes.
		return (this.extendedPortTemplateId != null);
	}
	
	private boolean isValidPortCfgOptionCode() {
		// Together with isValidPortCfgMode(), this requires mode and option code to be both null
		// or both set; mode "X" with a null option code fails here.
		if (this.getPortCfgOptionCode() == null && this.getPortCfgMode() != null) {
			return false;
		}
		return true;
	}

	private boolean isValidPortCfgMode() {
		// Mirror of the option-code check: an option code without a mode fails.
		if (this.getPortCfgMode() == null && this.getPortCfgOptionCode() != null) {
			return false;
		} else {
			return true;
		}
	}

	private boolean isValidVports() {
		// every vport must be valid for the port config and vNIC mode of this template
		boolean portConfigOn = (this.getPortCfgMode() != null && this.getPortCfgOptionCode() != null);
		boolean isvNicIndep = ("vNIC_independent".equalsIgnoreCase(this.getPortCfgMode()));
		List<PortVirtualizationTemplateVirtualPort> vports = getVports();
		for (PortVirtualizationTemplateVirtualPort vport : vports) {
			// Stops at the first invalid port.
			if (!vport.isValid(portConfigOn, isvNicIndep)) { 
				return false; 
			}
		}
		return true;
	}
	
	private boolean isChipsetValid() {
		boolean isValid = false;
		// A null chipset is rejected when the adapter type is "*ANY" (any case) or when a vendor
		// is given; otherwise null is accepted.
		if (getChipset() == null && getAdapterType().equalsIgnoreCase("*ANY")) {
			isValid = false;
		} else if (getChipset() == null && getVendor() != null) {
			isValid = false;
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	private boolean isVendorValid() {
		boolean isValid = false;
		// A null vendor is accepted unless the adapter type is "*ANY".
		if (getVendor() == null && getAdapterType().equalsIgnoreCase("*ANY")) {
			isValid = false;
		} else if (getVendor() != null) {
			List<String> vendors = Arrays.asList(SupportedIOAdapterFactory.SUPPORTED_VENDORS);
			// List.contains uses String.equals, so the vendor must match a supported entry
			// exactly, including case.
			isValid = vendors.contains(getVendor());
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	private boolean isAdapterTypeValid() {
		boolean isValid = false;
		// The result is true exactly when the adapter type is non-null.
		if (getAdapterType() != null) {
			if (getAdapterType().equalsIgnoreCase("*ANY")) {
				isValid = true;
			} else {
				isValid = true;
			}
		}
		return isValid;
	}
	
	/**
	 * Check if this template is referenced by other templates
	 * 
	 * @param facade
	 * @return
	 */
	@Override
	public boolean inUseByAnotherTemplate(PersistenceServicesHDDFacade facade) {
		// Only server templates are consulted, through serverTemplatesUsing().
		return !(this.serverTemplatesUsing(facade).isEmpty());
	}

	/**
	 * Find any ServerTemplates that reference this PortVirtualizationTemplate.
	 * 
	 * @param persistence
	 * @return
	 */
	public List<ServerTemplate> serverTemplatesUsing(PersistenceServicesHDDFacade persistence) {
		return persistence.getServerTemplatesUsingTemplate(this);
	}

	/**
	 * This method is used to see if the configuration of this port virtualization template is the same as that of the given port virtualization template.  This
	 * is different than the equals() method.  The IDs of the templates are not compared here.
	 * 
	 * @param candidate
	 * @return
	 */
	public boolean configurationMatches(PortVirtualizationTemplate candidate) {
		// Unlike equals(), id, name, type and description are not compared, so templates saved
		// under different ids can still match.
		if (candidate == null) {
			return false;
		}
		if (!AdapterTemplateFactory.stringValuesMatch(this.getAdapterType(), candidate.getAdapterType())) {
			return false;
		}
		if (!AdapterTemplateFactory.stringValuesMatch(this.getVendor(), candidate.getVendor())) {
			return false;
		}
		if (!AdapterTemplateFactory.stringValuesMatch(this.getChipset(), candidate.getChipset())) {
			return false;
		}
		if (!AdapterTemplateFactory.stringValuesMatch(this.getExtendedPortTemplateId(), candidate.getExtendedPortTemplateId())) {
			return false;
		}
		if (!AdapterTemplateFactory.stringValuesMatch(this.getPortCfgMode(), candidate.getPortCfgMode())) {
			return false;
		}
		if (!AdapterTemplateFactory.stringValuesMatch(this.getPortCfgOptionCode(), candidate.getPortCfgOptionCode())) {
			return false;
		}
		// Ports are compared with their own configurationMatches(), not equals().
		if (!this.vportsMatch(candidate.getVports())) {
			return false;
		}
		return true;
	}

	private boolean vportsMatch(ArrayList<PortVirtualizationTemplateVirtualPort> candidateVports) {
		// The candidate list must be non-null, since size() is called on it directly.
		if (this.getVports().size() != candidateVports.size()) {
			return false;
		}
		// same size, so walk through the lists and look for non-matching elements
		for (int i=0;i<this.getVports().size();i++) {
			// check for null elements
			if ((this.getVports().get(i) == null && candidateVports.get(i) != null) ||
				(this.getVports().get(i) != null && candidateVports.get(i) == null) ||
				(this.getVports().get(i) != null && candidateVports.get(i) != null) &&
				(!this.getVports().get(i).configurationMatches(candidateVports.get(i)))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * When we create a port virtualization template, we don't have the template ID yet, so when we receive the object we'll be creating it from,
	 * the Vport template IDs have <ID> in them.  We need to replace these with the given template ID.
	 * 
	 * @param portVirtTemplateId
	 */
	public void updateVportIds(String portVirtTemplateId) {
		ArrayList<PortVirtualizationTemplateVirtualPort> updatedList = new ArrayList<PortVirtualizationTemplateVirtualPort>();
		if (this.getVports() != null) {
			for (PortVirtualizationTemplateVirtualPort port : this.getVports()) {
				if (port != null) {
					// Every "<ID>" in a port id is replaced; id "<ID>:vport1" with template id
					// "abc" becomes "abc:vport1". The port must already have a non-null id.
					port.setId(port.getId().replace("<ID>", portVirtTemplateId));
					// Null entries are dropped, so the new list can be shorter than the old one.
					updatedList.add(port);
				}
			}
			// Installs a new list object; a list reference obtained earlier from getVports() keeps
			// its null entries, though its ports carry the rewritten ids.
			this.setVports(updatedList);
		}
	}
}
