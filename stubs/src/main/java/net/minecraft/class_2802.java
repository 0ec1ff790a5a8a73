// Stand-in for Minecraft 1.21.1's world.chunk.ChunkManager (intermediary class_2802): answers a chunk only
// while it is loaded (within the simulation distance of a player), null elsewhere.
package net.minecraft;

public class class_2802 {
    private final class_1937 world;

    public class_2802(class_1937 world) {
        this.world = world;
    }

    public class_2818 method_21730(int chunkX, int chunkZ) {
        return world.isChunkLoaded(chunkX, chunkZ) ? world.chunk(chunkX, chunkZ) : null;
    }
}
