// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world;

/** Outcome of a use/click callback. */
public enum InteractionResult {
    SUCCESS(true),
    SUCCESS_SERVER(true),
    CONSUME(true),
    FAIL(false),
    PASS(false),
    TRY_WITH_EMPTY_HAND(false);

    private final boolean consumes;

    InteractionResult(boolean consumes) {
        this.consumes = consumes;
    }

    public boolean consumesAction() {
        return consumes;
    }
}
