// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.main;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;

import org.slf4j.Logger;

/**
 * Host: the game client's command-line start. Boots the game with the mods on the class path
 * ({@link GameSession#start}: the mods load, a server starts, the player joins through the
 * client), runs a number of game ticks, logs what ran, and shuts down. Nothing is drawn.
 *
 * <p>Arguments: {@code [ticks]} (default 20), {@code --ticks N}, {@code --gameDir DIR} (default
 * {@code run}; configs go to {@code DIR/config}).
 */
public final class Main {
    static {
        // The event bus logs through log4j; without a log4j implementation its console logger is used.
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static final Logger LOGGER = LogUtils.getLogger();

    private Main() {
    }

    public static void main(String[] args) {
        int ticks = 20;
        Path gameDir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals("--ticks") && i + 1 < args.length) {
                ticks = parseTicks(args[++i]);
            } else if (arg.equals("--gameDir") && i + 1 < args.length) {
                gameDir = Path.of(args[++i]);
            } else if (!arg.startsWith("--")) {
                ticks = parseTicks(arg);
            } else {
                throw new IllegalArgumentException("Unknown argument " + arg
                        + " (usage: [ticks] [--ticks N] [--gameDir DIR])");
            }
        }
        LOGGER.info("Starting the game client (stand-in host) in {}", gameDir.toAbsolutePath());
        try (GameSession game = GameSession.start(Dist.CLIENT, gameDir)) {
            game.tick(ticks);
            ServerLevel level = game.level();
            Minecraft client = game.client();
            LOGGER.info("Ran {} ticks: server game time {}, client game time {}; {} block entities, {} entities in the overworld",
                    ticks, level.getGameTime(), client != null && client.level != null ? client.level.getGameTime() : 0,
                    level.blockEntities().size(), level.entities().size());
        }
        LOGGER.info("Stopped");
    }

    private static int parseTicks(String value) {
        int ticks = Integer.parseInt(value);
        if (ticks < 0) throw new IllegalArgumentException("ticks must not be negative: " + ticks);
        return ticks;
    }
}
