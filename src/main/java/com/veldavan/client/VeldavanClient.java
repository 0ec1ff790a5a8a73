/*
 * Wires the Veldavan into the client at startup by registering its model layer and renderer,
 * giving segments a renderer of their own, and hooking the rumble loop into each client tick; a
 * development harness is added only on request.
 */
package com.veldavan.client;

import com.veldavan.Veldavan;
import com.veldavan.client.render.VeldavanModel;
import com.veldavan.client.render.VeldavanRenderer;
import com.veldavan.dev.DevHarness;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_6344;

public class VeldavanClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        EntityModelLayerRegistry.registerModelLayer(VeldavanModel.LAYER, VeldavanModel::getTexturedModelData);
        EntityRendererRegistry.register(Veldavan.VELDAVAN, VeldavanRenderer::new);
        // The segments get an empty renderer of their own.
        EntityRendererRegistry.register(Veldavan.VELDAVAN_SEGMENT, class_6344::new);
        // Runs once at the end of every client tick; new rumble loops are looked for only every
        // tenth tick.
        ClientTickEvents.END_CLIENT_TICK.register(VeldavanRumbleSound::tick);

        // Dev-only harness, enabled with -Dveldavan.dev=true.
        if (Boolean.getBoolean("veldavan.dev")) {
            // Boolean.getBoolean reads a JVM system property, so a missing property or any value
            // other than "true" (ignoring case) skips the harness.
            DevHarness.install();
        }
    }
}
