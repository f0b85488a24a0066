package transcode;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * One registered transcoder: the resource class it reads, the class it gives and the transcoder.
 */
public final class TranscoderEntry {
    public final Class fromClass;
    public final Class toClass;
    public final ResourceTranscoder transcoder;

    public TranscoderEntry(Class fromClass, Class toClass, ResourceTranscoder transcoder) {
        this.fromClass = fromClass;
        this.toClass = toClass;
        this.transcoder = transcoder;
    }
}
