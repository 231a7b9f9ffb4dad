// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

/**
 * What the GUI submits in a frame. Nothing is drawn, so layers and blits are not kept; the
 * picture-in-picture elements are, for their renderers to prepare.
 */
public class GuiRenderState {

    private final List<PictureInPictureRenderState> picturesInPicture = new ArrayList<>();

    /** Moves to the layer above the current one, so what is added later draws over what came before. */
    public void up() {
    }

    public void addBlitToCurrentLayer(BlitRenderState blitState) {
    }

    /** Host-internal: records a picture-in-picture element to be drawn by its registered renderer. */
    public void addPictureInPicture(PictureInPictureRenderState state) {
        picturesInPicture.add(state);
    }

    /** Host-internal: the picture-in-picture elements of the frame, in submission order. */
    public List<PictureInPictureRenderState> getPicturesInPicture() {
        return List.copyOf(picturesInPicture);
    }
}
