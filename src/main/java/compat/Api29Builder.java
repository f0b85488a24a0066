package compat;

import android.app.Notification;

/** Notification builder calls from API 29; the ones without a value set the default. */
public final class Api29Builder {
    private Api29Builder() {
    }

    public static void setContextual(Notification.Action.Builder builder) {
        builder.setContextual(false);
    }

    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allow) {
        builder.setAllowSystemGeneratedContextualActions(allow);
    }

    public static void setBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }
}
