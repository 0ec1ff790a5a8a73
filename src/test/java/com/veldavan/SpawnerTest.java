package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 6: wild spawning by VeldavanSpawner at the end of world ticks, and its rules. The spawner runs every
 * 160 ticks (here at times 103, 263, 423, ...); the player on the shore at 62 33 0 is first seen at 103.
 */
class SpawnerTest {
    @TempDir
    Path dir;

    private String[] run(String config, String... lines) throws Exception {
        if (config != null) {
            Host.config(dir, config);
        }
        return Host.replies(Host.server(dir, lines));
    }

    private static int maws(String reply) {
        return reply.split("Killed veldavan\\[", -1).length - 1;
    }

    @Test
    void aWildMawRisesFromDeepLavaInTheRingAroundThePlayer() throws Exception {
        String[] r = run(null, "tick 262", "veldavan status", "tick 1", "veldavan status", "tick 100", "veldavan status", "stop");
        // The arrival delay holds the first spawn back past the run that first saw the player.
        assertTrue(r[2].endsWith("[error] No Veldavan within 128 blocks"), r[2]);
        Matcher m = Pattern.compile("Veldavan: surfacing timer=200 .* surface=31\\.89 riders=no pos=([-\\d.]+),([-\\d.]+),([-\\d.]+) ")
                .matcher(r[4]);
        assertTrue(m.find(), r[4]);
        double d = Math.hypot(Double.parseDouble(m.group(1)) - 62, Double.parseDouble(m.group(3)));
        assertTrue(d >= 32 && d <= 96, "ring distance " + d);
        assertEquals("18.4", m.group(2), "starts 13.5 blocks under the resting height");
        assertTrue(r[6].contains("Veldavan: cruise ") && r[6].contains(",29.9,"), r[6]);
    }

    @Test
    void eachPlayerWaitsOutTheCooldownAfterASpawn() throws Exception {
        // Spawns at 263; with the default 20 s cooldown the next is allowed at 663, so the run at 743.
        String[] r = run("{\"spawnExclusionRadius\": 0}", "tick 742", "kill", "tick 1", "kill", "stop");
        assertEquals(1, maws(r[2]), r[2]);
        assertEquals(1, maws(r[4]), r[4]);
        // With a 1 s cooldown every run spawns: 263, 423, 583.
        Files.delete(dir.resolve("world/entities.dat"));
        r = run("{\"spawnExclusionRadius\": 0, \"spawnCooldownSeconds\": 1}", "tick 600", "kill", "stop");
        assertEquals(3, maws(r[2]), r[2]);
    }

    @Test
    void theWorldCapTheExclusionRadiusAndTheGameruleHoldSpawnsBack() throws Exception {
        // The cap counts every maw, summoned ones too: with a cap of 2 and one summoned, one wild spawn.
        String[] r = run("{\"spawnExclusionRadius\": 0, \"spawnCooldownSeconds\": 1, \"maxPerWorld\": 2}",
                "summon veldavan:veldavan -40 32 60", "tick 600", "kill", "stop");
        assertEquals(2, maws(r[3]), r[3]);
        // A maw within the exclusion radius (default 160) of the player blocks further spawns near it.
        Files.delete(dir.resolve("world/entities.dat"));
        r = run("{\"spawnCooldownSeconds\": 1}", "tick 600", "kill", "stop");
        assertEquals(1, maws(r[2]), r[2]);
        Files.delete(dir.resolve("world/entities.dat"));
        r = run(null, "gamerule doMobSpawning false", "tick 600", "kill", "stop");
        assertEquals(0, maws(r[3]), r[3]);
    }
}
