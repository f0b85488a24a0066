package code.name.tingzaobaocom.repository

import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.network.OnlineNewsService

/** The latest articles: page 1 is the home page's list, pages 2 to 4 the site's list pages. */
class ArticleRepository(private val newsService: OnlineNewsService) {

    /** One page's articles, each link once; empty for a page the site does not have. */
    suspend fun fetchPage(page: Int): List<OnlineArticle> =
        if (page == 1) newsService.fetchArticleList(RealRepository.HOME_ARTICLE_LIMIT).distinctBy { it.url }
        else newsService.loadMoreNews(page)
}
