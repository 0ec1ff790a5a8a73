// Stand-in for Minecraft 1.21.1's nbt.NbtDouble (intermediary class_2489): a double NBT value.
package net.minecraft;

public record class_2489(double value) implements class_2520 {
    public static class_2489 method_23241(double v) { return new class_2489(v); }
    public byte getType() { return 6; }
    public void write(java.io.DataOutput out) throws java.io.IOException { out.writeDouble(value); }
}
