package folding;

import app.async.MultiCallback;

/**
 * A sliding pane layout's watch on the window's folding feature: QueryHandler kind 1 collects the
 * features for it and hands each one to the listener's target layout.
 */
public final class FoldingObserver {
    /** Null drops new features; otherwise its target is the SlidingPaneLayout to lay out again. */
    public MultiCallback listener;
}
