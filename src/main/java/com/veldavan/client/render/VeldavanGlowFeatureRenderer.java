/*
 * Draws a second, emissive pass of the model. Each frame it reads the entity's glow pulse for the
 * partial tick, passes it through method_15363 with bounds 0 and 1.3, turns it into an RGB tint,
 * and re-renders the model from method_17165 into the GLOW buffer at a fixed light value.
 */
package com.veldavan.client.render;

import com.veldavan.Veldavan;
import com.veldavan.entity.VeldavanEntity;

import net.minecraft.class_1921;
import net.minecraft.class_3532;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5253;

/**
 * Re-renders the Veldavan with its emissive texture in fullbright. The
 * brightness and tint follow {@link VeldavanEntity#getGlowPulse}.
 */
public class VeldavanGlowFeatureRenderer extends class_3887<VeldavanEntity, VeldavanModel> {
    private static final class_1921 GLOW = class_1921.method_23026(
            Veldavan.id("textures/entity/veldavan_glow.png"));

    public VeldavanGlowFeatureRenderer(class_3883<VeldavanEntity, VeldavanModel> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, VeldavanEntity entity,
                            float limbAngle, float limbDistance, float tickDelta, float animationProgress,
                            float headYaw, float headPitch) {
        float pulse = class_3532.method_15363(entity.getGlowPulse(tickDelta), 0.0f, 1.3f);
        // Red reaches 255 once the pulse hits 1, green at about 1.09 and blue at 1.25. The tint is
        // therefore warm at low pulse and turns white near 1.3. For example, a pulse of 0.5 gives
        // 127, 117, 102 after int truncation.
        int r = (int) (255 * Math.min(1.0f, pulse));
        int g = (int) (255 * Math.min(1.0f, pulse * 0.92f));
        int b = (int) (255 * Math.min(1.0f, pulse * 0.80f));
        class_4588 consumer = vertexConsumers.getBuffer(GLOW);
        this.method_17165().method_2828(matrices, consumer, 15728880,
                class_4608.field_21444, class_5253.class_5254.method_27764(255, r, g, b));
    }
}
