package compat;

import android.app.Notification;

/** Notification action call from API 28: no semantic action. */
public final class Api28Builder {
    private Api28Builder() {
    }

    public static void setSemanticAction(Notification.Action.Builder builder) {
        builder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }
}
