package dispatch;

import java.security.MessageDigest;

import app.image.codec.OptionKeyUpdater;

/**
 * The updater of options that leave the cache key as it is (Option.EMPTY_UPDATER); index numbers
 * the shared instance.
 */
public final class EmptyKeyUpdater implements OptionKeyUpdater {
    public final int index;

    public EmptyKeyUpdater(int index) {
        this.index = index;
    }

    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
    }
}
