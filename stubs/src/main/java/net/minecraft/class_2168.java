// Stand-in for Minecraft 1.21.1's server.command.ServerCommandSource (intermediary class_2168): the player
// typing a command: its world, position and permission level; feedback and errors are printed.
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) {
        this.player = player;
    }

    public boolean method_9259(int level) {
        return player.permissionLevel >= level;
    }

    public class_243 method_9222() {
        return player.method_19538();
    }

    public class_3218 method_9225() {
        return (class_3218) player.method_37908();
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println(feedback.get().getString());
    }

    public void method_9213(class_2561 message) {
        System.out.println("[error] " + message.getString());
    }
}
