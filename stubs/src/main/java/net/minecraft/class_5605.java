// Stand-in for Minecraft 1.21.1's client.model.Dilation (intermediary class_5605): grows a cuboid by a radius on every side.
package net.minecraft;

public class class_5605 {
    final float radius;

    public class_5605(float radius) {
        this.radius = radius;
    }
}
