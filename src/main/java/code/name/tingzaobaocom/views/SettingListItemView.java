package code.name.tingzaobaocom.views;

import common.ViewUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import attrs.Styleables;

import code.name.tingzaobaocom.R;

import com.google.android.material.textview.MaterialTextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Settings row inflated from a layout, with icon, icon background colour and two texts taken from
 * XML attributes.
 */
public final class SettingListItemView extends FrameLayout {

    public SettingListItemView(Context context, AttributeSet attrs) {
        super(context, attrs, -1, -1);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflated with attachToRoot false and then added, so root is the layout's own top view.
        View root = LayoutInflater.from(context).inflate(2131558603, this, false);
        addView(root);
        // i always holds the ID being looked up, so the exception names the first missing child.
        int i = R.id.image;
        ColorIconsImageView colorIconsImageView = (ColorIconsImageView) ViewUtil.findChildViewById(root, R.id.image);
        if (colorIconsImageView != null) {
            i = 2131362853;
            MaterialTextView materialTextView = (MaterialTextView) ViewUtil.findChildViewById(root, 2131362853);
            if (materialTextView != null) {
                i = 2131362879;
                MaterialTextView materialTextView2 = (MaterialTextView) ViewUtil.findChildViewById(root, 2131362879);
                if (materialTextView2 != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) root;
                    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, Styleables.settingListItemView, 0, 0);
                    // The drawable is set only when the attribute is present, so otherwise the
                    // layout's own image stays.
                    if (obtainStyledAttributes.hasValue(0)) {
                        colorIconsImageView.setImageDrawable(obtainStyledAttributes.getDrawable(0));
                    }
                    // Without the attribute the background is -1, opaque white.
                    colorIconsImageView.setIconBackgroundColor(obtainStyledAttributes.getColor(1, -1));
                    // Absent text attributes give null, which shows as empty text.
                    materialTextView2.setText(obtainStyledAttributes.getText(3));
                    materialTextView.setText(obtainStyledAttributes.getText(2));
                    obtainStyledAttributes.recycle();
                    return;
                }
            }
        }
        // Reached only when a required child is missing from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }
}
