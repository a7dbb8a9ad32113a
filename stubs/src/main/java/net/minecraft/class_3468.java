// Stand-in for Minecraft's statistics.
package net.minecraft;

public enum class_3468 {
	field_15419;

	public static final String field_15417 = "play_time";

	public String method_14956(String key) {
		return key;
	}
}
