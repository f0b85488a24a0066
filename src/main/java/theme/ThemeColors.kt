package theme

import android.content.Context
import common.AlbumCoverClickListener

/** The theme's primary colour. */
fun primaryColor(context: Context?): Int = AlbumCoverClickListener.themeColor(requireNotNull(context))
