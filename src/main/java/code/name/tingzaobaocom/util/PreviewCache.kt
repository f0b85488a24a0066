package code.name.tingzaobaocom.util

import code.name.tingzaobaocom.model.OnlineArticle

/** The ranking cards' preview articles by ranking name, kept for the app's run (the adapter drops an entry after 12 hours). */
object PreviewCache {
    @JvmField
    val cache = LinkedHashMap<String, CachedEntry>()
}

/** One ranking's articles and when they were fetched (System.currentTimeMillis). */
class CachedEntry(@JvmField val timestamp: Long, @JvmField val articles: List<OnlineArticle>)
