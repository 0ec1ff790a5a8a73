// Stand-in for Minecraft 1.21.1's text.MutableText (intermediary class_5250): a literal or translated message.
package net.minecraft;

import java.util.IllegalFormatException;

public class class_5250 implements class_2561 {
    private final String literal, key;
    private final Object[] args;

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String getString() {
        if (key == null) return literal;
        String pattern = LANG.getOrDefault(key, key);
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]);
        }
        try {
            // Full Java formatting here, while Minecraft's translations only substitute %s and
            // %n$s placeholders.
            return String.format(pattern, strings);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() { return getString(); }
}
