// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.util;

/** Where loading and saving report problems; the stand-in's loading and saving report none. */
public interface ProblemReporter {
    /** Ignores every problem. */
    ProblemReporter DISCARDING = new ProblemReporter() {
    };
}
