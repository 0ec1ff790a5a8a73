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
        // Catmull-Rom through the keyframes before start and after end.
        public static final class_7180 field_37885 = (dest, delta, k, start, end) -> {
            Vector3f p0 = k[Math.max(0, start - 1)].target(), p1 = k[start].target();
            Vector3f p2 = k[end].target(), p3 = k[Math.min(k.length - 1, end + 1)].target();
            return dest.set(catmullRom(delta, p0.x, p1.x, p2.x, p3.x), catmullRom(delta, p0.y, p1.y, p2.y, p3.y),
                    catmullRom(delta, p0.z, p1.z, p2.z, p3.z));
        };

        private static float catmullRom(float t, float p0, float p1, float p2, float p3) {
            return 0.5f * (2 * p1 + (p2 - p0) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t * t + (3 * p1 - p0 - 3 * p2 + p3) * t * t * t);
        }
    }
}
