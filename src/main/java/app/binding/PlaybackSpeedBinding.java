/*
 * One binding class serves two layouts with a ConstraintLayout root: a row of four buttons and the
 * speed dialog with its speed and pitch sliders. Each constructor fills its own group of fields
 * and sets the other group to null, so callers must know which constructor built an instance
 * before reading a field.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindingcore.RootViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

/**
 * Wraps a ConstraintLayout root and its children. Home's button row holds its four buttons here.
 */
public final class PlaybackSpeedBinding implements RootViewBinding {
    public final ConstraintLayout rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;
    public final Slider speedSlider;
    public final Slider pitchSlider;

    /**
     * Button-row form: the four MaterialButtons go to firstView through fourthView in argument
     * order, and both sliders stay null.
     */
    public PlaybackSpeedBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, MaterialButton materialButton4) {
        this.rootView = constraintLayout;
        this.firstView = materialButton;
        this.secondView = materialButton2;
        this.thirdView = materialButton3;
        this.fourthView = materialButton4;
        this.speedSlider = null;
        this.pitchSlider = null;
    }

    /** The playback speed dialog: its speed and pitch sliders. */
    public PlaybackSpeedBinding(ConstraintLayout constraintLayout, Slider speedSlider, Slider pitchSlider) {
        this.rootView = constraintLayout;
        this.firstView = null;
        this.secondView = null;
        this.thirdView = null;
        this.fourthView = null;
        this.speedSlider = speedSlider;
        this.pitchSlider = pitchSlider;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
