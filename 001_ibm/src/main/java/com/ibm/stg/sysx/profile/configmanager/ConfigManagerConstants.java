/*
 * Shared string constants: JSON keys used in config definitions, and the header labels and
 * property names of the CLI configuration file.
 */
package com.ibm.stg.sysx.profile.configmanager;

public class ConfigManagerConstants {
    public static final String NAME = "name";
    public static final String MRINAME = "mriName";
    public static final String SETTINGS = "settings";
    public static final String SETTING = "setting";
    public static final String COMMAND = "command";
    public static final String GROUP = "group";
    public static final String DESCRIPTION = "desc";
    public static final String VALUE = "value";
    public static final String ID = "ID";
    public static final String LINE_NUMBER="lineNumber";
    
    /**
     * These two keys find the definitions in the JSON converted from the definitions XML.
     * ConfigJsonBuilder reads the "Backup_restore" object and takes its "cliConfig" member. When
     * that member is an array, it wraps the array in a new object under the same key.
     */
    public static final String BACKUP_RESTORE= "Backup_restore";
    public static final String CLICONFIG="cliConfig";
    
    public static final String INDEX="index";
    
    //Here below all the constants are defined for CLI configuration file
    public static final String LABEL_BACKUP_RESTORE_PROPERTIES = "#! BACKUP_RESTORE_PROPERTIES: ";
    public static final String LABEL_CLI_CONFIGURATION_START_AFTER = "#! CLI configuration file starts after this line";
    public static final String PROPERTY_DEVICE_TYPE = "DeviceType";
    public static final String PROPERTY_DEVICE_ID = "DeviceId";
    public static final String PROPERTY_MULTI_TARGET = "MultiTarget";

    public static final String LABEL_FIRST_COMMENT_START = "#! FIRST COMMENT START";
    public static final String LABEL_FIRST_COMMENT_END = "#! FIRST COMMENT END";
    public static final String PROPERTY_FIRST_COMMENT = "FirstComment";
    
}
