package theme

import android.content.Context
import common.ViewUtil

/** The theme's primary colour. */
fun primaryColor(context: Context?): Int = ViewUtil.themeColor(requireNotNull(context))
