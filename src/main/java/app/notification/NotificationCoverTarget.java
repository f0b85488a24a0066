package app.notification;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import code.name.tingzaobaocom.R;

import functions.ValueProducer;

/**
 * Receives the article's cover for the notification: puts it in both custom views (the
 * placeholder stays when it fails), tints the play/pause button, then asks for the
 * notification to be posted again.
 */
public final class NotificationCoverTarget extends CustomTarget<Bitmap> {
    private final PlayingNotification notification;
    private final ValueProducer onUpdate;

    public NotificationCoverTarget(int size, PlayingNotification notification, ValueProducer onUpdate) {
        super(size, size);
        this.notification = notification;
        this.onUpdate = onUpdate;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        update(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        update(null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    private void update(Bitmap cover) {
        for (RemoteViews views : new RemoteViews[]{notification.contentView, notification.bigContentView}) {
            if (views != null && cover != null) {
                views.setImageViewBitmap(R.id.image, cover);
            }
        }
        notification.tintColor = Color.DKGRAY;
        notification.updatePlayPause(notification.musicService.isPlaying());
        onUpdate.invoke();
    }
}
