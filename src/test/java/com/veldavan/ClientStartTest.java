package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 17: the client entrypoint registers the model layer, both renderers and the rumble ticker. */
class ClientStartTest {
    @TempDir
    Path dir;

    @Test
    void clientStartRegistersRenderersAndRumbleButNoDevHarness() throws Exception {
        String out = Host.client(dir, "summon veldavan:veldavan 40 32 0", "tick 20", "frame f.png", "tick 1", "stop");
        // The maw's renderer baked its layer and drew it; its segments have a renderer too (the empty one).
        assertTrue(RenderTest.modelPixels(dir.resolve("f.png")) > 5000, out);
        assertFalse(out.contains("No renderer registered"), out);
        assertTrue(out.contains("Sound started: veldavan:entity.veldavan.rumble"), out);
        assertFalse(out.contains("dev harness installed"), out);
        assertFalse(out.contains("Exception"), out);
    }
}
