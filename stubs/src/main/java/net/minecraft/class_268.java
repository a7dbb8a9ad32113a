// Stand-in for Minecraft's scoreboard team: its suffix.
package net.minecraft;

public class class_268 {

	private class_2561 suffix;

	public void method_1139(class_2561 suffix) {
		this.suffix = suffix;
	}

	public class_2561 getSuffix() {
		return suffix;
	}
}
