package com.veldavan.client;

import net.minecraft.class_243;

/**
 * Shared client-side cinematic camera pose. Written by the cinematic driver and read
 * elsewhere; the fields are separate volatiles, so a reader may see values from two
 * different updates.
 */
public final class CinematicCamera {
    private CinematicCamera() {}

    public static volatile boolean active;
    public static volatile double x, y, z;
    public static volatile float yaw, pitch;    // degrees, raw

    /** Stores a full pose and marks the camera active. */
    public static void set(double newX, double newY, double newZ, float newYaw, float newPitch) {
        // active is written last, so a reader that sees it true also sees this call's pose, though
        // possibly mixed with a later one.
        x = newX; y = newY; z = newZ;
        yaw = newYaw; pitch = newPitch; active = true;
    }

    /** Turns the camera from its current position towards the given world point. */
    public static void lookAt(double atX, double atY, double atZ) {
        // Uses the current, possibly torn, position. A target at the camera gives yaw -90 and
        // pitch 0.
        double dx = atX - x, dy = atY - y, dz = atZ - z;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // atan2 measures from +X; minus 90 makes yaw 0 face +Z. dx=0, dz=1 gives 90-90=0.
        yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        // Negated so looking up is negative pitch, matching viewDir.
        pitch = (float) -Math.toDegrees(Math.atan2(dy, horiz));
    }

    /** The camera's position. */
    public static class_243 pos() {
        return new class_243(x, y, z);
    }

    /** Unit vector the camera points along (MC yaw/pitch convention). */
    public static class_243 viewDir() {
        double p = Math.toRadians(pitch);
        double yw = Math.toRadians(yaw);
        return new class_243(-Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }
}
