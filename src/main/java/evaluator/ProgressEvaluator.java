package evaluator;

/**
 * Maps an animation's progress to a value; type names the kind of evaluator a subclass is.
 */
public abstract class ProgressEvaluator {
    public final int type;

    public ProgressEvaluator(int type) {
        this.type = type;
    }

    public abstract float evaluate(float fraction, float secondFraction);
}
