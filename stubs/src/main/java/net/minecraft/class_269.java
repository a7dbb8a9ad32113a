// Stand-in for Minecraft's scoreboard.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {

	private final Map<String, class_268> teams = new HashMap<>();
	public final Map<String, class_268> playerTeams = new HashMap<>();

	public class_268 method_1153(String name) {
		return teams.get(name);
	}

	/**
	 * A taken name is replaced here; Minecraft throws IllegalArgumentException.
	 */
	public class_268 method_1171(String name) {
		class_268 team = new class_268();
		teams.put(name, team);
		return team;
	}

	public void method_1172(String playerName, class_268 team) {
		playerTeams.put(playerName, team);
	}
}
