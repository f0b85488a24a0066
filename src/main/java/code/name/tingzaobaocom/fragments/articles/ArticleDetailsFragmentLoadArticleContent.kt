/*
 * Fetches an article page on the IO dispatcher and then fills the detail screen from the same
 * parsed document: the title, the cover image of the current playlist entry, the rich-text body,
 * the meta info, related articles and the hot ranking. Once the body is shown, the reading-history
 * write is launched on a background coroutine. Any exception in the try block, including an empty
 * body, becomes a red error message in the body view. That message carries a label for the network
 * cause. The success path and the error path both check that the fragment is still added and its
 * binding non-null before touching views, because the suspend fetch can outlive the view.
 */
package code.name.tingzaobaocom.fragments.articles

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ArticleDetailsFragment.loadArticleContent(url: String, baseDomain: String) {
        try {
            // 使用 ArticleContentService 获取内容、标题和 Document
            // The three parts are the body HTML, the page title and the parsed document; the
            // document is reused for the meta, related and ranking sections.
            val (content, title, doc) = withContext(Dispatchers.IO) {
                articleContentService.fetchArticleContent(url)
            }

            // An empty body counts as a failure, so it goes through the catch block and shows the
            // error text instead of a blank page.
            if (content.isEmpty()) {
                throw Exception("无法获取文章内容")
            }

            // 检查Fragment是否仍然附加到Activity
            if (isAdded && _binding != null) {
                // 保存 Document 供后续使用
                this.currentDocument = doc
                // The article's first picture is its cover in the player and the playing notification.
                doc.selectFirst("#article-body img[src]")?.absUrl("src")?.takeIf { it.isNotEmpty() }?.let { image ->
                    playlist.getOrNull(currentIndex)?.let { playlist[currentIndex] = it.copy(imageUrl = image) }
                }

                // 使用提取的标题，为空时使用传入的标题
                val finalTitle = if (title.isNotEmpty()) title else articleTitle
                binding.titleView.text = finalTitle

                // 隐藏骨架屏，显示内容
                with(binding.skeletonView) {
                    // The skeleton's animator is cancelled and dropped before the view is hidden,
                    // so the animation does not keep running behind the shown content.
                    animator?.cancel()
                    animator = null
                    this.setVisibility(View.GONE)
                }

                binding.articleContent.visibility = View.VISIBLE

                // 记录阅读历史
                lifecycleScope.launch(Dispatchers.IO) {
                    // This runs on lifecycleScope with the IO dispatcher, so the database write
                    // stays off the main thread and is cancelled with the lifecycle.
                    // recordReadingHistory catches its own exceptions, so they never reach this
                    // catch block.
                    recordReadingHistory()
                }

                // 将文章内容转换为富文本格式
                val formattedContent = htmlToText(content)

                // 显示文章内容
                binding.articleContent.setRichText(formattedContent) { imageUrl, span, width -> RichTextImageLoader.load(requireContext(), imageUrl, span, width, -1) }
                // 处理图像点击: RichTextView opens the tapped image in its viewer for the ActionHolder's fragment
                binding.articleContent.setImageClickListener(app.ui.misc.ActionHolder(this@loadArticleContent))

                // 解析文章元信息并显示（传递 Document）
                parseArticleInfo(doc)

                // 解析相关文章（传递 Document）
                parseRelatedArticles(doc)

                // 解析热门排行（传递 Document）
                parseHotRanking(doc)
            } else {
                // This branch is reached when the view was destroyed during the fetch; the fetched
                // result is dropped.
                Log.w(TAG, "Fragment已销毁，停止处理内容")
            }
        } catch (e: Exception) {
            // 检查Fragment是否仍然附加到Activity
            if (isAdded && _binding != null) {
                // 根据异常类型提供更具体的错误信息
                val errorType = when (e) {
                    is java.net.UnknownHostException -> "网络连接失败：无法解析域名"
                    is java.net.SocketTimeoutException -> "网络超时：请检查网络连接"
                    is java.net.ConnectException -> "连接被拒绝：服务器无法访问"
                    is javax.net.ssl.SSLException -> "SSL证书错误：安全连接失败"
                    is java.io.IOException -> "网络IO错误：${e.message ?: "未知IO错误"}"
                    else -> "未知错误：${e.javaClass.simpleName}"
                }

                // The when above checks the IOException subclasses before IOException itself,
                // because it takes the first match. For example, a SocketTimeoutException gets the
                // timeout label rather than the generic IO one.
                val errorMessage = e.message ?: "无详细错误信息"
                // Both the requested url and the fragment's articleUrl are listed, so any
                // difference between them shows in the message. baseDomain is used only here.
                val errorDetails = buildString {
                    append("加载文章失败\n\n")
                    append("错误类型: $errorType\n")
                    append("详细信息: $errorMessage\n\n")
                    append("尝试加载的网址: $url\n\n")
                    append("原始URL: $articleUrl\n")
                    append("基础域名: $baseDomain")
                }

                // 在富文本中显示错误信息
                val formattedError = """[b]错误：[/b]
$errorDetails"""
                // null is passed as the image loader because the error text has no images.
                binding.articleContent.setRichText(formattedError, null)
                binding.articleContent.setTextColor(Color.RED)

                Log.e(TAG, "文章加载失败 - URL: $url, 错误类型: $errorType, 详细: $errorMessage", e)
                e.printStackTrace()
            } else {
                // The fragment is gone, so the error is not shown.
                Log.w(TAG, "Fragment已销毁，停止处理错误")
            }
        }
    }
