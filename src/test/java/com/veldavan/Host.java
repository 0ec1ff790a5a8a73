package com.veldavan;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        return run(side, dir, flags, null, null, lines);
    }

    /**
     * As above, but once the output shows {@code marker} runs {@code between} before the lines after
     * the first {@link #PAUSE} in {@code lines} are typed.
     */
    static String run(String side, Path dir, List<String> flags, String marker, Runnable between, String... lines)
            throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        cmd.addAll(flags);
        cmd.addAll(List.of("net.fabricmc.loader.impl.launch.Launch", side));
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        StringBuffer out = new StringBuffer();
        Thread reader = new Thread(() -> {
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = p.getInputStream().read(buf)) > 0; ) out.append(new String(buf, 0, n, StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the process ended
            }
        });
        reader.start();
        for (String line : lines) {
            if (line.equals(PAUSE)) {
                p.getOutputStream().flush();
                while (out.indexOf(marker) < 0 && p.isAlive()) Thread.sleep(10);
                between.run();
                continue;
            }
            p.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
        p.getOutputStream().close();
        if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
        reader.join();
        return out.toString();
    }

    /** In a script, waits for the marker and runs the step between (see above). */
    static final String PAUSE = "<pause>";

    /** The reply to each console line: [i] is the i-th line's echo and output (1-based; 0 is the start). */
    static String[] replies(String out) {
        return out.split("\n> ");
    }

    /** Writes config/veldavan.json in the working folder before a start. */
    static void config(Path dir, String json) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/veldavan.json"), json);
    }

    static String server(Path dir, String... lines) throws IOException, InterruptedException {
        return run("server", dir, List.of(), lines);
    }

    static String client(Path dir, String... lines) throws IOException, InterruptedException {
        return run("client", dir, List.of(), lines);
    }
}
