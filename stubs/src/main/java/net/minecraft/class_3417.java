// Stand-in for Minecraft 1.21.1's sound.SoundEvents (intermediary class_3417): the vanilla sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14737 = new class_3414(class_2960.method_60655("minecraft", "entity.generic.splash"));
    public static final class_3414 field_14876 = new class_3414(class_2960.method_60655("minecraft", "entity.player.splash.high_speed"));
    public static final class_3414 field_19198 = new class_3414(class_2960.method_60655("minecraft", "block.lava.ambient"));
}
