/*
 * Static shortcuts that finish a CompletableFuture with a value, a response or an exception, read
 * the formatting locale and set a SeekBar position, each by forwarding to one platform call.
 */
package app.async;

import android.widget.SeekBar;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class CompletableHelper {

    public static Locale defaultLocale() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    public static void completeWithResult(CompletableFuture future, Response result) {
        future.complete(result);
    }

    public static void completeWithValue(CompletableFuture future, Object value) {
        future.complete(value);
    }

    public static void completeWithError(CompletableFuture future, Throwable cause) {
        future.completeExceptionally(cause);
    }

    public static void completeWithHttpError(CompletableFuture future, HttpException cause) {
        future.completeExceptionally(cause);
    }

    public static void setSeekProgress(SeekBar seekBar, int progress) {
        // The false argument sets the position at once, without the progress animation.
        seekBar.setProgress(progress, false);
    }
}
