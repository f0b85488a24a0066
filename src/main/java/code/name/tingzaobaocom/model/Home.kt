package code.name.tingzaobaocom.model

/** One home section: a titled list of articles. */
data class Home(
    val title: String,
    val articles: List<OnlineArticle>,
)
