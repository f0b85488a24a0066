/*
 * Runs one of two deferred steps on the article fragment, chosen by the type code. Type 0 fades
 * the related-articles and hot-ranking layouts in to full opacity. Any other code clears the
 * fragment's navigationScheduled flag.
 */
package app.ui.misc;

import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

public final class ArticleFadeRunnable implements Runnable {
    public final int type;
    public final ArticleDetailsFragment fragment;

    public ArticleFadeRunnable(ArticleDetailsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ArticleDetailsFragment fragment = this.fragment;
                // Both fades last 200 ms and start together, so the two lists appear at the same
                // pace.
                fragment.getBinding().relatedArticlesLayout.animate().alpha(1.0F).setDuration(200L).withLayer().start();
                fragment.getBinding().hotRankingLayout.animate().alpha(1.0F).setDuration(200L).withLayer().withEndAction(new NoOpRunnable()).start();
                break;
            }
            default: {
                ArticleDetailsFragment fragment = this.fragment;
                fragment.navigationScheduled = false;
            }
        }

    }
}
