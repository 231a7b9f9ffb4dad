// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.fml.loading;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Host-internal: the plain TOML reader of {@code neoforge.mods.toml} and config files: comments,
 * {@code [table]} and {@code [[array of tables]]} headers (dotted names), and {@code key = value}
 * with strings (basic, literal, multi-line), booleans, integers ({@link Long}) and arrays of those.
 * Tables are read into {@code Map<String, Object>}, arrays of tables into lists of those.
 */
public final class Toml {
    private final String text;
    private final String source;
    private int pos;
    private int line = 1;

    private Toml(String text, String source) {
        this.text = text;
        this.source = source;
    }

    /**
     * The root table of {@code text}.
     *
     * @param source where the text was read from (for messages)
     * @throws IllegalArgumentException when the text is not valid TOML (of this plain kind)
     */
    public static Map<String, Object> read(String text, String source) {
        return new Toml(text, source).readRoot();
    }

    private Map<String, Object> readRoot() {
        Map<String, Object> root = new LinkedHashMap<>();
        Map<String, Object> current = root;
        while (true) {
            skipBlankAndComments();
            if (pos >= text.length())
                return root;
            char c = text.charAt(pos);
            if (c == '[') {
                boolean array = text.startsWith("[[", pos);
                pos += array ? 2 : 1;
                List<String> name = readKeyPath();
                expect(array ? "]]" : "]");
                endOfLine();
                current = array ? appendTable(root, name) : openTable(root, name);
            } else {
                List<String> key = readKeyPath();
                expect("=");
                Object value = readValue();
                endOfLine();
                Map<String, Object> table = current;
                for (int i = 0; i < key.size() - 1; i++)
                    table = subTable(table, key.get(i));
                if (table.putIfAbsent(key.get(key.size() - 1), value) != null)
                    throw error("duplicate key '" + String.join(".", key) + "'");
            }
        }
    }

    private Map<String, Object> openTable(Map<String, Object> root, List<String> name) {
        Map<String, Object> table = root;
        for (String part : name)
            table = subTable(table, part);
        return table;
    }

    private Map<String, Object> appendTable(Map<String, Object> root, List<String> name) {
        Map<String, Object> parent = root;
        for (int i = 0; i < name.size() - 1; i++)
            parent = subTable(parent, name.get(i));
        String last = name.get(name.size() - 1);
        Object existing = parent.computeIfAbsent(last, k -> new ArrayList<>());
        if (!(existing instanceof List<?>))
            throw error("'" + String.join(".", name) + "' is not an array of tables");
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) existing;
        Map<String, Object> table = new LinkedHashMap<>();
        list.add(table);
        return table;
    }

    /** The named sub-table of {@code table} (the last table of an array of tables), created if absent. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> subTable(Map<String, Object> table, String name) {
        Object value = table.computeIfAbsent(name, k -> new LinkedHashMap<String, Object>());
        if (value instanceof Map<?, ?> map)
            return (Map<String, Object>) map;
        if (value instanceof List<?> list && !list.isEmpty() && list.get(list.size() - 1) instanceof Map<?, ?> last)
            return (Map<String, Object>) last;
        throw error("'" + name + "' is not a table");
    }

    private List<String> readKeyPath() {
        List<String> parts = new ArrayList<>();
        while (true) {
            skipSpaces();
            parts.add(readKey());
            skipSpaces();
            if (pos < text.length() && text.charAt(pos) == '.') {
                pos++;
                continue;
            }
            return parts;
        }
    }

    private String readKey() {
        if (pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\''))
            return (String) readValue();
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-'))
                break;
            pos++;
        }
        if (start == pos)
            throw error("expected a key");
        return text.substring(start, pos);
    }

    private Object readValue() {
        skipSpaces();
        if (pos >= text.length())
            throw error("expected a value");
        if (text.startsWith("'''", pos))
            return readMultiline("'''", false);
        if (text.startsWith("\"\"\"", pos))
            return readMultiline("\"\"\"", true);
        char c = text.charAt(pos);
        if (c == '\'') {
            int end = text.indexOf('\'', pos + 1);
            int nl = text.indexOf('\n', pos + 1);
            if (end < 0 || (nl >= 0 && nl < end))
                throw error("unterminated string");
            String s = text.substring(pos + 1, end);
            pos = end + 1;
            return s;
        }
        if (c == '"')
            return readBasicString();
        if (c == '[')
            return readArray();
        int start = pos;
        while (pos < text.length() && ",]#\r\n \t".indexOf(text.charAt(pos)) < 0)
            pos++;
        String word = text.substring(start, pos);
        if (word.equals("true"))
            return Boolean.TRUE;
        if (word.equals("false"))
            return Boolean.FALSE;
        try {
            return Long.parseLong(word.replace("_", ""));
        } catch (NumberFormatException e) {
            throw error("unsupported value '" + word + "'");
        }
    }

    private List<Object> readArray() {
        pos++;
        List<Object> out = new ArrayList<>();
        while (true) {
            skipBlankAndComments();
            if (pos < text.length() && text.charAt(pos) == ']') {
                pos++;
                return out;
            }
            out.add(readValue());
            skipBlankAndComments();
            if (pos < text.length() && text.charAt(pos) == ',') {
                pos++;
            } else {
                expect("]");
                return out;
            }
        }
    }

    private String readBasicString() {
        pos++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= text.length() || text.charAt(pos) == '\n')
                throw error("unterminated string");
            char c = text.charAt(pos++);
            if (c == '"')
                return sb.toString();
            if (c == '\\')
                escape(sb);
            else
                sb.append(c);
        }
    }

    private String readMultiline(String delimiter, boolean escapes) {
        pos += 3;
        // A newline right after the opening delimiter is not part of the string.
        if (text.startsWith("\r\n", pos))
            pos += 2;
        else if (text.startsWith("\n", pos))
            pos++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= text.length())
                throw error("unterminated multi-line string");
            if (text.startsWith(delimiter, pos)) {
                pos += 3;
                return sb.toString();
            }
            char c = text.charAt(pos++);
            if (c == '\n')
                line++;
            if (escapes && c == '\\')
                escape(sb);
            else
                sb.append(c);
        }
    }

    private void escape(StringBuilder sb) {
        if (pos >= text.length())
            throw error("unterminated escape");
        char e = text.charAt(pos++);
        switch (e) {
            case 'n' -> sb.append('\n');
            case 't' -> sb.append('\t');
            case 'r' -> sb.append('\r');
            case '"' -> sb.append('"');
            case '\\' -> sb.append('\\');
            case 'u' -> {
                if (pos + 4 > text.length())
                    throw error("bad \\u escape");
                sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                pos += 4;
            }
            default -> throw error("unsupported escape \\" + e);
        }
    }

    private void expect(String token) {
        skipSpaces();
        if (!text.startsWith(token, pos))
            throw error("expected '" + token + "'");
        pos += token.length();
    }

    /** Only spaces and a comment may follow on the line. */
    private void endOfLine() {
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == '#')
            while (pos < text.length() && text.charAt(pos) != '\n')
                pos++;
        if (pos < text.length() && text.charAt(pos) == '\r')
            pos++;
        if (pos < text.length()) {
            if (text.charAt(pos) != '\n')
                throw error("unexpected '" + text.charAt(pos) + "'");
            pos++;
            line++;
        }
    }

    private void skipSpaces() {
        while (pos < text.length() && (text.charAt(pos) == ' ' || text.charAt(pos) == '\t'))
            pos++;
    }

    private void skipBlankAndComments() {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '#') {
                while (pos < text.length() && text.charAt(pos) != '\n')
                    pos++;
            } else if (c == '\n') {
                line++;
                pos++;
            } else if (Character.isWhitespace(c)) {
                pos++;
            } else {
                return;
            }
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(source + ":" + line + ": " + message);
    }
}
