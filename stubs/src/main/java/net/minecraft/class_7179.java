// Stand-in for Minecraft 1.21.1's client.render.entity.animation.Transformation (intermediary class_7179): one keyframed track of a bone.
package net.minecraft;

import org.joml.Vector3f;

public record class_7179(class_7182 target, class_7186... keyframes) {
    // Target: applies an interpolated value to a part.
    public interface class_7182 {
        void apply(class_630 part, Vector3f value);
    }

    // Interpolation: writes into dest the value at delta (0..1) between keyframes[start] and keyframes[end].
    public interface class_7180 {
        Vector3f apply(Vector3f dest, float delta, class_7186[] keyframes, int start, int end);
    }

    public static class class_7183 {
        public static final class_7182 field_37887 = (part, v) -> {
            part.field_3654 += v.x;
            part.field_3675 += v.y;
            part.field_3674 += v.z;
        };
    }

    public static class class_7181 {
        // LINEAR: a straight blend from keyframes[start] to keyframes[end].
        public static final class_7180 field_37884 = (dest, delta, k, start, end) ->
                k[start].target().lerp(k[end].target(), delta, dest);
    }
}
