package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: arrows glance off the maw and its segments without hurting it; only /kill does. */
class DamageTest {
    @TempDir
    Path dir;

    /** How far sideways of the shot line (from the player at 62, -11 to the maw) the arrow ended, in blocks. */
    private static double sideways(String reply) {
        Matcher at = Pattern.compile("Shot an arrow at \\S+ at ([-\\d.]+), [-\\d.]+, ([-\\d.]+)").matcher(reply);
        Matcher end = Pattern.compile("Arrow stopped at ([-\\d.]+) [-\\d.]+ ([-\\d.]+)").matcher(reply);
        assertTrue(at.find() && end.find(), reply);
        double lx = Double.parseDouble(at.group(1)) - 62, lz = Double.parseDouble(at.group(2)) + 11;
        double ex = Double.parseDouble(end.group(1)) - 62, ez = Double.parseDouble(end.group(2)) + 11;
        return Math.abs(ex * lz - ez * lx) / Math.hypot(lx, lz);
    }

    @Test
    void arrowsHittingTheMawOrASegmentGlanceOffSidewaysAndOnlyKillHurts() throws Exception {
        // An arrow that is not turned aside falls back along its own line (sideways 0).
        String[] r = Host.replies(Host.server(dir, "tp 62 33 -11",
                "summon veldavan:veldavan 50 32 0", "shoot", "tick 30", "kill",
                "summon veldavan:veldavan 50 32 0", "shoot", "tick 30", "kill", "stop"));
        String maw = r[3] + r[4], segment = r[7] + r[8];
        assertTrue(maw.contains("Arrow hit veldavan[2]") && sideways(maw) > 0.3, maw);
        assertTrue(r[5].contains("Killed veldavan[2]"), r[5]);
        assertTrue(segment.contains("Arrow hit veldavan_segment[") && sideways(segment) > 0.3, segment);
        assertTrue(r[9].contains("Killed veldavan["), r[9]);
    }
}
