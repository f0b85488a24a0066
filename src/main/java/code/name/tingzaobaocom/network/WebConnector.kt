package code.name.tingzaobaocom.network

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/** Fetches the site's pages: the home page of the content domain, or any page by its URL. */
object WebConnector {
    fun getContent(): Document = getByUrl(OnlineNewsService().contentDomain)

    fun getByUrl(url: String): Document = Jsoup.connect(url).timeout(10000).get()
}
