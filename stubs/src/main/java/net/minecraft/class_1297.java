// Stand-in for Minecraft 1.21.1's entity.Entity (intermediary class_1297): position, box, yaw, velocity,
// age, id and uuid, removal, tracked data, NBT of position plus custom data, and plain movement physics.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 implements class_9221 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public boolean field_5960;
    protected final class_5819 field_5974 = new class_5819(NEXT_ID.get() * 0x9E3779B97F4A7C15L); // seeded by creation order: repeatable runs
    public float field_5982;
    public boolean field_5985;
    public boolean field_6007;
    protected final class_2945 field_6011;
    public int field_6012;
    public float field_6017;
    public boolean field_6037;

    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.getAndIncrement();
    /**
     * Comes from java.util.UUID here rather than from the entity's own random as in Minecraft, so
     * unlike field_5974 it is not repeatable between runs.
     */
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    private class_238 box = new class_238(0, 0, 0, 0, 0, 0);
    private class_4048 dimensions;
    private boolean onGround, noGravity, silent;
    private class_5529 removalReason;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.getDimensions();
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.build();
        method_5814(0, 0, 0);
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    @Override
    public void method_5674(class_2940<?> data) {
    }

    public class_2945 getDataTracker() {
        return field_6011;
    }

    public class_1299<?> getType() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    public int method_5628() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_5819 method_59922() {
        return field_5974;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public int method_31478() {
        return class_3532.method_15357(y);
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public class_243 method_33571() {
        return new class_243(x, y + dimensions.height() * 0.85, z);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float h = dimensions.width() / 2.0f;
        this.box = new class_238(x - h, y, z - h, x + h, y + dimensions.height(), z + h);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        method_36456(yaw);
        this.pitch = pitch;
        this.field_5982 = yaw;
    }

    /** Tracked movement from the server, as the client applies it. */
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
        method_5814(x, y, z);
        method_36456(yaw);
        this.pitch = pitch;
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public class_238 method_5829() {
        return box;
    }

    public class_238 method_5830() {
        return box;
    }

    public class_4048 method_18377(class_4050 pose) {
        return type.getDimensions();
    }

    public void method_18382() {
        dimensions = method_18377(class_4050.field_18076);
        method_5814(x, y, z);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public boolean method_24828() {
        return onGround;
    }

    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean hasNoGravity() {
        return noGravity;
    }

    public boolean method_5701() {
        return silent;
    }

    public double method_5858(class_1297 other) {
        return method_5707(other.method_19538());
    }

    public double method_5707(class_243 p) {
        double dx = x - p.field_1352, dy = y - p.field_1351, dz = z - p.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public void method_5773() {
        field_5982 = yaw;
        field_6012++;
    }

    public void method_5650(class_5529 reason) {
        removalReason = reason;
    }

    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    public boolean method_31481() {
        return removalReason != null;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /**
     * Always false here, so a removed entity can still be damaged; Minecraft also counts removed
     * entities and invulnerable, fire-immune or fall-immune ones as invulnerable to the matching
     * sources.
     */
    public boolean method_5679(class_1282 source) {
        return false;
    }

    public void method_5711(byte status) {
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (!method_5701()) {
            world.method_43128(null, x, y, z, sound, class_3419.field_15254, volume, pitch);
        }
    }

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public boolean method_5810() {
        return false;
    }

    public boolean method_5675() {
        return true;
    }

    public boolean method_5822(boolean allowVehicles) {
        return true;
    }

    public boolean method_30948() {
        return false;
    }

    public boolean method_30949(class_1297 other) {
        return other.method_30948() && !method_5794(other);
    }

    public boolean method_5794(class_1297 other) {
        return false;
    }

    public boolean method_5765() {
        return false;
    }

    public boolean method_5863() {
        return false;
    }

    public boolean method_5732() {
        return true;
    }

    public boolean method_5709() {
        return false;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5753() {
        return false;
    }

    /**
     * Always true; Minecraft compares the squared distance with a limit derived from the size of
     * the entity's box.
     */
    public boolean method_5640(double distance) {
        return true;
    }

    public class_3619 method_5657() {
        return class_3619.field_15974;
    }

    protected class_5799 method_33570() {
        return class_5799.field_28631;
    }

    public boolean method_5771() {
        return world.blocksIn(box).stream().anyMatch(p -> world.method_8316(p).method_15767(class_3486.field_15518));
    }

    /**
     * Moves by {@code movement}: noClip entities just move; others stop against solid blocks and
     * against the entities they collide with, axis by axis, and land on the ground.
     */
    public void method_5784(class_1313 type, class_243 movement) {
        if (field_5960) {
            method_5814(x + movement.field_1352, y + movement.field_1351, z + movement.field_1350);
            return;
        }
        // Solid blocks count as whole unit cubes whatever their collision shape, so slabs or
        // stairs stop movement like full blocks, and nothing steps up onto ledges, unlike
        // Minecraft, which clips against each block's real shape.
        List<class_238> boxes = new ArrayList<>();
        class_238 reach = box.method_1012(movement.field_1352, movement.field_1351, movement.field_1350).method_1014(1.0);
        for (class_2338 p : world.blocksIn(reach)) {
            if (!world.method_8320(p).method_26220(world, p).method_1110())
                boxes.add(new class_238(p.method_10263(), p.method_10264(), p.method_10260(), p.method_10263() + 1, p.method_10264() + 1, p.method_10260() + 1));
        }
        for (class_1297 e : world.method_8333(this, reach, this::method_30949)) boxes.add(e.method_5829());
        class_238 b = box;
        double dy = clip(boxes, b, 1, movement.field_1351);
        b = b.method_989(0, dy, 0);
        double dx = clip(boxes, b, 0, movement.field_1352);
        b = b.method_989(dx, 0, 0);
        double dz = clip(boxes, b, 2, movement.field_1350);
        method_5814(x + dx, y + dy, z + dz);
        onGround = movement.field_1351 < 0 && dy != movement.field_1351;
        if (dy != movement.field_1351) velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
        if (onGround) field_6017 = 0;
        else if (dy < 0) field_6017 -= (float) dy;
    }

    private static double clip(List<class_238> boxes, class_238 b, int axis, double d) {
        for (class_238 o : boxes) {
            double[] lo = {b.field_1323, b.field_1322, b.field_1321}, hi = {b.field_1320, b.field_1325, b.field_1324};
            double[] olo = {o.field_1323, o.field_1322, o.field_1321}, ohi = {o.field_1320, o.field_1325, o.field_1324};
            boolean overlap = true;
            for (int a = 0; a < 3; a++) if (a != axis && (hi[a] <= olo[a] + 1e-7 || lo[a] >= ohi[a] - 1e-7)) overlap = false;
            if (!overlap) continue;
            if (d > 0 && hi[axis] <= olo[axis] + 1e-7) d = Math.min(d, olo[axis] - hi[axis]);
            else if (d < 0 && lo[axis] >= ohi[axis] - 1e-7) d = Math.max(d, ohi[axis] - lo[axis]);
        }
        return d;
    }

    /** The entity's whole NBT: type id, position, yaw, uuid, then its custom data. */
    public class_2487 writeNbt(class_2487 nbt) {
        // Minecraft writes the id in its save path rather than here, and stores rotation as a
        // Rotation list with pitch plus Motion, FallDistance, Fire and more; here pitch, velocity
        // and fall distance are lost on a round trip, and readNbt sets pitch to 0.
        nbt.putString("id", class_7923.field_41177.getId(type).toString());
        class_2499 pos = new class_2499();
        pos.add(class_2489.method_23241(x));
        pos.add(class_2489.method_23241(y));
        pos.add(class_2489.method_23241(z));
        nbt.method_10566("Pos", pos);
        nbt.method_10549("Yaw", yaw);
        nbt.method_25927("UUID", uuid);
        method_5652(nbt);
        return nbt;
    }

    public void readNbt(class_2487 nbt) {
        class_2499 pos = nbt.method_10554("Pos", 6);
        method_5808(pos.method_10611(0), pos.method_10611(1), pos.method_10611(2), (float) nbt.method_10574("Yaw"), 0);
        uuid = nbt.method_25926("UUID");
        method_5749(nbt);
    }

    @Override
    public String toString() {
        return String.format("%s[%d] at %.2f, %.2f, %.2f", type.getName(), id, x, y, z);
    }

    public enum class_5529 { field_26998, field_26999 }

    public enum class_5799 { field_28630, field_28631 }
}
