// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.event;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

import org.jspecify.annotations.Nullable;

/**
 * Posted on {@code NeoForge.EVENT_BUS} when the server sends its data-pack content to players:
 * to one player as it joins ({@link #getPlayer()} set), or to every player after a reload
 * ({@link #getPlayer()} null).
 */
public class OnDatapackSyncEvent extends Event {
    private final List<ServerPlayer> players;
    private final @Nullable ServerPlayer player;

    /**
     * Host-internal.
     *
     * @param players all players on the server
     * @param player  the joining player, or null when syncing everyone
     */
    public OnDatapackSyncEvent(List<ServerPlayer> players, @Nullable ServerPlayer player) {
        this.players = List.copyOf(players);
        this.player = player;
    }

    /** The joining player, or null when every player is synced. */
    public @Nullable ServerPlayer getPlayer() {
        return player;
    }

    /** The players being synced: the joining player, or every player. */
    public Stream<ServerPlayer> getRelevantPlayers() {
        return player != null ? Stream.of(player) : players.stream();
    }
}
