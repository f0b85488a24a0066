package history

/**
 * One row of the `ReadingHistoryEntity` table that MediaHolder.createTables defines: `url` (the
 * key, so reading an article again replaces its row), `title`, `article_date` and `time_read`.
 */
data class ReadingHistoryEntity(
    val articleUrl: String,
    val articleTitle: String,
    val articleDate: String,
    val readTime: Long
)
