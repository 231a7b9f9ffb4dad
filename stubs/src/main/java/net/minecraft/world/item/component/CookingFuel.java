// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.component;

import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;

/** How long an item burns as furnace fuel, in ticks. */
public record CookingFuel(ResolvableInt burnTime) {
    public static CookingFuel of(int ticks) {
        return new CookingFuel(ResolvableInt.constant(ticks));
    }
}
