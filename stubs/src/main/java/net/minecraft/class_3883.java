// Stand-in for Minecraft 1.21.1's client.render.entity.feature.FeatureRendererContext (intermediary class_3883): what a feature draws with.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
    M method_4038();

    class_2960 method_3931(T entity);
}
