package code.name.tingzaobaocom.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's Room database. Its schema is MediaHolder.createTables / validateTables, which
 * RetroDatabase_Impl runs; the DAOs below read and write those tables.
 */
abstract class RetroDatabase : RoomDatabase() {
    private val readingHistory by lazy { ReadingHistoryDao(this) }
    private val playlists by lazy { PlaylistDao(this) }

    fun readingHistoryDao(): ReadingHistoryDao = readingHistory

    fun playlistDao(): PlaylistDao = playlists

    companion object {
        @Volatile
        private var instance: RetroDatabase? = null

        /** The one database of the app. */
        fun getInstance(context: Context): RetroDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, RetroDatabase::class.java, "playlist.db")
                .build().also { instance = it }
        }
    }
}
