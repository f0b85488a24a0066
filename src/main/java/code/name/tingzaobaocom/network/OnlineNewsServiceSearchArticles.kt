/*
 * Searches the site for a keyword by building a query URL on the content domain and parsing the
 * result links. A narrow result selector is tried first, then a broader one under the same
 * container. At most ten results are returned. A blank keyword, a network error or a parse error
 * all give an empty list.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import code.name.tingzaobaocom.model.OnlineArticle

/**
 * 搜索文章
 * @param keyword 搜索关键词
 * @return 搜索结果文章列表（最多10条）
 */
internal fun OnlineNewsService.searchArticlesBody(keyword: String): List<OnlineArticle> {
  // This check runs before any domain lookup or request.
  if (keyword.isBlank()) {
    Log.w("OnlineNewsService", "搜索关键词为空")
    return emptyList()
  }

  return try {
    // 获取动态内容域名
    val contentDomain = contentDomain
    Log.d("OnlineNewsService", "获取到的内容域名: $contentDomain")

    // 编码搜索关键词
    val encodedKeyword = java.net.URLEncoder.encode(keyword, "GB2312")

    // 构建搜索URL
    val searchUrl = "$contentDomain/plus/search.php?kwtype=0&mid=0&q=$encodedKeyword"

    Log.d("OnlineNewsService", "搜索关键词: $keyword")
    Log.d("OnlineNewsService", "编码后关键词: $encodedKeyword")
    Log.d("OnlineNewsService", "完整搜索URL: $searchUrl")

    val connection = org.jsoup.Jsoup.connect(searchUrl)
    connection.timeout(10000)
    val document = connection.get()

    Log.d("OnlineNewsService", "搜索页面获取成功，开始解析")

    val articles = mutableListOf<OnlineArticle>()

    val searchResults = document.select("#more-container a[href*='.html'].col-12.list-block.flex")
    Log.d("OnlineNewsService", "找到搜索结果元素数量: ${searchResults.size}")

    // The broader selector is used only when the strict one finds nothing. The keyword is passed
    // to the parser in both cases.
    if (searchResults.isEmpty()) {
      val alternativeResults = document.select("#more-container a[href*='.html']")
      Log.d("OnlineNewsService", "尝试备用选择器，找到元素数量: ${alternativeResults.size}")
      if (alternativeResults.isNotEmpty()) {
        parseSearchResults(alternativeResults, articles, keyword)
      }
    } else {
      parseSearchResults(searchResults, articles, keyword)
    }

    Log.d("OnlineNewsService", "搜索完成，获取到文章: ${articles.size}")
    // This if-expression is the value of the try. For example, 14 parsed results come back as the
    // first 10.
    if (articles.size > 10) {
      Log.d("OnlineNewsService", "限制搜索结果为10条")
      articles.take(10)
    } else {
      articles
    }

  } catch (e: java.io.IOException) {
    Log.e("OnlineNewsService", "搜索网络错误: ${e.message}")
    e.printStackTrace()
    emptyList()

  } catch (e: Exception) {
    Log.e("OnlineNewsService", "搜索解析错误: ${e.message}")
    e.printStackTrace()
    emptyList()
  }
}
