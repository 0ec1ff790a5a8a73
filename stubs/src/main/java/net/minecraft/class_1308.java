// Stand-in for Minecraft 1.21.1's entity.mob.MobEntity (intermediary class_1308): persistence, spawn
// checks, initialize, despawn check and the ambient sound.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1308 extends class_1309 {
    protected int field_6194;
    private boolean persistent;
    private int ambientSoundChance;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23717, 16.0);
    }

    protected void method_5959() {
    }

    public void method_5971() {
        persistent = true;
    }

    public boolean method_5947() {
        return persistent;
    }

    @Nullable
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, @Nullable class_1315 entityData) {
        return entityData;
    }

    public boolean method_5979(class_1936 world, class_3730 spawnReason) {
        return true;
    }

    public boolean method_5957(class_4538 world) {
        return world.method_8606(this);
    }

    public int method_5945() {
        return 4;
    }

    public boolean method_23734() {
        return true;
    }

    public boolean method_5974(double distanceSquared) {
        return true;
    }

    /** Far from every player a mob that may despawn is removed. */
    public void method_5982() {
        // Only the immediate despawn beyond 128 blocks is kept; Minecraft also despawns mobs at
        // random between 32 and 128 blocks after an idle period and removes mobs not allowed in
        // peaceful.
        if (persistent) return;
        class_1297 player = method_37908().method_18460(this, -1.0);
        if (player != null && method_5974(player.method_5858(this)) && player.method_5858(this) > 128 * 128) method_31472();
    }

    public int method_5970() {
        return 80;
    }

    @Nullable
    protected class_3414 method_5994() {
        return null;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236 && field_5974.method_43048(1000) < ambientSoundChance++) {
            ambientSoundChance = -method_5970();
            class_3414 sound = method_5994();
            if (sound != null) method_5783(sound, method_6107(), method_6017());
        }
    }

    public boolean method_5931() {
        return true;
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PersistenceRequired", persistent);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        persistent = nbt.method_10577("PersistenceRequired");
    }
}
