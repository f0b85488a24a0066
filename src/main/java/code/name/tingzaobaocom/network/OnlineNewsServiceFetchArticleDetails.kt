/*
 * Fetches one article page with Jsoup and returns its body text, its title and up to five
 * comma-joined image URLs. Repeat requests are answered from three per-URL caches on the service
 * when all three hold the URL. A fresh result is written to the caches only when its body text is
 * non-blank. Any exception yields three empty strings, which are never cached, so a later call
 * goes to the network again.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import java.io.IOException

/**
 * 根据 URL 获取文章详细内容
 * @param articleUrl 文章链接
 * @return 文章内容、标题和图片URL
 */
internal fun OnlineNewsService.fetchArticleDetailsBody(articleUrl: String): Triple<String, String, String> {
  val cachedContent = contentCache[articleUrl]
  val cachedTitle = titleCache[articleUrl]
  val cachedImage = imageUrlCache[articleUrl]
  // A hit needs all three caches to hold the URL; if any one is missing, the page is fetched
  // again.
  if (cachedContent != null && cachedTitle != null && cachedImage != null) {
    return Triple(cachedContent, cachedTitle, cachedImage)
  }
  return try {
    val connection = org.jsoup.Jsoup.connect(articleUrl)
    connection.timeout(10000)
    val document = connection.get()
    // 删除 class 为 warning 的元素
    document.select("div.warning").remove()

    // 提取标题（如果存在）
    val titleElement = document.select("h1.article-title")
    val title = titleElement.firstOrNull()?.text()?.trim() ?: "无法获取标题"

    // 尝试获取文章正文
    var contentElements = document.select("#article-body")

    // 如果找不到页面内容，尝试其他选择器
    if (contentElements.isEmpty()) {
      // Selectors are tried from narrowest to broadest, and body is the last resort, so body text
      // is looked for even on pages without an article container.
      contentElements = document.select("article, .article-content, .content, .post-content, .entry-content")

      // 如果还是找不到，回退到整个body
      if (contentElements.isEmpty()) {
        contentElements = document.select("body")
      }
    }

    // 拼接正文文本，每段一行
    val contentBuilder = StringBuilder()

    // 选取正文中的段落、标题等文本元素
    val paragraphs = contentElements.select("p, h1, h2, h3, h4, h5, h6, div, span, li")

    // 含其他段落的容器、已整段取出的元素里的元素都跳过，每段文字只取一次
    val blocks = "p, h1, h2, h3, h4, h5, h6, div, li"
    // An element's own select() result includes the element itself, hence the identity check: a
    // leaf contains no block element except itself. A div holding two p tags is not a leaf, but
    // each p is.
    val leaves = paragraphs.filter { e -> e.select(blocks).none { it !== e } }
    for (element in paragraphs) {
      // A span inside a leaf p is skipped because the p already gave its text, so each passage is
      // appended once.
      if (element !in leaves || element.parents().any { it in leaves }) continue
      val text = element.text().trim()
      if (text.isNotEmpty()) {
        contentBuilder.append("      ").append(text).append("\n")
      }
    }

    // Every line gets a six-space indent. The trim strips the first line's indent, so it is added
    // back in front. With no text, the result is six spaces alone.
    val articleContent = "      " + contentBuilder.toString().trim()

    // 提取图片URL（最多5张）
    val imgElements = document.select("#article-body img")
    val imageUrls = mutableListOf<String>()
    val limit = minOf(5, imgElements.size)

    for (i in 0 until limit) {
      val img = imgElements[i]
      val src = img.attr("src")
      if (src.isNotEmpty()) {
        imageUrls.add(src)
      }
    }
    // Two sources "a.jpg" and "b.jpg" become "a.jpg,b.jpg"; with no sources this is an empty
    // string.
    val imageUrl = imageUrls.joinToString(",")

    // 缓存数据 (blank content, the six spaces alone, is not cached, so it is fetched again)
    if (articleContent.isNotBlank()) {
      contentCache[articleUrl] = articleContent
      titleCache[articleUrl] = title
      imageUrlCache[articleUrl] = imageUrl
    }

    Triple(articleContent, title, imageUrl)
  } catch (e: IOException) {
    Log.e("OnlineNewsService", "抓取文章详情失败: ${e.message}")
    e.printStackTrace()
    Triple("", "", "")
  } catch (e: Exception) {
    Log.e("OnlineNewsService", "解析文章详情失败: ${e.message}")
    e.printStackTrace()
    Triple("", "", "")
  }
}
