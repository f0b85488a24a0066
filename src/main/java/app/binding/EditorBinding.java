/*
 * Holds seven views for four layouts, with variant telling which constructor filled them, so each
 * field holds a different widget per variant. getRoot returns rootView only for variant 1. For
 * variants 0, 2 and 3 the root layout sits in secondImageView, while rootView holds an inner view
 * such as a text input or a progress bar. Instances are built directly through the constructors.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import bindingcore.RootViewBinding;

import code.name.tingzaobaocom.views.RetroShapeableImageView;
import code.name.tingzaobaocom.views.VerticalTextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class EditorBinding implements RootViewBinding {

    // Selects which layout this binding wraps.
    public final int variant;
    public final View rootView;
    public final View firstImageView;
    public final View secondImageView;
    public final View thirdImageView;
    public final View fourthImageView;
    public final View titleView;
    public final View progressView;

    /**
     * Variant 1 has a LinearLayout root, four image views, a text view and a progress indicator;
     * it is the one case where rootView really holds the root.
     */
    public EditorBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, MaterialTextView materialTextView, CircularProgressIndicator circularProgressIndicator) {
        this.variant = 1;
        this.rootView = linearLayout;
        this.firstImageView = appCompatImageView;
        this.secondImageView = appCompatImageView2;
        this.thirdImageView = appCompatImageView3;
        this.fourthImageView = appCompatImageView4;
        this.titleView = materialTextView;
        this.progressView = circularProgressIndicator;
    }

    @Override
    public final View getRoot() {
        // Reads secondImageView for every variant but 1, matching the three constructors that
        // store the root layout there. The default branch covers 3, the only other value any
        // constructor sets.
        switch (this.variant) {
            case 0:
                return (CoordinatorLayout) this.secondImageView;
            case 1:
                return (LinearLayout) this.rootView;
            case 2:
                return (ConstraintLayout) this.secondImageView;
            default:
                return (CoordinatorLayout) this.secondImageView;
        }
    }

    /**
     * Variant 3 puts the CoordinatorLayout root in secondImageView. rootView takes the text input,
     * titleView the floating action button and progressView the toolbar.
     */
    public EditorBinding(CoordinatorLayout coordinatorLayout, ShapeableImageView shapeableImageView, TextInputEditText textInputEditText, TextInputLayout textInputLayout, FloatingActionButton floatingActionButton, MaterialToolbar materialToolbar, RetroShapeableImageView retroShapeableImageView) {
        this.variant = 3;
        this.secondImageView = coordinatorLayout;
        this.firstImageView = shapeableImageView;
        this.rootView = textInputEditText;
        this.thirdImageView = textInputLayout;
        this.titleView = floatingActionButton;
        this.progressView = materialToolbar;
        this.fourthImageView = retroShapeableImageView;
    }

    /**
     * Variant 2 puts the ConstraintLayout root in secondImageView. rootView holds a ProgressBar,
     * progressView the toolbar, and the other slots the vertical text views.
     */
    public EditorBinding(ConstraintLayout constraintLayout, VerticalTextView verticalTextView, MaterialToolbar materialToolbar, ProgressBar progressBar, VerticalTextView verticalTextView2, VerticalTextView verticalTextView3, VerticalTextView verticalTextView4) {
        this.variant = 2;
        this.secondImageView = constraintLayout;
        this.firstImageView = verticalTextView;
        this.progressView = materialToolbar;
        this.rootView = progressBar;
        this.thirdImageView = verticalTextView2;
        this.titleView = verticalTextView3;
        this.fourthImageView = verticalTextView4;
    }

    /**
     * Variant 0 puts the CoordinatorLayout root in secondImageView, an inner LinearLayout in
     * rootView and the toolbar in progressView.
     */
    public EditorBinding(CoordinatorLayout coordinatorLayout, AppCompatImageView appCompatImageView, LinearLayout linearLayout, MaterialButton materialButton, MaterialTextView materialTextView, MaterialTextView materialTextView2, MaterialToolbar materialToolbar) {
        this.variant = 0;
        this.secondImageView = coordinatorLayout;
        this.firstImageView = appCompatImageView;
        this.rootView = linearLayout;
        this.thirdImageView = materialButton;
        this.titleView = materialTextView;
        this.fourthImageView = materialTextView2;
        this.progressView = materialToolbar;
    }
}
