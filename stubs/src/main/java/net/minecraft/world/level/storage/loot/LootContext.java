// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

import net.minecraft.resources.Identifier;

/**
 * A loot roll in progress. The stand-in's numbers are constants ({@code ResolvableInt.constant}),
 * so nothing reads the roll's parameters or random source back, and the context keeps none.
 */
public class LootContext {
    private LootContext() {
    }

    public static class Builder {
        public Builder(LootParams params) {
        }

        public LootContext create(Optional<Identifier> randomSequence) {
            return new LootContext();
        }
    }
}
