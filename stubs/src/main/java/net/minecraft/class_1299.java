// Stand-in for Minecraft 1.21.1's entity.EntityType (intermediary class_1299): a factory with dimensions,
// built by its Builder; create calls the factory.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> PLAYER = new class_1299<>(null, "player", new class_4048(0.6f, 1.8f), true);
    /**
     * With no factory, create gives null for arrows here, while Minecraft's arrow type builds an
     * entity; the player type gives null in both.
     */
    public static final class_1299<class_1676> ARROW = new class_1299<>(null, "arrow", new class_4048(0.5f, 0.5f), false);

    private final class_4049<T> factory;
    private final String name;
    private final class_4048 dimensions;
    private final boolean summonable;

    private class_1299(class_4049<T> factory, String name, class_4048 dimensions, boolean summonable) {
        this.factory = factory;
        this.name = name;
        this.dimensions = dimensions;
        this.summonable = summonable;
    }

    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.create(this, world);
    }

    /** Creates, places and (for mobs) initializes an entity with the spawn reason, then adds it. */
    public T spawn(class_3218 world, double x, double y, double z, class_3730 reason) {
        T entity = method_5883(world);
        if (entity == null) return null;
        // Yaw is fixed at 0 and no ambient sound is played, whereas Minecraft gives a spawned mob
        // a random yaw and plays its ambient sound.
        entity.method_5808(x, y, z, 0, 0);
        if (entity instanceof class_1308 mob) mob.method_5943(world, world.method_8404(entity.method_24515()), reason, null);
        world.method_8649(entity);
        return entity;
    }

    public class_4048 getDimensions() {
        return dimensions;
    }

    public boolean isSummonable() {
        return summonable;
    }

    public String getName() {
        return name;
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private class_4048 dimensions = new class_4048(0.6f, 1.8f);
        private boolean summonable = true;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            dimensions = new class_4048(width, height);
            return this;
        }

        public class_1300<T> method_27299(int range) {
            return this;
        }

        public class_1300<T> method_27300(int interval) {
            return this;
        }

        public class_1300<T> method_19947() {
            return this;
        }

        public class_1300<T> method_5901() {
            summonable = false;
            return this;
        }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(factory, id, dimensions, summonable);
        }
    }
}
