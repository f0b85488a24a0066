/*
 * Scrapes category and ranking article lists from the content site on the IO dispatcher and turns
 * each link into an OnlineArticle. Each public fetch resolves the base domain, downloads one page
 * through WebConnector and parses it with Jsoup. It then hands the matched elements to a private
 * parser that appends into a mutable list owned by that call. When a link shows no date, the
 * parsers derive one from the URL or fall back to today's date. Any exception is printed and
 * whatever was collected so far is returned, so callers get an empty or partial list instead of an
 * error.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import code.name.tingzaobaocom.model.NewsCategory
import code.name.tingzaobaocom.model.OnlineArticle
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.select.Elements

class AlbumNewsService {
    private val categoryCache = ConcurrentHashMap<String, List<OnlineArticle>>()
    private val rankingCache = ConcurrentHashMap<String, List<OnlineArticle>>()
    private val cacheTimestamps = ConcurrentHashMap<String, Long>()

    /**
     * Read once when the service is built; if the singleton is still null at that moment, this
     * instance keeps taking the null branch of resolveContentDomain for its whole life.
     */
    private val domainManager: DomainManager? = DomainManager.instance

    /**
     * Picks the base for every request in three steps: the stored "content_domain" value when the
     * manager has one, a fixed site address when the manager exists but holds no value, and a
     * different fixed value when the manager itself is absent.
     */
    private fun resolveContentDomain(): String {
        // 使用DomainManager获取域名
        return domainManager?.let { manager ->
            manager.get("content_domain")?.also { domain ->
                Log.d("AlbumNewsService", "使用缓存的内容域名: $domain")
            } ?: run {
                Log.w("AlbumNewsService", "内容域名缓存为空，使用默认URL")
                "https://www.zaochenbao.com"
            }
        } ?: run {
            Log.w("AlbumNewsService", "DomainManager未初始化，使用硬编码默认URL")
            ""
        }
    }

    /**
     * Fallback date for links whose URL carries none. Calendar.MONTH is zero-based, hence the +1,
     * and the device's default time zone decides the day, e.g. 5 March 2024 formats as
     * "2024/03/05".
     */
    private fun todayDatePath(): String {
        val calendar = Calendar.getInstance()
        return String.format("%04d/%02d/%02d",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH))
    }

    private fun extractDatePath(url: String): String? {
        // Needs a six-digit path segment (year then month) followed by a file name that starts
        // with two day digits and has at least one more digit before .html; e.g.
        // ".../202403/0512345.html" yields "2024/03/05", and any other shape returns null.
        val regex = ".*/([0-9]{4})([0-9]{2})/([0-9]{2})[0-9]+\\.html".toRegex()
        val matchResult = regex.find(url)
        return matchResult?.let {
            val year = it.groupValues[1]
            val month = it.groupValues[2]
            val day = it.groupValues[3]
            "$year/$month/$day"
        }
    }

    /**
     * 获取指定分类的文章列表
     * @param category 分类信息
     * @return 文章列表
     */
    suspend fun fetchCategoryArticles(category: NewsCategory): List<OnlineArticle> = withContext(Dispatchers.IO) {
        val articles = mutableListOf<OnlineArticle>()
        try {
            // resolveContentDomain runs on each call, so the domain is looked up per request
            // rather than kept by the service.
            val response = WebConnector.builderWithFullUrl(resolveContentDomain(), category.urlPath).execute().body()
            val doc = Jsoup.parse(response)

            // 解析分类下的文章列表
            // 提取article-list区块下的所有a标签
            val articleListElements = doc.select(".article-list")
            if (articleListElements.isNotEmpty()) {
                // 只解析第一个article-list区块
                val articleListChildren = articleListElements.first()!!.children()
                // The cap of 10 counts anchors examined, not articles accepted, so links dropped
                // for a missing title or href shrink the result.
                parseCategoryArticles(articleListChildren, articles, category.name, 10)
            }

        } catch (e: Exception) {
            // Network and parse failures are only printed; articles may already hold entries added
            // before the failure, and those are returned.
            e.printStackTrace()
        }
        return@withContext articles
    }

    /**
     * 获取排行榜文章列表
     * @param urlPath 排行榜的URL路径
     * @param rankingType 排行榜类型（7日排行榜或月度排行榜）
     * @return 文章列表
     */
    suspend fun fetchRankingArticles(urlPath: String, rankingType: String): List<OnlineArticle> = withContext(Dispatchers.IO) {
        val articles = mutableListOf<OnlineArticle>()
        try {
            val response = WebConnector.builderWithFullUrl(resolveContentDomain(), urlPath).execute().body()
            val doc = Jsoup.parse(response)

            // 解析排行榜文章列表
            val rankingElements = doc.select(".most-read-container")
            if (rankingElements.isNotEmpty()) {
                // All .most-read-container blocks are passed together, so their anchors are read
                // in document order across every container.
                parseRankingArticles(rankingElements, articles)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext articles
    }

    /**
     * 解析分类下的文章列表
     * @param categoryElements 分类元素
     * @param articles 文章列表
     * @param category 分类名称
     * @param limit 限制数量
     */
    private fun parseCategoryArticles(categoryElements: Elements, articles: MutableList<OnlineArticle>, category: String, limit: Int) {
        val articleElements = categoryElements.select("a")

        // Example: with limit 10 and 12 anchors, only anchors 0 to 9 are examined; if two of them
        // have no title, 8 articles are added.
        for (i in 0 until minOf(limit, articleElements.size)) {
            val articleElement = articleElements[i]
            // The title comes from a nested .f18.m-eps element, so an anchor without one gets an
            // empty title and is dropped below.
            val title = articleElement.select(".f18.m-eps").text().trim()
            val url = articleElement.attr("href")

            // 尝试从页面中获取日期信息
            val timestampElement = articleElement.select(".text-tip-color.pdt10")
            // Prefers the date text shown on the page, then the URL-derived date, then today's
            // date, so description is never null.
            val timestamp = if (timestampElement.isNotEmpty()) {
                timestampElement.text().trim()
            } else {
                // 从URL中提取日期信息
                extractDatePath(url) ?: todayDatePath()
            }

            if (title.isNotEmpty() && url.isNotEmpty()) {
                // The id hashes category, position and URL together, so the same link at another
                // index gets another id; the Int hash is widened to Long, so ids stay within Int
                // range. The URL is also stored as content.
                articles.add(
                    OnlineArticle(
                        id = "category_${category}_${i}_${url}".hashCode().toLong(),
                        title = title,
                        url = url,
                        description = timestamp,
                        author = "$category  | $timestamp",
                        content = url,
                        imageUrl = null
                    )
                )
            }
        }
    }

    /**
     * 解析排行榜文章列表
     * @param rankingElements 排行榜元素
     * @param articles 文章列表
     */
    private fun parseRankingArticles(rankingElements: Elements, articles: MutableList<OnlineArticle>) {
        // 直接提取所有a元素，不假设特定结构
        val articleElements = rankingElements.select("a")

        // At most 20 anchors are examined, and the title is the anchor's whole text rather than a
        // nested element as in category parsing.
        for (i in 0 until minOf(20, articleElements.size)) {
            val articleElement = articleElements[i]

            // 尝试从a元素的文本中获取标题
            val title = articleElement.text().trim()

            // 获取文章URL
            val url = articleElement.attr("href")

            // 从URL中提取日期
            val timestamp = extractDatePath(url) ?: todayDatePath()

            if (title.isNotEmpty() && url.isNotEmpty()) {
                // Ranking entries carry a fixed label in place of a category name in author, and
                // their date comes only from the URL or today.
                articles.add(
                    OnlineArticle(
                        id = "ranking_${i}_${url}".hashCode().toLong(),
                        title = title,
                        url = url,
                        description = timestamp,
                        author = "排行榜  | $timestamp",
                        content = url,
                        imageUrl = null
                    )
                )
            }
        }
    }

    /**
     * Six fixed categories, held on the companion so every instance and caller shares the same
     * list.
     */
    companion object {
        // 定义6大分类
        val categories = listOf(
            NewsCategory("中国焦点", 1, "jiaodian"),
            NewsCategory("人物记事", 2, "renwu"),
            NewsCategory("台海局势", 3, "taihai"),
            NewsCategory("观点评论", 4, "pinglun"),
            NewsCategory("香港澳门", 8, "gangao"),
            NewsCategory("国际时政", 6, "guoji")
        )
    }
}
