// Stand-in for Minecraft 1.21.1's world.WorldView (intermediary class_4538), with HeightLimitView's and
// CollisionView's members that the mod calls.
package net.minecraft;

public interface class_4538 extends class_1922 {
    class_2874 method_8597();

    int method_31607();

    int method_31600();

    boolean method_8606(class_1297 entity);
}
