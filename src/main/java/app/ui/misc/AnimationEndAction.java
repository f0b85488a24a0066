package app.ui.misc;

import android.widget.LinearLayout;

import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

/**
 * End of the article page's content animation (type 2): lifts both sections, which
 * ArticleEntryAnimation left 50 px down and hidden, into place.
 */
public final class AnimationEndAction implements Runnable {
    public final ArticleDetailsFragment fragment;
    public final LinearLayout first;
    public final LinearLayout second;
    public final int type;

    public AnimationEndAction(ArticleDetailsFragment fragment, LinearLayout first, LinearLayout second, int type) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.type = type;
    }

    @Override
    public void run() {
        first.animate().translationY(0f).alpha(1f).setDuration(250L).start();
        second.animate().translationY(0f).alpha(1f).setDuration(250L).setStartDelay(80L).start();
    }
}
