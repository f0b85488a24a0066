package code.name.tingzaobaocom.network

import org.jsoup.Connection
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/** Fetches the site's pages: the home page of the content domain, or any page by its URL. */
object WebConnector {
    fun getContent(): Document = getByUrl(OnlineNewsService().contentDomain)

    fun getByUrl(url: String): Document = Jsoup.connect(url).timeout(10000).get()

    /** A request for [path] on the host [base], or for [path] itself when it is a full URL already. */
    fun builderWithFullUrl(base: String, path: String): Connection =
        Jsoup.connect(if (path.startsWith("http")) path else base + path).timeout(10000)
}
