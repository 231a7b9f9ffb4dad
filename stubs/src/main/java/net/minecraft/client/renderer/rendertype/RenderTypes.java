// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** The render types the mod submits geometry with. */
public final class RenderTypes {

    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads", null);
    private static final RenderType LINES_TRANSLUCENT = new RenderType("lines_translucent", null);

    private RenderTypes() {
    }

    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }

    public static RenderType linesTranslucent() {
        return LINES_TRANSLUCENT;
    }

    public static RenderType entitySolid(Identifier texture) {
        return new RenderType("entity_solid", texture);
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return new RenderType("entity_translucent", texture);
    }
}
