// Stand-in for Minecraft 1.21.1's client.sound.SoundManager (intermediary class_1144): resolves sound ids
// in the mods' sounds.json, skips silent ones unless they always play, keeps playing instances, ticks the
// tickable ones and prints starts, stops and loudness changes.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_1144 {
    private final Map<class_1113, Float> playing = new LinkedHashMap<>();
    private final Set<String> known = new HashSet<>();

    private boolean exists(class_2960 id) {
        String ns = id.method_12836();
        if (known.add(ns)) {
            // Sound ids are looked up only in each namespace's sounds.json on the classpath, read
            // once per namespace, whereas Minecraft resolves them from the sounds.json files of
            // its loaded resource packs.
            InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("assets/" + ns + "/sounds.json");
            if (in != null) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet()
                    .forEach(k -> known.add(ns + ":" + k));
        }
        return known.contains(id.toString());
    }

    public void method_4873(class_1113 sound) {
        if (!exists(sound.getId())) {
            System.out.println("[warn] Unable to play unknown soundEvent: " + sound.getId());
            return;
        }
        if (sound.getVolume() == 0f && !sound.method_4785()) {
            System.out.println("Skipped playing sound " + sound.getId() + ", volume was zero.");
            return;
        }
        playing.put(sound, sound.getVolume());
        System.out.println("Sound started: " + sound.getId());
    }

    public void tick() {
        playing.entrySet().removeIf(e -> {
            if (e.getKey() instanceof class_1117 t) {
                if (!t.method_4793()) t.method_16896();
                if (t.method_4793()) {
                    System.out.println("Sound stopped: " + t.getId());
                    return true;
                }
            }
            float v = Math.round(e.getKey().getVolume() * 100f) / 100f;
            if (v != e.getValue()) {
                System.out.printf("Sound %s loudness %.2f%n", e.getKey().getId(), v);
                e.setValue(v);
            }
            return false;
        });
    }
}
