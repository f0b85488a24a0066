package code.name.tingzaobaocom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Vertical stack of placeholder rows, 12 by default, animated only while attached and visible.
 */
public final class RecyclerViewSkeletonLoader extends LinearLayout {
    public int itemCount;
    public final ArrayList items;

    public RecyclerViewSkeletonLoader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.items = new ArrayList();
        this.itemCount = 12;
        setOrientation(1);
        rebuildItems();
    }

    /**
     * Rebuilds from scratch so items always matches the children. A count of zero or less leaves
     * the view empty. New rows stay still until the next attach or visibility change.
     */
    public final void rebuildItems() {
        removeAllViews();
        this.items.clear();
        LayoutInflater from = LayoutInflater.from(getContext());
        for (int i = 0; i < this.itemCount; i++) {
            View inflate = from.inflate(2131558736, (ViewGroup) this, false);
            Intrinsics.checkNotNull(inflate);
            this.items.add(inflate);
            addView(inflate);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One Animation instance is shared by all rows so they run in step.
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), 2130772031);
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((View) it.next()).startAnimation(loadAnimation);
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
    public final void onVisibilityChanged(View view, int i) {
        Intrinsics.checkNotNullParameter(view, "changedView");
        super.onVisibilityChanged(view, i);
        ArrayList arrayList = this.items;
        // 0 is View.VISIBLE; any other visibility stops the animation.
        if (i == 0) {
            Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), 2130772031);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((View) it.next()).startAnimation(loadAnimation);
            }
            return;
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ((View) it2.next()).clearAnimation();
        }
    }

    /**
     * Rebuilds only on a real change, so setting the same count keeps the existing rows.
     */
    public final void setItemCount(int i) {
        if (i != this.itemCount) {
            this.itemCount = i;
            rebuildItems();
        }
    }
}
