/*
 * Keeps the full list from swapDataSet and the last query, and derives the shown dataSet from
 * both, so new data arrives already filtered. Each bound row navigates to articleDetailFragment
 * with the article's url and title, or opens RemoveSongFromPlaylistDialog in the fragment's child
 * fragment manager.
 */
package code.name.tingzaobaocom.adapter.song

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.db.SongEntity
import code.name.tingzaobaocom.dialogs.RemoveSongFromPlaylistDialog

/**
 * A playlist's articles: a tap opens the article, the row's menu button asks to remove it. [filter]
 * shows the articles whose title holds the query (ignoring case); a null or blank query shows all.
 */
class PlaylistSongAdapter(private val fragment: Fragment) : RecyclerView.Adapter<PlaylistSongAdapter.Holder>() {
    /**
     * The unfiltered list; dataSet is always derived from it.
     */
    private var all: List<SongEntity> = emptyList()
    private var query: CharSequence? = null
    var dataSet: List<SongEntity> = emptyList()
        private set

    fun swapDataSet(songs: List<SongEntity>) {
        all = songs
        // Reapplies the stored query, so a search left open keeps filtering the new list.
        filter(query)
    }

    fun filter(query: CharSequence?) {
        this.query = query
        // For example, the query "news" over the titles "Daily News" and "Sports" keeps only
        // "Daily News"; a query of only spaces keeps both.
        dataSet = if (query.isNullOrBlank()) all else all.filter { it.song.title.contains(query, ignoreCase = true) }
        // Refreshes the whole list, since the filtered result can differ at any position.
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataSet.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_playlist, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entity = dataSet[position]
        holder.title.text = entity.song.title
        holder.text.text = entity.song.category
        // Listeners are set on every bind and capture this entity, so a recycled row acts on the
        // article it now shows.
        holder.itemView.setOnClickListener {
            NavHostFragment.findNavController(fragment).navigate(R.id.articleDetailFragment, Bundle().apply {
                putString("extra_article_url", entity.song.url)
                putString("extra_article_title", entity.song.title)
            })
        }
        holder.menu.setOnClickListener {
            RemoveSongFromPlaylistDialog.create(listOf(entity)).show(fragment.childFragmentManager, "REMOVE_FROM_PLAYLIST")
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)!!
        val text: TextView = view.findViewById(R.id.text)!!
        val menu: View = view.findViewById(R.id.menu)!!
    }
}
