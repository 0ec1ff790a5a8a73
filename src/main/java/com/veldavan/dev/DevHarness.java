/*
 * Copies each veldavan.dev.* property that is set into its static field on VeldavanEntity, parsed
 * as an int, double, float, boolean or three floats. With cine, it starts CinematicClock and
 * attaches afterFrame, which then runs once per frame. afterFrame counts the frame, finds the live
 * maw nearest the player and puts CinematicCamera on a circle around it, or marks the camera
 * inactive when there is none.
 */
package com.veldavan.dev;

import com.veldavan.Veldavan;
import com.veldavan.client.CinematicCamera;
import com.veldavan.client.CinematicClock;
import com.veldavan.entity.VeldavanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_310;

/**
 * Dev-only harness, enabled with -Dveldavan.dev=true: copies the veldavan.dev.* system properties
 * into the maw's DEV_* knobs and, with veldavan.dev.cine, drives the cinematic camera and the
 * virtual frame clock.
 */
public final class DevHarness {
    /** Orbit radius and height around the maw, in blocks, and one lap in virtual milliseconds. */
    private static final double ORBIT_RADIUS = 40.0;
    private static final double ORBIT_HEIGHT = 14.0;
    private static final double ORBIT_MS = 60_000.0;

    private DevHarness() {
    }

    private static String knob(String name) {
        // Returns null when the property is unset, so each numeric knob is checked before parsing;
        // Boolean.parseBoolean turns null into false, so debug and cine need no check.
        return System.getProperty("veldavan.dev." + name);
    }

    public static void install() {
        // A malformed number throws NumberFormatException out of install(), and the knobs after it
        // are then not applied.
        if (knob("motion") != null) VeldavanEntity.DEV_MOTION = Integer.parseInt(knob("motion"));
        if (knob("depth") != null) VeldavanEntity.DEV_DEPTH = Double.parseDouble(knob("depth"));
        if (knob("diveMult") != null) VeldavanEntity.DEV_DIVE_MULT = Double.parseDouble(knob("diveMult"));
        if (knob("speedMult") != null) VeldavanEntity.DEV_SPEED_MULT = Double.parseDouble(knob("speedMult"));
        if (knob("turn") != null) VeldavanEntity.DEV_TURN = Float.parseFloat(knob("turn"));
        if (knob("wake") != null) VeldavanEntity.DEV_WAKE = Integer.parseInt(knob("wake"));
        if (knob("smoke") != null) VeldavanEntity.DEV_SMOKE = Boolean.parseBoolean(knob("smoke"));
        if (knob("puffs") != null) VeldavanEntity.DEV_PUFFS = Boolean.parseBoolean(knob("puffs"));
        if (knob("pose") != null) {
            // Three numbers: mouth, pitch and glow.
            String[] parts = knob("pose").split(",");
            float[] pose = new float[3];
            // Parts are trimmed, so "0.2, 0, 1" parses like "0.2,0,1"; parts past the third are
            // ignored, and fewer than three throw ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 3; i++) pose[i] = Float.parseFloat(parts[i].trim());
            VeldavanEntity.DEV_POSE = pose;
        }
        if (knob("yawn") != null) VeldavanEntity.DEV_YAWN = Boolean.parseBoolean(knob("yawn"));
        if (knob("blink") != null) VeldavanEntity.DEV_BLINK = Boolean.parseBoolean(knob("blink"));
        // Any value but "true", in any case, leaves DEBUG_SINK as it is.
        if (Boolean.parseBoolean(knob("debug"))) VeldavanEntity.DEBUG_SINK = Veldavan.LOGGER::info;
        if (Boolean.parseBoolean(knob("cine"))) {
            VeldavanEntity.DEV_CINE = true;
            // The clock is started only here, from the wall time at install; afterFrame never
            // restarts it.
            CinematicClock.start(System.currentTimeMillis());
            CinematicClock.afterFrame = DevHarness::afterFrame;
        }
        Veldavan.LOGGER.info("Veldavan dev harness installed");
    }

    /** Advances the virtual clock by one frame and puts the camera on its orbit around the nearest maw. */
    private static void afterFrame(class_310 client) {
        // The count grows on every call, including those that find no maw and return early.
        CinematicClock.frame++;
        VeldavanEntity maw = null;
        // Without a world and a player nothing is searched, maw stays null and the camera is
        // marked inactive below.
        if (client.field_1687 != null && client.field_1724 != null) {
            for (class_1297 e : client.field_1687.method_18112()) {
                // Keeps the candidate with the smaller method_5858 value against the player and
                // skips those for which method_31481 is true; on a tie the first one met stays.
                if (e instanceof VeldavanEntity m && !m.method_31481()
                        && (maw == null || m.method_5858(client.field_1724) < maw.method_5858(client.field_1724))) {
                    maw = m;
                }
            }
        }
        if (maw == null) {
            // With no maw the camera is marked inactive and its position is left untouched this
            // frame.
            CinematicCamera.active = false;
            return;
        }
        // Virtual ms divided by the lap length gives laps done, and multiplying by 2π gives
        // radians. At 15000 ms the angle is π/2, with cos 0 and sin 1, so the camera sits 40
        // blocks along +z from the maw and 14 blocks above it.
        double angle = CinematicClock.virtualMs() / ORBIT_MS * 2.0 * Math.PI;
        CinematicCamera.set(maw.method_23317() + Math.cos(angle) * ORBIT_RADIUS, maw.method_23318() + ORBIT_HEIGHT,
                maw.method_23321() + Math.sin(angle) * ORBIT_RADIUS, 0f, 0f);
        // Aims 4 blocks above the maw's position, not at the position itself.
        CinematicCamera.lookAt(maw.method_23317(), maw.method_23318() + 4.0, maw.method_23321());
    }
}
