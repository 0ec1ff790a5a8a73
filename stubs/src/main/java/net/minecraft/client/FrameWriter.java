// Plain stand-in for the game's renderer (not a Minecraft class): collects one frame's quads per render layer, in
// camera-relative world space, and rasterizes them into a PNG: z-buffered, the normal layers flat-shaded by face
// normal in a base colour, the emissive (eyes) layers added on top in their vertex colour (eyes layers blend additively).
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import org.joml.Vector3f;

public class FrameWriter implements class_4597 {
    private static final int BACKGROUND = 0x2a1e22, BASE = 0x966e5a;
    private static final float GLOW = 0.25f, NEAR = 0.05f;
    private static final Vector3f LIGHT_0 = new Vector3f(0.2f, 1f, -0.7f).normalize(), LIGHT_1 = new Vector3f(-0.2f, 1f, 0.7f).normalize();

    private record Quad(Vector3f[] corners, int color) {}

    private final Map<class_1921, List<Quad>> layers = new LinkedHashMap<>();

    @Override
    public class_4588 getBuffer(class_1921 layer) {
        List<Quad> quads = layers.computeIfAbsent(layer, l -> {
            // A texture id that names no class-path resource throws here, on the layer's first
            // request; the game instead draws its missing-texture pattern.
            requireTexture(l.texture());
            return new ArrayList<>();
        });
        // Each call stores one whole quad with one colour, where the game's vertex consumer takes
        // single vertices with texture coordinates, light and overlay.
        return (corners, color) -> quads.add(new Quad(corners, color));
    }

    private static void requireTexture(class_2960 id) {
        String[] nsPath = id.toString().split(":", 2);
        String resource = "assets/" + nsPath[0] + "/" + nsPath[1];
        if (FrameWriter.class.getClassLoader().getResource(resource) == null) {
            throw new IllegalStateException("Missing texture " + id + " (no " + resource + " on the class path)");
        }
    }

    // Camera at the origin; Minecraft yaw (0 looks to +Z, 90 to -X) and pitch (positive looks down); vertical fov 70.
    public void write(Path png, float cameraYaw, float cameraPitch, int width, int height) throws IOException {
        double yaw = Math.toRadians(cameraYaw), pitch = Math.toRadians(cameraPitch);
        Vector3f forward = new Vector3f((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch), (float) (Math.cos(yaw) * Math.cos(pitch)));
        Vector3f right = new Vector3f((float) -Math.cos(yaw), 0, (float) -Math.sin(yaw));
        Vector3f up = new Vector3f(right).cross(forward);
        float focal = (float) (height / 2.0 / Math.tan(Math.toRadians(35)));
        int[] rgb = new int[width * height];
        float[] depth = new float[width * height]; // 1 / distance along the view of the nearest surface; 0 = none
        Arrays.fill(rgb, BACKGROUND);
        for (boolean emissive : new boolean[]{false, true}) {
            for (Map.Entry<class_1921, List<Quad>> layer : layers.entrySet()) {
                if (layer.getKey().emissive() != emissive) continue;
                for (Quad q : layer.getValue()) {
                    Vector3f[] c = q.corners();
                    Vector3f n = new Vector3f(c[2]).sub(c[0]).cross(new Vector3f(c[3]).sub(c[1]));
                    if (n.lengthSquared() == 0) continue;
                    n.normalize();
                    if (n.dot(c[0]) > 0) n.negate(); // no culling: light the side that faces the camera
                    int color = emissive ? q.color() : shade(BASE, Math.min(1f, 0.4f + 0.6f * (Math.max(0, n.dot(LIGHT_0)) + Math.max(0, n.dot(LIGHT_1)))));
                    float[] p = new float[12]; // per corner: screen x, screen y, 1/z
                    boolean visible = true;
                    for (int i = 0; i < 4; i++) {
                        float z = c[i].dot(forward);
                        visible &= z > NEAR;
                        p[3 * i] = width / 2f + c[i].dot(right) / z * focal;
                        p[3 * i + 1] = height / 2f - c[i].dot(up) / z * focal;
                        p[3 * i + 2] = 1 / z;
                    }
                    if (!visible) continue;
                    triangle(p, 0, 1, 2, color, emissive, rgb, depth, width, height);
                    triangle(p, 0, 2, 3, color, emissive, rgb, depth, width, height);
                }
            }
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, rgb, 0, width);
        ImageIO.write(image, "png", png.toFile());
    }

    private static void triangle(float[] p, int a, int b, int c, int color, boolean emissive, int[] rgb, float[] depth, int w, int h) {
        float x0 = p[3 * a], y0 = p[3 * a + 1], x1 = p[3 * b], y1 = p[3 * b + 1], x2 = p[3 * c], y2 = p[3 * c + 1];
        float area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
        if (area == 0) return;
        int minX = Math.max(0, (int) Math.floor(Math.min(x0, Math.min(x1, x2)))), maxX = Math.min(w - 1, (int) Math.ceil(Math.max(x0, Math.max(x1, x2))));
        int minY = Math.max(0, (int) Math.floor(Math.min(y0, Math.min(y1, y2)))), maxY = Math.min(h - 1, (int) Math.ceil(Math.max(y0, Math.max(y1, y2))));
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                float px = x + 0.5f, py = y + 0.5f;
                float w0 = ((x1 - px) * (y2 - py) - (x2 - px) * (y1 - py)) / area;
                float w1 = ((x2 - px) * (y0 - py) - (x0 - px) * (y2 - py)) / area;
                float w2 = 1 - w0 - w1;
                if (w0 < 0 || w1 < 0 || w2 < 0) continue;
                float z = w0 * p[3 * a + 2] + w1 * p[3 * b + 2] + w2 * p[3 * c + 2];
                int i = y * w + x;
                if (!emissive && z > depth[i]) {
                    depth[i] = z;
                    rgb[i] = color;
                } else if (emissive && z >= depth[i] * 0.9999f) {
                    rgb[i] = add(rgb[i], color);
                }
            }
        }
    }

    private static int shade(int color, float f) {
        return (int) ((color >> 16 & 255) * f) << 16 | (int) ((color >> 8 & 255) * f) << 8 | (int) ((color & 255) * f);
    }

    // Adds GLOW times the ARGB colour (weighted by its alpha) to an RGB pixel.
    private static int add(int pixel, int argb) {
        float f = GLOW * (argb >>> 24) / 255f;
        int out = 0;
        for (int s = 16; s >= 0; s -= 8) out |= Math.min(255, (pixel >> s & 255) + (int) ((argb >> s & 255) * f)) << s;
        return out;
    }
}
