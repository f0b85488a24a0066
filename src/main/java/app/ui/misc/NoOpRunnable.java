/*
 * A Runnable whose run does nothing; ArticleFadeRunnable passes it as an end action.
 */
package app.ui.misc;

public final class NoOpRunnable implements Runnable {
   @Override
   public final void run() {
   }
}
