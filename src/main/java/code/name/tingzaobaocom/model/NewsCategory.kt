package code.name.tingzaobaocom.model

/** One of the site's news categories: its name, list id (tid) and the pinyin naming its page. */
data class NewsCategory(val name: String, val tid: Int, val pinyin: String) {
    /** The category's page on the content domain. */
    val urlPath: String
        get() = "/$pinyin/"
}
