package W5;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Text colours for a background: dark text when {@code dark} is true (a light background), else light text. */
public final class l_2 {
    private l_2() {
    }

    public static int l(Context context, boolean dark) {
        return ContextCompat.getColor(context, dark
                ? androidx.appcompat.R.color.primary_text_default_material_light
                : androidx.appcompat.R.color.primary_text_default_material_dark);
    }

    public static int m(Context context, boolean dark) {
        return ContextCompat.getColor(context, dark
                ? androidx.appcompat.R.color.secondary_text_default_material_light
                : androidx.appcompat.R.color.secondary_text_default_material_dark);
    }
}
