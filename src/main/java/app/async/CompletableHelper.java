package app.async;

import B6.S_2;
import B6.i_2;

import com.afollestad.materialdialogs.color.view.ObservableSeekBar;

import java.util.Locale;

import retrofit2.HttpException;

public abstract class CompletableHelper {

    /**
     * This uses the FORMAT category, which may differ from the display locale.
     */
    public static Locale defaultLocale() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    public static void completeWithResult(i_2 future, S_2 result) {
        future.complete(result);
    }

    public static void completeWithValue(i_2 future, Object value) {
        future.complete(value);
    }

    public static void completeWithError(i_2 future, Throwable cause) {
        future.completeExceptionally(cause);
    }

    public static void completeWithHttpError(i_2 future, HttpException cause) {
        future.completeExceptionally(cause);
    }

    /**
     * Passing false sets the progress without animating the change.
     */
    public static void setSeekProgress(ObservableSeekBar seekBar, int progress) {
        seekBar.setProgress(progress, false);
    }
}
