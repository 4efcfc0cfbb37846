/*
 * Checks that finishing an install deletes one versioned navmodel plugin jar from the console's
 * plugin folder under the install path and leaves the jar of another version in place.
 */
package com.ibm.stg.sysx.profile.update;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.sysmgmt.install.IRestartHandler;

class ConfigPatternsRestartHandlerTest {

    @Test
    void installCompleteRemovesNavModelPluginUnderInstallPath(@TempDir Path install) throws Exception {
        // The plugin folder is created under a temporary directory that JUnit supplies and removes
        // afterwards.
        Path plugins = install.resolve("lwi/runtime/USMiConsole/eclipse/plugins");
        Files.createDirectories(plugins);
        File jar = Files.createFile(plugins.resolve("com.ibm.stg.sysx.profile.navmodel_1.0.jar")).toFile();
        File other = Files.createFile(plugins.resolve("com.ibm.stg.sysx.profile.navmodel_1.1.jar")).toFile();
        List<String> log = new ArrayList<String>();

        IRestartHandler handler = new ConfigPatternsRestartHandler();
        // The handler is given both phases in turn, and both phases log into one list through the
        // lambda passed as the logger.
        handler.installInitiated(install.toString(), (level, msg) -> log.add(msg));
        handler.installComplete(install.toString(), (level, msg) -> log.add(msg));

        assertFalse(jar.exists());
        assertTrue(other.exists());
        // A failed deletion is seen only through the log text, so any message containing Problems
        // deleting fails the test even when the jar is gone.
        assertTrue(log.stream().noneMatch(m -> m.contains("Problems deleting")));
    }
}
