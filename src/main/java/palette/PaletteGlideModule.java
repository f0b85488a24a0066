package palette;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.module.GlideModule;

/**
 * Lets Glide load a cover as a {@link BitmapPaletteWrapper}: a decoded bitmap is transcoded into
 * the wrapper with its palette. Named in the manifest, which Glide reads at its start.
 */
@SuppressWarnings("deprecation")
public final class PaletteGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(Bitmap.class, BitmapPaletteWrapper.class, (toTranscode, options) -> {
            Bitmap bitmap = toTranscode.get();
            return new SimpleResource<>(new BitmapPaletteWrapper(bitmap, Palette.from(bitmap).generate()));
        });
    }
}
