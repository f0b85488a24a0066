package code.name.tingzaobaocom.fragments

/** The now-playing styles the player screen can take. */
enum class NowPlayingScreen {
    Normal, Flat, Material, Classic, Color, Blur
}
