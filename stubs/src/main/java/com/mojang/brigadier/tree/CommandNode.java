// Stand-in for Brigadier's CommandNode: one node (literal when type is null, else an argument) with its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public Predicate<S> getRequirement() { return requirement; }
    public Command<S> getCommand() { return command; }
    /**
     * Returns the live map keyed by name, where Brigadier's getChildren gives a collection of the
     * child nodes.
     */
    public Map<String, CommandNode<S>> getChildren() { return children; }
}
