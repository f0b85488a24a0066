/*
 * Scrolls the fragment's scroll view back to the top, shifts the given scroll view sideways by the
 * full offset at 0.7 alpha, refreshes the fragment, and 100 ms later posts a kind-2
 * UiActionRunnable with that view and fragment.
 */
package app.ui.misc;

import app.ui.UiActionRunnable;

import androidx.core.widget.NestedScrollView;

import app.binding.FragmentArticleDetailsBinding;

import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Scroll-to-top runnable for the article detail page.
 */
public final class ArticleScrollRunnable implements Runnable {
    public final ArticleDetailsFragment fragment;
    public final NestedScrollView scrollView;
    public final float offset;

    public ArticleScrollRunnable(ArticleDetailsFragment fragment, NestedScrollView scrollView, float offset) {
        this.fragment = fragment;
        this.scrollView = scrollView;
        this.offset = offset;
    }

    @Override
    public final void run() {
        ArticleDetailsFragment fragment = this.fragment;
        // Throws at once if the fragment reference is null, before any view is touched.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        NestedScrollView scrollView = this.scrollView;

        fragment.getBinding().scrollView.scrollTo(0, 0);
        scrollView.setTranslationX(this.offset);
        scrollView.setAlpha(0.7f);
        fragment.refreshState();

        FragmentArticleDetailsBinding binding = fragment.getBinding();
        binding.rootView.postDelayed(
                new UiActionRunnable(scrollView, 2, fragment),
                100);
    }
}
