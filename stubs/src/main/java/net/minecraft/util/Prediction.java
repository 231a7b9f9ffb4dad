// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.util;

/** Whether an action was already predicted (shown) on the client before the server did it. */
public enum Prediction {
    PREDICTED,
    NOT_PREDICTED
}
