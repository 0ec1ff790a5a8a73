package com.veldavan.client.render;

import com.veldavan.Veldavan;
import com.veldavan.entity.VeldavanEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3532;
import net.minecraft.class_5597;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

/**
 * The Veldavan model, assembled from {@link VeldavanGeometry}.
 *
 * <p>Swimming, the jaw, the spikes, the pupils and the eyelids are posed in
 * code each frame on top of every part's rest rotation; the dive, breach and
 * shake actions are keyframed in {@link VeldavanAnimations}.</p>
 */
public class VeldavanModel extends class_5597<VeldavanEntity> {

    /**
     * The renderer bakes the model from this layer, so the layer must be registered with
     * getTexturedModelData().
     */
    public static final class_5601 LAYER = new class_5601(Veldavan.id("veldavan"), "main");

    /** Pupil travel from centre, in pixels, at full offset. */
    private static final float PUPIL_TRAVEL_Z = 4f;
    /**
     * Zero, so the vertical pupil offset currently has no effect; only the Z slide moves a pupil.
     */
    private static final float PUPIL_TRAVEL_Y = 0f;

    /** Resting downward pitch of the tail segments. */
    private static final float DROOP_1 = (float) Math.toRadians(-3.0);
    private static final float DROOP_2 = (float) Math.toRadians(-5.0);
    /**
     * Zero: the last segment hangs at its plain rest pitch.
     */
    private static final float DROOP_3 = 0f;

    /** Names of the six spike parts, the left side first. */
    private static final String[] SPIKES = {
            "spike_front_left", "spike_mid_left", "spike_rear_left",
            "spike_front_right", "spike_mid_right", "spike_rear_right"};

    /**
     * Applied only to cuboids with a zero width, height or depth.
     */
    private static final class_5605 FLAT = new class_5605(0.05f);

    private final class_630 root;
    private final Map<String, class_630> parts = new HashMap<>();
    /** The rest rotation of every part, as pitch, yaw and roll. */
    private final Map<String, float[]> rest = new HashMap<>();

    private float mouthOpen;
    private float dock;
    private float phase;
    private float warning;
    private float tickDelta;
    private float intensity;
    private float yawn;
    private float flare;


    /**
     * VeldavanGeometry.PARTS must list every parent before its children, and "root" is reserved
     * for the model root; otherwise the parent lookup returns null and construction fails.
     */
    public VeldavanModel(class_630 root) {
        this.root = root;
        for (VeldavanGeometry.Part p : VeldavanGeometry.PARTS) {
            class_630 parent = p.parent().equals("root") ? root : parts.get(p.parent());
            class_630 part = parent.method_32086(p.name());
            parts.put(p.name(), part);
            rest.put(p.name(), new float[]{part.field_3654, part.field_3675, part.field_3674});
        }
    }

    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        Map<String, class_5610> nodes = new HashMap<>();
        nodes.put("root", data.method_32111());

        Map<String, class_5606> builders = new HashMap<>();
        for (VeldavanGeometry.Cuboid c : VeldavanGeometry.CUBOIDS) {
            // One builder per part name, so several cuboids for the same part add up to one part.
            class_5606 builder = builders.computeIfAbsent(c.part(), k -> class_5606.method_32108())
                    .method_32101(c.u(), c.v());
            // A cuboid with a zero dimension gets a small dilation.
            if (c.w() == 0 || c.h() == 0 || c.d() == 0) {
                builder.method_32098(c.x(), c.y(), c.z(), c.w(), c.h(), c.d(), FLAT);
            } else {
                builder.method_32097(c.x(), c.y(), c.z(), c.w(), c.h(), c.d());
            }
        }

        // Same ordering rule as the constructor: the parent node must already be in the map.
        for (VeldavanGeometry.Part p : VeldavanGeometry.PARTS) {
            class_5610 parent = nodes.get(p.parent());
            // A part with no cuboids still gets a node, and acts only as a pivot for its children.
            class_5606 builder = builders.getOrDefault(p.name(), class_5606.method_32108());
            nodes.put(p.name(), parent.method_32117(p.name(), builder,
                    class_5603.method_32091(p.px(), p.py(), p.pz(), p.pitch(), p.yaw(), p.roll())));
        }

        return class_5607.method_32110(data, VeldavanGeometry.TEX_W, VeldavanGeometry.TEX_H);
    }

    @Override
    public class_630 method_32008() {
        return root;
    }

    @Override
    public void method_2816(VeldavanEntity entity, float limbAngle, float limbDistance, float tickDelta) {
        // Every field set here is read in method_2819, so the values are the ones sampled at this
        // call's tickDelta.
        this.tickDelta = tickDelta;
        this.mouthOpen = entity.getMouthOpen(tickDelta);
        this.dock = entity.getDockAmount(tickDelta);
        this.phase = entity.getSwimPhase(tickDelta);
        // Only 0 or 1, with no easing, so the warning nod and the spike tremble switch on and off
        // at once.
        this.warning = entity.isWarning() ? 1f : 0f;
        this.intensity = entity.getSwimIntensity(tickDelta);
        this.yawn = entity.getYawn(tickDelta);
        this.flare = entity.getFlare(tickDelta);
    }

    /** Set a part's rotation to its rest rotation plus the given offsets. */
    private void set(String name, float dPitch, float dYaw, float dRoll) {
        class_630 part = parts.get(name);
        // A part missing from the geometry is skipped rather than failing.
        if (part == null) return;
        float[] r = rest.get(name);
        part.field_3654 = r[0] + dPitch;
        part.field_3675 = r[1] + dYaw;
        part.field_3674 = r[2] + dRoll;
    }

    /** Slide a pupil part by the given offsets, scaled by the pupil travel. */
    private void pupil(String name, float u, float v) {
        class_630 part = parts.get(name);
        if (part == null) return;
        // Subtracts from the part's current position, not from a stored rest value.
        part.field_3655 -= u * PUPIL_TRAVEL_Z;
        part.field_3656 -= v * PUPIL_TRAVEL_Y;
    }

    @Override
    public void method_2819(VeldavanEntity entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        // Must run before any posing below, because pupil() moves a part relative to wherever it
        // already sits.
        root.method_32088().forEach(class_630::method_41923);
        float t = animationProgress;
        float p = phase;
        // With intensity 0 this gives 0.45 and with intensity 1 it gives 1.2, so even a still body
        // keeps a small wave.
        float swim = 0.45f + 0.75f * intensity;

        // The tail segments and head follow the entity's lagged yaw changes.
        float lagTail1 = entity.lagYawDelta(5, 0, tickDelta);
        float lagTail2 = entity.lagYawDelta(9, 5, tickDelta);
        float lagTail3 = entity.lagYawDelta(14, 9, tickDelta);
        float lead = -0.6f * entity.lagYawDelta(0, 2, tickDelta);

        float waveFront = 0.03f * swim * class_3532.method_15374(p);
        // Each segment trails the one ahead by 0.9 rad of phase (-0.9, -1.8, -2.7, -3.6), so the
        // wave runs from head to tail.
        float waveRear = -0.045f * swim * class_3532.method_15374(p - 0.9f);

        // The resting droop points the tail down; the swim wave swings it about.
        set("tail_1", DROOP_1 + 0.01f * class_3532.method_15374(t * 0.07f),
                waveRear - 0.10f * swim * class_3532.method_15374(p - 1.8f) + lagTail1, 0f);
        set("tail_2", DROOP_2,
                -0.15f * swim * class_3532.method_15374(p - 2.7f) + lagTail2, 0f);
        set("tail_3", DROOP_3,
                -0.21f * swim * class_3532.method_15374(p - 3.6f) + lagTail3,
                0.05f * swim * class_3532.method_15374(p - 3.6f));

        // Head pitch: docking, a slow bob, a warning nod and a yawn.
        float dockPitch = (float) VeldavanEntity.DOCK_PITCH * dock;
        set("head",
                dockPitch + 0.015f * class_3532.method_15374(t * 0.05f) - 0.05f * warning * (0.5f + 0.5f * class_3532.method_15374(t * 0.6f)) - 0.28f * yawn,
                waveFront + 0.035f * swim * class_3532.method_15374(p + 0.6f) + lead,
                0f);

        // The jaw opens for the mouth or a yawn, whichever is wider.
        float gape = Math.max(mouthOpen, yawn);
        set("jaw", gape * 0.66f + 0.015f * (1f + class_3532.method_15374(t * 0.09f)), 0f, 0f);

        // Both flippers share this value with opposite signs, so they move as mirror images.
        float rowF = class_3532.method_15374(p + 0.3f);
        set("flipper_right", 0f, -0.12f * swim * rowF, -0.07f * swim * class_3532.method_15374(p + 1.3f));
        set("flipper_left", 0f, 0.12f * swim * rowF, 0.07f * swim * class_3532.method_15374(p + 1.3f));

        // Spikes flex slowly, tremble while warning and spread with the flare.
        float flex = 0.020f * class_3532.method_15374(t * 0.06f);
        for (int i = 0; i < SPIKES.length; i++) {
            // Relies on SPIKES listing the three left spikes first.
            boolean left = i < 3;
            float sideSign = left ? 1f : -1f;
            float tremble = warning * 0.020f * class_3532.method_15374(t * 1.7f + i * 1.9f);
            float spread = flare * (float) Math.toRadians(3.0);
            // Right spikes flex 1.4 times as far as left spikes. At full flare the spread is 3
            // degrees, and the yaw takes 0.6 of it.
            float tipsUp = flex + (left ? 0f : 0.4f * flex) - tremble - spread;
            set(SPIKES[i], 0f, -sideSign * 0.010f * class_3532.method_15374(p) - sideSign * spread * 0.6f, -sideSign * tipsUp);
        }

        pupil("pupil_l", entity.getPupilX(0, tickDelta), entity.getPupilY(0, tickDelta));
        pupil("pupil_r", entity.getPupilX(1, tickDelta), entity.getPupilY(1, tickDelta));

        // Blink 0 gives 1 and blink 1 gives 0.08, so the eye never fully closes.
        float lid = 1f - 0.92f * entity.getBlink(tickDelta);
        class_630 eyeL = parts.get("eye_l");
        class_630 eyeR = parts.get("eye_r");
        if (eyeL != null) eyeL.field_37939 = lid;
        if (eyeR != null) eyeR.field_37939 = lid;

        // The keyframed actions, driven by the entity's animation states.
        method_43781(entity.diveAnimation, VeldavanAnimations.DIVE, t);
        method_43781(entity.breachAnimation, VeldavanAnimations.BREACH, t);
        method_43781(entity.shakeAnimation, VeldavanAnimations.SHAKE, t);

    }
}
