// Stand-in for Minecraft 1.21.1's entity.attribute.EntityAttributes (intermediary class_5134).
package net.minecraft;

/**
 * Each entry here wraps its attribute directly, unlike Minecraft, which registers every attribute
 * in the attribute registry and holds the registered reference.
 */
public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = new class_6880<>(new class_1320("generic.max_health"));
    public static final class_6880<class_1320> field_23717 = new class_6880<>(new class_1320("generic.follow_range"));
    public static final class_6880<class_1320> field_23718 = new class_6880<>(new class_1320("generic.knockback_resistance"));
    public static final class_6880<class_1320> field_23719 = new class_6880<>(new class_1320("generic.movement_speed"));
}
