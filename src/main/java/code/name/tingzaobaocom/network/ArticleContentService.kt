package code.name.tingzaobaocom.network

import org.jsoup.nodes.Document

/** Fetches an article page for the article screen: its body HTML, its title and the whole document. */
class ArticleContentService {
    /** Blocking; throws the connection's IOException when the page cannot be had. */
    fun fetchArticleContent(url: String): Triple<String, String, Document> {
        val doc = WebConnector.getByUrl(url)
        val body = doc.selectFirst("#article-body") ?: doc.selectFirst("article, .article-content, .content")
        return Triple(body?.html().orEmpty(), doc.select("h1.article-title").text().trim(), doc)
    }
}
