package code.name.tingzaobaocom.repository

import code.name.tingzaobaocom.model.Home
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.network.OnlineNewsService

/** The data behind the library screens. */
class RealRepository(private val newsService: OnlineNewsService) {

    /** Home's hot-news sections: the home page's article list, one section per category in page order. */
    suspend fun homeSections(): List<Home> =
        newsService.fetchArticleList(HOME_ARTICLE_LIMIT)
            .groupBy(OnlineArticle::category)
            .map { (category, articles) -> Home(category, articles) }

    companion object {
        const val HOME_ARTICLE_LIMIT = 30
    }
}
