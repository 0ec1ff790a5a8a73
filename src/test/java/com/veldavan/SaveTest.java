package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: the maw and its segments survive `stop` and a restart in the same folder. */
class SaveTest {
    @TempDir
    Path dir;

    @Test
    void stateTimersTargetDockRecentTargetsAndSegmentLinksSurviveARestart() throws Exception {
        // By time 700 the maw has docked at the shore, departed and picked a new target; then it is warned.
        String[] first = Host.replies(Host.server(dir, "summon veldavan:veldavan 30 32 0", "tick 700",
                "veldavan dive", "tick 5", "veldavan status", "stop"));
        Path save = dir.resolve("world/entities.dat");
        byte[] saved = Files.readAllBytes(save);
        String text = new String(saved, StandardCharsets.ISO_8859_1);
        for (String key : new String[] {"DockX", "TargetX", "RecentTargets", "Parent", "Index"}) {
            assertTrue(text.contains(key), key);
        }
        String[] second = Host.replies(Host.server(dir, "veldavan status", "stop"));
        assertTrue(first[5].contains("Veldavan: warning timer=155 ") && !first[5].contains("target=none"), first[5]);
        assertTrue(second[0].contains("Loaded saved entities from "), second[0]);
        assertEquals(first[5].substring(first[5].indexOf("Veldavan:")), second[1].substring(second[1].indexOf("Veldavan:")));
        // Read back and written again untouched, every entity's data comes out byte for byte the same.
        assertArrayEquals(saved, Files.readAllBytes(save));
    }
}
