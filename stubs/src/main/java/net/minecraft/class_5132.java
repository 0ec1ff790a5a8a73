// Stand-in for Minecraft 1.21.1's entity.attribute.DefaultAttributeContainer (intermediary class_5132):
// attribute base values, kept per entity type once registered.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    /**
     * Minecraft keeps the per-type containers in DefaultAttributeRegistry rather than on the
     * container class.
     */
    private static final Map<class_1299<?>, class_5132> BY_TYPE = new HashMap<>();
    private final Map<class_1320, Double> values;

    private class_5132(Map<class_1320, Double> values) {
        this.values = values;
    }

    public static void register(class_1299<?> type, class_5132 container) {
        BY_TYPE.put(type, container);
    }

    public static boolean has(class_1299<?> type) {
        return BY_TYPE.containsKey(type);
    }

    static Double maxHealthOf(class_1299<?> type) {
        class_5132 c = BY_TYPE.get(type);
        return c == null ? null : c.values.get(class_5134.field_23716.value());
    }

    public static class class_5133 {
        private final Map<class_1320, Double> values = new LinkedHashMap<>();

        public class_5133 method_26868(class_6880<class_1320> attribute, double base) {
            values.put(attribute.value(), base);
            return this;
        }

        public class_5132 build() {
            return new class_5132(new LinkedHashMap<>(values));
        }
    }
}
