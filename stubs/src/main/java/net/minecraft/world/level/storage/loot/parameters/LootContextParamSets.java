// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    /** Breaking a block. */
    public static final LootContextParamSet BLOCK = LootContextParamSet.of(
            Set.of(LootContextParams.BLOCK_STATE, LootContextParams.ORIGIN, LootContextParams.TOOL),
            Set.of(LootContextParams.THIS_ENTITY, LootContextParams.BLOCK_ENTITY));
    /** A container processing its contents (e.g. burning fuel). */
    public static final LootContextParamSet CONTAINER_PROCESS = LootContextParamSet.of(
            Set.of(LootContextParams.ORIGIN),
            Set.of(LootContextParams.BLOCK_STATE, LootContextParams.BLOCK_ENTITY, LootContextParams.CONTAINER));

    private LootContextParamSets() {
    }
}
