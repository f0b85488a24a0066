package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.graphics.drawable.IconCompat;

import code.name.tingzaobaocom.model.Song;
import code.name.tingzaobaocom.service.MusicService;

import compat.Api23Builder;
import compat.Api24Builder;
import compat.Api26Builder;
import compat.Api28Builder;
import compat.Api29Builder;
import compat.Api31Builder;
import compat.NotificationAction;
import compat.NotificationRemoteInput;

import functions.UpdateCallback;

import java.util.ArrayList;
import java.util.Iterator;

import media.MediaStyle;

import mediacompat.MediaStyleHelper;

import androidx.collection.ArraySet;

import app.util.StringHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable notification state that subclasses fill in and build() turns into a platform
 * Notification. The actions, persons and invisible-action lists start empty, not null.
 */
public abstract class BaseNotification {

    public ArrayList actionsArray;

    public RemoteViews bigContentView;

    public String category;
    public int color;

    public PendingIntent contentIntent;

    public CharSequence contentTitle;

    public RemoteViews contentView;

    public CharSequence contentText;

    public Bundle extras;
    public boolean foregroundService;

    public IconCompat largeIcon;

    public boolean localOnly;

    public MediaStyle mMediaSession;
    public Notification notification;
    public ArrayList people;
    public ArrayList persons;
    public ArrayList invisibleActions;
    public int priority;
    public int visibility;
    public boolean showWhen;
    public CharSequence subText;

    public boolean ongoingFlag;

    public String channelId;

    public MusicService service;

    public abstract void attachService(MusicService service);

    public abstract void updatePlayPause(boolean isPlaying);

    public abstract void updateFavorite(boolean isFavorite);

    public abstract void updateSong(Song song, UpdateCallback viewValues);

    /**
     * The timestamp is construction time, and audioStreamType -1 leaves the stream to the platform
     * default. channelId is preset, so the channel path in build() applies on API 26+.
     */
    public BaseNotification(MusicService service) {
        Intrinsics.checkNotNullParameter(service, "context");
        this.actionsArray = new ArrayList();
        this.persons = new ArrayList();
        this.invisibleActions = new ArrayList();
        this.showWhen = true;
        this.color = 0;
        this.visibility = 0;
        Notification notification = new Notification();
        this.notification = notification;
        this.service = service;
        this.channelId = "playing_notification";
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        this.priority = 0;
        this.people = new ArrayList();
        this.foregroundService = true;
    }

    /**
     * Caps text at 5120 characters: a 6000-character title becomes its first 5120. Null and
     * shorter text come back as is.
     */
    public static CharSequence trimText(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }

    /**
     * Each call builds a new Notification from the current fields. this.notification supplies only
     * raw values such as icon, flags, delete intent and sound.
     */
    public final Notification build() {
        new ArrayList();
        Bundle bundle = new Bundle();
        int i = Build.VERSION.SDK_INT;
        // Channels exist only from API 26; older builders take no channel id.
        Notification.Builder builderA = i >= 26 ? Api26Builder.createBuilder(this.service, this.channelId) : new Notification.Builder(this.service);
        Notification notification = this.notification;
        Notification.Builder smallIcon = builderA.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel);
        RemoteViews remoteViews = notification.contentView;
        // Flag bits map to builder calls: 2 ongoing, 8 only-alert-once, 16 auto-cancel, 128
        // full-screen.
        smallIcon.setContent(remoteViews).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0).setAutoCancel((notification.flags & 16) != 0).setDefaults(notification.defaults).setContentTitle(this.contentTitle).setContentText(this.contentText).setContentInfo(null).setContentIntent(this.contentIntent).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & 128) != 0).setNumber(0).setProgress(0, 0, false);
        // Before API 23 the builder accepts only a Bitmap. The icon must be a bitmap (type 1) or
        // adaptive bitmap (type 5); any other type throws IllegalStateException.
        if (i < 23) {
            IconCompat iconCompat = this.largeIcon;
            Bitmap bitmap;
            if (iconCompat != null) {
                int i2 = iconCompat.mType;
                if (i2 == -1 && i >= 23) {
                    bitmap = iconCompat.getBitmap();
                } else if (i2 == 1) {
                    bitmap = iconCompat.getBitmap();
                } else if (i2 != 5) {
                    throw new IllegalStateException("called getBitmap() on ".concat(iconCompat.toString()));
                } else {
                    bitmap = iconCompat.getBitmap();
                }
            } else {
                bitmap = null;
            }
            smallIcon.setLargeIcon(bitmap);
        } else {
            IconCompat iconCompat2 = this.largeIcon;
            Api23Builder.setLargeIcon(smallIcon, iconCompat2 == null ? null : iconCompat2.toIcon(this.service));
        }
        smallIcon.setSubText(this.subText).setUsesChronometer(false).setPriority(this.priority);
        Iterator it = this.actionsArray.iterator();
        while (it.hasNext()) {
            NotificationAction action = (NotificationAction) it.next();
            int i3 = Build.VERSION.SDK_INT;
            int iconRes;
            // An action given only a resource id gets its IconCompat created here and stored back
            // on the action, so later builds reuse it. Id 0 means no icon.
            if (action.icon == null && (iconRes = action.iconRes) != 0) {
                action.icon = IconCompat.createWithResource(null, "", iconRes);
            }
            IconCompat iconCompat3 = action.icon;
            PendingIntent pendingIntent = action.actionIntent;
            CharSequence charSequence = action.title;
            Notification.Action.Builder actionBuilder = i3 >= 23 ? Api23Builder.createActionBuilder(iconCompat3 != null ? iconCompat3.toIcon(null) : null, charSequence, pendingIntent) : new Notification.Action.Builder(iconCompat3 != null ? iconCompat3.getResId() : 0, charSequence, pendingIntent);
            NotificationRemoteInput[] remoteInputs = action.remoteInputs;
            if (remoteInputs != null) {
                int length = remoteInputs.length;
                RemoteInput[] remoteInputArray = new RemoteInput[length];
                // Remote inputs are not supported
                if (remoteInputs.length > 0) {
                    NotificationRemoteInput remoteInput = remoteInputs[0];
                    throw null;
                }
                for (int j = 0; j < length; j++) {
                    actionBuilder.addRemoteInput(remoteInputArray[j]);
                }
            }
            Bundle bundle2 = action.extras;
            // Extras are copied, so the support keys added below stay out of the action's own
            // bundle.
            Bundle bundle3 = bundle2 != null ? new Bundle(bundle2) : new Bundle();
            bundle3.putBoolean("android.support.allowGeneratedReplies", action.allowGeneratedReplies);
            if (Build.VERSION.SDK_INT >= 24) {
                Api24Builder.setAllowGeneratedReplies(actionBuilder, action.allowGeneratedReplies);
            }
            bundle3.putInt("android.support.action.semanticAction", 0);
            if (Build.VERSION.SDK_INT >= 28) {
                Api28Builder.setSemanticAction(actionBuilder);
            }
            if (Build.VERSION.SDK_INT >= 29) {
                Api29Builder.setContextual(actionBuilder);
            }
            if (Build.VERSION.SDK_INT >= 31) {
                Api31Builder.setAuthenticationRequired(actionBuilder);
            }
            bundle3.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface);
            actionBuilder.addExtras(bundle3);
            smallIcon.addAction(actionBuilder.build());
        }
        Bundle bundle4 = this.extras;
        if (bundle4 != null) {
            bundle.putAll(bundle4);
        }
        int i4 = Build.VERSION.SDK_INT;
        RemoteViews remoteViews2 = this.contentView;
        RemoteViews remoteViews3 = this.bigContentView;
        smallIcon.setShowWhen(this.showWhen);
        smallIcon.setLocalOnly(false);
        smallIcon.setGroup(null);
        smallIcon.setSortKey(null);
        smallIcon.setGroupSummary(false);
        smallIcon.setCategory(this.category);
        smallIcon.setColor(this.color);
        smallIcon.setVisibility(this.visibility);
        smallIcon.setPublicVersion(null);
        smallIcon.setSound(notification.sound, notification.audioAttributes);
        ArrayList arrayList = this.people;
        ArrayList arrayList2 = this.persons;
        // Before API 28, persons are merged into the plain people list. ArraySet drops duplicates
        // and is sized for the sum of both lists.
        if (i4 < 28) {
            ArrayList list;
            if (arrayList2 != null) {
                list = new ArrayList(arrayList2.size());
                Iterator it2 = arrayList2.iterator();
                if (it2.hasNext()) {
                    throw StringHelper.throwClassCast(it2);
                }
            } else {
                list = null;
            }
            if (list != null) {
                if (arrayList != null) {
                    int size = list.size();
                    int size2 = arrayList.size();
                    ArraySet arraySet = new ArraySet(size2 + size);
                    arraySet.addAll(list);
                    arraySet.addAll(arrayList);
                    arrayList = new ArrayList(arraySet);
                } else {
                    arrayList = list;
                }
            }
        }
        // A null or empty people list adds nothing.
        if (arrayList != null && !arrayList.isEmpty()) {
            Iterator it3 = arrayList.iterator();
            while (it3.hasNext()) {
                smallIcon.addPerson((String) it3.next());
            }
        }
        // Invisible actions are passed on through the car extensions bundle
        ArrayList invisibleActions = this.invisibleActions;
        // Skipped entirely when there are no invisible actions, leaving extras untouched.
        if (invisibleActions.size() > 0) {
            if (this.extras == null) {
                this.extras = new Bundle();
            }
            Bundle bundle5 = this.extras.getBundle("android.car.EXTENSIONS");
            if (bundle5 == null) {
                bundle5 = new Bundle();
            }
            // bundle6 is a snapshot taken before invisible_actions is added, and both receive the
            // same actions. bundle5 goes back into this.extras, bundle6 into the local bundle used
            // below API 24.
            Bundle bundle6 = new Bundle(bundle5);
            Bundle bundle7 = new Bundle();
            for (int i6 = 0; i6 < invisibleActions.size(); i6++) {
                // Keys are positions as strings ("0", "1", ...), which keeps the order.
                String string = Integer.toString(i6);
                NotificationAction action2 = (NotificationAction) invisibleActions.get(i6);
                Bundle bundle8 = new Bundle();
                int iconRes2;
                if (action2.icon == null && (iconRes2 = action2.iconRes) != 0) {
                    action2.icon = IconCompat.createWithResource(null, "", iconRes2);
                }
                IconCompat iconCompat4 = action2.icon;
                bundle8.putInt("icon", iconCompat4 != null ? iconCompat4.getResId() : 0);
                bundle8.putCharSequence("title", action2.title);
                bundle8.putParcelable("actionIntent", action2.actionIntent);
                Bundle bundle9 = action2.extras;
                Bundle bundle10 = bundle9 != null ? new Bundle(bundle9) : new Bundle();
                bundle10.putBoolean("android.support.allowGeneratedReplies", action2.allowGeneratedReplies);
                bundle8.putBundle("extras", bundle10);
                NotificationRemoteInput[] remoteInputs2 = action2.remoteInputs;
                Bundle[] remoteInputBundles;
                if (remoteInputs2 == null) {
                    remoteInputBundles = null;
                } else {
                    remoteInputBundles = new Bundle[remoteInputs2.length];
                    if (remoteInputs2.length > 0) {
                        NotificationRemoteInput remoteInput2 = remoteInputs2[0];
                        new Bundle();
                        throw null;
                    }
                }
                bundle8.putParcelableArray("remoteInputs", remoteInputBundles);
                bundle8.putBoolean("showsUserInterface", action2.showsUserInterface);
                bundle8.putInt("semanticAction", 0);
                bundle7.putBundle(string, bundle8);
            }
            bundle5.putBundle("invisible_actions", bundle7);
            bundle6.putBundle("invisible_actions", bundle7);
            if (this.extras == null) {
                this.extras = new Bundle();
            }
            this.extras.putBundle("android.car.EXTENSIONS", bundle5);
            bundle.putBundle("android.car.EXTENSIONS", bundle6);
        }
        int i7 = Build.VERSION.SDK_INT;
        // From API 24, this.extras is attached directly; the local bundle matters only on older
        // versions.
        if (i7 >= 24) {
            smallIcon.setExtras(this.extras);
            Api24Builder.setRemoteInputHistory(smallIcon);
            RemoteViews remoteViews4 = this.contentView;
            if (remoteViews4 != null) {
                Api24Builder.setCustomContentView(smallIcon, remoteViews4);
            }
            RemoteViews remoteViews5 = this.bigContentView;
            if (remoteViews5 != null) {
                Api24Builder.setCustomBigContentView(smallIcon, remoteViews5);
            }
        }
        if (i7 >= 26) {
            Api26Builder.setBadgeIconType(smallIcon);
            Api26Builder.setSettingsText(smallIcon);
            Api26Builder.setShortcutId(smallIcon);
            Api26Builder.setTimeoutAfter(smallIcon);
            Api26Builder.setGroupAlertBehavior(smallIcon);
            // Colorization is requested only when ongoingFlag is set, and localOnly supplies the
            // on/off value.
            if (this.ongoingFlag) {
                Api26Builder.setColorized(smallIcon, this.localOnly);
            }
            // On API 26+, sound, vibration and lights come from the channel. Per-notification
            // values are cleared whenever a channel id is present.
            if (!TextUtils.isEmpty(this.channelId)) {
                smallIcon.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (i7 >= 28) {
            Iterator it4 = this.persons.iterator();
            if (it4.hasNext()) {
                throw StringHelper.throwClassCast(it4);
            }
        }
        if (i7 >= 29) {
            // foregroundService also switches system-generated contextual actions.
            Api29Builder.setAllowSystemGeneratedContextualActions(smallIcon, this.foregroundService);
            Api29Builder.setBubbleMetadata(smallIcon);
        }
        MediaStyle mediaStyle = this.mMediaSession;
        if (mediaStyle != null) {
            MediaStyleHelper.setMediaStyle(smallIcon, MediaStyleHelper.fillInMediaStyle(MediaStyleHelper.createMediaStyle(), (int[]) mediaStyle.compactActions, (MediaSessionCompat.Token) mediaStyle.token));
        }
        Notification notificationA;
        if (Build.VERSION.SDK_INT >= 26) {
            notificationA = smallIcon.build();
        } else {
            // Below API 24 the local bundle becomes the extras, and custom views are reattached
            // after building.
            if (Build.VERSION.SDK_INT >= 24) {
                notificationA = smallIcon.build();
            } else {
                smallIcon.setExtras(bundle);
                Notification notificationA2 = smallIcon.build();
                if (remoteViews2 != null) {
                    notificationA2.contentView = remoteViews2;
                }
                if (remoteViews3 != null) {
                    notificationA2.bigContentView = remoteViews3;
                }
                notificationA = notificationA2;
            }
        }
        // The small custom view is always put on the result, whatever the builder produced.
        RemoteViews remoteViews6 = this.contentView;
        if (remoteViews6 != null) {
            notificationA.contentView = remoteViews6;
        }
        if (mediaStyle != null) {
            this.mMediaSession.getClass();
        }
        if (mediaStyle != null) {
            Bundle notificationExtras = notificationA.extras;
        }
        return notificationA;
    }

    /**
     * Null clears the large icon. Below API 27 an oversized bitmap is scaled down keeping its
     * aspect ratio: with a 128x128 limit, 512x256 gives factor 0.25 and 128x64. Math.max(1, …)
     * guards the division against zero sizes.
     */
    public final void setLargeIcon(Bitmap iconBitmap) {
        if (iconBitmap != null) {
            if (Build.VERSION.SDK_INT < 27) {
                Resources resources = this.service.getResources();
                int dimension = resources.getDimensionPixelSize(2131165329);
                int dimension2 = resources.getDimensionPixelSize(2131165328);
                if (iconBitmap.getWidth() > dimension || iconBitmap.getHeight() > dimension2) {
                    double dMin = Math.min((double) dimension / Math.max(1, iconBitmap.getWidth()), (double) dimension2 / Math.max(1, iconBitmap.getHeight()));
                    iconBitmap = Bitmap.createScaledBitmap(iconBitmap, (int) Math.ceil(iconBitmap.getWidth() * dMin), (int) Math.ceil(iconBitmap.getHeight() * dMin), true);
                }
            }
            iconBitmap.getClass();
            IconCompat iconCompat = IconCompat.createWithBitmap(iconBitmap);
            this.largeIcon = iconCompat;
            return;
        }
        this.largeIcon = null;
    }

    /**
     * Links style and notification both ways. The recursive call returns at once because
     * mMediaSession already equals value. value must not be null unless it is already the current
     * style.
     */
    public final void setMediaSession(MediaStyle value) {
        if (this.mMediaSession != value) {
            this.mMediaSession = value;
            if (((BaseNotification) value.builder) != this) {
                value.builder = this;
                setMediaSession(value);
            }
        }
    }
}
