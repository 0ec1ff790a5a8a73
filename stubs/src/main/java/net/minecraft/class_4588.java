// Stand-in for Minecraft 1.21.1's client.render.VertexConsumer (intermediary class_4588): receives finished quads, not vanilla's vertex API.
package net.minecraft;

import org.joml.Vector3f;

public interface class_4588 {
    // Four corners already transformed by the matrix stack, counter-clockwise seen from the front; color is ARGB.
    void quad(Vector3f[] corners, int color);
}
