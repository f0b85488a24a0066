package code.name.tingzaobaocom.repository

import code.name.tingzaobaocom.model.Home
import code.name.tingzaobaocom.network.OnlineNewsService

/** The data behind the library screens. */
class RealRepository(private val newsService: OnlineNewsService) {

    /**
     * Home's hot-news sections: the home page's article list, one section per category in page
     * order. An article's category line reads "category  | date".
     */
    suspend fun homeSections(): List<Home> =
        newsService.fetchArticleList(HOME_ARTICLE_LIMIT)
            .groupBy { it.category.substringBefore("|").trim() }
            .map { (category, articles) -> Home(category, articles) }

    companion object {
        const val HOME_ARTICLE_LIMIT = 30
    }
}
