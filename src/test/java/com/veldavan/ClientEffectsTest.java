package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 19: the client's particles, counted in the frame line. */
class ClientEffectsTest {
    @TempDir
    Path dir;

    static String particles(String out, String frame) {
        Matcher m = Pattern.compile("Frame written to " + frame + "; particles \\{(.*)}").matcher(out);
        assertTrue(m.find(), out);
        return m.group(1);
    }

    @Test
    void warningSmokesAndTheDiveAndBreachStatusesSplash() throws Exception {
        // The forced warning lasts 160 ticks; the dive (and its splash status) comes on the last of them.
        String out = Host.client(dir, "summon veldavan:veldavan 40 32 0", "tick 20", "veldavan dive", "tick 100",
                "frame warn.png", "tick 59", "frame dive.png", "tick 1", "veldavan surface", "frame breach.png", "tick 1", "stop");
        String warn = particles(out, "warn.png");
        assertTrue(warn.contains("campfire_cosy_smoke") || warn.contains("campfire_signal_smoke"), warn);
        assertTrue(!warn.contains("explosion"), warn);
        // Splashes: 110 embers for a dive, 160 for a breach, a puff every third.
        assertTrue(particles(out, "dive.png").contains("explosion=37"), out);
        assertTrue(particles(out, "breach.png").contains("explosion=54"), out);
    }
}
