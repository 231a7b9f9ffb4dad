// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.event.entity.player;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

import org.jspecify.annotations.Nullable;

/** Events about a player, posted on {@code NeoForge.EVENT_BUS}. */
public abstract class PlayerEvent extends Event {
    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    /** The player. */
    public Player getEntity() {
        return player;
    }

    /**
     * Asked while a player digs at a block, to let listeners change the dig speed. Cancelling it
     * stops the player from digging.
     */
    public static class BreakSpeed extends PlayerEvent implements ICancellableEvent {
        private final BlockState state;
        private float newSpeed;
        private final Optional<BlockPos> position;

        /** Host-internal: {@code pos} is null when the speed is asked without a position. */
        public BreakSpeed(Player player, BlockState state, float originalSpeed, @Nullable BlockPos pos) {
            super(player);
            this.state = state;
            this.newSpeed = originalSpeed;
            this.position = Optional.ofNullable(pos);
        }

        public BlockState getState() {
            return state;
        }

        public float getNewSpeed() {
            return newSpeed;
        }

        public void setNewSpeed(float newSpeed) {
            this.newSpeed = newSpeed;
        }

        /** The position of the block, when known. */
        public Optional<BlockPos> getPosition() {
            return position;
        }
    }

    /** Posted on the server when a player has joined. */
    public static class PlayerLoggedInEvent extends PlayerEvent {
        /** Host-internal. */
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }
}
