package code.name.tingzaobaocom.service

/** Where audio plays: the fade-in applies to local playback only. */
enum class PlaybackLocation { LOCAL, REMOTE }
