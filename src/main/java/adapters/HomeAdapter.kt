/*
 * Builds each home section's view in code: one vertical LinearLayout per Home, filled at bind time
 * with a bold title and one tappable TextView per article. A tap asks the activity's NavController
 * for fragment_container to open the online news detail destination with the article's url and
 * title. Assigning items does not refresh the list on its own, so the caller must notify the
 * adapter.
 */
package adapters

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.model.Home

/**
 * Home's sections: each a title over its articles' titles. Tapping an article opens it.
 */
class HomeAdapter(private val activity: AppCompatActivity) : RecyclerView.Adapter<HomeAdapter.ViewHolder>() {

    var items: List<Home> = emptyList()

    class ViewHolder(val section: LinearLayout) : RecyclerView.ViewHolder(section)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val section = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // These padding values are raw pixels, not dp.
            setPadding(32, 16, 32, 16)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(section)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val home = items[position]
        // Section views are recycled, so the previous title and article rows are cleared first;
        // without this a reused section would also show the last section's articles.
        holder.section.removeAllViews()
        holder.section.addView(TextView(activity).apply {
            text = home.title
            textSize = 18f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(0, 16, 0, 8)
        })
        for (article in home.articles) {
            holder.section.addView(TextView(activity).apply {
                text = article.title
                textSize = 15f
                setPadding(0, 12, 0, 12)
                setOnClickListener {
                    Navigation.findNavController(activity, R.id.fragment_container).navigate(
                        R.id.onlineNewsDetailFragment,
                        bundleOf("extra_article_url" to article.url, "extra_article_title" to article.title)
                    )
                }
            })
        }
    }

    override fun getItemCount() = items.size
}
