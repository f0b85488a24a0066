/*
 * Static wrappers over Notification builder calls added in API 24, covering custom content views,
 * generated replies and remote-input history; call them only on API 24 or later.
 */
package compat;

import android.app.Notification;
import android.widget.RemoteViews;

/** Notification builder calls from API 24; the ones without a value set the default. */
public final class Api24Builder {
    private Api24Builder() {
    }

    public static void setAllowGeneratedReplies(Notification.Action.Builder builder, boolean allow) {
        builder.setAllowGeneratedReplies(allow);
    }

    public static void setRemoteInputHistory(Notification.Builder builder) {
        // The cast types the null as CharSequence[]; null leaves no reply history.
        builder.setRemoteInputHistory((CharSequence[]) null);
    }

    public static void setCustomContentView(Notification.Builder builder, RemoteViews views) {
        builder.setCustomContentView(views);
    }

    public static void setCustomBigContentView(Notification.Builder builder, RemoteViews views) {
        builder.setCustomBigContentView(views);
    }
}
