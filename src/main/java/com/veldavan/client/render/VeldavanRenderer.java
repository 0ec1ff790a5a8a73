/*
 * Draws the entity using the model baked from its layer, one fixed texture and a glow feature
 * layer, with no name label and no shadow. Each frame it adds the entity's bob, visual pitch and
 * visual roll on top of the base transforms, plus a slow roll sway.
 */
package com.veldavan.client.render;

import com.veldavan.Veldavan;
import com.veldavan.entity.VeldavanEntity;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_927;

public class VeldavanRenderer extends class_927<VeldavanEntity, VeldavanModel> {

    private static final class_2960 TEXTURE = Veldavan.id("textures/entity/veldavan.png");

    public VeldavanRenderer(class_5617.class_5618 context) {
        // The model is built from the part tree registered under VeldavanModel.LAYER, and the base
        // shadow radius is zero.
        super(context, new VeldavanModel(context.method_32167(VeldavanModel.LAYER)), 0f);
        method_4046(new VeldavanGlowFeatureRenderer(this));
    }

    @Override
    public class_2960 method_3931(VeldavanEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void method_4058(VeldavanEntity entity, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta, float scale) {
        // Runs first, so the bob, pitch and roll below are applied after the base transforms.
        super.method_4058(entity, matrices, animationProgress, bodyYaw, tickDelta, scale);

        // Bob, then pitch and roll on top of the body yaw; the roll adds a slow sway.
        matrices.method_46416(0f, entity.getBob(tickDelta), 0f);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(entity.getVisualPitch(tickDelta)));
        // The sway swings ±1.2 degrees; with a rate of 0.045 one full cycle takes about 140 units
        // of animationProgress (2π / 0.045).
        matrices.method_22907(class_7833.field_40718.rotationDegrees(entity.getVisualRoll(tickDelta)
                + 1.2f * (float) Math.sin(animationProgress * 0.045f)));
    }

    @Override
    protected boolean method_4071(VeldavanEntity entity) {
        // No name label.
        return false;
    }

    @Override
    protected float method_55833(VeldavanEntity entity) {
        // No shadow.
        return 0.0f;
    }
}
