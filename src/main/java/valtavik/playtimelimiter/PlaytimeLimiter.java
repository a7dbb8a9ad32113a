/*
 * Enforces a daily playtime limit, which grows with the days elapsed since a configured start
 * date, and shows each player how much of it is left. onInitialize hooks the server tick handler,
 * loads or creates a properties file and registers an operator command that reads or changes the
 * start date, the daily quota and a one-time bonus; every change is saved at once. The static
 * settings are shared by the command handlers and the tick handler. Each checking tick computes
 * one limit for all players, compares it with each player's statistic, writes the remaining time
 * into a per-player team suffix and sends the limit message once it is exceeded.
 */
package valtavik.playtimelimiter;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Properties;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.server.MinecraftServer;

public class PlaytimeLimiter implements ModInitializer {

	public static final String MOD_ID = "playtime-limiter";

	private static final String TEAM_PREFIX = "playtime_";

	private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	/**
	 * Used only when no config file supplies a valid date.
	 */
	private static String START_DATE = LocalDate.now().format(FORMATTER);
	/**
	 * Minutes added to the limit for each day counted from START_DATE, both ends included.
	 */
	private static int MINUTES_PER_DAY = 120;
	private static int MINUTES_BONUS = 60;

	/**
	 * Shared by loadConfig and saveConfig, so keys read from the file other than the three
	 * settings are written back on every save.
	 */
	private static final Properties config = new Properties();
	private static File configFile;

	@Override
	public void onInitialize() {
		// The handler rereads the static settings on each call, so command changes apply at the
		// next check without a restart.
		ServerTickEvents.END_SERVER_TICK.register(this::onServerTick);

		// Initialize configuration directory
		File configDir = new File("config", MOD_ID);
		if (!configDir.exists()) {
			configDir.mkdirs();
		}
		// Must be assigned before loadConfig, because loadConfig and saveConfig both use
		// configFile.
		configFile = new File(configDir, MOD_ID + ".properties");

		// Load or create config
		loadConfig();

		// Register Commands
		registerCommands();
	}

	private static void loadConfig() {
		if (!configFile.exists()) {
			saveConfig();
			return;
		}

		try (FileInputStream fis = new FileInputStream(configFile)) {
			config.load(fis);
			String dateStr = config.getProperty("START_DATE");
			String quotaStr = config.getProperty("MINUTES_PER_DAY");
			String bonusStr = config.getProperty("MINUTES_BONUS");

			// Any missing key rewrites the file from the current values, which are still the
			// defaults at startup.
			if (dateStr == null || quotaStr == null || bonusStr == null) {
				System.err.println("Config file for "  + MOD_ID + " corrupted. Resetting config file...");
				saveConfig();
			} else {
				// An unparseable date is ignored and the default kept, but the numbers must parse;
				// if the bonus fails after the quota parsed, the new quota stays set and the catch
				// only logs.
				if (isValidDate(dateStr)) START_DATE = dateStr;
				MINUTES_PER_DAY = Integer.parseInt(quotaStr);
				MINUTES_BONUS = Integer.parseInt(bonusStr);
			}
		} catch (IOException | NumberFormatException e) {
			System.err.println("Failed to load config for " + MOD_ID + ": " + e.getMessage());
		}
	}

	private static void saveConfig() {
		config.setProperty("START_DATE", START_DATE);
		config.setProperty("MINUTES_PER_DAY", Integer.toString(MINUTES_PER_DAY));
		config.setProperty("MINUTES_BONUS", Integer.toString(MINUTES_BONUS));

		try (FileOutputStream fos = new FileOutputStream(configFile)) {
			config.store(fos, "Playtime Limiter Configuration");
		} catch (IOException e) {
			System.err.println("Failed to save config for " + MOD_ID + ": " + e.getMessage());
		}
	}

	public static boolean isValidDate(String date) {
		try {
			// ISO_LOCAL_DATE is also what the one-argument LocalDate.parse in onServerTick uses,
			// so any date accepted here parses there too.
			LocalDate.parse(date, DateTimeFormatter.ISO_LOCAL_DATE);
			return true;
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	private void registerCommands() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// Only sources passing method_9259(2) can run it; each subcommand reports its value
			// when given no argument and sets and saves it when given one.
			dispatcher.register(class_2170.method_9247(MOD_ID)
					.requires(source -> source.method_9259(2))
					.then(class_2170.method_9247("start_date")
							.executes(context -> {
								context.getSource().method_9226(() -> class_2561.method_43470("start_date is " + START_DATE), false);
								return 1;
							})
							.then(class_2170.method_9244("YYYY-MM-DD", StringArgumentType.string())
									.executes(context -> {
										class_2168 source = context.getSource();
										String dateYmd = StringArgumentType.getString(context, "YYYY-MM-DD");

										if (isValidDate(dateYmd)) {
											START_DATE = dateYmd;
											saveConfig();
											source.method_9226(() -> class_2561.method_43470("start_date set to " + dateYmd), true);
											return 1;
										} else {
											source.method_9213(class_2561.method_43470("Invalid date format. Use YYYY-MM-DD."));
											return 0;
										}
									}))
					)
					.then(class_2170.method_9247("dayly_quota")
							.executes(context -> {
								context.getSource().method_9226(() -> class_2561.method_43470("dayly_quota is " + MINUTES_PER_DAY + " minutes"), false);
								return 1;
							})
							.then(class_2170.method_9244("minutes_per_day", IntegerArgumentType.integer())
									.executes(context -> handleIntegerConfigUpdate(context, "minutes_per_day", true)))
					)
					.then(class_2170.method_9247("one_time_bonus")
							.executes(context -> {
								context.getSource().method_9226(() -> class_2561.method_43470("one_time_bonus is " + MINUTES_BONUS + " minutes"), false);
								return 1;
							})
							.then(class_2170.method_9244("minutes_bonus", IntegerArgumentType.integer())
									.executes(context -> handleIntegerConfigUpdate(context, "minutes_bonus", false)))
					)
			);
		});
	}

	/**
	 * Serves both integer subcommands: isQuota picks the field, and any integer the argument
	 * accepts, negatives included, is stored and saved before the reply.
	 */
	private int handleIntegerConfigUpdate(CommandContext<class_2168> context, String argumentName, boolean isQuota) {
		int value = IntegerArgumentType.getInteger(context, argumentName);

		if (isQuota) {
			MINUTES_PER_DAY = value;
		} else {
			MINUTES_BONUS = value;
		}

		saveConfig();

		class_2168 source = context.getSource();
		String messageName = isQuota ? "dayly_quota" : "one_time_bonus";
		source.method_9226(() -> class_2561.method_43470(messageName + " set to " + value + " minutes"), true);

		return 1;
	}

	private void onServerTick(MinecraftServer server) {
		// The rest runs only when method_3780 is a multiple of 20, so one call in twenty does the
		// work.
		if (server.method_3780() % 20 != 0) return;

		LocalDate givenDate = LocalDate.parse(START_DATE);
		LocalDate today = LocalDate.now();

		long daysSince = ChronoUnit.DAYS.between(givenDate, today);

		// Example: the start date two days ago, a quota of 120 and a bonus of 60 give (2+1)*120+60
		// = 420 minutes, times 60*20 = 504000; Math.min caps the product at Integer.MAX_VALUE
		// before the int cast.
		int maxPlayTimeTicks = (int) Math.min(Integer.MAX_VALUE, ((daysSince + 1L) * MINUTES_PER_DAY + MINUTES_BONUS) * 60L * 20L);

		server.method_3760().method_14571().forEach(player -> updatePlayerTeamAndLimits(server, player, maxPlayTimeTicks));
	}

	private void updatePlayerTeamAndLimits(MinecraftServer server, class_3222 player, int maxPlayTimeTicks) {
		class_269 scoreboard = server.method_3845();
		// One team per player, keyed by the prefix plus method_5845; when method_1153 returns
		// null, method_1171 supplies the team.
		String teamName = TEAM_PREFIX + player.method_5845();
		class_268 team = scoreboard.method_1153(teamName);
		if (team == null) {
			team = scoreboard.method_1171(teamName);
		}

		int playTimeTicks = player.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15417));
		// This goes negative once the statistic passes the limit, and that sign drives the check
		// below.
		int timeLeftTicks = maxPlayTimeTicks - playTimeTicks;

		// Dividing by 20 truncates toward zero, so 504019 becomes 25200 seconds.
		String formattedTime = formatTime(timeLeftTicks / 20);

		// The suffix is rewritten at every check, so the shown time stays current.
		team.method_1139(class_2561.method_43470(" (" + formattedTime + ")").method_27692(class_124.field_1080));
		scoreboard.method_1172(player.method_5477().getString(), team);

		// The check is strictly below zero, so a player with exactly zero left gets no message.
		if (timeLeftTicks < 0) {
			player.field_13987.method_52396(class_2561.method_43470("Your Playtime-Limit has been reached. Come back tomorrow!"));
		}
	}

	private String formatTime(int totalSeconds) {
		// Example: 3725 seconds gives 5 seconds and 62 total minutes, which split into 2 minutes
		// and 1 hour, so the result is "01:02:05".
		int seconds = totalSeconds % 60;
		int totalMinutes = totalSeconds / 60;
		int minutes = totalMinutes % 60;
		int hours = totalMinutes / 60;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
}
