// Stand-in for Minecraft 1.21.1's entity.LivingEntity (intermediary class_1309): health, damage, body and
// head yaw, and the tick chain tick -> tickMovement -> travel with plain gravity.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public float field_6212;
    public float field_6220;
    public float field_6241;
    public float field_6250;
    public float field_6259;
    public int field_6278;
    public float field_6283;
    private float health = 20.0f;
    /** Where the server last put this entity on the client, reached over the remaining steps. */
    private double serverX, serverY, serverZ;
    private float serverYaw;
    private int serverSteps;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        Double max = class_5132.maxHealthOf(type);
        if (max != null) health = max.floatValue();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10549("Health", health);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) health = (float) nbt.method_10574("Health");
    }

    public boolean method_29504() {
        return health <= 0.0f;
    }

    @Override
    public boolean method_5709() {
        return true;
    }

    @Override
    public boolean method_5863() {
        return !method_31481();
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_29504()) return false;
        // The raw amount comes off health with no armor, hurt cooldown or other reduction, so hits
        // in successive ticks all land; at zero health the entity is removed at once instead of
        // after Minecraft's death animation.
        health -= amount;
        if (method_29504()) method_5650(class_5529.field_26998);
        return true;
    }

    public void method_6005(double strength, double x, double z) {
        class_243 v = method_18798();
        class_243 push = new class_243(x, 0, z).method_1029().method_1021(strength);
        method_18800(v.field_1352 / 2 - push.field_1352, 0.4, v.field_1350 / 2 - push.field_1350);
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return method_55694(pose);
    }

    protected class_4048 method_55694(class_4050 pose) {
        return getType().getDimensions();
    }

    protected class_3414 method_6011(class_1282 source) {
        return null;
    }

    protected class_3414 method_6002() {
        return null;
    }

    protected float method_6107() {
        return 1.0f;
    }

    public float method_6017() {
        return 1.0f;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_6220 = field_6283;
        field_6259 = field_6241;
        tickMovement();
    }

    @Override
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
        serverX = x;
        serverY = y;
        serverZ = z;
        serverYaw = yaw;
        serverSteps = interpolationSteps;
    }

    public void tickMovement() {
        if (method_37908().field_9236 && serverSteps > 0) {
            double f = 1.0 / serverSteps--;
            method_5814(method_23317() + (serverX - method_23317()) * f, method_23318() + (serverY - method_23318()) * f,
                    method_23321() + (serverZ - method_23321()) * f);
            method_36456(method_36454() + class_3532.method_15393(serverYaw - method_36454()) * (float) f);
        }
        method_6091(new class_243(field_6212, 0, field_6250));
    }

    /** Plain walking physics: input turned by yaw, gravity, collisions, friction. */
    public void method_6091(class_243 movementInput) {
        double yaw = Math.toRadians(method_36454());
        double speed = 0.1;
        double mx = (movementInput.field_1352 * Math.cos(yaw) - movementInput.field_1350 * Math.sin(yaw)) * speed;
        double mz = (movementInput.field_1350 * Math.cos(yaw) + movementInput.field_1352 * Math.sin(yaw)) * speed;
        class_243 v = method_18798();
        method_18800(v.field_1352 + mx, v.field_1351, v.field_1350 + mz);
        method_5784(class_1313.field_6308, method_18798());
        v = method_18798();
        double gravity = hasNoGravity() ? 0 : 0.08;
        // The fixed speed of 0.1 and ground friction of 0.546 apply even in the air, where
        // Minecraft uses 0.91 and air strafing speed; speed attributes and block slipperiness are
        // ignored.
        method_18800(v.field_1352 * 0.546, (v.field_1351 - gravity) * 0.98, v.field_1350 * 0.546);
    }
}
