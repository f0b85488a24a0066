/*
 * Handles clicks on the article screen using a type code fixed at construction. Type 1 navigates
 * up through the fragment. Every other type, 0 included, moves to the next article from the
 * fragment's current document.
 */
package app.ui.misc;

import android.view.View;

import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

public final class ArticleClickListener implements View.OnClickListener {
    public final int type;
    public final ArticleDetailsFragment fragment;

    public ArticleClickListener(ArticleDetailsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                ArticleDetailsFragment fragment = this.fragment;
                // The null check makes the click do nothing while no document is loaded.
                if (fragment.currentDocument != null) {
                    fragment.navigateToNext(fragment.currentDocument);
                }
                return;
            }
            case 1: {
                ArticleDetailsFragment fragment = this.fragment;
                fragment.navigateUpSafely();
                return;
            }
            // Same as case 0, so an unknown code acts like a next-article click.
            default: {
                ArticleDetailsFragment fragment = this.fragment;
                if (fragment.currentDocument != null) {
                    fragment.navigateToNext(fragment.currentDocument);
                }
            }
        }
    }
}
