/*
 * Fetches the home page's carousel section as at most seven articles. A non-empty result is stored
 * in its own preference cache. An empty result or any exception falls back to the cached carousel
 * list, or to an empty list.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.util.PreferenceUtil

/**
 * 获取轮播文章列表
 * 从网站首页抓取轮播文章部分的数据
 * @return 轮播文章列表（最多7条）
 */
internal fun OnlineNewsService.slideImgArticleListBody(): List<OnlineArticle> {
  // The cache is read before the try so the cached list is in scope for every fallback branch.
  val cachedArticles = PreferenceUtil.getCachedSlideArticles()
  val contentDomain = contentDomain

  return try {
    Log.d("OnlineNewsService", "开始抓取轮播文章列表: $contentDomain")

    val connection = org.jsoup.Jsoup.connect(contentDomain)
    connection.timeout(10000)
    val document = connection.get()
    val articles = mutableListOf<OnlineArticle>()

    // 解析轮播文章部分
    val carouselElements = document.select(".carousel-inner.h100")
    parseArticleList(carouselElements, articles, "轮播新闻", 7)

    Log.d("OnlineNewsService", "抓取完成，获取到轮播文章: ${articles.size}")

    // 更新缓存
    if (articles.isNotEmpty()) {
      PreferenceUtil.cacheSlideArticles(articles)
      Log.d("OnlineNewsService", "轮播文章已缓存")
      return articles
    } else {
      Log.w("OnlineNewsService", "网络返回空轮播文章，使用缓存数据")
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
