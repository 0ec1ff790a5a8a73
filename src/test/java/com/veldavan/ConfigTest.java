/*
 * Starts the server against a missing, out-of-range or unparsable config/veldavan.json, then reads
 * the file back to check what the start wrote.
 */
package com.veldavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: config/veldavan.json through the mod's start on the stand-in server. */
class ConfigTest {
    @TempDir
    Path dir;

    private JsonObject written() throws Exception {
        // Reads and parses the file anew on each call, so it sees whatever the last start left
        // behind.
        return JsonParser.parseString(Files.readString(dir.resolve("config/veldavan.json"))).getAsJsonObject();
    }

    @Test
    void missingFileIsWrittenWithDefaults() throws Exception {
        // No config is written first, so the file read below exists only because the start created
        // it.
        Host.server(dir, "stop");
        assertEquals(8.0, written().get("warningSeconds").getAsDouble());
        assertEquals(12, written().get("maxPerWorld").getAsInt());
    }

    @Test
    void outOfRangeValuesAreClampedWrittenBackAndReachTheMaw() throws Exception {
        // Each value lies outside its range: the asserts below expect 0.1 to become 1.0, 50 to
        // become 6, and both dive values to reach 5.0.
        Host.config(dir,
                "{\"warningSeconds\": 0.1, \"diveMinSeconds\": 2, \"diveMaxSeconds\": 3, \"turnRateDegreesPerTick\": 50}");
        String out = Host.server(dir, "summon veldavan:veldavan 20 32 0", "veldavan dive", "tick 1", "veldavan status", "stop");
        JsonObject c = written();
        assertEquals(1.0, c.get("warningSeconds").getAsDouble());
        assertEquals(5.0, c.get("diveMinSeconds").getAsDouble());
        assertEquals(5.0, c.get("diveMaxSeconds").getAsDouble());
        assertEquals(6.0, c.get("turnRateDegreesPerTick").getAsDouble());
        // One second of warning is 20 ticks: the forced warning starts there and one tick has passed.
        assertTrue(out.contains("Veldavan: warning timer=19"), out);
    }

    @Test
    void brokenJsonFallsBackToDefaultsWithAWarning() throws Exception {
        // Unparsable JSON must log a warning and still leave a file of defaults behind.
        Host.config(dir, "{ not json");
        String out = Host.server(dir, "stop");
        assertTrue(out.contains("WARN veldavan - Could not read"), out);
        assertEquals(8.0, written().get("warningSeconds").getAsDouble());
    }
}
