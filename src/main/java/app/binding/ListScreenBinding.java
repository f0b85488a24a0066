/*
 * Holds up to eight views for four layouts, indexed by variant. bind looks up the views of a
 * CoordinatorLayout-rooted list screen: app bar, empty-state container and texts, progress
 * indicator, recycler view and toolbar. It throws on the first missing id, or else returns a
 * variant 3 instance. getRoot reads rootView for variants 0 to 2 and secondView for any other,
 * because the variant 3 constructor stores the empty container in rootView and the root in
 * secondView.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import bindingcore.RootViewBinding;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.views.insets.InsetsRecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import viewlookup.ViewLookup;

public final class ListScreenBinding implements RootViewBinding {

    // Selects which layout this binding wraps.
    public final int variant;
    public final View rootView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;
    public final Object fifthView;
    public final View sixthView;
    public final View seventhView;
    public final View eighthView;

    /**
     * Variant 0 has a LinearLayout root, a text input and two buttons; the second button goes to
     * fourthView and the four checkboxes to fifthView through eighthView.
     */
    public ListScreenBinding(LinearLayout linearLayout, TextInputEditText textInputEditText, MaterialButton materialButton, MaterialCheckBox materialCheckBox, MaterialCheckBox materialCheckBox2, MaterialCheckBox materialCheckBox3, MaterialCheckBox materialCheckBox4, MaterialButton materialButton2) {
        this.variant = 0;
        this.rootView = linearLayout;
        this.secondView = textInputEditText;
        this.thirdView = materialButton;
        this.fifthView = materialCheckBox;
        this.sixthView = materialCheckBox2;
        this.seventhView = materialCheckBox3;
        this.eighthView = materialCheckBox4;
        this.fourthView = materialButton2;
    }

    /**
     * Same chained lookup as the other bind methods: id is updated before each lookup, so the
     * exception names the first view not found and skips the rest.
     */
    public static ListScreenBinding bind(View view) {
        int id = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewLookup.findChildViewById(view, R.id.appBarLayout);
        if (appBarLayout != null) {
            // The bound view must be a CoordinatorLayout, or this cast throws. It is later passed
            // twice to the constructor, landing in both secondView and fourthView.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
            id = android.R.id.empty;
            LinearLayout empty = (LinearLayout) ViewLookup.findChildViewById(view, android.R.id.empty);
            if (empty != null) {
                id = R.id.emptyText;
                MaterialTextView emptyText = (MaterialTextView) ViewLookup.findChildViewById(view, R.id.emptyText);
                if (emptyText != null) {
                    id = R.id.emptyEmoji;
                    // emptyEmoji must exist for binding to succeed, but its reference is not kept.
                    if (((MaterialTextView) ViewLookup.findChildViewById(view, R.id.emptyEmoji)) != null) {
                        id = R.id.progressIndicator;
                        CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewLookup.findChildViewById(view, R.id.progressIndicator);
                        if (progressIndicator != null) {
                            id = R.id.recyclerView;
                            InsetsRecyclerView recyclerView = (InsetsRecyclerView) ViewLookup.findChildViewById(view, R.id.recyclerView);
                            if (recyclerView != null) {
                                id = R.id.toolbar;
                                MaterialToolbar toolbar = (MaterialToolbar) ViewLookup.findChildViewById(view, R.id.toolbar);
                                if (toolbar != null) {
                                    // Resolves by argument types to the variant 3 constructor,
                                    // whose getRoot case is the default branch reading secondView.
                                    return new ListScreenBinding(coordinatorLayout, appBarLayout, coordinatorLayout, empty, emptyText, progressIndicator, recyclerView, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        // Variant 1 returns rootView uncast because its root is only known as a View. The default
        // returns secondView, which the variant 3 constructor fills with the CoordinatorLayout
        // root.
        switch (this.variant) {
            case 0:
                return (LinearLayout) this.rootView;
            case 1:
                return this.rootView;
            case 2:
                return (ConstraintLayout) this.rootView;
            default:
                return (CoordinatorLayout) this.secondView;
        }
    }

    /**
     * The caller supplies the variant and must put the root in rootView for variants 0 to 2, or a
     * CoordinatorLayout in secondView for any other value; thirdView must be a FrameLayout.
     */
    public ListScreenBinding(View rootView, View secondView, FrameLayout thirdView, View fourthView, Object fifthView, View sixthView, View seventhView, MaterialToolbar eighthView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.sixthView = sixthView;
        this.seventhView = seventhView;
        this.eighthView = eighthView;
    }

    /**
     * Variant 3, produced by bind, stores the CoordinatorLayout root in secondView and again in
     * fourthView, and the empty-state LinearLayout in rootView.
     */
    public ListScreenBinding(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout2, LinearLayout linearLayout, MaterialTextView materialTextView, CircularProgressIndicator circularProgressIndicator, InsetsRecyclerView insetsRecyclerView, MaterialToolbar materialToolbar) {
        this.variant = 3;
        this.secondView = coordinatorLayout;
        this.thirdView = appBarLayout;
        this.fourthView = coordinatorLayout2;
        this.rootView = linearLayout;
        this.fifthView = materialTextView;
        this.sixthView = circularProgressIndicator;
        this.seventhView = insetsRecyclerView;
        this.eighthView = materialToolbar;
    }
}
