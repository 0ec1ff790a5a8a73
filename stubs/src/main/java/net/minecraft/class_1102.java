// Stand-in for Minecraft 1.21.1's client.sound.AbstractSoundInstance (intermediary class_1102): a sound
// with a position, volume, pitch and repeat.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_2960 id;
    protected double field_5439, field_5450, field_5449;
    protected float field_5442 = 1.0f, field_5441 = 1.0f;
    protected boolean field_5446;
    protected int field_5451;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.id = sound.id();
    }

    @Override
    public class_2960 getId() {
        return id;
    }

    @Override
    public float getVolume() {
        return field_5442;
    }
}
