package media

import android.os.Bundle
import android.service.media.MediaBrowserService

/**
 * MediaBrowserServiceCompat's framework side: root extras waiting for the session binder, and the
 * framework service that publishes the token (TaskRunnable kind 15).
 */
class BrowserServiceImpl(val frameworkService: MediaBrowserService) {
    val pendingRootExtras = ArrayList<Bundle>()
}
