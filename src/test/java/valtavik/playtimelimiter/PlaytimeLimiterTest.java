/*
 * Drives the mod end to end through MinecraftServer, which loads the mod when it is built and
 * prints command feedback to standard output. Each test calls start, which writes a config and
 * redirects System.out into a buffer. Then run feeds one console line and returns what it printed,
 * and tick advances the clock. The assertions check that text or the saved properties file.
 */
package valtavik.playtimelimiter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.minecraft.class_269;
import net.minecraft.server.MinecraftServer;

// The mod's settings are static: the first test loads them from the defaults.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlaytimeLimiterTest {

	static final Path CONFIG = Path.of("config/playtime-limiter/playtime-limiter.properties");
	static final LocalDate TODAY = LocalDate.now();
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	MinecraftServer server;

	/**
	 * Output is redirected before the server is built, so anything printed while the mod loads is
	 * captured too.
	 */
	void start(String config) throws Exception {
		Files.deleteIfExists(CONFIG);
		if (config != null) {
			Files.createDirectories(CONFIG.getParent());
			Files.writeString(CONFIG, config);
		}
		System.setOut(new PrintStream(output, true));
		server = new MinecraftServer();
	}

	void start(Object date, int quota, int bonus) throws Exception {
		start("START_DATE=" + date + "\nMINUTES_PER_DAY=" + quota + "\nMINUTES_BONUS=" + bonus);
	}

	/**
	 * The buffer is reset first, so only this line's output comes back.
	 */
	String run(String line) {
		output.reset();
		server.execute(line);
		return output.toString().trim();
	}

	String command(String arguments) {
		return run("playtime-limiter " + arguments);
	}

	/**
	 * Each tick adds one to every online player's play time; in the list output, 20 ticks make one
	 * second.
	 */
	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) server.tick();
	}

	void assertSaved(String... lines) throws Exception {
		for (String line : lines) assertTrue(Files.readString(CONFIG).contains(line), line);
	}

	@Test
	@Order(1)
	void loadsOrWritesConfig() throws Exception {
		// A partial config, then no file at all: both must leave the defaults saved.
		for (String config : new String[] {"START_DATE=2020-01-01\nMINUTES_PER_DAY=7", null}) {
			start(config);
			assertSaved("START_DATE=" + TODAY, "MINUTES_PER_DAY=120", "MINUTES_BONUS=60");
		}
		// a date or a number that does not parse: the server still starts and ticks
		start("START_DATE=2020-01-32\nMINUTES_PER_DAY=seven\nMINUTES_BONUS=8");
		tick(20);
		assertEquals("dayly_quota is 120 minutes", command("dayly_quota"));
	}

	@Test
	void startDate() throws Exception {
		start("2020-05-06", 120, 60);
		assertEquals("start_date is 2020-05-06", command("start_date"));
		assertEquals("start_date set to 2026-01-02", command("start_date 2026-01-02"));
		assertEquals("Invalid date format. Use YYYY-MM-DD.", command("start_date 2026-13-40"));
		assertSaved("START_DATE=2026-01-02");
	}

	@Test
	void daylyQuotaAndOneTimeBonus() throws Exception {
		start(TODAY, 100, 50);
		assertEquals("dayly_quota is 100 minutes", command("dayly_quota"));
		assertEquals("dayly_quota set to 90 minutes", command("dayly_quota 90"));
		assertEquals("one_time_bonus is 50 minutes", command("one_time_bonus"));
		assertEquals("one_time_bonus set to 30 minutes", command("one_time_bonus 30"));
		assertSaved("MINUTES_PER_DAY=90", "MINUTES_BONUS=30");
	}

	@Test
	void onlyOperators() throws Exception {
		start(TODAY, 120, 60);
		run("join Bob");
		// Bob is online, so this line runs at permission level 0 rather than the console's 4, and
		// the saved quota must not change.
		run("Bob: playtime-limiter dayly_quota 5");
		assertSaved("MINUTES_PER_DAY=120");
	}

	@Test
	void showsTimeLeft() throws Exception {
		start(TODAY, 120, 60);
		run("join Alice");
		tick(20);
		// Quota 120 plus bonus 60 for the one day counted gives 180 minutes, and the 20 ticks
		// played leave 02:59:59.
		assertEquals("Alice (02:59:59)", run("list"));
		class_269 scoreboard = server.method_3845();
		assertSame(scoreboard.playerTeams.get("Alice"), scoreboard.method_1153("playtime_" + server.method_14571().get(0).method_5845()));
		// Days count inclusively; before the start date only the bonus is left.
		command("start_date " + TODAY.minusDays(2));
		tick(20);
		// Three days from the start date give 3 × 120 + 60 = 420 minutes, and the 40 ticks played
		// so far leave 06:59:58.
		assertEquals("Alice (06:59:58)", run("list"));
		command("start_date " + TODAY.plusDays(1));
		tick(20);
		// With the start date tomorrow, only the 60 bonus minutes count, less the 3 seconds
		// played.
		assertEquals("Alice (00:59:57)", run("list"));
	}

	@Test
	void disconnectsOnceOver() throws Exception {
		start(TODAY, 0, 1);
		run("join Alice");
		// A one-minute bonus is 1200 ticks, so the limit is just reached and Alice is still
		// listed.
		tick(1200);
		assertEquals("Alice (00:00:00)", run("list"));
		tick(20);
		assertTrue(output.toString().contains("Alice lost connection: Your Playtime-Limit has been reached. Come back tomorrow!"));
		assertEquals("", run("list"));
	}
}
