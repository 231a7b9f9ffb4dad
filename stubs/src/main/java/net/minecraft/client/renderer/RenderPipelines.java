// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer;

/** The pipelines the mod draws with. */
public final class RenderPipelines {

    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("pipeline/gui_textured");

    private RenderPipelines() {
    }
}
