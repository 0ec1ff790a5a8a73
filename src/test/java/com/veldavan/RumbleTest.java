package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 20: the rumble loop the client starts for each maw in range. */
class RumbleTest {
    private static final String RUMBLE = "veldavan:entity.veldavan.rumble";

    @TempDir
    Path dir;

    /** The last loudness printed in {@code part}, or -1. */
    private static double loudness(String part) {
        Matcher m = Pattern.compile("Sound " + RUMBLE + " loudness ([0-9.]+)").matcher(part);
        double v = -1;
        while (m.find()) v = Double.parseDouble(m.group(1));
        return v;
    }

    @Test
    void rumbleGrowsAsThePlayerWalksCloserAndStopsWhenTheMawIsKilled() throws Exception {
        // The maw docks 35 blocks up the shore; the player walks along the shore towards it.
        String out = Host.client(dir, "summon veldavan:veldavan 45 32 30", "veldavan dock", "tick 60",
                "walk 0 1", "tick 100", "kill", "tick 2", "stop");
        // The loop starts at volume 0 and still plays, so it can fade in.
        assertFalse(out.contains("Skipped playing sound"), out);
        assertEquals(1, out.split("Sound started: " + RUMBLE, -1).length - 1, out);
        String[] r = Host.replies(out);
        double far = loudness(r[3]), near = loudness(r[5]);
        assertTrue(far > 0 && far < 0.1, out);
        assertTrue(near > 0.4, out);
        assertTrue(r[7].contains("Sound stopped: " + RUMBLE), out);
    }

    @Test
    void loudnessFallsOffLinearlyRisesWhileWarningAndALongSilenceStopsTheLoop() throws Exception {
        // Held still: one maw 22.2 blocks from the player (at the shore, 62,33,0), one 44 blocks away.
        String out = Host.run("client", dir, List.of("-Dveldavan.dev=true", "-Dveldavan.dev.motion=1"),
                "summon veldavan:veldavan 40 32 0", "summon veldavan:veldavan 18 32 0", "tick 150",
                "veldavan dive", "tick 149", "walk 0 -1", "tick 148", "walk 0 0", "tick 60", "tick 100", "stop");
        assertEquals(1, out.split("Sound started: " + RUMBLE, -1).length - 1, out);
        String[] r = Host.replies(out);
        // 0.85 * (1 - (22.2 - 9) / 27) = 0.43; the warning plays 1.35 times as loud.
        assertEquals(0.43, loudness(r[3]), 0.005, out);
        assertEquals(0.59, loudness(r[5]), 0.005, out);
        // Walked out of range: silent, but the loop waits 100 silent ticks before it stops.
        assertEquals(0.0, loudness(r[9]), 1e-9, out);
        assertFalse(out.substring(0, out.indexOf("> tick 100")).contains("Sound stopped"), out);
        assertTrue(r[10].contains("Sound stopped: " + RUMBLE), out);
    }
}
