package app.binding;

/** The controls part that CollapsingCardBinding variant 5 includes. */
public final class IncludedControlsBinding {
}
