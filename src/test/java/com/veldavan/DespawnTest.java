package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 10: a wild maw (spawned at time 263 at 16.5 -77.5, 2400 ticks of fresh-spawn grace) despawns far from
 * every player. The stuck watchdog is switched off so that only the despawn rule can remove it.
 */
class DespawnTest {
    @TempDir
    Path dir;

    @BeforeEach
    void noWatchdog() throws Exception {
        Host.config(dir, "{\"noProgressSeconds\": 1e6, \"stuckTimeoutSeconds\": 1e6}");
    }

    @Test
    void aWildMawFarFromEveryPlayerDespawnsWhenItsFreshSpawnGraceEnds() throws Exception {
        String[] r = Host.replies(Host.server(dir, "tick 263", "tp 400 33 0", "tick 2399", "shoot", "tick 2", "shoot", "stop"));
        assertTrue(r[4].contains("Shot an arrow at veldavan[2]"), r[4]);
        assertTrue(r[6].endsWith("[error] Nothing to shoot at"), r[6]);
    }

    @Test
    void aRiddenWildMawAndASummonedOneStayFarFromPlayers() throws Exception {
        String[] r = Host.replies(Host.server(dir, "tick 263", "summon veldavan:veldavan -40 32 60", "veldavan dock",
                "tp 16.5 37 -77.5", "tick 20", "veldavan status", "tp 400 33 0", "tick 2420", "kill", "stop"));
        assertTrue(r[6].contains(" riders=yes "), r[6]);
        assertTrue(r[9].contains("Killed veldavan[2]") && r[9].contains("Killed veldavan[3]"), r[9]);
    }
}
