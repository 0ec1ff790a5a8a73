package com.veldavan;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in server or client with the mod, as its users start it: the loader's launch in a
 * JVM of its own (Mixin's environment is per JVM), in a working folder, fed console lines.
 */
final class Host {
    private Host() {
    }

    /** Runs {@code side} ("server" or "client") in {@code dir} with the given -D flags; returns all output. */
    static String run(String side, Path dir, List<String> flags, String... lines) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        cmd.addAll(flags);
        cmd.addAll(List.of("net.fabricmc.loader.impl.launch.Launch", side));
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        p.getOutputStream().write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
        return out;
    }

    static String server(Path dir, String... lines) throws IOException, InterruptedException {
        return run("server", dir, List.of(), lines);
    }

    static String client(Path dir, String... lines) throws IOException, InterruptedException {
        return run("client", dir, List.of(), lines);
    }
}
