/*
 * Shifts the item under a drag aside as the dragged view moves over it. On each onDrawOver pass,
 * it measures how far the dragged view has travelled across the selected item's slot and clamps
 * that to 0..1. It eases the value over frames and then calls applyProgress, which translates the
 * selected view by that fraction of one configured slot. setSelectedHolder swaps the target, sends
 * the old one back to zero translation, and sets needsReset so the next frame starts from the
 * measured progress.
 */
package decoration;

import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import recyclerutils.ItemMeasures;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class ScaleItemDecoration extends HighlightDecoration {
   public Interpolator interpolator;
   public int offsetX;
   public int offsetY;
   public DecorationConfig settings;
   public ViewHolder selectedHolder;
   public float smoothedProgress;
   public boolean needsReset;
   public boolean selectionChanged;
   public final Rect selectedBounds = new Rect();
   public final Rect selectedMargins = new Rect();
   public final Rect padding = new Rect();
   public static final AnimationEndListener endListener = new AnimationEndListener();

   public ScaleItemDecoration(RecyclerView recyclerView, ViewHolder viewHolder, DecorationConfig configuration) {
      super(recyclerView, viewHolder);
      this.settings = configuration;
      // The padding is measured once, from the dragged holder's view, and reused by every
      // applyProgress call.
      ItemMeasures.getDecoratedBounds(recyclerView.getLayoutManager(), this.draggingHolder.itemView, this.padding);
   }

   /**
    * Does nothing unless both holders are set and the dragged holder's view type equals settings.viewType.
    */
   @Override
   public final void onDrawOver(Canvas canvas, RecyclerView parent) {
      ViewHolder holder = this.draggingHolder;
      ViewHolder selected = this.selectedHolder;
      if (holder != null && selected != null && holder.getItemViewType() == this.settings.viewType) {
         int adapterPos = holder.getBindingAdapterPosition();
         int selectedPos = selected.getBindingAdapterPosition();
         LayoutManager layoutManager = this.recyclerView.getLayoutManager();
         View selectedView = selected.itemView;
         ItemMeasures.getDecoratedBounds(layoutManager, selectedView, this.selectedBounds);
         Rect margin = this.selectedMargins;
         ItemMeasures.getLayoutMargins(margin, selectedView);
         // The slot size is the selected view's size plus the side values written into
         // selectedMargins and selectedBounds.
         int slotHeight = margin.top + margin.bottom + this.selectedBounds.top + this.selectedBounds.bottom + selectedView.getHeight();
         int slotWidth = margin.left + margin.right + this.selectedBounds.left + this.selectedBounds.right + selectedView.getWidth();
         View holderView = holder.itemView;
         float progressX = (float)(holderView.getLeft() - this.offsetX);
         // A zero-sized slot gives a progress of 0 instead of a division by zero.
         if (slotWidth != 0) {
            progressX /= (float)slotWidth;
         } else {
            progressX = 0.0F;
         }

         float progressY = (float)(holderView.getTop() - this.offsetY);
         if (slotHeight != 0) {
            progressY /= (float)slotHeight;
         } else {
            progressY = 0.0F;
         }

         // For orientation 0, when the dragged item is at or before the selected one, 1 is added
         // so its negative travel falls in range. For example, with slotWidth 100 and left minus
         // offsetX of -30, the result is -0.3 + 1 = 0.7. Orientation 1 applies the same rule to
         // the vertical fraction, and any other value leaves progress at 0.
         int orientation = ItemMeasures.getOrientation(this.recyclerView);
         if (orientation != 1) {
            if (orientation != 0) {
               progressX = 0.0F;
            } else if (adapterPos <= selectedPos) {
               progressX += 1.0F;
            }
         } else if (adapterPos > selectedPos) {
            progressX = progressY;
         } else {
            progressX = progressY + 1.0F;
         }

         // Progress is clamped to 0..1, so travel past one slot, such as 1.3, counts as 1.
         float currentProgress = Math.min(Math.max(progressX, 0.0F), 1.0F);
         if (this.needsReset) {
            this.needsReset = false;
            this.smoothedProgress = currentProgress;
         } else {
            // ease toward the current progress, snapping once close enough
            float smoothingFactor = 0.3F;
            // Each frame closes 30% of the gap, so moving from 0 toward 1 gives 0.3, 0.51, 0.657
            // and so on. Once the value is within 0.01 of the target, it snaps to it.
            this.smoothedProgress = this.smoothedProgress * (1.0F - smoothingFactor) + currentProgress * smoothingFactor;
            if (Math.abs(this.smoothedProgress - currentProgress) < 0.01F) {
               this.smoothedProgress = currentProgress;
            }
         }

         this.applyProgress(holder, selected, this.smoothedProgress);
      }
   }

   public final void setSelectedHolder(ViewHolder holder) {
      ViewHolder old = this.selectedHolder;
      if (old != holder) {
         if (old != null) {
            // The previous target's running animation is cancelled, and the view then slides back
            // to zero translation over 10 ms.
            ViewPropertyAnimatorCompat resetAnimator = ViewCompat.animate(old.itemView);
            resetAnimator.cancel();
            resetAnimator.setDuration(10L);
            resetAnimator.translationX(0.0F);
            resetAnimator.translationY(0.0F);
            resetAnimator.setListener(endListener);
            resetAnimator.start();
         }

         this.selectedHolder = holder;
         if (this.selectedHolder != null) {
            // The new target's animation is cancelled so that it does not overwrite the
            // translations applyProgress sets.
            ViewCompat.animate(this.selectedHolder.itemView).cancel();
         }

         this.needsReset = true;
      }
   }

   /**
    * Translates the target by progress times one slot. The slot is built from the configured size
    * and margins plus the padding measured at construction, never from the target's own size.
    */
   public final void applyProgress(ViewHolder holder, ViewHolder target, float progress) {
      View targetView = target.itemView;
      int holderPos = holder.getBindingAdapterPosition();
      int targetPos = target.getBindingAdapterPosition();
      DecorationConfig config = this.settings;
      int marginTop = config.margins.top;
      int marginBottom = config.margins.bottom;
      int height = config.height;
      int paddingTop = this.padding.top;
      int paddingBottom = this.padding.bottom;
      int marginLeft = config.margins.left;
      int marginRight = config.margins.right;
      int width = config.width;
      int paddingLeft = this.padding.left;
      int paddingRight = this.padding.right;
      if (this.interpolator != null) {
         progress = this.interpolator.getInterpolation(progress);
      }

      int orientation = ItemMeasures.getOrientation(this.recyclerView);
      // If the dragged item is after the target, the target moves forward by progress times the
      // slot; otherwise it moves back by (1 - progress) times the slot. For example, a 120 px slot
      // at progress 0.25 gives 30 or -90. Other orientations leave the target untouched.
      if (orientation == 0) {
         if (holderPos > targetPos) {
            targetView.setTranslationX((float)(marginLeft + width + marginRight + paddingLeft + paddingRight) * progress);
         } else {
            targetView.setTranslationX((float)(marginLeft + width + marginRight + paddingLeft + paddingRight) * (progress - 1.0F));
         }
      } else if (orientation == 1) {
         if (holderPos > targetPos) {
            targetView.setTranslationY((float)(marginTop + height + marginBottom + paddingTop + paddingBottom) * progress);
         } else {
            targetView.setTranslationY((float)(marginTop + height + marginBottom + paddingTop + paddingBottom) * (progress - 1.0F));
         }
      }
   }
}
