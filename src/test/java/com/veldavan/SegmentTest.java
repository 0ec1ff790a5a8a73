/*
 * Checks the maw's body pieces by running the server through Host and reading world/entities.dat
 * directly. saved and save read and write that file as a long header followed by entity records,
 * each preceded by a true flag, with a false flag at the end. A test can change the list and write
 * it back, and the next Host.server call on the same folder loads it. The filter and lookup
 * helpers are static so other tests can import them and reuse the same save reading.
 */
package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 11: body segments, read from the server's save file (world/entities.dat, the stand-in host's
 * format, read and written with its NBT stand-in).
 */
class SegmentTest {
    @TempDir
    Path dir;

    static final String SEGMENT = "veldavan:veldavan_segment";

    /**
     * Returns an empty list when the file holds no entities; the header value is read and
     * discarded.
     */
    static List<class_2487> saved(Path dir) throws Exception {
        List<class_2487> list = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(Files.newInputStream(dir.resolve("world/entities.dat")))) {
            in.readLong();
            while (in.readBoolean()) list.add(class_2487.read(in));
        }
        return list;
    }

    /**
     * Creates the world folder first so a save can be written before any server run has made it.
     */
    static void save(Path dir, List<class_2487> entities) throws Exception {
        Files.createDirectories(dir.resolve("world"));
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(dir.resolve("world/entities.dat")))) {
            // Header written as 0; saved never checks it.
            out.writeLong(0);
            for (class_2487 e : entities) {
                out.writeBoolean(true);
                e.write(out);
            }
            out.writeBoolean(false);
        }
    }

    static List<class_2487> segments(List<class_2487> all) {
        return all.stream().filter(e -> e.getString("id").equals(SEGMENT)).toList();
    }

    static class_2487 maw(List<class_2487> all) {
        // Throws NoSuchElementException when no maw is in the list.
        return all.stream().filter(e -> e.getString("id").equals("veldavan:veldavan")).findFirst().orElseThrow();
    }

    static double[] pos(class_2487 e) {
        var p = e.method_10554("Pos", 6);
        return new double[]{p.method_10611(0), p.method_10611(1), p.method_10611(2)};
    }

    /**
     * Collectors.toMap throws IllegalStateException on a repeated Index, so this only works on
     * lists with one piece per row.
     */
    static Map<Integer, class_2487> byIndex(List<class_2487> segments) {
        return segments.stream().collect(Collectors.toMap(s -> (int) s.method_10571("Index"), Function.identity()));
    }

    /**
     * Duplicate UUIDs collapse, so the set can be smaller than the list.
     */
    static Set<UUID> uuids(List<class_2487> entities) {
        return entities.stream().map(e -> e.method_25926("UUID")).collect(Collectors.toSet());
    }

    /** A maw summoned at (20, 32, 0) and ticked twice, saved. */
    private List<class_2487> summonAndSave() throws Exception {
        Host.server(dir, "summon veldavan:veldavan 20 32 0", "tick 2", "stop");
        return saved(dir);
    }

    @Test
    void segmentsFollowTheBodyRelinkAfterAReloadAndGoWithTheMaw() throws Exception {
        List<class_2487> first = summonAndSave();
        class_2487 maw = maw(first);
        UUID id = maw.method_25926("UUID");
        List<class_2487> segs = segments(first);
        // One piece per row of the body, each naming its maw.
        assertEquals(114, segs.size());
        // Indices must be exactly 0 to 113, with none missing or repeated.
        assertEquals(IntStream.range(0, 114).boxed().collect(Collectors.toSet()), byIndex(segs).keySet());
        segs.forEach(s -> assertEquals(id, s.method_25926("Parent")));
        double[] m = pos(maw);
        for (class_2487 s : segs) {
            double[] p = pos(s);
            // Only horizontal distance is checked, and every piece must lie within 15 blocks of
            // the maw's centre.
            assertTrue(Math.hypot(p[0] - m[0], p[2] - m[2]) < 15, "piece off the body: " + s);
        }
        // Row 0 sits 1.94 ahead of the centre, 0.19 up; row 10 (a head row) 14.63 ahead, 1.62 up.
        double[] p0 = pos(byIndex(segs).get(0)), p10 = pos(byIndex(segs).get(10));
        assertEquals(1.94, Math.hypot(p0[0] - m[0], p0[2] - m[2]), 0.01);
        assertEquals(0.19, p0[1] - m[1], 1e-6);
        assertEquals(1.62, p10[1] - m[1], 1e-6);

        // After a restart the maw finds its saved pieces by UUID instead of making new ones.
        String out = Host.server(dir, "tick 20", "stop");
        assertTrue(out.contains("Loaded saved entities"), out);
        List<class_2487> second = saved(dir);
        // Matching UUID sets mean the reloaded maw relinked its old pieces rather than spawning
        // 114 new ones.
        assertEquals(uuids(segs), uuids(segments(second)));
        segments(second).forEach(s -> assertEquals(id, s.method_25926("Parent")));

        // Killed, the maw takes its pieces with it.
        Host.server(dir, "tick 1", "kill", "stop");
        // An empty save means the maw and every segment were removed.
        assertEquals(0, saved(dir).size());
    }

    @Test
    void dockedPoseLowersTheHeadRowsOnly() throws Exception {
        Host.server(dir, "summon veldavan:veldavan 20 32 0", "veldavan dock", "tick 40", "stop");
        List<class_2487> all = saved(dir);
        double[] m = pos(maw(all));
        Map<Integer, class_2487> segs = byIndex(segments(all));
        // Fully tilted (after 29 ticks): a head row drops (14.63 - 8.125) * sin 21 = 2.33; body rows stay.
        assertEquals(1.62 - 6.505 * Math.sin(Math.toRadians(21)), pos(segs.get(10))[1] - m[1], 0.005);
        // Worked number for row 10: 6.505 * sin 21° is about 2.33, so it ends near 1.62 - 2.33 =
        // -0.71 below the centre. Rows 0 and 26 keep their undocked heights.
        assertEquals(0.19, pos(segs.get(0))[1] - m[1], 1e-6);
        assertEquals(0.89, pos(segs.get(26))[1] - m[1], 1e-6);
    }

    @Test
    void duplicateAndOutOfRangePiecesAreRemoved() throws Exception {
        List<class_2487> all = new ArrayList<>(summonAndSave());
        Set<UUID> originals = uuids(segments(all));
        // Two extra pieces of the same maw: a second index 5 and an index past the last row.
        for (int index : new int[]{5, 120}) {
            // Reread from disk so each copy is a separate object, not the segment already in the
            // list.
            class_2487 copy = segments(saved(dir)).get(0);
            copy.method_25927("UUID", UUID.randomUUID());
            // Index 5 repeats an existing row; 120 lies past the last row, 113.
            copy.method_10567("Index", (byte) index);
            all.add(copy);
        }
        save(dir, all);
        Host.server(dir, "tick 1", "stop");
        List<class_2487> after = segments(saved(dir));
        assertEquals(originals, uuids(after));
        // byIndex would throw on a leftover duplicate, so 114 entries means one piece per row.
        assertEquals(114, byIndex(after).size());
    }

    @Test
    void orphanedPiecesLastOneHundredTicks() throws Exception {
        // Only the segments are kept, so after the write below no maw exists to claim them.
        List<class_2487> orphans = segments(summonAndSave());
        save(dir, orphans);
        Host.server(dir, "tick 100", "stop");
        assertEquals(114, saved(dir).size());
        // Rewritten so the 101-tick run starts from the same orphans as the 100-tick run, which
        // they survived.
        save(dir, orphans);
        Host.server(dir, "tick 101", "stop");
        assertEquals(0, saved(dir).size());
    }
}
