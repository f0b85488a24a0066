/*
 * Puts the article page's toolbar, title, scroll view and two sections into a hidden, shifted
 * starting state, then slides the toolbar down into place. When that slide ends, an
 * ArticleEntryEndAction holding the same views and offset carries on, so the other views stay
 * hidden until later steps bring them in.
 */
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
    public final MaterialToolbar toolbar;
    public final TextView title;
    /**
     * Base horizontal distance: the title starts at -0.2 times it and the scroll view at +0.15
     * times it, so an offset of 1000 puts them at -200 and +150 px.
     */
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
        View toolbar = this.toolbar;
        TextView title = this.title;
        NestedScrollView scrollView = this.scrollView;
        LinearLayout firstSection = this.firstSection;
        LinearLayout secondSection = this.secondSection;
        ArticleDetailsFragment fragment = this.fragment;

        // The toolbar starts one full height above its place; if it has not been laid out yet,
        // getHeight is 0 and it only fades in.
        toolbar.setTranslationY(-((float) toolbar.getHeight()));
        toolbar.setAlpha(0.7f);
        title.setTranslationX(-this.offset * 0.2f);
        title.setAlpha(0.0f);
        scrollView.setTranslationX(this.offset * 0.15f);
        scrollView.setAlpha(0.0f);
        scrollView.setScaleX(0.95f);
        scrollView.setScaleY(0.95f);
        // The sections start 50 px low and invisible, and nothing here moves them back; they are
        // only passed along to the next step.
        firstSection.setTranslationY(50.0f);
        firstSection.setAlpha(0.0f);
        secondSection.setTranslationY(50.0f);
        secondSection.setAlpha(0.0f);

        // The end action runs only if this animation finishes normally, so cancelling it leaves
        // the title, content and sections hidden.
        toolbar.animate()
                .translationY(0.0f)
                .alpha(1.0f)
                .setDuration(280)
                .setInterpolator(new OvershootInterpolator(0.8f))
                .withLayer()
                .withEndAction(new ArticleEntryEndAction(fragment, title, this.offset,
                        scrollView, firstSection, secondSection))
                .start();
    }
}
