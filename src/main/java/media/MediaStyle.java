package media;

import android.support.v4.media.session.MediaSessionCompat;

/** The media style of a notification: the actions shown compact and the session it controls. */
public class MediaStyle {
    public int[] compactActions;
    public MediaSessionCompat.Token token;
    /** The BaseNotification this style belongs to. */
    public Object builder;
}
