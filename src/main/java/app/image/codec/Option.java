/*
 * Holds a named option value whose identity is its key alone. Equality and hashing use only the
 * key, so two options with the same key but different values count as equal.
 */
package app.image.codec;

import android.text.TextUtils;

import app.util.StringHelper;
import dispatch.EmptyKeyUpdater;

public final class Option {
    public static final EmptyKeyUpdater EMPTY_UPDATER = new EmptyKeyUpdater(20);
    public volatile byte[] keyBytes;
    public final String key;
    public final Object value;
    public final OptionKeyUpdater updater;

    public Option(String key, Object value, OptionKeyUpdater updater) {
        // Rejecting null or empty keys here keeps equals, hashCode and toString from dereferencing
        // a null key later.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    /**
     * Uses the shared EMPTY_UPDATER as the updater.
     */
    public static Option of(String key, Object value) {
        return new Option(key, value, EMPTY_UPDATER);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // The instanceof check also returns false for a null argument.
        if (!(obj instanceof Option)) {
            return false;
        }
        return this.key.equals(((Option) obj).key);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return StringHelper.appendTwo(new StringBuilder("Option{key='"), this.key, "'}");
    }
}
