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
 * Vertical stack of three placeholder rows that animate only while attached and visible.
 */
public final class RankingSkeletonLoader extends LinearLayout {
    public final ArrayList items;
    public final int itemCount;

    public RankingSkeletonLoader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.items = new ArrayList();
        // Fixed at 3 with no setter, so the row count never changes after construction.
        this.itemCount = 3;
        setOrientation(1);
        // Clears children and items together so the list always matches the children.
        removeAllViews();
        this.items.clear();
        LayoutInflater from = LayoutInflater.from(getContext());
        int i = 0;
        while (true) {
            int i2 = this.itemCount;
            if (i >= i2) {
                return;
            }
            // attachToRoot false returns the row itself, which addView then adds exactly once.
            View inflate = from.inflate(2131558737, (ViewGroup) this, false);
            Intrinsics.checkNotNull(inflate);
            this.items.add(inflate);
            addView(inflate);
            i++;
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
        // 0 is View.VISIBLE; INVISIBLE and GONE stop the rows so hidden rows do not keep
        // animating.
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
}
