// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;
import net.minecraft.util.FormattedCharSequence;

/** Chat text: contents (plain or translatable), a style, and sibling components appended after it. */
public interface Component {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text: contents then siblings, with translations resolved. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents().resolve());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    /** The text with each code point's effective style. */
    default FormattedCharSequence getVisualOrderText() {
        return sink -> visit(this, Style.EMPTY, sink, new int[1]);
    }

    private static boolean visit(Component c, Style parent, net.minecraft.util.FormattedCharSink sink, int[] position) {
        Style style = c.getStyle().applyTo(parent);
        String text = c.getContents().resolve();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (!sink.accept(position[0]++, style, cp)) return false;
            i += Character.charCount(cp);
        }
        for (Component s : c.getSiblings()) if (!visit(s, style, sink, position)) return false;
        return true;
    }

    static MutableComponent empty() {
        return new MutableComponent(ComponentContents.EMPTY, Style.EMPTY);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new ComponentContents.Literal(text), Style.EMPTY);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(new ComponentContents.Translatable(key, List.of()), Style.EMPTY);
    }

    /** Arguments may be components or plain values (shown with {@code String.valueOf}). */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new ComponentContents.Translatable(key, List.copyOf(Arrays.asList(args))), Style.EMPTY);
    }
}
