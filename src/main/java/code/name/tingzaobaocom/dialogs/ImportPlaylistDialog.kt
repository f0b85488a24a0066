package code.name.tingzaobaocom.dialogs

import androidx.fragment.app.DialogFragment

/** Opened from Home's menu; the playlists issue gives it its content. */
class ImportPlaylistDialog : DialogFragment()
