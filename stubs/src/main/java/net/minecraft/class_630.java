// Stand-in for Minecraft 1.21.1's client.model.ModelPart (intermediary class_630): a posed part with cuboids and named children.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class class_630 {
    public float field_3657, field_3656, field_3655; // pivotX, pivotY, pivotZ
    public float field_3654, field_3675, field_3674; // pitch, yaw, roll
    public float field_37938 = 1, field_37939 = 1, field_37940 = 1; // xScale, yScale, zScale
    final List<float[]> cuboids; // {minX, minY, minZ, maxX, maxY, maxZ} in pixels
    final Map<String, class_630> children;
    private final class_5603 defaultTransform;

    public class_630(List<float[]> cuboids, Map<String, class_630> children, class_5603 transform) {
        this.cuboids = cuboids;
        this.children = children;
        this.defaultTransform = transform;
        method_41923();
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public Stream<class_630> method_32088() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(class_630::method_32088));
    }

    public void method_41923() {
        class_5603 t = defaultTransform;
        field_3657 = t.pivotX(); field_3656 = t.pivotY(); field_3655 = t.pivotZ();
        field_3654 = t.pitch(); field_3675 = t.yaw(); field_3674 = t.roll();
        field_37938 = field_37939 = field_37940 = 1;
    }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        matrices.method_22903();
        matrices.method_46416(field_3657 / 16f, field_3656 / 16f, field_3655 / 16f);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
        if (field_37938 != 1 || field_37939 != 1 || field_37940 != 1) {
            matrices.method_22905(field_37938, field_37939, field_37940);
        }
        var m = matrices.method_23760().method_23761();
        for (float[] c : cuboids) {
            Vector3f[] p = new Vector3f[8]; // corner i: x from bit 0, y from bit 1, z from bit 2
            for (int i = 0; i < 8; i++) {
                p[i] = m.transformPosition(new Vector3f(c[(i & 1) * 3], c[1 + (i >> 1 & 1) * 3], c[2 + (i >> 2) * 3]).div(16f));
            }
            for (int[] f : FACES) vertices.quad(new Vector3f[]{p[f[0]], p[f[1]], p[f[2]], p[f[3]]}, color);
        }
        for (class_630 child : children.values()) child.method_22699(matrices, vertices, light, overlay, color);
        matrices.method_22909();
    }

    // Corner indices of the six faces, counter-clockwise seen from outside: -X, +X, -Y, +Y, -Z, +Z.
    private static final int[][] FACES = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};
}
