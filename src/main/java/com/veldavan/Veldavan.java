package com.veldavan;

import com.veldavan.dev.DevWorldGen;
import com.veldavan.entity.VeldavanEntity;
import com.veldavan.entity.VeldavanSegmentEntity;
import com.veldavan.entity.VeldavanSpawner;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Veldavan — a colossal, lava-dwelling leviathan for the Nether.
 *
 * <p>Registers the {@link VeldavanEntity} body, the
 * {@link VeldavanSegmentEntity} segments and the matching spawn egg, loads the
 * config and sounds, and ticks the {@link VeldavanSpawner} every world tick.
 */
public class Veldavan implements ModInitializer {
    public static final String MOD_ID = "veldavan";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * These registrations run when the class is first initialized, which happens before
     * onInitialize is entered.
     */
    public static final class_1299<VeldavanEntity> VELDAVAN = class_2378.method_10230(
            class_7923.field_41177,
            id("veldavan"),
            class_1299.class_1300.<VeldavanEntity>method_5903(VeldavanEntity::new, class_1311.field_17715)
                    .method_17687(8.0f, 4.0f)
                    .method_27299(12)
                    .method_27300(1)
                    .method_19947()
                    .method_5905("veldavan")
    );

    public static final class_1299<VeldavanSegmentEntity> VELDAVAN_SEGMENT = class_2378.method_10230(
            class_7923.field_41177,
            id("veldavan_segment"),
            class_1299.class_1300.<VeldavanSegmentEntity>method_5903(VeldavanSegmentEntity::new, class_1311.field_17715)
                    .method_17687(3.0f, 2.75f)
                    .method_27299(12)
                    .method_27300(20)
                    .method_19947()
                    .method_5901()
                    .method_5905("veldavan_segment")
    );

    /**
     * Declared after VELDAVAN on purpose: static fields initialize in textual order, so moving
     * this line above VELDAVAN would hand the egg a null entity type.
     */
    public static final class_1792 VELDAVAN_SPAWN_EGG = class_2378.method_10230(
            class_7923.field_41178,
            id("veldavan_spawn_egg"),
            new class_1826(VELDAVAN, 0x2B2521, 0xF0801E, new class_1792.class_1793())
    );

    /**
     * Every id from this helper uses the MOD_ID namespace, and that includes the sound ids.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // The config must load first: load() ends by calling VeldavanEntity.applyConfig, so the
        // entity tuning is in place before any tick or command can reach a maw.
        VeldavanConfig.load();
        // The call only forces VeldavanSounds to initialize, which runs its registrations.
        VeldavanSounds.init();

        FabricDefaultAttributeRegistry.register(VELDAVAN, VeldavanEntity.createVeldavanAttributes());

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40205)
                .register(entries -> entries.method_45421(VELDAVAN_SPAWN_EGG));

        CommandRegistrationCallback.EVENT.register(VeldavanCommand::register);

        ServerTickEvents.END_WORLD_TICK.register(VeldavanSpawner::tick);
        // Resetting the spawner after the server stops gives the next server started in the same
        // process fresh spawner state.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> VeldavanSpawner.reset());

        // Boolean.getBoolean reads a JVM system property. It is true only for
        // -Dveldavan.devgen=true, and when the property is absent it is false.
        if (Boolean.getBoolean("veldavan.devgen")) {
            DevWorldGen.install();
        }

        LOGGER.info("Something colossal stirs beneath the lava...");
    }
}
