// Stand-in for a Fabric dedicated server: loads the mod, ticks 20 times a second and takes console lines.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_269;
import net.minecraft.class_3222;

public class MinecraftServer {

	private final class_269 scoreboard = new class_269();
	private final List<class_3222> online = new ArrayList<>();
	private int ticks;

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
