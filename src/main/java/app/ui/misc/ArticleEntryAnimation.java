package app.ui.misc;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Entry animation for the article detail page.
 * Animates toolbar, title, scroll content and sections.
 */
public final class ArticleEntryAnimation implements Runnable {
    /**
     * Entry animation for the article page. The toolbar animates here, and its end action chains
     * the title and then the content, so the start values set in run must match those used later.
     */
    public final MaterialToolbar toolbar;
    public final TextView title;
    public final float offset;
    public final NestedScrollView scrollView;
    public final LinearLayout firstSection;
    public final LinearLayout secondSection;
    public final ArticleDetailsFragment fragment;

    public ArticleEntryAnimation(MaterialToolbar toolbar, TextView title, float offset, NestedScrollView scrollView, LinearLayout firstSection, LinearLayout secondSection, ArticleDetailsFragment fragment) {
        this.toolbar = toolbar;
        this.title = title;
        this.offset = offset;
        this.scrollView = scrollView;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View view = this.toolbar;
        TextView titleView = this.title;
        NestedScrollView nestedScrollView = this.scrollView;
        LinearLayout linearLayout = this.firstSection;
        LinearLayout linearLayout2 = this.secondSection;
        ArticleDetailsFragment fragment = this.fragment;

        // Reads the laid-out height. Before layout this is 0 and the toolbar does not slide.
        view.setTranslationY(-((float) view.getHeight()));
        view.setAlpha(0.7f);
        // With offset 100 the title starts at -20 and the scroll view at +15, scaled to 95%.
        titleView.setTranslationX(-this.offset * 0.2f);
        titleView.setAlpha(0.0f);
        nestedScrollView.setTranslationX(this.offset * 0.15f);
        nestedScrollView.setAlpha(0.0f);
        nestedScrollView.setScaleX(0.95f);
        nestedScrollView.setScaleY(0.95f);
        // Both sections start 50 px down and hidden. They wait for the chained content animation.
        linearLayout.setTranslationY(50.0f);
        linearLayout.setAlpha(0.0f);
        linearLayout2.setTranslationY(50.0f);
        linearLayout2.setAlpha(0.0f);

        // 280 ms with a mild overshoot (tension 0.8). withLayer uses a hardware layer only while
        // the animation runs.
        view.animate()
                .translationY(0.0f)
                .alpha(1.0f)
                .setDuration(280)
                .setInterpolator(new OvershootInterpolator(0.8f))
                .withLayer()
                .withEndAction(new ArticleEntryEndAction(fragment, titleView, this.offset,
                        nestedScrollView, linearLayout, linearLayout2))
                .start();
    }
}
