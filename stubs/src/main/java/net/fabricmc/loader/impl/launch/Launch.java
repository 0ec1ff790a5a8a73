// Stand-in for Fabric Loader's launch (Knot): a child-first class loader through the served Mixin
// transformer, the mixin configs and entrypoints of fabric.mod.json, then the game's main.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launch {
    static String side;
    static LaunchClassLoader loader;

    public static void main(String[] args) throws Throwable {
        side = args[0].equals("client") ? "CLIENT" : "SERVER";
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        loader = new LaunchClassLoader(urls.toArray(URL[]::new));
        Thread.currentThread().setContextClassLoader(loader);
        JsonObject mod;
        // Reads only the first fabric.mod.json the loader finds, where Fabric Loader reads one for
        // each mod it discovers.
        try (Reader in = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }

        MixinBootstrap.init();
        if (mod.has("mixins")) {
            for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(name(config, "config"));
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        loader.transformer = ((LaunchMixinService) MixinService.getService()).createTransformer();

        JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
        runEntrypoints(entrypoints, "main", "onInitialize");
        // Entrypoints under server never run here, though Fabric Loader runs them after main on a
        // dedicated server.
        if (side.equals("CLIENT")) runEntrypoints(entrypoints, "client", "onInitializeClient");

        String game = side.equals("CLIENT") ? "net.minecraft.class_310" : "net.minecraft.server.MinecraftServer";
        Method main = Class.forName(game, true, loader).getMethod("main", String[].class);
        invoke(main, null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    private static String name(JsonElement element, String key) {
        return element.isJsonObject() ? element.getAsJsonObject().get(key).getAsString() : element.getAsString();
    }

    private static void runEntrypoints(JsonObject entrypoints, String kind, String method) throws Throwable {
        if (!entrypoints.has(kind)) return;
        for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
            // The value is used only as a class name, where Fabric Loader also takes Class::member
            // forms and honours an adapter key.
            Class<?> type = Class.forName(name(entry, "value"), true, loader);
            invoke(type.getMethod(method), type.getDeclaredConstructor().newInstance());
        }
    }

    private static void invoke(Method method, Object target, Object... args) throws Throwable {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
