/*
 * Returns a drawable resource tinted with one colour. mutate() gives this drawable its own state,
 * so tinting it leaves other uses of the same resource unchanged.
 */
package theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Drawables tinted with one colour. */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    public static Drawable getTintedDrawable(int resId, int color, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, resId).mutate();
        drawable.setTint(color);
        return drawable;
    }
}
