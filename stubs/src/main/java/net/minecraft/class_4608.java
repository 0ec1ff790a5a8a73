// Stand-in for Minecraft 1.21.1's client.render.OverlayTexture (intermediary class_4608): the packed "no overlay" coordinates.
package net.minecraft;

public class class_4608 {
    public static final int field_21444 = 10 << 16; // u 0, v 10
}
