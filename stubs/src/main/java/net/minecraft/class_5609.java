// Stand-in for Minecraft 1.21.1's client.model.ModelData (intermediary class_5609): holds the root of an unbaked model.
package net.minecraft;

import java.util.List;

public class class_5609 {
    private final class_5610 root = new class_5610(List.of(), new class_5603(0, 0, 0, 0, 0, 0));

    public class_5610 method_32111() {
        return root;
    }
}
