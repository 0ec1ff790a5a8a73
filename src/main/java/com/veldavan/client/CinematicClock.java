package com.veldavan.client;

import java.util.function.Consumer;

import net.minecraft.class_310;

/**
 * Virtual frame clock for cinematic playback: time advances by whole frames at a fixed
 * rate instead of following the wall clock.
 */
public final class CinematicClock {
    private CinematicClock() {}

    /** Virtual frames per second. */
    public static final int FPS = 60;

    /** True while the virtual clock runs. */
    public static volatile boolean active;
    /** Virtual frame counter since {@link #start}. */
    public static volatile long frame;
    /** Virtual-time pivot; the current virtual time is {@code baseMs + frame * 1000 / FPS}. */
    public static volatile long baseMs;

    /** Optional hook run by {@link #frameDone}. */
    public static volatile Consumer<class_310> afterFrame;

    /** Current virtual time in milliseconds. */
    public static long virtualMs() {
        // Multiplying before dividing keeps rounding from accumulating: frame 1 is 16 ms, frame 3
        // is 50 ms.
        return baseMs + frame * 1000L / FPS;
    }

    /** Starts the clock at the given time with the frame counter at zero. */
    public static void start(long epochMs) {
        // A reader between these writes may pair the new base with the old frame count.
        baseMs = epochMs;
        frame = 0L;
        active = true;
    }

    public static void stop() {
        active = false;
    }

    /** The frame boundary: hands the client to the {@link #afterFrame} hook, if one is set. */
    public static void frameDone(class_310 client) {
        // Read the hook once so a concurrent clear cannot null it between the check and the call.
        Consumer<class_310> sink = afterFrame;
        if (sink != null) sink.accept(client);
    }
}
