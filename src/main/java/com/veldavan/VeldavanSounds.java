package com.veldavan;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class VeldavanSounds {
    /**
     * Registered in declaration order the first time this class initializes.
     */
    public static final class_3414 CALL = register("entity.veldavan.call");
    public static final class_3414 QUICK = register("entity.veldavan.quick");
    public static final class_3414 WARNING = register("entity.veldavan.warning");
    public static final class_3414 GRUMBLE = register("entity.veldavan.grumble");
    public static final class_3414 BREACH = register("entity.veldavan.breach");
    public static final class_3414 RUMBLE = register("entity.veldavan.rumble");

    private VeldavanSounds() {
    }

    private static class_3414 register(String path) {
        class_2960 id = Veldavan.id(path);
        // The sound event uses the same identifier it is registered under, for example
        // veldavan:entity.veldavan.call.
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /** Referencing this class is enough to run the registrations above. */
    public static void init() {
    }
}
