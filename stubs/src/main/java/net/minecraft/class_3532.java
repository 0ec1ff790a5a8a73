// Stand-in for Minecraft 1.21.1's util.math.MathHelper (intermediary class_3532): plain maths helpers.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static int method_15357(double d) { return (int) Math.floor(d); }
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /**
     * Exact Math.sin here, while Minecraft reads a lookup table, so results can differ slightly.
     */
    public static float method_15374(float r) { return (float) Math.sin(r); }
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

    public static double method_15338(double deg) {
        double d = deg % 360.0;
        return d >= 180.0 ? d - 360.0 : d < -180.0 ? d + 360.0 : d;
    }

    public static float method_15393(float deg) {
        float d = deg % 360.0f;
        return d >= 180.0f ? d - 360.0f : d < -180.0f ? d + 360.0f : d;
    }

    public static float method_17821(float delta, float start, float end) {
        return start + delta * method_15393(end - start);
    }
}
