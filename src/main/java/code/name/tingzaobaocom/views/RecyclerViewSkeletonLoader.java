/*
 * Vertical stack of skeleton rows, twelve by default, that pulse while the view is attached and
 * visible. rebuildItems discards the current children and inflates itemCount fresh rows into
 * items, and setItemCount reruns it only when the count changes. Attaching or becoming VISIBLE
 * starts one shared skeleton_pulse animation on all rows, and detaching or hiding clears it.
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

public final class RecyclerViewSkeletonLoader extends LinearLayout {
    public int itemCount;
    public final ArrayList items;

    public RecyclerViewSkeletonLoader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.items = new ArrayList();
        // Set before rebuildItems runs, since the loop reads it.
        this.itemCount = 12;
        setOrientation(LinearLayout.VERTICAL);
        rebuildItems();
    }

    public final void rebuildItems() {
        // Clears the children and the items list together, so items always mirrors exactly the
        // rows currently shown.
        removeAllViews();
        this.items.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A count of zero or less leaves the view empty.
        for (int i = 0; i < this.itemCount; i++) {
            View row = inflater.inflate(R.layout.item_skeleton_row, this, false);
            Intrinsics.checkNotNull(row);
            this.items.add(row);
            addView(row);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One Animation object shared by all rows keeps them in step.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.skeleton_pulse);
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((View) it.next()).startAnimation(animation);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((View) it.next()).clearAnimation();
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        Intrinsics.checkNotNullParameter(changedView, "changedView");
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE stops the animation.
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

    /**
     * Rows built by a rebuild do not start pulsing until the next attach or visibility change,
     * because rebuildItems starts no animation.
     */
    public final void setItemCount(int count) {
        // The same count skips the rebuild; for example, setItemCount(12) right after construction
        // does nothing.
        if (count != this.itemCount) {
            this.itemCount = count;
            rebuildItems();
        }
    }
}
