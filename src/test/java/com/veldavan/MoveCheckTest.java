package com.veldavan;

import static com.veldavan.SwimTest.statuses;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 15: the mixin on the server's move checks (floating kick, segment collisions). */
class MoveCheckTest {
    @TempDir
    Path dir;

    private static final String KICK = "Player was disconnected: Flying is not enabled on this server";

    @Test
    void riderIsNeverKickedForFlyingAndPiecesDoNotBlockMoves() throws Exception {
        String out = Host.server(dir, "summon veldavan:veldavan 20 32 0", "veldavan dock", "tick 1",
                // Into the middle piece (y 30.08..34.89): not blocked while the move is validated.
                "tp 20 33 0",
                // Onto the back: the player lands on the deck (so pieces collide again after the
                // move) and stands there, with only air below, for 120 ticks.
                "tp 20 36 0", "tick 120", "veldavan status", "stop");
        assertTrue(out.contains("Player at 20.00 33.00 0.00"), out);
        assertFalse(out.contains("Player moved wrongly!"), out);
        assertTrue(statuses(out).get(0).riders(), out);
        assertFalse(out.contains(KICK), out);
    }

    @Test
    void playerFloatingOffTheMawIsKicked() throws Exception {
        String out = Host.server(dir, "summon veldavan:veldavan 20 32 0", "tp 20 250 -40", "tick 90", "stop");
        assertTrue(out.contains(KICK), out);
    }
}
