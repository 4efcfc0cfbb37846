package com.ibm.stg.sysx.profile.mri;

import java.util.ListResourceBundle;

/* Message resource bundle for com.ibm.stg.sysx.profile */
public class ConfigurationPatternsMRI_en extends ListResourceBundle {
	/**
	 * This constant is not one of the bundle's keys and is never put into CONTENTS, so getString
	 * cannot look it up.
	 */
	public static final String COPYRIGHT  = "";

	/* Class name */
	public static final String CLASS_NAME = "com.ibm.stg.sysx.profile.mri.ConfigurationPatternsMRI_en";

	/* Standard messages common to all modules */
	public static final String CONFIGURATION_PATTERNS = "CONFIGURATION_PATTERNS"; // Name of top level service
	/**
	 * Each constant in this block is paired with exactly one row in CONTENTS. A key declared here
	 * but never added there makes getString throw MissingResourceException.
	 */
	public static final String CONFIGURATION = "CONFIGURATION"; // Configuration
	public static final String CONFIGURATION_DEFAULT = "CONFIGURATION_DEFAULT"; // Configuration (Default)
	/**
	 * The dashes belong to the displayed text. The key stays UNASSIGNED.
	 */
	public static final String UNASSIGNED = "UNASSIGNED"; // --Unassigned--
	public static final String NO_PROFILE_ASSIGNED = "NO_PROFILE_ASSIGNED"; // No profile assigned
	public static final String NO_TEMPLATE_ASSIGNED = "NO_TEMPLATE_ASSIGNED"; // No pattern assigned

	/* Error messages common to all modules {0} = error */
	public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR"; // Unknown error
	public static final String ERROR_TEMPLATE_NAME_IN_USE = "ERROR_TEMPLATE_NAME_IN_USE"; // The pattern name is already in use.
	/**
	 * Placeholders in this file use the {n} syntax of java.text.MessageFormat. Arguments are
	 * matched by index, so a translation may reorder {0} and {1}, but it must keep both.
	 */
	public static final String ERROR_PARAMETER_IS_INVALID = "ERROR_PARAMETER_IS_INVALID"; // The following parameter is invalid: {0}
	/**
	 * {0} is a kind of item and {1} is its name. For example, "pattern" and "Web1" give "The
	 * following pattern does not exist: Web1".
	 */
	public static final String ERROR_ITEM_DOES_NOT_EXIST = "ERROR_ITEM_DOES_NOT_EXIST"; // The following {0} does not exist: {1}
	/**
	 * This message and the next differ only in the "does not exist" case. The caller chooses
	 * between them, not this bundle.
	 */
	public static final String ERROR_DEPLOY_TARGET_DOES_NOT_EXIST_OR_UNSUPPORTED = "ERROR_DEPLOY_TARGET_DOES_NOT_EXIST_OR_UNSUPPORTED"; // The target system {0} does not exist or is not supported by Configuration Patterns
	public static final String ERROR_DEPLOY_TARGET_UNSUPPORTED = "ERROR_DEPLOY_TARGET_UNSUPPORTED"; // The target system {0} is not supported by Configuration Patterns
	public static final String ERROR_ITEM_ALREADY_EXISTS = "ERROR_ITEM_ALREADY_EXISTS"; // The following {0} already exists: {1}
	/**
	 * Takes one argument, the name of whatever could not be determined.
	 */
	public static final String ERROR_ITEM_COULD_NOT_BE_DETERMINED = "ERROR_ITEM_COULD_NOT_BE_DETERMINED"; // The {0} could not be determined.
	public static final String ERROR_MISSING_PARAMETER = "ERROR_MISSING_PARAMETER"; // The following required parameter is missing: {0}
	public static final String ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR = "ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR"; // Profile {0} could not be deployed due to an internal error.
	public static final String ERROR_DEPLOYING_PLACEHOLDER_INTERNAL_ERROR = "ERROR_DEPLOYING_PLACEHOLDER_INTERNAL_ERROR"; // The placeholder chassis could not be deployed due to an internal error.

	/* Labels used in the ConfigurationPatternServices main view */
	public static final String COMMON = "COMMON"; // Common
	public static final String GETTING_STARTED = "GETTING_STARTED"; // Getting Started
	public static final String ADDRESS_POOLS = "ADDRESS_POOLS"; // Address Pools
	public static final String SERVERS = "SERVERS"; // Servers
	/**
	 * SERVER and SERVERS are separate keys, so singular and plural forms are translated on their
	 * own.
	 */
	public static final String SERVER = "SERVER"; // Server
	/**
	 * Keys named with TEMPLATE show the text "Pattern". The key names keep the older term while
	 * the displayed wording uses the newer one, and the two must not be brought into line by
	 * renaming keys.
	 */
	public static final String SERVER_TEMPLATES = "SERVER_TEMPLATES"; // Server Patterns
	public static final String SERVER_PROFILES = "SERVER_PROFILES"; // Server Profiles
	public static final String SERVER_POLICIES = "SERVER_POLICIES"; // Server Policies
	public static final String STANDBY_SERVER_POOLS = "STANDBY_SERVER_POOLS"; // Standby Server Pools
	public static final String CHASSIS = "CHASSIS"; // Chassis
	public static final String CHASSIS_TEMPLATES = "CHASSIS_TEMPLATES"; // Chassis Patterns
	public static final String CHASSIS_PROFILES = "CHASSIS_PROFILES"; // Chassis Profiles
	public static final String PLACEHOLDER_CHASSIS = "PLACEHOLDER_CHASSIS"; // Placeholder Chassis

	// Status for the configuration services
	public static final String STATUS_STANDBY = "STATUS_STANDBY"; // Standby
	/**
	 * Deploy, build, save, pending and activate appear in the order a profile moves through.
	 */
	public static final String STATUS_DEPLOY_STARTED = "STATUS_DEPLOY_STARTED"; // Deploy started
	public static final String STATUS_BUILDING_PROFILE = "STATUS_BUILDING_PROFILE"; // Building profile
	public static final String STATUS_SAVING_PROFILE = "STATUS_SAVING_PROFILE"; // Saving profile
	public static final String STATUS_PENDING_PROFILE = "STATUS_PENDING_PROFILE"; // Pending profile
	public static final String STATUS_ACTIVATING_PROFILE = "STATUS_ACTIVATING_PROFILE"; // Activating profile
	/**
	 * The two ERROR statuses are separate keys from STATUS_FAILED, so the failing step stays
	 * visible.
	 */
	public static final String STATUS_ERROR_CREATING_PROFILE = "STATUS_ERROR_CREATING_PROFILE"; // Error creating profile
	public static final String STATUS_ERROR_ACTIVATING_PROFILE = "STATUS_ERROR_ACTIVATING_PROFILE"; // Error activating profile
	public static final String STATUS_RESTARTING = "STATUS_RESTARTING"; // Restarting
	public static final String STATUS_TEMPLATE_DEPLOYED = "STATUS_TEMPLATE_DEPLOYED"; // Pattern deployed
	public static final String STATUS_PROFILE_ACTIVATED = "STATUS_PROFILE_ACTIVATED"; // Profile activated
	public static final String STATUS_MATCHES_PROFILE = "STATUS_MATCHES_PROFILE"; // Server matches profile
	public static final String STATUS_OUT_OF_COMPLIANCE = "STATUS_OUT_OF_COMPLIANCE"; // Out of compliance
	public static final String STATUS_ENABLED = "STATUS_ENABLED"; // Enabled
	public static final String STATUS_DISABLED = "STATUS_DISABLED"; // Disabled
	public static final String STATUS_NOT_IN_USE = "STATUS_NOT_IN_USE"; // Not in use
	public static final String STATUS_NOT_CONFIGURED = "STATUS_NOT_CONFIGURED"; // Not configured
	public static final String STATUS_SUPPORTED = "STATUS_SUPPORTED"; // Supported
	public static final String STATUS_NOT_SUPPORTED = "STATUS_NOT_SUPPORTED"; // Not supported
	public static final String STATUS_NOT_LICENSED = "STATUS_NOT_LICENSED"; // Not licensed
	public static final String STATUS_APPLIED = "STATUS_APPLIED"; // Applied
	public static final String STATUS_NOT_APPLIED = "STATUS_NOT_APPLIED"; // Not applied
	public static final String STATUS_ACTIVE = "STATUS_ACTIVE"; // Active
	public static final String STATUS_STOPPED = "STATUS_STOPPED"; // Stopped
	public static final String STATUS_STARTING = "STATUS_STARTING"; // Starting
	public static final String STATUS_FAILED = "STATUS_FAILED"; // Failed
	public static final String STATUS_NOT_STARTED = "STATUS_NOT_STARTED"; // Not started

	// Analytics messages
	public static final String CHASSIS_PROFILE = "CHASSIS_PROFILE"; // Chassis profile
	public static final String CHASSIS_TEMPLATE = "CHASSIS_TEMPLATE"; // Chassis pattern
	public static final String CHASSIS_CONFIG_STATUS = "CHASSIS_CONFIG_STATUS"; // Chassis configuration status
	public static final String SERVER_PROFILE = "SERVER_PROFILE"; // Server profile
	public static final String SERVER_TEMPLATE = "SERVER_TEMPLATE"; // Server pattern
	public static final String SERVER_CONFIG_STATUS = "SERVER_CONFIG_STATUS"; // Server configuration status
	public static final String FABRIC_MANAGER = "FABRIC_MANAGER"; // Fabric manager
	public static final String FABRIC_VIRTUALIZATION_STATUS = "FABRIC_VIRTUALIZATION_STATUS"; // Fabric virtualization status
	public static final String VIRTUAL_ADDRESSES_STATUS = "VIRTUAL_ADDRESSES_STATUS"; // Virtual addresses status
	public static final String FAILOVER_MONITORING_STATUS = "FAILOVER_MONITORING_STATUS"; // Failover monitoring status
	public static final String FAILOVER_POLICY_NAME = "FAILOVER_POLICY_NAME"; // Failover policy name
	public static final String STANDBY_SERVER_POOL_NAME = "STANDBY_SERVER_POOL_NAME"; // Standby server pool name

	/* Labels used in the Chassis Details view */
	public static final String DETAILS_TASK_TITLE = "DETAILS_TASK_TITLE"; // Configuration Details
	public static final String CHASSIS_DETAILS_TASK_DESC = "CHASSIS_DETAILS_TASK_DESC"; // Configuration Patterns Chassis Details task
	/**
	 * The doubled word "Details" is part of the text as given. Translators should copy what it
	 * means, not fix it here.
	 */
	public static final String CHASSIS_DETAILS_SELECTOR_TASK_DESC = "CHASSIS_DETAILS_SELECTOR_TASK_DESC"; // Configuration Patterns Chassis Details Details Selector task
	public static final String CHASSIS_PROP_TAB_TASK_DESC = "CHASSIS_PROP_TAB_TASK_DESC"; // Task for displaying Configuration Patterns properties for a chassis
	public static final String DEPLOY_CHASSIS_TEMPLATE_TASK_TITLE = "DEPLOY_CHASSIS_TEMPLATE_TASK_TITLE"; // Deploy Chassis Pattern
	public static final String DEPLOY_CHASSIS_TEMPLATE_TASK_DESC = "DEPLOY_CHASSIS_TEMPLATE_TASK_DESC"; // Launches Configuration Patterns Deploy Chassis Pattern Panel
	public static final String DEPLOY_SERVER_TEMPLATE_TASK_TITLE = "DEPLOY_SERVER_TEMPLATE_TASK_TITLE"; // Deploy Server Pattern
	public static final String DEPLOY_SERVER_TEMPLATE_TASK_DESC = "DEPLOY_SERVER_TEMPLATE_TASK_DESC"; // Launches Configuration Patterns Deploy Server Pattern Panel
	public static final String EDIT_CHASSIS_TEMPLATE_TASK_TITLE = "EDIT_CHASSIS_TEMPLATE_TASK_TITLE"; // Edit Chassis Pattern
	public static final String EDIT_CHASSIS_TEMPLATE_TASK_DESC = "EDIT_CHASSIS_TEMPLATE_TASK_DESC"; // Launches Configuration Patterns Chassis Pattern Wizard
	public static final String EDIT_SERVER_TEMPLATE_TASK_TITLE = "EDIT_SERVER_TEMPLATE_TASK_TITLE"; // Edit Server Pattern
	public static final String EDIT_SERVER_TEMPLATE_TASK_DESC = "EDIT_SERVER_TEMPLATE_TASK_DESC"; // Launches Configuration Patterns Server Pattern Wizard
	public static final String GETTING_STARTED_TASK_DESC = "GETTING_STARTED_TASK_DESC"; // Configuration Patterns Getting Started task
	public static final String HOME_TASK_TITLE = "HOME_TASK_TITLE"; // Configuration Patterns
	public static final String HOME_TASK_DESC = "HOME_TASK_DESC"; // Configuration Patterns - Home
	public static final String PROFILE_ACTIVATION_TASK_TITLE = "PROFILE_ACTIVATION_TASK_TITLE"; // Configuration Patterns Profile Activation Task
	public static final String PROFILE_ACTIVATION_TASK_DESC = "PROFILE_ACTIVATION_TASK_DESC"; // Task for activation of Configuration Patterns profiles
	public static final String SERVER_DETAILS_TASK_DESC = "SERVER_DETAILS_TASK_DESC"; // Configuration Patterns Server Details task
	public static final String SERVER_DETAILS_SELECTOR_TASK_DESC = "SERVER_DETAILS_SELECTOR_TASK_DESC"; // Configuration Patterns Server Details Details Selector task
	public static final String SERVER_PROP_TAB_TASK_DESC = "SERVER_PROP_TAB_TASK_DESC"; // Task for displaying Configuration Patterns properties for a server
	public static final String UNASSIGN_CHASSIS_PROFILE_TASK_TITLE = "UNASSIGN_CHASSIS_PROFILE_TASK_TITLE"; // Unassign Chassis Profile
	public static final String UNASSIGN_CHASSIS_PROFILE_TASK_DESC = "UNASSIGN_CHASSIS_PROFILE_TASK_DESC"; // Task for unassigning a chassis profile from a chassis
	public static final String UNASSIGN_SERVER_PROFILE_TASK_TITLE = "UNASSIGN_SERVER_PROFILE_TASK_TITLE"; // Unassign Server Profile
	public static final String UNASSIGN_SERVER_PROFILE_TASK_DESC = "UNASSIGN_SERVER_PROFILE_TASK_DESC"; // Task for unassigning a server profile from a server
	/**
	 * Start, stop, restart, edit and remove each come as a title and description pair for failover
	 * monitoring. The _ALL variants act on every monitor instead of a single server.
	 */
	public static final String START_FAILOVER_MONITORING_TASK_DESC = "START_FAILOVER_MONITORING_TASK_DESC"; // Task for starting failover monitoring of a server
	public static final String START_FAILOVER_MONITORING_TASK_TITLE = "START_FAILOVER_MONITORING_TASK_TITLE"; // Start Failover Monitoring
	public static final String STOP_FAILOVER_MONITORING_TASK_DESC = "STOP_FAILOVER_MONITORING_TASK_DESC"; // Task for stopping failover monitoring of a server
	public static final String STOP_FAILOVER_MONITORING_TASK_TITLE = "STOP_FAILOVER_MONITORING_TASK_TITLE"; // Stop Failover Monitoring
	public static final String RESTART_FAILOVER_MONITORING_TASK_DESC = "RESTART_FAILOVER_MONITORING_TASK_DESC"; // Task for restarting failover monitoring of a server
	public static final String RESTART_FAILOVER_MONITORING_TASK_TITLE = "RESTART_FAILOVER_MONITORING_TASK_TITLE"; // Restart Failover Monitoring
	public static final String RESTART_ALL_FAILOVER_MONITORING_TASK_DESC = "RESTART_ALL_FAILOVER_MONITORING_TASK_DESC"; // Task for restarting all failover monitors
	public static final String RESTART_ALL_FAILOVER_MONITORING_TASK_TITLE = "RESTART_ALL_FAILOVER_MONITORING_TASK_TITLE"; // Restart All Failover Monitors
	public static final String STOP_ALL_FAILOVER_MONITORING_TASK_DESC = "STOP_ALL_FAILOVER_MONITORING_TASK_DESC"; // Task for stopping all failover monitors
	public static final String STOP_ALL_FAILOVER_MONITORING_TASK_TITLE = "STOP_ALL_FAILOVER_MONITORING_TASK_TITLE"; // Stop All Failover Monitors
	public static final String EDIT_FAILOVER_MONITORING_TASK_DESC = "EDIT_FAILOVER_MONITORING_TASK_DESC"; // Task for editing failover monitoring of a server
	public static final String EDIT_FAILOVER_MONITORING_TASK_TITLE = "EDIT_FAILOVER_MONITORING_TASK_TITLE"; // Edit Failover Monitoring
	public static final String REMOVE_FAILOVER_MONITORING_TASK_DESC = "REMOVE_FAILOVER_MONITORING_TASK_DESC"; // Task for removing failover monitoring of a server
	public static final String REMOVE_FAILOVER_MONITORING_TASK_TITLE = "REMOVE_FAILOVER_MONITORING_TASK_TITLE"; // Remove Failover Monitoring
	/**
	 * Title and description for the task that moves a server to a standby pool.
	 */
	public static final String FAILOVER_TO_STANDBY_MONITORING_TASK_DESC = "FAILOVER_TO_STANDBY_MONITORING_TASK_DESC"; // Task for failing over to a standby pool
	public static final String FAILOVER_TO_STANDBY_MONITORING_TASK_TITLE = "FAILOVER_TO_STANDBY_MONITORING_TASK_TITLE"; // Failover To Standby Server Pool

	/* Messages used in the Chassis Details view */
	public static final String FAILOVER_SUCCESS = "FAILOVER_SUCCESS"; // Failover monitoring {0} for server started{1}
	/**
	 * Takes one argument, the server name.
	 */
	public static final String START_FAILOVER_FAILURE = "START_FAILOVER_FAILURE"; // Could not start failover monitoring for server {0}
	public static final String STOP_FAILOVER_FAILURE = "STOP_FAILOVER_FAILURE"; // Could not stop failover monitoring for server {0}
	
	// Configuration related messages
	public static final String TEMPLATE_DEPLOY_STARTED = "TEMPLATE_DEPLOY_STARTED"; // Pattern {0} deploy started
	public static final String TEMPLATE_DEPLOYED = "TEMPLATE_DEPLOYED"; // Pattern {0} was deployed on {1}
	public static final String TEMPLATE_DEPLOY_FAIL = "TEMPLATE_DEPLOY_FAIL"; // Pattern {0} failed to deploy on {1}
	/**
	 * Argument order is target first, then pattern. This is the reverse of TEMPLATE_DEPLOYED, so
	 * callers must pass arguments in that order.
	 */
	public static final String PROFILE_CREATE_FAIL = "PROFILE_CREATE_FAIL"; // Failed to create profile for {0} using pattern {1}
	/**
	 * For the profile messages, {0} is the profile and {1} is the target system.
	 */
	public static final String PROFILE_ASSIGNED = "PROFILE_ASSIGNED"; // Profile {0} was assigned to {1}
	public static final String PROFILE_ASSIGN_FAIL = "PROFILE_ASSIGN_FAIL"; // Profile {0} failed to be assigned to {1}
	public static final String PROFILE_UNASSIGNED = "PROFILE_UNASSIGNED"; // Profile {0} was unassigned from {1}
	public static final String PROFILE_UNASSIGN_FAIL = "PROFILE_UNASSIGN_FAIL"; // Profile {0} failed to be unassigned from {1}
	public static final String PROFILE_REDEPLOYED = "PROFILE_REDEPLOYED"; // Profile {0} was redeployed to {1}
	public static final String PROFILE_REDEPLOY_FAIL = "PROFILE_REDEPLOY_FAIL"; // Profile {0} failed to be redeployed to {1}
	/**
	 * {0} is the original server and {1} is the standby server.
	 */
	public static final String FAILOVER_COMPLETE = "FAILOVER_COMPLETE"; // Failover from server {0} to standby server {1} has completed
	public static final String FAILOVER_FAILED = "FAILOVER_FAILED"; // Failover from server {0} to standby server {1} has failed
	
	/**
	 * The arguments swap roles compared with FAILOVER_COMPLETE. Here {0} is the standby server and
	 * {1} is the server being returned to.
	 */
	public static final String FAILOVER_FROM_STANDBY_COMPLETE = "FAILOVER_FROM_STANDBY_COMPLETE"; // Failover from standby server {0} to server {1} has completed
	public static final String FAILOVER_FROM_STANDBY_FAILED = "FAILOVER_FROM_STANDBY_FAILED"; // Failover from standby server {0} to server {1} has failed

	/**
	 * Takes the same two arguments as FAILOVER_COMPLETE, plus a fixed reminder that switch VLAN
	 * settings must be moved by hand.
	 */
	public static final String VLAN_FAILOVER_MESSAGE = "VLAN_FAILOVER_MESSAGE"; // Failover from server {0} to standby server {1}. VLAN settings on attached switch are not automatically copied and they will need to migrated manually
	/**
	 * Both storage reset messages take no arguments.
	 */
	public static final String STORAGE_RESET = "STORAGE_RESET"; // Local storage has been reset to default configuration
	public static final String STORAGE_RESET_FAILED = "STORAGE_RESET_FAILED"; // Reset of local storage has failed

	/**
	 * {0} is the server that needed a standby.
	 */
	public static final String NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER = "NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER"; // No standby servers were available for failover for server {0}
	/**
	 * {0} is the standby pool name, not a server.
	 */
	public static final String NO_STANDBY_SERVERS_AVAILABLE_IN_STANDBY_POOL = "NO_STANDBY_SERVERS_AVAILABLE_IN_STANDBY_POOL"; // Standby pool {0} has no servers available for failover

	// Messages used by the configuration pattern object model
	public static final String CREATE_TEMPLATE = "CREATE_TEMPLATE"; // User {0} created pattern {1}
	/**
	 * NAME_IN_USE and NOT_FOUND messages take only the object name as {0}. There is no user
	 * argument.
	 */
	public static final String PATTERN_NAME_IN_USE = "PATTERN_NAME_IN_USE"; // Pattern name {0} is already in use
	public static final String PATTERN_NOT_FOUND = "PATTERN_NOT_FOUND"; // Pattern {0} was not found
	public static final String USE_EXISTING_TEMPLATE = "USE_EXISTING_TEMPLATE"; // User {0} deployed existing pattern {1}
	public static final String EDIT_TEMPLATE = "EDIT_TEMPLATE"; // User {0} edited pattern {1}
	public static final String DELETE_TEMPLATE = "DELETE_TEMPLATE"; // User {0} deleted pattern {1}
	public static final String COPY_TEMPLATE = "COPY_TEMPLATE"; // User {0} copied pattern {1}
	public static final String RENAME_TEMPLATE = "RENAME_TEMPLATE"; // User {0} renamed pattern {1}
	public static final String DEPLOY_TEMPLATE = "DEPLOY_TEMPLATE"; // User {0} deployed pattern {1}
	public static final String ASSIGN_TEMPLATE = "ASSIGN_TEMPLATE"; // User {0} assigned pattern {1}
	public static final String CREATE_PROFILE = "CREATE_PROFILE"; // User {0} created profile {1}
	public static final String EDIT_PROFILE = "EDIT_PROFILE"; // User {0} edited profile {1}
	public static final String DELETE_PROFILE = "DELETE_PROFILE"; // User {0} deleted profile {1}
	public static final String COPY_PROFILE = "COPY_PROFILE"; // User {0} copied profile {1}
	public static final String RENAME_PROFILE = "RENAME_PROFILE"; // User {0} renamed profile {1}
	public static final String DEPLOY_PROFILE = "DEPLOY_PROFILE"; // User {0} deployed profile {1}
	public static final String ASSIGN_PROFILE = "ASSIGN_PROFILE"; // User {0} assigned profile {1}

	/**
	 * Address pool messages follow the same user/object pattern as the pattern and profile group
	 * above.
	 */
	public static final String CREATE_ADDRESS_POOL = "CREATE_ADDRESS_POOL"; // User {0} created address pool {1}
	public static final String ADDRESS_POOL_NAME_IN_USE = "ADDRESS_POOL_NAME_IN_USE"; // Address pool name {0} is already in use
	public static final String EDIT_ADDRESS_POOL = "EDIT_ADDRESS_POOL"; // User {0} edited address pool {1}
	public static final String ADDRESS_POOL_NOT_FOUND = "ADDRESS_POOL_NOT_FOUND"; // Address pool {0} was not found
	public static final String DELETE_ADDRESS_POOL = "DELETE_ADDRESS_POOL"; // User {0} deleted address pool {1}
	public static final String COPY_ADDRESS_POOL = "COPY_ADDRESS_POOL"; // User {0} copied address pool {1}
	public static final String RENAME_ADDRESS_POOL = "RENAME_ADDRESS_POOL"; // User {0} renamed address pool {1}

	/**
	 * Standby pool messages follow the same user/object pattern.
	 */
	public static final String CREATE_STANDBY_POOL = "CREATE_STANDBY_POOL"; // User {0} created standby pool {1}
	public static final String STANDBY_POOL_NAME_IN_USE = "STANDBY_POOL_NAME_IN_USE"; // Standby pool name {0} is already in use
	public static final String EDIT_STANDBY_POOL = "EDIT_STANDBY_POOL"; // User {0} edited standby pool {1}
	public static final String STANDBY_POOL_NOT_FOUND = "STANDBY_POOL_NOT_FOUND"; // Standby pool {0} was not found
	public static final String DELETE_STANDBY_POOL = "DELETE_STANDBY_POOL"; // User {0} deleted standby pool {1}
	public static final String COPY_STANDBY_POOL = "COPY_STANDBY_POOL"; // User {0} copied standby pool {1}
	public static final String RENAME_STANDBY_POOL = "RENAME_STANDBY_POOL"; // User {0} renamed standby pool {1}

	/**
	 * Placeholder chassis messages follow the same user/object pattern.
	 */
	public static final String CREATE_PLACEHOLDER_CHASSIS = "CREATE_PLACEHOLDER_CHASSIS"; // User {0} created placeholder chassis {1}
	public static final String PLACEHOLDER_CHASSIS_NAME_IN_USE = "PLACEHOLDER_CHASSIS_NAME_IN_USE"; // Placeholder chassis name {0} is already in use
	public static final String EDIT_PLACEHOLDER_CHASSIS = "EDIT_PLACEHOLDER_CHASSIS"; // User {0} edited placeholder chassis {1}
	public static final String PLACEHOLDER_CHASSIS_NOT_FOUND = "PLACEHOLDER_CHASSIS_NOT_FOUND"; // Placeholder chassis {0} was not found
	public static final String DELETE_PLACEHOLDER_CHASSIS = "DELETE_PLACEHOLDER_CHASSIS"; // User {0} deleted placeholder chassis {1}
	public static final String COPY_PLACEHOLDER_CHASSIS = "COPY_PLACEHOLDER_CHASSIS"; // User {0} copied placeholder chassis {1}
	public static final String RENAME_PLACEHOLDER_CHASSIS = "RENAME_PLACEHOLDER_CHASSIS"; // User {0} renamed placeholder chassis {1}

	/**
	 * Policy messages follow the same user/object pattern.
	 */
	public static final String CREATE_POLICY = "CREATE_POLICY"; // User {0} created policy {1}
	public static final String POLICY_NAME_IN_USE = "POLICY_NAME_IN_USE"; // Policy name {0} is already in use
	public static final String EDIT_POLICY = "EDIT_POLICY"; // User {0} edited policy {1}
	public static final String POLICY_NOT_FOUND = "POLICY_NOT_FOUND"; // Policy {0} was not found
	public static final String DELETE_POLICY = "DELETE_POLICY"; // User {0} deleted policy {1}
	public static final String COPY_POLICY = "COPY_POLICY"; // User {0} copied policy {1}
	public static final String RENAME_POLICY = "RENAME_POLICY"; // User {0} renamed policy {1}

	/**
	 * For single-target messages, {1} is the monitored server.
	 */
	public static final String START_FAILOVER_MONITORING = "START_FAILOVER_MONITORING"; // User {0} started failover monitoring for {1}
	public static final String STOP_FAILOVER_MONITORING = "STOP_FAILOVER_MONITORING"; // User {0} stopped failover monitoring for {1}
	public static final String RESTART_FAILOVER_MONITORING = "RESTART_FAILOVER_MONITORING"; // User {0} restarted failover monitoring for {1}
	public static final String EDIT_FAILOVER_MONITORING = "EDIT_FAILOVER_MONITORING"; // User {0} edited failover monitoring for {1}
	/**
	 * The _ALL messages take only the user as {0}.
	 */
	public static final String STOP_ALL_FAILOVER_MONITORING = "STOP_ALL_FAILOVER_MONITORING"; // User {0} stopped all failover monitoring
	public static final String RESTART_ALL_FAILOVER_MONITORING = "RESTART_ALL_FAILOVER_MONITORING"; // User {0} restarted all failover monitoring
	public static final String FAILOVER_STANDBY = "FAILOVER_STANDBY"; // User {0} performed a failover to standby server {1}
	/**
	 * {1} is the server returned to. The standby server is not named.
	 */
	public static final String FAILOVER_ORIGINAL = "FAILOVER_ORIGINAL"; // User {0} performed a failover from standby server to server {1}
	public static final String REMOVE_FAILOVER_MONITORING = "REMOVE_FAILOVER_MONITORING"; // User {0} removed failover monitoring for {1}
	public static final String START_ALL_FAILOVER_MONITORING = "START_ALL_FAILOVER_MONITORING"; // User {0} started all failover monitoring

	/**
	 * {0} is the profile being redeployed.
	 */
	public static final String PROFILE_REDEPLOY_STARTED = "PROFILE_REDEPLOY_STARTED"; // Profile {0} redeployment has started
	public static final String STORAGE_RESET_STARTING = "STORAGE_RESET_STARTING"; // Local storage is being reset to the default configuration

	/* Labels used in the Deploy Pattern Wizard */
	public static final String PROFILE_NAME_TEMPLATE = "PROFILE_NAME_TEMPLATE"; // profile
	public static final String LEARNED = "LEARNED"; // Learned
	/**
	 * {0} is a date or system shown after "Learned on:".
	 */
	public static final String LEARNED_ON = "LEARNED_ON"; // Learned on: {0}
	public static final String LEARNED_FROM = "LEARNED_FROM"; // Pattern created from server: {0}
	/**
	 * The CMM prefix marks the chassis counterpart of the server entry before it.
	 */
	public static final String CMMLEARNED_FROM = "CMMLEARNED_FROM"; // Pattern created from chassis: {0}
	/**
	 * The underscores in these values are part of the names of pattern categories. Adding spaces
	 * would change the displayed category names.
	 */
	public static final String PATTERN_SYSTEM_INFO = "PATTERN_SYSTEM_INFO"; // System_Info
	public static final String PATTERN_MANAGEMENT = "PATTERN_MANAGEMENT"; // Management
	public static final String PATTERN_POWER = "PATTERN_POWER"; // Power
	public static final String PATTERN_PERFORMANCE = "PATTERN_PERFORMANCE"; // Performance
	public static final String PATTERN_DEVICES_IO = "PATTERN_DEVICES_IO"; // Devices_IO
	public static final String PATTERN_EXTENDED_IMM = "PATTERN_EXTENDED_IMM"; // Extended_IMM
	public static final String PATTERN_EXTENDED_UEFI = "PATTERN_EXTENDED_UEFI"; // Extended_UEFI
	public static final String PATTERN_EXTENDED_PORT = "PATTERN_EXTENDED_PORT"; // Extended_Port
	public static final String PATTERN_ADAPTER = "PATTERN_ADAPTER"; // Adapter
	public static final String PATTERN_PORT = "PATTERN_PORT"; // Port
	
	/**
	 * Chassis pattern category names. They use the same underscore form as the server categories
	 * above.
	 */
	public static final String CMMPATTERN_SYSTEM_INFO = "CMMPATTERN_SYSTEM_INFO"; // Chassis_Info
	public static final String CMMPATTERN_POWER = "CMMPATTERN_POWER"; // Power_Acoustics
	public static final String CMMPATTERN_SECURITY = "CMMPATTERN_SECURITY"; // Security
	public static final String CMMPATTERN_IO_MODULE = "CMMPATTERN_IO_MODULE"; // IO_Module
	public static final String CMMPATTERN_NODE = "CMMPATTERN_NODE"; // Node

	/**
	 * {0} is the target shown in the activation job name.
	 */
	public static final String SERVER_PROFILE_JOB_NAME = "SERVER_PROFILE_JOB_NAME"; // Server Profile activation: {0}
	public static final String CHASSIS_PROFILE_JOB_NAME = "CHASSIS_PROFILE_JOB_NAME"; // Chassis Profile activation: {0}
	
	
	/* CLI related messages */
	public static final String CLI_VERBOSE_EXPLANATION = "CLI_VERBOSE_EXPLANATION";
	public static final String CLI_QUIET_EXPLANATION = "CLI_QUIET_EXPLANATION";
	public static final String CLI_TEMPLATE_EXPLANATION = "CLI_TEMPLATE_EXPLANATION";
	public static final String CLI_TARGET_EXPLANATION = "CLI_TARGET_EXPLANATION";
	public static final String CLI_PROFILE_EXPLANATION = "CLI_PROFILE_EXPLANATION";
	public static final String CLI_ACTIVATE_EXPLANATION = "CLI_ACTIVATE_EXPLANATION";
	/**
	 * Printed right after the ACTIVATE explanation as a warning line.
	 */
	public static final String CLI_ACTIVATE_NOTE = "CLI_ACTIVATE_NOTE";
	public static final String CLI_PARTIAL_EXPLANATION = "CLI_PARTIAL_EXPLANATION";
	/**
	 * Printed right after the PARTIAL explanation. It says which changes are deferred.
	 */
	public static final String CLI_PARTIAL_NOTE = "CLI_PARTIAL_NOTE";
	public static final String CLI_TEMPLATE_FLAG_EXPLANATION = "CLI_TEMPLATE_FLAG_EXPLANATION";
	public static final String CLI_PROFILE_FLAG_EXPLANATION = "CLI_PROFILE_FLAG_EXPLANATION";
	public static final String CLI_RESET_DEFAULTS_FLAG_EXPLANATION = "CLI_RESET_DEFAULTS_FLAG_EXPLANATION";
	public static final String CLI_POWER_OFF_FLAG_EXPLANATION = "CLI_POWER_OFF_FLAG_EXPLANATION";
	/**
	 * The codes listed in this text must match the exit statuses the command returns. Changing a
	 * code here does not change the command's behaviour.
	 */
	public static final String CLI_EXIT_STATUSES = "CLI_EXIT_STATUSES";
	/**
	 * The example commands in this text must stay in step with the real option names of the
	 * command.
	 */
	public static final String CLI_EXAMPLES = "CLI_EXAMPLES";
	public static final String CLI_SYSTEM_TARGET = "CLI_SYSTEM_TARGET"; // Target server
	public static final String CLI_DEFAULT_LABEL = "CLI_DEFAULT_LABEL"; // default
	public static final String CLI_COMPLETE = "CLI_COMPLETE"; // Complete
	/**
	 * {0} and {1} are option names without the leading "--", which the text already supplies.
	 */
	public static final String CLI_OPTION_CONFLICT = "CLI_OPTION_CONFLICT"; // Options --{0} and --{1} cannot be used together
	public static final String CLI_PROFILE_GENERATE_FAILED = "CLI_PROFILE_GENERATE_FAILED"; // Failed to generate the profile for {0}
	public static final String CLI_PROFILE_STORE_FAILED = "CLI_PROFILE_STORE_FAILED"; // Failed to store the profile for {0}
	/**
	 * {0} is the id the user typed.
	 */
	public static final String CLI_NO_SUCH_PROFILE = "CLI_NO_SUCH_PROFILE"; // No server profile exists with id {0}
	public static final String CLI_NO_SUCH_TEMPLATE = "CLI_NO_SUCH_TEMPLATE"; // No server pattern exists with id {0}
	public static final String CLI_DEPLOY_TEMPLATE_MESSAGE = "CLI_DEPLOY_TEMPLATE_MESSAGE"; // Deploying system pattern {0} to system {1}
	public static final String CLI_DEPLOY_PROFILE_MESSAGE = "CLI_DEPLOY_PROFILE_MESSAGE"; // Deploying profile {0}
	public static final String CLI_UNASSIGN_MESSAGE = "CLI_UNASSIGN_MESSAGE"; // Unassigning profile {0}
	/**
	 * {0} is the profile name and {1} is its identifier.
	 */
	public static final String CLI_PROFILE_ALREADY_ASSIGNED = "CLI_PROFILE_ALREADY_ASSIGNED"; // Profile {0} with identifier {1} is already assigned to a system
	public static final String CLI_PROFILE_NOT_ASSIGNED = "CLI_PROFILE_NOT_ASSIGNED"; // Profile {0} with identifier {1} is not assigned to a system
	/**
	 * {0} is the system or bay name and {1} is its identifier.
	 */
	public static final String CLI_LOCATION_NOT_DEPLOYED = "CLI_LOCATION_NOT_DEPLOYED"; // System or bay {0} with identifier {1} has no profile assigned
	public static final String CLI_PROFILE_END_POINT_NOT_FOUND = "CLI_PROFILE_END_POINT_NOT_FOUND"; // Cannot find system assigned to profile {0} with identifier {1}
	public static final String CLI_FAILED_UNASSIGN = "CLI_FAILED_UNASSIGN"; // Failed to unassign profile {0} with identifier {1}
	/**
	 * CLI_*_LABEL values are lower-case column headings printed above CLI listings. The quiet
	 * option leaves them out.
	 */
	public static final String CLI_ID_LABEL = "CLI_ID_LABEL"; // id
	public static final String CLI_NAME_LABEL = "CLI_NAME_LABEL"; // name
	public static final String CLI_SYSTEM_ID_LABEL = "CLI_SYSTEM_ID_LABEL"; // system id
	public static final String CLI_SYSTEM_NAME_LABEL = "CLI_SYSTEM_NAME_LABEL"; // system name
	public static final String CLI_STATUS_LABEL = "CLI_STATUS_LABEL"; // status
	public static final String CLI_SYSTEM_TEMPLATE_ID_LABEL = "CLI_SYSTEM_TEMPLATE_ID_LABEL"; // system pattern id
	public static final String CLI_SYSTEM_TEMPLATE_NAME_LABEL = "CLI_SYSTEM_TEMPLATE_NAME_LABEL"; // system pattern name
	public static final String CLI_FORM_FACTOR_LABEL = "CLI_FORM_FACTOR_LABEL"; // form factor
	public static final String CLI_PROFILE_ASSIGN_LABEL = "CLI_PROFILE_ASSIGN_LABEL"; // Profile Assigned
	public static final String CLI_PROFILE_UNASSIGN_LABEL = "CLI_PROFILE_UNASSIGN_LABEL"; // Profile Unassigned
	public static final String CLI_LOCATION_LABEL = "CLI_LOCATION_LABEL"; // location
	public static final String CLI_CHASSIS_LABEL = "CLI_CHASSIS_LABEL"; // chassis
	public static final String CLI_BAY_LABEL = "CLI_BAY_LABEL"; // bay
	public static final String CLI_SYSTEM_PROFILE_ID_LABEL = "CLI_SYSTEM_PROFILE_ID_LABEL"; // system profile id
	public static final String CLI_SYSTEM_PROFILE_NAME_LABEL = "CLI_SYSTEM_PROFILE_NAME_LABEL"; // system profile name
	public static final String CLI_IN_USE_LABEL = "CLI_IN_USE_LABEL"; // in use
	public static final String CLI_USER_DEFINED_LABEL = "CLI_USER_DEFINED_LABEL"; // user defined
	public static final String CLI_DEPENDENT_SYSTEM_IDS_LABEL = "CLI_DEPENDENT_SYSTEM_IDS_LABEL"; // dependent system ids
	/**
	 * These are the words printed for boolean columns, so translating them changes the CLI output.
	 */
	public static final String CLI_TRUE_LABEL = "CLI_TRUE_LABEL"; // true
	public static final String CLI_FALSE_LABEL = "CLI_FALSE_LABEL"; // false

	// Labels used in the the Pattern details and settings for server configuration
	public static final String DETAILS_PATTERN_NOT_SELECTED = "DETAILS_PATTERN_NOT_SELECTED"; // not selected
	public static final String DETAILS_FORMFACTOR = "DETAILS_FORMFACTOR"; // Form Factor
	public static final String DETAILS_STORAGE_SETTINGS = "DETAILS_STORAGE_SETTINGS"; // Local Storage
	public static final String DETAILS_STORAGE_CONFIGURATION = "DETAILS_STORAGE_CONFIGURATION"; // Storage Configuration
	public static final String DETAILS_STORAGE_DISABLE = "DETAILS_STORAGE_DISABLE"; // Disable
	/**
	 * Keep existing, Disable and Specify are the three storage choices shown to the user.
	 */
	public static final String DETAILS_STORAGE_KEEP_EXISTING = "DETAILS_STORAGE_KEEP_EXISTING"; // Keep existing
	public static final String DETAILS_STORAGE_SPECIFY = "DETAILS_STORAGE_SPECIFY"; // Specify
	public static final String DETAILS_STORAGE_DISKTYPE = "DETAILS_STORAGE_DISKTYPE"; // Disk type
	public static final String DETAILS_STORAGE_RAIDLEVEL = "DETAILS_STORAGE_RAIDLEVEL"; // RAID level
	public static final String DETAILS_STORAGE_DISKCOUNT = "DETAILS_STORAGE_DISKCOUNT"; // Number of drives
	public static final String DETAILS_IOADAPTER_SETTINGS = "DETAILS_IOADAPTER_SETTINGS"; // I/O Adapters
	public static final String DETAILS_IOADAPTER_ADDRESSING_BURNED_IN = "DETAILS_IOADAPTER_ADDRESSING_BURNED_IN"; // Burned in
	public static final String DETAILS_IOADAPTER_ADDRESSING_VIRTUAL = "DETAILS_IOADAPTER_ADDRESSING_VIRTUAL"; // Virtual
	/**
	 * {0} is the compute node number.
	 */
	public static final String DETAILS_IOADAPTER_COMPUTE_NODE = "DETAILS_IOADAPTER_COMPUTE_NODE"; // Compute Node {0}
	/**
	 * {0} is the adapter number or slot.
	 */
	public static final String DETAILS_IOADAPTER_ADAPTER = "DETAILS_IOADAPTER_ADAPTER"; // I/O Adapter {0}
	public static final String DETAILS_IOADAPTER_LOM_FC = "DETAILS_IOADAPTER_LOM_FC"; // LOM Fabric Connector
	public static final String DETAILS_IOADAPTER_LOM_ETH = "DETAILS_IOADAPTER_LOM_ETH"; // LOM Ethernet Connector
	public static final String DETAILS_IOADAPTER_NOT_INSTALLED = "DETAILS_IOADAPTER_NOT_INSTALLED"; // Not Installed
	public static final String DETAILS_IOADAPTER_ADDRESSING_MODE = "DETAILS_IOADAPTER_ADDRESSING_MODE"; // I/O adapter addressing
	public static final String DETAILS_IOADAPTER_ETHERNET_ADDRESSPOOL = "DETAILS_IOADAPTER_ETHERNET_ADDRESSPOOL"; // Ethernet (MAC) address pool
	public static final String DETAILS_IOADAPTER_FC_ADDRESSPOOL = "DETAILS_IOADAPTER_FC_ADDRESSPOOL"; // Fibre Channel (WWN) address pool
	public static final String DETAILS_IOADAPTER_FC_SUBRANGE = "DETAILS_IOADAPTER_FC_SUBRANGE"; // Address subrange
	/**
	 * {0} is the predefined domain number.
	 */
	public static final String DETAILS_IOADAPTER_FC_DOMAIN = "DETAILS_IOADAPTER_FC_DOMAIN"; // Predefined domain {0}
	public static final String DETAILS_IOADAPTER_ADAPTER_PATTERN = "DETAILS_IOADAPTER_ADAPTER_PATTERN"; // Adapter pattern
	public static final String DETAILS_IOADAPTER_GENERAL_SETTINGS = "DETAILS_IOADAPTER_GENERAL_SETTINGS"; // General settings
	/**
	 * {0} is the port group number.
	 */
	public static final String DETAILS_IOADAPTER_PORT_GROUP = "DETAILS_IOADAPTER_PORT_GROUP"; // Configuration port group {0}
	public static final String DETAILS_IOADAPTER_OPMODE = "DETAILS_IOADAPTER_OPMODE"; // Operational mode
	public static final String DETAILS_IOADAPTER_PROTOCOLS = "DETAILS_IOADAPTER_PROTOCOLS"; // Protocols
	/**
	 * {0} is the port number.
	 */
	public static final String DETAILS_IOADAPTER_PORT_VIRTUAL = "DETAILS_IOADAPTER_PORT_VIRTUAL"; // Port {0} - Virtual Fabric
	public static final String DETAILS_IOADAPTER_PORT_ETHERNET = "DETAILS_IOADAPTER_PORT_ETHERNET"; // Port {0} - Ethernet
	public static final String DETAILS_IOADAPTER_PORT_PATTERN = "DETAILS_IOADAPTER_PORT_PATTERN"; // Port pattern
	public static final String DETAILS_IOADAPTER_PORT_EXTENDED_PATTERN = "DETAILS_IOADAPTER_PORT_EXTENDED_PATTERN"; // Port extended settings pattern
	/**
	 * {0} is the function number and {1} is its type.
	 */
	public static final String DETAILS_IOADAPTER_PORT_VIRTUAL_FUNCTION = "DETAILS_IOADAPTER_PORT_VIRTUAL_FUNCTION"; // Function {0} - {1}
	public static final String DETAILS_IOADAPTER_MIN_BANDWIDTH = "DETAILS_IOADAPTER_MIN_BANDWIDTH"; // Min Bandwidth
	public static final String DETAILS_IOADAPTER_MAX_BANDWIDTH = "DETAILS_IOADAPTER_MAX_BANDWIDTH"; // Max Bandwidth
	public static final String DETAILS_IOADAPTER_LPVID = "DETAILS_IOADAPTER_LPVID"; // VLAN
	public static final String DETAILS_BOOT_SETTINGS = "DETAILS_BOOT_SETTINGS"; // Boot
	public static final String DETAILS_BOOT_MODE = "DETAILS_BOOT_MODE"; // Boot mode
	public static final String DETAILS_BOOT_ORDER = "DETAILS_BOOT_ORDER"; // Normal boot order
	public static final String DETAILS_WOL_BOOT_ORDER = "DETAILS_WOL_BOOT_ORDER"; // Wake on LAN (WoL) boot order
	public static final String DETAILS_BOOT_MODE_EXISTING = "DETAILS_BOOT_MODE_EXISTING"; // Keep existing boot mode
	public static final String DETAILS_BOOT_ORDER_EXISTING = "DETAILS_BOOT_ORDER_EXISTING"; // Keep existing boot order
	public static final String DETAILS_FIRMWARE_SETTINGS = "DETAILS_FIRMWARE_SETTINGS"; // Firmware Settings
	public static final String DETAILS_SYSTEM_INFO = "DETAILS_SYSTEM_INFO"; // System Information
	public static final String DETAILS_AUTOGENHOST = "DETAILS_AUTOGENHOST"; // Auto-generate system name
	public static final String DETAILS_IMMINFO_NAME = "DETAILS_IMMINFO_NAME"; // System name
	public static final String DETAILS_IMMINFO_LOCATION = "DETAILS_IMMINFO_LOCATION"; // System location
	public static final String DETAILS_IMMINFO_CONTACT = "DETAILS_IMMINFO_CONTACT"; // Contact person
	public static final String DETAILS_POWER = "DETAILS_POWER"; // Power Schedule and Capping
	public static final String DETAILS_POWEROFFSERVER = "DETAILS_POWEROFFSERVER"; // Power off server
	/**
	 * The "Every" and "Time" labels repeat for the power off, power on and restart schedules. Each
	 * is a separate key, so each row can be translated on its own.
	 */
	public static final String DETAILS_POWEROFFEVERY = "DETAILS_POWEROFFEVERY"; // Every
	public static final String DETAILS_POWEROFFATSPECIFIEDTIME = "DETAILS_POWEROFFATSPECIFIEDTIME"; // Time
	/**
	 * SHUTDOWNANDPOWEROFF and SHUTDOWNANDRESTART share the same text but belong to different
	 * schedules.
	 */
	public static final String DETAILS_SHUTDOWNANDPOWEROFF = "DETAILS_SHUTDOWNANDPOWEROFF"; // Shutdown OS
	public static final String DETAILS_POWERONSERVER = "DETAILS_POWERONSERVER"; // Power on server
	public static final String DETAILS_POWERONEVERY = "DETAILS_POWERONEVERY"; // Every
	public static final String DETAILS_POWERONATSPECIFIEDTIME = "DETAILS_POWERONATSPECIFIEDTIME"; // Time
	public static final String DETAILS_POWEROFFONSERVER = "DETAILS_POWEROFFONSERVER"; // Restart server
	public static final String DETAILS_POWEROFFONEVERY = "DETAILS_POWEROFFONEVERY"; // Every
	public static final String DETAILS_POWEROFFONATSPECIFIEDTIME = "DETAILS_POWEROFFONATSPECIFIEDTIME"; // Time
	public static final String DETAILS_SHUTDOWNANDRESTART = "DETAILS_SHUTDOWNANDRESTART"; // Shutdown OS
	public static final String DETAILS_ACTIVEENERGYMANAGER = "DETAILS_ACTIVEENERGYMANAGER"; // Active Energy Manager power capping
	public static final String DETAILS_MANAGEMENT = "DETAILS_MANAGEMENT"; // Management Interface
	public static final String DETAILS_HOSTNAME = "DETAILS_HOSTNAME"; // Hostname
	public static final String DETAILS_AUTOGENHOSTNAME = "DETAILS_AUTOGENHOSTNAME"; // Auto-generate host name
	public static final String DETAILS_HOST_NAME = "DETAILS_HOST_NAME"; // Host Name
	public static final String DETAILS_MANAGEMENTIPADDRESSES = "DETAILS_MANAGEMENTIPADDRESSES"; // Management IP Addresses
	public static final String DETAILS_IPV4NETWORK = "DETAILS_IPV4NETWORK"; // IPv4
	public static final String DETAILS_IPV4MODE = "DETAILS_IPV4MODE"; // IPv4 Mode
	public static final String DETAILS_ADDRESS_POOL = "DETAILS_ADDRESS_POOL"; // Address pool
	public static final String DETAILS_RANGE = "DETAILS_RANGE"; // Range
	public static final String DETAILS_HOSTIPADDRESS = "DETAILS_HOSTIPADDRESS"; // IP address
	public static final String DETAILS_HOSTIPSUBNET = "DETAILS_HOSTIPSUBNET"; // Host IP subnet
	public static final String DETAILS_GATEWAYIPADDRESS = "DETAILS_GATEWAYIPADDRESS"; // Gateway IP address
	public static final String DETAILS_IPV6NETWORK = "DETAILS_IPV6NETWORK"; // IPv6
	public static final String DETAILS_HOSTIPV6ADDRESS = "DETAILS_HOSTIPV6ADDRESS"; // IPv6 address
	public static final String DETAILS_IPV6STATELESS = "DETAILS_IPV6STATELESS"; // Use stateless address auto configuration
	public static final String DETAILS_IPV6DHCP = "DETAILS_IPV6DHCP"; // Obtain dynamic IP address from DHCP server
	/**
	 * The three IPv6 static settings keys have their text only in CONTENTS.
	 */
	public static final String DETAILS_IPV6NETWORKSETTINGS_STATIC = "DETAILS_IPV6NETWORKSETTINGS_STATIC";
	public static final String DETAILS_IPV6PREFIXLENGTH = "DETAILS_IPV6PREFIXLENGTH";
	public static final String DETAILS_IPV6GATEWAYIPADDRESS = "DETAILS_IPV6GATEWAYIPADDRESS";
	public static final String DETAILS_DOMAINNAMESYSTEM = "DETAILS_DOMAINNAMESYSTEM"; // Domain Name System
	public static final String DETAILS_DNSPREFERENCE = "DETAILS_DNSPREFERENCE"; // DNS server search preference
	public static final String DETAILS_DNS_ENABLE = "DETAILS_DNS_ENABLE"; // Additional DNS servers
	public static final String DETAILS_DNS_IP_ADDRESS1 = "DETAILS_DNS_IP_ADDRESS1"; // IPv4 address 1
	public static final String DETAILS_DNS_IP_ADDRESS2 = "DETAILS_DNS_IP_ADDRESS2"; // IPv4 address 2
	public static final String DETAILS_DNS_IP_ADDRESS3 = "DETAILS_DNS_IP_ADDRESS3"; // IPv4 address 3
	public static final String DETAILS_IPV6DNS_IP_ADDRESS1 = "DETAILS_IPV6DNS_IP_ADDRESS1"; // IPv6 address 1
	public static final String DETAILS_IPV6DNS_IP_ADDRESS2 = "DETAILS_IPV6DNS_IP_ADDRESS2"; // IPv6 address 2
	public static final String DETAILS_IPV6DNS_IP_ADDRESS3 = "DETAILS_IPV6DNS_IP_ADDRESS3"; // IPv6 address 3
	public static final String DETAILS_DDNS_ENABLE = "DETAILS_DDNS_ENABLE"; // Dynamic Domain Name Service
	public static final String DETAILS_DDNS_DHCP = "DETAILS_DDNS_DHCP"; // Domain name source
	public static final String DETAILS_DDNS_DOMAINNAME = "DETAILS_DDNS_DOMAINNAME"; // Specify domain name
	public static final String DETAILS_INTERFACESPEED = "DETAILS_INTERFACESPEED"; // Interface Speed
	public static final String DETAILS_MTU = "DETAILS_MTU"; // Maximum Transmission Unit (MTU)
	public static final String DETAILS_PORTASSIGNMENTS = "DETAILS_PORTASSIGNMENTS"; // Port Assignments
	public static final String DETAILS_HTTPPORT = "DETAILS_HTTPPORT"; // HTTP
	public static final String DETAILS_SSLPORT = "DETAILS_SSLPORT"; // HTTPS
	public static final String DETAILS_TELNETPORT = "DETAILS_TELNETPORT"; // Telnet CLI
	public static final String DETAILS_SSHPORT = "DETAILS_SSHPORT"; // SSH CLI
	public static final String DETAILS_SNMP_AGENTPORT = "DETAILS_SNMP_AGENTPORT"; // SNMP agent
	public static final String DETAILS_SNMP_TRAPPORT = "DETAILS_SNMP_TRAPPORT"; // SNMP traps
	public static final String DETAILS_REMOTEPRESENCEPORT = "DETAILS_REMOTEPRESENCEPORT"; // Remote control console
	public static final String DETAILS_CIMOVERHTTPPORT = "DETAILS_CIMOVERHTTPPORT"; // CIM Over HTTP
	public static final String DETAILS_CIMOVERHTTPSPORT = "DETAILS_CIMOVERHTTPSPORT"; // CIM Over HTTPS
	public static final String DETAILS_PERFORMANCE = "DETAILS_PERFORMANCE"; // Performance And Recovery
	public static final String DETAILS_OPERATINGMODES = "DETAILS_OPERATINGMODES"; // Operating Modes
	public static final String DETAILS_CHOOSEOPERATINGMODE = "DETAILS_CHOOSEOPERATINGMODE"; // Operating Mode
	public static final String DETAILS_PROCESSORS = "DETAILS_PROCESSORS"; // Processors
	public static final String DETAILS_HYPER_THREADING = "DETAILS_HYPER_THREADING"; // Hyper threading
	public static final String DETAILS_QPILINKFREQUENCY = "DETAILS_QPILINKFREQUENCY"; // QPI link frequency plan
	public static final String DETAILS_MEMORY = "DETAILS_MEMORY"; // Memory
	public static final String DETAILS_MEMORYSPEED = "DETAILS_MEMORYSPEED"; // Speed plan
	public static final String DETAILS_MEMORYMODE = "DETAILS_MEMORYMODE"; // Channel mode
	public static final String DETAILS_SOCKETINTERLEAVE = "DETAILS_SOCKETINTERLEAVE"; // Socket interleave
	public static final String DETAILS_PATROLSCRUB = "DETAILS_PATROLSCRUB"; // Patrol scrub
	public static final String DETAILS_RECOVERYTIMERS = "DETAILS_RECOVERYTIMERS"; // Recovery Timers and Related Options
	public static final String DETAILS_POSTWATCHDOGTIMER = "DETAILS_POSTWATCHDOGTIMER"; // POST watchdog timer
	/**
	 * These watchdog values are shown in minutes. The unit is part of the label text.
	 */
	public static final String DETAILS_POSTWATCHDOGTIMERVALUE = "DETAILS_POSTWATCHDOGTIMERVALUE"; // POST watchdog timer value (minutes)
	public static final String DETAILS_LOADERWATCHDOG = "DETAILS_LOADERWATCHDOG"; // Loader watchdog timer value (minutes)
	public static final String DETAILS_OSWATCHDOG = "DETAILS_OSWATCHDOG"; // OS watchdog timer value (minutes)
	public static final String DETAILS_LANOVERUSB = "DETAILS_LANOVERUSB"; // LAN over USB
	public static final String DETAILS_REBOOTSYSTEMONNMI = "DETAILS_REBOOTSYSTEMONNMI"; // Reboot system on NMI
	public static final String DETAILS_POWEROFFDELAY = "DETAILS_POWEROFFDELAY"; // Power off delay
	public static final String DETAILS_HALTONSEVEREERROR = "DETAILS_HALTONSEVEREERROR"; // Halt on severe error
	public static final String DETAILS_DEVICES_IO = "DETAILS_DEVICES_IO"; // Devices And IO Ports
	public static final String DETAILS_CONSOLEREDIRECTIONANDCOMPORTS = "DETAILS_CONSOLEREDIRECTIONANDCOMPORTS"; // Console Redirection and COM Ports
	public static final String DETAILS_CONSOLEREDIRECTION = "DETAILS_CONSOLEREDIRECTION"; // Console redirection
	public static final String DETAILS_REMOTECONSOLE = "DETAILS_REMOTECONSOLE"; // Remote console
	public static final String DETAILS_SERIALPORTSHARING = "DETAILS_SERIALPORTSHARING"; // Serial port sharing
	public static final String DETAILS_SERIALPORTACCESSMODE = "DETAILS_SERIALPORTACCESSMODE"; // Serial port access mode
	public static final String DETAILS_SPREDIRECTION = "DETAILS_SPREDIRECTION"; // Service processor redirection
	public static final String DETAILS_SERIALREDIRECTIONCLIMODE = "DETAILS_SERIALREDIRECTIONCLIMODE"; // CLI mode
	public static final String DETAILS_SERIALEXITCLIKEYSEQUENCE = "DETAILS_SERIALEXITCLIKEYSEQUENCE"; // Enter CLI Keystroke Sequence
	public static final String DETAILS_LEGACYOPTIONROMDISPLAY = "DETAILS_LEGACYOPTIONROMDISPLAY"; // Legacy option ROM serial data port
	/**
	 * COM port 1 and COM port 2 have parallel key sets with identical text.
	 */
	public static final String DETAILS_COMPORT1 = "DETAILS_COMPORT1"; // COM port 1
	public static final String DETAILS_COM1BAUDRATE = "DETAILS_COM1BAUDRATE"; // Baud rate
	public static final String DETAILS_COM1DATABITS = "DETAILS_COM1DATABITS"; // Data bits
	public static final String DETAILS_COM1PARITY = "DETAILS_COM1PARITY"; // Parity
	public static final String DETAILS_COM1STOPBITS = "DETAILS_COM1STOPBITS"; // Stop bits
	public static final String DETAILS_COM1TERMINALEMULATION = "DETAILS_COM1TERMINALEMULATION"; // Text emulation
	public static final String DETAILS_COM1ACTIVEAFTERBOOT = "DETAILS_COM1ACTIVEAFTERBOOT"; // Active after boot
	public static final String DETAILS_COM1FLOWCONTROL = "DETAILS_COM1FLOWCONTROL"; // Flow control
	public static final String DETAILS_COMPORT2 = "DETAILS_COMPORT2"; // COM port 2
	public static final String DETAILS_COM2BAUDRATE = "DETAILS_COM2BAUDRATE"; // Baud rate
	public static final String DETAILS_COM2DATABITS = "DETAILS_COM2DATABITS"; // Data bits
	public static final String DETAILS_COM2PARITY = "DETAILS_COM2PARITY"; // Parity
	public static final String DETAILS_COM2STOPBITS = "DETAILS_COM2STOPBITS"; // Stop bits
	public static final String DETAILS_COM2TERMINALEMULATION = "DETAILS_COM2TERMINALEMULATION"; // Text emulation
	public static final String DETAILS_COM2ACTIVEAFTERBOOT = "DETAILS_COM2ACTIVEAFTERBOOT"; // Active after boot
	public static final String DETAILS_COM2FLOWCONTROL = "DETAILS_COM2FLOWCONTROL"; // Flow control
	public static final String DETAILS_EXTENDED_IMM = "DETAILS_EXTENDED_IMM"; // Extended IMM
	public static final String DETAILS_EXTENDED_UEFI = "DETAILS_EXTENDED_UEFI"; // Extended UEFI

	// Labels used in the the Pattern details and settings for chassis configuration
	public static final String CMMDETAILS_MMSETTINGS = "CMMDETAILS_MMSETTINGS"; // Management Modules
	public static final String CMMDETAILS_CMMINFO = "CMMDETAILS_CMMINFO"; // Chassis Information
	public static final String CMMDETAILS_INFO_TARGET = "CMMDETAILS_INFO_TARGET"; // Chassis target
	public static final String CMMDETAILS_AUTOGEN_CHASSIS_NAME = "CMMDETAILS_AUTOGEN_CHASSIS_NAME"; // Auto-generate Chassis Name
	public static final String CMMDETAILS_INFO_NAME = "CMMDETAILS_INFO_NAME"; // Chassis name
	public static final String CMMDETAILS_INFO_LOCATION = "CMMDETAILS_INFO_LOCATION"; // Chassis location
	public static final String CMMDETAILS_INFO_CONTACT = "CMMDETAILS_INFO_CONTACT"; // Contact person
	public static final String CMMDETAILS_INFO_ROOMID = "CMMDETAILS_INFO_ROOMID"; // Room
	public static final String CMMDETAILS_CMMPOWER = "CMMDETAILS_CMMPOWER"; // Power and Acoustics
	public static final String CMMDETAILS_PMPOLICY = "CMMDETAILS_PMPOLICY"; // Power Management
	/**
	 * Text for this key exists only in CONTENTS.
	 */
	public static final String CMMDETAILS_POWER_POLICY_TARGET = "CMMDETAILS_POWER_POLICY_TARGET";
	public static final String CMMDETAILS_POWERDOMAIN = "CMMDETAILS_POWERDOMAIN"; // Power policy domain
	public static final String CMMDETAILS_POWERMGMTPOLICY = "CMMDETAILS_POWERMGMTPOLICY"; // Power Management Policy
	public static final String CMMDETAILS_POWERCAPPING = "CMMDETAILS_POWERCAPPING"; // Power Limiting
	public static final String CMMDETAILS_STATICPOWERLIMIT = "CMMDETAILS_STATICPOWERLIMIT"; // Static power limit
	public static final String CMMDETAILS_POWERMANAGEMENTANDCAPPINGMODE = "CMMDETAILS_POWERMANAGEMENTANDCAPPINGMODE"; // Power management and capping mode
	public static final String CMMDETAILS_ACOUSTICATTENUATION = "CMMDETAILS_ACOUSTICATTENUATION"; // Acoustic attenuation
	public static final String CMMDETAILS_ACOUSTICMODE = "CMMDETAILS_ACOUSTICMODE"; // Attenuation policy
	public static final String CMMDETAILS_CMMMANAGEMENT = "CMMDETAILS_CMMMANAGEMENT"; // Management Interface
	/**
	 * IFCONFIG and CMMMANAGEMENT show the same text under different keys.
	 */
	public static final String CMMDETAILS_IFCONFIG = "CMMDETAILS_IFCONFIG"; // Management Interface
	public static final String CMMDETAILS_TARGET = "CMMDETAILS_TARGET"; // target
	public static final String CMMDETAILS_INTERFACE = "CMMDETAILS_INTERFACE"; // Network Interface
	public static final String CMMDETAILS_HOSTNAME = "CMMDETAILS_HOSTNAME"; // Hostname
	public static final String CMMDETAILS_AUTOGEN_HOSTNAME = "CMMDETAILS_AUTOGEN_HOSTNAME"; // Auto-generate hostname
	public static final String CMMDETAILS_HOST_NAME = "CMMDETAILS_HOST_NAME"; // Host Name
	public static final String CMMDETAILS_IPV4NETWORK = "CMMDETAILS_IPV4NETWORK"; // IPv4
	public static final String CMMDETAILS_HOSTIPADDRESS = "CMMDETAILS_HOSTIPADDRESS"; // IP Address
	public static final String CMMDETAILS_IPV4MODE = "CMMDETAILS_IPV4MODE"; // IPv4 Mode
	public static final String CMMDETAILS_IPV6NETWORK = "CMMDETAILS_IPV6NETWORK"; // IPv6
	public static final String CMMDETAILS_IPV6STATELESS = "CMMDETAILS_IPV6STATELESS"; // Use stateless address auto configuration
	public static final String CMMDETAILS_IPV6DHCP = "CMMDETAILS_IPV6DHCP"; // Obtain dynamic IP address from DHCP server
	/**
	 * Text for this key exists only in CONTENTS.
	 */
	public static final String CMMDETAILS_IPV6NETWORKSETTINGS_STATIC = "CMMDETAILS_IPV6NETWORKSETTINGS_STATIC";
	public static final String CMMDETAILS_DNS = "CMMDETAILS_DNS"; // Domain Name System (DNS)
	public static final String CMMDETAILS_DNS_ON = "CMMDETAILS_DNS_ON"; // enable
	public static final String CMMDETAILS_DNS_OFF = "CMMDETAILS_DNS_OFF"; // disable
	public static final String CMMDETAILS_DNS_IP_ADDRESS1 = "CMMDETAILS_DNS_IP_ADDRESS1"; // IPv4 address 1
	public static final String CMMDETAILS_DNS_IP_ADDRESS2 = "CMMDETAILS_DNS_IP_ADDRESS2"; // IPv4 address 2
	public static final String CMMDETAILS_DNS_IP_ADDRESS3 = "CMMDETAILS_DNS_IP_ADDRESS3"; // IPv4 address 3
	public static final String CMMDETAILS_IPV6DNS_IP_ADDRESS1 = "CMMDETAILS_IPV6DNS_IP_ADDRESS1"; // IPv6 address 1
	public static final String CMMDETAILS_IPV6DNS_IP_ADDRESS2 = "CMMDETAILS_IPV6DNS_IP_ADDRESS2"; // IPv6 address 2
	public static final String CMMDETAILS_IPV6DNS_IP_ADDRESS3 = "CMMDETAILS_IPV6DNS_IP_ADDRESS3"; // IPv6 address 3
	public static final String CMMDETAILS_DDNS_ENABLE = "CMMDETAILS_DDNS_ENABLE"; // Dynamic Domain Name Service (DDNS)
	public static final String CMMDETAILS_DOMAINNAME = "CMMDETAILS_DOMAINNAME"; // Specify domain name
	public static final String CMMDETAILS_DNSPREFERENCE = "CMMDETAILS_DNSPREFERENCE"; // DNS server search preference
	public static final String CMMDETAILS_PORTS = "CMMDETAILS_PORTS"; // Port Assignments
	public static final String CMMDETAILS_CIMP = "CMMDETAILS_CIMP"; // CIM over HTTPS
	public static final String CMMDETAILS_FTPP = "CMMDETAILS_FTPP"; // FTP
	public static final String CMMDETAILS_HTTPP = "CMMDETAILS_HTTPP"; // HTTP
	public static final String CMMDETAILS_HTTPSP = "CMMDETAILS_HTTPSP"; // HTTPS
	public static final String CMMDETAILS_SNMPAP = "CMMDETAILS_SNMPAP"; // SNMP agent
	public static final String CMMDETAILS_SNMPTP = "CMMDETAILS_SNMPTP"; // SNMP traps
	public static final String CMMDETAILS_SSHP = "CMMDETAILS_SSHP"; // SSH
	public static final String CMMDETAILS_TELNETP = "CMMDETAILS_TELNETP"; // Telnet
	public static final String CMMDETAILS_ACCSECCFG = "CMMDETAILS_ACCSECCFG"; // Global Login Settings
	public static final String CMMDETAILS_AUTHENTICATIONMETHOD = "CMMDETAILS_AUTHENTICATIONMETHOD"; // User authentication method
	public static final String CMMDETAILS_SECURITYLEGACY = "CMMDETAILS_SECURITYLEGACY"; // Account Security Configuration Legacy
	public static final String CMMDETAILS_SECURITYHIGH = "CMMDETAILS_SECURITYHIGH"; // Account Security Configuration High
	/**
	 * The seconds unit is part of the label text.
	 */
	public static final String CMMDETAILS_CLIINACTIVITYTIMEOUT = "CMMDETAILS_CLIINACTIVITYTIMEOUT"; // CLI inactivity session timeout(seconds)
	public static final String CMMDETAILS_WEBINACTIVITYTIMEOUT = "CMMDETAILS_WEBINACTIVITYTIMEOUT"; // Web inactivity sessions timeout
	public static final String CMMDETAILS_AUTHENTICATIONLOGGINGTIMEOUT = "CMMDETAILS_AUTHENTICATIONLOGGINGTIMEOUT"; // Delay period
	/**
	 * Shows a fixed "True", not a formatted value. If this text is ever run through MessageFormat,
	 * its apostrophe would have to be doubled to show.
	 */
	public static final String CMMDETAILS_IGNOREIP = "CMMDETAILS_IGNOREIP"; // Ignore client's IP address: True
	public static final String CMMDETAILS_SECURITY = "CMMDETAILS_SECURITY"; // Security
	public static final String CMMDETAILS_CHASSISSECURITYPOLICY = "CMMDETAILS_CHASSISSECURITYPOLICY"; // Overall security policy
	public static final String CMMDETAILS_PERMGROUPS = "CMMDETAILS_PERMGROUPS"; // Permission Groups
	public static final String CMMDETAILS_PERMGROUP_NAME = "CMMDETAILS_PERMGROUP_NAME"; // Permgroup Name
	public static final String CMMDETAILS_PERMGROUP_ADD = "CMMDETAILS_PERMGROUP_ADD"; // Permgroup Add
	public static final String CMMDETAILS_ROLESANDSCOPES = "CMMDETAILS_ROLESANDSCOPES"; // Roles and Scopes
	public static final String CMMDETAILS_IOSETTINGS = "CMMDETAILS_IOSETTINGS"; // I/O Modules
	/**
	 * IOMODULE and NODE both show "Bay". The bay number is shown next to the label.
	 */
	public static final String CMMDETAILS_IOMODULE = "CMMDETAILS_IOMODULE"; // Bay
	public static final String CMMDETAILS_GENERAL_SETTINGS = "CMMDETAILS_GENERAL_SETTINGS"; // General Settings
	public static final String CMMDETAILS_IO_MODULE_TARGET = "CMMDETAILS_IO_MODULE_TARGET"; // IO Module Target
	public static final String CMMDETAILS_EXTERNALIOMMGMTPORTS = "CMMDETAILS_EXTERNALIOMMGMTPORTS"; // Enable external management over all ports
	public static final String CMMDETAILS_EXTERNALIOMPORTS = "CMMDETAILS_EXTERNALIOMPORTS"; // Enable external (non-management) ports
	public static final String CMMDETAILS_IOMPROTECTEDMODE = "CMMDETAILS_IOMPROTECTEDMODE"; // Enabled protected mode
	public static final String CMMDETAILS_PRESERVEIPONIOMRESET = "CMMDETAILS_PRESERVEIPONIOMRESET"; // Preserve new IP configuration on all resets
	public static final String CMMDETAILS_NODESETTINGS = "CMMDETAILS_NODESETTINGS"; // Nodes
	public static final String CMMDETAILS_NODE = "CMMDETAILS_NODE"; // Bay

	/* Messages used in the Deploy Pattern Wizard */
	public static final String JOB_LOG = "JOB_LOG"; // Job Log
	/**
	 * For the INFO messages, {0} is a display name and {1} is its identifier.
	 */
	public static final String INFO_DEPLOY_PATTERN_STARTED = "INFO_DEPLOY_PATTERN_STARTED"; // Deploy attempt started for pattern {0} with identifier {1}.
	public static final String INFO_DEPLOY_PATTERN_COMPLETE = "INFO_DEPLOY_PATTERN_COMPLETE"; // Deploy attempt complete for pattern {0} with identifier {1}.
	public static final String INFO_DEPLOY_PROFILE_STARTED = "INFO_DEPLOY_PROFILE_STARTED"; // Deploy attempt started for profile {0} with identifier {1}.
	public static final String INFO_DEPLOY_PROFILE_COMPLETE = "INFO_DEPLOY_PROFILE_COMPLETE"; // Deploy attempt complete for profile {0} with identifier {1}.
	public static final String INFO_DEPLOY_ENDPOINT_STARTED = "INFO_DEPLOY_ENDPOINT_STARTED"; // Deploy attempt started for system {0} with identifier {1}.
	public static final String INFO_DEPLOY_ENDPOINT_COMPLETE = "INFO_DEPLOY_ENDPOINT_COMPLETE"; // Deploy attempt complete for system {0} with identifier {1}.
	/**
	 * {0} is the system name. The text also names a menu path for the user to follow.
	 */
	public static final String INFO_VERIFY_CONNECTION = "INFO_VERIFY_CONNECTION"; // Please ensure that communications for system {0} are up to date by verifying communication from Flex System Manager (Click on Managed endpoint > Security > Verify Connection).
	public static final String ERROR_DEPLOY_ENDPOINT_INVALID = "ERROR_DEPLOY_ENDPOINT_INVALID"; // Deploy failed for system - type {0} is not valid.
	public static final String ERROR_PATTERN_INCOMPATIBLE = "ERROR_PATTERN_INCOMPATIBLE"; // Deploy failed for system - pattern {0} is not compatible.
	/**
	 * For the ERROR_TARGET_NOT messages, {0} is the pattern name.
	 */
	public static final String ERROR_TARGET_NOT_1_SUBBAY = "ERROR_TARGET_NOT_1_SUBBAY"; // Pattern {0} is only compatible with sub-bay compute nodes.
	public static final String ERROR_TARGET_NOT_1_BAY = "ERROR_TARGET_NOT_1_BAY"; // Pattern {0} is only compatible with whole, single bay compute nodes.
	public static final String ERROR_TARGET_NOT_2_BAY = "ERROR_TARGET_NOT_2_BAY"; // Pattern {0} is only compatible with two-bay compute nodes.
	public static final String ERROR_TARGET_NOT_2_BAY_WITH_EXPANSION = "ERROR_TARGET_NOT_2_BAY_WITH_EXPANSION"; // Pattern {0} is only compatible with two-bay compute node plus expansion.
	/**
	 * {0} is the server name and {1} is its identifier.
	 */
	public static final String ERROR_TARGET_IS_STANDBY_SERVER = "ERROR_TARGET_IS_STANDBY_SERVER"; // Server {0} with identifier {1} is a member of a Standby Server Pool, so may not be deployed to.
	public static final String ERROR_ACTIVATION_TIMEOUT = "ERROR_ACTIVATION_TIMEOUT"; // Timed out waiting for activation to complete.
	public static final String ERROR_ACTIVATION_STATUS_TIMEOUT = "ERROR_ACTIVATION_STATUS_TIMEOUT"; // Timed out waiting for activation status for system {0}
	/**
	 * The text covers the case where a containing system or bay already holds a profile, not only
	 * the target itself.
	 */
	public static final String ERROR_ENDPOINT_ALREADY_ASSIGNED_PROFILE = "ERROR_ENDPOINT_ALREADY_ASSIGNED_PROFILE"; // System or bay {0} with identifier {1}, or a containing system or bay, already has a profile assigned to it.
	public static final String ERROR_ENDPOINT_ALREADY_PARTIALLY_ASSIGNED_PROFILE = "ERROR_ENDPOINT_ALREADY_PARTIALLY_ASSIGNED_PROFILE"; // System or bay {0} with identifier {1} is partially deployed to already.
	/**
	 * Takes three arguments: the profile id, the system name and the system id.
	 */
	public static final String ERROR_FAILED_TO_STORE_PROFILE = "ERROR_FAILED_TO_STORE_PROFILE"; // Failed to store profile with identifier {0} for system {1} with identifier {2}.
	public static final String ERROR_RESTARTING_ENDPOINT = "ERROR_RESTARTING_ENDPOINT"; // Failed to restart system {0} with identifier {1}.
	/**
	 * {0} is the pool and {1} is the range within it.
	 */
	public static final String ERROR_FAILED_IPADDRESS_FROM_POOL = "ERROR_FAILED_IPADDRESS_FROM_POOL"; // Failed to get an IP address for the profile from pool {0} range {1}.
	public static final String ERROR_FAILED_TO_CREATE_PROFILE = "ERROR_FAILED_TO_CREATE_PROFILE"; // Failed to create a profile using pattern with identifier {0} for system {1} with identifier {2}.
	public static final String ERROR_FAILED_TO_RECREATE_PROFILE = "ERROR_FAILED_TO_RECREATE_PROFILE"; // Failed to recreate a profile using profile with identifier {0} for system {1} with identifier {2}.
	/**
	 * Takes four arguments: the pattern name and id, then the system name and id.
	 */
	public static final String ERROR_FAILED_TO_CREATE_PROFILE_IFM_DATA = "ERROR_FAILED_TO_CREATE_PROFILE_IFM_DATA"; // IFM data error, failed to create a profile using pattern {0} with identifier {1} for system {2} with identifier {3}.
	/**
	 * The system id comes first, then the pattern name and id.
	 */
	public static final String ERROR_COULD_NOT_FIND_ENDPOINT_TO_DEPLOY_TO = "ERROR_COULD_NOT_FIND_ENDPOINT_TO_DEPLOY_TO"; // Failed to lookup system with identifier {0} to deploy pattern {1} with identifier {2} on.
	public static final String ERROR_COULD_NOT_FIND_ENDPOINT = "ERROR_COULD_NOT_FIND_ENDPOINT"; // Failed to lookup system or location with identifier {0}.
	public static final String ERROR_COULD_NOT_FIND_TEMPLATE = "ERROR_COULD_NOT_FIND_TEMPLATE"; // Failed to lookup pattern with identifier {0}.
	public static final String ERROR_SUBBAY_FORM_FACTOR_MISMATCH = "ERROR_SUBBAY_FORM_FACTOR_MISMATCH"; // The pattern or profile {0} may only be assigned to a sub-bay.
	public static final String ERROR_1BAY_FORM_FACTOR_MISMATCH = "ERROR_1BAY_FORM_FACTOR_MISMATCH"; // The pattern or profile {0} may only be assigned to a whole bay.
	/**
	 * A two-bay pattern may only go to an odd-numbered whole bay.
	 */
	public static final String ERROR_2BAY_FORM_FACTOR_MISMATCH = "ERROR_2BAY_FORM_FACTOR_MISMATCH"; // The pattern or profile {0} may only be assigned to an odd-numbered whole bay.
	public static final String ERROR_NOT_ENOUGH_ROOM_TO_DEPLOY_OR_INCOMPAT_NODE = "ERROR_NOT_ENOUGH_ROOM_TO_DEPLOY_OR_INCOMPAT_NODE"; // The given location is partially or fully occupied by a node incompatible with the pattern or profile.
	public static final String ERROR_COULD_NOT_FIND_DEFINITIONS = "ERROR_COULD_NOT_FIND_DEFINITIONS"; // Failed to get configuration definitions for system with identifier {0}.
	public static final String ERROR_DEPLOY_IN_PROGRESS = "ERROR_DEPLOY_IN_PROGRESS"; // Deployment failed for system {0} because another deployment is already in progress.
	/**
	 * For these messages, {0} is the underlying error text.
	 */
	public static final String ERROR_ACTIVATION_JOB_OUTPUT = "ERROR_ACTIVATION_JOB_OUTPUT"; // Failed to get activation job output, error = {0}.
	public static final String ERROR_ACTIVATION_JOB_STATE = "ERROR_ACTIVATION_JOB_STATE"; // Failed to get activation job state, error = {0}.

	public static final String ERROR_CONFIGURATION_DATA_SERVICE = "ERROR_CONFIGURATION_DATA_SERVICE"; // Failed to get configuration data service, error = {0}.
	public static final String ERROR_CONFIGURATION_DATA_SERVICE_NOT_FOUND = "ERROR_CONFIGURATION_DATA_SERVICE_NOT_FOUND"; // Configuration data service not found.
	public static final String ERROR_SYSTEM_PROFILE_STATUS = "ERROR_SYSTEM_PROFILE_STATUS"; // Failed to get system profile status, error = {0}.
	public static final String ERROR_ACTIVATION_ERROR_TEXT = "ERROR_ACTIVATION_ERROR_TEXT"; // Errors during activation, error = {0}.
	/**
	 * For the CIM messages, {0} is the system name and {1} is its identifier.
	 */
	public static final String ERROR_CIM_CLIENT_CONNECT = "ERROR_CIM_CLIENT_CONNECT"; // Failed to establish CIM connection to system {0} with identifier {1}.
	public static final String ERROR_CIM_CLIENT_CERT = "ERROR_CIM_CLIENT_CERT"; // Failed to obtain CIM connection credentials for system {0} with identifier {1}.
	public static final String ERROR_CIM_CLIENT_CERT_MANAGER = "ERROR_CIM_CLIENT_CERT_MANAGER"; // Failed to locate required CIM service for system {0} with identifier {1}.
	public static final String ERROR_CIM_CLIENT_CONFIG_DATA = "ERROR_CIM_CLIENT_CONFIG_DATA"; // Failed to locate required CIM configuration service for system {0} with identifier {1}.
	public static final String ERROR_CIM_CLIENT_IMPORT_CERT = "ERROR_CIM_CLIENT_IMPORT_CERT"; // Failed to establish CIM client credentials for system {0} with identifier {1}.
	public static final String ERROR_CIM_CLIENT_REQUEST_SETTINGS = "ERROR_CIM_CLIENT_REQUEST_SETTINGS"; // Failed to acquire client connection settings for system {0} with identifier {1}.
	public static final String ERROR_CIM_CLIENT_MANAGE_PROFILE = "ERROR_CIM_CLIENT_MANAGE_PROFILE"; // Failed to request activation of profile for system {0} with identifier {1}.
	public static final String ERROR_CIM_ACTIVATE_FAILED = "ERROR_CIM_ACTIVATE_FAILED"; // Failed activate of system {0} with identifier {1}.
	public static final String ERROR_CIM_JOB = "ERROR_CIM_JOB"; // Failed to acquire a valid activation job ID for system {0} with identifier {1}.
	public static final String ERROR_CIM_RESULT = "ERROR_CIM_RESULT"; // Failed to acquire activation job ID for system {0} with identifier {1}.

	// Readable form factor labels
	public static final String FORM_FACTOR_ONE_BAY_TWO_SUBSLOT = "FORM_FACTOR_ONE_BAY_TWO_SUBSLOT"; // 1 Bay Dual Compute Node
	public static final String FORM_FACTOR_ONE_BAY = "FORM_FACTOR_ONE_BAY"; // 1 Bay Compute Node
	public static final String FORM_FACTOR_TWO_BAY = "FORM_FACTOR_TWO_BAY"; // 2 Bay Compute Node
	public static final String FORM_FACTOR_TWO_BAY_EXPANSION = "FORM_FACTOR_TWO_BAY_EXPANSION"; // 2 Bay Compute and I/O Expansion Node
	public static final String FORM_FACTOR_TWO_BAY_SCALABLE = "FORM_FACTOR_TWO_BAY_SCALABLE"; // 2 Bay Scalable Compute Node
	public static final String FORM_FACTOR_FOUR_BAY_SCALABLE = "FORM_FACTOR_FOUR_BAY_SCALABLE"; // 4 Bay Scalable Compute Node
	public static final String FORM_FACTOR_EIGHT_BAY_SCALABLE = "FORM_FACTOR_EIGHT_BAY_SCALABLE"; // 8 Bay Scalable Compute Node
	/**
	 * Fallback text for a form factor no other key matches.
	 */
	public static final String FORM_FACTOR_UNKNOWN = "FORM_FACTOR_UNKNOWN"; // Unknown
	
	// Important messages to write into the task log
	public static final String TASKLOG_ERROR_BOOTORDER = "TASKLOG_ERROR_BOOTORDER"; // >ERROR: {0} is not a valid BootOrder value.
	/**
	 * Takes no arguments. It states that location and contact are required when an SNMP agent is
	 * enabled.
	 */
	public static final String TASKLOG_ERROR_CONTACT_LOCATION = "TASKLOG_ERROR_CONTACT_LOCATION"; // >Error: System location and contact must be defined when SNMPv1 or SNMPv3 agent is enabled.

	/* CONTENTS[][] contains the actual <key, value> pairs */
	private static final Object CONTENTS[][] = {

		/* Standard messages common to all modules */

		{ CONFIGURATION_PATTERNS, "Configuration Patterns" },
		{ CONFIGURATION, "Configuration" },
		{ CONFIGURATION_DEFAULT, "Configuration Default" },
		{ UNASSIGNED, "--Unassigned--" },
		{ NO_PROFILE_ASSIGNED, "No profile assigned" },
		{ NO_TEMPLATE_ASSIGNED, "No pattern assigned" },

		/* Error messages common to all modules {0} = error */
		{ UNKNOWN_ERROR, "Unknown error" },
		{ ERROR_TEMPLATE_NAME_IN_USE, "The pattern name is already in use." },
		{ ERROR_PARAMETER_IS_INVALID, "The following parameter is invalid: {0}" },
		{ ERROR_ITEM_DOES_NOT_EXIST, "The following {0} does not exist: {1}" },
		{ ERROR_DEPLOY_TARGET_DOES_NOT_EXIST_OR_UNSUPPORTED, "The target system {0} does not exist or is not supported by Configuration Patterns" },
		{ ERROR_DEPLOY_TARGET_UNSUPPORTED, "The target system {0} is not supported by Configuration Patterns" },
		{ ERROR_ITEM_ALREADY_EXISTS, "The following {0} already exists: {1}" },
		{ ERROR_ITEM_COULD_NOT_BE_DETERMINED, "The {0} could not be determined." },
		{ ERROR_MISSING_PARAMETER, "The following required parameter is missing: {0}" },
		{ ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR, "Profile {0} could not be deployed due to an internal error." },
		{ ERROR_DEPLOYING_PLACEHOLDER_INTERNAL_ERROR, "The placeholder chassis could not be deployed due to an internal error." },
		
		/* Labels used in the ConfigurationPatternServices main view */
		{ COMMON, "Common" },
		{ GETTING_STARTED, "Getting Started" },
		{ ADDRESS_POOLS, "Address Pools" },
		{ SERVERS, "Servers" },
		{ SERVER, "Server" },
		{ SERVER_TEMPLATES, "Server Patterns" },
		{ SERVER_PROFILES, "Server Profiles" },
		{ SERVER_POLICIES, "Server Policies" },
		{ STANDBY_SERVER_POOLS, "Standby Server Pools" },
		{ CHASSIS, "Chassis" },
		{ CHASSIS_TEMPLATES, "Chassis Patterns" },
		{ CHASSIS_PROFILES, "Chassis Profiles" },
		{ PLACEHOLDER_CHASSIS, "Placeholder Chassis" },

		// Status for the configuration services
		{ STATUS_STANDBY, "Standby" },
		{ STATUS_DEPLOY_STARTED, "Deploy started" },
		{ STATUS_BUILDING_PROFILE, "Building profile" },
		{ STATUS_SAVING_PROFILE, "Saving profile" },
		{ STATUS_PENDING_PROFILE, "Pending profile" },
		{ STATUS_ACTIVATING_PROFILE, "Activating profile" },
		{ STATUS_ERROR_CREATING_PROFILE, "Error creating profile" },
		{ STATUS_ERROR_ACTIVATING_PROFILE, "Error activating profile" },
		{ STATUS_RESTARTING, "Restarting" },
		{ STATUS_TEMPLATE_DEPLOYED, "Pattern deployed" },
		{ STATUS_PROFILE_ACTIVATED, "Profile activated" },
		{ STATUS_MATCHES_PROFILE, "Server matches profile" },
		{ STATUS_OUT_OF_COMPLIANCE, "Out of compliance" },
		{ STATUS_ENABLED, "Enabled" },
		{ STATUS_DISABLED, "Disabled" },
		{ STATUS_NOT_IN_USE, "Not in use" },
		{ STATUS_NOT_CONFIGURED, "Not configured" },
		{ STATUS_SUPPORTED, "Supported" },
		{ STATUS_NOT_SUPPORTED, "Not supported" },
		{ STATUS_NOT_LICENSED, "Not licensed" },
		{ STATUS_APPLIED, "Applied" },
		{ STATUS_NOT_APPLIED, "Not applied" },
		{ STATUS_ACTIVE, "Active" },
		{ STATUS_STOPPED, "Stopped" },
		{ STATUS_STARTING, "Starting" },
		{ STATUS_FAILED, "Failed" },
		{ STATUS_NOT_STARTED, "Not started" },

		// Analytics messages
		{ CHASSIS_PROFILE, "Chassis profile" },
		{ CHASSIS_TEMPLATE, "Chassis pattern" },
		{ CHASSIS_CONFIG_STATUS, "Chassis configuration status" },
		{ SERVER_PROFILE, "Server profile" },
		{ SERVER_TEMPLATE, "Server pattern" },
		{ SERVER_CONFIG_STATUS, "Server configuration status" },
		{ FABRIC_MANAGER, "Fabric manager" },
		{ FABRIC_VIRTUALIZATION_STATUS, "Fabric virtualization status" },
		{ VIRTUAL_ADDRESSES_STATUS, "Virtual addresses status" },
		{ FAILOVER_MONITORING_STATUS, "Failover monitoring status" },
		{ FAILOVER_POLICY_NAME, "Failover policy name" },
		{ STANDBY_SERVER_POOL_NAME, "Standby server pool name" },

		/* Labels used in the Chassis Details view */
		{ DETAILS_TASK_TITLE, "Configuration Details" },
		{ CHASSIS_DETAILS_TASK_DESC, "Configuration Patterns Chassis Details task" },
		{ CHASSIS_DETAILS_SELECTOR_TASK_DESC, "Configuration Patterns Chassis Details Details Selector task" },
		{ CHASSIS_PROP_TAB_TASK_DESC, "Task for displaying Configuration Patterns properties for a chassis" },
		{ DEPLOY_CHASSIS_TEMPLATE_TASK_TITLE, "Deploy Chassis Pattern" },
		{ DEPLOY_CHASSIS_TEMPLATE_TASK_DESC, "Launches Configuration Patterns Deploy Chassis Pattern Panel" },
		{ DEPLOY_SERVER_TEMPLATE_TASK_TITLE, "Deploy Server Pattern" },
		{ DEPLOY_SERVER_TEMPLATE_TASK_DESC, "Launches Configuration Patterns Deploy Server Pattern Panel" },
		{ EDIT_CHASSIS_TEMPLATE_TASK_TITLE, "Edit Chassis Pattern" },
		{ EDIT_CHASSIS_TEMPLATE_TASK_DESC, "Launches Configuration Patterns Chassis Pattern Wizard" },
		{ EDIT_SERVER_TEMPLATE_TASK_TITLE, "Edit Server Pattern" },
		{ EDIT_SERVER_TEMPLATE_TASK_DESC, "Launches Configuration Patterns Server Pattern Wizard" },
		{ GETTING_STARTED_TASK_DESC, "Configuration Patterns Getting Started task" },
		{ HOME_TASK_TITLE, "Configuration Patterns" },
		{ HOME_TASK_DESC, "Configuration Patterns - Home" },
		{ PROFILE_ACTIVATION_TASK_TITLE, "Configuration Patterns Profile Activation Task" },
		{ PROFILE_ACTIVATION_TASK_DESC, "Task for activation of Configuration Patterns profiles" },
		{ SERVER_DETAILS_TASK_DESC, "Configuration Patterns Server Details task" },
		{ SERVER_DETAILS_SELECTOR_TASK_DESC, "Configuration Patterns Server Details Details Selector task" },
		{ SERVER_PROP_TAB_TASK_DESC, "Task for displaying Configuration Patterns properties for a server" },
		{ UNASSIGN_CHASSIS_PROFILE_TASK_TITLE, "Unassign Chassis Profile" },
		{ UNASSIGN_CHASSIS_PROFILE_TASK_DESC, "Task for unassigning a chassis profile from a chassis" },
		{ UNASSIGN_SERVER_PROFILE_TASK_TITLE, "Unassign Server Profile" },
		{ UNASSIGN_SERVER_PROFILE_TASK_DESC, "Task for unassigning a server profile from a server" },
		{ START_FAILOVER_MONITORING_TASK_DESC, "Task for starting failover monitoring of a server" },
		{ START_FAILOVER_MONITORING_TASK_TITLE, "Start Failover Monitoring" },
		{ STOP_FAILOVER_MONITORING_TASK_DESC, "Task for stopping failover monitoring of a server" },
		{ STOP_FAILOVER_MONITORING_TASK_TITLE, "Stop Failover Monitoring" },
		{ RESTART_FAILOVER_MONITORING_TASK_DESC, "Task for restarting failover monitoring of a server" },
		{ RESTART_FAILOVER_MONITORING_TASK_TITLE, "Restart Failover Monitoring" },
		{ RESTART_ALL_FAILOVER_MONITORING_TASK_DESC, "Task for restarting all failover monitors" },
		{ RESTART_ALL_FAILOVER_MONITORING_TASK_TITLE, "Restart All Failover Monitors" },
		{ STOP_ALL_FAILOVER_MONITORING_TASK_DESC, "Task for stopping all failover monitors" },
		{ STOP_ALL_FAILOVER_MONITORING_TASK_TITLE, "Stop All Failover Monitors" },
		{ EDIT_FAILOVER_MONITORING_TASK_DESC, "Task for editing failover monitoring of a server" },
		{ EDIT_FAILOVER_MONITORING_TASK_TITLE, "Edit Failover Monitoring" },
		{ REMOVE_FAILOVER_MONITORING_TASK_DESC, "Task for removing failover monitoring of a server" },
		{ REMOVE_FAILOVER_MONITORING_TASK_TITLE, "Remove Failover Monitoring" },
		{ FAILOVER_TO_STANDBY_MONITORING_TASK_DESC, "Task for failing over to a standby pool" },
		{ FAILOVER_TO_STANDBY_MONITORING_TASK_TITLE, "Failover To Standby Server Pool" },

		/* Messages used in the Chassis Details view */
		{ FAILOVER_SUCCESS, "Failover monitoring {0} for server started{1}" },
		{ START_FAILOVER_FAILURE, "Could not start failover monitoring for server {0}" },
		{ STOP_FAILOVER_FAILURE, "Could not stop failover monitoring for server {0}" },

		// Configuration related messages
		{ TEMPLATE_DEPLOY_STARTED, "Pattern {0} deploy started" },
		{ TEMPLATE_DEPLOYED, "Pattern {0} was deployed on {1}" },
		{ TEMPLATE_DEPLOY_FAIL, "Pattern {0} failed to deploy on {1}" },
		{ PROFILE_CREATE_FAIL, "Failed to create profile for {0} using pattern {1}" },
		{ PROFILE_ASSIGNED, "Profile {0} was assigned to {1}" },
		{ PROFILE_ASSIGN_FAIL, "Profile {0} failed to be assigned to {1}" },
		{ PROFILE_UNASSIGNED, "Profile {0} was unassigned from {1}" },
		{ PROFILE_UNASSIGN_FAIL, "Profile {0} failed to be unassigned from {1}" },
		{ PROFILE_REDEPLOYED, "Profile {0} was redeployed to {1}" },
		{ PROFILE_REDEPLOY_FAIL, "Profile {0} failed to be redeployed to {1}" },
		{ FAILOVER_COMPLETE, "Failover from server {0} to standby server {1} has completed" },
		{ FAILOVER_FAILED, "Failover from server {0} to standby server {1} has failed" },
		
		{ FAILOVER_FROM_STANDBY_COMPLETE, "Failover from standby server {0} to server {1} has completed" },
		{ FAILOVER_FROM_STANDBY_FAILED, "Failover from standby server {0} to server {1} has failed" },

		{ VLAN_FAILOVER_MESSAGE, "Failover from server {0} to standby server {1}. VLAN settings on attached switch are not automatically copied and they will need to migrated manually" },
		{ STORAGE_RESET, "Local storage has been reset to default configuration" },
		{ STORAGE_RESET_FAILED, "Reset of local storage has failed" },

		{ NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER, "No standby servers were available for failover for server {0}" },
		{ NO_STANDBY_SERVERS_AVAILABLE_IN_STANDBY_POOL, "Standby pool {0} has no servers available for failover" },

		// Messages used by the configuration pattern object model
		{ CREATE_TEMPLATE, "User {0} created pattern {1}" },
		{ PATTERN_NAME_IN_USE, "Pattern name {0} is already in use" },
		{ PATTERN_NOT_FOUND, "Pattern {0} was not found" },
		{ USE_EXISTING_TEMPLATE, "User {0} deployed existing pattern {1}" },
		{ EDIT_TEMPLATE, "User {0} edited pattern {1}" },
		{ DELETE_TEMPLATE, "User {0} deleted pattern {1}" },
		{ COPY_TEMPLATE, "User {0} copied pattern {1}" },
		{ RENAME_TEMPLATE, "User {0} renamed pattern {1}" },
		{ DEPLOY_TEMPLATE, "User {0} deployed pattern {1}" },
		{ ASSIGN_TEMPLATE, "User {0} assigned pattern {1}" },
		{ CREATE_PROFILE, "User {0} created profile {1}" },
		{ EDIT_PROFILE, "User {0} edited profile {1}" },
		{ DELETE_PROFILE, "User {0} deleted profile {1}" },
		{ COPY_PROFILE, "User {0} copied profile {1}" },
		{ RENAME_PROFILE, "User {0} renamed profile {1}" },
		{ DEPLOY_PROFILE, "User {0} deployed profile {1}" },
		{ ASSIGN_PROFILE, "User {0} assigned profile {1}" },

		{ CREATE_ADDRESS_POOL, "User {0} created address pool {1}" },
		{ ADDRESS_POOL_NAME_IN_USE, "Address pool name {0} is already in use" },
		{ EDIT_ADDRESS_POOL, "User {0} edited address pool {1}" },
		{ ADDRESS_POOL_NOT_FOUND, "Address pool {0} was not found" },
		{ DELETE_ADDRESS_POOL, "User {0} deleted address pool {1}" },
		{ COPY_ADDRESS_POOL, "User {0} copied address pool {1}" },
		{ RENAME_ADDRESS_POOL, "User {0} renamed address pool {1}" },

		{ CREATE_STANDBY_POOL, "User {0} created standby pool {1}" },
		{ STANDBY_POOL_NAME_IN_USE, "Standby pool name {0} is already in use" },
		{ EDIT_STANDBY_POOL, "User {0} edited standby pool {1}" },
		{ STANDBY_POOL_NOT_FOUND, "Standby pool {0} was not found" },
		{ DELETE_STANDBY_POOL, "User {0} deleted standby pool {1}" },
		{ COPY_STANDBY_POOL, "User {0} copied standby pool {1}" },
		{ RENAME_STANDBY_POOL, "User {0} renamed standby pool {1}" },

		{ CREATE_PLACEHOLDER_CHASSIS, "User {0} created placeholder chassis {1}" },
		{ PLACEHOLDER_CHASSIS_NAME_IN_USE, "Placeholder chassis name {0} is already in use" },
		{ EDIT_PLACEHOLDER_CHASSIS, "User {0} edited placeholder chassis {1}" },
		{ PLACEHOLDER_CHASSIS_NOT_FOUND, "Placeholder chassis {0} was not found" },
		{ DELETE_PLACEHOLDER_CHASSIS, "User {0} deleted placeholder chassis {1}" },
		{ COPY_PLACEHOLDER_CHASSIS, "User {0} copied placeholder chassis {1}" },
		{ RENAME_PLACEHOLDER_CHASSIS, "User {0} renamed placeholder chassis {1}" },

		{ CREATE_POLICY, "User {0} created policy {1}" },
		{ POLICY_NAME_IN_USE, "Policy name {0} is already in use" },
		{ EDIT_POLICY, "User {0} edited policy {1}" },
		{ POLICY_NOT_FOUND, "Policy {0} was not found" },
		{ DELETE_POLICY, "User {0} deleted policy {1}" },
		{ COPY_POLICY, "User {0} copied policy {1}" },
		{ RENAME_POLICY, "User {0} renamed policy {1}" },

		{ START_FAILOVER_MONITORING, "User {0} started failover monitoring for {1}" },
		{ STOP_FAILOVER_MONITORING, "User {0} stopped failover monitoring for {1}" },
		{ RESTART_FAILOVER_MONITORING, "User {0} restarted failover monitoring for {1}" },
		{ EDIT_FAILOVER_MONITORING, "User {0} edited failover monitoring for {1}" },
		{ STOP_ALL_FAILOVER_MONITORING, "User {0} stopped all failover monitoring" },
		{ RESTART_ALL_FAILOVER_MONITORING, "User {0} restarted all failover monitoring" },
		{ FAILOVER_STANDBY, "User {0} performed a failover to standby server {1}" },
		{ FAILOVER_ORIGINAL, "User {0} performed a failover from standby server to server {1}" },
		{ REMOVE_FAILOVER_MONITORING, "User {0} removed failover monitoring for {1}" },
		{ START_ALL_FAILOVER_MONITORING, "User {0} started all failover monitoring" },

		{ PROFILE_REDEPLOY_STARTED, "Profile {0} redeployment has started" },
		{ STORAGE_RESET_STARTING, "Local storage is being reset to the default configuration" },

		/* Labels used in the Deploy Pattern Wizard */
		{ PROFILE_NAME_TEMPLATE, "profile" },
		{ LEARNED, "Learned" },
		{ LEARNED_ON, "Learned on: {0}" },
		{ LEARNED_FROM, "Pattern created from server: {0}" },
		{ CMMLEARNED_FROM, "Pattern created from chassis: {0}" },
		{ PATTERN_SYSTEM_INFO, "System_Info" },
		{ PATTERN_MANAGEMENT, "Management" },
		{ PATTERN_POWER, "Power" },
		{ PATTERN_PERFORMANCE, "Performance" },
		{ PATTERN_DEVICES_IO, "Devices_IO" },
		{ PATTERN_EXTENDED_IMM, "Extended_IMM" },
		{ PATTERN_EXTENDED_UEFI, "Extended_UEFI" },
		{ PATTERN_EXTENDED_PORT, "Extended_Port" },
		{ PATTERN_ADAPTER, "Adapter" },
		{ PATTERN_PORT, "Port" },
		
		{ CMMPATTERN_SYSTEM_INFO, "Chassis_Info" },
		{ CMMPATTERN_POWER, "Power_Acoustics" },
		{ CMMPATTERN_SECURITY, "Security" },
		{ CMMPATTERN_IO_MODULE, "IO_Module" },
		{ CMMPATTERN_NODE, "Node" },
		
		{ SERVER_PROFILE_JOB_NAME, "Server Profile activation: {0}" },
		{ CHASSIS_PROFILE_JOB_NAME, "Chassis Profile activation: {0}" },
		
		/* CLI related messages */
		{ CLI_VERBOSE_EXPLANATION, "Verbose output" },
		{ CLI_QUIET_EXPLANATION, "Do not show column labels" },
		{ CLI_TEMPLATE_EXPLANATION, "Show server patterns" },
		{ CLI_TARGET_EXPLANATION, "Show deployable target servers, optionally including only those compatible \n\t\t\t with a given server pattern or profile" },
		{ CLI_PROFILE_EXPLANATION, "Show profiles" },
		{ CLI_ACTIVATE_EXPLANATION, "Activate both IMM and server/UEFI changes immediately" },
		{ CLI_ACTIVATE_NOTE, "Note: Server is restarted during activation" },
		{ CLI_PARTIAL_EXPLANATION, "Activate only IMM changes immediately" },
		{ CLI_PARTIAL_NOTE, "Note: Server/UEFI changes are deferred until next server restart" },
		{ CLI_TEMPLATE_FLAG_EXPLANATION, "Server pattern to apply the command to, or for context" },
		{ CLI_PROFILE_FLAG_EXPLANATION, "Profile to apply the command to, or for context" },
		{ CLI_RESET_DEFAULTS_FLAG_EXPLANATION, "Reset management processor to default settings" },
		{ CLI_POWER_OFF_FLAG_EXPLANATION, "Power off the server" },
		{ CLI_EXIT_STATUSES, "\n Exit status: \n\t 0 = The operation completed successfully. " +
		                     "\n\t 1 = A usage error occurred. Check the syntax and options of the command. " +
		                     "\n\t 12 = Deployment of a pattern or profile was attempted, but failed. " +
		                     "\n\t 13 = No profile is assigned to the system, so cannot be unassigned. " +
		                     "\n\t 14 = The profile is not assigned to a system, so it may not be redeployed. " +
		                     "\n\t 15 = The specified profile does not exist. " +
		                     "\n\t 17 = The target system or bay is already assigned a profile, so another \n\t\t may not be assigned. " +
		                     "\n\t 18 = The target bay, server, or chassis does not exist. " +
		                     "\n\t 19 = The pattern or profile is for a different form factor target or node. " +
		                     "\n\t 29 = An internal error has occurred. " +
		                     "\n\t 30 = An unknown or unexpected error has occurred. " +
		                     "\n\t 33 = No such server pattern exists. " +
		                     "\n\t 34 = The target cannot be deployed to because it is either a part \n\t\t of a larger deployed area, or because a subpart of it is already \n\t\t assigned a profile of a different form factor. " +
		                     "\n\t 35 = The target system is not supported for deployment by Configuration \n\t\t Patterns. " +
		                     "\n\t 37 = The target system is a member of a standby server pool, so cannot be \n\t\t deployed to. " +
		                     "\n\t 110 = Command could not complete because an internal error occurred." },
		{ CLI_EXAMPLES, "\n Examples: " +
		                "\n\t 1. Show the available server pattern IDs, without showing the \n\t\t column labels in the output. " +
		                "\n \n\t\t smcli configPatterns show -q -s " +
		                "\n \n\t 2. Show the IDs of the systems and bays to which a pattern or \n\t\t profile may be deployed. " +
		                "\n \n\t\t smcli configPatterns show -e " +
		                "\n \n\t 3. Deploy the server pattern with ID 87 to the system with ID \n\t\t 1B54B9AEFCE04D5E820C0B6310D03590_bay5 so that the IMM and \n\t\t server/UEFI settings are activated immediately by powering on \n\t\t or restarting the compute node. " +
		                "\n \n\t\t smcli configPatterns deploy --full --pattern 87 1B54B9AEFCE04D5E820C0B6310D03590_bay5 " +
		                "\n \n\t 4. Deploy the server profile with ID 943 to the system with ID \n\t\t 1B54B9AEFCE04D5E820C0B6310D03590_bay3 so that only the IMM settings \n\t\t are activated immediately. The server/UEFI settings will be activated \n\t\t the next time the compute node is restarted. " +
		                "\n \n\t\t smcli configPatterns deployprofile --partial --profile 943 1B54B9AEFCE04D5E820C0B6310D03590_bay3 " +
		                "\n \n\t 5. Unassign the profile with ID 943 from the system it is currently \n\t\t assigned to. " +
		                "\n \n\t\t smcli configPatterns unassign --profile 943 \n" },
		{ CLI_SYSTEM_TARGET, "Target server" },
		{ CLI_DEFAULT_LABEL, "default" },
		{ CLI_COMPLETE, "Complete" },
		{ CLI_OPTION_CONFLICT, "Options --{0} and --{1} cannot be used together" },
		{ CLI_PROFILE_GENERATE_FAILED, "Failed to generate the profile for {0}" },
		{ CLI_PROFILE_STORE_FAILED, "Failed to store the profile for {0}" },
		{ CLI_NO_SUCH_PROFILE, "No server profile exists with id {0}" },
		{ CLI_NO_SUCH_TEMPLATE, "No server pattern exists with id {0}" },
		{ CLI_DEPLOY_TEMPLATE_MESSAGE, "Deploying system pattern {0} to system {1}" },
		{ CLI_DEPLOY_PROFILE_MESSAGE, "Deploying profile {0}" },
		{ CLI_UNASSIGN_MESSAGE, "Unassigning profile {0}" },
		{ CLI_PROFILE_ALREADY_ASSIGNED, "Profile {0} with identifier {1} is already assigned to a system" },
		{ CLI_PROFILE_NOT_ASSIGNED, "Profile {0} with identifier {1} is not assigned to a system" },
		{ CLI_LOCATION_NOT_DEPLOYED, "System or bay {0} with identifier {1} has no profile assigned" },
		{ CLI_PROFILE_END_POINT_NOT_FOUND, "Cannot find system assigned to profile {0} with identifier {1}" },
		{ CLI_FAILED_UNASSIGN, "Failed to unassign profile {0} with identifier {1}" },
		{ CLI_ID_LABEL, "id" },
		{ CLI_NAME_LABEL, "name" },
		{ CLI_SYSTEM_ID_LABEL, "system id" },
		{ CLI_SYSTEM_NAME_LABEL, "system name" },
		{ CLI_STATUS_LABEL, "status" },
		{ CLI_SYSTEM_TEMPLATE_ID_LABEL, "system pattern id" },
		{ CLI_SYSTEM_TEMPLATE_NAME_LABEL, "system pattern name" },
		{ CLI_FORM_FACTOR_LABEL, "form factor" },
		{ CLI_PROFILE_ASSIGN_LABEL, "Profile Assigned" },
		{ CLI_PROFILE_UNASSIGN_LABEL, "Profile Unassigned" },
		{ CLI_LOCATION_LABEL, "location" },
		{ CLI_CHASSIS_LABEL, "chassis" },
		{ CLI_BAY_LABEL, "bay" },
		{ CLI_SYSTEM_PROFILE_ID_LABEL, "system profile id" },
		{ CLI_SYSTEM_PROFILE_NAME_LABEL, "system profile name" },
		{ CLI_IN_USE_LABEL, "in use" },
		{ CLI_USER_DEFINED_LABEL, "user defined" },
		{ CLI_DEPENDENT_SYSTEM_IDS_LABEL, "dependent system ids" },
		{ CLI_TRUE_LABEL, "true" },
		{ CLI_FALSE_LABEL, "false" },

		// Labels used in the the Pattern details and settings for server configuration
		{ DETAILS_PATTERN_NOT_SELECTED, "not selected" },
		{ DETAILS_FORMFACTOR, "Form Factor" },
		{ DETAILS_STORAGE_SETTINGS, "Local Storage" },
		{ DETAILS_STORAGE_CONFIGURATION, "Storage Configuration" },
		{ DETAILS_STORAGE_DISABLE, "Disable" },
		{ DETAILS_STORAGE_KEEP_EXISTING, "Keep existing" },
		{ DETAILS_STORAGE_SPECIFY, "Specify" },
		{ DETAILS_STORAGE_DISKTYPE, "Disk type" },
		{ DETAILS_STORAGE_RAIDLEVEL, "RAID level" },
		{ DETAILS_STORAGE_DISKCOUNT, "Number of drives" },
		{ DETAILS_IOADAPTER_SETTINGS, "I/O Adapters" },
		{ DETAILS_IOADAPTER_ADDRESSING_BURNED_IN, "Burned in" },
		{ DETAILS_IOADAPTER_ADDRESSING_VIRTUAL, "Virtual" },
		{ DETAILS_IOADAPTER_COMPUTE_NODE, "Compute Node {0}" },
		{ DETAILS_IOADAPTER_ADAPTER, "I/O Adapter {0}" },
		{ DETAILS_IOADAPTER_LOM_FC, "LOM Fabric Connector" },
		{ DETAILS_IOADAPTER_LOM_ETH, "LOM Ethernet Connector" },
		{ DETAILS_IOADAPTER_NOT_INSTALLED, "Not Installed" },
		{ DETAILS_IOADAPTER_ADDRESSING_MODE, "I/O adapter addressing" },
		{ DETAILS_IOADAPTER_ETHERNET_ADDRESSPOOL, "Ethernet (MAC) address pool" },
		{ DETAILS_IOADAPTER_FC_ADDRESSPOOL, "Fibre Channel (WWN) address pool" },
		{ DETAILS_IOADAPTER_FC_SUBRANGE, "Address subrange" },
		{ DETAILS_IOADAPTER_FC_DOMAIN, "Predefined domain {0}" },
		{ DETAILS_IOADAPTER_ADAPTER_PATTERN, "Adapter pattern" },
		{ DETAILS_IOADAPTER_GENERAL_SETTINGS, "General settings" },
		{ DETAILS_IOADAPTER_PORT_GROUP, "Configuration port group {0}" },
		{ DETAILS_IOADAPTER_OPMODE, "Operational mode" },
		{ DETAILS_IOADAPTER_PROTOCOLS, "Protocols" },
		{ DETAILS_IOADAPTER_PORT_VIRTUAL, "Port {0} - Virtual Fabric" },
		{ DETAILS_IOADAPTER_PORT_ETHERNET, "Port {0} - Ethernet" },
		{ DETAILS_IOADAPTER_PORT_PATTERN, "Port pattern" },
		{ DETAILS_IOADAPTER_PORT_EXTENDED_PATTERN, "Port extended settings pattern" },
		{ DETAILS_IOADAPTER_PORT_VIRTUAL_FUNCTION, "Function {0} - {1}" },
		{ DETAILS_IOADAPTER_MIN_BANDWIDTH, "Min Bandwidth" },
		{ DETAILS_IOADAPTER_MAX_BANDWIDTH, "Max Bandwidth" },
		{ DETAILS_IOADAPTER_LPVID, "VLAN" },
		{ DETAILS_BOOT_SETTINGS, "Boot" },
		{ DETAILS_BOOT_MODE, "Boot mode" },
		{ DETAILS_BOOT_ORDER, "Normal boot order" },
		{ DETAILS_WOL_BOOT_ORDER, "Wake on LAN (WoL) boot order" },
		{ DETAILS_BOOT_MODE_EXISTING, "Keep existing boot mode" },
		{ DETAILS_BOOT_ORDER_EXISTING, "Keep existing boot order" },
		{ DETAILS_FIRMWARE_SETTINGS, "Firmware Settings" },
		{ DETAILS_SYSTEM_INFO, "System Information" },
		{ DETAILS_AUTOGENHOST, "Auto-generate system name" },
		{ DETAILS_IMMINFO_NAME, "System name" },
		{ DETAILS_IMMINFO_LOCATION, "System location" },
		{ DETAILS_IMMINFO_CONTACT, "Contact person" },
		{ DETAILS_POWER, "Power Schedule and Capping" },
		{ DETAILS_POWEROFFSERVER, "Power off server" },
		{ DETAILS_POWEROFFEVERY, "Every" },
		{ DETAILS_POWEROFFATSPECIFIEDTIME, "Time" },
		{ DETAILS_SHUTDOWNANDPOWEROFF, "Shutdown OS" },
		{ DETAILS_POWERONSERVER, "Power on server" },
		{ DETAILS_POWERONEVERY, "Every" },
		{ DETAILS_POWERONATSPECIFIEDTIME, "Time" },
		{ DETAILS_POWEROFFONSERVER, "Restart server" },
		{ DETAILS_POWEROFFONEVERY, "Every" },
		{ DETAILS_POWEROFFONATSPECIFIEDTIME, "Time" },
		{ DETAILS_SHUTDOWNANDRESTART, "Shutdown OS" },
		{ DETAILS_ACTIVEENERGYMANAGER, "Active Energy Manager power capping" },
		{ DETAILS_MANAGEMENT, "Management Interface" },
		{ DETAILS_HOSTNAME, "Hostname" },
		{ DETAILS_AUTOGENHOSTNAME, "Auto-generate host name" },
		{ DETAILS_HOST_NAME, "Host Name" },
		{ DETAILS_MANAGEMENTIPADDRESSES, "Management IP Addresses" },
		{ DETAILS_IPV4NETWORK, "IPv4" },
		{ DETAILS_IPV4MODE, "IPv4 Mode" },
		{ DETAILS_ADDRESS_POOL, "Address pool" },
		{ DETAILS_RANGE, "Range" },
		{ DETAILS_HOSTIPADDRESS, "IP address" },
		{ DETAILS_HOSTIPSUBNET, "Host IP subnet" },
		{ DETAILS_GATEWAYIPADDRESS, "Gateway IP address" },
		{ DETAILS_IPV6NETWORK, "IPv6" },
		{ DETAILS_HOSTIPV6ADDRESS, "IPv6 address" },
		{ DETAILS_IPV6STATELESS, "Use stateless address auto configuration" },
		{ DETAILS_IPV6DHCP, "Obtain dynamic IP address from DHCP server" },
		{ DETAILS_IPV6NETWORKSETTINGS_STATIC, "Obtain static IP address from address pool" },
		{ DETAILS_IPV6PREFIXLENGTH, "Network settings prefix length" },
		{ DETAILS_IPV6GATEWAYIPADDRESS, "Gateway IP address" },
		{ DETAILS_DOMAINNAMESYSTEM, "Domain Name System" },
		{ DETAILS_DNSPREFERENCE, "DNS server search preference" },
		{ DETAILS_DNS_ENABLE, "Additional DNS servers" },
		{ DETAILS_DNS_IP_ADDRESS1, "IPv4 address 1" },
		{ DETAILS_DNS_IP_ADDRESS2, "IPv4 address 2" },
		{ DETAILS_DNS_IP_ADDRESS3, "IPv4 address 3" },
		{ DETAILS_IPV6DNS_IP_ADDRESS1, "IPv6 address 1" },
		{ DETAILS_IPV6DNS_IP_ADDRESS2, "IPv6 address 2" },
		{ DETAILS_IPV6DNS_IP_ADDRESS3, "IPv6 address 3" },
		{ DETAILS_DDNS_ENABLE, "Dynamic Domain Name Service" },
		{ DETAILS_DDNS_DHCP, "Domain name source" },
		{ DETAILS_DDNS_DOMAINNAME, "Specify domain name" },
		{ DETAILS_INTERFACESPEED, "Interface Speed" },
		{ DETAILS_MTU, "Maximum Transmission Unit (MTU)" },
		{ DETAILS_PORTASSIGNMENTS, "Port Assignments" },
		{ DETAILS_HTTPPORT, "HTTP" },
		{ DETAILS_SSLPORT, "HTTPS" },
		{ DETAILS_TELNETPORT, "Telnet CLI" },
		{ DETAILS_SSHPORT, "SSH CLI" },
		{ DETAILS_SNMP_AGENTPORT, "SNMP agent" },
		{ DETAILS_SNMP_TRAPPORT, "SNMP traps" },
		{ DETAILS_REMOTEPRESENCEPORT, "Remote control console" },
		{ DETAILS_CIMOVERHTTPPORT, "CIM Over HTTP" },
		{ DETAILS_CIMOVERHTTPSPORT, "CIM Over HTTPS" },
		{ DETAILS_PERFORMANCE, "Performance And Recovery" },
		{ DETAILS_OPERATINGMODES, "Operating Modes" },
		{ DETAILS_CHOOSEOPERATINGMODE, "Operating Mode" },
		{ DETAILS_PROCESSORS, "Processors" },
		{ DETAILS_HYPER_THREADING, "Hyper threading" },
		{ DETAILS_QPILINKFREQUENCY, "QPI link frequency plan" },
		{ DETAILS_MEMORY, "Memory" },
		{ DETAILS_MEMORYSPEED, "Speed plan" },
		{ DETAILS_MEMORYMODE, "Channel mode" },
		{ DETAILS_SOCKETINTERLEAVE, "Socket interleave" },
		{ DETAILS_PATROLSCRUB, "Patrol scrub" },
		{ DETAILS_RECOVERYTIMERS, "Recovery Timers and Related Options" },
		{ DETAILS_POSTWATCHDOGTIMER, "POST watchdog timer" },
		{ DETAILS_POSTWATCHDOGTIMERVALUE, "POST watchdog timer value (minutes)" },
		{ DETAILS_LOADERWATCHDOG, "Loader watchdog timer value (minutes)" },
		{ DETAILS_OSWATCHDOG, "OS watchdog timer value (minutes)" },
		{ DETAILS_LANOVERUSB, "LAN over USB" },
		{ DETAILS_REBOOTSYSTEMONNMI, "Reboot system on NMI" },
		{ DETAILS_POWEROFFDELAY, "Power off delay" },
		{ DETAILS_HALTONSEVEREERROR, "Halt on severe error" },
		{ DETAILS_DEVICES_IO, "Devices And IO Ports" },
		{ DETAILS_CONSOLEREDIRECTIONANDCOMPORTS, "Console Redirection and COM Ports" },
		{ DETAILS_CONSOLEREDIRECTION, "Console redirection" },
		{ DETAILS_REMOTECONSOLE, "Remote console" },
		{ DETAILS_SERIALPORTSHARING, "Serial port sharing" },
		{ DETAILS_SERIALPORTACCESSMODE, "Serial port access mode" },
		{ DETAILS_SPREDIRECTION, "Service processor redirection" },
		{ DETAILS_SERIALREDIRECTIONCLIMODE, "CLI mode" },
		{ DETAILS_SERIALEXITCLIKEYSEQUENCE, "Enter CLI Keystroke Sequence" },
		{ DETAILS_LEGACYOPTIONROMDISPLAY, "Legacy option ROM serial data port" },
		{ DETAILS_COMPORT1, "COM port 1" },
		{ DETAILS_COM1BAUDRATE, "Baud rate" },
		{ DETAILS_COM1DATABITS, "Data bits" },
		{ DETAILS_COM1PARITY, "Parity" },
		{ DETAILS_COM1STOPBITS, "Stop bits" },
		{ DETAILS_COM1TERMINALEMULATION, "Text emulation" },
		{ DETAILS_COM1ACTIVEAFTERBOOT, "Active after boot" },
		{ DETAILS_COM1FLOWCONTROL, "Flow control" },
		{ DETAILS_COMPORT2, "COM port 2" },
		{ DETAILS_COM2BAUDRATE, "Baud rate" },
		{ DETAILS_COM2DATABITS, "Data bits" },
		{ DETAILS_COM2PARITY, "Parity" },
		{ DETAILS_COM2STOPBITS, "Stop bits" },
		{ DETAILS_COM2TERMINALEMULATION, "Text emulation" },
		{ DETAILS_COM2ACTIVEAFTERBOOT, "Active after boot" },
		{ DETAILS_COM2FLOWCONTROL, "Flow control" },
		{ DETAILS_EXTENDED_IMM, "Extended IMM" },
		{ DETAILS_EXTENDED_UEFI, "Extended UEFI" },

		// Labels used in the the Pattern details and settings for chassis configuration
		{ CMMDETAILS_MMSETTINGS, "Management Modules" },
		{ CMMDETAILS_CMMINFO, "Chassis Information" },
		{ CMMDETAILS_INFO_TARGET, "Chassis target" },
		{ CMMDETAILS_AUTOGEN_CHASSIS_NAME, "Auto-generate Chassis Name" },
		{ CMMDETAILS_INFO_NAME, "Chassis name" },
		{ CMMDETAILS_INFO_LOCATION, "Chassis location" },
		{ CMMDETAILS_INFO_CONTACT, "Contact person" },
		{ CMMDETAILS_INFO_ROOMID, "Room" },
		{ CMMDETAILS_CMMPOWER, "Power and Acoustics" },
		{ CMMDETAILS_PMPOLICY, "Power Management" },
		{ CMMDETAILS_POWER_POLICY_TARGET, "Power Policy Target" },
		{ CMMDETAILS_POWERDOMAIN, "Power policy domain" },
		{ CMMDETAILS_POWERMGMTPOLICY, "Power Management Policy" },
		{ CMMDETAILS_POWERCAPPING, "Power Limiting" },
		{ CMMDETAILS_STATICPOWERLIMIT, "Static power limit" },
		{ CMMDETAILS_POWERMANAGEMENTANDCAPPINGMODE, "Power management and capping mode" },
		{ CMMDETAILS_ACOUSTICATTENUATION, "Acoustic attenuation" },
		{ CMMDETAILS_ACOUSTICMODE, "Attenuation policy" },
		{ CMMDETAILS_CMMMANAGEMENT, "Management Interface" },
		{ CMMDETAILS_IFCONFIG, "Management Interface" },
		{ CMMDETAILS_TARGET, "target" },
		{ CMMDETAILS_INTERFACE, "Network Interface" },
		{ CMMDETAILS_HOSTNAME, "Hostname" },
		{ CMMDETAILS_AUTOGEN_HOSTNAME, "Auto-generate hostname" },
		{ CMMDETAILS_HOST_NAME, "Host Name" },
		{ CMMDETAILS_IPV4NETWORK, "IPv4" },
		{ CMMDETAILS_HOSTIPADDRESS, "IP Address" },
		{ CMMDETAILS_IPV4MODE, "IPv4 Mode" },
		{ CMMDETAILS_IPV6NETWORK, "IPv6" },
		{ CMMDETAILS_IPV6STATELESS, "Use stateless address auto configuration" },
		{ CMMDETAILS_IPV6DHCP, "Obtain dynamic IP address from DHCP server" },
		{ CMMDETAILS_IPV6NETWORKSETTINGS_STATIC, "Obtain static IP address from address pool" },
		{ CMMDETAILS_DNS, "Domain Name System (DNS)" },
		{ CMMDETAILS_DNS_ON, "enable" },
		{ CMMDETAILS_DNS_OFF, "disable" },
		{ CMMDETAILS_DNS_IP_ADDRESS1, "IPv4 address 1" },
		{ CMMDETAILS_DNS_IP_ADDRESS2, "IPv4 address 2" },
		{ CMMDETAILS_DNS_IP_ADDRESS3, "IPv4 address 3" },
		{ CMMDETAILS_IPV6DNS_IP_ADDRESS1, "IPv6 address 1" },
		{ CMMDETAILS_IPV6DNS_IP_ADDRESS2, "IPv6 address 2" },
		{ CMMDETAILS_IPV6DNS_IP_ADDRESS3, "IPv6 address 3" },
		{ CMMDETAILS_DDNS_ENABLE, "Dynamic Domain Name Service (DDNS)" },
		{ CMMDETAILS_DOMAINNAME, "Specify domain name" },
		{ CMMDETAILS_DNSPREFERENCE, "DNS server search preference" },
		{ CMMDETAILS_PORTS, "Port Assignments" },
		{ CMMDETAILS_CIMP, "CIM over HTTPS" },
		{ CMMDETAILS_FTPP, "FTP" },
		{ CMMDETAILS_HTTPP, "HTTP" },
		{ CMMDETAILS_HTTPSP, "HTTPS" },
		{ CMMDETAILS_SNMPAP, "SNMP agent" },
		{ CMMDETAILS_SNMPTP, "SNMP traps" },
		{ CMMDETAILS_SSHP, "SSH" },
		{ CMMDETAILS_TELNETP, "Telnet" },
		{ CMMDETAILS_ACCSECCFG, "Global Login Settings" },
		{ CMMDETAILS_AUTHENTICATIONMETHOD, "User authentication method" },
		{ CMMDETAILS_SECURITYLEGACY, "Account Security Configuration Legacy" },
		{ CMMDETAILS_SECURITYHIGH, "Account Security Configuration High" },
		{ CMMDETAILS_CLIINACTIVITYTIMEOUT, "CLI inactivity session timeout(seconds)" },
		{ CMMDETAILS_WEBINACTIVITYTIMEOUT, "Web inactivity sessions timeout" },
		{ CMMDETAILS_AUTHENTICATIONLOGGINGTIMEOUT, "Delay period" },
		{ CMMDETAILS_IGNOREIP, "Ignore client's IP address: True" },
		{ CMMDETAILS_SECURITY, "Security" },
		{ CMMDETAILS_CHASSISSECURITYPOLICY, "Overall security policy" },
		{ CMMDETAILS_PERMGROUPS, "Permission Groups" },
		{ CMMDETAILS_PERMGROUP_NAME, "Permgroup Name" },
		{ CMMDETAILS_PERMGROUP_ADD, "Permgroup Add" },
		{ CMMDETAILS_ROLESANDSCOPES, "Roles and Scopes" },
		{ CMMDETAILS_IOSETTINGS, "I/O Modules" },
		{ CMMDETAILS_IOMODULE, "Bay" },
		{ CMMDETAILS_GENERAL_SETTINGS, "General Settings" },
		{ CMMDETAILS_IO_MODULE_TARGET, "IO Module Target" },
		{ CMMDETAILS_EXTERNALIOMMGMTPORTS, "Enable external management over all ports" },
		{ CMMDETAILS_EXTERNALIOMPORTS, "Enable external (non-management) ports" },
		{ CMMDETAILS_IOMPROTECTEDMODE, "Enabled protected mode" },
		{ CMMDETAILS_PRESERVEIPONIOMRESET, "Preserve new IP configuration on all resets" },
		{ CMMDETAILS_NODESETTINGS, "Nodes" },
		{ CMMDETAILS_NODE, "Bay" },
		
		/* Labels used in the the configuration patterns jobs list */
		{ JOB_LOG, "Job Log" },

		/* Messages used in the Deploy Pattern Wizard */
		{ INFO_DEPLOY_PATTERN_STARTED, "Deploy attempt started for pattern {0} with identifier {1}." },
		{ INFO_DEPLOY_PATTERN_COMPLETE, "Deploy attempt complete for pattern {0} with identifier {1}." },
		{ INFO_DEPLOY_PROFILE_STARTED, "Deploy attempt started for profile {0} with identifier {1}." },
		{ INFO_DEPLOY_PROFILE_COMPLETE, "Deploy attempt complete for profile {0} with identifier {1}." },
		{ INFO_DEPLOY_ENDPOINT_STARTED, "Deploy attempt started for system {0} with identifier {1}." },
		{ INFO_DEPLOY_ENDPOINT_COMPLETE, "Deploy attempt complete for system {0} with identifier {1}." },
		{ INFO_VERIFY_CONNECTION, "Please ensure that communications for system {0} are up to date by verifying communication from Flex System Manager (Click on Managed endpoint > Security > Verify Connection)." },
		
		// Error messages from this piece of the code
		{ ERROR_DEPLOY_ENDPOINT_INVALID, "Deploy failed for system - type {0} is not valid." },
		{ ERROR_PATTERN_INCOMPATIBLE, "Deploy failed for system - pattern {0} is not compatible." },
		{ ERROR_TARGET_NOT_1_SUBBAY, "Pattern {0} is only compatible with sub-bay compute nodes." },
		{ ERROR_TARGET_NOT_1_BAY, "Pattern {0} is only compatible with whole, single bay compute nodes." },
		{ ERROR_TARGET_NOT_2_BAY, "Pattern {0} is only compatible with two-bay compute nodes." },
		{ ERROR_TARGET_NOT_2_BAY_WITH_EXPANSION, "Pattern {0} is only compatible with two-bay compute node plus expansion." },
		{ ERROR_TARGET_IS_STANDBY_SERVER, "Server {0} with identifier {1} is a member of a Standby Server Pool, so may not be deployed to." },
		{ ERROR_ACTIVATION_TIMEOUT, "Timed out waiting for activation to complete." },
		{ ERROR_ACTIVATION_STATUS_TIMEOUT, "Timed out waiting for activation status for system {0}" },
		{ ERROR_ENDPOINT_ALREADY_ASSIGNED_PROFILE, "System or bay {0} with identifier {1}, or a containing system or bay, already has a profile assigned to it." },
		{ ERROR_ENDPOINT_ALREADY_PARTIALLY_ASSIGNED_PROFILE, "System or bay {0} with identifier {1} is partially deployed to already." },
		{ ERROR_FAILED_TO_STORE_PROFILE, "Failed to store profile with identifier {0} for system {1} with identifier {2}." },
		{ ERROR_RESTARTING_ENDPOINT, "Failed to restart system {0} with identifier {1}." },
		{ ERROR_FAILED_IPADDRESS_FROM_POOL, "Failed to get an IP address for the profile from pool {0} range {1}." },
		{ ERROR_FAILED_TO_CREATE_PROFILE, "Failed to create a profile using pattern with identifier {0} for system {1} with identifier {2}." },
		{ ERROR_FAILED_TO_RECREATE_PROFILE, "Failed to recreate a profile using profile with identifier {0} for system {1} with identifier {2}." },
		{ ERROR_FAILED_TO_CREATE_PROFILE_IFM_DATA, "IFM data error, failed to create a profile using pattern {0} with identifier {1} for system {2} with identifier {3}." },
		{ ERROR_COULD_NOT_FIND_ENDPOINT_TO_DEPLOY_TO, "Failed to lookup system with identifier {0} to deploy pattern {1} with identifier {2} on." },
		{ ERROR_COULD_NOT_FIND_ENDPOINT, "Failed to lookup system or location with identifier {0}." },
		{ ERROR_COULD_NOT_FIND_TEMPLATE, "Failed to lookup pattern with identifier {0}." },
		{ ERROR_SUBBAY_FORM_FACTOR_MISMATCH, "The pattern or profile {0} may only be assigned to a sub-bay." },
		{ ERROR_1BAY_FORM_FACTOR_MISMATCH, "The pattern or profile {0} may only be assigned to a whole bay." },
		{ ERROR_2BAY_FORM_FACTOR_MISMATCH, "The pattern or profile {0} may only be assigned to an odd-numbered whole bay." },
		{ ERROR_NOT_ENOUGH_ROOM_TO_DEPLOY_OR_INCOMPAT_NODE, "The given location is partially or fully occupied by a node incompatible with the pattern or profile." },
		{ ERROR_COULD_NOT_FIND_DEFINITIONS, "Failed to get configuration definitions for system with identifier {0}." },
		{ ERROR_DEPLOY_IN_PROGRESS, "Deployment failed for system {0} because another deployment is already in progress." },
		{ ERROR_ACTIVATION_JOB_OUTPUT, "Failed to get activation job output, error = {0}." },
		{ ERROR_ACTIVATION_JOB_STATE, "Failed to get activation job state, error = {0}." },

		{ ERROR_CONFIGURATION_DATA_SERVICE, "Failed to get configuration data service, error = {0}." },
		{ ERROR_CONFIGURATION_DATA_SERVICE_NOT_FOUND, "Configuration data service not found." },
		{ ERROR_SYSTEM_PROFILE_STATUS, "Failed to get system profile status, error = {0}." },
		{ ERROR_ACTIVATION_ERROR_TEXT, "Errors during activation, error = {0}." },
		{ ERROR_CIM_CLIENT_CONNECT, "Failed to establish CIM connection to system {0} with identifier {1}." },
		{ ERROR_CIM_CLIENT_CERT, "Failed to obtain CIM connection credentials for system {0} with identifier {1}." },
		{ ERROR_CIM_CLIENT_CERT_MANAGER, "Failed to locate required CIM service for system {0} with identifier {1}." },
		{ ERROR_CIM_CLIENT_CONFIG_DATA, "Failed to locate required CIM configuration service for system {0} with identifier {1}." },
		{ ERROR_CIM_CLIENT_IMPORT_CERT, "Failed to establish CIM client credentials for system {0} with identifier {1}." },
		{ ERROR_CIM_CLIENT_REQUEST_SETTINGS, "Failed to acquire client connection settings for system {0} with identifier {1}." },
		{ ERROR_CIM_CLIENT_MANAGE_PROFILE, "Failed to request activation of profile for system {0} with identifier {1}." },
		{ ERROR_CIM_ACTIVATE_FAILED, "Failed activate of system {0} with identifier {1}." },
		{ ERROR_CIM_JOB, "Failed to acquire a valid activation job ID for system {0} with identifier {1}." },
		{ ERROR_CIM_RESULT, "Failed to acquire activation job ID for system {0} with identifier {1}." },
		
		// Readable form factor labels
		{ FORM_FACTOR_ONE_BAY_TWO_SUBSLOT, "1 Bay Dual Compute Node" },
		{ FORM_FACTOR_ONE_BAY, "1 Bay Compute Node" },
		{ FORM_FACTOR_TWO_BAY, "2 Bay Compute Node" },
		{ FORM_FACTOR_TWO_BAY_EXPANSION, "2 Bay Compute and I/O Expansion Node" },
		{ FORM_FACTOR_TWO_BAY_SCALABLE, "2 Bay Scalable Compute Node" },
		{ FORM_FACTOR_FOUR_BAY_SCALABLE, "4 Bay Scalable Compute Node" },
		{ FORM_FACTOR_EIGHT_BAY_SCALABLE, "8 Bay Scalable Compute Node" },
		{ FORM_FACTOR_UNKNOWN, "Unknown" },
		
		// Important messages to write into the task log
		{ TASKLOG_ERROR_BOOTORDER, ">ERROR: {0} is not a valid BootOrder value." },
		{ TASKLOG_ERROR_CONTACT_LOCATION, ">Error: System location and contact must be defined when SNMPv1 or SNMPv3 agent is enabled." }
	};

	/**
	 * This method overrides its super class.
	 * It returns <i>CONTENTS</i> "as is".
	 */
	@Override
	public Object[][] getContents() {
		// ListResourceBundle calls this on first lookup and builds its key map from the rows. Each
		// row must be a {key, value} pair with a unique key, and their order does not affect
		// lookup.
		return CONTENTS;
	}
}
