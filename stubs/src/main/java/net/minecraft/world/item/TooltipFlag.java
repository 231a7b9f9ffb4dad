// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item;

/** Whether tooltips show advanced details; the stand-in shows tooltips with the normal flag only. */
public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
