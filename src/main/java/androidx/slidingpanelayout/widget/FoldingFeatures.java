package androidx.slidingpanelayout.widget;

import androidx.window.layout.FoldingFeature;

/** Hands a SlidingPaneLayout the folding feature it keeps package-private and reads when laid out. */
public final class FoldingFeatures {
    private FoldingFeatures() {
    }

    public static void set(SlidingPaneLayout layout, FoldingFeature feature) {
        layout.mFoldingFeature = feature;
    }
}
