/*
 * Tests the backup and restore definition parser two ways: parsing an asu line against a fixed
 * definition and checking the object tree or problem report, and merging CLI settings into built
 * definitions through ConfigJsonBuilder and searching the JSON text.
 */
package com.ibm.stg.sysx.profile.configsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.stg.sysx.profile.configmanager.ConfigJsonBuilder;

import org.junit.jupiter.api.Test;

class BackupRestorePlatformXMLDefinitionParserTest {

    /**
     * One IMM config whose asu command has a set option holding PowerRestorePolicy, whose
     * enumerated data accepts only On and Off.
     */
    private static final String DEFINITION = "<Backup_restore><cliConfig ID=\"IMM\" preceding_option_id=\"true\"><name>IMM</name>"
            + "<command ID=\"asu\"><option ID=\"set\" no_delim_sign=\"true\" delim_data=\"true\">"
            + "<option ID=\"PowerRestorePolicy\" no_delim_sign=\"true\"><mriName>prp</mriName><enumerate_data ID=\"e\">"
            + "<choice ID=\"c1\"><label>On</label><value>On</value></choice>"
            + "<choice ID=\"c2\"><label>Off</label><value>Off</value></choice>"
            + "</enumerate_data></option></option></command></cliConfig></Backup_restore>";

    /** Parses one asu line against the definition and returns the parsed command. */
    private static BackupRestoreCommandObject parse(String cli) throws Exception {
        BackupRestorePlatformXMLDefinitionParser definition = new BackupRestorePlatformXMLDefinitionParser(DEFINITION);
        BackupRestorePlatformCLIInformationParser parser = new BackupRestorePlatformCLIInformationParser(definition, cli, false, false);
        // Takes the first config data object, then its first child, which the tests treat as the
        // asu command.
        return (BackupRestoreCommandObject) parser.getConfigDataObjectList().get(0).getObjectList().get(0);
    }

    @Test
    void cliSettingIsFoundThroughItsCanonicalIdAndKeepsItsValue() throws Exception {
        BackupRestoreCommandObject asu = parse("asu set IMM.PowerRestorePolicy Off\n");
        assertNull(asu.getProblemReport());
        // Two levels below the command: the set option, then the PowerRestorePolicy setting named
        // on the line as IMM.PowerRestorePolicy.
        BackupRestoreBaseObject setting = asu.getObjectList().get(0).getObjectList().get(0);
        assertEquals("PowerRestorePolicy", setting.getID());
        assertEquals("Off", ((BackupRestoreEnumerateDataObject) setting.getObjectList().get(0)).getValue());
    }

    @Test
    void valueOutsideTheDefinedChoicesIsReported() throws Exception {
        // A value outside the enumerated choices leaves a report made of the return code name
        // followed by the rejected value.
        assertEquals("RETURN_CODE_INVALID_ENUM_VALUE Bogus", parse("asu set IMM.PowerRestorePolicy Bogus\n").getProblemReport());
    }

    @Test
    void malformedDefinitionThrows() {
        // An unclosed root is not well-formed XML, so building the parser throws.
        assertThrows(Exception.class, () -> new BackupRestorePlatformXMLDefinitionParser("<Backup_restore><cliConfig>"));
    }

    /** A command with one text option, as the definition file writes it. */
    private static String command(String id) {
        // For id power this gives command power with option opower holding text data tpower, so
        // the line "power -opower x" sets opower to x.
        return "<command ID=\"" + id + "\"><name>" + id + "</name><mriName>" + id + "</mriName>"
                + "<option ID=\"o" + id + "\"><name>O</name><mriName>o" + id + "</mriName><text_data ID=\"t" + id + "\"/></option></command>";
    }

    private static String group(String id, String body) {
        return "<group ID=\"" + id + "\"><name>" + id + "</name><mriName>" + id + "</mriName>" + body + "</group>";
    }

    private static String config(String body) {
        return "<Backup_restore><cliConfig ID=\"IMM\"><name>IMM</name><mriName>IMM</mriName>" + body + "</cliConfig></Backup_restore>";
    }

    /** Definitions merged with the CLI settings, as AugustaConfigurationService builds them. */
    private static String merged(String definition, String cli) throws Exception {
        return new ConfigJsonBuilder().getConfigDefinitionsAndCLIContent(definition, cli, "id1", "SERVER", "node");
    }

    @Test
    void settingOfACommandInASubgroupIsMerged() throws Exception {
        // Command power sits in subgroup n1 of group g, after info and beside group n2, so the
        // merge must search nested groups.
        String definition = config(group("g", group("n1", command("info") + command("power")) + group("n2", command("led"))));
        assertTrue(merged(definition, "power -opower x\n").contains("{\"mriName\":\"opower\",\"ID\":\"opower\",\"value\":\"x\"}"));
    }

    @Test
    void settingOfTheOnlyCommandOfAConfigIsMerged() throws Exception {
        // A config holding one command and no group.
        assertTrue(merged(config(command("a")), "a -oa 1\n").contains("{\"mriName\":\"oa\",\"ID\":\"oa\",\"value\":\"1\"}"));
    }

    @Test
    void settingsFileWithoutTheStartLineIsStillMerged() throws Exception {
        // The settings text opens with a properties header line, and the command on the next line
        // is still merged.
        String cli = "#! BACKUP_RESTORE_PROPERTIES: DeviceType=IMM, DeviceId=ABC\na -oa 1\n";
        assertTrue(merged(config(group("g", command("a") + command("b"))), cli).contains("{\"mriName\":\"oa\",\"ID\":\"oa\",\"value\":\"1\"}"));
    }
}
