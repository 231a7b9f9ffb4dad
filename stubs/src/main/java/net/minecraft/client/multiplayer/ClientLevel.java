// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's copy of the world, kept apart from the server's: it holds what the server told
 * the client (block states, block-entity data) and ticks the client-side block entities.
 */
public class ClientLevel extends Level implements BlockAndTintGetter {
    /** Flags the client applies server block changes with: neighbours, clients, known shape. */
    public static final int SERVER_VERIFIED_FLAGS = 19;

    private final RecipeAccess recipeAccess;

    public ClientLevel(RegistryAccess registryAccess, RecipeAccess recipeAccess) {
        super(true, registryAccess);
        this.recipeAccess = recipeAccess;
    }

    @Override
    public RecipeAccess recipeAccess() {
        return recipeAccess;
    }

    /** Host: applies a block state the server sent. */
    public void setServerVerifiedBlockState(BlockPos pos, BlockState state) {
        setBlock(pos, state, SERVER_VERIFIED_FLAGS);
    }
}
