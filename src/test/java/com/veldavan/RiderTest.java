package com.veldavan;

import static com.veldavan.SegmentTest.byIndex;
import static com.veldavan.SegmentTest.maw;
import static com.veldavan.SegmentTest.pos;
import static com.veldavan.SegmentTest.saved;
import static com.veldavan.SegmentTest.segments;
import static com.veldavan.SwimTest.statuses;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldavan.SwimTest.Status;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: players standing on the back are recorded as riders, and carried in the client. */
class RiderTest {
    @TempDir
    Path dir;

    @Test
    void playerOnTheBackIsARiderWithMountGraceAndAShorterDockDwell() throws Exception {
        // Docked, the maw holds still at (20, 29.89, 0); its deck top there is 5 blocks up.
        List<Status> s = statuses(Host.server(dir, "summon veldavan:veldavan 20 32 0", "veldavan dock", "tick 1",
                "tp 20 36 0", "tick 19", "veldavan status", "tp 62 33 0", "tick 1", "veldavan status", "stop"));
        Status on = s.get(0);
        assertTrue(on.riders(), on.toString());
        // Mounted at tick 2: 600 ticks of grace, 18 gone; the next dive is put off past it.
        assertEquals(582, on.grace());
        assertTrue(on.diveIn() >= 600, on.toString());
        // A rider cuts the 160-tick dwell to 100 at the next tenth tick (tick 10): 90 left at tick 20.
        assertEquals("docked", on.state());
        assertEquals(90, on.timer());
        assertFalse(s.get(1).riders(), s.get(1).toString());
    }

    @Test
    void eachPieceCarriesRidersWithinItsOwnSize() throws Exception {
        Host.server(dir, "summon veldavan:veldavan 20 32 0", "veldavan dock", "tick 1", "stop");
        List<class_2487> all = saved(dir);
        double yaw = Math.toRadians(maw(all).method_10574("Yaw"));
        // Piece 79 is the outermost right spine tip: 1.12 wide, 0.75 tall, 11.53 up.
        double[] tip = pos(byIndex(segments(all)).get(79));
        double top = tip[1] + 0.75;
        // 1.3 further out along the body's local x axis the player's box clears the piece (half
        // width 0.56) and the 0.3 slack, but would stand on a piece of the default 3.0 width.
        double ox = tip[0] + Math.cos(yaw) * 1.3, oz = tip[2] + Math.sin(yaw) * 1.3;
        List<Status> s = statuses(Host.server(dir, "veldavan dock", "tick 1",
                String.format("tp %.4f %.4f %.4f", tip[0], top + 3, tip[2]), "tick 15", "veldavan status",
                String.format("tp %.4f %.4f %.4f", ox, top + 3, oz), "tick 15", "veldavan status", "stop"));
        assertTrue(s.get(0).riders(), s.get(0).toString());
        assertFalse(s.get(1).riders(), s.get(1).toString());
    }

    @Test
    void inTheClientTheLocalPlayerIsCarriedAsTheBodyBacksOutAndTurns() throws Exception {
        // Without the client's carrying, the body moves out from under the player, as on the server.
        List<Status> s = statuses(Host.client(dir, "summon veldavan:veldavan 20 32 0", "veldavan dock", "tick 1",
                "tp 20 36 0", "tick 20", "veldavan depart", "tick 100", "veldavan status", "stop"));
        Status after = s.get(0);
        assertTrue(after.riders(), after.toString());
        assertTrue(Math.hypot(after.x() - 20, after.z()) > 3, after.toString());
    }
}
