// Stand-in for Minecraft 1.21.1's server.world.ServerWorld (intermediary class_3218): the stand-in server's
// one Nether world and its tick.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
    /** Where entity statuses go: the client mirror, when there is one. */
    public BiConsumer<class_1297, Byte> statusListener = (entity, status) -> { };

    public class_3218(MinecraftServer server, Terrain terrain) {
        super(false, server, terrain);
    }

    public class_2802 method_14178() {
        return method_8398();
    }

    public class_1297 method_14190(UUID uuid) {
        return byUuid(uuid);
    }

    public boolean method_37118(class_2338 pos) {
        return isChunkLoaded(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<class_3222> method_18456() {
        return (List<class_3222>) (List<?>) players;
    }

    @Override
    public class_3218 method_8410() {
        return this;
    }

    @Override
    public void method_8421(class_1297 entity, byte status) {
        statusListener.accept(entity, status);
    }

    /**
     * The sound is printed rather than sent to nearby players as in Minecraft, and the except
     * player is ignored.
     */
    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        System.out.printf("Sound %s at %.1f %.1f %.1f volume %.2f pitch %.2f%n", sound.id(), x, y, z, volume, pitch);
    }

    /** One world tick, in vanilla's order. */
    public void tick() {
        setTime(method_8510() + 1);
        for (class_1297 e : method_27909()) {
            if (e instanceof class_1308 mob && !e.method_31481()) mob.method_5982();
        }
        for (class_1297 e : method_27909()) {
            if (!e.method_31481()) e.method_5773();
        }
        for (class_1297 e : method_27909()) {
            if (e.method_31481()) removeEntity(e);
        }
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
        // The floating check runs from the world tick here, while Minecraft runs it from each
        // player's network handler tick.
        for (class_3222 p : List.copyOf(method_18456())) p.networkHandler.tickFloating();
    }
}
