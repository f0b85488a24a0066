package code.name.tingzaobaocom.adapter.artist

import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.network.AlbumNewsService
import code.name.tingzaobaocom.util.CachedEntry
import code.name.tingzaobaocom.util.PreviewCache
import ranking.RankingViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import category.RankingConfig

private suspend fun fetchRankingArticles(config: RankingConfig, repository: AlbumNewsService): List<OnlineArticle> {
    // For this title, categories and channels are comma lists paired by index: "a,b,c" with "x,y"
    // fetches (a,x) and (b,y) and drops c.
    if (config.title == "\u70ed\u95e8\u6392\u884c\u699c") {
        val categories = config.categories.split(",")
        val channels = config.channels.split(",")
        val allArticles = mutableListOf<OnlineArticle>()
        
        for (i in categories.indices) {
            if (i < channels.size) {
                allArticles.addAll(
                    repository.fetchRankingArticles(
                        categories[i].trim(), 
                        channels[i].trim()
                    )
                )
            }
        }
        return allArticles
    }
    // Any other title passes both strings through unsplit.
    return repository.fetchRankingArticles(config.categories, config.channels)
}

private suspend fun RankingViewHolder.loadPreviewArticles(config: RankingConfig) {
    try {
        val articles = withContext(Dispatchers.IO) {
            fetchRankingArticles(config, adapter.repository)
        }
        
        // An empty result keeps the earlier cached entry and preview as they were.
        if (articles.isEmpty()) return

        // Save to cache
        PreviewCache.entries[config.title] = 
            CachedEntry(System.currentTimeMillis(), articles)

        // Show preview on main thread
        withContext(Dispatchers.Main) {
            // The cache keeps the full list; only the first 10 are shown.
            showPreview(articles.take(10), config)
        }
    } catch (e: Exception) {
        // Failures in fetching, caching or showing are only logged.
        e.printStackTrace()
    }
}
