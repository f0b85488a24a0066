package app.binding;

/** The content part that CollapsingCardBinding variant 5 includes. */
public final class IncludedContentBinding {
}
