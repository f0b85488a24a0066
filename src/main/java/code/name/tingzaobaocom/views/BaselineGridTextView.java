package code.name.tingzaobaocom.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

/**
 * Text view used for summaries in permission rows.
 */
public class BaselineGridTextView extends MaterialTextView {
    public BaselineGridTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
