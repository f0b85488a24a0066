/*
 * Builds the hot-article list from the home page in two passes that share one output list. A
 * non-empty result is stored in preferences. An empty result or any exception returns the
 * previously cached list, or an empty list if there is none.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.util.PreferenceUtil

/**
 * 抓取文章列表
 * 包含热门焦点、热门新闻等不同分类的文章
 *
 * @param maxArticles 最大抓取文章数量
 * @return 文章列表
 */
internal fun OnlineNewsService.fetchArticleListBody(maxArticles: Int): List<OnlineArticle> {
  // 1. 获取缓存数据
  val cachedArticles = try {
    // The cache is read before the network call so every fallback branch can use it; a failed read
    // counts as no cache.
    PreferenceUtil.getCachedHotArticles()
  } catch (e: Exception) {
    null
  }

  // 2. 尝试从网络获取新数据
  val contentDomain = contentDomain

  return try {
    Log.d("OnlineNewsService", "开始抓取文章列表: $contentDomain")

    val connection = org.jsoup.Jsoup.connect(contentDomain)
    connection.timeout(10000)
    val document = connection.get()
    val articles = mutableListOf<OnlineArticle>()

    // 解析热门焦点文章
    val hotFocusArticles = document.select(".summary-list-wrapper.line-lg.after-line")
    parseArticleList(hotFocusArticles, articles, "热门焦点", 16)

    // 解析热门新闻文章
    val hotNewsArticles = document.select(".carousel-inner.h100")
    // The news pass gets whatever budget the focus pass left. With maxArticles 20 and 16 focus
    // items, it may add 4.
    parseArticleList(hotNewsArticles, articles, "热门新闻", maxArticles - articles.size)

    Log.d("OnlineNewsService", "抓取完成，获取到文章: ${articles.size}")

    // 3. 更新缓存
    if (articles.isNotEmpty()) {
      PreferenceUtil.cacheArticles(articles)
      Log.d("OnlineNewsService", "热门文章已缓存")
      return articles
    } else {
      Log.w("OnlineNewsService", "网络返回空文章列表，使用缓存数据")
      return cachedArticles ?: emptyList()
    }

  } catch (e: java.io.IOException) {
    Log.e("OnlineNewsService", "网络错误: ${e.message}")
    e.printStackTrace()
    return cachedArticles ?: emptyList()

  } catch (e: Exception) {
    Log.e("OnlineNewsService", "解析错误: ${e.message}")
    e.printStackTrace()
    return cachedArticles ?: emptyList()
  }
}
