// Stand-in for Minecraft 1.21.1's nbt.NbtCompound (intermediary class_2487): named NBT values, in order.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    /**
     * Keeps insertion order, so write emits keys as they were put, unlike Minecraft's compound,
     * whose hash map has no set order.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public byte getType() { return 10; }

    public class_2520 method_10566(String key, class_2520 value) { return entries.put(key, value); }
    public void method_10567(String key, byte v) { entries.put(key, new class_2481(v)); }
    public void method_10569(String key, int v) { entries.put(key, new class_2497(v)); }
    public void method_10544(String key, long v) { entries.put(key, new class_2503(v)); }
    public void method_10549(String key, double v) { entries.put(key, class_2489.method_23241(v)); }
    public void method_10556(String key, boolean v) { method_10567(key, (byte) (v ? 1 : 0)); }
    public void putString(String key, String v) { entries.put(key, new class_2519(v)); }

    public void method_25927(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        entries.put(key, new class_2495(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public boolean method_10545(String key) { return entries.containsKey(key); }

    public boolean method_10573(String key, int type) {
        class_2520 e = entries.get(key);
        return e != null && (e.getType() == type || type == 99 && number(e) != null);
    }

    public boolean method_25928(String key) { return entries.get(key) instanceof class_2495 a && a.value().length == 4; }

    private static Number number(class_2520 e) {
        return e instanceof class_2481 b ? (Number) b.value() : e instanceof class_2497 i ? (Number) i.value()
                : e instanceof class_2503 l ? (Number) l.value() : e instanceof class_2489 d ? (Number) d.value() : null;
    }

    private Number num(String key) {
        Number n = number(entries.get(key));
        return n == null ? 0 : n;
    }

    public byte method_10571(String key) { return num(key).byteValue(); }
    public int method_10550(String key) { return num(key).intValue(); }
    public long method_10537(String key) { return num(key).longValue(); }
    public double method_10574(String key) { return num(key).doubleValue(); }
    public boolean method_10577(String key) { return method_10571(key) != 0; }
    public String getString(String key) { return entries.get(key) instanceof class_2519 s ? s.value() : ""; }

    /**
     * A value that is not four ints throws a null, cast or index error or is cut to four ints,
     * unlike Minecraft's IllegalArgumentException.
     */
    public UUID method_25926(String key) {
        int[] a = ((class_2495) entries.get(key)).value();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == type) ? l : new class_2499();
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().getType());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    /**
     * Reads with no size tracker, unlike Minecraft, so no byte limit applies.
     */
    public static class_2487 read(DataInput in) throws IOException {
        class_2487 c = new class_2487();
        for (byte type; (type = in.readByte()) != 0; ) {
            String key = in.readUTF();
            c.entries.put(key, class_2520.readElement(type, in));
        }
        return c;
    }

    @Override
    public String toString() { return entries.toString(); }
}
