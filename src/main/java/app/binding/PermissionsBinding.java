/*
 * Holds a root and five child objects for several layouts, with variant choosing both which field
 * is the root and how it is cast. bind looks up five buttons by numeric id under a
 * ConstraintLayout root and throws at the first missing one. If all are found it returns variant
 * 6, which getRoot handles in its default branch. In variant 3 the CoordinatorLayout root sits in
 * firstView, while rootView holds an inner ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import bindingcore.RootViewBinding;

import code.name.tingzaobaocom.views.BaselineGridTextView;
import code.name.tingzaobaocom.views.HomeImageLayout;
import code.name.tingzaobaocom.views.PermissionItem;
import code.name.tingzaobaocom.views.TopAppBarLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import viewlookup.ViewLookup;

public final class PermissionsBinding implements RootViewBinding {

    // Selects which layout this binding wraps.
    public final int variant;
    public final ViewGroup rootView;
    public final Object firstView;
    public final View secondView;
    public final View thirdView;
    public final Object fourthView;
    public final View fifthView;

    /**
     * The caller's variant decides getRoot's cast, so rootView must match it. firstView and
     * fourthView are typed Object so nested bindings or views can go there.
     */
    public PermissionsBinding(ViewGroup rootView, Object firstView, View secondView, View thirdView, View fourthView, View fifthView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
    }

    /**
     * Variant 0 puts three PermissionItem rows in firstView, secondView and thirdView, the heading
     * text in fourthView and the button in fifthView.
     */
    public PermissionsBinding(ConstraintLayout constraintLayout, PermissionItem permissionItem, BaselineGridTextView baselineGridTextView, PermissionItem permissionItem2, MaterialButton materialButton, PermissionItem permissionItem3) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.firstView = permissionItem;
        this.fourthView = baselineGridTextView;
        this.secondView = permissionItem2;
        this.fifthView = materialButton;
        this.thirdView = permissionItem3;
    }

    public static PermissionsBinding bind(View view) {
        // id is set before each lookup, so the thrown message names the first button not found.
        // All five must be present for an instance to be returned.
        int id = 2131362560;
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton) ViewLookup.findChildViewById(view, 2131362560);
        if (appCompatImageButton != null) {
            id = 2131362617;
            FloatingActionButton floatingActionButton = (FloatingActionButton) ViewLookup.findChildViewById(view, 2131362617);
            if (floatingActionButton != null) {
                id = 2131362655;
                AppCompatImageButton appCompatImageButton2 = (AppCompatImageButton) ViewLookup.findChildViewById(view, 2131362655);
                if (appCompatImageButton2 != null) {
                    id = 2131362686;
                    AppCompatImageButton appCompatImageButton3 = (AppCompatImageButton) ViewLookup.findChildViewById(view, 2131362686);
                    if (appCompatImageButton3 != null) {
                        id = 2131362757;
                        AppCompatImageButton appCompatImageButton4 = (AppCompatImageButton) ViewLookup.findChildViewById(view, 2131362757);
                        if (appCompatImageButton4 != null) {
                            // Variant 6 reaches the default case of getRoot, which casts rootView
                            // to ConstraintLayout, the same type cast here.
                            return new PermissionsBinding((ConstraintLayout) view, appCompatImageButton, floatingActionButton, appCompatImageButton2, appCompatImageButton3, appCompatImageButton4, 6);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        // Variant 3 is the only case that reads firstView rather than rootView.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.rootView;
            case 1:
                return (LinearLayout) this.rootView;
            case 2:
                return (CoordinatorLayout) this.rootView;
            case 3:
                return (CoordinatorLayout) this.firstView;
            case 4:
                return (CoordinatorLayout) this.rootView;
            case 5:
                return (CoordinatorLayout) this.rootView;
            default:
                return (ConstraintLayout) this.rootView;
        }
    }

    /**
     * Variant 3 keeps a nested PagerItemBinding in fourthView rather than a view, and the
     * CoordinatorLayout root in firstView.
     */
    public PermissionsBinding(CoordinatorLayout coordinatorLayout, TopAppBarLayout topAppBarLayout, NestedScrollView nestedScrollView, ConstraintLayout constraintLayout, PagerItemBinding pagerItemBinding, HomeImageLayout homeImageLayout) {
        this.variant = 3;
        this.firstView = coordinatorLayout;
        this.secondView = topAppBarLayout;
        this.thirdView = nestedScrollView;
        this.rootView = constraintLayout;
        this.fourthView = pagerItemBinding;
        this.fifthView = homeImageLayout;
    }
}
