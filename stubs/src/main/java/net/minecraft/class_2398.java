// Stand-in for Minecraft 1.21.1's particle.ParticleTypes (intermediary class_2398): the types the mod spawns.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11236 = new class_2394("explosion");
    public static final class_2394 field_11237 = new class_2394("large_smoke");
    public static final class_2394 field_11239 = new class_2394("lava");
    public static final class_2394 field_11240 = new class_2394("flame");
    public static final class_2394 field_17430 = new class_2394("campfire_cosy_smoke");
    public static final class_2394 field_17431 = new class_2394("campfire_signal_smoke");
    public static final class_2394 field_27783 = new class_2394("small_flame");
}
