/*
 * Animates the scroller back to rest: no horizontal offset, full opacity and unit scale, over 420
 * ms with a mild overshoot of tension 0.6. When the motion ends, it hands the fragment and both
 * sections to an AnimationEndAction built with code 2.
 */
package app.ui.misc;

import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

public final class AnimateHeaderRunnable implements Runnable {
    public final NestedScrollView scroller;
    public final ArticleDetailsFragment fragment;
    public final LinearLayout firstSection;
    public final LinearLayout secondSection;

    public AnimateHeaderRunnable(final NestedScrollView scroller, final ArticleDetailsFragment fragment, final LinearLayout firstSection, final LinearLayout secondSection) {
        this.scroller = scroller;
        this.fragment = fragment;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
    }

    @Override
    public final void run() {
        // withLayer keeps the view on a hardware layer only while this animation runs.
        this.scroller.animate().translationX(0.0f).alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(420L).setInterpolator(new OvershootInterpolator(0.6f)).withLayer().withEndAction(new AnimationEndAction(this.fragment, this.firstSection, this.secondSection, 2)).start();
    }
}
