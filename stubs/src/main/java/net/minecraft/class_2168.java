// Stand-in for Minecraft's command source: a permission level and where its feedback and errors go.
package net.minecraft;

import java.io.PrintStream;
import java.util.function.Supplier;

public class class_2168 {

	private final int level;
	private final PrintStream out;

	public class_2168(int level, PrintStream out) {
		this.level = level;
		this.out = out;
	}

	public boolean method_9259(int level) {
		return this.level >= level;
	}

	public void method_9226(Supplier<class_2561> feedback, boolean broadcast) {
		out.println(feedback.get().getString());
	}

	public void method_9213(class_2561 error) {
		out.println(error.getString());
	}
}
