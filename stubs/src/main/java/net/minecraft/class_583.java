// Stand-in for Minecraft 1.21.1's client.render.entity.model.EntityModel (intermediary class_583): a model posed from an entity.
package net.minecraft;

public abstract class class_583<T extends class_1297> extends class_3879 {
    public void method_2816(T entity, float limbAngle, float limbDistance, float tickDelta) {
    }

    public abstract void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);
}
