// Stand-in for Minecraft 1.21.1's nbt.NbtInt (intermediary class_2497): an int NBT value.
package net.minecraft;

public record class_2497(int value) implements class_2520 {
    public byte getType() { return 3; }
    public void write(java.io.DataOutput out) throws java.io.IOException { out.writeInt(value); }
}
