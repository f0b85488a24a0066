package o4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.async.RouteProviderScanner;

/**
 * Rescans the media route provider services when packages change (kind 5).
 */
public final class x_2 extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public x_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((RouteProviderScanner) target).scan();
    }
}
