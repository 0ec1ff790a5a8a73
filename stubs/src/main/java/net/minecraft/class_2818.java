// Stand-in for Minecraft 1.21.1's world.chunk.WorldChunk (intermediary class_2818): a 16-wide column of
// block states from the world's bottom to its top.
package net.minecraft;

public class class_2818 implements class_1922 {
    private final int bottom, height;
    private final class_2680[] states;

    public class_2818(int chunkX, int chunkZ, int bottom, int height, class_1937.Terrain terrain) {
        this.bottom = bottom;
        this.height = height;
        this.states = new class_2680[16 * 16 * height];
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = 0; y < height; y++)
                    states[index(x, y + bottom, z)] = terrain.at(chunkX * 16 + x, y + bottom, chunkZ * 16 + z);
    }

    private int index(int x, int y, int z) {
        return ((y - bottom) * 16 + (z & 15)) * 16 + (x & 15);
    }

    public class_2680 getState(int x, int y, int z) {
        return y < bottom || y >= bottom + height ? class_2246.field_10124.method_9564() : states[index(x, y, z)];
    }

    public void setState(int x, int y, int z, class_2680 state) {
        if (y >= bottom && y < bottom + height) states[index(x, y, z)] = state;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return getState(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    public class_3610 method_12234(int x, int y, int z) {
        return getState(x, y, z).method_26227();
    }
}
