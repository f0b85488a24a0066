/*
 * Inflates the permission row layout into this FrameLayout, looks up its children one at a time,
 * and stores six of them in the public PagerItemBinding. The constructor fills the title, summary,
 * number, button text and button icon from the permissionItem styleable attributes. It also tints
 * the number's background with the accent colour and styles the button outside edit mode.
 * getCheckImage, setButtonClick and setNumber later reach the children through the binding's
 * thirdView, secondView and fourthView, cast to image, button and text types.
 */
package code.name.tingzaobaocom.views;

import app.ui.misc.ClickActionListener;

import extensions.NavHelper;

import common.ViewUtil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import attrs.Styleables;

import code.name.tingzaobaocom.R;

import app.binding.PagerItemBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionItem extends FrameLayout {
    public final PagerItemBinding binding;

    public PermissionItem(Context context, AttributeSet attrs) {
        super(context, attrs, -1, -1);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflated with attachToRoot false and then added by hand, so root is the layout's own top
        // view, which is later cast to ConstraintLayout for the binding.
        View root = LayoutInflater.from(context).inflate(R.layout.item_permission, this, false);
        addView(root);
        // missingId always holds the ID being looked up, so the exception at the end names the
        // first child that was not found.
        int missingId = R.id.actionButton;
        MaterialButton actionButton = (MaterialButton) ViewUtil.findChildViewById(root, R.id.actionButton);
        if (actionButton != null) {
            missingId = R.id.checkImage;
            AppCompatImageView checkImage = (AppCompatImageView) ViewUtil.findChildViewById(root, R.id.checkImage);
            if (checkImage != null) {
                missingId = R.id.end;
                // The end guideline is only checked for presence; it is not kept in the binding.
                if (((Guideline) ViewUtil.findChildViewById(root, R.id.end)) != null) {
                    missingId = R.id.number;
                    MaterialTextView number = (MaterialTextView) ViewUtil.findChildViewById(root, R.id.number);
                    if (number != null) {
                        missingId = R.id.summary;
                        BaselineGridTextView summary = (BaselineGridTextView) ViewUtil.findChildViewById(root, R.id.summary);
                        if (summary != null) {
                            missingId = R.id.title;
                            MaterialTextView title = (MaterialTextView) ViewUtil.findChildViewById(root, R.id.title);
                            if (title != null) {
                                this.binding = new PagerItemBinding((ConstraintLayout) root, actionButton, checkImage, number, summary, title);
                                // Indices of the permissionItem styleable read below: 2 title, 4
                                // summary, 3 number, 0 button text, 1 button icon. A text
                                // attribute that is not set yields null, which leaves that view's
                                // text empty.
                                TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.permissionItem, 0, 0);
                                title.setText(attributes.getText(2));
                                summary.setText(attributes.getText(4));
                                number.setText(attributes.getText(3));
                                actionButton.setText(attributes.getText(0));
                                // Falls back to the forward-arrow drawable when no icon attribute
                                // is given.
                                actionButton.setIconResource(attributes.getResourceId(1, R.drawable.ic_arrow_forward));
                                // Accent color at 22% alpha behind the number
                                number.setBackgroundTintList(ColorStateList.valueOf(((Math.min(255, Math.max(0, (int) (0.22f * 255))) << 24) + (ViewUtil.resolveAccentColor(context) & 16777215))));
                                // In the layout editor's preview isInEditMode is true, and the
                                // NavHelper styling is skipped there.
                                if (!isInEditMode()) {
                                    NavHelper.styleButton(actionButton);
                                }
                                // Recycled only on the success path; on the failure path the
                                // attributes are never obtained, because the exception is thrown
                                // first.
                                attributes.recycle();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, a missing checkImage leaves
        // missingId at R.id.checkImage, and its resource name ends up in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    public final AppCompatImageView getCheckImage() {
        AppCompatImageView checkImage = (AppCompatImageView) this.binding.thirdView;
        // Kotlin null check on the bound view; the constructor builds the binding only after every
        // lookup succeeded.
        Intrinsics.checkNotNullExpressionValue(checkImage, "checkImage");
        return checkImage;
    }

    public final void setButtonClick(Function0<Unit> callBack) {
        // Registers the callback on the binding's secondView button through a ClickActionListener
        // created with the argument 5; each call replaces the previous listener.
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        ((MaterialButton) this.binding.secondView).setOnClickListener(new ClickActionListener(5, callBack));
    }

    public final void setNumber(String value) {
        // The null check reports the parameter as number; the value replaces the text that the
        // constructor set from the attribute.
        Intrinsics.checkNotNullParameter(value, "number");
        ((MaterialTextView) this.binding.fourthView).setText(value);
    }
}
