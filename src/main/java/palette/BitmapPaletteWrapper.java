package palette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/**
 * An article's cover with the palette taken from it: what Glide loads for the playing
 * notification and the player's cover pager (PaletteGlideModule registers the transcoding).
 */
public final class BitmapPaletteWrapper {
    private final Bitmap bitmap;
    private final Palette palette;

    public BitmapPaletteWrapper(Bitmap bitmap, Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Palette getPalette() {
        return palette;
    }

    /** The cover's vibrant colour, else its dominant one, else the fallback. */
    public int getColor(int fallback) {
        return palette.getVibrantColor(palette.getDominantColor(fallback));
    }
}
