// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.material;

/** A fluid that flows; its placed form is its source. */
public abstract class FlowingFluid extends Fluid {
    public FluidState getSource(boolean falling) {
        return defaultFluidState();
    }
}
