/*
 * A broadcast receiver that calls scan on the RouteProviderScanner given at construction for every
 * intent it receives; the intent's contents are not read.
 */
package app.async;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rescans the media route provider services when packages change.
 */
public final class ScanPackagesReceiver extends BroadcastReceiver {
    public final RouteProviderScanner scanner;

    public ScanPackagesReceiver(RouteProviderScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        scanner.scan();
    }
}
