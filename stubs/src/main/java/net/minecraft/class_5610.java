// Stand-in for Minecraft 1.21.1's client.model.ModelPartData (intermediary class_5610): an unbaked part tree node.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5610 {
    private final List<float[]> cuboids;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(List<float[]> cuboids, class_5603 transform) {
        this.cuboids = cuboids;
        this.transform = transform;
    }

    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(List.copyOf(builder.cuboids), transform);
        children.put(name, child);
        return child;
    }

    // Bakes this node and its children into a ModelPart; cuboids become {min xyz, max xyz} grown by their dilation.
    class_630 createPart() {
        List<float[]> baked = new ArrayList<>();
        for (float[] c : cuboids) {
            float g = c[8];
            baked.add(new float[]{c[2] - g, c[3] - g, c[4] - g, c[2] + c[5] + g, c[3] + c[6] + g, c[4] + c[7] + g});
        }
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.createPart()));
        return new class_630(baked, parts, transform);
    }
}
