// Stand-in for Minecraft 1.21.1's client.render.entity.LivingEntityRenderer (intermediary class_922): poses a model and its features.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Quaternionf;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M model;
    protected final List<class_3887<T, M>> features = new ArrayList<>();
    private final float shadowRadius;

    public class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean method_4046(class_3887<T, M> feature) {
        return features.add(feature);
    }

    @Override
    public M method_4038() {
        return model;
    }

    /**
     * Minecraft also tilts dying, sleeping and shaking entities here; this stub only turns by 180
     * minus body yaw.
     */
    protected void method_4058(T entity, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta, float scale) {
        matrices.method_22907(new Quaternionf().rotationY((float) Math.toRadians(180f - bodyYaw)));
    }

    /**
     * Minecraft returns false for invisible entities; this stub always gives true.
     */
    protected boolean method_4071(T entity) {
        return true;
    }

    protected float method_55833(T entity) {
        return shadowRadius;
    }

    @Override
    public void render(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        float animationProgress = entity.field_6012 + tickDelta;
        float bodyYaw = class_3532.method_17821(tickDelta, entity.field_6220, entity.field_6283);
        float headYaw = class_3532.method_17821(tickDelta, entity.field_6259, entity.field_6241) - bodyYaw;
        method_4058(entity, matrices, animationProgress, bodyYaw, tickDelta, 1f);
        matrices.method_22905(-1f, -1f, 1f);
        matrices.method_46416(0f, -1.501f, 0f);
        // The stand-in has no limb animator and no head pitch: limbs and pitch are 0.
        model.method_2816(entity, 0f, 0f, tickDelta);
        model.method_2819(entity, 0f, 0f, animationProgress, headYaw, 0f);
        // A fixed overlay is passed; Minecraft picks it per entity, tinting hurt ones red.
        model.method_2828(matrices, vertexConsumers.getBuffer(class_1921.method_23578(method_3931(entity))), light, class_4608.field_21444, -1);
        for (class_3887<T, M> feature : features) {
            feature.method_4199(matrices, vertexConsumers, light, entity, 0f, 0f, tickDelta, animationProgress, headYaw, 0f);
        }
        matrices.method_22909();
    }
}
