package code.name.tingzaobaocom.lyrics

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.adapter.album.AlbumCoverPagerAdapter
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.model.Song
import code.name.tingzaobaocom.network.OnlineNewsService
import code.name.tingzaobaocom.network.fetchArticleDetailsBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The service the player's article texts come from: its cache fetches each article once for all of them. */
val articleTextService by lazy { OnlineNewsService() }

/** [song]'s text, title and image links as the article-text dialog fetches them (on IO); empty when it is no article. */
suspend fun articleDetails(song: Song): Triple<String, String, String> = withContext(Dispatchers.IO) {
    (song as? OnlineArticle)?.let { articleTextService.fetchArticleDetailsBody(it.url) } ?: Triple("", "", "")
}

/** Fetches [article]'s text through [newsService] (on the caller's thread) and shows it in a dialog. */
suspend fun showArticleContentDialog(newsService: OnlineNewsService, article: OnlineArticle, fragment: Fragment) {
    val (content, title, _) = newsService.fetchArticleDetailsBody(article.url)
    showTextDialog(fragment, title.ifEmpty { article.title }, content.ifBlank { fragment.getString(R.string.article_text_unavailable) })
}

/** The cover tap for a queued item that is not an article: it has no text to show. */
suspend fun showLyricsDialog(fragment: AlbumCoverPagerAdapter.AlbumCoverFragment) {
    showTextDialog(fragment, fragment.song.title, fragment.getString(R.string.article_text_unavailable))
}

private suspend fun showTextDialog(fragment: Fragment, title: String, text: String) = withContext(Dispatchers.Main) {
    if (fragment.isAdded) {
        AlertDialog.Builder(fragment.requireContext()).setTitle(title).setMessage(text.trim())
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
