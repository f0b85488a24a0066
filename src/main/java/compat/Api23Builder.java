/*
 * Static wrappers over Notification builder calls that take an Icon, a class added in API 23; call
 * them only on API 23 or later.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/** Notification builder calls from API 23 (as androidx.core's NotificationCompat makes them). */
public final class Api23Builder {
    /**
     * Private constructor, so the class holds static methods only.
     */
    private Api23Builder() {
    }

    public static void setLargeIcon(Notification.Builder builder, Icon icon) {
        builder.setLargeIcon(icon);
    }

    public static Notification.Action.Builder createActionBuilder(Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent);
    }
}
