// Stand-in for Minecraft 1.21.1's client.render.RenderLayer (intermediary class_1921): a texture and whether it is drawn emissive.
package net.minecraft;

public record class_1921(class_2960 texture, boolean emissive) {
    public static class_1921 method_23578(class_2960 texture) {
        return new class_1921(texture, false);
    }

    public static class_1921 method_23026(class_2960 texture) {
        return new class_1921(texture, true);
    }
}
