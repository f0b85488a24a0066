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
        ArticleDetailsFragment finalFragment = this.fragment;
        Intrinsics.checkNotNullParameter(finalFragment, "this$0");
        NestedScrollView finalScrollView = this.scrollView;

        // Resets to the top before shifting the view, so the follow-up animation starts from
        // position 0.
        finalFragment.getBinding().scrollView.scrollTo(0, 0);
        // Shifts by the full offset at 70% alpha. UiActionRunnable kind 2 runs 100 ms later with
        // this view and fragment.
        finalScrollView.setTranslationX(this.offset);
        finalScrollView.setAlpha(0.7f);
        finalFragment.refreshState();

        FragmentArticleDetailsBinding binding = finalFragment.getBinding();
        binding.rootView.postDelayed(
                new UiActionRunnable(finalScrollView, 2, finalFragment),
                100);
    }
}
