// Stand-in for Minecraft 1.21.1's entity.damage.DamageSource (intermediary class_1282): its tags and the
// entity that dealt it.
package net.minecraft;

import java.util.Set;

public record class_1282(Set<class_6862<?>> tags, class_1297 source, class_1297 attacker) {
    public static class_1282 kill() {
        return new class_1282(Set.of(class_8103.field_42242), null, null);
    }

    public static class_1282 projectile(class_1297 projectile, class_1297 attacker) {
        return new class_1282(Set.of(), projectile, attacker);
    }

    public class_1297 method_5526() {
        return source;
    }

    public boolean method_48789(class_6862<?> tag) {
        return tags.contains(tag);
    }
}
