/*
 * Wraps an inflated layout's root view and up to two related objects, using the variant number to
 * record which layout the instance stands for. getRoot then returns the root cast to that layout's
 * root type. One constructor fixes the variant at 5 and stores nested bindings; the other takes
 * views and the variant from the caller.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import bindingcore.RootViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

public final class CollapsingCardBinding implements RootViewBinding {

    // Selects which layout this binding wraps.
    public final int variant;
    public final View rootView;
    public final Object secondView;
    public final Object thirdView;

    /**
     * Fixes variant 5, whose getRoot case returns rootView with no cast, and keeps the content
     * binding and another CollapsingCardBinding as the second and third objects.
     */
    public CollapsingCardBinding(View view, IncludedContentBinding includedContentBinding, IncludedControlsBinding includedControlsBinding, CollapsingCardBinding collapsingCardBinding) {
        this.variant = 5;
        this.rootView = view;
        this.secondView = includedContentBinding;
        this.thirdView = collapsingCardBinding;
    }

    @Override
    public final View getRoot() {
        // Each case casts to one layout's root type, so a variant that does not match rootView's
        // real class throws ClassCastException here; any value outside 0 to 10 falls to
        // ConstraintLayout.
        switch (this.variant) {
            case 0:
                return (CoordinatorLayout) this.rootView;
            case 1:
                return (RelativeLayout) this.rootView;
            case 2:
                return (MaterialCardView) this.rootView;
            case 3:
                return (CollapsingToolbarLayout) this.rootView;
            case 4:
                return (LinearLayout) this.rootView;
            case 5:
                return this.rootView;
            case 6:
                return (CoordinatorLayout) this.rootView;
            case 7:
                return this.rootView;
            case 8:
                return (LinearLayout) this.rootView;
            case 9:
                return (MaterialCardView) this.rootView;
            case 10:
                return (LinearLayout) this.rootView;
            default:
                return (ConstraintLayout) this.rootView;
        }
    }

    /**
     * The caller's variant must match rootView's class, because getRoot casts by it.
     */
    public CollapsingCardBinding(View rootView, View secondView, View thirdView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }
}
