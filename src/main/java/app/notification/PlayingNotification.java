/*
 * Drives the ongoing playback notification for MusicService through the state kept in
 * BaseNotification. updateSong fills small and big RemoteViews with song text and button intents
 * aimed at the service, sets the activity content intent, the quit delete intent and the ongoing
 * flag, then starts a Glide cover load into NotificationCoverTarget, which gets this object and
 * the caller's callback. updatePlayPause only swaps the play/pause image in views that already
 * exist, so it has an effect only after updateSong has created them.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.activities.MainActivity;
import code.name.tingzaobaocom.model.Song;
import code.name.tingzaobaocom.service.MusicService;
import code.name.tingzaobaocom.util.AppPreferencesHolder;
import code.name.tingzaobaocom.util.GlideUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import functions.UpdateCallback;

import imaging.BitmapUtil;

import palette.BitmapPaletteWrapper;

import theme.DrawableUtil;

import kotlin.jvm.internal.Intrinsics;

public final class PlayingNotification extends BaseNotification {

    /**
     * Color used to tint the play/pause drawable; nothing in this class assigns it.
     */
    public int tintColor;

    public final MusicService musicService;

    public PlayingNotification(MusicService musicService) {
        super(musicService);
        this.musicService = musicService;
    }

    /**
     * Wraps an action string in a service PendingIntent with request code 0 and FLAG_IMMUTABLE
     * from API 23. A null componentName leaves the intent resolved by its action alone. Intents
     * differing only by action stay distinct PendingIntents, because Intent matching compares the
     * action.
     */
    public static PendingIntent buildServiceIntent(MusicService musicService, String action, ComponentName componentName) {
        Intent intent = new Intent(action);
        intent.setComponent(componentName);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getService(musicService, 0, intent, flags);
        Intrinsics.checkNotNullExpressionValue(pendingIntent, "getService(...)");
        return pendingIntent;
    }

    @Override
    public final void attachService(MusicService musicService) {
    }

    @Override
    public final void updatePlayPause(boolean isPlaying) {
        // While playing the pause icon is shown, otherwise the play arrow; the tinted drawable is
        // turned into a bitmap for setImageViewBitmap.
        Bitmap icon = BitmapUtil.toBitmap(DrawableUtil.getTintedDrawable(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play_arrow, this.tintColor, this.musicService));
        RemoteViews contentView = this.contentView;
        // Each view is null until updateSong has run, and is then left as is.
        if (contentView != null) {
            contentView.setImageViewBitmap(R.id.play_pause_btn, icon);
        }
        RemoteViews bigContentView = this.bigContentView;
        if (bigContentView != null) {
            bigContentView.setImageViewBitmap(R.id.play_pause_btn, icon);
        }
    }

    @Override
    public final void updateFavorite(boolean isFavorite) {
    }

    @Override
    public final void updateSong(Song song, UpdateCallback onUpdate) {
        Intrinsics.checkNotNullParameter(song, "song");
        // The empty-song placeholder leaves the notification unchanged and starts no cover load.
        if (song.equals(Song.Companion.getEmptySong())) {
            return;
        }
        RemoteViews bigViews = createRemoteViews(true, song);
        RemoteViews smallViews = createRemoteViews(false, song);
        MusicService musicService = this.musicService;
        Intent intent = new Intent(musicService, MainActivity.class);
        intent.putExtra("expand_panel", AppPreferencesHolder.isExpandPanel());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // FLAG_UPDATE_CURRENT refreshes the expand_panel extra on an existing PendingIntent with
        // the same request code and intent.
        PendingIntent contentIntent = PendingIntent.getActivity(musicService, 0, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
        // No component is given, so this quit intent is resolved by its action, while the quit
        // button in the views targets MusicService.
        PendingIntent quitIntent = buildServiceIntent(musicService, "code.name.tingzaobaocom.quitservice", null);
        Notification notification = this.notification;
        notification.icon = R.drawable.ic_notification;
        this.contentIntent = contentIntent;
        notification.deleteIntent = quitIntent;
        this.category = Notification.CATEGORY_SERVICE;
        this.priority = Notification.PRIORITY_MAX;
        this.visibility = Notification.VISIBILITY_PUBLIC;
        this.contentView = bigViews;
        this.bigContentView = smallViews;
        // build() turns this flag into setOngoing(true).
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Cover size in pixels from resources, passed to the target that receives the loaded
        // bitmap and palette.
        int coverSize = musicService.getResources().getDimensionPixelSize(R.dimen.notification_big_image_size);
        RequestManager requestManager = Glide.with(musicService);
        Intrinsics.checkNotNullExpressionValue(requestManager, "with(...)");
        RequestBuilder<BitmapPaletteWrapper> requestBuilder = GlideUtil.applyCoverOptions(requestManager.as(BitmapPaletteWrapper.class), song).load(GlideUtil.getSongModel(song));
        requestBuilder.into(new NotificationCoverTarget(coverSize, this, onUpdate));
    }

    /**
     * Inflates the big or small layout and sets the same three texts and four button intents on
     * either; the content line joins app name and album, e.g. "Player • Album".
     */
    public final RemoteViews createRemoteViews(boolean isBigNotification, Song song) {
        MusicService musicService = this.musicService;
        RemoteViews remoteViews = new RemoteViews(musicService.getPackageName(), isBigNotification ? R.layout.layout_notification_big : R.layout.layout_notification_small);
        remoteViews.setTextViewText(R.id.notification_content_text_view, musicService.getString(R.string.app_name) + " • " + song.getAlbumName());
        remoteViews.setTextViewText(R.id.notification_title_text_view, song.getTitle());
        remoteViews.setTextViewText(R.id.notification_description_text_view, song.getArtistName());
        ComponentName componentName = new ComponentName(musicService, MusicService.class);
        remoteViews.setOnClickPendingIntent(R.id.lyrics_btn, buildServiceIntent(musicService, "code.name.tingzaobaocom.rewind", componentName));
        remoteViews.setOnClickPendingIntent(R.id.play_pause_btn, buildServiceIntent(musicService, "code.name.tingzaobaocom.togglepause", componentName));
        remoteViews.setOnClickPendingIntent(R.id.forward_btn, buildServiceIntent(musicService, "code.name.tingzaobaocom.skip", componentName));
        remoteViews.setOnClickPendingIntent(R.id.action_quit_btn, buildServiceIntent(musicService, "code.name.tingzaobaocom.quitservice", componentName));
        return remoteViews;
    }
}
