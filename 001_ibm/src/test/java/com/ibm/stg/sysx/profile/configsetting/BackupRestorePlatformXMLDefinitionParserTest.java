package com.ibm.stg.sysx.profile.configsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class BackupRestorePlatformXMLDefinitionParserTest {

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
        return (BackupRestoreCommandObject) parser.getConfigDataObjectList().get(0).getObjectList().get(0);
    }

    @Test
    void cliSettingIsFoundThroughItsCanonicalIdAndKeepsItsValue() throws Exception {
        BackupRestoreCommandObject asu = parse("asu set IMM.PowerRestorePolicy Off\n");
        assertNull(asu.getProblemReport());
        BackupRestoreBaseObject setting = asu.getObjectList().get(0).getObjectList().get(0);
        assertEquals("PowerRestorePolicy", setting.getID());
        assertEquals("Off", ((BackupRestoreEnumerateDataObject) setting.getObjectList().get(0)).getValue());
    }

    @Test
    void valueOutsideTheDefinedChoicesIsReported() throws Exception {
        assertEquals("RETURN_CODE_INVALID_ENUM_VALUE Bogus", parse("asu set IMM.PowerRestorePolicy Bogus\n").getProblemReport());
    }

    @Test
    void malformedDefinitionThrows() {
        assertThrows(Exception.class, () -> new BackupRestorePlatformXMLDefinitionParser("<Backup_restore><cliConfig>"));
    }
}
