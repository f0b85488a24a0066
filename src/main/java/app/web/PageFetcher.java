/*
 * Downloads a page on a new background thread, using the DomainManager's client or a fresh
 * OkHttpClient when there is no manager. Jsoup reduces the page to its body text, and the text is
 * posted to the fragment on the main thread.
 */
package app.web;

import android.os.Handler;
import android.os.Looper;

import code.name.tingzaobaocom.activities.WhatsNewFragment;
import code.name.tingzaobaocom.network.DomainManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;

/** Fetches a service page off the main thread and shows its text on the what's-new screen. */
public final class PageFetcher {
    private PageFetcher() {
    }

    public static void load(WhatsNewFragment fragment, String url) {
        DomainManager manager = DomainManager.getInstance();
        OkHttpClient client = manager != null ? manager.getClient() : new OkHttpClient();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String text;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-successful status or any thrown exception yields null, so showPage must
                // accept a null page.
                text = response.isSuccessful() ? Jsoup.parse(response.body().string()).body().wholeText().trim() : null;
            } catch (Exception e) {
                text = null;
            }
            // A separate final copy is needed because a lambda may capture only effectively final
            // locals, and text is assigned on more than one path.
            String shown = text;
            main.post(() -> fragment.showPage(shown));
        }).start();
    }
}
