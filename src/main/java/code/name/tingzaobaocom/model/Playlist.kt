/*
 * Describes a MediaStore playlist by id and name and reads its member tracks on demand. The songs
 * property gets a ContentResolver from Koin, queries the playlist's members and builds one
 * PlaylistSong per row in play order. It runs a fresh query on every access, and getInfoString
 * reads it, so each call to getInfoString queries as well. Equality, hashing and parcelling use
 * only id and name, so a parcelled playlist reloads its tracks on the receiving side.
 */
package code.name.tingzaobaocom.model

import android.content.ContentResolver
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import code.name.tingzaobaocom.util.TextUtil
import extensions.getInt
import extensions.getLong
import extensions.getNullableString
import extensions.getString
import org.koin.core.component.KoinComponent
import java.util.ArrayList

open class Playlist(val id: Long, val name: String) : Parcelable,
    KoinComponent {

    open fun getInfoString(context: Context): String {
        val songCount = songs.size
        val songCountText = TextUtil.formatSongCount(context, songCount)
        return TextUtil.appendText(songCountText, "")
    }

    /**
     * Id -1 marks the empty playlist and returns an empty list without querying. The query keeps
     * only rows flagged as music that have a non-empty title, sorted by PLAY_ORDER.
     */
    val songs: List<Song>
        get() {
            val contentResolver = getKoin().get<ContentResolver>()
            val songs: MutableList<Song> = ArrayList()
            if (id != -1L) {
                var cursor = contentResolver.query(
                        MediaStore.Audio.Playlists.Members.getContentUri("external", id),
                        arrayOf(
                                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                                MediaStore.Audio.Media.TITLE,
                                MediaStore.Audio.Media.TRACK,
                                MediaStore.Audio.Media.YEAR,
                                MediaStore.Audio.Media.DURATION,
                                MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.Media.DATE_MODIFIED,
                                MediaStore.Audio.Media.ALBUM_ID,
                                MediaStore.Audio.Media.ALBUM,
                                MediaStore.Audio.Media.ARTIST_ID,
                                MediaStore.Audio.Media.ARTIST,
                                MediaStore.Audio.Playlists.Members._ID,
                                MediaStore.Audio.Media.COMPOSER,
                                MediaStore.Audio.Media.ALBUM_ARTIST),
                        MediaStore.Audio.AudioColumns.IS_MUSIC + "=1 AND " + MediaStore.Audio.AudioColumns.TITLE + " != ''",
                        null,
                        MediaStore.Audio.Playlists.Members.PLAY_ORDER)

                // A null cursor, or one with no rows, leaves the list empty.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Columns are read by their MediaStore names from the projection. The
                        // playlist's own id and the member row _id are stored beside the audio id.
                        // A null composer becomes "", while a null album artist stays null.
                        songs.add(
                                PlaylistSong(
                                        cursor.getLong("audio_id"),
                                        cursor.getString("title"),
                                        cursor.getInt("track"),
                                        cursor.getInt("year"),
                                        cursor.getLong("duration"),
                                        cursor.getString("_data"),
                                        cursor.getLong("date_modified"),
                                        cursor.getLong("album_id"),
                                        cursor.getString("album"),
                                        cursor.getLong("artist_id"),
                                        cursor.getString("artist"),
                                        id,
                                        cursor.getLong("_id"),
                                        cursor.getNullableString("composer") ?: "",
                                        cursor.getNullableString("album_artist")))
                    } while (cursor.moveToNext())
                }
                // Runs after the loop, so the cursor is closed whether or not any rows were found.
                cursor?.close()
                cursor = null
            }
            return songs
        }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Comparing exact classes means a subclass instance never equals a plain Playlist with the
        // same id and name.
        if (javaClass != o?.javaClass) return false
        val playlist = o as Playlist
        if (id != playlist.id) return false
        return name == playlist.name
    }

    override fun hashCode(): Int {
        // Folds the 64-bit id into 32 bits in the same way as Long.hashCode. For example, id 5
        // gives 5, and the result is then 31*5 plus the name's hash, which keeps it consistent
        // with equals.
        var result = (id xor (id ushr 32)).toInt()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only id and name, in the order createFromParcel reads them back. The name must be
     * non-null when read, because of the !! there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
    }

    companion object {
        /**
         * Sentinel whose id of -1 the songs getter treats as having no members.
         */
        val empty: Playlist = Playlist(-1, "")

        @JvmField
        val CREATOR: Parcelable.Creator<Playlist> = object : Parcelable.Creator<Playlist> {
            override fun createFromParcel(parcel: Parcel): Playlist {
                return Playlist(parcel.readLong(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Playlist?> {
                return arrayOfNulls(size)
            }
        }
    }
}
