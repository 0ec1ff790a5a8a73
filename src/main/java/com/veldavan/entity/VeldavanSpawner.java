/*
 * Runs a throttled spawn pass for each world. tick returns early on the world, timing, game rule
 * and cap checks, collects the live maws, then for each non-spectating player checks or seeds a
 * next-allowed time in NEXT_ALLOWED and calls trySpawnNear. trySpawnNear samples up to 8 points in
 * a ring around the player and drops points in unloaded chunks, near maws, without lava under air,
 * or outside a vertical window or LavaNav.openPoint. Then it creates, positions, initializes and
 * adds the maw. NEXT_ALLOWED is static and shared by every world; only reset clears it.
 */
package com.veldavan.entity;

import com.veldavan.Veldavan;
import com.veldavan.VeldavanConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5819;

/**
 * Periodically tries to spawn a Veldavan at an open lava surface in loaded
 * chunks around players, honouring per-player cooldowns and a per-world cap.
 */
public final class VeldavanSpawner {
	/**
	 * Passes are 160 game-time units apart in each world.
	 */
	private static final int INTERVAL_TICKS = 160;
	private static final double MAX_HEIGHT_ABOVE_SURFACE = 40; // player may be at most this far above the lava surface
	private static final double MAX_DEPTH_BELOW_SURFACE = 12; // player may be at most this far below the lava surface
	private static final long ARRIVAL_DELAY = 100; // delay before the first spawn for a newly seen player
	/**
	 * Maps a player UUID to the game time of the world where the entry was written.
	 */
	private static final Map<UUID, Long> NEXT_ALLOWED = new HashMap<>();

	private VeldavanSpawner() {
	}

	public static void reset() {
		NEXT_ALLOWED.clear();
	}

	public static void tick(class_3218 world) {
		// Worlds whose dimension type returns false from comp_644 never spawn.
		if (!world.method_8597().comp_644()) return;
		// The low 8 bits of the world identifier's hash shift its pass times; with an offset of
		// 40, passes fire when the time modulo 160 is 120.
		if ((world.method_8510() + (world.method_27983().method_29177().hashCode() & 255)) % INTERVAL_TICKS != 0) return;
		if (!world.method_8450().method_8355(class_1928.field_19390)) return;

		List<class_3222> players = world.method_18456();
		if (players.isEmpty()) return;

		VeldavanConfig cfg = VeldavanConfig.get();
		List<VeldavanEntity> existing = new ArrayList<>();
		// Maws reporting method_31481 are left out, and the cap is checked before any player is
		// considered.
		for (class_1297 e : world.method_27909()) {
			if (e instanceof VeldavanEntity m && !m.method_31481()) existing.add(m);
		}
		if (existing.size() >= cfg.maxPerWorld) return;

		// Because passes are 160 apart, now % 6000 < 160 holds for exactly one pass in each 6000
		// window, and pruning runs then only when the map holds more than 64 entries.
		long now = world.method_8510();
		// Prune lapsed cooldown entries so disconnecting players don't grow this map.
		if (now % 6000 < INTERVAL_TICKS && NEXT_ALLOWED.size() > 64) NEXT_ALLOWED.values().removeIf(t -> t < now);
		class_5819 random = world.method_8409();
		for (class_3222 player : players) {
			if (player.method_7325()) continue;
			Long next = NEXT_ALLOWED.get(player.method_5667());
			// A newly seen player gets no spawn this pass; with now = 1000 the entry becomes 1100,
			// so the earliest spawn comes one pass later.
			if (next == null) {
				NEXT_ALLOWED.put(player.method_5667(), now + ARRIVAL_DELAY);
				continue;
			}
			if (now < next) continue;
			if (hasMawNear(existing, player, cfg.spawnExclusionRadius)) continue;

			VeldavanEntity spawned = trySpawnNear(world, player, random, cfg, existing);
			if (spawned != null) {
				existing.add(spawned);
				// The cooldown is set only after a successful spawn, so a failed try is repeated
				// on the next pass.
				NEXT_ALLOWED.put(player.method_5667(), now + VeldavanConfig.ticks(cfg.spawnCooldownSeconds));
				if (existing.size() >= cfg.maxPerWorld) return;
			}
		}
	}

	/**
	 * Compares squared horizontal distance only, ignoring Y; a maw exactly at the radius counts as
	 * near.
	 */
	private static boolean hasMawNear(List<VeldavanEntity> maws, class_3222 player, double exclusion) {
		double limit = exclusion * exclusion;
		for (VeldavanEntity m : maws) {
			double dx = m.method_23317() - player.method_23317();
			double dz = m.method_23321() - player.method_23321();
			if (dx * dx + dz * dz <= limit) return true;
		}
		return false;
	}

	private static VeldavanEntity trySpawnNear(class_3218 world, class_3222 player, class_5819 random, VeldavanConfig cfg, List<VeldavanEntity> existing) {
		// With spawnMaxDistance 64 and a despawn distance of 48, maxDist is 40 and minDist is at
		// most 20.
		double maxDist = Math.min(cfg.spawnMaxDistance, VeldavanEntity.despawnDistance(world) - 8.0);
		double minDist = Math.min(cfg.spawnMinDistance, maxDist * 0.5);
		class_2338.class_2339 probe = new class_2338.class_2339();
		for (int attempt = 0; attempt < 8; attempt++) {
			double angle = random.method_43058() * Math.PI * 2.0;
			// The angle is uniform, and the distance is uniform between minDist and maxDist before
			// flooring to block coordinates.
			double dist = minDist + random.method_43058() * (maxDist - minDist);
			int x = class_3532.method_15357(player.method_23317() + Math.cos(angle) * dist);
			int z = class_3532.method_15357(player.method_23321() + Math.sin(angle) * dist);
			if (loadedChunk(world, x, z) == null) continue;
			if (anyMawWithin(existing, x + 0.5, z + 0.5, cfg.spawnExclusionRadius)) continue;

			probe.method_10103(x, player.method_31478(), z);
			// The point at the player's Y must pass world.method_37118.
			if (!world.method_37118(probe)) continue;

			// The scan starts at most 48 blocks above the player and at least 2 below
			// method_31600.
			int top = Math.min(world.method_31600() - 2, player.method_31478() + 48);
			int surface = findLavaSurfaceBlock(world, x, z, top);
			if (surface < 0) continue;
			// A player at Y 60 accepts surfaces from 20 up to 72: a surface of 15 is 45 below, and
			// one of 75 is 15 above.
			if (player.method_23318() - surface > MAX_HEIGHT_ABOVE_SURFACE) continue;
			if (surface - player.method_23318() > MAX_DEPTH_BELOW_SURFACE) continue;

			// Require open, deep enough lava with headroom for the maw.
			if (!LavaNav.openPoint(world, x + 0.5, surface, z + 0.5, cfg.spawnOpenRadius, cfg.spawnMinDepth, VeldavanEntity.headroomBlocks()))
				continue;

			VeldavanEntity maw = Veldavan.VELDAVAN.method_5883(world);
			// A failed entity creation ends all attempts instead of trying the next point.
			if (maw == null) return null;
			maw.method_5808(x + 0.5, surface + VeldavanEntity.LAVA_SURFACE_OFFSET, z + 0.5, random.method_43057() * 360.0F, 0.0F);
			maw.method_5943(world, world.method_8404(maw.method_24515()), class_3730.field_16467, null);
			// If method_8649 rejects the maw, the loop moves on to the next attempt.
			if (world.method_8649(maw)) {
				Veldavan.LOGGER.debug("Veldavan surfaced at {}, {}, {}", x, surface, z);
				return maw;
			}
		}
		return null;
	}

	private static boolean anyMawWithin(List<VeldavanEntity> maws, double x, double z, double radius) {
		double limit = radius * radius;
		for (VeldavanEntity m : maws) {
			double dx = m.method_23317() - x;
			double dz = m.method_23321() - z;
			if (dx * dx + dz * dz <= limit) return true;
		}
		return false;
	}

	static class_2818 loadedChunk(class_3218 world, int bx, int bz) {
		// Shifting by 4 turns block coordinates into chunk coordinates, flooring negatives: x = -1
		// lands in chunk -1.
		return world.method_14178().method_21730(bx >> 4, bz >> 4);
	}

	/**
	 * Scans down from fromY until y reaches method_31607() + 2, stopping at the first block whose
	 * fluid matches class_3486.field_15518, and returns its Y only if the block just above was
	 * method_26215. Air at 65 over lava at 64 gives 64, stone over that lava gives -1, and lava at
	 * fromY itself gives -1.
	 */
	static int findLavaSurfaceBlock(class_3218 world, int x, int z, int fromY) {
		class_2818 chunk = loadedChunk(world, x, z);
		if (chunk == null) return -1; // never load chunks to probe a spawn column
		class_2338.class_2339 m = new class_2338.class_2339();
		boolean airAbove = false;
		for (int y = fromY; y > world.method_31607() + 2; y--) {
			m.method_10103(x, y, z);
			class_2680 state = chunk.method_8320(m);
			if (state.method_26227().method_15767(class_3486.field_15518)) {
				return airAbove ? y : -1;
			}
			airAbove = state.method_26215();
		}
		return -1;
	}
}
