// Stand-in for Minecraft 1.21.1's world.World (intermediary class_1937): block states per chunk from a
// terrain function, the entity list and its lookups, players, time, random, game rules and dimension.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25180 =
            class_5321.of(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", "the_nether"));

    public final boolean field_9236;
    protected final MinecraftServer server;
    private final Terrain terrain;
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private final class_2802 chunkManager = new class_2802(this);
    protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    protected final List<class_1657> players = new ArrayList<>();
    /**
     * The fixed seed makes every run draw the same random sequence. Minecraft does not seed its
     * world random with a constant.
     */
    private final class_5819 random = new class_5819(42L);
    private final class_1928 gameRules = new class_1928();
    private final class_2874 dimension = new class_2874(true);
    private long time;

    /** Gives the block state at a position of freshly generated terrain. */
    @FunctionalInterface
    public interface Terrain {
        class_2680 at(int x, int y, int z);
    }

    protected class_1937(boolean isClient, MinecraftServer server, Terrain terrain) {
        this.field_9236 = isClient;
        this.server = server;
        this.terrain = terrain;
    }

    public class_2818 chunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(((long) chunkX << 32) ^ (chunkZ & 0xffffffffL),
                k -> new class_2818(chunkX, chunkZ, method_31607(), method_31600() - method_31607(), terrain));
    }

    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        int sim = server.method_3760().method_38651();
        for (class_1657 p : players) {
            if (Math.abs((class_3532.method_15357(p.method_23317()) >> 4) - chunkX) <= sim
                    && Math.abs((class_3532.method_15357(p.method_23321()) >> 4) - chunkZ) <= sim) return true;
        }
        return false;
    }

    /** Every block position a box touches. */
    public List<class_2338> blocksIn(class_238 b) {
        List<class_2338> out = new ArrayList<>();
        for (int x = class_3532.method_15357(b.field_1323); x <= class_3532.method_15357(b.field_1320); x++)
            for (int y = class_3532.method_15357(b.field_1322); y <= class_3532.method_15357(b.field_1325); y++)
                for (int z = class_3532.method_15357(b.field_1321); z <= class_3532.method_15357(b.field_1324); z++) out.add(new class_2338(x, y, z));
        return out;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return chunk(pos.method_10263() >> 4, pos.method_10260() >> 4).method_8320(pos);
    }

    /**
     * Always returns true, even above or below the height range where the chunk writes nothing.
     * Minecraft returns false for such positions.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        chunk(pos.method_10263() >> 4, pos.method_10260() >> 4).setState(pos.method_10263(), pos.method_10264(), pos.method_10260(), state);
        return true;
    }

    /**
     * The spawn position is fixed here, while Minecraft reads it from the world's saved
     * properties.
     */
    public class_2338 method_43126() {
        return new class_2338(0, 32, 0);
    }

    @Override
    public class_2802 method_8398() {
        return chunkManager;
    }

    @Override
    public int method_31607() {
        return 0;
    }

    @Override
    public int method_31600() {
        return 256;
    }

    @Override
    public class_2874 method_8597() {
        return dimension;
    }

    /**
     * Every world here reports the Nether key, while Minecraft gives each world its own key.
     */
    public class_5321<class_1937> method_27983() {
        return field_25180;
    }

    public class_1928 method_8450() {
        return gameRules;
    }

    @Override
    public long method_8510() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public class_5819 method_8409() {
        return random;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public class_1266 method_8404(class_2338 pos) {
        // Gives a fresh default value for any position, while Minecraft derives local difficulty
        // from difficulty, time and the chunk.
        return new class_1266();
    }

    @Override
    public boolean method_8606(class_1297 entity) {
        return method_8333(entity, entity.method_5829(), e -> true).isEmpty();
    }

    /**
     * Always returns true, and an entity with the same id replaces the earlier one. Minecraft's
     * server world refuses an entity whose UUID is already present.
     */
    public boolean method_8649(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
        if (entity instanceof class_1657 p) players.add(p);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5628());
        players.remove(entity);
    }

    public Iterable<class_1297> method_27909() {
        return new ArrayList<>(entities.values());
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public class_1297 byUuid(UUID uuid) {
        for (class_1297 e : entities.values()) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    public List<? extends class_1657> method_18456() {
        return players;
    }

    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 best = null;
        for (class_1657 p : players) {
            double d = p.method_5858(entity);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && (best == null || d < best.method_5858(entity))) best = p;
        }
        return best;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (e != except && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return method_8333(null, box, e -> type.isInstance(e) && predicate.test(type.cast(e))).stream().map(type::cast).toList();
    }

    public void method_8421(class_1297 entity, byte status) {
    }

    @Override
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
    }

    public void method_8466(class_2394 particle, boolean alwaysSpawn, double x, double y, double z, double vx, double vy, double vz) {
        method_8406(particle, x, y, z, vx, vy, vz);
    }

    public abstract void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch);
}
