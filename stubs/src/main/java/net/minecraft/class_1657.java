// Stand-in for Minecraft 1.21.1's entity.player.PlayerEntity (intermediary class_1657).
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1656 abilities = new class_1656();

    protected class_1657(class_1937 world) {
        super(class_1299.PLAYER, world);
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public boolean method_7340() {
        return false;
    }

    @Override
    public boolean method_30948() {
        return false;
    }
}
