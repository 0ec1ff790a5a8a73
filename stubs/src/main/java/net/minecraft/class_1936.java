// Stand-in for Minecraft 1.21.1's world.WorldAccess (intermediary class_1936).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538 {
    class_2802 method_8398();

    class_1266 method_8404(class_2338 pos);

    void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz);

    class_5819 method_8409();

    MinecraftServer method_8503();

    long method_8510();
}
