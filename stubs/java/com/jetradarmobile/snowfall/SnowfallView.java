/*
 * Stand-in for android-snowfall's SnowfallView (com.jetradarmobile:android-snowfall), which no
 * registry serves. The app calls no member of it: a plain View.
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
