/*
 * Runs raw SQL through Room's database instead of generated DAOs: playlists are looked up or
 * created by name, songs are stored per playlist id and read back as OnlineArticle wrapped in
 * SongEntity. Writes go through runInTransaction, and each read closes its cursor with use.
 */
package code.name.tingzaobaocom.db

import androidx.room.RoomDatabase
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.model.Song

/** Playlists and their songs in the PlaylistEntity and SongEntity tables; call off the main thread. */
class PlaylistDao(private val db: RoomDatabase) {

    /** The id of the playlist with this name, created when missing. */
    fun playlistId(name: String): Long = db.runInTransaction<Long> {
        // moveToFirst is false when no row matches, which gives null and sends control to the
        // insert below.
        val found = db.query("SELECT playlist_id FROM PlaylistEntity WHERE playlist_name = ?", arrayOf(name))
            .use { if (it.moveToFirst()) it.getLong(0) else null }
        found ?: db.openHelper.writableDatabase.run {
            execSQL("INSERT INTO PlaylistEntity (playlist_name) VALUES (?)", arrayOf(name))
            // last_insert_rowid() gives the rowid of the row just inserted on this connection,
            // which is returned as the new id.
            query("SELECT last_insert_rowid()").use { it.moveToFirst(); it.getLong(0) }
        }
    }

    /**
     * True when the cursor has at least one row for this playlist and song id.
     */
    fun contains(playlistId: Long, songId: Long): Boolean =
        db.query("SELECT 1 FROM SongEntity WHERE playlist_creator_id = ? AND id = ?", arrayOf(playlistId, songId))
            .use { it.moveToFirst() }

    fun insertSong(playlistId: Long, song: Song) = db.runInTransaction {
        // For an OnlineArticle the data column receives its url instead of data; songs() reads
        // that column back as the url.
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO SongEntity (playlist_creator_id, id, title, track_number, year, duration, data, date_modified, album_id, album_name, artist_id, artist_name, composer, album_artist) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            with(song) { arrayOf(playlistId, id, title, trackNumber, year, duration, (song as? OnlineArticle)?.url ?: data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist) }
        )
    }

    fun deleteSong(playlistId: Long, songId: Long) = db.runInTransaction {
        db.openHelper.writableDatabase.execSQL(
            "DELETE FROM SongEntity WHERE playlist_creator_id = ? AND id = ?", arrayOf(playlistId, songId)
        )
    }

    /** Every playlist with its articles, by name. */
    fun playlistsWithSongs(): List<PlaylistWithSongs> =
        db.query("SELECT playlist_id, playlist_name FROM PlaylistEntity ORDER BY playlist_name", null).use { c ->
            generateSequence { if (c.moveToNext()) PlaylistEntity(c.getLong(0), c.getString(1)) else null }.toList()
        }.map { PlaylistWithSongs(it, songs(it.playlistId)) }

    /** The articles of a playlist; the data column holds the article's url. */
    fun songs(playlistId: Long): List<SongEntity> =
        db.query("SELECT id, title, data, artist_name, date_modified FROM SongEntity WHERE playlist_creator_id = ? ORDER BY song_key", arrayOf(playlistId)).use { c ->
            generateSequence {
                // Returning null ends generateSequence, so the list stops when the cursor runs
                // out; the data column is passed to OnlineArticle twice.
                if (!c.moveToNext()) null
                else SongEntity(playlistId, OnlineArticle(c.getLong(0), c.getString(1), c.getString(2), "", c.getString(3), c.getString(2), dateModified = c.getLong(4)))
            }.toList()
        }

    fun deletePlaylistSongs(playlistId: Long) = db.runInTransaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM SongEntity WHERE playlist_creator_id = ?", arrayOf(playlistId))
    }

    /**
     * Removes the PlaylistEntity row; its SongEntity rows are cleared by deletePlaylistSongs.
     */
    fun deletePlaylist(playlistId: Long) = db.runInTransaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM PlaylistEntity WHERE playlist_id = ?", arrayOf(playlistId))
    }
}
