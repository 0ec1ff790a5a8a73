// Stand-in for Minecraft 1.21.1's client.render.entity.model.SinglePartEntityModel (intermediary class_5597): a model with one root part.
package net.minecraft;

import java.util.Optional;

public abstract class class_5597<E extends class_1297> extends class_583<E> {
    public abstract class_630 method_32008();

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        method_32008().method_22699(matrices, vertices, light, overlay, color);
    }

    // The part with this name anywhere under the root.
    public Optional<class_630> getChild(String name) {
        return method_32008().method_32088().filter(p -> p.children.containsKey(name)).findFirst().map(p -> p.children.get(name));
    }

    protected final void method_43781(class_7094 state, class_7184 animation, float animationProgress) {
        if (state.method_41327()) class_7187.animate(this, animation, state.getTimeRunning(animationProgress));
    }
}
