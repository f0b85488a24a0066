/*
 * Builds a platform Notification.MediaStyle, fills in its parts, and puts it on a builder, through
 * createMediaStyle, then fillInMediaStyle, then setMediaStyle.
 */
package mediacompat;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

/** Puts a media style on a platform notification builder. */
public final class MediaStyleHelper {
    private MediaStyleHelper() {
    }

    public static Notification.MediaStyle createMediaStyle() {
        return new Notification.MediaStyle();
    }

    /**
     * A null argument leaves that part of the style unset. The same style object is returned.
     */
    public static Notification.MediaStyle fillInMediaStyle(Notification.MediaStyle style, int[] compactActions, MediaSessionCompat.Token token) {
        if (compactActions != null) {
            style.setShowActionsInCompactView(compactActions);
        }
        if (token != null) {
            // getToken unwraps the compat token, and the cast expects the framework's
            // MediaSession.Token.
            style.setMediaSession((MediaSession.Token) token.getToken());
        }
        return style;
    }

    public static void setMediaStyle(Notification.Builder builder, Notification.MediaStyle style) {
        builder.setStyle(style);
    }
}
