package app.ui.misc;

import android.widget.TextView;

import app.async.MultiCallback;

import widgets.InlineImageSpan;

/**
 * Kind 3 follows up an inline image that failed to draw (UiActionRunnable kind 4): the target
 * MultiCallback's span keeps its placeholder, and its view lays the text out and draws it again.
 */
public final class RunnableWrapper implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        TextView view = ((InlineImageSpan) ((MultiCallback) this.target).target).view;
        view.setText(view.getText());
    }
}
