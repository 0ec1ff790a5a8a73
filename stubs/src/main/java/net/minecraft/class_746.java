// Stand-in for Minecraft 1.21.1's client.network.ClientPlayerEntity (intermediary class_746): the local
// player, moved by its movement input.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(class_638 world) {
        super(world);
    }

    @Override
    public boolean method_7340() {
        return true;
    }
}
