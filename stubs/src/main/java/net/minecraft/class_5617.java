// Stand-in for Minecraft 1.21.1's client.render.entity.EntityRendererFactory (intermediary class_5617): makes a renderer from a context.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 ctx);

    // Stand-in for EntityRendererFactory.Context: bakes registered model layers.
    class class_5618 {
        public class_630 method_32167(class_5601 layer) {
            EntityModelLayerRegistry.TexturedModelDataProvider provider = EntityModelLayerRegistry.get(layer);
            if (provider == null) throw new IllegalArgumentException("No model registered for layer " + layer);
            return provider.createModelData().method_32109();
        }
    }
}
