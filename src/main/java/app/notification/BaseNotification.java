/*
 * Collects notification settings in public fields and turns them into an android.app.Notification
 * through Notification.Builder, choosing builder calls by the running API level. Subclasses fill
 * titles, views, actions and raw fields of the template notification (icon, flags, deleteIntent)
 * through the abstract update methods, then call build(), which reads this shared state and never
 * clears it. When invisible actions exist, build() also writes the car-extensions bundle back into
 * extras, so each build rewrites that entry. setLargeIcon scales a bitmap on older releases before
 * storing it, and setMediaStyle links a MediaStyle to this object so build() can apply its compact
 * actions and token.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.graphics.drawable.IconCompat;

import code.name.tingzaobaocom.R;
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

public abstract class BaseNotification {

    /**
     * Visible actions; build() casts each element to NotificationAction and turns it into a
     * platform action button.
     */
    public ArrayList actionsArray;

    public RemoteViews bigContentView;

    public String category;
    public int color;

    public PendingIntent contentIntent;

    public CharSequence contentTitle;

    public RemoteViews contentView;

    public CharSequence contentText;

    public Bundle extras;
    /**
     * Passed to the builder only from API 29 on.
     */
    public boolean allowSystemContextualActions;

    /**
     * Stored by setLargeIcon; build() unpacks it to a Bitmap below API 23 and converts it to a
     * platform Icon from API 23 on.
     */
    public IconCompat largeIcon;

    public boolean colorized;

    /**
     * When non-null, build() attaches a media style filled from its compactActions and token;
     * assign it through setMediaStyle so its builder link points back here.
     */
    public MediaStyle mediaStyle;
    /**
     * Template whose raw fields (when, icon, flags, sound, deleteIntent and others) build() copies
     * into the builder; build() returns a new Notification, not this object.
     */
    public Notification notification;
    /**
     * String names added as people by build(); below API 28 they pass through an ArraySet first.
     */
    public ArrayList people;
    /**
     * Must stay empty: build() throws through StringHelper as soon as this list holds any element,
     * on every API level.
     */
    public ArrayList persons;
    /**
     * Actions not shown as buttons; build() serializes them into the android.car.EXTENSIONS bundle
     * inside extras.
     */
    public ArrayList invisibleActions;
    public int priority;
    public int visibility;
    public boolean showWhen;
    public CharSequence subText;

    public boolean colorizedSet;

    /**
     * Channel id handed to the API 26 builder; while it is non-empty, build() clears sound,
     * defaults, lights and vibration on API 26 and above.
     */
    public String channelId;

    /**
     * Context for the builder, for icon conversion and for the dimension lookups in setLargeIcon.
     */
    public MusicService service;

    public abstract void attachService(MusicService service);

    public abstract void updatePlayPause(boolean isPlaying);

    public abstract void updateFavorite(boolean isFavorite);

    public abstract void updateSong(Song song, UpdateCallback onUpdate);

    /**
     * Sets the same defaults a plain Notification starts with: showWhen on, default color, private
     * visibility, default priority and stream, and when stamped with the current time; the null
     * check reports the parameter under the name "context".
     */
    public BaseNotification(MusicService service) {
        Intrinsics.checkNotNullParameter(service, "context");
        this.actionsArray = new ArrayList();
        this.persons = new ArrayList();
        this.invisibleActions = new ArrayList();
        this.showWhen = true;
        this.color = Notification.COLOR_DEFAULT;
        this.visibility = Notification.VISIBILITY_PRIVATE;
        Notification notification = new Notification();
        this.notification = notification;
        this.service = service;
        this.channelId = "playing_notification";
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        this.priority = Notification.PRIORITY_DEFAULT;
        this.people = new ArrayList();
        this.allowSystemContextualActions = true;
    }

    /**
     * Caps text at 5120 characters: a 6000-character string comes back as its first 5120, while
     * null or anything of 5120 or fewer characters comes back unchanged.
     */
    public static CharSequence trimText(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }

    /**
     * Assembles the notification in a fixed order: template fields, large icon, visible actions,
     * extras, people, invisible actions, API-gated extras, then the media style, before
     * Builder.build(). Every field is read at call time, so setters must run before it.
     */
    public final Notification build() {
        // Extras used only below API 24, where they replace this.extras on the builder; they copy
        // this.extras and get their own car-extensions copy.
        Bundle localExtras = new Bundle();
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 26 a builder needs a channel, so Api26Builder creates it with channelId.
        Notification.Builder builder = sdkInt >= Build.VERSION_CODES.O ? Api26Builder.createBuilder(this.service, this.channelId) : new Notification.Builder(this.service);
        Notification notification = this.notification;
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel);
        // Template flags become builder booleans, e.g. FLAG_ONGOING_EVENT set by a subclass gives
        // setOngoing(true); content info, number and progress are always cleared.
        builder.setContent(notification.contentView).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults).setContentTitle(this.contentTitle).setContentText(this.contentText).setContentInfo(null).setContentIntent(this.contentIntent).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setNumber(0).setProgress(0, 0, false);
        // Below API 23 the builder only takes a Bitmap, so the IconCompat is unpacked by type;
        // inside this branch bitmap and adaptive-bitmap icons yield their bitmap and any other
        // type throws IllegalStateException.
        if (sdkInt < Build.VERSION_CODES.M) {
            IconCompat largeIcon = this.largeIcon;
            Bitmap bitmap;
            if (largeIcon != null) {
                int iconType = largeIcon.mType;
                if (iconType == IconCompat.TYPE_UNKNOWN && sdkInt >= Build.VERSION_CODES.M) {
                    bitmap = largeIcon.getBitmap();
                } else if (iconType == IconCompat.TYPE_BITMAP) {
                    bitmap = largeIcon.getBitmap();
                } else if (iconType != IconCompat.TYPE_ADAPTIVE_BITMAP) {
                    throw new IllegalStateException("called getBitmap() on ".concat(largeIcon.toString()));
                } else {
                    bitmap = largeIcon.getBitmap();
                }
            } else {
                bitmap = null;
            }
            builder.setLargeIcon(bitmap);
        } else {
            IconCompat largeIcon = this.largeIcon;
            // A null largeIcon passes null and leaves the builder without a large icon.
            Api23Builder.setLargeIcon(builder, largeIcon == null ? null : largeIcon.toIcon(this.service));
        }
        builder.setSubText(this.subText).setUsesChronometer(false).setPriority(this.priority);
        Iterator it = this.actionsArray.iterator();
        while (it.hasNext()) {
            NotificationAction action = (NotificationAction) it.next();
            int iconRes;
            // An action with only a resource id gets its IconCompat created here and stored back
            // on the action, so later builds reuse it.
            if (action.icon == null && (iconRes = action.iconRes) != 0) {
                action.icon = IconCompat.createWithResource(null, "", iconRes);
            }
            IconCompat actionIcon = action.icon;
            PendingIntent pendingIntent = action.actionIntent;
            CharSequence title = action.title;
            // API 23 and above build the action from an Icon; older releases use the icon's
            // resource id, or 0 when there is no icon.
            Notification.Action.Builder actionBuilder = sdkInt >= Build.VERSION_CODES.M ? Api23Builder.createActionBuilder(actionIcon != null ? actionIcon.toIcon(null) : null, title, pendingIntent) : new Notification.Action.Builder(actionIcon != null ? actionIcon.getResId() : 0, title, pendingIntent);
            NotificationRemoteInput[] remoteInputs = action.remoteInputs;
            // A null or empty remoteInputs array adds nothing; a non-empty one throws a
            // NullPointerException before any input is added.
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
            Bundle ownExtras = action.extras;
            // The action's extras are copied, so the support keys written below never change
            // action.extras itself.
            Bundle actionExtras = ownExtras != null ? new Bundle(ownExtras) : new Bundle();
            actionExtras.putBoolean("android.support.allowGeneratedReplies", action.allowGeneratedReplies);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Api24Builder.setAllowGeneratedReplies(actionBuilder, action.allowGeneratedReplies);
            }
            // The semantic action is always recorded as 0.
            actionExtras.putInt("android.support.action.semanticAction", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Api28Builder.setSemanticAction(actionBuilder);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Api29Builder.setContextual(actionBuilder);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Api31Builder.setAuthenticationRequired(actionBuilder);
            }
            actionExtras.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface);
            actionBuilder.addExtras(actionExtras);
            builder.addAction(actionBuilder.build());
        }
        Bundle extras = this.extras;
        if (extras != null) {
            // Copied before the invisible actions are processed; the car extensions reach
            // localExtras separately further down.
            localExtras.putAll(extras);
        }
        RemoteViews contentView = this.contentView;
        RemoteViews bigContentView = this.bigContentView;
        // Group, sort key, public version and local-only are always cleared; category, color and
        // visibility come from fields a subclass sets.
        builder.setShowWhen(this.showWhen);
        builder.setLocalOnly(false);
        builder.setGroup(null);
        builder.setSortKey(null);
        builder.setGroupSummary(false);
        builder.setCategory(this.category);
        builder.setColor(this.color);
        builder.setVisibility(this.visibility);
        builder.setPublicVersion(null);
        builder.setSound(notification.sound, notification.audioAttributes);
        ArrayList people = this.people;
        ArrayList persons = this.persons;
        // Below API 28 people is rebuilt through an ArraySet together with the converted persons,
        // so duplicate names collapse: a list holding the same name twice adds that person once.
        if (sdkInt < Build.VERSION_CODES.P) {
            ArrayList list;
            if (persons != null) {
                list = new ArrayList(persons.size());
                Iterator it2 = persons.iterator();
                if (it2.hasNext()) {
                    throw StringHelper.throwClassCast(it2);
                }
            } else {
                list = null;
            }
            if (list != null) {
                if (people != null) {
                    int size = list.size();
                    int size2 = people.size();
                    ArraySet arraySet = new ArraySet(size2 + size);
                    arraySet.addAll(list);
                    arraySet.addAll(people);
                    people = new ArrayList(arraySet);
                } else {
                    people = list;
                }
            }
        }
        if (people != null && !people.isEmpty()) {
            Iterator it3 = people.iterator();
            while (it3.hasNext()) {
                // Each element must be a String, or the cast throws.
                builder.addPerson((String) it3.next());
            }
        }
        // Invisible actions are passed on through the car extensions bundle
        ArrayList invisibleActions = this.invisibleActions;
        // With no invisible actions, extras is left untouched.
        if (invisibleActions.size() > 0) {
            if (this.extras == null) {
                this.extras = new Bundle();
            }
            // An existing car-extensions bundle is reused, so its other keys survive.
            Bundle carExtensions = this.extras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            // carExtensionsCopy is a snapshot taken before invisible_actions is added, and both
            // receive the same actions. carExtensions goes back into this.extras,
            // carExtensionsCopy into the local bundle used below API 24.
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle actionBundles = new Bundle();
            // Each action is stored under its index as a string key, e.g. the third under "2",
            // with icon resource id, title, intent, extras, remote inputs, showsUserInterface and
            // semanticAction 0.
            for (int index = 0; index < invisibleActions.size(); index++) {
                String key = Integer.toString(index);
                NotificationAction action = (NotificationAction) invisibleActions.get(index);
                Bundle actionBundle = new Bundle();
                int iconRes;
                if (action.icon == null && (iconRes = action.iconRes) != 0) {
                    action.icon = IconCompat.createWithResource(null, "", iconRes);
                }
                IconCompat actionIcon = action.icon;
                actionBundle.putInt("icon", actionIcon != null ? actionIcon.getResId() : 0);
                actionBundle.putCharSequence("title", action.title);
                actionBundle.putParcelable("actionIntent", action.actionIntent);
                Bundle ownExtras = action.extras;
                Bundle actionExtras = ownExtras != null ? new Bundle(ownExtras) : new Bundle();
                actionExtras.putBoolean("android.support.allowGeneratedReplies", action.allowGeneratedReplies);
                actionBundle.putBundle("extras", actionExtras);
                NotificationRemoteInput[] remoteInputs = action.remoteInputs;
                Bundle[] remoteInputBundles;
                // Null remote inputs store a null array; a non-empty array throws a
                // NullPointerException, as for visible actions.
                if (remoteInputs == null) {
                    remoteInputBundles = null;
                } else {
                    remoteInputBundles = new Bundle[remoteInputs.length];
                    if (remoteInputs.length > 0) {
                        NotificationRemoteInput remoteInput = remoteInputs[0];
                        new Bundle();
                        throw null;
                    }
                }
                actionBundle.putParcelableArray("remoteInputs", remoteInputBundles);
                actionBundle.putBoolean("showsUserInterface", action.showsUserInterface);
                actionBundle.putInt("semanticAction", 0);
                actionBundles.putBundle(key, actionBundle);
            }
            carExtensions.putBundle("invisible_actions", actionBundles);
            carExtensionsCopy.putBundle("invisible_actions", actionBundles);
            if (this.extras == null) {
                this.extras = new Bundle();
            }
            this.extras.putBundle("android.car.EXTENSIONS", carExtensions);
            localExtras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        }
        if (sdkInt >= Build.VERSION_CODES.N) {
            // From API 24 the builder takes this.extras, which by now holds any car extensions;
            // custom views go through the API 24 setters.
            builder.setExtras(this.extras);
            Api24Builder.setRemoteInputHistory(builder);
            RemoteViews customView = this.contentView;
            if (customView != null) {
                Api24Builder.setCustomContentView(builder, customView);
            }
            RemoteViews customBigView = this.bigContentView;
            if (customBigView != null) {
                Api24Builder.setCustomBigContentView(builder, customBigView);
            }
        }
        if (sdkInt >= Build.VERSION_CODES.O) {
            // These helpers receive no values from this class.
            Api26Builder.setBadgeIconType(builder);
            Api26Builder.setSettingsText(builder);
            Api26Builder.setShortcutId(builder);
            Api26Builder.setTimeoutAfter(builder);
            Api26Builder.setGroupAlertBehavior(builder);
            // Colorization is requested only when colorizedSet is set, and colorized supplies the
            // on/off value.
            if (this.colorizedSet) {
                Api26Builder.setColorized(builder, this.colorized);
            }
            // With a non-empty channel id, the sound, defaults, lights and vibration copied from
            // the template earlier are cleared again on the builder.
            if (!TextUtils.isEmpty(this.channelId)) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (sdkInt >= Build.VERSION_CODES.P) {
            Iterator it4 = this.persons.iterator();
            if (it4.hasNext()) {
                throw StringHelper.throwClassCast(it4);
            }
        }
        if (sdkInt >= Build.VERSION_CODES.Q) {
            // allowSystemContextualActions switches system-generated contextual actions.
            Api29Builder.setAllowSystemGeneratedContextualActions(builder, this.allowSystemContextualActions);
            // Bubble metadata is set through a helper that receives no value from this class.
            Api29Builder.setBubbleMetadata(builder);
        }
        MediaStyle mediaStyle = this.mediaStyle;
        if (mediaStyle != null) {
            // A fresh platform media style is filled with the compact action indices and session
            // token, then attached to the builder.
            MediaStyleHelper.setMediaStyle(builder, MediaStyleHelper.fillInMediaStyle(MediaStyleHelper.createMediaStyle(), mediaStyle.compactActions, mediaStyle.token));
        }
        Notification result;
        // From API 24 the builder output is used as is; below 24, localExtras replaces the builder
        // extras and the custom views are assigned on the built Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = builder.build();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = builder.build();
            } else {
                builder.setExtras(localExtras);
                Notification built = builder.build();
                if (contentView != null) {
                    built.contentView = contentView;
                }
                if (bigContentView != null) {
                    built.bigContentView = bigContentView;
                }
                result = built;
            }
        }
        RemoteViews currentContentView = this.contentView;
        if (currentContentView != null) {
            // Assigned on every API level, after Builder.build().
            result.contentView = currentContentView;
        }
        if (mediaStyle != null) {
            this.mediaStyle.getClass();
        }
        return result;
    }

    /**
     * Below API 27 a bitmap over the compat maximum is scaled by the smaller of the two ratios,
     * keeping aspect ratio and rounding up. Example: limits 64x64 and a 256x128 bitmap give scale
     * min(0.25, 0.5) = 0.25, so 64x32. Math.max(1, ...) keeps a zero dimension from dividing by
     * zero; null clears largeIcon.
     */
    public final void setLargeIcon(Bitmap iconBitmap) {
        if (iconBitmap != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                Resources resources = this.service.getResources();
                int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (iconBitmap.getWidth() > maxWidth || iconBitmap.getHeight() > maxHeight) {
                    double scale = Math.min((double) maxWidth / Math.max(1, iconBitmap.getWidth()), (double) maxHeight / Math.max(1, iconBitmap.getHeight()));
                    iconBitmap = Bitmap.createScaledBitmap(iconBitmap, (int) Math.ceil(iconBitmap.getWidth() * scale), (int) Math.ceil(iconBitmap.getHeight() * scale), true);
                }
            }
            iconBitmap.getClass();
            this.largeIcon = IconCompat.createWithBitmap(iconBitmap);
            return;
        }
        this.largeIcon = null;
    }

    /**
     * Links style and notification both ways. The recursive call returns at once because
     * mediaStyle already equals value. value must not be null unless it is already the current
     * style.
     */
    public final void setMediaStyle(MediaStyle value) {
        if (this.mediaStyle != value) {
            this.mediaStyle = value;
            if (((BaseNotification) value.builder) != this) {
                value.builder = this;
                setMediaStyle(value);
            }
        }
    }
}
