/*
 * Scrapes the breaking-news section of the home page into a fresh list. Unlike the hot and
 * carousel lists, nothing is cached or read from a cache, so any network or parsing failure
 * returns an empty list.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import code.name.tingzaobaocom.model.OnlineArticle

/**
 * 获取即时新闻列表
 * 从网站首页抓取即时新闻部分的数据
 */
internal fun OnlineNewsService.fetchBreakingNewsBody(): List<OnlineArticle> {
  return try {
    val contentDomain = contentDomain
    Log.d("OnlineNewsService", "开始抓取即时新闻: $contentDomain")

    val connection = org.jsoup.Jsoup.connect(contentDomain)
    connection.timeout(10000)
    val document = connection.get()
    val articles = mutableListOf<OnlineArticle>()

    // 解析即时新闻部分
    val breakingNewsElements = document.select(".pdb10.real-article.relative")
    // parseBreakingNews appends its results into articles, which is returned as is.
    parseBreakingNews(breakingNewsElements, articles)

    Log.d("OnlineNewsService", "抓取完成，获取到即时新闻: ${articles.size}")
    return articles

  } catch (e: java.io.IOException) {
    Log.e("OnlineNewsService", "网络错误: ${e.message}")
    e.printStackTrace()
    return emptyList()

  } catch (e: Exception) {
    Log.e("OnlineNewsService", "解析错误: ${e.message}")
    e.printStackTrace()
    return emptyList()
  }
}
