package com.veldavan;

import static com.veldavan.SwimTest.statuses;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldavan.SwimTest.Status;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: the dive cycle on its (shortened) config timers, and the mount grace holding it off. */
class DiveCycleTest {
    @TempDir
    Path dir;

    private static Status status(String reply) {
        return statuses(reply).get(0);
    }

    @Test
    void warnsDivesStaysUnderAndBreachesOnItsTimers() throws Exception {
        // Dive after 100 cruise ticks, 120 ticks of warning, 60 ticks submerged.
        Host.config(dir, "{\"warningSeconds\": 6, \"diveMinSeconds\": 5, \"diveMaxSeconds\": 5, \"diveCooldownSeconds\": 0,"
                + " \"submergedMinSeconds\": 3, \"submergedMaxSeconds\": 3}");
        String[] r = Host.replies(Host.server(dir, "summon veldavan:veldavan 20 32 0",
                "tick 99", "veldavan status",   // 2, 3
                "tick 1", "veldavan status",    // 4, 5: t 100
                "tick 1",                       // 6: t 101
                "tick 20",                      // 7: t 121
                "tick 69", "tick 1",            // 8, 9: t 190, 191
                "tick 28", "veldavan status",   // 10, 11: t 219
                "tick 1", "veldavan status",    // 12, 13: t 220
                "tick 90", "veldavan status",   // 14, 15: t 310
                "tick 60", "veldavan status",   // 16, 17: t 370
                "tick 70", "veldavan status",   // 18, 19: t 440
                "stop"));
        assertEquals("cruise", status(r[3]).state());
        assertEquals(1, status(r[3]).diveIn());
        assertFalse(r[2].contains("entity.veldavan.warning"), r[2]);
        assertEquals("warning", status(r[5]).state());
        assertEquals(120, status(r[5]).timer());
        // The bellow on the first warning tick, the grumble at 100 left, the snort at 30 left.
        assertTrue(r[6].contains("Sound veldavan:entity.veldavan.warning"), r[6]);
        assertTrue(r[7].contains("Sound veldavan:entity.veldavan.grumble") && !r[7].contains("quick"), r[7]);
        assertFalse(r[8].contains("Sound"), r[8]);
        assertTrue(r[9].contains("Sound veldavan:entity.veldavan.quick"), r[9]);
        assertEquals("warning", status(r[11]).state());
        // The dive starts with its splash when the warning runs out.
        assertTrue(r[12].contains("Sound minecraft:entity.player.splash.high_speed"), r[12]);
        assertEquals("diving", status(r[13]).state());
        assertEquals(90, status(r[13]).timer());
        // Down 9.5 below resting height (surface 31.89 - 2), then the fixed 60 submerged ticks.
        Status under = status(r[15]);
        assertEquals("submerged", under.state());
        assertEquals(31.89 - 2 - 9.5, under.y(), 0.06);
        assertTrue(under.timer() > 50 && under.timer() < 60, under.toString());
        assertEquals("surfacing", status(r[17]).state());
        assertFalse(r[16].contains("breach"), r[16]);
        // Rising, it breaches once, then cruises on a freshly rolled dive clock.
        assertEquals(2, r[18].split("Sound veldavan:entity.veldavan.breach").length, r[18]);
        Status up = status(r[19]);
        assertEquals("cruise", up.state());
        assertEquals(29.89, up.y(), 0.06);
        assertTrue(up.diveIn() > 50 && up.diveIn() < 100, up.toString());
    }

    @Test
    void aRecentMountHoldsTheDiveOffUntilTheGraceEnds() throws Exception {
        // A 200-tick mount grace; lava "too shallow" for any target keeps the maw cruising in place.
        Host.config(dir, "{\"mountGraceSeconds\": 10, \"diveMinSeconds\": 5, \"diveMaxSeconds\": 5, \"diveCooldownSeconds\": 0,"
                + " \"minLavaDepth\": 50}");
        String[] r = Host.replies(Host.server(dir, "summon veldavan:veldavan 20 32 0", "veldavan dock", "tick 1",
                "tp 20 36 0", "tick 5", "veldavan status",        // 4..6: mounted at t 2
                "tp 62 33 0", "veldavan surface", "tick 1",       // 7..9: off again, back to cruise at t 7
                "tick 193", "veldavan status",                    // 10, 11: t 200
                "tick 1", "veldavan status",                      // 12, 13: t 201
                "tick 1", "veldavan status",                      // 14, 15: t 202
                "stop"));
        Status mounted = status(r[6]);
        assertTrue(mounted.riders(), mounted.toString());
        // The mount pushes the due dive out to the grace: 0 cruise ticks + 200.
        assertEquals(200, mounted.diveIn());
        assertEquals(196, mounted.grace());
        // Surfacing rolled a fresh 100-tick clock, long run out, but the grace still holds.
        Status held = status(r[11]);
        assertEquals("cruise", held.state());
        assertTrue(held.diveIn() < -80, held.toString());
        assertEquals(2, held.grace());
        assertEquals("cruise", status(r[13]).state());
        Status warned = status(r[15]);
        assertEquals("warning", warned.state());
        assertEquals(0, warned.grace());
    }
}
