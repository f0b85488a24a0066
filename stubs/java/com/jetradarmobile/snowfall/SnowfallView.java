/*
 * Stand-in for android-snowfall's SnowfallView (com.jetradarmobile:android-snowfall), which no
 * registry serves. Only the type is used so far: a plain View.
 */
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SnowfallView extends View {
    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
