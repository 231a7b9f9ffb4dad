// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Posted on {@code NeoForge.EVENT_BUS} on the server before a player breaks a block. Cancelling it
 * keeps the block in place.
 */
public class BreakBlockEvent extends BlockEvent implements ICancellableEvent {
    private final Player player;

    /** Host-internal: {@code state} is the state being broken. */
    public BreakBlockEvent(LevelAccessor level, BlockPos pos, BlockState state, Player player) {
        super(level, pos, state);
        this.player = player;
    }

    /** The player breaking the block. */
    public Player getPlayer() {
        return player;
    }
}
