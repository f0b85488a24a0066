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

/**
 * Media-player notification with separate small and big custom layouts. Content is set in
 * updateSong and rendered by build().
 */
public final class PlayingNotification extends BaseNotification {

    public int tintColor;

    public final MusicService musicService;

    public PlayingNotification(MusicService musicService) {
        super(musicService);
        this.musicService = musicService;
    }

    /**
     * Every service PendingIntent uses request code 0, so they are told apart by action and
     * component. On API 23+ they are created with FLAG_IMMUTABLE.
     */
    public static PendingIntent buildServiceIntent(MusicService musicService, String str, ComponentName componentName) {
        Intent intent = new Intent(str);
        intent.setComponent(componentName);
        int i3 = Build.VERSION.SDK_INT >= 23 ? 67108864 : 0;
        PendingIntent service = PendingIntent.getService(musicService, 0, intent, i3);
        Intrinsics.checkNotNullExpressionValue(service, "getService(...)");
        return service;
    }

    @Override
    public final void attachService(MusicService musicService) {
    }

    @Override
    public final void updatePlayPause(boolean isPlaying) {
        // Only views already created are updated; before the first updateSong both are null and
        // nothing changes. tintColor stays 0 until assigned.
        Bitmap bitmapConvertToBitmap = BitmapUtil.toBitmap(DrawableUtil.getTintedDrawable(isPlaying ? 2131231226 : 2131231241, this.tintColor, this.musicService));
        RemoteViews remoteViews = this.contentView;
        if (remoteViews != null) {
            remoteViews.setImageViewBitmap(R.id.play_pause_btn, bitmapConvertToBitmap);
        }
        RemoteViews remoteViews2 = this.bigContentView;
        if (remoteViews2 != null) {
            remoteViews2.setImageViewBitmap(R.id.play_pause_btn, bitmapConvertToBitmap);
        }
    }

    @Override
    public final void updateFavorite(boolean isFavorite) {
    }

    @Override
    public final void updateSong(Song song, UpdateCallback viewValues) {
        Intrinsics.checkNotNullParameter(song, "song");
        // The empty placeholder song leaves the current content unchanged.
        if (song.equals(Song.Companion.getEmptySong())) {
            return;
        }
        RemoteViews remoteViewsCreateRemoteViews = createRemoteViews(true, song);
        RemoteViews remoteViewsCreateRemoteViews2 = createRemoteViews(false, song);
        MusicService musicService = this.musicService;
        Intent intent = new Intent(musicService, MainActivity.class);
        intent.putExtra("expand_panel", AppPreferencesHolder.isExpandPanel());
        // NEW_TASK | CLEAR_TOP. With FLAG_UPDATE_CURRENT below, an existing PendingIntent takes
        // the latest expand_panel extra.
        intent.setFlags(335544320);
        int i3 = Build.VERSION.SDK_INT >= 23 ? 67108864 : 0;
        PendingIntent activity = PendingIntent.getActivity(musicService, 0, intent, i3 | 134217728);
        // Built without a component, unlike the quit button in the layouts, so it is a separate
        // PendingIntent.
        PendingIntent quitIntent = buildServiceIntent(musicService, "code.name.tingzaobaocom.quitservice", null);
        Notification notification = this.notification;
        notification.icon = 2131231216;
        this.contentIntent = activity;
        notification.deleteIntent = quitIntent;
        this.category = "service";
        this.priority = 2;
        this.visibility = 1;
        this.contentView = remoteViewsCreateRemoteViews;
        this.bigContentView = remoteViewsCreateRemoteViews2;
        // Bit 2 makes build() mark the notification ongoing. It is OR-ed in so other flags
        // survive.
        int i4 = notification.flags | 2;
        notification.flags = i4;
        int dimensionPixelSize = musicService.getResources().getDimensionPixelSize(2131166131);
        RequestManager requestManager = Glide.with(musicService);
        Intrinsics.checkNotNullExpressionValue(requestManager, "with(...)");
        RequestBuilder<BitmapPaletteWrapper> requestBuilder = GlideUtil.applyCoverOptions(requestManager.as(BitmapPaletteWrapper.class), song).load(GlideUtil.getSongModel(song));
        // The cover loads asynchronously, and its target is invoked on the main thread with the
        // size read above.
        requestBuilder.into(new NotificationCoverTarget(dimensionPixelSize, this, viewValues));
    }

    public final RemoteViews createRemoteViews(boolean isBigNotification, Song song) {
        MusicService musicService = this.musicService;
        // The layout is chosen by size. The album line is a fixed string, then " • ", then the
        // album name.
        RemoteViews remoteViews = new RemoteViews(musicService.getPackageName(), isBigNotification ? 2131558594 : 2131558595);
        remoteViews.setTextViewText(R.id.notification_content_text_view, musicService.getString(2131951706) + " • " + song.getAlbumName());
        remoteViews.setTextViewText(R.id.notification_title_text_view, song.getTitle());
        remoteViews.setTextViewText(R.id.notification_description_text_view, song.getArtistName());
        ComponentName componentName = new ComponentName(musicService, MusicService.class);
        // The lyrics_btn view sends the rewind action.
        remoteViews.setOnClickPendingIntent(R.id.lyrics_btn, buildServiceIntent(musicService, "code.name.tingzaobaocom.rewind", componentName));
        remoteViews.setOnClickPendingIntent(R.id.play_pause_btn, buildServiceIntent(musicService, "code.name.tingzaobaocom.togglepause", componentName));
        remoteViews.setOnClickPendingIntent(R.id.forward_btn, buildServiceIntent(musicService, "code.name.tingzaobaocom.skip", componentName));
        remoteViews.setOnClickPendingIntent(R.id.action_quit_btn, buildServiceIntent(musicService, "code.name.tingzaobaocom.quitservice", componentName));
        return remoteViews;
    }
}
