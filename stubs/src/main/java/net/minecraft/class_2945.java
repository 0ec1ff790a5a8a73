// Stand-in for Minecraft 1.21.1's entity.data.DataTracker (intermediary class_2945): an entity's tracked values.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class class_2945 {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final class_9221 owner;
    private final Map<class_2940<?>, Object> values;

    private class_2945(class_9221 owner, Map<class_2940<?>, Object> values) {
        this.owner = owner;
        this.values = values;
    }

    /**
     * No upper limit on ids is checked here, while Minecraft throws once an id passes 254.
     */
    public static synchronized <T> class_2940<T> method_12791(Class<?> owner, class_2941<T> handler) {
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer last = LAST_IDS.get(c);
            if (last != null) {
                id = last + 1;
                break;
            }
        }
        LAST_IDS.put(owner, id);
        return new class_2940<>(id, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) { return (T) values.get(data); }

    public <T> void method_12778(class_2940<T> data, T value) {
        if (!Objects.equals(values.put(data, value), value)) owner.method_5674(data);
    }

    @SuppressWarnings("unchecked")
    public void copyFrom(class_2945 other) {
        other.values.forEach((data, value) -> method_12778((class_2940<Object>) data, value));
    }

    // Stand-in for DataTracker.Builder (intermediary class_2945.class_9222).
    public static class class_9222 {
        private final class_9221 owner;
        private final Map<class_2940<?>, Object> values = new LinkedHashMap<>();

        public class_9222(class_9221 owner) { this.owner = owner; }

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            values.put(data, value);
            return this;
        }

        /**
         * This builds even when some ids have no value, while Minecraft's builder throws for an
         * undefined tracked value.
         */
        public class_2945 build() { return new class_2945(owner, values); }
    }
}
