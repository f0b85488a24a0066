package registry;

import com.bumptech.glide.load.Encoder;

/**
 * One registered encoder: the data class it writes and the encoder.
 */
public final class EncoderEntry {
    public final Class dataClass;
    public final Encoder encoder;

    public EncoderEntry(Class dataClass, Encoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
