// Stand-in for Minecraft 1.21.1's registry.tag.FluidTags (intermediary class_3486).
package net.minecraft;

public final class class_3486 {
    public static final class_6862<Object> field_15518 = new class_6862<>(class_2960.method_60655("minecraft", "lava"));
}
