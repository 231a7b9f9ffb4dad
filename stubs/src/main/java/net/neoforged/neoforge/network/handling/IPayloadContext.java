// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** What a payload handler knows about the payload it handles. */
public interface IPayloadContext {
    /**
     * The player of the connection: on the server the {@code ServerPlayer} that sent the payload,
     * on the client the local player.
     */
    Player player();

    /**
     * Runs {@code task} on the receiving side's main thread, after the handler has returned. The
     * future completes when the task has run (exceptionally if it threw).
     */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
