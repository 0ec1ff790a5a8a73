package com.veldavan.client;

import com.veldavan.VeldavanSounds;
import com.veldavan.entity.VeldavanEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1101;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Per-Veldavan rumble loop that follows the body. A client ticker starts one instance for
 * each nearby Veldavan; each instance stops itself once its Veldavan is gone or silent.
 */
public final class VeldavanRumbleSound extends class_1101 {
    /** Beyond this the rumble is silent. */
    public static final double FAR = 36.0;
    /** Within this it plays at full level. */
    public static final double NEAR = 9.0;
    private static final float BASE_VOLUME = 0.85f;

    /**
     * Keyed by entity id, at most one loop per Veldavan. It is only touched from tick.
     */
    private static final Map<Integer, VeldavanRumbleSound> ACTIVE = new HashMap<>();

    private final VeldavanEntity maw;
    private float level;
    private int silentTicks;

    private VeldavanRumbleSound(VeldavanEntity maw) {
        super(VeldavanSounds.RUMBLE, class_3419.field_15251, maw.method_59922());
        this.maw = maw;
        this.field_5446 = true;
        this.field_5451 = 0;
        // Starts silent and fades in through the easing in method_16896.
        this.field_5442 = 0f;
        // Each instance gets a random pitch between 0.94 and 1.06.
        this.field_5441 = 0.94f + maw.method_59922().method_43057() * 0.12f;
        this.field_5439 = maw.method_23317();
        this.field_5450 = maw.method_23318();
        this.field_5449 = maw.method_23321();
    }

    public static void tick(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null) {
            // Without a world or player, every entry is forgotten. The sounds stop themselves on
            // their next tick.
            ACTIVE.clear();
            return;
        }
        // Finished streams are dropped every tick; only the spawn scan is throttled, to every 10 ticks.
        ACTIVE.values().removeIf(class_1101::method_4793);
        if (client.field_1687.method_8510() % 10 != 0) return;

        class_746 player = client.field_1724;
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (!(entity instanceof VeldavanEntity veldavan)) continue;
            if (veldavan.method_31481() || ACTIVE.containsKey(veldavan.method_5628())) continue;
            // Squared distances avoid a square root: beyond 36 blocks, 1296 squared, no loop is
            // started.
            if (veldavan.method_5858(player) > FAR * FAR) continue;
            VeldavanRumbleSound rumble = new VeldavanRumbleSound(veldavan);
            ACTIVE.put(veldavan.method_5628(), rumble);
            client.method_1483().method_4873(rumble);
        }
    }

    /** Starting at volume 0, the loop would otherwise be skipped by the sound system. */
    @Override
    public boolean method_4785() {
        return true;
    }

    @Override
    public void method_16896() {
        class_310 client = class_310.method_1551();
        // Stop once the Veldavan is gone or belongs to a world other than the client's.
        if (maw.method_31481() || client.field_1724 == null
                || client.field_1687 != maw.method_37908()) {
            method_24876();
            return;
        }

        this.field_5439 = maw.method_23317();
        this.field_5450 = maw.method_23318();
        this.field_5449 = maw.method_23321();

        double dist = Math.sqrt(maw.method_5858(client.field_1724));
        // Linear falloff: 9 blocks gives 1, 22.5 gives 0.5, 36 or more gives 0.
        float target = (float) class_3532.method_15350(1.0 - (dist - NEAR) / (FAR - NEAR), 0.0, 1.0);

        // The warning state plays louder; while submerged the rumble is much quieter.
        if (maw.getBehaviorState() == VeldavanEntity.STATE_WARNING) {
            target *= 1.35f;
        } else if (maw.isSubmergedState()) {
            target *= 0.25f;
        }

        // Ease toward the target so a state change does not pop.
        level += (target - level) * 0.06f;

        this.field_5442 = Math.min(1.2f, level * BASE_VOLUME);

        if (target <= 0.001f) {
            // More than 100 silent ticks in a row end the loop. A later scan can start a new one
            // if the Veldavan is in range.
            if (++silentTicks > 100) {
                method_24876();
            }
        } else {
            silentTicks = 0;
        }
    }
}
