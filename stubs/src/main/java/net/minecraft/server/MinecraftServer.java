// Stand-in for Minecraft 1.21.1's dedicated server (net.minecraft.server.MinecraftServer): one Nether world
// with plain generated terrain, one operator player, ticks only on `tick <n>`, and a console that reads
// one command a line from standard input through the Brigadier dispatcher, as the player typing in chat.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.*;

public class MinecraftServer {
    public static final int LAVA_TOP = 31, FLOOR_TOP = 11, SHORE_X = 60;
    /** Rock pillars in the lava sea: x, z, radius. */
    private static final int[][] PILLARS = {{0, 40, 3}, {-45, -30, 3}, {20, -60, 2}};

    public final class_3218 world;
    public final class_3222 player;
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final class_1761 spawnEggs = new class_1761();
    public Runnable afterTick = () -> { };
    private final class_3324 playerManager = new class_3324();
    private final Path worldDir;
    private final Thread thread = Thread.currentThread();
    private boolean running = true;

    /** Plain Nether terrain: netherrack floor, a lava sea topped at y 31, a shore to the east, pillars. */
    public static class_2680 terrain(int x, int y, int z) {
        class_2680 rock = class_2246.field_10515.method_9564();
        if (y <= FLOOR_TOP || (x >= SHORE_X && y <= LAVA_TOP + 1)) return rock;
        for (int[] p : PILLARS) {
            if ((x - p[0]) * (x - p[0]) + (z - p[1]) * (z - p[1]) <= p[2] * p[2] && y <= LAVA_TOP + 25) return rock;
        }
        return y <= LAVA_TOP ? class_2246.field_10164.method_9564() : class_2246.field_10124.method_9564();
    }

    public MinecraftServer(Path worldDir, class_243 start) throws IOException {
        this.worldDir = worldDir;
        this.world = new class_3218(this, MinecraftServer::terrain);
        this.player = new class_3222(world);
        player.method_5808(start.field_1352, start.field_1351, start.field_1350, 90, 0);
        world.method_8649(player);
        loadTranslations();
        load();
        // Fabric fires this event when the tab's entries are built; here it fires once at startup,
        // so only entries added by then reach spawnEggs.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40205).invoker().modifyEntries(spawnEggs.entries());
        registerCommands();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() { }, class_2170.class_5364.field_25420);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public static void main(String[] args) throws IOException {
        new MinecraftServer(Path.of(System.getProperty("world", "world")), startPoint()).runConsole();
    }

    /** The player's start point: -Dstart=x,y,z, by default on the shore beside the lava. */
    public static class_243 startPoint() {
        String[] s = System.getProperty("start", (SHORE_X + 2) + "," + (LAVA_TOP + 2) + ",0").split(",");
        return new class_243(Double.parseDouble(s[0]), Double.parseDouble(s[1]), Double.parseDouble(s[2]));
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /**
     * Ignores the key and always returns the single world, where Minecraft looks the world up by
     * key.
     */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return world;
    }

    public void runConsole() throws IOException {
        System.out.println("Server started; type commands, one a line");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (running && (line = in.readLine()) != null) execute(line);
        if (running) stop();
    }

    public void execute(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        System.out.println("> " + line);
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new class_2168(player));
        } catch (CommandSyntaxException e) {
            System.out.println("[error] " + e.getMessage());
        }
    }

    public void tick() {
        world.tick();
        afterTick.run();
    }

    private static int feedback(String text) {
        System.out.println(text);
        return 1;
    }

    private void registerCommands() {
        dispatcher.register(class_2170.method_9247("tick").then(class_2170.method_9244("n", IntegerArgumentType.integer(1)).executes(c -> {
            for (int i = IntegerArgumentType.getInteger(c, "n"); i > 0; i--) tick();
            return feedback("Time is " + world.method_8510());
        })));
        // Unlike vanilla /tp, which teleports the player, this hands the position to the player's
        // move-packet handler as a client move would.
        dispatcher.register(class_2170.method_9247("tp").then(xyz(c -> {
            player.networkHandler.onPlayerMove(new class_2828(d(c, "x"), d(c, "y"), d(c, "z")));
            return feedback(String.format("Player at %.2f %.2f %.2f", player.method_23317(), player.method_23318(), player.method_23321()));
        })));
        dispatcher.register(class_2170.method_9247("summon").then(class_2170.method_9244("id", StringArgumentType.word()).then(xyz(c -> {
            class_1299<?> type = class_7923.field_41177.get(class_2960.method_60654(StringArgumentType.getString(c, "id")));
            if (type == null || !type.isSummonable()) throw new CommandSyntaxException("Unable to summon entity");
            class_1297 e = type.spawn(world, d(c, "x"), d(c, "y"), d(c, "z"), class_3730.field_16462);
            return feedback("Summoned new " + e);
        }))));
        dispatcher.register(class_2170.method_9247("egg").then(xyz(c -> {
            class_1826 egg = (class_1826) spawnEggs.items.stream().filter(i -> i instanceof class_1826).findFirst()
                    .orElseThrow(() -> new CommandSyntaxException("No spawn egg in the Spawn Eggs tab"));
            return feedback("Spawned " + egg.useOnBlock(world, class_2338.method_49637(d(c, "x"), d(c, "y"), d(c, "z"))));
        })));
        dispatcher.register(class_2170.method_9247("shoot").executes(c -> {
            class_1297 target = null;
            for (class_1297 e : world.method_27909()) {
                if (e instanceof class_1308 && (target == null || e.method_5858(player) < target.method_5858(player))) target = e;
            }
            if (target == null) throw new CommandSyntaxException("Nothing to shoot at");
            class_1676 arrow = new class_1676(world, player);
            class_243 eye = player.method_33571();
            arrow.method_5814(eye.field_1352, eye.field_1351, eye.field_1350);
            arrow.method_18799(target.method_5829().method_1005().method_1020(eye).method_1029().method_1021(3.0));
            world.method_8649(arrow);
            return feedback("Shot an arrow at " + target);
        }));
        // Vanilla /kill with no target kills the executing player; this version deals
        // Float.MAX_VALUE damage to each mob and reports whether it was removed.
        dispatcher.register(class_2170.method_9247("kill").executes(c -> {
            for (class_1297 e : world.method_27909()) {
                if (e instanceof class_1308 mob) {
                    mob.method_5643(class_1282.kill(), Float.MAX_VALUE);
                    feedback((mob.method_31481() ? "Killed " : "Survived: ") + mob);
                }
            }
            return 1;
        }));
        // Only doMobSpawning is accepted, where vanilla lists every game rule.
        dispatcher.register(class_2170.method_9247("gamerule").then(class_2170.method_9247("doMobSpawning")
                .then(class_2170.method_9244("value", BoolArgumentType.bool()).executes(c -> {
                    world.method_8450().set("doMobSpawning", BoolArgumentType.getBool(c, "value"));
                    return feedback("Gamerule doMobSpawning is now set to: " + BoolArgumentType.getBool(c, "value"));
                }))));
        dispatcher.register(class_2170.method_9247("deop").executes(c -> {
            player.permissionLevel = 0;
            return feedback("Made Player no longer a server operator");
        }));
        dispatcher.register(class_2170.method_9247("stop").executes(c -> {
            stop();
            return 1;
        }));
    }

    private static double d(CommandContext<class_2168> c, String name) {
        return DoubleArgumentType.getDouble(c, name);
    }

    private static com.mojang.brigadier.builder.RequiredArgumentBuilder<class_2168, Double> xyz(com.mojang.brigadier.Command<class_2168> command) {
        return class_2170.method_9244("x", DoubleArgumentType.doubleArg()).then(class_2170.method_9244("y", DoubleArgumentType.doubleArg())
                .then(class_2170.method_9244("z", DoubleArgumentType.doubleArg()).executes(command)));
    }

    public void stop() {
        System.out.println("Stopping the server");
        try {
            save();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Only SERVER_STOPPED is invoked; a real server also fires SERVER_STOPPING before it
        // saves.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        running = false;
    }

    private Path saveFile() {
        return worldDir.resolve("entities.dat");
    }

    /** Every entity's NBT but the player's, after the world time. */
    private void save() throws IOException {
        // Vanilla keeps entities in region files; this writes one stream of the time, then true
        // plus NBT per entity, ending with false, which load reads back in the same order.
        Files.createDirectories(worldDir);
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(saveFile()))) {
            out.writeLong(world.method_8510());
            for (class_1297 e : world.method_27909()) {
                if (e instanceof class_1657 || e.method_31481() || class_7923.field_41177.getId(e.getType()) == null) continue;
                out.writeBoolean(true);
                e.writeNbt(new class_2487()).write(out);
            }
            out.writeBoolean(false);
        }
    }

    private void load() throws IOException {
        if (!Files.exists(saveFile())) return;
        try (DataInputStream in = new DataInputStream(Files.newInputStream(saveFile()))) {
            world.setTime(in.readLong());
            while (in.readBoolean()) {
                class_2487 nbt = class_2487.read(in);
                class_1297 e = class_7923.field_41177.get(class_2960.method_60654(nbt.getString("id"))).method_5883(world);
                e.readNbt(nbt);
                world.method_8649(e);
            }
        }
        System.out.println("Loaded saved entities from " + saveFile());
    }

    /** Fills the translation table from the mod's en_us lang file, named by its fabric.mod.json id. */
    private static void loadTranslations() throws IOException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream mod = loader.getResourceAsStream("fabric.mod.json")) {
            String id = JsonParser.parseReader(new InputStreamReader(mod, StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString();
            try (InputStream lang = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                JsonObject o = JsonParser.parseReader(new InputStreamReader(lang, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet()) class_2561.LANG.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
