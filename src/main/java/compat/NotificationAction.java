/*
 * Plain mutable fields holding the parts of one notification action; unset fields stay null, 0 or
 * false, except showsUserInterface, which starts true.
 */
package compat;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

/** A notification action as BaseNotification.build() reads it. */
public class NotificationAction {
    public IconCompat icon;
    public int iconRes;
    public CharSequence title;
    public PendingIntent actionIntent;
    public NotificationRemoteInput[] remoteInputs;
    public Bundle extras;
    public boolean allowGeneratedReplies;
    public boolean showsUserInterface = true;
}
