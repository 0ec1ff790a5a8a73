// Stand-in for Minecraft 1.21.1's client.sound.SoundInstance (intermediary class_1113).
package net.minecraft;

public interface class_1113 {
    class_2960 getId();

    float getVolume();

    // shouldAlwaysPlay: played even while its volume is 0.
    default boolean method_4785() {
        return false;
    }
}
