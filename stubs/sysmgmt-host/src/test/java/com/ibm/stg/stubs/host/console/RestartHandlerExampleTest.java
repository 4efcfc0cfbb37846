package com.ibm.stg.stubs.host.console;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestartHandlerExampleTest {

    @Test
    void installerRunRemovesOldConsolePlugin(@TempDir Path install) throws Exception {
        Files.createDirectories(RestartHandlerExample.oldPlugin(install.toString()).getParentFile().toPath());
        Files.createFile(RestartHandlerExample.oldPlugin(install.toString()).toPath());
        List<String> log = new ArrayList<String>();
        assertTrue(RestartHandlerExample.install(install.toString(), (level, msg) -> log.add(msg)));
        assertFalse(log.toString().contains("Problems deleting"), log.toString());
    }
}
