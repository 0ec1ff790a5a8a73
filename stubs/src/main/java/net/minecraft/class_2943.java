// Stand-in for Minecraft 1.21.1's entity.data.TrackedDataHandlerRegistry (intermediary class_2943): the value types.
package net.minecraft;

public final class class_2943 {
    public static final class_2941<Byte> field_13319 = new class_2941<>("byte");
    public static final class_2941<Integer> field_13327 = new class_2941<>("int");

    private class_2943() {}
}
