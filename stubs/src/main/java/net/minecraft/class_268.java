// Stand-in for Minecraft's scoreboard team.
package net.minecraft;

public class class_268 {

	public class_2561 suffix;

	public void method_1139(class_2561 suffix) {
		this.suffix = suffix;
	}
}
