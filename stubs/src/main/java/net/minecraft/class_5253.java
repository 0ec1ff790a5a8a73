// Stand-in for Minecraft 1.21.1's util.math.ColorHelper (intermediary class_5253): packed colour maths.
package net.minecraft;

public class class_5253 {
    // Stand-in for ColorHelper.Argb (intermediary class_5253.class_5254).
    public static class class_5254 {
        public static int method_27764(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }
    }
}
