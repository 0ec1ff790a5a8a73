// Stand-in for Minecraft 1.21.1's world.GameRules (intermediary class_1928): boolean rules by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1928 {
    public static final class_4313<Boolean> field_19390 = new class_4313<>("doMobSpawning");
    private final Map<String, Boolean> values = new HashMap<>(Map.of(field_19390.name(), true));

    public boolean method_8355(class_4313<Boolean> rule) {
        // Unset rules read false; Minecraft gives every rule its own default.
        return values.getOrDefault(rule.name(), false);
    }

    public void set(String name, boolean value) {
        values.put(name, value);
    }

    public boolean has(String name) {
        return values.containsKey(name);
    }

    public record class_4313<T>(String name) {}
}
