/*
 * Builds JSON text for chassis (type "CMM") templates and the category templates they refer to,
 * and parses one category template string into a CategoryTemplate. Most builders join string
 * literals into a wrapper whose "items" array holds one chassis object with nodeSettings,
 * ioSettings and mmSettings arrays, sometimes by putting bare tokens in the wrapper and swapping
 * them for category JSON with String.replace. Chassis strings point at category strings from other
 * methods by matching ids, such as "x35", "x45", "x75", "x39", "x22" and "x351". The methods that
 * take a facade save two new IP pools through it on every call and write the returned ids into the
 * JSON.
 */
package com.ibm.stg.sysx.profile.util.sample;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;

/**
 * Every member is a static method and the class declares no fields, so calls share no state and
 * may run in any order.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class CMMTemplateTestData {

	/**
	 * parse category template json string and create a ct object
	 */
	public static CategoryTemplate parseDataPowerCategoryTemplateJSON(String jsonStr, PersistenceServicesHDDFacade facade) {

		// Every path that returns assigns ct, so the result is not null; exceptions other than
		// IOException, such as a ClassCastException from the casts below, propagate to the caller.
		CategoryTemplate ct = null;
		try {
			// JSONObject.parse declares IOException, which the catch below turns into a template
			// with empty fields.
			JSONObject powerObj = JSONObject.parse(jsonStr);
			// String.valueOf turns a missing id into the text "null" rather than a null reference,
			// and a numeric id into its decimal text; power1 in getTestDataCmmWithCategory has no
			// id, so it would take the "null" path.
			String id = String.valueOf(powerObj.get("id"));
			// Unlike id, name, type and description are cast directly, so a missing key gives a
			// null field and a non-string value throws ClassCastException.
			String name = (String) powerObj.get("name");
			String type = (String) powerObj.get("type");
			String desc = (String) powerObj.get("description");
			// The fifth constructor argument is passed as null and the properties are filled in on
			// the next line, built by the template itself from the whole parsed object, including
			// the four keys already read.
			ct = new CategoryTemplate(id, name, type, desc, null);
			ct.setProps(ct.createProperties(powerObj));
		} catch (IOException ioe) {
			// The fallback uses the four-argument constructor with empty strings, and setProps is
			// not called on this path.
			ct = new CategoryTemplate("", "", "", "");
		}
		return ct;
	}


	/**
	 * provide test data to save a chasiss template with category
	 */
	public static String getTestDataCmmWithCategory() {

		//category template input data
		String power1 = "{\"name\": \"Power Test 1\",\"type\": \"powerTemplate\",\"description\": \"Power template for Super Lab 1132\"" + "," +
				"\"pmpolicy\":{\"CMM__pmpolicy__pd\":true,\"CMM__pmpolicy__T\":\"system\",\"CMM__pmpolicy__pm\":\"acred\"}," +
				"\"capping\":{\"CMM__fuelg__pme\":\"none\",\"CMM__fuelg__spl\":\"\",\"CMM__fuelg__am\":\"on\"}}";

		// The autogen object holds a seven-entry pattern list of value/name pairs, a hyphenChecked
		// flag, and an inner key with the same name as its parent key.
		String systemInfo1 = "{\"name\": \"CMM SystemInfo 1\",\"type\": \"cmmInfo\",\"description\": \"System Info for CMM template create\"," +
				"\"Info__Name\":{\"CMM__config__T\":\"system\",\"CMM__config__name\":\"Jordan's NGP\"}," +
				"\"Info__Contact\":{\"CMM__config__T\":\"mm[P]\",\"CMM__config__contact\":\"Jordan Avery\"}," +
				"\"Info__Location\":{\"CMM__config__T\":\"mm[P]\",\"CMM__config__loc\":\"RTP, NC\"}," +
				"\"Info__Room\":{\"CMM__config__T\":\"system\",\"CMM__config__room\":\"205/HH108\"}," +
				"\"CMM__GeneralSettings__info__autogen\":" +
				"{\"pattern\":[{\"value\":\"CT0\",\"name\":\"Exchangechassis\"},{\"value\":\"SL\",\"name\":\"System Location\"},{\"value\":\"RM\",\"name\":\"Room\"}, {\"value\":\"RA\",\"name\":\"Rack\"},{\"value\":\"LR\",\"name\":\"Lowest Rack Unit\"},{\"value\":\"CB\",\"name\":\"Chassis Bay\"},{\"value\":\"IN\",\"name\":\"Incrementing Numeric\"}]" +
				",\"hyphenChecked\":false," + "\"CMM__GeneralSettings__info__autogen\":0}}";

		// Only module1Template1 has the short form; the next three strings are identical apart
		// from their type value and add hostname, address pool and range fields.
		String module1Template1 = "{\"name\": \"IO Module Test 2\",\"type\": \"module1Template\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
				"\"CMM__ifconfig__ipv6static\":\"enabled\"}";

		String module2Template1 = "{\"name\": \"IO Module Test 2\",\"type\": \"module2Template\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"autgenhostnamecheckvalue\": false,\"autgenhostnamebuttonvalue\": true," +
				"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"static\",\"ipv4settingsaddresspoolvalue\": \"IPPOOL\"," +
				"\"ipv4settingsrangevalue\": \"Primary\",\"ipv6settingscheckvalue\": false," +
				"\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\",\"CMM__ifconfig__ipv6static\":\"enabled\"}";

		String module3Template1 = "{\"name\": \"IO Module Test 2\",\"type\": \"module3Template\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"autgenhostnamecheckvalue\": false,\"autgenhostnamebuttonvalue\": true," +
				"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"static\",\"ipv4settingsaddresspoolvalue\": \"IPPOOL\"," +
				"\"ipv4settingsrangevalue\": \"Primary\",\"ipv6settingscheckvalue\": false," +
				"\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\",\"CMM__ifconfig__ipv6static\":\"enabled\"}";

		String module4Template1 = "{\"name\": \"IO Module Test 2\",\"type\": \"module4Template\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"autgenhostnamecheckvalue\": false,\"autgenhostnamebuttonvalue\": true," +
				"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"static\",\"ipv4settingsaddresspoolvalue\": \"IPPOOL\"," +
				"\"ipv4settingsrangevalue\": \"Primary\",\"ipv6settingscheckvalue\": false," +
				"\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\",\"CMM__ifconfig__ipv6static\":\"enabled\"}";

		// Despite its name, this string has type mgmtTemplate and becomes the third mmSettings
		// entry, not an ioSettings entry.
		String module1Template2 = "{\"name\": \"Management Test 1\",\"type\": \"mgmtTemplate\",\"description\": \"Test Data - Management Interface Tempate\"," +
				"\"autgenhostnamecheckvalue\": false,\"autgenhostnamebuttonvalue\": true," +
				"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"static\",\"ipv4settingsaddresspoolvalue\": \"IPPOOL\"," +
				"\"ipv4settingsrangevalue\": \"Primary\",\"ipv6settingscheckvalue\": false," +
				"\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\",\"CMM__ifconfig__ipv6static\":\"enabled\"," +
				"\"ipv6settingsaddresspoolvalue\": \"1\",\"ipv6settingsrangevalue\": \"Primary\"," +
				"\"DNSsearchsettingscheckvalue\": true,\"CMM__dns__state\":\"on\",\"CMM__dns__p\":\"ipv4\"," +
				"\"additionalDNScheckvalue\": true,\"additionalDNSbuttonvalue\": 0," +
				"\"CMM__dns__i1\":\"203.0.113.100\",\"CMM__dns__i2\":\"203.0.113.101\",\"CMM__dns__i3\":\"203.0.113.102\"," +
				"\"CMM__dns__i61\":\"2001:db8:85a3:8d3:1319:8a2e:370:7347\",\"CMM__dns__i62\":\"2001:db8:85a3:8d3:1319:8a2e:370:7348\",\"CMM__dns__i63\":\"2001:db8:85a3:8d3:1319:8a2e:370:7349\"," +
				"\"DDNSsettingscheckvalue\": false,\"CMM__dns__ddns\":\"enabled\"," +
				"\"CMM__dns__dnsrc\": \"manual\",\"CMM__dns__ddn\":\"corp.example\"," +
				"\"interfacespeedsettingscheckvalue\": true,\"CMM__ifconfig__auto\":\"false\",\"CMM__ifconfig__r\": \"100\",\"CMM__ifconfig__d\": \"full\"," +
				"\"MTUsettingscheckvalue\": true,\"CMM__ifconfig__m\":1500," +
				"\"CMM Ports\":{\"CMM__ports__httpp\":80,\"CMM__ports__httpsp\":443,\"CMM__ports__telnetp\":23,\"CMM__ports__sshp\":22,\"CMM__ports__snmpap\":161,\"CMM__ports__snmptp\":162,\"CMM__ports__cimp\":5989," +
				"\"CMM__ports__T\": \"mm[P]\"}}";

		// Joins the four module objects with commas but no brackets; the surrounding array
		// brackets are added in cmm1.
		String iosetting1 =	module1Template1 + "," + module2Template1 + "," + module3Template1 + "," + module4Template1;

		// CategoryTemplate1 to CategoryTemplate3 are bare tokens, so cmm1 is not valid JSON until
		// the next statement replaces them with power1, systemInfo1 and module1Template2 in that
		// order; none of the inserted strings contains a token, so later replacements cannot alter
		// earlier insertions.
		String cmm1 = "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"CMM Test 1\",\"type\":\"CMM\",\"description\":\"CMM Template\"," +
				"\"ioSettings\":[" + iosetting1 + "]," +
				"\"mmSettings\":[" + "CategoryTemplate1" + "," + "CategoryTemplate2" + "," + "CategoryTemplate3" + "]" +
				"}]}";

		//create the CMM template input json string
		String cmmTemplate = cmm1.replace("CategoryTemplate1", power1).replace("CategoryTemplate2", systemInfo1).replace("CategoryTemplate3", module1Template2);

		// The result holds one chassis item with four ioSettings objects and three mmSettings
		// objects: power, system info, management.
		return cmmTemplate;
	}


	/**
	 * provide test data to save a chassis template with category template interface only
	 */
	public static String getTestDataSeparateCategory() {

		//category template input data
		String mmsetting1 =	"{\"id\": null,\"type\": \"cmmInfo\"},"
				+ "{\"id\": null,\"type\": \"cmmManagement\"},"
				+ "{\"id\": \"x21\",\"type\": \"cmmPower\"},"
				+ "{\"id\": null,\"type\": \"cmmUser\"}";

		// Each of the four ioSettings slots is an object whose only key is a module name with a
		// null value.
		String iosetting1 = "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// mmsetting1 lists four category references with no trailing comma, so it drops into the
		// brackets as four array elements; only the cmmPower entry carries an id, "x21", which
		// matches the id in getTestDataCategoryTemplate.
		String cmm1 = "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"Chassis No Group\",\"type\":\"CMM\",\"description\":\"Chassis Template with System Info template\","
				+ "\"nodeType\":\"sysx\",\"formFactor\":\"2s\","
				+ "\"nodeSettings\":[{}],"
				+ "\"ioSettings\":[" + iosetting1 + "],"
				+ "\"mmSettings\":[" + "CategoryTemplate1" + "]" + "}]}";

		//create the chassis template input json string
		String cmmTemplate = cmm1.replace("CategoryTemplate1", mmsetting1);
		// nodeSettings holds a single empty object, and nodeType and formFactor are set on the
		// chassis item itself.
		return cmmTemplate;
	}


	/**
	 * provide test data to save a power category template
	 */
	public static String getTestDataCategoryTemplate() {

		//category template input data
		String power1 = "{\"name\": \"Power Test 1\",\"type\": \"powerTemplate\"," +
				"\"description\": \"Power template for Super Lab 1132\",\"id\": \"x21\"," +
				"\"pmpolicy\":{\"CMM__pmpolicy__pd\":true,\"CMM__pmpolicy__T\":\"system\",\"CMM__pmpolicy__pm\":\"acred\"}," +
				"\"capping\":{\"CMM__fuelg__pme\":\"static\",\"CMM__fuelg__spl\":\"85\",\"CMM__fuelg__am\":\"on\"}}";

		// This power template carries id "x21", so it pairs with the chassis string from
		// getTestDataSeparateCategory.
		return power1;
	}

	/**
	 * provide test data to save a chassis template with power category saved as a separate template
	 */
	public static String getTestDataPowerCategoryChassis() {

		//category template input data
		String mmsetting1 =	"{\"id\": null,\"type\": \"cmmInfo\"},"
				+ "{\"id\": null,\"type\": \"cmmManagement\"},"
				+ "{\"id\": \"x22\",\"type\": \"cmmPower\"},"
				+ "{\"id\": null,\"type\": \"cmmUser\"}";

		// Same four null-valued module slots as in getTestDataSeparateCategory.
		String iosetting1 = "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// The layout matches getTestDataSeparateCategory; the only difference is that the cmmPower
		// reference in mmsetting1 uses id "x22".
		String cmm1 = "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"Chassis No Group\",\"type\":\"CMM\",\"description\":\"Chassis Template with System Info template\","
				+ "\"nodeType\":\"sysx\",\"formFactor\":\"2s\","
				+ "\"nodeSettings\":[{}],"
				+ "\"ioSettings\":[" + iosetting1 + "],"
				+ "\"mmSettings\":[" + "CategoryTemplate1" + "]" + "}]}";

		//create the chassis template input json string
		String cmmTemplate = cmm1.replace("CategoryTemplate1", mmsetting1);
		// The returned chassis points its power category at "x22", the id set in
		// getTestDataPowerTemplate.
		return cmmTemplate;
	}

	/**
	 * provide test data to save a power category template
	 */
	public static String getTestDataPowerTemplate() {

		//category template input data
		String power1 = "{\"name\": \"Power Test 1\",\"type\": \"cmmPower\"," +
				"\"description\": \"Power template for Super Lab 1132\",\"id\": \"x22\"," +
				"\"powerSettings\":{\"CMM__pmpolicy__pd\":true,\"CMM__pmpolicy__T\":\"system\",\"CMM__pmpolicy__pm\":\"acred\"}," +
				"\"powerCapping\":{\"CMM__fuelg__T\":\"system\",\"CMM__fuelg__pme\":\"static\",\"CMM__fuelg__spl\":\"85\"}," +
				"\"acousticSettings\":{\"CMM__fuelg__T\":\"system\",\"CMM__fuelg__am\":\"3\"}}";

		// The "x22" power template groups its keys into powerSettings, powerCapping and
		// acousticSettings objects rather than the pmpolicy and capping objects used by the other
		// power strings.
		return power1;
	}


	/**
	 * provide test data to save a chasiss template with category
	 */
	public static String getTestDataChassisWithIomodule() {

		//category template input data
		String mmsetting1 = "{}";

		// Two ioSettings entries, index "1" and index "3", both refer to the same io module
		// template "x75"; the remaining two entries are null-valued module slots.
		String iosetting1 = "{\"index\":\"1\",\"type\": \"cmmIOModule\",\"id\":\"x75\"},"
				+ "{\"index\":\"3\",\"type\": \"cmmIOModule\",\"id\":\"x75\"},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// Unlike the other chassis wrappers, this one sets no nodeType or formFactor, and its
		// mmSettings is filled with the single empty object held in mmsetting1.
		String cmm1 = "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"Chassis No Group\",\"type\":\"CMM\",\"description\":\"Chassis Template with Iomodule template\","
					+ "\"nodeSettings\":[{}],"
				+ "\"ioSettings\":[" + iosetting1 + "],"
				+ "\"mmSettings\":[" + "CategoryTemplate1" + "]" + "}]}";

		//create the CMM template input json string
		String cmmTemplate = cmm1.replace("CategoryTemplate1", mmsetting1);
		// The result has four ioSettings entries, one empty nodeSettings object and one empty
		// mmSettings object.
		return cmmTemplate;
	}


	/**
	 * provide test data to create a iomodule category template
	 */
	public static String getTestDataIomoduleTemplate() {

		// Carries id "x75", matching the io module references in the chassis strings; the
		// identifier and label keys sit on the template object itself rather than on a separate
		// wrapper.
		String module1Template1 = "{\"identifier\": \"id\",\"label\": \"name\",\"id\":\"x75\"," +
				"\"type\": \"cmmIOModule\",\"name\": \"Test\",\"description\": \"desc\"," +
				"\"EPState\": {\"CMM__ifconfig__ep\": \"disabled\"}," +
				"\"EMState\": {\"CMM__ifconfig__em\": \"enabled\"}," +
				"\"PIPState\": {\"CMM__ifconfig__pip\": \"enabled\"}," +
				"\"PMState\": {\"CMM__ifconfig__pm\": \"disabled\"}," +
				"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"dhcp\"," +
				"\"ipv6settingscheckvalue\": true,\"CMM__ifconfig__sa6\": \"enabled\"," +
				"\"CMM__ifconfig__dhcp6\": \"disabled\",\"CMM__ifconfig__ipv6static\": \"disabled\"}";

		// The four state objects each hold a single ifconfig key, with IPv4 set to dhcp and IPv6
		// stateless autoconfiguration enabled.
		return module1Template1;
	}

	/**
	 * Returns a cmmManagement template wrapped in an items array; the id "x35" sits on the outer
	 * wrapper beside items, not inside the item object.
	 */
	public static String getTestDataCMMMgmtTemplate(){
		// The hostname autogen pattern list is empty while its checked flag is true, and only one
		// additional DNS address, i1, is given.
		String defaultCMMManagementTempalte="{\"identifier\": \"id\",\"label\": \"name\",\"id\":\"x35\"," +
				"\"items\": [" +
				"{\"name\": \"Test 2\",\"type\": \"cmmManagement\",\"description\": \"\"," +
				"\"autogenhostnamecheckvalue\": true,\"autogenhostnamebuttonvalue\": 1,"+
				"\"CMM__NetworkSettings_autogen_hostname\": {\"pattern\": [],\"checked\": true},"+
				"\"CMM__ifconfig__c\": \"dthens\",\"ipv4settingsaddresspoolvalue\": \"64\","+
				"\"ipv4settingsrangevalue\": \"64.0\",\"ipv6settingsaddresspoolvalue\": \"\",\"CMM__ifconfig__ipv6static\": \"disabled\","+
				"\"ipv6settingsrangevalue\": \"\",\"CMM__ifconfig__sa6\": \"disabled\",\"CMM__ifconfig__dhcp6\": \"enabled\","+
				"\"DNSsearchsettingscheckvalue\": true,\"CMM__dns__on\": true,\"CMM__dns__off\": false,\"CMM__dns__p\": \"ipv4\","+
				"\"additionalDNScheckvalue\": true,\"additionalDNSbuttonvalue\": 1,"+
				"\"DDNSsettingscheckvalue\": true,"+
				"\"CMM__dns__ddns\": \"enabled\",\"CMM__dns__i1\": \"10.10.10.10\","+
				"\"interfacespeedsettingscheckvalue\": true,\"CMM__ifconfig__auto\": \"true\",\"CMM__ifconfig__r\": \"auto\",\"CMM__ifconfig__d\": \"auto\","+
				"\"MTUsettingscheckvalue\": true,\"CMM__ifconfig__m\": 1500,"+
				"\"CMM__ifconfig__T\": \"mm[P]\",\"CMM__dns__T\": \"mm[P]\","+
				"\"CMM Ports\": {\"CMM__ports__httpp\": 80,\"CMM__ports__httpsp\": 443,\"CMM__ports__telnetp\": 23,"+
				"\"CMM__ports__sshp\": 22,\"CMM__ports__snmpap\": 161,\"CMM__ports__snmptp\": 162,\"CMM__ports__cimp\": 5989,"+
				"\"CMM__ports__T\": \"mm[P]\"}"+
				"}]}";

		// Chassis strings from getTestDataChassisWithmmSettings1,
		// getTestDataChassisWithNodeSettings1 and getTestDataChassisWithNodeSettingsForDynamic
		// refer to this template through "x35".
		return defaultCMMManagementTempalte;

	}


	/**
	 * Builds a chassis that refers to management template "x35" and io module template "x75" by id
	 * only.
	 */
	public static String getTestDataChassisWithmmSettings1(){

		//category template input data
		String mmsetting1 =	"{\"id\": \"x35\",\"type\": \"cmmManagement\"}";

		// Five ioSettings entries in all: the "x75" reference at index "1" followed by four
		// null-valued module slots.
		String iosetting1 = "{\"index\":\"1\",\"type\": \"cmmIOModule\",\"id\":\"x75\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// mmsetting1 is a single object, so after replacement mmSettings holds exactly one
		// management reference.
		String cmm1 = "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"Chassis No Group\",\"type\":\"CMM\",\"description\":\"Chassis Template with Iomodule template\","
					+ "\"nodeType\":\"sysx\",\"formFactor\":\"2s\","
					+ "\"nodeSettings\":[{}],"
				+ "\"ioSettings\":[" + iosetting1 + "],"
				+ "\"mmSettings\":[" + "CategoryTemplate1" + "]" + "}]}";

		//create the CMM template input json string
		String cmmTemplate = cmm1.replace("CategoryTemplate1", mmsetting1);
		return cmmTemplate;



	}

	/**
	 * Returns the node template with id "x45" that the node-settings chassis strings refer to.
	 */
	public static String getTestDataCMMNodeTemplate() {

			// The identifier and label keys sit on the template object itself, as in the io module
			// template, rather than on a wrapper with items.
			String defaultCMMNodeTemplate="{\"identifier\": \"id\",\"label\": \"name\",\"id\":\"x45\"," +
					"\"name\": \"Test\",\"type\": \"cmmNode\",\"description\": \"asd\"," +
					"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"dthens\"," +
					"\"ipv4settingsaddresspoolvalue\": \"9\",\"ipv4settingscheckvalue\": true,"+
					"\"ipv4settingsrangevalue\": \"22.0\",\"CMM__ifconfig__dhcp6\": \"enabled\","+
					"\"CMM__ifconfig__sa6\": \"disabled\",\"CMM__ifconfig__ipv6static\": \"disabled\"}";

			return defaultCMMNodeTemplate;

		}

	/**
	 * Builds a chassis with two node references, one io module reference and one management
	 * reference, all by id.
	 */
	public static String getTestDataChassisWithNodeSettings1() {

		//category template input data
		String mmsetting1 =	"{\"id\": \"x35\",\"type\": \"cmmManagement\"}";

		String iosetting1 = "{\"index\":\"1\",\"type\": \"cmmIOModule\",\"id\":\"x75\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// Each nodesetting string is one cmmNode reference followed by four null-valued module
		// objects, so it adds five array elements.
		String nodesetting1 = "{\"index\":\"1\",\"type\": \"cmmNode\",\"id\":\"x45\",\"base\": true,\"formFactor\" : \"1\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// The second node reference also uses "x45" but at index "2", with base false and
		// formFactor "2"; with nodesetting1 this gives nodeSettings ten elements.
		String nodesetting2 = "{\"index\":\"2\",\"type\": \"cmmNode\",\"id\":\"x45\",\"base\": false,\"formFactor\" : \"2\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// nodeSettings and ioSettings are written directly into the wrapper; only mmSettings goes
		// through the token replacement.
		String cmm1 = "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"Chassis No Group\",\"type\":\"CMM\",\"description\":\"Chassis Template with Iomodule template\","
				+ "\"nodeSettings\":[" + nodesetting1 + "," + nodesetting2 + "],"
				+ "\"ioSettings\":[" + iosetting1 + "],"
				+ "\"mmSettings\":[" + "CategoryTemplate1" + "]" + "}]}";

		//create the CMM template input json string
		String cmmTemplate = cmm1.replace("CategoryTemplate1", mmsetting1);
		return cmmTemplate;
	}

	/**
	 * provide test data for check the details of a saved chassis template with category
	 */
	public static String getTestDataChassisWithCategoryForDetails() {

		// Delegates with no facade and testNum 1, so no pools are saved, the pool and range fields
		// stay empty strings, and mmSettings holds system info, power and management.
		return getTestDataChassisWithCategoryForDetails(null, 1);
	}

	/**
	 * provide test data for check the details of a saved chassis template with category
	 */
	public static String getTestDataChassisWithCategoryForDetails(PersistenceServicesHDDFacade facade, int testNum) {

		//category template input data
		String power1 = "{\"name\": \"Power Test 1\",\"type\": \"cmmPower\",\"description\": \"Power template for Super Lab 1132\"" + "," +
				"\"pmpolicy\":{\"CMM__pmpolicy__pd\":true,\"CMM__pmpolicy__T\":\"system\",\"CMM__pmpolicy__pm\":\"acred\"}," +
				"\"capping\":{\"CMM__fuelg__pme\":\"static\",\"CMM__fuelg__spl\":\"85\",\"CMM__fuelg__am\":\"on\"}}";

		// Unlike the systemInfo1 in getTestDataCmmWithCategory, this one has no Info__Name entry
		// and only two autogen pattern entries.
		String systemInfo1 = "{\"name\": \"CMM SystemInfo 1\",\"type\": \"cmmInfo\",\"description\": \"System Info for CMM template create\"," +
				"\"Info__Contact\":{\"CMM__config__T\":\"mm[P]\",\"CMM__config__contact\":\"Jordan Avery\"}," +
				"\"Info__Location\":{\"CMM__config__T\":\"mm[P]\",\"CMM__config__loc\":\"RTP, NC\"}," +
				"\"Info__Room\":{\"CMM__config__T\":\"system\",\"CMM__config__room\":\"205/HH108\"}," +
				"\"CMM__GeneralSettings__info__autogen\":" +
				"{\"pattern\":[{\"value\":\"CT0\",\"name\":\"Exchangechassis\"},{\"value\":\"SL\",\"name\":\"System Location\"}]" +
				",\"hyphenChecked\":false," + "\"CMM__GeneralSettings__info__autogen\":0}}";

		String module1Template1 = "{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
				"\"CMM__ifconfig__pip\": \"enabled\",\"CMM__ifconfig__ipv6static\":\"enabled\"}";

		String module2Template1 = "{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
				"\"CMM__ifconfig__ipv6static\":\"enabled\"}";

		String module3Template1 = "{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
				"\"CMM__ifconfig__ipv6static\":\"enabled\"}";

		String module4Template1 = "{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Template2\"," +
				"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
				"\"CMM__ifconfig__ipv6static\":\"enabled\"}";

		// The pool and range values here are literal texts such as "IPPOOLV4"; nothing in this
		// method replaces them with saved pool ids.
		String management1 = "{\"name\": \"IO Module Test 1\",\"type\": \"cmmManagement\",\"description\": \"Test Data - Management Interface Tempate\"," +
				"\"autgenhostnamecheckvalue\": true,\"autgenhostnamebuttonvalue\": 1," +
				"\"CMM__NetworkSettings_autogen_hostname\": {\"pattern\": [ ],\"checked\": true},"	+
				"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"static\",\"ipv4settingsaddresspoolvalue\": \"IPPOOLV4\"," +
				"\"ipv4settingsrangevalue\": \"IPRANGEV4\"," +
				"\"ipv6settingscheckvalue\": false," +
				"\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\",\"CMM__ifconfig__ipv6static\":\"enabled\"," +
				"\"ipv6settingsaddresspoolvalue\": \"IPPOOLV6\",\"ipv6settingsrangevalue\": \"IPRANGEV6\"," +
				"\"DNSsearchsettingscheckvalue\": true,\"CMM__dns__on\":true,\"CMM__dns__p\":\"ipv4\"," +
				"\"additionalDNScheckvalue\": true,\"additionalDNSbuttonvalue\": 0," +
				"\"CMM__dns__i1\":\"203.0.113.100\",\"CMM__dns__i2\":\"203.0.113.101\",\"CMM__dns__i3\":\"203.0.113.102\"," +
				"\"CMM__dns__i61\":\"2001:db8:85a3:8d3:1319:8a2e:370:7347\",\"CMM__dns__i62\":\"2001:db8:85a3:8d3:1319:8a2e:370:7348\",\"CMM__dns__i63\":\"2001:db8:85a3:8d3:1319:8a2e:370:7349\"," +
				"\"DDNSsettingscheckvalue\": false,\"CMM__dns__ddns\":\"enabled\"," +
				"\"CMM__dns__dnsrc\": \"manual\",\"CMM__dns__ddn\":\"corp.example\"," +
				"\"interfacespeedsettingscheckvalue\": true,\"CMM__ifconfig__auto\":\"false\",\"CMM__ifconfig__r\": \"100\",\"CMM__ifconfig__d\": \"full\"," +
				"\"MTUsettingscheckvalue\": true,\"CMM__ifconfig__m\":1500," +
				"\"CMM Ports\":{\"CMM__ports__httpp\":80,\"CMM__ports__httpsp\":443,\"CMM__ports__telnetp\":23,\"CMM__ports__sshp\":22,\"CMM__ports__snmpap\":161,\"CMM__ports__snmptp\":162,\"CMM__ports__cimp\":5989," +
				"\"CMM__ports__T\": \"mm[P]\"}}";

		// Used by testNum 2 and 3; it differs from systemInfo1 in its location text and in the
		// name of the first pattern entry.
		String systemInfoAuto2 = "{\"name\": \"CMM SystemInfo 1\",\"type\": \"cmmInfo\",\"description\": \"System Info for CMM template create\"," +
				"\"Info__Contact\":{\"CMM__config__T\":\"mm[P]\",\"CMM__config__contact\":\"Jordan Avery\"}," +
				"\"Info__Location\":{\"CMM__config__T\":\"mm[P]\",\"CMM__config__loc\":\"RTP\"}," +
				"\"Info__Room\":{\"CMM__config__T\":\"system\",\"CMM__config__room\":\"205/HH108\"}," +
				"\"CMM__GeneralSettings__info__autogen\":" +
				"{\"pattern\":[{\"value\":\"CT0\",\"name\":\"ExChassis\"},{\"value\":\"SL\",\"name\":\"System Location\"}]" +
				",\"hyphenChecked\":false," + "\"CMM__GeneralSettings__info__autogen\":0}}";

		// Used by testNum 2 and 3; its hostname autogen pattern has three entries, and it adds
		// ipv4settings and ipv6settings keys.
		String cmmManagementAuto2 = "{\"name\": \"Management Auto 2\",\"type\": \"cmmManagement\",\"description\": \"Test Data - Management Interface Tempate\"," +
				"\"autgenhostnamecheckvalue\": true,\"autgenhostnamebuttonvalue\": 0," +
				"\"CMM__NetworkSettings_autogen_hostname\":" +
				"{\"pattern\": [{\"value\": \"SL\",\"name\": \"Chassis Location\"},{\"value\": \"RM\",\"name\": \"Room\"},{\"value\": \"CT0\",\"name\": \"Test\"}],\"checked\":true},"	+
				"\"ipv4settings\": \"Enabled\",\"ipv6settings\": \"Enabled\"," +
				"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"static\",\"ipv4settingsaddresspoolvalue\": \"IPPOOLV4\"," +
				"\"ipv4settingsrangevalue\": \"IPRANGEV4\"," +
				"\"ipv6settingscheckvalue\": false," +
				"\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\",\"CMM__ifconfig__ipv6static\":\"enabled\"," +
				"\"ipv6settingsaddresspoolvalue\": \"IPPOOLV6\",\"ipv6settingsrangevalue\": \"IPRANGEV6\"," +
				"\"DNSsearchsettingscheckvalue\": true,\"CMM__dns__on\":true,\"CMM__dns__p\":\"ipv4\"," +
				"\"additionalDNScheckvalue\": true,\"additionalDNSbuttonvalue\": 0," +
				"\"CMM__dns__i1\":\"203.0.113.100\",\"CMM__dns__i2\":\"203.0.113.101\",\"CMM__dns__i3\":\"203.0.113.102\"," +
				"\"CMM__dns__i61\":\"2001:db8:85a3:8d3:1319:8a2e:370:7347\",\"CMM__dns__i62\":\"2001:db8:85a3:8d3:1319:8a2e:370:7348\",\"CMM__dns__i63\":\"2001:db8:85a3:8d3:1319:8a2e:370:7349\"," +
				"\"DDNSsettingscheckvalue\": false,\"CMM__dns__ddns\":\"enabled\"," +
				"\"CMM__dns__dnsrc\": \"manual\",\"CMM__dns__ddn\":\"corp.example\"," +
				"\"interfacespeedsettingscheckvalue\": true,\"CMM__ifconfig__auto\":\"false\",\"CMM__ifconfig__r\": \"100\",\"CMM__ifconfig__d\": \"full\"," +
				"\"MTUsettingscheckvalue\": true,\"CMM__ifconfig__m\":1500," +
				"\"CMM Ports\":{\"CMM__ports__httpp\":80,\"CMM__ports__httpsp\":443,\"CMM__ports__telnetp\":23,\"CMM__ports__sshp\":22,\"CMM__ports__snmpap\":161,\"CMM__ports__snmptp\":162,\"CMM__ports__cimp\":5989," +
				"\"CMM__ports__T\": \"mm[P]\"}}";

		//if facade is provided, use IP Pool
		String ipv4PoolId = "";
		// The four ids start empty, so without a facade every pool and range field built from them
		// is written as an empty JSON string.
		String ipv6PoolId = "";
		String ipv4RangeId = "";
		String ipv6RangeId = "";
		// Pools are saved only when a facade is given, and the calls run whatever testNum is, so
		// callers passing 1, 2 or 4 still add two pools to the store.
		if (facade != null) {
			IPPool ipv4Pool = IPPoolTestData.getIpv4Pool(facade);
			IPPool ipv6Pool = IPPoolTestData.getIpv6Pool(facade);
			// Each call adds two new pools, and the ids returned by saveIPPool are the ones
			// written into the JSON.
			ipv4PoolId = facade.saveIPPool(ipv4Pool);
			ipv6PoolId = facade.saveIPPool(ipv6Pool);
			// Range ids are the pool id with a fixed suffix; if saveIPPool returned "12" and "13",
			// the range ids would be "12.1" and "13.0".
			ipv4RangeId = ipv4PoolId + ".1";
			ipv6RangeId = ipv6PoolId + ".0";
		}
		// This node template carries the saved pool and range ids and is placed in nodeSettings
		// only for testNum 3.
		String defaultCMMNodeTemplate3="{\"name\": \"TestNode\",\"type\": \"cmmNode\",\"description\": \"asd\"," +
				"\"formFactor\": \"1\",\"index\": \"1\",\"base\": \"true\"," +
				"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"dthens\"," +
				"\"ipv4settingsaddresspoolvalue\": \"" + ipv4PoolId + "\"," +
				"\"ipv4settingsrangevalue\": \"" + ipv4RangeId + "\"," +
				"\"ipv6settingsaddresspoolvalue\": \"" + ipv6PoolId + "\"," +
				"\"ipv6settingscheckvalue\": true," +
				"\"ipv6settingsrangevalue\": \"" + ipv6RangeId + "\"," +
				"\"CMM__ifconfig__dhcp6\": \"disabled\"," +
				"\"CMM__ifconfig__sa6\": \"disabled\"," +
				"\"CMM__ifconfig__ipv6static\": \"enabled\"}";

		// For every testNum except 3, nodeSettings holds one empty object.
		String nodeSettings = "{}";
		if (testNum == 3) {
			nodeSettings = defaultCMMNodeTemplate3;
		}

		// The pool-bearing io module object; it replaces the first ioSettings entry only for
		// testNum 3.
		String module1Template3 = "{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"CMM__ifconfig__c\": \"static\",\"ipv4settingscheckvalue\": true,\"ipv4settingscheckvalue\": true," +
				"\"ipv4settingsaddresspoolvalue\": \"" + ipv4PoolId + "\"," +
				"\"ipv4settingsrangevalue\": \"" + ipv4RangeId + "\"," +
				"\"ipv6settingsaddresspoolvalue\": \"" + ipv6PoolId + "\"," +
				"\"ipv6settingscheckvalue\": true," +
				"\"ipv6settingsrangevalue\": \"" + ipv6RangeId + "\"," +
				"\"CMM__ifconfig__sa6\":\"disabled\"," +
				"\"CMM__ifconfig__dhcp6\":\"disabled\",\"CMM__ifconfig__pip\": \"enabled\"," +
				"\"CMM__ifconfig__ipv6static\":\"enabled\"" + "}";

		// Default ioSettings: four cmmIOModule objects without pool fields, the first also setting
		// the pip key.
		String iosetting1 = "{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
				"\"CMM__ifconfig__pip\": \"enabled\",\"CMM__ifconfig__ipv6static\":\"enabled\"}," +
				"{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
				"\"CMM__ifconfig__ipv6static\":\"enabled\"}," +
				"{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Tempate2\"," +
				"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
				"\"CMM__ifconfig__ipv6static\":\"enabled\"}," +
				"{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Template2\"," +
				"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
				"\"CMM__ifconfig__ipv6static\":\"enabled\"}";

		// For testNum 3 the first entry gets pool and range ids, and the other three entries stay
		// as in the default list.
		if (testNum == 3) {
			iosetting1 = module1Template3 + "," +
					"{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Tempate2\"," +
					"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
					"\"CMM__ifconfig__ipv6static\":\"enabled\"}," +
					"{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Tempate2\"," +
					"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
					"\"CMM__ifconfig__ipv6static\":\"enabled\"}," +
					"{\"name\": \"IO Module Test 2\",\"type\": \"cmmIOModule\",\"description\": \"Test Data - Management Interface Template2\"," +
					"\"CMM__ifconfig__c\": \"static\",\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\"," +
					"\"CMM__ifconfig__ipv6static\":\"enabled\"}";
		}

		// The users category used only by testNum 4, where it takes the second mmSettings slot in
		// place of power.
		String security1 = "{\"name\": \"testMigration1\",\"type\": \"cmmUsers\",\"description\": \"Desc\"," +
				"\"Authentication Method\": {\"method\": \"Local\"}," +
				"\"CMM Auth Method\":  {\"CMM__accseccfg__am\": \"local\",\"CMM__accseccfg__T\": \"mm[P]\"}," +
				"\"Account Security Config\": {\"CMM__accseccfg__legacy\": true,\"CMM__accseccfg__T\": \"mm[P]\"}," +
				"\"CMM CLI Timeout\": {\"CMM__accseccfg__ct\": \"100\",\"CMM__accseccfg__T\": \"mm[P]\"}," +
				"\"CMM Web Timeout\": {\"CMM__accseccfg__wt\": \"user\",\"CMM__accseccfg__T\": \"mm[P]\"}," +
				"\"Chassis Security Policy\": {\"CMM__security__p\": \"legacy\",\"CMM__security__T\": \"mm[P]\"}," +
				"\"CMM permgroup1\": [{\"CMM__permgroups__add\": true,\"CMM__permgroups__n\": \"supervisor\",\"CMM__permgroups__a\": \"rbs:super:b1|b2|b3|b4|b5|b6|b7|b8|b9|b10|b11|b12|b13|b14|c1|s1|s2|s3|s4\",\"CMM__permgroups__T\": \"mm[P]\"},"
				+ "{\"CMM__permgroups__add\": true,\"CMM__permgroups__n\": \"operator\",\"CMM__permgroups__a\": \"rbs:co:b1|b2|b3|b4|b5|b6|b7|b8|b9|b10|b11|b12|b13|b14|c1|s1|s2|s3|s4\",\"CMM__permgroups__T\": \"mm[P]\"}],"
				+ "\"Users\": [{\"CMM__users__add\": true,\"CMM__users__n\": \"User1\",\"CMM__users__p\": \"<password>\",\"CMM__users__g\": \"Default Supervisor Group\",\"CMM__users__ms\": \"2\",\"CMM__users__am\": \"enabled\",\"CMM__users__ipmisnmpv3\": \"enabled\",\"CMM__users__T\": \"mm[P]\"},"
				+ "{\"CMM__users__add\": true,\"CMM__users__n\": \"User2\",\"CMM__users__p\": \"<password>\",\"CMM__users__g\": \"Default Supervisor Group\",\"CMM__users__ms\": \"2\",\"CMM__users__T\": \"mm[P]\"}]}";

		// mmSettings holds three tokens; the chain below fills slot 1 with system info, slot 2
		// with power or users, and slot 3 with management.
		String cmm1 = "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"CMM Test 1\",\"type\":\"CMM\",\"description\":\"CMM Template with Power and System Info and Management templates\","
				+ "\"nodeType\":\"sysx\",\"formFactor\":\"2s\","
				+ "\"nodeSettings\":[" + nodeSettings + "],"
				+ "\"ioSettings\":[" + iosetting1 + "],"
				+ "\"mmSettings\":[" + "CategoryTemplate1" + "," + "CategoryTemplate2" + "," + "CategoryTemplate3" + "]"
				+ "}]"
				+ "}";

		//create the CMM template input json string
		String cmmTemplate = "";
		// Any testNum outside 1 to 4 matches no branch, so the method returns an empty string.
		if (testNum == 1) {
			// For testNum 1 the result is systemInfo1, power1 and management1, with one empty
			// nodeSettings object and the default ioSettings.
			cmmTemplate = cmm1.replace("CategoryTemplate2", power1).replace("CategoryTemplate1", systemInfo1).replace("CategoryTemplate3", management1);
		} else if (testNum == 2) {
			// testNum 2 and 3 use the same mmSettings; they differ only in the nodeSettings and
			// ioSettings chosen earlier.
			cmmTemplate = cmm1.replace("CategoryTemplate2", power1).replace("CategoryTemplate1", systemInfoAuto2).replace("CategoryTemplate3", cmmManagementAuto2);
		} else if (testNum == 3) {
			cmmTemplate = cmm1.replace("CategoryTemplate2", power1).replace("CategoryTemplate1", systemInfoAuto2).replace("CategoryTemplate3", cmmManagementAuto2);
		} else if (testNum == 4) {
			// testNum 4 keeps the testNum 1 system info and management strings but puts security1
			// in the middle slot.
			cmmTemplate = cmm1.replace("CategoryTemplate2", security1).replace("CategoryTemplate1", systemInfo1).replace("CategoryTemplate3", management1);
		}

		// The replacements run on cmm1, so the chosen nodeSettings and ioSettings are already part
		// of the returned text.
		return cmmTemplate;
	}

	/**
	 * Returns a cmmUsers template with id "x39", the id used by
	 * getTestDataChassisWithUserSettings1.
	 */
	public static String getTestDataCMMUserTemplate(){
		// Holds two permission groups but, unlike security1, no Users list.
		String defaultCMMNodeTemplate = "{\"identifier\": \"id\",\"label\": \"name\",\"id\":\"x39\"," +
				"\"name\": \"Sam's\",\"type\": \"cmmUsers\",\"description\": \"Desc\"," +
				"\"Authentication Method\": {\"method\": \"Local\"}," +
				"\"CMM Auth Method\":  {\"CMM__accseccfg__am\": \"local\",\"CMM__accseccfg__T\": \"mm[P]\"}," +
				"\"Account Security Config\": {\"CMM__accseccfg__legacy\": true,\"CMM__accseccfg__T\": \"mm[P]\"}," +
				"\"CMM CLI Timeout\": {\"CMM__accseccfg__ct\": \"100\",\"CMM__accseccfg__T\": \"mm[P]\"}," +
				"\"CMM Web Timeout\": {\"CMM__accseccfg__wt\": \"user\",\"CMM__accseccfg__T\": \"mm[P]\"}," +
				"\"Chassis Security Policy\": {\"CMM__security__p\": \"legacy\",\"CMM__security__T\": \"mm[P]\"}," +
				"\"CMM permgroup1\": [{\"CMM__permgroups__add\": true,\"CMM__permgroups__n\": \"supervisor\",\"CMM__permgroups__a\": \"rbs:super:b1|b2|b3|b4|b5|b6|b7|b8|b9|b10|b11|b12|b13|b14|c1|s1|s2|s3|s4\",\"CMM__permgroups__T\": \"mm[P]\"},"
				+ "{\"CMM__permgroups__add\": true,\"CMM__permgroups__n\": \"operator\",\"CMM__permgroups__a\": \"rbs:co:b1|b2|b3|b4|b5|b6|b7|b8|b9|b10|b11|b12|b13|b14|c1|s1|s2|s3|s4\",\"CMM__permgroups__T\": \"mm[P]\"}]}";

		return defaultCMMNodeTemplate;

	}

	/**
	 * Builds a chassis whose only mmSettings entry is the users reference "x39".
	 */
	public static String getTestDataChassisWithUserSettings1(){

			//category template input data
			String usersetting1 = "{\"id\": \"x39\",\"type\": \"cmmUsers\"}";

			String iosetting1 = "{\"index\":\"1\",\"type\": \"cmmIOModule\",\"id\":\"x75\"},"
					+ "{\"module1Template\": null},"
					+ "{\"module2Template\": null},"
					+ "{\"module3Template\": null},"
					+ "{\"module4Template\": null}";

			// This node reference has no base or formFactor keys, unlike those in the other
			// node-settings chassis strings.
			String nodesetting1 = "{\"index\":\"1\",\"type\": \"cmmNode\",\"id\":\"x45\"},"
					+ "{\"module1Template\": null},"
					+ "{\"module2Template\": null},"
					+ "{\"module3Template\": null},"
					+ "{\"module4Template\": null}";

			// nodeSettings and ioSettings each get five elements: one reference followed by four
			// null-valued module objects.
			String cmm1 = "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"Chassis No Group\",\"type\":\"CMM\",\"description\":\"Chassis Template with Iomodule template\","
					+ "\"nodeSettings\":[" + nodesetting1 + "],"
					+ "\"ioSettings\":[" + iosetting1 + "],"
					+ "\"mmSettings\":[" + "CategoryTemplate1" + "]" + "}]}";

			//create the CMM template input json string
			String cmmTemplate = cmm1.replace("CategoryTemplate1", usersetting1);
			return cmmTemplate;



		}



	/**
	 * The facade must not be null, because saveIPPool is called on it directly; each call saves
	 * two new pools.
	 */
	public static String getTestDataCMMNodeTemplateForDynamic(PersistenceServicesHDDFacade facade) {

		IPPool ipv4Pool = IPPoolTestData.getIpv4Pool(facade);
		IPPool ipv6Pool = IPPoolTestData.getIpv6Pool(facade);
		String ipv4PoolId = facade.saveIPPool(ipv4Pool);
		String ipv6PoolId = facade.saveIPPool(ipv6Pool);

		// Uses id "x45", the same id as getTestDataCMMNodeTemplate, and builds its range values by
		// appending ".1" and ".0" to the saved pool ids, as in
		// getTestDataChassisWithCategoryForDetails.
		String defaultCMMNodeTemplate = "{\"identifier\": \"id\",\"label\": \"name\",\"id\":\"x45\"," +
				"\"name\": \"TestNode\",\"type\": \"cmmNode\",\"description\": \"asd\"," +
				"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"dthens\"," +
				"\"ipv4settingsaddresspoolvalue\": \"" + ipv4PoolId + "\"," +
				"\"ipv4settingsrangevalue\": \"" + ipv4PoolId + ".1\"," +
				"\"ipv6settingsaddresspoolvalue\": \"" + ipv6PoolId + "\"," +
				"\"ipv6settingscheckvalue\": true," +
				"\"ipv7settingsrangevalue\": \"" + ipv6PoolId + ".0\"," +
				"\"CMM__ifconfig__dhcp6\": \"enabled\"," +
				"\"CMM__ifconfig__sa6\": \"disabled\"," +
				"\"CMM__ifconfig__ipv6static\": \"disabled\"}";

		return defaultCMMNodeTemplate;

	}

	/**
	 * Builds a chassis with six node references at indexes 1, 2, 7, 8, 9 and 11, which pairs with
	 * the "x45" template from getTestDataCMMNodeTemplateForDynamic.
	 */
	public static String getTestDataChassisWithNodeSettingsForDynamic() {

		//category template input data
		String mmsetting1 =	"{\"id\": \"x35\",\"type\": \"cmmManagement\"}";

		String iosetting1 = "{\"index\":\"1\",\"type\": \"cmmIOModule\",\"id\":\"x75\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// Index "1" and index "2" both use formFactor "4", with base true on the first and false
		// on the second.
		String nodesetting1 = "{\"index\":\"1\",\"type\": \"cmmNode\",\"id\":\"x45\",\"base\": true,\"formFactor\" : \"4\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		String nodesetting11 = "{\"index\":\"2\",\"type\": \"cmmNode\",\"id\":\"x45\",\"base\": false,\"formFactor\" : \"4\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// Index "7" and index "8" form a formFactor "2" pair, again with base true on the first.
		String nodesetting2 = "{\"index\":\"7\",\"type\": \"cmmNode\",\"id\":\"x45\",\"base\": true,\"formFactor\" : \"2\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";


		String nodesetting3 = "{\"index\":\"8\",\"type\": \"cmmNode\",\"id\":\"x45\",\"base\": false,\"formFactor\" : \"2\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// Index "9" is marked base with formFactor "1" and has no following non-base entry.
		String nodesetting4 = "{\"index\":\"9\",\"type\": \"cmmNode\",\"id\":\"x45\",\"base\": true,\"formFactor\" : \"1\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";

		// The last entry, at index "11", uses "-1" for both its id and its formFactor instead of a
		// template id.
		String nodesetting5 = "{\"index\":\"11\",\"type\": \"cmmNode\",\"id\":\"-1\",\"base\": false,\"formFactor\" : \"-1\"},"
				+ "{\"module1Template\": null},"
				+ "{\"module2Template\": null},"
				+ "{\"module3Template\": null},"
				+ "{\"module4Template\": null}";


		// Six nodesetting strings of five elements each give nodeSettings thirty elements.
		String cmm1 = "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"Chassis No Group\",\"type\":\"CMM\",\"description\":\"Chassis Template with Iomodule template\","
				+ "\"nodeSettings\":[" + nodesetting1 + "," + nodesetting11 + "," + nodesetting2 + "," + nodesetting3 + "," + nodesetting4 + "," + nodesetting5 + "],"
				+ "\"ioSettings\":[" + iosetting1 + "],"
				+ "\"mmSettings\":[" + "CategoryTemplate1" + "]" + "}]}";

		//create the CMM template input json string
		String cmmTemplate = cmm1.replace("CategoryTemplate1", mmsetting1);
		// The management reference is "x35", so this chassis pairs with
		// getTestDataCMMMgmtTemplate.
		return cmmTemplate;
	}


	/**
	 * Builds a chassis with empty nodeSettings and ioSettings arrays and a single management
	 * reference, "x351".
	 */
	public static String getTestDataChassisWithMgmtSettingsForDynamic(){

		//category template input data
		String mmsetting1 =	"{\"id\": \"x351\",\"type\": \"cmmManagement\"}";

		String cmm1 = "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"Chassis No Group\",\"type\":\"CMM\",\"description\":\"Chassis Template with Iomodule template\","
				+ "\"nodeSettings\":[],"
				+ "\"ioSettings\":[],"
				+ "\"mmSettings\":[" + "CategoryTemplate1" + "]" + "}]}";

		//create the CMM template input json string
		String cmmTemplate = cmm1.replace("CategoryTemplate1", mmsetting1);
		// The id "x351" matches the template built by getTestDataCMMMgmtTemplateForDynamic.
		return cmmTemplate;
	}


	/**
	 * The facade must not be null, because saveIPPool is called on it; each call saves two new
	 * pools whose ids go into the template.
	 */
	public static String getTestDataCMMMgmtTemplateForDynamic(PersistenceServicesHDDFacade facade){

		IPPool ipv4Pool = IPPoolTestData.getIpv4Pool(facade);
		IPPool ipv6Pool = IPPoolTestData.getIpv6Pool(facade);
		String ipv4PoolId = facade.saveIPPool(ipv4Pool);
		String ipv6PoolId = facade.saveIPPool(ipv6Pool);

		// The template sets its own id, "x351", on the category object, and derives its range
		// values from the saved pool ids with the ".1" and ".0" suffixes.
		String module1Template2 = "{\"name\": \"IO Module Test 1\",\"type\": \"cmmManagement\",\"description\": \"Test Data - Management Interface Tempate\"," +
				"\"id\": \"x351\",\"autgenhostnamecheckvalue\": false,\"autgenhostnamebuttonvalue\": true," +
				"\"ipv4settingscheckvalue\": true,\"CMM__ifconfig__c\": \"static\",\"ipv6settingscheckvalue\": false," +
				"\"CMM__ifconfig__sa6\":\"disabled\",\"CMM__ifconfig__dhcp6\":\"disabled\",\"CMM__ifconfig__ipv6static\":\"enabled\"," +
				"\"DNSsearchsettingscheckvalue\": true,\"CMM__dns__on\":true,\"CMM__dns__p\":\"ipv4\"," +
				"\"additionalDNScheckvalue\": true,\"additionalDNSbuttonvalue\": 0," +
				"\"CMM__dns__i1\":\"203.0.113.100\",\"CMM__dns__i2\":\"203.0.113.101\",\"CMM__dns__i3\":\"203.0.113.102\"," +
				"\"CMM__dns__i61\":\"2001:db8:85a3:8d3:1319:8a2e:370:7347\",\"CMM__dns__i62\":\"2001:db8:85a3:8d3:1319:8a2e:370:7348\",\"CMM__dns__i63\":\"2001:db8:85a3:8d3:1319:8a2e:370:7349\"," +
				"\"ipv4settingsaddresspoolvalue\": \"" + ipv4PoolId +"\"," +
				"\"ipv4settingsrangevalue\": \"" + ipv4PoolId + ".1\"," +
				"\"ipv6settingsaddresspoolvalue\": \"" + ipv6PoolId +"\"," +
				"\"ipv6settingscheckvalue\": true," +
				"\"ipv6settingsrangevalue\": \"" + ipv6PoolId + ".0\"," +
				"\"DDNSsettingscheckvalue\": false," +
				"\"CMM__dns__ddns\":\"enabled\"," +
				"\"CMM__dns__dnsrc\": \"manual\",\"CMM__dns__ddn\":\"corp.example\"," +
				"\"interfacespeedsettingscheckvalue\": true,\"CMM__ifconfig__auto\":\"false\",\"CMM__ifconfig__r\": \"100\",\"CMM__ifconfig__d\": \"full\"," +
				"\"MTUsettingscheckvalue\": true,\"CMM__ifconfig__m\":1500," +
				"\"CMM Ports\":{\"CMM__ports__httpp\":80,\"CMM__ports__httpsp\":443,\"CMM__ports__telnetp\":23,\"CMM__ports__sshp\":22,\"CMM__ports__snmpap\":161,\"CMM__ports__snmptp\":162,\"CMM__ports__cimp\":5989," +
				"\"CMM__ports__T\": \"mm[P]\"}}";

		// Returns the object alone, without the identifier, label and items wrapper used by
		// getTestDataCMMMgmtTemplate.
		return module1Template2;

	}
}
