// Stand-in for Minecraft 1.21.1's nbt.NbtString (intermediary class_2519): a string NBT value.
package net.minecraft;

public record class_2519(String value) implements class_2520 {
    public byte getType() { return 8; }
    public void write(java.io.DataOutput out) throws java.io.IOException { out.writeUTF(value); }
}
