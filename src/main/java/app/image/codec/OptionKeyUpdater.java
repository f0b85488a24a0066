package app.image.codec;

import java.security.MessageDigest;

/**
 * Adds an Option's value to a cache key's digest (Glide's Option.CacheKeyUpdater).
 */
public interface OptionKeyUpdater {
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
