/*
 * Loads an extra page of news for page numbers 2 to 4, each mapped to a fixed list URL, and
 * returns the parsed items with duplicate URLs removed. Other page numbers return an empty list
 * before any request is made, and failures also return an empty list.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import code.name.tingzaobaocom.model.OnlineArticle

/**
 * 加载更多新闻
 * @param page 页码（2, 3, 4）
 * @return 文章列表
 */
internal fun OnlineNewsService.loadMoreNewsBody(page: Int): List<OnlineArticle> {
  return try {
    // 根据页码构建URL
    val contentDomain = contentDomain
    // Pages 2 and 3 are list pages 1 and 2 of tid=1, and page 4 is list page 1 of tid=2. The else
    // branch returns from the whole function.
    val url = when (page) {
      2 -> "$contentDomain/plus/list.php?tid=1&PageNo=1"
      3 -> "$contentDomain/plus/list.php?tid=1&PageNo=2"
      4 -> "$contentDomain/plus/list.php?tid=2&PageNo=1"
      else -> return emptyList()
    }

    Log.d("OnlineNewsService", "加载第${page}页新闻: $url")

    val connection = org.jsoup.Jsoup.connect(url)
    connection.timeout(10000)
    val document = connection.get()

    val articles = mutableListOf<OnlineArticle>()

    val title = document.title()
    // 提取标题前缀
    val titlePrefix = extractTitlePrefix(title)

    val newsList = document.select("a[href*='.html'].col-lg-4.col-12.list-block.no-gutters.row")
    parseMoreNews(newsList, articles, titlePrefix)
    // distinctBy keeps the first article for each URL and drops later ones.
    val uniqueArticles = articles.distinctBy { it.url }
    Log.d("OnlineNewsService", "第${page}页加载完成，获取到新闻: ${uniqueArticles.size}")
    return uniqueArticles

  } catch (e: java.io.IOException) {
    Log.e("OnlineNewsService", "加载第${page}页网络错误: ${e.message}")
    e.printStackTrace()
    return emptyList()

  } catch (e: Exception) {
    Log.e("OnlineNewsService", "加载第${page}页解析错误: ${e.message}")
    e.printStackTrace()
    return emptyList()
  }
}
