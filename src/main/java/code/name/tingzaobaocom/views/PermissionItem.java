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

/**
 * Row inflated from a layout and filled from XML attributes: three texts, an action button with
 * icon, a check image, and a number view tinted with the accent colour.
 */
public final class PermissionItem extends FrameLayout {
    public static final int $stable = 0;
    public final PagerItemBinding binding;

    public PermissionItem(Context context, AttributeSet attrs) {
        super(context, attrs, -1, -1);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflated with attachToRoot false and then added, so root is the layout's own top view
        // and can be cast to ConstraintLayout for the binding.
        View root = LayoutInflater.from(context).inflate(2131558584, this, false);
        addView(root);
        // i always holds the ID being looked up, so the exception at the end names the first child
        // that was not found.
        int i = R.id.actionButton;
        MaterialButton materialButton = (MaterialButton) ViewUtil.findChildViewById(root, R.id.actionButton);
        if (materialButton != null) {
            i = R.id.checkImage;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewUtil.findChildViewById(root, R.id.checkImage);
            if (appCompatImageView != null) {
                i = R.id.end;
                // The guideline only has to exist; it is not kept in the binding.
                if (((Guideline) ViewUtil.findChildViewById(root, R.id.end)) != null) {
                    i = 2131362577;
                    MaterialTextView materialTextView = (MaterialTextView) ViewUtil.findChildViewById(root, 2131362577);
                    if (materialTextView != null) {
                        i = 2131362835;
                        BaselineGridTextView baselineGridTextView = (BaselineGridTextView) ViewUtil.findChildViewById(root, 2131362835);
                        if (baselineGridTextView != null) {
                            i = 2131362879;
                            MaterialTextView materialTextView2 = (MaterialTextView) ViewUtil.findChildViewById(root, 2131362879);
                            if (materialTextView2 != null) {
                                this.binding = new PagerItemBinding((ConstraintLayout) root, materialButton, appCompatImageView, materialTextView, baselineGridTextView, materialTextView2);
                                // Indices follow the Styleables.permissionItem order: 0 is button
                                // text, 1 is button icon, 2 to 4 are texts. An absent text
                                // attribute gives null and the view shows empty text.
                                TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, Styleables.permissionItem, 0, 0);
                                materialTextView2.setText(obtainStyledAttributes.getText(2));
                                baselineGridTextView.setText(obtainStyledAttributes.getText(4));
                                materialTextView.setText(obtainStyledAttributes.getText(3));
                                materialButton.setText(obtainStyledAttributes.getText(0));
                                // This default icon is used when the attribute is absent.
                                materialButton.setIconResource(obtainStyledAttributes.getResourceId(1, 2131230949));
                                // Accent color at 22% alpha behind the number
                                materialTextView.setBackgroundTintList(ColorStateList.valueOf(((Math.min(255, Math.max(0, (int) (0.22f * 255))) << 24) + (ViewUtil.resolveAccentColor(context) & 16777215))));
                                // Skipped in the layout editor preview, where only attribute
                                // values are applied.
                                if (!isInEditMode()) {
                                    NavHelper.styleButton(materialButton);
                                }
                                // Recycled only after the last read; a recycled TypedArray must
                                // not be read again.
                                obtainStyledAttributes.recycle();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required children is missing from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    public final AppCompatImageView getCheckImage() {
        AppCompatImageView appCompatImageView = (AppCompatImageView) this.binding.thirdView;
        Intrinsics.checkNotNullExpressionValue(appCompatImageView, "checkImage");
        return appCompatImageView;
    }

    /**
     * Replaces any earlier click listener on the action button.
     */
    public final void setButtonClick(Function0<Unit> callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        ((MaterialButton) this.binding.secondView).setOnClickListener(new ClickActionListener(5, callBack));
    }

    /**
     * Writes to the same view that gets the accent tint in the constructor.
     */
    public final void setNumber(String value) {
        Intrinsics.checkNotNullParameter(value, "number");
        ((MaterialTextView) this.binding.fourthView).setText(value);
    }
}
