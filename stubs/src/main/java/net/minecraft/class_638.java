// Stand-in for Minecraft 1.21.1's client.world.ClientWorld (intermediary class_638): the client's mirror of
// the integrated server's world; blocks are read from the server's chunks, particles are counted.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public class class_638 extends class_1937 {
    /** Particles added since the last frame, by type. */
    public final Map<String, Integer> particles = new TreeMap<>();

    public class_638(class_3218 serverWorld) {
        super(true, serverWorld.method_8503(), null);
    }

    @Override
    public class_2818 chunk(int chunkX, int chunkZ) {
        return server.world.chunk(chunkX, chunkZ);
    }

    public Iterable<class_1297> method_18112() {
        return method_27909();
    }

    @Override
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.merge(particle.name(), 1, Integer::sum);
    }

    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
    }
}
