// Stand-in for Minecraft 1.21.1's entity.AnimationState (intermediary class_7094): when an animation started, in game time.
package net.minecraft;

public class class_7094 {
    private long startedAtMs = Long.MAX_VALUE; // MAX_VALUE: not running

    public void method_41322(int age) {
        startedAtMs = age * 50L;
    }

    public void method_41325() {
        startedAtMs = Long.MAX_VALUE;
    }

    public boolean method_41327() {
        return startedAtMs != Long.MAX_VALUE;
    }

    // Milliseconds since the start, with animationProgress in ticks (age + tickDelta).
    public long getTimeRunning(float animationProgress) {
        return (long) Math.floor(animationProgress * 50.0) - startedAtMs;
    }
}
