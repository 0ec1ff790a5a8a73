package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 21: the dev harness's knobs and its cinematic camera on the virtual frame clock. */
class DevHarnessTest {
    @TempDir
    Path dir;

    /** The model's centre on the 640x360 frame is within 40 pixels of the middle. */
    private static boolean centred(BufferedImage img) {
        long n = 0, sx = 0, sy = 0;
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) {
            if ((img.getRGB(x, y) & 0xffffff) != 0x2a1e22) {
                n++;
                sx += x;
                sy += y;
            }
        }
        return n > 1000 && Math.abs(sx / n - 320) < 40 && Math.abs(sy / n - 180) < 40;
    }

    @Test
    void knobsHoldTheMawAndTheCinematicCameraOrbitsIt() throws Exception {
        // The maw is 64 blocks off to the player's side: out of the player's own view.
        String out = Host.run("client", dir, List.of("-Dveldavan.dev=true", "-Dveldavan.dev.cine=true", "-Dveldavan.dev.motion=1",
                        "-Dveldavan.dev.depth=5", "-Dveldavan.dev.pose=0.2,0,1"),
                "summon veldavan:veldavan 40 32 60", "tick 5", "frame a.png", "tick 300", "frame b.png", "tick 1", "veldavan status", "stop");
        assertTrue(out.contains("Veldavan dev harness installed"), out);
        // Motion 1 holds it in place, 5 blocks under the surface (31.89).
        assertTrue(out.contains("surface=31.89 riders=no pos=40.0,26.9,60.0"), out);
        // The camera mixin puts the view on the orbit, looking at the maw.
        BufferedImage a = RenderTest.read(dir.resolve("a.png")), b = RenderTest.read(dir.resolve("b.png"));
        assertTrue(centred(a) && centred(b), out);
        // 300 frames of the virtual clock turn the orbit by 30 degrees: the maw is seen from elsewhere.
        int model = RenderTest.modelPixels(dir.resolve("a.png"));
        assertTrue(RenderTest.silhouetteDiff(a, b) > model / 3, out);
    }
}
