/*
 * Holds default configuration templates as JSON text and maps a category type name to the matching
 * one. Each template is one JSON object with name, type and description members followed by
 * category-specific settings, nested as sub-objects or kept flat. getDefaultCategoryTemplate
 * compares its argument with eleven literal type names and returns the field for the first match,
 * or an empty string when nothing matches. defaultServerTemplate and defaultCMMTemplate are not
 * among those eleven, so the lookup cannot return them. The only state is these static strings,
 * and the lookup reads each field at call time, so it returns whatever value the field then holds.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.sysmgmt.utils.Copyright;

/**
 * The class is final and its only constructor is private, so it can be neither instantiated nor
 * subclassed; all access goes through its static fields and its one static method.
 */
@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n"
    + "(C) Copyright Example Vendor Corp. 2012, 2013 All Rights Reserved.\n\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with\n"
    + "Example Vendor Corp.\n\n\n")
public final class TemplateDefaults {
    // Default Templates
    public static String powerTemplateDefault =
            "{\"name\":\"\","
            + "\"type\":\"Power\","
            + "\"description\":\"\","
			+ "\"IMM__GeneralSettings__power__on\":{"
				+ "\"IMM__GeneralSettings__power__on\":true,"
				+ "\"IMM__GeneralSettings__power__on__every\":\"clear\","
				+ "\"IMM__GeneralSettings__power__on__t\":\"\"},"		
			+ "\"IMM__GeneralSettings__power__off\":{"
				+ "\"IMM__GeneralSettings__power__off\":true,"
				+ "\"IMM__GeneralSettings__power__off__every\":\"clear\","
				+ "\"IMM__GeneralSettings__power__off__s\":false,"
				+ "\"IMM__GeneralSettings__power__off__t\":\"\"},"					
			+ "\"IMM__GeneralSettings__power__cycle\":{"
				+ "\"IMM__GeneralSettings__power__cycle\":true,"
				+ "\"IMM__GeneralSettings__power__cycle__every\":\"clear\","
				+ "\"IMM__GeneralSettings__power__cycle__s\":false,"
				+ "\"IMM__GeneralSettings__power__cycle__t\":\"\"},"
            + "\"PowerCapping\": {"
            + 		"\"UEFI__Power__asu__set\":true," 
            + 		"\"UEFI__Power__asu__set__ActiveEnergyManager\":\"Capping Enabled\"" 
            + "}}";
	
    /**
     * The "info__autogen" object is the last member, and the outer object closes right after it.
     */
    public static String systemInfoTemplateDefault =
            "{\"name\": \"\","
            + "\"type\": \"SystemInfo\","
            + "\"description\": \"\","
			+ "\"IMM__GeneralSettings__info__contact\":{"
				+ "\"checked\":true,"
				+ "\"IMM__GeneralSettings__info__contact\":\"\"},"
			+ "\"IMM__GeneralSettings__info__location\":{"
				+ "\"checked\":true,"
				+ "\"IMM__GeneralSettings__info__location\":\"\"},"
			+ "\"IMM__GeneralSettings__info__autogen\": {"
				+ "\"IMM__GeneralSettings__info__autogen\": \"Disable\","
				+ "\"checked\": true,"
				+ "\"hyphenChecked\": false"
			+ "}"
		+ "}";	
	
	
    public static String managementTemplateDefault  =
            "{\"name\":\"\","
            + "\"type\":\"Management\","
            + "\"description\":\"\","
			+ "\"IMM__NetworkSettings_interface__ifconfig__eth\":0,"
			+ "\"IMM__NetworkSettings_autogen_hostname\": {"
				+ "\"IMM__NetworkSettings__info__autogen\": \"Disable\","
				+ "\"hyphenChecked\": false,"
				+ "\"checked\": true},"
			+ "\"ipv4settingscheckvalue\":true,"
			+ "\"ipv4settings\":\"No Change\","
			+ "\"ipv6settingscheckvalue\":true,"			
			+ "\"ipv6settings\":\"No Change\","			
			+ "\"DDNSsettingscheckvalue\":true,"
			+ "\"IMM__NetworkSettings_interface__dns__ddns\":\"enabled\","
			+ "\"IMM__NetworkSettings_interface__dns__dnsrc\":\"dhcp\","
			+ "\"IMM__NetworkSettings_interface__dns__ddn\":\"\","
			
			+ "\"interfacespeedsettingscheckvalue\":false,"

			+ "\"MTUsettingscheckvalue\":true,"
			+ "\"IMM__NetworkSettings_interface__ifconfig__eth__m\":1500,"

			+ "\"cimhttpPort\":5988,"
			+ "\"cimhttpsPort\":5989,"
			+ "\"httpPort\":80,"
			+ "\"httpsPort\":443,"
			+ "\"telnetcliPort\":23,"
			+ "\"sshcliPort\":22,"
			+ "\"snmpagentPort\":161,"
			+ "\"snmptrapsPort\":162,"
			+ "\"remotecontrolPort\":3900"
        + "}";
	
	
    /**
     * Each of the four sections pairs a string flag of "on" with a boolean set flag of true, then
     * its own choices. Value types vary inside the timer section: buttonvalue6_2 is the boolean
     * false while buttonvalue6_4 is the string "enabled", and combobox6_1 holds the string "5",
     * not a number, so readers must not assume one type per key family.
     */
    public static String recoveryTemplateDefault  =
    		 "{"
    		 + "\"name\": \"\","
    		 + "\"type\": \"PerformanceRecovery\","
    		 + "\"description\": \"\","
    		 + "\"operating_mode\": {"
    		 + "\"checkvalue1\": \"on\","
    		 + "\"setoperatingmodes\": true,"
    		 + "\"buttonBar1_1\": \"Predefined\","
    		 + "\"opModeSelection\": \"Efficiency - Favor Performance\""
    		 + "},"
    		 + "\"processors\": {"
    		 + "\"checkvalue2\": \"on\","
    		 + "\"setprocessors\": true,"
    		 + "\"buttonvalue2_1\": \"Enable\","
    		 + "\"combobox2_2\": \"Max Performance\""
    		 + "},"
    		 + "\"memory\": {"
    		 + "\"checkvalue3\": \"on\","
    		 + "\"setmemory\": true,"
    		 + "\"combobox3_1\": \"Max Performance\","
    		 + "\"combobox3_2\": \"Independent\","
    		 + "\"combobox3_3\": \"NUMA\","
    		 + "\"buttonvalue3_4\": \"Enable\""
    		 + "},"
    		 + "\"timer\": {"
    		 + "\"checkvalue6\": \"on\","
    		 + "\"setrecovery\": true,"
    		 + "\"buttonvalue6_1\": \"Disable\","
    		 + "\"combobox6_1\": \"5\","
    		 + "\"buttonvalue6_2\": false,"
    		 + "\"combobox6_2\": \"disabled\","
    		 + "\"buttonvalue6_3\": false,"
    		 + "\"combobox6_3\": \"disabled\","
    		 + "\"buttonvalue6_4\": \"enabled\","
    		 + "\"buttonvalue6_5\": \"Enable\","
    		 + "\"buttonvalue6_6\": false,"
    		 + "\"combobox6_6\": \"disabled\","
    		 + "\"buttonvalue6_7\": \"Disable\""
    		 + "}"
    		 + "}";
	
    /**
     * Every setting sits inside the single consoleredirection object. The two serial port blocks
     * carry the same values: "115200", "8", "None", "1", "ANSI" and two "Disable" entries. All of
     * these, like sprCLI "0", are strings rather than JSON numbers.
     */
    public static String devicesTemplateDefault  =
    		"{\"name\": \"\","
   		 	+ "\"type\": \"DevicesAndIOPorts\","
   		 	+ "\"description\": \"\","
    		 + "\"consoleredirection\":{"
       		 + "\"setconsoleredirection\": true,"
    		 + "\"buttonvalue4_1\": true,"
    		 + "\"remoteconsolevalue\": \"Enable\","
    		 + "\"consolebutton1\": true,"
    		 + "\"serialoverlanvalue\": \"Disable\","
    		 + "\"serialportsharingvalue\": \"Disable\","
    		 + "\"serialportaccessmodevalue\": \"Disable\","
    		 + "\"consolebutton2\": true,"
    		 + "\"sprvalue\": \"Disable\","
    		 + "\"sprCLI\": \"0\","
    		 + "\"sprCLIvalue\": \"\","    		 
    		 + "\"legacyoptionevalue\": \"COM Port 1\","
    		 + "\"buttonvalue4_2\": true,"
    		 + "\"comport1\": \"Enable\","
    		 + "\"comport1Combo1\": \"115200\","
    		 + "\"comport1Combo2\": \"8\","
    		 + "\"comport1Combo3\": \"None\","
    		 + "\"comport1Combo4\": \"1\","
    		 + "\"comport1Combo5\": \"ANSI\","
    		 + "\"comport1Combo6\": \"Disable\","
    		 + "\"comport1Combo7\": \"Disable\","
    		 + "\"comport2\": \"Enable\","
    		 + "\"comport2Combo1\": \"115200\","
    		 + "\"comport2Combo2\": \"8\","
    		 + "\"comport2Combo3\": \"None\","
    		 + "\"comport2Combo4\": \"1\","
    		 + "\"comport2Combo5\": \"ANSI\","
    		 + "\"comport2Combo6\": \"Disable\","
    		 + "\"comport2Combo7\": \"Disable\""
    		 + "}"    		 
    		 + "}";
	
		 /**
		  * Returns the shared static string itself, not a parsed or rebuilt object. Matching is
		  * exact and case-sensitive, so "cmmUsers" yields defaultCMMUsersTemplate while
		  * "cmmusers", "Server" or "CMM" yield an empty string. Each template it can return has a
		  * type member equal to the key that selects it; for example, "PerformanceRecovery"
		  * selects recoveryTemplateDefault, whose type is "PerformanceRecovery".
		  */
		 public static String getDefaultCategoryTemplate(String templateType) {
			 // The empty string stands for no match, so an unknown or null type gives "" rather
			 // than null or an exception.
			 String catTemplate = "";
			 
			    // The literal is the receiver of equals, so a null templateType simply fails every
			    // comparison and falls through to the empty default. Because all eleven keys
			    // differ, the order of the branches does not change which template is chosen.
			    if ("Power".equals(templateType)) {
			    	catTemplate = powerTemplateDefault;
			    } else if ("SystemInfo".equals(templateType)) {
					catTemplate = systemInfoTemplateDefault;
				} else if ("Management".equals(templateType)) {
					catTemplate = managementTemplateDefault;
				} else if ("DevicesAndIOPorts".equals(templateType)) {
					catTemplate = devicesTemplateDefault;
				} else if ("PerformanceRecovery".equals(templateType)) {
					catTemplate = recoveryTemplateDefault;
				} else if ("cmmManagement".equals(templateType)) {
				    // The chassis keys start with a lower-case "cmm", unlike the capitalised
				    // server-side keys above, and each matches the type member inside its
				    // template.
				    catTemplate = defaultCMMManagementTemplate;
				} else if ("cmmNode".equals(templateType)) {
				    catTemplate = defaultCMMNodeTemplate;
                } else if ("cmmInfo".equals(templateType)) {
                    catTemplate = defaultCMMInfo;
                } else if ("cmmIOModule".equals(templateType)) {
                    // The key "cmmIOModule" selects cmmDefaultIOTemplate, the one field whose name
                    // puts "cmm" before "Default"; the key must stay equal to that template's type
                    // member.
                    catTemplate = cmmDefaultIOTemplate;
                } else if ("cmmPower".equals(templateType)) {
                    catTemplate = defaultCMMPowerTemplate;
                } else if ("cmmUsers".equals(templateType)){
                    catTemplate =defaultCMMUsersTemplate;
                }
	
			    // No branch parses or validates the text, so a change to a template string reaches
			    // callers unchecked.
			    return catTemplate;
			}
	
	
	
	/**
	 * Not reachable through getDefaultCategoryTemplate. Storage, boot and adapter settings are
	 * nested objects, and the boot tables and the templates list start as empty arrays. The
	 * adapters list, by contrast, holds one empty object, so a reader sees one adapter entry with
	 * no fields, not zero entries.
	 */
	public static String defaultServerTemplate =
			 "{"
		    		 + "\"name\":\"\","
		    		 + "\"type\":\"Server\","
		    		 + "\"description\":\"\","
						+"\"nodeType\":\"sysx\","
						+"\"formFactor\":\"2s\","
		                + "\"storageSettings\":{"
		                	+ "\"storageSelection\":\"Keep Existing\","
		                	+ "\"storageAttr\":{}"
		                + "},"
					   	+ "\"bootSettings\": {"
						+ "\"bootConfig\": \"specify\","
						+ "\"bootOrder\": \"\","
						+ "\"bootOrderTable\": [],"
						+ "\"bootWoLTable\": [],"
						+ "\"learnedBootOptions\": []"
						+ "},"
						
				   	+ "\"adapterSettings\": {"
					+ "\"ioAddressingMode\": \"\","
					+ "\"fcAddressPool\": \"\","
					+ "\"fcAddressDomain\": \"\","
					+ "\"ethAddressPool\": \"\","
					+ "\"ethAddressDomain\": \"\","
					+ "\"adapters\": [{}]"
					+ "},"
		    		 + "\"templates\":[]"
		    		 + "}";

    // CMM template defaults
    public static String defaultCMMTemplate = "{" +
            "\"type\": \"CMM\"," +
            "\"name\": \"CMMDefault\"," +
            "\"description\": \"Default CMM Pattern\"," +
            "\"mmSettings\": []," +
            "\"ioSettings\": []," +
            "\"nodeSettings\": []" +
            "} ";

    /**
     * Each of the four state objects wraps a single interface key, and the ep and pm keys start
     * "disabled" while em and pip start "enabled". The two address settings use the same "No
     * Change" wording as the server-side Management template.
     */
    public static String cmmDefaultIOTemplate = "{" +
        "\"type\": \"cmmIOModule\"," +
        "\"name\": \"IODefault\"," +
        "\"description\": \"Default IO Pattern\"," +
            "\"inUse\": false," +
            "\"State\": {" +
            	"\"CMM__ifconfig__ep\": \"disabled\"" +
            "}," +
            "\"EMState\": {" +
            	"\"CMM__ifconfig__em\": \"enabled\"" +
            	"}," +
            "\"PIPState\": {" +
            	"\"CMM__ifconfig__pip\": \"enabled\"" +
            	"}," +
            "\"PMState\": {" +
            	"\"CMM__ifconfig__pm\": \"disabled\"" +
            	"}," +
            "\"ipv4settings\":\"No Change\"," +
            "\"ipv6settings\":\"No Change\"" +
        "}";

    /**
     * Unlike the server-side templates, the name is non-empty. The autogen value is the number 1,
     * not a string such as "Disable", and the scope field is "mm[P]" for Contact and Location but
     * "system" for Room.
     */
    public static String defaultCMMInfo = "{\"name\": \"CMM SystemInfo 1\"," +
        "\"type\": \"cmmInfo\"," +
        "\"inUse\": false," +
            "\"description\": \"Default CMM System Info Pattern\"," +
            "\"Contact\":{\"CMM__config__T\":\"mm[P]\",\"CMM__config__contact\":\"\"}," +
            "\"Location\":{\"CMM__config__T\":\"mm[P]\",\"CMM__config__loc\":\"\"}," +
            "\"Room\":{\"CMM__config__T\":\"system\",\"CMM__config__room\":\"\"}," +
            "\"CMM__GeneralSettings__info__autogen\":{\"CMM__GeneralSettings__info__autogen\":1,"
            + "\"hyphenChecked\": false" + "}" + "}";
    
    /**
     * Several top-level keys contain spaces, so readers must look them up by exact key text. The
     * CLI and web timeouts are the number 100, while the login logging timeout is the string "0";
     * each sub-object pairs one setting with its scope field "mm[P]".
     */
    public static String defaultCMMUsersTemplate =
    		"{\"name\": \"CMM Users Pattern\"," +
    				 		"\"type\": \"cmmUsers\"," +
    						"\"inUse\": false," +
    			            "\"description\": \"CMM Users Pattern\"," +
    			            "\"Authentication Method\":\"Local\"," +
    			            "\"CMM Auth Method\":{\"CMM__accseccfg__am\":\"\",\"CMM__accseccfg__T\":\"mm[P]\"}," +
    			            "\"Account Security Config\":{\"CMM__accseccfg__high\":\"\",\"CMM__accseccfg__T\":\"mm[P]\"}," +
    			            "\"CMM CLI Timeout\":{\"CMM__accseccfg__ct\":100,\"CMM__accseccfg__T\":\"mm[P]\"}," +
    			            "\"CMM Web Timeout\":{\"CMM__accseccfg__wt\":100,\"CMM__accseccfg__T\":\"mm[P]\"}," +
    			            "\"Chassis Security Policy\":{\"CMM__security__p\":\"\",\"CMM__security__T\":\"mm[P]\"}," +
    			            "\"CMM Login Logging Timeout\":{\"CMM__accseccfg__alt\":\"0\",\"CMM__accseccfg__T\":\"mm[P]\"}," +
    			            "\"CMM Ignore Client IP for Logging\":{\"CMM__accseccfg__ici\":\"\",\"CMM__accseccfg__T\":\"mm[P]\"}" + "}";

         /**
          * A flat object with no nested sections; the IPv4 mode is "dhcp", DHCPv6 is enabled, and
          * the static and stateless IPv6 keys are disabled.
          */
         public static String defaultCMMNodeTemplate =
        	"{\"name\": \"Test\"," +
        	"\"type\": \"cmmNode\"," +
        	"\"description\": \"asd\"," +
        	"\"ipv4settingscheckvalue\": true," +
        	"\"CMM__ifconfig__c\": \"dhcp\"," +
        	"\"ipv6settingscheckvalue\": true," +
        	"\"CMM__ifconfig__dhcp6\": \"enabled\"," +
        	"\"CMM__ifconfig__sa6\": \"disabled\"," +
        	"\"inUse\": false," +
        	"\"CMM__ifconfig__ipv6static\": \"disabled\"" + "}";

         /**
          * The ports object uses "mm[p]" in lower case while the other scope fields use "mm[P]";
          * whoever reads this template receives it exactly as written.
          */
         public static String defaultCMMManagementTemplate = "{" +
                 "\"name\": \"CMM Mgmt Defaults\"," +
                 "\"type\": \"cmmManagement\"," +
                 "\"description\": \"desc\"," +
                 "\"CMM__ifconfig__T\": \"mm[P]\"," +
                 "\"ipv4settings\":\"No Change\"," +
                 "\"ipv6settings\":\"No Change\"," +
                 "\"CMM__ifconfig__dn\": \"\"," +
                 "\"CMM__dns__T\": \"mm[P]\"," +
                 "\"CMM__dns__on\": false," +
                 "\"CMM__dns__off\": false," +
                 "\"CMM__dns__p\": \"ipv4\"," +
                 "\"CMM__dns__ddns\": \"enabled\"," +
                 "\"CMM__dns__i1\": \"0.0.0.0\"," +
                 "\"CMM__dns__i2\": \"0.0.0.0\"," +
                 "\"CMM__dns__i3\": \"0.0.0.0\"," +
                 "\"CMM__dns__i61\": \"0.0.0.0\"," +
                 "\"CMM__dns__i62\": \"0.0.0.0\"," +
                 "\"CMM__dns__i63\": \"0.0.0.0\"," +
                 "\"inUse\": false," +
                 "\"autogenhostnamebuttonvalue\": 1," +
                 "\"autogenhostnamecheckvalue\": true," +
                 "\"CMM__NetworkSettings_autogen_hostname\": {\"checked\": true, \"pattern\": []}," +
                 "\"CMM Ports\": {" +
                 "\"CMM__ports__httpp\": 80," +
                 "\"CMM__ports__httpsp\": 443," +
                 "\"CMM__ports__telnetp\": 23," +
                 "\"CMM__ports__sshp\": 22," +
                 "\"CMM__ports__snmpap\": 161," +
                 "\"CMM__ports__snmptp\": 162," +
                 "\"CMM__ports__cimp\": 5989," +
                 "\"CMM__ports__T\": \"mm[p]\"" +
                 "}," +
                 "\"additionalDNSbuttonvalue\": 0," +
                 "\"additionalDNScheckvalue\": true," +
                 "\"DNSsearchsettingscheckvalue\": true," +
                 "\"DDNSsettingscheckvalue\": true" +
                 "}";

         /**
          * The leading spaces inside the first member strings are JSON whitespace and do not
          * change the parsed result. The power limit spl is the JSON literal null rather than a
          * number or empty string, and in this template inUse sits inside acousticSettings instead
          * of at the top level as in the other chassis templates.
          */
         public static String defaultCMMPowerTemplate = "{" +
             "   \"name\":\"CMM Power Defaults\"," +
             "   \"type\":\"cmmPower\"," +
             "   \"description\":\"Power Pattern\"," +
             "\"id\":\"\"," +
             "\"powerSettings\":{\"CMM__pmpolicy__pd\":true,\"CMM__pmpolicy__T\":\"system\",\"CMM__pmpolicy__pm\":\"\"}," +
             "\"powerCapping\":{\"CMM__fuelg__T\":\"system\",\"CMM__fuelg__pme\":\"none\",\"CMM__fuelg__spl\":null}," +
             "\"acousticSettings\":{\"CMM__fuelg__T\":\"system\",\"inUse\": false,\"CMM__fuelg__am\":\"\"}" +
             "}";

         /**
          * Present only to block construction; the class is used solely through its static
          * members.
          */
         private TemplateDefaults(){}
}
