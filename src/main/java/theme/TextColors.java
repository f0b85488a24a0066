package theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Text colours for a background: dark text when {@code dark} is true (a light background), else light text. */
public final class TextColors {
    private TextColors() {
    }

    public static int primaryTextColor(Context context, boolean dark) {
        return ContextCompat.getColor(context, dark
                ? androidx.appcompat.R.color.primary_text_default_material_light
                : androidx.appcompat.R.color.primary_text_default_material_dark);
    }

    public static int secondaryTextColor(Context context, boolean dark) {
        return ContextCompat.getColor(context, dark
                ? androidx.appcompat.R.color.secondary_text_default_material_light
                : androidx.appcompat.R.color.secondary_text_default_material_dark);
    }
}
