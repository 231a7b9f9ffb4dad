// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.material;

/** What a piston does with a block: push it, pop it (break it into drops), or leave it. */
public enum PushReaction {
    NORMAL,
    POPPED,
    IMMOVEABLE
}
