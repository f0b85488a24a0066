/*
 * Binds a list of Song items to rows that each show the item's title. A tap passes the item, cast
 * to OnlineArticle, to onArticleClick when it is set; otherwise it navigates to the article detail
 * destination with the article's url and title. swapDataSet refills the very list the constructor
 * received, and getDataSet returns that same list, so the caller and the adapter share one list
 * object.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.model.OnlineArticle;
import code.name.tingzaobaocom.model.Song;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A list of articles (songs), one title per row; a tapped row goes to the click action. */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    public final FragmentActivity activity;
    /**
     * Raw list that is the caller's own list, not a copy; swapDataSet changes it in place.
     */
    public final ArrayList items;
    public final int itemLayoutRes;
    public Function1<? super OnlineArticle, Unit> onArticleClick;

    public ArticleAdapter(FragmentActivity activity, ArrayList<? extends Song> items, int itemLayoutRes) {
        this.activity = activity;
        this.items = items;
        this.itemLayoutRes = itemLayoutRes;
    }

    /** Shows these articles in place of the current ones. */
    public void swapDataSet(List<? extends Song> dataSet) {
        items.clear();
        items.addAll(dataSet);
        // Rebinds every row, since no per-item difference is computed.
        notifyDataSetChanged();
    }

    /** The multi-selection in progress, if any. */
    public android.view.ActionMode actionMode;

    /** The rows shown. */
    @SuppressWarnings("unchecked")
    public ArrayList<Song> getDataSet() {
        return items;
    }

    /** Without a click action a row opens its article. */
    static void openArticle(View row, OnlineArticle article) {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("extra_article_url", article.getUrl());
        args.putString("extra_article_title", article.getTitle());
        // The NavController is looked up from the row view, so the row must sit inside a
        // navigation host's view tree.
        androidx.navigation.Navigation.findNavController(row).navigate(R.id.articleDetailFragment, args);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching (false) because RecyclerView attaches the row itself; the
        // layout must contain a view with id title for the ViewHolder.
        return new ViewHolder(LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click handler casts this same element to OnlineArticle, so a tapped row must hold an
        // OnlineArticle or the tap throws ClassCastException.
        Song song = (Song) items.get(position);
        holder.title.setText(song.getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (onArticleClick != null) onArticleClick.invoke((OnlineArticle) song);
            else openArticle(v, (OnlineArticle) song);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
