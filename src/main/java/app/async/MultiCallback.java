/*
 * Stands in for many listener interfaces at once: kind chooses the behaviour and target holds the
 * object each callback acts on. Install results are logged and sent to a ProfileInstallReceiver,
 * and crop and cover events reach a UCropFragment or PlayerAlbumCoverFragment. Window insets go to
 * a CoordinatorLayout, AppBarLayout or CollapsingToolbarLayout, and an accessibility command
 * swipe-dismisses a view. Other constructors make target a Random, a LinkedHashSet, accessibility
 * collection info, an InputContentInfoCompat or a thread pool. Each method that reads target casts
 * it without a check, so an instance must be built with a matching target.
 */
package app.async;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.profileinstaller.ProfileInstallReceiver;

import code.name.tingzaobaocom.fragments.NowPlayingScreen;
import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment;
import code.name.tingzaobaocom.fragments.player.CoverColorListener;
import code.name.tingzaobaocom.fragments.player.CoverSelectionListener;
import code.name.tingzaobaocom.fragments.player.CoverShownCallback;
import code.name.tingzaobaocom.fragments.player.PlayerAlbumCoverFragment;
import code.name.tingzaobaocom.util.AppPreferencesHolder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.view.TransformImageListener;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.color.ColorValue;

import extensions.NavHelper;

import theme.TextColors;

import uk.co.senab.photoview.PhotoViewAttacher;

public final class MultiCallback implements ResultCallback, ItemMapper, OnApplyWindowInsetsListener, AccessibilityViewCommand, TransformImageListener, CoverColorListener, CoverSelectionListener {
    public final int kind;
    /**
     * Its runtime type follows the constructor used; no method tests it with instanceof before
     * casting.
     */
    public Object target;
    /** The insets last applied by the window-insets kinds, so identical dispatches are skipped. */
    private WindowInsetsCompat lastInsets;

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 19 gets an empty LinkedHashSet. Every other kind gets a Random seeded with the current
     * time, which nextBoundedGaussian and nextRandomInRange rely on.
     */
    public MultiCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 19:
                this.target = new LinkedHashSet();
                break;
            default:
                this.target = new Random(System.currentTimeMillis());
                break;
        }
    }

    /**
     * Leaves target null, so only methods that do not read target work on this instance; mode is
     * not stored.
     */
    public MultiCallback(int kind, boolean mode) {
        this.kind = kind;
    }

    @Override
    public void onInstallResult(int resultCode, Serializable extra) {
        // Maps a ProfileInstaller result code to its name; a code with no name, such as 9, logs an
        // empty message.
        String message = switch(resultCode) {
            case 1 -> "RESULT_INSTALL_SUCCESS";
            case 2 -> "RESULT_ALREADY_INSTALLED";
            case 3 -> "RESULT_UNSUPPORTED_ART_VERSION";
            case 4 -> "RESULT_NOT_WRITABLE";
            case 5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            case 6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND";
            case 7 -> "RESULT_IO_EXCEPTION";
            case 8 -> "RESULT_PARSE_EXCEPTION";
            case 10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            case 11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS";
            default -> "";
        };
        // Codes 6, 7 and 8 are failures and are logged as errors with extra cast to Throwable, so
        // for those codes extra must be a Throwable or the cast throws. All other codes are debug
        // logs.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) extra);
        }
        // After logging, the code is stored as the receiver's broadcast result.
        ProfileInstallReceiver receiver = (ProfileInstallReceiver) target;
        receiver.setResultCode(resultCode);
    }

    @Override
    public void onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onScaleChanged(float scale) {

    }

    @Override
    public void onShowStarted() {
        UCropFragment frag = (UCropFragment) target;
        // ViewPropertyAnimator starts on its own, so the crop view fades to full opacity over 300
        // ms with an accelerating curve.
        frag.uCropView.animate().alpha(1f).setDuration(300).setInterpolator(new AccelerateInterpolator());
    }

    @Override
    public void onFailure(Exception e) {
        // The error goes to the crop's host as its result.
        ((UCropFragment) target).requireActivity().setResult(UCropFragment.RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", e));
    }

    @Override
    public void onProgressChanged(float x) {

    }

    @Override
    public void updateCoverColors(ColorValue color, int index) {
        PlayerAlbumCoverFragment pac = (PlayerAlbumCoverFragment) target;
        // Colours for a cover other than the one now shown are stale and dropped.
        if (pac.currentPosition != index) return;
        AbsPlayerFragment abs = pac.playerFragment;
        if (abs != null) {
            abs.onColorChanged(color);
        }
        Context ctx = pac.requireContext();
        // The fallback text colours depend on whether the fragment's surface colour is light.
        int primaryColor = TextColors.primaryTextColor(ctx, NavHelper.isColorLight(NavHelper.surfaceColor(pac)));
        Context ctx2 = pac.requireContext();
        int secondaryColor = TextColors.secondaryTextColor(ctx2, NavHelper.isColorLight(NavHelper.surfaceColor(pac)));
        NowPlayingScreen pref = AppPreferencesHolder.getNowPlayingScreen();
        // Flat, Normal and Material follow the cover-color preference, while Classic and Color
        // always use cover colors. Blur passes opaque white, with 0.5 alpha applied for the
        // secondary color.
        switch (pref) {
            case Flat:
            case Normal:
            case Material:
                if (AppPreferencesHolder.useCoverColors()) {
                    pac.applyColors(color.primaryTextColor, color.secondaryTextColor);
                } else {
                    pac.applyColors(primaryColor, secondaryColor);
                }
                break;
            case Classic:
            case Color:
                pac.applyColors(color.primaryTextColor, color.secondaryTextColor);
                break;
            case Blur:
                pac.applyColors(Color.WHITE, NavHelper.withAlpha(Color.WHITE, 0.5f));
                break;
            default:
                pac.applyColors(primaryColor, secondaryColor);
                break;
        }
    }

    @Override
    public Object mapToOptional(Object input) {
        // Delegates to the wrapped ItemMapper and wraps its answer, so a null result becomes an
        // empty Optional instead of null.
        ItemMapper service = (ItemMapper) target;
        Object result = service.mapToOptional(input);
        return Optional.ofNullable(result);
    }

    @Override
    public void onCoverSelected(int index) {
        PlayerAlbumCoverFragment pac = (PlayerAlbumCoverFragment) target;
        // Same stale-position guard as updateCoverColors: only the current cover marks the
        // fragment ready and tells the callbacks.
        if (pac.currentPosition != index) return;
        pac.setReady(true);
        CoverShownCallback listener = pac.callbacks;
        if (listener != null) {
            listener.onCoverShown();
        }
    }

    public void onZoomChanged(float scale, float focusX, float focusY) {
        PhotoViewAttacher attacher = (PhotoViewAttacher) target;
        float currentScale = attacher.getScale();
        // Zooming in is allowed only while the current scale is below the attacher's maximum
        // scale. Zooming out (scale < 1) is always applied.
        if (currentScale < attacher.getMaximumScale() || scale < 1.0f) {
            attacher.onScale(scale, focusX, focusY);
        }
    }

    /**
     * A Gaussian draw scaled by one third, redrawn by recursion until it lies strictly inside (-1,
     * 1). For example, a draw of 3.3 gives 1.1, which is rejected and triggers another draw, while
     * -1.2 gives -0.4 and is returned.
     */
    public double nextBoundedGaussian() {
        Random rng = (Random) target;
        double contribution = rng.nextGaussian() / 3;
        double max = 1.0;
        double min = -1.0;
        return contribution > min && contribution < max ? contribution : nextBoundedGaussian();
    }

    /**
     * Returns a value in [min, max] with both ends reachable. insideOnly skews the result toward
     * min by using the folded Gaussian instead of a uniform draw.
     */
    public int nextRandomInRange(int min, boolean insideOnly, int max) {
        int range = max - min;
        int offset;
        if (insideOnly) {
            double smoothed = Math.abs(nextBoundedGaussian());
            // With min 10 and max 20, range is 10, and a folded value of 0.55 gives (int)(0.55 *
            // 11) = 6, so the result is 16. Because the folded value is below 1, the offset never
            // exceeds range.
            offset = (int) (smoothed * (range + 1));
        } else {
            Random rng = (Random) target;
            // nextInt needs a positive bound, so max below min throws IllegalArgumentException.
            // max equal to min gives nextInt(1), which is 0, so min is returned.
            offset = rng.nextInt(range + 1);
        }
        return offset + min;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsetsCompat) {
        switch (kind) {
            case 7:
                CoordinatorLayout clay = (CoordinatorLayout) target;
                // lastInsets turns a repeated dispatch of equal insets into a no-op that just
                // returns them.
                if (!Objects.equals(lastInsets, windowInsetsCompat)) {
                    lastInsets = windowInsetsCompat;
                    boolean drawStatusBarBackground = windowInsetsCompat.getSystemWindowInsetTop() > 0;
                    // The layout draws when there is a top inset; with none, it draws only if it
                    // has a background.
                    clay.setWillNotDraw(drawStatusBarBackground ? false : clay.getBackground() == null);
                    // Now dispatch to the Behaviors.
                    if (!windowInsetsCompat.isConsumed()) {
                        int childCount = clay.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = clay.getChildAt(i);
                            // Only children that fit system windows and carry a Behavior are
                            // offered the insets, in child order.
                            if (child.getFitsSystemWindows()) {
                                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                                CoordinatorLayout.Behavior b = lp.getBehavior();
                                if (b != null) {
                                    // If the view has a behavior, let it try first
                                    windowInsetsCompat = b.onApplyWindowInsets(clay, child, windowInsetsCompat);
                                    // If we're set to stop dispatch, break
                                    if (windowInsetsCompat.isConsumed()) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    clay.requestLayout();
                }
                return windowInsetsCompat;
            case 8:
                AppBarLayout app = (AppBarLayout) target;
                // Insets are tracked only when the bar fits system windows. Otherwise null is
                // stored, so switching between fitting and not fitting counts as a change.
                WindowInsetsCompat systemWindowInset = null;
                if (app.getFitsSystemWindows()) {
                    systemWindowInset = windowInsetsCompat;
                }
                if (!Objects.equals(lastInsets, systemWindowInset)) {
                    lastInsets = systemWindowInset;
                    // The bar draws only when it has a status bar foreground and a top inset above
                    // zero. For example, a 24 px top inset with a foreground set turns drawing on.
                    app.setWillNotDraw(!(app.getStatusBarForeground() != null && systemWindowInset != null && systemWindowInset.getSystemWindowInsetTop() > 0));
                    app.requestLayout();
                }
                return windowInsetsCompat;
            default:
                CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) target;
                // Same null-when-not-fitting tracking as kind 8, but a change only triggers a
                // relayout.
                WindowInsetsCompat systemWindowInset2 = toolbarLayout.getFitsSystemWindows() ? windowInsetsCompat : null;
                if (!Objects.equals(lastInsets, systemWindowInset2)) {
                    lastInsets = systemWindowInset2;
                    toolbarLayout.requestLayout();
                }
                // Unlike kinds 7 and 8, this returns the insets with the system window insets
                // consumed rather than the insets as passed in.
                return windowInsetsCompat.consumeSystemWindowInsets();
        }
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
        // The dismissal runs only when the behaviour accepts this view; returning false tells
        // accessibility the command was not handled.
        if (behavior.canSwipeDismissView(view)) {
            int rtl = 0;
            if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                rtl = 1;
            }
            int swipeDirection = com.google.android.material.behavior.SwipeDirection.of(behavior);
            // Start-to-end under RTL, or end-to-start under LTR, moves the view left by its width.
            // Every other combination moves it right.
            ViewCompat.offsetLeftAndRight(view, swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && rtl != 0 || swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && rtl == 0 ? -view.getWidth() : view.getWidth());
            // The offset plus zero alpha put the view fully out of sight before the listener is
            // told of the dismissal.
            view.setAlpha(0.0f);
            SwipeDismissBehavior.OnDismissListener dismissalListener = behavior.getListener();
            if (dismissalListener != null) {
                dismissalListener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    public static MultiCallback newCollectionInfo(int rows, int cols, int selectionMode) {
        // Kinds 20 and 21 just carry the obtained accessibility info in target; the hierarchical
        // flag is always false.
        return new MultiCallback(20, AccessibilityNodeInfo.CollectionInfo.obtain(rows, cols, false, selectionMode));
    }

    public static MultiCallback newCollectionItemInfo(boolean selected, int row, int rowSpan, int col, int colSpan) {
        return new MultiCallback(21, AccessibilityNodeInfo.CollectionItemInfo.obtain(row, rowSpan, col, colSpan, false, selected));
    }

    public MultiCallback(Uri linkUri, ClipDescription clipDescription, Uri contentUri) {
        this.kind = 22;
        // InputContentInfoCompat picks the implementation for the SDK level itself.
        this.target = new InputContentInfoCompat(contentUri, clipDescription, linkUri);
    }

    public MultiCallback(ThreadFactory threadFactory) {
        this.kind = 18;
        // Zero core threads, no thread cap and a SynchronousQueue mean each task either reuses an
        // idle thread or starts a new one. Idle threads end after 60 seconds.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory);
    }
}
