package http;

import app.recyclerview.wrapper.NameValueBuilder;

/**
 * The checks OkHttp makes on header names and values, and the lenient add of a NameValueBuilder.
 */
public final class HeaderChecks {
    private HeaderChecks() {
    }

    /** A name is not empty and holds only visible ASCII characters. */
    public static void checkName(String name) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < '\u0021' || c > '\u007e') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
            }
        }
    }

    /** A value holds only tabs and printable ASCII characters. */
    public static void checkValue(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '\t' && (c < '\u0020' || c > '\u007e')) {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in %s value: %s", (int) c, i, name, value));
            }
        }
    }

    /** Adds the pair unchecked, with the value trimmed. */
    public static void addLenient(NameValueBuilder builder, String name, String value) {
        builder.pairs.add(name);
        builder.pairs.add(value.trim());
    }
}
