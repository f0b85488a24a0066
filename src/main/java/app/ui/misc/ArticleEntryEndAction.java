/*
 * Second step of the article entry sequence, run when the toolbar slide ends: it animates the
 * title in, refreshes the fragment and its options menu, then 180 ms later posts an
 * AnimateHeaderRunnable with the scroll view and both still-hidden sections.
 */
package app.ui.misc;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.binding.FragmentArticleDetailsBinding;

import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

/**
 * End action for the toolbar animation: animates the title and schedules the content animation.
 */
public final class ArticleEntryEndAction implements Runnable {
    public final ArticleDetailsFragment fragment;
    public final TextView title;
    public final float offset;
    public final NestedScrollView scrollView;
    public final LinearLayout firstSection;
    public final LinearLayout secondSection;

    public ArticleEntryEndAction(ArticleDetailsFragment fragment, TextView title, float offset, NestedScrollView scrollView, LinearLayout firstSection, LinearLayout secondSection) {
        this.fragment = fragment;
        this.title = title;
        this.offset = offset;
        this.scrollView = scrollView;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
    }

    @Override
    public final void run() {
        ArticleDetailsFragment fragment = this.fragment;
        TextView title = this.title;
        NestedScrollView scrollView = this.scrollView;
        LinearLayout firstSection = this.firstSection;
        LinearLayout secondSection = this.secondSection;

        // The start value matches the translation the title was given in ArticleEntryAnimation,
        // -0.2 times the same offset.
        ArticleDetailsFragment.animateIn(fragment, title,
                -this.offset * 0.2f, 0L, 30);
        fragment.refreshState();
        // Asks the host activity to rebuild its options menu after the state refresh.
        fragment.requireActivity().invalidateOptionsMenu();

        FragmentArticleDetailsBinding binding = fragment.getBinding();
        // The 180 ms delay starts the content after the title; posting on the root view runs it on
        // the UI thread.
        binding.rootView.postDelayed(
                new AnimateHeaderRunnable(scrollView, fragment, firstSection, secondSection),
                180);
    }
}
