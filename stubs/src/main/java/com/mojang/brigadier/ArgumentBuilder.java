// Stand-in for Brigadier's argument builders and command nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class ArgumentBuilder<S> {

	private final String name;
	// null for a literal
	private final Function<String, ?> parser;
	private final List<ArgumentBuilder<S>> children = new ArrayList<>();
	private Predicate<S> requirement = source -> true;
	ToIntFunction<CommandContext<S>> command;

	public ArgumentBuilder(String name, Function<String, ?> parser) {
		this.name = name;
		this.parser = parser;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
		children.add(child);
		return this;
	}

	public ArgumentBuilder<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
		this.command = command;
		return this;
	}

	/**
	 * Children are tried in registration order, and an argument child takes any word; Brigadier
	 * prefers a matching literal and reports bad input as CommandSyntaxException.
	 */
	ArgumentBuilder<S> child(String word, CommandContext<S> context) {
		for (ArgumentBuilder<S> child : children) {
			if (!child.requirement.test(context.getSource())) continue;
			if (child.parser != null) {
				context.arguments.put(child.name, child.parser.apply(word));
				return child;
			}
			if (child.name.equals(word)) return child;
		}
		throw new IllegalArgumentException("Unknown command: " + word);
	}
}
