// Stand-in for Brigadier's CommandDispatcher: a root of literal trees, run one space-separated word per node.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // A literal name registered twice replaces the old tree, where Brigadier merges the two.
        root.getChildren().put(node.getName(), node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        // Splits on spaces with no quoting, and the first argument child that parses wins, where
        // Brigadier compares every candidate parse.
        for (String word : input.trim().split(" +")) {
            CommandNode<S> next = node.getChildren().get(word);
            if (next != null && (next.getType() != null || !next.getRequirement().test(source))) next = null;
            CommandSyntaxException failure = null;
            for (CommandNode<S> child : node.getChildren().values()) {
                if (next != null) break;
                if (child.getType() == null || !child.getRequirement().test(source)) continue;
                try {
                    arguments.put(child.getName(), child.getType().parse(word));
                    next = child;
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
            }
            if (next == null) {
                throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command");
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
