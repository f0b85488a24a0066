/*
 * Maps a fraction linearly onto 0.4 to 1.0 and ignores secondFraction; for example, 0.5 gives 0.4
 * + 0.5 × 0.6 = 0.7.
 */
package app.ui.anim;

import com.google.android.material.animation.AnimationUtils;
import evaluator.ProgressEvaluator;

public final class AnimationEaseInterpolator extends ProgressEvaluator {
    public AnimationEaseInterpolator(int type) {
        super(type);
    }

    @Override // evaluator.ProgressEvaluator
    public final float evaluate(float fraction, float secondFraction) {
        return AnimationUtils.lerp(0.4f, 1.0f, fraction);
    }
}
