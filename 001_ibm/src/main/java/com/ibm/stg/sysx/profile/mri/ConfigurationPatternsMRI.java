/*
 * Supplies the English display text for a configuration console plug-in as a
 * java.util.ListResourceBundle. Each public String constant is a lookup key whose value is its own
 * name, and the CONTENTS table pairs those keys with text, many of which hold numbered {0}, {1}
 * placeholders. Callers pass a key to a ResourceBundle obtained for the base name in CLASS_NAME.
 * ListResourceBundle calls getContents once, copies the rows into its own map, and answers
 * getString or getObject from that map. The keys cover navigation headings, status words, task
 * titles and descriptions, audit and job-log messages, command-line help and column labels,
 * details-view field captions, and deployment errors, and nothing in the class is computed at run
 * time.
 */
package com.ibm.stg.sysx.profile.mri;

import java.util.ListResourceBundle;

/**
 * The resources for the Configuration Patterns console plug-in.
 */
public class ConfigurationPatternsMRI extends ListResourceBundle {
	/**
	 * Not a key of CONTENTS, so asking the bundle for it through getString would throw
	 * MissingResourceException; it is read directly as a Java constant. Like CLASS_NAME on the
	 * next line, it stays out of the lookup table and must not be passed as a message key.
	 */
	public static final String COPYRIGHT = ""; //$NON-NLS-1$
	/**
	 * Spells out this class's package and simple name, which is the base name
	 * ResourceBundle.getBundle needs to find this bundle and any locale-suffixed subclasses beside
	 * it, using this class as the fallback parent. It is a literal and is not derived from the
	 * class object, so moving or renaming the class leaves it stale and getBundle would then throw
	 * MissingResourceException; change it together with the package line and the class name.
	 */
	public static final String CLASS_NAME = "com.ibm.stg.sysx.profile.mri.ConfigurationPatternsMRI"; //$NON-NLS-1$
	/**
	 * From here on each constant's value is identical to its identifier, and that string, not the
	 * Java name, is what the lookup map is keyed on. CONTENTS refers to these constants instead of
	 * repeating the literals, so changing a value here moves the key in both places at once, but a
	 * locale variant or caller that spells the key as a literal would then miss it. The
	 * //$NON-NLS-1$ marker tells the Eclipse externalization checker that the key literal is not
	 * translatable text.
	 */
	public static final String CONFIGURATION_PATTERNS = "CONFIGURATION_PATTERNS"; //$NON-NLS-1$
	/**
	 * CONFIGURATION and CONFIGURATION_DEFAULT are separate keys with related English text
	 * ('Configuration' and 'Configuration Default'). A translator can word them independently,
	 * which would be lost if the longer phrase were built in code by appending a word to the
	 * shorter one.
	 */
	public static final String CONFIGURATION = "CONFIGURATION"; //$NON-NLS-1$
	public static final String CONFIGURATION_DEFAULT = "CONFIGURATION_DEFAULT"; //$NON-NLS-1$
	/**
	 * Its English text is wrapped in two dashes on each side ('--Unassigned--'), so the dashes
	 * belong to the displayed string and are not added by any code in this class.
	 */
	public static final String UNASSIGNED = "UNASSIGNED"; //$NON-NLS-1$
	public static final String NO_PROFILE_ASSIGNED = "NO_PROFILE_ASSIGNED"; //$NON-NLS-1$
	/**
	 * Key names in this class say TEMPLATE while the English text says pattern, as here, where the
	 * value reads 'No pattern assigned'. Go by the text in CONTENTS, not the identifier, when
	 * deciding which word a screen will show; the same holds for the TEMPLATE keys further down,
	 * such as SERVER_TEMPLATES and CREATE_TEMPLATE.
	 */
	public static final String NO_TEMPLATE_ASSIGNED = "NO_TEMPLATE_ASSIGNED"; //$NON-NLS-1$
	/**
	 * Maps to a bare 'Unknown error' with no placeholder, so any detail about the failure has to
	 * reach the user through some other message.
	 */
	public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR"; //$NON-NLS-1$
	/**
	 * Has no placeholder, unlike PATTERN_NAME_IN_USE further down, whose text takes the
	 * conflicting name as {0}. Formatting this one with a name argument does not show the name,
	 * because the text contains no slot for it.
	 */
	public static final String ERROR_TEMPLATE_NAME_IN_USE = "ERROR_TEMPLATE_NAME_IN_USE"; //$NON-NLS-1$
	/**
	 * First text with a numbered placeholder: {0} receives the name of the offending parameter.
	 * These texts follow java.text.MessageFormat syntax, in which a lone apostrophe opens a quoted
	 * section, so a literal apostrophe added to any text that has placeholders must be written as
	 * two apostrophes to survive formatting.
	 */
	public static final String ERROR_PARAMETER_IS_INVALID = "ERROR_PARAMETER_IS_INVALID"; //$NON-NLS-1$
	/**
	 * Takes two arguments in a fixed order: {0} is the kind of item and {1} its name. With {0} =
	 * 'pattern' and {1} = 'Web01' the English text becomes 'The following pattern does not exist:
	 * Web01'; swapping the arguments yields 'The following Web01 does not exist: pattern'.
	 */
	public static final String ERROR_ITEM_DOES_NOT_EXIST = "ERROR_ITEM_DOES_NOT_EXIST"; //$NON-NLS-1$
	/**
	 * Both target-system errors take the system as {0}. This one covers a target that is either
	 * missing or unsupported, while ERROR_DEPLOY_TARGET_UNSUPPORTED on the next line is worded
	 * only for a target that is not supported.
	 */
	public static final String ERROR_DEPLOY_TARGET_DOES_NOT_EXIST_OR_UNSUPPORTED = "ERROR_DEPLOY_TARGET_DOES_NOT_EXIST_OR_UNSUPPORTED"; //$NON-NLS-1$
	public static final String ERROR_DEPLOY_TARGET_UNSUPPORTED = "ERROR_DEPLOY_TARGET_UNSUPPORTED"; //$NON-NLS-1$
	/**
	 * Uses the same two-argument order as ERROR_ITEM_DOES_NOT_EXIST, {0} for the kind of item and
	 * {1} for its name, so both messages can be filled from the same pair of values.
	 */
	public static final String ERROR_ITEM_ALREADY_EXISTS = "ERROR_ITEM_ALREADY_EXISTS"; //$NON-NLS-1$
	/**
	 * Takes only the kind of item as {0}, placed after 'The', so {0} = 'target system' gives 'The
	 * target system could not be determined.' and the argument should not begin with an article of
	 * its own.
	 */
	public static final String ERROR_ITEM_COULD_NOT_BE_DETERMINED = "ERROR_ITEM_COULD_NOT_BE_DETERMINED"; //$NON-NLS-1$
	public static final String ERROR_MISSING_PARAMETER = "ERROR_MISSING_PARAMETER"; //$NON-NLS-1$
	/**
	 * Takes the profile name as {0}, while the placeholder-chassis message on the next line has no
	 * placeholder at all. MessageFormat ignores arguments beyond the highest placeholder index, so
	 * passing a name to the chassis message changes nothing in its output.
	 */
	public static final String ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR = "ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR"; //$NON-NLS-1$
	public static final String ERROR_DEPLOYING_PLACEHOLDER_INTERNAL_ERROR = "ERROR_DEPLOYING_PLACEHOLDER_INTERNAL_ERROR"; //$NON-NLS-1$
	/**
	 * COMMON through PLACEHOLDER_CHASSIS are short headings without placeholders. The plural keys
	 * such as SERVER_TEMPLATES read in title case ('Server Patterns'), whereas the singular
	 * captions further down, such as SERVER_TEMPLATE, read in sentence case ('Server pattern'), so
	 * the key is chosen by where the word appears as well as by its number.
	 */
	public static final String COMMON = "COMMON"; //$NON-NLS-1$
	public static final String GETTING_STARTED = "GETTING_STARTED"; //$NON-NLS-1$
	public static final String ADDRESS_POOLS = "ADDRESS_POOLS"; //$NON-NLS-1$
	public static final String SERVERS = "SERVERS"; //$NON-NLS-1$
	public static final String SERVER = "SERVER"; //$NON-NLS-1$
	public static final String SERVER_TEMPLATES = "SERVER_TEMPLATES"; //$NON-NLS-1$
	public static final String SERVER_PROFILES = "SERVER_PROFILES"; //$NON-NLS-1$
	public static final String SERVER_POLICIES = "SERVER_POLICIES"; //$NON-NLS-1$
	public static final String STANDBY_SERVER_POOLS = "STANDBY_SERVER_POOLS"; //$NON-NLS-1$;
	public static final String CHASSIS = "CHASSIS"; //$NON-NLS-1$
	public static final String CHASSIS_TEMPLATES = "CHASSIS_TEMPLATES"; //$NON-NLS-1$
	public static final String CHASSIS_PROFILES = "CHASSIS_PROFILES"; //$NON-NLS-1$
	public static final String PLACEHOLDER_CHASSIS = "PLACEHOLDER_CHASSIS"; //$NON-NLS-1$
	/**
	 * STATUS_STANDBY through STATUS_NOT_STARTED are status words of one to three words without
	 * placeholders. The deployment-related texts read 'Deploy started', 'Building profile',
	 * 'Saving profile', 'Pending profile', 'Activating profile' and 'Profile activated', with
	 * separate error texts for creating and activating. Their declaration order has no effect on
	 * lookup, since ListResourceBundle holds the rows in a map.
	 */
	public static final String STATUS_STANDBY = "STATUS_STANDBY"; //$NON-NLS-1$
	public static final String STATUS_DEPLOY_STARTED = "STATUS_DEPLOY_STARTED"; //$NON-NLS-1$
	public static final String STATUS_BUILDING_PROFILE = "STATUS_BUILDING_PROFILE"; //$NON-NLS-1$
	public static final String STATUS_SAVING_PROFILE = "STATUS_SAVING_PROFILE"; //$NON-NLS-1$
	public static final String STATUS_PENDING_PROFILE = "STATUS_PENDING_PROFILE"; //$NON-NLS-1$
	public static final String STATUS_ACTIVATING_PROFILE = "STATUS_ACTIVATING_PROFILE"; //$NON-NLS-1$
	public static final String STATUS_ERROR_CREATING_PROFILE = "STATUS_ERROR_CREATING_PROFILE"; //$NON-NLS-1$
	public static final String STATUS_ERROR_ACTIVATING_PROFILE = "STATUS_ERROR_ACTIVATING_PROFILE"; //$NON-NLS-1$
	/**
	 * STATUS_RESTARTING and STATUS_TEMPLATE_DEPLOYED sit between the deploy and activation texts;
	 * the latter reads 'Pattern deployed', following the pattern wording used for TEMPLATE keys.
	 */
	public static final String STATUS_RESTARTING = "STATUS_RESTARTING"; //$NON-NLS-1$
	public static final String STATUS_TEMPLATE_DEPLOYED = "STATUS_TEMPLATE_DEPLOYED"; //$NON-NLS-1$
	public static final String STATUS_PROFILE_ACTIVATED = "STATUS_PROFILE_ACTIVATED"; //$NON-NLS-1$
	/**
	 * The English text names a server, 'Server matches profile', although the key itself is not
	 * tied to servers; showing it for a chassis would display server wording.
	 */
	public static final String STATUS_MATCHES_PROFILE = "STATUS_MATCHES_PROFILE"; //$NON-NLS-1$
	/**
	 * STATUS_OUT_OF_COMPLIANCE reads 'Out of compliance' and is the only status here describing a
	 * mismatch rather than a step or an on/off state.
	 */
	public static final String STATUS_OUT_OF_COMPLIANCE = "STATUS_OUT_OF_COMPLIANCE"; //$NON-NLS-1$
	/**
	 * STATUS_ENABLED and STATUS_DISABLED, like STATUS_APPLIED and STATUS_NOT_APPLIED below, are
	 * pairs with opposite texts; keeping each pair's translations consistent keeps the two states
	 * recognisable as alternatives. The extra semicolon after the marker lies inside the line
	 * comment and has no effect.
	 */
	public static final String STATUS_ENABLED = "STATUS_ENABLED"; //$NON-NLS-1$;
	public static final String STATUS_DISABLED = "STATUS_DISABLED"; //$NON-NLS-1$;
	/**
	 * STATUS_NOT_IN_USE and STATUS_NOT_CONFIGURED read 'Not in use' and 'Not configured'; both are
	 * negative states with no positive key of their own in this group.
	 */
	public static final String STATUS_NOT_IN_USE = "STATUS_NOT_IN_USE"; //$NON-NLS-1$
	public static final String STATUS_NOT_CONFIGURED = "STATUS_NOT_CONFIGURED"; //$NON-NLS-1$
	/**
	 * STATUS_SUPPORTED, STATUS_NOT_SUPPORTED and STATUS_NOT_LICENSED give three separate texts, so
	 * a licence problem can be shown apart from a plain lack of support.
	 */
	public static final String STATUS_SUPPORTED = "STATUS_SUPPORTED"; //$NON-NLS-1$
	public static final String STATUS_NOT_SUPPORTED = "STATUS_NOT_SUPPORTED"; //$NON-NLS-1$
	public static final String STATUS_NOT_LICENSED = "STATUS_NOT_LICENSED"; //$NON-NLS-1$
	public static final String STATUS_APPLIED = "STATUS_APPLIED"; //$NON-NLS-1$
	public static final String STATUS_NOT_APPLIED = "STATUS_NOT_APPLIED"; //$NON-NLS-1$
	/**
	 * STATUS_ACTIVE, STATUS_STOPPED, STATUS_STARTING, STATUS_FAILED and STATUS_NOT_STARTED read
	 * 'Active', 'Stopped', 'Starting', 'Failed' and 'Not started'; each is a standalone word or
	 * phrase with no placeholder.
	 */
	public static final String STATUS_ACTIVE = "STATUS_ACTIVE"; //$NON-NLS-1$
	public static final String STATUS_STOPPED = "STATUS_STOPPED"; //$NON-NLS-1$
	public static final String STATUS_STARTING = "STATUS_STARTING"; //$NON-NLS-1$
	public static final String STATUS_FAILED = "STATUS_FAILED"; //$NON-NLS-1$
	public static final String STATUS_NOT_STARTED = "STATUS_NOT_STARTED"; //$NON-NLS-1$
	/**
	 * CHASSIS_PROFILE through SERVER_CONFIG_STATUS are singular, sentence-case captions, unlike
	 * the plural title-case headings near the top. CHASSIS_TEMPLATE and SERVER_TEMPLATE again
	 * render as 'Chassis pattern' and 'Server pattern'.
	 */
	public static final String CHASSIS_PROFILE = "CHASSIS_PROFILE"; //$NON-NLS-1$
	public static final String CHASSIS_TEMPLATE = "CHASSIS_TEMPLATE"; //$NON-NLS-1$
	public static final String CHASSIS_CONFIG_STATUS = "CHASSIS_CONFIG_STATUS"; //$NON-NLS-1$
	public static final String SERVER_PROFILE = "SERVER_PROFILE"; //$NON-NLS-1$
	public static final String SERVER_TEMPLATE = "SERVER_TEMPLATE"; //$NON-NLS-1$
	public static final String SERVER_CONFIG_STATUS = "SERVER_CONFIG_STATUS"; //$NON-NLS-1$
	/**
	 * FABRIC_MANAGER through STANDBY_SERVER_POOL_NAME are sentence-case captions without
	 * placeholders, such as 'Failover policy name' and 'Standby server pool name'.
	 */
	public static final String FABRIC_MANAGER = "FABRIC_MANAGER"; //$NON-NLS-1$
	public static final String FABRIC_VIRTUALIZATION_STATUS = "FABRIC_VIRTUALIZATION_STATUS"; //$NON-NLS-1$
	public static final String VIRTUAL_ADDRESSES_STATUS = "VIRTUAL_ADDRESSES_STATUS"; //$NON-NLS-1$
	public static final String FAILOVER_MONITORING_STATUS = "FAILOVER_MONITORING_STATUS"; //$NON-NLS-1$
	public static final String FAILOVER_POLICY_NAME = "FAILOVER_POLICY_NAME"; //$NON-NLS-1$
	public static final String STANDBY_SERVER_POOL_NAME = "STANDBY_SERVER_POOL_NAME"; //$NON-NLS-1$
	/**
	 * DETAILS_TASK_TITLE has no chassis or server twin, so one title, 'Configuration Details', is
	 * shared while separate description keys follow for each kind of system.
	 */
	public static final String DETAILS_TASK_TITLE = "DETAILS_TASK_TITLE"; //$NON-NLS-1$
	/**
	 * The chassis task descriptions. The English for CHASSIS_DETAILS_SELECTOR_TASK_DESC contains
	 * 'Details Details' because the task name itself ends in 'Details'; the server counterpart
	 * further down has the same form.
	 */
	public static final String CHASSIS_DETAILS_TASK_DESC = "CHASSIS_DETAILS_TASK_DESC"; //$NON-NLS-1$
	public static final String CHASSIS_DETAILS_SELECTOR_TASK_DESC = "CHASSIS_DETAILS_SELECTOR_TASK_DESC"; //$NON-NLS-1$
	public static final String CHASSIS_PROP_TAB_TASK_DESC = "CHASSIS_PROP_TAB_TASK_DESC"; //$NON-NLS-1$
	/**
	 * Deploy and edit task entries come in TITLE and DESC pairs, the title short and the
	 * description starting with 'Launches'. The deploy descriptions name a panel and the edit
	 * descriptions a wizard, and the word used is 'Pattern' throughout.
	 */
	public static final String DEPLOY_CHASSIS_TEMPLATE_TASK_TITLE = "DEPLOY_CHASSIS_TEMPLATE_TASK_TITLE"; //$NON-NLS-1$
	public static final String DEPLOY_CHASSIS_TEMPLATE_TASK_DESC = "DEPLOY_CHASSIS_TEMPLATE_TASK_DESC"; //$NON-NLS-1$
	public static final String DEPLOY_SERVER_TEMPLATE_TASK_TITLE = "DEPLOY_SERVER_TEMPLATE_TASK_TITLE"; //$NON-NLS-1$
	public static final String DEPLOY_SERVER_TEMPLATE_TASK_DESC = "DEPLOY_SERVER_TEMPLATE_TASK_DESC"; //$NON-NLS-1$
	public static final String EDIT_CHASSIS_TEMPLATE_TASK_TITLE = "EDIT_CHASSIS_TEMPLATE_TASK_TITLE"; //$NON-NLS-1$
	public static final String EDIT_CHASSIS_TEMPLATE_TASK_DESC = "EDIT_CHASSIS_TEMPLATE_TASK_DESC"; //$NON-NLS-1$
	public static final String EDIT_SERVER_TEMPLATE_TASK_TITLE = "EDIT_SERVER_TEMPLATE_TASK_TITLE"; //$NON-NLS-1$
	public static final String EDIT_SERVER_TEMPLATE_TASK_DESC = "EDIT_SERVER_TEMPLATE_TASK_DESC"; //$NON-NLS-1$
	/**
	 * GETTING_STARTED_TASK_DESC is a description with no matching title key in this class, unlike
	 * the HOME pair that follows.
	 */
	public static final String GETTING_STARTED_TASK_DESC = "GETTING_STARTED_TASK_DESC"; //$NON-NLS-1$
	/**
	 * HOME_TASK_TITLE has the same English text as CONFIGURATION_PATTERNS, 'Configuration
	 * Patterns'; keeping them as distinct keys lets a translation word the home task title
	 * differently from the general heading.
	 */
	public static final String HOME_TASK_TITLE = "HOME_TASK_TITLE"; //$NON-NLS-1$
	public static final String HOME_TASK_DESC = "HOME_TASK_DESC"; //$NON-NLS-1$
	/**
	 * The profile activation pair; both texts use the full phrase 'Configuration Patterns', and
	 * the title itself ends with the word 'Task'.
	 */
	public static final String PROFILE_ACTIVATION_TASK_TITLE = "PROFILE_ACTIVATION_TASK_TITLE"; //$NON-NLS-1$
	public static final String PROFILE_ACTIVATION_TASK_DESC = "PROFILE_ACTIVATION_TASK_DESC"; //$NON-NLS-1$
	/**
	 * Server counterparts of the chassis task descriptions above, with the same wording except for
	 * 'Server' and 'a server'.
	 */
	public static final String SERVER_DETAILS_TASK_DESC = "SERVER_DETAILS_TASK_DESC"; //$NON-NLS-1$
	public static final String SERVER_DETAILS_SELECTOR_TASK_DESC = "SERVER_DETAILS_SELECTOR_TASK_DESC"; //$NON-NLS-1$
	public static final String SERVER_PROP_TAB_TASK_DESC = "SERVER_PROP_TAB_TASK_DESC"; //$NON-NLS-1$
	/**
	 * Unassign pairs for chassis and server profiles; each title is short ('Unassign Chassis
	 * Profile') and each description says from which kind of system the profile is unassigned.
	 */
	public static final String UNASSIGN_CHASSIS_PROFILE_TASK_TITLE = "UNASSIGN_CHASSIS_PROFILE_TASK_TITLE"; //$NON-NLS-1$
	public static final String UNASSIGN_CHASSIS_PROFILE_TASK_DESC = "UNASSIGN_CHASSIS_PROFILE_TASK_DESC"; //$NON-NLS-1$
	public static final String UNASSIGN_SERVER_PROFILE_TASK_TITLE = "UNASSIGN_SERVER_PROFILE_TASK_TITLE"; //$NON-NLS-1$
	public static final String UNASSIGN_SERVER_PROFILE_TASK_DESC = "UNASSIGN_SERVER_PROFILE_TASK_DESC"; //$NON-NLS-1$
	/**
	 * Failover-monitoring task entries are declared description first, then title, the reverse of
	 * the deploy and edit pairs above; order does not affect lookup. The start, stop, restart,
	 * edit and remove descriptions speak of a single server, while the ALL variants speak of all
	 * failover monitors.
	 */
	public static final String START_FAILOVER_MONITORING_TASK_DESC = "START_FAILOVER_MONITORING_TASK_DESC"; //$NON-NLS-1$
	public static final String START_FAILOVER_MONITORING_TASK_TITLE = "START_FAILOVER_MONITORING_TASK_TITLE"; //$NON-NLS-1$
	public static final String STOP_FAILOVER_MONITORING_TASK_DESC = "STOP_FAILOVER_MONITORING_TASK_DESC"; //$NON-NLS-1$
	public static final String STOP_FAILOVER_MONITORING_TASK_TITLE = "STOP_FAILOVER_MONITORING_TASK_TITLE"; //$NON-NLS-1$
	public static final String RESTART_FAILOVER_MONITORING_TASK_DESC = "RESTART_FAILOVER_MONITORING_TASK_DESC"; //$NON-NLS-1$
	public static final String RESTART_FAILOVER_MONITORING_TASK_TITLE = "RESTART_FAILOVER_MONITORING_TASK_TITLE"; //$NON-NLS-1$
	public static final String RESTART_ALL_FAILOVER_MONITORING_TASK_DESC = "RESTART_ALL_FAILOVER_MONITORING_TASK_DESC"; //$NON-NLS-1$
	public static final String RESTART_ALL_FAILOVER_MONITORING_TASK_TITLE = "RESTART_ALL_FAILOVER_MONITORING_TASK_TITLE"; //$NON-NLS-1$
	public static final String STOP_ALL_FAILOVER_MONITORING_TASK_DESC = "STOP_ALL_FAILOVER_MONITORING_TASK_DESC"; //$NON-NLS-1$
	public static final String STOP_ALL_FAILOVER_MONITORING_TASK_TITLE = "STOP_ALL_FAILOVER_MONITORING_TASK_TITLE"; //$NON-NLS-1$
	public static final String EDIT_FAILOVER_MONITORING_TASK_DESC = "EDIT_FAILOVER_MONITORING_TASK_DESC"; //$NON-NLS-1$
	public static final String EDIT_FAILOVER_MONITORING_TASK_TITLE = "EDIT_FAILOVER_MONITORING_TASK_TITLE"; //$NON-NLS-1$
	public static final String REMOVE_FAILOVER_MONITORING_TASK_DESC = "REMOVE_FAILOVER_MONITORING_TASK_DESC"; //$NON-NLS-1$
	public static final String REMOVE_FAILOVER_MONITORING_TASK_TITLE = "REMOVE_FAILOVER_MONITORING_TASK_TITLE"; //$NON-NLS-1$
	/**
	 * FAILOVER_TO_STANDBY_MONITORING_TASK_DESC and its title speak of a standby server pool, not
	 * of a single standby server.
	 */
	public static final String FAILOVER_TO_STANDBY_MONITORING_TASK_DESC = "FAILOVER_TO_STANDBY_MONITORING_TASK_DESC"; //$NON-NLS-1$
	public static final String FAILOVER_TO_STANDBY_MONITORING_TASK_TITLE = "FAILOVER_TO_STANDBY_MONITORING_TASK_TITLE"; //$NON-NLS-1$
	/**
	 * Takes two arguments, and {1} follows 'started' with no space, so any separator or trailing
	 * text must be part of the {1} argument itself. For example {0} = 'M1' and {1} = '.' gives
	 * 'Failover monitoring M1 for server started.', and {1} = ' on node5' gives 'Failover
	 * monitoring M1 for server started on node5'.
	 */
	public static final String FAILOVER_SUCCESS = "FAILOVER_SUCCESS"; //$NON-NLS-1$
	/**
	 * START_FAILOVER_FAILURE and STOP_FAILOVER_FAILURE both take the server as {0} and differ only
	 * in the verb.
	 */
	public static final String START_FAILOVER_FAILURE = "START_FAILOVER_FAILURE"; //$NON-NLS-1$
	public static final String STOP_FAILOVER_FAILURE = "STOP_FAILOVER_FAILURE"; //$NON-NLS-1$
	/**
	 * Pattern deployment notices: the start message takes only the pattern as {0}, while the
	 * success and failure messages on the next two lines add the target as {1}. For instance {0} =
	 * 'P1' and {1} = 'node5' give 'Pattern P1 was deployed on node5'.
	 */
	public static final String TEMPLATE_DEPLOY_STARTED = "TEMPLATE_DEPLOY_STARTED"; //$NON-NLS-1$
	public static final String TEMPLATE_DEPLOYED = "TEMPLATE_DEPLOYED"; //$NON-NLS-1$
	public static final String TEMPLATE_DEPLOY_FAIL = "TEMPLATE_DEPLOY_FAIL"; //$NON-NLS-1$
	/**
	 * Argument order is the reverse of the TEMPLATE_ messages: {0} is the target and {1} the
	 * pattern, so 'Failed to create profile for node5 using pattern P1' needs node5 first and P1
	 * second.
	 */
	public static final String PROFILE_CREATE_FAIL = "PROFILE_CREATE_FAIL"; //$NON-NLS-1$
	/**
	 * PROFILE_ASSIGNED through PROFILE_REDEPLOY_FAIL are success and failure pairs with {0} the
	 * profile and {1} the target; unassign texts say 'from {1}', assign and redeploy texts say 'to
	 * {1}'.
	 */
	public static final String PROFILE_ASSIGNED = "PROFILE_ASSIGNED"; //$NON-NLS-1$
	public static final String PROFILE_ASSIGN_FAIL = "PROFILE_ASSIGN_FAIL"; //$NON-NLS-1$
	public static final String PROFILE_UNASSIGNED = "PROFILE_UNASSIGNED"; //$NON-NLS-1$
	public static final String PROFILE_UNASSIGN_FAIL = "PROFILE_UNASSIGN_FAIL"; //$NON-NLS-1$
	public static final String PROFILE_REDEPLOYED = "PROFILE_REDEPLOYED"; //$NON-NLS-1$
	public static final String PROFILE_REDEPLOY_FAIL = "PROFILE_REDEPLOY_FAIL"; //$NON-NLS-1$
	/**
	 * In FAILOVER_COMPLETE and FAILOVER_FAILED {0} is the monitored server and {1} the standby
	 * server. The FROM_STANDBY pair two lines down swaps the roles, with {0} the standby server
	 * and {1} the server failed back to, so passing the same two values in the same order to both
	 * pairs produces sentences of opposite direction.
	 */
	public static final String FAILOVER_COMPLETE = "FAILOVER_COMPLETE"; //$NON-NLS-1$
	public static final String FAILOVER_FAILED = "FAILOVER_FAILED"; //$NON-NLS-1$
	public static final String FAILOVER_FROM_STANDBY_COMPLETE = "FAILOVER_FROM_STANDBY_COMPLETE"; //$NON-NLS-1$
	public static final String FAILOVER_FROM_STANDBY_FAILED = "FAILOVER_FROM_STANDBY_FAILED"; //$NON-NLS-1$
	/**
	 * Takes {0} the server and {1} the standby server, in the same order as FAILOVER_COMPLETE. The
	 * text is one long line with no embedded newline, and it tells the user that VLAN settings on
	 * the attached switch are not copied automatically.
	 */
	public static final String VLAN_FAILOVER_MESSAGE = "VLAN_FAILOVER_MESSAGE"; //$NON-NLS-1$
	/**
	 * STORAGE_RESET and STORAGE_RESET_FAILED have no placeholders, so these texts do not say which
	 * server's storage was reset; STORAGE_RESET_STARTING further down is the matching in-progress
	 * text.
	 */
	public static final String STORAGE_RESET = "STORAGE_RESET"; //$NON-NLS-1$
	public static final String STORAGE_RESET_FAILED = "STORAGE_RESET_FAILED"; //$NON-NLS-1$
	/**
	 * Both take one argument, but of different kinds: in NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER
	 * {0} is the server needing failover, while in NO_STANDBY_SERVERS_AVAILABLE_IN_STANDBY_POOL
	 * {0} is the pool.
	 */
	public static final String NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER = "NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER"; //$NON-NLS-1$
	public static final String NO_STANDBY_SERVERS_AVAILABLE_IN_STANDBY_POOL = "NO_STANDBY_SERVERS_AVAILABLE_IN_STANDBY_POOL"; //$NON-NLS-1$
	/**
	 * The audit messages from here to START_ALL_FAILOVER_MONITORING mostly follow 'User {0} <verb>
	 * <object> {1}', with {0} the acting user and {1} the object's name; {0} = 'admin' and {1} =
	 * 'P1' give 'User admin created pattern P1'. The NAME_IN_USE and NOT_FOUND entries mixed in
	 * among them take a single {0}, the name, and mention no user.
	 */
	public static final String CREATE_TEMPLATE = "CREATE_TEMPLATE"; //$NON-NLS-1$
	public static final String PATTERN_NAME_IN_USE = "PATTERN_NAME_IN_USE"; //$NON-NLS-1$
	public static final String PATTERN_NOT_FOUND = "PATTERN_NOT_FOUND"; //$NON-NLS-1$
	/**
	 * USE_EXISTING_TEMPLATE reads 'deployed existing pattern', while DEPLOY_TEMPLATE reads
	 * 'deployed pattern', so the two audit texts differ by one word.
	 */
	public static final String USE_EXISTING_TEMPLATE = "USE_EXISTING_TEMPLATE"; //$NON-NLS-1$
	public static final String EDIT_TEMPLATE = "EDIT_TEMPLATE"; //$NON-NLS-1$
	public static final String DELETE_TEMPLATE = "DELETE_TEMPLATE"; //$NON-NLS-1$
	public static final String COPY_TEMPLATE = "COPY_TEMPLATE"; //$NON-NLS-1$
	public static final String RENAME_TEMPLATE = "RENAME_TEMPLATE"; //$NON-NLS-1$
	public static final String DEPLOY_TEMPLATE = "DEPLOY_TEMPLATE"; //$NON-NLS-1$
	public static final String ASSIGN_TEMPLATE = "ASSIGN_TEMPLATE"; //$NON-NLS-1$
	/**
	 * The profile audit set has create, edit, delete, copy, rename, deploy and assign texts, all
	 * with {0} the user and {1} the profile, but no NAME_IN_USE or NOT_FOUND entries of its own.
	 */
	public static final String CREATE_PROFILE = "CREATE_PROFILE"; //$NON-NLS-1$
	public static final String EDIT_PROFILE = "EDIT_PROFILE"; //$NON-NLS-1$
	public static final String DELETE_PROFILE = "DELETE_PROFILE"; //$NON-NLS-1$
	public static final String COPY_PROFILE = "COPY_PROFILE"; //$NON-NLS-1$
	public static final String RENAME_PROFILE = "RENAME_PROFILE"; //$NON-NLS-1$
	public static final String DEPLOY_PROFILE = "DEPLOY_PROFILE"; //$NON-NLS-1$
	public static final String ASSIGN_PROFILE = "ASSIGN_PROFILE"; //$NON-NLS-1$
	/**
	 * The address pool set has seven keys: create, name in use, edit, not found, delete, copy and
	 * rename. The standby pool, placeholder chassis and policy sets that follow repeat the same
	 * seven in the same order.
	 */
	public static final String CREATE_ADDRESS_POOL = "CREATE_ADDRESS_POOL"; //$NON-NLS-1$
	public static final String ADDRESS_POOL_NAME_IN_USE = "ADDRESS_POOL_NAME_IN_USE"; //$NON-NLS-1$
	public static final String EDIT_ADDRESS_POOL = "EDIT_ADDRESS_POOL"; //$NON-NLS-1$
	public static final String ADDRESS_POOL_NOT_FOUND = "ADDRESS_POOL_NOT_FOUND"; //$NON-NLS-1$
	public static final String DELETE_ADDRESS_POOL = "DELETE_ADDRESS_POOL"; //$NON-NLS-1$
	public static final String COPY_ADDRESS_POOL = "COPY_ADDRESS_POOL"; //$NON-NLS-1$
	public static final String RENAME_ADDRESS_POOL = "RENAME_ADDRESS_POOL"; //$NON-NLS-1$
	/**
	 * Standby pool keys, same shape as the address pool set: user actions take {0} user and {1}
	 * pool, the NAME_IN_USE and NOT_FOUND texts take only {0} the pool.
	 */
	public static final String CREATE_STANDBY_POOL = "CREATE_STANDBY_POOL"; //$NON-NLS-1$
	public static final String STANDBY_POOL_NAME_IN_USE = "STANDBY_POOL_NAME_IN_USE"; //$NON-NLS-1$
	public static final String EDIT_STANDBY_POOL = "EDIT_STANDBY_POOL"; //$NON-NLS-1$
	public static final String STANDBY_POOL_NOT_FOUND = "STANDBY_POOL_NOT_FOUND"; //$NON-NLS-1$
	public static final String DELETE_STANDBY_POOL = "DELETE_STANDBY_POOL"; //$NON-NLS-1$
	public static final String COPY_STANDBY_POOL = "COPY_STANDBY_POOL"; //$NON-NLS-1$
	public static final String RENAME_STANDBY_POOL = "RENAME_STANDBY_POOL"; //$NON-NLS-1$
	/**
	 * Placeholder chassis keys in the same seven-key shape; the texts spell out 'placeholder
	 * chassis' in full.
	 */
	public static final String CREATE_PLACEHOLDER_CHASSIS = "CREATE_PLACEHOLDER_CHASSIS"; //$NON-NLS-1$
	public static final String PLACEHOLDER_CHASSIS_NAME_IN_USE = "PLACEHOLDER_CHASSIS_NAME_IN_USE"; //$NON-NLS-1$
	public static final String EDIT_PLACEHOLDER_CHASSIS = "EDIT_PLACEHOLDER_CHASSIS"; //$NON-NLS-1$
	public static final String PLACEHOLDER_CHASSIS_NOT_FOUND = "PLACEHOLDER_CHASSIS_NOT_FOUND"; //$NON-NLS-1$
	public static final String DELETE_PLACEHOLDER_CHASSIS = "DELETE_PLACEHOLDER_CHASSIS"; //$NON-NLS-1$
	public static final String COPY_PLACEHOLDER_CHASSIS = "COPY_PLACEHOLDER_CHASSIS"; //$NON-NLS-1$
	public static final String RENAME_PLACEHOLDER_CHASSIS = "RENAME_PLACEHOLDER_CHASSIS"; //$NON-NLS-1$
	/**
	 * Policy keys in the same seven-key shape; the texts say only 'policy', without naming any
	 * kind of policy.
	 */
	public static final String CREATE_POLICY = "CREATE_POLICY"; //$NON-NLS-1$
	public static final String POLICY_NAME_IN_USE = "POLICY_NAME_IN_USE"; //$NON-NLS-1$
	public static final String EDIT_POLICY = "EDIT_POLICY"; //$NON-NLS-1$
	public static final String POLICY_NOT_FOUND = "POLICY_NOT_FOUND"; //$NON-NLS-1$
	public static final String DELETE_POLICY = "DELETE_POLICY"; //$NON-NLS-1$
	public static final String COPY_POLICY = "COPY_POLICY"; //$NON-NLS-1$
	public static final String RENAME_POLICY = "RENAME_POLICY"; //$NON-NLS-1$
	/**
	 * Start, stop, restart and edit failover monitoring take {0} the user and {1} the server, as
	 * does REMOVE_FAILOVER_MONITORING below. STOP_ALL, RESTART_ALL and START_ALL take only {0},
	 * since they name no single server.
	 */
	public static final String START_FAILOVER_MONITORING = "START_FAILOVER_MONITORING"; //$NON-NLS-1$
	public static final String STOP_FAILOVER_MONITORING = "STOP_FAILOVER_MONITORING"; //$NON-NLS-1$
	public static final String RESTART_FAILOVER_MONITORING = "RESTART_FAILOVER_MONITORING"; //$NON-NLS-1$
	public static final String EDIT_FAILOVER_MONITORING = "EDIT_FAILOVER_MONITORING"; //$NON-NLS-1$
	public static final String STOP_ALL_FAILOVER_MONITORING = "STOP_ALL_FAILOVER_MONITORING"; //$NON-NLS-1$
	public static final String RESTART_ALL_FAILOVER_MONITORING = "RESTART_ALL_FAILOVER_MONITORING"; //$NON-NLS-1$
	/**
	 * FAILOVER_STANDBY puts the standby server in {1}, while FAILOVER_ORIGINAL puts the server
	 * being returned to in {1}; in both, {0} is the user.
	 */
	public static final String FAILOVER_STANDBY = "FAILOVER_STANDBY"; //$NON-NLS-1$
	public static final String FAILOVER_ORIGINAL = "FAILOVER_ORIGINAL"; //$NON-NLS-1$
	public static final String REMOVE_FAILOVER_MONITORING = "REMOVE_FAILOVER_MONITORING"; //$NON-NLS-1$
	/**
	 * START_ALL_FAILOVER_MONITORING is declared apart from STOP_ALL and RESTART_ALL; its text
	 * follows the same single-argument form with {0} the user.
	 */
	public static final String START_ALL_FAILOVER_MONITORING = "START_ALL_FAILOVER_MONITORING"; //$NON-NLS-1$
	/**
	 * PROFILE_REDEPLOY_STARTED takes the profile as {0}; STORAGE_RESET_STARTING on the next line
	 * has no placeholder.
	 */
	public static final String PROFILE_REDEPLOY_STARTED = "PROFILE_REDEPLOY_STARTED"; //$NON-NLS-1$
	public static final String STORAGE_RESET_STARTING = "STORAGE_RESET_STARTING"; //$NON-NLS-1$
	/**
	 * Its text is a single lowercase word with no placeholder or punctuation, a name fragment
	 * rather than a sentence like the entries around it.
	 */
	public static final String PROFILE_NAME_TEMPLATE = "PROFILE_NAME_TEMPLATE"; //$NON-NLS-1$
	/**
	 * LEARNED is a bare word, LEARNED_ON takes one argument after 'Learned on: ', and LEARNED_FROM
	 * and CMMLEARNED_FROM take the source as {0}, worded for a server and a chassis respectively.
	 */
	public static final String LEARNED = "LEARNED"; //$NON-NLS-1$
	public static final String LEARNED_ON = "LEARNED_ON"; //$NON-NLS-1$
	public static final String LEARNED_FROM = "LEARNED_FROM"; //$NON-NLS-1$
	public static final String CMMLEARNED_FROM = "CMMLEARNED_FROM"; //$NON-NLS-1$
	/**
	 * PATTERN_ and CMMPATTERN_ values join multi-word names with underscores, such as
	 * 'System_Info', 'Devices_IO' and 'Power_Acoustics', unlike the spaced display labels
	 * elsewhere; single-word values such as 'Power' have none. PATTERN_ entries are worded for
	 * servers and CMMPATTERN_ entries for chassis, as 'Chassis_Info' shows.
	 */
	public static final String PATTERN_SYSTEM_INFO = "PATTERN_SYSTEM_INFO"; //$NON-NLS-1$
	public static final String PATTERN_MANAGEMENT = "PATTERN_MANAGEMENT"; //$NON-NLS-1$
	public static final String PATTERN_POWER = "PATTERN_POWER"; //$NON-NLS-1$
	public static final String PATTERN_PERFORMANCE = "PATTERN_PERFORMANCE"; //$NON-NLS-1$
	public static final String PATTERN_DEVICES_IO = "PATTERN_DEVICES_IO"; //$NON-NLS-1$
	/**
	 * The three extended entries read 'Extended_IMM', 'Extended_UEFI' and 'Extended_Port',
	 * followed by 'Adapter' and 'Port'.
	 */
	public static final String PATTERN_EXTENDED_IMM = "PATTERN_EXTENDED_IMM"; //$NON-NLS-1$
	public static final String PATTERN_EXTENDED_UEFI = "PATTERN_EXTENDED_UEFI"; //$NON-NLS-1$
	public static final String PATTERN_EXTENDED_PORT = "PATTERN_EXTENDED_PORT"; //$NON-NLS-1$
	public static final String PATTERN_ADAPTER = "PATTERN_ADAPTER"; //$NON-NLS-1$
	public static final String PATTERN_PORT = "PATTERN_PORT"; //$NON-NLS-1$
	/**
	 * The five CMMPATTERN_ entries are the chassis set: 'Chassis_Info', 'Power_Acoustics',
	 * 'Security', 'IO_Module' and 'Node'.
	 */
	public static final String CMMPATTERN_SYSTEM_INFO = "CMMPATTERN_SYSTEM_INFO"; //$NON-NLS-1$
	public static final String CMMPATTERN_POWER = "CMMPATTERN_POWER"; //$NON-NLS-1$
	public static final String CMMPATTERN_SECURITY = "CMMPATTERN_SECURITY"; //$NON-NLS-1$
	public static final String CMMPATTERN_IO_MODULE = "CMMPATTERN_IO_MODULE"; //$NON-NLS-1$
	public static final String CMMPATTERN_NODE = "CMMPATTERN_NODE"; //$NON-NLS-1$
	/**
	 * The two job names take {0} after 'activation: ' and differ only in 'Server' versus
	 * 'Chassis'. The semicolon after the marker sits inside the line comment.
	 */
	public static final String SERVER_PROFILE_JOB_NAME = "SERVER_PROFILE_JOB_NAME"; //$NON-NLS-1$;
	public static final String CHASSIS_PROFILE_JOB_NAME = "CHASSIS_PROFILE_JOB_NAME"; //$NON-NLS-1$;
	/**
	 * CLI_ entries supply command-line help, messages and column labels. The _EXPLANATION texts
	 * describe options, and the _NOTE texts add a caveat to the option described just before:
	 * CLI_ACTIVATE_NOTE says the server restarts, CLI_PARTIAL_NOTE that server and UEFI changes
	 * wait for the next restart.
	 */
	public static final String CLI_VERBOSE_EXPLANATION = "CLI_VERBOSE_EXPLANATION"; //$NON-NLS-1$
	public static final String CLI_QUIET_EXPLANATION = "CLI_QUIET_EXPLANATION"; //$NON-NLS-1$
	public static final String CLI_TEMPLATE_EXPLANATION = "CLI_TEMPLATE_EXPLANATION"; //$NON-NLS-1$
	/**
	 * The text contains an embedded newline followed by three tabs, so it already breaks and
	 * indents its own second line; a translation has to keep '\n\t\t\t' at a sensible point or the
	 * help text prints as one long line.
	 */
	public static final String CLI_TARGET_EXPLANATION = "CLI_TARGET_EXPLANATION"; //$NON-NLS-1$
	public static final String CLI_PROFILE_EXPLANATION = "CLI_PROFILE_EXPLANATION"; //$NON-NLS-1$
	/**
	 * The full and partial activation explanations differ in scope: CLI_ACTIVATE_EXPLANATION
	 * covers both IMM and server/UEFI changes, CLI_PARTIAL_EXPLANATION only IMM changes.
	 */
	public static final String CLI_ACTIVATE_EXPLANATION = "CLI_ACTIVATE_EXPLANATION"; //$NON-NLS-1$
	public static final String CLI_ACTIVATE_NOTE = "CLI_ACTIVATE_NOTE"; //$NON-NLS-1$
	public static final String CLI_PARTIAL_EXPLANATION = "CLI_PARTIAL_EXPLANATION"; //$NON-NLS-1$
	public static final String CLI_PARTIAL_NOTE = "CLI_PARTIAL_NOTE"; //$NON-NLS-1$
	/**
	 * Flag explanations; the pattern and profile texts both end in 'or for context', and the reset
	 * and power-off texts are plain imperatives.
	 */
	public static final String CLI_TEMPLATE_FLAG_EXPLANATION = "CLI_TEMPLATE_FLAG_EXPLANATION"; //$NON-NLS-1$
	public static final String CLI_PROFILE_FLAG_EXPLANATION = "CLI_PROFILE_FLAG_EXPLANATION"; //$NON-NLS-1$
	public static final String CLI_RESET_DEFAULTS_FLAG_EXPLANATION = "CLI_RESET_DEFAULTS_FLAG_EXPLANATION"; //$NON-NLS-1$
	public static final String CLI_POWER_OFF_FLAG_EXPLANATION = "CLI_POWER_OFF_FLAG_EXPLANATION"; //$NON-NLS-1$
	/**
	 * The text is built by concatenating literals, which the compiler folds into one constant
	 * string. Each line starts with a tab and ends with ' \n', continuation lines use two tabs,
	 * and the codes listed are 0, 1, 12, 13, 14, 15, 17, 18, 19, 29, 30, 33, 34, 35, 37 and 110.
	 * They are prose only: nothing in this class ties them to the values a command returns, so a
	 * changed code must be edited here by hand.
	 */
	public static final String CLI_EXIT_STATUSES = "CLI_EXIT_STATUSES"; //$NON-NLS-1$
	/**
	 * Holds five numbered examples, each laid out as a description, a blank ' \n' line, the
	 * command indented by two tabs, and another blank line. The commands spell out options
	 * literally (-q, -s, -e, --full, --partial, --pattern, --profile), so renaming an option
	 * elsewhere leaves this text showing the old spelling until it is edited.
	 */
	public static final String CLI_EXAMPLES = "CLI_EXAMPLES"; //$NON-NLS-1$
	public static final String CLI_SYSTEM_TARGET = "CLI_SYSTEM_TARGET"; //$NON-NLS-1$
	/**
	 * CLI_DEFAULT_LABEL and CLI_COMPLETE are single words, 'default' lowercase and 'Complete'
	 * capitalised, with no placeholder.
	 */
	public static final String CLI_DEFAULT_LABEL = "CLI_DEFAULT_LABEL"; //$NON-NLS-1$
	public static final String CLI_COMPLETE = "CLI_COMPLETE"; //$NON-NLS-1$
	/**
	 * The text supplies the two leading dashes, so callers pass bare option names: {0} = 'full'
	 * and {1} = 'partial' give 'Options --full and --partial cannot be used together'. Passing
	 * '--full' would print four dashes.
	 */
	public static final String CLI_OPTION_CONFLICT = "CLI_OPTION_CONFLICT"; //$NON-NLS-1$
	/**
	 * Generation and storage failures each take the target as {0} and differ only in the verb.
	 */
	public static final String CLI_PROFILE_GENERATE_FAILED = "CLI_PROFILE_GENERATE_FAILED"; //$NON-NLS-1$
	public static final String CLI_PROFILE_STORE_FAILED = "CLI_PROFILE_STORE_FAILED"; //$NON-NLS-1$
	/**
	 * Both lookups take the id as {0} and are worded for server profiles and server patterns, not
	 * for chassis.
	 */
	public static final String CLI_NO_SUCH_PROFILE = "CLI_NO_SUCH_PROFILE"; //$NON-NLS-1$
	public static final String CLI_NO_SUCH_TEMPLATE = "CLI_NO_SUCH_TEMPLATE"; //$NON-NLS-1$
	/**
	 * CLI_DEPLOY_TEMPLATE_MESSAGE takes {0} the pattern and {1} the system;
	 * CLI_DEPLOY_PROFILE_MESSAGE and CLI_UNASSIGN_MESSAGE take only the profile as {0}.
	 */
	public static final String CLI_DEPLOY_TEMPLATE_MESSAGE = "CLI_DEPLOY_TEMPLATE_MESSAGE"; //$NON-NLS-1$
	public static final String CLI_DEPLOY_PROFILE_MESSAGE = "CLI_DEPLOY_PROFILE_MESSAGE"; //$NON-NLS-1$
	public static final String CLI_UNASSIGN_MESSAGE = "CLI_UNASSIGN_MESSAGE"; //$NON-NLS-1$
	/**
	 * Five messages from here to CLI_FAILED_UNASSIGN share the form '{0} with identifier {1}', {0}
	 * the display name and {1} the identifier. Under MessageFormat an identifier passed as a
	 * Number rather than a String gets locale grouping, so 1234 would print as '1,234' in English,
	 * while a String keeps the digits as given.
	 */
	public static final String CLI_PROFILE_ALREADY_ASSIGNED = "CLI_PROFILE_ALREADY_ASSIGNED"; //$NON-NLS-1$
	public static final String CLI_PROFILE_NOT_ASSIGNED = "CLI_PROFILE_NOT_ASSIGNED"; //$NON-NLS-1$
	public static final String CLI_LOCATION_NOT_DEPLOYED = "CLI_LOCATION_NOT_DEPLOYED"; //$NON-NLS-1$
	public static final String CLI_PROFILE_END_POINT_NOT_FOUND = "CLI_PROFILE_END_POINT_NOT_FOUND"; //$NON-NLS-1$
	public static final String CLI_FAILED_UNASSIGN = "CLI_FAILED_UNASSIGN"; //$NON-NLS-1$
	/**
	 * Mostly lowercase column labels, such as 'id', 'system pattern id' and 'form factor';
	 * CLI_PROFILE_ASSIGN_LABEL and CLI_PROFILE_UNASSIGN_LABEL are the exceptions in title case
	 * ('Profile Assigned'). Several labels contain spaces, so a single column heading can span
	 * more than one word.
	 */
	public static final String CLI_ID_LABEL = "CLI_ID_LABEL"; //$NON-NLS-1$
	public static final String CLI_NAME_LABEL = "CLI_NAME_LABEL"; //$NON-NLS-1$
	public static final String CLI_SYSTEM_ID_LABEL = "CLI_SYSTEM_ID_LABEL"; //$NON-NLS-1$
	public static final String CLI_SYSTEM_NAME_LABEL = "CLI_SYSTEM_NAME_LABEL"; //$NON-NLS-1$
	public static final String CLI_STATUS_LABEL = "CLI_STATUS_LABEL"; //$NON-NLS-1$
	public static final String CLI_SYSTEM_TEMPLATE_ID_LABEL = "CLI_SYSTEM_TEMPLATE_ID_LABEL"; //$NON-NLS-1$
	public static final String CLI_SYSTEM_TEMPLATE_NAME_LABEL = "CLI_SYSTEM_TEMPLATE_NAME_LABEL"; //$NON-NLS-1$
	public static final String CLI_FORM_FACTOR_LABEL = "CLI_FORM_FACTOR_LABEL"; //$NON-NLS-1$
	public static final String CLI_PROFILE_ASSIGN_LABEL = "CLI_PROFILE_ASSIGN_LABEL"; //$NON-NLS-1$
	public static final String CLI_PROFILE_UNASSIGN_LABEL = "CLI_PROFILE_UNASSIGN_LABEL"; //$NON-NLS-1$
	public static final String CLI_LOCATION_LABEL = "CLI_LOCATION_LABEL"; //$NON-NLS-1$
	public static final String CLI_CHASSIS_LABEL = "CLI_CHASSIS_LABEL"; //$NON-NLS-1$
	public static final String CLI_BAY_LABEL = "CLI_BAY_LABEL"; //$NON-NLS-1$
	public static final String CLI_SYSTEM_PROFILE_ID_LABEL = "CLI_SYSTEM_PROFILE_ID_LABEL"; //$NON-NLS-1$
	public static final String CLI_SYSTEM_PROFILE_NAME_LABEL = "CLI_SYSTEM_PROFILE_NAME_LABEL"; //$NON-NLS-1$
	public static final String CLI_IN_USE_LABEL = "CLI_IN_USE_LABEL"; //$NON-NLS-1$
	public static final String CLI_USER_DEFINED_LABEL = "CLI_USER_DEFINED_LABEL"; //$NON-NLS-1$
	public static final String CLI_DEPENDENT_SYSTEM_IDS_LABEL = "CLI_DEPENDENT_SYSTEM_IDS_LABEL"; //$NON-NLS-1$
	/**
	 * CLI_TRUE_LABEL and CLI_FALSE_LABEL map to 'true' and 'false', so boolean columns can be
	 * shown in the user's language instead of through a Java boolean's own string form.
	 */
	public static final String CLI_TRUE_LABEL = "CLI_TRUE_LABEL"; //$NON-NLS-1$
	public static final String CLI_FALSE_LABEL = "CLI_FALSE_LABEL"; //$NON-NLS-1$
	/**
	 * DETAILS_ keys label the server configuration details view. DETAILS_PATTERN_NOT_SELECTED
	 * reads in lowercase, 'not selected', a value for an unset field rather than a heading.
	 */
	public static final String DETAILS_PATTERN_NOT_SELECTED = "DETAILS_PATTERN_NOT_SELECTED"; //$NON-NLS-1$
	/**
	 * DETAILS_STORAGE_DISABLE, KEEP_EXISTING and SPECIFY read 'Disable', 'Keep existing' and
	 * 'Specify', while DISKTYPE, RAIDLEVEL and DISKCOUNT are field captions; DISKCOUNT's text says
	 * 'Number of drives'.
	 */
	public static final String DETAILS_FORMFACTOR = "DETAILS_FORMFACTOR"; //$NON-NLS-1$
	public static final String DETAILS_STORAGE_SETTINGS = "DETAILS_STORAGE_SETTINGS"; //$NON-NLS-1$
	public static final String DETAILS_STORAGE_CONFIGURATION = "DETAILS_STORAGE_CONFIGURATION"; //$NON-NLS-1$
	public static final String DETAILS_STORAGE_DISABLE = "DETAILS_STORAGE_DISABLE"; //$NON-NLS-1$
	public static final String DETAILS_STORAGE_KEEP_EXISTING = "DETAILS_STORAGE_KEEP_EXISTING"; //$NON-NLS-1$
	public static final String DETAILS_STORAGE_SPECIFY = "DETAILS_STORAGE_SPECIFY"; //$NON-NLS-1$
	public static final String DETAILS_STORAGE_DISKTYPE = "DETAILS_STORAGE_DISKTYPE"; //$NON-NLS-1$
	public static final String DETAILS_STORAGE_RAIDLEVEL = "DETAILS_STORAGE_RAIDLEVEL"; //$NON-NLS-1$
	public static final String DETAILS_STORAGE_DISKCOUNT = "DETAILS_STORAGE_DISKCOUNT"; //$NON-NLS-1$
	/**
	 * Among the I/O adapter keys, COMPUTE_NODE, ADAPTER, FC_DOMAIN, PORT_GROUP, PORT_VIRTUAL and
	 * PORT_ETHERNET each take one number or name as {0}, e.g. {0} = 2 gives 'I/O Adapter 2'.
	 * PORT_VIRTUAL_FUNCTION takes two, {0} before the dash and {1} after it, so {0} = 1 and {1} =
	 * 'Ethernet' give 'Function 1 - Ethernet'.
	 */
	public static final String DETAILS_IOADAPTER_SETTINGS = "DETAILS_IOADAPTER_SETTINGS"; //$NON-NLS-1$
	/**
	 * The two addressing texts read 'Burned in' and 'Virtual', short values placed beside
	 * DETAILS_IOADAPTER_ADDRESSING_MODE's caption 'I/O adapter addressing'.
	 */
	public static final String DETAILS_IOADAPTER_ADDRESSING_BURNED_IN = "DETAILS_IOADAPTER_ADDRESSING_BURNED_IN"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_ADDRESSING_VIRTUAL = "DETAILS_IOADAPTER_ADDRESSING_VIRTUAL"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_COMPUTE_NODE = "DETAILS_IOADAPTER_COMPUTE_NODE"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_ADAPTER = "DETAILS_IOADAPTER_ADAPTER"; //$NON-NLS-1$
	/**
	 * The LOM keys name two connectors, 'LOM Fabric Connector' and 'LOM Ethernet Connector';
	 * DETAILS_IOADAPTER_NOT_INSTALLED reads 'Not Installed' in title case.
	 */
	public static final String DETAILS_IOADAPTER_LOM_FC = "DETAILS_IOADAPTER_LOM_FC"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_LOM_ETH = "DETAILS_IOADAPTER_LOM_ETH"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_NOT_INSTALLED = "DETAILS_IOADAPTER_NOT_INSTALLED"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_ADDRESSING_MODE = "DETAILS_IOADAPTER_ADDRESSING_MODE"; //$NON-NLS-1$
	/**
	 * The address pool captions carry the address kind in parentheses, MAC for Ethernet and WWN
	 * for Fibre Channel, followed by the subrange and predefined domain captions.
	 */
	public static final String DETAILS_IOADAPTER_ETHERNET_ADDRESSPOOL = "DETAILS_IOADAPTER_ETHERNET_ADDRESSPOOL"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_FC_ADDRESSPOOL = "DETAILS_IOADAPTER_FC_ADDRESSPOOL"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_FC_SUBRANGE = "DETAILS_IOADAPTER_FC_SUBRANGE"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_FC_DOMAIN = "DETAILS_IOADAPTER_FC_DOMAIN"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_ADAPTER_PATTERN = "DETAILS_IOADAPTER_ADAPTER_PATTERN"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_GENERAL_SETTINGS = "DETAILS_IOADAPTER_GENERAL_SETTINGS"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_PORT_GROUP = "DETAILS_IOADAPTER_PORT_GROUP"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_OPMODE = "DETAILS_IOADAPTER_OPMODE"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_PROTOCOLS = "DETAILS_IOADAPTER_PROTOCOLS"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_PORT_VIRTUAL = "DETAILS_IOADAPTER_PORT_VIRTUAL"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_PORT_ETHERNET = "DETAILS_IOADAPTER_PORT_ETHERNET"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_PORT_PATTERN = "DETAILS_IOADAPTER_PORT_PATTERN"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_PORT_EXTENDED_PATTERN = "DETAILS_IOADAPTER_PORT_EXTENDED_PATTERN"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_PORT_VIRTUAL_FUNCTION = "DETAILS_IOADAPTER_PORT_VIRTUAL_FUNCTION"; //$NON-NLS-1$
	/**
	 * The bandwidth captions read 'Min Bandwidth' and 'Max Bandwidth'; DETAILS_IOADAPTER_LPVID's
	 * text is 'VLAN', not a spelling of its key.
	 */
	public static final String DETAILS_IOADAPTER_MIN_BANDWIDTH = "DETAILS_IOADAPTER_MIN_BANDWIDTH"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_MAX_BANDWIDTH = "DETAILS_IOADAPTER_MAX_BANDWIDTH"; //$NON-NLS-1$
	public static final String DETAILS_IOADAPTER_LPVID = "DETAILS_IOADAPTER_LPVID"; //$NON-NLS-1$
	/**
	 * Boot captions; the two _EXISTING keys read 'Keep existing boot mode' and 'Keep existing boot
	 * order', phrased as choices rather than headings.
	 */
	public static final String DETAILS_BOOT_SETTINGS = "DETAILS_BOOT_SETTINGS"; //$NON-NLS-1$
	public static final String DETAILS_BOOT_MODE = "DETAILS_BOOT_MODE"; //$NON-NLS-1$
	public static final String DETAILS_BOOT_ORDER = "DETAILS_BOOT_ORDER"; //$NON-NLS-1$
	/**
	 * DETAILS_WOL_BOOT_ORDER reads 'Wake on LAN (WoL) boot order', a separate order from
	 * DETAILS_BOOT_ORDER's 'Normal boot order'.
	 */
	public static final String DETAILS_WOL_BOOT_ORDER = "DETAILS_WOL_BOOT_ORDER"; //$NON-NLS-1$
	public static final String DETAILS_BOOT_MODE_EXISTING = "DETAILS_BOOT_MODE_EXISTING"; //$NON-NLS-1$
	public static final String DETAILS_BOOT_ORDER_EXISTING = "DETAILS_BOOT_ORDER_EXISTING"; //$NON-NLS-1$
	public static final String DETAILS_FIRMWARE_SETTINGS = "DETAILS_FIRMWARE_SETTINGS"; //$NON-NLS-1$
	public static final String DETAILS_SYSTEM_INFO = "DETAILS_SYSTEM_INFO"; //$NON-NLS-1$
	/**
	 * DETAILS_AUTOGENHOST reads 'Auto-generate system name', whereas DETAILS_AUTOGENHOSTNAME
	 * further down reads 'Auto-generate host name'; the near-identical keys name different fields,
	 * so choose by text.
	 */
	public static final String DETAILS_AUTOGENHOST = "DETAILS_AUTOGENHOST"; //$NON-NLS-1$
	public static final String DETAILS_IMMINFO_NAME = "DETAILS_IMMINFO_NAME"; //$NON-NLS-1$
	public static final String DETAILS_IMMINFO_LOCATION = "DETAILS_IMMINFO_LOCATION"; //$NON-NLS-1$
	public static final String DETAILS_IMMINFO_CONTACT = "DETAILS_IMMINFO_CONTACT"; //$NON-NLS-1$
	/**
	 * DETAILS_POWEROFFEVERY, POWERONEVERY and POWEROFFONEVERY all map to 'Every', and the three
	 * ...ATSPECIFIEDTIME keys to 'Time'; separate keys let each schedule be translated in its own
	 * context. DETAILS_POWEROFFONSERVER reads 'Restart server', and DETAILS_SHUTDOWNANDPOWEROFF
	 * and DETAILS_SHUTDOWNANDRESTART both read 'Shutdown OS'.
	 */
	public static final String DETAILS_POWER = "DETAILS_POWER"; //$NON-NLS-1$
	public static final String DETAILS_POWEROFFSERVER = "DETAILS_POWEROFFSERVER"; //$NON-NLS-1$
	public static final String DETAILS_POWEROFFEVERY = "DETAILS_POWEROFFEVERY"; //$NON-NLS-1$
	public static final String DETAILS_POWEROFFATSPECIFIEDTIME = "DETAILS_POWEROFFATSPECIFIEDTIME"; //$NON-NLS-1$
	public static final String DETAILS_SHUTDOWNANDPOWEROFF = "DETAILS_SHUTDOWNANDPOWEROFF"; //$NON-NLS-1$
	public static final String DETAILS_POWERONSERVER = "DETAILS_POWERONSERVER"; //$NON-NLS-1$
	public static final String DETAILS_POWERONEVERY = "DETAILS_POWERONEVERY"; //$NON-NLS-1$
	public static final String DETAILS_POWERONATSPECIFIEDTIME = "DETAILS_POWERONATSPECIFIEDTIME"; //$NON-NLS-1$
	public static final String DETAILS_POWEROFFONSERVER = "DETAILS_POWEROFFONSERVER"; //$NON-NLS-1$
	public static final String DETAILS_POWEROFFONEVERY = "DETAILS_POWEROFFONEVERY"; //$NON-NLS-1$
	public static final String DETAILS_POWEROFFONATSPECIFIEDTIME = "DETAILS_POWEROFFONATSPECIFIEDTIME"; //$NON-NLS-1$
	public static final String DETAILS_SHUTDOWNANDRESTART = "DETAILS_SHUTDOWNANDRESTART"; //$NON-NLS-1$
	public static final String DETAILS_ACTIVEENERGYMANAGER = "DETAILS_ACTIVEENERGYMANAGER"; //$NON-NLS-1$
	/**
	 * DETAILS_HOSTNAME ('Hostname') and DETAILS_HOST_NAME ('Host Name') differ only by an
	 * underscore in the key and by spacing and case in the text.
	 */
	public static final String DETAILS_MANAGEMENT = "DETAILS_MANAGEMENT"; //$NON-NLS-1$
	public static final String DETAILS_HOSTNAME = "DETAILS_HOSTNAME"; //$NON-NLS-1$
	public static final String DETAILS_AUTOGENHOSTNAME = "DETAILS_AUTOGENHOSTNAME"; //$NON-NLS-1$
	public static final String DETAILS_HOST_NAME = "DETAILS_HOST_NAME"; //$NON-NLS-1$
	public static final String DETAILS_MANAGEMENTIPADDRESSES = "DETAILS_MANAGEMENTIPADDRESSES"; //$NON-NLS-1$
	/**
	 * IPv4 captions; DETAILS_ADDRESS_POOL and DETAILS_RANGE read 'Address pool' and 'Range'.
	 */
	public static final String DETAILS_IPV4NETWORK = "DETAILS_IPV4NETWORK"; //$NON-NLS-1$
	public static final String DETAILS_IPV4MODE = "DETAILS_IPV4MODE"; //$NON-NLS-1$
	public static final String DETAILS_ADDRESS_POOL = "DETAILS_ADDRESS_POOL"; //$NON-NLS-1$
	public static final String DETAILS_RANGE = "DETAILS_RANGE"; //$NON-NLS-1$
	/**
	 * DETAILS_GATEWAYIPADDRESS and DETAILS_IPV6GATEWAYIPADDRESS both read 'Gateway IP address', so
	 * the address family is not shown in either caption.
	 */
	public static final String DETAILS_HOSTIPADDRESS = "DETAILS_HOSTIPADDRESS"; //$NON-NLS-1$
	public static final String DETAILS_HOSTIPSUBNET = "DETAILS_HOSTIPSUBNET"; //$NON-NLS-1$
	public static final String DETAILS_GATEWAYIPADDRESS = "DETAILS_GATEWAYIPADDRESS"; //$NON-NLS-1$
	/**
	 * The three IPv6 address-source captions read as sentences: stateless auto configuration, a
	 * dynamic address from a DHCP server, or a static address from an address pool.
	 */
	public static final String DETAILS_IPV6NETWORK = "DETAILS_IPV6NETWORK"; //$NON-NLS-1$
	public static final String DETAILS_HOSTIPV6ADDRESS = "DETAILS_HOSTIPV6ADDRESS"; //$NON-NLS-1$
	public static final String DETAILS_IPV6STATELESS = "DETAILS_IPV6STATELESS"; //$NON-NLS-1$
	public static final String DETAILS_IPV6DHCP = "DETAILS_IPV6DHCP"; //$NON-NLS-1$
	public static final String DETAILS_IPV6NETWORKSETTINGS_STATIC = "DETAILS_IPV6NETWORKSETTINGS_STATIC"; //$NON-NLS-1$
	public static final String DETAILS_IPV6PREFIXLENGTH = "DETAILS_IPV6PREFIXLENGTH"; //$NON-NLS-1$
	public static final String DETAILS_IPV6GATEWAYIPADDRESS = "DETAILS_IPV6GATEWAYIPADDRESS"; //$NON-NLS-1$
	/**
	 * Domain Name System captions; the additional DNS server keys come in numbered sets of three
	 * for each address family, reading 'IPv4 address 1' to '3' and 'IPv6 address 1' to '3'.
	 */
	public static final String DETAILS_DOMAINNAMESYSTEM = "DETAILS_DOMAINNAMESYSTEM"; //$NON-NLS-1$
	public static final String DETAILS_DNSPREFERENCE = "DETAILS_DNSPREFERENCE"; //$NON-NLS-1$
	public static final String DETAILS_DNS_ENABLE = "DETAILS_DNS_ENABLE"; //$NON-NLS-1$
	public static final String DETAILS_DNS_IP_ADDRESS1 = "DETAILS_DNS_IP_ADDRESS1"; //$NON-NLS-1$
	public static final String DETAILS_DNS_IP_ADDRESS2 = "DETAILS_DNS_IP_ADDRESS2"; //$NON-NLS-1$
	public static final String DETAILS_DNS_IP_ADDRESS3 = "DETAILS_DNS_IP_ADDRESS3"; //$NON-NLS-1$
	public static final String DETAILS_IPV6DNS_IP_ADDRESS1 = "DETAILS_IPV6DNS_IP_ADDRESS1"; //$NON-NLS-1$
	public static final String DETAILS_IPV6DNS_IP_ADDRESS2 = "DETAILS_IPV6DNS_IP_ADDRESS2"; //$NON-NLS-1$
	public static final String DETAILS_IPV6DNS_IP_ADDRESS3 = "DETAILS_IPV6DNS_IP_ADDRESS3"; //$NON-NLS-1$
	/**
	 * DETAILS_DDNS_ENABLE reads 'Dynamic Domain Name Service' without an abbreviation, unlike the
	 * chassis caption further down, which adds '(DDNS)'.
	 */
	public static final String DETAILS_DDNS_ENABLE = "DETAILS_DDNS_ENABLE"; //$NON-NLS-1$
	public static final String DETAILS_DDNS_DHCP = "DETAILS_DDNS_DHCP"; //$NON-NLS-1$
	public static final String DETAILS_DDNS_DOMAINNAME = "DETAILS_DDNS_DOMAINNAME"; //$NON-NLS-1$
	/**
	 * DETAILS_INTERFACESPEED and DETAILS_MTU are title-case captions; the MTU text spells out
	 * 'Maximum Transmission Unit'.
	 */
	public static final String DETAILS_INTERFACESPEED = "DETAILS_INTERFACESPEED"; //$NON-NLS-1$
	public static final String DETAILS_MTU = "DETAILS_MTU"; //$NON-NLS-1$
	/**
	 * Port captions hold protocol names only, no port numbers: DETAILS_SSLPORT reads 'HTTPS',
	 * DETAILS_REMOTEPRESENCEPORT 'Remote control console', and the two CIM keys 'CIM Over HTTP'
	 * and 'CIM Over HTTPS'.
	 */
	public static final String DETAILS_PORTASSIGNMENTS = "DETAILS_PORTASSIGNMENTS"; //$NON-NLS-1$
	public static final String DETAILS_HTTPPORT = "DETAILS_HTTPPORT"; //$NON-NLS-1$
	public static final String DETAILS_SSLPORT = "DETAILS_SSLPORT"; //$NON-NLS-1$
	public static final String DETAILS_TELNETPORT = "DETAILS_TELNETPORT"; //$NON-NLS-1$
	public static final String DETAILS_SSHPORT = "DETAILS_SSHPORT"; //$NON-NLS-1$
	public static final String DETAILS_SNMP_AGENTPORT = "DETAILS_SNMP_AGENTPORT"; //$NON-NLS-1$
	public static final String DETAILS_SNMP_TRAPPORT = "DETAILS_SNMP_TRAPPORT"; //$NON-NLS-1$
	public static final String DETAILS_REMOTEPRESENCEPORT = "DETAILS_REMOTEPRESENCEPORT"; //$NON-NLS-1$
	public static final String DETAILS_CIMOVERHTTPPORT = "DETAILS_CIMOVERHTTPPORT"; //$NON-NLS-1$
	public static final String DETAILS_CIMOVERHTTPSPORT = "DETAILS_CIMOVERHTTPSPORT"; //$NON-NLS-1$
	/**
	 * Performance captions; DETAILS_OPERATINGMODES reads 'Operating Modes' as a heading and
	 * DETAILS_CHOOSEOPERATINGMODE 'Operating Mode' as the field itself.
	 */
	public static final String DETAILS_PERFORMANCE = "DETAILS_PERFORMANCE"; //$NON-NLS-1$
	public static final String DETAILS_OPERATINGMODES = "DETAILS_OPERATINGMODES"; //$NON-NLS-1$
	public static final String DETAILS_CHOOSEOPERATINGMODE = "DETAILS_CHOOSEOPERATINGMODE"; //$NON-NLS-1$
	public static final String DETAILS_PROCESSORS = "DETAILS_PROCESSORS"; //$NON-NLS-1$
	public static final String DETAILS_HYPER_THREADING = "DETAILS_HYPER_THREADING"; //$NON-NLS-1$
	public static final String DETAILS_QPILINKFREQUENCY = "DETAILS_QPILINKFREQUENCY"; //$NON-NLS-1$
	/**
	 * Memory captions: DETAILS_MEMORYSPEED reads 'Speed plan' and DETAILS_MEMORYMODE 'Channel
	 * mode', so the captions do not repeat the word memory.
	 */
	public static final String DETAILS_MEMORY = "DETAILS_MEMORY"; //$NON-NLS-1$
	public static final String DETAILS_MEMORYSPEED = "DETAILS_MEMORYSPEED"; //$NON-NLS-1$
	public static final String DETAILS_MEMORYMODE = "DETAILS_MEMORYMODE"; //$NON-NLS-1$
	public static final String DETAILS_SOCKETINTERLEAVE = "DETAILS_SOCKETINTERLEAVE"; //$NON-NLS-1$
	public static final String DETAILS_PATROLSCRUB = "DETAILS_PATROLSCRUB"; //$NON-NLS-1$
	/**
	 * The three watchdog value captions carry their unit in the text, '(minutes)', while
	 * DETAILS_POSTWATCHDOGTIMER itself has none.
	 */
	public static final String DETAILS_RECOVERYTIMERS = "DETAILS_RECOVERYTIMERS"; //$NON-NLS-1$
	public static final String DETAILS_POSTWATCHDOGTIMER = "DETAILS_POSTWATCHDOGTIMER"; //$NON-NLS-1$
	public static final String DETAILS_POSTWATCHDOGTIMERVALUE = "DETAILS_POSTWATCHDOGTIMERVALUE"; //$NON-NLS-1$
	public static final String DETAILS_LOADERWATCHDOG = "DETAILS_LOADERWATCHDOG"; //$NON-NLS-1$
	public static final String DETAILS_OSWATCHDOG = "DETAILS_OSWATCHDOG"; //$NON-NLS-1$
	/**
	 * DETAILS_LANOVERUSB through DETAILS_HALTONSEVEREERROR are plain on/off captions with no units
	 * or placeholders.
	 */
	public static final String DETAILS_LANOVERUSB = "DETAILS_LANOVERUSB"; //$NON-NLS-1$
	public static final String DETAILS_REBOOTSYSTEMONNMI = "DETAILS_REBOOTSYSTEMONNMI"; //$NON-NLS-1$
	public static final String DETAILS_POWEROFFDELAY = "DETAILS_POWEROFFDELAY"; //$NON-NLS-1$
	public static final String DETAILS_HALTONSEVEREERROR = "DETAILS_HALTONSEVEREERROR"; //$NON-NLS-1$
	public static final String DETAILS_DEVICES_IO = "DETAILS_DEVICES_IO"; //$NON-NLS-1$
	public static final String DETAILS_CONSOLEREDIRECTIONANDCOMPORTS = "DETAILS_CONSOLEREDIRECTIONANDCOMPORTS"; //$NON-NLS-1$
	/**
	 * Console redirection captions; DETAILS_SERIALEXITCLIKEYSEQUENCE reads 'Enter CLI Keystroke
	 * Sequence' in title case unlike its neighbours.
	 */
	public static final String DETAILS_CONSOLEREDIRECTION = "DETAILS_CONSOLEREDIRECTION"; //$NON-NLS-1$
	public static final String DETAILS_REMOTECONSOLE = "DETAILS_REMOTECONSOLE"; //$NON-NLS-1$
	public static final String DETAILS_SERIALPORTSHARING = "DETAILS_SERIALPORTSHARING"; //$NON-NLS-1$
	public static final String DETAILS_SERIALPORTACCESSMODE = "DETAILS_SERIALPORTACCESSMODE"; //$NON-NLS-1$
	public static final String DETAILS_SPREDIRECTION = "DETAILS_SPREDIRECTION"; //$NON-NLS-1$
	public static final String DETAILS_SERIALREDIRECTIONCLIMODE = "DETAILS_SERIALREDIRECTIONCLIMODE"; //$NON-NLS-1$
	public static final String DETAILS_SERIALEXITCLIKEYSEQUENCE = "DETAILS_SERIALEXITCLIKEYSEQUENCE"; //$NON-NLS-1$
	public static final String DETAILS_LEGACYOPTIONROMDISPLAY = "DETAILS_LEGACYOPTIONROMDISPLAY"; //$NON-NLS-1$
	/**
	 * COM port 1 and COM port 2 have parallel sets of seven field keys with identical English
	 * text: Baud rate, Data bits, Parity, Stop bits, Text emulation, Active after boot and Flow
	 * control. Only DETAILS_COMPORT1 and DETAILS_COMPORT2 differ, so adding a field to one port
	 * means adding its twin to the other.
	 */
	public static final String DETAILS_COMPORT1 = "DETAILS_COMPORT1"; //$NON-NLS-1$
	public static final String DETAILS_COM1BAUDRATE = "DETAILS_COM1BAUDRATE"; //$NON-NLS-1$
	public static final String DETAILS_COM1DATABITS = "DETAILS_COM1DATABITS"; //$NON-NLS-1$
	public static final String DETAILS_COM1PARITY = "DETAILS_COM1PARITY"; //$NON-NLS-1$
	public static final String DETAILS_COM1STOPBITS = "DETAILS_COM1STOPBITS"; //$NON-NLS-1$
	public static final String DETAILS_COM1TERMINALEMULATION = "DETAILS_COM1TERMINALEMULATION"; //$NON-NLS-1$
	public static final String DETAILS_COM1ACTIVEAFTERBOOT = "DETAILS_COM1ACTIVEAFTERBOOT"; //$NON-NLS-1$
	public static final String DETAILS_COM1FLOWCONTROL = "DETAILS_COM1FLOWCONTROL"; //$NON-NLS-1$
	public static final String DETAILS_COMPORT2 = "DETAILS_COMPORT2"; //$NON-NLS-1$
	public static final String DETAILS_COM2BAUDRATE = "DETAILS_COM2BAUDRATE"; //$NON-NLS-1$
	public static final String DETAILS_COM2DATABITS = "DETAILS_COM2DATABITS"; //$NON-NLS-1$
	public static final String DETAILS_COM2PARITY = "DETAILS_COM2PARITY"; //$NON-NLS-1$
	public static final String DETAILS_COM2STOPBITS = "DETAILS_COM2STOPBITS"; //$NON-NLS-1$
	public static final String DETAILS_COM2TERMINALEMULATION = "DETAILS_COM2TERMINALEMULATION"; //$NON-NLS-1$
	public static final String DETAILS_COM2ACTIVEAFTERBOOT = "DETAILS_COM2ACTIVEAFTERBOOT"; //$NON-NLS-1$
	public static final String DETAILS_COM2FLOWCONTROL = "DETAILS_COM2FLOWCONTROL"; //$NON-NLS-1$
	/**
	 * The extended captions read 'Extended IMM' and 'Extended UEFI' with spaces, whereas
	 * PATTERN_EXTENDED_IMM and PATTERN_EXTENDED_UEFI use underscores.
	 */
	public static final String DETAILS_EXTENDED_IMM = "DETAILS_EXTENDED_IMM"; //$NON-NLS-1$
	public static final String DETAILS_EXTENDED_UEFI = "DETAILS_EXTENDED_UEFI"; //$NON-NLS-1$
	/**
	 * CMMDETAILS_ keys are chassis counterparts of the DETAILS_ captions. Some share English text
	 * with their server twins, such as CMMDETAILS_HOSTNAME and DETAILS_HOSTNAME, both 'Hostname',
	 * while others differ, such as CMMDETAILS_HOSTIPADDRESS 'IP Address' against
	 * DETAILS_HOSTIPADDRESS 'IP address'.
	 */
	public static final String CMMDETAILS_MMSETTINGS = "CMMDETAILS_MMSETTINGS"; //$NON-NLS-1$
	public static final String CMMDETAILS_CMMINFO = "CMMDETAILS_CMMINFO"; //$NON-NLS-1$
	public static final String CMMDETAILS_INFO_TARGET = "CMMDETAILS_INFO_TARGET"; //$NON-NLS-1$
	/**
	 * CMMDETAILS_AUTOGEN_CHASSIS_NAME reads 'Auto-generate Chassis Name' in title case; the name,
	 * location, contact and room captions after it are in sentence case.
	 */
	public static final String CMMDETAILS_AUTOGEN_CHASSIS_NAME = "CMMDETAILS_AUTOGEN_CHASSIS_NAME"; //$NON-NLS-1$
	public static final String CMMDETAILS_INFO_NAME = "CMMDETAILS_INFO_NAME"; //$NON-NLS-1$
	public static final String CMMDETAILS_INFO_LOCATION = "CMMDETAILS_INFO_LOCATION"; //$NON-NLS-1$
	public static final String CMMDETAILS_INFO_CONTACT = "CMMDETAILS_INFO_CONTACT"; //$NON-NLS-1$
	public static final String CMMDETAILS_INFO_ROOMID = "CMMDETAILS_INFO_ROOMID"; //$NON-NLS-1$
	/**
	 * Chassis power captions; CMMDETAILS_POWERCAPPING reads 'Power Limiting' and
	 * CMMDETAILS_STATICPOWERLIMIT 'Static power limit'.
	 */
	public static final String CMMDETAILS_CMMPOWER = "CMMDETAILS_CMMPOWER"; //$NON-NLS-1$
	public static final String CMMDETAILS_PMPOLICY = "CMMDETAILS_PMPOLICY"; //$NON-NLS-1$
	public static final String CMMDETAILS_POWER_POLICY_TARGET = "CMMDETAILS_POWER_POLICY_TARGET"; //$NON-NLS-1$
	public static final String CMMDETAILS_POWERDOMAIN = "CMMDETAILS_POWERDOMAIN"; //$NON-NLS-1$
	public static final String CMMDETAILS_POWERMGMTPOLICY = "CMMDETAILS_POWERMGMTPOLICY"; //$NON-NLS-1$
	public static final String CMMDETAILS_POWERCAPPING = "CMMDETAILS_POWERCAPPING"; //$NON-NLS-1$
	public static final String CMMDETAILS_STATICPOWERLIMIT = "CMMDETAILS_STATICPOWERLIMIT"; //$NON-NLS-1$
	public static final String CMMDETAILS_POWERMANAGEMENTANDCAPPINGMODE = "CMMDETAILS_POWERMANAGEMENTANDCAPPINGMODE"; //$NON-NLS-1$
	/**
	 * CMMDETAILS_ACOUSTICATTENUATION reads 'Acoustic attenuation' and CMMDETAILS_ACOUSTICMODE
	 * 'Attenuation policy', not 'mode'.
	 */
	public static final String CMMDETAILS_ACOUSTICATTENUATION = "CMMDETAILS_ACOUSTICATTENUATION"; //$NON-NLS-1$
	public static final String CMMDETAILS_ACOUSTICMODE = "CMMDETAILS_ACOUSTICMODE"; //$NON-NLS-1$
	/**
	 * CMMDETAILS_CMMMANAGEMENT and CMMDETAILS_IFCONFIG both read 'Management Interface';
	 * CMMDETAILS_TARGET reads a lowercase 'target'.
	 */
	public static final String CMMDETAILS_CMMMANAGEMENT = "CMMDETAILS_CMMMANAGEMENT"; //$NON-NLS-1$
	public static final String CMMDETAILS_IFCONFIG = "CMMDETAILS_IFCONFIG"; //$NON-NLS-1$
	public static final String CMMDETAILS_TARGET = "CMMDETAILS_TARGET"; //$NON-NLS-1$
	public static final String CMMDETAILS_INTERFACE = "CMMDETAILS_INTERFACE"; //$NON-NLS-1$
	public static final String CMMDETAILS_HOSTNAME = "CMMDETAILS_HOSTNAME"; //$NON-NLS-1$
	public static final String CMMDETAILS_AUTOGEN_HOSTNAME = "CMMDETAILS_AUTOGEN_HOSTNAME"; //$NON-NLS-1$
	public static final String CMMDETAILS_HOST_NAME = "CMMDETAILS_HOST_NAME"; //$NON-NLS-1$
	public static final String CMMDETAILS_IPV4NETWORK = "CMMDETAILS_IPV4NETWORK"; //$NON-NLS-1$
	public static final String CMMDETAILS_HOSTIPADDRESS = "CMMDETAILS_HOSTIPADDRESS"; //$NON-NLS-1$
	public static final String CMMDETAILS_IPV4MODE = "CMMDETAILS_IPV4MODE"; //$NON-NLS-1$
	public static final String CMMDETAILS_IPV6NETWORK = "CMMDETAILS_IPV6NETWORK"; //$NON-NLS-1$
	public static final String CMMDETAILS_IPV6STATELESS = "CMMDETAILS_IPV6STATELESS"; //$NON-NLS-1$
	public static final String CMMDETAILS_IPV6DHCP = "CMMDETAILS_IPV6DHCP"; //$NON-NLS-1$
	public static final String CMMDETAILS_IPV6NETWORKSETTINGS_STATIC = "CMMDETAILS_IPV6NETWORKSETTINGS_STATIC"; //$NON-NLS-1$
	/**
	 * CMMDETAILS_DNS_ON and CMMDETAILS_DNS_OFF are lowercase values, 'enable' and 'disable',
	 * rather than captions.
	 */
	public static final String CMMDETAILS_DNS = "CMMDETAILS_DNS"; //$NON-NLS-1$
	public static final String CMMDETAILS_DNS_ON = "CMMDETAILS_DNS_ON"; //$NON-NLS-1$
	public static final String CMMDETAILS_DNS_OFF = "CMMDETAILS_DNS_OFF"; //$NON-NLS-1$
	public static final String CMMDETAILS_DNS_IP_ADDRESS1 = "CMMDETAILS_DNS_IP_ADDRESS1"; //$NON-NLS-1$
	public static final String CMMDETAILS_DNS_IP_ADDRESS2 = "CMMDETAILS_DNS_IP_ADDRESS2"; //$NON-NLS-1$
	public static final String CMMDETAILS_DNS_IP_ADDRESS3 = "CMMDETAILS_DNS_IP_ADDRESS3"; //$NON-NLS-1$
	public static final String CMMDETAILS_IPV6DNS_IP_ADDRESS1 = "CMMDETAILS_IPV6DNS_IP_ADDRESS1"; //$NON-NLS-1$
	public static final String CMMDETAILS_IPV6DNS_IP_ADDRESS2 = "CMMDETAILS_IPV6DNS_IP_ADDRESS2"; //$NON-NLS-1$
	public static final String CMMDETAILS_IPV6DNS_IP_ADDRESS3 = "CMMDETAILS_IPV6DNS_IP_ADDRESS3"; //$NON-NLS-1$
	/**
	 * CMMDETAILS_DDNS_ENABLE includes '(DDNS)' in its text, and CMMDETAILS_DOMAINNAME and
	 * CMMDETAILS_DNSPREFERENCE reuse the server-side wording.
	 */
	public static final String CMMDETAILS_DDNS_ENABLE = "CMMDETAILS_DDNS_ENABLE"; //$NON-NLS-1$
	public static final String CMMDETAILS_DOMAINNAME = "CMMDETAILS_DOMAINNAME"; //$NON-NLS-1$
	public static final String CMMDETAILS_DNSPREFERENCE = "CMMDETAILS_DNSPREFERENCE"; //$NON-NLS-1$
	/**
	 * Each port key ends in P and maps to a protocol label; CMMDETAILS_CIMP reads 'CIM over
	 * HTTPS', with no separate plain HTTP entry for CIM on the chassis side.
	 */
	public static final String CMMDETAILS_PORTS = "CMMDETAILS_PORTS"; //$NON-NLS-1$
	public static final String CMMDETAILS_CIMP = "CMMDETAILS_CIMP"; //$NON-NLS-1$
	public static final String CMMDETAILS_FTPP = "CMMDETAILS_FTPP"; //$NON-NLS-1$
	public static final String CMMDETAILS_HTTPP = "CMMDETAILS_HTTPP"; //$NON-NLS-1$
	public static final String CMMDETAILS_HTTPSP = "CMMDETAILS_HTTPSP"; //$NON-NLS-1$
	public static final String CMMDETAILS_SNMPAP = "CMMDETAILS_SNMPAP"; //$NON-NLS-1$
	public static final String CMMDETAILS_SNMPTP = "CMMDETAILS_SNMPTP"; //$NON-NLS-1$
	public static final String CMMDETAILS_SSHP = "CMMDETAILS_SSHP"; //$NON-NLS-1$
	public static final String CMMDETAILS_TELNETP = "CMMDETAILS_TELNETP"; //$NON-NLS-1$
	/**
	 * CMMDETAILS_ACCSECCFG reads 'Global Login Settings'; the legacy and high security texts both
	 * begin 'Account Security Configuration'.
	 */
	public static final String CMMDETAILS_ACCSECCFG = "CMMDETAILS_ACCSECCFG"; //$NON-NLS-1$
	public static final String CMMDETAILS_AUTHENTICATIONMETHOD = "CMMDETAILS_AUTHENTICATIONMETHOD"; //$NON-NLS-1$
	public static final String CMMDETAILS_SECURITYLEGACY = "CMMDETAILS_SECURITYLEGACY"; //$NON-NLS-1$
	public static final String CMMDETAILS_SECURITYHIGH = "CMMDETAILS_SECURITYHIGH"; //$NON-NLS-1$
	/**
	 * CMMDETAILS_CLIINACTIVITYTIMEOUT carries '(seconds)' with no space before the parenthesis,
	 * the web timeout has no unit, and CMMDETAILS_AUTHENTICATIONLOGGINGTIMEOUT reads 'Delay
	 * period'.
	 */
	public static final String CMMDETAILS_CLIINACTIVITYTIMEOUT = "CMMDETAILS_CLIINACTIVITYTIMEOUT"; //$NON-NLS-1$
	public static final String CMMDETAILS_WEBINACTIVITYTIMEOUT = "CMMDETAILS_WEBINACTIVITYTIMEOUT"; //$NON-NLS-1$
	public static final String CMMDETAILS_AUTHENTICATIONLOGGINGTIMEOUT = "CMMDETAILS_AUTHENTICATIONLOGGINGTIMEOUT"; //$NON-NLS-1$
	/**
	 * The text carries its own value, 'Ignore client's IP address: True', so it reads as a
	 * statement rather than a caption.
	 */
	public static final String CMMDETAILS_IGNOREIP = "CMMDETAILS_IGNOREIP"; //$NON-NLS-1$
	/**
	 * Security captions; CMMDETAILS_PERMGROUP_NAME and CMMDETAILS_PERMGROUP_ADD use the compound
	 * 'Permgroup' while CMMDETAILS_PERMGROUPS reads 'Permission Groups'.
	 */
	public static final String CMMDETAILS_SECURITY = "CMMDETAILS_SECURITY"; //$NON-NLS-1$
	public static final String CMMDETAILS_CHASSISSECURITYPOLICY = "CMMDETAILS_CHASSISSECURITYPOLICY"; //$NON-NLS-1$
	public static final String CMMDETAILS_PERMGROUPS = "CMMDETAILS_PERMGROUPS"; //$NON-NLS-1$
	public static final String CMMDETAILS_PERMGROUP_NAME = "CMMDETAILS_PERMGROUP_NAME"; //$NON-NLS-1$
	public static final String CMMDETAILS_PERMGROUP_ADD = "CMMDETAILS_PERMGROUP_ADD"; //$NON-NLS-1$
	public static final String CMMDETAILS_ROLESANDSCOPES = "CMMDETAILS_ROLESANDSCOPES"; //$NON-NLS-1$
	/**
	 * CMMDETAILS_IOMODULE and CMMDETAILS_NODE both read 'Bay', so the caption alone does not say
	 * whether an I/O module or a node is meant.
	 */
	public static final String CMMDETAILS_IOSETTINGS = "CMMDETAILS_IOSETTINGS"; //$NON-NLS-1$
	public static final String CMMDETAILS_IOMODULE = "CMMDETAILS_IOMODULE"; //$NON-NLS-1$
	public static final String CMMDETAILS_GENERAL_SETTINGS = "CMMDETAILS_GENERAL_SETTINGS"; //$NON-NLS-1$
	public static final String CMMDETAILS_IO_MODULE_TARGET = "CMMDETAILS_IO_MODULE_TARGET"; //$NON-NLS-1$
	/**
	 * The I/O module switches are sentence-case captions describing what enabling does, such as
	 * 'Enable external (non-management) ports'.
	 */
	public static final String CMMDETAILS_EXTERNALIOMMGMTPORTS = "CMMDETAILS_EXTERNALIOMMGMTPORTS"; //$NON-NLS-1$
	public static final String CMMDETAILS_EXTERNALIOMPORTS = "CMMDETAILS_EXTERNALIOMPORTS"; //$NON-NLS-1$
	public static final String CMMDETAILS_IOMPROTECTEDMODE = "CMMDETAILS_IOMPROTECTEDMODE"; //$NON-NLS-1$
	public static final String CMMDETAILS_PRESERVEIPONIOMRESET = "CMMDETAILS_PRESERVEIPONIOMRESET"; //$NON-NLS-1$
	public static final String CMMDETAILS_NODESETTINGS = "CMMDETAILS_NODESETTINGS"; //$NON-NLS-1$
	public static final String CMMDETAILS_NODE = "CMMDETAILS_NODE"; //$NON-NLS-1$
	/**
	 * Job log tab name.
	 */
	public static final String JOB_LOG = "JOB_LOG"; //$NON-NLS-1$
	/**
	 * INFO_DEPLOY_ pairs bracket a deploy attempt with a started and a complete message for a
	 * pattern, a profile and a system; each takes {0} the name and {1} the identifier. {0} = 'P1'
	 * and {1} = '42' give 'Deploy attempt started for pattern P1 with identifier 42.'
	 */
	public static final String INFO_DEPLOY_PATTERN_STARTED = "INFO_DEPLOY_PATTERN_STARTED"; //$NON-NLS-1$
	public static final String INFO_DEPLOY_PATTERN_COMPLETE = "INFO_DEPLOY_PATTERN_COMPLETE"; //$NON-NLS-1$
	public static final String INFO_DEPLOY_PROFILE_STARTED = "INFO_DEPLOY_PROFILE_STARTED"; //$NON-NLS-1$
	public static final String INFO_DEPLOY_PROFILE_COMPLETE = "INFO_DEPLOY_PROFILE_COMPLETE"; //$NON-NLS-1$
	public static final String INFO_DEPLOY_ENDPOINT_STARTED = "INFO_DEPLOY_ENDPOINT_STARTED"; //$NON-NLS-1$
	public static final String INFO_DEPLOY_ENDPOINT_COMPLETE = "INFO_DEPLOY_ENDPOINT_COMPLETE"; //$NON-NLS-1$
	/**
	 * Takes the system as {0}; the rest of the text is a literal menu path with '>' separators
	 * inside parentheses, so a translation must keep those menu names as the console shows them.
	 */
	public static final String INFO_VERIFY_CONNECTION = "INFO_VERIFY_CONNECTION"; //$NON-NLS-1$
	/**
	 * ERROR_DEPLOY_ENDPOINT_INVALID takes the system type as {0}, ERROR_PATTERN_INCOMPATIBLE the
	 * pattern; both begin 'Deploy failed for system -'.
	 */
	public static final String ERROR_DEPLOY_ENDPOINT_INVALID = "ERROR_DEPLOY_ENDPOINT_INVALID"; //$NON-NLS-1$
	public static final String ERROR_PATTERN_INCOMPATIBLE = "ERROR_PATTERN_INCOMPATIBLE"; //$NON-NLS-1$
	/**
	 * The four ERROR_TARGET_NOT_ messages take the pattern as {0} and each name the one form
	 * factor the pattern fits: sub-bay, whole single bay, two-bay, or two-bay plus expansion.
	 */
	public static final String ERROR_TARGET_NOT_1_SUBBAY = "ERROR_TARGET_NOT_1_SUBBAY"; //$NON-NLS-1$
	public static final String ERROR_TARGET_NOT_1_BAY = "ERROR_TARGET_NOT_1_BAY"; //$NON-NLS-1$
	public static final String ERROR_TARGET_NOT_2_BAY = "ERROR_TARGET_NOT_2_BAY"; //$NON-NLS-1$
	public static final String ERROR_TARGET_NOT_2_BAY_WITH_EXPANSION = "ERROR_TARGET_NOT_2_BAY_WITH_EXPANSION"; //$NON-NLS-1$
	/**
	 * Takes {0} the server name and {1} its identifier and states that a member of a standby
	 * server pool may not be deployed to.
	 */
	public static final String ERROR_TARGET_IS_STANDBY_SERVER = "ERROR_TARGET_IS_STANDBY_SERVER"; //$NON-NLS-1$
	/**
	 * ERROR_ACTIVATION_TIMEOUT has no placeholder, while ERROR_ACTIVATION_STATUS_TIMEOUT takes the
	 * system as {0} and has no final period.
	 */
	public static final String ERROR_ACTIVATION_TIMEOUT = "ERROR_ACTIVATION_TIMEOUT"; //$NON-NLS-1$
	public static final String ERROR_ACTIVATION_STATUS_TIMEOUT = "ERROR_ACTIVATION_STATUS_TIMEOUT"; //$NON-NLS-1$
	/**
	 * Both take {0} the name and {1} the identifier; the first also covers a containing system or
	 * bay that already has a profile, the second a location that is only partially deployed.
	 */
	public static final String ERROR_ENDPOINT_ALREADY_ASSIGNED_PROFILE = "ERROR_ENDPOINT_ALREADY_ASSIGNED_PROFILE"; //$NON-NLS-1$
	public static final String ERROR_ENDPOINT_ALREADY_PARTIALLY_ASSIGNED_PROFILE = "ERROR_ENDPOINT_ALREADY_PARTIALLY_ASSIGNED_PROFILE"; //$NON-NLS-1$
	/**
	 * Takes three arguments: {0} the profile identifier, {1} the system name, {2} the system
	 * identifier. {0} = '7', {1} = 'node5', {2} = '12' give 'Failed to store profile with
	 * identifier 7 for system node5 with identifier 12.'
	 */
	public static final String ERROR_FAILED_TO_STORE_PROFILE = "ERROR_FAILED_TO_STORE_PROFILE"; //$NON-NLS-1$
	/**
	 * Takes {0} the system name and {1} its identifier, in the same order as the CIM errors below.
	 */
	public static final String ERROR_RESTARTING_ENDPOINT = "ERROR_RESTARTING_ENDPOINT"; //$NON-NLS-1$
	/**
	 * Takes {0} the pool and {1} the range within it, so a failure text names both.
	 */
	public static final String ERROR_FAILED_IPADDRESS_FROM_POOL = "ERROR_FAILED_IPADDRESS_FROM_POOL"; //$NON-NLS-1$
	/**
	 * Create and recreate messages take three arguments, {0} the identifier of the source pattern
	 * or profile, then {1} system name and {2} system identifier.
	 */
	public static final String ERROR_FAILED_TO_CREATE_PROFILE = "ERROR_FAILED_TO_CREATE_PROFILE"; //$NON-NLS-1$
	public static final String ERROR_FAILED_TO_RECREATE_PROFILE = "ERROR_FAILED_TO_RECREATE_PROFILE"; //$NON-NLS-1$
	/**
	 * Takes four arguments: {0} pattern name, {1} pattern identifier, {2} system name, {3} system
	 * identifier; it is the only text here that names both the pattern and the system with their
	 * identifiers.
	 */
	public static final String ERROR_FAILED_TO_CREATE_PROFILE_IFM_DATA = "ERROR_FAILED_TO_CREATE_PROFILE_IFM_DATA"; //$NON-NLS-1$
	/**
	 * Puts the system identifier first as {0}, then the pattern name {1} and pattern identifier
	 * {2}, an order unlike ERROR_FAILED_TO_CREATE_PROFILE's.
	 */
	public static final String ERROR_COULD_NOT_FIND_ENDPOINT_TO_DEPLOY_TO = "ERROR_COULD_NOT_FIND_ENDPOINT_TO_DEPLOY_TO"; //$NON-NLS-1$
	/**
	 * ERROR_COULD_NOT_FIND_ENDPOINT and ERROR_COULD_NOT_FIND_TEMPLATE each take only an identifier
	 * as {0}.
	 */
	public static final String ERROR_COULD_NOT_FIND_ENDPOINT = "ERROR_COULD_NOT_FIND_ENDPOINT"; //$NON-NLS-1$
	public static final String ERROR_COULD_NOT_FIND_TEMPLATE = "ERROR_COULD_NOT_FIND_TEMPLATE"; //$NON-NLS-1$
	/**
	 * The three mismatch messages take the pattern or profile as {0}. The 2-bay text limits
	 * assignment to odd-numbered whole bays, so by its wording bay 3 or 5 is allowed and bay 4 is
	 * not.
	 */
	public static final String ERROR_SUBBAY_FORM_FACTOR_MISMATCH = "ERROR_SUBBAY_FORM_FACTOR_MISMATCH"; //$NON-NLS-1$
	public static final String ERROR_1BAY_FORM_FACTOR_MISMATCH = "ERROR_1BAY_FORM_FACTOR_MISMATCH"; //$NON-NLS-1$
	public static final String ERROR_2BAY_FORM_FACTOR_MISMATCH = "ERROR_2BAY_FORM_FACTOR_MISMATCH"; //$NON-NLS-1$
	/**
	 * Has no placeholder, so it does not name the location or the node it refers to.
	 */
	public static final String ERROR_NOT_ENOUGH_ROOM_TO_DEPLOY_OR_INCOMPAT_NODE = "ERROR_NOT_ENOUGH_ROOM_TO_DEPLOY_OR_INCOMPAT_NODE"; //$NON-NLS-1$
	/**
	 * ERROR_COULD_NOT_FIND_DEFINITIONS takes a system identifier; ERROR_DEPLOY_IN_PROGRESS takes
	 * the system name.
	 */
	public static final String ERROR_COULD_NOT_FIND_DEFINITIONS = "ERROR_COULD_NOT_FIND_DEFINITIONS"; //$NON-NLS-1$
	public static final String ERROR_DEPLOY_IN_PROGRESS = "ERROR_DEPLOY_IN_PROGRESS"; //$NON-NLS-1$
	/**
	 * Five texts here put the error after 'error = ' and end with a period: job output, job state,
	 * configuration data service, system profile status and activation error text. An argument
	 * that already ends in a period would print two; ERROR_CONFIGURATION_DATA_SERVICE_NOT_FOUND
	 * has no placeholder.
	 */
	public static final String ERROR_ACTIVATION_JOB_OUTPUT = "ERROR_ACTIVATION_JOB_OUTPUT"; //$NON-NLS-1$
	public static final String ERROR_ACTIVATION_JOB_STATE = "ERROR_ACTIVATION_JOB_STATE"; //$NON-NLS-1$
	public static final String ERROR_CONFIGURATION_DATA_SERVICE = "ERROR_CONFIGURATION_DATA_SERVICE"; //$NON-NLS-1$
	public static final String ERROR_CONFIGURATION_DATA_SERVICE_NOT_FOUND = "ERROR_CONFIGURATION_DATA_SERVICE_NOT_FOUND"; //$NON-NLS-1$
	public static final String ERROR_SYSTEM_PROFILE_STATUS = "ERROR_SYSTEM_PROFILE_STATUS"; //$NON-NLS-1$
	public static final String ERROR_ACTIVATION_ERROR_TEXT = "ERROR_ACTIVATION_ERROR_TEXT"; //$NON-NLS-1$
	/**
	 * The ten ERROR_CIM_ messages from here to ERROR_CIM_RESULT take {0} the system name and {1}
	 * its identifier, covering connection, credentials, services, settings, activation request and
	 * job identifiers.
	 */
	public static final String ERROR_CIM_CLIENT_CONNECT = "ERROR_CIM_CLIENT_CONNECT"; //$NON-NLS-1$
	public static final String ERROR_CIM_CLIENT_CERT = "ERROR_CIM_CLIENT_CERT"; //$NON-NLS-1$
	public static final String ERROR_CIM_CLIENT_CERT_MANAGER = "ERROR_CIM_CLIENT_CERT_MANAGER"; //$NON-NLS-1$
	public static final String ERROR_CIM_CLIENT_CONFIG_DATA = "ERROR_CIM_CLIENT_CONFIG_DATA"; //$NON-NLS-1$
	public static final String ERROR_CIM_CLIENT_IMPORT_CERT = "ERROR_CIM_CLIENT_IMPORT_CERT"; //$NON-NLS-1$
	public static final String ERROR_CIM_CLIENT_REQUEST_SETTINGS = "ERROR_CIM_CLIENT_REQUEST_SETTINGS"; //$NON-NLS-1$
	public static final String ERROR_CIM_CLIENT_MANAGE_PROFILE = "ERROR_CIM_CLIENT_MANAGE_PROFILE"; //$NON-NLS-1$
	public static final String ERROR_CIM_ACTIVATE_FAILED = "ERROR_CIM_ACTIVATE_FAILED"; //$NON-NLS-1$
	public static final String ERROR_CIM_JOB = "ERROR_CIM_JOB"; //$NON-NLS-1$
	public static final String ERROR_CIM_RESULT = "ERROR_CIM_RESULT"; //$NON-NLS-1$
	/**
	 * Form factor labels give the bay count as a digit at the start ('1 Bay', '2 Bay', '4 Bay', '8
	 * Bay'); FORM_FACTOR_ONE_BAY_TWO_SUBSLOT reads '1 Bay Dual Compute Node', and
	 * FORM_FACTOR_UNKNOWN reads 'Unknown'.
	 */
	public static final String FORM_FACTOR_ONE_BAY_TWO_SUBSLOT = "FORM_FACTOR_ONE_BAY_TWO_SUBSLOT"; //$NON-NLS-1$
	public static final String FORM_FACTOR_ONE_BAY = "FORM_FACTOR_ONE_BAY"; //$NON-NLS-1$
	public static final String FORM_FACTOR_TWO_BAY = "FORM_FACTOR_TWO_BAY"; //$NON-NLS-1$
	public static final String FORM_FACTOR_TWO_BAY_EXPANSION = "FORM_FACTOR_TWO_BAY_EXPANSION"; //$NON-NLS-1$
	public static final String FORM_FACTOR_TWO_BAY_SCALABLE = "FORM_FACTOR_TWO_BAY_SCALABLE"; //$NON-NLS-1$
	public static final String FORM_FACTOR_FOUR_BAY_SCALABLE = "FORM_FACTOR_FOUR_BAY_SCALABLE"; //$NON-NLS-1$
	public static final String FORM_FACTOR_EIGHT_BAY_SCALABLE = "FORM_FACTOR_EIGHT_BAY_SCALABLE"; //$NON-NLS-1$
	public static final String FORM_FACTOR_UNKNOWN = "FORM_FACTOR_UNKNOWN"; //$NON-NLS-1$
	/**
	 * Both task log texts begin with '>' and differ in case, 'ERROR' against 'Error'; the boot
	 * order text takes the rejected value as {0}, and the contact text has no placeholder.
	 */
	public static final String TASKLOG_ERROR_BOOTORDER = "TASKLOG_ERROR_BOOTORDER"; //$NON-NLS-1$
	public static final String TASKLOG_ERROR_CONTACT_LOCATION = "TASKLOG_ERROR_CONTACT_LOCATION"; //$NON-NLS-1$

	/**
	 * Stores the strings used by this plug-in.
	 */
	private static final Object[][] CONTENTS = {
			{ CONFIGURATION_PATTERNS, "Configuration Patterns" },
			{ CONFIGURATION, "Configuration" },
			{ CONFIGURATION_DEFAULT, "Configuration Default" },
			{ UNASSIGNED, "--Unassigned--" },
			{ NO_PROFILE_ASSIGNED, "No profile assigned" },
			{ NO_TEMPLATE_ASSIGNED, "No pattern assigned" },
			{ UNKNOWN_ERROR, "Unknown error" },
			{ ERROR_TEMPLATE_NAME_IN_USE, "The pattern name is already in use." },
			{ ERROR_PARAMETER_IS_INVALID,
					"The following parameter is invalid: {0}" },
			{ ERROR_ITEM_DOES_NOT_EXIST, "The following {0} does not exist: {1}" },
			{ ERROR_DEPLOY_TARGET_DOES_NOT_EXIST_OR_UNSUPPORTED,
					"The target system {0} does not exist or is not supported by Configuration Patterns" },
			{ ERROR_DEPLOY_TARGET_UNSUPPORTED,
					"The target system {0} is not supported by Configuration Patterns" },
			{ ERROR_ITEM_ALREADY_EXISTS, "The following {0} already exists: {1}" },
			{ ERROR_ITEM_COULD_NOT_BE_DETERMINED,
					"The {0} could not be determined." },
			{ ERROR_MISSING_PARAMETER,
					"The following required parameter is missing: {0}" },
			{ ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR,
					"Profile {0} could not be deployed due to an internal error." },
			{ ERROR_DEPLOYING_PLACEHOLDER_INTERNAL_ERROR,
					"The placeholder chassis could not be deployed due to an internal error." },
			{ COMMON, "Common" }, { GETTING_STARTED, "Getting Started" },
			{ ADDRESS_POOLS, "Address Pools" }, { SERVERS, "Servers" },
			{ SERVER, "Server" }, { SERVER_TEMPLATES, "Server Patterns" },
			{ SERVER_PROFILES, "Server Profiles" },
			{ SERVER_POLICIES, "Server Policies" },
			{ STANDBY_SERVER_POOLS, "Standby Server Pools" },
			{ CHASSIS, "Chassis" }, { CHASSIS_TEMPLATES, "Chassis Patterns" },
			{ CHASSIS_PROFILES, "Chassis Profiles" },
			{ PLACEHOLDER_CHASSIS, "Placeholder Chassis" },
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
			{ STATUS_ENABLED, "Enabled" }, { STATUS_DISABLED, "Disabled" },
			{ STATUS_NOT_IN_USE, "Not in use" },
			{ STATUS_NOT_CONFIGURED, "Not configured" },
			{ STATUS_SUPPORTED, "Supported" },
			{ STATUS_NOT_SUPPORTED, "Not supported" },
			{ STATUS_NOT_LICENSED, "Not licensed" },
			{ STATUS_APPLIED, "Applied" },
			{ STATUS_NOT_APPLIED, "Not applied" }, { STATUS_ACTIVE, "Active" },
			{ STATUS_STOPPED, "Stopped" }, { STATUS_STARTING, "Starting" },
			{ STATUS_FAILED, "Failed" },
			{ STATUS_NOT_STARTED, "Not started" },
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
			{ DETAILS_TASK_TITLE, "Configuration Details" },
			{ CHASSIS_DETAILS_TASK_DESC,
					"Configuration Patterns Chassis Details task" },
			{ CHASSIS_DETAILS_SELECTOR_TASK_DESC,
					"Configuration Patterns Chassis Details Details Selector task" },
			{ CHASSIS_PROP_TAB_TASK_DESC,
					"Task for displaying Configuration Patterns properties for a chassis" },
			{ DEPLOY_CHASSIS_TEMPLATE_TASK_TITLE, "Deploy Chassis Pattern" },
			{ DEPLOY_CHASSIS_TEMPLATE_TASK_DESC,
					"Launches Configuration Patterns Deploy Chassis Pattern Panel" },
			{ DEPLOY_SERVER_TEMPLATE_TASK_TITLE, "Deploy Server Pattern" },
			{ DEPLOY_SERVER_TEMPLATE_TASK_DESC,
					"Launches Configuration Patterns Deploy Server Pattern Panel" },
			{ EDIT_CHASSIS_TEMPLATE_TASK_TITLE, "Edit Chassis Pattern" },
			{ EDIT_CHASSIS_TEMPLATE_TASK_DESC,
					"Launches Configuration Patterns Chassis Pattern Wizard" },
			{ EDIT_SERVER_TEMPLATE_TASK_TITLE, "Edit Server Pattern" },
			{ EDIT_SERVER_TEMPLATE_TASK_DESC,
					"Launches Configuration Patterns Server Pattern Wizard" },
			{ GETTING_STARTED_TASK_DESC,
					"Configuration Patterns Getting Started task" },
			{ HOME_TASK_TITLE, "Configuration Patterns" },
			{ HOME_TASK_DESC, "Configuration Patterns - Home" },
			{ PROFILE_ACTIVATION_TASK_TITLE,
					"Configuration Patterns Profile Activation Task" },
			{ PROFILE_ACTIVATION_TASK_DESC,
					"Task for activation of Configuration Patterns profiles" },
			{ SERVER_DETAILS_TASK_DESC,
					"Configuration Patterns Server Details task" },
			{ SERVER_DETAILS_SELECTOR_TASK_DESC,
					"Configuration Patterns Server Details Details Selector task" },
			{ SERVER_PROP_TAB_TASK_DESC,
					"Task for displaying Configuration Patterns properties for a server" },
			{ UNASSIGN_CHASSIS_PROFILE_TASK_TITLE, "Unassign Chassis Profile" },
			{ UNASSIGN_CHASSIS_PROFILE_TASK_DESC,
					"Task for unassigning a chassis profile from a chassis" },
			{ UNASSIGN_SERVER_PROFILE_TASK_TITLE, "Unassign Server Profile" },
			{ UNASSIGN_SERVER_PROFILE_TASK_DESC,
					"Task for unassigning a server profile from a server" },
			{ START_FAILOVER_MONITORING_TASK_DESC,
					"Task for starting failover monitoring of a server" },
			{ START_FAILOVER_MONITORING_TASK_TITLE,
					"Start Failover Monitoring" },
			{ STOP_FAILOVER_MONITORING_TASK_DESC,
					"Task for stopping failover monitoring of a server" },
			{ STOP_FAILOVER_MONITORING_TASK_TITLE,
					"Stop Failover Monitoring" },
			{ RESTART_FAILOVER_MONITORING_TASK_DESC,
					"Task for restarting failover monitoring of a server" },
			{ RESTART_FAILOVER_MONITORING_TASK_TITLE,
					"Restart Failover Monitoring" },
			{ RESTART_ALL_FAILOVER_MONITORING_TASK_DESC,
					"Task for restarting all failover monitors" },
			{ RESTART_ALL_FAILOVER_MONITORING_TASK_TITLE,
					"Restart All Failover Monitors" },
			{ STOP_ALL_FAILOVER_MONITORING_TASK_DESC,
					"Task for stopping all failover monitors" },
			{ STOP_ALL_FAILOVER_MONITORING_TASK_TITLE,
					"Stop All Failover Monitors" },
			{ EDIT_FAILOVER_MONITORING_TASK_DESC,
					"Task for editing failover monitoring of a server" },
			{ EDIT_FAILOVER_MONITORING_TASK_TITLE,
					"Edit Failover Monitoring" },
			{ REMOVE_FAILOVER_MONITORING_TASK_DESC,
					"Task for removing failover monitoring of a server" },
			{ REMOVE_FAILOVER_MONITORING_TASK_TITLE,
					"Remove Failover Monitoring" },
			{ FAILOVER_TO_STANDBY_MONITORING_TASK_DESC,
					"Task for failing over to a standby pool" },
			{ FAILOVER_TO_STANDBY_MONITORING_TASK_TITLE,
					"Failover To Standby Server Pool" },
			{ FAILOVER_SUCCESS, "Failover monitoring {0} for server started{1}" },
			{ START_FAILOVER_FAILURE,
					"Could not start failover monitoring for server {0}" },
			{ STOP_FAILOVER_FAILURE,
					"Could not stop failover monitoring for server {0}" },
			{ TEMPLATE_DEPLOY_STARTED, "Pattern {0} deploy started" },
			{ TEMPLATE_DEPLOYED, "Pattern {0} was deployed on {1}" },
			{ TEMPLATE_DEPLOY_FAIL, "Pattern {0} failed to deploy on {1}" },
			{ PROFILE_CREATE_FAIL,
					"Failed to create profile for {0} using pattern {1}" },
			{ PROFILE_ASSIGNED, "Profile {0} was assigned to {1}" },
			{ PROFILE_ASSIGN_FAIL,
					"Profile {0} failed to be assigned to {1}" },
			{ PROFILE_UNASSIGNED, "Profile {0} was unassigned from {1}" },
			{ PROFILE_UNASSIGN_FAIL,
					"Profile {0} failed to be unassigned from {1}" },
			{ PROFILE_REDEPLOYED, "Profile {0} was redeployed to {1}" },
			{ PROFILE_REDEPLOY_FAIL,
					"Profile {0} failed to be redeployed to {1}" },
			{ FAILOVER_COMPLETE,
					"Failover from server {0} to standby server {1} has completed" },
			{ FAILOVER_FAILED,
					"Failover from server {0} to standby server {1} has failed" },
			{ FAILOVER_FROM_STANDBY_COMPLETE,
					"Failover from standby server {0} to server {1} has completed" },
			{ FAILOVER_FROM_STANDBY_FAILED,
					"Failover from standby server {0} to server {1} has failed" },
			{ VLAN_FAILOVER_MESSAGE,
					"Failover from server {0} to standby server {1}. VLAN settings on attached switch are not automatically copied and they will need to migrated manually" },
			{ STORAGE_RESET, "Local storage has been reset to default configuration" },
			{ STORAGE_RESET_FAILED, "Reset of local storage has failed" },
			{ NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER,
					"No standby servers were available for failover for server {0}" },
			{ NO_STANDBY_SERVERS_AVAILABLE_IN_STANDBY_POOL,
					"Standby pool {0} has no servers available for failover" },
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
			{ ADDRESS_POOL_NAME_IN_USE,
					"Address pool name {0} is already in use" },
			{ EDIT_ADDRESS_POOL, "User {0} edited address pool {1}" },
			{ ADDRESS_POOL_NOT_FOUND, "Address pool {0} was not found" },
			{ DELETE_ADDRESS_POOL, "User {0} deleted address pool {1}" },
			{ COPY_ADDRESS_POOL, "User {0} copied address pool {1}" },
			{ RENAME_ADDRESS_POOL, "User {0} renamed address pool {1}" },
			{ CREATE_STANDBY_POOL, "User {0} created standby pool {1}" },
			{ STANDBY_POOL_NAME_IN_USE,
					"Standby pool name {0} is already in use" },
			{ EDIT_STANDBY_POOL, "User {0} edited standby pool {1}" },
			{ STANDBY_POOL_NOT_FOUND, "Standby pool {0} was not found" },
			{ DELETE_STANDBY_POOL, "User {0} deleted standby pool {1}" },
			{ COPY_STANDBY_POOL, "User {0} copied standby pool {1}" },
			{ RENAME_STANDBY_POOL, "User {0} renamed standby pool {1}" },
			{ CREATE_PLACEHOLDER_CHASSIS,
					"User {0} created placeholder chassis {1}" },
			{ PLACEHOLDER_CHASSIS_NAME_IN_USE,
					"Placeholder chassis name {0} is already in use" },
			{ EDIT_PLACEHOLDER_CHASSIS,
					"User {0} edited placeholder chassis {1}" },
			{ PLACEHOLDER_CHASSIS_NOT_FOUND,
					"Placeholder chassis {0} was not found" },
			{ DELETE_PLACEHOLDER_CHASSIS,
					"User {0} deleted placeholder chassis {1}" },
			{ COPY_PLACEHOLDER_CHASSIS,
					"User {0} copied placeholder chassis {1}" },
			{ RENAME_PLACEHOLDER_CHASSIS,
					"User {0} renamed placeholder chassis {1}" },
			{ CREATE_POLICY, "User {0} created policy {1}" },
			{ POLICY_NAME_IN_USE, "Policy name {0} is already in use" },
			{ EDIT_POLICY, "User {0} edited policy {1}" },
			{ POLICY_NOT_FOUND, "Policy {0} was not found" },
			{ DELETE_POLICY, "User {0} deleted policy {1}" },
			{ COPY_POLICY, "User {0} copied policy {1}" },
			{ RENAME_POLICY, "User {0} renamed policy {1}" },
			{ START_FAILOVER_MONITORING,
					"User {0} started failover monitoring for {1}" },
			{ STOP_FAILOVER_MONITORING,
					"User {0} stopped failover monitoring for {1}" },
			{ RESTART_FAILOVER_MONITORING,
					"User {0} restarted failover monitoring for {1}" },
			{ EDIT_FAILOVER_MONITORING,
					"User {0} edited failover monitoring for {1}" },
			{ STOP_ALL_FAILOVER_MONITORING,
					"User {0} stopped all failover monitoring" },
			{ RESTART_ALL_FAILOVER_MONITORING,
					"User {0} restarted all failover monitoring" },
			{ FAILOVER_STANDBY,
					"User {0} performed a failover to standby server {1}" },
			{ FAILOVER_ORIGINAL,
					"User {0} performed a failover from standby server to server {1}" },
			{ REMOVE_FAILOVER_MONITORING,
					"User {0} removed failover monitoring for {1}" },
			{ START_ALL_FAILOVER_MONITORING,
					"User {0} started all failover monitoring" },
			{ PROFILE_REDEPLOY_STARTED,
					"Profile {0} redeployment has started" },
			{ STORAGE_RESET_STARTING, "Local storage is being reset to the default configuration"},
			{ PROFILE_NAME_TEMPLATE, "profile"},
			{ LEARNED, "Learned"},
			{ LEARNED_ON, "Learned on: {0}"},
			{ LEARNED_FROM, "Pattern created from server: {0}"},
			{ CMMLEARNED_FROM, "Pattern created from chassis: {0}"},
			{ PATTERN_SYSTEM_INFO, "System_Info"},
			{ PATTERN_MANAGEMENT, "Management"},
			{ PATTERN_POWER, "Power"},
			{ PATTERN_PERFORMANCE, "Performance"},
			{ PATTERN_DEVICES_IO, "Devices_IO"},
			{ PATTERN_EXTENDED_IMM, "Extended_IMM"},
			{ PATTERN_EXTENDED_UEFI, "Extended_UEFI"},
			{ PATTERN_EXTENDED_PORT, "Extended_Port"},
			{ PATTERN_ADAPTER, "Adapter"},
			{ PATTERN_PORT, "Port"},
			{ CMMPATTERN_SYSTEM_INFO, "Chassis_Info"},
			{ CMMPATTERN_POWER, "Power_Acoustics"},
			{ CMMPATTERN_SECURITY, "Security"},
			{ CMMPATTERN_IO_MODULE, "IO_Module"},
			{ CMMPATTERN_NODE, "Node"},
			{ SERVER_PROFILE_JOB_NAME, "Server Profile activation: {0}" },
			{ CHASSIS_PROFILE_JOB_NAME, "Chassis Profile activation: {0}" },
			{ CLI_VERBOSE_EXPLANATION, "Verbose output"},
			{ CLI_QUIET_EXPLANATION, "Do not show column labels"},
			{ CLI_TEMPLATE_EXPLANATION, "Show server patterns"},
			{ CLI_TARGET_EXPLANATION, "Show deployable target servers, optionally including only those compatible \n\t\t\t with a given server pattern or profile"},
			{ CLI_PROFILE_EXPLANATION, "Show profiles"},
			{ CLI_ACTIVATE_EXPLANATION, "Activate both IMM and server/UEFI changes immediately"},
			{ CLI_ACTIVATE_NOTE, "Note: Server is restarted during activation"},
			{ CLI_PARTIAL_EXPLANATION, "Activate only IMM changes immediately"},
			{ CLI_PARTIAL_NOTE, "Note: Server/UEFI changes are deferred until next server restart"},
			{ CLI_TEMPLATE_FLAG_EXPLANATION, "Server pattern to apply the command to, or for context"},
			{ CLI_PROFILE_FLAG_EXPLANATION, "Profile to apply the command to, or for context"},
			{ CLI_RESET_DEFAULTS_FLAG_EXPLANATION, "Reset management processor to default settings"},
			{ CLI_POWER_OFF_FLAG_EXPLANATION, "Power off the server"},
			{ CLI_EXIT_STATUSES, "\n Exit status: \n" +
					"\t 0 = The operation completed successfully. \n" +
					"\t 1 = A usage error occurred. Check the syntax and options of the command. \n" +
					"\t 12 = Deployment of a pattern or profile was attempted, but failed. \n" +
					"\t 13 = No profile is assigned to the system, so cannot be unassigned. \n" +
					"\t 14 = The profile is not assigned to a system, so it may not be redeployed. \n" +
					"\t 15 = The specified profile does not exist. \n" +
					"\t 17 = The target system or bay is already assigned a profile, so another \n" +
					"\t\t may not be assigned. \n" +
					"\t 18 = The target bay, server, or chassis does not exist. \n" +
					"\t 19 = The pattern or profile is for a different form factor target or node. \n" +
					"\t 29 = An internal error has occurred. \n" +
					"\t 30 = An unknown or unexpected error has occurred. \n" +
					"\t 33 = No such server pattern exists. \n" +
					"\t 34 = The target cannot be deployed to because it is either a part \n" +
					"\t\t of a larger deployed area, or because a subpart of it is already \n" +
					"\t\t assigned a profile of a different form factor. \n" +
					"\t 35 = The target system is not supported for deployment by Configuration \n" +
					"\t\t Patterns. \n" +
					"\t 37 = The target system is a member of a standby server pool, so cannot be \n" +
					"\t\t deployed to. \n" +
					"\t 110 = Command could not complete because an internal error occurred."},
			{ CLI_EXAMPLES, "\n Examples: \n" +
					"\t 1. Show the available server pattern IDs, without showing the \n" +
					"\t\t column labels in the output. \n" +
					" \n" +
					"\t\t smcli configPatterns show -q -s \n" +
					" \n" +
					"\t 2. Show the IDs of the systems and bays to which a pattern or \n" +
					"\t\t profile may be deployed. \n" +
					" \n" +
					"\t\t smcli configPatterns show -e \n" +
					" \n" +
					"\t 3. Deploy the server pattern with ID 87 to the system with ID \n" +
					"\t\t 1B54B9AEFCE04D5E820C0B6310D03590_bay5 so that the IMM and \n" +
					"\t\t server/UEFI settings are activated immediately by powering on \n" +
					"\t\t or restarting the compute node. \n" +
					" \n" +
					"\t\t smcli configPatterns deploy --full --pattern 87 1B54B9AEFCE04D5E820C0B6310D03590_bay5 \n" +
					" \n" +
					"\t 4. Deploy the server profile with ID 943 to the system with ID \n" +
					"\t\t 1B54B9AEFCE04D5E820C0B6310D03590_bay3 so that only the IMM settings \n" +
					"\t\t are activated immediately. The server/UEFI settings will be activated \n" +
					"\t\t the next time the compute node is restarted. \n" +
					" \n" +
					"\t\t smcli configPatterns deployprofile --partial --profile 943 1B54B9AEFCE04D5E820C0B6310D03590_bay3 \n" +
					" \n" +
					"\t 5. Unassign the profile with ID 943 from the system it is currently \n" +
					"\t\t assigned to. \n" +
					" \n" +
					"\t\t smcli configPatterns unassign --profile 943 \n"},
			{ CLI_SYSTEM_TARGET, "Target server"},
			{ CLI_DEFAULT_LABEL, "default"},
			{ CLI_COMPLETE, "Complete"},
			{ CLI_OPTION_CONFLICT, "Options --{0} and --{1} cannot be used together"},
			{ CLI_PROFILE_GENERATE_FAILED, "Failed to generate the profile for {0}"},
			{ CLI_PROFILE_STORE_FAILED, "Failed to store the profile for {0}"},
			{ CLI_NO_SUCH_PROFILE, "No server profile exists with id {0}"},
			{ CLI_NO_SUCH_TEMPLATE, "No server pattern exists with id {0}"},
			{ CLI_DEPLOY_TEMPLATE_MESSAGE, "Deploying system pattern {0} to system {1}"},
			{ CLI_DEPLOY_PROFILE_MESSAGE, "Deploying profile {0}"},
			{ CLI_UNASSIGN_MESSAGE, "Unassigning profile {0}"},
			{ CLI_PROFILE_ALREADY_ASSIGNED, "Profile {0} with identifier {1} is already assigned to a system"},
			{ CLI_PROFILE_NOT_ASSIGNED, "Profile {0} with identifier {1} is not assigned to a system"},
			{ CLI_LOCATION_NOT_DEPLOYED, "System or bay {0} with identifier {1} has no profile assigned"},
			{ CLI_PROFILE_END_POINT_NOT_FOUND, "Cannot find system assigned to profile {0} with identifier {1}"},
			{ CLI_FAILED_UNASSIGN, "Failed to unassign profile {0} with identifier {1}"},
			{ CLI_ID_LABEL, "id"},
			{ CLI_NAME_LABEL, "name"},
			{ CLI_SYSTEM_ID_LABEL, "system id"},
			{ CLI_SYSTEM_NAME_LABEL, "system name"},
			{ CLI_STATUS_LABEL, "status"},
			{ CLI_SYSTEM_TEMPLATE_ID_LABEL, "system pattern id"},
			{ CLI_SYSTEM_TEMPLATE_NAME_LABEL, "system pattern name"},
			{ CLI_FORM_FACTOR_LABEL, "form factor"},
			{ CLI_PROFILE_ASSIGN_LABEL, "Profile Assigned"},
			{ CLI_PROFILE_UNASSIGN_LABEL, "Profile Unassigned"},
			{ CLI_LOCATION_LABEL, "location"},
			{ CLI_CHASSIS_LABEL, "chassis"},
			{ CLI_BAY_LABEL, "bay"},
			{ CLI_SYSTEM_PROFILE_ID_LABEL, "system profile id"},
			{ CLI_SYSTEM_PROFILE_NAME_LABEL, "system profile name"},
			{ CLI_IN_USE_LABEL, "in use"},
			{ CLI_USER_DEFINED_LABEL, "user defined"},
			{ CLI_DEPENDENT_SYSTEM_IDS_LABEL, "dependent system ids"},
			{ CLI_TRUE_LABEL, "true"},
			{ CLI_FALSE_LABEL, "false"},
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
			{ JOB_LOG, "Job Log" },
			{ INFO_DEPLOY_PATTERN_STARTED, "Deploy attempt started for pattern {0} with identifier {1}." },
			{ INFO_DEPLOY_PATTERN_COMPLETE, "Deploy attempt complete for pattern {0} with identifier {1}." },
			{ INFO_DEPLOY_PROFILE_STARTED, "Deploy attempt started for profile {0} with identifier {1}." },
			{ INFO_DEPLOY_PROFILE_COMPLETE, "Deploy attempt complete for profile {0} with identifier {1}." },
			{ INFO_DEPLOY_ENDPOINT_STARTED, "Deploy attempt started for system {0} with identifier {1}." },
			{ INFO_DEPLOY_ENDPOINT_COMPLETE, "Deploy attempt complete for system {0} with identifier {1}." },
			{ INFO_VERIFY_CONNECTION, "Please ensure that communications for system {0} are up to date by verifying communication from Flex System Manager (Click on Managed endpoint > Security > Verify Connection)." },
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
			{ ERROR_COULD_NOT_FIND_ENDPOINT_TO_DEPLOY_TO, "Failed to lookup system with identifier {0} to deploy pattern {1} with identifier {2} on."},
			{ ERROR_COULD_NOT_FIND_ENDPOINT, "Failed to lookup system or location with identifier {0}."},
			{ ERROR_COULD_NOT_FIND_TEMPLATE, "Failed to lookup pattern with identifier {0}."},
			{ ERROR_SUBBAY_FORM_FACTOR_MISMATCH, "The pattern or profile {0} may only be assigned to a sub-bay."},
			{ ERROR_1BAY_FORM_FACTOR_MISMATCH, "The pattern or profile {0} may only be assigned to a whole bay."},
			{ ERROR_2BAY_FORM_FACTOR_MISMATCH, "The pattern or profile {0} may only be assigned to an odd-numbered whole bay."},
			{ ERROR_NOT_ENOUGH_ROOM_TO_DEPLOY_OR_INCOMPAT_NODE, "The given location is partially or fully occupied by a node incompatible with the pattern or profile."},
			{ ERROR_COULD_NOT_FIND_DEFINITIONS, "Failed to get configuration definitions for system with identifier {0}."},
			{ ERROR_DEPLOY_IN_PROGRESS, "Deployment failed for system {0} because another deployment is already in progress."},
			{ ERROR_ACTIVATION_JOB_OUTPUT, "Failed to get activation job output, error = {0}."},
			{ ERROR_ACTIVATION_JOB_STATE, "Failed to get activation job state, error = {0}."},
			{ ERROR_CONFIGURATION_DATA_SERVICE, "Failed to get configuration data service, error = {0}."},
			{ ERROR_CONFIGURATION_DATA_SERVICE_NOT_FOUND, "Configuration data service not found."},
			{ ERROR_SYSTEM_PROFILE_STATUS, "Failed to get system profile status, error = {0}."},
			{ ERROR_ACTIVATION_ERROR_TEXT, "Errors during activation, error = {0}."},
			{ ERROR_CIM_CLIENT_CONNECT, "Failed to establish CIM connection to system {0} with identifier {1}."},
			{ ERROR_CIM_CLIENT_CERT, "Failed to obtain CIM connection credentials for system {0} with identifier {1}."},
			{ ERROR_CIM_CLIENT_CERT_MANAGER, "Failed to locate required CIM service for system {0} with identifier {1}."},
			{ ERROR_CIM_CLIENT_CONFIG_DATA, "Failed to locate required CIM configuration service for system {0} with identifier {1}."},
			{ ERROR_CIM_CLIENT_IMPORT_CERT, "Failed to establish CIM client credentials for system {0} with identifier {1}."},
			{ ERROR_CIM_CLIENT_REQUEST_SETTINGS, "Failed to acquire client connection settings for system {0} with identifier {1}."},
			{ ERROR_CIM_CLIENT_MANAGE_PROFILE, "Failed to request activation of profile for system {0} with identifier {1}."},
			{ ERROR_CIM_ACTIVATE_FAILED, "Failed activate of system {0} with identifier {1}."},
			{ ERROR_CIM_JOB, "Failed to acquire a valid activation job ID for system {0} with identifier {1}."},
			{ ERROR_CIM_RESULT, "Failed to acquire activation job ID for system {0} with identifier {1}."},
			{ FORM_FACTOR_ONE_BAY_TWO_SUBSLOT, "1 Bay Dual Compute Node" },
			{ FORM_FACTOR_ONE_BAY, "1 Bay Compute Node" },
			{ FORM_FACTOR_TWO_BAY, "2 Bay Compute Node" },
			{ FORM_FACTOR_TWO_BAY_EXPANSION, "2 Bay Compute and I/O Expansion Node" },
			{ FORM_FACTOR_TWO_BAY_SCALABLE, "2 Bay Scalable Compute Node" },
			{ FORM_FACTOR_FOUR_BAY_SCALABLE, "4 Bay Scalable Compute Node" },
			{ FORM_FACTOR_EIGHT_BAY_SCALABLE, "8 Bay Scalable Compute Node" },
			{ FORM_FACTOR_UNKNOWN, "Unknown" },
			{ TASKLOG_ERROR_BOOTORDER, ">ERROR: {0} is not a valid BootOrder value." },
			{ TASKLOG_ERROR_CONTACT_LOCATION, ">Error: System location and contact must be defined when SNMPv1 or SNMPv3 agent is enabled."}
	};

	/**
	 * This method overrides the getContents method of the ListResourceBundle class and returns
	 * the string table of data used within the application. This method returns the pieces of text
	 * required for the function of the application, for example, strings that might appear in a
	 * value that might appear in a label or a button on a panel.
	 * 
	 * @return The text strings used within the application.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared static array itself, not a copy. ListResourceBundle reads it once, on
		// the first lookup, into its own map; a null key or value in any row would make that
		// loading throw NullPointerException, and a duplicate key would leave only the later row's
		// text.
		return CONTENTS;
	}
}
