package com.veldavan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.veldavan.entity.VeldavanEntity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Externalized tuning for the Veldavan — diving cadence, lava routes,
 * obstacle probing, recovery, and wild spawning. Loaded from
 * {@code config/veldavan.json} (written back with defaults filled in on every
 * load). Most values are clamped to a safe range on load.
 */
public final class VeldavanConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Defaults until load() runs, so get() never returns null.
     */
    private static VeldavanConfig current = new VeldavanConfig();

    // --- dive cycle (seconds) -------------------------------------------
    public double mountGraceSeconds = 30.0;
    public double warningSeconds = 8.0;
    public double diveMinSeconds = 210.0;
    public double diveMaxSeconds = 330.0;
    public double diveCooldownSeconds = 120.0;
    public double submergedMinSeconds = 15.0;
    public double submergedMaxSeconds = 30.0;
    public double dockDwellMinSeconds = 8.0;
    public double dockDwellMaxSeconds = 15.0;

    // --- movement -------------------------------------------------------
    /** Max yaw correction per tick in degrees (1.4 = 28°/s turn rate). */
    public double turnRateDegreesPerTick = 1.4;

    // --- lava routes and obstacle probing -------------------------------
    public int routeHalfWidth = 10;          // blocks
    public int destinationRadius = 18;       // blocks
    public int minLavaDepth = 2;             // lava column depth required
    public double ceilingBuffer = 2.0;       // blocks kept below the ceiling
    public int obstacleMaxColumns = 60;
    public int recentTargetMemory = 6;       // how many recent destinations to remember
    public double recentTargetRadius = 24;   // blocks around remembered destinations

    // --- stuck/recovery --------------------------------------------------
    public double noProgressSeconds = 5.0;
    public double stuckTimeoutSeconds = 20.0;
    public double stuckDistance = 4.0;
    public double stuckDespawnPlayerRadius = 48.0;

    // --- wild spawning ---------------------------------------------------
    public int spawnOpenRadius = 32;
    public int spawnMinDepth = 2;
    public double spawnExclusionRadius = 160.0;
    public double spawnMinDistance = 32.0;
    public double spawnMaxDistance = 96.0;
    public double spawnCooldownSeconds = 20.0;
    public int maxPerWorld = 12;

    public static VeldavanConfig get() {
        return current;
    }

    public static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(Veldavan.MOD_ID + ".json");
    }

    /** Reads the config (creating it with defaults) and applies it, sanitized. */
    public static synchronized void load() {
        Path p = path();
        // A missing file, a read or parse error, or text that parses to null all fall back to
        // these defaults. Keys absent from the file keep their field defaults because Gson builds
        // the object through the no-arg constructor.
        VeldavanConfig loaded = new VeldavanConfig();
        try {
            if (Files.exists(p)) {
                String text = Files.readString(p, StandardCharsets.UTF_8);
                VeldavanConfig parsed = GSON.fromJson(text, VeldavanConfig.class);
                if (parsed != null) {
                    loaded = parsed;
                }
            }
        } catch (IOException | JsonParseException e) {
            Veldavan.LOGGER.warn("Could not read {} ({}); using defaults", p, e.toString());
        }
        // Sanitizing before publishing means readers of get() never see unclamped values.
        loaded.sanitize();
        // Published before the write-back, so a failed write still leaves the loaded values in
        // effect.
        current = loaded;
        try {
            Files.createDirectories(p.getParent());
            // The file is rewritten on every load, which adds missing keys and replaces
            // out-of-range edits with their clamped values.
            Files.writeString(p, GSON.toJson(loaded), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Veldavan.LOGGER.warn("Could not write {} ({})", p, e.toString());
        }
        VeldavanEntity.applyConfig(loaded);
        Veldavan.LOGGER.info("Veldavan config loaded from {}", p);
    }

    /**
     * mountGraceSeconds, diveCooldownSeconds, recentTargetRadius, stuckDespawnPlayerRadius,
     * spawnExclusionRadius and spawnCooldownSeconds are never clamped and are used as written.
     */
    private void sanitize() {
        warningSeconds = Math.max(1.0, warningSeconds);
        diveMinSeconds = Math.max(5.0, diveMinSeconds);
        // Each max is raised after its min is clamped, so the order matters. For example, diveMin
        // 2 and diveMax 3 become 5 and 5.
        diveMaxSeconds = Math.max(diveMinSeconds, diveMaxSeconds);
        submergedMinSeconds = Math.max(3.0, submergedMinSeconds);
        submergedMaxSeconds = Math.max(submergedMinSeconds, submergedMaxSeconds);
        dockDwellMinSeconds = Math.max(1.0, dockDwellMinSeconds);
        dockDwellMaxSeconds = Math.max(dockDwellMinSeconds, dockDwellMaxSeconds);
        turnRateDegreesPerTick = Math.max(0.2, Math.min(6.0, turnRateDegreesPerTick));
        routeHalfWidth = Math.max(3, routeHalfWidth);
        destinationRadius = Math.max(4, destinationRadius);
        minLavaDepth = Math.max(1, minLavaDepth);
        ceilingBuffer = Math.max(0.0, ceilingBuffer);
        obstacleMaxColumns = Math.max(1, Math.min(150, obstacleMaxColumns));
        recentTargetMemory = Math.max(0, recentTargetMemory);
        noProgressSeconds = Math.max(1.0, noProgressSeconds);
        stuckTimeoutSeconds = Math.max(5.0, stuckTimeoutSeconds);
        stuckDistance = Math.max(0.5, stuckDistance);
        spawnOpenRadius = Math.max(8, spawnOpenRadius);
        spawnMinDepth = Math.max(1, spawnMinDepth);
        spawnMinDistance = Math.max(16.0, spawnMinDistance);
        // A min of 10 becomes 16, so the max becomes at least 24.
        spawnMaxDistance = Math.max(spawnMinDistance + 8.0, spawnMaxDistance);
        maxPerWorld = Math.max(1, maxPerWorld);
    }

    /** Converts a seconds value to a whole tick count (20 ticks/s), min 1. */
    public static int ticks(double seconds) {
        // For example, 8.0 s gives 160 ticks. 0.02 s rounds to 0 and becomes 1, and negative
        // values also become 1.
        return Math.max(1, (int) Math.round(seconds * 20.0));
    }
}
