// Stand-in for Minecraft 1.21.1's util.math.random.Random (intermediary class_5819): wraps java.util.Random.
package net.minecraft;

/**
 * Minecraft's Random is an interface, not a java.util.Random wrapper.
 */
public class class_5819 {
    private final java.util.Random random;

    public class_5819(long seed) { random = new java.util.Random(seed); }

    public int method_43048(int bound) { return random.nextInt(bound); }
    public boolean method_43056() { return random.nextBoolean(); }
    public float method_43057() { return random.nextFloat(); }
    public double method_43058() { return random.nextDouble(); }
    public double method_43059() { return random.nextGaussian(); }
}
