// Stand-in for Minecraft 1.21.1's block.BlockState (intermediary class_2680): air, lava or a solid block.
package net.minecraft;

public record class_2680(class_2248 block, boolean air, boolean solid, class_3610 fluid) {
    public boolean method_26215() {
        return air;
    }

    public class_265 method_26220(class_1922 world, class_2338 pos) {
        return solid ? class_265.FULL : class_265.EMPTY;
    }

    public class_3610 method_26227() {
        return fluid;
    }
}
