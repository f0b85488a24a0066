/*
 * Replaces the contents of one of the article fragment's two lists with a given batch of articles.
 * Type 0 targets the related-articles list and any other code targets the hot-ranking list. Each
 * branch first shows the matching layout, then refills the adapter's items and tells the adapter
 * to redraw.
 */
package app.ui.misc;

import android.util.Log;
import android.view.View;

import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

import adapters.ArticleAdapter;

import java.util.ArrayList;

public final class UpdateArticlesRunnable implements Runnable {
    public final int type;
    public final ArticleDetailsFragment fragment;
    public final ArrayList articles;

    public UpdateArticlesRunnable(ArticleDetailsFragment fragment, ArrayList articles, int type) {
        this.type = type;
        this.fragment = fragment;
        this.articles = articles;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ArticleDetailsFragment fragment = this.fragment;
                ArrayList articles = this.articles;
                // Visibility is set before the update, so the layout stays shown even if the
                // update below throws.
                fragment.getBinding().relatedArticlesLayout.setVisibility(View.VISIBLE);
                ArticleAdapter adapter = fragment.relatedArticlesAdapter;
                ArrayList items = adapter.items;
                try {
                    // Clearing and then adding refills the adapter's own items list in place, so
                    // the adapter keeps the same list object.
                    items.clear();
                    items.addAll(articles);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A failure is logged and swallowed, and the list keeps whatever it held when
                    // the error happened.
                    Log.e("RelatedArticlesAdapter", "Error updating articles", e);
                }
                break;
            }
            default: {
                ArticleDetailsFragment fragment = this.fragment;
                ArrayList articles = this.articles;
                fragment.getBinding().hotRankingLayout.setVisibility(View.VISIBLE);
                ArticleAdapter adapter = fragment.hotRankingAdapter;
                ArrayList items = adapter.items;
                try {
                    items.clear();
                    items.addAll(articles);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Uses its own log tag, so failures in the two lists can be told apart.
                    Log.e("HotRankingAdapter", "Error updating articles", e);
                }
                break;
            }
        }

    }

}
