// Stand-in for Minecraft 1.21.1's nbt.NbtByte (intermediary class_2481): a byte NBT value.
package net.minecraft;

public record class_2481(byte value) implements class_2520 {
    public byte getType() { return 1; }
    public void write(java.io.DataOutput out) throws java.io.IOException { out.writeByte(value); }
}
