package com.ibm.stg.stubs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandRunnerTest {

    @Test
    void showDeployAndUnassignThroughTheCommandLine() {
        HostFixtures.free(HostFixtures.BAY1);
        String pattern = HostFixtures.pattern();
        Object[] shown = CommandRunner.run("show", "-s", "-q");
        assertEquals(0, shown[0]);
        assertTrue(((String) shown[1]).contains(pattern + ", host-test-"), (String) shown[1]);

        Object[] deployed = CommandRunner.run("deploy", "--pattern", pattern, HostFixtures.BAY1, "--full");
        assertEquals(0, deployed[0], deployed[2].toString());
        String profile = HostFixtures.profileAt(HostFixtures.BAY1);
        assertTrue(((String) CommandRunner.run("show", "-p", "-q")[1]).contains(profile + ", "));

        // the same pattern again on the now-profiled server is refused with 17
        assertEquals(17, CommandRunner.run("deploy", "--pattern", pattern, HostFixtures.BAY1)[0]);

        assertEquals(0, CommandRunner.run("unassign", "--profile", profile, "--resetIMMDefaults", "--powerNodeOff")[0]);
        assertNull(HostFixtures.profileAt(HostFixtures.BAY1));
    }

    @Test
    void usageErrorsReturnOne() {
        Object[] help = CommandRunner.run("--help");
        assertEquals(1, help[0]);
        assertTrue(help[2].toString().startsWith("configPatterns show"));
        assertEquals(1, CommandRunner.run("show", "--bogus")[0]);
        assertEquals(1, CommandRunner.run("deploy", "--full", "--partial", "--pattern", "1", HostFixtures.BAY1)[0]);
        Object[] missing = CommandRunner.run("unassign");
        assertEquals(1, missing[0]);
        assertEquals(15, CommandRunner.run("show", "-e", "--profile", "no-such-profile")[0]);
    }
}
