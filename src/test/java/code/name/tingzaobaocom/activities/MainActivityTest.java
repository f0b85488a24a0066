/*
 * Robolectric tests that launch MainActivity against the stub site and check the Home screen, the
 * update dialog, the carousel and the two ways into search. The stub starts once for the class and
 * its address is kept in a static field. Before each test, the main looper runs until the App's
 * domain job completes, and then the version-check state is reset. startHome launches the activity
 * and waits for the Home data. carousel finds the slide layout in whatever fragment is shown, and
 * the tests then read views, adapter items and navigation destinations directly.
 */
package code.name.tingzaobaocom.activities;

import static code.name.tingzaobaocom.activities.StubSite.homeLoaded;
import static code.name.tingzaobaocom.activities.StubSite.idleUntil;
import static code.name.tingzaobaocom.activities.StubSite.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import adapters.HomeAdapter;
import code.name.tingzaobaocom.App;
import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.model.Home;
import code.name.tingzaobaocom.model.OnlineArticle;
import code.name.tingzaobaocom.network.DomainManager;
import code.name.tingzaobaocom.util.VersionCheckUtil;
import code.name.tingzaobaocom.views.HomeImageLayout;
import code.name.tingzaobaocom.views.TopAppBarLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start and Home jobs, run from MainActivity against stubs/SiteServer.java (latest version 1.0.0). */
// A sandbox of its own: VersionCheckUtil builds its client once per class load, for the service
// domain stored then (here the stub's).
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "code.name.tingzaobaocom.activities")
public class MainActivityTest {
    /**
     * Base address returned by StubSite.start; the first test compares it with the stored content
     * domain.
     */
    private static String site;

    @BeforeClass
    public static void startSite() throws Exception {
        // Runs once per class, so every test talks to the same stub instance.
        site = StubSite.start();
    }

    /** After the domains are in: VersionCheckUtil takes the service domain when first touched. */
    @Before
    public void resetVersionCheck() throws Exception {
        // idleUntil keeps driving the main looper until the App's domains-ready job reports
        // completion, so the reset below happens with the stub's domains already stored.
        idleUntil(() -> App.Companion.getDomainsReady().isCompleted());
        // Clears what an earlier test left, so checkVersion in this test starts a new check
        // instead of reusing an old result.
        VersionCheckUtil.Companion.resetVersionCheckState();
    }

    /**
     * Returns only once homeLoaded is true, so callers can assert on Home views straight away.
     */
    private MainActivity startHome() throws InterruptedException {
        MainActivity activity = StubSite.launchMain();
        idleUntil(() -> homeLoaded(activity));
        return activity;
    }

    private static HomeImageLayout carousel(MainActivity activity) {
        // The layout is looked up in the currently shown fragment's view, so this is valid only
        // while Home is on screen.
        return shownFragment(activity).requireView().findViewById(R.id.slidingImageLayout);
    }

    @Test
    public void startStoresTheDomainsAndShowsHomeWithTheSitesArticles() throws Exception {
        MainActivity activity = startHome();

        // The domain stored under content_domain must be the stub's own address, showing that
        // start-up saved what the stub served.
        assertEquals(site, DomainManager.getInstance().get("content_domain"));
        assertEquals(R.id.action_home, activity.getNavController().getCurrentDestination().getId());
        View home = shownFragment(activity).requireView();
        HomeImageLayout carousel = carousel(activity);
        // Four slides come from the stub; the indicator reads position over count and starts at
        // slide 1.
        assertEquals(4, carousel.getArticles().size());
        assertEquals("长江流域迎来新一轮降雨", carousel.getTitleView().getText().toString());
        assertEquals("1/4", carousel.getIndicatorView().getText().toString());

        List<String> sections = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Each section is flattened to "title count", so the order and the size of both sections
        // are checked in one comparison.
        for (Home section : ((HomeAdapter) list.getAdapter()).getItems()) sections.add(section.getTitle() + " " + section.getArticles().size());
        assertEquals(List.of("热门焦点 5", "热门新闻 4"), sections);
        // The skeleton placeholder must be gone once real data is bound.
        assertEquals(View.GONE, home.findViewById(R.id.skeleton_loader).getVisibility());

        TopAppBarLayout appBar = home.findViewById(R.id.appBarLayout);
        assertEquals("早报中文网", appBar.getToolbar().getTitle().toString());
        int[] buttons = {R.id.history_button, R.id.favorites_button, R.id.rankings_button, R.id.latest_button};
        String[] labels = {"阅读历史", "我的收藏", "排行榜", "最新文章"};
        // buttons and labels are parallel arrays of four: index i of one pairs with index i of the
        // other.
        for (int i = 0; i < 4; i++) assertEquals(labels[i], ((Button) home.findViewById(buttons[i])).getText().toString());
    }

    @Test
    public void theUpdateDialogShowsOnlyWhenTheSiteHasANewerVersion() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The package info is edited in place so the app reports 0.9.0, which is older than the
        // stub's version, and the launch must then raise the update dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).versionName = "0.9.0";
        MainActivity activity = StubSite.launchMain();
        // The dialog appears only after the check completes, so the looper is driven until a
        // showing dialog exists.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog newer = ShadowDialog.getLatestDialog();
        newer.dismiss();

        // Now the app reports the same version as the stub.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).versionName = "1.0.0";
        // Without this reset, checkVersion could reuse the first check's outcome instead of asking
        // the stub again.
        VersionCheckUtil.Companion.resetVersionCheckState();
        // Stays null until the callback runs; the wait below uses that to tell when the check has
        // finished.
        AtomicReference<Boolean> hasUpdate = new AtomicReference<>();
        VersionCheckUtil.Companion.checkVersion(activity, hasUpdate::set);
        idleUntil(() -> hasUpdate.get() != null);
        assertFalse(hasUpdate.get());
        // Equal versions must create no new dialog: the latest is still the one dismissed above.
        assertTrue(ShadowDialog.getLatestDialog() == newer && !newer.isShowing());
    }

    @Test
    public void theCarouselPlaysOnAndTappingTheShownSlideOpensItsArticle() throws Exception {
        MainActivity activity = startHome();
        HomeImageLayout carousel = carousel(activity);
        // A late refetch may set the slides again and restart from 1/4, so step until the third shows.
        for (int step = 0; step < 12 && !"3/4".contentEquals(carousel.getIndicatorView().getText()); step++) {
            // Each pass advances the looper clock by one auto-play interval, moving the carousel
            // one slide. From 1/4, two passes reach 3/4 unless a refetch resets it, and 12 passes
            // bound the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HomeImageLayout.AUTO_PLAY_DELAY));
            // A short real sleep lets background work progress between looper passes.
            Thread.sleep(20);
        }
        assertEquals("3/4", carousel.getIndicatorView().getText().toString());
        // Index 2 is the third slide, the one the indicator shows as 3/4.
        OnlineArticle slide = carousel.getArticles().get(2);

        // A tap opens the slide currently shown, not the first one.
        carousel.performClick();

        assertEquals(R.id.onlineNewsDetailFragment, activity.getNavController().getCurrentDestination().getId());
        Bundle args = activity.getNavController().getCurrentBackStackEntry().getArguments();
        // The detail destination receives the shown slide's URL and title as arguments under these
        // keys.
        assertEquals(slide.getUrl(), args.getString("extra_article_url"));
        assertEquals("亚洲股市周五普遍上涨", args.getString("extra_article_title"));
    }

    @Test
    public void searchOpensFromTheMenuAndTheToolbarIcon() throws Exception {
        MainActivity activity = startHome();

        // First path into search: the options menu item.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(R.id.search, activity.getNavController().getCurrentDestination().getId());

        // After popping back, Home is waited on again before the toolbar is looked up, since its
        // view may have been rebuilt.
        activity.getNavController().popBackStack();
        idleUntil(() -> homeLoaded(activity));
        TopAppBarLayout appBar = shownFragment(activity).requireView().findViewById(R.id.appBarLayout);
        // The toolbar icon has no id here, so every ImageButton child of the toolbar is clicked.
        for (int i = 0; i < appBar.getToolbar().getChildCount(); i++) {
            if (appBar.getToolbar().getChildAt(i) instanceof ImageButton) appBar.getToolbar().getChildAt(i).performClick();
        }
        assertEquals(R.id.search, activity.getNavController().getCurrentDestination().getId());
    }
}
