package overlay

import android.view.View

/** A view faded in and out over the player. */
class Overlay(val view: View)
