/*
 * Collects the fixed strings for backup/restore platform parsing: an absolute path ("/schema/...")
 * to the backup/restore XSD, the plugin's unique name, and the element and attribute names that
 * make up the CLI definition XML. Every member is a public static final String, so the class holds
 * no state and needs no instance. Each value has to match the XML definition text exactly, because
 * the names mix underscores, hyphens, camel case and run-together words.
 */
package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.sysmgmt.utils.Copyright;

/**
 * Only a license notice string is attached here; the annotation gives the constants no behavior.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class BackupRestorePlatformConstants
{
	// Path to Backup Restore Schema.
	public static final String SCHEMA_BACKUP_RESTORE_XSD = "/schema/backup_restore.xsd";
	
	// Plugin unique name.
	public static final String PLATFORM_PLUGIN_UNIQUE_NAME = "BackupRestorePlatformImpl";
	
	// Backup/Restore CLI xml text tags.
    public static final String XML_DEFINITION_OPENING_XML_TAG_TEXT			= "Backup_restore";
    /**
     * These are element name strings, and XML names are case-sensitive, so the capital C in
     * "cliConfig" and the capital N in "mriName" below are part of the match.
     */
    public static final String XML_DEFINITION_CLICONFIG_XML_TAG_TEXT			= "cliConfig";
    public static final String XML_DEFINITION_GROUP_XML_TAG_TEXT 			= "group";
    public static final String XML_DEFINITION_COMMAND_XML_TAG_TEXT 			= "command";
    public static final String XML_DEFINITION_OPTION_XML_TAG_TEXT 			= "option";
    public static final String XML_DEFINITION_NAME_XML_TAG_TEXT				= "name";
    public static final String XML_DEFINITION_DESC_XML_TAG_TEXT 						= "desc";
    public static final String XML_DEFINITION_MRINAME_XML_TAG_TEXT 							= "mriName";
    public static final String XML_DEFINITION_LABEL_XML_TAG_TEXT 							= "label";
    public static final String XML_DEFINITION_VALUE_XML_TAG_TEXT							= "value";
    /**
     * The data-type element names use underscores, unlike "text-extract" a few lines down, which
     * uses a hyphen.
     */
    public static final String XML_DEFINITION_NUMERIC_DATA_XML_TAG_TEXT 			= "numeric_data";
    public static final String XML_DEFINITION_TEXT_DATA_XML_TAG_TEXT 					= "text_data";
    public static final String XML_DEFINITION_ENUMERATE_DATA_XML_TAG_TEXT 					= "enumerate_data";
    public static final String XML_DEFINITION_CHOICE_XML_TAG_TEXT 							= "choice";
    public static final String XML_DEFINITION_TEXT_EXTRACT_XML_TAG_TEXT					= "text-extract";
    public static final String XML_DEFINITION_BOOLEAN_DATA_XML_TAG_TEXT 				= "boolean_data";
    public static final String XML_DEFINITION_LIST_DATA_XML_TAG_TEXT 				= "list_data";
    
	// Backup/Restore CLI xml attribute tag names.
    public static final String XML_DEFINITION_ATTRIBUTE_ACCESS_TEXT = "access";
    /**
     * Attribute names from here on mix styles (delim_data, minOccurs, gray-if, maxinstance), so
     * copy each string exactly rather than deriving one from another.
     */
    public static final String XML_DEFINITION_ATTRIBUTE_DEFAULT_TEXT = "default";
    public static final String XML_DEFINITION_ATTRIBUTE_DELIM_DATA_TEXT = "delim_data";
    public static final String XML_DEFINITION_ATTRIBUTE_DATA_INDEX_TEXT = "data_index";
    public static final String XML_DEFINITION_ATTRIBUTE_DUPLICATE_SUBOPTION_TEXT 	= "duplicate_suboption";
    public static final String XML_DEFINITION_ATTRIBUTE_NOREPLICATE_TEXT = "noreplicate";
    public static final String XML_DEFINITION_ATTRIBUTE_FORMAT_TEXT = "format";
    /**
     * The only all-caps attribute name; "id" would not match it.
     */
    public static final String XML_DEFINITION_ATTRIBUTE_ID_TEXT 						= "ID";
    public static final String XML_DEFINITION_ATTRIBUTE_PRECEDING_PARENT_ID_TEXT 	= "preceding_parent_id";
    public static final String XML_DEFINITION_ATTRIBUTE_MULTI_DATA_TEXT 				= "multi_data";
    /**
     * Hyphenated, unlike multi_data just above.
     */
    public static final String XML_DEFINITION_ATTRIBUTE_MULTI_TARGET_TEXT 				= "multi-target";
    public static final String XML_DEFINITION_ATTRIBUTE_MIN_CHARS_TEXT 					= "minchars";
    /**
     * minOccurs and maxOccurs are camel case, while minchars and maxchars are all lower case.
     */
    public static final String XML_DEFINITION_ATTRIBUTE_MIN_OCCURS_TEXT 				= "minOccurs";
    public static final String XML_DEFINITION_ATTRIBUTE_MIN_TEXT 					= "min";
    public static final String XML_DEFINITION_ATTRIBUTE_MAX_CHARS_TEXT 				= "maxchars";
    public static final String XML_DEFINITION_ATTRIBUTE_MAX_OCCURS_TEXT 				= "maxOccurs";
    public static final String XML_DEFINITION_ATTRIBUTE_MAX_TEXT 					= "max";
    public static final String XML_DEFINITION_ATTRIBUTE_NO_DELIM_AFTER_CMD_TEXT 		= "no_delim_after_cmd";
    public static final String XML_DEFINITION_ATTRIBUTE_NO_SPACE_AFTER_OPT_TEXT 		= "no_space_after_opt";
    public static final String XML_DEFINITION_ATTRIBUTE_NO_DELIM_SIGN_TEXT 				= "no_delim_sign";
    public static final String XML_DEFINITION_ATTRIBUTE_PATTERN_TEXT 				= "pattern";
    public static final String XML_DEFINITION_ATTRIBUTE_QUOTE_DATA_TEXT 				= "quote_data";
    /**
     * Unlike its neighbours this is a value, not an attribute name: the string "false", paired by
     * name with the required attribute on the next line.
     */
    public static final String XML_DEFINITION_ATTRIBUTE_REQUIRED_DEFAULT 				= "false";
    public static final String XML_DEFINITION_ATTRIBUTE_REQUIRED_TEXT 				= "required";
    public static final String XML_DEFINITION_ATTRIBUTE_STEP_TEXT 				= "step";
    public static final String XML_DEFINITION_ATTRIBUTE_TARGET_PATH_TEXT 					= "target_path";
    public static final String XML_DEFINITION_ATTRIBUTE_TEMPLATE_OPTION_TEXT				= "template_option";
    public static final String XML_DEFINITION_ATTRIBUTE_TYPE_TEXT 					= "type";
    /**
     * Values, not attribute names: the two type values defined here.
     */
    public static final String XML_DEFINITION_ATTRIBUTE_TYPE_REGULAR_ENUMVALUE 			= "regular";
    public static final String XML_DEFINITION_ATTRIBUTE_TYPE_ENCRYPT_ENUMVALUE 			= "encrypt";
    public static final String XML_DEFINITION_ATTRIBUTE_MANUFACTURING_TEXT 				= "manufacturing";
    /**
     * These three attribute names use hyphens.
     */
    public static final String XML_DEFINITION_ATTRIBUTE_GRAY_IF_TEXT 				= "gray-if";
    public static final String XML_DEFINITION_ATTRIBUTE_SUPPRESS_IF_TEXT 					= "suppress-if";
    public static final String XML_DEFINITION_ATTRIBUTE_RESET_REQUIRED_TEXT 					= "reset-required";
    public static final String XML_DEFINITION_ATTRIBUTE_DEFAULTACTION_TEXT 				= "defaultaction";
    public static final String XML_DEFINITION_ATTRIBUTE_ORDERED_TEXT 				= "ordered";
    public static final String XML_DEFINITION_ATTRIBUTE_FILL_TEXT 				= "fill";
    /**
     * maxinstance and mininstance are single lower-case words with no separator.
     */
    public static final String XML_DEFINITION_ATTRIBUTE_MAX_INSTANCE_TEXT 				= "maxinstance";
    public static final String XML_DEFINITION_ATTRIBUTE_MIN_INSTANCE_TEXT 				= "mininstance";
    public static final String XML_DEFINITION_ATTRIBUTE_DOT_DELIM_TEXT 				= "dot_delim";
    public static final String XML_DEFINITION_ATTRIBUTE_GROUP_ID_TEXT 				= "group_id";
    /**
     * recordid and recordkey have no separator, while group_id above has one.
     */
    public static final String XML_DEFINITION_ATTRIBUTE_RECORD_ID_TEXT 				= "recordid";
    public static final String XML_DEFINITION_ATTRIBUTE_RECORDKEY_TEXT 				= "recordkey";
    public static final String XML_DEFINITION_ATTRIBUTE_DISPLAY_TEXT 				= "display";
    public static final String XML_DEFINITION_ATTRIBUTE_PROTECTED_TEXT 				= "protected";
    /**
     * Pairs with preceding_parent_id above; both are snake case.
     */
    public static final String XML_DEFINITION_ATTRIBUTE_PRECEDING_OPTION_ID_TEXT 	= "preceding_option_id";
}
