// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Text measuring without glyphs: every character is {@link #CHAR_WIDTH} pixels wide. Line splitting
 * is real: paragraphs break at '\n', lines wrap at spaces, and words longer than a line are cut.
 */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    /** How text is drawn in the world. */
    public enum DisplayMode {
        POLYGON_OFFSET
    }

    public int width(String text) {
        String plain = ChatFormatting.stripFormatting(text);
        return plain.codePointCount(0, plain.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        int[] n = {0};
        text.accept((position, style, codePoint) -> {
            n[0]++;
            return true;
        });
        return n[0] * CHAR_WIDTH;
    }

    /** The longest start of {@code text} that fits in {@code maxWidth} pixels. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (cp == ChatFormatting.PREFIX_CODE) {
                // a formatting code takes no width
                i += Character.charCount(cp);
                if (i < text.length()) {
                    i += Character.charCount(text.codePointAt(i));
                }
                continue;
            }
            if (w + CHAR_WIDTH > maxWidth) {
                break;
            }
            w += CHAR_WIDTH;
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }

    /** Wraps the text into lines at most {@code maxWidth} wide, keeping each character's style. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<Integer> cps = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        text.getVisualOrderText().accept((position, style, codePoint) -> {
            cps.add(codePoint);
            styles.add(style);
            return true;
        });
        List<FormattedCharSequence> lines = new ArrayList<>();
        if (cps.isEmpty()) {
            return lines;
        }
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        int start = 0;
        int n = cps.size();
        while (start <= n) {
            int nl = start;
            while (nl < n && cps.get(nl) != '\n') {
                nl++;
            }
            // paragraph [start, nl)
            int from = start;
            if (from == nl) {
                lines.add(line(cps, styles, from, from));
            }
            while (from < nl) {
                if (nl - from <= perLine) {
                    lines.add(line(cps, styles, from, nl));
                    break;
                }
                int cut = -1;
                for (int i = from + perLine; i > from; i--) {
                    if (cps.get(i) == ' ') {
                        cut = i;
                        break;
                    }
                }
                if (cut < 0) {
                    // one word longer than the line: cut it
                    lines.add(line(cps, styles, from, from + perLine));
                    from += perLine;
                } else {
                    lines.add(line(cps, styles, from, cut));
                    from = cut + 1; // the space at the break is dropped
                }
            }
            if (nl >= n) {
                break;
            }
            start = nl + 1;
            if (start == n) {
                // text ending with '\n': one last empty line
                lines.add(line(cps, styles, start, start));
                break;
            }
        }
        return lines;
    }

    private static FormattedCharSequence line(List<Integer> cps, List<Style> styles, int from, int to) {
        List<FormattedCharSequence> parts = new ArrayList<>();
        int i = from;
        while (i < to) {
            Style s = styles.get(i);
            StringBuilder run = new StringBuilder();
            while (i < to && styles.get(i).equals(s)) {
                run.appendCodePoint(cps.get(i));
                i++;
            }
            parts.add(FormattedCharSequence.forward(run.toString(), s));
        }
        return parts.isEmpty() ? FormattedCharSequence.forward("", Style.EMPTY)
                : parts.size() == 1 ? parts.get(0) : FormattedCharSequence.composite(parts);
    }
}
