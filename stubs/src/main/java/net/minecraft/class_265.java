// Stand-in for Minecraft 1.21.1's util.shape.VoxelShape (intermediary class_265): empty or a full block.
package net.minecraft;

public record class_265(boolean empty) {
    public static final class_265 EMPTY = new class_265(true), FULL = new class_265(false);

    public boolean method_1110() {
        return empty;
    }
}
