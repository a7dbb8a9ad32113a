// Stand-in for Brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import java.util.function.Function;

public class StringArgumentType {

	public static Function<String, String> string() {
		// Returns the word as it is; Brigadier's string() also reads quoted strings.
		return word -> word;
	}

	public static String getString(CommandContext<?> context, String name) {
		return (String) context.arguments.get(name);
	}
}
