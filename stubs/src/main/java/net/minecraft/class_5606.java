// Stand-in for Minecraft 1.21.1's client.model.ModelPartBuilder (intermediary class_5606): collects cuboids for one part.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5606 {
    // Each cuboid: {u, v, x, y, z, width, height, depth, dilation}.
    final List<float[]> cuboids = new ArrayList<>();
    private int u, v;

    public static class_5606 method_32108() {
        return new class_5606();
    }

    public class_5606 method_32101(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public class_5606 method_32097(float x, float y, float z, float w, float h, float d) {
        return method_32098(x, y, z, w, h, d, new class_5605(0));
    }

    public class_5606 method_32098(float x, float y, float z, float w, float h, float d, class_5605 dilation) {
        cuboids.add(new float[]{u, v, x, y, z, w, h, d, dilation.radius});
        return this;
    }
}
