// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import java.util.function.Function;

public class IntegerArgumentType {

	public static Function<String, Integer> integer() {
		// A bad number throws NumberFormatException here; Brigadier throws CommandSyntaxException.
		return Integer::valueOf;
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return (Integer) context.arguments.get(name);
	}
}
