// Stand-in for Minecraft 1.21.1's client.render.VertexConsumerProvider (intermediary class_4597): a vertex consumer per render layer.
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);
}
