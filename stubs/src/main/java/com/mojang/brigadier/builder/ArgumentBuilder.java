// Stand-in for Brigadier's ArgumentBuilder: collects requirement, command and children, then builds a node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected abstract T getThis();

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    protected CommandNode<S> build(String name, ArgumentType<?> type) {
        CommandNode<S> node = new CommandNode<>(name, type, requirement, command);
        for (ArgumentBuilder<S, ?> child : children) {
            CommandNode<S> built = child.build();
            // A second child with the same name replaces the first here, where Brigadier merges
            // the two nodes' children.
            node.getChildren().put(built.getName(), built);
        }
        return node;
    }

    public abstract CommandNode<S> build();
}
