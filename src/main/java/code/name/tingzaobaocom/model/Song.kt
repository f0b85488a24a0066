package code.name.tingzaobaocom.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A playable item: the player and its lists hold songs, and OnlineArticle is the one the app uses.
 * The fields are transient so that a subclass overriding them is written once by Gson.
 */
open class Song(
    @Transient open val id: Long,
    @Transient open val title: String,
    @Transient open val trackNumber: Int,
    @Transient open val year: Int,
    @Transient open val duration: Long,
    @Transient open val data: String,
    @Transient open val dateModified: Long,
    @Transient open val albumId: Long,
    @Transient open val albumName: String,
    @Transient open val artistId: Long,
    @Transient open val artistName: String,
    @Transient open val composer: String?,
    @Transient open val albumArtist: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeInt(trackNumber)
        out.writeInt(year)
        out.writeLong(duration)
        out.writeString(data)
        out.writeLong(dateModified)
        out.writeLong(albumId)
        out.writeString(albumName)
        out.writeLong(artistId)
        out.writeString(artistName)
        out.writeString(composer)
        out.writeString(albumArtist)
    }

    companion object {
        /** The placeholder for "nothing playing". */
        val emptySong = Song(-1, "", -1, -1, -1, "", -1, -1, "", -1, "", "", "")
    }
}
