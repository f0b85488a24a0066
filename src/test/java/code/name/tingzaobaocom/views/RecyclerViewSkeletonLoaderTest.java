package code.name.tingzaobaocom.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import code.name.tingzaobaocom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewSkeletonLoaderTest {

    private RecyclerViewSkeletonLoader loaderInActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_TingZaobao);
        activity.setContentView(R.layout.home_content);
        return activity.findViewById(R.id.skeleton_loader);
    }

    @Test
    public void showsTwelveRowsAndRebuildsToTheCountSet() {
        RecyclerViewSkeletonLoader loader = loaderInActivity();
        assertEquals(12, loader.getChildCount());
        assertEquals(12, loader.items.size());

        loader.setItemCount(5);
        assertEquals(5, loader.getChildCount());
        assertEquals(loader.items.get(4), loader.getChildAt(4));

        loader.setItemCount(0);
        assertEquals(0, loader.getChildCount());
        assertEquals(0, loader.items.size());
    }

    @Test
    public void articleSkeletonsBandSweepsTheWidthItIsLaidOutToAfterStarting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonLoadingView view = new SkeletonLoadingView(activity, null);
        activity.setContentView(view);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        view.animator.setCurrentFraction(1f);
        assertEquals(view.getWidth() + 400f, (float) view.animator.getAnimatedValue(), 0f);
    }

    @Test
    public void animatesOnlyWhileVisible() {
        RecyclerViewSkeletonLoader loader = loaderInActivity();
        View row = loader.getChildAt(0);
        assertNotNull(row.getAnimation());

        loader.setVisibility(View.GONE);
        assertNull(row.getAnimation());

        loader.setVisibility(View.VISIBLE);
        assertNotNull(row.getAnimation());
    }
}
