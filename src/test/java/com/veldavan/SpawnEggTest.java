package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: the spawn egg (from the Spawn Eggs tab) used on lava, and summon. */
class SpawnEggTest {
    @TempDir
    Path dir;

    @Test
    void eggAndSummonMakePersistentMawsAtTheLavaSurfaceButSegmentsCannotBeSummoned() throws Exception {
        String[] r = Host.replies(Host.server(dir, "egg 20 31 0", "veldavan status", "summon veldavan:veldavan -20 40 0",
                "summon veldavan:veldavan_segment -20 32 20", "tp 250 33 0", "tick 5", "tp 62 33 0", "kill", "stop"));
        // The egg's maw starts deep under the surface it found and rises; the summoned one rests 2 under it.
        assertTrue(r[1].endsWith("Spawned veldavan[2] at 20.50, 18.39, 0.50"), r[1]);
        assertTrue(r[2].contains("Veldavan: surfacing timer=200 ") && r[2].contains(" surface=31.89 "), r[2]);
        assertTrue(r[3].endsWith("Summoned new veldavan[3] at -20.00, 29.89, 0.00"), r[3]);
        assertTrue(r[4].endsWith("[error] Unable to summon entity"), r[4]);
        // Far from the player both stay: they are persistent.
        assertEquals(2, r[8].split("Killed veldavan\\[").length - 1, r[8]);
    }
}
