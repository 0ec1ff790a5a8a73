// Stand-in for Minecraft 1.21.1's nbt.NbtList (intermediary class_2499): a list of NBT values of one type.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This list accepts any element type, while Minecraft's list rejects an element whose type differs
 * from the list's.
 */
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public byte getType() { return 9; }

    public byte elementType() { return isEmpty() ? 0 : get(0).getType(); }

    public double method_10611(int i) { return i < size() && get(i) instanceof class_2489 d ? d.value() : 0.0; }

    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(size());
        for (class_2520 e : this) e.write(out);
    }

    public static class_2499 read(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        class_2499 list = new class_2499();
        for (int i = 0; i < n; i++) list.add(class_2520.readElement(type, in));
        return list;
    }
}
