// Stand-in for Minecraft 1.21.1's item.SpawnEggItem (intermediary class_1826): used on a block, it spawns
// its entity type there with spawn reason SPAWN_EGG.
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299<? extends class_1308> type;

    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1793 settings) {
        super(settings);
        this.type = type;
    }

    public class_1297 useOnBlock(class_3218 world, class_2338 pos) {
        return type.spawn(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, class_3730.field_16465);
    }
}
