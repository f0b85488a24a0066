package decoration;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Puts a view back in its place when its reset animation ends.
 */
public final class AnimationEndListener implements ViewPropertyAnimatorListener {
    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        ViewCompat.animate(view).setListener(null);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
