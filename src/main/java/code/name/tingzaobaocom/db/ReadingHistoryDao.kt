package code.name.tingzaobaocom.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import history.ReadingHistoryEntity

/** Reads and writes the ReadingHistoryEntity table; call off the main thread. */
class ReadingHistoryDao(private val db: RoomDatabase) {

    fun insert(entry: ReadingHistoryEntity) = db.runInTransaction {
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO ReadingHistoryEntity (url, title, time_read, article_date) VALUES (?, ?, ?, ?)",
            arrayOf(entry.articleUrl, entry.articleTitle, entry.readTime, entry.articleDate)
        )
    }

    /** The newest entries first, at most [limit]. */
    fun getRecentHistory(limit: Int): List<ReadingHistoryEntity> =
        db.query("SELECT url, title, article_date, time_read FROM ReadingHistoryEntity ORDER BY time_read DESC LIMIT ?", arrayOf(limit)).use { c ->
            List(c.count) {
                c.moveToNext()
                ReadingHistoryEntity(c.getString(0), c.getString(1), c.getString(2), c.getLong(3))
            }
        }

    /** Deletes the [count] oldest entries. */
    fun deleteOldest(count: Int) = db.runInTransaction {
        db.openHelper.writableDatabase.execSQL(
            "DELETE FROM ReadingHistoryEntity WHERE url IN (SELECT url FROM ReadingHistoryEntity ORDER BY time_read ASC LIMIT ?)",
            arrayOf(count)
        )
    }

    /** The newest [limit] entries, refreshed whenever the table changes. */
    fun all(limit: Int): LiveData<List<ReadingHistoryEntity>> =
        db.invalidationTracker.createLiveData(arrayOf("ReadingHistoryEntity"), false) { getRecentHistory(limit) }
}
