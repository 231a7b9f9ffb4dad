package com.calvelor.routerreborn;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-only config, registered on the CLIENT side.
 */
public final class ClientConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /** 0 = auto (fill the window), otherwise a fixed row count. */
    public static final ModConfigSpec.IntValue TERMINAL_ROWS = BUILDER
            .comment("Storage terminal grid rows: 0 = auto (fill the window), "
                    + "otherwise 3..12 [default:0]")
            .defineInRange("TerminalRows", 0, 0, 12);

    /**
     * Built after every define above. Static fields initialize top to bottom, so a value defined
     * below this line would be left out of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private ClientConfig() {
    }
}
