package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: swimming, docking, sinking and the stuck watchdog, read from `veldavan status`. */
class SwimTest {
    @TempDir
    Path dir;

    private static final Pattern STATUS = Pattern.compile("Veldavan: (\\w+) timer=(-?\\d+) diveIn=(-?\\d+) graceLeft=(\\d+) "
            + "stuckEvents=(\\d+)( \\(recovering\\))? target=(none|(-?\\d+),(-?\\d+),(-?\\d+)( \\(shore\\))?) surface=(\\S+) "
            + "riders=(\\w+) pos=(-?[\\d.]+),(-?[\\d.]+),(-?[\\d.]+)");

    /** One parsed status line: state, timer, diveIn, graceLeft, stuckEvents, target (null if none), shore, riders, pos. */
    record Status(String state, int timer, int diveIn, int grace, int stuck, boolean recovering, double[] target,
                  boolean shore, String surface, boolean riders, double x, double y, double z, String line) {
        @Override
        public String toString() {
            return line;
        }
    }

    static List<Status> statuses(String out) {
        List<Status> list = new ArrayList<>();
        Matcher m = STATUS.matcher(out);
        while (m.find()) {
            double[] t = m.group(8) == null ? null
                    : new double[]{Double.parseDouble(m.group(8)), Double.parseDouble(m.group(10))};
            list.add(new Status(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                    Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), m.group(6) != null, t,
                    m.group(11) != null, m.group(12), m.group(13).equals("yes"), Double.parseDouble(m.group(14)),
                    Double.parseDouble(m.group(15)), Double.parseDouble(m.group(16)), m.group()));
        }
        return list;
    }



    /** {@code first}, {@code times} x (`tick n` or, for n 0, `veldavan depart`; `veldavan status`), {@code last}. */
    static String[] script(String first, int times, int n, String... last) {
        List<String> all = new ArrayList<>(List.of(first));
        for (int i = 0; i < times; i++) all.addAll(List.of(n > 0 ? "tick " + n : "veldavan depart", "veldavan status"));
        all.addAll(List.of(last));
        return all.toArray(String[]::new);
    }

    @Test
    void cruisesToAShoreDocksDwellsAndBacksOut() throws Exception {
        // A destination radius this wide leaves no open-lava roam point in the loaded sea, so the
        // shore is the only place to go; a 2 s dwell keeps the run short.
        Host.config(dir, "{\"destinationRadius\": 100, \"dockDwellMinSeconds\": 2, \"dockDwellMaxSeconds\": 2}");
        List<Status> s = statuses(Host.server(dir, script("summon veldavan:veldavan 20 32 0", 30, 20, "stop")));
        int docked = -1;
        for (int i = 0; i < s.size() && docked < 0; i++) if (s.get(i).state().equals("docked")) docked = i;
        assertTrue(docked > 1, "never docked: " + s);
        Status approach = s.get(1), dock = s.get(docked);
        assertEquals("cruise", approach.state());
        assertTrue(approach.shore(), "first target is not on a shore: " + approach);
        // It swam from its spawn to the shore target and stopped on it.
        assertTrue(Math.hypot(dock.x() - 20, dock.z()) > 20, "did not swim: " + dock);
        assertTrue(Math.hypot(dock.x() - dock.target()[0], dock.z() - dock.target()[1]) < 1.0, "docked off target: " + dock);
        // After the dwell it backs away from the shore, then cruises again.
        List<String> after = s.subList(docked, s.size()).stream().map(Status::state).distinct().toList();
        assertEquals(List.of("docked", "departing", "cruise"), after);
        Status back = s.get(s.size() - 1);
        assertTrue(back.x() < dock.x() - 1, "did not back out: " + back);
    }

    @Test
    void withoutLavaUnderItSinksToTheGroundAndIsJudgedStuckThere() throws Exception {
        Host.config(dir, "{\"stuckTimeoutSeconds\": 5}");
        // The shore (netherrack up to y 32) has no lava: the maw sinks 0.12 a tick onto it.
        List<Status> s = statuses(Host.server(dir, script("summon veldavan:veldavan 70 40 0", 1, 20,
                "tick 80", "veldavan status", "tick 100", "veldavan status", "stop")));
        assertEquals("NaN", s.get(0).surface());
        assertEquals(40 - 20 * 0.12, s.get(0).y(), 0.051);
        assertEquals(33.0, s.get(1).y(), 0.051);
        // The first 100-tick window saw it sink 7 blocks; the second saw it still: stuck, but a
        // summoned maw is persistent and stays.
        assertEquals(0, s.get(1).stuck());
        assertEquals(1, s.get(2).stuck());
        assertEquals(33.0, s.get(2).y(), 0.051);
    }

    @Test
    void stuckWatchdogSendsItToOpenLava() throws Exception {
        // Judged every 100 ticks; any move under 1000 blocks counts as stuck.
        Host.config(dir, "{\"stuckDistance\": 1000, \"stuckTimeoutSeconds\": 5}");
        List<Status> s = statuses(Host.server(dir, "summon veldavan:veldavan 20 32 0", "tick 99", "veldavan status",
                "tick 1", "veldavan status", "stop"));
        assertEquals(0, s.get(0).stuck());
        assertFalse(s.get(0).recovering());
        Status r = s.get(1);
        assertEquals(1, r.stuck());
        assertTrue(r.recovering(), r.toString());
        // The recovery point is open lava at least 8 blocks off, clear of the shore by its radius.
        assertTrue(Math.hypot(r.target()[0] - r.x(), r.target()[1] - r.z()) >= 6.5, r.toString());
        assertTrue(r.target()[0] <= 45, r.toString());
    }

    @Test
    void wedgedWildMawIsRemovedWithNobodyNearButASummonedOneStays() throws Exception {
        // Lava 50 deep is required: no point of the 20-deep sea qualifies, so there is no target
        // and no open lava to recover to.
        Host.config(dir, "{\"minLavaDepth\": 50, \"stuckTimeoutSeconds\": 5, \"stuckDespawnPlayerRadius\": 16,"
                + " \"spawnExclusionRadius\": 0, \"spawnCooldownSeconds\": 10000, \"destinationRadius\": 4}");
        String out = Host.server(dir, "summon veldavan:veldavan 20 32 0", "veldavan depart", "veldavan status",
                "tick 700", "veldavan status", "stop");
        List<Status> s = statuses(out);
        assertTrue(s.get(0).target() == null, "picked a target in too shallow lava: " + s.get(0));
        // The wild spawn (not persistent, player over 16 blocks off) is removed when wedged.
        assertTrue(out.contains("with no open lava in reach and nobody near: removing it"), out);
        Status kept = s.get(1);
        assertTrue(Math.hypot(kept.x() - 20, kept.z()) < 16 && kept.stuck() >= 1, kept.toString());
    }

    @Test
    void targetsLieInOpenLavaClearOfTheShoreAndRocks() throws Exception {
        // Every `depart` (n = 0) picks a fresh target from the same spot, near the pillar at (0, 40)
        // and 50 blocks from the shore at x 60.
        List<Status> s = statuses(Host.server(dir, script("summon veldavan:veldavan 10 32 25", 40, 0, "stop")));
        int[][] pillars = {{0, 40}, {-45, -30}, {20, -60}};
        int docks = 0, roams = 0;
        for (Status t : s) {
            assertTrue(t.target() != null, "no target: " + t);
            double x = t.target()[0], z = t.target()[1];
            if (t.shore()) {
                docks++;
                // A dock stop leaves the snout (14.9 ahead) short of the shore.
                assertTrue(x >= 44 && x < 60, "dock not by the shore: " + t);
            } else {
                roams++;
                // A roam point has open lava (97%) for 18 blocks around and no rock within 12.
                assertTrue(x <= 45, "roam point too near the shore: " + t);
                for (int[] p : pillars) assertTrue(Math.hypot(x - p[0], z - p[1]) > 12, "roam point by a rock: " + t);
            }
            assertTrue(Math.hypot(x - 10, z - 25) >= 6, "target too close: " + t);
        }
        assertTrue(docks > 0 && roams > 0, "docks " + docks + ", roams " + roams);
    }
}
