// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.input;

/** A typed character (a code point) with the modifier bits. */
public record CharacterEvent(int codepoint, int modifiers) implements InputWithModifiers {
    public CharacterEvent(int codepoint) {
        this(codepoint, 0);
    }

    public String codepointAsString() {
        return Character.toString(codepoint);
    }

    /** Control characters and the section sign are not typed into text fields. */
    public boolean isAllowedChatCharacter() {
        return codepoint != '\u00a7' && codepoint >= ' ' && codepoint != 127;
    }
}
