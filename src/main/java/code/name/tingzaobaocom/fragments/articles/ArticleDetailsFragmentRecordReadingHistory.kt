/*
 * Saves the current article to reading history with the date part of its URL and the current time,
 * then trims the table to the newest 300 rows. It is launched on the IO dispatcher from
 * loadArticleContent. Every exception is logged and swallowed, so a database failure never reaches
 * the screen.
 */
package code.name.tingzaobaocom.fragments.articles

import android.util.Log
import history.ReadingHistoryEntity

internal suspend fun ArticleDetailsFragment.recordReadingHistory() {
        try {
            // 从URL解析日期信息
            val publishDate = extractDatePath(articleUrl)

            // When extractDatePath returns null, the date is stored as an empty string.
            val history = ReadingHistoryEntity(
                articleUrl = articleUrl,
                articleTitle = articleTitle,
                articleDate = publishDate ?: "",
                readTime = System.currentTimeMillis()
            )

            val db = retroDatabase.value
            db.readingHistoryDao().insert(history)

            // 清理旧记录，只保留最新300条 (all rows are counted, so the excess past 300 is seen)
            val historyList = db.readingHistoryDao().getRecentHistory(Int.MAX_VALUE)
            val count = historyList.size
            if (count > 300) {
                // The insert happens first, so the new row counts toward the limit. For example,
                // 305 rows gives deleteOldest(5).
                db.readingHistoryDao().deleteOldest(count - 300)
            }

            Log.d(TAG, "阅读历史已记录: ${articleTitle}")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to record reading history", e)
        }
    }
