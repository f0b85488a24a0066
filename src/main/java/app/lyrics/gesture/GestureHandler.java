/*
 * Routes gesture callbacks to one of several views, chosen by mode: 0 drives a ViewAttacher, 1 an
 * LrcViewHolder, 2 a GestureCropImageView, 3 a CoverLrcView and 4 an LrcView. Target is cast to
 * that type inside each branch. Any other mode, or a callback the mode does not handle, falls back
 * to the SimpleOnGestureListener default. For the two lyric views the callbacks share state.
 * onDown stops the scroller and shows the timeline, onScroll and onFling keep offset between the
 * last and first line offsets, and a tap seeks BasePlayer to a line's time.
 */
package app.lyrics.gesture;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import code.name.tingzaobaocom.lyrics.CoverLrcView;
import code.name.tingzaobaocom.lyrics.LrcView;

import com.yalantis.ucrop.view.GestureCropImageView;

import holder.LrcViewHolder;
import zoom.ZoomScrollTask;
import playback.BasePlayer;
import lrc.LrcAnimationListener;
import lrc.LrcLine;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class GestureHandler
extends GestureDetector.SimpleOnGestureListener {
    /**
     * Each branch casts this to the type its mode expects, so a target of another type throws
     * ClassCastException when that branch runs.
     */
    public final Object target;
    public final int mode;

    public GestureHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 4 seeks to the tapped line. In mode 3 the tap is normally a click on the view; only
     * when it lands on the play drawable while the timeline shows does it seek to the centered
     * line and resume playback.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int time;
        switch (this.mode) {
            default: {
                return super.onSingleTapConfirmed(e);
            }
            case 4: {
                LrcView lrcView = (LrcView)this.target;
                if (!lrcView.hasLrc()) return super.onSingleTapConfirmed(e);
                if (lrcView.seekListener == null) {
                    return super.onSingleTapConfirmed(e);
                }
                // find the line whose vertical band contains the tap
                float tapY = e.getY() - lrcView.offset;
                float top = 0.0f;
                int index = 0;
                while (index < lrcView.lrcEntries.size()) {
                    float lineHeight = ((LrcLine)lrcView.lrcEntries.get(index)).getHeight();
                    float halfHeight = lineHeight / 2.0f;
                    if (Math.abs(tapY - (top + halfHeight)) < halfHeight) break;
                    top += lineHeight + lrcView.dividerHeight;
                    ++index;
                }
                // A tap below every line, or on a divider, leaves index at size, and the tap is
                // not consumed.
                if (index >= lrcView.lrcEntries.size()) return super.onSingleTapConfirmed(e);
                time = (int)((LrcLine)lrcView.lrcEntries.get(index)).time;
                lrcView.seekListener.getClass();
                // The seek goes through the static BasePlayer.seekTo; seekListener only decides
                // whether taps seek at all.
                BasePlayer.seekTo(time);
                // Hides the timeline at once and cancels its pending hide, then makes the tapped
                // line current and scrolls to it over animationDuration.
                lrcView.isTimelineShown = false;
                lrcView.removeCallbacks(lrcView.hideTimelineRunnable);
                lrcView.currentLine = index;
                lrcView.smoothScrollTo(index, lrcView.animationDuration);
                lrcView.invalidate();
                return true;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(e, "e");
                CoverLrcView coverLrcView = (CoverLrcView)this.target;
                // The tap is passed on as a plain click through callOnClick, and consumed, in
                // three cases: the view has no lyrics, the timeline is hidden, or the tap falls
                // outside the play drawable's bounds.
                if (!coverLrcView.hasLrc()) {
                    coverLrcView.callOnClick();
                    return true;
                }
                if (!coverLrcView.isTimelineShown) {
                    coverLrcView.callOnClick();
                    return true;
                }
                Drawable drawable = coverLrcView.playDrawable;
                // playDrawable must be set by now; checkNotNull throws if it is null.
                Intrinsics.checkNotNull(drawable);
                if (!drawable.getBounds().contains((int)e.getX(), (int)e.getY())) {
                    coverLrcView.callOnClick();
                    return true;
                }
                // The seek time comes from the line at the center, not from the tapped row.
                int line = CoverLrcView.getCenterLine(coverLrcView);
                time = (int)((LrcLine)coverLrcView.lrcEntries.get(line)).time;
                if (coverLrcView.seekListener == null) {
                    return super.onSingleTapConfirmed(e);
                }
                // Unlike mode 4, this also starts playback after seeking.
                BasePlayer.seekTo(time);
                BasePlayer.play();
                coverLrcView.isTimelineShown = false;
                coverLrcView.removeCallbacks(coverLrcView.hideTimelineRunnable);
                coverLrcView.currentLine = line;
                // Animates from animationStartValue to animationEndValue, with
                // LrcAnimationListener kind 1 receiving each update.
                float[] values = new float[]{coverLrcView.animationStartValue, coverLrcView.animationEndValue};
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(Arrays.copyOf(values, values.length));
                valueAnimator.addUpdateListener(new LrcAnimationListener(coverLrcView, 1));
                valueAnimator.setDuration(coverLrcView.animationDuration);
                valueAnimator.start();
                return true;
            }
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (this.mode) {
            default: {
                return super.onDoubleTap(e);
            }
            case 2: {
                GestureCropImageView gestureCropImageView = (GestureCropImageView)this.target;
                // Zooms toward the tap point, with the scale capped at getMaxScale. With target 3,
                // max 2.5 and current 1, the task gets start 1 and delta 1.5.
                float targetScale = gestureCropImageView.getDoubleTapTargetScale();
                float x = e.getX();
                float y = e.getY();
                float scale = targetScale;
                if (targetScale > gestureCropImageView.getMaxScale()) {
                    scale = gestureCropImageView.getMaxScale();
                }
                float currentScale = gestureCropImageView.getCurrentScale();
                // The task is kept in zoomImageToPositionRunnable before it is posted.
                gestureCropImageView.post(gestureCropImageView.zoomImageToPositionRunnable = new ZoomScrollTask(gestureCropImageView, currentScale, scale - currentScale, x, y));
                return super.onDoubleTap(e);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Only modes 4 and 3 act here; mode 3 falls out of its empty case to the code after the
        // switch.
        switch (this.mode) {
            default: {
                return super.onDown(e);
            }
            case 4: {
                LrcView lrcView = (LrcView)this.target;
                if (!lrcView.hasLrc()) return super.onDown(e);
                if (lrcView.seekListener == null) {
                    return super.onDown(e);
                }
                // Stops any fling so the finger takes over offset, cancels the pending timeline
                // hide, and marks the view as touched with its timeline showing.
                lrcView.scroller.forceFinished(true);
                lrcView.removeCallbacks(lrcView.hideTimelineRunnable);
                lrcView.isTouching = true;
                lrcView.isTimelineShown = true;
                lrcView.invalidate();
                return true;
            }
            case 3: 
        }
        Intrinsics.checkNotNullParameter(e, "e");
        CoverLrcView coverLrcView = (CoverLrcView)this.target;
        if (!coverLrcView.hasLrc()) return super.onDown(e);
        if (coverLrcView.seekListener == null) {
            return super.onDown(e);
        }
        // Once the view is scrolled away from the first line, the parent is told not to intercept
        // this touch. At the first line the parent may still take it.
        if (coverLrcView.offset != coverLrcView.getOffset(0)) {
            coverLrcView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        Scroller scroller = coverLrcView.scroller;
        Intrinsics.checkNotNull(scroller);
        scroller.forceFinished(true);
        coverLrcView.removeCallbacks(coverLrcView.hideTimelineRunnable);
        coverLrcView.isTouching = true;
        coverLrcView.isTimelineShown = true;
        coverLrcView.invalidate();
        return true;
    }


    @Override
    public void onLongPress(MotionEvent e) {
        switch (this.mode) {
            default: {
                super.onLongPress(e);
                return;
            }
            case 0: 
        }
        // Only mode 0 gets here. The long press goes to the attacher's longClickListener with its
        // view, and nothing happens when no listener is set.
        ViewAttacher attacher = (ViewAttacher)this.target;
        View.OnLongClickListener onLongClickListener = attacher.longClickListener;
        if (onLongClickListener == null) return;
        onLongClickListener.onLongClick(attacher.view);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        switch (this.mode) {
            default: {
                return super.onScroll(e1, e2, dx, dy);
            }
            case 3: {
                CoverLrcView coverLrcView = (CoverLrcView)this.target;
                Intrinsics.checkNotNullParameter(e2, "e2");
                // At the first line, a drag with negative dy (finger moving down) is left to the
                // default so the parent can take it.
                if (coverLrcView.offset == coverLrcView.getOffset(0) && dy < 0.0f) {
                    return super.onScroll(e1, e2, dx, dy);
                }
                if (!coverLrcView.hasLrc()) return super.onScroll(e1, e2, dx, dy);
                // offset moves by -dy and is clamped between the last line's offset as the lower
                // bound and the first line's as the upper bound. With first 100, last -500, offset
                // 90 and dy -20, offset becomes 110 and then 100.
                float offset = coverLrcView.offset + -dy;
                coverLrcView.offset = offset;
                float firstOffset = coverLrcView.getOffset(0);
                if (offset > firstOffset) {
                    offset = firstOffset;
                }
                coverLrcView.offset = offset;
                float lastOffset = coverLrcView.getOffset(coverLrcView.lrcEntries.size() - 1);
                coverLrcView.offset = offset < lastOffset ? lastOffset : offset;
                coverLrcView.invalidate();
                coverLrcView.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case 4: {
                LrcView lrcView = (LrcView)this.target;
                if (!lrcView.hasLrc()) return super.onScroll(e1, e2, dx, dy);
                // Same clamp as mode 3 but with no pass-through at the first line, so every drag
                // over lyrics is consumed.
                float offset = lrcView.offset = Math.min(lrcView.offset -= dy, lrcView.getOffset(0));
                lrcView.offset = Math.max(offset, lrcView.getOffset(lrcView.lrcEntries.size() - 1));
                lrcView.invalidate();
                lrcView.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            // Translates the image by the negated scroll distance, so it follows the finger.
            case 2: {
                ((GestureCropImageView)this.target).postTranslate(- dx, - dy);
                return true;
            }
            case 1: 
        }
        // Only mode 1 gets here. A mostly horizontal scroll is consumed and the parent told not to
        // intercept. Vertical scrolls and ties return false.
        LrcViewHolder lrcViewHolder = (LrcViewHolder)this.target;
        Intrinsics.checkNotNullParameter(e2, "e2");
        if (!(Math.abs(dx) > Math.abs(dy))) return false;
        lrcViewHolder.contentView.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.mode) {
            default: {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
            case 4: {
                LrcView lrcView = (LrcView)this.target;
                if (!lrcView.hasLrc()) return super.onFling(e1, e2, velocityX, velocityY);
                // The scroller flings y from the current offset with the vertical velocity,
                // bounded by the last and first line offsets, and isFling is set.
                lrcView.scroller.fling(0, (int)lrcView.offset, 0, (int)velocityY, 0, 0, (int)lrcView.getOffset(lrcView.lrcEntries.size() - 1), (int)lrcView.getOffset(0));
                lrcView.isFling = true;
                lrcView.invalidate();
                return true;
            }
            case 3: {
                CoverLrcView coverLrcView = (CoverLrcView)this.target;
                Intrinsics.checkNotNullParameter(e2, "e2");
                if (!coverLrcView.hasLrc()) return super.onFling(e1, e2, velocityX, velocityY);
                Scroller scroller = coverLrcView.scroller;
                Intrinsics.checkNotNull(scroller);
                scroller.fling(0, (int)coverLrcView.offset, 0, (int)velocityY, 0, 0, (int)coverLrcView.getOffset(coverLrcView.lrcEntries.size() - 1), (int)coverLrcView.getOffset(0));
                coverLrcView.isFling = true;
                return true;
            }
            case 0: 
        }
        // Mode 0 does nothing with a fling and returns false.
        ViewAttacher attacher = (ViewAttacher)this.target;
        attacher.getClass();
        return false;
    }
}
