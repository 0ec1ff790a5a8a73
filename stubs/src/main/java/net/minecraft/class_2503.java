// Stand-in for Minecraft 1.21.1's nbt.NbtLong (intermediary class_2503): a long NBT value.
package net.minecraft;

public record class_2503(long value) implements class_2520 {
    public byte getType() { return 4; }
    public void write(java.io.DataOutput out) throws java.io.IOException { out.writeLong(value); }
}
