/*
 * Holds a root view and up to three children for many layouts, with variant choosing how getRoot
 * casts the root. inflate builds one page of a ViewPager. It inflates a layout without attaching
 * it, adds the root to the pager itself, then looks up three required children. It returns a
 * variant 14 instance, whose root getRoot casts to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import bindingcore.RootViewBinding;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.views.BaselineGridTextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jetradarmobile.snowfall.SnowfallView;

import viewlookup.ViewLookup;

public final class PagerItemBinding implements RootViewBinding {

    // Selects which layout this binding wraps.
    public final int variant;
    public final View rootView;
    public final Object secondView;
    public final View thirdView;
    public final View fourthView;

    /**
     * The caller passes the variant, and rootView's class must match the cast getRoot uses for
     * that value.
     */
    public PagerItemBinding(View rootView, Object secondView, View thirdView, View fourthView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    /**
     * Variant 11 keeps only the button, image and first text view; the baseline-grid text view and
     * the second text view are accepted but not stored.
     */
    public PagerItemBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, AppCompatImageView appCompatImageView, MaterialTextView materialTextView, BaselineGridTextView baselineGridTextView, MaterialTextView materialTextView2) {
        this.variant = 11;
        this.rootView = constraintLayout;
        this.secondView = materialButton;
        this.thirdView = appCompatImageView;
        this.fourthView = materialTextView;
    }

    /**
     * Variant 4 keeps the toolbar in fourthView and the two text views in secondView and
     * thirdView; getRoot returns its root uncast.
     */
    public PagerItemBinding(View view, MaterialToolbar materialToolbar, MaterialTextView materialTextView, MaterialTextView materialTextView2) {
        this.variant = 4;
        this.rootView = view;
        this.fourthView = materialToolbar;
        this.secondView = materialTextView;
        this.thirdView = materialTextView2;
    }

    public static PagerItemBinding inflate(LayoutInflater layoutInflater, ViewPager viewPager) {
        // Passing the pager as parent with attachToRoot false lets the inflater take layout params
        // from it without adding the view. The next line adds the view, so the page is already in
        // the pager even if a later lookup throws.
        View root = layoutInflater.inflate(2131558723, viewPager, false);
        viewPager.addView(root);
        // id tracks the lookup in progress so the exception names the missing view; the middle
        // lookup uses a numeric id literal instead of a named one.
        int id = R.id.image;
        AppCompatImageView image = (AppCompatImageView) ViewLookup.findChildViewById(root, R.id.image);
        if (image != null) {
            id = 2131362656;
            MaterialTextView materialTextView = (MaterialTextView) ViewLookup.findChildViewById(root, 2131362656);
            if (materialTextView != null) {
                id = R.id.title;
                MaterialTextView title = (MaterialTextView) ViewLookup.findChildViewById(root, R.id.title);
                if (title != null) {
                    // Uses the generic constructor with variant 14, putting the image in
                    // secondView, the numerically identified text view in thirdView and the title
                    // in fourthView.
                    return new PagerItemBinding((ConstraintLayout) root, image, materialTextView, title, 14);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        // Variants 4, 6 and 7 return rootView uncast, and any value above 14 falls to
        // CoordinatorLayout.
        switch (this.variant) {
            case 0:
                return (CoordinatorLayout) this.rootView;
            case 1:
                return (LinearLayout) this.rootView;
            case 2:
                return (FrameLayout) this.rootView;
            case 3:
                return (CoordinatorLayout) this.rootView;
            case 4:
                return this.rootView;
            case 5:
                return (FrameLayout) this.rootView;
            case 6:
                return this.rootView;
            case 7:
                return this.rootView;
            case 8:
                return (ConstraintLayout) this.rootView;
            case 9:
                return (CoordinatorLayout) this.rootView;
            case 10:
                return (LinearLayout) this.rootView;
            case 11:
                return (ConstraintLayout) this.rootView;
            case 12:
                return (ConstraintLayout) this.rootView;
            case 13:
                return (LinearLayout) this.rootView;
            case 14:
                return (ConstraintLayout) this.rootView;
            default:
                return (CoordinatorLayout) this.rootView;
        }
    }

    /**
     * Variant 6 stores the toolbar in fourthView and the SnowfallView in thirdView; getRoot
     * returns the root uncast.
     */
    public PagerItemBinding(View view, View view2, MaterialToolbar materialToolbar, SnowfallView snowfallView) {
        this.variant = 6;
        this.rootView = view;
        this.secondView = view2;
        this.fourthView = materialToolbar;
        this.thirdView = snowfallView;
    }
}
