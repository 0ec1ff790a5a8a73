// Stand-in for Minecraft 1.21.1's nbt.NbtElement (intermediary class_2520): a typed NBT value.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte getType();

    void write(DataOutput out) throws IOException;

    static class_2520 readElement(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return new class_2481(in.readByte());
            case 3: return new class_2497(in.readInt());
            case 4: return new class_2503(in.readLong());
            case 6: return class_2489.method_23241(in.readDouble());
            case 8: return new class_2519(in.readUTF());
            case 9: return class_2499.read(in);
            case 10: return class_2487.read(in);
            case 11:
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new class_2495(a);
            // Short, float, byte array and long array types throw here, though Minecraft's NBT
            // reads them.
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
