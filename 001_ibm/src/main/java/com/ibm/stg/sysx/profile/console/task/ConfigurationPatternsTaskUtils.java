package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.resource.collection.RelationshipFilter;
import com.ibm.sysmgmt.resource.collection.RelationshipFilterClause;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.List;
import java.util.logging.Level;

/**
 * Utilities related to filtering server/chassis resources to display them in UI
 * 
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ConfigurationPatternsTaskUtils {
	// Set up the logger for this class
	public static final String CLASSNAME = ConfigurationPatternsTaskUtils.class
			.getSimpleName();
	public static final CPLogger logger = LoggerFactory
			.getLogger(ConfigurationPatternsTaskUtils.class.getPackage()
					.getName());
	
	// USMI collection resource constants
	public static final String USMI_RES_SERVER = "Server";
	public static final String USMI_RES_SYSTEMCHASSIS = "SystemChassis";
	public static final String USMI_RES_CLUSTER = "Cluster";
	public static final String USMI_RES_CAPABILITY = "Capability";
	// USMI collection relationship constants
	public static final String USMI_REL_CHASSIS_TO_SERVER = "contains";
	public static final String USMI_REL_SERVER_TO_CAPABILITY = "advertises";
	// USMI collection resource properties
	public static final String USMI_PROP_CAPABILITY_NAME = "CapabilityName";
	public static final String USMI_PROP_CHASSISTYPE = "ChassisType";
	public static final String USMI_PROP_CPCAPABLEFLAG = "SupportsSystemProfiles";
	// USMI collection resource property values
	public static final String USMI_VAL_FLEXCHASSISTYPE = "4";
	
	/**
	 * These two flags are passed as excludeProfileRestricted to
	 * getMarkedAsCPCapableNoProfileCriteria; true adds the restricted-profile exclusion.
	 */
	public static final boolean EXCLUDE_PROFILE_RESTRICTED = true;
	public static final boolean INCLUDE_PROFILE_RESTRICTED = false;
	
	/**
	 * Task weight ordering inside a category in the GUI
	 */
	public static final int FAILOVER_TASK_UI_SORT_WEIGHT = 455;
	
	/**
	 * Construct a server resource list criteria selecting configuration patterns
	 * capable servers
	 * 
	 * @return {@link ResourceListCriteria} server task
	 */
	public static ResourceListCriteria getConfigurationPatternsServerTaskCriteria() {
		ResourceListCriteria resFilter = null;

		resFilter = getMarkedAsCPCapableServerCriteria();

		return resFilter;
	}

	/**
	 * Generate the properties fragment used in the server profile assigned
	 * task criteria
	 * 
	 * @return {@link ResourceListCriteria} server task
	 */
	public static ResourceListCriteria getConfigurationPatternsServerProfileAssignedTaskCriteria() {

		ResourceFilter resFilter = null;
		ResourceListCriteria resLC = null;

		// select all servers which are profile-assigned
		resFilter = getMarkedAsCPCapableProfileAssignedCriteria(USMI_RES_SERVER);

		resLC = new ResourceListCriteria();
		resLC.addResourceFilter(resFilter);


		return resLC;
	}
	
	/**
	 * Generate the properties fragment used in the server failover task "Active" criteria
	 * 
	 * @return {@link ResourceListCriteria} server task
	 */
	public static ResourceListCriteria getConfigurationPatternsServerFailoverActiveTaskCriteria() {

		ResourceFilter resFilter = null;
		ResourceListCriteria resLC = null;

		// select all servers which are failover active
		resFilter = getMarkedAsCPCapableFailoverActiveCriteria(USMI_RES_SERVER);

		resLC = new ResourceListCriteria();
		resLC.addResourceFilter(resFilter);

		return resLC;
	}
	
	/**
	 * Generate the properties fragment used in the server failover task "Stopped" criteria
	 * 
	 * @return {@link ResourceListCriteria} server task
	 */
	public static ResourceListCriteria getConfigurationPatternsServerFailoverStoppedTaskCriteria() {

		ResourceFilter resFilter = null;
		ResourceListCriteria resLC = null;

		// select all servers which are failover stopped
		resFilter = getMarkedAsCPCapableFailoverStoppedCriteria(USMI_RES_SERVER);

		resLC = new ResourceListCriteria();
		resLC.addResourceFilter(resFilter);

		return resLC;
	}
	
	/**
	 * Generate the properties fragment used in the server failover task "Defined" criteria
	 * 
	 * @return {@link ResourceListCriteria} server task
	 */
	public static ResourceListCriteria getConfigurationPatternsServerFailoverDefinedTaskCriteria() {

		ResourceFilter resFilter = null;
		ResourceListCriteria resLC = null;

		// select all servers which have failover active or stopped
		resFilter = getMarkedAsCPCapableFailoverDefinedCriteria(USMI_RES_SERVER);

		resLC = new ResourceListCriteria();
		resLC.addResourceFilter(resFilter);

		return resLC;
	}
	
	/**
	 * Generate the properties fragment used in server failover task "Not Defined" criteria
	 * 
	 * @return {@link ResourceListCriteria} server task
	 */
	public static ResourceListCriteria getConfigurationPatternsServerProfileAssignedFailoverNotDefinedTaskCriteria() {

		ResourceFilter resFilter = null;
		ResourceListCriteria resLC = null;

		// select all servers which are profile assigned and no failover defined
		resFilter = getMarkedAsCPCapableProfileAssignedFailoverNotDefinedCriteria(USMI_RES_SERVER);

		resLC = new ResourceListCriteria();
		resLC.addResourceFilter(resFilter);

		return resLC;
	}

	/**
	 * Select all chassis that are capable of being managed with configuration patterns
	 * 
	 * @return {@link ResourceListCriteria} chassis criteria
	 */
	public static ResourceListCriteria getConfigurationPatternsChassisTaskCriteria() {

		ResourceListCriteria resFilter = null;

		resFilter = getMarkedAsCPCapableChassisCriteria();

		return resFilter;
	}
	
	/**
	 * Generate the properties fragment used in the chassis template view task
	 * "Assigned" criteria
	 * 
	 * @return {@link ResourceListCriteria} chassis task
	 */
	public static ResourceListCriteria getConfigurationPatternsChassisProfileAssignedTaskCriteria() {

		ResourceFilter resFilter = null;
		ResourceListCriteria resLC = null;

		// select all chassis which are profile-assigned
		resFilter = getMarkedAsCPCapableProfileAssignedCriteria(USMI_RES_SYSTEMCHASSIS);

		resLC = new ResourceListCriteria();
		resLC.addResourceFilter(resFilter);


		return resLC;
	}

	/**
	 * Select only unassigned chassis 
	 * 
	 * @return {@link ResourceListCriteria} chassis criteria
	 */
	public static ResourceListCriteria getConfigurationPatternsChassisNoProfileTaskCriteria() {

		ResourceFilter resFilter = null;
		ResourceListCriteria resLC = null;

		resFilter = getMarkedAsCPCapableNoProfileCriteria(USMI_RES_SYSTEMCHASSIS, INCLUDE_PROFILE_RESTRICTED);

		resLC = new ResourceListCriteria();
		resLC.addResourceFilter(resFilter);

		return resLC;
	}

	/**
	 * Select unassigned servers, capable chassis, partitions and scalable complexes
	 * for the deploy server template task
	 * 
	 * @return {@link ResourceListCriteria} deploy server template criteria
	 */
	public static ResourceListCriteria getConfigurationPatternsDSTTaskCriteria() {
		ResourceListCriteria resLC = null;
		
		ResourceFilter serverFilter;
		ResourceFilter systemChassisFilter;

		// Only servers that are not profile restricted are offered; chassis below only need the
		// capable flag, with no profile-state test.
		serverFilter = getMarkedAsCPCapableNoProfileCriteria(USMI_RES_SERVER, EXCLUDE_PROFILE_RESTRICTED);
		systemChassisFilter = getMarkedAsCPCapableCriteria(USMI_RES_SYSTEMCHASSIS);

		resLC = new ResourceListCriteria();
		resLC.addResourceFilter(serverFilter);
		resLC.addResourceFilter(systemChassisFilter);
		
		ResourceFilter partitionFilter = getPartitionFilter();
		resLC.addResourceFilter(partitionFilter);

		// add scalable complexes
		ResourceFilter scalableSystemFilter = new ResourceFilter(USMI_RES_CLUSTER, null, null);
		resLC.addResourceFilter(scalableSystemFilter);

		logger.logp(Level.FINEST, CLASSNAME,
				"getConfigurationPatternsDSTTaskCriteria",
				"Resource criteria: ", resLC);

		return resLC;
	}

	/**
	 * This method returns the resource list criteria used to select configuration
	 * patterns server objects.
	 * 
	 * @return {@link ResourceListCriteria}
	 */
	public static ResourceListCriteria getMarkedAsCPCapableServerCriteria() {
		ResourceFilter serverFilter;

		ResourceListCriteria resLC = null;

		serverFilter = getMarkedAsCPCapableCriteria(USMI_RES_SERVER);

		resLC = new ResourceListCriteria();
		resLC.addResourceFilter(serverFilter);

		// add scalable complexes
		ResourceFilter scalableSystemFilter = new ResourceFilter(USMI_RES_CLUSTER, null, null);
		resLC.addResourceFilter(scalableSystemFilter);

		return resLC;
	}

	/**
	 * This method returns the resource list criteria used to select systemchassis objects.
	 * 
	 * @return {@link ResourceListCriteria}
	 */
	public static ResourceListCriteria getMarkedAsCPCapableChassisCriteria() {
		ResourceFilter systemChassisFilter;

		ResourceListCriteria resLC = null;

		systemChassisFilter = getMarkedAsCPCapableCriteria(USMI_RES_SYSTEMCHASSIS);

		resLC = new ResourceListCriteria();
		resLC.addResourceFilter(systemChassisFilter);

		return resLC;
	}

	/**
	 * Only the SupportsSystemProfiles flag is tested, so assigned, unassigned and restricted
	 * resources all match.
	 */
	public static ResourceFilter getMarkedAsCPCapableCriteria(String resourceName) {
		ResourceFilter resFilter = new ResourceFilter(resourceName, null,
				USMI_PROP_CPCAPABLEFLAG + "='true'");
		
		return resFilter;
	}
	
	/**
	 * This matches any Server whose PartitionMode is 1 or 2, whatever its SupportsSystemProfiles
	 * flag.
	 */
	public static ResourceFilter getPartitionFilter( ) {
		ResourceFilter resFilter = new ResourceFilter(USMI_RES_SERVER, null,
				"PartitionMode=1 || PartitionMode=2");
		
		return resFilter;
	}

	/**
	 * Build the filter expression to select resources which have a profile assigned
	 * 
	 * @param resourceName
	 * @return
	 */
	public static ResourceFilter getMarkedAsCPCapableProfileAssignedCriteria(String resourceName) {
		// The ConfigPatternsCapabilities masks are written as binary-digit strings, so '1' tests
		// the lowest flag; this one marks a resource that already has a profile assigned.
		String filterString = USMI_PROP_CPCAPABLEFLAG + "='true' && ConfigPatternsCapabilities & '1'";
		ResourceFilter resFilter = new ResourceFilter(resourceName, null,
				filterString);
		
		return resFilter;
	}

	/**
	 * Build the filter expression to select resources which have no profile assigned,
	 * optionally excluding profile restricted ones
	 * 
	 * @param resourceName
	 * @param excludeProfileRestricted
	 * @return
	 */
	public static ResourceFilter getMarkedAsCPCapableNoProfileCriteria( String resourceName, boolean excludeProfileRestricted ) {
		// Mask '10' is the second flag, no profile assigned, and is disjoint from the '1' flag
		// used for assigned resources.
		String filterString = USMI_PROP_CPCAPABLEFLAG + "='true' && ConfigPatternsCapabilities & '10'";
		
		if ( excludeProfileRestricted ) {
			// Mask '10000' is the fifth flag; the not() drops profile-restricted resources only
			// when the caller passes EXCLUDE_PROFILE_RESTRICTED (true).
			filterString += " && not(ConfigPatternsCapabilities & '10000')";
		}
		// always exclude machine type 7903
		filterString += " && MachineType!='7903'";
		
		ResourceFilter resFilter = new ResourceFilter(resourceName, null, filterString);
		
		return resFilter;
	}

	/**
	 * Build the filter expression to select resources which have failover active
	 * 
	 * @param resourceName
	 * @return
	 */
	public static ResourceFilter getMarkedAsCPCapableFailoverActiveCriteria(String resourceName) {
		// Mask '100000000' is the ninth flag, failover active, and is distinct from the tenth flag
		// that marks failover stopped.
		String filterString = USMI_PROP_CPCAPABLEFLAG + "='true' && ConfigPatternsCapabilities & '100000000'";
		ResourceFilter resFilter = new ResourceFilter(resourceName, null,
				filterString);
		
		return resFilter;
	}
	
	/**
	 * Build the filter expression to select resources which have failover stopped
	 * 
	 * @param resourceName
	 * @return
	 */
	public static ResourceFilter getMarkedAsCPCapableFailoverStoppedCriteria(String resourceName) {
		String filterString = USMI_PROP_CPCAPABLEFLAG + "='true' && ConfigPatternsCapabilities & '1000000000'";
		ResourceFilter resFilter = new ResourceFilter(resourceName, null,
				filterString);
		
		return resFilter;
	}
	
	/**
	 * Build the filter expression to select resources which have failover either
	 * active or stopped
	 * 
	 * @param resourceName
	 * @return
	 */
	public static ResourceFilter getMarkedAsCPCapableFailoverDefinedCriteria(String resourceName) {
		// Failover "defined" is the OR of the active and stopped flags, so it matches a resource
		// if either bit is set.
		String filterString = USMI_PROP_CPCAPABLEFLAG + "='true' && ("
				+ "ConfigPatternsCapabilities & '100000000' || "
				+ "ConfigPatternsCapabilities & '1000000000')";
		ResourceFilter resFilter = new ResourceFilter(resourceName, null,
				filterString);
		
		return resFilter;
	}
	
	/**
	 * Generate the properties fragment used to select a profile assigned server which
	 * has no failover defined on it.
	 * @param resourceName 
	 * 
	 * @return {@link ResourceFilter} server filter
	 */
	public static ResourceFilter getMarkedAsCPCapableProfileAssignedFailoverNotDefinedCriteria(String resourceName) {

		// This is the complement of the defined filter within profile-assigned resources, so one
		// such resource matches exactly one of the two filters.
		String filterString = USMI_PROP_CPCAPABLEFLAG + "='true' && "
				+ "ConfigPatternsCapabilities & '1' && not("
				+ "ConfigPatternsCapabilities & '100000000') && not("
				+ "ConfigPatternsCapabilities & '1000000000')";
		ResourceFilter resFilter = new ResourceFilter(resourceName, null, filterString);
		
		return resFilter;
	}

	/**
	 * @return Criteria for genesis devices capable of being managed by Configuration Patterns
	 */
	public static ResourceListCriteria getConfigurationPatternsCapableGenesisCriteria() {

		ResourceListCriteria criteria = new ResourceListCriteria();
		
		// 1.  select x86 virtual=false servers that are attached to a flex chassis 
		//	   by specifying a 2 endpoint relationship filter between the chassis
		String ngpBladePropString = "Virtual='false' && Architecture contains 'x86' && " 
							+ "(MachineType!='7955' && MachineType!='8731' && MachineType!='8734')";
		ResourceFilter ngpBladeFilter = new ResourceFilter(USMI_RES_SERVER, null, ngpBladePropString);
		
		// This yields "ChassisType=4", and the value is left unquoted, unlike the string
		// comparisons used elsewhere in this class.
		String cmmFlexChassisPropString = USMI_PROP_CHASSISTYPE + "=" + USMI_VAL_FLEXCHASSISTYPE;
		ResourceFilter cmmChassisFilter = new ResourceFilter(USMI_RES_SYSTEMCHASSIS, null, cmmFlexChassisPropString);
		
		// INTERSECTION means a blade is kept only when the relationship below also holds.
		RelationshipFilterClause relClause = new RelationshipFilterClause(
				RelationshipFilterClause.INTERSECTION);
		
		// The chassis is the source end of "contains", so this matches servers contained by a
		// chassis that passes the flex filter.
		RelationshipFilter cmmToBladeFilter = new RelationshipFilter(USMI_REL_CHASSIS_TO_SERVER);
		cmmToBladeFilter.setSourceResourceFilter(cmmChassisFilter);
		relClause.addRelationshipFilter(cmmToBladeFilter);
		
		ngpBladeFilter.addRelationshipFilterClause(relClause);
		
		criteria.addResourceFilter(ngpBladeFilter);
		
		// The same chassis-type expression is reused, so the flex chassis themselves are listed
		// alongside their blades.
		ResourceFilter flexChassisFilter = new ResourceFilter(USMI_RES_SYSTEMCHASSIS, null, cmmFlexChassisPropString);
		criteria.addResourceFilter(flexChassisFilter);
		
		ResourceFilter partitionFilter = getPartitionFilter();
		criteria.addResourceFilter(partitionFilter);
		
		// add scalable complexes
		ResourceFilter scalableFilter = new ResourceFilter(USMI_RES_CLUSTER, null, null);
		criteria.addResourceFilter(scalableFilter);
		
		return criteria;
	}
	
	
	/**
	 * Retrieve resource source token from an ITask's IUserInterfaceActivationContext 
	 * 
	 * @param context The IUserInterfaceActivationContext object which is the argument to many
	 * ITask APIs
	 * @return The MOID of the ITask's associated resource used to populate a task's source guid  
	 */
	public static String getSourceTokenFromUIContext(IUserInterfaceActivationContext context) {
		final String METHOD = "getSourceTokenFromUIContext";
		logger.entering(CLASSNAME, METHOD, context);
		
		String rc = null;
		
		// retrieve the me / moid of the server to launch against
		if (context != null) {
			List<IManageableElement> targetMEList = context.getTargets();
			if (targetMEList != null && !targetMEList.isEmpty()) {
				IManageableElement me = targetMEList.get(0);
				if (me != null) {
					// String.valueOf is applied to getObjectID, which turns the object ID into the
					// returned source token.
					rc = String.valueOf(me.getObjectID());
				}
				else {
					logger.logp(
							Level.FINEST, 
							CLASSNAME, 
							METHOD, 
							"Could not retrieve MOID from ME: ", 
							me);
				}
			}
			else {
				logger.logp(
						Level.FINEST, 
						CLASSNAME, 
						METHOD, 
						"Could not retrieve manageable element from target list: ", 
						targetMEList);
			}
		}
		else {
			logger.logp(
					Level.FINEST, 
					CLASSNAME, 
					METHOD, 
					"IUserInterfaceActivationContext was null when retrieving source token");
		}
		
		// print warning for null rc
		if (rc == null) {
			logger.logp(
					Level.WARNING, 
					CLASSNAME, 
					METHOD, 
					"Could not retrieve source token MOID from UI context");
		}
		
		// return result
		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}
}
