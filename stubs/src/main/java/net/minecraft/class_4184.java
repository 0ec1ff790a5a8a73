// Stand-in for Minecraft 1.21.1's client.render.Camera (intermediary class_4184): placed at the focused
// entity's eyes with its yaw and pitch each frame.
package net.minecraft;

public class class_4184 {
    private boolean field_18719;
    private class_243 pos = class_243.field_1353;
    private float yaw, pitch;

    /**
     * The area, inverseView and tickDelta are ignored here, and there is no third-person offset,
     * unlike Minecraft.
     */
    public void update(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.field_18719 = thirdPerson;
        method_19325(focusedEntity.method_36454(), focusedEntity.getPitch());
        class_243 eye = focusedEntity.method_33571();
        method_19327(eye.field_1352, eye.field_1351, eye.field_1350);
    }

    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    protected void method_19327(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    public class_243 method_19326() {
        return pos;
    }

    public float method_19330() {
        return yaw;
    }

    public float method_19329() {
        return pitch;
    }
}
