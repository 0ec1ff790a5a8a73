// Stand-in for Minecraft 1.21.1's fluid.FluidState (intermediary class_3610): no fluid, or lava.
package net.minecraft;

public record class_3610(class_6862<?> tag) {
    public static final class_3610 EMPTY = new class_3610(null), LAVA = new class_3610(class_3486.field_15518);

    public boolean method_15767(class_6862<?> t) {
        return tag != null && tag.equals(t);
    }

    public boolean method_15769() {
        return tag == null;
    }
}
