package com.veldavan.entity;

import java.util.ArrayDeque;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Lava navigation checks over loaded chunks: open lava columns, depth,
 * headroom, small obstacles, and whether a straight route between two points
 * stays in open lava.
 */
public final class LavaNav {

    /** At least this fraction of a disc's columns must be open lava. */
    private static final double DISC_OPEN_FRACTION = 0.97;

    private LavaNav() {
    }

    /** The loaded chunk holding a block column, or null if it is not loaded. */
    @Nullable
    static class_2818 loadedChunk(class_1937 world, int bx, int bz) {
        // Arithmetic shift floors negative coordinates, for example -1 >> 4 = -1, so block -1 lies
        // in chunk -1 rather than chunk 0.
        return world.method_8398().method_21730(bx >> 4, bz >> 4);
    }

    /** Whether a non-air block without fluid and with a collision shape stands here. */
    private static boolean blocks(class_2818 c, class_2338 p) {
        class_2680 state = c.method_8320(p);
        // A state holding any fluid never counts as blocking, whatever its shape.
        if (!state.method_26215() && state.method_26227().method_15769()) {
            return !state.method_26220(c, p).method_1110();
        }
        return false;
    }

    /**
     * Classifies a column at height {@code ys}: -1 if its chunk is not loaded,
     * 1 if it is lava with nothing solid directly above it, 0 otherwise.
     */
    public static int lavaColumn(class_1937 world, int bx, int ys, int bz) {
        class_2818 chunk = loadedChunk(world, bx, bz);
        if (chunk == null) return -1;
        if (!chunk.method_12234(bx, ys, bz).method_15767(class_3486.field_15518)) return 0;
        // Only the single block directly above is checked; anything higher is left to headroom().
        return blocks(chunk, new class_2338(bx, ys + 1, bz)) ? 0 : 1;
    }

    /** Treats nothing as a small obstacle. */
    public static final Obstacles NONE = (bx, bz) -> false;

    /** The widest extent, in either axis, a mass counted by {@link #massSize} may reach. */
    public static final int MASS_MAX_EXTENT = 10;
    private static final double ROUTE_SKIP = 3.0;
    private static final double MAX_ROCK_RUN = 12.0;

    /**
     * The size of the connected mass of non-open columns containing a column.
     *
     * <p>Flood fill from the column, four ways, through columns that are not
     * open lava.</p>
     *
     * @param cap the count to stop after; a larger mass, or one wider than
     *            {@link #MASS_MAX_EXTENT} in either axis, is reported as
     *            {@code cap + 1}.
     * @return the column count, or 0 for a column that is open lava.
     */
    public static int massSize(class_1937 world, int bx, int ys, int bz, int cap, Set<Long> seen) {
        // An open start column returns 0 before seen is touched.
        if (lavaColumn(world, bx, ys, bz) == 1) return 0;
        ArrayDeque<Long> queue = new ArrayDeque<>();
        long start = key(bx, bz);
        queue.add(start);
        // seen is owned by the caller and keeps growing across calls. Columns already in it are
        // not expanded again, so a mass partly visited by an earlier call is counted short.
        seen.add(start);
        int count = 0;
        int minX = bx, maxX = bx, minZ = bz, maxZ = bz;
        while (!queue.isEmpty()) {
            long k = queue.poll();
            int x = keyX(k);
            int z = keyZ(k);
            // An early return leaves the queue unfinished and seen holding only part of the mass.
            if (++count > cap) return cap + 1;
            // A mass wider than the extent limit is reported as over the cap at once.
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minZ = Math.min(minZ, z);
            maxZ = Math.max(maxZ, z);
            // For example, columns spanning x = 0..10 give an extent of 11, which is over the
            // limit.
            if (maxX - minX + 1 > MASS_MAX_EXTENT || maxZ - minZ + 1 > MASS_MAX_EXTENT) return cap + 1;

            grow(world, ys, x + 1, z, seen, queue);
            grow(world, ys, x - 1, z, seen, queue);
            grow(world, ys, x, z + 1, seen, queue);
            grow(world, ys, x, z - 1, seen, queue);
        }
        return count;
    }

    private static void grow(class_1937 world, int ys, int x, int z, Set<Long> seen, ArrayDeque<Long> queue) {
        long k = key(x, z);
        if (seen.contains(k)) return;
        // Unloaded columns (-1) count as not open, so the fill may run into them; only the cap and
        // the extent limit stop it.
        if (lavaColumn(world, x, ys, z) == 1) return;
        seen.add(k);
        queue.add(k);
    }

    static long key(int bx, int bz) {
        // x goes in the high 32 bits and z in the low 32. The mask keeps a negative z from
        // sign-extending over x: key(1, -1) = 0x00000001_FFFFFFFF, which decodes back to 1 and -1.
        return (((long) bx) << 32) ^ (bz & 0xffffffffL);
    }

    static int keyX(long k) {
        return (int) (k >> 32);
    }

    static int keyZ(long k) {
        return (int) k;
    }

    /** Whether a solid block stands at a position; false if its chunk is not loaded. */
    static boolean solidAt(class_1937 world, int bx, int by, int bz) {
        class_2818 chunk = loadedChunk(world, bx, bz);
        if (chunk == null) return false;
        return blocks(chunk, new class_2338(bx, by, bz));
    }

    /** Whether the column holds lava for {@code depth} blocks downward from {@code ys}. */
    static boolean deepEnough(class_1937 world, int bx, int ys, int bz, int depth) {
        class_2818 chunk = loadedChunk(world, bx, bz);
        if (chunk == null) return false;
        class_2338.class_2339 pos = new class_2338.class_2339();
        // Checks depth blocks from ys downward; a depth of 0 or less passes without reading
        // anything.
        for (int y = ys; y > ys - depth; y--) {
            if (y < world.method_31607()) return false;
            pos.method_10103(bx, y, bz);
            if (!chunk.method_8316(pos).method_15767(class_3486.field_15518)) return false;
        }
        return true;
    }

    /** Whether the blocks above the column, up to {@code blocks} high, are free of collision. */
    static boolean headroom(class_1937 world, int bx, int by, int bz, int blocks) {
        class_2818 chunk = loadedChunk(world, bx, bz);
        if (chunk == null) return false;
        class_2338.class_2339 pos = new class_2338.class_2339();
        // The scan stops at the world's upper bound, so space above it counts as free.
        int top = Math.min(world.method_31600() - 1, by + blocks);
        for (int y = by + 1; y <= top; y++) {
            pos.method_10103(bx, y, bz);
            if (blocks(chunk, pos)) return false;
        }
        return true;
    }

    static boolean openPoint(class_1937 world, double x, int ys, double z, int radius, int depth, int headroomBlocks) {
        int cx = class_3532.method_15357(x);
        int cz = class_3532.method_15357(z);
        // A disc holds the columns with dx² + dz² ≤ r². Radius 4 gives 49 columns, and
        // allowedMisses is then 1.47, so one miss is tolerated and a second fails.
        int r2 = radius * radius;
        int total = 0;
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                if (dx * dx + dz * dz <= r2) total++;
        // Only a negative radius gives an empty disc. Radius 0 gives one column with no miss
        // allowed.
        if (total == 0) return false;

        // A small share of the disc may be other than open lava; an unloaded
        // column fails it outright.
        double allowedMisses = total * (1.0 - DISC_OPEN_FRACTION);
        int misses = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > r2) continue;
                int col = lavaColumn(world, cx + dx, ys, cz + dz);
                if (col < 0) return false;
                if (col != 1 && ++misses > allowedMisses) return false;
            }
        }

        // Depth and headroom are probed only at the centre and four points at half the radius, at
        // least 1 block out.
        int h = Math.max(1, radius / 2);
        int[][] pts = {{0, 0}, {h, 0}, {-h, 0}, {0, h}, {0, -h}};
        for (int[] p : pts) {
            if (!deepEnough(world, cx + p[0], ys, cz + p[1], depth)) return false;
            if (!headroom(world, cx + p[0], ys, cz + p[1], headroomBlocks)) return false;
        }
        return true;
    }

    /** Whether every column of a disc has the given headroom. */
    static boolean headroomDisc(class_1937 world, double x, int ys, double z, int radius, int headroomBlocks) {
        int cx = class_3532.method_15357(x);
        int cz = class_3532.method_15357(z);
        int r2 = radius * radius;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > r2) continue;
                if (!headroom(world, cx + dx, ys, cz + dz, headroomBlocks)) return false;
            }
        }
        return true;
    }

    /**
     * Whether a lane {@code halfWidth} blocks either side of the segment is
     * free of small obstacles.
     */
    static boolean freeOfRocks(class_1937 world, double x0, double z0, double x1, double z1, int ys, int halfWidth, Obstacles obstacles) {
        double dx = x1 - x0;
        double dz = z1 - z0;
        double len = Math.sqrt(dx * dx + dz * dz);
        // A zero-length segment counts as free.
        if (len < 1e-6) return true;
        double fx = dx / len;
        double fz = dz / len;
        double px = -fz;
        double pz = fx;
        // Steps of one block. The last sample is clamped to the end, so a length of 2.6 samples 0,
        // 1, 2 and 2.6.
        for (double t = 0; t <= len + 0.5; t += 1.0) {
            double tt = Math.min(t, len);
            for (int o = -halfWidth; o <= halfWidth; o++) {
                int bx = class_3532.method_15357(x0 + fx * tt + px * o);
                int bz = class_3532.method_15357(z0 + fz * tt + pz * o);
                // Only columns classified 0 consult obstacles; open lava and unloaded columns
                // never fail this test.
                if (lavaColumn(world, bx, ys, bz) == 0 && obstacles.small(bx, bz)) return false;
            }
        }
        return true;
    }

    /** Whether a disc is free of small obstacles. */
    static boolean rockFreeDisc(class_1937 world, double x, int ys, double z, int radius, Obstacles obstacles) {
        int cx = class_3532.method_15357(x);
        int cz = class_3532.method_15357(z);
        int r2 = radius * radius;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > r2) continue;
                int bx = cx + dx;
                int bz = cz + dz;
                if (lavaColumn(world, bx, ys, bz) == 0 && obstacles.small(bx, bz)) return false;
            }
        }
        return true;
    }

    /**
     * Whether a straight line from {@code (x0,z0)} to {@code (x1,z1)} at
     * height {@code ys} stays in open lava.
     *
     * @param halfWidth how many blocks either side of the centreline the lane
     *                  reaches.
     */
    public static boolean routeClear(class_1937 world, double x0, double z0, double x1, double z1, int ys, int halfWidth, int depth, int headroomBlocks) {
        return explainRoute(world, x0, z0, x1, z1, ys, halfWidth, depth, headroomBlocks, NONE) == null;
    }

    public static boolean routeClear(class_1937 world, double x0, double z0, double x1, double z1, int ys, int halfWidth, int depth, int headroomBlocks, Obstacles obstacles) {
        return explainRoute(world, x0, z0, x1, z1, ys, halfWidth, depth, headroomBlocks, obstacles) == null;
    }

    /** Columns holding small obstacles that a route may pass. */
    public interface Obstacles {
        /** Whether the column holds a small obstacle. */
        boolean small(int bx, int bz);
    }

    /** How a route fails, if it fails: the first problem found, or null. */
    @Nullable
    public static String explainRoute(class_1937 world, double x0, double z0, double x1, double z1, int ys, int halfWidth, int depth, int headroomBlocks) {
        return explainRoute(world, x0, z0, x1, z1, ys, halfWidth, depth, headroomBlocks, NONE);
    }

    @Nullable
    public static String explainRoute(class_1937 world, double x0, double z0, double x1, double z1, int ys, int halfWidth, int depth, int headroomBlocks, Obstacles obstacles) {
        double dx = x1 - x0;
        double dz = z1 - z0;
        double len = Math.sqrt(dx * dx + dz * dz);
        // With no direction, one cross-section is taken at the start, across the x axis.
        if (len < 1e-6) return openColumnStrip(world, x0, z0, 1, 0, ys, halfWidth, depth, headroomBlocks, obstacles);
        double fx = dx / len;
        double fz = dz / len;
        double px = -fz;
        double pz = fx;

        // Sampling starts a few blocks ahead of the starting point.
        double start = Math.min(ROUTE_SKIP, len);
        for (double t = start; t <= len + 0.5; t += 1.0) {
            double tt = Math.min(t, len);
            double sx = x0 + fx * tt;
            double sz = z0 + fz * tt;
            String problem = openColumnStrip(world, sx, sz, px, pz, ys, halfWidth, depth, headroomBlocks, obstacles);
            if (problem != null) return String.format("%.0f blocks along: %s", tt, problem);
        }
        return null;
    }

    /** One cross-section of a lane: which test failed, and where, or null. */
    @Nullable
    private static String openColumnStrip(class_1937 world, double sx, double sz, double px, double pz, int ys, int halfWidth, int depth, int headroomBlocks, Obstacles obstacles) {
        // Samples spread evenly across the lane, at least three.
        int columns = Math.max(3, (int) Math.ceil(halfWidth / 2.5) * 2 + 1);
        int stray = 0;
        boolean centreStray = false;
        for (int i = 0; i < columns; i++) {
            double o = -halfWidth + (2.0 * halfWidth * i) / (columns - 1);
            int bx = class_3532.method_15357(sx + px * o);
            int bz = class_3532.method_15357(sz + pz * o);
            int col = lavaColumn(world, bx, ys, bz);
            if (col == 1) continue;
            // An unloaded column, or a non-open column that is not a small obstacle, fails the
            // strip at once.
            if (col != 0 || !obstacles.small(bx, bz)) {
                return (col < 0 ? "unloaded" : "not open lava") + " at " + bx + "," + bz + " (lane offset " + o + ")";
            }
            // Up to four small obstacles are tolerated; one near the centre
            // skips the depth test.
            if (++stray > 4) return "too many rocks at " + bx + "," + bz;
            if (Math.abs(o) < 4) centreStray = true;
        }
        // Headroom along three lines near the centre; a small obstacle excuses a low ceiling.
        double[] spine = {-3.0, 0.0, 3.0};
        for (double o : spine) {
            int bx = class_3532.method_15357(sx + px * o);
            int bz = class_3532.method_15357(sz + pz * o);
            if (headroom(world, bx, ys, bz, headroomBlocks)) continue;
            if (lavaColumn(world, bx, ys, bz) == 0 && obstacles.small(bx, bz)) continue;
            return "no headroom over " + bx + "," + bz;
        }
        int cx = class_3532.method_15357(sx);
        int cz = class_3532.method_15357(sz);
        // Depth is tested only at the centre column.
        if (!centreStray && !deepEnough(world, cx, ys, cz, depth)) return "too shallow at " + cx + "," + cz;
        return null;
    }

    /**
     * An open lava point near a position, or null, retrying with smaller
     * radii down to four.
     *
     * @param maxRange how far from the position to search.
     */
    @Nullable
    static class_243 findNearestOpen(class_1937 world, double x, int ys, double z, int radius, int depth, int headroomBlocks, double maxRange, class_5819 random) {
        // Each retry takes two thirds of the radius, rounded down: 12 tries 12, 8 and 5; 9 tries
        // 9, 6 and 4. A starting radius below 4 tries nothing and returns null.
        for (int r = radius; r >= 4; ) {
            class_243 found = findNearestOpen(world, x, ys, z, r, depth, headroomBlocks, maxRange, random, 24);
            if (found != null) return found;
            if (r < 6) break;
            r = r * 2 / 3;
        }
        return null;
    }

    /** One sweep of rays at one radius, stepping two blocks along each ray. */
    @Nullable
    private static class_243 findNearestOpen(class_1937 world, double x, int ys, double z, int radius, int depth, int headroomBlocks, double maxRange, class_5819 random, int rays) {
        // A random angular offset, so repeated searches don't reuse the same rays.
        double phase = random.method_43058();
        class_243 best = null;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < rays; i++) {
            // With 24 rays, the rays are 15 degrees apart; the phase turns the whole fan by up to
            // one gap.
            double a = (i + phase) * (2 * Math.PI / rays);
            double dx = Math.cos(a);
            double dz = Math.sin(a);
            // Give up on a ray after a long run of columns that are not open lava.
            double rockRun = 0;
            // Once a ray finds a point at distance d, later rays stop before d. The result is
            // therefore the nearest point found, and on a tie the earlier ray wins.
            for (double t = 4.0; t <= maxRange && t < bestDist; t += 2.0) {
                double px = x + dx * t;
                double pz = z + dz * t;
                if (lavaColumn(world, class_3532.method_15357(px), ys, class_3532.method_15357(pz)) != 1) {
                    rockRun += 2;
                    // Each non-open sample adds 2, so the 7th in a row (14 blocks) ends the ray.
                    if (rockRun > MAX_ROCK_RUN) break;
                    continue;
                }
                rockRun = 0;
                // Only points at least eight blocks out are accepted.
                if (t >= 8 && openPoint(world, px, ys, pz, radius, depth, headroomBlocks)) {
                    best = new class_243(px, ys, pz);
                    bestDist = t;
                    break;
                }
            }
        }
        return best;
    }
}
