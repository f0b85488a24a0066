package app.share

import android.widget.Toast

/**
 * The tally of sharing [items] one at a time: UiActionRunnable's last kind counts each result
 * (a null Uri is a failure) and shows [succeededFormat] (done, of all) and [failedFormat] in [toast].
 */
class ShareCounter(
    val items: List<Any?>,
    val toast: Toast,
    val succeededFormat: String,
    val failedFormat: String
) {
    var succeeded = 0
    var failed = 0
}
