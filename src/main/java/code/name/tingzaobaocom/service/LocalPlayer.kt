package code.name.tingzaobaocom.service

import android.content.Context
import playback.AudioPlayer

/** The plain local player, picked by PlaybackController when the fade mode is 0. */
class LocalPlayer(context: Context) : AudioPlayer(context)
