// Stand-in for Minecraft 1.21.1's entity.projectile.ProjectileEntity (intermediary class_1676): an arrow
// that flies by its velocity under gravity, damages the first entity it meets that can be hit, and
// stops in a block.
package net.minecraft;

import java.util.Comparator;

public class class_1676 extends class_1297 {
    private class_1297 owner;
    private boolean stopped;

    public class_1676(class_1937 world, class_1297 owner) {
        super(class_1299.ARROW, world);
        this.owner = owner;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (stopped) return;
        class_243 v = method_18798();
        class_238 path = method_5829().method_1012(v.field_1352, v.field_1351, v.field_1350);
        class_1297 hit = method_37908().method_8333(this, path, e -> e != owner && e.method_5863()).stream()
                .min(Comparator.comparingDouble(this::method_5858)).orElse(null);
        if (hit != null) {
            System.out.println("Arrow hit " + hit);
            class_243 before = v;
            if (hit.method_5643(class_1282.projectile(this, owner), 2.0f) && hit instanceof class_1309 living) {
                living.method_6005(0.4, -v.field_1352, -v.field_1350);
            }
            if (method_18798() == before) method_18799(v.method_1021(-0.1));
            return;
        }
        class_238 was = method_5829();
        method_5784(class_1313.field_6308, v);
        v = method_18798();
        method_18800(v.field_1352 * 0.99, v.field_1351 * 0.99 - 0.05, v.field_1350 * 0.99);
        if (method_24828() || method_5829().equals(was) || method_5771() || field_6012 > 200) {
            stopped = true;
            System.out.printf("Arrow stopped at %.2f %.2f %.2f%n", method_23317(), method_23318(), method_23321());
            // Minecraft's arrow stays stuck in the block until it is picked up or despawns; here
            // it is removed at once, and also after 200 ticks of flight.
            method_31472();
        }
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }
}
