// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.locale.Language;

/** What a component shows before its siblings: plain text, or a translation key with arguments. */
public interface ComponentContents {
    ComponentContents EMPTY = new Literal("");

    /** The shown text, with a translation looked up in the language in use. */
    String resolve();

    record Literal(String text) implements ComponentContents {
        @Override
        public String resolve() {
            return text;
        }
    }

    /** A translation key; "%s" and "%1$s" in the text take the arguments, "%%" is a percent sign. */
    record Translatable(String key, List<Object> args) implements ComponentContents {
        @Override
        public String resolve() {
            String format = Language.getInstance().getOrDefault(key);
            StringBuilder out = new StringBuilder();
            int next = 0;
            for (int i = 0; i < format.length(); i++) {
                char c = format.charAt(i);
                if (c != '%' || i + 1 >= format.length()) {
                    out.append(c);
                    continue;
                }
                char d = format.charAt(i + 1);
                if (d == '%') {
                    out.append('%');
                    i++;
                } else if (d == 's') {
                    out.append(arg(next++));
                    i++;
                } else if (Character.isDigit(d)) {
                    int j = i + 1;
                    while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
                    if (j + 1 < format.length() && format.charAt(j) == '$' && format.charAt(j + 1) == 's') {
                        out.append(arg(Integer.parseInt(format.substring(i + 1, j)) - 1));
                        i = j + 1;
                    } else {
                        out.append(c);
                    }
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        private String arg(int index) {
            if (index < 0 || index >= args.size()) return "";
            Object a = args.get(index);
            return a instanceof Component comp ? comp.getString() : String.valueOf(a);
        }
    }
}
