package compat;

import android.app.Notification;

/** Notification action call from API 31: no authentication needed. */
public final class Api31Builder {
    private Api31Builder() {
    }

    public static void setAuthenticationRequired(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(false);
    }
}
