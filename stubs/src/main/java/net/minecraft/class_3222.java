// Stand-in for Minecraft's server player; it is its statistics and connection too.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_3222 {

	private final String name;
	public final Map<String, Integer> stats = new HashMap<>();
	public final class_3222 field_13987 = this; // the connection
	public class_2561 disconnectReason;

	public class_3222(String name) {
		this.name = name;
	}

	public String method_5845() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()).toString();
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	public class_3222 method_14248() { // the statistics
		return this;
	}

	public int method_15025(String stat) {
		return stats.getOrDefault(stat, 0);
	}

	public void method_52396(class_2561 reason) {
		disconnectReason = reason;
	}
}
