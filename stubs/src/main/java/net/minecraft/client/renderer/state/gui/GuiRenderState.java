// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

/**
 * What the GUI submits in a frame, in layers: {@link #up()} opens a new layer above the current
 * one, so what is added later draws over what came before.
 */
public class GuiRenderState {

    private final List<List<BlitRenderState>> layers = new ArrayList<>();
    private final List<PictureInPictureRenderState> picturesInPicture = new ArrayList<>();
    private int current;

    public GuiRenderState() {
        layers.add(new ArrayList<>());
    }

    /** Moves to the layer above the current one (creating it when needed). */
    public void up() {
        current++;
        while (layers.size() <= current) {
            layers.add(new ArrayList<>());
        }
    }

    public void addBlitToCurrentLayer(BlitRenderState blitState) {
        layers.get(current).add(blitState);
    }

    /** Host-internal: the layer new blits go to (0 = bottom). */
    public int currentLayer() {
        return current;
    }

    /** Host-internal: the blits of one layer, in submission order. */
    public List<BlitRenderState> getBlits(int layer) {
        return layer < layers.size() ? List.copyOf(layers.get(layer)) : List.of();
    }

    /** Host-internal: all blits, bottom layer first. */
    public List<BlitRenderState> getAllBlits() {
        List<BlitRenderState> all = new ArrayList<>();
        for (List<BlitRenderState> layer : layers) {
            all.addAll(layer);
        }
        return all;
    }

    /** Host-internal: records a picture-in-picture element to be drawn by its registered renderer. */
    public void addPictureInPicture(PictureInPictureRenderState state) {
        picturesInPicture.add(state);
    }

    /** Host-internal: the picture-in-picture elements of the frame, in submission order. */
    public List<PictureInPictureRenderState> getPicturesInPicture() {
        return List.copyOf(picturesInPicture);
    }

    /** Host-internal: empties the state for the next frame. */
    public void reset() {
        layers.clear();
        layers.add(new ArrayList<>());
        picturesInPicture.clear();
        current = 0;
    }
}
