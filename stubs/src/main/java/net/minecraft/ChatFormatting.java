// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft;

import org.jspecify.annotations.Nullable;

/** Chat formatting codes: a section sign followed by one code character. */
public final class ChatFormatting {
    public static final char PREFIX_CODE = '\u00a7';

    private ChatFormatting() {}

    /** Removes every formatting code (the section sign and the character after it). */
    public static @Nullable String stripFormatting(@Nullable String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == PREFIX_CODE) {
                i++; // skip the code character too
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }
}
