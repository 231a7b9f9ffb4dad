// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

/** Host-internal: how a block state is drawn as a block (the entries of a BlockModelSet). */
public interface BlockModel {
}
