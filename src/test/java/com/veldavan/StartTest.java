/*
 * Starts the server with only a stop command and checks its log. The config-loaded line must
 * appear, and the stirring message must come after it.
 */
package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the loader calls the mod's entrypoint on the stand-in server's start. */
class StartTest {
    @TempDir
    Path dir;

    @Test
    void startLogsTheStirringAfterTheConfigLoads() throws Exception {
        String out = Host.server(dir, "stop");
        int config = out.indexOf("Veldavan config loaded from");
        int stirs = out.indexOf("INFO veldavan - Something colossal stirs beneath the lava...");
        assertTrue(config >= 0 && stirs > config, out);
    }
}
