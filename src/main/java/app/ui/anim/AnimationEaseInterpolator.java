package app.ui.anim;

import easing.Interpolation;
import evaluator.ProgressEvaluator;

public final class AnimationEaseInterpolator extends ProgressEvaluator {
    public AnimationEaseInterpolator(int type) {
        super(type);
    }

    @Override // evaluator.ProgressEvaluator
    public final float evaluate(float fraction, float secondFraction) {
        return Interpolation.lerp(0.4f, 1.0f, fraction);
    }
}
