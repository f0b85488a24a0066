/*
 * Holds the views of the article detail layout, each looked up once by id from a root that must be
 * a LinearLayout. bind is the only way to create an instance, and every lookup happens in the
 * constructor, so the fields stay fixed for the binding's lifetime.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.views.RichTextView;
import code.name.tingzaobaocom.views.SkeletonLoadingView;

import com.google.android.material.appbar.MaterialToolbar;

/** The views of fragment_article_details. */
public final class FragmentArticleDetailsBinding {
    public final LinearLayout rootView;
    public final MaterialToolbar toolbar;
    public final NestedScrollView scrollView;
    public final TextView titleView;
    public final TextView articleInfoView;
    public final SkeletonLoadingView skeletonView;
    public final RichTextView articleContent;
    public final Button previousButton;
    public final Button nextButton;
    public final Button playButton;
    public final LinearLayout relatedArticlesLayout;
    public final RecyclerView relatedArticlesRecyclerView;
    public final LinearLayout hotRankingLayout;
    public final RecyclerView hotRankingRecyclerView;

    private FragmentArticleDetailsBinding(View root) {
        // The cast throws ClassCastException if the inflated root is not a LinearLayout.
        rootView = (LinearLayout) root;
        // findViewById returns null for an id absent from the layout, so a missing view shows up
        // as a null field rather than an error here.
        toolbar = root.findViewById(R.id.toolbar);
        scrollView = root.findViewById(R.id.scrollView);
        titleView = root.findViewById(R.id.titleView);
        articleInfoView = root.findViewById(R.id.articleInfoView);
        skeletonView = root.findViewById(R.id.skeletonView);
        articleContent = root.findViewById(R.id.articleContent);
        previousButton = root.findViewById(R.id.previousButton);
        nextButton = root.findViewById(R.id.nextButton);
        playButton = root.findViewById(R.id.playButton);
        relatedArticlesLayout = root.findViewById(R.id.relatedArticlesLayout);
        relatedArticlesRecyclerView = root.findViewById(R.id.relatedArticlesRecyclerView);
        hotRankingLayout = root.findViewById(R.id.hotRankingLayout);
        hotRankingRecyclerView = root.findViewById(R.id.hotRankingRecyclerView);
    }

    public static FragmentArticleDetailsBinding bind(View root) {
        return new FragmentArticleDetailsBinding(root);
    }
}
