/*
 * Vertical column of three inflated ranking skeleton rows that pulse while the view is attached
 * and visible. The constructor builds the rows once and keeps them in items. Attaching to the
 * window or becoming VISIBLE starts the skeleton_pulse animation on every row, and detaching or
 * any other visibility clears it. The row count is fixed at construction.
 */
package code.name.tingzaobaocom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import code.name.tingzaobaocom.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class RankingSkeletonLoader extends LinearLayout {
    public final ArrayList items;
    public final int itemCount;

    public RankingSkeletonLoader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.items = new ArrayList();
        // itemCount is final and fixed at 3, so exactly three rows are built and none are added
        // later.
        this.itemCount = 3;
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        this.items.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int i = 0;
        while (true) {
            if (i >= this.itemCount) {
                return;
            }
            // Inflated against this layout for its layout params but not attached, then added and
            // recorded in items explicitly so the animation loops can reach each row.
            View row = inflater.inflate(R.layout.item_ranking_skeleton, this, false);
            Intrinsics.checkNotNull(row);
            this.items.add(row);
            addView(row);
            i++;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One Animation instance is loaded per call and shared by all rows, so they pulse in step.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.skeleton_pulse);
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((View) it.next()).startAnimation(animation);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clearing on detach stops the rows' animations once the view leaves the window.
        super.onDetachedFromWindow();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((View) it.next()).clearAnimation();
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        Intrinsics.checkNotNullParameter(changedView, "changedView");
        // This callback fires for changes of this view or any ancestor, with visibility being the
        // changed view's new value.
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE and GONE stop the rows so hidden rows do not keep animating.
        if (visibility == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.skeleton_pulse);
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                ((View) it.next()).startAnimation(animation);
            }
            return;
        }
        Iterator it2 = this.items.iterator();
        while (it2.hasNext()) {
            ((View) it2.next()).clearAnimation();
        }
    }
}
