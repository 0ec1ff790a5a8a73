// Stand-in for Minecraft 1.21.1's block.Block (intermediary class_2248): a block with one state.
package net.minecraft;

public class class_2248 {
    private final String name;
    private final class_2680 defaultState;

    public class_2248(String name, boolean air, boolean solid, class_3610 fluid) {
        this.name = name;
        this.defaultState = new class_2680(this, air, solid, fluid);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
