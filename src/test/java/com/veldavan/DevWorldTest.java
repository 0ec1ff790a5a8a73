package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 16: -Dveldavan.devgen=true lays the dev lava lake over the world around spawn (0, 0). */
class DevWorldTest {
    @TempDir
    Path dir;

    @Test
    void devgenLaysTheTestLakeAroundSpawn() throws Exception {
        String out = Host.run("server", dir, List.of("-Dveldavan.devgen=true"),
                // The host's rock pillar at (0, 40) is lava in the lake: the maw snaps to its surface.
                "summon veldavan:veldavan 0 32 40",
                // The lake's own pillar at (-30, 20) is rock up to y 43: no lava, it stays where put.
                "summon veldavan:veldavan -30 32 20", "stop");
        assertTrue(out.contains("Dev lava lake laid out around 0, 0"), out);
        assertTrue(out.contains("at 0.00, 29.89, 40.00"), out);
        assertTrue(out.contains("at -30.00, 32.00, 20.00"), out);
    }
}
