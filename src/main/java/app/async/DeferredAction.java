/*
 * Runnable that packs a deferred step into a kind code, a target, an int and a value, and performs
 * it when an executor or view runs it. Kind 0 forwards an install result to a
 * RouteProviderScanner's listener. Kind 1 sets a colour filter on one compound drawable of an
 * action menu item. The kind 2 action, built by the Toolbar constructor, reaches through a Toolbar
 * by reflection to its two menu popups. It then hooks each popup's list so its check boxes and
 * radio buttons get one colour after layout.
 */
package app.async;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;
    public final Object value;

    /**
     * Argument order differs from field order: index comes first, then kind.
     * RouteProviderScanner.postResult passes the result code as index and the extra as value.
     */
    public DeferredAction(int index, int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // RouteProviderScanner.postResult deferred call
                Serializable extra = (Serializable) value;
                RouteProviderScanner scanner = (RouteProviderScanner) target;
                ((ResultCallback) scanner.listener).onInstallResult(index, extra);
                break;
            }
            case 1: {
                // ActionMenuItemView deferred setColorFilter
                PorterDuffColorFilter filter = (PorterDuffColorFilter) value;
                ActionMenuItemView itemView = (ActionMenuItemView) target;
                // getCompoundDrawables returns left, top, right and bottom, so index picks one of
                // those four slots.
                itemView.getCompoundDrawables()[index].setColorFilter(filter);
                break;
            }
            default: {
                // Styles the toolbar's overflow and action-button popups through reflection
                int mode = index;
                Context context = (Context) value;
                Toolbar toolbar = (Toolbar) target;
                try {
                    // The chain runs Toolbar.mMenuView, then its mPresenter, then the presenter's
                    // two popup helpers. An exception at any step jumps to the catch, so later
                    // popups are left unstyled.
                    Field menuViewField = Toolbar.class.getDeclaredField("mMenuView");
                    menuViewField.setAccessible(true);
                    ActionMenuView menuView = (ActionMenuView) menuViewField.get(toolbar);

                    Field menuPresenterField = ActionMenuView.class.getDeclaredField("mPresenter");
                    menuPresenterField.setAccessible(true);
                    Object mPresenter = menuPresenterField.get(menuView);

                    Field overflowPopupField = mPresenter.getClass().getDeclaredField("mOverflowPopup");
                    overflowPopupField.setAccessible(true);
                    Object mOverflowPopup = overflowPopupField.get(mPresenter);
                    stylePopup(context, (MenuPopupHelper) mOverflowPopup, mode);

                    Field actionButtonPopupField = mPresenter.getClass().getDeclaredField("mActionButtonPopup");
                    actionButtonPopupField.setAccessible(true);
                    Object mActionButtonPopup = actionButtonPopupField.get(mPresenter);
                    stylePopup(context, (MenuPopupHelper) mActionButtonPopup, mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Builds the kind 2 toolbar-styling action; index is the tint colour.
     */
    public DeferredAction(int index, Context value, Toolbar target) {
        this.kind = 2;
        this.target = target;
        this.value = value;
        this.index = index;
    }

    /**
     * Tints the check boxes and radio buttons of a menu popup's list with the colour mode once the
     * list is laid out. A popup that was never shown has no list and throws NullPointerException.
     */
    static void stylePopup(Context context, MenuPopupHelper popup, int mode) throws ReflectiveOperationException {
        Object menuPopup = popup.getPopup();
        Method getListView = menuPopup.getClass().getMethod("getListView");
        getListView.setAccessible(true);
        ListView list = (ListView) getListView.invoke(menuPopup);
        // The listener stays registered, so each later layout pass of the list walks its rows
        // again and tints rows added since.
        list.getViewTreeObserver().addOnGlobalLayoutListener(() -> tintButtons(list, ColorStateList.valueOf(mode)));
    }

    /**
     * Depth-first walk: a CompoundButton gets the tint, any other ViewGroup is searched child by
     * child, and plain views are ignored.
     */
    static void tintButtons(View view, ColorStateList tint) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setButtonTintList(tint);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tintButtons(group.getChildAt(i), tint);
            }
        }
    }
}
