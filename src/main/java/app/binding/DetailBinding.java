/*
 * Holds the child views of two different screens in one set of fields, with variant 0 or 1 telling
 * which screen filled them. The static bind method looks up each required child of a
 * CoordinatorLayout-rooted layout by id. It stops at the first one missing and throws with that
 * view's resource name; otherwise it builds a variant 1 instance. getRoot then casts the root back
 * by variant. In variant 0 the fields hold other widget kinds than their names suggest, so read a
 * field by the constructor that set it.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import bindingcore.RootViewBinding;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.views.insets.InsetsConstraintLayout;
import code.name.tingzaobaocom.views.insets.InsetsRecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import viewlookup.ViewLookup;

public final class DetailBinding implements RootViewBinding {

    // Selects which layout this binding wraps.
    public final int variant;
    /**
     * Typed ViewGroup so it can hold the InsetsConstraintLayout root of variant 0 or the
     * CoordinatorLayout root of variant 1.
     */
    public final ViewGroup rootView;
    public final ViewGroup appBarView;
    public final View headerImageView;
    public final View collapsingToolbarView;
    public final View contentLayoutView;
    public final MaterialTextView titleView;
    public final View imageView;
    public final MaterialButton primaryButton;
    public final TextView inputView;
    public final View progressView;
    public final View recyclerView;
    public final MaterialButton secondaryButton;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final View toolbarView;

    /**
     * Sets variant 0 for a layout rooted at an InsetsConstraintLayout. Arguments land in fields by
     * position, not by widget kind: appBarView gets a RecyclerView, and titleView, imageView,
     * inputView, progressView and recyclerView all get MaterialTextViews.
     */
    public DetailBinding(InsetsConstraintLayout insetsConstraintLayout, RecyclerView recyclerView, MaterialButton materialButton, MaterialTextView materialTextView, MaterialTextView materialTextView2, MaterialTextView materialTextView3, MaterialTextView materialTextView4, MaterialTextView materialTextView5, MaterialButton materialButton2, RecyclerView recyclerView2, MaterialTextView materialTextView6, MaterialTextView materialTextView7, MaterialButton materialButton3, MaterialButton materialButton4, MaterialTextView materialTextView8) {
        this.variant = 0;
        this.rootView = insetsConstraintLayout;
        this.appBarView = recyclerView;
        this.primaryButton = materialButton;
        this.titleView = materialTextView;
        this.imageView = materialTextView2;
        this.inputView = materialTextView3;
        this.progressView = materialTextView4;
        this.recyclerView = materialTextView5;
        this.secondaryButton = materialButton2;
        this.headerImageView = recyclerView2;
        this.firstTextView = materialTextView6;
        this.secondTextView = materialTextView7;
        this.collapsingToolbarView = materialButton3;
        this.contentLayoutView = materialButton4;
        this.toolbarView = materialTextView8;
    }

    /**
     * Each step first stores the id it is about to look up, then nests the next step inside the
     * null check. When a lookup returns null, control drops out to the throw with id still naming
     * that view, and later ids are never checked. Only when all thirteen lookups succeed is an
     * instance returned.
     */
    public static DetailBinding bind(View view) {
        int id = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewLookup.findChildViewById(view, R.id.appBarLayout);
        if (appBarLayout != null) {
            id = R.id.clearText;
            AppCompatImageView clearText = (AppCompatImageView) ViewLookup.findChildViewById(view, R.id.clearText);
            if (clearText != null) {
                id = R.id.collapsingToolbar;
                CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewLookup.findChildViewById(view, R.id.collapsingToolbar);
                if (collapsingToolbar != null) {
                    // The cast comes after the app bar, clear-text and collapsing toolbar lookups.
                    // The bound view must itself be the CoordinatorLayout root; otherwise a
                    // ClassCastException is thrown instead of the missing-view error.
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
                    // The empty container uses the platform id android.R.id.empty rather than an
                    // app id, so its name in the error is the android package's resource name.
                    id = android.R.id.empty;
                    LinearLayout empty = (LinearLayout) ViewLookup.findChildViewById(view, android.R.id.empty);
                    if (empty != null) {
                        id = R.id.emptyText;
                        // The emptyText view must be present for binding to succeed, but its
                        // reference is not kept in any field.
                        if (((MaterialTextView) ViewLookup.findChildViewById(view, R.id.emptyText)) != null) {
                            id = R.id.emptyEmoji;
                            MaterialTextView emptyEmoji = (MaterialTextView) ViewLookup.findChildViewById(view, R.id.emptyEmoji);
                            if (emptyEmoji != null) {
                                id = R.id.image;
                                ShapeableImageView image = (ShapeableImageView) ViewLookup.findChildViewById(view, R.id.image);
                                if (image != null) {
                                    id = R.id.playAction;
                                    MaterialButton playAction = (MaterialButton) ViewLookup.findChildViewById(view, R.id.playAction);
                                    if (playAction != null) {
                                        id = R.id.searchInput;
                                        TextInputEditText searchInput = (TextInputEditText) ViewLookup.findChildViewById(view, R.id.searchInput);
                                        if (searchInput != null) {
                                            id = R.id.progressIndicator;
                                            CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewLookup.findChildViewById(view, R.id.progressIndicator);
                                            if (progressIndicator != null) {
                                                id = R.id.recyclerView;
                                                InsetsRecyclerView recyclerView = (InsetsRecyclerView) ViewLookup.findChildViewById(view, R.id.recyclerView);
                                                if (recyclerView != null) {
                                                    id = R.id.equalizerAction;
                                                    MaterialButton equalizerAction = (MaterialButton) ViewLookup.findChildViewById(view, R.id.equalizerAction);
                                                    if (equalizerAction != null) {
                                                        id = R.id.subtitle;
                                                        TextView subtitle = (TextView) ViewLookup.findChildViewById(view, R.id.subtitle);
                                                        if (subtitle != null) {
                                                            id = R.id.title;
                                                            TextView title = (TextView) ViewLookup.findChildViewById(view, R.id.title);
                                                            if (title != null) {
                                                                id = R.id.toolbar;
                                                                MaterialToolbar toolbar = (MaterialToolbar) ViewLookup.findChildViewById(view, R.id.toolbar);
                                                                if (toolbar != null) {
                                                                    // Arguments follow the variant 1 constructor's
                                                                    // order, so clearText ends up in headerImageView and
                                                                    // emptyEmoji in titleView.
                                                                    return new DetailBinding(coordinatorLayout, appBarLayout, clearText, collapsingToolbar, empty, emptyEmoji, image, playAction, searchInput, progressIndicator, recyclerView, equalizerAction, subtitle, title, toolbar);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if image is absent, id was
        // last set to R.id.image, and the message ends with that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        // Only two cases exist: 0 casts to InsetsConstraintLayout, and every other value, in
        // practice 1 from bind, casts to CoordinatorLayout.
        switch (this.variant) {
            case 0:
                return (InsetsConstraintLayout) this.rootView;
            default:
                return (CoordinatorLayout) this.rootView;
        }
    }

    /**
     * The variant 1 constructor that bind calls; each argument goes to the field of the matching
     * role, from the app bar to the toolbar.
     */
    public DetailBinding(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, AppCompatImageView appCompatImageView, CollapsingToolbarLayout collapsingToolbarLayout, LinearLayout linearLayout, MaterialTextView materialTextView, ShapeableImageView shapeableImageView, MaterialButton materialButton, TextInputEditText textInputEditText, CircularProgressIndicator circularProgressIndicator, InsetsRecyclerView insetsRecyclerView, MaterialButton materialButton2, TextView textView, TextView textView2, MaterialToolbar materialToolbar) {
        this.variant = 1;
        this.rootView = coordinatorLayout;
        this.appBarView = appBarLayout;
        this.headerImageView = appCompatImageView;
        this.collapsingToolbarView = collapsingToolbarLayout;
        this.contentLayoutView = linearLayout;
        this.titleView = materialTextView;
        this.imageView = shapeableImageView;
        this.primaryButton = materialButton;
        this.inputView = textInputEditText;
        this.progressView = circularProgressIndicator;
        this.recyclerView = insetsRecyclerView;
        this.secondaryButton = materialButton2;
        this.firstTextView = textView;
        this.secondTextView = textView2;
        this.toolbarView = materialToolbar;
    }
}
