// Stand-in for Minecraft 1.21.1's item.ItemGroups (intermediary class_7706): the Spawn Eggs tab's key.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_40205 =
            class_5321.of(class_2960.method_60655("minecraft", "item_group"), class_2960.method_60655("minecraft", "spawn_eggs"));
}
