package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 18: the maw as the client's frames show it (`frame <file.png>`). */
class RenderTest {
    /** The stand-in frame's background and the lit base colour of the model (before the glow is added). */
    private static final int BACKGROUND = 0x2a1e22, R = 150, G = 110, B = 90;

    @TempDir
    Path dir;

    static BufferedImage read(Path png) throws Exception {
        return ImageIO.read(png.toFile());
    }

    private static boolean model(BufferedImage img, int x, int y) {
        return (img.getRGB(x, y) & 0xffffff) != BACKGROUND;
    }

    static int modelPixels(Path png) throws Exception {
        BufferedImage img = read(png);
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) if (model(img, x, y)) n++;
        return n;
    }

    /** Pixels where one frame shows the model and the other does not. */
    static int silhouetteDiff(BufferedImage a, BufferedImage b) {
        int n = 0;
        for (int x = 0; x < a.getWidth(); x++) for (int y = 0; y < a.getHeight(); y++) if (model(a, x, y) != model(b, x, y)) n++;
        return n;
    }

    /** The model's most common colour: the fully lit top faces, base plus the glow layer's tint. */
    private static int[] glowOnTop(Path png) throws Exception {
        BufferedImage img = read(png);
        Map<Integer, Integer> count = new HashMap<>();
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) if (model(img, x, y)) count.merge(img.getRGB(x, y) & 0xffffff, 1, Integer::sum);
        int c = count.entrySet().stream().max(Map.Entry.comparingByValue()).orElseThrow().getKey();
        return new int[]{(c >> 16 & 255) - R, (c >> 8 & 255) - G, (c & 255) - B};
    }

    @Test
    void theMawIsDrawnWhereItIsInViewAndGoneWhenKilled() throws Exception {
        String out = Host.client(dir, "summon veldavan:veldavan 40 32 0", "tick 10", "frame maw.png", "tick 1", "kill", "frame none.png", "tick 1", "stop");
        assertTrue(modelPixels(dir.resolve("maw.png")) > 5000, out);
        assertEquals(0, modelPixels(dir.resolve("none.png")), out);
    }

    @Test
    void theGlowTintFollowsThePulseWarmWhenCruisingDimWhenDiving() throws Exception {
        // Seen from the rock pillar's top, the maw held in place at its resting depth.
        String out = Host.run("client", dir, List.of("-Dstart=0,57,40", "-Dveldavan.dev=true", "-Dveldavan.dev.motion=2",
                        "-Dveldavan.dev.speedMult=0", "-Dveldavan.dev.depth=2"),
                "summon veldavan:veldavan -45 32 40", "tick 20", "frame cruise.png", "tick 1", "veldavan dive", "tick 170", "frame dive.png", "tick 1", "stop");
        // Cruising the pulse is 0.84..1: a quarter of (255, 235, 204) * pulse is added.
        int[] cruise = glowOnTop(dir.resolve("cruise.png"));
        assertTrue(cruise[0] >= 52 && cruise[0] <= 63, out);
        assertEquals(0.92 * cruise[0], cruise[1], 2.0, out);
        assertEquals(0.80 * cruise[0], cruise[2], 2.0, out);
        // Diving the pulse is 0.4: (102, 93, 81) / 4.
        assertArrayEquals(new int[]{25, 23, 20}, glowOnTop(dir.resolve("dive.png")), out);
    }

    @Test
    void theDiveClipSwingsThePartsAndReturnsToRest() throws Exception {
        // Held in place with a fixed mouth, pitch and glow; the swim wave repeats every 140 ticks.
        String out = Host.run("client", dir, List.of("-Dveldavan.dev=true", "-Dveldavan.dev.motion=2", "-Dveldavan.dev.speedMult=0",
                        "-Dveldavan.dev.depth=2", "-Dveldavan.dev.pose=0.2,0,1"),
                "summon veldavan:veldavan 40 32 0", "veldavan dive", "tick 160", "frame start.png", "tick 30", "frame mid.png", "tick 110",
                "frame after.png", "tick 1", "stop");
        BufferedImage start = read(dir.resolve("start.png"));
        // 1.5 s into the 3.5 s clip the head, tail and flippers are swung out; after it they are back.
        int mid = silhouetteDiff(start, read(dir.resolve("mid.png"))), after = silhouetteDiff(start, read(dir.resolve("after.png")));
        assertTrue(mid > 5000 && mid > 2 * after, mid + " vs " + after + "\n" + out);
    }
}
