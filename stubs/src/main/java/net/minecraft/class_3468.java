// Stand-in for Minecraft's statistics: the custom statistic type and its play-time key.
package net.minecraft;

public class class_3468 {

	public static final class_3468 field_15419 = new class_3468();
	public static final String field_15417 = "play_time";

	public String method_14956(String key) {
		return key;
	}
}
