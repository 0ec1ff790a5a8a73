/*
 * Registers the /veldavan command tree and carries out its subcommands on the nearest maw. Each of
 * status, dive, surface, dock and depart goes through act, which finds the closest maw to the
 * command source and passes it to a per-subcommand action. Reload reads the config again and does
 * not go through act.
 */
package com.veldavan;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.veldavan.entity.VeldavanEntity;

import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

/**
 * {@code /veldavan} operator commands for testing: read the nearest maw's AI
 * state, force the diving cycle forward without waiting for its timers, and
 * reload the config.
 */
public final class VeldavanCommand {
    private VeldavanCommand() {}

    /**
     * Dive, surface, dock and depart each force one state constant. The name handed to act is the
     * word echoed in feedback, not the subcommand literal, so dive reports "warning".
     */
    public static void register(CommandDispatcher<class_2168> dispatcher,
                                class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("veldavan")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("status")
                        .executes(context -> act(context, "status", maw ->
                                context.getSource().method_9226(() -> class_2561.method_43470("Veldavan: " + maw.describe()), false))))
                .then(class_2170.method_9247("dive")
                        .executes(context -> act(context, "warning", maw -> maw.forceState(VeldavanEntity.STATE_WARNING))))
                .then(class_2170.method_9247("surface")
                        .executes(context -> act(context, "surfacing", maw -> maw.forceState(VeldavanEntity.STATE_SURFACING))))
                .then(class_2170.method_9247("dock")
                        .executes(context -> act(context, "docked", maw -> maw.forceState(VeldavanEntity.STATE_DOCKED))))
                .then(class_2170.method_9247("depart")
                        .executes(context -> act(context, "departing", maw -> maw.forceState(VeldavanEntity.STATE_DEPARTING))))
                .then(class_2170.method_9247("reload")
                        .executes(context -> {
                            // This runs the full load: it reads the file, sanitizes it, writes it
                            // back and calls VeldavanEntity.applyConfig, so new tuning reaches
                            // maws without a restart.
                            VeldavanConfig.load();
                            context.getSource().method_9226(() -> class_2561.method_43470(
                                    "Veldavan config reloaded from " + VeldavanConfig.path().getFileName()), true);
                            return 1;
                        })));
    }

    /** Finds the nearest living maw (several may be nearby) and applies {@code action}. */
    private static int act(CommandContext<class_2168> context, String name,
                           Consumer<VeldavanEntity> action) {
        class_2168 source = context.getSource();
        class_243 pos = source.method_9222();
        // The zero-size box at the source position is inflated by 128 on every side, giving a
        // search cube 256 blocks across. Maws for which method_29504 is true are excluded.
        List<VeldavanEntity> maws = source.method_9225().method_8390(VeldavanEntity.class,
                new class_238(pos, pos).method_1014(128.0), maw -> !maw.method_29504());
        if (maws.isEmpty()) {
            source.method_9213(class_2561.method_43471("commands.veldavan.none"));
            // Returning 0 reports failure, and no action runs.
            return 0;
        }
        // get() cannot throw because the empty case returned above.
        VeldavanEntity maw = maws.stream().min(Comparator.comparingDouble(candidate -> candidate.method_5707(pos))).get();
        action.accept(maw);
        // Status already sends its own message from inside the action, so the generic state
        // message is skipped for it.
        if (!name.equals("status")) {
            source.method_9226(() -> class_2561.method_43469("commands.veldavan.state", name), true);
        }
        return 1;
    }
}
