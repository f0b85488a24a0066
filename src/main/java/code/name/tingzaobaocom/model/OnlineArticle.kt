/*
 * Holds one online article as a Song, so the player can queue and pass it like local audio. The
 * primary constructor fixes the field order, and the two secondary constructors map parsed fields
 * onto it. The page form puts content in data, description in date and author in category, and it
 * takes the first image when imageUrl is null. The history form puts opLink in data, intro in
 * category and time_read in dateModified.
 */
package code.name.tingzaobaocom.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 在线朗读文章数据模型
 */
data class OnlineArticle(
    override val id: Long,
    override val title: String,
    override val data: String,
    val date: String,
    val category: String,
    val url: String, // 文章网页URL
    val imageUrl: String = "", // 文章配图URL
    override val duration: Long = 0,
    override val trackNumber: Int = 1,
    override val year: Int = 2024,
    override val dateModified: Long = System.currentTimeMillis(),
    override val albumId: Long = 1,
    override val albumName: String = "在线文章",
    override val artistId: Long = 1,
    override val artistName: String = category,
    override val composer: String? = null,
    override val albumArtist: String? = "在线新闻"
) : Song(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist), Parcelable {

    /** The site's list and page parsers name the fields by meaning: the date text, the author line, the data (the link). */
    constructor(id: Long, title: String, url: String, description: String, author: String, content: String, imageUrl: String?, images: List<String> = emptyList()) :
        this(id, title, content, description, author, url, imageUrl ?: images.firstOrNull().orEmpty())

    /**
     * A reading-history row: the intro line is its category, the link its data, the read time its
     * dateModified; the read time as text (formattedDate) is not kept apart from it.
     */
    constructor(aid: Long, url: String, pic: String, title: String, intro: String, opLink: String, time_read: Long, date: String, formattedDate: String) :
        this(aid, title, opLink, date, intro, url, pic, dateModified = time_read)

    /**
     * Writes all 17 primary-constructor fields in declaration order, defaulted ones included, so a
     * round trip keeps the stored artistName and dateModified instead of deriving them again from
     * category or the clock.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeString(data)
        out.writeString(date)
        out.writeString(category)
        out.writeString(url)
        out.writeString(imageUrl)
        out.writeLong(duration)
        out.writeInt(trackNumber)
        out.writeInt(year)
        out.writeLong(dateModified)
        out.writeLong(albumId)
        out.writeString(albumName)
        out.writeLong(artistId)
        out.writeString(artistName)
        // composer and albumArtist are the only nullable fields, which is why the reader takes
        // these last two back without !!.
        out.writeString(composer)
        out.writeString(albumArtist)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineArticle> = object : Parcelable.Creator<OnlineArticle> {
            override fun createFromParcel(parcel: Parcel): OnlineArticle {
                // Arguments are positional, so each read must line up with the matching write
                // above. Adding or moving a field on one side only shifts every later value, and a
                // null read for any non-nullable string throws at its !!.
                return OnlineArticle(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<OnlineArticle?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Sentinel with id -1 and empty strings. The other fields take their defaults, so
         * artistName is empty too, and dateModified is the time the companion object was first
         * initialised.
         */
        @JvmStatic
        val emptyArticle: OnlineArticle = OnlineArticle(
            id = -1,
            title = "",
            data = "",
            date = "",
            category = "",
            url = ""
        )
    }
}
