/*
 * Runs scripted console sessions through Host and splits the output with Host.replies, so r[i]
 * holds the reply to the i-th typed line. The tests check what status, the forcing commands and
 * reload report for the maw nearest the player.
 */
package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 3, 4 and 5: the /veldavan command on the stand-in server's console. */
class CommandTest {
    @TempDir
    Path dir;


    @Test
    void statusDescribesTheNearestMawInRangeAndNeedsPermissionTwo() throws Exception {
        // The player stands at 62 33 0: a maw 132 blocks west is out of the 128-block range.
        String[] r = Host.replies(Host.server(dir, "veldavan status", "summon veldavan:veldavan -70 32 0", "veldavan status",
                "summon veldavan:veldavan 20 32 0", "summon veldavan:veldavan 40 32 0", "veldavan status", "deop",
                "veldavan status", "stop"));
        // r[1] is the status before anything has been summoned.
        assertTrue(r[1].endsWith("[error] No Veldavan within 128 blocks"), r[1]);
        // The maw at -70 is 132 blocks from the player at 62, past the range, so r[3] still finds
        // none.
        assertTrue(r[3].endsWith("[error] No Veldavan within 128 blocks"), r[3]);
        // With maws at 20 and 40, the one at 40 is 22 blocks away against 42, so it is reported.
        // Its y of 29.9 shows it no longer sits at the summoned 32.
        assertTrue(r[6].contains("Veldavan: cruise timer=0 ") && r[6].contains(" riders=no pos=40.0,29.9,0.0 "), r[6]);
        // After deop the same command fails without any status text.
        assertTrue(r[8].contains("[error]") && !r[8].contains("Veldavan:"), r[8]);
    }

    @Test
    void forcingCommandsPutTheNearestMawInEachState() throws Exception {
        String[] r = Host.replies(Host.server(dir, "summon veldavan:veldavan 20 32 0", "veldavan dive", "veldavan status",
                "veldavan surface", "veldavan status", "veldavan dock", "veldavan status", "veldavan depart",
                "veldavan status", "stop"));
        // 160 ticks is the default 8 warning seconds at 20 ticks each.
        assertTrue(r[2].endsWith("Veldavan forced into warning") && r[3].contains("Veldavan: warning timer=160 "), r[2] + r[3]);
        assertTrue(r[4].endsWith("Veldavan forced into surfacing") && r[5].contains("Veldavan: surfacing timer=120 "), r[4] + r[5]);
        assertTrue(r[6].endsWith("Veldavan forced into docked") && r[7].contains("Veldavan: docked "), r[6] + r[7]);
        assertTrue(r[8].endsWith("Veldavan forced into departing") && r[9].contains("Veldavan: departing timer=55 "), r[8] + r[9]);
    }

    @Test
    void reloadReadsTheEditedFileAndTheMawUsesIt() throws Exception {
        Path file = dir.resolve("config/veldavan.json");
        // Once the output shows "Time is 600" after tick 600, the lambda rewrites the config, and
        // only then are reload and the later lines typed. The PAUSE entry is not sent, so it takes
        // no reply index.
        String[] r = Host.replies(Host.run("server", dir, List.of(), "Time is 600", () -> {
            try {
                Files.writeString(file, "{\"warningSeconds\": 2.0}");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }, "summon veldavan:veldavan 20 32 0", "veldavan dive", "veldavan status",
                "tick 600", Host.PAUSE, "veldavan reload", "veldavan dive", "veldavan status", "stop"));
        // r[3] comes before the edit, so it still shows the default 160 ticks.
        assertTrue(r[3].contains("Veldavan: warning timer=160 "), r[3]);
        assertTrue(r[5].endsWith("Veldavan config reloaded from veldavan.json"), r[5]);
        // 2.0 warning seconds at 20 ticks each gives the 40.
        assertTrue(r[7].contains("Veldavan: warning timer=40 "), r[7]);
        // The reload writes the file back with every other key filled in.
        var c = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(2.0, c.get("warningSeconds").getAsDouble());
        // 12 is the default maxPerWorld, present although the edited file named only
        // warningSeconds.
        assertEquals(12, c.get("maxPerWorld").getAsInt());
    }
}
