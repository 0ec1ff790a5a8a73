// Stand-in for Minecraft 1.21.1's game client (client.MinecraftClient, intermediary class_310) with its
// integrated server: a ClientWorld mirroring the server world each tick, the local player, the sound
// manager and a frame per tick (camera, then every entity through its registered renderer).
package net.minecraft;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.FrameWriter;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    private final MinecraftServer server;
    private final class_1144 soundManager = new class_1144();
    private final class_4184 camera = new class_4184();
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private final Set<class_1299<?>> unrendered = new HashSet<>();
    private Path nextFrame;
    /** Where the client last put its player; the server moving it elsewhere (a teleport) is followed. */
    private class_243 sent;

    private class_310(MinecraftServer server) {
        instance = this;
        this.server = server;
        this.field_1687 = new class_638(server.world);
        this.field_1724 = new class_746(field_1687);
        class_3222 sp = server.player;
        field_1724.setId(sp.method_5628());
        field_1724.setUuid(sp.method_5667());
        field_1724.method_5808(sp.method_23317(), sp.method_23318(), sp.method_23321(), sp.method_36454(), 0);
        field_1687.method_8649(field_1724);
        sp.clientDriven = true;
        // Entity statuses reach the client copy through this direct listener rather than through a
        // network packet as in Minecraft.
        server.world.statusListener = (entity, status) -> {
            class_1297 copy = field_1687.method_8469(entity.method_5628());
            if (copy != null) copy.method_5711(status);
        };
        server.afterTick = this::tick;
        server.dispatcher.register(class_2170.method_9247("walk").then(class_2170.method_9244("forward", DoubleArgumentType.doubleArg())
                .then(class_2170.method_9244("sideways", DoubleArgumentType.doubleArg()).executes(c -> {
                    field_1724.field_6250 = (float) DoubleArgumentType.getDouble(c, "forward");
                    field_1724.field_6212 = (float) DoubleArgumentType.getDouble(c, "sideways");
                    return 1;
                }))));
        server.dispatcher.register(class_2170.method_9247("frame").then(class_2170.method_9244("file", StringArgumentType.word()).executes(c -> {
            nextFrame = Path.of(StringArgumentType.getString(c, "file"));
            return 1;
        })));
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public static void main(String[] args) throws IOException {
        new class_310(new MinecraftServer(Path.of(System.getProperty("world", "world")), MinecraftServer.startPoint())).server.runConsole();
    }

    /** Mirrors the server world, ticks the client, sends the local player's move, then draws a frame. */
    private void tick() {
        class_3218 sw = server.world;
        if (field_1724 != null && sent != null && !server.player.method_19538().equals(sent)) {
            field_1724.method_5814(server.player.method_23317(), server.player.method_23318(), server.player.method_23321());
        }
        field_1687.setTime(sw.method_8510());
        // Entities reach the client world by being copied straight from the server world each
        // tick, not through spawn and update packets as in Minecraft.
        for (class_1297 e : sw.method_27909()) {
            if (e == server.player) continue;
            class_1297 copy = field_1687.method_8469(e.method_5628());
            if (copy == null) {
                copy = e.getType().method_5883(field_1687);
                if (copy == null) continue;
                copy.setId(e.method_5628());
                copy.setUuid(e.method_5667());
                copy.method_5808(e.method_23317(), e.method_23318(), e.method_23321(), e.method_36454(), e.getPitch());
                field_1687.method_8649(copy);
            } else {
                copy.method_5759(e.method_23317(), e.method_23318(), e.method_23321(), e.method_36454(), e.getPitch(), 3);
            }
            copy.method_18799(e.method_18798());
            copy.getDataTracker().copyFrom(e.getDataTracker());
        }
        for (class_1297 copy : field_1687.method_27909()) {
            if (copy != field_1724 && sw.method_8469(copy.method_5628()) == null) {
                copy.method_5650(class_1297.class_5529.field_26999);
                field_1687.removeEntity(copy);
            }
        }
        if (server.player.method_31481()) {
            field_1724.method_31472();
            field_1687.removeEntity(field_1724);
            field_1724 = null;
        }
        for (class_1297 e : field_1687.method_27909()) {
            if (!e.method_31481()) e.method_5773();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        soundManager.tick();
        if (field_1724 != null) {
            server.player.method_36456(field_1724.method_36454());
            // The move goes to the server handler as a direct call on the same tick, not as a
            // packet over a connection.
            server.player.networkHandler.onPlayerMove(new class_2828(field_1724.method_23317(), field_1724.method_23318(), field_1724.method_23321()));
            sent = server.player.method_19538();
        }
        // A frame is drawn once per tick here, while Minecraft renders frames on their own
        // schedule, independent of the tick rate.
        render(true);
    }

    /** One frame: the camera, then every entity but the local player drawn by its renderer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render(boolean tick) {
        if (field_1724 == null) return;
        // The camera is always first person with tick delta fixed at 1, so nothing is interpolated
        // between ticks the way Minecraft does per frame.
        camera.update(field_1687, field_1724, false, false, 1.0f);
        FrameWriter frame = new FrameWriter();
        class_243 cam = camera.method_19326();
        for (class_1297 e : field_1687.method_27909()) {
            if (e == field_1724 || e.method_31481()) continue;
            class_897 renderer = renderers.computeIfAbsent(e.getType(), t -> {
                class_5617<?> factory = EntityRendererRegistry.get((class_1299) t);
                return factory == null ? null : factory.create(new class_5617.class_5618());
            });
            if (renderer == null) {
                // Minecraft fails on an entity type without a renderer; the stand-in says so once.
                if (unrendered.add(e.getType())) System.out.println("[warn] No renderer registered for " + e.getType().getName());
                continue;
            }
            class_4587 matrices = new class_4587();
            matrices.method_46416((float) (e.method_23317() - cam.field_1352), (float) (e.method_23318() - cam.field_1351),
                    (float) (e.method_23321() - cam.field_1350));
            renderer.render(e, e.method_36454(), 1.0f, matrices, frame, 15728880);
        }
        if (nextFrame != null) {
            try {
                frame.write(nextFrame, camera.method_19330(), camera.method_19329(), 640, 360);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            System.out.println("Frame written to " + nextFrame + "; particles " + field_1687.particles);
            nextFrame = null;
        }
        field_1687.particles.clear();
    }
}
