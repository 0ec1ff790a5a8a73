// Stand-in for Minecraft 1.21.1's client.render.entity.animation.AnimationHelper (intermediary class_7187): samples clips onto parts.
package net.minecraft;

import org.joml.Vector3f;

public final class class_7187 {
    private class_7187() {}

    public static Vector3f method_41829(float pitch, float yaw, float roll) {
        return new Vector3f((float) Math.toRadians(pitch), (float) Math.toRadians(yaw), (float) Math.toRadians(roll));
    }

    // Adds every track's value at runningTimeMs to the part it names under the model's root.
    public static void animate(class_5597<?> model, class_7184 animation, long runningTimeMs) {
        float t = runningTimeMs / 1000f;
        animation.boneAnimations().forEach((bone, tracks) -> model.getChild(bone).ifPresent(part -> {
            for (class_7179 track : tracks) {
                class_7186[] k = track.keyframes();
                int start = 0; // last keyframe at or before t
                while (start + 1 < k.length && k[start + 1].timestamp() <= t) start++;
                int end = Math.min(k.length - 1, start + 1);
                float delta = end == start ? 0 : Math.max(0, Math.min(1, (t - k[start].timestamp()) / (k[end].timestamp() - k[start].timestamp())));
                track.target().apply(part, k[end].interpolation().apply(new Vector3f(), delta, k, start, end));
            }
        }));
    }
}
