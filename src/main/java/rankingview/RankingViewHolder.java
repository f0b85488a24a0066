/*
 * Holds one ranking card's views, looked up once by id, and builds the card's preview rows on
 * request. The adapter reference is kept so that each row's tap can reach the adapter's
 * articleCallback.
 */
package rankingview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.adapter.artist.RankingCategoryAdapter;
import code.name.tingzaobaocom.model.OnlineArticle;

import config.RankingConfig;

import java.util.List;

/** One ranking card: icon, title, subtitle and the preview rows of its articles. */
public final class RankingViewHolder extends RecyclerView.ViewHolder {
    public final RankingCategoryAdapter adapter;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    public final LinearLayout previewContainer;

    public RankingViewHolder(RankingCategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.title = itemView.findViewById(R.id.title);
        this.subtitle = itemView.findViewById(R.id.subtitle);
        this.icon = itemView.findViewById(R.id.icon);
        this.previewContainer = itemView.findViewById(R.id.preview_container);
    }

    /** One numbered row per article; tapping a row hands the article and its ranking to the adapter's article callback. */
    public void showPreviewArticles(List<OnlineArticle> articles, RankingConfig config) {
        // Clearing the container first keeps a recycled card from adding rows after the previous
        // ranking's rows.
        previewContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (int i = 0; i < articles.size(); i++) {
            OnlineArticle article = articles.get(i);
            // The container is passed so the row gets its layout params, but attachToRoot is false
            // because addView attaches it below. The cast expects the layout's root to be a
            // TextView.
            TextView row = (TextView) inflater.inflate(R.layout.item_ranking_preview, previewContainer, false);
            // Numbering starts at 1, so index 0 with title "A" reads "1. A".
            row.setText((i + 1) + ". " + article.getTitle());
            // The lambda captures this iteration's article, so each row reports its own article
            // along with the card's config.
            row.setOnClickListener(v -> adapter.articleCallback.invoke(article, config));
            previewContainer.addView(row);
        }
    }
}
