// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees and runs typed lines.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {

	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

	public void register(ArgumentBuilder<S> command) {
		root.then(command);
	}

	// Unknown, incomplete, unparsable or refused input throws IllegalArgumentException.
	public int execute(String input, S source) {
		CommandContext<S> context = new CommandContext<>(source);
		ArgumentBuilder<S> node = root;
		for (String word : input.trim().split(" +")) {
			node = node.child(word, context);
		}
		if (node.command == null) {
			throw new IllegalArgumentException("Incomplete command: " + input);
		}
		return node.command.applyAsInt(context);
	}
}
