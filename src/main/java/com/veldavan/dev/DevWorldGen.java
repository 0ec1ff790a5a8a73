package com.veldavan.dev;

import com.veldavan.Veldavan;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Dev-only test lake, enabled with -Dveldavan.devgen=true: once the server has started, lays a
 * lava sea into the Nether around the world spawn, with a netherrack shore to dock at and a few
 * pillars to steer around.
 */
public final class DevWorldGen {
    /** Half the lake's width in blocks, so the maw has room to cruise. */
    private static final int RADIUS = 72;
    /** The top lava block, as the maw's surface scans expect. */
    private static final int LAVA_TOP = 31;
    private static final int DEPTH = 16;
    private static final int HEADROOM = 24;
    private static final int[][] PILLARS = {{-30, 20, 3}, {25, -35, 2}, {-10, -50, 3}};

    private DevWorldGen() {
    }

    public static void install() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            class_3218 world = server.method_3847(class_1937.field_25180);
            class_2338 spawn = world.method_43126();
            layLake(world, spawn.method_10263(), spawn.method_10260());
            Veldavan.LOGGER.info("Dev lava lake laid out around {}, {}", spawn.method_10263(), spawn.method_10260());
        });
    }

    private static void layLake(class_3218 world, int cx, int cz) {
        class_2680 lava = class_2246.field_10164.method_9564();
        class_2680 rock = class_2246.field_10515.method_9564();
        class_2680 air = class_2246.field_10124.method_9564();
        class_2338.class_2339 m = new class_2338.class_2339();
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                // The shore runs along the east side of the lake, one block above the lava.
                boolean shore = dx > RADIUS - 12;
                boolean pillar = false;
                for (int[] p : PILLARS) {
                    pillar |= (dx - p[0]) * (dx - p[0]) + (dz - p[1]) * (dz - p[1]) <= p[2] * p[2];
                }
                for (int y = LAVA_TOP - DEPTH - 2; y <= LAVA_TOP + HEADROOM; y++) {
                    class_2680 state;
                    if (y < LAVA_TOP - DEPTH + 1) {
                        state = rock;
                    } else if (shore) {
                        state = y <= LAVA_TOP + 1 ? rock : air;
                    } else if (pillar) {
                        state = y <= LAVA_TOP + 12 ? rock : air;
                    } else {
                        state = y <= LAVA_TOP ? lava : air;
                    }
                    world.method_8501(m.method_10103(cx + dx, y, cz + dz), state);
                }
            }
        }
    }
}
