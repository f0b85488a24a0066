package app.color

/** Colours taken from an article's cover: the background [value] and the text colours on it. */
class ColorValue(
    @JvmField val value: Int,
    @JvmField val primaryTextColor: Int,
    @JvmField val secondaryTextColor: Int
)
