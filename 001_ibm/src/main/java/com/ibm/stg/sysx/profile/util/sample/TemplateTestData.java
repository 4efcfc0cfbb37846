/*
 * Supplies JSON test fixtures for server, category, adapter, port and chassis templates, plus one
 * routine that stores a related set of them. addTemplatesToDatabase saves an IP pool, creates a
 * standalone recovery template, then assembles five server templates by splicing category strings
 * into server bodies through placeholder tokens, and keeps each returned id in public static
 * fields that stay null until it runs. The getTestData builders do the same kind of splicing
 * locally and only return the text. getTemplateJSONAltered and its three wrappers rewrite the
 * first id or name key by regex, and parseDataPowerCategoryTemplateJSON turns one category object
 * into a CategoryTemplate.
 */
package com.ibm.stg.sysx.profile.util.sample;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class TemplateTestData {

    /**
     * Id returned by the factory for the standalone recovery template. It is null until
     * addTemplatesToDatabase runs, and every server string built there embeds a recovery category
     * whose <id> token is replaced with this value, so it must be assigned before any server
     * string is assembled.
     */
    public static String multiServerRecoveryTemplateId = null;

    /**
     * Id of the first server template, the only one of the five built with all five category slots
     * filled, devices included. It stays null until addTemplatesToDatabase has run, and because
     * the field is static and shared, a second run overwrites it.
     */
    public static String serverTemplateSystemXId1 = null;

    /**
     * Ids of server templates two to five, each set by one createTemplate call in
     * addTemplatesToDatabase and null before that. Template two reuses the full server body
     * without devices, while three to five use their own bodies, whose templates array holds only
     * a system-info slot.
     */
    public static String serverTemplateSystemXId2_for1Bay = null;
    public static String serverTemplateSystemXId3_forCaracara = null;
    public static String serverTemplateSystemXId4_2Bay = null;
    public static String serverTemplateSystemXId5_2BayWithExpansion = null;
    /**
     * Names written over the <name> token of each server body. The number suffix matches the id
     * field and the sequence digit used for that template's categories; for example name 3 goes
     * with serverTemplateSystemXId3_forCaracara and sequence "3".
     */
    public final static String serverTemplateNameSystemX1 = "IBM System x Test";
    public final static String serverTemplateNameSystemX2 = "IBM System x Test 2";
    public final static String serverTemplateNameSystemX3 = "IBM System x Test 3 - subnode";
    public final static String serverTemplateNameSystemX4 = "IBM System x Test 4 - two-node";
    public final static String serverTemplateNameSystemX5 = "IBM System x Test 5 - two-node-with-expansion";
    /**
     * Fixed counts that nothing in this class computes. numTestServerTemplates matches the five
     * server createTemplate calls in addTemplatesToDatabase, but changing how many templates that
     * method builds leaves all of these values as they are, so they have to be edited by hand.
     */
    public final static int numTestServerTemplates = 5;
    public final static int numTestSysInfoTemplates = 5;
    public final static int numTestManagementTemplates = 2;
    public final static int numTestPowerTemplates = 2;
    public final static int numTestRecoveryTemplates = 1;
    public final static int numTestDeviceTemplates = 2;

    /**
     * Builds and stores the sample data in a set order: IP pool, standalone recovery template,
     * then five server templates. For each server, the category strings get their <Sequence> token
     * replaced and are spliced into the server body's slot tokens. Only then are the name and pool
     * tokens filled, because the pool token lives inside the management category text. Each
     * createTemplate result lands in a static id field, so the handler must support both
     * saveIPPool and the factory.
     */
    public static void addTemplatesToDatabase(PersistenceServicesHDDFacade handler) {

        // The pool is saved before any template exists. Its getID() value later replaces IPPOOL in
        // each server string, so the management category embedded in a server template refers to
        // this pool.
        IPPool ipPool1 = IPPoolTestData.getSamplePool(handler);
        // saveIPPool is called on the same handler that the factory below is built on, so the pool
        // and the templates go to one store.
        handler.saveIPPool(ipPool1);

        // One factory, bound to the same handler, serves all six createTemplate calls below.
        TemplateFactory factory = new TemplateFactory(handler);

        // create the multi-server recovery template because we need an id to it before we can build
        // the each of the server templates
        String recoverySysxStr = recoveryTemplateSystemX;
        // The literal match needs the exact text "id": "<id>", with one space after the colon and
        // a trailing comma, as recoveryTemplateSystemX holds it. Removing the pair lets the
        // factory create the template without a preset id. If that spacing ever changes, nothing
        // is removed and the <id> token itself would be sent as the id.
        recoverySysxStr = recoverySysxStr.replace("\"id\": \"<id>\",", "");
        // sequence is a string because it only ever feeds String.replace. It is reassigned for
        // each server block below, so every block must set it before building its category
        // strings.
        String sequence = "1";
        // With sequence "1", the trailing <Sequence> token in the recovery name becomes 1, so the
        // standalone recovery template gets a concrete name instead of the token.
        recoverySysxStr = recoverySysxStr.replace("<Sequence>", sequence);
        // The returned id is needed below, where each server string embeds a recovery category
        // whose <id> is replaced with it. String.replace throws NullPointerException on a null
        // replacement, so a null result here makes the first server assembly fail at the recovery
        // replace.
        multiServerRecoveryTemplateId = factory.createTemplate(recoverySysxStr);

        // first system x server template, with all categories including recovery and devices
        String serverStrSysxCat1 = testServerTemplateSystemX;
        // All five server templates reuse the same category bodies, so the sequence digit is what
        // keeps their category names apart. For example, the power category of server one ends in
        // 1 and that of server two ends in 2.
        sequence = "1";
        String systemInfoSysxStr = systemInfoTemplateSystemX.replace("<Sequence>", sequence);
        String managementSysxStr = managementTemplateSystemX.replace("<Sequence>", sequence);
        String powerSysxStr = powerTemplateSystemX.replace("<Sequence>", sequence);
        // Starts again from the untouched recoveryTemplateSystemX field. recoverySysxStr had its
        // id pair stripped at the top, so it no longer holds an <id> token to fill.
        recoverySysxStr = recoveryTemplateSystemX.replace("<id>", multiServerRecoveryTemplateId);
        // Only this first server template gets a devices category. The later blocks remove the
        // ,<DeviceSysx> slot instead of filling it.
        String devicesSysxStr = devicesTemplateSystemX.replace("<Sequence>", sequence);

        // Slot tokens are replaced one by one. String.replace changes every occurrence, and each
        // token appears once in testServerTemplateSystemX, so each category text is inserted once.
        // None of the inserted texts contains a slot token, so the order of these five calls does
        // not change the result.
        serverStrSysxCat1 = serverStrSysxCat1.replace("<SystemInfoSysx>", systemInfoSysxStr);
        serverStrSysxCat1 = serverStrSysxCat1.replace("<ManagementSysx>", managementSysxStr);
        serverStrSysxCat1 = serverStrSysxCat1.replace("<PowerSysx>", powerSysxStr);
        serverStrSysxCat1 = serverStrSysxCat1.replace("<RecoverySysx>", recoverySysxStr);
        // Here the slot is filled, so the array tail "<RecoverySysx>,<DeviceSysx>]" becomes the
        // recovery text, a comma, then the devices text. The later blocks drop the comma together
        // with the token to keep the array valid JSON.
        serverStrSysxCat1 = serverStrSysxCat1.replace("<DeviceSysx>", devicesSysxStr);

        // Name and pool tokens are filled after the categories are in, because IPPOOL exists only
        // inside the management category text. If this replace ran earlier, it would find nothing
        // and the stored template would keep the literal IPPOOL.
        serverStrSysxCat1 = serverStrSysxCat1.replace("<name>", serverTemplateNameSystemX1);
        serverStrSysxCat1 = serverStrSysxCat1.replace("IPPOOL", ipPool1.getID());

        // The whole wrapped document, with identifier, label and items, goes to the factory as one
        // string. The returned id is kept in the static field.
        serverTemplateSystemXId1 = factory.createTemplate(serverStrSysxCat1);

        // 2nd system x server template, without devices
        sequence = "2";
        // This is the same full server body as the first template, so all five slot tokens are
        // present here too.
        String serverStrSysxCat2_for1Bay = testServerTemplateSystemX;
        // The category strings are rebuilt from the unchanged fields with the new digit.
        // String.replace returns a new string, so the fields still hold their <Sequence> tokens
        // after the first block.
        systemInfoSysxStr = systemInfoTemplateSystemX.replace("<Sequence>", sequence);
        managementSysxStr = managementTemplateSystemX.replace("<Sequence>", sequence);
        powerSysxStr = powerTemplateSystemX.replace("<Sequence>", sequence);
        recoverySysxStr = recoveryTemplateSystemX.replace("<id>", multiServerRecoveryTemplateId);

        serverStrSysxCat2_for1Bay =
                serverStrSysxCat2_for1Bay.replace("<SystemInfoSysx>", systemInfoSysxStr);
        serverStrSysxCat2_for1Bay =
                serverStrSysxCat2_for1Bay.replace("<ManagementSysx>", managementSysxStr);
        serverStrSysxCat2_for1Bay = serverStrSysxCat2_for1Bay.replace("<PowerSysx>", powerSysxStr);
        serverStrSysxCat2_for1Bay =
                serverStrSysxCat2_for1Bay.replace("<RecoverySysx>", recoverySysxStr);
        // Removing ",<DeviceSysx>" together with its leading comma turns
        // "...<RecoverySysx>,<DeviceSysx>]" into "...<RecoverySysx>]", so the array stays valid
        // JSON with four categories. Replacing the bare token alone would leave a trailing comma.
        serverStrSysxCat2_for1Bay =
                serverStrSysxCat2_for1Bay.replace(",<DeviceSysx>", "");// no Devices

        serverStrSysxCat2_for1Bay =
                serverStrSysxCat2_for1Bay.replace("<name>", serverTemplateNameSystemX2);
        serverStrSysxCat2_for1Bay = serverStrSysxCat2_for1Bay.replace("IPPOOL", ipPool1.getID());

        // Template two differs from template one only in its name, its sequence digit and the
        // missing devices category.
        serverTemplateSystemXId2_for1Bay = factory.createTemplate(serverStrSysxCat2_for1Bay);

        // 3rd system x server template, for the subnode (Caracara) form factor
        sequence = "3";
        // testServerTemplateCaracara has a single <SystemInfoSysx> slot in its templates array. Of
        // the category strings prepared below, only the system-info one ends up in this template;
        // the management, power and recovery replaces find no token, and neither does the IPPOOL
        // replace.
        String serverStrSysxCat3_forCaracara = testServerTemplateCaracara;
        // Uses the contact-only system-info body, whose name gets the sequence digit followed by
        // "-- ff 1sd".
        systemInfoSysxStr = systemInfoTemplateSetContactOnly.replace("<Sequence>", sequence);
        managementSysxStr = managementTemplateSystemX.replace("<Sequence>", sequence);
        powerSysxStr = powerTemplateSystemX.replace("<Sequence>", sequence);
        recoverySysxStr = recoveryTemplateSystemX.replace("<id>", multiServerRecoveryTemplateId);

        serverStrSysxCat3_forCaracara = serverStrSysxCat3_forCaracara
                .replace("<SystemInfoSysx>", systemInfoSysxStr);
        serverStrSysxCat3_forCaracara =
                serverStrSysxCat3_forCaracara.replace("<ManagementSysx>", managementSysxStr);
        serverStrSysxCat3_forCaracara =
                serverStrSysxCat3_forCaracara.replace("<PowerSysx>", powerSysxStr);
        serverStrSysxCat3_forCaracara =
                serverStrSysxCat3_forCaracara.replace("<RecoverySysx>", recoverySysxStr);
        serverStrSysxCat3_forCaracara =
                serverStrSysxCat3_forCaracara.replace(",<DeviceSysx>", ""); // no Devices in
                                                                            // Caracara

        serverStrSysxCat3_forCaracara =
                serverStrSysxCat3_forCaracara.replace("<name>", serverTemplateNameSystemX3);
        serverStrSysxCat3_forCaracara =
                serverStrSysxCat3_forCaracara.replace("IPPOOL", ipPool1.getID());

        // The result is the id of a server template that holds only the contact-only system-info
        // category.
        serverTemplateSystemXId3_forCaracara =
                factory.createTemplate(serverStrSysxCat3_forCaracara);

        // and a two-node server template
        sequence = "4";
        // testServerTemplate2Bay writes "identifier" : "name" with spaces around the colons. Like
        // the subnode body, it offers only the <SystemInfoSysx> slot, and its <name> token sits
        // inside a plain quoted value, so the name replace below still matches.
        String serverStrSysxCat4_2Bay = testServerTemplate2Bay;
        systemInfoSysxStr = systemInfoTemplateSetContactOnly.replace("<Sequence>", sequence);
        managementSysxStr = managementTemplateSystemX.replace("<Sequence>", sequence);
        powerSysxStr = powerTemplateSystemX.replace("<Sequence>", sequence);
        recoverySysxStr = recoveryTemplateSystemX.replace("<id>", multiServerRecoveryTemplateId);


        serverStrSysxCat4_2Bay =
                serverStrSysxCat4_2Bay.replace("<SystemInfoSysx>", systemInfoSysxStr);
        serverStrSysxCat4_2Bay =
                serverStrSysxCat4_2Bay.replace("<ManagementSysx>", managementSysxStr);
        serverStrSysxCat4_2Bay = serverStrSysxCat4_2Bay.replace("<PowerSysx>", powerSysxStr);
        serverStrSysxCat4_2Bay = serverStrSysxCat4_2Bay.replace("<RecoverySysx>", recoverySysxStr);
        serverStrSysxCat4_2Bay = serverStrSysxCat4_2Bay.replace(",<DeviceSysx>", ""); // no Devices
                                                                                      // in this
                                                                                      // one
        serverStrSysxCat4_2Bay =
                serverStrSysxCat4_2Bay.replace("<name>", serverTemplateNameSystemX4);
        serverStrSysxCat4_2Bay = serverStrSysxCat4_2Bay.replace("IPPOOL", ipPool1.getID());

        // This is stored as the fourth server id; its body uses form factor "4s".
        serverTemplateSystemXId4_2Bay = factory.createTemplate(serverStrSysxCat4_2Bay);

        // Yet another two-node server with an expansion node
        sequence = "5";
        // The expansion body matches testServerTemplate2Bay except for formFactor "pxu" and a
        // spaced "name" : "<name>" pair. Only the <name> token is replaced, so the spacing around
        // it makes no difference.
        String serverStrSysxCat5_2BayWithExpansion = testServerTemplate2BayWithExpansion;
        systemInfoSysxStr = systemInfoTemplateSetContactOnly.replace("<Sequence>", sequence);
        managementSysxStr = managementTemplateSystemX.replace("<Sequence>", sequence);
        powerSysxStr = powerTemplateSystemX.replace("<Sequence>", sequence);
        recoverySysxStr = recoveryTemplateSystemX.replace("<id>", multiServerRecoveryTemplateId);

        serverStrSysxCat5_2BayWithExpansion = serverStrSysxCat5_2BayWithExpansion
                .replace("<SystemInfoSysx>", systemInfoSysxStr);
        serverStrSysxCat5_2BayWithExpansion =
                serverStrSysxCat5_2BayWithExpansion.replace("<ManagementSysx>", managementSysxStr);
        serverStrSysxCat5_2BayWithExpansion =
                serverStrSysxCat5_2BayWithExpansion.replace("<PowerSysx>", powerSysxStr);
        serverStrSysxCat5_2BayWithExpansion =
                serverStrSysxCat5_2BayWithExpansion.replace("<RecoverySysx>", recoverySysxStr);
        serverStrSysxCat5_2BayWithExpansion =
                serverStrSysxCat5_2BayWithExpansion.replace(",<DeviceSysx>", ""); // no devices here
        serverStrSysxCat5_2BayWithExpansion = serverStrSysxCat5_2BayWithExpansion
                .replace("<name>", serverTemplateNameSystemX5);
        serverStrSysxCat5_2BayWithExpansion =
                serverStrSysxCat5_2BayWithExpansion.replace("IPPOOL", ipPool1.getID());

        // This is the last createTemplate call. After it, all six static id fields hold factory
        // results, and nothing in this class removes those templates from the store again.
        serverTemplateSystemXId5_2BayWithExpansion =
                factory.createTemplate(serverStrSysxCat5_2BayWithExpansion);

    }

    // removeId: null removes the "id" key, "DEFAULT" keeps it, any other value replaces it;
    // setName: "DEFAULT" keeps the name, any other value replaces it
    public static String getTemplateJSONAltered(String origJSON, String removeId, String setName) {
        // This works on the text only, without parsing. Each rewrite uses replaceFirst, so only
        // the first "id" or "name" key in document order changes. In wrapped documents that is the
        // first item's key; "identifier":"id" is not matched, because its "id" value is followed
        // by a comma and not a colon.
        String rtnString = origJSON;
        // The removal pattern needs a comma right after the closing quote of the value. For {"id":
        // "x1","name":"a"} it yields {"name":"a"}, but an id that is the last key, or an unquoted
        // numeric id, is left in place.
        if (removeId == null) {
            // removes the "id" key from JSON
            rtnString = rtnString.replaceFirst("\"id\" *: *\"[^\"]*\",", "");

        } else if (!removeId.equals("DEFAULT")) {
            // The replacement keeps the quotes but drops any spacing: "id" : "old" becomes
            // "id":"new". removeId is used as regex replacement text, so a dollar sign or
            // backslash in it is read as a group reference or escape.
            rtnString = rtnString.replaceFirst("\"id\" *: *\"[^\"]*\"", "\"id\":\"" + removeId
                    + "\"");
        }

        // setName must not be null, because equals is called on it. A null removeId is allowed and
        // means removal.
        if (!setName.equals("DEFAULT")) {
            // This uses the same pattern shape as the id rewrite: with setName "B", "name": "A"
            // becomes "name":"B". Only the first occurrence changes; in the fixtures of this
            // class, that is the template's own name, which comes before any nested pattern names.
            rtnString = rtnString.replaceFirst("\"name\" *: *\"[^\"]*\"", "\"name\":\"" + setName
                    + "\"");
        }
        // The result is the input text with at most one id change and one name change, and the
        // input string itself is left unchanged.
        return rtnString;
    }

    // replaces the "name" value, keeping the id
    public static String jsonChangeName(String origJSON, String name) {
        // Passing "DEFAULT" for removeId skips both id branches, so only the name changes. Passing
        // the name "DEFAULT" would leave the text untouched.
        return getTemplateJSONAltered(origJSON, "DEFAULT", name);
    }

    public static String jsonRemoveId(String origJSON) {
        // A null removeId removes the first "id" key when a comma follows its value directly, and
        // "DEFAULT" keeps the name unchanged.
        return getTemplateJSONAltered(origJSON, null, "DEFAULT");
    }

    public static String jsonRemoveIdSetName(String origJSON, String name) {
        // This removes the id first, then replaces the first name value. For example, {"id":
        // "7","name":"a",...} with name "b" becomes {"name":"b",...}.
        return getTemplateJSONAltered(origJSON, null, name);
    }

    /**
     * Full server body wrapped in identifier, label and items, with form factor "2s", specified
     * storage and boot tables, empty adapter settings and five slot tokens in its templates array.
     * The text is not valid JSON until addTemplatesToDatabase fills the <name> and slot tokens.
     */
    public static String testServerTemplateSystemX =
            "{"
                    + "\"identifier\":\"id\","
                    + "\"label\":\"name\","
                    + "\"items\":["
                    + "{"
                    + "\"name\":\"<name>\","
                    + "\"type\":\"Server\","
                    + "\"description\":\"Test Server Pattern for System x\","
                    + "\"nodeType\":\"sysx\","
                    + "\"formFactor\":\"2s\","
                    + "\"storageSettings\":{"
                    + "\"storageSelection\":\"Specify\","
                    + "\"storageAttr\":{\"numDrives\":2,\"diskType\":\"SAS-HDD\",\"raidLevel\":\"RAID 2\"}"
                    + "},"
                    + "\"bootSettings\": {"
                    + "\"bootConfig\": \"specify\","
                    + "\"bootOrder\": \"UEFI and Legacy\","
                    + "\"bootOrderTable\": ["
                    + "{\"option\": \"Local disk\","
                    + "\"device\": \"Hard Disk 0\","
                    + "\"template\": null,"
                    + "\"target\": null}"
                    + "],"
                    + "\"bootWoLTable\": ["
                    + "{"
                    + "\"option\": \"Local Disk\","
                    + "\"device\": \"Hard Disk 0\","
                    + "\"template\": null,"
                    + "\"target\": null"
                    + "}"
                    + "]},"
                    + "\"adapterSettings\":{},"
                    + "\"templates\":[<SystemInfoSysx>,"
                    + "<ManagementSysx>,"
                    + "<PowerSysx>," + "<RecoverySysx>," + "<DeviceSysx>" + "]" + "}" + "]" + "}";

    /**
     * Subnode server body with form factor "1sd", burned addressing with *NONE pools, three-entry
     * boot and bootWoLTable lists ordered 0 to 2, and null learned options. Its templates array
     * holds only the <SystemInfoSysx> slot.
     */
    public static String testServerTemplateCaracara =
        "{"
        + "\"identifier\":\"id\","
        + "\"label\":\"name\","
        + "\"items\":[{"
        + "\"type\":\"Server\","
        + "\"userDefined\":true,"
        + "\"nodeType\":\"sysx\","
        + "\"formFactor\":\"1sd\","
        + "\"name\":\"<name>\","
        + "\"description\":\"Test Caracara pattern description\","
        + "\"storageSettings\":{},"
        + "\"adapterSettings\":{"
        + "\"ioAddressingMode\":\"burned\","
        + "\"ethAddressPool\":\"*NONE\","
        + "\"ethAddressDomain\":\"*NONE\","
        + "\"fcAddressPool\":\"*NONE\","
        + "\"fcAddressDomain\":\"*NONE\","
        + "\"adapters\":[]},"
        + "\"bootSettings\":{"
        + "\"bootConfig\":\"specify\","
        + "\"bootOrder\":\"UEFI and Legacy\","
        + "\"bootOrderTable\":["
        + "{\"order\":0,\"option\":\"CD/DVD Rom\",\"device\":\"*NONE\",\"deviceType\":\"*NONE\","
        + "\"devicePort\":\"*NONE\",\"deviceSlot\":\"*NONE\",\"functionNumber\":\"*NONE\","
        + "\"template\":\"*NONE\",\"target\":\"*NONE\"},"
        + "{\"order\":1,\"option\":\"Hard disk\",\"device\":\"Hard Disk 0\",\"deviceType\":\"*NONE\","
        + "\"devicePort\":\"*NONE\",\"deviceSlot\":\"*NONE\",\"functionNumber\":\"*NONE\","
        + "\"template\":\"*NONE\",\"target\":\"*NONE\"},"
        + "{\"order\":2,\"option\":\"PXE Network\",\"device\":\"*NONE\",\"deviceType\":\"*NONE\","
        + "\"devicePort\":\"*NONE\",\"deviceSlot\":\"*NONE\",\"functionNumber\":\"*NONE\","
        + "\"template\":\"*NONE\",\"target\":\"*NONE\"}],"
        + "\"bootWoLTable\":["
        + "{\"order\":0,\"option\":\"CD/DVD Rom\",\"device\":\"*NONE\",\"deviceType\":\"*NONE\","
        + "\"devicePort\":\"*NONE\",\"deviceSlot\":\"*NONE\",\"functionNumber\":\"*NONE\","
        + "\"template\":\"*NONE\",\"target\":\"*NONE\"},"
        + "{\"order\":1,\"option\":\"Hard disk\",\"device\":\"Hard Disk 0\",\"deviceType\":\"*NONE\","
        + "\"devicePort\":\"*NONE\",\"deviceSlot\":\"*NONE\",\"functionNumber\":\"*NONE\","
        + "\"template\":\"*NONE\",\"target\":\"*NONE\"},"
        + "{\"order\":2,\"option\":\"PXE Network\",\"device\":\"*NONE\",\"deviceType\":\"*NONE\","
        + "\"devicePort\":\"*NONE\",\"deviceSlot\":\"*NONE\",\"functionNumber\":\"*NONE\","
        + "\"template\":\"*NONE\",\"target\":\"*NONE\"}],"
        + "\"learnedBootOptions\":null,"
        + "\"learnedWoLBootOptions\":null},"
        + "\"templates\":[<SystemInfoSysx>]"
        + "}]"
        + "}";

    /**
     * Two-node server body with the same adapter and boot content as the subnode body, written
     * with spaces around colons. It uses form factor "4s", storage set to "Keep Existing" and an
     * empty description, and, like the subnode body, offers only the system-info slot.
     */
    public static String testServerTemplate2Bay =
        "{ \"identifier\" : \"name\",\"items\" : [ { \"adapterSettings\" : { \"adapters\" : [  ],"
        + "\"ethAddressDomain\" : \"*NONE\",\"ethAddressPool\" : \"*NONE\",\"fcAddressDomain\" : \"*NONE\","
        + "\"fcAddressPool\" : \"*NONE\",\"ioAddressingMode\" : \"burned\"},"
        + "\"bootSettings\" : { \"bootConfig\" : \"specify\",\"bootOrder\" : \"UEFI and Legacy\","
        + "\"bootOrderTable\" : [ { \"device\" : \"*NONE\",\"devicePort\" : \"*NONE\",\"deviceSlot\" : \"*NONE\"," +
        		"\"deviceType\" : \"*NONE\",\"functionNumber\" : \"*NONE\",\"option\" : \"CD/DVD Rom\",\"order\" : 0," +
        		"\"target\" : \"*NONE\",\"template\" : \"*NONE\"},"
        + "{ \"device\" : \"Hard Disk 0\",\"devicePort\" : \"*NONE\",\"deviceSlot\" : \"*NONE\",\"deviceType\" : \"*NONE\"," +
        		"\"functionNumber\" : \"*NONE\",\"option\" : \"Hard disk\",\"order\" : 1,\"target\" : \"*NONE\"," +
        		"\"template\" : \"*NONE\"},"
        + "{ \"device\" : \"*NONE\",\"devicePort\" : \"*NONE\",\"deviceSlot\" : \"*NONE\",\"deviceType\" : \"*NONE\"," +
        		"\"functionNumber\" : \"*NONE\",\"option\" : \"PXE Network\",\"order\" : 2,\"target\" : \"*NONE\"," +
        		"\"template\" : \"*NONE\"}],\"bootWoLTable\" : [ { \"device\" : \"*NONE\",\"devicePort\" : \"*NONE\"," +
        		"\"deviceSlot\" : \"*NONE\",\"deviceType\" : \"*NONE\",\"functionNumber\" : \"*NONE\",\"option\" : \"CD/DVD Rom\"," +
        		"\"order\" : 0,\"target\" : \"*NONE\",\"template\" : \"*NONE\"},"
        + "{ \"device\" : \"Hard Disk 0\",\"devicePort\" : \"*NONE\",\"deviceSlot\" : \"*NONE\",\"deviceType\" : \"*NONE\"," +
        		"\"functionNumber\" : \"*NONE\",\"option\" : \"Hard disk\",\"order\" : 1,\"target\" : \"*NONE\"," +
        		"\"template\" : \"*NONE\"},"
        + "{ \"device\" : \"*NONE\",\"devicePort\" : \"*NONE\",\"deviceSlot\" : \"*NONE\",\"deviceType\" : \"*NONE\"," +
        		"\"functionNumber\" : \"*NONE\",\"option\" : \"PXE Network\",\"order\" : 2,\"target\" : \"*NONE\"," +
        		"\"template\" : \"*NONE\"}],"
        + "\"learnedBootOptions\" : null,\"learnedWoLBootOptions\" : null},"
        + "\"description\" : \"\",\"formFactor\" : \"4s\",\"name\":\"<name>\","
        + "\"nodeType\" : \"sysx\",\"storageSettings\" : { \"storageAttr\" : {  },"
        + "\"storageSelection\" : \"Keep Existing\"},\"templates\":[<SystemInfoSysx>],"
        + "\"type\" : \"Server\",\"userDefined\" : true} ],"
        + "\"label\" : \"name\"}";

    /**
     * Identical to testServerTemplate2Bay apart from form factor "pxu" and the spacing of the name
     * pair. It also carries only the system-info slot.
     */
    public static String testServerTemplate2BayWithExpansion =
        "{ \"identifier\" : \"name\",\"items\" : [ { \"adapterSettings\" : { \"adapters\" : [  ],"
        + "\"ethAddressDomain\" : \"*NONE\",\"ethAddressPool\" : \"*NONE\",\"fcAddressDomain\" : \"*NONE\","
        + "\"fcAddressPool\" : \"*NONE\",\"ioAddressingMode\" : \"burned\"},"
        + "\"bootSettings\" : { \"bootConfig\" : \"specify\",\"bootOrder\" : \"UEFI and Legacy\","
        + "\"bootOrderTable\" : [ { \"device\" : \"*NONE\",\"devicePort\" : \"*NONE\",\"deviceSlot\" : \"*NONE\"," +
        		"\"deviceType\" : \"*NONE\",\"functionNumber\" : \"*NONE\",\"option\" : \"CD/DVD Rom\",\"order\" : 0," +
        		"\"target\" : \"*NONE\",\"template\" : \"*NONE\"},"
        + "{ \"device\" : \"Hard Disk 0\",\"devicePort\" : \"*NONE\",\"deviceSlot\" : \"*NONE\",\"deviceType\" : \"*NONE\"," +
        		"\"functionNumber\" : \"*NONE\",\"option\" : \"Hard disk\",\"order\" : 1,\"target\" : \"*NONE\"," +
        		"\"template\" : \"*NONE\"},"
        + "{ \"device\" : \"*NONE\",\"devicePort\" : \"*NONE\",\"deviceSlot\" : \"*NONE\",\"deviceType\" : \"*NONE\"," +
        		"\"functionNumber\" : \"*NONE\",\"option\" : \"PXE Network\",\"order\" : 2,\"target\" : \"*NONE\"," +
        		"\"template\" : \"*NONE\"}],\"bootWoLTable\" : [ { \"device\" : \"*NONE\",\"devicePort\" : \"*NONE\"," +
        		"\"deviceSlot\" : \"*NONE\",\"deviceType\" : \"*NONE\",\"functionNumber\" : \"*NONE\",\"option\" : \"CD/DVD Rom\"," +
        		"\"order\" : 0,\"target\" : \"*NONE\",\"template\" : \"*NONE\"},"
        + "{ \"device\" : \"Hard Disk 0\",\"devicePort\" : \"*NONE\",\"deviceSlot\" : \"*NONE\",\"deviceType\" : \"*NONE\"," +
        		"\"functionNumber\" : \"*NONE\",\"option\" : \"Hard disk\",\"order\" : 1,\"target\" : \"*NONE\"," +
        		"\"template\" : \"*NONE\"},"
        + "{ \"device\" : \"*NONE\",\"devicePort\" : \"*NONE\",\"deviceSlot\" : \"*NONE\",\"deviceType\" : \"*NONE\"," +
        		"\"functionNumber\" : \"*NONE\",\"option\" : \"PXE Network\",\"order\" : 2,\"target\" : \"*NONE\"," +
        		"\"template\" : \"*NONE\"}],"
        + "\"learnedBootOptions\" : null,\"learnedWoLBootOptions\" : null},"
        + "\"description\" : \"\",\"formFactor\" : \"pxu\",\"name\" : \"<name>\","
        + "\"nodeType\" : \"sysx\",\"storageSettings\" : { \"storageAttr\" : {  },"
        + "\"storageSelection\" : \"Keep Existing\"},\"templates\":[<SystemInfoSysx>],"
        + "\"type\" : \"Server\",\"userDefined\" : true} ],"
        + "\"label\" : \"name\"}";

    /**
     * Power category body whose only token is <Sequence> in the name. Power on, off and cycle each
     * have an every value of "clear", and capping is set to disabled.
     */
    public static String powerTemplateSystemX =
            "{" + "\"name\":\"Test Power System x <Sequence>\","
                    + "\"type\":\"Power\","
                    + "\"description\":\"Test Power Pattern for System x\","
                    + "\"IMM__GeneralSettings__power__on\":{"
                    + "\"IMM__GeneralSettings__power__on\":true,"
                    + "\"IMM__GeneralSettings__power__on__every\":\"clear\"},"
                    + "\"IMM__GeneralSettings__power__off\":{"
                    + "\"IMM__GeneralSettings__power__off\":true,"
                    + "\"IMM__GeneralSettings__power__off__every\":\"clear\"},"
                    + "\"IMM__GeneralSettings__power__cycle\":{"
                    + "\"IMM__GeneralSettings__power__cycle\":true,"
                    + "\"IMM__GeneralSettings__power__cycle__every\":\"clear\"},"
                    + "\"PowerCapping\": {" + "\"UEFI__Power__asu__set\":true,"
                    + "\"UEFI__Power__asu__set__ActiveEnergyManager\":\"Capping Disabled\"}" + "}";

    /**
     * System-info category with contact and location set and a custom autogen pattern of seven
     * entries: one ExchangeServer entry followed by six Incrementing Numeric entries. Only the
     * <Sequence> token in the name is replaced before use.
     */
    public static String systemInfoTemplateSystemX =
            "{"
                    + "\"name\": \"Test SystemInfo System x <Sequence>\","
                    + "\"type\": \"SystemInfo\","
                    + "\"description\": \"Test System Info Pattern for System x\","
                    + "\"IMM__GeneralSettings__info__contact\":{"
                    + "\"checked\":true,"
                    + "\"IMM__GeneralSettings__info__contact\":\"contact\"},"
                    + "\"IMM__GeneralSettings__info__location\":{"
                    + "\"checked\":true,"
                    + "\"IMM__GeneralSettings__info__location\":\"location\"},"
                    + "\"IMM__GeneralSettings__info__autogen\": {"
                    + "\"IMM__GeneralSettings__info__autogen\": \"Custom\","
                    + "\"checked\": true,"
                    + "\"hyphenChecked\": true,"
                    + "\"pattern\": ["
                    + "{"
                    + "\"name\": \"ExchangeServer\","
                    + "\"value\": \"CT0\"},"
                    + "{"
                    + "\"name\": \"Incrementing Numeric\","
                    + "\"value\": \"SL\"},"
                    + "{"
                    + "\"name\": \"Incrementing Numeric\","
                    + "\"value\": \"RM\"},"
                    + "{"
                    + "\"name\": \"Incrementing Numeric\","
                    + "\"value\": \"LR\"},"
                    + "{"
                    + "\"name\": \"Incrementing Numeric\","
                    + "\"value\": \"RA\"},"
                    + "{"
                    + "\"name\": \"Incrementing Numeric\","
                    + "\"value\": \"CB\"},"
                    + "{"
                    + "\"name\": \"Incrementing Numeric\","
                    + "\"value\": \"IN\"}" + "]" + "}" + "}";

    /**
     * Minimal system-info category that sets only the contact field, used for server templates
     * three to five. Its name adds "-- ff 1sd" after the sequence digit.
     */
    public static String systemInfoTemplateSetContactOnly =
            "{"
                    + "\"name\": \"Test SystemInfo System x <Sequence> -- ff 1sd\","
                    + "\"type\": \"SystemInfo\","
                    + "\"description\": \"Test System Info Pattern for System x subnode (e.g. Caracara)\","
                    + "\"IMM__GeneralSettings__info__contact\":{"
                    + "\"checked\":true,"
                    + "\"IMM__GeneralSettings__info__contact\":\"Captain Crunch\"}" + "}";

    /**
     * Management category whose IPv4 pool and range values are the tokens IPPOOL and IPRANGE.
     * addTemplatesToDatabase replaces only IPPOOL, with the saved pool's id, and IPRANGE reaches
     * the factory as written. All the other fields are literal values: IPv6 off, DNS off, DDNS
     * unchecked, MTU 1500 and a list of port numbers.
     */
    public static String managementTemplateSystemX =
            "{"
                    + "\"name\":\"Test Management System x <Sequence>\","
                    + "\"type\":\"Management\","
                    + "\"description\":\"Test Management interface Pattern for System x\","
                    + "\"IMM__NetworkSettings_interface__ifconfig__eth\":0,"
                    + "\"IMM__NetworkSettings_autogen_hostname\": {"
                    + "\"IMM__NetworkSettings__info__autogen\": \"Disable\","
                    + "\"hyphenChecked\": false,"
                    + "\"checked\": true"
                    + "},"
                    + "\"ipv4settingscheckvalue\":true,"
                    + "\"IMM__NetworkSettings_interface__ifconfig__eth__state\":\"enabled\","
                    + "\"IMM__NetworkSettings_interface__ifconfig__eth__c\":\"static\","
                    + "\"ipv4settingsaddresspoolvalue\":\"IPPOOL\","
                    + "\"ipv4settingsrangevalue\":\"IPRANGE\","
                    + "\"ipv6settingscheckvalue\":false,"
                    + "\"IMM__NetworkSettings_interface__ifconfig__eth__sa6\":\"disabled\","
                    + "\"IMM__NetworkSettings_interface__ifconfig__eth__dhcp6\":\"disabled\","
                    + "\"IMM__NetworkSettings_interface__ifconfig__eth__ipv6static\":\"enabled\","
                    + "\"ipv6settingsaddresspoolvalue\":\"1\","
                    + "\"ipv6settingsrangevalue\":\"Primary\","
                    + "\"DNSsearchsettingscheckvalue\":true,"
                    + "\"IMM__NetworkSettings_interface__dns__state\":\"off\","
                    + "\"IMM__NetworkSettings_interface__dns__p\":\"ipv4\","
                    + "\"additionalDNScheckvalue\":true,"
                    + "\"additionalDNSbuttonvalue\":0,"
                    + "\"IMM__NetworkSettings_interface__dns__i1\":\"0.0.0.0\","
                    + "\"IMM__NetworkSettings_interface__dns__i2\":\"0.0.0.0\","
                    + "\"IMM__NetworkSettings_interface__dns__i3\":\"0.0.0.0\","
                    + "\"IMM__NetworkSettings_interface__dns__i61\":\"::\","
                    + "\"IMM__NetworkSettings_interface__dns__i62\":\"::\","
                    + "\"IMM__NetworkSettings_interface__dns__i63\":\"::\","
                    + "\"DDNSsettingscheckvalue\":false,"
                    + "\"IMM__NetworkSettings_interface__dns__ddns\":\"enabled\","
                    + "\"IMM__NetworkSettings_interface__dns__dnsrc\":\"manual\","
                    + "\"IMM__NetworkSettings_interface__dns__ddn\":\"corp.example\","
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
     * Recovery category carrying two tokens, <id> and <Sequence>. For the standalone template,
     * addTemplatesToDatabase strips the whole id pair and fills <Sequence>. For the embedded
     * copies it fills <id> with the stored template's id, so the literal "id": "<id>", with its
     * spacing must stay exactly as written.
     */
    public static String recoveryTemplateSystemX =
            "{"
                    + "\"id\": \"<id>\","
                    + "\"name\": \"Test Performance Recovery System x <Sequence>\","
                    + "\"type\": \"PerformanceRecovery\","
                    + "\"description\": \"Test Performance and Recovery settings Pattern for System x\","
                    + "\"operating_mode\": {"
                    + "\"checkvalue1\": \"on\","
                    + "\"setoperatingmodes\": true,"
                    + "\"buttonBar1_1\": \"Predefined\","
                    + "\"opModeSelection\": \"Efficiency - Favor Performance\"" + "},"
                    + "\"processors\": {" + "\"checkvalue2\": \"on\"," + "\"setprocessors\": true,"
                    + "\"buttonvalue2_1\": \"Enable\"," + "\"combobox2_2\": \"Max Performance\""
                    + "}," + "\"memory\": {" + "\"checkvalue3\": \"on\"," + "\"setmemory\": true,"
                    + "\"combobox3_1\": \"Max Performance\","
                    + "\"combobox3_2\": \"Independent\"," + "\"combobox3_3\": \"NUMA\","
                    + "\"buttonvalue3_4\": \"Enable\"" + "}," + "\"timer\": {"
                    + "\"checkvalue6\": \"on\"," + "\"setrecovery\": true,"
                    + "\"buttonvalue6_1\": \"Disable\"," + "\"combobox6_1\": \"5\","
                    + "\"buttonvalue6_2\": false," + "\"combobox6_2\": \"disabled\","
                    + "\"buttonvalue6_3\": false," + "\"combobox6_3\": \"disabled\","
                    + "\"buttonvalue6_4\": \"enabled\"," + "\"buttonvalue6_5\": \"Enable\","
                    + "\"buttonvalue6_6\": false," + "\"combobox6_6\": \"disabled\","
                    + "\"buttonvalue6_7\": \"Disable\"" + "}" + "}";

    /**
     * Devices category for console redirection and two serial ports, with <Sequence> as its only
     * token. It is embedded only in the first server template.
     */
    public static String devicesTemplateSystemX =
            "{"
                    + "\"name\": \"Test Devices System x <Sequence>\","
                    + "\"type\": \"DevicesAndIOPorts\","
                    + "\"description\": \"Test Devices and IO Ports settings Pattern for System x\","
                    + "\"consoleredirection\":{"
                    + "\"setconsoleredirection\": true,"
                    + "\"buttonvalue4_1\": true,"
                    + "\"remoteconsolevalue\": \"Enable\","
                    + "\"consolebutton1\": true,"
                    + "\"serialoverlanvalue\": \"disabled\","
                    + "\"serialportsharingvalue\": \"Disable\","
                    + "\"serialportaccessmodevalue\": \"Dedicated\","
                    + "\"consolebutton2\": true,"
                    + "\"sprvalue\": \"Disable\","
                    + "\"sprCLI\": \"0\","
                    + "\"sprCLIvalue\": \"^[(\","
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
                    + "\"comport2Combo6\": \"Enable\","
                    + "\"comport2Combo7\": \"Hardware\"" + "}" + "}";

    /**
     * Wrapped adapter template with a negative id, userDefined false, one controller and one port,
     * each carrying controllerNumber and portNumber.
     */
    public static final String ADAPTER_TEMPLATE_SAMPLE_UNEDITABLE =
            "{"
                    + "\"identifier\": \"id\","
                    + "\"label\": \"name\","
                    + "\"items\": ["
                    + "{"
                    + "\"id\": \"adapterPattern:-1\","
                    + "\"name\": \"IBM VFA-LOM Switch Independent Mode - Ethernet\","
                    + "\"type\": \"Adapter\","
                    + "\"description\": \"IBM supplied Fabric Connector pattern for Switch Independent mode vNIC mode, Ethernet only\","
                    + "\"adapterType\": \"lom:2\","
                    + "\"userDefined\": false,"
                    + "\"controllers\": ["
                    + "{"
                    + "\"id\": \"adapterPattern:-1:ctrlcfg:-1\","
                    + "\"controllerNumber\": 1,"
                    + "\"controllerId\": \"lom:2:controller:1\","
                    + "\"configId\": \"lom:2:controller:1:config:1\","
                    + "\"ports\": ["
                    + "{"
                    + "\"id\": \"adapterPattern:-1:ctrlcfg:-1:portcfg:-1\","
                    + "\"portNumber\": 1,"
                    + "\"portId\": \"lom:2:controller:1:config:1:port:1\","
                    + "\"portCfgId\": \"lom:2:portconfig:3\","
                    + "\"portCfgOptionId\": \"lom:2:portconfig:3:option:1\""
                    + "}"
                    + "]" + "}" + "]" + "}" + "]" + "}";

    /**
     * The same adapter as a bare object, with no wrapper and no controllerNumber or portNumber
     * keys.
     */
    public static final String ADAPTER_TEMPLATE_SAMPLE_FOR_EDIT =

            // The test template with the port information
            "{"
                    + "\"id\": \"adapterPattern:-1\","
                    + "\"name\": \"IBM VFA-LOM Switch Independent Mode - Ethernet\","
                    + "\"type\": \"Adapter\","
                    + "\"description\": \"IBM supplied Fabric Connector pattern for Switch Independent mode vNIC mode, Ethernet only\","
                    + "\"adapterType\": \"lom:2\","
                    + "\"userDefined\": false,"
                    + "\"controllers\": ["
                    + "{"
                    + "\"id\": \"adapterPattern:-1:ctrlcfg:-1\","
                    + "\"controllerId\": \"lom:2:controller:1\","
                    + "\"configId\": \"lom:2:controller:1:config:1\","
                    + "\"ports\": ["
                    + "{"
                    + "\"id\": \"adapterPattern:-1:ctrlcfg:-1:portcfg:-1\","
                    + "\"portId\": \"lom:2:controller:1:config:1:port:1\","
                    + "\"portCfgId\": \"lom:2:portconfig:3\","
                    + "\"portCfgOptionId\": \"lom:2:portconfig:3:option:1\""
                    + "}" + "]" + "}" + "]" + "}";

    /**
     * Starts with a comma, so it is not valid JSON on its own; the leading comma only fits after
     * an existing element inside an items array. Its ids use -999, and its adapterType and
     * controller ids use the text "xxx".
     */
    public static final String ADAPTER_TEMPLATE_GENESIS_TO_ADD =
            ",{"
                    + "\"id\": \"adapterPattern:-999\","
                    + "\"name\": \"IBM\","
                    + "\"type\": \"Adapter\","
                    + "\"description\": \"My supplied Fabric Connector\","
                    + "\"adapterType\": \"xxx\","
                    + "\"userDefined\": false,"
                    + "\"controllers\": ["
                    + "{"
                    + "\"id\": \"adapterPattern:-999:ctrlcfg:-1\","
                    + "\"controllerId\": \"xxx:controller:1\","
                    + "\"configId\": \"xxx:controller:1:config:1\","
                    + "\"ports\": ["
                    + "{"
                    + "\"id\": \"adapterPattern:-999:ctrlcfg:-1:portcfg:-1\","
                    + "\"portId\": \"xxx:controller:1:config:1:port:1\","
                    + "\"portCfgId\": \"xxx:portconfig:3\","
                    + "\"portCfgOptionId\": \"xxx:portconfig:3:option:1\""
                    + "}" + "]" + "}" + "]" + "}";

    /**
     * Bare adapter object with empty id strings at all three levels and userDefined true. Apart
     * from that, it matches the lom:2 sample with numbered controller and port.
     */
    public static final String ADAPTER_TEMPLATE_SAMPLE_FOR_EDIT_VALID =
            "{"
                    + "\"id\": \"\","
                    + "\"name\": \"IBM VFA-LOM Switch Independent Mode - Ethernet - for edit valid\","
                    + "\"type\": \"Adapter\","
                    + "\"adapterType\": \"lom:2\","
                    + "\"userDefined\": true,"
                    + "\"controllers\": ["
                    + "{"
                    + "\"id\": \"\","
                    + "\"controllerNumber\": 1,"
                    + "\"controllerId\": \"lom:2:controller:1\","
                    + "\"configId\": \"lom:2:controller:1:config:1\","
                    + "\"ports\": ["
                    + "{"
                    + "\"id\": \"\","
                    + "\"portNumber\": 1,"
                    + "\"portId\": \"lom:2:controller:1:config:1:port:1\","
                    + "\"portCfgId\": \"lom:2:portconfig:3\","
                    + "\"portCfgOptionId\": \"lom:2:portconfig:3:option:1\""
                    + "}" + "]" + "}" + "]" + "}";

    /**
     * Bare adapter with an empty top-level id, adapterType adapter:1, and one controller and one
     * port whose ids are preset.
     */
    public static final String ADAPTER_TEMPLATE_SAMPLE_FOR_CREATE =
            "{" + "\"id\": \"\"," + "\"name\": \"IBM VFA Virtual Fabric Mode - Ethernet - for create\"," + "\"type\": \"Adapter\","
                    + "\"description\": \"Ethernet VFA with controller and port\"," + "\"adapterType\": \"adapter:1\","
                    + "\"userDefined\": true," + "\"controllers\": ["
                    + "{" + "\"id\": \"adapterPattern:4:ctrlcfg:1\"," + "\"controllerNumber\": 1,"
                    + "\"controllerId\": \"adapter:1:controller:2\"," + "\"configId\": \"adapter:1:controller:1:config:1\","
                    + "\"ports\": ["
                    + "{" + "\"id\": \"adapterPattern:4:ctrlcfg:1:portcfg:2\"," + "\"portNumber\": 1,"
                    + "\"portId\": \"adapter:1:controller:2:config:1:port:1\"," + "\"portCfgId\": \"adapter:1:portconfig:2\","
                    + "\"portCfgOptionId\": \"adapter:1:portconfig:2:option:1\"" + "}"
                    + "]}]}";

    /**
     * Two controllers numbered 1 and 2, each with one port, numbered 1 and 3; every id is an empty
     * string.
     */
    public static final String ADAPTER_TEMPLATE_SAMPLE_TWO_CONTROLLERS =
            // has 2 controllers each with a single port
            "{"
                    + "\"id\": \"\","
                    + "\"name\": \"nap - 4054 - si -eth only 2\","
                    + "\"type\": \"Adapter\","
                    + "\"description\": \"Just Testing\","
                    + "\"adapterType\": \"adapter:1\","
                    + "\"userDefined\": true,"
                    + "\"controllers\": ["
                    + "{"
                    + "\"id\": \"\","
                    + "\"controllerNumber\": 1,"
                    + "\"controllerId\": \"adapter:1:controller:1\","
                    + "\"configId\": \"adapter:1:controller:1:config:1\","
                    + "\"ports\": ["
                    + "{"
                    + "\"id\": \"\","
                    + "\"portNumber\": 1,"
                    + "\"portId\": \"adapter:1:controller:2:config:1:port:1\","
                    + "\"portCfgId\": \"adapter:1:portconfig:3\","
                    + "\"portCfgOptionId\": \"adapter:1:portconfig:3:option:1\""
                    + "}" + "]" + "}," + "{" + "\"id\": \"\"," + "\"controllerNumber\": 2,"
                    + "\"controllerId\": \"adapter:1:controller:2\","
                    + "\"configId\": \"adapter:1:controller:2:config:1\"," + "\"ports\": ["
                    + "{" + "\"id\": \"\"," + "\"portNumber\": 3,"
                    + "\"portId\": \"adapter:1:controller:2:config:1:port:1\","
                    + "\"portCfgId\": \"adapter:1:portconfig:3\","
                    + "\"portCfgOptionId\": \"adapter:1:portconfig:3:option:1\"" + "}" + "]"
                    + "}" + "]" + "}";

    /**
     * A sample to test validation - the information must not match a real fabric.
     */
    public static final String ADAPTER_TEMPLATE_INVALID_SAMPLE =
            "{" + "\"id\": \"\"," + "\"name\": \"Some Adapter Pattern\"," + "\"type\": \"Adapter\","
                    + "\"adapterType\": \"gibberish\"," + "\"userDefined\": true,"
                    + "\"controllers\": ["
                    + "{" + "\"id\": \"adapterPattern:4:ctrlcfg:1\","
                    + "\"configId\": \"adapter:1:controller:1:config:1\"," + "\"ports\": ["
                    + "{" + "}" + "]" + "}" + "]" + "}";

    /**
     * Wrapped port physical function template with a negative id, userDefined false, virtual
     * addressing, and a MAC pool and range.
     */
    public static final String PORT_PHYSICAL_FUNCTION_TEMPLATE =
            "{"
                    + "\"identifier\": \"id\","
                    + "\"label\": \"name\","
                    + "\"items\": ["
                    + "{"
                    + "\"id\": \"portPFPattern:-1\","
                    + "\"name\": \"IBM NIC - Virtual Address\","
                    + "\"type\": \"PortPhysicalFunction\","
                    + "\"adapterType\": \"*ANY\","
                    + "\"userDefined\": false,"
                    + "\"physicalFunction\": \"nic\","
                    + "\"vlanId\": \"*NONE\","
                    + "\"ioAddressingMode\": \"virtual\","
                    + "\"macAddressPool\": \"IBM\","
                    + "\"macAddressRange\": \"*OVERALL\""
                    + "}"
            + "]"
            + "}";

    /**
     * Bare port physical function with burned addressing; it carries no macAddressPool or
     * macAddressRange.
     */
    public static final String PORT_PHYSICAL_FUNCTION_SAMPLE =
            "{"
                    + "\"id\": \"\","
                    + "\"name\": \"IBM NIC - Burned in Address\","
                    + "\"type\": \"PortPhysicalFunction\","
                    + "\"adapterType\": \"*ANY\","
                    + "\"userDefined\": true,"
                    + "\"physicalFunction\": \"nic\","
                    + "\"vlanId\": \"*NONE\","
                    + "\"ioAddressingMode\": \"burned\""
                    + "}";

    /**
     * Compared with PORT_PHYSICAL_FUNCTION_TEMPLATE_EDIT_VALID, this sample has an empty
     * adapterType, physicalFunction iscsi, a description and userDefined false.
     */
    public static final String PORT_PHYSICAL_FUNCTION_INVALID_SAMPLE_1 =
            "{"
                    + "\"id\": \"\","
                    + "\"name\": \"IBM Test PPF Pattern\","
                    + "\"type\": \"PortPhysicalFunction\","
                    + "\"description\": \"foo bar\","
                    + "\"adapterType\": \"\","
                    + "\"userDefined\": false,"
                    + "\"physicalFunction\": \"iscsi\","
                    + "\"vlanId\": \"*NONE\","
                    + "\"ioAddressingMode\": \"virtual\","
                    + "\"macAddressPool\": \"IBM\","
                    + "\"macAddressRange\": \"*OVERALL\""
                    + "}";

    /**
     * Differs from the valid edit sample in physicalFunction "mychoice", userDefined false and the
     * added description.
     */
    public static final String PORT_PHYSICAL_FUNCTION_INVALID_SAMPLE_2 =
            "{"
                    + "\"id\": \"\","
                    + "\"name\": \"IBM Test PPF Pattern\","
                    + "\"type\": \"PortPhysicalFunction\","
                    + "\"description\": \"foo bar\","
                    + "\"adapterType\": \"*ANY\","
                    + "\"userDefined\": false,"
                    + "\"physicalFunction\": \"mychoice\","
                    + "\"vlanId\": \"*NONE\","
                    + "\"ioAddressingMode\": \"virtual\","
                    + "\"macAddressPool\": \"IBM\","
                    + "\"macAddressRange\": \"*OVERALL\""
                    + "}";

    /**
     * Same as INVALID_SAMPLE_1 except that adapterType is *ANY, so the iscsi function and the
     * userDefined flag are what set it apart from the nic samples.
     */
    public static final String PORT_PHYSICAL_FUNCTION_INVALID_SAMPLE_3 =
            "{"
                    + "\"id\": \"\","
                    + "\"name\": \"IBM Test PPF Pattern\","
                    + "\"type\": \"PortPhysicalFunction\","
                    + "\"description\": \"foo bar\","
                    + "\"adapterType\": \"*ANY\","
                    + "\"userDefined\": false,"
                    + "\"physicalFunction\": \"iscsi\","
                    + "\"vlanId\": \"*NONE\","
                    + "\"ioAddressingMode\": \"virtual\","
                    + "\"macAddressPool\": \"IBM\","
                    + "\"macAddressRange\": \"*OVERALL\""
                    + "}";

    /**
     * Virtual addressing with neither macAddressPool nor macAddressRange present.
     */
    public static final String PORT_PHYSICAL_FUNCTION_INVALID_SAMPLE_4 =
            "{"
                    + "\"id\": \"\","
                    + "\"name\": \"IBM Test PPF Pattern\","
                    + "\"type\": \"PortPhysicalFunction\","
                    + "\"description\": \"foo bar\","
                    + "\"adapterType\": \"*ANY\","
                    + "\"userDefined\": false,"
                    + "\"physicalFunction\": \"nic\","
                    + "\"vlanId\": \"*NONE\","
                    + "\"ioAddressingMode\": \"virtual\""
                    + "}";

    /**
     * Has macAddressPool, but fcAddressRange in place of macAddressRange.
     */
    public static final String PORT_PHYSICAL_FUNCTION_INVALID_SAMPLE_5 =
            "{"
                    + "\"id\": \"\","
                    + "\"name\": \"IBM Test PPF Pattern\","
                    + "\"type\": \"PortPhysicalFunction\","
                    + "\"description\": \"foo bar\","
                    + "\"adapterType\": \"*ANY\","
                    + "\"userDefined\": false,"
                    + "\"physicalFunction\": \"nic\","
                    + "\"vlanId\": \"*NONE\","
                    + "\"ioAddressingMode\": \"virtual\","
                    + "\"macAddressPool\": \"IBM\","
                    + "\"fcAddressRange\": \"*OVERALL\""
                    + "}";

    /**
     * Bare copy of the wrapped template's item, with an empty id and userDefined true.
     */
    public static final String PORT_PHYSICAL_FUNCTION_TEMPLATE_EDIT_VALID =
            "{"
                    + "\"id\": \"\","
                    + "\"name\": \"IBM NIC - Virtual Address\","
                    + "\"type\": \"PortPhysicalFunction\","
                    + "\"adapterType\": \"*ANY\","
                    + "\"userDefined\": true,"
                    + "\"physicalFunction\": \"nic\","
                    + "\"vlanId\": \"*NONE\","
                    + "\"ioAddressingMode\": \"virtual\","
                    + "\"macAddressPool\": \"IBM\","
                    + "\"macAddressRange\": \"*OVERALL\""
                    + "}";

    /**
     * Wrapped port virtualization template with four vports numbered 1 to 4, each with min and max
     * speed 0 and vlanId "0".
     */
    public static final String PORT_VIRTUALIZATION_TEMPLATE_SAMPLE =
            "{"
                    + "\"identifier\": \"id\","
                    + "\"label\": \"name\","
                    + "\"items\": ["
                    + "{"
                    + "\"id\": \"portVirtualizationPattern:-3\","
                    + "\"name\": \"IBM Virtual Fabric Balanced Ethernet\","
                    + "\"type\": \"PortVirtualization\","
                    + "\"description\": \"IBM supplied Port pattern for IBM Virtual Fabric mode vNIC mode, Ethernet only\","
                    + "\"adapterType\": \"*ANY\","
                    + "\"vendor\": \"Emulex\","
                    + "\"chipset\": \"BE3\","
                    + "\"portCfgMode\": \"vNIC_IBMvf\","
                    + "\"portCfgOptionCode\": \"ethOnly\","
                    + "\"extSettingsTemplateId\": \"*NONE\","
                    + "\"extendedPortTemplateId\": \"*NONE\","
                    + "\"userDefined\": false,"
                    + "\"vports\": ["
                    + "{"
                    + "\"id\": \"portVirtualizationPattern:-3:vport:-1\","
                    + "\"portNumber\": 1,"
                    + "\"minSpeed\": 0,"
                    + "\"maxSpeed\": 0,"
                    + "\"vlanId\": \"0\""
                    + "},"
                    + "{"
                    + "\"id\": \"portVirtualizationPattern:-3:vport:-2\","
                    + "\"portNumber\": 2,"
                    + "\"minSpeed\": 0,"
                    + "\"maxSpeed\": 0,"
                    + "\"vlanId\": \"0\"" + "},"
                    + "{"
                    + "\"id\": \"portVirtualizationPattern:-3:vport:-3\","
                    + "\"portNumber\": 3,"
                    + "\"minSpeed\": 0,"
                    + "\"maxSpeed\": 0,"
                    + "\"vlanId\": \"0\"" + "},"
                    + "{"
                    + "\"id\": \"portVirtualizationPattern:-3:vport:-4\","
                    + "\"portNumber\": 4,"
                    + "\"minSpeed\": 0,"
                    + "\"maxSpeed\": 0,"
                    + "\"vlanId\": \"0\"" + "}" + "]" + "}" + "]" + "}";

    // builds a CategoryTemplate from the JSON; an unparsable string yields an empty template
    public static CategoryTemplate parseDataPowerCategoryTemplateJSON(String powerJSON,
            PersistenceServicesHDDFacade handler) {

        // ptNew is assigned on both paths before the return: from the parsed object, or as the
        // empty four-argument template in the catch block.
        CategoryTemplate ptNew = null;
        JSONObject powerObj = null;
        try {
            // Only IOException is caught here, so a ClassCastException from the casts below, for
            // example a non-string name, reaches the caller.
            powerObj = JSONObject.parse(powerJSON);

            // String.valueOf turns a missing id into the four-letter text "null" rather than a
            // null reference, and a number into its decimal text. powerTemplateSystemX has no id
            // key, so a template parsed from it gets the id "null".
            String id = String.valueOf(powerObj.get("id"));
            // name, type and description are cast to String and stay null when their key is
            // absent.
            String name = (String) powerObj.get("name");
            String type = (String) powerObj.get("type");
            String desc = (String) powerObj.get("description");
            // The template is built with a null fifth argument, then its properties are set from
            // the same parsed object, so the whole object, not only the four header fields, is
            // passed to createProperties.
            ptNew = new CategoryTemplate(id, name, type, desc, null);
            ptNew.setProps(ptNew.createProperties(powerObj));

        } catch (IOException ioe) {
            // Fallback object with empty strings for all four header fields and no properties set.
            ptNew = new CategoryTemplate("", "", "", "");
        }
        return ptNew;
    }

    /**
     * Shortcut for version 2, which returns six categories with burned adapter addressing, the
     * Legacy Only boot table, and the system-info and management bodies that have no custom
     * pattern.
     */
    static public String getTestDataServer2WithCategory() {
        return getTestDataServerWithCategory(2);
    }

    /**
     * Returns a server document with five categories whose management body still holds the IPPOOL
     * and IPRANGE tokens. Nothing is stored; the result goes back only as text.
     */
    static public String getTestDataServerWithCategory() {
        // Power category that schedules power-off with a weekday and a time, leaves power-on off,
        // and adds capping enabled and a PostAttempts block that the class-level power body lacks.
        String powerTemplate1 =
                "{"
                        + "\"name\": \"Power Test 1\","
                        + "\"type\": \"Power\","
                        + "\"description\": \"Power Pattern for Super Lab 1132\","
                        + "\"IMM__GeneralSettings__power__off\": {"
                        + "\"IMM__GeneralSettings__power__off\": true,"
                        + "\"IMM__GeneralSettings__power__off__every\": \"Fri\","
                        + "\"IMM__GeneralSettings__power__off__s\": true,"
                        + "\"IMM__GeneralSettings__power__off__t\": \"00:00\""
                        + "}," + "\"IMM__GeneralSettings__power__on\": {"
                        + "\"IMM__GeneralSettings__power__on\": false" + "},"
                        + "\"IMM__GeneralSettings__power__cycle\": {"
                        + "\"IMM__GeneralSettings__power__cycle\": true,"
                        + "\"IMM__GeneralSettings__power__cycle__every\": \"clear\"" + "},"
                        + "\"PowerCapping\": {" + "\"UEFI__Power__asu__set\": true,"
                        + "\"UEFI__Power__asu__set__ActiveEnergyManager\": \"Capping Enabled\"},"
                        + "\"PostAttempts\": {" + "\"UEFI__POSTAttempts__asu__set\":true,"
                        + "\"UEFI__POSTAttempts__asu__set__POSTAttemptsLimit\":\"6\"" + "}" + "}";

        // Same seven-entry autogen pattern as systemInfoTemplateSystemX, but with fixed contact
        // and location values and no sequence token.
        String systemInfoTemplate1 =
                "{"
                        + "\"name\": \"SystemInfo Test 1\","
                        + "\"type\": \"SystemInfo\","
                        + "\"description\": \"System Info for server Pattern create\","
                        + "\"IMM__GeneralSettings__info__contact\":{"
                        + "\"checked\":true,"
                        + "\"IMM__GeneralSettings__info__contact\":\"Pat Example\"},"
                        + "\"IMM__GeneralSettings__info__location\":{"
                        + "\"checked\":true,"
                        + "\"IMM__GeneralSettings__info__location\":\"Bldg 1 Room 2, Sample City\"},"
                        + "\"IMM__GeneralSettings__info__autogen\": {"
                        + "\"IMM__GeneralSettings__info__autogen\": \"Custom\","
                        + "\"checked\": true,"
                        + "\"hyphenChecked\": true,"
                        + "\"pattern\": ["
                        + "{"
                        + "\"name\": \"ExchangeServer\","
                        + "\"value\": \"CT0\""
                        + "},"
                        + "{"
                        + "\"name\": \"Incrementing Numeric\","
                        + "\"value\": \"SL\""
                        + "},"
                        + "{"
                        + "\"name\": \"Incrementing Numeric\","
                        + "\"value\": \"RM\""
                        + "},"
                        + "{"
                        + "\"name\": \"Incrementing Numeric\","
                        + "\"value\": \"LR\""
                        + "},"
                        + "{"
                        + "\"name\": \"Incrementing Numeric\","
                        + "\"value\": \"RA\""
                        + "},"
                        + "{"
                        + "\"name\": \"Incrementing Numeric\","
                        + "\"value\": \"CB\""
                        + "},"
                        + "{"
                        + "\"name\": \"Incrementing Numeric\","
                        + "\"value\": \"IN\""
                        + "}"
                        + "]"
                        + "}" + "}";

        // Management body with DNS turned on, explicit IPv4 and IPv6 DNS addresses, and a custom
        // hostname pattern of eight entries placed after the ports. Key order inside a JSON object
        // does not matter to a reader.
        String managementInterfaceTest =
        "{"
        + "\"name\": \"Management Test 1\","
        + "\"type\": \"Management\","
        + "\"description\": \"Test Data - Management Interface Tempate\","

        + "\"IMM__NetworkSettings_interface__ifconfig__eth\":0,"

        + "\"ipv4settingscheckvalue\": true,"
        + "\"IMM__NetworkSettings_interface__ifconfig__eth__state\":\"enabled\","
        + "\"IMM__NetworkSettings_interface__ifconfig__eth__c\": \"static\","
        + "\"ipv4settingsaddresspoolvalue\": \"IPPOOL\","
        + "\"ipv4settingsrangevalue\": \"IPRANGE\","
        + "\"ipv6settingscheckvalue\": false,"
        + "\"IMM__NetworkSettings_interface__ifconfig__eth__sa6\":\"disabled\","
        + "\"IMM__NetworkSettings_interface__ifconfig__eth__dhcp6\":\"disabled\","
        + "\"IMM__NetworkSettings_interface__ifconfig__eth__ipv6static\":\"enabled\","
        + "\"ipv6settingsaddresspoolvalue\": \"1\","
        + "\"ipv6settingsrangevalue\": \"Primary\","

        + "\"DNSsearchsettingscheckvalue\": true,"
        + "\"IMM__NetworkSettings_interface__dns__state\":\"on\","
        + "\"IMM__NetworkSettings_interface__dns__p\":\"ipv4\","

        + "\"additionalDNScheckvalue\": true,"
        + "\"additionalDNSbuttonvalue\": 0,"
        + "\"IMM__NetworkSettings_interface__dns__i1\":\"203.0.113.100\","
        + "\"IMM__NetworkSettings_interface__dns__i2\":\"203.0.113.101\","
        + "\"IMM__NetworkSettings_interface__dns__i3\":\"203.0.113.102\","
        + "\"IMM__NetworkSettings_interface__dns__i61\":\"2001:db8:85a3:8d3:1319:8a2e:370:7347\","
        + "\"IMM__NetworkSettings_interface__dns__i62\":\"2001:db8:85a3:8d3:1319:8a2e:370:7348\","
        + "\"IMM__NetworkSettings_interface__dns__i63\":\"2001:db8:85a3:8d3:1319:8a2e:370:7349\","

        + "\"DDNSsettingscheckvalue\": false,"
        + "\"IMM__NetworkSettings_interface__dns__ddns\":\"enabled\","
        + "\"IMM__NetworkSettings_interface__dns__dnsrc\": \"manual\","
        + "\"IMM__NetworkSettings_interface__dns__ddn\":\"corp.example\","

        + "\"interfacespeedsettingscheckvalue\": false,"
        + "\"MTUsettingscheckvalue\": true,"
        + "\"IMM__NetworkSettings_interface__ifconfig__eth__m\":1500,"

        + "\"cimhttpPort\":5988,"
        + "\"cimhttpsPort\":5989,"
        + "\"httpPort\":80,"
        + "\"httpsPort\":443,"
        + "\"telnetcliPort\":23,"
        + "\"sshcliPort\":22,"
        + "\"snmpagentPort\":161,"
        + "\"snmptrapsPort\":162,"
        + "\"remotecontrolPort\":3900,"

        + "\"IMM__NetworkSettings_autogen_hostname\": {"
        + "\"IMM__NetworkSettings__info__autogen\": \"Custom\","
        + "\"checked\": true, "
        + "\"hyphenChecked\": true, "
        + "\"pattern\": ["
        + "{\"name\": \"custom1\", \"value\": \"CT0\"}, "
        + "{\"name\": \"System Location\", \"value\": \"SL\"}, "
        + "{\"name\": \"Room\", \"value\": \"RM\"}, "
        + "{\"name\": \"Rack\", \"value\": \"RA\"}, "
        + "{\"name\": \"Lowest Rack Unit\", \"value\": \"LR\"}, "
        + "{\"name\": \"Chassis Bay\", \"value\": \"CB\"}, "
        + "{\"name\": \"custom2\", \"value\": \"CT1\"}, "
        + "{\"name\": \"Incrementing Numeric\", \"value\": \"IN\"}"
        + "]"
        + "} }";

        // Recovery body with no id key and the operating mode set to Maximum Performance; its
        // sections are the same as in recoveryTemplateSystemX.
        String performanceRecoveryTemplate1 =
                "{"
                        + "\"name\": \"Performance Recovery Test 1\","
                        + "\"type\": \"PerformanceRecovery\","
                        + "\"description\": \"Description\","
                        + "\"operating_mode\": {"
                        + "\"checkvalue1\": \"on\","
                        + "\"setoperatingmodes\": true,"
                        + "\"buttonBar1_1\": \"Predefined\","
                        + "\"opModeSelection\": \"Maximum Performance\""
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

        // Differs from devicesTemplateSystemX by enabling serial over LAN, port sharing and
        // sprvalue, and by setting sprCLI to 2 instead of 0.
        String devicesAndIOPortsTemplate1 =
                "{"
                        + "\"name\": \"Devices Test 1\","
                        + "\"type\": \"DevicesAndIOPorts\","
                        + "\"description\": \"Description\","
                        + "\"consoleredirection\":{"
                        + "\"setconsoleredirection\": true,"
                        + "\"buttonvalue4_1\": true,"
                        + "\"remoteconsolevalue\": \"Enable\","
                        + "\"consolebutton1\": true,"
                        + "\"serialoverlanvalue\": \"enabled\","
                        + "\"serialportsharingvalue\": \"Enable\","
                        + "\"serialportaccessmodevalue\": \"Dedicated\","
                        + "\"consolebutton2\": true,"
                        + "\"sprvalue\": \"Enable\","
                        + "\"sprCLI\": \"2\","
                        + "\"sprCLIvalue\": \"^[(\","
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
                        + "\"comport2Combo6\": \"Enable\","
                        + "\"comport2Combo7\": \"Hardware\"" + "}" + "}";

        // These fragments are spliced in by concatenation, not token replacement, so each must be
        // complete JSON on its own. The adapter block holds one adapter at slot 0 with two
        // controllers of two ports each.
        String storageSettings =
                "{\"storageSelection\": \"Specify\",\"storageAttr\": {\"numDrives\": 1,\"diskType\": \"SAS-HDD\",\"raidLevel\": \"RAID 1\"}}";

        // An empty object keeps the bootSettings key present without any boot order.
        String bootSettings = "{}";

        String adapterSettings =
                "{\"ioAddressingMode\": \"burned\",\"fcAddressPool\": \"IBM\",\"fcAddressDomain\": \"domain3\",\"ethAddressPool\": \"IBM\",\"ethAddressDomain\": \"domain5\","
                        + "\"adapters\": [{\"id\": \"xxx:a1\",\"slotNumber\": 0,\"adapterId\": \"adapter:1\",\"templateId\": \"adapterPattern:-3\","
                        + "\"controllers\": [{\"id\": \"xxx:a1:c1\",\"controllerNumber\": 1,"
                        + "\"ports\": [{\"id\": \"xxx:a1:c1:p1\",\"portNumber\": 1,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                        + "{\"id\": \"xxx:a1:c1:p2\",\"portNumber\": 2,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]},"
                        + "{\"id\": \"xxx:a2:c2\",\"controllerNumber\": 2,"
                        + "\"ports\": [{\"id\": \"xxx:a2:c2:p3\",\"portNumber\": 3,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                        + "{\"id\": \"xxx:a2:c2:p4\",\"portNumber\": 4,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]}]}]}";

        // The tokens CategoryTemplate1 to CategoryTemplate5 sit bare in the array, and each is
        // swapped below for a whole JSON object.
        String serverTemplate1 =
                "{\"identifier\":\"id\","
                        + "\"label\":\"name\","
                        + "\"items\":[{\"name\":\"Server Test 1\","
                        + "\"type\":\"Server\","
                        + "\"description\":\"Server Pattern with Power and System Info Patterns\","
                        + "\"nodeType\":\"sysx\","
                        + "\"formFactor\":\"2s\","
                        + "\"storageSettings\":"
                        + storageSettings
                        + ","
                        + "\"bootSettings\":"
                        + bootSettings
                        + ","
                        + "\"adapterSettings\":"
                        + adapterSettings
                        + ","
                        + "\"templates\":[CategoryTemplate1,CategoryTemplate2,CategoryTemplate3,CategoryTemplate4,CategoryTemplate5]"
                        + "}" + "]" + "}";

        String serverTemplate = serverTemplate1;
        // The chained replaces run in order 1 to 5. None of the inserted bodies contains a
        // CategoryTemplate token, so each replace touches only its own token. For example,
        // "[CategoryTemplate1,CategoryTemplate2" becomes "[{...SystemInfo...},{...Management...}".
        serverTemplate =
                serverTemplate
                        .replace("CategoryTemplate1", systemInfoTemplate1)
                        .replace("CategoryTemplate2", managementInterfaceTest)
                        .replace("CategoryTemplate3", powerTemplate1)
                        .replace("CategoryTemplate4", performanceRecoveryTemplate1)
                        .replace("CategoryTemplate5", devicesAndIOPortsTemplate1);
        return serverTemplate;

    }

    /**
     * Builds one of several server documents depending on version. Version 2 uses the plain
     * system-info and management bodies; versions 4, 5 and 6 use the autogen variants and differ
     * in adapter and boot text. Any other value returns an empty string. Every version that
     * produces output shares the power, learned-settings, recovery and devices bodies, and nothing
     * is stored.
     */
    static public String getTestDataServerWithCategory(int version) {
        // Schedules both power-off and power-on with weekday and time values, unlike the power
        // body of the no-argument builder, which leaves power-on off.
        String power2 = "{"
                + "\"name\": \"Power Test 2\","
                + "\"type\": \"Power\","
                + "\"description\": \"Power Pattern for Super Lab 1132\","
                + "\"IMM__GeneralSettings__power__off\": {"
                + "\"IMM__GeneralSettings__power__off\": true,"
                + "\"IMM__GeneralSettings__power__off__every\": \"Fri\","
                + "\"IMM__GeneralSettings__power__off__s\": true,"
                + "\"IMM__GeneralSettings__power__off__t\": \"19:00\""
                + "},"
                + "\"IMM__GeneralSettings__power__on\": {"
                + "\"IMM__GeneralSettings__power__on\": true,"
                + "\"IMM__GeneralSettings__power__on__every\": \"Mon\","
                + "\"IMM__GeneralSettings__power__on__t\": \"08:00\""
                + "},"
                + "\"IMM__GeneralSettings__power__cycle\": {"
                + "\"IMM__GeneralSettings__power__cycle\": true,"
                + "\"IMM__GeneralSettings__power__cycle__every\": \"clear\""
                + "},"
                + "\"PowerCapping\": {"
                + "\"UEFI__Power__asu__set\": true,"
                + "\"UEFI__Power__asu__set__ActiveEnergyManager\": \"Capping Disabled\""
                + "}"
                + "}";
        // System-info with autogen set to Disable and no pattern list.
        String systemInfo2 = "{\"name\": \"SystemInfo Test 2\",\"type\": \"SystemInfo\",\"description\": \"System Info for server Pattern create\","
                + "\"IMM__GeneralSettings__info__contact\":{\"checked\":true,\"IMM__GeneralSettings__info__contact\":\"Pat Example\"},"
                + "\"IMM__GeneralSettings__info__location\":{\"checked\":true,\"IMM__GeneralSettings__info__location\":\"Bldg 1 Room 2, Sample City\"},"
                + "\"IMM__GeneralSettings__info__autogen\":{\"checked\":true,\"IMM__GeneralSettings__info__autogen\": \"Disable\"}"
                + "}";
        // System-info with a custom autogen pattern of two entries, a System Location entry
        // followed by a CT0 entry, used for versions 4 to 6.
        String systemInfoAuto4="{\"name\": \"SystemInfo Test 4\",\"type\": \"SystemInfo\",\"description\": \"System Info for server Pattern create\","
                + "\"IMM__GeneralSettings__info__contact\":{\"checked\":true,\"IMM__GeneralSettings__info__contact\":\"Malcolm Reynolds\"},"
                + "\"IMM__GeneralSettings__info__location\":{\"checked\":true,\"IMM__GeneralSettings__info__location\":\"Firefly\"},"
                + "\"IMM__GeneralSettings__info__autogen\":{\"checked\":true,"
                +     "\"pattern\": ["
                +             "{\"value\": \"SL\",\"name\": \"System Location\"},"
                +             "{\"value\": \"CT0\",\"name\": \"Shiny\"}],"
                +     "\"IMM__GeneralSettings__info__autogen\": \"Custom\""
                + "}"
                + "}";
        // Category of type ExtendedIMM with twelve alert entries: index 1 is fully specified with
        // del false, and indexes 2 to 12 hold only del true. The ethtousb list has two indexed
        // mappings.
        String learned2 = "{\"name\": \"LearnedSettings Test 2\","
                + "\"type\": \"ExtendedIMM\","
                + "\"description\": \"Learned settings server Pattern create\","
                + "\"IMM__GeneralSettings__alertentries__number\": ["
                + "{\"index\": 1,"
                + "\"IMM__GeneralSettings__alertentries__number__status\": \"on\","
                + "\"IMM__GeneralSettings__alertentries__number__n\": \"Veronica Mars\","
                + "\"IMM__GeneralSettings__alertentries__number__e\": null,"
                + "\"IMM__GeneralSettings__alertentries__number__log\": null,"
                + "\"IMM__GeneralSettings__alertentries__number__crten\": null,"
                + "\"IMM__GeneralSettings__alertentries__number__crt\": null,"
                + "\"IMM__GeneralSettings__alertentries__number__wrnen\": null,"
                + "\"IMM__GeneralSettings__alertentries__number__wrn\": null,"
                + "\"IMM__GeneralSettings__alertentries__number__sysen\": null,"
                + "\"IMM__GeneralSettings__alertentries__number__sys\": null,"
                + "\"IMM__GeneralSettings__alertentries__number__type\": null,"
                + "\"IMM__GeneralSettings__alertentries__number__ip\": \"203.0.113.5\","
                + "\"IMM__GeneralSettings__alertentries__number__pn\": \"\","
                + "\"IMM__GeneralSettings__alertentries__number__del\": false},"

                + "{\"index\": 2,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true},"

                + "{\"index\": 3,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true},"

                + "{\"index\": 4,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true},"

                + "{\"index\": 5,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true},"

                + "{\"index\": 6,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true},"

                + "{\"index\": 7,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true},"

                + "{\"index\": 8,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true},"

                + "{\"index\": 9,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true},"

                + "{\"index\": 10,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true},"

                + "{\"index\": 11,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true},"

                + "{\"index\": 12,"
                + "\"IMM__GeneralSettings__alertentries__number__del\": true}],"
                + "\"IMM__GeneralSettings__ethtousb__en\":\"enabled\","
                + "\"IMM__GeneralSettings__ethtousb__m\": ["
                + "{\"index\": 1,\"value\": \"1234:4321\"},{\"index\": 2,\"value\": \"1122:2211\"}]"
                + "}";

        // Same content as performanceRecoveryTemplate1 in the no-argument builder, apart from its
        // name.
        String recovery2 = "{\"name\": \"Performance Recovery Test 2\",\"type\": \"PerformanceRecovery\",\"description\": \"Description\",\"operating_mode\": {"
                + "\"checkvalue1\": \"on\","
                + "\"setoperatingmodes\": true,"
                + "\"buttonBar1_1\": \"Predefined\","
                + "\"opModeSelection\": \"Maximum Performance\""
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
                + "\"buttonvalue3_4\": \"Enable\"},"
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
                + "\"buttonvalue6_7\": \"Disable\"" + "}" + "}";

        // Management body for version 2. Its pool and range values are the tokens IPPOOLV4,
        // IPRANGEV4, IPPOOLV6 and IPRANGEV6, which stay in the returned text. IPPOOLV4 begins with
        // IPPOOL, so a blanket String.replace of IPPOOL, like the one addTemplatesToDatabase
        // applies to its own strings, would also rewrite part of it.
        String management2 = "{\"name\": \"Management Test 1\",\"type\": \"Management\",\"description\": \"Test Data - Management Interface Tempate\","

                + "\"IMM__NetworkSettings_interface__ifconfig__eth\":0,"
                + "\"IMM__NetworkSettings_autogen_hostname\": {"
                + "\"IMM__NetworkSettings__info__autogen\": \"Disable\","
                + "\"hyphenChecked\": false,"
                + "\"checked\": true"
                + "},"
                + "\"ipv4settingscheckvalue\": true,"
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__state\":\"enabled\","
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__c\": \"static\","
                + "\"ipv4settingsaddresspoolvalue\": \"IPPOOLV4\","
                + "\"ipv4settingsrangevalue\": \"IPRANGEV4\","
                + "\"ipv6settingscheckvalue\": false,"
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__sa6\":\"disabled\","
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__dhcp6\":\"disabled\","
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__ipv6static\":\"enabled\","
                + "\"ipv6settingsaddresspoolvalue\": \"IPPOOLV6\","
                + "\"ipv6settingsrangevalue\": \"IPRANGEV6\","
                + "\"DNSsearchsettingscheckvalue\": true,"
                + "\"IMM__NetworkSettings_interface__dns__state\":\"on\","
                + "\"IMM__NetworkSettings_interface__dns__p\":\"ipv4\","
                + "\"additionalDNScheckvalue\": true,"
                + "\"additionalDNSbuttonvalue\": 0,"
                + "\"IMM__NetworkSettings_interface__dns__i1\":\"203.0.113.100\","
                + "\"IMM__NetworkSettings_interface__dns__i2\":\"203.0.113.101\","
                + "\"IMM__NetworkSettings_interface__dns__i3\":\"203.0.113.102\","
                + "\"IMM__NetworkSettings_interface__dns__i61\":\"2001:db8:85a3:8d3:1319:8a2e:370:7347\","
                + "\"IMM__NetworkSettings_interface__dns__i62\":\"2001:db8:85a3:8d3:1319:8a2e:370:7348\","
                + "\"IMM__NetworkSettings_interface__dns__i63\":\"2001:db8:85a3:8d3:1319:8a2e:370:7349\","
                + "\"DDNSsettingscheckvalue\": false,"
                + "\"IMM__NetworkSettings_interface__dns__ddns\":\"enabled\","
                + "\"IMM__NetworkSettings_interface__dns__dnsrc\": \"manual\","
                + "\"IMM__NetworkSettings_interface__dns__ddn\":\"corp.example\","
                + "\"interfacespeedsettingscheckvalue\": false,"
                + "\"MTUsettingscheckvalue\": true,"
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__m\":1500,"
                + "\"cimhttpPort\":5988,"
                + "\"cimhttpsPort\":5989,"
                + "\"httpPort\":80,"
                + "\"httpsPort\":443,"
                + "\"telnetcliPort\":23,"
                + "\"sshcliPort\":22,"
                + "\"snmpagentPort\":161,"
                + "\"snmptrapsPort\":162,"
                + "\"remotecontrolPort\":3900}";
        // Same as management2 except for the name Management Test 4 and a hostname autogen of
        // Custom with a two-entry pattern; used for versions 4 to 6.
        String managementAuto4 = "{\"name\": \"Management Test 4\",\"type\": \"Management\",\"description\": \"Test Data - Management Interface Tempate\","

                + "\"IMM__NetworkSettings_interface__ifconfig__eth\":0,"
                + "\"IMM__NetworkSettings_autogen_hostname\": {"
                + "\"IMM__NetworkSettings__info__autogen\": \"Custom\","
                + "\"pattern\": ["
                + "{\"value\": \"SL\",\"name\": \"System Location\"},"
                + "{\"value\": \"CT0\",\"name\": \"Captain\"}],"
                + "\"hyphenChecked\": false,"
                + "\"checked\": true"
                + "},"
                + "\"ipv4settingscheckvalue\": true,"
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__state\":\"enabled\","
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__c\": \"static\","
                + "\"ipv4settingsaddresspoolvalue\": \"IPPOOLV4\","
                + "\"ipv4settingsrangevalue\": \"IPRANGEV4\","
                + "\"ipv6settingscheckvalue\": false,"
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__sa6\":\"disabled\","
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__dhcp6\":\"disabled\","
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__ipv6static\":\"enabled\","
                + "\"ipv6settingsaddresspoolvalue\": \"IPPOOLV6\","
                + "\"ipv6settingsrangevalue\": \"IPRANGEV6\","
                + "\"DNSsearchsettingscheckvalue\": true,"
                + "\"IMM__NetworkSettings_interface__dns__state\":\"on\","
                + "\"IMM__NetworkSettings_interface__dns__p\":\"ipv4\","
                + "\"additionalDNScheckvalue\": true,"
                + "\"additionalDNSbuttonvalue\": 0,"
                + "\"IMM__NetworkSettings_interface__dns__i1\":\"203.0.113.100\","
                + "\"IMM__NetworkSettings_interface__dns__i2\":\"203.0.113.101\","
                + "\"IMM__NetworkSettings_interface__dns__i3\":\"203.0.113.102\","
                + "\"IMM__NetworkSettings_interface__dns__i61\":\"2001:db8:85a3:8d3:1319:8a2e:370:7347\","
                + "\"IMM__NetworkSettings_interface__dns__i62\":\"2001:db8:85a3:8d3:1319:8a2e:370:7348\","
                + "\"IMM__NetworkSettings_interface__dns__i63\":\"2001:db8:85a3:8d3:1319:8a2e:370:7349\","
                + "\"DDNSsettingscheckvalue\": false,"
                + "\"IMM__NetworkSettings_interface__dns__ddns\":\"enabled\","
                + "\"IMM__NetworkSettings_interface__dns__dnsrc\": \"manual\","
                + "\"IMM__NetworkSettings_interface__dns__ddn\":\"corp.example\","
                + "\"interfacespeedsettingscheckvalue\": false,"
                + "\"MTUsettingscheckvalue\": true,"
                + "\"IMM__NetworkSettings_interface__ifconfig__eth__m\":1500,"
                + "\"cimhttpPort\":5988,"
                + "\"cimhttpsPort\":5989,"
                + "\"httpPort\":80,"
                + "\"httpsPort\":443,"
                + "\"telnetcliPort\":23,"
                + "\"sshcliPort\":22,"
                + "\"snmpagentPort\":161,"
                + "\"snmptrapsPort\":162,"
                + "\"remotecontrolPort\":3900}";

        // Identical to devicesAndIOPortsTemplate1 apart from its name.
        String devices2 = "{"
                + "\"name\": \"Devices Test 2\","
                + "\"type\": \"DevicesAndIOPorts\","
                + "\"description\": \"Description\","
                + "\"consoleredirection\":{"
                + "\"setconsoleredirection\": true,"
                + "\"buttonvalue4_1\": true,"
                + "\"remoteconsolevalue\": \"Enable\","
                + "\"consolebutton1\": true,"
                + "\"serialoverlanvalue\": \"enabled\","
                + "\"serialportsharingvalue\": \"Enable\","
                + "\"serialportaccessmodevalue\": \"Dedicated\","
                + "\"consolebutton2\": true,"
                + "\"sprvalue\": \"Enable\","
                + "\"sprCLI\": \"2\","
                + "\"sprCLIvalue\": \"^[(\","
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
                + "\"comport2Combo6\": \"Enable\","
                + "\"comport2Combo7\": \"Hardware\"" + "}" + "}";
        // Storage uses diskType "hdd" here, while the other builders in this class use "SAS-HDD".
        String storageSettings =
        "{\"storageSelection\": \"Specify\",\"storageAttr\": {\"numDrives\": 1,\"diskType\": \"hdd\",\"raidLevel\": \"RAID 1\"}}";
        String bootSettings1 = "{}";
        String bootSettings2 = "{\"bootConfig\": \"specify\",\"bootOrder\": \"Legacy Only\","
        + "\"bootOrderTable\": [{\"option\": \"Hard disk\",\"device\": \"Hard Disk 0\",\"template\": \"\",\"target\": \"\"},"
                            + "{\"option\": \"USB\",\"device\": \"First found\",\"template\": \"\",\"target\": \"\"},"
                            + "{\"option\": \"USB\",\"device\": \"USB0\",\"template\": \"\",\"target\": \"\"}],"
        + "\"bootWoLTable\": [{}]}";
        // Default adapter block, kept for version 2: burned addressing with *None pools and the
        // same one-adapter, two-controller, four-port layout used elsewhere in this class.
        String adapterSettings = "{\"ioAddressingMode\": \"burned\",\"fcAddressPool\": \"*None\",\"fcAddressDomain\": \"*None\","
        + "\"ethAddressPool\": \"*None\","
        + "\"ethAddressDomain\": \"*None\","
        + "\"adapters\": ["
        + "{\"id\": \"xxx:a1\",\"slotNumber\": 0,\"adapterId\": \"adapter:1\",\"templateId\": \"adapterPattern:-3\","
        + "\"controllers\": [{\"id\": \"xxx:a1:c1\",\"controllerNumber\": 1,"
        + "\"ports\": ["
        + "{\"id\": \"xxx:a1:c1:p1\",\"portNumber\": 1,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
        + "{\"id\": \"xxx:a1:c1:p2\",\"portNumber\": 2,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]},"
        + "{\"id\": \"xxx:a2:c2\",\"controllerNumber\": 2,"
        + "\"ports\": ["
        + "{\"id\": \"xxx:a2:c2:p3\",\"portNumber\": 3,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
        + "{\"id\": \"xxx:a2:c2:p4\",\"portNumber\": 4,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]}]}]}";

        String adapterSettings4 = "{\"ioAddressingMode\": \"virtual\",\"fcAddressPool\": \"Emulex\",\"fcAddressDomain\": \"3\",\"ethAddressPool\": \"IBM\",\"ethAddressDomain\": \"3\","
                +"\"adapters\": ["
                +"{\"id\": \"xxx:a1\",\"slotNumber\": 0,\"adapterId\": \"adapter:1\",\"templateId\": \"adapterPattern:-3\","
                +"\"controllers\": [{\"id\": \"xxx:a1:c1\",\"controllerNumber\": 1,"
                +"\"ports\": ["
                +"{\"id\": \"xxx:a1:c1:p1\",\"portNumber\": 1,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                +"{\"id\": \"xxx:a1:c1:p2\",\"portNumber\": 2,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]},"
                +"{\"id\": \"xxx:a2:c2\",\"controllerNumber\": 2,"
                +"\"ports\": ["
                +"{\"id\": \"xxx:a2:c2:p3\",\"portNumber\": 3,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                +"{\"id\": \"xxx:a2:c2:p4\",\"portNumber\": 4,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]}]}]}";
        String adapterSettings5 = "{\"ioAddressingMode\": \"virtual\",\"fcAddressPool\": \"Emulex\",\"fcAddressDomain\": \"1\","
                +"\"ethAddressPool\": \"*NONE\",\"ethAddressDomain\": \"*NONE\",\"adapters\": ["
                +"{\"id\": \"xxx:a1\",\"slotNumber\": 0,\"adapterId\": \"adapter:1\",\"templateId\": \"adapterPattern:-3\",\"controllers\": ["
                +"{\"id\": \"xxx:a1:c1\",\"controllerNumber\": 1,\"ports\": ["
                +"{\"id\": \"xxx:a1:c1:p1\",\"portNumber\": 1,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                +"{\"id\": \"xxx:a1:c1:p2\",\"portNumber\": 2,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]},"
                +"{\"id\": \"xxx:a2:c2\",\"controllerNumber\": 2,\"ports\": ["
                +"{\"id\": \"xxx:a2:c2:p3\",\"portNumber\": 3,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                +"{\"id\": \"xxx:a2:c2:p4\",\"portNumber\": 4,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]}]}]}";
        // Default boot settings with a Legacy Only order of one hard disk and two USB entries, and
        // a bootWoLTable holding one empty object. Versions 2, 5 and 6 keep this value.
        String bootSettings = "{\"bootConfig\": \"specify\",\"bootOrder\": \"Legacy Only\","
        + "\"bootOrderTable\": [{\"option\": \"Hard disk\",\"device\": \"Hard Disk 0\",\"template\": \"\",\"target\": \"\"},"
                            + "{\"option\": \"USB\",\"device\": \"First found\",\"template\": \"\",\"target\": \"\"},"
                            + "{\"option\": \"USB\",\"device\": \"USB0\",\"template\": \"\",\"target\": \"\"}],"
        + "\"bootWoLTable\": [{}]}";
        // Version 4 empties the boot settings and switches to virtual addressing, with both
        // address domains set to 3. The replace moves the adapter from slot 0 to slot 1;
        // String.replace changes every match, but this block holds only one slotNumber.
        if (version ==4) {
            bootSettings = "{}";
            adapterSettings = ("{\"ioAddressingMode\": \"virtual\",\"fcAddressPool\": \"Emulex\",\"fcAddressDomain\": \"3\","
                + "\"ethAddressPool\": \"IBM\",\"ethAddressDomain\": \"3\","
                + "\"adapters\": ["
                + "{\"id\": \"xxx:a1\",\"slotNumber\": 0,\"adapterId\": \"adapter:1\",\"templateId\": \"adapterPattern:-3\",\"controllers\": ["
                + "{\"id\": \"xxx:a1:c1\",\"controllerNumber\": 1,\"ports\": ["
                + "{\"id\": \"xxx:a1:c1:p1\",\"portNumber\": 1,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                + "{\"id\": \"xxx:a1:c1:p2\",\"portNumber\": 2,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]},"
                + "{\"id\": \"xxx:a2:c2\",\"controllerNumber\": 2,\"ports\": ["
                + "{\"id\": \"xxx:a2:c2:p3\",\"portNumber\": 3,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                + "{\"id\": \"xxx:a2:c2:p4\",\"portNumber\": 4,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]}]}]}")
                .replace("\"slotNumber\": 0,", "\"slotNumber\": 1,");
        }
        // Version 5 keeps the Legacy Only boot settings and sets virtual addressing, with the
        // Ethernet pool and domain at *NONE and the FC domain at 1. The adapter again moves to
        // slot 1.
        if (version == 5) {
            adapterSettings = ("{\"ioAddressingMode\": \"virtual\",\"fcAddressPool\": \"Emulex\",\"fcAddressDomain\": \"1\","
                    +"\"ethAddressPool\": \"*NONE\",\"ethAddressDomain\": \"*NONE\",\"adapters\": ["
                    +"{\"id\": \"xxx:a1\",\"slotNumber\": 0,\"adapterId\": \"adapter:1\",\"templateId\": \"adapterPattern:-3\",\"controllers\": ["
                    +"{\"id\": \"xxx:a1:c1\",\"controllerNumber\": 1,\"ports\": ["
                    +"{\"id\": \"xxx:a1:c1:p1\",\"portNumber\": 1,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                    +"{\"id\": \"xxx:a1:c1:p2\",\"portNumber\": 2,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]},"
                    +"{\"id\": \"xxx:a2:c2\",\"controllerNumber\": 2,\"ports\": ["
                    +"{\"id\": \"xxx:a2:c2:p3\",\"portNumber\": 3,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                    +"{\"id\": \"xxx:a2:c2:p4\",\"portNumber\": 4,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]}]}]}")
                        .replace("\"slotNumber\": 0,", "\"slotNumber\": 1,");
        }
        // Version 6 uses the version 5 adapter block, and its replace also inserts a node number,
        // so "slotNumber": 0, becomes "slotNumber": 1,"nodeNumber": 2,.
        if (version == 6) {
            adapterSettings = ("{\"ioAddressingMode\": \"virtual\",\"fcAddressPool\": \"Emulex\",\"fcAddressDomain\": \"1\","
                    +"\"ethAddressPool\": \"*NONE\",\"ethAddressDomain\": \"*NONE\",\"adapters\": ["
                    +"{\"id\": \"xxx:a1\",\"slotNumber\": 0,\"adapterId\": \"adapter:1\",\"templateId\": \"adapterPattern:-3\",\"controllers\": ["
                    +"{\"id\": \"xxx:a1:c1\",\"controllerNumber\": 1,\"ports\": ["
                    +"{\"id\": \"xxx:a1:c1:p1\",\"portNumber\": 1,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                    +"{\"id\": \"xxx:a1:c1:p2\",\"portNumber\": 2,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]},"
                    +"{\"id\": \"xxx:a2:c2\",\"controllerNumber\": 2,\"ports\": ["
                    +"{\"id\": \"xxx:a2:c2:p3\",\"portNumber\": 3,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                    +"{\"id\": \"xxx:a2:c2:p4\",\"portNumber\": 4,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]}]}]}")
                        .replace("\"slotNumber\": 0,", "\"slotNumber\": 1,\"nodeNumber\": 2,");
        }
        // This document has six tokens. Storage, boot and adapter text are concatenated in as
        // chosen above, so for version 4 bootSettings is already the string {} at this point.
        String server2 =
                "{\"identifier\":\"id\","
                        + "\"label\":\"name\","
                        + "\"items\":[{\"name\":\"Server Test 2\","
                        + "\"type\":\"Server\","
                        + "\"description\":\"Server Pattern with Power and System Info Patterns\","
                        + "\"nodeType\":\"sysx\","
                        + "\"formFactor\":\"2s\","
                        + "\"storageSettings\":"
                        + storageSettings
                        + ","
                        + "\"bootSettings\":"
                        + bootSettings
                        + ","
                        + "\"adapterSettings\":"
                        + adapterSettings + "," + "\"templates\":[CategoryTemplate1,"
                        + "CategoryTemplate2,CategoryTemplate3,CategoryTemplate4,CategoryTemplate5,"
                        + "CategoryTemplate6]" + "}" + "]" + "}";

        // Stays the empty string for any version other than 2, 4, 5 or 6, including 3, so callers
        // get "" and not null.
        String serverTemplate = "";
        // Version 2 fills the tokens with the plain system-info and management bodies. The token
        // order differs from the no-argument builder: power comes second and management last.
        if (version == 2) {
            serverTemplate = server2.replace("CategoryTemplate1", systemInfo2)
                    .replace("CategoryTemplate2", power2).replace("CategoryTemplate3", learned2)
                    .replace("CategoryTemplate4", recovery2).replace("CategoryTemplate5", devices2)
                    .replace("CategoryTemplate6", management2);
        } else if (version == 4 || version == 5 || version == 6) {
            // Versions 4 to 6 share these category bodies and differ only in the storage, boot and
            // adapter text already built into server2.
            serverTemplate = server2.replace("CategoryTemplate1", systemInfoAuto4)
                    .replace("CategoryTemplate2", power2).replace("CategoryTemplate3", learned2)
                    .replace("CategoryTemplate4", recovery2).replace("CategoryTemplate5", devices2)
                    .replace("CategoryTemplate6", managementAuto4);
        }
        return serverTemplate;
    }

    /**
     * Builds a server document with a single management category whose IPv4 and IPv6 settings are
     * "No Change", so the result carries no pool or range tokens.
     */
    static public String getTestDataServer3WithCategory() {

        String storageSettings = "{\"storageSelection\": \"Specify\",\"storageAttr\": {\"numDrives\": 1,\"diskType\": \"SAS-HDD\",\"raidLevel\": \"RAID 1\"}}";

        String bootSettings = "{}";

        String adapterSettings = "{\"ioAddressingMode\": \"burned\",\"fcAddressPool\": \"IBM\",\"fcAddressDomain\": \"domain3\",\"ethAddressPool\": \"IBM\",\"ethAddressDomain\": \"domain5\","
                        + "\"adapters\": [{\"id\": \"xxx:a1\",\"slotNumber\": 0,\"adapterId\": \"adapter:1\",\"templateId\": \"adapterPattern:-3\","
                        + "\"controllers\": [{\"id\": \"xxx:a1:c1\",\"controllerNumber\": 1,"
                        + "\"ports\": [{\"id\": \"xxx:a1:c1:p1\",\"portNumber\": 1,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                        + "{\"id\": \"xxx:a1:c1:p2\",\"portNumber\": 2,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]},"
                        + "{\"id\": \"xxx:a2:c2\",\"controllerNumber\": 2,"
                        + "\"ports\": [{\"id\": \"xxx:a2:c2:p3\",\"portNumber\": 3,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                        + "{\"id\": \"xxx:a2:c2:p4\",\"portNumber\": 4,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]}]}]}";

        // No IPv4 mode, pool or range fields appear here; ipv4settings and ipv6settings hold "No
        // Change" instead.
        String management3 =
                "{\"name\": \"Management Test 3\",\"type\": \"Management\",\"description\": \"Test Data - Management Interface Tempate\","

                        + "\"IMM__NetworkSettings_interface__ifconfig__eth\":0,"
                        + "\"IMM__NetworkSettings_autogen_hostname\": {"
                        + "\"IMM__NetworkSettings__info__autogen\": \"Disable\","
                        + "\"hyphenChecked\": false,"
                        + "\"checked\": true"
                        + "},"
                        + "\"ipv4settingscheckvalue\": true,"
                        + "\"ipv4settings\": \"No Change\","
                        + "\"ipv6settingscheckvalue\": false,"
                        + "\"ipv6settings\": \"No Change\","
                        + "\"DNSsearchsettingscheckvalue\": true,"
                        + "\"IMM__NetworkSettings_interface__dns__state\":\"on\","
                        + "\"IMM__NetworkSettings_interface__dns__p\":\"ipv4\","
                        + "\"additionalDNScheckvalue\": true,"
                        + "\"additionalDNSbuttonvalue\": 0,"
                        + "\"IMM__NetworkSettings_interface__dns__i1\":\"203.0.113.100\","
                        + "\"IMM__NetworkSettings_interface__dns__i2\":\"203.0.113.101\","
                        + "\"IMM__NetworkSettings_interface__dns__i3\":\"203.0.113.102\","
                        + "\"IMM__NetworkSettings_interface__dns__i61\":\"2001:db8:85a3:8d3:1319:8a2e:370:7347\","
                        + "\"IMM__NetworkSettings_interface__dns__i62\":\"2001:db8:85a3:8d3:1319:8a2e:370:7348\","
                        + "\"IMM__NetworkSettings_interface__dns__i63\":\"2001:db8:85a3:8d3:1319:8a2e:370:7349\","
                        + "\"DDNSsettingscheckvalue\": false,"
                        + "\"IMM__NetworkSettings_interface__dns__ddns\":\"enabled\","
                        + "\"IMM__NetworkSettings_interface__dns__dnsrc\": \"manual\","
                        + "\"IMM__NetworkSettings_interface__dns__ddn\":\"corp.example\","
                        + "\"interfacespeedsettingscheckvalue\": false,"
                        + "\"MTUsettingscheckvalue\": true,"
                        + "\"IMM__NetworkSettings_interface__ifconfig__eth__m\":1500,"
                        + "\"cimhttpPort\":5988,"
                        + "\"cimhttpsPort\":5989,"
                        + "\"httpPort\":80,"
                        + "\"httpsPort\":443,"
                        + "\"telnetcliPort\":23,"
                        + "\"sshcliPort\":22,"
                        + "\"snmpagentPort\":161,"
                        + "\"snmptrapsPort\":162,"
                        + "\"remotecontrolPort\":3900}";

        // The item name reads Server Test 2, the same as in the version builder's server; only the
        // description tells the two documents apart.
        String server3 =
                "{\"identifier\":\"id\","
                        + "\"label\":\"name\","
                        + "\"items\":[{\"name\":\"Server Test 2\","
                        + "\"type\":\"Server\","
                        + "\"description\":\"Server Pattern with Managemnt pattern - no change to ip addressing\","
                        + "\"nodeType\":\"sysx\","
                        + "\"formFactor\":\"2s\","
                        + "\"storageSettings\":"
                        + storageSettings
                        + ","
                        + "\"bootSettings\":"
                        + bootSettings
                        + ","
                        + "\"adapterSettings\":"
                        + adapterSettings
                        + ","
                        + "\"templates\":[CategoryTemplate1]"
                        + "}"
                        + "]" + "}";

        String serverTemplate = "";
        serverTemplate = server3.replace("CategoryTemplate1", management3);

        return serverTemplate;

    }

    /**
     * Builds a minimal server document whose single system-info category uses keys without the
     * GeneralSettings segment, for example IMM__info__contact instead of
     * IMM__GeneralSettings__info__contact.
     */
    static public String getTestDataNoGroup() {

        // Storage and boot are empty objects, and the adapter settings hold empty strings and an
        // adapters array with one empty object.
        String server1 =
                "{\"identifier\":\"id\","
                        + "\"label\":\"name\","
                        + "\"items\":[{\"name\":\"Server No Group\","
                        + "\"type\":\"Server\","
                        + "\"description\":\"Server Pattern with System Info Pattern\","
                        + "\"nodeType\":\"sysx\","
                        + "\"formFactor\":\"2s\","
                        + "\"storageSettings\": {},"
                        + "\"bootSettings\": {},"
                        + "\"adapterSettings\": {\"ioAddressingMode\": \"\",\"fcAddressPool\": \"\",\"fcAddressDomain\": \"\",\"ethAddressPool\": \"\",\"ethAddressDomain\": \"\",\"adapters\": [{}]},"
                        + "\"templates\":[CategoryTemplate1]" + "}" + "]" + "}";

        // The autogen value here is "enabled", while the other system-info bodies use Custom or
        // Disable.
        String systemInfoTemplate1 =
                "{\"name\": \"System Info No Group\",\"type\": \"SystemInfo\","
                        + "\"description\": \"System Info for server Pattern create to test CLI with no group\","
                        + "\"IMM__info__contact\":{\"checked\":true,\"IMM__info__contact\":\"Pat Q. Example\"},"
                        + "\"IMM__info__location\":{\"checked\":true,\"IMM__info__location\":\"Bldg 1 Room 2, Sample City\"},"
                        + "\"IMM__info__autogen\":{\"checked\":true,\"IMM__info__autogen\":\"enabled\"}"
                        + "}";

        String serverTemplate = server1;
        serverTemplate = server1.replace("CategoryTemplate1", systemInfoTemplate1);

        return serverTemplate;
    }

    /**
     * Bare port virtualization template with an empty top-level id, userDefined true, and four
     * enabled vports numbered 1 to 4, each with speeds from 25 to 100 and vlanId *NONE.
     */
    public static String PORT_VIRTUALIZATION_TEMPLATE_CREATE =
            "{"
                    + "\"id\": \"\","
                    + "\"name\":\"IBM Switch Independent Balanced Ethernet for create\","
                    + "\"type\": \"PortVirtualization\","
                    + "\"adapterType\": \"*ANY\","
                    + "\"vendor\": \"Broadcom\","
                    + "\"chipset\": \"xxV320\","
                    + "\"portCfgMode\": \"vNIC_independent\","
                    + "\"portCfgOptionCode\": \"ethOnly\","
                    + "\"extSettingsTemplateId\": \"*NONE\","
                    + "\"extendedPortTemplateId\": \"*NONE\","
                    + "\"userDefined\": true,"
                    + "\"vports\": ["
                    + "{"
                    + "\"id\": \"portVirtualizationTemplate:999:vPort:1\","
                    + "\"portNumber\": 1,"
                    + "\"enabled\": true,"
                    + "\"minSpeed\": 25,"
                    + "\"maxSpeed\": 100,"
                    + "\"vlanId\": \"*NONE\""
                    + "},"
                    + "{"
                    + "\"id\": \"portVirtualizationTemplate:999:vPort:2\","
                    + "\"portNumber\": 2,"
                    + "\"enabled\": true,"
                    + "\"minSpeed\": 25,"
                    + "\"maxSpeed\": 100,"
                    + "\"vlanId\": \"*NONE\"" + "},"
                    + "{"
                    + "\"id\": \"portVirtualizationTemplate:999:vPort:3\","
                    + "\"portNumber\": 3,"
                    + "\"enabled\": true,"
                    + "\"minSpeed\": 25,"
                    + "\"maxSpeed\": 100,"
                    + "\"vlanId\": \"*NONE\"" + "},"
                    + "{"
                    + "\"id\": \"portVirtualizationTemplate:999:vPort:4\","
                    + "\"portNumber\": 4,"
                    + "\"enabled\": true,"
                    + "\"minSpeed\": 25,"
                    + "\"maxSpeed\": 100,"
                    + "\"vlanId\": \"*NONE\"" + "}" + "]" + "}"; // portVirtualizations


    /**
     * Starts with a comma, so it can only follow an existing element inside an items array. The
     * template id is -999, and the vports carry VLAN ids 220 to 223.
     */
    public static String PORT_VIRTUALIZATION_TEMPLATE_GENESIS_TO_ADD =
            ",{"
                    + "\"id\": \"portVirtualizationPattern:-999\","
                    + "\"name\":\"IBM must have\","
                    + "\"type\": \"PortVirtualization\","
                    + "\"adapterType\": \"*ANY\","
                    + "\"vendor\": \"Emulex\","
                    + "\"chipset\": \"xxV320\","
                    + "\"portCfgMode\": \"vNIC_independent\","
                    + "\"portCfgOptionCode\": \"ethOnly\","
                    + "\"extSettingsTemplateId\": \"*NONE\","
                    + "\"extendedPortTemplateId\": \"*NONE\","
                    + "\"userDefined\": false,"
                    + "\"vports\": ["
                    + "{"
                    + "\"id\": \"portVirtualizationTemplate:-999:vPort:1\","
                    + "\"portNumber\": 1,"
                    + "\"enabled\": true,"
                    + "\"minSpeed\": 25,"
                    + "\"maxSpeed\": 100,"
                    + "\"vlanId\": \"220\"" + "},"
                    + "{"
                    + "\"id\": \"portVirtualizationTemplate:-999:vPort:2\","
                    + "\"portNumber\": 2,"
                    + "\"enabled\": true,"
                    + "\"minSpeed\": 25,"
                    + "\"maxSpeed\": 100,"
                    + "\"vlanId\": \"221\"" + "},"
                    + "{"
                    + "\"id\": \"portVirtualizationTemplate:999:vPort:3\","
                    + "\"portNumber\": 3,"
                    + "\"enabled\": true,"
                    + "\"minSpeed\": 25,"
                    + "\"maxSpeed\": 100,"
                    + "\"vlanId\": \"222\"" + "},"
                    + "{"
                    + "\"id\": \"portVirtualizationTemplate:999:vPort:4\","
                    + "\"portNumber\": 4,"
                    + "\"enabled\": true,"
                    + "\"minSpeed\": 25,"
                    + "\"maxSpeed\": 100,"
                    + "\"vlanId\": \"223\"" + "}" + "]" + "}"; // portVirtualizations

    /**
     * Wrapped form with an empty items array.
     */
    public static final String PORT_VIRTUALIZATION_TEMPLATE_EMPTY =
            "{" + "\"identifier\": \"id\"," + "\"label\": \"name\"," + "\"items\": []" + "}";


    /**
     * Bare chassis template with no id key.
     */
    public static final String CMM_TEMPLATE_SAMPLE_FOR_CREATE =
            "{" + "\"name\":\"Accipiter\"," + "\"type\":\"CMM\","
                    + "\"description\":\"Accipiter Chassis Template\"," + "\"chassisType\":\"sysx\","
                    + "\"formFactor\":\"2s\"" + "}";

    /**
     * Wrapped chassis template with id "999", inUse false, empty settings lists and an empty form
     * factor.
     */
    public static final String CMM_TEMPLATE_SAMPLE_FOR_EDIT =
            "{" + "\"identifier\":\"id\"," + "\"label\":\"name\"," + "\"items\":["
                    + "{"

                    + "\"chassisType\":\"sysx\","
                    + "\"inUse\":false,"
                    + "\"mmSettings\":[],"
                    + "\"formFactor\":\"\","
                    + "\"nodeSettings\":[],"
                    + "\"ioSettings\":[],"
                    + "\"type\":\"CMM\","
                    + "\"id\":\"999\","
                    + "\"name\":\"Accipiter\","
                    + "\"description\":\"Accipiter Chassis Template\","
                    + "\"uri\":\"/ibm/director/rest/profiles/services/template/72\"}" + "]" + "}";

    /**
     * A bare "adapters" key and array with no surrounding braces, for splicing into an
     * adapterSettings object. It matches the layout used by the builders: one adapter at slot 0,
     * two controllers and ports 1 to 4.
     */
    public static final String SERVER_TEMPLATE_ADAPTER_SETTINGS =
    "\"adapters\": [{\"id\": \"xxx:a1\",\"slotNumber\": 0,\"adapterId\": \"adapter:1\",\"templateId\": \"adapterPattern:-3\","
            + "\"controllers\": [{\"id\": \"xxx:a1:c1\",\"controllerNumber\": 1,"
            + "\"ports\": [{\"id\": \"xxx:a1:c1:p1\",\"portNumber\": 1,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
            + "{\"id\": \"xxx:a1:c1:p2\",\"portNumber\": 2,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]},"
            + "{\"id\": \"xxx:a2:c2\",\"controllerNumber\": 2,"
            + "\"ports\": [{\"id\": \"xxx:a2:c2:p3\",\"portNumber\": 3,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
            + "{\"id\": \"xxx:a2:c2:p4\",\"portNumber\": 4,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]}]}]";

    /**
     * Same fragment form, with one adapter at slot 1 and one controller with ports 1 and 2.
     */
    public static final String SERVER_TEMPLATE_ADAPTER_SETTINGS_LOM =
        "\"adapters\": [{\"id\": \"xxx:a1\",\"slotNumber\": 1,\"adapterId\": \"adapter:1\",\"templateId\": \"adapterPattern:-3\","
                + "\"controllers\": [{\"id\": \"xxx:a1:c1\",\"controllerNumber\": 1,"
                + "\"ports\": [{\"id\": \"xxx:a1:c1:p1\",\"portNumber\": 1,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"},"
                + "{\"id\": \"xxx:a1:c1:p2\",\"portNumber\": 2,\"templateId\": \"portVirtualizationPattern:-1\",\"templateType\": \"PortVirtualization\"}]}]}]";

    /**
     * A "storageSettings" key and value, again without outer braces, matching the storage block of
     * getTestDataServerWithCategory.
     */
    public static final String SERVER_TEMPLATE_STORAGE_SETTINGS =
            "\"storageSettings\": {\"storageSelection\": \"Specify\",\"storageAttr\": {\"numDrives\": 1,\"diskType\": \"SAS-HDD\",\"raidLevel\": \"RAID 1\"}}";

}
