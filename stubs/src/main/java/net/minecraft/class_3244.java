// Stand-in for Minecraft 1.21.1's server.network.ServerPlayNetworkHandler (intermediary class_3244): the
// player's moves and the floating check (80 ticks floating -> disconnected).
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;
    private int floatingTicks;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    /** Whether only air lies around and just under the entity's feet. */
    private boolean isEntityOnAir(class_1297 entity) {
        class_238 b = entity.method_5829().method_1014(0.0625).method_1012(0, -0.55, 0);
        return entity.method_37908().blocksIn(b).stream().allMatch(p -> entity.method_37908().method_8320(p).method_26215());
    }

    /** The player moves to the packet's position, colliding as it goes; a blocked move is put back. */
    public void onPlayerMove(class_2828 packet) {
        class_3222 player = field_14140;
        class_243 from = player.method_19538();
        player.method_5784(class_1313.field_6308, new class_243(packet.x() - from.field_1352, packet.y() - from.field_1351, packet.z() - from.field_1350));
        if (player.method_19538().method_1022(new class_243(packet.x(), packet.y(), packet.z())) > 0.0625) {
            System.out.println("Player moved wrongly!");
            player.method_5814(from.field_1352, from.field_1351, from.field_1350);
        }
        player.method_18800(0, 0, 0);
    }

    public void tickFloating() {
        class_3222 player = field_14140;
        if (!player.method_31549().field_7479 && isEntityOnAir(player)) {
            if (++floatingTicks > 80) {
                System.out.println("Player was disconnected: Flying is not enabled on this server");
                player.method_31472();
            }
        } else {
            floatingTicks = 0;
        }
    }
}
