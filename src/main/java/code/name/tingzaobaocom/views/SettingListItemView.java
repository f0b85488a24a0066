/*
 * Settings row that inflates item_setting_list into this FrameLayout, checks that its image, text
 * and title children exist, and fills them from the settingListItemView attributes. All logic sits
 * in the constructor. A missing child throws; otherwise the icon, icon background, title and text
 * are applied once and the attributes are recycled. No reference to the children is kept.
 */
package code.name.tingzaobaocom.views;

import common.ViewUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import attrs.Styleables;

import code.name.tingzaobaocom.R;

import com.google.android.material.textview.MaterialTextView;

import kotlin.jvm.internal.Intrinsics;

public final class SettingListItemView extends FrameLayout {

    public SettingListItemView(Context context, AttributeSet attrs) {
        super(context, attrs, -1, -1);
        Intrinsics.checkNotNullParameter(context, "context");
        View root = LayoutInflater.from(context).inflate(R.layout.item_setting_list, this, false);
        // Inflated with attachToRoot false and added by hand, so root is the layout's own top
        // view.
        addView(root);
        // missingId always holds the ID being looked up, so the exception names the first missing
        // child.
        int missingId = R.id.image;
        ColorIconsImageView image = (ColorIconsImageView) ViewUtil.findChildViewById(root, R.id.image);
        if (image != null) {
            missingId = R.id.text;
            MaterialTextView text = (MaterialTextView) ViewUtil.findChildViewById(root, R.id.text);
            if (text != null) {
                missingId = R.id.title;
                MaterialTextView title = (MaterialTextView) ViewUtil.findChildViewById(root, R.id.title);
                if (title != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) root;
                    TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.settingListItemView, 0, 0);
                    // Index 0 is the icon; when it is absent, the image keeps whatever the layout
                    // set.
                    if (attributes.hasValue(0)) {
                        image.setImageDrawable(attributes.getDrawable(0));
                    }
                    // Without the attribute the background is opaque white.
                    image.setIconBackgroundColor(attributes.getColor(1, Color.WHITE));
                    // Index 3 sets the title and index 2 the text below it; absent values leave
                    // the text empty.
                    title.setText(attributes.getText(3));
                    text.setText(attributes.getText(2));
                    attributes.recycle();
                    return;
                }
            }
        }
        // Only reached when a lookup returned null; for example, a missing title child reports the
        // resource name of R.id.title.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
