/*
 * Static helpers that either fill a Rect the caller passes in or return an int. This lets a caller
 * reuse one Rect across many views.
 */
package recyclerutils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Measures of a RecyclerView's items.
 */
public final class ItemMeasures {
    private ItemMeasures() {
    }

    /** The decoration insets of a child view. */
    public static void getDecoratedBounds(RecyclerView.LayoutManager layoutManager, View view, Rect out) {
        // The four values are the widths of decoration on each side, not coordinates. A left
        // decoration of 8 px gives out.left 8.
        out.set(layoutManager.getLeftDecorationWidth(view), layoutManager.getTopDecorationHeight(view),
                layoutManager.getRightDecorationWidth(view), layoutManager.getBottomDecorationHeight(view));
    }

    /** The layout margins of a view, all 0 when it has none. */
    public static void getLayoutMargins(Rect out, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // instanceof is false for null, so a view with no layout params also gets zeros.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            out.set(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        } else {
            out.set(0, 0, 0, 0);
        }
    }

    /** 0 horizontal, 1 vertical, -1 for a layout manager with no orientation. */
    public static int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // LinearLayoutManager uses 0 for HORIZONTAL and 1 for VERTICAL. Because
            // GridLayoutManager extends it, grids are handled here too.
            return ((LinearLayoutManager) layoutManager).getOrientation();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // StaggeredGridLayoutManager uses the same 0 and 1 values.
            return ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        }
        // A RecyclerView with no layout manager set also returns -1.
        return -1;
    }
}
