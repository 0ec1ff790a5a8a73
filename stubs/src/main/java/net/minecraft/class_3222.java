// Stand-in for Minecraft 1.21.1's server.network.ServerPlayerEntity (intermediary class_3222): the one
// player of the stand-in server, with its network handler and permission level.
package net.minecraft;

public class class_3222 extends class_1657 {
    public final class_3244 networkHandler = new class_3244(this);
    public int permissionLevel = 4;
    /** With a client, the player moves by the client's moves instead of its own physics. */
    public boolean clientDriven;

    public class_3222(class_3218 world) {
        super(world);
    }

    @Override
    public void tickMovement() {
        if (!clientDriven) super.tickMovement();
    }
}
