package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindingcore.RootViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Wraps a ConstraintLayout root and its children. Home's button row holds its four buttons here.
 */
public final class PlaybackSpeedBinding implements RootViewBinding {
    public final ConstraintLayout rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;

    public PlaybackSpeedBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, MaterialButton materialButton4) {
        this.rootView = constraintLayout;
        this.firstView = materialButton;
        this.secondView = materialButton2;
        this.thirdView = materialButton3;
        this.fourthView = materialButton4;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
