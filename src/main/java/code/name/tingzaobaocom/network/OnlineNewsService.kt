/*
 * Scrapes the news site for carousel, latest, breaking, search and article-detail data and maps
 * each result to OnlineArticle. Public suspend functions switch to the IO dispatcher and either
 * parse inline or delegate to the *Body helpers. The internal parse functions take Jsoup Elements,
 * append into a caller-supplied mutable list and cap how many elements they examine. Dates come
 * from page text where present, otherwise from the article URL, otherwise from today's date.
 * Failures are printed and become an empty or partial list, or null for a single article.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import code.name.tingzaobaocom.model.OnlineArticle
import java.net.URLEncoder
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.select.Elements

class OnlineNewsService {
    /**
     * ConcurrentHashMap lets these maps be read and written from parallel IO coroutines without
     * external locking.
     */
    private val articleCache = ConcurrentHashMap<String, List<OnlineArticle>>()
    private val detailCache = ConcurrentHashMap<String, OnlineArticle>()
    private val searchCache = ConcurrentHashMap<String, List<OnlineArticle>>()
    private val cacheTimestamps = ConcurrentHashMap<String, Long>()

    /** Article text, title and image links by article URL, filled by fetchArticleDetailsBody. */
    internal val contentCache = ConcurrentHashMap<String, String>()
    internal val titleCache = ConcurrentHashMap<String, String>()
    internal val imageUrlCache = ConcurrentHashMap<String, String>()

    /**
     * Read once at construction; if the singleton is null then, getContentDomain always takes its
     * null branch for this instance.
     */
    private val domainManager: DomainManager? = DomainManager.instance

    /**
     * Returns the stored "content_domain", else one fixed site when the manager exists but has no
     * value, else a different fixed host when the manager is absent; each call logs which branch
     * ran.
     */
    private fun getContentDomain(): String {
        // 使用DomainManager获取域名
        return domainManager?.let { manager ->
            manager.get("content_domain")?.also { domain ->
                Log.d("OnlineNewsService", "使用缓存的内容域名: $domain")
            } ?: run {
                Log.w("OnlineNewsService", "内容域名缓存为空，使用默认URL")
                "https://www.zaochenbao.com"
            }
        } ?: run {
            Log.w("OnlineNewsService", "DomainManager未初始化，使用硬编码默认URL")
            "https://www.baidu.com"
        }
    }

    /**
     * Recomputed on every read, so each access repeats the lookup and writes its log line again.
     */
    internal val contentDomain: String
        get() = getContentDomain()

    /** The home carousel (cached for the next start); the screens call this. */
    suspend fun fetchSlideImgArticleList(): List<OnlineArticle> = withContext(Dispatchers.IO) { slideImgArticleListBody() }

    /**
     * 获取主页轮播新闻列表
     * @return 轮播新闻列表
     */
    suspend fun slideImgArticleList(): List<OnlineArticle> = withContext(Dispatchers.IO) {
        // Fetches the home document directly and passes carousel items to parseArticleList,
        // instead of calling slideImgArticleListBody as fetchSlideImgArticleList does.
        val articles = mutableListOf<OnlineArticle>()
        try {
            // 获取首页
            val doc = WebConnector.getContent()

            // 解析轮播新闻列表
            // 提取carousel-inner区块下的所有carousel-item元素
            val carouselElements = doc.select(".carousel-inner .carousel-item")
            if (carouselElements.isNotEmpty()) {
                // 只解析前10个轮播项
                parseArticleList(carouselElements, articles, "轮播新闻", 10)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext articles
    }
    /**
     * 获取主页最新新闻列表
     * @param limit 限制获取数量
     * @return 最新新闻列表
     */
    suspend fun fetchArticleList(limit: Int): List<OnlineArticle> = withContext(Dispatchers.IO) { fetchArticleListBody(limit) }

    /**
     * 获取热点滚动新闻列表
     * @return 热点滚动新闻列表
     */
    suspend fun fetchBreakingNews(): List<OnlineArticle> = withContext(Dispatchers.IO) { fetchBreakingNewsBody() }

    /**
     * 获取文章详情
     * @param articleUrl 文章URL
     * @return 文章详情
     */
    suspend fun fetchArticleDetails(articleUrl: String): OnlineArticle? = withContext(Dispatchers.IO) {
        // The whole method sits in one try, so any fetch or parse error yields null instead of a
        // partial article.
        try {
            val doc = WebConnector.getByUrl(articleUrl)

            // 解析文章详情
            val titleElement = doc.select(".f18.lh20.track-mr").first()
            // Each missing element gets a fixed fallback string, so title, date and author are
            // never null.
            val title = titleElement?.text() ?: "无标题"

            // 提取日期并合并到作者字段
            val dateElement = doc.select(".text-tip-color.pdt10").first()
            val dateText = dateElement?.text()?.trim() ?: "无日期"

            // 合并作者和日期信息
            val authorElement = doc.select(".pdt10").first()
            // Author is the text of the first .pdt10 element up to its first space; the date
            // element also has class pdt10, so the match can be that same element. E.g. text
            // "Reporter 2024-03-05" gives "Reporter", and combinedAuthor becomes "Reporter  | "
            // followed by dateText.
            val originalAuthor = authorElement?.text()?.substringBefore(" ")?.trim() ?: "未知作者"
            val combinedAuthor = "$originalAuthor  | $dateText"

            // 提取文章内容 - 将整个content元素的HTML作为内容
            val contentElement = doc.select(".content").first()
            // Keeps the inner HTML of the first .content element, not plain text, so the stored
            // content still contains markup.
            val content = contentElement?.html() ?: ""

            // 提取图片URL列表
            val imageElements = doc.select(".article-img img")
            // Image src values are kept as written, relative or absolute; they go into images
            // while imageUrl stays null.
            val imageUrls = imageElements.map { it.attr("src") }

            // 提取视频URL列表（.mp4为后缀的video元素）
            val videoElements = doc.select("video[src$=.mp4]")
            val videoUrls = videoElements.map { it.attr("src") }

            // The id is the hash of the URL alone, so fetching the same article twice gives the
            // same id.
            OnlineArticle(
                id = articleUrl.hashCode().toLong(),
                title = title,
                url = articleUrl,
                description = dateText, // 将日期设置到description字段
                author = combinedAuthor, // 合并作者和日期信息
                content = content,
                imageUrl = null,
                images = imageUrls
            )

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 解析文章列表
     * @param articleElements 文章元素
     * @param articles 文章列表
     * @param category 分类名称
     * @param limit 限制数量
     */
    internal fun parseArticleList(articleElements: Elements, articles: MutableList<OnlineArticle>, category: String, limit: Int) {
        // 检查是否是轮播新闻
        if (category.equals("轮播新闻")) {
            // 解析轮播新闻结构
            val carouselItems = articleElements.select(".carousel-item")
            // Selecting .carousel-item again still matches the items passed in, because Jsoup's
            // select includes each root element itself. An item missing its link, its
            // .carousel-img image or its caption is skipped but still uses up one slot of the
            // limit.
            for (i in 0 until minOf(limit, carouselItems.size)) {
                val carouselItem = carouselItems[i]

                // 提取a元素（包含文章链接）
                val articleLinkElement = carouselItem.select("a").first()
                if (articleLinkElement != null) {
                    // 提取img元素（包含封面图片）
                    val imageElement = carouselItem.select("img.carousel-img").first()
                    if (imageElement != null) {
                        // 提取carousel-caption中的文本作为标题
                        val captionElement = carouselItem.select(".carousel-caption .m-eps").first()
                        if (captionElement != null) {
                            val title = captionElement.text().trim()
                            val articleUrl = articleLinkElement.attr("href")
                            val imageUrl = imageElement.attr("src")

                            // 提取日期信息
                            val timestamp = extractDatePath(articleUrl) ?: todayDatePath()

                            // All three strings must be non-empty; the image src is stored exactly
                            // as the page gives it.
                            if (title.isNotEmpty() && articleUrl.isNotEmpty() && imageUrl.isNotEmpty()) {
                                articles.add(
                                    OnlineArticle(
                                        id = "slide_${i}_${articleUrl}".hashCode().toLong(),
                                        title = title,
                                        url = articleUrl,
                                        description = timestamp,
                                        author = "$category  | $timestamp",
                                        content = articleUrl,
                                        imageUrl = imageUrl
                                    )
                                )
                            }
                        }
                    }
                }
            }
        } else {
            // 解析普通文章列表中的a元素
            val linkElements = articleElements.select("a")
            // Plain branch: the anchor's full text is the title, and the date comes only from the
            // URL or today, never from page text.
            for (i in 0 until minOf(limit, linkElements.size)) {
                val articleElement = linkElements[i]

                val title = articleElement.text().trim()

                // 获取文章URL
                val articleUrl = articleElement.attr("href")

                // 从URL中提取日期
                val timestamp = extractDatePath(articleUrl) ?: todayDatePath()

                if (title.isNotEmpty() && articleUrl.isNotEmpty()) {
                    articles.add(
                        OnlineArticle(
                            id = "article_${i}_${articleUrl}".hashCode().toLong(),
                            title = title,
                            url = articleUrl,
                            description = timestamp,
                            author = "$category  | $timestamp",
                            content = articleUrl,
                            imageUrl = null
                        )
                    )
                }
            }
        }
    }

    /**
     * 解析热点滚动新闻
     * @param breakingNewsElements 热点新闻元素
     * @param articles 文章列表
     */
    internal fun parseBreakingNews(breakingNewsElements: Elements, articles: MutableList<OnlineArticle>) {
        // Examines at most the first 15 items; items without an a.eps anchor or a timestamp
        // element are skipped via continue but still use up one of the 15 slots.
        for (i in 0 until minOf(15, breakingNewsElements.size)) {
            val newsItem = breakingNewsElements[i]

            // 提取标题（class=eps的a元素）
            val titleElement = newsItem.select("a.eps").first()
            if (titleElement == null) {
                continue // 跳过没有标题元素的项
            }
            // Reads the anchor's title attribute, not its visible text, so an anchor without that
            // attribute gives an empty title and is dropped below.
            val title = titleElement.attr("title").trim()

            val articleUrl = titleElement.attr("href")

            // 提取时间戳（class=f12 mgt5 text-track的div元素）
            val timestampElement = newsItem.select(".f12.mgt5.text-track").first()
            if (timestampElement == null) {
                continue // 跳过没有时间戳元素的项
            }
            val timestamp = timestampElement.text().trim()

            if (title.isNotEmpty() && articleUrl.isNotEmpty()) {
                // Here author holds only the timestamp, with no category prefix, unlike the other
                // parsers.
                articles.add(
                    OnlineArticle(
                        id = "breaking_${i}_${articleUrl}".hashCode().toLong(),
                        title = title,
                        url = articleUrl,
                        description = timestamp,
                        author = timestamp,
                        content = articleUrl,
                        imageUrl = null
                    )
                )
            }
        }
    }

    /**
     * 解析更多新闻列表
     * @param newsElements 新闻元素
     * @param articles 文章列表
     * @param category 分类名称
     */
    internal fun parseMoreNews(newsElements: Elements, articles: MutableList<OnlineArticle>, category: String) {
        for (i in 0 until minOf(15, newsElements.size)) {
            val newsItem = newsElements[i]
            val titleElement = newsItem.select(".f18.m-eps").first()
            val metaElement = newsItem.select(".text-tip-color.pdt10").first()
            // Items lacking either the title or the meta element are skipped but still count
            // toward the 15.
            if (titleElement != null && metaElement != null) {
                val title = titleElement.text().trim()
                // The link is read from the item itself, so each element passed in must be the
                // anchor, not a container around it.
                val articleUrl = newsItem.attr("href")
                val meta = metaElement.text().trim()

                if (title.isNotEmpty() && articleUrl.isNotEmpty()) {
                    articles.add(
                        OnlineArticle(
                            id = "more_${i}_${articleUrl}".hashCode().toLong(),
                            title = title,
                            url = articleUrl,
                            description = meta,
                            author = "$category  | $meta",
                            content = articleUrl,
                            imageUrl = null
                        )
                    )
                }
            }
        }
    }

    /**
     * 获取更多最新新闻
     * @param page 页码
     * @return 新闻列表
     */
    suspend fun loadMoreNews(page: Int): List<OnlineArticle> = withContext(Dispatchers.IO) { loadMoreNewsBody(page) }

    /**
     * 搜索文章
     * @param keyword 搜索关键词
     * @return 搜索结果列表
     */
    suspend fun searchArticles(keyword: String): List<OnlineArticle> = withContext(Dispatchers.IO) { searchArticlesBody(keyword) }

    /**
     * 解析搜索结果
     */
    internal fun parseSearchResults(elements: Elements, list: MutableList<OnlineArticle>, keyword: String) {
        // Looked up once per call and used to complete both article links and image sources.
        val baseUrl = getContentDomain()  // 获取基础URL

        Log.d("OnlineNewsService", "开始解析搜索结果，元素数量: ${elements.size}")

        // Each item has its own try, so one malformed result is logged and skipped while the rest
        // still parse.
        for ((index, item) in elements.withIndex()) {
            try {
                // 提取标题
                val titleEl = item.select(".f18.m-eps").first()

                // 提取元信息文本
                val metaEl = item.select(".text-tip-color.pdt10").first()

                // 提取图片URL
                val imgEl = item.select(".summary-pic img").first()

                if (titleEl == null) {
                    Log.w("OnlineNewsService", "  跳过：未找到标题元素")
                    continue
                }
                val title = titleEl.text().trim()
                Log.d("OnlineNewsService", "  标题: $title")


                // 获取文章链接并确保完整
                var link = item.attr("href")
                Log.d("OnlineNewsService", "  原始URL: $link")


                // 确保链接是完整的
                if (!link.startsWith("http")) {
                    link = "$baseUrl$link"
                    Log.d("OnlineNewsService", "  补充后URL: $link")
                }

                // A missing meta element becomes an empty string, so description and author are
                // always set.
                val meta = metaEl?.text()?.trim() ?: ""
                Log.d("OnlineNewsService", "  元信息: $meta")

                // 确保图片URL完整
                var img = imgEl?.attr("src") ?: ""
                // An empty src stays empty instead of becoming the bare base URL.
                if (img.isNotEmpty() && !img.startsWith("http")) {
                    img = "$baseUrl$img"
                }
                Log.d("OnlineNewsService", "  图片URL: $img")


                // 确保所有必要字段都有值
                if (title.isNotEmpty() && link.isNotEmpty()) {
                    // 创建文章对象时使用明确的非空值
                    list.add(
                        OnlineArticle(
                            id = "search_${keyword}_${index}_${link}".hashCode().toLong(),
                            title = title,
                            url = link,  // 使用明确非空的link
                            description = meta,
                            author = meta,  // 使用明确的非空meta
                            content = link,  // 使用明确的非空link
                            imageUrl = img
                        )
                    )
                    Log.d("OnlineNewsService", "  成功添加文章")
                } else {
                    Log.w("OnlineNewsService", "  跳过：标题或URL为空")
                }
            } catch (e: Exception) {
                Log.e("OnlineNewsService", "解析搜索结果项失败: ${e.message}")
                e.printStackTrace()
            }
        }

        // The count is list.size, so it includes any entries the caller had already put in the
        // list.
        Log.d("OnlineNewsService", "解析完成，共添加 ${list.size} 篇文章")
    }


    /**
     * 从URL中提取日期信息
     * @param url 文章URL
     * @return 提取的日期字符串，格式为"年/月/日"，如"2025/07/21"；如果无法提取则返回null
     */
    private fun extractDatePath(url: String): String? {
        // 匹配URL中的日期信息，如：
        // http://www.zaochenbao.com/qita/popo/shizhengbeidewen/lilun/202507/2107161865854.html
        // 提取结果为：2025/07/21
        val regex = ".*/([0-9]{4})([0-9]{2})/([0-9]{2})[0-9]+\\.html".toRegex()
        // find starts at the first position, and the greedy .* then stretches to the last path
        // segment that fits, so the date comes from the last matching segment in the URL.
        val matchResult = regex.find(url)
        return matchResult?.let {
            val year = it.groupValues[1]
            val month = it.groupValues[2]
            val day = it.groupValues[3]
            "$year/$month/$day"
        }
    }

    /**
     * Fallback date for URLs without one; Calendar.MONTH is zero-based, hence the +1, and the
     * device time zone decides the day.
     */
    private fun todayDatePath(): String {
        val calendar = Calendar.getInstance()
        return String.format("%04d/%02d/%02d",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * 从处理后的内容中提取标题部分
     * @param title 完整标题
     * @return 标题部分（竖线之前的内容）
     */
    internal fun extractTitlePrefix(title: String): String {
        // 匹配标题中的前缀部分，即竖线之前的内容
        val regex = "^([^|]+)".toRegex()
        // Captures everything before the first "|", trimmed; e.g. "Politics  | 2024/03/05" gives
        // "Politics". An empty title, or one starting with "|", has no match and gets the fixed
        // label.
        val matchResult = regex.find(title)
        return matchResult?.let {
            it.groupValues[1].trim()
        } ?: "更多新闻"
    }
}
