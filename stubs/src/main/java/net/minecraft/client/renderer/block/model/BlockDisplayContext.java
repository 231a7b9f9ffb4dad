// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

/** The context a block model is shown in outside the world (GUI previews). */
public final class BlockDisplayContext {

    private BlockDisplayContext() {
    }

    public static BlockDisplayContext create() {
        return new BlockDisplayContext();
    }
}
