package app.notification;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.util.AppPreferencesHolder;

import functions.UpdateCallback;

import palette.BitmapPaletteWrapper;

/**
 * Receives the article's cover for the notification: puts it in both custom views (the
 * placeholder stays when it fails), tints the play/pause button and, while the coloured
 * notification setting is on, colours the notification from the cover's palette, then asks for
 * the notification to be posted again.
 */
public final class NotificationCoverTarget extends CustomTarget<BitmapPaletteWrapper> {
    private final PlayingNotification notification;
    private final UpdateCallback onUpdate;

    public NotificationCoverTarget(int size, PlayingNotification notification, UpdateCallback onUpdate) {
        super(size, size);
        this.notification = notification;
        this.onUpdate = onUpdate;
    }

    @Override
    public void onResourceReady(BitmapPaletteWrapper resource, Transition<? super BitmapPaletteWrapper> transition) {
        update(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        update(null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    private void update(BitmapPaletteWrapper cover) {
        for (RemoteViews views : new RemoteViews[]{notification.contentView, notification.bigContentView}) {
            if (views != null && cover != null) {
                views.setImageViewBitmap(R.id.image, cover.getBitmap());
            }
        }
        boolean colored = cover != null && AppPreferencesHolder.isColoredNotification();
        notification.tintColor = colored ? cover.getColor(Color.DKGRAY) : Color.DKGRAY;
        notification.color = colored ? notification.tintColor : 0;
        notification.updatePlayPause(notification.musicService.isPlaying());
        onUpdate.invoke();
    }
}
