// Stand-in for a Fabric dedicated server: loads the mod, ticks and takes console lines.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.class_3468;

public class MinecraftServer {

	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
	private final class_269 scoreboard = new class_269();
	/**
	 * Statistics stay only in memory here; Minecraft saves them to a file for each player.
	 */
	private final Map<String, class_3222> players = new HashMap<>(); // all who joined, to keep their statistics
	private final List<class_3222> online = new ArrayList<>();
	private int ticks;

	public MinecraftServer() throws Exception {
		String manifest = new String(getClass().getResourceAsStream("/fabric.mod.json").readAllBytes());
		// Only the first quoted value after the first "main" key is loaded; Fabric Loader runs
		// every main entrypoint listed.
		String main = manifest.substring(manifest.indexOf("\"main\"") + 6).split("\"")[1];
		((ModInitializer) Class.forName(main).getConstructor().newInstance()).onInitialize();
		CommandRegistrationCallback.EVENT.forEach(listener -> listener.register(dispatcher, null, null));
	}

	public static void main(String[] args) throws Exception {
		MinecraftServer server = new MinecraftServer();
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			public void run() {
				server.tick();
			}
		}, 50, 50);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.execute(in.nextLine());
		}
	}

	public synchronized void tick() {
		ticks++;
		online.forEach(player -> player.stats.merge(class_3468.field_15419.method_14956(class_3468.field_15417), 1, Integer::sum));
		ServerTickEvents.END_SERVER_TICK.forEach(listener -> listener.accept(this));
		online.removeIf(player -> {
			if (player.disconnectReason == null) return false;
			System.out.println(player.method_5477().getString() + " lost connection: " + player.disconnectReason.getString());
			player.disconnectReason = null;
			return true;
		});
	}

	// join <name>, list, <name>: <command>, or a command from the console
	public synchronized void execute(String line) {
		int colon = line.indexOf(": ");
		if (line.startsWith("join ")) {
			class_3222 player = players.computeIfAbsent(line.substring(5), class_3222::new);
			if (!online.contains(player)) online.add(player);
		} else if (line.equals("list")) {
			for (class_3222 player : online) {
				String name = player.method_5477().getString();
				class_268 team = scoreboard.playerTeams.get(name);
				System.out.println(team == null ? name : name + team.suffix.getString());
			}
		} else {
			boolean asPlayer = colon > 0 && online.contains(players.get(line.substring(0, colon)));
			try {
				// Every player here gets level 0 and the console level 4; Minecraft gives
				// operators the level from their ops entry.
				dispatcher.execute(asPlayer ? line.substring(colon + 2) : line, new class_2168(asPlayer ? 0 : 4));
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
			}
		}
	}

	public int method_3780() {
		return ticks;
	}

	public MinecraftServer method_3760() { // the player list
		return this;
	}

	public List<class_3222> method_14571() {
		return online;
	}

	public class_269 method_3845() {
		return scoreboard;
	}
}
