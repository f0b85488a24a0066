/*
 * Static wrappers over Notification builder calls added in API 26: the constructor that takes a
 * channel, colorizing, and setters that restore defaults such as no badge icon, no timeout and
 * alerts for the whole group. Call them only on API 26 or later.
 */
package compat;

import android.app.Notification;
import android.content.Context;

/** Notification builder calls from API 26; the ones without a value set the default. */
public final class Api26Builder {
    private Api26Builder() {
    }

    public static Notification.Builder createBuilder(Context context, String channelId) {
        // From API 26, the notification posts to the channel named by channelId.
        return new Notification.Builder(context, channelId);
    }

    public static void setBadgeIconType(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void setShortcutId(Notification.Builder builder) {
        builder.setShortcutId(null);
    }

    public static void setTimeoutAfter(Notification.Builder builder) {
        // Zero means no timeout.
        builder.setTimeoutAfter(0);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static void setColorized(Notification.Builder builder, boolean colorized) {
        builder.setColorized(colorized);
    }
}
