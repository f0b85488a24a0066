package app.async;

/**
 * The ART profile format version each Android release reads (the first bytes of a profile).
 */
public final class VersionBytes {
    private VersionBytes() {
    }

    public static final byte[] forSdk24 = {'0', '0', '1', '\0'};
    public static final byte[] forSdk26 = {'0', '0', '5', '\0'};
    public static final byte[] forSdk27 = {'0', '0', '9', '\0'};
    public static final byte[] forSdk28 = {'0', '1', '0', '\0'};
    public static final byte[] forSdk31 = {'0', '1', '5', '\0'};
}
