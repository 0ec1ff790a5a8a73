/*
 * Drives a large creature that lives on lava surfaces and keeps a set of separate segment entities
 * as its standable body. On the server, method_6091 tracks the lava surface and runs a seven-state
 * cycle: cruise, docked, departing, warning, diving, submerged and surfacing. Targets come from
 * ray casts across the lava, gated by LavaNav route, headroom and rock checks, and the steering
 * combines three lanes of land sensing with an arc-scoring rock avoider. method_5773 places the
 * segments from the SEGMENTS table every update and moves entities standing on them along with the
 * body. On the client it eases the pose, eye and particle values that the interpolating getters
 * expose, and it reads only the synced state byte. Static tuning fields are shared by every
 * instance and are rewritten by applyConfig.
 */
package com.veldavan.entity;

import com.veldavan.Veldavan;
import com.veldavan.VeldavanConfig;
import com.veldavan.VeldavanSounds;
import com.veldavan.client.render.VeldavanGeometry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1313;
import net.minecraft.class_1315;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2499;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3610;
import net.minecraft.class_3730;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_4538;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_7094;
import net.minecraft.class_8103;

import org.jetbrains.annotations.Nullable;

/**
 * Instance state falls into three groups that touch only through the state byte and dockAmount:
 * server navigation (target, progress, watchdog and rock caches), the segment list, and client
 * animation values kept as previous/current pairs so the getters can interpolate by tickDelta.
 */
public class VeldavanEntity extends class_1308 {

    // ---- Behavior state machine ----
    public static final byte STATE_CRUISE = 0;
    public static final byte STATE_DOCKED = 1;
    public static final byte STATE_DEPARTING = 2;
    public static final byte STATE_WARNING = 3;
    public static final byte STATE_DIVING = 4;
    public static final byte STATE_SUBMERGED = 5;
    public static final byte STATE_SURFACING = 6;
    /**
     * Indexed by the state byte, so the order must match the constants 0..6. method_5749 rejects
     * stored bytes outside this array's length, and describe() indexes it without a check.
     */
    public static final String[] STATE_NAMES = {"cruise", "docked", "departing", "warning",
            "diving", "submerged", "surfacing"};

    /**
     * Read and written only through getBehaviorState and setBehaviorState on field_6011, and
     * registered with STATE_CRUISE in method_5693. The client animation code reads no other
     * behavior value, so every visual change follows this byte.
     */
    private static final class_2940<Byte> STATE =
            class_2945.method_12791(VeldavanEntity.class, class_2943.field_13319);

    // Client entity events
    private static final byte STATUS_DIVE_SPLASH = 60;   // splash when the dive starts
    /**
     * The server sends both bytes through method_8421 in the warning and surfacing branches, and
     * method_5711 turns them into splash particles; any other status byte goes on to super.
     */
    private static final byte STATUS_BREACH_SPLASH = 61; // splash on surfacing

    // ---- Tick timings (overwritten from config seconds via applyConfig) ----
    public static int WARNING_TICKS = 160;
    public static int MOUNT_GRACE_TICKS = 600;   // riding holds off the dive for this long
    /**
     * rollNextDive draws DIVE_MIN_TICKS plus a random value below DIVE_RANDOM_TICKS, floored at
     * DIVE_COOLDOWN_TICKS; the defaults give 4200..6599 cruise updates between surfacing and the
     * next warning.
     */
    public static int DIVE_MIN_TICKS = 4200;
    public static int DIVE_RANDOM_TICKS = 2400;
    public static int DIVE_COOLDOWN_TICKS = 2400; // floor between surfacing and the next dive
    /**
     * A submerged spell lasts SUBMERGED_MIN_TICKS plus a random value below
     * SUBMERGED_RANDOM_TICKS, which is 300..599 updates with these defaults.
     */
    public static int SUBMERGED_MIN_TICKS = 300;
    public static int SUBMERGED_RANDOM_TICKS = 300;
    /**
     * Dock dwell lasts DOCK_MIN_TICKS plus a random value below DOCK_RANDOM_TICKS, which is
     * 160..299 updates by default; riders on board cut it to at most 100.
     */
    public static int DOCK_MIN_TICKS = 160;
    public static int DOCK_RANDOM_TICKS = 140;
    /**
     * Fixed length of the reversing turn after docking; applyConfig leaves it alone.
     */
    public static final int DEPART_TICKS = 55;
    public static float TURN_RATE = 1.4F;        // degrees per tick
    /**
     * Corridor half-width that routeOk passes to LavaNav.routeClear; it drops to
     * HULL_ROUTE_HALF_WIDTH while rocks have been seen within the last 100 updates.
     */
    public static int ROUTE_HALF_WIDTH = 10;
    /**
     * Roam targets stop this far short of the last lava sample on their ray, and openPoint and
     * findNearestOpen use it as the radius of open lava to require.
     */
    public static int DESTINATION_RADIUS = 18;
    /**
     * Cap for the solid-mass flood in massAt: a connected mass of at most this many columns counts
     * as a rock to steer around, and anything larger counts as land.
     */
    public static int OBSTACLE_MAX_COLUMNS = 60;
    /**
     * Passed to LavaNav as the lava depth a route or open point must have.
     */
    public static int MIN_LAVA_DEPTH = 2;
    public static int HEADROOM_BLOCKS = 12;      // air gap above the surface
    /**
     * Number of chosen targets remembered in recentTargets; zero or less turns the memory off in
     * remember().
     */
    public static int RECENT_TARGET_MEMORY = 6;
    public static double RECENT_TARGET_RADIUS = 24.0;
    /**
     * makingProgress fails after this many consecutive calls that bring the target neither 0.5
     * blocks closer than the best distance so far nor out of a turn toward it.
     */
    public static int NO_PROGRESS_TICKS = 100;
    /**
     * tickWatchdog compares positions once per this many non-still updates; a net move below
     * STUCK_DISTANCE calls onStuck.
     */
    public static int STUCK_TIMEOUT_TICKS = 400;
    public static double STUCK_DISTANCE = 4.0;
    /**
     * onStuck removes the body only when no player is within this radius and no open lava was
     * found.
     */
    public static double STUCK_DESPAWN_PLAYER_RADIUS = 48.0;
    public static final double SPINE_TIP_HEIGHT = 10.6; // local Y of the dorsal spine tips
    public static final double CRUISE_SPEED = 0.220;       // blocks/tick
    public static final double WARNING_SPEED = 0.100;
    public static final double SUBMERGED_SPEED = 0.160;
    public static final double REVERSE_SPEED = 0.070;
    /**
     * Dive and submerged states aim the body centre this far below cruise depth, that is, at
     * surfaceY - SINK - 9.5.
     */
    public static final double DIVE_DEPTH = 9.5;
    public static final double SPAWN_EMERGE_DEPTH = DIVE_DEPTH + 2.0;  // spawns begin deeper still
    /**
     * Vertical speed caps: diving only moves down at up to 0.110 per update (about 86 updates for
     * the full 9.5 blocks), and surfacing moves up to 0.150 either way.
     */
    public static final double DIVE_SPEED = 0.110;
    public static final double SURFACE_SPEED = 0.150;
    // height of a lava surface above its block's floor
    public static final double LAVA_SURFACE_OFFSET = 0.8888888888888888;
    /**
     * A dock stop point is pulled back along its ray by SNOUT_TIP + DOCK_GAP from the last lava
     * sample, so the snout ends DOCK_GAP short of that sample; for example, last lava at 40 gives
     * a stop at 24.625.
     */
    public static final double SNOUT_TIP = 14.875;
    public static final double DOCK_GAP = 0.5;

    /**
     * Pushes every config knob into the behavior layer.
     */
    public static void applyConfig(VeldavanConfig c) {
        // Writes go straight into the static fields, so every loaded body uses the new values on
        // its next update; VeldavanConfig.ticks does the seconds-to-ticks conversion.
        WARNING_TICKS = VeldavanConfig.ticks(c.warningSeconds);
        MOUNT_GRACE_TICKS = VeldavanConfig.ticks(c.mountGraceSeconds);
        DIVE_MIN_TICKS = VeldavanConfig.ticks(c.diveMinSeconds);
        // The config holds a minimum and a maximum while the code needs a random span: max minus
        // min, floored at 1 so the random call never gets a bound below 1. For example, 4200 and
        // 6600 ticks give 2400, and a max below the min gives 1.
        DIVE_RANDOM_TICKS = Math.max(1, VeldavanConfig.ticks(c.diveMaxSeconds) - DIVE_MIN_TICKS);
        DIVE_COOLDOWN_TICKS = VeldavanConfig.ticks(c.diveCooldownSeconds);
        SUBMERGED_MIN_TICKS = VeldavanConfig.ticks(c.submergedMinSeconds);
        SUBMERGED_RANDOM_TICKS = Math.max(1, VeldavanConfig.ticks(c.submergedMaxSeconds) - SUBMERGED_MIN_TICKS);
        DOCK_MIN_TICKS = VeldavanConfig.ticks(c.dockDwellMinSeconds);
        DOCK_RANDOM_TICKS = Math.max(1, VeldavanConfig.ticks(c.dockDwellMaxSeconds) - DOCK_MIN_TICKS);
        TURN_RATE = (float) c.turnRateDegreesPerTick;
        ROUTE_HALF_WIDTH = c.routeHalfWidth;
        DESTINATION_RADIUS = c.destinationRadius;
        OBSTACLE_MAX_COLUMNS = c.obstacleMaxColumns;
        MIN_LAVA_DEPTH = c.minLavaDepth;
        // Headroom grows with the ceiling buffer above the spine tips.
        HEADROOM_BLOCKS = (int) Math.floor(SPINE_TIP_HEIGHT + LAVA_SURFACE_OFFSET + c.ceilingBuffer);
        RECENT_TARGET_MEMORY = c.recentTargetMemory;
        RECENT_TARGET_RADIUS = c.recentTargetRadius;
        NO_PROGRESS_TICKS = VeldavanConfig.ticks(c.noProgressSeconds);
        STUCK_TIMEOUT_TICKS = VeldavanConfig.ticks(c.stuckTimeoutSeconds);
        STUCK_DISTANCE = c.stuckDistance;
        STUCK_DESPAWN_PLAYER_RADIUS = c.stuckDespawnPlayerRadius;
    }

    /**
     * Tilt used by deckTop and segmentPos: a row is lowered by weight * (z - HEAD_PIVOT_Z) *
     * sin(21°) * dockAmount. A weight-1 row at z 14.63, fully docked, drops (14.63 - 8.125) *
     * 0.358 ≈ 2.33 blocks.
     */
    public static final double DOCK_PITCH = Math.toRadians(21.0);
    public static final double HEAD_PIVOT_Z = 8.125;
    /**
     * A rider's feet may sit up to this far above a piece top and still count as standing on it,
     * in standsOn and overDeck.
     */
    public static final double RIDER_BAND = 2.6;
    /**
     * The largest rise that stepAssist, deckSupport and resolveOverlaps will lift an entity onto
     * the top of a piece.
     */
    public static final double STEP_ASSIST = 1.15;
    /**
     * When DEV_MOTION is 1, method_6091 only holds the depth and skips everything else; when it is
     * 2, steering is off, DEV_TURN spins the body and speed follows targetSpeed * DEV_SPEED_MULT
     * without easing. Any non-zero value blocks the cruise-to-warning change and counts as still
     * for the watchdog.
     */
    public static volatile int DEV_MOTION = 0;
    /**
     * When non-null, [0] sets the mouth, [1] the pitch and [2] the glow, each written into both
     * current and previous values so nothing is interpolated.
     */
    public static volatile float[] DEV_POSE = null;
    public static volatile boolean DEV_SMOKE = true;
    public static volatile boolean DEV_PUFFS = true;
    public static volatile int DEV_WAKE = 0;
    /**
     * NaN leaves depth to the state machine; any number makes desiredY = surfaceY - DEV_DEPTH in
     * every state and widens the normal vertical step from 0.05 to 0.5.
     */
    public static volatile double DEV_DEPTH = Double.NaN;
    public static volatile double DEV_DIVE_MULT = 1.0;
    public static volatile double DEV_SPEED_MULT = 1.0;
    public static volatile float DEV_TURN = 0.0F;
    /**
     * Set during the client pass of carryRiders when deckSupport held a player; resolveOverlaps
     * then leaves players alone so the two don't fight over the player's height.
     */
    private boolean localDeckSupported;
    /**
     * riderSearchBox grows the body box by 0.6 * LENGTH = 18.6 blocks on each horizontal side.
     */
    public static final double LENGTH = 31.0;
    /**
     * Cruise depth: the body centre rides SINK below surfaceY, and spawning, diving and surfacing
     * all measure from that line.
     */
    public static final double SINK = 2.0;

    /** Highest deck top at local z, tilted by the dock pose; NaN when no deck piece covers it. */
    public double deckTop(double lz) {
        double best = Double.NaN;
        for (double[] seg : SEGMENTS) {
            // Only centreline rows (x == 0) count as deck. A row covers lz when it lies within
            // half of seg[2] of the row centre z, edge included.
            if (seg[0] == 0.0 && !(Math.abs(lz - seg[1]) > seg[2] * 0.5)) {
                // A weight-0 row never drops; other rows drop by the dock tilt formula that
                // segmentPos also uses, so the deck height follows the placed pieces.
                double drop = seg[5] * (seg[1] - HEAD_PIVOT_Z) * Math.sin(DOCK_PITCH) * dockAmount;
                double top = seg[3] + seg[4] - drop;
                if (Double.isNaN(best) || top > best) {
                    best = top;
                }
            }
        }
        // For example, lz 9.0 lies past the row at 5.12, which covers 2.12..8.12, so the result is
        // NaN; where rows 1.94 and 5.12 overlap, both tops are 5.0.
        return best;
    }

    /**
     * Uses the same coverage test as deckTop and returns the largest half of seg[2]: 3.0 for lz
     * between -1.06 and 8.12, or NaN outside every centreline row.
     */
    public double deckHalfWidth(double lz) {
        double best = Double.NaN;
        for (double[] seg : SEGMENTS) {
            if (seg[0] == 0.0 && !(Math.abs(lz - seg[1]) > seg[2] * 0.5)
                    && (Double.isNaN(best) || seg[2] * 0.5 > best)) {
                best = seg[2] * 0.5;
            }
        }
        return best;
    }

    /**
     * Inverse of localToWorld: it rotates the horizontal offset by -yaw and returns (lateral,
     * height above body, along). Height is not corrected for dock tilt; deckTop accounts for that
     * itself.
     */
    public class_243 worldToLocal(double x, double y, double z) {
        double yaw = Math.toRadians(this.method_36454());
        double dx = x - this.method_23317();
        double dz = z - this.method_23321();
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);
        double lx = Math.cos(yaw), lz = Math.sin(yaw);
        return new class_243(dx * lx + dz * lz, y - this.method_23318(), dx * fx + dz * fz);
    }

    /**
     * Accepts an entity whose local position is inside the deck footprint, with 0.25 lateral
     * slack, and whose height lies between top - reachBelow and top + reachAbove. carryRiders
     * calls it with STEP_ASSIST and RIDER_BAND.
     */
    private boolean overDeck(class_1297 e, double reachBelow, double reachAbove) {
        class_243 l = worldToLocal(e.method_23317(), e.method_23318(), e.method_23321());
        double top = deckTop(l.field_1350);
        if (Double.isNaN(top)) {
            return false;
        }
        double half = deckHalfWidth(l.field_1350);
        if (!Double.isNaN(half) && !(Math.abs(l.field_1352) > half + 0.25)) {
            return l.field_1351 >= top - reachBelow && l.field_1351 <= top + reachAbove;
        }
        return false;
    }

    /** Client-side: holds the local player on the deck surface; true when it did. */
    private boolean deckSupport(class_1657 p, List<class_1297> pieces) {
        // Returns at once when the player's abilities flag field_7479 is set, leaving that player
        // entirely to the normal movement code.
        if (p.method_31549().field_7479) {
            return false;
        }
        class_243 l = worldToLocal(p.method_23317(), p.method_23318(), p.method_23321());
        double top = deckTop(l.field_1350);
        if (Double.isNaN(top)) {
            return false;
        }
        double half = deckHalfWidth(l.field_1350);
        if (Double.isNaN(half) || Math.abs(l.field_1352) > half) {
            return false;
        }
        // A piece whose horizontal box contains the player can raise the support height, but only
        // when its top, relative to the body, is above the deck top and no more than STEP_ASSIST
        // above the feet.
        for (class_1297 piece : pieces) {
            class_238 q = piece.method_5829();
            if (!(p.method_23317() < q.field_1323) && !(p.method_23317() > q.field_1320)
                    && !(p.method_23321() < q.field_1321) && !(p.method_23321() > q.field_1324)) {
                double qt = q.field_1325 - this.method_23318();
                if (qt > top && qt - l.field_1351 <= STEP_ASSIST) {
                    top = qt;
                }
            }
        }
        // Band check: with a top of 5.0, feet from 3.85 to 5.3 above the body are held, and
        // anything outside is left alone.
        if (l.field_1351 < top - STEP_ASSIST || l.field_1351 > top + 0.3) {
            return false;
        }
        // Upward velocity above 0.05 with the feet already 0.02 over the top means the player is
        // leaving; snapping them would cancel the jump.
        if (p.method_18798().field_1351 > 0.05 && l.field_1351 > top + 0.02) {
            return false; // jumping off the deck
        }
        // The 0.001 lift keeps the feet just above the surface; only downward velocity is cleared,
        // so sideways walking keeps its speed.
        p.method_5814(p.method_23317(), this.method_23318() + top + 0.001, p.method_23321());
        class_243 v = p.method_18798();
        if (v.field_1351 < 0.0) {
            p.method_18800(v.field_1352, 0.0, v.field_1350);
        }
        p.method_24830(true);
        p.field_6017 = 0.0f;
        return true;
    }

    // Each row: local x, local z, width, base y, height, dock-tilt weight.
    public static final double[][] SEGMENTS = buildSegments();

    /**
     * The row index is the segment entity index: tickServerSegments spawns one segment per row,
     * and segmentPos, showsWhenSubmerged and registerSegment all look rows up by that index.
     * Paired rows mirror each other in local x.
     */
    private static double[][] buildSegments() {
        List<double[]> list = new ArrayList<>();
        list.add(new double[]{0.0, 1.94, 6.0, 0.19, 4.81, 0.0});
        list.add(new double[]{0.0, 5.12, 6.0, 0.19, 4.81, 0.0});
        list.add(new double[]{-1.34, 9.41, 2.69, 1.62, 3.12, 1.0});
        list.add(new double[]{1.34, 9.41, 2.69, 1.62, 3.12, 1.0});
        list.add(new double[]{-1.34, 10.71, 2.69, 1.62, 3.12, 1.0});
        list.add(new double[]{1.34, 10.71, 2.69, 1.62, 3.12, 1.0});
        list.add(new double[]{-1.34, 12.02, 2.69, 1.62, 3.12, 1.0});
        list.add(new double[]{1.34, 12.02, 2.69, 1.62, 3.12, 1.0});
        list.add(new double[]{-1.34, 13.32, 2.69, 1.62, 3.12, 1.0});
        list.add(new double[]{1.34, 13.32, 2.69, 1.62, 3.12, 1.0});
        list.add(new double[]{-1.34, 14.63, 2.69, 1.62, 3.12, 1.0});
        list.add(new double[]{1.34, 14.63, 2.69, 1.62, 3.12, 1.0});
        list.add(new double[]{-1.66, 9.19, 1.38, 4.5, 0.88, 1.0});
        list.add(new double[]{1.66, 9.19, 1.38, 4.5, 0.88, 1.0});
        list.add(new double[]{-7.46, 3.54, 1.5, 1.0, 0.5, 0.0});
        list.add(new double[]{-6.58, 4.19, 1.5, 1.32, 0.5, 0.0});
        list.add(new double[]{-5.7, 4.85, 1.5, 1.64, 0.5, 0.0});
        list.add(new double[]{-4.81, 5.51, 1.5, 1.97, 0.5, 0.0});
        list.add(new double[]{-3.93, 6.17, 1.5, 2.29, 0.5, 0.0});
        list.add(new double[]{-3.05, 6.82, 1.5, 2.61, 0.5, 0.0});
        list.add(new double[]{3.05, 6.82, 1.5, 2.61, 0.5, 0.0});
        list.add(new double[]{3.93, 6.17, 1.5, 2.29, 0.5, 0.0});
        list.add(new double[]{4.81, 5.51, 1.5, 1.97, 0.5, 0.0});
        list.add(new double[]{5.7, 4.85, 1.5, 1.64, 0.5, 0.0});
        list.add(new double[]{6.58, 4.19, 1.5, 1.32, 0.5, 0.0});
        list.add(new double[]{7.46, 3.54, 1.5, 1.0, 0.5, 0.0});
        list.add(new double[]{0.0, -3.27, 4.25, 0.89, 3.56, 0.0});
        list.add(new double[]{0.0, -4.52, 4.25, 0.82, 3.56, 0.0});
        list.add(new double[]{-0.69, -7.45, 1.38, 0.79, 3.0, 0.0});
        list.add(new double[]{0.69, -7.45, 1.38, 0.79, 3.0, 0.0});
        list.add(new double[]{-0.69, -8.42, 1.38, 0.66, 3.0, 0.0});
        list.add(new double[]{0.69, -8.42, 1.38, 0.66, 3.0, 0.0});
        list.add(new double[]{-0.69, -9.39, 1.38, 0.52, 3.0, 0.0});
        list.add(new double[]{0.69, -9.39, 1.38, 0.52, 3.0, 0.0});
        list.add(new double[]{-0.69, -10.36, 1.38, 0.38, 3.0, 0.0});
        list.add(new double[]{0.69, -10.36, 1.38, 0.38, 3.0, 0.0});
        list.add(new double[]{-0.69, -10.91, 1.38, 1.3, 1.5, 0.0});
        list.add(new double[]{0.69, -10.91, 1.38, 1.3, 1.5, 0.0});
        list.add(new double[]{-0.69, -11.88, 1.38, 1.17, 1.5, 0.0});
        list.add(new double[]{0.69, -11.88, 1.38, 1.17, 1.5, 0.0});
        list.add(new double[]{-0.69, -12.85, 1.38, 1.03, 1.5, 0.0});
        list.add(new double[]{0.69, -12.85, 1.38, 1.03, 1.5, 0.0});
        list.add(new double[]{-0.69, -13.82, 1.38, 0.89, 1.5, 0.0});
        list.add(new double[]{0.69, -13.82, 1.38, 0.89, 1.5, 0.0});
        list.add(new double[]{-3.28, -11.73, 2.44, 1.74, 0.38, 0.0});
        list.add(new double[]{-1.09, -11.73, 2.44, 1.74, 0.38, 0.0});
        list.add(new double[]{1.09, -11.73, 2.44, 1.74, 0.38, 0.0});
        list.add(new double[]{3.28, -11.73, 2.44, 1.74, 0.38, 0.0});
        list.add(new double[]{-3.28, -14.14, 2.44, 1.4, 0.38, 0.0});
        list.add(new double[]{-1.09, -14.14, 2.44, 1.4, 0.38, 0.0});
        list.add(new double[]{1.09, -14.14, 2.44, 1.4, 0.38, 0.0});
        list.add(new double[]{3.28, -14.14, 2.44, 1.4, 0.38, 0.0});
        list.add(new double[]{-2.54, 6.31, 1.5, 4.63, 0.75, 0.0});
        list.add(new double[]{-3.02, 6.04, 1.5, 4.58, 1.34, 0.0});
        list.add(new double[]{-3.51, 5.78, 1.5, 4.83, 1.63, 0.0});
        list.add(new double[]{-4.0, 5.51, 1.5, 5.37, 1.63, 0.0});
        list.add(new double[]{-4.48, 5.25, 1.5, 5.91, 1.63, 0.0});
        list.add(new double[]{-4.97, 4.99, 1.5, 6.45, 1.63, 0.0});
        list.add(new double[]{-5.45, 4.72, 1.5, 6.99, 1.63, 0.0});
        list.add(new double[]{-6.33, 4.24, 1.12, 7.78, 1.38, 0.0});
        list.add(new double[]{-6.82, 3.98, 1.12, 8.32, 1.38, 0.0});
        list.add(new double[]{-7.3, 3.72, 1.12, 9.42, 0.82, 0.0});
        list.add(new double[]{-7.79, 3.45, 1.12, 9.96, 0.82, 0.0});
        list.add(new double[]{-8.28, 3.19, 1.12, 10.5, 0.82, 0.0});
        list.add(new double[]{-8.65, 2.98, 1.12, 10.92, 0.94, 0.0});
        list.add(new double[]{-9.23, 2.67, 1.12, 11.53, 0.75, 0.0});
        list.add(new double[]{2.54, 6.31, 1.5, 4.63, 0.75, 0.0});
        list.add(new double[]{3.02, 6.04, 1.5, 4.58, 1.34, 0.0});
        list.add(new double[]{3.51, 5.78, 1.5, 4.83, 1.63, 0.0});
        list.add(new double[]{4.0, 5.51, 1.5, 5.37, 1.63, 0.0});
        list.add(new double[]{4.48, 5.25, 1.5, 5.91, 1.63, 0.0});
        list.add(new double[]{4.97, 4.99, 1.5, 6.45, 1.63, 0.0});
        list.add(new double[]{5.45, 4.72, 1.5, 6.99, 1.63, 0.0});
        list.add(new double[]{6.33, 4.24, 1.12, 7.78, 1.38, 0.0});
        list.add(new double[]{6.82, 3.98, 1.12, 8.32, 1.38, 0.0});
        list.add(new double[]{7.3, 3.72, 1.12, 9.42, 0.82, 0.0});
        list.add(new double[]{7.79, 3.45, 1.12, 9.96, 0.82, 0.0});
        list.add(new double[]{8.28, 3.19, 1.12, 10.5, 0.82, 0.0});
        list.add(new double[]{8.65, 2.98, 1.12, 10.92, 0.94, 0.0});
        list.add(new double[]{9.23, 2.67, 1.12, 11.53, 0.75, 0.0});
        list.add(new double[]{-2.48, 4.5, 1.5, 4.4, 0.75, 0.0});
        list.add(new double[]{-3.31, 3.98, 1.5, 4.42, 1.27, 0.0});
        list.add(new double[]{-4.15, 3.46, 1.5, 4.96, 1.27, 0.0});
        list.add(new double[]{-4.98, 2.94, 1.5, 5.5, 1.27, 0.0});
        list.add(new double[]{-6.09, 2.24, 1.5, 6.22, 1.01, 0.0});
        list.add(new double[]{-6.98, 1.69, 1.0, 7.02, 0.75, 0.0});
        list.add(new double[]{-7.81, 1.17, 1.0, 7.56, 0.75, 0.0});
        list.add(new double[]{-8.58, 0.69, 1.0, 8.07, 0.78, 0.0});
        list.add(new double[]{-9.25, 0.27, 1.0, 8.5, 0.89, 0.0});
        list.add(new double[]{-9.42, 0.16, 1.0, 8.61, 0.92, 0.0});
        list.add(new double[]{2.48, 4.5, 1.5, 4.4, 0.75, 0.0});
        list.add(new double[]{3.31, 3.98, 1.5, 4.42, 1.27, 0.0});
        list.add(new double[]{4.15, 3.46, 1.5, 4.96, 1.27, 0.0});
        list.add(new double[]{4.98, 2.94, 1.5, 5.5, 1.27, 0.0});
        list.add(new double[]{6.09, 2.24, 1.5, 6.22, 1.01, 0.0});
        list.add(new double[]{6.98, 1.69, 1.0, 7.02, 0.75, 0.0});
        list.add(new double[]{7.81, 1.17, 1.0, 7.56, 0.75, 0.0});
        list.add(new double[]{8.58, 0.69, 1.0, 8.07, 0.78, 0.0});
        list.add(new double[]{9.25, 0.27, 1.0, 8.5, 0.89, 0.0});
        list.add(new double[]{9.42, 0.16, 1.0, 8.61, 0.92, 0.0});
        list.add(new double[]{-3.03, 1.83, 1.38, 4.03, 1.12, 0.0});
        list.add(new double[]{-3.63, 0.83, 1.38, 4.57, 1.12, 0.0});
        list.add(new double[]{-4.23, -0.18, 1.38, 5.11, 1.12, 0.0});
        list.add(new double[]{-4.83, -1.18, 1.0, 5.57, 0.97, 0.0});
        list.add(new double[]{-5.33, -2.03, 1.0, 6.24, 0.75, 0.0});
        list.add(new double[]{-5.84, -2.88, 1.0, 6.74, 0.75, 0.0});
        list.add(new double[]{-6.32, -3.7, 1.0, 7.22, 0.82, 0.0});
        list.add(new double[]{3.03, 1.83, 1.38, 4.03, 1.12, 0.0});
        list.add(new double[]{3.63, 0.83, 1.38, 4.57, 1.12, 0.0});
        list.add(new double[]{4.23, -0.18, 1.38, 5.11, 1.12, 0.0});
        list.add(new double[]{4.83, -1.18, 1.0, 5.57, 0.97, 0.0});
        list.add(new double[]{5.33, -2.03, 1.0, 6.24, 0.75, 0.0});
        list.add(new double[]{5.84, -2.88, 1.0, 6.74, 0.75, 0.0});
        list.add(new double[]{6.32, -3.7, 1.0, 7.22, 0.82, 0.0});
        return list.toArray(new double[0][]);
    }

    /**
     * Static, so it is shared by every body: it maps player UUID to the last world time that
     * player was seen standing on any body on the server. It is pruned in carryRiders and read by
     * wasRidingRecently.
     */
    private static final Map<UUID, Long> RIDER_TICKS = new HashMap<>();
    /**
     * When set, rockSteer and the client pass of carryRiders write trace lines to it; null turns
     * tracing off.
     */
    public static Consumer<String> DEBUG_SINK = null;
    /**
     * A countdown in every state except cruise, which enters with 0 and never reads it.
     */
    private int stateTimer;
    /**
     * Incremented only in cruise and reset to 0 when surfacing ends, so nextDiveAt is measured in
     * cruise updates since the last surfacing; -1 in nextDiveAt asks for a fresh roll at the next
     * movement update.
     */
    private int diveClock;
    private int nextDiveAt = -1;
    @Nullable
    private class_243 target;
    private boolean targetIsDock;
    @Nullable
    private class_243 lastDock;
    /**
     * NaN until a lava surface is first found; later failed scans keep the old value, so
     * method_6091 never sets it back to NaN.
     */
    private double surfaceY = Double.NaN;
    private double speed;
    /**
     * Best distance to the current target so far; MAX_VALUE makes the next makingProgress call
     * count as progress and start fresh.
     */
    private double progressDist = Double.MAX_VALUE;
    private int progressTicks;
    /**
     * Counts down only while steering with no target; pickTarget sets it to 40, so failed picks
     * are retried every 40 updates.
     */
    private int pickCooldown;
    /**
     * Turn direction kept while avoiding land (+1, -1, or 0 for none), so the body doesn't flip
     * sides from one update to the next.
     */
    private int avoidDir;
    private boolean breachSplashed;
    /**
     * Marks a target set by onStuck; route rechecks and rock/land watching are skipped while it is
     * set, and pickTarget clears it.
     */
    private boolean recoveryTarget;
    /**
     * FIFO of recent target points. Only x and z are saved, and load restores y as 0, which
     * recentlyVisited never reads.
     */
    private final ArrayDeque<class_243> recentTargets = new ArrayDeque<>();
    /**
     * Position and entity age at which the watchdog window started; reset whenever the body is
     * still or a window closes.
     */
    private class_243 watchPos = class_243.field_1353;
    private int watchStart;
    private boolean intentionallyStill;
    private int stuckEvents;
    /**
     * Index-aligned with SEGMENTS once full; a slot holds null while its piece is missing.
     * tickServerSegments rebuilds it and registerSegment pads it.
     */
    private final List<VeldavanSegmentEntity> segments = new ArrayList<>();
    private int segmentSearchCooldown;
    /**
     * Long.MIN_VALUE / 2 makes now - value huge and positive, so no grace applies; Long.MIN_VALUE
     * itself would overflow to a negative difference and look like a recent event.
     */
    private long lastRiderTime = Long.MIN_VALUE / 2;
    private long lastMountTime = Long.MIN_VALUE / 2;
    private long noDespawnBefore = Long.MIN_VALUE / 2;
    /**
     * 0 = level, 1 = fully tilted for docking; moves at most 0.035 per update toward the target,
     * so a full change takes 29 updates.
     */
    private float dockAmount;
    private float prevDockAmount;
    private float mouthOpen;
    private float prevMouthOpen;
    private float visualPitch;
    private float prevVisualPitch;
    private float glowPulse = 1.0F;
    private float prevGlowPulse = 1.0F;
    private float swimPhase;
    private float prevSwimPhase;
    private float bob;
    private float prevBob;
    private class_243 lastPos = class_243.field_1353;
    private boolean lastPosSet;
    private byte lastClientState = -1;
    private int lastClientAnimationAge = Integer.MIN_VALUE;
    private int clientStateTicks;
    private double clientSurfaceY = Double.NaN;
    private float pitchVel;
    private float visualRoll;
    private float prevVisualRoll;
    private float rollVel;
    private float swimIntensity;
    private float prevSwimIntensity;
    /**
     * Ring buffer of the last 32 yaw values, indexed by age mod 32; yawAgo reads it for banking
     * and for the lagging body parts.
     */
    private static final int YAW_HISTORY = 32;
    private final float[] yawHistory = new float[YAW_HISTORY];
    private int yawHistoryFilled;
    /**
     * Index 0 is the eye on side +1 and index 1 the eye on side -1, as tickEyes assigns them.
     */
    private final float[] pupilX = new float[2];
    private final float[] pupilY = new float[2];
    private final float[] prevPupilX = new float[2];
    private final float[] prevPupilY = new float[2];
    private final float[] pupilVX = new float[2];
    private final float[] pupilVY = new float[2];
    private float blink;
    private float prevBlink;
    /**
     * blinkTimer counts down to the next blink; blinkTicks is -1 between blinks and 0..6 during
     * one.
     */
    private int blinkTimer = 60;
    private int blinkTicks = -1;
    private int glanceTimer;
    private float glanceX;
    private float glanceY;
    private float yawn;
    private float prevYawn;
    /**
     * Counts down only while calm; yawnTicks is -1 between yawns and counts frames during one.
     */
    private int yawnTimer = 500;
    private int yawnTicks = -1;
    private float flare;
    private float prevFlare;
    /**
     * Started and stopped only by tickKeyframes and resyncClientAnimation through method_41322 and
     * method_41325; public so code outside this class can read them.
     */
    public final class_7094 diveAnimation = new class_7094();
    public final class_7094 breachAnimation = new class_7094();
    public final class_7094 shakeAnimation = new class_7094();
    /**
     * Entity age when each animation last started; tickKeyframes measures its stop times from
     * these.
     */
    private int diveAnimationAge = -1;
    private int breachAnimationAge = -1;
    private int shakeAnimationAge = -1;
    /**
     * Keeps the breach animation from starting more than once per surfacing; resync sets it when
     * the body is already past the start height.
     */
    private boolean breachAnimationStarted;

    // ---- Despawn ----
    private static final long RIDDEN_GRACE_TICKS = 12000L;
    /**
     * World ticks after a spawn with reason field_16467 during which method_5982 won't remove the
     * body.
     */
    private static final long FRESH_SPAWN_GRACE_TICKS = 2400L;

    public VeldavanEntity(class_1299<? extends VeldavanEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
        this.field_6194 = 0;
        this.field_5985 = true;
    }

    // ---- Attributes ----
    public static class_5132.class_5133 createVeldavanAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 400.0)
                .method_26868(class_5134.field_23719, 0.6)
                .method_26868(class_5134.field_23717, 64.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // A fresh body starts in cruise until method_5943 or saved data sets another state.
        builder.method_56912(STATE, STATE_CRUISE);
    }

    public byte getBehaviorState() {
        return this.field_6011.method_12789(STATE);
    }

    private void setBehaviorState(byte state) {
        this.field_6011.method_12778(STATE, state);
    }

    /**
     * Surfacing is not included, so calls, blinking and particles come back as soon as the body
     * starts to rise.
     */
    public boolean isSubmergedState() {
        byte s = getBehaviorState();
        return s == STATE_DIVING || s == STATE_SUBMERGED;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        // Everything the state machine needs to resume is written here; animation values and
        // caches are not saved and rebuild on their own.
        super.method_5652(nbt);
        nbt.method_10567("BehaviorState", getBehaviorState());
        nbt.method_10569("StateTimer", stateTimer);
        nbt.method_10569("DiveClock", diveClock);
        nbt.method_10569("NextDiveAt", nextDiveAt);
        nbt.method_10544("LastRiderTime", lastRiderTime);
        nbt.method_10544("NoDespawnBefore", noDespawnBefore);
        nbt.method_10544("LastMountTime", lastMountTime);
        // Written only when known, so a reload without the key leaves the field NaN and
        // method_6091 does the wide first scan again.
        if (!Double.isNaN(surfaceY)) {
            nbt.method_10549("SurfaceY", surfaceY);
        }
        // TargetIsDock is written only together with a target, because the flag means nothing
        // without one.
        if (target != null) {
            nbt.method_10549("TargetX", target.field_1352);
            nbt.method_10549("TargetY", target.field_1351);
            nbt.method_10549("TargetZ", target.field_1350);
            nbt.method_10556("TargetIsDock", targetIsDock);
        }
        if (lastDock != null) {
            nbt.method_10549("DockX", lastDock.field_1352);
            nbt.method_10549("DockY", lastDock.field_1351);
            nbt.method_10549("DockZ", lastDock.field_1350);
        }

        // Stored as a flat list of doubles, x then z for each entry; load reads them back in
        // pairs.
        class_2499 recent = new class_2499();
        for (class_243 v : recentTargets) {
            recent.add(class_2489.method_23241(v.field_1352));
            recent.add(class_2489.method_23241(v.field_1350));
        }
        nbt.method_10566("RecentTargets", recent);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        // Every missing key falls back to the same default the constructor gives, so older or
        // partial saves load into a usable state.
        super.method_5749(nbt);
        byte s = nbt.method_10571("BehaviorState");
        // An out-of-range byte becomes cruise, because STATE_NAMES and the switch in method_6091
        // both assume 0..6.
        setBehaviorState(s >= 0 && s < STATE_NAMES.length ? s : STATE_CRUISE);
        stateTimer = nbt.method_10550("StateTimer");
        diveClock = nbt.method_10550("DiveClock");
        // -1 leads method_6091 to roll a new dive time on its next call.
        nextDiveAt = nbt.method_10545("NextDiveAt") ? nbt.method_10550("NextDiveAt") : -1;
        lastRiderTime = nbt.method_10545("LastRiderTime") ? nbt.method_10537("LastRiderTime") : Long.MIN_VALUE / 2;
        noDespawnBefore = nbt.method_10545("NoDespawnBefore") ? nbt.method_10537("NoDespawnBefore") : Long.MIN_VALUE / 2;
        lastMountTime = nbt.method_10545("LastMountTime") ? nbt.method_10537("LastMountTime") : Long.MIN_VALUE / 2;
        // If the key is absent, surfaceY keeps whatever the field held before the load.
        if (nbt.method_10545("SurfaceY")) {
            surfaceY = nbt.method_10574("SurfaceY");
        }
        // The target and dock fields are assigned only when their keys exist; otherwise they keep
        // their current values.
        if (nbt.method_10545("TargetX")) {
            target = new class_243(nbt.method_10574("TargetX"), nbt.method_10574("TargetY"),
                    nbt.method_10574("TargetZ"));
            targetIsDock = nbt.method_10577("TargetIsDock");
        }
        if (nbt.method_10545("DockX")) {
            lastDock = new class_243(nbt.method_10574("DockX"), nbt.method_10574("DockY"),
                    nbt.method_10574("DockZ"));
        }

        recentTargets.clear();
        // Read only when RecentTargets has the expected list and element types; an odd trailing
        // element is dropped by the i + 1 < size test.
        if (nbt.method_10573("RecentTargets", 9)) {
            class_2499 recent = nbt.method_10554("RecentTargets", 6);
            for (int i = 0; i + 1 < recent.size(); i += 2) {
                recentTargets.add(new class_243(recent.method_10611(i), 0.0, recent.method_10611(i + 1)));
            }
        }
        // Dock tilt is a pose, not a timer: snap it to the loaded state rather than easing in.
        dockAmount = prevDockAmount = getBehaviorState() == STATE_DOCKED ? 1.0f : 0.0f;
    }

    /**
     * Refuses three listed spawn reasons and accepts every other one; the world argument is not
     * consulted.
     */
    public boolean method_5979(class_1936 world, class_3730 spawnReason) {
        return spawnReason != class_3730.field_16459
                && spawnReason != class_3730.field_16472
                && spawnReason != class_3730.field_16469;
    }

    public boolean method_5957(class_4538 world) {
        return world.method_8606(this);
    }

    public int method_5945() {
        return 1;
    }

    @Nullable
    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, @Nullable class_1315 entityData) {
        // A random heading in 0..360, copied into field_6283 and field_6241 so they start aligned
        // with the body yaw.
        this.method_36456(this.field_5974.method_43057() * 360.0f);
        this.field_6283 = this.field_6241 = this.method_36454();
        // Two reasons call method_5971; field_16467 instead sets noDespawnBefore to now + 2400,
        // which method_5982 respects.
        if (spawnReason == class_3730.field_16465 || spawnReason == class_3730.field_16462) {
            method_5971();
        } else if (spawnReason == class_3730.field_16467) {
            noDespawnBefore = world.method_8410().method_8510() + FRESH_SPAWN_GRACE_TICKS;
        }
        // Scans from two blocks above the spawn block down 20 blocks; with no lava there, the body
        // keeps its spawn height and method_6091 searches further on its first call.
        double s = findLavaSurface(world, this.method_23317(), this.method_23321(),
                class_3532.method_15357(this.method_23318()) + 2, 20);
        if (!Double.isNaN(s)) {
            surfaceY = s;
            this.method_5814(this.method_23317(), s - SINK, this.method_23321());
            // These spawns start deep and surface right away.
            if (spawnReason == class_3730.field_16467 || spawnReason == class_3730.field_16465) {
                // The body starts 11.5 blocks under cruise depth; rising at up to 0.15 per update
                // takes about 77 updates, well inside the 200-update surfacing limit.
                this.method_5814(this.method_23317(), s - SINK - SPAWN_EMERGE_DEPTH,
                        this.method_23321());
                enterState(STATE_SURFACING, 200);
            }
        }
        // Rolled here so a new body doesn't dive on its first cruise updates; bodies that skip
        // this method get their roll in method_6091.
        nextDiveAt = rollNextDive();
        return super.method_5943(world, difficulty, spawnReason, entityData);
    }

    /** Despawn distance derived from the server's simulation distance, clamped to 48..128. */
    public static double despawnDistance(class_3218 world) {
        // For example, a simulation distance of 5 gives 64 blocks, and 10 gives 144, clamped down
        // to 128.
        int sim = world.method_8503().method_3760().method_38651();
        return class_3532.method_15350((sim - 1) * 16.0, 48.0, 128.0);
    }

    @Override
    public boolean method_5974(double distanceSquared) {
        return false;
    }

    @Override
    public void method_5982() {
        // field_6278 is zeroed first on every call, even when an early return keeps the body.
        this.field_6278 = 0;
        if (this.method_5947()) {
            return;
        }
        long now = this.method_37908().method_8510();
        // A rider within the last 12000 world ticks, or a spawn grace still running, keeps the
        // body whatever the distance.
        if (now - lastRiderTime < RIDDEN_GRACE_TICKS || now < noDespawnBefore) {
            return;
        }
        if (this.method_37908() instanceof class_3218 world) {
            // Finds the closest player with the -1.0 argument; with no player returned, the body
            // stays.
            class_1297 player = world.method_18460(this, -1.0);
            if (player == null) {
                return;
            }
            double limit = despawnDistance(world);
            // Compared squared: at a 64-block limit, a player 65 blocks away (4225 > 4096) leads
            // to removal.
            if (player.method_5858(this) > limit * limit) {
                this.method_31472();
            }
        }
    }

    public boolean method_23734() {
        return false;
    }

    /**
     * True for every source outside tag field_42242; method_5643 likewise lets only tagged sources
     * through to super.
     */
    public boolean method_5679(class_1282 source) {
        return !source.method_48789(class_8103.field_42242);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Only tagged sources reach super. A projectile is pushed off sideways and every other
        // source is ignored; both return false.
        if (source.method_48789(class_8103.field_42242)) {
            return super.method_5643(source, amount);
        } else if (source.method_5526() instanceof class_1676 p) {
            deflectProjectile(p);
        }
        return false;
    }

    public void method_6005(double strength, double x, double z) {
        // no knockback
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    public boolean method_5675() {
        return false;
    }

    public boolean method_5822(boolean allowVehicles) {
        return false;
    }

    @Override
    public boolean method_30948() {
        return false;
    }

    @Override
    public boolean method_5931() {
        return false;
    }

    protected class_1297.class_5799 method_33570() {
        return class_1297.class_5799.field_28630;
    }

    @Override
    public boolean method_5753() {
        return true;
    }

    /**
     * The render box extends 18 blocks sideways and 12 up and down beyond the collision box.
     */
    public class_238 method_5830() {
        // Large render box so the whole body stays visible.
        return method_5829().method_1009(18.0, 12.0, 18.0);
    }

    /**
     * Compared as a squared distance against 224 blocks.
     */
    public boolean method_5640(double distance) {
        return distance < 224.0 * 224.0;
    }

    @Override
    protected class_4048 method_55694(class_4050 pose) {
        return super.method_55694(pose);
    }

    // ---- Sounds ----
    // Silent while submerged.
    @Override
    protected class_3414 method_5994() {
        // Returns null during dive and submerged states, so no call is played; the interval and
        // volume settings below have no effect then.
        return isSubmergedState() ? null : VeldavanSounds.CALL;
    }

    @Override
    public int method_5970() {
        return 700;
    }

    @Override
    protected float method_6107() {
        return 3.0F;
    }

    @Override
    public float method_6017() {
        // Pitch varies from 0.92 to 1.06.
        return 0.92F + this.field_5974.method_43057() * 0.14F;
    }

    @Nullable
    @Override
    protected class_3414 method_6011(class_1282 source) {
        return null;
    }

    @Nullable
    @Override
    protected class_3414 method_6002() {
        return null;
    }

    // ---- Local coordinate helpers ----

    public class_243 localToWorld(double x, double y, double z) {
        // Uses the current yaw; the second overload lets callers supply another yaw.
        return localToWorld(x, y, z, method_36454());
    }

    /**
     * Local x is lateral and local z points forward: at yaw 0, local (0, 0, 1) maps to world +z,
     * and at yaw 90 to world -x, matching forward(). y is only added, never rotated.
     */
    public class_243 localToWorld(double x, double y, double z, float yawDeg) {
        double yaw = Math.toRadians(yawDeg);
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        return new class_243(method_23317() + x * cos - z * sin, method_23318() + y,
                method_23321() + x * sin + z * cos);
    }

    /**
     * Unit heading from yaw, the same axis that localToWorld uses for local z.
     */
    public class_243 forward() {
        double yaw = Math.toRadians(method_36454());
        return new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
    }

    /**
     * Tests the fluid at pos against tag field_15518.
     */
    static boolean isLava(class_4538 world, class_2338 pos) {
        return world.method_8316(pos).method_15767(class_3486.field_15518);
    }

    /**
     * Scans down from fromY for the topmost lava block with no lava above it.
     *
     * @return surface y, or NaN if no lava within reach.
     */
    static double findLavaSurface(class_4538 world, double x, double z, int fromY, int depth) {
        // One mutable position serves both the checked block and the block above it. The bottom is
        // clamped to method_31607, and depth 20 checks 21 levels. For example, lava up to y 64
        // with none at 65 returns 64.889.
        class_2338.class_2339 m = new class_2338.class_2339();
        int bx = class_3532.method_15357(x);
        int bz = class_3532.method_15357(z);
        int bottom = Math.max(world.method_31607(), fromY - depth);
        for (int y = fromY; y >= bottom; y--) {
            m.method_10103(bx, y, bz);
            class_3610 fs = world.method_8316(m);
            if (fs.method_15767(class_3486.field_15518)) {
                m.method_10103(bx, y + 1, bz);
                if (!world.method_8316(m).method_15767(class_3486.field_15518)) {
                    return y + LAVA_SURFACE_OFFSET;
                }
            }
        }
        return Double.NaN;
    }

    /**
     * LavaNav reports columns that its callers treat as follows: a negative value ends a ray, 1
     * means lava, and 0 means a solid column for rock or land tests.
     */
    private static int lavaColumn(class_1937 world, int bx, int by, int bz) {
        return LavaNav.lavaColumn(world, bx, by, bz);
    }

    public static int headroomBlocks() {
        return HEADROOM_BLOCKS;
    }

    // ===========================================================================
    // TICK
    // ===========================================================================

    @Override
    public void method_5773() {
        // Position and yaw are captured before super so carryRiders gets the full movement of this
        // update, including the part method_6091 applies inside super.
        class_243 before = this.method_19538();
        float yawBefore = this.method_36454();
        super.method_5773();

        this.field_6283 = this.field_6241 = this.method_36454();
        this.field_6220 = this.field_5982;
        this.field_6259 = this.field_5982;

        // Dock tilt eases in and out.
        this.prevDockAmount = this.dockAmount;
        // Computed on both sides from the synced state, so the client tilts the body without any
        // extra data.
        float dockTarget = getBehaviorState() == STATE_DOCKED ? 1.0f : 0.0f;
        this.dockAmount += class_3532.method_15363(dockTarget - this.dockAmount, -0.035f, 0.035f);

        // On the client (field_9236 set) this runs the animation; on the server it keeps the
        // segment list filled.
        if (this.method_37908().field_9236) {
            tickClientAnimation();
        } else {
            tickServerSegments();
        }
        // Runs after dockAmount changes so the segments take the same tilt that deckTop reports
        // this update.
        updateSegments();

        // Carry whatever stands on the body along with its motion.
        class_243 delta = this.method_19538().method_1020(before);
        // The yaw change passes through method_15393 before carrying, so a heading crossing the
        // ±180 seam gives a small turn rather than about 360 degrees.
        float dYaw = class_3532.method_15393(this.method_36454() - yawBefore);
        carryRiders(before, delta, dYaw);
    }

    @Override
    public void method_6091(class_243 movementInput) {
        // Only on a class_3218 world; everywhere else the method returns at once, so the client
        // never runs the state machine.
        if (!(this.method_37908() instanceof class_3218 world)) {
            return;
        }

        byte state = getBehaviorState();

        // Surface bookkeeping: a wider scan until the surface is first known, then a narrow one near it.
        int scanFrom = Double.isNaN(surfaceY)
                ? class_3532.method_15357(method_23318()) + 9 + 6
                : Math.max(class_3532.method_15357(method_23318()),
                class_3532.method_15357(surfaceY)) + 3;
        // For example, an unknown surface with the body at y 60 scans 75 down to 50; with surfaceY
        // 64.89 and the body at 62.89, it scans 67 down to 53.
        double s = findLavaSurface(world, method_23317(), method_23321(), scanFrom,
                Double.isNaN(surfaceY) ? 25 : 14);
        // A miss keeps the old surfaceY, so a body drifting over a gap keeps riding at the last
        // known height.
        if (!Double.isNaN(s)) {
            surfaceY = s;
        }

        if (Double.isNaN(surfaceY)) {
            // No lava surface to ride: sink until something solid is below.
            class_2338 below = class_2338.method_49637(method_23317(), method_23318() - 0.05, method_23321());
            // Sinks 0.12 per update while the block shape just below reports method_1110 and the
            // body is above the world bottom; the watchdog runs as not still, so a stranded body
            // ends up in onStuck.
            if (world.method_8320(below).method_26220(world, below).method_1110()
                    && method_23318() > world.method_31607()) {
                this.method_5814(method_23317(), method_23318() - 0.12, method_23321());
            }
            this.method_18799(class_243.field_1353);
            tickWatchdog(world, false);
            return;
        }

        // ---- Dev motion modes ----
        if (DEV_MOTION == 1) {
            // Holds the body at the requested depth and returns before the state machine,
            // steering, watchdog and movement run.
            if (!Double.isNaN(DEV_DEPTH) && !Double.isNaN(surfaceY)) {
                this.method_5814(this.method_23317(), surfaceY - DEV_DEPTH, this.method_23321());
            }
            this.method_18799(class_243.field_1353);
            return;
        }

        // ---- State machine ----
        if (nextDiveAt < 0) {
            // Catches bodies that were loaded without NextDiveAt or never went through
            // method_5943.
            nextDiveAt = rollNextDive();
        }
        // Reset on every update; nothing shown here sets it to true.
        this.intentionallyStill = false;
        double targetSpeed = 0.0;
        boolean steer = false;
        // The default target height; dive and submerged states lower it and DEV_DEPTH overrides
        // it.
        double desiredY = surfaceY - SINK;

        switch (state) {
            // Near a dock the speed scales with distance: 7 blocks gives 0.5 * 0.22 = 0.11, and
            // anything under 2.8 blocks is held at the 0.2 floor, 0.044.
            case STATE_CRUISE -> {
                steer = true;
                targetSpeed = CRUISE_SPEED;
                if (target != null) {
                    double dist = horizontalDistance(target);
                    if (targetIsDock) {
                        targetSpeed = CRUISE_SPEED * class_3532.method_15350(dist / 14.0, 0.2, 1.0);
                    }
                    // Reaching a dock records lastDock, so pickTarget won't choose another dock
                    // within 28 blocks of it; reaching a roam point just clears the target so
                    // steering picks again.
                    if (arrived(dist)) {
                        if (targetIsDock) {
                            lastDock = target;
                            enterState(STATE_DOCKED, DOCK_MIN_TICKS + this.field_5974.method_43048(Math.max(1, DOCK_RANDOM_TICKS)));
                        } else {
                            target = null;
                        }
                    } else if (!makingProgress(dist)) {
                        target = null;
                    }
                }
                // The dive waits for both the rolled time and MOUNT_GRACE_TICKS of world time
                // since the last mount, so a body keeps cruising while someone has just climbed
                // on.
                diveClock++;
                if (DEV_MOTION == 0 && diveClock >= nextDiveAt
                        && world.method_8510() - lastMountTime >= MOUNT_GRACE_TICKS) {
                    enterState(STATE_WARNING, WARNING_TICKS);
                }
            }

            case STATE_DOCKED -> {
                targetSpeed = 0.0;
                // The rider check runs only on every tenth count to limit the player scans in
                // hasRiders; with riders aboard and 250 left, the dwell drops to 100.
                stateTimer--;
                // Riders aboard shorten the remaining dock time.
                boolean passengerAboard = stateTimer % 10 == 0 && hasRiders();
                if (passengerAboard && stateTimer > 100) {
                    stateTimer = 100;
                }
                if (stateTimer <= 0) {
                    // The next target is picked before reversing so the departing branch can
                    // already turn toward it.
                    pickTarget(world);
                    enterState(STATE_DEPARTING, DEPART_TICKS);
                }
            }

            // Reverses at 0.07 while turning at 0.7 * TURN_RATE: with defaults, 55 updates at 0.98
            // degrees give at most about 54 degrees of turn before cruising.
            case STATE_DEPARTING -> {
                // Back away while turning toward the next target.
                targetSpeed = -REVERSE_SPEED;
                if (target != null) {
                    double dx = target.field_1352 - this.method_23317();
                    double dz = target.field_1350 - this.method_23321();
                    float desired = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;
                    float diff = class_3532.method_15393(desired - this.method_36454());
                    this.method_36456(this.method_36454() + class_3532.method_15363(diff, -TURN_RATE * 0.7f, TURN_RATE * 0.7f));
                }
                if (--stateTimer <= 0) {
                    enterState(STATE_CRUISE, 0);
                }
            }

            // enterState sets the timer to WARNING_TICKS, so the first sound plays on the first
            // update, before the decrement; the others play at the 100 and 30 marks.
            case STATE_WARNING -> {
                steer = true;
                targetSpeed = WARNING_SPEED;
                moveOnPastTarget();
                if (stateTimer == WARNING_TICKS) {
                    this.method_5783(VeldavanSounds.WARNING, 5.0F, 1.0F);
                }
                if (stateTimer == 100) this.method_5783(VeldavanSounds.GRUMBLE, 4.0F, 1.0F);
                if (stateTimer == 30) this.method_5783(VeldavanSounds.QUICK, 4.0F, 1.0F);
                if (--stateTimer <= 0) {
                    enterState(STATE_DIVING, 90);
                    world.method_8421(this, STATUS_DIVE_SPLASH);
                    this.method_5783(class_3417.field_14876, 4.0F, 0.5F);
                    this.method_5783(class_3417.field_19198, 3.0F, 0.5F);
                }
            }

            // Ends on its 90-update timer or within 0.05 of dive depth, whichever comes first; at
            // 0.11 per update the 9.5 blocks take about 86 updates.
            case STATE_DIVING -> {
                steer = true;
                targetSpeed = SUBMERGED_SPEED;
                desiredY = surfaceY - SINK - DIVE_DEPTH;
                moveOnPastTarget();
                if (--stateTimer <= 0 || this.method_23318() <= desiredY + 0.05) {
                    enterState(STATE_SUBMERGED,
                            SUBMERGED_MIN_TICKS + this.field_5974.method_43048(Math.max(1, SUBMERGED_RANDOM_TICKS)));
                }
            }

            // Keeps steering at depth; only the timer ends it.
            case STATE_SUBMERGED -> {
                steer = true;
                targetSpeed = SUBMERGED_SPEED;
                desiredY = surfaceY - SINK - DIVE_DEPTH;
                moveOnPastTarget();
                if (--stateTimer <= 0) {
                    enterState(STATE_SURFACING, 120);
                }
            }

            // The breach splash fires once, when the body comes within 2 blocks of cruise depth,
            // because enterState clears breachSplashed only on entering this state. Rising 9.5
            // blocks at 0.15 takes about 64 of the 120 updates allowed.
            case STATE_SURFACING -> {
                steer = true;
                targetSpeed = 0.132;
                moveOnPastTarget();
                if (!breachSplashed && this.method_23318() >= surfaceY - SINK - 2.0) {
                    breachSplashed = true;
                    world.method_8421(this, STATUS_BREACH_SPLASH);
                    this.method_5783(VeldavanSounds.BREACH, 4.0F, 1.0F);
                    this.method_5783(class_3417.field_14737, 4.0F, 0.55F);
                }
                if (this.method_23318() >= surfaceY - SINK - 0.02 || --stateTimer <= 0) {
                    // The dive clock restarts here, so the next dive interval counts from
                    // surfacing.
                    diveClock = 0;
                    nextDiveAt = rollNextDive();
                    enterState(STATE_CRUISE, 0);
                }
            }

            // Any unknown byte is forced back to cruise.
            default -> enterState(STATE_CRUISE, 0);
        }

        // ---- Steering ----
        if (DEV_MOTION == 2) {
            // Clearing steer also skips target picking and land avoidance for this update.
            steer = false;
            if (DEV_TURN != 0.0f) {
                this.method_36456(this.method_36454() + DEV_TURN);
            }
        }

        // Runs in cruise, warning, diving, submerged and surfacing; docked and departing leave
        // their own turning alone.
        if (steer) {
            // The cooldown only counts down while no target is held, so a new pick waits up to 40
            // updates after the last attempt.
            if (target == null && --pickCooldown <= 0) {
                pickTarget(world);
            }
            // Block row of the surface, which every LavaNav query uses as its reference height.
            int ys = class_3532.method_15357(surfaceY);
            // Periodically recheck the route; a narrower corridor while rocks were seen recently.
            int corridor = (this.field_6012 - rocksSeenAge < 100) ? HULL_ROUTE_HALF_WIDTH : ROUTE_HALF_WIDTH;
            // The route is rechecked every 40 updates, and only when more than 6 blocks from the
            // target; a failed recheck drops the target instead of rerouting.
            if (target != null && !recoveryTarget
                    && this.field_6012 % 40 == 0
                    && horizontalDistance(target) > 6.0
                    && !routeOk(world, this.method_23317(), this.method_23321(),
                    target.field_1352, target.field_1350, ys, corridor)) {
                target = null;
            }

            // Land is ignored in the last part of a dock approach.
            boolean approachingDock = target != null && targetIsDock
                    && horizontalDistance(target) < 18.0;
            // Sensing runs only when moving forward and not on a recovery target. Land lanes are
            // skipped near a dock, so the shore being docked at doesn't read as land ahead.
            boolean watchRocks = !recoveryTarget && targetSpeed > 0.0;
            boolean lookAhead = watchRocks && !approachingDock;
            // When nothing is watched, an empty Ahead reports every lane as NO_ROCK and zero
            // strays, so every avoidance branch below stays idle.
            Ahead ahead = watchRocks ? lookAhead(world, ys, lookAhead, target != null) : new Ahead();
            int bias = lookAhead ? obstacleBias(ahead) : 0;
            // With no rocks in the last scan, the rock memory (side, heading and key rock) resets,
            // so the next rock field starts a fresh choice.
            if (ahead.strays == 0) {
                rockSide = 0;
                lastRockHeading = Float.NaN;
                haveKeyRock = false;
            }
            // The centre lane samples every 2 blocks from 6 to 24, so land found at 18 or closer
            // brakes and land at 12 or closer reverses; NO_ROCK triggers neither.
            double snout = ahead.land[1];
            boolean brake = snout <= 18.275;
            boolean backOff = snout <= 12.275;

            // Nearly stopped, the body turns 1.6 times faster: 2.24 degrees per update with the
            // default rate.
            float rate = Math.abs(speed) < 0.06 ? TURN_RATE * 1.6f : TURN_RATE;
            // Stays 0 without a target, so a blocked body then picks its avoid side at random.
            float diff = 0.0f;
            if (target != null) {
                double dx = target.field_1352 - this.method_23317();
                double dz = target.field_1350 - this.method_23321();
                float wanted = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;
                diff = class_3532.method_15393(wanted - this.method_36454());
                // The turning radius passed in is speed over turn rate in radians: 0.22 / 0.0244 ≈
                // 9.0 blocks at defaults. rockSteer returns a replacement heading offset.
                if (ahead.strays > 0) {
                    diff = rockSteer(ahead, diff, Math.abs(speed) / Math.toRadians(rate));
                }
            }

            float turn;
            // With land close on all three lanes, the body creeps backward at 0.035 and turns at
            // full rate toward the side it first chose.
            if (bias == OBSTACLE_BLOCKED) {
                if (avoidDir == 0) {
                    avoidDir = (target != null && diff != 0) ? (diff > 0 ? 1 : -1)
                            : (this.field_5974.method_43056() ? 1 : -1);
                }
                targetSpeed = -0.035;
                turn = avoidDir * rate;
            } else if (bias != 0 && (target == null || Math.abs(diff) < 60.0f)) {
                // Land ahead: swing toward the open side.
                if (avoidDir == 0) avoidDir = bias;
                // This branch applies only when the target is within 60 degrees of the nose or
                // there is none, so a target far to the side can pull the body away from its avoid
                // turn.
                turn = avoidDir * rate;
                if (backOff) targetSpeed = -0.035;
                else if (brake) targetSpeed = 0.0;
            } else if (target != null) {
                // Target steering clears the avoid side and turns at most `rate` per update; above
                // 50 degrees off, forward speed drops to 35%, e.g. 0.22 to 0.077.
                avoidDir = 0;
                turn = class_3532.method_15363(diff, -rate, rate);
                if (Math.abs(diff) > 50.0f && targetSpeed > 0.0) {
                    targetSpeed *= 0.35; // slow for sharp turns
                }
                if (backOff) targetSpeed = -0.035;
                else if (brake) targetSpeed = 0.0;
            } else {
                // With no target and no land to avoid, the body stops and holds its heading until
                // a new pick arrives.
                avoidDir = 0;
                turn = 0.0f;
                targetSpeed = 0.0;
            }
            // Once land is clear and no braking is needed, the next obstacle gets a fresh side
            // choice.
            if (bias == 0 && !brake) avoidDir = 0;

            this.method_36456(this.method_36454() + turn);
        }

        // Docked, departing and dev motion count as still, which resets the watchdog window so
        // planned stops never look stuck.
        tickWatchdog(world, intentionallyStill || state == STATE_DOCKED
                || state == STATE_DEPARTING || DEV_MOTION != 0);

        // ---- Speed and vertical convergence ----
        if (DEV_MOTION == 2) {
            speed = targetSpeed * DEV_SPEED_MULT;
        } else {
            // Speed eases up by at most 0.008 and down by at most 0.012 per update: 0 to 0.22
            // takes 28 updates and back takes about 19.
            speed += class_3532.method_15350(targetSpeed - speed, -0.012, 0.008);
        }
        // Snaps a tiny leftover speed to zero so a stopped body doesn't creep.
        if (Math.abs(speed) < 0.002 && targetSpeed == 0.0) {
            speed = 0.0;
        }

        double vy = 0.0;
        if (!Double.isNaN(DEV_DEPTH)) {
            desiredY = surfaceY - DEV_DEPTH;
        }
        // Vertical steps are limited per state: diving only goes down, at up to 0.11 scaled by
        // DEV_DIVE_MULT; surfacing moves up to 0.15 either way; otherwise the limit is ±0.05, or
        // ±0.5 under DEV_DEPTH.
        double dy = desiredY - this.method_23318();
        if (state == STATE_DIVING) {
            vy = class_3532.method_15350(dy, -DIVE_SPEED * DEV_DIVE_MULT, 0.0);
        } else if (state == STATE_SURFACING) {
            vy = class_3532.method_15350(dy, -SURFACE_SPEED, SURFACE_SPEED);
        } else {
            double lim = Double.isNaN(DEV_DEPTH) ? 0.05 : 0.5;
            vy = class_3532.method_15350(dy, -lim, lim);
        }

        class_243 fwd = forward();
        class_243 motion = new class_243(fwd.field_1352 * speed, vy, fwd.field_1350 * speed);
        // The position is set directly to position plus motion, and the same vector is then stored
        // through method_18799.
        this.method_5814(this.method_23317() + motion.field_1352, this.method_23318() + motion.field_1351,
                this.method_23321() + motion.field_1350);
        this.method_18799(motion);
        this.field_6007 = true;
    }

    // ===========================================================================
    // STATE / TARGET / MOTION HELPERS
    // ===========================================================================

    private int rollNextDive() {
        // The cooldown floor matters only when a short configured minimum is set: a 1000 minimum
        // with a 500 span still gives 2400.
        return Math.max(DIVE_COOLDOWN_TICKS,
                DIVE_MIN_TICKS + this.field_5974.method_43048(Math.max(1, DIVE_RANDOM_TICKS)));
    }

    /**
     * Called from carryRiders when a player is seen standing after more than 40 ticks away.
     */
    private void onMounted(long now) {
        lastMountTime = now;
        // A fresh mount pushes the next dive out by at least the grace period.
        nextDiveAt = Math.max(nextDiveAt, diveClock + MOUNT_GRACE_TICKS);
    }

    /**
     * Clears progress tracking so a new state doesn't inherit an old stall count; the target
     * itself is left alone.
     */
    private void enterState(byte state, int timer) {
        setBehaviorState(state);
        stateTimer = timer;
        progressDist = Double.MAX_VALUE;
        progressTicks = 0;
        if (state == STATE_SURFACING) {
            breachSplashed = false;
        }
    }

    /**
     * Forces a state for debugging. Server side only.
     */
    public void forceState(byte state) {
        // Only on the server. Timers use the minimum durations without the random part; departing
        // picks a target first, just as the docked branch does.
        if (!(this.method_37908() instanceof class_3218 world)) {
            return;
        }
        switch (state) {
            case STATE_DOCKED -> enterState(STATE_DOCKED, DOCK_MIN_TICKS);
            case STATE_DEPARTING -> { pickTarget(world); enterState(STATE_DEPARTING, DEPART_TICKS); }
            case STATE_WARNING -> enterState(STATE_WARNING, WARNING_TICKS);
            case STATE_DIVING -> enterState(STATE_DIVING, 90);
            case STATE_SUBMERGED -> enterState(STATE_SUBMERGED, SUBMERGED_MIN_TICKS);
            case STATE_SURFACING -> enterState(STATE_SURFACING, 120);
            default -> enterState(STATE_CRUISE, 0);
        }
    }

    /** One-line state dump. */
    public String describe() {
        // diveIn can be negative while the mount grace holds the dive back; graceLeft is the
        // remaining grace in world ticks, floored at 0.
        return String.format("%s timer=%d diveIn=%d graceLeft=%d stuckEvents=%d%s target=%s surface=%.2f riders=%s pos=%.1f,%.1f,%.1f yaw=%.0f",
                STATE_NAMES[getBehaviorState()], stateTimer, nextDiveAt - diveClock,
                Math.max(0, MOUNT_GRACE_TICKS - (this.method_37908().method_8510() - lastMountTime)),
                stuckEvents, recoveryTarget ? " (recovering)" : "",
                target == null ? "none" : String.format("%.0f,%.0f,%.0f%s", target.field_1352, target.field_1351,
                        target.field_1350, targetIsDock ? " (shore)" : ""),
                surfaceY, hasRiders() ? "yes" : "no",
                this.method_23317(), this.method_23318(), this.method_23321(), this.method_36454());
    }

    private double horizontalDistance(class_243 p) {
        double dx = p.field_1352 - this.method_23317();
        double dz = p.field_1350 - this.method_23321();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Used in states that can't dock: an arrival or a stall only drops the target, so a dock point
     * reached mid-dive is not docked at.
     */
    private void moveOnPastTarget() {
        if (target == null) {
            return;
        }
        double dist = horizontalDistance(target);
        if (arrived(dist) || !makingProgress(dist)) {
            target = null;
        }
    }

    /**
     * Dock points need 0.4 blocks and roam points 1.2. Within 5 blocks, a target that is behind
     * the nose (negative dot product with forward) also counts, e.g. a target 3 blocks straight
     * behind.
     */
    private boolean arrived(double dist) {
        if (dist < (targetIsDock ? 0.4 : 1.2)) {
            return true;
        }
        if (target == null) {
            return false;
        }
        // Slightly past the point on the heading also counts once we're close.
        class_243 to = new class_243(target.field_1352 - this.method_23317(), 0.0, target.field_1350 - this.method_23321());
        return dist < 5.0 && to.method_1026(forward()) < 0.0;
    }

    /** True while the distance to the target keeps shrinking, or the body is still turning toward it. */
    private boolean makingProgress(double dist) {
        // Only a gain of more than 0.5 blocks on the best distance resets the stall counter.
        if (dist < progressDist - 0.5) {
            progressDist = dist;
            progressTicks = 0;
            return true;
        }
        // Not yet facing the target: turning counts as progress.
        if (target != null) {
            class_243 to = new class_243(target.field_1352 - this.method_23317(), 0.0,
                    target.field_1350 - this.method_23321());
            // A target more than 60 degrees off the nose (normalized dot below 0.5) counts as
            // progress without resetting the counter, so sharp turns don't time out.
            if (to.method_1027() > 1.0e-6 && to.method_1029().method_1026(forward()) < 0.5) {
                return true;
            }
        }
        // False on the call that brings the counter to NO_PROGRESS_TICKS, e.g. the 100th with
        // defaults.
        return ++progressTicks < NO_PROGRESS_TICKS;
    }

    private boolean routeOk(class_3218 server, double x0, double z0, double x1, double z1, int ys) {
        return routeOk(server, x0, z0, x1, z1, ys, ROUTE_HALF_WIDTH);
    }

    private boolean routeOk(class_3218 server, double x0, double z0, double x1, double z1, int ys, int halfWidth) {
        // The obstacle test passed along is this body's rock test at surface row ys, so LavaNav
        // gets the rock/land split from massAt.
        return LavaNav.routeClear(server, x0, z0, x1, z1, ys, halfWidth,
                MIN_LAVA_DEPTH, HEADROOM_BLOCKS, obstacles(server, ys));
    }

    // ---- Target selection ----

    private final HashMap<Long, int[]> massCache = new HashMap<>();
    /**
     * Entries are {mass size, entity age when computed, cap in force}; they go stale after 200
     * updates or when the cap changes.
     */
    private static final int MASS_CACHE_TICKS = 200;

    /**
     * A sentinel outside the ±1 turn values that obstacleBias returns when all lanes are blocked.
     */
    private static final int OBSTACLE_BLOCKED = 99;
    /**
     * Distance that means nothing was found in a lane; 999 is beyond every scan range used here.
     */
    private static final double NO_ROCK = 999.0;
    /**
     * The rock scan window runs from 17 blocks behind to 40 ahead, and 12 to each side, in the
     * body frame.
     */
    private static final double LOOK_AHEAD = 40.0;
    private static final double LOOK_BEHIND = -17.0;
    /**
     * Lane clearance used past the snout; it equals the widest body outline that bodyReach gives.
     */
    private static final double ROCK_CLEARANCE = 9.5;
    private static final double HULL_CLEARANCE = 4.5;
    private static final double TAIL_CLEARANCE = 4.0;
    private static final double LAND_CLEARANCE = 4.5;
    private static final int ROCK_SCAN_HALF = 12;
    /**
     * Corridor half-width used while rocks have been seen in the last 100 updates.
     */
    private static final int HULL_ROUTE_HALF_WIDTH = 5;

    /**
     * Side of the last rockSteer choice relative to the wanted heading (+1 above, -1 below); it
     * resets with the rock memory and appears in the debug trace.
     */
    private int rockSide;

    /** Size of the solid mass at a column, cached per connected mass. */
    private int massAt(class_3218 world, int bx, int ys, int bz) {
        // A cache hit needs a fresh entry made under the same OBSTACLE_MAX_COLUMNS, so a config
        // change recomputes masses.
        long k = LavaNav.key(bx, bz);
        int cap = OBSTACLE_MAX_COLUMNS;
        int[] c = massCache.get(k);
        if (c != null && this.field_6012 - c[1] < MASS_CACHE_TICKS && c[2] == cap) {
            return c[0];
        }
        // Bounded at 8192 keys: stale entries go first, and if that isn't enough, everything is
        // cleared.
        if (massCache.size() > 8192) {
            massCache.values().removeIf(old -> this.field_6012 - old[1] >= MASS_CACHE_TICKS);
            if (massCache.size() > 8192) {
                massCache.clear();
            }
        }
        // A solid column next to a known large mass belongs to it.
        int[][] near = {{bx + 1, bz}, {bx - 1, bz}, {bx, bz + 1}, {bx, bz - 1}};
        // A solid column beside a cached mass already over the cap reuses that entry without
        // flooding, which keeps large shorelines from being walked column by column.
        for (int[] n : near) {
            int[] e = massCache.get(LavaNav.key(n[0], n[1]));
            if (e != null && this.field_6012 - e[1] < MASS_CACHE_TICKS && e[2] == cap && e[0] > cap
                    && LavaNav.lavaColumn(world, bx, ys, bz) == 0) {
                massCache.put(k, e);
                return e[0];
            }
        }
        // Every column the flood visits shares one entry array, so a single flood answers later
        // queries for the whole mass.
        HashSet<Long> walked = new HashSet<>();
        int size = LavaNav.massSize(world, bx, ys, bz, cap, walked);
        int[] entry = {size, this.field_6012, cap};
        for (Long w : walked) {
            massCache.put(w, entry);
        }
        massCache.put(k, entry);
        return size;
    }

    /** A solid mass small enough to count as a rock rather than land. */
    private boolean smallObstacle(class_3218 world, int bx, int ys, int bz) {
        // Columns whose mass is at most the cap count as rocks; larger ones are land.
        return massAt(world, bx, ys, bz) <= OBSTACLE_MAX_COLUMNS;
    }

    /**
     * The lambda captures ys, so each query uses the surface row of the moment it was built.
     */
    private LavaNav.Obstacles obstacles(class_3218 world, int ys) {
        return (bx, bz) -> smallObstacle(world, bx, ys, bz);
    }

    private boolean recentlyVisited(class_243 p) {
        // Horizontal distance only, compared squared: with a 24-block radius, a point 20 blocks
        // from any remembered target counts as visited.
        double r2 = RECENT_TARGET_RADIUS * RECENT_TARGET_RADIUS;
        for (class_243 v : recentTargets) {
            double dx = v.field_1352 - p.field_1352;
            double dz = v.field_1350 - p.field_1350;
            if (dx * dx + dz * dz < r2) {
                return true;
            }
        }
        return false;
    }

    private void remember(class_243 p) {
        // With memory 6, the seventh target pushes out the oldest.
        if (RECENT_TARGET_MEMORY <= 0) {
            return;
        }
        recentTargets.addLast(p);
        while (recentTargets.size() > RECENT_TARGET_MEMORY) {
            recentTargets.pollFirst();
        }
    }

    /**
     * Clears the old target first, so a failed pick leaves the body without one. The second
     * attempt ignores recency, so recent points are avoided only when something else is available.
     */
    private void pickTarget(class_3218 world) {
        target = null;
        targetIsDock = false;
        recoveryTarget = false;
        pickCooldown = 40;
        progressDist = Double.MAX_VALUE;
        progressTicks = 0;
        if (!pickTarget(world, true)) {
            pickTarget(world, false);
        }
    }

    /**
     * Weighted pick over shore docking points and open-lava roam points found by casting rays;
     * a candidate failing its headroom, rock or route checks yields to the next.
     */
    private boolean pickTarget(class_3218 world, boolean useRecency) {
        // Candidates come from 36 rays; each ray can give a dock candidate, a roam candidate, both
        // or neither.
        int ys = class_3532.method_15357(surfaceY);
        double cx = this.method_23317(), cz = this.method_23321();
        List<Candidate> candidates = new ArrayList<>();

        int rays = 36;
        double maxRange = 150.0;
        double minTrip = 30.0;
        // Random ray phase so repeated picks sample different directions.
        double phase = this.field_5974.method_43058();

        for (int i = 0; i < rays; i++) {
            // Ray i points at (i + phase) * 10 degrees, with direction (cos a, sin a) in world x
            // and z.
            double a = (i + phase) * (2.0 * Math.PI / rays);
            double dxr = Math.cos(a), dzr = Math.sin(a);
            double lastLava = -1.0;
            double lastRock = -1.0;
            boolean shore = false;
            double rockRun = 0.0;
            // Each ray samples every block from 4 to 150. Lava records lastLava and ends any rock
            // run; a small solid mass extends the run; land or a 15th rock sample in a row ends
            // the ray.
            for (double t = 4.0; t <= maxRange; t += 1.0) {
                int bx = class_3532.method_15357(cx + dxr * t);
                int bz = class_3532.method_15357(cz + dzr * t);
                int col = LavaNav.lavaColumn(world, bx, ys, bz);
                // A negative column ends the ray with shore still false.
                if (col < 0) break;
                if (col == 1) {
                    lastLava = t;
                    rockRun = 0;
                    continue;
                }
                if (smallObstacle(world, bx, ys, bz) && ++rockRun <= 14) {
                    lastRock = t;
                } else {
                    // The ray counts as reaching a shore only when the solid sample is after at
                    // most 14 rock samples in a row and LavaNav.solidAt confirms it.
                    shore = rockRun <= 14 && LavaNav.solidAt(world, bx, ys, bz);
                    break;
                }
            }
            // A ray that saw no lava at all gives no candidate.
            if (lastLava < 0) continue;
            // A dock needs a shore at least 30 blocks out and its last rock more than 24 blocks
            // before the last lava; with no rock, lastRock is -1 and the gap is lastLava + 1.
            if (shore && lastLava >= minTrip
                    && lastLava - lastRock > 24.0) {
                // For example, last lava at 40 puts the stop at 24.625, which passes the 6-block
                // minimum, with weight 1 + sqrt(40) / 6 ≈ 2.05.
                double stop = lastLava - SNOUT_TIP - DOCK_GAP;
                if (stop > minTrip / 5.0) {
                    class_243 dock = new class_243(cx + dxr * stop, surfaceY, cz + dzr * stop);
                    boolean farFromLast = lastDock == null || dock.method_1022(lastDock) >= 28.0;
                    if (farFromLast && (!useRecency || !recentlyVisited(dock))) {
                        candidates.add(new Candidate(dock, true,
                                1.0 + Math.sqrt(lastLava) / 6.0, dxr, dzr, stop));
                    }
                }
            }
            // Roam distance is the smaller of lastLava - DESTINATION_RADIUS and a random 30..80:
            // last lava at 60 with a roll of 50 gives 42, with weight 0.6 + sqrt(42) / 8 ≈ 1.41;
            // anything under 24 is dropped.
            double roam = Math.min(lastLava - DESTINATION_RADIUS, 30.0 + this.field_5974.method_43058() * 50.0);
            if (roam >= 24.0) {
                class_243 p = new class_243(cx + dxr * roam, surfaceY, cz + dzr * roam);
                if (!useRecency || !recentlyVisited(p)) {
                    candidates.add(new Candidate(p, false,
                            0.6 + Math.sqrt(roam) / 8.0, dxr, dzr, roam));
                }
            }
        }

        // Roulette pick: each failed candidate is removed and the weights are re-summed, so each
        // candidate is checked at most once and the costly checks run only on drawn ones.
        while (!candidates.isEmpty()) {
            double total = 0;
            for (Candidate c : candidates) {
                total += c.weight();
            }
            double r = this.field_5974.method_43058() * total;
            // Starts at the last index so rounding that leaves r just above 0 still picks a
            // candidate.
            int idx = candidates.size() - 1;
            for (int i = 0; i < candidates.size(); i++) {
                r -= candidates.get(i).weight();
                if (r <= 0) {
                    idx = i;
                    break;
                }
            }
            Candidate c = candidates.remove(idx);
            boolean ok;
            if (c.dock()) {
                // A dock needs a headroom disc of radius 6, a rock-free lane from 40 blocks short
                // of the stop to 12 past it along the ray, and a clear route; e.g. a stop at 24.6
                // checks from 15.4 behind the body to 36.6 ahead.
                ok = LavaNav.headroomDisc(world, c.point().field_1352,
                                ys, c.point().field_1350, 6, HEADROOM_BLOCKS)
                        // The approach lane up to the dock must be free of rocks.
                        && LavaNav.freeOfRocks(world, cx + c.dxr() * (c.stop() - 40.0), cz + c.dzr() * (c.stop() - 40.0), cx + c.dxr() * (c.stop() + 12.0), cz + c.dzr() * (c.stop() + 12.0), ys, ROCK_SCAN_HALF, obstacles(world, ys))
                        && routeOk(world, cx, cz, c.point().field_1352, c.point().field_1350, ys);
            } else {
                // A roam point needs open lava within DESTINATION_RADIUS, no rock within
                // ROCK_SCAN_HALF, and a clear route.
                ok = LavaNav.openPoint(world, c.point().field_1352, ys, c.point().field_1350,
                        DESTINATION_RADIUS, MIN_LAVA_DEPTH, HEADROOM_BLOCKS)
                        && LavaNav.rockFreeDisc(world, c.point().field_1352, ys, c.point().field_1350, ROCK_SCAN_HALF, obstacles(world, ys))
                        && routeOk(world, cx, cz, c.point().field_1352, c.point().field_1350, ys);
            }
            // Only here does the target change; it also goes into recentTargets.
            if (ok) {
                target = c.point();
                targetIsDock = c.dock();
                remember(target);
                return true;
            }
        }
        return false;
    }

    // ---- Obstacle sweep ----

    private List<double[]> lastRocks = List.of();
    /**
     * lastRocks is the last scanRocks result, reused between rescans; the -100 start makes the
     * first call rescan.
     */
    private int lastRocksAge = -100;
    private int lastRocksStrays;
    /**
     * The -1000 start keeps the corridor wide until rocks are first seen.
     */
    private int rocksSeenAge = -1000;
    /**
     * Absolute yaw of the last rockSteer choice; NaN means none. It earns later arcs near that
     * heading an 8-point bonus.
     */
    private float lastRockHeading = Float.NaN;
    /**
     * World column of the key rock and the side chosen to pass it, kept while that rock stays in
     * the scan.
     */
    private int keyRockX;
    private int keyRockZ;
    private int keyRockSide;
    private boolean haveKeyRock;

    /**
     * Front end of the body outline in bodyReach, and the spacing of the outline tables.
     */
    private static final double SNOUT_ALONG = 15.0;
    private static final double OUTLINE_STEP = 0.5;

    /** What lies ahead: distance to land on three lanes, and the nearby rocks in the body frame. */
    private static final class Ahead {
        /**
         * Distances to land on the lanes at lateral +3.5, 0 and -3.5; NO_ROCK means that lane is
         * clear out to 24.
         */
        final double[] land = {NO_ROCK, NO_ROCK, NO_ROCK};
        List<double[]> rocks = List.of();
        /**
         * Number of rock entries in the last scan, counted even when rocks is filtered down.
         */
        int strays;
    }

    private Ahead lookAhead(class_3218 world, int ys, boolean watchLand, boolean watchStrip) {
        Ahead a = new Ahead();
        if (watchLand) {
            double[] sides = {3.5, 0.0, -3.5};
            for (int i = 0; i < 3; i++) {
                // The first sample on a solid column that isn't a small rock ends the lane: land
                // at 16 on the centre lane gives land[1] = 16.
                for (double ahead = 6.0; ahead <= 24.0; ahead += 2.0) {
                    class_243 p = localToWorld(sides[i], 0.0, ahead);
                    int bx = class_3532.method_15357(p.field_1352);
                    int bz = class_3532.method_15357(p.field_1350);
                    if (lavaColumn(world, bx, ys, bz) == 0 && !smallObstacle(world, bx, ys, bz)) {
                        a.land[i] = ahead;
                        break;
                    }
                }
            }
        }
        // Without a target, rock scanning is skipped and strays stays 0, so rockSteer never runs.
        if (!watchStrip) {
            return a;
        }
        // Rescan more often while rocks are in view.
        if (this.field_6012 - lastRocksAge >= (lastRocksStrays > 0 ? 2 : 5)) {
            // Rescans every 2 updates while rocks were in view, otherwise every 5.
            lastRocksAge = this.field_6012;
            lastRocks = scanRocks(world, ys);
            lastRocksStrays = 0;
            for (double[] r : lastRocks) {
                if (r[2] > 0.0) {
                    lastRocksStrays++;
                }
            }
        }
        // With land watching on, rockSteer sees land entries too; near a dock it gets only rocks,
        // so the shore being approached doesn't push the body aside.
        if (watchLand) {
            a.rocks = lastRocks;
        } else {
            List<double[]> strays = new ArrayList<>();
            for (double[] r : lastRocks) {
                if (r[2] > 0.0) {
                    strays.add(r);
                }
            }
            a.rocks = strays;
        }
        // Seeing any rock refreshes rocksSeenAge, which narrows the route corridor for the next
        // 100 updates.
        a.strays = lastRocksStrays;
        if (a.strays > 0) {
            rocksSeenAge = this.field_6012;
        }
        return a;
    }

    /** Rocks (r[2] = 1) and, when there are rocks, nearby land (r[2] = 0) as {lateral, along, kind, x, z}. */
    private List<double[]> scanRocks(class_3218 world, int ys) {
        // Rocks and land are gathered separately because land is kept only when rocks exist.
        List<double[]> rocks = new ArrayList<>();
        List<double[]> land = new ArrayList<>();
        double yaw = Math.toRadians(this.method_36454());
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        // The square box spans hypot(12, 40) + 1 ≈ 42.8 blocks each way, about 86 columns per
        // side, and the body-frame test then trims it to the real window.
        double reach = Math.hypot(ROCK_SCAN_HALF, Math.max(-LOOK_BEHIND, LOOK_AHEAD)) + 1.0;
        int x0 = class_3532.method_15357(this.method_23317() - reach);
        int x1 = class_3532.method_15357(this.method_23317() + reach);
        int z0 = class_3532.method_15357(this.method_23321() - reach);
        int z1 = class_3532.method_15357(this.method_23321() + reach);
        for (int bx = x0; bx <= x1; bx++) {
            for (int bz = z0; bz <= z1; bz++) {
                double dx = bx + 0.5 - this.method_23317();
                double dz = bz + 0.5 - this.method_23321();
                // Same rotation as worldToLocal: lateral along the body's side axis and along
                // toward the nose, measured from the centre of the column.
                double lateral = dx * cos + dz * sin;
                double along = -dx * sin + dz * cos;
                // Lava columns and columns outside the window are skipped before the costlier mass
                // test.
                if (Math.abs(lateral) > ROCK_SCAN_HALF || along < LOOK_BEHIND || along > LOOK_AHEAD
                        || lavaColumn(world, bx, ys, bz) != 0) {
                    continue;
                }
                // Rows are {lateral, along, kind, x, z}; x and z let rockSteer find the key rock
                // again in later scans.
                if (smallObstacle(world, bx, ys, bz)) {
                    rocks.add(new double[]{lateral, along, 1.0, bx, bz});
                } else if (along >= 5.0) {
                    land.add(new double[]{lateral, along, 0.0, bx, bz});
                }
            }
        }
        // Land goes in only when rocks are present, and at most the 64 nearest pieces; a scan with
        // land but no rocks returns empty.
        if (!rocks.isEmpty() && !land.isEmpty()) {
            if (land.size() > 64) {
                land.sort(Comparator.comparingDouble(r -> r[0] * r[0] + r[1] * r[1]));
                land = land.subList(0, 64);
            }
            rocks.addAll(land);
        }
        return rocks;
    }

    /** Half-width of the body at a given distance along it. */
    private static double bodyReach(double along) {
        // Outline half-width by position along the body: 9.5 for 2..8.5, 5.3 behind -10, 4.0 for
        // -10..-1, 4.5 elsewhere up to the snout, and 0 outside -17..15.
        if (along < LOOK_BEHIND || along > SNOUT_ALONG) {
            return 0.0;
        }
        if (along < -10.0) {
            return 5.3;
        }
        if (along < -1.0) {
            return TAIL_CLEARANCE;
        }
        if (along >= 2.0 && along <= 8.5) {
            return 9.5;
        }
        return HULL_CLEARANCE;
    }

    /**
     * (15 - (-17)) / 0.5 + 1 = 65 samples, at along = -17, -16.5, ..., 15.
     */
    private static final int OUTLINE_N = (int) Math.round((SNOUT_ALONG - LOOK_BEHIND) / OUTLINE_STEP) + 1;
    private static final double[] SWEEP_TABLE = new double[OUTLINE_N];
    private static final double[] LANE_TABLE = new double[OUTLINE_N];
    /**
     * MAX_YAW_RATE caps the yaw rate that drives roll; MAX_LAG_ANGLE caps how far a lagging part
     * turns from its parent.
     */
    private static final float MAX_YAW_RATE = 3.5f;
    private static final float MAX_LAG_ANGLE = 20.0f;
    public static boolean DEV_CINE;
    public static boolean DEV_YAWN;
    public static boolean DEV_BLINK;
    /**
     * The first two spine tips are vents that puff without flare; the rest come in pairs.
     */
    private static final int HEAD_VENTS = 2;

    static {
        // Sweep: outline widened by one step each way; lane: widest outline from the tail up to here.
        double widest = 0.0;
        // For example, sweep at along 1.5 is max(4.5, 4.5, 9.5) = 9.5. The lane holds 5.3 from the
        // tail up to along 1.0 and 9.5 from 1.5 onward.
        for (int i = 0; i < OUTLINE_N; i++) {
            double along = LOOK_BEHIND + i * OUTLINE_STEP;
            SWEEP_TABLE[i] = Math.max(bodyReach(along - OUTLINE_STEP),
                    Math.max(bodyReach(along), bodyReach(along + OUTLINE_STEP)));
            widest = Math.max(widest, SWEEP_TABLE[i]);
            LANE_TABLE[i] = widest;
        }
        // Debug switches start off; other code flips them.
        DEV_CINE = false;
        DEV_YAWN = false;
        DEV_BLINK = false;
    }

    /**
     * Rounds along to the nearest outline sample; outside the body it is 0, so those rocks don't
     * limit the sweep.
     */
    private static double sweepClearance(double along) {
        if (along < LOOK_BEHIND || along > SNOUT_ALONG) {
            return 0.0;
        }
        return SWEEP_TABLE[(int) Math.round((along - LOOK_BEHIND) / OUTLINE_STEP)];
    }

    /**
     * Past the snout the lane keeps full ROCK_CLEARANCE, so rocks far ahead must clear the widest
     * part of the body.
     */
    private static double laneClearance(double along) {
        if (along < LOOK_BEHIND) return 0.0;
        if (along > SNOUT_ALONG) return ROCK_CLEARANCE;
        return LANE_TABLE[(int) Math.round((along - LOOK_BEHIND) / OUTLINE_STEP)];
    }

    /**
     * Rock gap-finding: scores arcs in 3-degree steps, preferring the clear arc closest to the
     * wanted heading; with no clear arc, takes the least-blocked one. Once a key rock is chosen
     * the body keeps passing it on the same side.
     */
    private float rockSteer(Ahead a, float wanted, double radius) {
        // 121 arcs at 3-degree steps cover ±180 degrees around the current heading.
        final double STEP = 3.0;
        final int HALF = 60;

        double[] sweep = new double[2 * HALF + 1];
        double[] lane = new double[2 * HALF + 1];
        double[] far = new double[2 * HALF + 1];
        double[] keySide = new double[2 * HALF + 1];
        double[] key = null;
        // The key rock is kept only while it is still in the scan and no more than 2 blocks behind
        // the body's centre.
        if (haveKeyRock) {
            for (double[] rock : a.rocks) {
                if (rock[2] > 0 && (int) rock[3] == keyRockX && (int) rock[4] == keyRockZ
                        && rock[1] > -2.0) key = rock;
            }
            if (key == null) {
                haveKeyRock = false;
            }
        }
        // A new key is the nearest rock more than 5 blocks ahead that lies inside the lane
        // clearance at its distance.
        if (key == null) {
            for (double[] rock : a.rocks) {
                if (rock[2] > 0 && rock[1] > 5.0 && Math.abs(rock[0]) < laneClearance(rock[1])
                        && (key == null || rock[1] < key[1])) {
                    key = rock;
                }
            }
        }
        for (int i = -HALF; i <= HALF; i++) {
            double theta = i * STEP; // signed degrees off the current heading
            double rad = Math.toRadians(theta);
            double sin = Math.sin(rad), cos = Math.cos(rad);
            // Position after turning theta on a circle of the given radius: with R 9 and theta 90,
            // the point is 9 to the side and 9 ahead. Rocks are then measured in a frame turned by
            // theta at that point.
            double px = -Math.signum(theta) * radius * (1.0 - cos);
            double pz = radius * Math.abs(sin);
            double sw = Double.MAX_VALUE, ln = Double.MAX_VALUE, fr = Double.MAX_VALUE;
            // sw is the worst outline clearance for rocks up to the snout, ln the worst lane room
            // within 23 blocks, and fr the worst room beyond 23; negative values mean contact.
            for (double[] rock : a.rocks) {
                double sx = rock[0] - px, sz = rock[1] - pz;
                double signed = sx * cos + sz * sin;
                double lateral = Math.abs(signed);
                double along = -sx * sin + sz * cos;
                // Records which side of this arc the key rock falls on, for the side lock below.
                if (rock == key) keySide[i + HALF] = Math.signum(signed);
                double room;
                if (rock[2] > 0) {
                    if (along <= SNOUT_ALONG) sw = Math.min(sw, lateral - sweepClearance(along));
                    room = lateral - laneClearance(along);
                } else {
                    // Land more than 2 blocks behind is ignored; land is checked against the fixed
                    // LAND_CLEARANCE instead of the body outline.
                    if (!(along >= -2.0)) continue;
                    if (along <= SNOUT_ALONG) sw = Math.min(sw, lateral - LAND_CLEARANCE);
                    room = lateral - LAND_CLEARANCE;
                }
                if (along <= 23.0) {
                    ln = Math.min(ln, room);
                    continue;
                }
                fr = Math.min(fr, room);
            }
            sweep[i + HALF] = sw;
            lane[i + HALF] = ln;
            far[i + HALF] = fr;
        }

        double[] margins = new double[2 * HALF + 1];
        double[] costs = new double[2 * HALF + 1];
        for (int i = -HALF; i <= HALF; i++) {
            double theta = i * STEP;
            // Every arc between straight ahead and the candidate must be clear too.
            double pathMin = sweep[HALF];
            // The sweep of every intermediate arc counts, because the body must swing through them
            // to reach arc i.
            for (int k = 1; k <= Math.abs(i); k++) {
                pathMin = Math.min(pathMin, sweep[HALF + k * Integer.signum(i)]);
            }
            margins[i + HALF] = Math.min(pathMin, lane[i + HALF]);
            // Cost is the angle off the wanted heading, plus 4 per block of margin under 3 and up
            // to 30 for far contact. For example, theta 9 against wanted 0 with margin 1.5 costs 9
            // + 6 = 15, minus 8 when it repeats the last choice.
            double cost = Math.abs(theta - wanted);
            if (margins[i + HALF] >= 0) {
                cost += Math.max(0.0, 3.0 - margins[i + HALF]) * 4.0;
            }
            if (far[i + HALF] < 0) cost += Math.min(30.0, -far[i + HALF] * 3.0);
            if (!Float.isNaN(lastRockHeading)
                    && Math.abs(class_3532.method_15338(this.method_36454() + theta - lastRockHeading)) <= 4.5) {
                cost -= 8.0; // stick with the previous choice
            }
            costs[i + HALF] = cost;
        }
        // The pass side is chosen once per key: the side whose cheapest clear arc costs less, or
        // on a tie the side the rock is already on.
        if (key != null && !haveKeyRock) {
            double leftBest = Double.MAX_VALUE, rightBest = Double.MAX_VALUE;
            for (int i = 0; i < costs.length; i++) {
                if (margins[i] < 0) continue;
                if (keySide[i] > 0) leftBest = Math.min(leftBest, costs[i]);
                else if (keySide[i] < 0) rightBest = Math.min(rightBest, costs[i]);
            }
            haveKeyRock = true;
            keyRockX = (int) key[3];
            keyRockZ = (int) key[4];
            keyRockSide = leftBest < rightBest ? 1 : rightBest < leftBest ? -1 : key[0] >= 0 ? 1 : -1;
        }

        double best = Double.NaN;
        double bestCost = Double.MAX_VALUE;
        double fallback = 0.0;
        double fallbackScore = -Double.MAX_VALUE;
        double fallbackCost = Double.MAX_VALUE;
        for (int i = -HALF; i <= HALF; i++) {
            double theta = i * STEP;
            double cost = costs[i + HALF];
            // Arcs passing the key rock on the wrong side get +1000, so they win only when nothing
            // else is clear.
            if (key != null && keySide[i + HALF] != 0 && keySide[i + HALF] != keyRockSide) {
                cost += 1000.0; // passing the key rock on the other side
            }

            // The best clear arc wins; with none clear, the arc with the largest, least negative
            // margin is used, with ties broken by cost.
            if (margins[i + HALF] >= 0) {
                if (cost < bestCost) {
                    bestCost = cost;
                    best = theta;
                }
            } else if (margins[i + HALF] > fallbackScore
                    || (margins[i + HALF] == fallbackScore && cost < fallbackCost)) {
                fallbackScore = margins[i + HALF];
                fallbackCost = cost;
                fallback = theta;
            }
        }
        double chosen = Double.isNaN(best) ? fallback : best;

        if (chosen > wanted) rockSide = 1;
        else if (chosen < wanted) rockSide = -1;
        // The chosen heading is stored as an absolute yaw, so the bonus still matches after the
        // body has turned.
        lastRockHeading = (float) (this.method_36454() + chosen);

        // Traces every 10 updates, listing up to the four nearest rocks and the key.
        if (DEBUG_SINK != null && this.field_6012 % 10 == 0) {
            StringBuilder sb = new StringBuilder(String.format(Locale.ROOT,
                    "steer age=%d yaw=%.0f wanted=%.1f chosen=%.0f%s side=%d R=%.1f sweep0=%s lane0=%s rocks=",
                    this.field_6012, this.method_36454(), wanted, chosen,
                    Double.isNaN(best) ? "(fallback)" : "", rockSide, radius,
                    sweep[HALF] == Double.MAX_VALUE ? "open" : String.format(Locale.ROOT, "%.1f", sweep[HALF]),
                    lane[HALF] == Double.MAX_VALUE ? "open" : String.format(Locale.ROOT, "%.1f", lane[HALF])));
            a.rocks.stream().filter(r -> r[2] > 0)
                    .sorted(Comparator.<double[]>comparingDouble(r -> r[0] * r[0] + r[1] * r[1]))
                    .limit(4)
                    .forEach(r -> sb.append(String.format(Locale.ROOT, "(%.1f,%.0f)", r[0], r[1])));
            long land = a.rocks.stream().filter(r -> r[2] == 0).count();
            if (land > 0) {
                sb.append(" land=").append(land);
            }
            if (key != null) {
                sb.append(String.format(Locale.ROOT, " key=(%.1f,%.0f)%s", key[0], key[1],
                        keyRockSide > 0 ? "L" : "R"));
            }
            DEBUG_SINK.accept(sb.toString());
        }
        // Degrees relative to the current yaw, the same units as the diff it replaces; the caller
        // still clamps it to the turn rate.
        return (float) chosen;
    }

    /** Turn direction away from land ahead: 1 or -1, OBSTACLE_BLOCKED when all lanes are close, 0 when clear. */
    private int obstacleBias(Ahead a) {
        // For example, left 10 and right NO_ROCK returns 1; 12, 10 and 14 on all three lanes
        // returns OBSTACLE_BLOCKED.
        double left = a.land[0], centre = a.land[1], right = a.land[2];
        // All three lanes clear means no land bias.
        if (left == NO_ROCK && centre == NO_ROCK && right == NO_ROCK) return 0;
        if (left <= 14.0 && centre <= 14.0 && right <= 14.0) return OBSTACLE_BLOCKED;
        if (left < right) {
            return 1;
        } else if (right < left) {
            return -1;
        } else if (centre != NO_ROCK) {
            // With equal side lanes and land only dead ahead, the side is random on each call; the
            // caller's avoidDir keeps the first pick.
            return this.field_5974.method_43056() ? 1 : -1;
        } else {
            return 0;
        }
    }

    // ---- Stuck watchdog ----

    private void tickWatchdog(class_3218 world, boolean still) {
        // A still update restarts the window, so a stop never adds toward a stuck verdict.
        if (still) {
            watchPos = this.method_19538();
            watchStart = this.field_6012;
            return;
        }
        if (this.field_6012 - watchStart < STUCK_TIMEOUT_TICKS) {
            return;
        }
        // Measured at each window's end from its start: 400 updates with under 4 blocks of net
        // movement triggers onStuck, even if the body wandered in between.
        double moved = this.method_19538().method_1020(watchPos).method_37267();
        watchPos = this.method_19538();
        watchStart = this.field_6012;
        if (moved < STUCK_DISTANCE) {
            onStuck(world);
        }
    }

    private void onStuck(class_3218 world) {
        stuckEvents++;
        // A beached body (no known surface) skips the search and goes straight to the removal
        // check.
        boolean beached = Double.isNaN(surfaceY);
        int ys = beached ? class_3532.method_15357(this.method_23318()) : class_3532.method_15357(surfaceY);
        // Searches up to 96 blocks for open lava; the recovery flag then turns off route rechecks
        // and rock sensing until the next pick.
        class_243 open = beached ? null
                : LavaNav.findNearestOpen(world, this.method_23317(), ys, this.method_23321(),
                DESTINATION_RADIUS, MIN_LAVA_DEPTH, HEADROOM_BLOCKS, 96.0, this.field_5974);
        if (open != null) {
            this.target = new class_243(open.field_1352, surfaceY, open.field_1350);
            this.targetIsDock = false;
            this.recoveryTarget = true;
            this.avoidDir = 0;
            this.progressDist = Double.MAX_VALUE;
            this.progressTicks = 0;
            Veldavan.LOGGER.debug("Veldavan stuck at {}; heading for open lava at {},{}", this.method_24515(),
                    (int) open.field_1352, (int) open.field_1350);
            return;
        }
        // No open lava in reach: despawn only when nobody is near.
        if (!this.method_5947()
                && world.method_18460(this, STUCK_DESPAWN_PLAYER_RADIUS) == null) {
            Veldavan.LOGGER.info("Veldavan wedged at {} with no open lava in reach and nobody near: removing it", this.method_24515());
            this.method_31472();
        }
    }

    // ===========================================================================
    // SEGMENTS
    // ===========================================================================

    private void tickServerSegments() {
        // With every slot filled, removed pieces leave their slots empty, so the list stays
        // index-aligned. The search runs only if a slot opened.
        if (segments.size() >= SEGMENTS.length) {
            // Removed pieces become null in place, so their slots stay empty and the search below
            // runs.
            segments.replaceAll(s -> s == null || s.method_31481() ? null : s);
            if (!segments.contains(null)) {
                return;
            }
        }
        // Searches at most once per 10 updates while a slot is missing.
        if (--segmentSearchCooldown > 0) {
            return;
        }
        segmentSearchCooldown = 10;

        // The search covers 48 blocks sideways and 24 vertically, and accepts only segments whose
        // parent UUID is this body's.
        List<VeldavanSegmentEntity> found = this.method_37908().method_8390(VeldavanSegmentEntity.class,
                this.method_5829().method_1009(48.0, 24.0, 48.0),
                s -> this.method_5667().equals(s.getParentUuid()));
        VeldavanSegmentEntity[] byIndex = new VeldavanSegmentEntity[SEGMENTS.length];
        for (VeldavanSegmentEntity s : found) {
            int i = s.getIndex();
            // The first segment found for an index keeps it; a later one, or one with an
            // out-of-range index, is removed from the world.
            if (i >= 0 && i < byIndex.length && byIndex[i] == null) {
                byIndex[i] = s;
            } else {
                s.method_31472(); // duplicate
            }
        }
        // Known segments fill indexes the query missed, e.g. ones outside the box this update.
        for (VeldavanSegmentEntity s : segments) {
            int i = s == null ? -1 : s.getIndex();
            if (i >= 0 && i < byIndex.length && byIndex[i] == null) {
                byIndex[i] = s;
            }
        }
        segments.clear();
        for (int i = 0; i < byIndex.length; i++) {
            VeldavanSegmentEntity s = byIndex[i];
            // A missing index gets a new segment, attached and placed at its current slot before
            // it is added to the world.
            if (s == null) {
                s = new VeldavanSegmentEntity(Veldavan.VELDAVAN_SEGMENT, this.method_37908());
                s.attach(this, i);
                class_243 p = segmentPos(i);
                s.method_5814(p.field_1352, p.field_1351, p.field_1350);
                this.method_37908().method_8649(s);
            } else {
                s.attach(this, i);
            }
            segments.add(s);
        }
    }

    /** Each segment registers itself; on the server a live duplicate index loses. */
    void registerSegment(VeldavanSegmentEntity s) {
        // Out-of-range indexes are ignored.
        int i = s.getIndex();
        if (i < 0 || i >= SEGMENTS.length) {
            return;
        }
        // Keep the list index-aligned with SEGMENTS.
        while (segments.size() < SEGMENTS.length) {
            segments.add(null);
        }
        VeldavanSegmentEntity old = segments.get(i);
        // On the server, a different live segment already in the slot keeps it and the newcomer is
        // removed; on the client the newcomer replaces it.
        if (old != null && old != s && !old.method_31481() && !this.method_37908().field_9236) {
            s.method_31472();
            return;
        }
        segments.set(i, s);
    }

    /** World position of segment i, including the dock tilt drop. */
    private class_243 segmentPos(int i) {
        double[] seg = SEGMENTS[i];
        // Worked case: base 1.62 at z 14.63 with weight 1, fully docked, drops 2.33 and ends at
        // -0.71 relative to the body.
        double drop = seg[5] * (seg[1] - HEAD_PIVOT_Z) * Math.sin(DOCK_PITCH) * dockAmount;
        return localToWorld(seg[0], seg[3] - drop, seg[1]);
    }

    private void updateSegments() {
        for (VeldavanSegmentEntity s : segments) {
            if (s == null || s.method_31481()) {
                continue;
            }
            int i = s.getIndex();
            if (i < 0 || i >= SEGMENTS.length) {
                continue;
            }
            class_243 p = segmentPos(i);
            s.method_5814(p.field_1352, p.field_1351, p.field_1350);
            // Only position and yaw are copied; each segment handles its own box.
            s.method_36456(this.method_36454());
        }
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        super.method_5650(reason);
        // On the server every live segment is removed with the body, so none are left behind.
        if (!this.method_37908().field_9236) {
            for (VeldavanSegmentEntity s : segments) {
                if (s != null && !s.method_31481()) {
                    s.method_31472();
                }
            }
        }
    }

    // ===========================================================================
    // RIDERS
    // ===========================================================================

    /** The segments riders can stand on in the current state. */
    private List<class_1297> pieces() {
        List<class_1297> list = new ArrayList<>(segments.size());
        // While submerged, pieces for which showsWhenSubmerged is true are left out; in every
        // other state all live pieces count.
        boolean under = getBehaviorState() == STATE_SUBMERGED;
        for (VeldavanSegmentEntity s : segments) {
            if (s != null && !s.method_31481()
                    && (!under || !showsWhenSubmerged(s.getIndex()))) {
                list.add(s);
            }
        }
        return list;
    }

    /** Pieces tall enough to stick out above the lava while submerged. */
    static boolean showsWhenSubmerged(int index) {
        // For example, top 11.53 + 0.75 = 12.28 and 10.92 + 0.94 = 11.86 qualify, while 10.5 +
        // 0.82 = 11.32 does not.
        return index >= 0 && index < SEGMENTS.length
                && SEGMENTS[index][3] + SEGMENTS[index][4] > 11.4;
    }

    /**
     * Whether the rider's feet are within a band above the piece top and its footprint overlaps
     * the piece, widened by slack.
     */
    private static boolean standsOn(class_1297 rider, class_238 piece, double slack) {
        class_238 b = rider.method_5829();
        // The feet may sit 1.3 below the top when method_5771 is true for the rider, 0.2
        // otherwise, and up to RIDER_BAND above.
        double below = rider.method_5771() ? 1.3 : 0.2;
        if (b.field_1322 < piece.field_1325 - below || b.field_1322 > piece.field_1325 + RIDER_BAND) {
            return false;
        }
        // The horizontal boxes must overlap after the piece is widened by slack on all four sides.
        return b.field_1320 > piece.field_1323 - slack && b.field_1323 < piece.field_1320 + slack
                && b.field_1324 > piece.field_1321 - slack && b.field_1321 < piece.field_1324 + slack;
    }

    public boolean isRider(class_1297 e) {
        for (class_1297 piece : pieces()) {
            if (standsOn(e, piece.method_5829(), 0.3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only players count; the box test runs first so the per-piece checks happen only for nearby
     * players.
     */
    public boolean hasRiders() {
        class_238 area = riderSearchBox();
        for (class_1657 p : this.method_37908().method_18456()) {
            if (p.method_5829().method_994(area) && isRider(p)) {
                return true;
            }
        }
        return false;
    }

    private class_238 riderSearchBox() {
        return method_5829().method_1009(LENGTH * 0.6, 10.0, LENGTH * 0.6);
    }

    private void carryRiders(class_243 oldCenter, class_243 delta, float dYawDeg) {
        if (segments.isEmpty()) {
            return;
        }
        boolean client = this.method_37908().field_9236;
        // moved decides whether non-player riders are shifted; the server's ride bookkeeping runs
        // even when the body stood still.
        boolean moved = delta.method_1027() > 1.0e-8 || Math.abs(dYawDeg) > 1.0e-4;
        List<class_1297> pieces = pieces();
        if (pieces.isEmpty()) return;
        // Slack grows with this update's movement so a rider left behind by the body's step still
        // matches: 0.35 + 0.22 = 0.57 at cruise speed.
        double slack = 0.35 + delta.method_37267();
        // On the client only the local player is carried; on the server every other entity.
        List<class_1297> around = this.method_37908().method_8333(this, riderSearchBox(),
                e -> !(e instanceof VeldavanSegmentEntity) && !(e instanceof VeldavanEntity)
                        && !e.method_5765() && !e.method_7325() && !(e instanceof class_1676)
                        && (client ? (e instanceof class_1657 p1 && p1.method_7340())
                                : true));

        // Rotation by the yaw change about the old centre, applied to each rider's offset below.
        double dyaw = Math.toRadians(dYawDeg);
        double sin = Math.sin(dyaw), cos = Math.cos(dyaw);
        // Cleared each call, so it reflects only this pass.
        localDeckSupported = false;
        for (class_1297 e : around) {
            boolean on = false;
            for (class_1297 piece : pieces) {
                if (standsOn(e, piece.method_5829(), slack)) {
                    on = true;
                    break;
                }
            }
            // Players also count when they are over the deck surface, even if no piece box matched
            // them.
            if (!on && e instanceof class_1657 && overDeck(e, STEP_ASSIST, RIDER_BAND)) {
                on = true;
            }
            if (client && DEBUG_SINK != null && e instanceof class_1657) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("carry age=%d on=%s moved=%s delta=%.3f,%.3f,%.3f dyaw=%.2f pieces=%d playerY=%.3f pos=%.3f,%.3f",
                        this.field_6012, on, moved, delta.field_1352, delta.field_1351, delta.field_1350, dYawDeg,
                        pieces.size(), e.method_23318(), e.method_23317(), e.method_23321()));
                for (class_1297 piece : pieces) {
                    class_238 b = piece.method_5829();
                    if (e.method_5829().field_1320 > b.field_1323 - 1.0 && e.method_5829().field_1323 < b.field_1320 + 1.0
                            && e.method_5829().field_1324 > b.field_1321 - 1.0 && e.method_5829().field_1321 < b.field_1324 + 1.0) {
                        sb.append(String.format(" [%d top=%.2f x=%.1f..%.1f z=%.1f..%.1f]",
                                ((VeldavanSegmentEntity) piece).getIndex(), b.field_1325, b.field_1323, b.field_1320,
                                b.field_1321, b.field_1324));
                    }
                }
                DEBUG_SINK.accept(sb.toString());
            }
            if (!on) {
                continue;
            }
            // On the client, a player on board first gets step assistance and is then carried like
            // any other rider.
            if (e instanceof class_1657 p) {
                if (client) stepAssist(p, pieces);
                if (!client) {
                    // The server only records riding; players move themselves.
                    long now = this.method_37908().method_8510();
                    Long prev = RIDER_TICKS.get(p.method_5667());
                    // Unseen for more than 40 ticks counts as a new mount, which resets the mount
                    // grace and pushes the next dive back.
                    if (prev == null || now - prev > 40) {
                        onMounted(now);
                    }
                    RIDER_TICKS.put(p.method_5667(), now);
                    lastRiderTime = now;

                    // Every 200 world ticks, entries older than 100 ticks are dropped; this also
                    // covers players of other bodies, since the map is shared.
                    if (now % 200 == 0)
                        RIDER_TICKS.values().removeIf(t -> now - t > 100);
                    continue;
                }
            }
            // On the server, players already continued above, so only non-players reach here; on
            // the client only the local player does.
            if (!moved) {
                continue;
            }

            // Rotate the rider's offset by the yaw change and add the body's translation.
            double rx = e.method_23317() - oldCenter.field_1352;
            // For example, a rider 2 blocks along +x during a 90-degree turn ends up 2 blocks
            // along +z, plus the body's translation.
            double rz = e.method_23321() - oldCenter.field_1350;
            double nx = rx * cos - rz * sin;
            double nz = rx * sin + rz * cos;
            double mx = (oldCenter.field_1352 + delta.field_1352) + nx - e.method_23317();
            double mz = (oldCenter.field_1350 + delta.field_1350) + nz - e.method_23321();
            // The rider follows the body's rise; otherwise a small downward push keeps contact
            // instead of matching the descent.
            double my = delta.field_1351 > 0 ? delta.field_1351 : -0.02;
            class_243 before = e.method_19538();
            // Applied through the rider's own method_5784 with class_1313.field_6308, not by
            // setting its position, unlike the snaps below.
            e.method_5784(class_1313.field_6308, new class_243(mx, my, mz));
            if (client && DEBUG_SINK != null && e instanceof class_1657) {
                class_243 after = e.method_19538();
                DEBUG_SINK.accept(String.format("  applied mv=%.3f,%.3f,%.3f actual=%.3f,%.3f,%.3f ground=%s",
                        mx, my, mz, after.field_1352 - before.field_1352, after.field_1351 - before.field_1351,
                        after.field_1350 - before.field_1350, e.method_24828()));
            }
        }
        // After carrying, the client holds the local player on the deck, and resolveOverlaps then
        // skips that player.
        if (client) {
            for (class_1297 e : around) {
                if (e instanceof class_1657 p && deckSupport(p, pieces)) {
                    localDeckSupported = true;
                }
            }
        }
        // Runs last, so riders pushed into a piece by carrying are moved out the same update.
        resolveOverlaps(pieces, around, client);
    }

    /**
     * Client-side step-up: when the player walks into a piece whose top is within step height,
     * lift them onto it if there is room above.
     */
    private void stepAssist(class_1657 p, List<class_1297> pieces) {
        // Combines field_6250 along the player's facing with field_6212 across it; a squared
        // magnitude under 0.0001 does nothing.
        double fwd = p.field_6250, side = p.field_6212;
        if (fwd * fwd + side * side < 1.0e-4) {
            return;
        }
        double yaw = Math.toRadians(p.method_36454());
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);
        double lx = Math.cos(yaw), lz = Math.sin(yaw);
        double dx = fx * fwd + lx * side, dz = fz * fwd + lz * side;
        double len = Math.sqrt(dx * dx + dz * dz);
        dx /= len;
        dz /= len;
        class_238 b = p.method_5829();
        // The probe is the player box moved 0.35 toward the walking direction, from 0.05 above the
        // feet up to STEP_ASSIST above them.
        class_238 probe = new class_238(b.field_1323 + dx * 0.35, b.field_1322 + 0.05,
                b.field_1321 + dz * 0.35, b.field_1320 + dx * 0.35,
                b.field_1322 + STEP_ASSIST, b.field_1324 + dz * 0.35);
        double top = Double.NaN;
        for (class_1297 piece : pieces) {
            class_238 q = piece.method_5829();
            if (!q.method_994(probe)) {
                continue;
            }
            double rise = q.field_1325 - b.field_1322;
            // Only rises between 0.05 and STEP_ASSIST count; flatter ones need no help and taller
            // ones can't be stepped.
            if (rise <= 0.05 || rise > STEP_ASSIST) {
                continue;
            }
            if (Double.isNaN(top) || q.field_1325 > top) {
                top = q.field_1325;
            }
        }
        if (Double.isNaN(top)) {
            return;
        }
        // The raised box must not hit any piece.
        class_238 up = b.method_989(0.0, top + 0.001 - b.field_1322, 0.0);
        for (class_1297 piece : pieces) {
            if (piece.method_5829().method_994(up)) {
                return;
            }
        }
        // Also moves 0.4 forward so the player lands over the piece rather than on its edge.
        p.method_5814(p.method_23317() + dx * 0.4, top + 0.001, p.method_23321() + dz * 0.4);
        class_243 v = p.method_18798();
        if (v.field_1351 < 0) {
            p.method_18800(v.field_1352, 0.0, v.field_1350);
        }
        p.method_24830(true);
        p.field_6017 = 0.0f;
    }

    /**
     * Pushes entities out of pieces they overlap: up onto the top when within step height,
     * otherwise sideways along the axis of smallest penetration.
     */
    private void resolveOverlaps(List<class_1297> pieces, List<class_1297> around, boolean client) {
        for (class_1297 e : around) {
            // Server-side players are left alone, and on the client a deck-held player too.
            if (e instanceof class_1657 && !client) continue;
            if (e instanceof class_1657 && localDeckSupported) continue;
            class_238 b = e.method_5829();
            for (class_1297 piece : pieces) {
                class_238 p = piece.method_5829();
                if (!b.method_994(p)) {
                    continue;
                }
                double rise = p.field_1325 - b.field_1322;
                // Any overlap with a rise up to STEP_ASSIST lifts the entity onto the top; only
                // the first overlapping piece is handled for each entity.
                if (rise <= STEP_ASSIST) {
                    e.method_5814(e.method_23317(), p.field_1325 + 0.001, e.method_23321());
                    class_243 v = e.method_18798();
                    if (v.field_1351 < 0) e.method_18800(v.field_1352, 0.0, v.field_1350);
                    e.method_24830(true);
                    e.field_6017 = 0.0f;
                    break;
                }
                // Penetration on each side; the entity leaves through the smallest. For example,
                // box max x 10.2 against piece min x 10.0 gives west 0.2 and a move of -0.201.
                double west = b.field_1320 - p.field_1323, east = p.field_1320 - b.field_1323;
                double north = b.field_1324 - p.field_1321, south = p.field_1324 - b.field_1321;
                double min = Math.min(Math.min(west, east), Math.min(north, south));
                // Overlaps of 1.5 or more are left alone, as are touching boxes.
                if (min <= 0.0 || min >= 1.5) break;
                if (min == west) e.method_5814(e.method_23317() - min - 1.0e-3, e.method_23318(), e.method_23321());
                else if (min == east) e.method_5814(e.method_23317() + min + 1.0e-3, e.method_23318(), e.method_23321());
                else if (min == north) e.method_5814(e.method_23317(), e.method_23318(), e.method_23321() - min - 1.0e-3);
                else e.method_5814(e.method_23317(), e.method_23318(), e.method_23321() + min + 1.0e-3);
                break;
            }
        }
    }

    /** Projectiles glance off sideways. */
    void deflectProjectile(class_1676 p) {
        // Server only, so the push happens once.
        if (this.method_37908().field_9236) {
            return;
        }
        double yaw = Math.toRadians(this.method_36454());
        double lx = Math.cos(yaw), lz = Math.sin(yaw);
        // The side comes from the projectile's lateral offset, and the projectile is pushed
        // further to that side, 0.45 out with 0.3 outward and 0.1 upward velocity.
        double side = (p.method_23317() - this.method_23317()) * lx + (p.method_23321() - this.method_23321()) * lz;
        double s = side >= 0 ? 1.0 : -1.0;
        p.method_5814(p.method_23317() + s * lx * 0.45, p.method_23318() + 0.05, p.method_23321() + s * lz * 0.45);
        p.method_18800(s * lx * 0.3, 0.1, s * lz * 0.3);
        p.field_6037 = true;
    }

    /**
     * Static, so it answers for any body; it uses the player's own world time and a 40-tick
     * window.
     */
    public static boolean wasRidingRecently(class_1297 entity) {
        Long t = RIDER_TICKS.get(entity.method_5667());
        return t != null && entity.method_37908().method_8510() - t < 40;
    }

    // ===========================================================================
    // CLIENT ANIMATION
    // ===========================================================================

    private void tickClientAnimation() {
        byte state = getBehaviorState();
        // A skipped tick (entity reloaded or tracked again) resets the animation state.
        boolean resynced = this.field_6012 != lastClientAnimationAge + 1;
        // Age is recorded even on a resync, so the next update counts as continuous.
        lastClientAnimationAge = this.field_6012;
        if (resynced) {
            resyncClientAnimation(state);
        }
        // Counts updates since the state last changed as seen on the client; the warning puffs and
        // dive start timing read it.
        if (state != lastClientState) {
            lastClientState = state;
            clientStateTicks = 0;
        } else {
            clientStateTicks++;
        }
        // Previous values are copied before any update so the getters interpolate between
        // consecutive updates.
        prevMouthOpen = mouthOpen;
        prevVisualPitch = visualPitch;
        prevVisualRoll = visualRoll;
        prevGlowPulse = glowPulse;
        prevSwimPhase = swimPhase;
        prevBob = bob;
        prevSwimIntensity = swimIntensity;
        prevBlink = blink;
        prevYawn = yawn;
        prevFlare = flare;
        System.arraycopy(pupilX, 0, prevPupilX, 0, 2);
        System.arraycopy(pupilY, 0, prevPupilY, 0, 2);
        yawHistory[Math.floorMod(this.field_6012, YAW_HISTORY)] = this.method_36454();
        if (yawHistoryFilled < YAW_HISTORY) {
            yawHistoryFilled++;
        }
        // The surface is looked up again every 5 updates, or at once when unknown.
        if (Double.isNaN(clientSurfaceY) || this.field_6012 % 5 == 0) {
            clientSurfaceY = lookupClientSurface();
        }

        // Mouth targets: docked sways 0.04..0.20, warning opens fully, and the default idles at
        // 0.01..0.11; it opens by up to 0.04 and closes by up to 0.05 per update.
        float mouthTarget = switch (state) {
            case STATE_DOCKED -> 0.12f + 0.08f * class_3532.method_15374(this.field_6012 * 0.03f);
            case STATE_WARNING -> 1.0f;
            case STATE_DIVING -> 0.85f;
            case STATE_SURFACING -> 0.9f;
            default -> 0.06f + 0.05f * class_3532.method_15374(this.field_6012 * 0.05f);
        };
        mouthOpen += class_3532.method_15363(mouthTarget - mouthOpen, -0.05f, 0.04f);
        // The override writes both current and previous values, so the pose doesn't interpolate.
        float[] pose = DEV_POSE;
        if (pose != null) {
            mouthOpen = prevMouthOpen = pose[0];
        }

        float pitchTarget = switch (state) {
            case STATE_WARNING -> 3.0f;
            case STATE_DIVING -> -22.0f;
            case STATE_SURFACING -> 24.0f;
            default -> 0.0f;
        };
        // Damped spring: it accelerates 6% of the gap toward the target and loses 30% of its
        // velocity each update, so it may overshoot a little.
        pitchVel += (pitchTarget - visualPitch) * 0.06f - pitchVel * 0.3f;
        visualPitch += pitchVel;
        if (pose != null) {
            visualPitch = prevVisualPitch = pose[1];
            pitchVel = 0.0f;
        }

        // Bank into turns.
        float yawRate = class_3532.method_15363(0.5f * class_3532.method_15393(yawAgo(0) - yawAgo(2)),
                -MAX_YAW_RATE, MAX_YAW_RATE);
        // The yaw rate is half the change over two updates, capped at ±3.5, so roll tops out at
        // ±15.75 degrees, leaning against the turn.
        float rollTarget = -4.5f * yawRate;
        rollVel += (rollTarget - visualRoll) * 0.05f - rollVel * 0.28f;
        visualRoll += rollVel;

        // Warning pulses between 0.2 and 1.3, dive and submerged hold 0.4, and otherwise the glow
        // sways between 0.84 and 1.0; each update moves at most 0.12.
        float glowTarget = switch (state) {
            case STATE_WARNING -> 0.75f + 0.55f * class_3532.method_15374(this.field_6012 * 0.55f);
            case STATE_DIVING, STATE_SUBMERGED -> 0.4f;
            default -> 0.92f + 0.08f * class_3532.method_15374(this.field_6012 * 0.11f);
        };
        glowPulse += class_3532.method_15363(glowTarget - glowPulse, -0.12f, 0.12f);
        if (pose != null) {
            glowPulse = prevGlowPulse = pose[2];
        }

        // Distance moved since the last update drives both phase and intensity; intensity aims at
        // moved / 0.22, capped at 1.4, so 0.11 gives 0.5.
        double moved = lastPosSet ? this.method_19538().method_1020(lastPos).method_37267() : 0.0;
        lastPos = this.method_19538();
        lastPosSet = true;
        swimPhase += 0.045f + (float) moved * 0.75f;
        float intensityTarget = (float) class_3532.method_15350(moved / CRUISE_SPEED, 0.0, 1.4);
        swimIntensity += (intensityTarget - swimIntensity) * 0.08f;
        // Bob depends on age alone, so it runs while the body is still.
        bob = 0.06f * class_3532.method_15374(this.field_6012 * 0.055f)
                + 0.02f * class_3532.method_15374(this.field_6012 * 0.13f);
        tickEyes(state);
        tickYawn(state);
        float flareTarget = state == STATE_WARNING ? 1.0f : 0.0f;
        // The flare opens slowly (3.5% of the gap) and closes quickly (12%).
        flare += (flareTarget - flare) * (flareTarget > flare ? 0.035f : 0.12f);
        tickKeyframes(state, resynced);
        spawnClientParticles(state);
    }

    /**
     * Snaps everything that would otherwise swing in from stale values: yaw history, roll, and
     * pitch at the state's target.
     */
    private void resyncClientAnimation(byte state) {
        Arrays.fill(yawHistory, this.method_36454());
        yawHistoryFilled = YAW_HISTORY;
        rollVel = 0.0f;
        prevVisualRoll = 0.0f;
        visualRoll = 0.0f;
        pitchVel = 0.0f;
        float pitch = switch (state) {
            case STATE_WARNING -> 3.0f;
            case STATE_DIVING -> -22.0f;
            case STATE_SURFACING -> 24.0f;
            default -> 0.0f;
        };
        prevVisualPitch = pitch;
        visualPitch = pitch;
        lastPosSet = false;
        clientSurfaceY = Double.NaN;
        diveAnimation.method_41325();
        breachAnimation.method_41325();
        shakeAnimation.method_41325();
        // A body reloaded mid-surfacing above the start height, plus one block, skips the breach
        // so it isn't replayed late.
        breachAnimationStarted = state == STATE_SURFACING
                && this.method_23318() >= lookupClientSurface() - SINK - 5.5 + 1.0;
    }

    /**
     * DEV_CINE switches to two other particle types through method_8466, one in three being the
     * first, with damped vertical speed.
     */
    private void ember(class_1937 world, double x, double y, double z, double vx, double vy, double vz) {
        if (DEV_CINE) {
            world.method_8466(this.field_5974.method_43048(3) == 0 ? class_2398.field_11240 : class_2398.field_27783,
                    true, x, y, z, vx, vy * 0.6, vz);
        } else {
            world.method_8406(class_2398.field_11239, x, y, z, vx, vy, vz);
        }
    }

    /**
     * DEV_YAWN is a one-shot trigger: it is cleared at once and starts a yawn unless one is
     * running.
     */
    private void tickYawn(byte state) {
        if (DEV_YAWN) {
            DEV_YAWN = false;
            if (yawnTicks < 0) {
                yawnTicks = 0;
            }
        }
        // 25 updates opening, 15 held, 24 closing, 64 in all, peaking at 0.75; the next yawn then
        // waits 700..1799 calm updates.
        if (yawnTicks >= 0) {
            yawnTicks++;
            float target;
            if (yawnTicks < 25) {
                target = smooth(yawnTicks / 25.0f);
            } else if (yawnTicks < 40) {
                target = 1.0f;
            } else if (yawnTicks < 64) {
                target = smooth(1.0f - (yawnTicks - 40) / 24.0f);
            } else {
                target = 0.0f;
            }
            yawn = 0.75f * target;
            if (yawnTicks >= 64) {
                yawnTicks = -1;
                yawnTimer = 700 + this.field_5974.method_43048(1100);
            }
        } else {
            yawn = 0.0f;
            // The countdown runs only in calm states with the mouth nearly shut, so warnings and
            // dives delay the next yawn.
            boolean calm = (state == STATE_CRUISE || state == STATE_DOCKED || state == STATE_DEPARTING)
                    && mouthOpen < 0.2f;
            if (calm && --yawnTimer <= 0) {
                yawnTicks = 0;
            }
        }
    }

    /**
     * Smoothstep on 0..1: 0.25 gives 0.156 and 0.5 gives 0.5.
     */
    private static float smooth(float x) {
        x = class_3532.method_15363(x, 0.0f, 1.0f);
        return x * x * (3.0f - 2.0f * x);
    }

    private void tickEyes(byte state) {
        // The nearest player within 28 blocks, unless method_7325 is true for them, in which case
        // the eyes wander.
        class_1657 watched = this.method_37908().method_18460(this, 28.0);
        if (watched != null && watched.method_7325()) {
            watched = null;
        }
        // A new random glance every 40..159 updates, within ±0.7 sideways and ±0.4 up or down; a
        // watched player overrides it.
        if (--glanceTimer <= 0) {
            glanceTimer = 40 + this.field_5974.method_43048(120);
            glanceX = (this.field_5974.method_43057() * 2.0f - 1.0f) * 0.7f;
            glanceY = (this.field_5974.method_43057() * 2.0f - 1.0f) * 0.4f;
        }
        class_243 player = watched == null ? null
                : worldToLocal(watched.method_33571().field_1352, watched.method_33571().field_1351,
                watched.method_33571().field_1350);
        for (int i = 0; i < 2; i++) {
            int side = i == 0 ? 1 : -1;
            float tx = glanceX;
            float ty = glanceY;
            if (player != null) {
                // Offset from this eye, then angles mapped into pupil range.
                double lx = player.field_1352 - side * 2.7;
                // Each eye sits at local (±2.7, 3.06, 9.375). Across is measured from that eye's
                // outward direction: a player 10 out and 10 ahead gives 45 degrees, i.e. 0.6.
                double ly = player.field_1351 - 3.06;
                double lz = player.field_1350 - 9.375;
                double across = Math.atan2(lz, side * lx);
                double up = Math.atan2(ly, Math.hypot(lx, lz));
                tx = (float) class_3532.method_15350(across / Math.toRadians(75.0), -1.0, 1.0);
                ty = (float) class_3532.method_15350(up / Math.toRadians(55.0), -1.0, 1.0);
            }
            // Damped spring: 55% of the velocity is kept and 16% of the gap added each update.
            pupilVX[i] = pupilVX[i] * 0.55f + (tx - pupilX[i]) * 0.16f;
            pupilVY[i] = pupilVY[i] * 0.55f + (ty - pupilY[i]) * 0.16f;
            pupilX[i] += pupilVX[i];
            pupilY[i] += pupilVY[i];
        }
        // DEV_BLINK is a one-shot trigger, like DEV_YAWN.
        if (DEV_BLINK) {
            DEV_BLINK = false;
            if (blinkTicks < 0) {
                blinkTicks = 0;
            }
        }
        float blinkTarget;
        // While diving or submerged the eyes stay shut and any blink in progress is dropped.
        if (isSubmergedState()) {
            blinkTarget = 1.0f;
            blinkTicks = -1;
        } else {
            // A blink lasts 7 frames, then the next one waits 50..189 updates, or 25..164 during a
            // warning.
            if (blinkTicks >= 0) {
                if (++blinkTicks > 6) {
                    blinkTicks = -1;
                    blinkTimer = (state == STATE_WARNING ? 25 : 50) + this.field_5974.method_43048(140);
                }
            } else if (--blinkTimer <= 0) {
                blinkTicks = 0;
            }
            // Frames 0..2 are shut and 3..6 reopen by smoothstep; frame 4 targets 0.5.
            if (blinkTicks < 0) {
                blinkTarget = 0.0f;
            } else if (blinkTicks <= 2) {
                blinkTarget = 1.0f;
            } else {
                blinkTarget = smooth((6 - blinkTicks) / 4.0f);
            }
        }
        // The lid closes faster than it opens: 50% of the gap per update against 35%.
        blink += (blinkTarget - blink) * (blinkTarget > blink ? 0.5f : 0.35f);
    }

    private void tickKeyframes(byte state, boolean resynced) {
        // The dive animation starts only on the first client update of diving, and not after a
        // resync, so a reload mid-dive doesn't replay it.
        if (state == STATE_DIVING && clientStateTicks == 0 && !resynced) {
            diveAnimation.method_41322(this.field_6012);
            diveAnimationAge = this.field_6012;
        }
        // Stopped after 80 updates or on leaving dive and submerged.
        if (diveAnimation.method_41327() && (this.field_6012 - diveAnimationAge > 80
                || state != STATE_DIVING && state != STATE_SUBMERGED)) {
            diveAnimation.method_41325();
        }
        // The breach starts once the body rises to 5.5 blocks below cruise depth; leaving
        // surfacing re-arms it.
        if (state == STATE_SURFACING) {
            if (!breachAnimationStarted && this.method_23318() >= clientSurface() - SINK - 5.5) {
                breachAnimationStarted = true;
                breachAnimation.method_41322(this.field_6012);
                breachAnimationAge = this.field_6012;
            }
        } else {
            breachAnimationStarted = false;
        }
        // Stopped after 70 updates or when the state is neither surfacing nor cruise.
        if (breachAnimation.method_41327() && (this.field_6012 - breachAnimationAge > 70
                || state != STATE_SURFACING && state != STATE_CRUISE)) {
            breachAnimation.method_41325();
        }
        // The shake follows the breach.
        if (breachAnimation.method_41327() && this.field_6012 - breachAnimationAge == 58
                && !shakeAnimation.method_41327()) {
            shakeAnimation.method_41322(this.field_6012);
            shakeAnimationAge = this.field_6012;
        }
        // The shake starts exactly 58 updates into the breach and stops after 34, or at once on
        // submerging.
        if (shakeAnimation.method_41327() && (this.field_6012 - shakeAnimationAge > 34 || isSubmergedState())) {
            shakeAnimation.method_41325();
        }
    }

    private float yawAgo(int ticks) {
        if (yawHistoryFilled == 0) {
            return this.method_36454();
        }
        // With a short history it falls back to the oldest stored value; with one value, every lag
        // reads the current yaw.
        int back = Math.min(ticks, yawHistoryFilled - 1);
        return yawHistory[Math.floorMod(this.field_6012 - back, YAW_HISTORY)];
    }

    /**
     * Interpolates by tickDelta from one update further back to the given lag.
     */
    private float lagYaw(int lag, float tickDelta) {
        return class_3532.method_17821(tickDelta, yawAgo(lag + 1), yawAgo(lag));
    }

    /** Yaw of a part lagging lagOwn ticks relative to its parent lagging lagParent ticks, in radians. */
    public float lagYawDelta(int lagOwn, int lagParent, float tickDelta) {
        // The difference is capped at ±20 degrees before it is converted to radians.
        return (float) Math.toRadians(class_3532.method_15363(class_3532.method_15393(lagYaw(lagOwn, tickDelta)
                - lagYaw(lagParent, tickDelta)), -MAX_LAG_ANGLE, MAX_LAG_ANGLE));
    }

    private double lookupClientSurface() {
        class_1937 world = this.method_37908();
        // Starts 10 blocks above the body, higher than any normal cruise or dive offset.
        int from = class_3532.method_15357(this.method_23318()) + 10;
        class_2338.class_2339 m = new class_2338.class_2339(class_3532.method_15357(this.method_23317()), from,
                class_3532.method_15357(this.method_23321()));
        // If even that block is lava, it climbs up to 6 more blocks to find the top.
        if (isLava(world, m)) {
            // Still in lava at the scan start: climb a few blocks to find the top.
            for (int i = 0; i < 6; i++) {
                m.method_10100(0, 1, 0);
                if (!isLava(world, m)) {
                    return m.method_10264() - 1 + LAVA_SURFACE_OFFSET;
                }
            }
            // With no top found, it returns the height that puts the body at cruise depth.
            return this.method_23318() + SINK;
        }
        double s = findLavaSurface(world, this.method_23317(), this.method_23321(), from, 18);
        return Double.isNaN(s) ? this.method_23318() + SINK : s;
    }

    /**
     * Cached, so splash and particle code between the 5-update refreshes reuses the same value.
     */
    private double clientSurface() {
        if (Double.isNaN(clientSurfaceY)) {
            clientSurfaceY = lookupClientSurface();
        }
        return clientSurfaceY;
    }

    private void warningPuff(class_1937 world, float[] tip, double scatter, boolean posed) {
        if (!DEV_SMOKE) {
            return;
        }
        double x = tip[0];
        double y = tip[1];
        double z = tip[2];
        // Turns the tip by the rendered roll, which has its own 1.2-degree sway, then by pitch,
        // and adds bob, so the puff leaves the spine where it is drawn.
        if (posed) {
            // Apply the rendered roll and pitch to the tip.
            double roll = Math.toRadians(visualRoll + 1.2 * Math.sin(this.field_6012 * 0.045));
            double pitch = Math.toRadians(visualPitch);
            double up = y * Math.cos(roll) - x * Math.sin(roll);
            x = x * Math.cos(roll) + y * Math.sin(roll);
            y = up * Math.cos(pitch) + z * Math.sin(pitch) + bob;
            z = z * Math.cos(pitch) - up * Math.sin(pitch);
        }
        class_243 p = localToWorld(x, y, z);
        // Gaussian spread sideways by scatter, rising at 0.07..0.13 with slight horizontal drift.
        world.method_8466(this.field_5974.method_43056() ? class_2398.field_17431 : class_2398.field_17430, true,
                p.field_1352 + this.field_5974.method_43059() * scatter, p.field_1351,
                p.field_1350 + this.field_5974.method_43059() * scatter, this.field_5974.method_43059() * 0.012,
                0.07 + this.field_5974.method_43058() * 0.06, this.field_5974.method_43059() * 0.012);
    }

    private void spawnClientParticles(byte state) {
        class_1937 world = this.method_37908();
        // Warning puffs keep going for the first 25 updates of a dive.
        if (state == STATE_WARNING || state == STATE_DIVING && clientStateTicks < 25) {
            float[][] tips = VeldavanGeometry.SPINE_TIPS;
            // Caps the vent count at the table length, so a shorter tip table still works.
            int vents = Math.min(HEAD_VENTS, tips.length);
            // Warning puffs ramp from 6 to 15: for example, 80 updates into a 160-update warning
            // gives 6 + 80 * 9 / 160 = 10; diving uses 15.
            int puffs = state == STATE_WARNING
                    ? 6 + Math.min(clientStateTicks, WARNING_TICKS) * 9 / WARNING_TICKS : 15;
            for (int n = 0; n < puffs; n++) {
                warningPuff(world, tips[this.field_5974.method_43048(vents)], 0.15, false);
            }
            // Remaining tips come in pairs: open position, then rest position.
            int spikes = (tips.length - vents) / 2;
            // The flare blends each spike tip between its rest and open position, so puffs track
            // the spines as they rise.
            float spread = getFlare(1.0f);
            for (int n = 0; n < puffs && spikes > 0; n++) {
                int k = this.field_5974.method_43048(spikes);
                float[] open = tips[vents + k];
                float[] rest = tips[vents + spikes + k];
                warningPuff(world,
                        new float[]{rest[0] + (open[0] - rest[0]) * spread, rest[1] + (open[1] - rest[1]) * spread,
                                rest[2] + (open[2] - rest[2]) * spread}, 0.2, true);
            }
            // Half the updates add a heat particle, plus smoke when DEV_SMOKE is on, above the
            // head region at local z 8.5..14.5.
            if (this.field_5974.method_43048(2) == 0) {
                class_243 m = localToWorld(this.field_5974.method_43059() * 1.3, 2.25,
                        8.5 + this.field_5974.method_43058() * 6.0);
                world.method_8466(class_2398.field_11240, DEV_CINE, m.field_1352, m.field_1351, m.field_1350,
                        this.field_5974.method_43059() * 0.02, 0.05, this.field_5974.method_43059() * 0.02);
                if (DEV_SMOKE) {
                    world.method_8466(class_2398.field_11237, DEV_CINE, m.field_1352, m.field_1351 + 0.5,
                            m.field_1350, 0.0, 0.08, 0.0);
                }
            }
        }
        // Embers along the body while diving or surfacing, never below 0.2 above the surface, so
        // they don't spawn inside the lava.
        if (state == STATE_DIVING || state == STATE_SURFACING) {
            double surface = clientSurface();
            for (int n = 0; n < 6; n++) {
                class_243 p = localToWorld(this.field_5974.method_43059() * 2.6, 2.1,
                        -14.0 + this.field_5974.method_43058() * 27.0);
                ember(world, p.field_1352, Math.max(p.field_1351, surface + 0.2), p.field_1350, 0.0, 0.0, 0.0);
                if (DEV_SMOKE) {
                    world.method_8466(class_2398.field_11237, DEV_CINE, p.field_1352, p.field_1351 + 0.3,
                            p.field_1350, this.field_5974.method_43059() * 0.03, 0.1,
                            this.field_5974.method_43059() * 0.03);
                }
            }
        }
        // Wake density is set by DEV_WAKE; every second ember adds a heat particle and every fifth
        // adds smoke.
        if (DEV_WAKE > 0) {
            double surface = clientSurface();
            for (int n = 0; n < DEV_WAKE; n++) {
                class_243 p = localToWorld(this.field_5974.method_43059() * 2.4, 0.0,
                        -16.0 + this.field_5974.method_43058() * 32.0);
                ember(world, p.field_1352, surface + 0.1, p.field_1350, this.field_5974.method_43059() * 0.05,
                        0.18 + this.field_5974.method_43058() * 0.25, this.field_5974.method_43059() * 0.05);
                if (n % 2 == 0) {
                    world.method_8466(class_2398.field_11240, DEV_CINE, p.field_1352, surface + 0.15, p.field_1350,
                            this.field_5974.method_43059() * 0.03, 0.06 + this.field_5974.method_43058() * 0.05,
                            this.field_5974.method_43059() * 0.03);
                }
                if (n % 5 == 0) {
                    class_243 q = localToWorld(this.field_5974.method_43059() * 2.0, 0.0,
                            -18.0 + this.field_5974.method_43058() * 22.0);
                    world.method_8466(class_2398.field_11237, DEV_CINE, q.field_1352, surface + 0.25, q.field_1350,
                            this.field_5974.method_43059() * 0.01, 0.03 + this.field_5974.method_43058() * 0.03,
                            this.field_5974.method_43059() * 0.01);
                }
            }
        }
        // One update in four, while above the lava, drops an ember along a flank at about
        // ±3.05..3.65.
        if (!isSubmergedState() && this.field_5974.method_43048(4) == 0) {
            class_243 p = localToWorld((this.field_5974.method_43056() ? 1 : -1)
                    * (3.05 + this.field_5974.method_43058() * 0.6), 2.05, -1.0 + this.field_5974.method_43058() * 15.0);
            ember(world, p.field_1352, p.field_1351, p.field_1350, 0.0, 0.0, 0.0);
        }
        // One update in three adds a mouth particle that rises faster as the mouth opens.
        if (!isSubmergedState() && this.field_5974.method_43048(3) == 0) {
            class_243 p = localToWorld(this.field_5974.method_43059() * 1.3, 2.15,
                    8.5 + this.field_5974.method_43058() * 6.0);
            world.method_8466(class_2398.field_27783, DEV_CINE, p.field_1352, p.field_1351, p.field_1350,
                    this.field_5974.method_43059() * 0.01, 0.03 + mouthOpen * 0.04,
                    this.field_5974.method_43059() * 0.01);
        }
        if (shakeAnimation.method_41327() && this.field_6012 - shakeAnimationAge < 24) {
            double surface = clientSurface();
            // The shake burst thins out over 24 updates: 10 particles at the start, 3 by the 23rd.
            int n = 10 - (this.field_6012 - shakeAnimationAge) / 3;
            for (int i = 0; i < n; i++) {
                // Two thirds spawn on the flanks and the rest along the top, all flung outward
                // along the body's side axis.
                boolean flank = this.field_5974.method_43048(3) != 0;
                double side = this.field_5974.method_43056() ? 1.0 : -1.0;
                double lz = -1.0 + this.field_5974.method_43058() * 15.0;
                class_243 p = flank
                        ? localToWorld(side * (3.05 + this.field_5974.method_43058() * 0.4),
                        2.3 + this.field_5974.method_43058() * 2.6, lz)
                        : localToWorld(this.field_5974.method_43059() * 1.8, 5.1, lz);
                // Unit vector from the centreline toward the chosen side at that z, giving the
                // outward fling direction in world space.
                class_243 out = localToWorld(side * 8.0, 1.0, lz).method_1020(localToWorld(0.0, 1.0, lz)).method_1029();
                ember(world, p.field_1352, Math.max(p.field_1351, surface + 0.2), p.field_1350,
                        out.field_1352 * 0.22 + this.field_5974.method_43059() * 0.08,
                        0.12 + this.field_5974.method_43058() * 0.2,
                        out.field_1350 * 0.22 + this.field_5974.method_43059() * 0.08);
            }
        }
    }

    @Override
    public void method_5711(byte status) {
        // Only the two splash bytes are handled here; every other status goes to super.
        if (status != STATUS_DIVE_SPLASH && status != STATUS_BREACH_SPLASH) {
            super.method_5711(status);
            return;
        }
        class_1937 world = this.method_37908();
        // 160 particles for a breach and 110 for a dive, spread along about 26 blocks of body.
        int count = status == STATUS_BREACH_SPLASH ? 160 : 110;
        double surface = clientSurface();
        for (int n = 0; n < count; n++) {
            class_243 p = localToWorld(this.field_5974.method_43059() * 3.0, 0.1,
                    -13.0 + this.field_5974.method_43058() * 26.0);
            double vy = 0.25 + this.field_5974.method_43058() * 0.45;
            ember(world, p.field_1352, surface + 0.2, p.field_1350, this.field_5974.method_43059() * 0.12, vy,
                    this.field_5974.method_43059() * 0.12);
            // Every third particle adds a puff when DEV_PUFFS is on, and every second adds smoke
            // when DEV_SMOKE is on.
            if (DEV_PUFFS && n % 3 == 0) {
                world.method_8406(class_2398.field_11236, p.field_1352, surface + 0.5, p.field_1350, 0.0, 0.0, 0.0);
            }
            if (DEV_SMOKE && n % 2 == 0) {
                world.method_8466(class_2398.field_11237, DEV_CINE, p.field_1352, surface + 0.5, p.field_1350,
                        this.field_5974.method_43059() * 0.05, 0.15, this.field_5974.method_43059() * 0.05);
            }
        }
    }

    /**
     * This getter and the ones below interpolate from the previous to the current value by
     * tickDelta, so the values are smooth between updates.
     */
    public float getDockAmount(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevDockAmount, dockAmount);
    }

    public float getMouthOpen(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevMouthOpen, mouthOpen);
    }

    public float getVisualPitch(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevVisualPitch, visualPitch);
    }

    public float getGlowPulse(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevGlowPulse, glowPulse);
    }

    public float getSwimPhase(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevSwimPhase, swimPhase);
    }

    public float getBob(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevBob, bob);
    }

    public float getVisualRoll(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevVisualRoll, visualRoll);
    }

    public float getSwimIntensity(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevSwimIntensity, swimIntensity);
    }

    public float getPupilX(int eye, float tickDelta) {
        return class_3532.method_16439(tickDelta, prevPupilX[eye], pupilX[eye]);
    }

    public float getPupilY(int eye, float tickDelta) {
        return class_3532.method_16439(tickDelta, prevPupilY[eye], pupilY[eye]);
    }

    public float getBlink(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevBlink, blink);
    }

    public float getYawn(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevYawn, yawn);
    }

    public float getFlare(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevFlare, flare);
    }

    public boolean isWarning() {
        return getBehaviorState() == STATE_WARNING;
    }

    /**
     * Left empty on purpose, so the inherited behavior is replaced by nothing.
     */
    protected void method_5959() {
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Plays at the body's position through the world with a null player and category
        // class_3419.field_15251, and skips playing while method_5701 is true.
        if (!this.method_5701()) {
            this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    sound, class_3419.field_15251, volume, pitch);
        }
    }
}
