// Stand-in for Minecraft 1.21.1's nbt.NbtIntArray (intermediary class_2495): an int array NBT value.
package net.minecraft;

public record class_2495(int[] value) implements class_2520 {
    public byte getType() { return 11; }

    public void write(java.io.DataOutput out) throws java.io.IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }
}
