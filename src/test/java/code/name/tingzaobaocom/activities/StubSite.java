package code.name.tingzaobaocom.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import code.name.tingzaobaocom.fragments.home.HomeFragment;
import code.name.tingzaobaocom.util.AppPreferencesHolder;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.robolectric.Robolectric;

/**
 * Runs stubs/SiteServer.java once for the test JVM on a free localhost port, and helpers to run
 * MainActivity's main looper until a condition holds.
 */
public final class StubSite {
    private static String url;

    /** The stub's base URL, started on first use; the domain config setting points at it. */
    public static synchronized String start() throws Exception {
        if (url == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process process = new ProcessBuilder(java, "stubs/SiteServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            long end = System.currentTimeMillis() + 30000;
            while (true) {
                try (Socket ignored = new Socket("localhost", port)) {
                    break;
                } catch (Exception e) {
                    if (System.currentTimeMillis() > end) throw e;
                    Thread.sleep(100);
                }
            }
            url = "http://localhost:" + port;
        }
        System.setProperty("domain_config_url", url);
        return url;
    }

    /** Runs the main looper (and waits for background work) until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Advances the main looper 50 ms at a time (letting background work run between steps) until
     * the condition holds; fails after 15 s, naming what it waited for.
     */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new IllegalStateException("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** MainActivity as a returning user starts it: the first start's permission screen already passed. */
    public static MainActivity launchMain() {
        AppPreferencesHolder.sharedPreferences.edit().putBoolean("user_clicked_start_using", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The fragment the nav host shows now, or null. */
    static Fragment shownFragment(MainActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(code.name.tingzaobaocom.R.id.fragment_container);
        return host == null ? null : ((NavHostFragment) host).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Home has loaded: its carousel has slides and its sections list shows. */
    static boolean homeLoaded(MainActivity activity) {
        Fragment fragment = shownFragment(activity);
        if (!(fragment instanceof HomeFragment) || fragment.getView() == null) return false;
        code.name.tingzaobaocom.views.HomeImageLayout carousel = fragment.getView().findViewById(code.name.tingzaobaocom.R.id.slidingImageLayout);
        android.view.View list = fragment.getView().findViewById(code.name.tingzaobaocom.R.id.recyclerView);
        return !carousel.getArticles().isEmpty() && list.getVisibility() == android.view.View.VISIBLE;
    }

    private StubSite() {
    }
}
