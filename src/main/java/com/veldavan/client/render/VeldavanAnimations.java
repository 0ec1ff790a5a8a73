/*
 * Builds three rotation-only clips, DIVE, BREACH and SHAKE, once when the class initializes. Each
 * one starts from method_41818 with the clip length in seconds. It then chains method_41820 calls
 * that pair a part name from VeldavanGeometry.PARTS with a track made by rotate() from rot()
 * keyframes, hands the builder to spikes() to append the six mirrored spike tracks, and finishes
 * with method_41821. Every track, spike tracks included, starts at time 0, keeps its keyframes in
 * ascending time and ends on an all-zero keyframe at or before the clip length. Left and right
 * flipper keyframes always carry yaw and roll of opposite sign, matching the mirrored rest pose in
 * PARTS.
 */
package com.veldavan.client.render;

import net.minecraft.class_7179;
import net.minecraft.class_7184;
import net.minecraft.class_7186;
import net.minecraft.class_7187;

/**
 * Keyframed animation clips for the Veldavan model.
 */
public final class VeldavanAnimations {
    /**
     * Private and empty, so no instance can be created; all state here is static and set while the
     * class initializes.
     */
    private VeldavanAnimations() {}

    /** One rotation keyframe: time in seconds, pitch/yaw/roll in degrees, linear interpolation. */
    private static class_7186 rot(float time, float pitch, float yaw, float roll) {
        // The keyframe time is in seconds from the clip start, and the three angles reach
        // method_41829 in pitch, yaw, roll order. If the argument order of rot were changed to
        // differ from that call, every roll track, including the mirrored spike roll, would
        // silently turn into yaw.
        return new class_7186(time, class_7187.method_41829(pitch, yaw, roll),
                class_7179.class_7181.field_37884);
    }

    /**
     * Every track in this class goes through here, so each one is tagged field_37887. Because of
     * varargs, callers can list keyframes inline or pass an existing class_7186 array, as spikes()
     * does. An empty call yields a track with no keyframes.
     */
    private static class_7179 rotate(class_7186... frames) {
        return new class_7179(class_7179.class_7183.field_37887, frames);
    }

    /**
     * These match the spike part names in VeldavanGeometry.PARTS. The left spikes' rest yaw and
     * roll are the negated right-side values, for example roll -0.84 against 0.84 for the front
     * pair. Negating the roll track below therefore keeps both sides moving as mirror images.
     */
    private static final String[] LEFT_SPIKES = {"spike_front_left", "spike_mid_left", "spike_rear_left"};
    /**
     * Both arrays must stay declared above DIVE, BREACH and SHAKE. Static initializers run in
     * textual order, and spikes() iterates these arrays while those constants are built, so moving
     * the arrays below would leave them null there and throw NullPointerException during class
     * initialization.
     */
    private static final String[] RIGHT_SPIKES = {"spike_front_right", "spike_mid_right", "spike_rear_right"};

    /** Adds one roll track to every spike, mirrored between the left and the
     *  right side. Each row of {@code keys} is {time, roll in degrees}. */
    private static class_7184.class_7185 spikes(class_7184.class_7185 b, float[][] keys) {
        // One keyframe array per side, each as long as keys. Row i of keys becomes frame i on both
        // sides with identical times, and only the sign of the roll differs. An empty keys array
        // gives both sides zero frames.
        class_7186[] left = new class_7186[keys.length];
        class_7186[] right = new class_7186[keys.length];
        // Walks keys once. With SHAKE's eight rows this fills eight frames per side from 0 to 1.20
        // s: the left side rolls 0, +3, -3, +2, -2, +1, -1, 0 degrees, and the right side gets the
        // opposite signs.
        for (int i = 0; i < keys.length; i++) {
            // Pitch and yaw stay 0, so only roll moves; column 0 is the time and column 1 the
            // roll. For DIVE's row {1.50, 5.0}, the left spikes get roll +5° at 1.5 s. A row
            // shorter than two values throws ArrayIndexOutOfBoundsException while the clip
            // constant is built, which fails class initialization.
            left[i] = rot(keys[i][0], 0.0F, 0.0F, keys[i][1]);
            // The right side gets the negated roll, -5° for that same row, because the right
            // spikes' rest roll is the positive mirror of the left's. This sign flip is what keeps
            // the pairs symmetric in every clip that calls spikes().
            right[i] = rot(keys[i][0], 0.0F, 0.0F, -keys[i][1]);
        }
        // The same left array is passed to rotate() for all three left spikes. Java varargs hands
        // over the array reference itself, so the three tracks are built from one shared
        // class_7186 array, and the front, mid and rear spikes on a side get identical keyframes.
        for (String name : LEFT_SPIKES) {
            b.method_41820(name, rotate(left));
        }
        // Same for the right side with the negated array. The order of entries in the name arrays
        // does not change the result, since every entry receives the identical track.
        for (String name : RIGHT_SPIKES) {
            b.method_41820(name, rotate(right));
        }
        // Returns the same builder it was given, so the caller chains method_41821 straight onto
        // the call. The spike tracks are therefore added after all the tracks written inline.
        return b;
    }

    /**
     * Dive, 3.5 s: head, tail segments and flippers swing out and return to rest.
     */
    public static final class_7184 DIVE = spikes(
            class_7184.class_7185.method_41818(3.5F)
                    .method_41820("head", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(0.50F, -6.0F, 0.0F, 0.0F),
                            rot(1.30F, 14.0F, 0.0F, 0.0F),
                            rot(2.60F, 9.0F, 0.0F, 0.0F),
                            rot(3.50F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("head", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(0.60F, -3.0F, 0.0F, 0.0F),
                            rot(1.50F, 7.0F, 0.0F, 0.0F),
                            rot(3.50F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_1", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(0.70F, -2.0F, 0.0F, 0.0F),
                            rot(1.60F, 6.0F, 0.0F, 0.0F),
                            rot(2.60F, 4.0F, 0.0F, 0.0F),
                            rot(3.50F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_1", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(0.90F, -3.0F, 0.0F, 0.0F),
                            rot(1.90F, 10.0F, 0.0F, 0.0F),
                            rot(2.80F, 5.0F, 0.0F, 0.0F),
                            rot(3.50F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_2", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(1.10F, -3.0F, 0.0F, 0.0F),
                            rot(2.10F, 12.0F, 0.0F, 0.0F),
                            rot(3.00F, 5.0F, 0.0F, 0.0F),
                            rot(3.50F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_3", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(1.30F, -4.0F, 0.0F, 0.0F),
                            rot(2.30F, 16.0F, 0.0F, 0.0F),
                            rot(3.20F, 6.0F, 0.0F, 0.0F),
                            rot(3.50F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("flipper_right", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(1.20F, 0.0F, -25.0F, 12.0F),
                            rot(2.60F, 0.0F, -20.0F, 10.0F),
                            rot(3.50F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("flipper_left", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(1.20F, 0.0F, 25.0F, -12.0F),
                            rot(2.60F, 0.0F, 20.0F, -10.0F),
                            rot(3.50F, 0.0F, 0.0F, 0.0F))),
            new float[][]{{0.0F, 0.0F}, {1.50F, 5.0F}, {3.50F, 0.0F}})
            .method_41821();

    /**
     * Breach, 3.0 s: head, jaw and tail swing out, followed by a decaying
     * side-to-side wobble of head and body.
     */
    public static final class_7184 BREACH = spikes(
            class_7184.class_7185.method_41818(3.0F)
                    .method_41820("head", rotate(
                            rot(0.0F,  0.0F,  0.0F,  0.0F),
                            rot(0.20F, -8.0F, 0.0F,  0.0F),
                            rot(0.70F, -18.0F, 0.0F, 0.0F),
                            rot(1.40F, 8.0F,  0.0F,  0.0F),
                            rot(1.90F, -4.0F, 5.0F,  0.0F),  // side-to-side wobble
                            rot(2.15F, -2.0F, -5.0F, 0.0F),
                            rot(2.40F, 2.0F,  4.0F,  0.0F),
                            rot(2.65F, 1.0F,  -3.0F, 0.0F),
                            rot(2.85F, 0.0F,  1.0F,  0.0F),
                            rot(3.00F, 0.0F,  0.0F,  0.0F)))
                    .method_41820("head", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(0.20F, -3.0F, 0.0F, 0.0F),
                            rot(0.80F, -8.0F, 0.0F, 0.0F),
                            rot(1.50F, 4.0F, 0.0F, 0.0F),
                            rot(2.20F, -1.0F, 0.0F, 0.0F),
                            rot(3.00F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("jaw", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(1.30F, 10.0F, 0.0F, 0.0F),
                            rot(1.80F, -4.0F, 0.0F, 0.0F),
                            rot(2.30F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("body", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(1.90F, 0.0F, 0.0F, 3.0F),
                            rot(2.20F, 0.0F, 0.0F, -3.0F),
                            rot(2.50F, 0.0F, 0.0F, 2.0F),
                            rot(2.80F, 0.0F, 0.0F, -1.0F),
                            rot(3.00F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_1", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(0.60F, -6.0F, 0.0F, 0.0F),
                            rot(1.30F, -10.0F, 0.0F, 0.0F),
                            rot(2.00F, 3.0F, 0.0F, 0.0F),
                            rot(3.00F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_1", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(0.80F, -8.0F, 0.0F, 0.0F),
                            rot(1.50F, -12.0F, 0.0F, 0.0F),
                            rot(2.20F, 4.0F, 0.0F, 0.0F),
                            rot(3.00F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_2", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(1.00F, -8.0F, 0.0F, 0.0F),
                            rot(1.70F, -12.0F, 0.0F, 0.0F),
                            rot(2.40F, 5.0F, 0.0F, 0.0F),
                            rot(3.00F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_3", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(1.20F, -8.0F, 0.0F, 0.0F),
                            rot(1.90F, -14.0F, 0.0F, 0.0F),
                            rot(2.60F, 6.0F, 0.0F, 0.0F),
                            rot(3.00F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("flipper_right", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(0.90F, 0.0F, 10.0F, -10.0F),
                            rot(2.20F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("flipper_left", rotate(
                            rot(0.0F, 0.0F, 0.0F, 0.0F),
                            rot(0.90F, 0.0F, -10.0F, 10.0F),
                            rot(2.20F, 0.0F, 0.0F, 0.0F))),
            new float[][]{{0.0F, 0.0F}, {0.80F, 6.0F}, {1.60F, -3.0F}, {2.40F, 0.0F}})
            .method_41821();

    /**
     * Shake, 1.6 s: a head shake in yaw and roll with a jaw chatter, while body,
     * tail, flippers and spikes wobble and decay back to rest.
     */
    public static final class_7184 SHAKE = spikes(
            class_7184.class_7185.method_41818(1.6F)
                    .method_41820("head", rotate(
                            rot(0.00F, 0.0F, 0.0F, 0.0F),
                            rot(0.12F, -2.0F, 11.0F, 7.0F),
                            rot(0.26F, 1.0F, -11.0F, -7.0F),
                            rot(0.40F, -1.0F, 9.0F, 5.0F),
                            rot(0.54F, 1.0F, -8.0F, -4.0F),
                            rot(0.68F, 0.0F, 6.0F, 3.0F),
                            rot(0.82F, 0.0F, -4.0F, -2.0F),
                            rot(0.96F, 0.0F, 3.0F, 1.0F),
                            rot(1.10F, 0.0F, -2.0F, 0.0F),
                            rot(1.24F, 0.0F, 1.0F, 0.0F),
                            rot(1.60F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("jaw", rotate(
                            rot(0.00F, 0.0F, 0.0F, 0.0F),
                            rot(0.20F, 5.0F, 0.0F, 0.0F),
                            rot(0.45F, 1.0F, 0.0F, 0.0F),
                            rot(0.70F, 3.0F, 0.0F, 0.0F),
                            rot(1.00F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("body", rotate(
                            rot(0.00F, 0.0F, 0.0F, 0.0F),
                            rot(0.18F, 0.0F, 0.0F, 5.0F),
                            rot(0.32F, 0.0F, 0.0F, -5.0F),
                            rot(0.46F, 0.0F, 0.0F, 4.0F),
                            rot(0.60F, 0.0F, 0.0F, -3.0F),
                            rot(0.74F, 0.0F, 0.0F, 2.0F),
                            rot(0.88F, 0.0F, 0.0F, -1.0F),
                            rot(1.10F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_1", rotate(
                            rot(0.00F, 0.0F, 0.0F, 0.0F),
                            rot(0.22F, 0.0F, 6.0F, 0.0F),
                            rot(0.36F, 0.0F, -6.0F, 0.0F),
                            rot(0.50F, 0.0F, 5.0F, 0.0F),
                            rot(0.64F, 0.0F, -4.0F, 0.0F),
                            rot(0.78F, 0.0F, 3.0F, 0.0F),
                            rot(0.92F, 0.0F, -2.0F, 0.0F),
                            rot(1.20F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_2", rotate(
                            rot(0.00F, 0.0F, 0.0F, 0.0F),
                            rot(0.30F, 0.0F, 8.0F, 0.0F),
                            rot(0.44F, 0.0F, -8.0F, 0.0F),
                            rot(0.58F, 0.0F, 6.0F, 0.0F),
                            rot(0.72F, 0.0F, -5.0F, 0.0F),
                            rot(0.86F, 0.0F, 3.0F, 0.0F),
                            rot(1.00F, 0.0F, -2.0F, 0.0F),
                            rot(1.30F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("tail_3", rotate(
                            rot(0.00F, 0.0F, 0.0F, 0.0F),
                            rot(0.38F, 0.0F, 10.0F, 2.0F),
                            rot(0.52F, 0.0F, -10.0F, -2.0F),
                            rot(0.66F, 0.0F, 8.0F, 1.0F),
                            rot(0.80F, 0.0F, -6.0F, -1.0F),
                            rot(0.94F, 0.0F, 4.0F, 0.0F),
                            rot(1.08F, 0.0F, -2.0F, 0.0F),
                            rot(1.40F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("flipper_right", rotate(
                            rot(0.00F, 0.0F, 0.0F, 0.0F),
                            rot(0.14F, 0.0F, 0.0F, -14.0F),
                            rot(0.28F, 0.0F, 0.0F, 12.0F),
                            rot(0.42F, 0.0F, 0.0F, -10.0F),
                            rot(0.56F, 0.0F, 0.0F, 8.0F),
                            rot(0.70F, 0.0F, 0.0F, -5.0F),
                            rot(0.84F, 0.0F, 0.0F, 3.0F),
                            rot(1.10F, 0.0F, 0.0F, 0.0F)))
                    .method_41820("flipper_left", rotate(
                            rot(0.00F, 0.0F, 0.0F, 0.0F),
                            rot(0.14F, 0.0F, 0.0F, 14.0F),
                            rot(0.28F, 0.0F, 0.0F, -12.0F),
                            rot(0.42F, 0.0F, 0.0F, 10.0F),
                            rot(0.56F, 0.0F, 0.0F, -8.0F),
                            rot(0.70F, 0.0F, 0.0F, 5.0F),
                            rot(0.84F, 0.0F, 0.0F, -3.0F),
                            rot(1.10F, 0.0F, 0.0F, 0.0F))),
            new float[][]{{0.0F, 0.0F}, {0.15F, 3.0F}, {0.30F, -3.0F},
                          {0.45F, 2.0F}, {0.60F, -2.0F}, {0.75F, 1.0F},
                          {0.90F, -1.0F}, {1.20F, 0.0F}})
            .method_41821();
}
