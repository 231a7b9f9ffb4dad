// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level;

/** Access to the scheduled block ticks of a level (handed to shape updates). */
public interface ScheduledTickAccess {
}
